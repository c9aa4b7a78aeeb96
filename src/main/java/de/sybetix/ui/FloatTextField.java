package de.sybetix.ui;

import de.sybetix.utils.Logger;

import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/**
 * Accepts only characters from VALID_CHARS. At most one '.' is allowed, and '-' negates the
 * current value instead of being inserted.
 */
public class FloatTextField extends TextField {
	
	// minimum and maximum value
	private double min = Double.MIN_VALUE;
	private double max = Double.MAX_VALUE;
	
	private static final String VALID_CHARS = "0123456789-.";
	
	
	
	/*
	 * Abstraction for how to detect invalid characters
	 * when they are typed...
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
			} else if (c == '.' && getText().indexOf('.') >= 0) {
				ev.consume();
				Toolkit.getDefaultToolkit().beep();
			} else if (c == '-') {
				ev.consume();
				try {
					if (getText().length() > 0) {
						setText(Double.toString(-Double.parseDouble(getText())));
					}
				} catch (NumberFormatException e) {
					// a lone '.' is no number yet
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
	public FloatTextField(double value, double min, double max) {
		super(Double.toString(value));
		this.min = min;
		this.max = max;
		addKeyListener(new Listener());
	}
	
	
	/**
	 * Create instance.
	 * There are no bounds on the value that can be entered.
	 * @param value initial value
	 */
	public FloatTextField(double value) {
		// -Double.MAX_VALUE is the lowest finite double. Used as the lower bound when no bounds
		// are wanted.
		this(value, -Double.MAX_VALUE, Double.MAX_VALUE);
	}
	
	
	/**
	 * Create new instance.
	 * Initial value is set to minimum value.
	 * @param min minimum value
	 * @param max maximum value
	 */
	public FloatTextField(double min, double max) {
		this(min, min, max);
	}
	
	
	/**
	 * Return value of TextField.
	 * Parse content of this JTextField and return double
	 * value.
	 * @return double value
	 */
	public double getValue() {
		// Empty text counts as 0.
		return getText().length() > 0 ? Double.parseDouble(getText()) : 0;
	}
	
	
	/**
	 * Set value and content of TextField to input value 
	 * @param value double value to be displayed in JTextField
	 */
	public void setValue(double value) {
		setText(Double.toString(value));
	}
	
	
	/** 
	 * Check if value lies in bounds given at construction
	 * @return <code>true</code> if value is in bounds, 
	 * <code>false</code> else
	 */
	public boolean isOk() {
		boolean ok = false;
		try {
			double value = getValue();
			
			// Both bounds are inclusive. Empty text is checked as 0. Text that is no number,
			// such as a lone '.', is refused.
			ok = min <= value && value <= max;
		} catch (NumberFormatException e) { }
		if (!ok) 
			Logger.info(String.format("Number must be between %f and %f!", min, max));
		
		return ok;
	}
}
