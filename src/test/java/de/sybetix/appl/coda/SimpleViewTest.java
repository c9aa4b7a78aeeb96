/*
 * Checks SimpleView on six sequences with known values: the exported window graph must plot the
 * window counts, and mouse clicks on the graph must narrow the id table to the values between the
 * chosen bounds.
 */
package de.sybetix.appl.coda;

import static org.junit.Assert.*;

import de.sybetix.base.CodonSequences;
import de.sybetix.base.NucleotidSequences;
import de.sybetix.ui.TextSheet;
import de.sybetix.ui.graph.WindowGraph;
import de.sybetix.utils.Source;

import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;
import javax.swing.JList;
import javax.swing.ListModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SimpleViewTest {

	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	private static void click(WindowGraph g, double value, int button) {
		// A single click at y 100 whose x is the pixel of the given value on the graph's scale.
		g.dispatchEvent(new MouseEvent(g, MouseEvent.MOUSE_CLICKED, 0, 0, g.getX(value), 100, 1, false, button));
	}

	// coda: the window graph shows the window counts (window edges inclusive, the last window ends at
	// the maximum); left/right click set the lower/upper bound and the table lists the ids inside
	@Test public void windowGraphAndSelection() throws Exception {
		double[] vals = {0, 1, 2, 3, 4, 10};
		String fasta = "";
		// Every sequence is the same; only the header id S0..S5 differs, and each receives the
		// value in vals at the same index.
		for (int i = 0; i < vals.length; i++) fasta += ">gb|S" + i + "|human/1999/x\nATGAAAGGG\n";
		File f = tmp.newFile();
		Files.writeString(f.toPath(), fasta);
		CodonSequences seqs = CodonSequences.convert(NucleotidSequences.loadFasta(new Source(f.getPath())));
		SimpleValues values = new SimpleValues();
		for (int i = 0; i < vals.length; i++) values.setValue(seqs.get(i), vals[i]);
		SimpleView view = new SimpleView(values, 3, 0.4);
		WindowGraph g = (WindowGraph)view.getComponent(0);
		g.setSize(460, 300);
		File png = new File(tmp.getRoot(), "g.png");
		view.export(png.getPath());
		BufferedImage img = ImageIO.read(png);
		assertEquals(460, img.getWidth());
		// windows [0,4], [3,7] and [6,10] hold 5, 2 and 1 values; the black curve joins (2,5), (5,2) and (8,1)
		double[][] points = {{2, 5}, {5, 2}, {8, 1}};
		// With alpha masked off, a pixel of 0 is black.
		for (double[] p : points) assertEquals(0, img.getRGB(g.getX(p[0]), g.getY(p[1])) & 0xffffff);

		ListModel<?> rows = ((JList<?>)((TextSheet)view.getComponent(1)).getRowHeader().getView()).getModel();
		assertEquals(6, rows.getSize());
		// A left click at 2.5 sets the lower bound and leaves the table empty. The right click at
		// 4.5 then admits 3 and 4 (S3, S4), and a lower bound of 0 admits 0 through 4, five rows.
		click(g, 2.5, MouseEvent.BUTTON1);
		assertEquals(0, rows.getSize());
		click(g, 4.5, MouseEvent.BUTTON3);
		assertEquals(2, rows.getSize());
		assertEquals("S3", rows.getElementAt(0));
		assertEquals("S4", rows.getElementAt(1));
		click(g, 0, MouseEvent.BUTTON1);
		assertEquals(5, rows.getSize());
	}
}
