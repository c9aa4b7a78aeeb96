package de.sybetix.utils;

/**
 * Sends getMessage() to Logger.info every given number of seconds until terminate() is called.
 */
public abstract class ProgressThread extends Thread {

	private long interval = 0;
	private volatile boolean terminated = false;

	public ProgressThread(int seconds) {
		interval = seconds * 1000L;
		// never keeps the program alive
		setDaemon(true);
	}

	public void run() {
		try {
			while (!terminated) {
				Thread.sleep(interval);
				if (!terminated) Logger.info(getMessage());
			}
		} catch (InterruptedException e) {}
	}

	void terminate() {
		terminated = true;
		interrupt();
	}

	public abstract String getMessage();
}
