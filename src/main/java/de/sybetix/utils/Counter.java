package de.sybetix.utils;

/**
 * A mutable int counter, e.g. as value of a map.
 */
public class Counter {

	private int value = 0;

	public Counter(int value) { this.value = value; }

	public int getValue() { return value; }

	public void inc() { value++; }
}
