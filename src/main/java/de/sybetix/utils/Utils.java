package de.sybetix.utils;

import java.io.File;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * static helpers: class path, directories, file names, text splitting and time
 */
public class Utils {

	public static final DateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	private Utils() {}

	//
	// public static methods
	//

	/**
	 * the entries of the class path in order
	 */
	public static ArrayList<String> getClassPathElements() {
		return toList(new StringTokenizer(System.getProperty("java.class.path"), File.pathSeparator));
	}

	/**
	 * the bytes of a class path resource, null when it is absent
	 */
	public static byte[] getClassPathContent(String path) throws SybetixException {
		InputStream in = null;
		try {
			in = Utils.class.getClassLoader().getResourceAsStream(path);
			return in != null ? in.readAllBytes() : null;
		} catch (Exception e) {
			throw SybetixException.convert(e).addMessage(String.format("Cannot read resource '%s'!", path));
		} finally {
			try {
				if (in != null) in.close();
			} catch (Exception e) {
				throw SybetixException.convert(e);
			}
		}
	}

	/**
	 * the matching jar entries and files under class folders of the class path, as '/'-separated
	 * paths relative to the class path root, e.g. "de/sybetix/appl/Appl.class"
	 */
	public static ArrayList<String> getClassPathFiles(Matcher m) throws SybetixException {
		final ArrayList<String> names = new ArrayList<String>();
		try {
			for (String element : getClassPathElements()) {
				final File f = new File(element);
				if (f.isDirectory()) {
					addFiles(f, "", m, names);
				} else if (f.isFile()) {
					final JarFile jar = new JarFile(f);
					try {
						for (JarEntry entry : Collections.list(jar.entries()))
							if (m.matches(entry.getName())) names.add(entry.getName());
					} finally {
						jar.close();
					}
				}
			}
		} catch (Exception e) {
			throw SybetixException.convert(e).addMessage("Cannot list the class path!");
		}
		return names;
	}

	public static String getConfDirectory() { return System.getProperty("user.home") + "/.sybetix"; }

	/**
	 * the directory relative paths resolve against
	 */
	public static String getHomeDirectory() { return System.getProperty("user.dir"); }

	/**
	 * Splits like StringTokenizer: empty parts are dropped, an empty text gives an empty array.
	 */
	public static String[] toArray(String text, String delimiter) {
		return toArray(new StringTokenizer(text, delimiter));
	}

	/**
	 * splits at white space
	 */
	public static String[] toArray(String line) {
		return toArray(new StringTokenizer(line));
	}

	/**
	 * the file part of a path or URL, e.g. "b.fa" for "http://host/a/b.fa"
	 */
	public static String getFilename(String location) {
		return location.substring(Math.max(location.lastIndexOf('/'), location.lastIndexOf(File.separatorChar)) + 1);
	}

	public static String getFilename(Source source) { return getFilename(source.getLocation()); }

	public static String getCurrentTime() { return DATE_FORMAT.format(new Date()); }

	/**
	 * class name without package, e.g. "Appl$Menu"
	 */
	public static String getName(Object caller) {
		final String name = caller.getClass().getName();
		return name.substring(name.lastIndexOf('.') + 1);
	}

	/**
	 * Expands '*' and '.' (see Matcher) in the file-name part of the pattern to the sorted paths
	 * of the matching files, e.g. "data/*.txt" to "data/a.txt", "data/b.txt".
	 */
	public static String[] getFullFilenames(String pattern) throws SybetixException {
		try {
			final File file = new File(pattern);
			final File dir = file.getParentFile();
			final String[] names = (dir != null ? dir : new File(getHomeDirectory())).list();
			SybetixException.fire(names != null, String.format("Cannot read directory of '%s'!", pattern));
			Arrays.sort(names);
			final Matcher m = new Matcher(file.getName());
			final ArrayList<String> filenames = new ArrayList<String>();
			for (String name : names) {
				final File f = new File(dir, name);
				if (m.matches(name) && f.isFile()) filenames.add(f.getPath());
			}
			return filenames.toArray(new String[filenames.size()]);
		} catch (Exception e) {
			throw SybetixException.convert(e).addMessage(String.format("Cannot expand file name '%s'!", pattern));
		}
	}

	//
	// helper methods
	//

	/*
	 * adds the matching paths below dir, each prefixed with prefix
	 */
	private static void addFiles(File dir, String prefix, Matcher m, ArrayList<String> names) {
		final File[] files = dir.listFiles();
		if (files == null) return;
		for (File f : files) {
			final String name = prefix + f.getName();
			if (m.matches(name)) names.add(name);
			if (f.isDirectory()) addFiles(f, name + "/", m, names);
		}
	}

	private static ArrayList<String> toList(StringTokenizer tok) {
		final ArrayList<String> list = new ArrayList<String>();
		while (tok.hasMoreTokens()) list.add(tok.nextToken());
		return list;
	}

	private static String[] toArray(StringTokenizer tok) {
		final ArrayList<String> list = toList(tok);
		return list.toArray(new String[list.size()]);
	}
}
