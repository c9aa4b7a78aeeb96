package de.sybetix.appl.coda;

import de.sybetix.base.CodonSequence;
import de.sybetix.utils.Extractor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Abstract class for holding values for codon sequences.
 */
public abstract class CodaValues<T> {
    /**
     * Both maps are keyed by the id taken from the sequence header. Only id2value decides which
     * ids exist for size() and the sorted id lists.
     */
    protected HashMap<String, T> id2value = new HashMap<String, T>(); 
    protected HashMap<String, CodonSequence> id2seq = new HashMap<String, CodonSequence>(); 
    
    private static Extractor ie = new Extractor("*|#|"); 

    /**
     * Gets all ids in sorted order.
     */
    public String[] getSortedIds() {
        ArrayList<String> ids = new ArrayList<String>();
        for(Iterator<String> iter = id2value.keySet().iterator(); iter.hasNext();) {
            ids.add(iter.next());
        }
        // Sorted in natural String order, so "seq10" comes before "seq2".
        return sort(ids.toArray(new String[ids.size()]));
    }

    /**
     * Gets value.
     *
     * @param id seq id
     * @return value
     */
    public T getValue(String id) {
        return id2value.get(id);
    }
    
    /**
     * Sets value for given sequence.
     *
     * @param seq sequence
     * @param value value
     */
    public void setValue(CodonSequence seq, T value) {
        String id = getId(seq); 
        id2value.put(id, value);
        id2seq.put(id, seq);
    }
    
    /**
     * Gets sequence for given id.
     *
     * @param id seq id
     * @return sequence
     */
    public CodonSequence getSequence(String id) {
        return id2seq.get(id);
    }
    
    /**
     * Gets size.
     *
     * @return number of sequences
     */
    public int size() {
        return id2value.size();
    }
    
    /**
     * Gets id of given sequence.
     *
     * @param seq sequence
     * @return id of sequence
     */            
    protected static String getId(CodonSequence seq) {
        // The id is the first field the extractor returns for the header. setValue with a sequence
        // whose id already exists overwrites the earlier value and sequence.
        return ie.get(seq.getHeader().toString()).get(0);
    }

    /**
     * Sort array.
     *
     * @param ids ids
     */
    protected String[] sort(String[] ids) {
        // Sorts in place and returns the same array. Overriding this changes the order of every
        // sorted id list.
        Arrays.sort(ids);
        return ids;
    }
}
