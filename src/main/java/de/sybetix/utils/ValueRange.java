package de.sybetix.utils;

/**
 * A range of double values [min, max]. The empty range is (Double.MAX_VALUE, Double.MIN_VALUE).
 */
public class ValueRange {

	private double min = Double.MAX_VALUE;
	private double max = Double.MIN_VALUE;

	public ValueRange() {}

	public ValueRange(double min, double max) { set(min, max); }

	//
	// public methods
	//

	public void set(double min, double max) {
		this.min = min;
		this.max = max;
	}

	public double getMinVal() { return min; }
	public double getMaxVal() { return max; }
	public double getRange() { return max - min; }
	public boolean isValid() { return min <= max; }
	public boolean isInside(double value) { return value >= min && value <= max; }

	/**
	 * Extends the range to include the value; an empty range becomes [value, value], also for
	 * a value below 0.
	 */
	public void add(double value) {
		if (!isValid()) set(value, value);
		else set(Math.min(min, value), Math.max(max, value));
	}

	/**
	 * Round values inside the range for about count scale lines, spaced 1, 2 or 5 times a power
	 * of ten; e.g. 0, 20, 40, 60, 80, 100 for the range (0, 100) and count 5.
	 */
	public double[] getIntermediaryValues(int count) {
		if (!(getRange() > 0) || count < 1) return new double[0];
		final double raw = getRange() / count;
		final int exp = (int)Math.floor(Math.log10(raw));
		final double f = raw / Math.pow(10, exp);
		final long step = f < 1.5 ? 1 : f < 3 ? 2 : f < 7 ? 5 : 10;
		// values are k * step * 10^exp; a negative exp divides, so 3 / 10 gives exactly 0.3
		final double unit = Math.pow(10, Math.abs(exp));
		final long kmin = (long)Math.ceil(exp < 0 ? min * unit / step : min / unit / step);
		final long kmax = (long)Math.floor(exp < 0 ? max * unit / step : max / unit / step);
		final double[] values = new double[(int)Math.max(0, kmax - kmin + 1)];
		for (int i = 0; i < values.length; i++)
			values[i] = exp < 0 ? (kmin + i) * step / unit : (kmin + i) * step * unit;
		return values;
	}
}
