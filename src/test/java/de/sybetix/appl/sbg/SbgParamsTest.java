package de.sybetix.appl.sbg;

import static org.junit.Assert.*;

import de.sybetix.Gui;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SbgParamsTest {

	@Rule public TemporaryFolder tmp = new TemporaryFolder();
	private Gui gui = null;

	@After public void close() {
		if (gui != null) gui.close();
	}

	// sbg Set Parameters: info columns other than digits and commas are refused and the dialog stays open;
	// "1, 3" is taken as the zero-based columns 0 and 2
	@Test public void infoColumns() throws Exception {
		gui = Gui.display(tmp.newFolder());
		new SbgAppl(new String[] {"-log", tmp.newFile().getPath()}).run();
		SbgAppl.ParamsDialog d = gui.window(SbgAppl.ParamsDialog.class);
		Gui.show(d);
		d.getInputComponent().g_infoCols.setText("a");
		Gui.click(d.getRootPane().getDefaultButton());
		assertEquals("Invalid columns! Please use only digits and commas!", gui.last());
		assertTrue(d.isVisible());
		d.getInputComponent().g_infoCols.setText("1, 3");
		Gui.click(d.getRootPane().getDefaultButton());
		assertFalse(d.isVisible());
		assertArrayEquals(new int[] {0, 2}, d.getInfoCols());
	}
}
