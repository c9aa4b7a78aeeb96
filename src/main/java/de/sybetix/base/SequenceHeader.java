package de.sybetix.base;

/**
 * The header line of a sequence, e.g. a FASTA header with its '>'.
 */
public class SequenceHeader {

	private String text = null;

	public SequenceHeader(String text) { this.text = text; }

	public String toString() { return text; }
}
