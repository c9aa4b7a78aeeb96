package de.sybetix.utils;

import java.util.LinkedHashMap;

/**
 * Key/value parameters. Values may be null; a missing key gives null as well.
 */
public abstract class Params<K,V> {

	protected LinkedHashMap<K,V> params = new LinkedHashMap<K,V>();

	public V getValue(K key) { return params.get(key); }

	public void put(K key, V value) { params.put(key, value); }

	/**
	 * true for every present key, also one with a null value
	 */
	public boolean isKey(K key) { return params.containsKey(key); }

	public abstract K[] getKeys();
}
