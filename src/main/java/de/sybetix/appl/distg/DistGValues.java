package de.sybetix.appl.distg;

import de.sybetix.base.FastaSeq;
import de.sybetix.utils.SybetixException;
import de.sybetix.utils.Counter;
import de.sybetix.utils.IntValueRange;
import de.sybetix.utils.LineReader;
import de.sybetix.utils.LineWriter;
import de.sybetix.utils.SequenceSelector;
import de.sybetix.utils.Source;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Contains parsing and data writing
 */
public class DistGValues {

	protected Source source;
	/**
	 * The index is the sequence length and the value is how many sequences have that length. The
	 * array length is the largest kept length plus one.
	 */
	protected int[] counts = null;
	
	//DistGValues ----------------------------------------------------------------------------------------------------
	/**
	 * Constructor
	 * @param source source
	 * @param counts counter
	 */
	private DistGValues (Source source, int[] counts) {
		this.source = source;
		this.counts = counts;
	}
	
	//equals ---------------------------------------------------------------------------------------------------------
	/**
	 * Return whether this or other object are the same or not
	 * @param o other object
	 * @return true, if same
	 */
	public boolean equals (Object o) {
		
		// Equality is by source only, so two loads of one file are equal whatever their counts.
		// This is what lets indexOf find a file after reload.
		if (o != null && o instanceof DistGValues) {
			return source.equals (((DistGValues)o).source);
		}
		else { return false; }
	}
	
	//save ---------------------------------------------------------------------------------------------------
	/**
	 * Save distribution to file
	 * @param filename result filename
	 */
	public void save (String filename, DistGParams params) throws SybetixException {

		LineWriter writer = null;
		
		try {
			// Writes one line "start sum" per bucket of bucketSize adjacent lengths. Buckets start
			// at the count range minimum and continue while the bucket end stays below its
			// maximum. Example: range 0 to 10 with bucketSize 3 writes starts 0, 3 and 6, covering
			// indexes 0 to 8; index 9 is not written.
			writer = new LineWriter (filename);
			
			//loop all counters not included in bucket
			for (int i=params.countRange.getMinVal (); i+params.bucketSize<params.countRange.getMaxVal (); i+=params.bucketSize) {
				
				int sum = 0;
				
				//calculate sum of counters in bucket
				for (int j=0; j<params.bucketSize; j++) {
					// Indexes past the end of counts add 0.
					sum += (counts.length > i+j) ? counts[i+j] : 0;
				}
				
				writer.writeLine (i + " " + sum);
			}
		}
		catch (Exception e) { throw SybetixException.convert (e); }
		finally {
			try {
				if (writer != null) { writer.close (); }	
			}
			catch (Exception e) { throw SybetixException.convert (e); }
		}
	}
	
	//isValid ------------------------------------------------------------------------------------------------
	/**
	 * Return whether data values fit range
	 * @param range value range
	 * @return true, if OK
	 */
	public boolean isValid (IntValueRange range) {
		
		// Scans from min up to but not including max, clipped to the array length. Returns true on
		// the first non-zero count.
		for (int i=range.getMinVal (); i<range.getMaxVal () && i<counts.length; i++) {
			if (counts[i] > 0) { return true; }
		}

		return false;
	}
	
	//isValid -----------------------------------------------------------------------------------------------
	/**
	 * Return true if any values of value list fit range
	 * @param list value list
	 * @param range range
	 * @return true ok
	 */
	public static boolean isValid (ArrayList <DistGValues> list, IntValueRange range) {
		
		for (DistGValues values: list) {
			
			if (values.isValid (range)) { return true; }
		}
		return false;
	}
	
	//getTotalRange -----------------------------------------------------------------------------------------------
	/**
	 * Calculate total range
	 * @param list value list
	 * @return total range
	 */
	public static IntValueRange getTotalRange (ArrayList <DistGValues> list) {
		
		// For an empty list, this (0, 0) range is returned unchanged.
		IntValueRange range = new IntValueRange (0, 0);
		
		for (DistGValues values: list) {
			range.add (values.counts.length);
		}
		
		return range;
	}
	
	//isLoaded ---------------------------------------------------------------------------------------------------
	/**
	 * Return whether current source is loaded or not
	 * @param source source
	 * @return true, if loaded
	 */
	public static boolean isLoaded (Source source, ArrayList <DistGValues> list) {
		
		for (DistGValues values: list) {
			if (values.source.equals (source)) { return true; }
		}
		
		return false;
	}
	
	//load -------------------------------------------------------------------------------------------------
	/**
	 * Load sequences and count lengths
	 * @param source source
	 * @return distribution values
	 */
	public static DistGValues load (Source source, final DistGParams params) throws SybetixException {
		
		LineReader reader = null;
		
		try {
			// Every header is accepted; filtering is by length only.
			SequenceSelector selector = new SequenceSelector () { public boolean isOk (String header) throws SybetixException { return true; }};
			reader = source.getReader (true);
			FastaSeq seq = null;
			int max = 0;
			HashMap <Integer, Counter> map = new HashMap <Integer, Counter> ();
			
			//read sequences
			while ((seq = FastaSeq.nextSeq (reader, selector)) != null) {
				
				int len = seq.seq.length ();
				Counter counter;
				
				//let all sequences greater than bucketCell be in last bucket
				if (len >= params.bucketCell) { len = params.bucketCell; }
				
				if (params.lenRange.isInside (len)) {
				
					if ((counter = map.get (len)) != null) { counter.inc (); }
					else {
						map.put (len, new Counter (1));
					}
					
					// counts needs an index equal to len, hence len+1.
					max = Math.max (len+1, max);
				}
			}
			
			// Fails when no sequence length fell inside the range, so counts is never empty.
			SybetixException.fire (map.size () > 0, "No valid fasta data!");
			
			// Example: kept lengths 3, 5 and 5 give max 6 and counts {0,0,0,1,0,2}.
			int[] counts = new int [max];
			
			//generate counters
			for (int i=0; i<max; i++) {
				
				Counter counter = map.get (i);	
				
				counts[i] = (counter != null) ? counter.getValue () : 0;
			}
			
			return new DistGValues (source, counts); 
		}
		catch (Exception e) { throw SybetixException.convert (e); }
		finally { if (reader != null) { reader.close (); } }
	}
	
	//save ---------------------------------------------------------------------------------------------------
	/**
	 * Save distribution to file
	 * @param list values
	 * @param filename result filename
	 */
	public static void save (ArrayList <DistGValues> list, String filename, DistGParams params) throws SybetixException {

		LineWriter writer = null;
		
		try {
			// Like the single-file save, but each bucket sums the counts of every file in the
			// list. A file too short for an index adds 0.
			writer = new LineWriter (filename);
			
			//loop all counters not included in bucket
			for (int i=params.countRange.getMinVal (); i+params.bucketSize<params.countRange.getMaxVal (); i+=params.bucketSize) {
				
				int sum = 0;
				
				//calculate sum of counters in bucket
				for (int j=0; j<params.bucketSize; j++) {
					for (DistGValues values: list) {
						sum += (values.counts.length > i+j) ? values.counts[i+j] : 0;
					}
				}
				
				writer.writeLine (i + " " + sum);
			}
		}
		catch (Exception e) { throw SybetixException.convert (e); }
		finally {
			try {
				if (writer != null) { writer.close (); }	
			}
			catch (Exception e) { throw SybetixException.convert (e); }
		}
	}
}
