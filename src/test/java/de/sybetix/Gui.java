package de.sybetix;

import static org.junit.Assert.assertTrue;

import de.sybetix.utils.Logger;
import de.sybetix.utils.MessageEvent;
import de.sybetix.utils.MessageListener;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.Assume;

/**
 * Collects the Logger's messages and drives the windows a program opens; close() disposes them and
 * undoes the rest.
 */
public class Gui implements MessageListener {

	public final List<String> messages = Collections.synchronizedList(new ArrayList<String>());
	private final List<Window> before = Arrays.asList(Window.getWindows());
	private String home = null;

	public Gui() {
		Logger.addListener(this);
	}

	/**
	 * Skips the test without a display, else points user.home at home until close().
	 */
	public static Gui display(File home) {
		Assume.assumeFalse("no display", GraphicsEnvironment.isHeadless());
		Gui gui = new Gui();
		gui.home = System.setProperty("user.home", home.getPath());
		return gui;
	}

	public void notice(MessageEvent e) {
		messages.add(e.getMessage());
	}

	public String last() {
		return messages.get(messages.size() - 1);
	}

	/**
	 * The first window of the given type made since this instance.
	 */
	public <T> T window(Class<T> type) {
		for (Window w : Window.getWindows())
			if (type.isInstance(w) && !before.contains(w)) return type.cast(w);
		return null;
	}

	public void close() {
		Logger.removeListener(this);
		for (Window w : Window.getWindows())
			if (!before.contains(w) && w.getClass().getName().startsWith("de.sybetix")) {
				if (w instanceof MessageListener) Logger.removeListener((MessageListener)w);
				w.dispose();
			}
		if (home != null) System.setProperty("user.home", home);
	}

	/**
	 * Shows a modal dialog from the event thread, as a menu item does, and waits until it is up.
	 */
	public static void show(Dialog d) throws Exception {
		later(() -> d.setVisible(true), d);
	}

	public static void later(Runnable open, Dialog d) throws Exception {
		SwingUtilities.invokeLater(open);
		waitFor(d::isShowing);
	}

	public static void click(AbstractButton b) throws Exception {
		SwingUtilities.invokeAndWait(b::doClick);
	}

	public static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) Thread.sleep(50);
		assertTrue(done.getAsBoolean());
	}

	/**
	 * The first component of the given type inside c (depth first); with text, only a button showing it.
	 */
	public static <T extends Component> T find(Container c, Class<T> type, String text) {
		for (Component k : c.getComponents()) {
			if (type.isInstance(k) && (text == null || text.equals(((AbstractButton)k).getText()))) return type.cast(k);
			T t = k instanceof Container ? find((Container)k, type, text) : null;
			if (t != null) return t;
		}
		return null;
	}
}
