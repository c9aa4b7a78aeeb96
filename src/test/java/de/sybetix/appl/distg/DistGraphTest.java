package de.sybetix.appl.distg;

import static org.junit.Assert.*;

import de.sybetix.ui.ColorMap;
import de.sybetix.ui.graph.CoordPanel;
import de.sybetix.utils.IntValueRange;
import de.sybetix.utils.Source;
import de.sybetix.utils.SybetixException;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DistGraphTest {

	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	// lengths 0..100, shown lengths 0..10, buckets of 2
	private final DistGParams params = new DistGParams(new IntValueRange(0, 100), new IntValueRange(0, 10), 2, 1000);

	private DistGValues load(String fasta) throws Exception {
		File f = tmp.newFile();
		Files.writeString(f.toPath(), fasta);
		return DistGValues.load(new Source(f.getPath()), params);
	}

	private BufferedImage png(CoordPanel g) throws Exception {
		File f = tmp.newFile("g.png");
		g.setSize(400, 300);
		g.export(f.getPath());
		return ImageIO.read(f);
	}

	// distg: DistGraph draws each loaded file's curve (count per length) in the file's colour; a file with no
	// length inside the shown range is refused; clear empties the graph
	@Test public void curvePerFile() throws Exception {
		DistGValues a = load(">a\nACG\n>b\nACGTA\n>c\nACGTT\n"), b = load(">a\nACGT\n>b\nACGT\n>c\nACGT\n>d\nACGTAC\n");
		ColorMap colors = new ColorMap();
		colors.put(a.source.getLocation(), Color.RED);
		colors.put(b.source.getLocation(), Color.BLUE);
		DistGraph g = new DistGraph(colors);
		g.init(new ArrayList<DistGValues>(Arrays.asList(a)), params);
		g.add(b, params);
		BufferedImage img = png(g);
		assertEquals(Color.RED.getRGB(), img.getRGB(g.getX(3), g.getY(1)));
		assertEquals(Color.RED.getRGB(), img.getRGB(g.getX(5), g.getY(2)));
		assertEquals(Color.BLUE.getRGB(), img.getRGB(g.getX(4), g.getY(3)));
		assertEquals(Color.BLUE.getRGB(), img.getRGB(g.getX(6), g.getY(1)));
		try {
			g.add(b, new DistGParams(new IntValueRange(0, 100), new IntValueRange(7, 10), 2, 1000));
			fail();
		}
		catch (SybetixException e) {
			assertTrue(e.getMessage().contains("No data inside the count range!"));
		}
		assertEquals(2, g.getGraphElems().size());
		g.clear();
		assertTrue(g.getGraphElems().isEmpty());
	}

	// distg: HistGraph draws the bucket sums of one file as grey bars, the same sums save writes
	// (buckets start at the range minimum and stop while the bucket end stays below the maximum)
	@Test public void histogramAndSave() throws Exception {
		DistGValues a = load(">a\nACG\n>b\nACGTA\n>c\nACGTT\n"), b = load(">a\nACGT\n>b\nACGT\n>c\nACGT\n>d\nACGTAC\n");
		HistGraph g = new HistGraph();
		g.init(a, params);
		BufferedImage img = png(g);
		// buckets 0, 2, 4, 6 hold 0, 1, 2, 0; bars span x of bucket start to next start, top at the sum
		int gray = Color.GRAY.getRGB(), x1 = (g.getX(2) + g.getX(4)) / 2, x2 = (g.getX(4) + g.getX(6)) / 2;
		assertEquals(gray, img.getRGB(x1, g.getY(1) + 1));
		assertNotEquals(gray, img.getRGB(x1, g.getY(1) - 2));
		assertEquals(gray, img.getRGB(x2, g.getY(2) + 1));
		assertEquals(gray, img.getRGB(x2, g.getY(0) - 1));
		g.clear();
		assertTrue(g.getGraphElems().isEmpty());

		File one = tmp.newFile(), all = tmp.newFile();
		a.save(one.getPath(), params);
		assertEquals("0 0\n2 1\n4 2\n6 0\n", Files.readString(one.toPath()));
		DistGValues.save(new ArrayList<DistGValues>(Arrays.asList(a, b)), all.getPath(), params);
		assertEquals("0 0\n2 1\n4 5\n6 1\n", Files.readString(all.toPath()));
	}
}
