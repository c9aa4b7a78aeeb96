/*
 * Static logger that formats trace and error messages into the log stream and forwards messages to
 * registered MessageListeners. The stream is standard output by default, or a file opened in
 * append mode after redirect. Types 1, 2 and 3 stand for trace, info and error, as toString
 * renders them. Info messages skip the stream and go only to listeners, while trace messages reach
 * listeners only after log2info.
 */
package de.sybetix.utils;

import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * static simple logger class - not using any library
 */
public class Logger {

	private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");

	private static ArrayList<MessageListener> listeners = new ArrayList<MessageListener>();
	private static boolean trace = false;
	private static PrintWriter logstream = new PrintWriter(System.out);
	private static boolean log2info = false;

	private Logger() {}

	//
	// public static methods
	//

	/**
	 * redirect logging to file (e.g. for server application)
	 */
	public static void redirect(String logfile) throws SybetixException {
		try {
			logstream = new PrintWriter(new FileOutputStream(logfile, true));
			logstream.println(String.format("=== [%s] ===", Utils.getCurrentTime()));
		} catch (Exception e) {
			throw SybetixException.convert(e).addMessage(String.format("Cannot redirect logging to '%s'!", logfile));
		}
	}

	/**
	 * log all messages regardless of type to info consumer
	 */
	public static void log2info() {
		log2info = true;
	}

	public static void addListener(MessageListener l) {
		listeners.add(l);
	}

	public static void removeListener(MessageListener l) {
		listeners.remove(l);
	}

	public static void trace(String msg) {
		Logger.log(1, msg, null, null);
	}

	public static void error(String msg) {
		Logger.log(3, msg, null, null);
	}

	public static void error(Exception e) {
		Logger.log(3, e.getMessage(), null, null);
	}

	public static void error(String msg, Exception e){
		Logger.log(3, msg, null, e);
	}

	public static void error(String msg, Object caller, Exception e) {
		Logger.log(3, msg, caller, e);
	}

	public static void info(String msg) {
		Logger.callListeners(2, msg);
	}

	public static boolean info(boolean condition, String msg) {
		// Sends the message only when the condition fails and returns the condition, so it can
		// serve as an inline check.
		if (!condition) info(msg);
		return condition;
	}

	public static void setTrace(boolean t) {
		// Only stored for isTrace; trace() logs regardless of it.
		trace = t;
	}

	public static boolean isTrace() { return trace; }

	//
	// helper methods
	//

	private static void log(int type, String msg, Object caller, Exception e) {
		try {
			final StringBuffer buf = new StringBuffer(128);
			buf.append("[");
			buf.append(Logger.toString(type)).append(" / ");
			buf.append(DATE_FORMAT.format(new Date(System.currentTimeMillis())));
			if (caller != null) buf.append(Utils.getName(caller)).append(" / ");
			buf.append("] ");
			buf.append(msg);
			// The exception message is appended in parentheses, and its stack trace follows the
			// line in the stream.
			if (e != null) {
				buf.append(" (").append(e.getMessage()).append(")");
			}

			// write to the log stream
			logstream.println(buf.toString());
			if (e != null) e.printStackTrace(logstream);
			logstream.flush();

			// do listener stuff: log to console, GUI, etc.
			if (log2info || type != 1) {
				if (e != null) msg = String.format("%s (%s)", msg, e.getMessage());
				Logger.callListeners(type, msg);
			}
		} catch (Exception ex) {
			// Failures while logging are printed to standard error instead of reaching the caller.
			System.err.println(ex);
		}
	}

	private static void callListeners(int type, String msg) {
		for (MessageListener l : listeners)
			l.notice(new MessageEvent(msg, type));
	}

	public static String toString(int msgType) {
		switch (msgType) {
		case 1: return "TRACE";
		case 2: return "INFO";
		case 3: return "ERR";
		}
		// Any other type renders as "???".
		return "???";
	}
}
