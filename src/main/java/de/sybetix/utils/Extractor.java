package de.sybetix.utils;

import java.util.ArrayList;

/**
 * Takes fields out of a text: in the pattern '*' skips a field, '#' captures one, and any other
 * character is a delimiter that must follow in the text. Text after the pattern is ignored.
 * E.g. "*|#|" gives "AB000001" for ">gb|AB000001|human/1999/x".
 */
public class Extractor {

	private String pattern = null;

	public Extractor(String pattern) {
		this.pattern = pattern;
	}

	/**
	 * Returns the captured fields in pattern order. Where the text stops matching, the fields
	 * captured so far are returned; a field whose delimiter is missing runs to the end of the text.
	 */
	public ArrayList<String> get(String text) {
		final ArrayList<String> values = new ArrayList<String>();
		int pos = 0;
		for (int i = 0; i < pattern.length(); i++) {
			final char c = pattern.charAt(i);
			if (c == '*' || c == '#') {
				int end = i + 1 < pattern.length() ? text.indexOf(pattern.charAt(i + 1), pos) : -1;
				if (end < 0) end = text.length();
				if (c == '#') values.add(text.substring(pos, end));
				pos = end;
			} else if (pos < text.length() && text.charAt(pos) == c) {
				pos++;
			} else {
				break;
			}
		}
		return values;
	}
}
