package de.sybetix.ui;

import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JScrollPane;

/**
 * Dialog showing a help page in HTML.
 */
@SuppressWarnings(value="serial")
public class HelpDialog extends JDialog {
	
	// graphical components
	private JEditorPane g_page = null;
	
	
	/**
	 * Create new instance.
	 * @param title title of the dialog
	 */
	public HelpDialog(String title) {
		super((Frame)null, title, false);
		g_page = new JEditorPane("text/html", "");
		g_page.setEditable(false);
		add(new JScrollPane(g_page));
		setSize(600, 500);
		setLocationRelativeTo(null);
	}
	
	
	/**
	 * Show the page and open the dialog.
	 * @param html help page
	 */
	public void setContent(String html) {
		g_page.setText(html);
		g_page.setCaretPosition(0);
		setVisible(true);
	}
}
