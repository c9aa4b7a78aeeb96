package de.sybetix.utils;

import java.util.regex.Pattern;

/**
 * Whole-string match: '*' stands for any run of characters ('/' included), '.' for any one
 * character, everything else for itself. E.g. "[*]", ".*=.*", "de/sybetix/appl/*.class".
 */
public class Matcher {

	private Pattern pattern = null;

	public Matcher(String pattern) {
		final StringBuffer regex = new StringBuffer();
		for (char c : pattern.toCharArray()) {
			if (c == '*') regex.append(".*");
			else if (c == '.') regex.append(".");
			else regex.append(Pattern.quote(String.valueOf(c)));
		}
		this.pattern = Pattern.compile(regex.toString(), Pattern.DOTALL);
	}

	public boolean matches(String text) {
		return pattern.matcher(text).matches();
	}
}
