/*
 * Holds the sequences of one FASTA file. load reads records through FastaSeq.nextSeq, wraps each
 * one in a Sequence, and returns the list when no record is left.
 */
package de.sybetix.appl.alignexin;

import de.sybetix.base.FastaSeq;
import de.sybetix.utils.SybetixException;
import de.sybetix.utils.LineReader;
import de.sybetix.utils.SequenceSelector;
import de.sybetix.utils.Source;

import java.util.ArrayList;

public class Sequences extends ArrayList<Sequence> {
	/**
	 * Accepts every header, so no record is skipped.
	 */
	private static final SequenceSelector selector = new SequenceSelector() {
		@Override
		public boolean isOk(String header) throws SybetixException {
			return true;
		}
	};

	public static Sequences load(Source source) throws SybetixException {
		Sequences seqs = new Sequences();
		LineReader reader = null;
		try {
			reader = source.getReader(true);
			FastaSeq fseq = null;
			while ((fseq = FastaSeq.nextSeq(reader, selector)) != null) {
				seqs.add(new Sequence(fseq));
			}
			return seqs;
		} catch (Exception e) {
			// Any failure, including a parse error, is rethrown as a SybetixException.
			throw SybetixException.convert(e).addMessage("Canot load sequences file!");
		} finally {
			// The reader is closed whether loading succeeds or fails, but only if it was opened.
			if (reader != null)
				reader.close();
		}
	}
}
