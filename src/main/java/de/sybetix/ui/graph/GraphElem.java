package de.sybetix.ui.graph;

import de.sybetix.utils.ValueRange;

import java.awt.Color;
import java.awt.Graphics;

/**
 * Element of a graph panel, painted by the panel and hit-tested with isHit. y and height are in
 * pixels; the panel's recalc may place the element by setY.
 */
public abstract class GraphElem {

	protected GraphPanel panel;
	protected boolean enabled = true;

	private int y = 0;
	private int height;
	private String id;
	private Color background = Color.BLACK;

	//
	// constructor
	//

	protected GraphElem(GraphPanel panel, int height, String id) {
		this.panel = panel;
		this.height = height;
		this.id = id;
	}

	//
	// public methods
	//

	public int getY() {
		return y;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
		panel.setChanged();
	}

	public boolean isEnabled() {
		return enabled;
	}

	public String getId() {
		return id;
	}

	public Color getBackground() {
		return background;
	}

	public void setBackground(Color background) {
		this.background = background;
	}

	public abstract void paint(Graphics g);

	public abstract boolean isHit(int x, int y);

	//
	// protected methods
	//

	/**
	 * add the element's values to the x and y range of the panel (see GraphPanel.recalcRanges)
	 */
	protected abstract void addRanges(ValueRange xrange, ValueRange yrange);

	//
	// package methods
	//

	void setY(int y) {
		this.y = y;
	}
}
