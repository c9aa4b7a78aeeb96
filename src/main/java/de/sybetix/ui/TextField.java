package de.sybetix.ui;

import javax.swing.JTextField;

/**
 * Text field that is an <code>InputComponent</code>: any text is accepted,
 * reset() brings back the text given at construction or at the last call of
 * saveState().
 */
@SuppressWarnings(value="serial")
public class TextField extends JTextField implements InputComponent {
	
	// instance variables
	private String savedText = null;
	
	
	/**
	 * Create new, empty instance.
	 */
	public TextField() {
		this("");
	}
	
	
	/**
	 * Create new instance.
	 * @param text initial text
	 */
	public TextField(String text) {
		super(text);
		savedText = text;
	}
	
	
	/**
	 * Always <code>true</code>.
	 */
	public boolean isOk() {
		return true;
	}
	
	
	@Override
	public void reset() {
		setText(savedText);
	}
	
	
	@Override
	public void saveState() {
		savedText = getText();
	}
}
