package de.sybetix.base;

import java.util.ArrayList;

/**
 * Maps the codons to amino acids (a genetic code).
 */
public class CodonMap {

	/**
	 * The standard genetic code as one-letter codes in codon index order (AAA, AAC, ... TTT).
	 */
	private static final CodonMap defaultMap = new CodonMap("KNKNTTTTRSRSIIMIQHQHPPPPRRRRLLLLEDEDAAAAGGGGVVVV*Y*YSSSS*CWCLFLF");

	private AminoAcid[] acids = new AminoAcid[64];

	//
	// constructor
	//

	private CodonMap(String code) {
		for (int i = 0; i < acids.length; i++)
			acids[i] = AminoAcid.get(code.charAt(i));
	}

	//
	// public methods
	//

	public static CodonMap getDefaultMap() { return defaultMap; }

	/**
	 * Returns null for an invalid codon.
	 */
	public AminoAcid getAcid(Codon codon) { return codon.isValid() ? acids[codon.getIndex()] : null; }

	/**
	 * The codons of the acid in index order.
	 */
	public ArrayList<Codon> getCodons(AminoAcid acid) {
		final ArrayList<Codon> codons = new ArrayList<Codon>();
		for (int i = 0; i < acids.length; i++)
			if (acids[i] == acid) codons.add(Codon.getCodon(i));
		return codons;
	}
}
