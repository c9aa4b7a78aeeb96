package de.sybetix.ui.graph;

import de.sybetix.utils.ValueRange;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;

/**
 * Panel with an x and a y axis, scale labels and grid lines; the ranges are those of its
 * elements, e.g. CrossCoordElem points.
 */
public class CoordPanel extends GraphPanel {

	// about this many scale values per axis
	private static final int SCALE_COUNT = 5;

	//
	// constructor
	//

	public CoordPanel() {
		setBackground(Color.WHITE);
	}

	//
	// Abstract method implementation from GraphPanel
	//

	/**
	 * grid lines behind the elements
	 */
	protected void prepaint(Graphics g) {
		g.setColor(LINE_COLOR);
		for (double v : xrange.getIntermediaryValues(SCALE_COUNT))
			g.drawLine(getX(v), insets.top, getX(v), getHeight() - insets.bottom);
		for (double v : yrange.getIntermediaryValues(SCALE_COUNT))
			g.drawLine(insets.left, getY(v), getWidth() - insets.right, getY(v));
	}

	/**
	 * axes with scale marks and labels: x labels below the x axis, y labels left of the y axis
	 */
	protected void postpaint(Graphics g) {
		final int bottom = getHeight() - insets.bottom;
		final FontMetrics fm = g.getFontMetrics();
		g.setColor(Color.BLACK);
		g.drawLine(insets.left, insets.top, insets.left, bottom);
		g.drawLine(insets.left, bottom, getWidth() - insets.right, bottom);
		for (double v : xrange.getIntermediaryValues(SCALE_COUNT)) {
			final String s = label(v);
			g.drawLine(getX(v), bottom, getX(v), bottom + 3);
			g.drawString(s, getX(v) - fm.stringWidth(s) / 2, bottom + 3 + fm.getAscent());
		}
		for (double v : yrange.getIntermediaryValues(SCALE_COUNT)) {
			final String s = label(v);
			g.drawLine(insets.left - 3, getY(v), insets.left, getY(v));
			g.drawString(s, insets.left - 5 - fm.stringWidth(s), getY(v) + fm.getAscent() / 2);
		}
	}

	protected void recalc() {
		recalcRanges();
		widen(xrange);
		widen(yrange);
	}

	//
	// private methods
	//

	/**
	 * An empty range becomes 0..1 and a single value v becomes v-1..v+1, so values map to pixels.
	 */
	private static void widen(ValueRange r) {
		if (r.getMinVal() > r.getMaxVal()) r.set(0, 1);
		else if (r.getRange() == 0) r.set(r.getMinVal() - 1, r.getMaxVal() + 1);
	}

	/**
	 * Whole values are labelled without a decimal part, e.g. "20" rather than "20.0".
	 */
	private static String label(double v) {
		return (int)v == v ? Integer.toString((int)v) : Double.toString(v);
	}
}
