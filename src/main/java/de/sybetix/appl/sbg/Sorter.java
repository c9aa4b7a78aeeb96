/*
 * Reads rows from a source into SbgElem items, each holding the whole line as a header plus a
 * range built from two coordinate columns. Rows can be filtered by the value in the query column,
 * and qlen keeps the largest value seen in a chosen column. Call load first. Each sort method then
 * returns a newly ordered array made by one of the comparators, whose ties fall back to element
 * length.
 */
package de.sybetix.appl.sbg;

import de.sybetix.base.SequenceHeader;
import de.sybetix.utils.IntValueRange;
import de.sybetix.utils.LineReader;
import de.sybetix.utils.Logger;
import de.sybetix.utils.Source;
import de.sybetix.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public class Sorter {

	/**
	 * Zero-based field indexes for the query id and the two range coordinates, which may come in
	 * either order.
	 */
	private static final int QUERYCOL = 0;
	private static final int STARTCOL = 6;
	private static final int ENDCOL   = 7;

	// Orders longer elements first
	class BaseComparator implements Comparator<SbgElem> {

		public int compare(SbgElem e1, SbgElem e2) {
			// Descending by length, so lengths 5 and 3 give -1 and the 5 sorts first.
			if (e1.length() > e2.length()) return -1;
			if (e1.length() == e2.length()) return 0;
			return 1;	
		}	
		
	}

	private int qlen = 0;
	private ArrayList<SbgElem> elems = new ArrayList<>();
	
	class StartComparator extends BaseComparator {
		
		/**
		 * Ascending by start; equal starts put the longer element first.
		 */
		public int compare(SbgElem e1, SbgElem e2) {
			if (e1.getStartpos() < e2.getStartpos()) return -1;
			if (e1.getStartpos() == e2.getStartpos()) return super.compare(e1, e2);
			return 1;
		}
		
	}

	class LengthComparator extends BaseComparator {
		
		public int compare(SbgElem e1, SbgElem e2) {
			// Longer first; equal lengths are ordered by smaller start.
			int res = super.compare(e1, e2);			
			if (res == 0) {
				if (e1.getStartpos() < e2.getStartpos()) res = -1;
				else if (e1.getStartpos() == e2.getStartpos()) res = 0;
				else res = 1;
			}
			return res;
		}
	
	}

	class EndComparator extends BaseComparator {
		
		public int compare(SbgElem e1, SbgElem e2) {
			// Descending by end; equal ends put the longer element first.
			if (e1.getEndpos() > e2.getEndpos()) return -1;
			if (e1.getEndpos() == e2.getEndpos()) return super.compare(e1, e2);
			return 1;
		}
	
	}
	
	public void add(SbgElem elem) {
		elems.add(elem);
	}
	
	public ArrayList<SbgElem> getElems() {
		return elems;
	}

	public SbgElem[] sortStartpos() {
		return sort(new StartComparator());
	}

	public SbgElem[] sortLength() {
		return sort(new LengthComparator());
	}

	public SbgElem[] sortEndpos() {
		return sort(new EndComparator());
	}
	
	public int getQLen() { 
		return qlen; 
	}
	
	/**
	 * A null query accepts every row, and qlencol -1 leaves qlen at 0. A parse error stops reading
	 * at that row but keeps the elements added before it.
	 */
	public static Sorter load(Source source, String query, int qlencol) {
		Sorter sorter = new Sorter();
		LineReader reader = null;
		try {
			reader = source.getReader(true);
		}
		catch (Exception e) {
			Logger.error(String.format("Invalid filename %s!", source.getLocation()));
			// nothing to read, so the sorter stays empty
			return sorter;
		}
		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				line = line.trim();
				if (line.length() > 0) { 			
					String fields[] = Utils.toArray(line);			
					// Coordinates are parsed before the query filter, so a malformed row for
					// another query still ends the load.
					int start = Integer.parseInt(fields[STARTCOL]);
					int end = Integer.parseInt(fields[ENDCOL]);
					if (query == null || query.equals(fields[QUERYCOL])) {
						if (qlencol > -1) {
							sorter.qlen = Math.max(sorter.qlen, Integer.parseInt(fields[qlencol]));
						}						
						// Reversed coordinates are swapped, so 90 and 40 give the range 40..90.
						IntValueRange range = (start < end) ? new IntValueRange(start, end) : new IntValueRange(end, start);
						sorter.add(new SbgElem(new SequenceHeader(line), range));
					}
				}
			}
		}
		catch (Exception e) {
			Logger.error(String.format("Error in line %d in file %s!", reader.getLineNumber(), source.getLocation()));
		}
		// Runs after a read error too, so the reader is closed either way.
		try {
			reader.close();
		}
		catch (Exception e) {
			Logger.error(e.toString());
		}
		return sorter;
	}

	private SbgElem[] sort(Comparator<SbgElem> comp) {
		// Sorting a copy leaves elems in insertion order.
		SbgElem[] sorted = elems.toArray(new SbgElem[elems.size()]);
		Arrays.sort(sorted, comp);
		return sorted;
	}
	
}
