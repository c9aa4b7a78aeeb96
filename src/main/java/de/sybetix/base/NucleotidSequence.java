package de.sybetix.base;

/**
 * A sequence of nucleotides with its header.
 */
public class NucleotidSequence {

	protected SequenceHeader header = null;
	protected String seq = null;

	//
	// constructor
	//

	NucleotidSequence(SequenceHeader header, String seq) {
		this.header = header;
		this.seq = seq;
	}

	//
	// public methods
	//

	public SequenceHeader getHeader() { return header; }

	/**
	 * The number of nucleotides.
	 */
	public int length() { return seq.length(); }

	public char getNucleotid(int index) { return seq.charAt(index); }

	/**
	 * Counts the positions where the pattern matches, e.g. "G" counts the bases G, "." all valid
	 * bases.
	 */
	public int count(String pattern) {
		int count = 0;
		for (int i = 0; i + pattern.length() <= seq.length(); i++)
			if (matches(seq.substring(i, i + pattern.length()), pattern)) count++;
		return count;
	}

	//
	// package methods
	//

	/**
	 * True when text and pattern have the same length and each pattern character is '.' for any
	 * base or that base, either in upper or lower case.
	 */
	static boolean matches(String text, String pattern) {
		if (text.length() != pattern.length()) return false;
		for (int i = 0; i < text.length(); i++) {
			final char c = text.charAt(i);
			final char p = pattern.charAt(i);
			if (p == '.' ? !Nucleotid.isValid(c) : Character.toUpperCase(p) != Character.toUpperCase(c)) return false;
		}
		return true;
	}
}
