package de.sybetix.utils;

/**
 * A message with its type: 1, 2 and 3 stand for TRACE, INFO and ERR (see Logger.toString(int)).
 * An empty INFO message clears the status.
 */
public class MessageEvent {

	private String message = null;
	private int type = 0;

	MessageEvent(String message, int type) {
		this.message = message;
		this.type = type;
	}

	public String getMessage() { return message; }
	public int getType() { return type; }
}
