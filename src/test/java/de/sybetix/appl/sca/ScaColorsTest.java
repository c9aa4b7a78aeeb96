/*
 * Drives the sca application's colour dialogs in a displayed GUI. A two-key colour file is passed
 * with -c, and a swatch is picked for the uncoloured key twice, first cancelled and then
 * confirmed. The map is then saved through the file dialog and compared line by line with the
 * expected file. The Gui field holds the display the test opens, so the @After hook can close it
 * even when an assertion fails.
 */
package de.sybetix.appl.sca;

import static org.junit.Assert.*;

import de.sybetix.Gui;
import de.sybetix.ui.Button;
import de.sybetix.ui.ColorMap;
import de.sybetix.ui.SimpleColorSelector;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.swing.AbstractButton;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ScaColorsTest {

	@Rule public TemporaryFolder tmp = new TemporaryFolder();
	private Gui gui = null;

	/**
	 * The null check covers a failure before Gui.display returned, when there is no display to
	 * close.
	 */
	@After public void close() {
		if (gui != null) gui.close();
	}

	// sca colours: Change Colors lists the keys of the -c file; a picked colour is dropped by Cancel and
	// given to the selected key in place by OK; Save Colors writes the map to the file named in the dialog
	@Test public void changeAndSaveColors() throws Exception {
		File colors = tmp.newFile();
		// "pig=" gives a key with no colour, so map.get("pig") starts as null and any colour found
		// later can only come from the dialog.
		Files.writeString(colors.toPath(), "human=255,0,0\npig=\n");
		gui = Gui.display(tmp.newFolder());
		new Appl(new String[] {"-log", tmp.newFile().getPath(), "-c", colors.getPath()}).run();
		Appl.HostColorDialog d = gui.window(Appl.HostColorDialog.class);
		ColorMap map = d.getInputComponent().getColorMap();
		JList<?> keys = Gui.find(d.getContentPane(), JList.class, null);
		// Child 21 of the selector serves as the swatch; the saved file at the end expects
		// pig=240,0,0 from it, so changing the index changes that expectation too.
		AbstractButton swatch = (AbstractButton)Gui.find(d.getContentPane(), SimpleColorSelector.class, null).getComponent(21);
		// The Cancel pass runs first: pig must still be null afterwards, so the OK pass can show
		// that only confirming writes the swatch background into the map.
		for (boolean ok : new boolean[] {false, true}) {
			Gui.show(d);
			assertEquals(2, keys.getModel().getSize());
			// The selection is made on the event thread and waited for, so the swatch click
			// applies to pig.
			SwingUtilities.invokeAndWait(() -> keys.setSelectedValue("pig", false));
			Gui.click(swatch);
			// Picking a swatch alone leaves the map unchanged until the dialog is confirmed.
			assertNull(map.get("pig"));
			Gui.click(ok ? d.getRootPane().getDefaultButton() : Gui.find(d.getContentPane(), Button.class, "Cancel"));
			assertFalse(d.isVisible());
			assertEquals(ok ? swatch.getBackground() : null, map.get("pig"));
		}
		Appl.ColorMapFileDialog f = gui.window(Appl.ColorMapFileDialog.class);
		f.setDirectory(tmp.getRoot().getPath());
		// The SAVE dialog is opened through Gui.later, so this thread can go on to fill in the
		// name field and press the default button.
		Gui.later(() -> f.activate(Appl.ColorMapFileDialog.SAVE), f);
		Gui.find(f.getContentPane(), JTextField.class, null).setText("out.colors");
		Gui.click(f.getRootPane().getDefaultButton());
		// The keys come back sorted, and human keeps the colour read from the -c file.
		assertEquals(Arrays.asList("human=255,0,0", "pig=240,0,0"), Files.readAllLines(new File(tmp.getRoot(), "out.colors").toPath()));
	}
}
