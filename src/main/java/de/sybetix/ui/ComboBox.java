package de.sybetix.ui;

import javax.swing.JComboBox;

/**
 * Combo box of strings. The first item is selected at start.
 */
@SuppressWarnings(value="serial")
public class ComboBox extends JComboBox<String> {
	
	/**
	 * Create new instance.
	 * @param items items in the order shown
	 */
	public ComboBox(String[] items) {
		super(items);
	}
}
