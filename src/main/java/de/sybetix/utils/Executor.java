package de.sybetix.utils;

/**
 * Runs execute() in a background thread. An exception it throws is logged as error.
 */
public abstract class Executor {

	public void start() {
		new Thread() {
			public void run() {
				try {
					execute();
				} catch (Exception e) {
					Logger.error(e);
				}
			}
		}.start();
	}

	public abstract void execute() throws SybetixException;
}
