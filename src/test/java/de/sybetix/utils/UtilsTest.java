/*
 * Tests the string and number helpers in utils. It covers wildcard Matcher and Extractor patterns
 * on FASTA headers, Calculator parsing with a stub operator, ConfigFile sections, round scale
 * steps in ValueRange, IntValueRange equality, and Utils tokenising and wildcard file listing.
 * Each failing case also checks that the exception message names the bad input.
 */
package de.sybetix.utils;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class UtilsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	// Matcher on the code's own patterns: whole string, '*' also spans '/', brackets are literal
	@Test
	public void matcher() {
		Matcher header = new Matcher("*|*|*/*/*");
		assertTrue(header.matches(">gb|AB000101|Influenza A/human/1995/HA"));
		assertFalse(header.matches(">AB000101 Influenza A human 1995"));
		// There is no '/' after the second '|', so the three slash-separated fields cannot match.
		assertFalse(header.matches(">gb|AB000101|human"));
		Matcher appl = new Matcher("de/sybetix/appl/*.class");
		assertTrue(appl.matches("de/sybetix/appl/coda/CodaAppl.class"));
		assertFalse(appl.matches("de/sybetix/appl/coda/Loader.java"));
		// The pattern must match from the start, so a leading x/ makes it fail.
		assertFalse(appl.matches("x/de/sybetix/appl/Appl.class"));
		// Brackets are matched literally; "c" has none, so it fails.
		assertTrue(new Matcher("[*]").matches("[colors]"));
		assertFalse(new Matcher("[*]").matches("c"));
		assertTrue(new Matcher(".*=.*").matches("a=1"));
		assertFalse(new Matcher(".*=.*").matches("a 1"));
	}

	// Extractor on real headers: '*' skips a field, '#' captures one, the rest is ignored
	@Test
	public void extractor() {
		String h = ">gb|AB000101|Influenza A/human/1995/HA";
		assertEquals(Arrays.asList("AB000101"), new Extractor("*|#|").get(h));
		assertEquals(Arrays.asList("human"), new Extractor("*|*|*/#/").get(h));
		assertEquals(Arrays.asList("AB000101", "human"), new Extractor(">*|#|*/#/").get(h));
		assertEquals(Arrays.asList("1999"), new Extractor(">*/*/*/*/*/#/").get(">gb|S1|a/b/c/d/e/1999/x"));
	}

	// Calculator: precedence, left association, parentheses, operators; a bad formula is named
	@Test
	public void calculator() throws Exception {
		// The stub makes every #X call return its argument count; any other name is no operator.
		Calculator c = new Calculator() {
			public double eval(String op, String[] args) { return args.length; }
			public boolean isOp(String token) { return "#X".equals(token); }
		};
		assertEquals(7, c.eval("1+2*3"), 0);
		assertEquals(9, c.eval("(1 + 2) * 3"), 0);
		assertEquals(2, c.eval("8/2/2"), 0);
		assertEquals(-5, c.eval("2-3-4"), 0);
		assertEquals(-6, c.eval("-2*3"), 0);
		// #X(..C, ..G) has 2 arguments, times 10 gives 20, and #X(.) adds 1, for 21.
		assertEquals(21, c.eval(" #X(..C, ..G) * 10 + #X(.)"), 0);
		// Empty parentheses give no arguments, so the result is 0.
		assertEquals(0, c.eval("#X()"), 0);
		for (String bad : new String[] { "(1+2", "1 2", "#X(a", "#X", "y+1", "1+" }) {
			SybetixException e = assertThrows(SybetixException.class, () -> c.eval(bad));
			// Each bad formula must appear in quotes in the message.
			assertTrue(e.getMessage(), e.getMessage().contains("'" + bad + "'"));
		}
	}

	// ConfigFile: sections without comments, repeated sections joined, bad lines refused
	@Test
	public void configFile() throws Exception {
		File f = tmp.newFile();
		// The '#' comment line and the trailing comment are dropped, the blank line is skipped, "
		// b=2" is trimmed, and the second [colors] section is appended to the first.
		Files.writeString(f.toPath(), "# colours\n[colors]\na=1  # red\n\n b=2\n[sizes]\nw=3\n[colors]\nc=4\n");
		ConfigFile cf = new ConfigFile(new Source(f.getPath()));
		assertArrayEquals(new String[] { "a=1", "b=2", "c=4" }, cf.getSection("colors"));
		assertArrayEquals(new String[] { "w=3" }, cf.getSection("sizes"));
		assertEquals(0, cf.getSection("none").length);
		// A line without '=' inside a section is refused, and the line is named in the message.
		Files.writeString(f.toPath(), "[colors]\njunk\n");
		SybetixException e = assertThrows(SybetixException.class, () -> new ConfigFile(new Source(f.getPath())));
		assertTrue(e.getMessage(), e.getMessage().contains("'junk'"));
	}

	// ValueRange scale lines at round steps (CoordPanel, HorizBarPanel); IntValueRange.equals (distg reload)
	@Test
	public void ranges() {
		// Five intervals over 0..100 give a step of 20.
		assertArrayEquals(new double[] { 0, 20, 40, 60, 80, 100 }, new ValueRange(0, 100).getIntermediaryValues(5), 0);
		assertArrayEquals(new double[] { 0, 0.2, 0.4, 0.6, 0.8, 1.0 }, new ValueRange(0, 1).getIntermediaryValues(5), 0);
		// For 1999..2011 the lines start at the round year 2000 and step by 2 up to 2010.
		assertArrayEquals(new double[] { 2000, 2002, 2004, 2006, 2008, 2010 }, new ValueRange(1999, 2011).getIntermediaryValues(5), 0);
		// A range with no bounds set yields no scale lines.
		assertEquals(0, new ValueRange().getIntermediaryValues(5).length);
		assertEquals(new IntValueRange(0, 1000), new IntValueRange(0, 1000));
		assertNotEquals(new IntValueRange(0, 1000), new IntValueRange(0, 999));
		assertNotEquals(new IntValueRange(0, 1000), new IntValueRange(1, 1000));
	}

	// Utils: toArray like StringTokenizer (empty info columns give none), wildcard file names
	@Test
	public void utils() throws Exception {
		// An empty string yields no tokens, and the space after the comma is kept as part of " 3".
		assertEquals(0, Utils.toArray("", ",").length);
		assertArrayEquals(new String[] { "1", " 3" }, Utils.toArray("1, 3", ","));
		// Without a delimiter, tabs and runs of spaces both split.
		assertArrayEquals(new String[] { "q1", "s1", "7" }, Utils.toArray("q1\ts1  7"));
		File dir = tmp.newFolder();
		for (String name : new String[] { "b.txt", "a.txt", "c.dat" }) new File(dir, name).createNewFile();
		// d.txt is a folder and is left out, and the matches come back sorted by name.
		new File(dir, "d.txt").mkdir();
		assertArrayEquals(new String[] { new File(dir, "a.txt").getPath(), new File(dir, "b.txt").getPath() },
			Utils.getFullFilenames(dir.getPath() + "/*.txt"));
	}
}
