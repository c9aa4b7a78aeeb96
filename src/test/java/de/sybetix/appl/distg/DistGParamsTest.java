package de.sybetix.appl.distg;

import static org.junit.Assert.*;

import de.sybetix.Gui;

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

	// job distg Set Parameters: a minimum above its maximum is refused and the dialog stays open
	@Test public void minAboveMax() throws Exception {
		gui = Gui.display(tmp.newFolder());
		new DistGAppl(new String[] {"-log", tmp.newFile().getPath()}).run();
		DistGAppl.ParamsDialog d = gui.window(DistGAppl.ParamsDialog.class);
		DistGAppl.ParamsFields f = d.getInputComponent();
		Gui.show(d);
		f.g_minLen.setValue(100);
		f.g_maxLen.setValue(10);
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
}
