package de.sybetix.ui;

import javax.swing.JButton;

/**
 * Push button of the tools.
 */
@SuppressWarnings(value="serial")
public class Button extends JButton {
	
	/**
	 * Create new instance.
	 * @param title text shown on the button
	 */
	public Button(String title) {
		super(title);
	}
}
