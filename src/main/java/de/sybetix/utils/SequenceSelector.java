package de.sybetix.utils;

/**
 * Filter for FASTA records by their header.
 */
public interface SequenceSelector {

	/**
	 * true keeps the record
	 */
	public boolean isOk(String header) throws SybetixException;
}
