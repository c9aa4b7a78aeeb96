package de.sybetix.appl.sbg;

import static org.junit.Assert.*;

import de.sybetix.ChildJvm;
import de.sybetix.Gui;
import de.sybetix.ui.Window;
import de.sybetix.ui.graph.GraphElem;
import de.sybetix.ui.graph.HorizBarElem;
import de.sybetix.utils.Source;
import de.sybetix.utils.ValueRange;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SbgTest {

	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	private static String hit(String query, String subject, int start, int end) {
		return String.format("%s\t%s\t0\t0\t0\t0\t%d\t%d\n", query, subject, start, end);
	}

	private Source source(String text) throws Exception {
		File f = tmp.newFile();
		Files.writeString(f.toPath(), text);
		return new Source(f.getPath());
	}

	// a: 10..50 written reversed, b: 10..80, c: 30..80, d: 60..70; bars are labelled by field 1
	private Graph graph(String order, int width, int height) throws Exception {
		Graph g = new Graph();
		g.init(source(hit("q", "a", 50, 10) + hit("q", "b", 10, 80) + hit("q", "c", 30, 80) + hit("q", "d", 60, 70)), order, new int[] {1}, null, -1);
		g.setSize(width, height);
		paint(g);
		return g;
	}

	private static void paint(Graph g) {
		Graphics2D gr = new BufferedImage(g.getWidth(), g.getHeight(), BufferedImage.TYPE_INT_RGB).createGraphics();
		g.paint(gr);
		gr.dispose();
	}

	private static String ids(Graph g) {
		String s = "";
		for (GraphElem e : g.getGraphElems()) s += e.getId();
		return s;
	}

	private static void click(Graph g, int x, int y) {
		g.dispatchEvent(new MouseEvent(g, MouseEvent.MOUSE_CLICKED, 0, 0, x, y, 1, false, MouseEvent.BUTTON1));
		paint(g);
	}

	// sbg: bars sorted by START, LENGTH or END (Sorter; ties put the longer hit first, reversed coordinates are swapped)
	@Test public void sortsBars() throws Exception {
		assertEquals("bacd", ids(graph("START", 410, 400)));
		assertEquals("bcad", ids(graph("LENGTH", 410, 400)));
		assertEquals("bcda", ids(graph("END", 410, 400)));
	}

	// sbg: an info column that a line lacks adds nothing to its label; a file that cannot be opened gives no bars
	@Test public void missingColumnOrFile() throws Exception {
		Graph g = new Graph();
		g.init(source(hit("q", "a", 10, 50)), "START", new int[] {1, 20, -1}, null, -1);
		assertEquals("a", ids(g));
		g.init(new Source(new File(tmp.getRoot(), "none.blast").getPath()), "START", null, null, -1);
		assertEquals(0, g.getGraphElems().size());
	}

	// sbg: a click collapses/expands the bar hit (inclusive hit test, bars below move by the height change)
	@Test public void clickTogglesBar() throws Exception {
		Graph g = graph("START", 410, 400);
		List<GraphElem> bars = g.getGraphElems();
		HorizBarElem b = (HorizBarElem)bars.get(0), a = (HorizBarElem)bars.get(1);
		assertEquals(30, b.getY());
		assertEquals(25, b.getHeight());
		assertEquals(57, a.getY());
		click(g, b.getMaxX(), b.getY() + b.getHeight());
		assertEquals(7, b.getHeight());
		assertEquals(39, a.getY());
		click(g, b.getMaxX() + 1, b.getY());
		assertEquals(7, b.getHeight());
		click(g, b.getMinX(), b.getY());
		assertEquals(25, b.getHeight());
		assertEquals(57, a.getY());
	}

	// sbg: expand/collapse all; scroll offset kept between height - (bars + insets) and 0
	@Test public void collapseAllAndScrollLimits() throws Exception {
		Graph g = graph("START", 410, 100);
		GraphElem first = g.getGraphElems().get(0), second = g.getGraphElems().get(1);
		g.setYOffset(-1000);
		paint(g);
		assertEquals(30 + 100 - (4 * 27 + 50), first.getY());
		g.setYOffset(-10);
		paint(g);
		assertEquals(20, first.getY());
		g.setYOffset(20);
		paint(g);
		assertEquals(30, first.getY());
		g.setYOffset(-10);
		g.setSelectedAll(false);
		paint(g);
		assertEquals(30, first.getY());
		assertEquals(39, second.getY());
		g.setYOffset(-10);
		paint(g);
		assertEquals(30, first.getY());
		g.setSelectedAll(true);
		paint(g);
		assertEquals(57, second.getY());
	}

	// sbg: Set Value Range fixes the axis; an invalid range gives the data range back
	@Test public void valueRangeFixesAxis() throws Exception {
		Graph g = graph("START", 410, 400);
		HorizBarElem b = (HorizBarElem)g.getGraphElems().get(0);
		assertEquals(5, b.getMinX());
		g.setStaticXRange(new ValueRange(0, 200));
		paint(g);
		assertEquals(25, b.getMinX());
		assertEquals(165, b.getMaxX());
		g.setStaticXRange(new ValueRange(5, 1));
		paint(g);
		assertEquals(5, b.getMinX());
		assertEquals(405, b.getMaxX());
	}

	// sbg: Graphs > a file shows it, and Set Parameters redraws that file, not the last one loaded
	@Test public void graphsMenuKeepsFile() throws Exception {
		Gui gui = Gui.display(tmp.newFolder());
		try {
			new SbgAppl(new String[] {"-log", tmp.newFile().getPath()}).run();
			SbgAppl.FileDialog load = gui.window(SbgAppl.FileDialog.class);
			File a = tmp.newFile("a.blast"), b = tmp.newFile("b.blast");
			Files.writeString(a.toPath(), hit("q", "a", 10, 50));
			Files.writeString(b.toPath(), hit("q", "b", 10, 80) + hit("q", "c", 30, 80));
			for (File f : new File[] {a, b}) {
				load.setFilename(f.getPath());
				Gui.click(load.getRootPane().getDefaultButton());
			}
			Window w = gui.window(Window.class);
			Graph g = Gui.find(w.getContentPane(), Graph.class, null);
			assertEquals(2, g.getGraphElems().size());
			Gui.click(w.getJMenuBar().getMenu(2).getItem(0));
			assertEquals(1, g.getGraphElems().size());
			SbgAppl.ParamsDialog d = gui.window(SbgAppl.ParamsDialog.class);
			d.getInputComponent().g_sorttype.setSelectedItem("END");
			Gui.click(d.getRootPane().getDefaultButton());
			assertEquals(1, g.getGraphElems().size());
		} finally {
			gui.close();
		}
	}

	// sbgcmd: -input writes FILE-<query>.png per query with its bars, headless; a wrong -order is refused
	@Test public void sbgcmdWritesPngPerQuery() throws Exception {
		File in = tmp.newFile("in.txt"), q1 = new File(in + "-q1.png"), q2 = new File(in + "-q_2.png");
		Files.writeString(in.toPath(), hit("q1", "s1", 100, 300) + hit("q1", "s2", 200, 400) + hit("q|2", "s3", 50, 150));
		String home = tmp.newFolder().getPath();
		ChildJvm.run(home, "de.sybetix.appl.sbg.SbgCmdAppl", "-input", in.getPath(), "-width", "600");
		BufferedImage img = ImageIO.read(q1);
		assertEquals(600, img.getWidth());
		assertEquals(2 * 27 + 50, img.getHeight());
		assertEquals(27 + 50, ImageIO.read(q2).getHeight());
		// scale 100..400 over x 5..595: s1 (rows 30..54) ends at x 398, s2 (rows 57..81) starts at x 202
		assertEquals(Color.ORANGE.getRGB(), img.getRGB(300, 45));
		assertEquals(Color.WHITE.getRGB(), img.getRGB(520, 45));
		assertEquals(Color.LIGHT_GRAY.getRGB(), img.getRGB(520, 75));
		assertEquals(Color.WHITE.getRGB(), img.getRGB(180, 78));
		q1.delete();
		String out = ChildJvm.run(home, "de.sybetix.appl.sbg.SbgCmdAppl", "-input", in.getPath(), "-order", "LEN");
		assertTrue(out, out.contains("Parameter -order must be START, LENGTH or END!"));
		assertFalse(q1.exists());
	}
}
