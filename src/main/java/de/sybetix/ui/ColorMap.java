package de.sybetix.ui;

import de.sybetix.utils.PersistentParams;
import de.sybetix.utils.SybetixException;

import java.awt.Color;
import java.util.Arrays;
import java.util.StringTokenizer;

/**
 * Colours by key, e.g. one per host. A key may have no colour
 * (<code>null</code>) until <code>colorize</code> gives every key one.
 * A colour file holds one line <code>key=r,g,b</code> per key.
 */
public class ColorMap extends PersistentParams<String, Color> {
	
	/**
	 * Create new empty instance.
	 */
	public ColorMap() {
	}
	
	
	/**
	 * Create new instance from a colour file.
	 * @param filename colour file
	 */
	public ColorMap(String filename) throws SybetixException {
		load(filename);
	}
	
	
	/**
	 * Return the colour of a key.
	 * @param key key
	 * @return colour, <code>null</code> if the key has none
	 */
	public Color get(String key) {
		return getValue(key);
	}
	
	
	/**
	 * Hold just the given keys, without colours.
	 * @param keys keys
	 * @return this map
	 */
	public ColorMap init(String[] keys) {
		params.clear();
		for (String key : keys)
			put(key, null);
		return this;
	}
	
	
	/**
	 * Take over the keys of another map. A key keeps its colour unless the
	 * other map has one for it.
	 * @param map other map
	 */
	public void add(ColorMap map) {
		for (String key : map.getKeys())
			if (map.get(key) != null || !isKey(key))
				put(key, map.get(key));
	}
	
	
	/**
	 * Give every key its own colour, the hues spread evenly over the keys
	 * in sorted order.
	 */
	public void colorize() {
		String[] keys = getKeys();
		for (int i = 0; i < keys.length; i++)
			put(keys[i], Color.getHSBColor((float)i/keys.length, 0.8f, 0.8f));
	}
	
	
	/**
	 * Take the colours away from every key.
	 */
	public void decolorize() {
		for (String key : getKeys())
			put(key, null);
	}
	
	
	/**
	 * Return all keys, sorted.
	 */
	public String[] getKeys() {
		String[] keys = params.keySet().toArray(new String[params.size()]);
		Arrays.sort(keys);
		return keys;
	}
	
	
	public String getKeyObject(String key) {
		return key;
	}
	
	
	/**
	 * Read a colour in the form <code>r,g,b</code>, e.g. "255,128,0";
	 * an empty text gives no colour.
	 */
	public Color getValueObject(String value) throws SybetixException {
		if (value.trim().length() == 0)
			return null;
		try {
			StringTokenizer tok = new StringTokenizer(value, ",");
			int r = Integer.parseInt(tok.nextToken().trim());
			int g = Integer.parseInt(tok.nextToken().trim());
			int b = Integer.parseInt(tok.nextToken().trim());
			return new Color(r, g, b);
		} catch (Exception e) {
			throw SybetixException.convert(e).addMessage("Wrong color " + value + "!");
		}
	}
	
	
	/**
	 * Write a colour in the form <code>r,g,b</code>, no colour as empty text.
	 */
	public String toString(Color value) {
		return value == null ? "" : String.format("%d,%d,%d", value.getRed(), value.getGreen(), value.getBlue());
	}
}
