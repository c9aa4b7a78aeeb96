package de.sybetix.base;

/**
 * The four DNA nucleotides A, C, G, T with the indexes 0..3. A lower case letter counts as the
 * same base.
 */
public class Nucleotid {

	private static final String DNA = "ACGT";

	private Nucleotid() {}

	//
	// public static methods
	//

	public static char getDnaNucleotid(int index) { return DNA.charAt(index); }

	/**
	 * Returns -1 for a character that is no DNA base.
	 */
	public static int getIndex(char c) { return DNA.indexOf(Character.toUpperCase(c)); }

	public static boolean isValid(char c) { return getIndex(c) >= 0; }
}
