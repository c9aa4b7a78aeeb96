package de.sybetix.ui;

import de.sybetix.utils.Logger;
import de.sybetix.utils.Params;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Helper class to maintain an assignable container.
 * Each value can be assigned to at most one partition.
 * Values that are not assigned to a partition are kept
 * as unassigned values.
 *
 * @param <T> type of values
 */
public abstract class Partition<T extends Object> implements Cloneable {

	/**
	 * Maps each value to its partition name. null means unassigned. names also keeps partitions
	 * that have no members.
	 */
	private HashMap<T,String> map = new HashMap<T,String>();
	private HashSet<String> names = new HashSet<String>();

	/**
	 * create new instance
	 */
	public Partition() {}

	/**
	 * create new instance
	 * @param map partition data
	 */
	public Partition(HashMap<T, String> map) {
		this();
		Iterator<T> iter = map.keySet().iterator();
		while (iter.hasNext()) {
			T key = iter.next();
			String name = map.get(key);
			// shallow copy
			this.map.put(key, name);
			// null marks an unassigned value, not a partition
			if (name != null)
				names.add(name);
		}
	}
	
	
	/**
	 * create new instance
	 * @param map partition data
	 */
	public Partition(Params<T,String> map) {
		this();
		for (T key : map.getKeys()) {
			String name = map.getValue(key);
			this.map.put(key, name);
			if (name != null)
				names.add(name);
		}
	}
	
	
	/**
	 * create new instance
	 * @param values initial list of values
	 */
	public Partition(T[] values) {
		this();
		// Duplicate values collapse into one unassigned entry.
		for (T value : values) 
			map.put(value, null);
	}


	/**
	 * Copy instance.
	 * Copies this object including the initialized 
	 * partition data structures
	 * @return copy of this <code>Partition</code> instance
	 */
	public Partition<T> copy() {
		Partition<T> p = null;
		try {
			// map and names are cloned so changes to the copy do not affect this instance. The
			// values themselves are shared. Returns null after logging if cloning fails.
			p = (Partition<T>)super.clone();
			p.map = (HashMap<T,String>)map.clone();
			p.names = (HashSet<String>)names.clone();
		} catch (Exception e) {
			Logger.error(e);
		}
		return p;
	}
	

	/**
	 * Add an empty partition with unique name
	 * @param pname name of new partition
	 */
	public void add(String pname) {
		// Adding an existing name has no effect.
		names.add(pname);
	}

	
	/**
	 * Add a value to the set of unassigned values.
	 * @param value new value
	 */
	public void addValue(T value) {
		// A value that is already present keeps its assignment.
		if (!map.containsKey(value))
			map.put(value, null);
	}


	/**
	 * Add values to the set of unassigned values
	 * @param values new values
	 */
	public void addValues(T[] values) {
		for (T value : values) 
			addValue(value);
	}

	
	/**
	 * Assign a value to a partition.
	 * @param value new value to be added
	 * @param pname name of partition to which new value
	 *        will be added
	 */
	public void link(T value, String pname) {
		// Unknown partition names are ignored. A value not yet present is added and assigned
		// directly.
		if (names.contains(pname)) 
			map.put(value, pname);
	}
	

	/**
	 * Unassign a value. Value will be added to the set
	 * of unassigned values.
	 * @param value value that will be moved to set of 
	 *        unassigned values
	 */
	public void unlink(T value) {
		// A value not yet present is added as unassigned.
		map.put(value, null);
	}

	
	/**
	 * Get the partition for a given value.
	 * @param value getting partition for this value
	 * @return name of partition this value is assigned to
	 *         <code>null</code> if not assigned
	 */
	public String getPartition(T value) {
		return map.get(value);
	}

	
	/**
	 * Delete a partition. All members of the partition will be
	 * added to the unassigned list.
	 * @param pname name of partition to delete
	 */
	public void deletePartition(String pname) {
		names.remove(pname);
		Set<T> keys = map.keySet();
		for (T key : keys) {
			// Putting to an existing key does not change the map's structure, so updating while
			// iterating over keySet does not throw.
			if (pname.equals(map.get(key)))
				map.put(key, null);
		}
	}

	/**
	 * get list of partitions
	 * @return list of partitions
	 */
	public String[] getPartitions() {
		// Names are returned in alphabetical order.
		String[] a = names.toArray(new String[names.size()]);
		Arrays.sort(a);
		return a;
	}
	
	
	/**
	 * Rename a partition
	 * @param from old name
	 * @param to new name
	 */
	public void renamePartition(String from, String to) {
		// Renaming to a name already in use merges both partitions' members under that name.
		names.remove(from);
		names.add(to);
		
		Set<T> keys = map.keySet();
		for (T key : keys) {
			if (from.equals(map.get(key)))
				map.put(key, to);
		}
	}
	

	/** 
	 * Get all the values 
	 * @return array of all values (assigned and unassigned)
	 */
	public T[] getValues() {
		return toArray(map.keySet());
		
	}

	
	/** 
	 * Get the unassigned values
	 * @return array containing the unassigned values
	 */
	public T[] getFreeValues() {
		HashSet<T> values = new HashSet<T>();
		for (T key : getValues()) 
			if (map.get(key) == null)
				values.add(key);
		
		return toArray(values);
	}

	
	/**
	 * Get values of a partition.
	 * @param name name of partition to be returned
	 */
	public T[] getValues(String name) {
		HashSet<T> values = new HashSet<T>();
		for (T key : getValues()) 
			if (name.equals(map.get(key)))
				values.add(key);
		
		return toArray(values);
	}

	
	/**
	 * Return to the initial state. Delete all values and partitions
	 */
	public void init() { 
		map.clear(); 
		names.clear();
	}
	
	
	/**
	 * Return a string representation of the partition object.
	 * One line for each partition.
	 */
	public String toString() {
		StringBuffer buf = new StringBuffer();
		for (String pname : getPartitions()) {
			buf.append(pname+"=");
			// Values appear in hash set order. Empty partitions print as "name=", and unassigned
			// values are not printed.
			Object[] values = getValues(pname);
			for (int i=0; i<values.length; i++) {
				if (i>0) buf.append(",");
				buf.append(values[i]);
			}
			buf.append("\n");
		}
		return buf.toString();
	}
	
	
	/**
	 * Convert set to array.
	 * @param values values to be converted
	 * @return array
	 */
	protected abstract T[] toArray(final Set<T> values);
}
