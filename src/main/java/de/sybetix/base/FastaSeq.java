package de.sybetix.base;

import de.sybetix.utils.LineReader;
import de.sybetix.utils.SequenceSelector;
import de.sybetix.utils.SybetixException;

/**
 * One FASTA record: the header line with its '>' and the sequence lines joined.
 */
public class FastaSeq {

	public String header = null;
	public String seq = null;

	private FastaSeq(String header, String seq) {
		this.header = header;
		this.seq = seq;
	}

	//
	// public methods
	//

	/**
	 * Reads the next record whose header the selector accepts. Lines before the first header and
	 * the records the selector rejects are skipped. The next record's header is put back.
	 *
	 * @return the record or null at the end of input
	 */
	public static FastaSeq nextSeq(LineReader reader, SequenceSelector selector) throws SybetixException {
		String line = null;
		while ((line = reader.readLine()) != null) {
			if (!line.startsWith(">") || !selector.isOk(line)) continue;
			final String header = line;
			final StringBuffer seq = new StringBuffer();
			while ((line = reader.readLine()) != null && !line.startsWith(">"))
				seq.append(line.trim());
			if (line != null) reader.putBack();
			return new FastaSeq(header, seq.toString());
		}
		return null;
	}
}
