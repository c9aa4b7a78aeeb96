/*
 * Draws one file's length counts as a histogram of filled bars on a coordinate panel. init clears
 * the panel and adds a single Buckets element, which sums each bucket's counts once, in its
 * constructor. paint and addRanges then work only from those stored sums, and addRanges widens the
 * axes to cover every bucket and a zero baseline.
 */
package de.sybetix.appl.distg;

import de.sybetix.ui.graph.CoordPanel;
import de.sybetix.ui.graph.GraphElem;
import de.sybetix.utils.Utils;
import de.sybetix.utils.ValueRange;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;
import java.util.ArrayList;

/**
 * Part of DistGAppl: histogram of one file, one bar per bucket
 */
class HistGraph extends CoordPanel {

	// CLASS: Buckets ----------------------------------------------------------------------------------------------
	/**
	 * Bucket sums of one file as DistGValues.save writes them
	 */
	class Buckets extends GraphElem {
		
		int start = 0;
		int size = 1;
		ArrayList <Integer> sums = new ArrayList <Integer> ();
		
		//Buckets ----------------------------------------------------------------------------------------------------
		/**
		 * Constructor
		 */
		public Buckets (DistGValues values, DistGParams params) {
			
			super (HistGraph.this, 0, String.format ("%s (bucket size %d)", Utils.getFilename (values.source.getLocation ()), params.bucketSize));
			setBackground (Color.GRAY);
			start = params.countRange.getMinVal ();
			size = params.bucketSize;
			
			// A bucket is kept only when i+size is below the range maximum, so a trailing partial
			// bucket is dropped. For range 10 to 35 and size 10, buckets start at 10 and 20 only.
			for (int i=start; i+size<params.countRange.getMaxVal (); i+=size) {
				
				int sum = 0;
				// Lengths past the end of counts add 0, so the range may reach beyond the counted
				// lengths.
				for (int j=0; j<size; j++) { sum += (values.counts.length > i+j) ? values.counts[i+j] : 0; }
				sums.add (sum);
			}
		}
		
		public void paint (Graphics g) {
			
			g.setColor (getBackground ());
			for (int k=0; k<sums.size (); k++) {
				
				int x1 = panel.getX (start + k*size), x2 = panel.getX (start + (k+1)*size), y = panel.getY (sums.get (k));
				// Each bar is one pixel narrower than its bucket, leaving a gap, but never under 1
				// px wide, and it runs from the sum down to the zero line.
				g.fillRect (x1, y, Math.max (1, x2-x1-1), panel.getY (0) - y);
			}
		}
		
		public boolean isHit (int x, int y) { return false; }
		
		protected void addRanges (ValueRange xrange, ValueRange yrange) {
			
			xrange.add (start);
			xrange.add (start + sums.size ()*size);
			yrange.add (0);
			for (int sum: sums) { yrange.add (sum); }
		}
	}
	
	//HistGraph --------------------------------------------------------------------------------------------------
	/**
	 * Constructor
	 */
	HistGraph () {
		setInsets (new Insets (30, 50, 20, 10));
	}
	
	//init -------------------------------------------------------------------------------------------------------
	/**
	 * Show histogram of one file
	 */
	void init (DistGValues values, DistGParams params) {
		
		clear ();
		add (new Buckets (values, params));
		repaint ();
	}
	
	//postpaint --------------------------------------------------------------------------------------------------
	/**
	 * Axes and the file name
	 */
	protected void postpaint (Graphics g) {
		
		super.postpaint (g);
		for (GraphElem elem: elems) { g.drawString (elem.getId (), insets.left, 20); }
	}
}
