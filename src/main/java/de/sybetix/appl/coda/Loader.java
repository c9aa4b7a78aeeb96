/*
 * Reads FASTA nucleotide sequences from a source and converts them into codon sequences. Each
 * header is checked against a fixed pattern, and the first header that fails aborts the whole load
 * with a SybetixException naming that header.
 */
package de.sybetix.appl.coda;

import de.sybetix.base.CodonSequences;
import de.sybetix.base.NucleotidSequences;
import de.sybetix.utils.SybetixException;
import de.sybetix.utils.Matcher;
import de.sybetix.utils.SequenceSelector;
import de.sybetix.utils.Source;

/**
 * Loads sequences from Source.
 */
public class Loader {
    /**
     * One shared matcher used by the selector for every header.
     */
    private static Matcher m = new Matcher("*|*|*/*/*");

    private Loader() {
    }

    public static CodonSequences load(Source source) throws SybetixException {
        // provide information about fasta seq format in error info
        return CodonSequences.convert(NucleotidSequences.loadFasta(source, new SequenceSelector() {
            public boolean isOk(String header) throws SybetixException {
                // check fasta header
                if(!m.matches(header)) {
                    throw new SybetixException(String.format("Header '%s' not in correct format!", header));
                }
                return true;
            }
        }));
    }
}
