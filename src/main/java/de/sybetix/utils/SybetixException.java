/*
 * Exception that keeps a stack of messages, gains context as it propagates, and renders them as
 * one string.
 */
package de.sybetix.utils;

import java.util.Stack;

public class SybetixException extends Exception {

	private Stack<String> messages = new Stack<String>();

	public SybetixException() { super(); }
	public SybetixException(String msg) { super(); messages.add(msg); }
	/**
	 * A missing or blank message falls back to the throwable's toString.
	 */
	public SybetixException(Throwable t) { super(); messages.push(t.getMessage() == null || t.getMessage().trim().length() == 0 ? t.toString() : t.getMessage()); }

	public SybetixException addMessage(String msg) {
		// Context goes on top of the stack. new SybetixException("a").addMessage("b") yields
		// "b[a]".
		messages.push(msg);
		return this;
	}

	public static SybetixException convert(Throwable t) {
		// An existing SybetixException is passed through, so context messages accumulate on it.
		return t instanceof SybetixException ? (SybetixException)t : new SybetixException(t);
	}

	public static void fire(boolean condition) throws SybetixException {
		// Throws only when the condition is false, and here with an empty message stack.
		if (!condition) throw new SybetixException();
	}

	public static void fire(boolean condition, String msg) throws SybetixException {
		if (!condition) throw new SybetixException(msg);
	}

	public static void fire(boolean condition, Object caller, String msg) throws SybetixException {
		if (!condition) throw new SybetixException("[" + Utils.getName(caller) + "] " + msg);
	}

	public String getMessage() {
		final StringBuffer msg = new StringBuffer();
		// The top message comes first and older ones follow in brackets, down to the first pushed.
		// Pushing a, b, c renders "c[b][a]", and an empty stack yields "".
		for (int i = messages.size() - 1; i >= 0; i--)
			msg.append(i == messages.size() - 1 ? messages.get(i) : "[" + messages.get(i) + "]");
		return msg.toString();
	}

	public String toString() { return getMessage(); }
}
