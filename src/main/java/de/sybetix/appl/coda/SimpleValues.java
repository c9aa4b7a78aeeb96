package de.sybetix.appl.coda;

import de.sybetix.utils.SybetixException;
import de.sybetix.utils.LineWriter;
import de.sybetix.utils.ValueRange;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Holds general codon usage values.
 */
public class SimpleValues extends CodaValues<Double> {

    /**
     * Gets all values.
     *
     * @return values
     */
    public Double[] getValues() {
        // The order follows the hash map, not the sorted ids, so array positions do not correspond
        // to any id list.
        return id2value.values().toArray(new Double[id2value.size()]);
    }

    /**
     * Gets sorted ids whose values lie inside given range.
     *
     * @param range value range to be included
     */
    public String[] getSortedIds(ValueRange range) {
        // collect ids whose value is inside range
        ArrayList<String> ids = new ArrayList<String>();
        for(Iterator<String> iter = id2value.keySet().iterator(); iter.hasNext();) {
            String key = iter.next();
             Double value = id2value.get(key);
             // Only ids whose value the range accepts are kept. The result is still sorted.
             if(range.isInside(value)) {
                 ids.add(key);
             }
        }
        return sort(ids.toArray(new String[ids.size()]));
    }

    /**
     * Saves values to a file
     *
     * @param filename destination
     */
    public void save(String filename) throws SybetixException {
        LineWriter writer = new LineWriter(filename);

        try {
            String[] ids = getSortedIds();
            for(String id : ids) {
                // One tab-separated line per id, with the value in Double's string form, for
                // example "seqA\t0.734".
                writer.writeLine(String.format("%s\t%s", id, id2value.get(id)));
            }
        } finally {
            writer.close();
        }
    }
}
