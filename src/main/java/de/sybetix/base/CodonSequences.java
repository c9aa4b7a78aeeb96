/*
 * Converts a list of nucleotide sequences into codon sequences, one per input, kept in the same
 * order.
 */
package de.sybetix.base;

import java.util.ArrayList;

/**
 * A list of codon sequences.
 */
public class CodonSequences extends ArrayList<CodonSequence> {

	public static CodonSequences convert(NucleotidSequences nseqs) {
		final CodonSequences cseqs = new CodonSequences();
		// An empty input gives an empty list.
		for (NucleotidSequence nseq : nseqs)
			cseqs.add(new CodonSequence(nseq));
		return cseqs;
	}
}
