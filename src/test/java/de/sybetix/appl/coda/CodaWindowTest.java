package de.sybetix.appl.coda;

import static org.junit.Assert.*;

import de.sybetix.Gui;
import de.sybetix.appl.Appl;
import de.sybetix.ui.Button;
import de.sybetix.ui.Window;
import de.sybetix.utils.Logger;
import de.sybetix.utils.Source;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CodaWindowTest {

	@Rule public TemporaryFolder tmp = new TemporaryFolder();
	private Gui gui = null;

	private static final String FASTA = ">gb|S1|flu/human/1999\nATGTTTTTT\nTTTTTC\n>gb|S2|flu/mouse/2000\nATGTTTTTCTTCTTC\n";

	@After public void close() {
		if (gui != null) gui.close();
	}

	private File fasta() throws Exception {
		File f = tmp.newFile();
		Files.writeString(f.toPath(), FASTA);
		return f;
	}

	private Window start(String... args) throws Exception {
		String[] all = Arrays.copyOf(new String[] {"-log", tmp.newFile().getPath()}, 2 + args.length);
		System.arraycopy(args, 0, all, 2, args.length);
		new CodaAppl(all).run();
		return gui.window(Window.class);
	}

	private static Component part(Window w, String where) {
		return ((BorderLayout)w.getContentPane().getLayout()).getLayoutComponent(where);
	}

	// Window: opens at the size kept in the configuration, shows Logger messages in its status line
	// (errors red), and prepareParams keeps the size under getCompId()+".size" for the next start
	@Test public void window() throws Exception {
		File home = tmp.newFolder();
		gui = Gui.display(home);
		Files.writeString(Files.createDirectories(home.toPath().resolve(".sybetix")).resolve("coda.ini"), "window.size=640x480\n");
		Window w = start();
		assertEquals(new Dimension(640, 480), w.getSize());
		JLabel status = (JLabel)part(w, BorderLayout.SOUTH);
		Logger.info("Generate...");
		assertEquals(" Generate...", status.getText());
		assertEquals(Color.BLACK, status.getForeground());
		Logger.error("Cannot load!");
		assertEquals(" Cannot load!", status.getText());
		assertEquals(Color.RED, status.getForeground());
		w.setSize(500, 400);
		w.prepareParams();
		assertEquals("500x400", Appl.cnfparams.getValue("window.size"));
	}

	// coda Set Parameters: a window count of 0 is refused with a message and the dialog stays open; valid
	// values are taken and the view is made anew with them; Cancel brings back the values last taken
	@Test public void setParameters() throws Exception {
		gui = Gui.display(tmp.newFolder());
		Container data = (Container)part(start("-f", fasta().getPath()), BorderLayout.CENTER);
		Gui.waitFor(() -> Arrays.stream(data.getComponents()).anyMatch(c -> c instanceof SimpleView));
		CodaAppl.ParamsDialog d = gui.window(CodaAppl.ParamsDialog.class);
		CodaAppl.ParamsDialogFields f = d.getInputComponent();
		Gui.show(d);
		f.g_wcount.setText("0");
		Gui.click(d.getRootPane().getDefaultButton());
		assertEquals("Number must be between 1 and 10000!", gui.last());
		assertTrue(d.isVisible());
		f.g_wcount.setText("5");
		f.g_method.setSelectedItem("RSCU");
		Gui.click(d.getRootPane().getDefaultButton());
		assertFalse(d.isVisible());
		Gui.waitFor(() -> Arrays.stream(data.getComponents()).anyMatch(c -> c instanceof RscuValuesView));
		Gui.show(d);
		f.g_wcount.setText("7");
		Gui.click(Gui.find(d.getContentPane(), Button.class, "Cancel"));
		assertFalse(d.isVisible());
		assertEquals(5, d.getWCount());
	}

	// coda -f: a bare file name is taken from the working folder, and the start goes on to make the dialogs
	@Test public void bareFileName() throws Exception {
		gui = Gui.display(tmp.newFolder());
		start("-f", "pom.xml");
		assertEquals(new File("pom.xml").getAbsolutePath(), gui.window(CodaAppl.FileDialog.class).getFilename());
		assertNotNull(gui.window(CodaAppl.SaveValuesDialog.class));
	}

	// coda RSCU: one sheet row per id, one column per codon named with its acid, values in percent;
	// TextSheet: columns as wide as their widest text plus padding, value rows in alternating colours
	@Test public void rscuSheet() throws Exception {
		RscuValuesView view = new RscuValuesView(Coda.analyzeRscu(Loader.load(new Source(fasta().getPath()))));
		JTable table = (JTable)view.getViewport().getView();
		JList<?> rows = (JList<?>)view.getRowHeader().getView();
		assertEquals(2, rows.getModel().getSize());
		assertEquals("S2", rows.getModel().getElementAt(1));
		assertEquals(64, table.getColumnCount());
		int ttt = table.getColumnModel().getColumnIndex("TTT[Phe]");
		assertEquals(String.format("%.2f", 150.0), table.getValueAt(0, ttt));
		assertEquals(String.format("%.2f", 50.0), table.getValueAt(1, ttt));
		assertEquals(table.getFontMetrics(table.getTableHeader().getFont()).stringWidth("TTT[Phe]") + 8,
			table.getColumnModel().getColumn(ttt).getWidth());
		view.setSize(400, 200);
		view.doLayout();
		view.getViewport().doLayout();
		BufferedImage img = new BufferedImage(400, 200, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		view.paint(g);
		g.dispose();
		for (int row = 0; row < 2; row++) {
			Rectangle r = table.getCellRect(row, 0, true);
			int x = view.getViewport().getX() + r.x + r.width - 2, y = view.getViewport().getY() + r.y + r.height / 2;
			assertEquals(new Color(240, 240, row == 0 ? 208 : 192).getRGB(), img.getRGB(x, y));
		}
	}
}
