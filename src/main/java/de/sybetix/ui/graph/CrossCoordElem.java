package de.sybetix.ui.graph;

import de.sybetix.ui.ColorMap;
import de.sybetix.utils.ValueRange;

import java.awt.Color;
import java.awt.Graphics;

/**
 * Cross of size pixels at the point (xval, yval) of a CoordPanel. Its colour is looked up in a
 * ColorMap at paint time, so changed colours need only a repaint; a key without colour paints
 * black.
 */
public class CrossCoordElem extends GraphElem {

	private double xval;
	private double yval;
	private ColorMap map = null;
	private String key = null;

	//
	// constructor
	//

	public CrossCoordElem(CoordPanel panel, double xval, double yval, int size, String id) {
		super(panel, size, id);
		this.xval = xval;
		this.yval = yval;
	}

	//
	// public methods
	//

	public int getX() {
		return panel.getX(xval);
	}

	public int getY() {
		return panel.getY(yval);
	}

	public Color getBackground() {
		Color c = map != null ? map.get(key) : null;
		return c != null ? c : super.getBackground();
	}

	public void setColorMap(ColorMap map, String key) {
		this.map = map;
		this.key = key;
	}

	public void paint(Graphics g) {
		final int x = getX(), y = getY(), s = getHeight() / 2;
		g.setColor(getBackground());
		g.drawLine(x - s, y - s, x + s, y + s);
		g.drawLine(x - s, y + s, x + s, y - s);
	}

	public boolean isHit(int x, int y) {
		return Math.abs(x - getX()) <= getHeight() / 2 && Math.abs(y - getY()) <= getHeight() / 2;
	}

	//
	// protected methods
	//

	protected void addRanges(ValueRange xrange, ValueRange yrange) {
		xrange.add(xval);
		yrange.add(yval);
	}
}
