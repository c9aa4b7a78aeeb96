package de.sybetix.appl.coda;

import static org.junit.Assert.*;

import de.sybetix.base.Codon;
import de.sybetix.base.CodonSequences;
import de.sybetix.utils.Source;
import de.sybetix.utils.SybetixException;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CodaTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static final Codon TTC = Codon.getCodon(61), TTT = Codon.getCodon(63);

	private CodonSequences load(String fasta) throws Exception {
		File f = tmp.newFile();
		Files.writeString(f.toPath(), fasta);
		return Loader.load(new Source(f.getPath()));
	}

	// coda: Loader + CAI/ENC/ENC2/RSCU (worked by hand), host filter, Save Values
	@Test
	public void analysis() throws Exception {
		// S1: Met, Phe TTT x3, TTC x1; S2: Met, Phe TTT x1, TTC x3
		CodonSequences seqs = load(">gb|S1|flu/human/1999\nATGTTTTTT\nTTTTTC\n>gb|S2|flu/mouse/2000\nATGTTTTTCTTCTTC\n");
		RscuValues rscu = Coda.analyzeRscu(seqs);
		// count / acid total * synonymous codons: 3/4*2, 1/4*2, Met 1/1*1
		assertEquals(1.5, rscu.get("S1", TTT), 1e-9);
		assertEquals(0.5, rscu.get("S1", TTC), 1e-9);
		assertEquals(1.0, rscu.get("S1", Codon.getCodon(14)), 1e-9);
		// CAI without the first codon: max TTT = max TTC = 1.5 over all sequences (also with host),
		// S1 gives the geometric mean over its two codons, (1.5/1.5 * 0.5/1.5)^(1/2) * 100
		SimpleValues cai = Coda.analyzeCAI(seqs, "human");
		assertEquals(Arrays.asList("S1"), Arrays.asList(cai.getSortedIds()));
		assertEquals(100 * Math.pow(1.0 / 3, 1.0 / 2), cai.getValue("S1"), 1e-9);
		// a gene without Phe (ratio 0/0) leaves the Phe maxima as they are
		CodonSequences noPhe = load(">gb|S1|flu/human/1999\nATGTTTTTT\nTTTTTC\n>gb|S2|flu/mouse/2000\nATGTTTTTCTTCTTC\n>gb|S3|flu/mouse/2001\nATGAAA\n");
		assertEquals(100 * Math.pow(1.0 / 3, 1.0 / 2), Coda.analyzeCAI(noPhe, "human").getValue("S1"), 1e-9);
		// ENC: Phe counts 3,1: F = (4*0.625-1)/3 = 0.5, 9 acids with 2 codons: 2 + 9/0.5
		SimpleValues enc = Coda.analyzeENC(seqs, null);
		assertEquals(20, enc.getValue("S1"), 1e-9);
		assertEquals(20, enc.getValue("S2"), 1e-9);
		assertEquals(1, Coda.analyzeENC(seqs, "HUMAN").size());
		// ENC2: bases A,C,G 1/15, T 12/15: expected TTC 1/13, TTT 12/13; X2 = 1.6875,
		// F = (1.6875+4-2)/(2*3): 2 + 9/F
		assertEquals(2 + 9 / (3.6875 / 6), Coda.analyzeENC2(seqs, "human").getValue("S1"), 1e-9);
		// a single Lys (n = 1) gives no F, so with the same expected Phe usage the ENC2 stays
		assertEquals(2 + 9 / (3.6875 / 6), Coda.analyzeENC2(load(">gb|S4|flu/human/2001\nATGTTTTTTTTTTTCAAA\n"), null).getValue("S4"), 1e-9);

		File f = tmp.newFile();
		enc.save(f.getPath());
		assertEquals(Arrays.asList("S1\t20.0", "S2\t20.0"), Files.readAllLines(f.toPath()));
		rscu.save(f.getPath());
		List<String> lines = Files.readAllLines(f.toPath());
		assertEquals(3, lines.size());
		int col = Arrays.asList(lines.get(0).split("\t")).indexOf("TTT[Phe]");
		assertEquals(String.format("%.2f", 150.0), lines.get(1).split("\t")[col]);
		assertEquals("S2", lines.get(2).split("\t")[0]);
		assertEquals(String.format("%.2f", 50.0), lines.get(2).split("\t")[col]);
	}

	// a header that is not *|*|*/*/* is refused, naming it
	@Test
	public void wrongHeader() throws Exception {
		try {
			load(">gb|S1|human/1999/x\nATG\n>S2 plain\nATG\n");
			fail();
		} catch (SybetixException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("'>S2 plain'"));
		}
	}
}
