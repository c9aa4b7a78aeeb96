package de.sybetix.ui.graph;

import de.sybetix.utils.ValueRange;

import java.awt.Graphics;
import java.awt.Insets;

/**
 * Sliding window graph: windows of equal width are spread over the range of the values, the
 * first starting at the minimum and the last ending at the maximum, and the curve shows how many
 * values fall inside each window (drawn at the window centre).
 */
public class WindowGraph extends CoordPanel {

	private String info = null;

	/**
	 * the curve of the window counts
	 */
	private class WindowCurve extends GraphElem {

		private double min;
		private double max;
		private double[] centres;
		private int[] counts;
		private int maxcount = 0;

		WindowCurve(Double[] values, int wcount, double wwidth) {
			super(WindowGraph.this, 0, "");
			min = Double.MAX_VALUE;
			max = -Double.MAX_VALUE;
			for (double v : values) {
				min = Math.min(min, v);
				max = Math.max(max, v);
			}
			final double width = wwidth * (max - min);
			centres = new double[wcount];
			counts = new int[wcount];
			for (int i = 0; i < wcount; i++) {
				// With one window it is centred on the range.
				final double start = min + (max - min - width) * (wcount > 1 ? (double)i / (wcount - 1) : 0.5);
				centres[i] = start + width / 2;
				for (double v : values)
					if (start <= v && v <= start + width) counts[i]++;
				maxcount = Math.max(maxcount, counts[i]);
			}
		}

		public void paint(Graphics g) {
			g.setColor(getBackground());
			for (int i = 1; i < centres.length; i++)
				g.drawLine(panel.getX(centres[i-1]), panel.getY(counts[i-1]), panel.getX(centres[i]), panel.getY(counts[i]));
		}

		public boolean isHit(int x, int y) {
			return false;
		}

		protected void addRanges(ValueRange xrange, ValueRange yrange) {
			xrange.add(min);
			xrange.add(max);
			yrange.add(0);
			yrange.add(maxcount);
		}
	}

	//
	// constructor
	//

	public WindowGraph() {
		setInsets(new Insets(30, 50, 20, 10));
	}

	//
	// public methods
	//

	/**
	 * Display values.
	 *
	 * @param values values
	 * @param wcount number of windows
	 * @param wwidth window width as a fraction of the value range
	 */
	public void display(Double[] values, int wcount, double wwidth) {
		clear();
		if (values.length > 0) add(new WindowCurve(values, wcount, wwidth));
	}

	/**
	 * value at a pixel x (inverse of getX)
	 */
	public double getXVal(int x) {
		return xrange.getMinVal() + xrange.getRange() * (x - insets.left) / (getWidth() - insets.left - insets.right);
	}

	/**
	 * info line shown at the top of the graph
	 */
	public void setInfo(String info) {
		this.info = info;
		repaint();
	}

	//
	// protected methods
	//

	protected void postpaint(Graphics g) {
		super.postpaint(g);
		if (info != null) g.drawString(info, insets.left, 20);
	}
}
