package de.sybetix.base;

/**
 * A triplet of nucleotides. The 64 valid codons are shared instances with the index
 * 16·i0 + 4·i1 + i2 of their base indexes, so AAA is 0 and TTT is 63. A codon with a character
 * that is no DNA base is invalid and has the index -1.
 */
public class Codon {

	private static final Codon[] codons = new Codon[64];

	static {
		for (int i = 0; i < codons.length; i++)
			codons[i] = new Codon(new String(new char[] { Nucleotid.getDnaNucleotid(i / 16),
				Nucleotid.getDnaNucleotid(i / 4 % 4), Nucleotid.getDnaNucleotid(i % 4) }), i);
	}

	private String text = null;
	private int index = -1;

	//
	// constructor
	//

	private Codon(String text, int index) {
		this.text = text;
		this.index = index;
	}

	//
	// public methods
	//

	public static Codon getCodon(int index) { return codons[index]; }

	public int getIndex() { return index; }

	public boolean isValid() { return index >= 0; }

	/**
	 * @param position 0..2, 2 is the third (wobble) base
	 */
	public char getNucleotid(int position) { return text.charAt(position); }

	public String toString() { return text; }

	//
	// package methods
	//

	/**
	 * The shared codon of three bases (in either case), or a new invalid codon holding the text.
	 */
	static Codon getCodon(String text) {
		int index = 0;
		for (int i = 0; i < 3; i++) {
			if (!Nucleotid.isValid(text.charAt(i))) return new Codon(text, -1);
			index = index * 4 + Nucleotid.getIndex(text.charAt(i));
		}
		return codons[index];
	}
}
