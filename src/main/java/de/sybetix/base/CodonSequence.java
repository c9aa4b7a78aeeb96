package de.sybetix.base;

import java.util.Arrays;

/**
 * A nucleotide sequence read as codons from its first base on. A trailing incomplete codon is
 * ignored.
 */
public class CodonSequence extends NucleotidSequence {

	//
	// constructor
	//

	/**
	 * The same header and nucleotides, also when nseq is a CodonSequence.
	 */
	public CodonSequence(NucleotidSequence nseq) {
		super(nseq.header, nseq.seq);
	}

	//
	// public methods
	//

	/**
	 * The number of whole codons.
	 */
	public int length() { return seq.length() / 3; }

	public Codon getCodon(int index) { return Codon.getCodon(seq.substring(index * 3, index * 3 + 3)); }

	/**
	 * Counts the codons matching any of the patterns, e.g. "..C" for a third base C.
	 */
	public int count(String[] patterns) {
		int count = 0;
		for (int i = 0; i < length(); i++) {
			final String codon = getCodon(i).toString();
			for (String pattern : patterns)
				if (matches(codon, pattern)) {
					count++;
					break;
				}
		}
		return count;
	}

	/**
	 * Counts the codons the map translates to one of the acids.
	 */
	public int count(CodonMap map, AminoAcid[] acids) {
		int count = 0;
		for (int i = 0; i < length(); i++) {
			final AminoAcid acid = map.getAcid(getCodon(i));
			if (acid != null && Arrays.asList(acids).contains(acid)) count++;
		}
		return count;
	}

	/**
	 * The nucleotide text.
	 */
	public String toString() { return seq; }
}
