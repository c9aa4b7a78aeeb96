/*
 * Checks that FastaSeq.nextSeq skips text before the first header and any record its selector
 * refuses. The record's lines are joined with their spaces trimmed (TT plus " AC " gives TTAC),
 * and null comes back once input ends.
 */
package de.sybetix.base;

import static org.junit.Assert.*;

import de.sybetix.utils.LineReader;

import java.io.StringReader;

import org.junit.Test;

public class FastaSeqTest {

	// FastaSeq.nextSeq with a selector: skipped records, joined lines, next header put back
	@Test
	public void nextSeq() throws Exception {
		LineReader r = new LineReader(new StringReader("junk\n>a\nAC\n>b\nTT\n AC \n>c\nGG\n"));
		FastaSeq s = FastaSeq.nextSeq(r, h -> !h.equals(">a"));
		assertEquals(">b", s.header);
		assertEquals("TTAC", s.seq);
		s = FastaSeq.nextSeq(r, h -> !h.equals(">a"));
		assertEquals(">c", s.header);
		assertEquals("GG", s.seq);
		assertNull(FastaSeq.nextSeq(r, h -> true));
	}
}
