package de.sybetix.base;

import java.util.Arrays;
import java.util.Comparator;

/**
 * The 20 amino acids and Term for the stop codons. toString gives the three-letter code.
 */
public enum AminoAcid {

	Ala('A', "Alanine"), Arg('R', "Arginine"), Asn('N', "Asparagine"), Asp('D', "Aspartic acid"),
	Cys('C', "Cysteine"), Gln('Q', "Glutamine"), Glu('E', "Glutamic acid"), Gly('G', "Glycine"),
	His('H', "Histidine"), Ile('I', "Isoleucine"), Leu('L', "Leucine"), Lys('K', "Lysine"),
	Met('M', "Methionine"), Phe('F', "Phenylalanine"), Pro('P', "Proline"), Ser('S', "Serine"),
	Thr('T', "Threonine"), Trp('W', "Tryptophan"), Tyr('Y', "Tyrosine"), Val('V', "Valine"),
	Term('*', "Termination");

	private char code;
	private String longDescr = null;

	//
	// constructor
	//

	private AminoAcid(char code, String longDescr) {
		this.code = code;
		this.longDescr = longDescr;
	}

	//
	// public methods
	//

	/**
	 * Returns the acid with the given one-letter code ('*' for Term), or null for none.
	 */
	public static AminoAcid get(char code) {
		for (AminoAcid acid : values())
			if (acid.code == code) return acid;
		return null;
	}

	/**
	 * All acids including Term, ordered by their long description, in a new array.
	 */
	public static AminoAcid[] getSortedAcids() {
		final AminoAcid[] acids = values();
		Arrays.sort(acids, new Comparator<AminoAcid>() {
			public int compare(AminoAcid a1, AminoAcid a2) {
				return a1.getLongDescr().compareTo(a2.getLongDescr());
			}
		});
		return acids;
	}

	public String getLongDescr() { return longDescr; }
}
