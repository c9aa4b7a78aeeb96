/*
 * Opens the file in the constructor, replacing any earlier content as FileWriter does; writeLine
 * adds the text and the platform line separator, and close must come last so buffered lines reach
 * the file; every failure becomes a SybetixException naming the file.
 */
package de.sybetix.utils;

import java.io.BufferedWriter;
import java.io.FileWriter;

/**
 * Writes text line by line to a file; counterpart of LineReader.
 */
public class LineWriter {

	/**
	 * Used only in error messages.
	 */
	private String filename = null;
	private BufferedWriter writer = null;

	public LineWriter(String filename) throws SybetixException {
		this.filename = filename;
		try {
			writer = new BufferedWriter(new FileWriter(filename));
		} catch (Exception e) {
			throw SybetixException.convert(e).addMessage(String.format("Error opening %s!", filename));
		}
	}

	public void writeLine(String line) throws SybetixException {
		try {
			writer.write(line);
			writer.newLine();
		} catch (Exception e) {
			throw SybetixException.convert(e).addMessage(String.format("Error writing to file %s!", filename));
		}
	}

	public void close() throws SybetixException {
		try {
			writer.close();
		} catch (Exception e) {
			throw SybetixException.convert(e).addMessage(String.format("Error closing file %s!", filename));
		}
	}
}
