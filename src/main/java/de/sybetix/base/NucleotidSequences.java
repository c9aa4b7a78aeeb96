package de.sybetix.base;

import de.sybetix.utils.LineReader;
import de.sybetix.utils.SequenceSelector;
import de.sybetix.utils.Source;
import de.sybetix.utils.SybetixException;

import java.util.ArrayList;

/**
 * A list of nucleotide sequences.
 */
public class NucleotidSequences extends ArrayList<NucleotidSequence> {

	//
	// public methods
	//

	/**
	 * Loads every record of a FASTA source.
	 */
	public static NucleotidSequences loadFasta(Source source) throws SybetixException {
		return loadFasta(source, new SequenceSelector() {
			public boolean isOk(String header) throws SybetixException {
				return true;
			}
		});
	}

	/**
	 * Loads the records of a FASTA source whose headers the selector accepts. An exception of the
	 * selector ends the loading and reaches the caller.
	 */
	public static NucleotidSequences loadFasta(Source source, SequenceSelector selector) throws SybetixException {
		final NucleotidSequences seqs = new NucleotidSequences();
		LineReader reader = null;
		try {
			reader = source.getReader(true);
			FastaSeq fseq = null;
			while ((fseq = FastaSeq.nextSeq(reader, selector)) != null)
				seqs.add(new NucleotidSequence(new SequenceHeader(fseq.header), fseq.seq));
			return seqs;
		} catch (Exception e) {
			throw SybetixException.convert(e).addMessage(String.format("Cannot load FASTA file '%s'!", source.getLocation()));
		} finally {
			if (reader != null) reader.close();
		}
	}
}
