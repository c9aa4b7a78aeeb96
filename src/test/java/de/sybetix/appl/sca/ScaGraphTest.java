/*
 * Plots three sequences with Graph using the formula that gives the share of codons ending in C or
 * G, and exports the plot as a PNG. It then checks pixel colours near each point, the number of
 * graph elements, hit finding and click toggling. A1 has codons AAC AAG AAA (2 of 3), A2 has AAC
 * AAA AAA AAA (1 of 4), and A3 has AAC alone (1 of 1). These values give the y coordinates asked
 * of getY.
 */
package de.sybetix.appl.sca;

import static org.junit.Assert.*;

import de.sybetix.ui.ColorMap;
import de.sybetix.utils.Source;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ScaGraphTest {

	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	// sca: one cross per sequence at (year, GC3) coloured per host through the ColorMap (a host without
	// colour in black); a click toggles the label of the cross hit (find hits within half the cross size)
	@Test public void crossesPerSequence() throws Exception {
		File f = tmp.newFile();
		Files.writeString(f.toPath(), ">gb|A1|x/human/c/d/e/1999/z\nAACAAGAAA\n>gb|A2|x/pig/c/d/e/2001/z\nAACAAAAAAAAA\n"
			+ ">gb|A3|x/cow/c/d/e/2005/z\nAAC\n");
		ColorMap colors = new ColorMap();
		// cow gets no entry, so A3 must be drawn in black.
		colors.put("human", Color.RED);
		colors.put("pig", Color.BLUE);
		Graph g = new Graph(colors);
		g.init(new Source(f.getPath()), "#C(..C,..G)/#C()");
		g.setSize(400, 300);
		File png = new File(tmp.getRoot(), "g.png");
		g.export(png.getPath());
		BufferedImage img = ImageIO.read(png);
		// The pixel centre of A1's cross: year 1999, value 2/3.
		int x = g.getX(1999), y = g.getY(2.0 / 3);
		// The points (-2,+2) and (+3,-3) from the centre lie on the two diagonals of the cross.
		assertEquals(Color.RED.getRGB(), img.getRGB(x - 2, y + 2));
		assertEquals(Color.RED.getRGB(), img.getRGB(x + 3, y - 3));
		assertEquals(Color.BLUE.getRGB(), img.getRGB(g.getX(2001) + 2, g.getY(0.25) + 2));
		assertEquals(Color.BLACK.getRGB(), img.getRGB(g.getX(2005) - 2, g.getY(1) + 2));
		assertEquals(3, g.getGraphElems().size());

		// The hit at (+3,-3) and the miss at (+4,0) bracket how far find reaches from a cross
		// centre.
		Graph.ScaElem e = (Graph.ScaElem)g.find(x + 3, y - 3);
		assertEquals("A1$human", e.getId());
		assertNull(g.find(x + 4, y));
		// A click where find returns null leaves the selection alone; the next two clicks on the
		// centre turn it on and then off.
		g.dispatchEvent(new MouseEvent(g, MouseEvent.MOUSE_CLICKED, 0, 0, x + 4, y, 1, false, MouseEvent.BUTTON1));
		assertFalse(e.selected);
		g.dispatchEvent(new MouseEvent(g, MouseEvent.MOUSE_CLICKED, 0, 0, x, y, 1, false, MouseEvent.BUTTON1));
		assertTrue(e.selected);
		g.dispatchEvent(new MouseEvent(g, MouseEvent.MOUSE_CLICKED, 0, 0, x, y, 1, false, MouseEvent.BUTTON1));
		assertFalse(e.selected);
	}
}
