package de.sybetix.utils;

/**
 * Pages of the product web site.
 */
public class Www {

	private static final String URL = "http://www.sample-lab.example";

	private Www() {}

	/**
	 * Returns the page text, e.g. for "/tools/coda/usage.hbi". A failure is logged and gives a
	 * short error text.
	 */
	public static String getPage(String path) {
		try {
			final LineReader r = new Source(URL + path).getReader(false);
			final StringBuffer page = new StringBuffer();
			String line = null;
			while ((line = r.readLine()) != null) page.append(line).append('\n');
			r.close();
			return page.toString();
		} catch (Exception e) {
			Logger.error(SybetixException.convert(e).addMessage(String.format("Cannot load page '%s'!", URL + path)));
			return String.format("Page '%s' is not available.", URL + path);
		}
	}
}
