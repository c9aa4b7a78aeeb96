/*
 * Treats an input as a URL when the location parses as one and as a local file otherwise, and
 * opens a LineReader on whichever it is.
 */
package de.sybetix.utils;

import java.io.File;
import java.net.URL;

public class Source {

	private String location = null;
	private long lastModified = 0;
	private URL url = null;
	private File file = null;

	//
	// constructor
	//

	public Source(String location) {
		this(location, 0);
	}

	public Source(String location, long lastModified) {
		this.location = location;
		try {
			this.url = new URL(this.location);
		} catch (Exception e) {
			file = new File(this.location);
		}
		// A given positive timestamp wins. Otherwise it is queried from the URL connection or the
		// file, and any failure leaves it at 0.
		try {
			// when modified timestamnp is set, use it
			if (lastModified > 0) this.lastModified = lastModified;
			else this.lastModified = url != null ? url.openConnection().getLastModified() : file.lastModified();
		} catch (Exception e) {}
	}

	//
	// public methods
	//

	public String getLocation() { return location; }
	public long getLastModified() { return lastModified; }

	public LineReader getReader(boolean progressBar) throws SybetixException {
		try {
			return isUrl() ? new LineReader(url, progressBar) : new LineReader(file, progressBar);
		} catch (Exception e) {
			throw SybetixException.convert(e);
		}
	}

	public boolean isUrl() { return url != null ? true : false; }

	public boolean equals(Object o) {
		if (o == null || !(o instanceof Source)) return false;
		final Source s = (Source)o;
		// Two sources are equal only with the same location and the same timestamp, so a file
		// modified in between counts as a different source.
		if (!location.equals(s.location) || getLastModified() != s.getLastModified()) return false;
		return true;
	}
}
