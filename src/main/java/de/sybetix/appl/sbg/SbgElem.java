/*
 * Pairs a sequence header with an integer position range, the unit that Graph draws as one bar.
 */
package de.sybetix.appl.sbg;

import de.sybetix.base.SequenceHeader;
import de.sybetix.utils.IntValueRange;

public class SbgElem
{
	private SequenceHeader	info = null;
	private IntValueRange	range = null;
	
	public SbgElem(SequenceHeader info, IntValueRange range)
	{
		this.info = info;
		this.range = range;
	}
	
	public int length()
	{
		return range.getRange()+1;
	}
	
	public boolean subpart(SbgElem elem)
	{
		// True when this element lies within elem, with both ends counted as inside.
		if (elem.getStartpos() <= getStartpos() && elem.getEndpos() >= getEndpos())
			return true;
		else
			return false;
	}
	
	public SequenceHeader getInfo()
	{
		return info;
	}
	
	public int getStartpos()
	{
		return range.getMinVal();
	}
	
	public int getEndpos()
	{
		return range.getMaxVal();
	}
	
	public IntValueRange getRange()
	{
		return range;
	}
	
	public void setInfo(SequenceHeader info)
	{
		this.info = info;
	}
}
