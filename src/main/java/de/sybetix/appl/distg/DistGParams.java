/*
 * Holds the length range, count range, bucket size and bucket cell that DistGAppl passes to
 * loading, saving and drawing, with defaults used when no values are given.
 */
package de.sybetix.appl.distg;

import de.sybetix.utils.IntValueRange;

/**
 * Part of DistGAppl: contains parameters
 */
public class DistGParams {

	//parameters 
	protected IntValueRange countRange = new IntValueRange (0, 500);
	/**
	 * Default range of sequence lengths that are counted.
	 */
	protected IntValueRange lenRange = new IntValueRange (0, 1000000);
	protected int bucketSize = 1;
	/**
	 * Lengths at or above bucketCell are counted at bucketCell by DistGValues.load.
	 */
	protected int bucketCell = 1000;
	
	//DistGParams ----------------------------------------------------------------------------------------------------
	/**
	 * Default constructor
	 */
	public DistGParams () {}
	
	//DistGParams ----------------------------------------------------------------------------------------------------
	/**
	 * Constructor
	 */
	public DistGParams (IntValueRange lenRange, IntValueRange countRange, int bucketSize, int bucketCell) {
		
		this.lenRange = lenRange;
		this.countRange = countRange;
		this.bucketSize = bucketSize;
		this.bucketCell = bucketCell;
	}
}
