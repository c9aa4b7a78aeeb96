package de.sybetix.appl.sca;

import static org.junit.Assert.*;

import de.sybetix.ui.ColorMap;
import de.sybetix.utils.Source;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class GraphTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	// sca: one formula value per sequence (default GC3, then #N and #A), written by Save data
	@Test
	public void formula() throws Exception {
		File fasta = tmp.newFile("sca.fa"), out = tmp.newFile();
		Files.writeString(fasta.toPath(), ">gb|S1|flu/human/c/d/e/1999/x\nATGCCC\nGGGTTA\n>gb|S2|flu/swine/c/d/e/2001/x\nGCCGCG\n");
		Graph g = new Graph(new ColorMap());
		// codons ATG CCC GGG TTA: 3 of 4 end in C or G; GCC GCG: 2 of 2
		g.init(new Source(fasta.getPath()), "#C(..C,..G)/#C()");
		g.saveValues(out.getPath());
		assertEquals(Arrays.asList("sca.fa", "S1$human\t" + String.format("%f", 0.75), "S2$swine\t" + String.format("%f", 1.0)), Files.readAllLines(out.toPath()));
		// 4 G of 12 bases + 1 Leu (TTA); 3 G of 6 bases + no Leu
		g.init("#N(G) / #N() + #A(L)");
		g.saveValues(out.getPath());
		assertEquals(Arrays.asList("sca.fa", "S1$human\t" + String.format("%f", 4.0 / 12 + 1), "S2$swine\t" + String.format("%f", 0.5)), Files.readAllLines(out.toPath()));
	}
}
