package de.sybetix.utils;

/**
 * A range of int values [min, max]. Two ranges are equal when both bounds are.
 */
public class IntValueRange {

	private int min = 0;
	private int max = 0;

	public IntValueRange() {}

	public IntValueRange(int min, int max) { set(min, max); }

	//
	// public methods
	//

	public void set(int min, int max) {
		this.min = min;
		this.max = max;
	}

	public int getMinVal() { return min; }
	public int getMaxVal() { return max; }
	public int getRange() { return max - min; }
	public boolean isValid() { return min <= max; }
	public boolean isInside(int value) { return value >= min && value <= max; }

	/**
	 * extend the range to include the value
	 */
	public void add(int value) {
		min = Math.min(min, value);
		max = Math.max(max, value);
	}

	public boolean equals(Object o) {
		if (!(o instanceof IntValueRange)) return false;
		final IntValueRange r = (IntValueRange)o;
		return min == r.min && max == r.max;
	}
}
