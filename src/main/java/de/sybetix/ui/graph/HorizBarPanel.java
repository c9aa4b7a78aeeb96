/*
 * Stacks the enabled graph elements as horizontal bars from the top down, all measured against one
 * x range, and lets the user scroll the stack vertically by dragging or with the mouse wheel. The
 * scroll position lives in yoffset, which recalc adds to each element's y. Drag, wheel, resize and
 * setYOffset clamp it through checkYOffset. setStaticXRange can pin the x range over the derived
 * one, and export renders the whole stack unscrolled at full height.
 */
package de.sybetix.ui.graph;

import de.sybetix.utils.SybetixException;
import de.sybetix.utils.ValueRange;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

public class HorizBarPanel extends GraphPanel {

	// absolute y offset in pixel
	private int yoffset = 0;
	private int totalHeight = 0;
	private ValueRange staticXRange = null;

	private static final int LINE_SPACE = 2;

	//
	// constructor
	//

	/**
	 * create new horizontal bar panel with a given x scope which is equal
	 * for all bars
	 */
	public HorizBarPanel(ValueRange xrange) {
		super(xrange, new ValueRange());
		BarMouseListener l = new BarMouseListener();
		addMouseListener(l);
		addMouseMotionListener(l);
		addMouseWheelListener(l);
		addComponentListener(new HorizBarListener());
	}

	/**
	 * create new horizontal bar panel without a given x scope
	 */
	public HorizBarPanel() {
		this(new ValueRange());
	}

	//
	// Overridden from GraphPanel
	//

	public void add(HorizBarElem elem) {
		super.add(elem);
		setChanged();
	}

	public int getMinX(HorizBarElem elem) {
		// The element's start value becomes a fraction of the x range before it goes to getXFraq.
		// For example, range 0..100 and start 25 give 0.25.
		return this.getXFraq((elem.getMinXVal() - xrange.getMinVal()) / xrange.getRange());
	}

	public int getMaxX(HorizBarElem elem) {
		return this.getXFraq((elem.getMaxXVal() - xrange.getMinVal()) / xrange.getRange());
	}

	public void clear() {
		yoffset = 0;
		super.clear();
		setChanged();
	}

	public void export(String filename) throws SybetixException {
		// temporarily set offset to 0
		int h = yoffset;
		yoffset = 0;
		recalc();
		super.export(filename, getWidth(), totalHeight + insets.top + insets.bottom);
		yoffset = h;
		recalc();
	}

	public void setStaticXRange(ValueRange r) {
		// A null or invalid range switches the static range off, so recalc keeps the computed one.
		staticXRange = r != null && r.isValid() ? r : null;
		setChanged();
		repaint();
	}

	public void setYOffset(int offset) {
		yoffset = checkYOffset(offset);
		setChanged();
	}

	//
	// Abstract method implementation from GraphPanel
	//

	protected void prepaint(Graphics g) {
		paintLines(g);
	}

	protected void postpaint(Graphics g) {}

	protected void recalc() {
		recalcRanges();
		if (staticXRange != null) xrange.set(staticXRange.getMinVal(), staticXRange.getMaxVal());

		totalHeight = 0;
		// Disabled elements get no position and take no height. Each enabled one sits LINE_SPACE
		// pixels below the previous: heights 20 and 30 give y 0 and 22 plus offset and top inset,
		// for a total of 54.
		for (GraphElem elem : elems) {
			if (elem.isEnabled()) {
				elem.setY(totalHeight + yoffset + insets.top);
				totalHeight += elem.getHeight() + LINE_SPACE;
			}
		}
		yoffset = checkYOffset(yoffset);
	}

	//
	// private methods
	//

	/**
	 * paint lines behind the bars
	 */
	private void paintLines(Graphics g) {
		if (elems.size() > 1) {
			// paint vertical scale lines
			double[] vals = xrange.getIntermediaryValues(5);
			for (int i=0; i<vals.length; i++) {
				g.setColor(LINE_COLOR);
				final int x = getXFraq((vals[i] - xrange.getMinVal()) / xrange.getRange());
				g.drawLine(x, insets.top, x, getHeight());
				g.setColor(Color.BLACK);
				// Whole values are labelled without a fraction, so 20.0 shows as "20" but 2.5 as
				// "2.5". Labels sit on the bottom edge.
				if ((int)vals[i] != vals[i]) g.drawString(Double.toString(vals[i]), x, getHeight());
				else g.drawString(Integer.toString((int)vals[i]), x, getHeight());
			}
		}
	}

	/**
	 * Keeps the offset between panel height minus content height and zero. With a 300 pixel panel,
	 * 500 pixels of bars and 20 pixels of insets, -250 becomes -220. When everything fits, the
	 * first branch yields a positive value that the second resets to 0.
	 */
	private int checkYOffset(int offset) {
		if (offset + totalHeight + (insets.top + insets.bottom) < getHeight())
			offset = getHeight() - (totalHeight + (insets.top + insets.bottom));
		if (offset > 0) offset = 0;
		return offset;
	}

	//
	// inner classes
	//

	class HorizBarListener implements ComponentListener {

		public void componentHidden(ComponentEvent e) {}
		public void componentMoved(ComponentEvent e) {}
		public void componentShown(ComponentEvent e) {}

		public void componentResized(ComponentEvent e) {
			HorizBarPanel.this.yoffset = HorizBarPanel.this.checkYOffset(HorizBarPanel.this.yoffset);
			HorizBarPanel.this.repaint();
		}
	}

	class BarMouseListener implements MouseListener, MouseMotionListener, MouseWheelListener {

		private int y1 = 0;

		public void mouseReleased(MouseEvent e) {}
		public void mousePressed(MouseEvent e) {
			y1 = e.getY();
		}
		public void mouseExited(MouseEvent e) {}
		public void mouseEntered(MouseEvent e) {}
		public void mouseClicked(MouseEvent e) {}

		public void mouseDragged(MouseEvent e) {
			// Moving the pointer down by 10 pixels raises the offset by 10, pulling the bars down
			// with it.
			doYOffset(HorizBarPanel.this.checkYOffset(HorizBarPanel.this.yoffset - (y1 - e.getY())));
			y1 = e.getY();
		}

		public void mouseMoved(MouseEvent e) {}

		/**
		 * mouse wheel turned - use first visible bar to calculate step size
		 */
		public void mouseWheelMoved(MouseWheelEvent e) {
			// find first visible bar and use it's height as step
			for (GraphElem ge : elems) {
				// Each notch scrolls by the height plus spacing of the first element whose y is
				// not negative. A positive rotation moves the content up.
				if (ge.getY() >= 0) {
					doYOffset(HorizBarPanel.this.checkYOffset(HorizBarPanel.this.yoffset - e.getWheelRotation() * (ge.getHeight() + LINE_SPACE)));
					return;
				}
			}
		}

		private void doYOffset(int offset) {
			if (offset != HorizBarPanel.this.yoffset) {
				HorizBarPanel.this.yoffset = offset;
				HorizBarPanel.this.setChanged();
				HorizBarPanel.this.repaint();
			}
		}
	}
}
