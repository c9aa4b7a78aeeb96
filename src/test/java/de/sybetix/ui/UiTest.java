/*
 * Unit tests for Swing helpers: bounded number fields, the colour selector, FileSelector wheel
 * scrolling, ColorMap files, PartitionPanel editing and Partition's free values. A Gui instance
 * created per test collects the messages the components show, so refusals can be checked as text,
 * and @After closes it. The private helpers read a JList's items as an unordered set and select
 * items by value, so assertions do not depend on list order.
 */
package de.sybetix.ui;

import static org.junit.Assert.*;

import de.sybetix.Gui;
import de.sybetix.utils.Params;
import de.sybetix.utils.SybetixException;

import java.awt.Color;
import java.awt.Container;
import java.awt.event.MouseWheelEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.IntStream;

import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class UiTest {

	@Rule public TemporaryFolder tmp = new TemporaryFolder();
	private final Gui gui = new Gui();

	@After public void close() {
		gui.close();
	}

	/**
	 * Order is dropped, so list contents are compared without depending on sorting.
	 */
	private static Set<Object> items(JList<?> l) {
		Set<Object> s = new HashSet<Object>();
		for (int i = 0; i < l.getModel().getSize(); i++) s.add(l.getModel().getElementAt(i));
		return s;
	}

	/**
	 * Selects the items whose value is among those given; values not in the list are ignored.
	 */
	private static void select(JList<?> l, String... values) {
		List<String> v = Arrays.asList(values);
		l.setSelectedIndices(IntStream.range(0, l.getModel().getSize()).filter(i -> v.contains(l.getModel().getElementAt(i))).toArray());
	}

	private static Set<Object> set(Object... values) {
		return new HashSet<Object>(Arrays.asList(values));
	}

	// IntegerTextField/FloatTextField: both bounds inclusive, empty text counts as 0, a refusal names the bounds;
	// more digits than an int holds and a lone '.' are refused
	@Test public void fieldBounds() {
		IntegerTextField i = new IntegerTextField(100, 1, 10000);
		// Only the first two texts, the inclusive bounds, are accepted. 0 and 10001 lie outside,
		// empty text counts as 0 and so falls below 1, and 99999999999 does not fit an int.
		String[] texts = {"1", "10000", "0", "10001", "", "99999999999"};
		for (int k = 0; k < texts.length; k++) {
			i.setText(texts[k]);
			assertEquals(texts[k], k < 2, i.isOk());
		}
		// One message per refusal, four in all, each naming the same bounds.
		assertEquals(Arrays.asList("Number must be between 1 and 10000!", "Number must be between 1 and 10000!",
			"Number must be between 1 and 10000!", "Number must be between 1 and 10000!"), gui.messages);
		FloatTextField f = new FloatTextField(0.1, 0.0, Double.MAX_VALUE);
		f.setText("");
		assertTrue(f.isOk());
		f.setText("-0.01");
		assertFalse(f.isOk());
		// The expected text is built with %f, so it matches however the field formats the double
		// bounds.
		assertEquals(String.format("Number must be between %f and %f!", 0.0, Double.MAX_VALUE), gui.last());
		f.setText(".");
		assertFalse(f.isOk());
	}

	// SimpleColorSelector: reset before any colour was saved goes back to the starting black
	@Test public void colorSelectorReset() {
		SimpleColorSelector s = new SimpleColorSelector();
		s.reset();
		assertEquals(Color.BLACK, s.getSelectedColor());
	}

	// FileSelector: a bare file name lists the working folder; the wheel moves the list a line at a time,
	// also from the top of a new list
	@Test public void fileSelector() throws Exception {
		// A bare name resolves against the working folder, where the project's pom.xml is found.
		assertEquals(new File("pom.xml").getAbsolutePath(), new FileSelector("pom.xml").getFilename());
		Gui shown = Gui.display(tmp.newFolder());
		JFrame frame = new JFrame();
		try {
			File many = tmp.newFolder("many");
			// Sixty files make the list taller than the 300-pixel frame, so the wheel has room to
			// scroll.
			for (int k = 0; k < 60; k++) new File(many, "f" + k).createNewFile();
			FileSelector fs = new FileSelector(many.getPath());
			frame.add(fs);
			frame.setSize(400, 300);
			SwingUtilities.invokeAndWait(() -> frame.setVisible(true));
			JScrollPane list = Gui.find(fs, JScrollPane.class, null);
			// Waits for layout, since the wheel cannot move the view until the list is taller than
			// the frame.
			Gui.waitFor(() -> list.getViewport().getView().getHeight() > 300);
			int line = wheel(list);
			assertTrue(line > 0);
			// Reloading the same folder must reset the view, so a second wheel step from the top
			// moves exactly one line again.
			SwingUtilities.invokeAndWait(() -> fs.setDirectory(many.getPath()));
			Gui.waitFor(() -> list.getViewport().getView().getHeight() > 300);
			assertEquals(line, wheel(list));
		} finally {
			frame.dispose();
			shown.close();
		}
	}

	/**
	 * Sends one unit-scroll wheel notch at (10,10) and returns the view's new top offset, which is
	 * the height of one line.
	 */
	private static int wheel(JScrollPane list) throws Exception {
		SwingUtilities.invokeAndWait(() -> list.dispatchEvent(new MouseWheelEvent(list, MouseWheelEvent.MOUSE_WHEEL, 0, 0,
			10, 10, 0, false, MouseWheelEvent.WHEEL_UNIT_SCROLL, 1, 1)));
		return list.getViewport().getViewPosition().y;
	}

	// colours (sca/alexin/distg): a colour file keeps keys without colour; colorize gives every key its own
	// colour, decolorize takes them away; a wrong colour is refused, naming it
	@Test public void colorMapFile() throws Exception {
		File f = tmp.newFile();
		// "pig=" is a key without a colour; it must survive the load and save.
		Files.writeString(f.toPath(), "pig=\nhuman=255,0,0\n");
		ColorMap m = new ColorMap(f.getPath());
		m.put("duck", new Color(0, 128, 255));
		m.save(f.getPath());
		// Saving writes the keys in sorted order and keeps pig with an empty value.
		assertEquals(Arrays.asList("duck=0,128,255", "human=255,0,0", "pig="), Files.readAllLines(f.toPath()));
		ColorMap back = new ColorMap(f.getPath());
		assertArrayEquals(new String[] {"duck", "human", "pig"}, back.getKeys());
		assertEquals(Color.RED, back.get("human"));
		assertNull(back.get("pig"));
		back.colorize();
		Set<Color> colors = new HashSet<Color>();
		for (String key : back.getKeys()) colors.add(back.get(key));
		assertFalse(colors.contains(null));
		assertEquals(3, colors.size());
		back.decolorize();
		assertEquals(3, back.getKeys().length);
		for (String key : back.getKeys()) assertNull(back.get(key));
		// A colour with only two components is refused, and the message names it.
		Files.writeString(f.toPath(), "pig=255,0\n");
		SybetixException e = assertThrows(SybetixException.class, () -> new ColorMap(f.getPath()));
		assertTrue(e.getMessage(), e.getMessage().contains("Wrong color 255,0!"));
	}

	// PartitionPanel: Add names a partition, < links the selected free
	// values to it, > frees selected members, Del frees all its members; edits go to a copy that reset() drops
	@Test public void partitionPanel() {
		// The anonymous subclass only supplies toArray, which turns a value set into a String
		// array.
		Partition<String> part = new Partition<String>(new String[] {"a", "b", "c"}) {
			protected String[] toArray(Set<String> values) {
				return values.toArray(new String[values.size()]);
			}
		};
		PartitionPanel<String> p = new PartitionPanel<String>(part, "Partitions", "Members", "Free");
		JList<?> names = Gui.find((Container)p.getComponent(0), JList.class, null);
		JList<?> members = Gui.find((Container)p.getComponent(1), JList.class, null);
		JList<?> free = Gui.find((Container)p.getComponent(2), JList.class, null);
		// The surrounding spaces are trimmed from the new partition's name.
		Gui.find(p, JTextField.class, null).setText(" P ");
		Gui.find(p, Button.class, "Add").doClick();
		assertEquals(set("P"), items(names));
		assertEquals("P", names.getSelectedValue());
		assertEquals("P", Gui.find(p, JTextField.class, null).getText());
		select(free, "a", "c");
		Gui.find(p, Button.class, "<").doClick();
		assertEquals(set("a", "c"), items(members));
		assertEquals(set("b"), items(free));
		assertEquals("P", p.getPartition().getPartition("c"));
		select(members, "a");
		Gui.find(p, Button.class, ">").doClick();
		assertEquals(set("c"), items(members));
		assertEquals(set("a", "b"), items(free));
		assertNull(p.getPartition().getPartition("a"));
		// The caller's partition stays empty, because the panel edits a copy.
		assertEquals(0, part.getPartitions().length);
		select(names, "P");
		Gui.find(p, Button.class, "Del").doClick();
		assertEquals(set(), items(names));
		assertEquals(set("a", "b", "c"), items(free));
		// The Add with the name still in the field creates P again; reset must drop it.
		Gui.find(p, Button.class, "Add").doClick();
		p.reset();
		assertEquals(set(), items(names));
		assertEquals(set("a", "b", "c"), items(free));
		// a second reset still undoes, and the caller's partition stays untouched
		Gui.find(p, Button.class, "Add").doClick();
		p.reset();
		assertEquals(set(), items(names));
		assertEquals(0, part.getPartitions().length);
	}

	// Partition: an unassigned value (null) in a map or params is free, not a partition
	@Test public void partitionFreeValues() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("a", "P");
		map.put("b", null);
		// getKeys lists b as well, so a key whose value is null still reaches the Partition.
		Params<String, String> params = new Params<String, String>() {
			public String[] getKeys() {
				return new String[] {"a", "b"};
			}
		};
		params.put("a", "P");
		params.put("b", null);
		for (Partition<String> part : Arrays.asList(new Partition<String>(map) {
			protected String[] toArray(Set<String> values) {
				return values.toArray(new String[values.size()]);
			}
		}, new Partition<String>(params) {
			protected String[] toArray(Set<String> values) {
				return values.toArray(new String[values.size()]);
			}
		})) {
			// A null value is counted as free and never becomes a partition named null.
			assertArrayEquals(new String[] {"P"}, part.getPartitions());
			assertArrayEquals(new String[] {"b"}, part.getFreeValues());
		}
	}
}
