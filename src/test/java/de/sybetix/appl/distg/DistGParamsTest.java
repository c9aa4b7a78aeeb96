/*
 * Drives DistGAppl in a real window, with its log sent to a temporary file. It checks the
 * parameter dialog's checks, saving the data of several loaded files, and two loads of one file
 * running at once. Messages are read through the Gui listener, whose last() is the newest Logger
 * message.
 */
package de.sybetix.appl.distg;

import static org.junit.Assert.*;

import de.sybetix.Gui;
import de.sybetix.ui.Window;
import de.sybetix.utils.Source;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DistGParamsTest {

	@Rule public TemporaryFolder tmp = new TemporaryFolder();
	private Gui gui = null;

	@After public void close() {
		if (gui != null) gui.close();
	}

	// distg Set Parameters: more digits than an int holds, or a minimum above its maximum, are refused and
	// the dialog stays open
	@Test public void minAboveMax() throws Exception {
		gui = Gui.display(tmp.newFolder());
		new DistGAppl(new String[] {"-log", tmp.newFile().getPath()}).run();
		DistGAppl.ParamsDialog d = gui.window(DistGAppl.ParamsDialog.class);
		DistGAppl.ParamsFields f = d.getInputComponent();
		Gui.show(d);
		// Eleven digits exceed Integer.MAX_VALUE, so the refusal names the full int range.
		f.g_minLen.setText("99999999999");
		Gui.click(d.getRootPane().getDefaultButton());
		assertEquals(String.format("Number must be between %d and %d!", Integer.MIN_VALUE, Integer.MAX_VALUE), gui.last());
		assertTrue(d.isVisible());
		f.g_minLen.setValue(100);
		f.g_maxLen.setValue(10);
		// Each refused press must leave the dialog visible; only the last one, with both pairs in
		// order, closes it.
		Gui.click(d.getRootPane().getDefaultButton());
		assertEquals("Seq length min/max problem!", gui.last());
		assertTrue(d.isVisible());
		f.g_maxLen.setValue(1000);
		f.g_minCount.setValue(50);
		f.g_maxCount.setValue(5);
		Gui.click(d.getRootPane().getDefaultButton());
		assertEquals("Counter min/max problem!", gui.last());
		f.g_maxCount.setValue(500);
		Gui.click(d.getRootPane().getDefaultButton());
		assertFalse(d.isVisible());
	}

	// distg Save All Data: the buckets reach up to the longest length of all loaded files
	@Test public void saveAllData() throws Exception {
		gui = Gui.display(tmp.newFolder());
		DistGAppl appl = new DistGAppl(new String[] {"-log", tmp.newFile().getPath()});
		appl.run();
		// The first file has lengths 3 and 20, the second has 8. execute() is called directly
		// here, and the saved file puts length i on line i, so 21 lines cover 0 to 20.
		for (String fasta : new String[] {">a\nACG\n>b\nACGTACGTACGTACGTACGT\n", ">c\nACGTACGT\n"}) {
			File f = tmp.newFile();
			Files.writeString(f.toPath(), fasta);
			appl.new LoadFileExecutor(new Source(f.getPath()), null).execute();
		}
		File all = tmp.newFile();
		appl.new SaveDataExecutor(all.getPath(), true).execute();
		List<String> lines = Files.readAllLines(all.toPath());
		assertEquals(Arrays.asList("3 1", "8 1", "20 1"), Arrays.asList(lines.get(3), lines.get(8), lines.get(20)));
		assertEquals(21, lines.size());
	}

	// distg Load File: the same file loaded twice at once is taken once, the second load is refused
	@Test public void loadTwiceAtOnce() throws Exception {
		gui = Gui.display(tmp.newFolder());
		DistGAppl appl = new DistGAppl(new String[] {"-log", tmp.newFile().getPath()});
		appl.run();
		File f = tmp.newFile();
		// The 50000 records keep the first load busy, so the second one starts while the first is
		// still running.
		Files.writeString(f.toPath(), ">s\nACGTACGTAC\n".repeat(50000));
		for (int k = 0; k < 2; k++) appl.new LoadFileExecutor(new Source(f.getPath()), null).start();
		// Gui.waitFor polls up to 200 times, every 50 ms, before failing.
		Gui.waitFor(() -> gui.messages.contains("Cannot load a file twice!"));
		// Only one load was taken, so the fourth menu holds a single item.
		assertEquals(1, gui.window(Window.class).getJMenuBar().getMenu(3).getItemCount());
	}
}
