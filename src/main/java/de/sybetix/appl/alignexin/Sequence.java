/*
 * Wraps one aligned FASTA record and maps residue indexes, which count letters only, to columns of
 * the aligned string; getAPos, getChar, isGap and check all read that map.
 */
package de.sybetix.appl.alignexin;

import de.sybetix.base.FastaSeq;
import de.sybetix.utils.SybetixException;

public class Sequence {
	private FastaSeq fseq = null;
	private int[] apos = null;
	
	public Sequence(FastaSeq fseq) {
		this.fseq = fseq;
		// Drops the header's first character and trims it, and the result is used as the id.
		this.fseq.header = this.fseq.header.substring(1).trim();
		// Sized by letter count, so "A-CG" gets 3 entries, filled as [0, 2, 3].
		this.apos = new int[getLength()];
		String s = this.fseq.seq;
		// map each residue index to its column in the aligned sequence
		for (int i = 0, k = 0; i < s.length(); i++) {
			if (Character.isLetter(s.charAt(i)))
				this.apos[k++] = i;
		}
	}
	
	public int getAPos(int pos) {
		return apos[pos];
	}
	
	public int getLength() {
		int len = 0;
		String s = fseq.seq;
		for (int i = 0; i < s.length(); i++) {
			if (Character.isLetter(s.charAt(i)))
				len++;
		}
		return len;
	}
	
	public char getChar(int pos) {
		return fseq.seq.charAt(apos[pos]);
	}
	
	public String getId() {
		return fseq.header;
	}
	
	public String getSequence() {
		return fseq.seq;
	}
	
	/**
	 * True when the column after this residue is not a letter or the residue is in the last
	 * column; for "A-CG", residues 0 and 2 give true and residue 1 gives false.
	 */
	public boolean isGap(int pos) {
		if (getAPos(pos) < fseq.seq.length() - 1)
			return !Character.isLetter(fseq.seq.charAt(getAPos(pos) + 1));
		return true;
	}
	
	public void check(int pos, Exons.ExonRange r) throws SybetixException { 
		if (pos >= apos.length)
			throw new SybetixException(String.format("Range %s is invalid for sequence %s!", r, getId()));
	}
	
}
