package de.sybetix.ui.graph;

import de.sybetix.utils.ValueRange;

/**
 * Horizontal bar of a HorizBarPanel over a value range of the panel's x scale. The range is
 * kept by reference, so a range that grows later widens the bar.
 */
public abstract class HorizBarElem extends GraphElem {

	private ValueRange xrange;

	//
	// constructor
	//

	protected HorizBarElem(HorizBarPanel panel, ValueRange xrange, int height, String id) {
		super(panel, height, id);
		this.xrange = xrange;
	}

	//
	// public methods
	//

	public double getMinXVal() {
		return xrange.getMinVal();
	}

	public double getMaxXVal() {
		return xrange.getMaxVal();
	}

	public int getMinX() {
		return ((HorizBarPanel)panel).getMinX(this);
	}

	public int getMaxX() {
		return ((HorizBarPanel)panel).getMaxX(this);
	}

	//
	// protected methods
	//

	protected void addRanges(ValueRange xrange, ValueRange yrange) {
		xrange.add(getMinXVal());
		xrange.add(getMaxXVal());
	}
}
