package de.sybetix.utils;

/**
 * Receives the messages Logger passes on (see Logger.addListener).
 */
public interface MessageListener {

	public void notice(MessageEvent event);
}
