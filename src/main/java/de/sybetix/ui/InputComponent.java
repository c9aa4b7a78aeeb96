package de.sybetix.ui;

/**
 * Input of an <code>InputDialog</code>. The dialog checks it on OK, saves
 * its state after a successful OK and resets it on Cancel.
 */
public interface InputComponent {
	
	/**
	 * Check the input. Implementations tell the user why it was refused
	 * through <code>Logger.info</code>.
	 * @return <code>true</code> if the input can be taken
	 */
	public boolean isOk();
	
	/**
	 * Go back to the state of the last call of <code>saveState</code>.
	 */
	public void reset();
	
	/**
	 * Remember the current state for <code>reset</code>.
	 */
	public void saveState();
}
