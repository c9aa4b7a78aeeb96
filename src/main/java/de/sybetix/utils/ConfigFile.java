/*
 * Loads a configuration source once, at construction, into cleaned lines and answers section
 * queries from them. Each line loses everything after '#' and its surrounding blanks, and empty
 * lines are dropped. Every other line must match the header or key=value matcher, or loading
 * fails.
 */
package de.sybetix.utils;

import java.util.ArrayList;

public class ConfigFile {

	private String[] lines = null;

	// matchers
	private static Matcher HEADER_MATCHER = new Matcher("[*]");
	private static Matcher LINE_MATCHER = new Matcher(".*=.*");

	public ConfigFile(Source source) throws SybetixException {
		prepare(source);
	}

	public String[] getSection(String section) {
		final String header = "[" + section + "]";
		boolean include = false;
		final ArrayList<String> values = new ArrayList<String>();
		// Collects the lines after the exact "[section]" header up to the next line starting with
		// "[". For "[a]", "x=1", "[b]", "y=2", section a yields only "x=1". A repeated header adds
		// its lines too, and an unknown section gives an empty array.
		for (String line : lines) {
			if (!line.startsWith("[") && include) values.add(line);
			if (line.equals(header)) include = true;
			else if (line.startsWith("[")) include = false;
		}
		return values.toArray(new String[values.size()]);
	}

	private void prepare(Source source) throws SybetixException {
		try {
			final LineReader r = source.getReader(false);
			String line = null;
			final ArrayList<String> lines = new ArrayList<String>();
			try {
				while ((line = r.readLine()) != null) {
					line = prepare(line);
					if (line.length() > 0) {
						SybetixException.fire(check(line), String.format("Invalid line '%s'", line));
						lines.add(line);
					}
				}
			} finally {
				r.close();
			}
			this.lines = lines.toArray(new String[lines.size()]);
		} catch (Exception e) {
			throw SybetixException.convert(e).addMessage(String.format("Cannot load configuration '%s'!", source.getLocation()));
		}
	}

	/**
	 * remove comments and whitspaces from line
	 */
	private String prepare(String line) {
		// A '#' inside a value cuts it as well, so "k=a#b" becomes "k=a".
		int i = line.indexOf("#");
		if (i >= 0) line = line.substring(0, i);
		return line.trim();
	}

	/**
	 * check if line is of an expected format
	 */
	private boolean check(String line) {
		if (HEADER_MATCHER.matches(line) || LINE_MATCHER.matches(line)) return true;
		return false;
	}
}
