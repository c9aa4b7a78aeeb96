package de.sybetix.ui;

import javax.swing.border.EmptyBorder;

/**
 * Empty border: a gap of the given widths around a component.
 */
@SuppressWarnings(value="serial")
public class Borders extends EmptyBorder {
	
	/**
	 * Create new instance.
	 * @param top gap above
	 * @param left gap on the left
	 * @param bottom gap below
	 * @param right gap on the right
	 */
	public Borders(int top, int left, int bottom, int right) {
		super(top, left, bottom, right);
	}
}
