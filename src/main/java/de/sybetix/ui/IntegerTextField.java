package de.sybetix.ui;

import de.sybetix.utils.Logger;

import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/**
 * Accepts only characters from VALID_CHARS. '-' negates the current value instead of being
 * inserted.
 */
public class IntegerTextField extends TextField {
	
	// minimum and maximum value
	private int min = Integer.MIN_VALUE;
	private int max = Integer.MAX_VALUE;
	
	private static final String VALID_CHARS = "0123456789-";
	
	
	/**
	 * Abstraction for how to detect invalid characters
	 * while they are typed.
	 */
	private class Listener implements KeyListener {
		public void keyPressed(KeyEvent ev) {	}
		public void keyReleased(KeyEvent ev) {	}
		public void keyTyped(KeyEvent ev) {
			char c = ev.getKeyChar();
			// invalid character
			if (VALID_CHARS.indexOf(c) < 0) {
				ev.consume();
				Toolkit.getDefaultToolkit().beep();
			} else if (c == '-') {
				// The sign toggles by reparsing, so "12" becomes "-12". Empty text is left
				// unchanged.
				ev.consume();
				try {
					if (getText().length() > 0) 
						setText(Integer.toString(-Integer.parseInt(getText())));
				} catch (NumberFormatException e) {
					// more digits than an int holds
					Toolkit.getDefaultToolkit().beep();
				}
			}
		}
		
	}
	
	/**
	 * Create instance.
	 * @param value initial value
	 * @param min minimum value
	 * @param max maximum value
	 */
	public IntegerTextField(int value, int min, int max) {
		super(Integer.toString(value));
		this.min = min;
		this.max = max;
		addKeyListener(new Listener());
	}
	
	
	/**
	 * Create instance.
	 * There are no bounds on the value that can be entered.
	 * @param value initial value
	 */
	public IntegerTextField(int value) {
		// The full int range is used when no bounds are wanted.
		this(value, Integer.MIN_VALUE, Integer.MAX_VALUE);
	}
	
	
	/**
	 * Create new instance.
	 * Initial value is set to minimum value.
	 * @param min minimum value
	 * @param max maximum value
	 */
	public IntegerTextField(int min, int max) {
		this(min, min, max);
	}
	
	
	/**
	 * Return value of TextField.
	 * Parse content of this JTextField and return int
	 * value.
	 * @return integer value
	 */
	public int getValue() {
		// Empty text counts as 0.
		return getText().length() > 0 ? Integer.parseInt(getText()) : 0;
	}
	
	
	/**
	 * Set value and content of TextField to input value 
	 * @param value int value to be displayed in JTextField
	 */
	public void setValue(int value) {
		setText(Integer.toString(value));
	}
	
	
	/** 
	 * Check if value lies in bounds given at construction
	 * @return <code>true</code> if value is in bounds, 
	 * <code>false</code> else
	 */
	public boolean isOk() {
		boolean ok = false;
		try {
			int value = getValue();
			
			// Both bounds are inclusive. Empty text is checked as 0. More digits than an int
			// holds are refused.
			ok = min <= value && value <= max;
		} catch (NumberFormatException e) { }
		if (!ok) 
			Logger.info(String.format("Number must be between %d and %d!", min, max));
		
		return ok;
	}
}
