package de.sybetix.appl.alignexin;

import static org.junit.Assert.*;

import de.sybetix.utils.Source;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AlexinGraphTest {

	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	private Source source(String text) throws Exception {
		File f = tmp.newFile();
		Files.writeString(f.toPath(), text);
		return new Source(f.getPath());
	}

	// number of runs of the colour in pixel row y
	private static int runs(BufferedImage img, int y, int rgb) {
		int n = 0;
		for (int x = 0; x < img.getWidth(); x++)
			if (img.getRGB(x, y) == rgb && (x == 0 || img.getRGB(x - 1, y) != rgb)) n++;
		return n;
	}

	// alexin: from an aligned FASTA and an exon file, the exported PNG shows an exon bar row per sequence
	// with the aligned parts joined in the row between them, on the scale of this load alone
	@Test public void exonBarsPerSequence() throws Exception {
		Graph g = new Graph(new AlignExInColorMap());
		g.init(source(">s1\nACGTACGTACGTACGTACGTACGTACGTACGTACGTACGT\n"), source("s1=1:40\n"), 15, 45);
		g.init(source(">s1\nACGTACGTAC--GTACGTAC\n>s2\nACGTACGTACGTGTACGTAC\n"), source("s1=1:8,11:18\ns2 = 1:10, 13:20\n"), 15, 45);
		g.setSize(400, 10);
		File png = new File(tmp.getRoot(), "g.png");
		g.export(png.getPath());
		BufferedImage img = ImageIO.read(png);
		// rows: s1 exons 30..44, alignment 47..91, s2 exons 94..108, bottom inset 5
		assertEquals(30 + 15 + 2 + 45 + 2 + 15 + 2 + 5, img.getHeight());
		int exon = new AlignExInColorMap().get("exon").getRGB(), align = new AlignExInColorMap().get("align").getRGB();
		for (int y : new int[] {37, 101}) {
			assertEquals(2, runs(img, y, exon));
			assertEquals(0, runs(img, y, align));
		}
		assertEquals(2, runs(img, 70, align));
		assertEquals(0, runs(img, 70, exon));
		assertEquals(0, runs(img, 10, exon));
		assertEquals(exon, img.getRGB(390, 101));
	}
}
