package de.sybetix.utils;

/**
 * Parameters read from and written to a text file, one key=value a line.
 */
public abstract class PersistentParams<K,V> extends Params<K,V> {

	private String filename = null;

	//
	// public methods
	//

	/**
	 * The name is kept even when the file cannot be read, so save() creates it later.
	 */
	public void load(String filename) throws SybetixException {
		this.filename = filename;
		try {
			load(new LineReader(filename));
		} catch (Exception e) {
			throw SybetixException.convert(e).addMessage(String.format("Cannot load '%s'!", filename));
		}
	}

	/**
	 * Reads key=value lines up to the end and closes the reader. Lines without '=' are skipped.
	 */
	public void load(LineReader reader) throws SybetixException {
		String line = null;
		while ((line = reader.readLine()) != null) {
			final int i = line.indexOf('=');
			if (i >= 0) put(getKeyObject(line.substring(0, i)), getValueObject(line.substring(i + 1)));
		}
		reader.close();
	}

	public void save() throws SybetixException {
		save(filename);
	}

	/**
	 * A value that toString gives as null is written as "key=".
	 */
	public void save(String filename) throws SybetixException {
		try {
			final LineWriter w = new LineWriter(filename);
			for (K key : getKeys()) {
				final V value = getValue(key);
				final String s = value != null ? toString(value) : null;
				w.writeLine(key + "=" + (s != null ? s : ""));
			}
			w.close();
			this.filename = filename;
		} catch (Exception e) {
			throw SybetixException.convert(e).addMessage(String.format("Cannot save '%s'!", filename));
		}
	}

	public String getFilename() { return filename; }

	public abstract K getKeyObject(String key) throws SybetixException;

	public abstract V getValueObject(String value) throws SybetixException;

	public abstract String toString(V value);
}
