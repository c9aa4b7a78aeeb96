package de.sybetix.utils;

/**
 * Evaluates formulas of numbers, + - * /, parentheses and operators: a token that isOp accepts,
 * followed by a parenthesised, comma-separated argument list, is given to eval(op, args).
 * E.g. "#C(..C,..G)/#C()". White space may stand between tokens.
 */
public abstract class Calculator {

	private static final String DELIMITERS = "+-*/(),";

	private String formula = null;
	private int pos = 0;

	//
	// public methods
	//

	public double eval(String formula) throws SybetixException {
		try {
			this.formula = formula;
			pos = 0;
			final double value = sum();
			skip();
			SybetixException.fire(pos == formula.length(), String.format("Unexpected '%s'", formula.substring(pos)));
			return value;
		} catch (Exception e) {
			throw SybetixException.convert(e).addMessage(String.format("Cannot evaluate formula '%s'!", formula));
		}
	}

	/**
	 * value of an operator; args are the raw arguments, an empty array for "()"
	 */
	public abstract double eval(String op, String[] args);

	public abstract boolean isOp(String token);

	//
	// private methods
	//

	private double sum() throws SybetixException {
		double value = product();
		while (true) {
			if (next('+')) value += product();
			else if (next('-')) value -= product();
			else return value;
		}
	}

	private double product() throws SybetixException {
		double value = factor();
		while (true) {
			if (next('*')) value *= factor();
			else if (next('/')) value /= factor();
			else return value;
		}
	}

	private double factor() throws SybetixException {
		if (next('-')) return -factor();
		if (next('(')) {
			final double value = sum();
			SybetixException.fire(next(')'), "Missing ')'");
			return value;
		}
		skip();
		final int start = pos;
		while (pos < formula.length() && DELIMITERS.indexOf(formula.charAt(pos)) < 0 && !Character.isWhitespace(formula.charAt(pos))) pos++;
		final String token = formula.substring(start, pos);
		if (isOp(token)) {
			SybetixException.fire(next('('), String.format("Missing '(' after '%s'", token));
			final int end = formula.indexOf(')', pos);
			SybetixException.fire(end >= 0, String.format("Missing ')' after '%s'", token));
			final String[] args = Utils.toArray(formula.substring(pos, end), ", \t");
			pos = end + 1;
			return eval(token, args);
		}
		try {
			return Double.parseDouble(token);
		} catch (NumberFormatException e) {
			throw new SybetixException(String.format("Unknown token '%s'", token));
		}
	}

	/**
	 * skips white space, then takes c if it comes next
	 */
	private boolean next(char c) {
		skip();
		if (pos < formula.length() && formula.charAt(pos) == c) {
			pos++;
			return true;
		}
		return false;
	}

	private void skip() {
		while (pos < formula.length() && Character.isWhitespace(formula.charAt(pos))) pos++;
	}
}
