/*
 * Reads text line by line from a file, a URL or an existing Reader, unpacking the stream with GZIP
 * when the name ends in ".gz". With info set, an InfoThread is started and fed the length of every
 * line read. close terminates that thread before closing the reader.
 */
package de.sybetix.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.util.zip.GZIPInputStream;

public class LineReader {

	private String filename = null;
	private BufferedReader reader = null;
	private int lineno = 0;
	private String line = null;
	private boolean putBack = false;

	private InfoThread infoThread = null;

	//
	// constructor
	//

	public LineReader(File f, boolean info) throws SybetixException {
		try {
			init(f.getAbsolutePath(), new FileInputStream(f), info, f.length());
		} catch (Exception e) {
			throw SybetixException.convert(e);
		}
	}

	public LineReader(File f) throws SybetixException {
		this(f, false);
	}

	public LineReader(String f, boolean info) throws SybetixException {
		this(new File(f), info);
	}

	public LineReader(String f) throws SybetixException { this(f, false); }

	public LineReader(URL url, boolean info) throws SybetixException {
		try {
			init(url.getFile(), url.openStream(), info, url.openConnection().getContentLength());
		} catch (Exception e) {
			throw SybetixException.convert(e);
		}
	}

	public LineReader(URL url) throws SybetixException { this(url, false); }

	public LineReader(Reader r) throws SybetixException {
		try {
			// This path leaves filename null and starts no progress thread.
			reader = new BufferedReader(r);
		} catch (Exception e) {
			throw SybetixException.convert(e).addMessage("Error opening reader!");
		}
	}

	//
	// public methods
	//

	public String readLine() throws SybetixException {
		if (putBack) {
			putBack = false;
			return line;
		}
		try {
			line = reader.readLine();
			// Counts every call that reaches the reader, including the final one that returns null
			// at the end.
			lineno++;
			// Adds characters per line, without line endings, so the progress is approximate.
			if (infoThread != null && line != null) infoThread.addSize(line.length());
			return line;
		} catch (Exception e) {
			throw new SybetixException(String.format("Error reading line %d from file %s!", lineno, filename));
		}
	}

	public void close() throws SybetixException {
		try {
			if (infoThread != null) infoThread.terminate();
			reader.close();
		} catch (Exception e) {
			throw SybetixException.convert(e).addMessage(String.format("Error closing file %s!", filename));
		}
	}

	public int getLineNumber() { return lineno; }

	/**
	 * Allows only one level of push-back: calling it twice still replays the line once. Before the
	 * first line and after the end of input it does nothing.
	 */
	public void putBack() { if (line != null) putBack = true; }

	//
	// private methods
	//

	private void init(String filename, InputStream stream, boolean info, long size) throws SybetixException {
		this.filename = filename;
		try {
			final boolean zip = filename.endsWith(".gz");
			reader = new BufferedReader(new InputStreamReader(zip ? new GZIPInputStream(stream) : stream));
			if (info) {
				// The compressed length does not match the unpacked text, so gz input reports a
				// running count instead of a percentage.
				infoThread = new InfoThread(zip ? 0 : size);
				infoThread.start();
			}
		} catch (Exception e) {
			// The stream was opened by the calling constructor, so it is closed here when wrapping
			// fails.
			try { stream.close(); } catch (Exception x) { }
			throw SybetixException.convert(e).addMessage(String.format("Error opening %s!", filename));
		}
	}

	//
	// inner classes
	//

	class InfoThread extends ProgressThread {

		private long fsize = 0;
		private long size = 0;

		public InfoThread(long fsize) {
			super(1);
			this.fsize = fsize;
		}

		public void addSize(long size) {
			this.size += size;
		}

		public String getMessage() {
			if (fsize > 0)
				return String.format("Loading '%s' [%.2f %%]", filename, (((double)size / fsize) * 100d));
			return String.format("Loading '%s' [%d bytes]", filename, size);
		}
	}
}
