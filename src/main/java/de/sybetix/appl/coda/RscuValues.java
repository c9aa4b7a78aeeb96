package de.sybetix.appl.coda;

import de.sybetix.base.Codon;
import de.sybetix.utils.SybetixException;
import de.sybetix.utils.LineWriter;

/**
 * Holds RSCU codon usage values.
 */
public class RscuValues extends CodaValues<Double[]> {
    /**
     * Sets value.
     *
     * @param id id of seq
     * @param codon codon
     * @param value value(between 0 and 1)
     */
    public void set(String id, Codon codon, double value) {
        // The 64-slot array for an id is created when its first codon is set. Slots never set stay
        // null and read as 0. This method does not fill id2seq.
        Double[] values = id2value.get(id);
        if(values == null) {
            values = new Double[64];
            id2value.put(id, values);
        }
        // codon.getIndex() must lie between 0 and 63.
        values[codon.getIndex()] = value; 
    }

    /**
     * Gets value (between 0 and 1)
     *
     * @param id id of seq
     * @param codon codon
     * @return value
     */
    public double get(String id, Codon codon) {
        return get(id, codon.getIndex());
    }

    /**
     * Gets value (between 0 and 1)
     *
     * @param id id of seq
     * @param index index of codon for seq
     * @return value
     */
    public double get(String id, int index) {
        // An unknown id and an unset codon both give 0, never null.
        Double[] values = id2value.get(id);
        if(values != null && values[index] != null) {
            return values[index];
        }
        return 0;
    }

    /**
     * Saves values to a file
     *
     * @param filename destination
     */
    public void save(String filename) throws SybetixException {
        LineWriter writer = new LineWriter(filename);

        // header of table
        String[] ids = getSortedIds();
        Codon[] codons = Coda.getSortedCodons();
        // The header row is "Codon" followed by one column per codon, written as codon[acid]. Each
        // data row is the id followed by one value per codon.
        StringBuffer buf = new StringBuffer("Codon");
        for(Codon codon : codons) {
            buf.append(String.format("\t%s[%s]", codon.toString(), Coda.map.getAcid(codon))); 
        }
        writer.writeLine(buf.toString());

        // write rscu values
        for(String id : ids) {
            for(int k = 0; k < 64; k++) {
                buf = new StringBuffer(id);
                for(Codon codon : codons) {
                    // Values are written as percentages with two decimals in the default locale.
                    // For example, 0.25 is written as "25.00".
                    buf.append(String.format("\t%.2f", get(id, codon) * 100));
                }
            }
            writer.writeLine(buf.toString());
        }

        writer.close();
    }
}
