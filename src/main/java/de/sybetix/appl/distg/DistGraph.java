package de.sybetix.appl.distg;

import de.sybetix.ui.ColorMap;
import de.sybetix.ui.graph.CoordPanel;
import de.sybetix.ui.graph.GraphElem;
import de.sybetix.utils.IntValueRange;
import de.sybetix.utils.SybetixException;
import de.sybetix.utils.Utils;
import de.sybetix.utils.ValueRange;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;
import java.util.ArrayList;

/**
 * Part of DistGAppl: length distribution graph with one curve (count per length) per file
 */
class DistGraph extends CoordPanel {

	private ColorMap colormap = null;
	
	// CLASS: Curve ------------------------------------------------------------------------------------------------
	/**
	 * Counts of one file for the lengths inside the count range, coloured by the colormap under
	 * the file's location
	 */
	class Curve extends GraphElem {
		
		int[] counts = null;
		int from = 0;
		int to = 0;	//exclusive, as in DistGValues.save
		
		//Curve ------------------------------------------------------------------------------------------------------
		/**
		 * Constructor
		 */
		public Curve (DistGValues values, IntValueRange range) {
			super (DistGraph.this, 0, values.source.getLocation ());
			counts = values.counts;
			from = range.getMinVal ();
			to = Math.min (range.getMaxVal (), counts.length);
		}
		
		//getBackground ----------------------------------------------------------------------------------------------
		/**
		 * Return colour of file, black if it has none
		 */
		public Color getBackground () {
			Color c = colormap.get (getId ());
			return (c != null) ? c : super.getBackground ();
		}
		
		public void paint (Graphics g) {
			g.setColor (getBackground ());
			for (int i=from+1; i<to; i++) {
				g.drawLine (panel.getX (i-1), panel.getY (counts[i-1]), panel.getX (i), panel.getY (counts[i]));
			}
		}
		
		public boolean isHit (int x, int y) { return false; }
		
		protected void addRanges (ValueRange xrange, ValueRange yrange) {
			xrange.add (from);
			xrange.add (to-1);
			yrange.add (0);
			for (int i=from; i<to; i++) { yrange.add (counts[i]); }
		}
	}
	
	//DistGraph --------------------------------------------------------------------------------------------------
	/**
	 * Constructor
	 * @param colormap colours by file location
	 */
	DistGraph (ColorMap colormap) {
		this.colormap = colormap;
		setInsets (new Insets (30, 50, 20, 10));
	}
	
	//init -------------------------------------------------------------------------------------------------------
	/**
	 * Show all files; files without counts inside the count range are left out
	 */
	void init (ArrayList <DistGValues> list, DistGParams params) {
		
		clear ();
		for (DistGValues values: list) {
			if (values.isValid (params.countRange)) { add (new Curve (values, params.countRange)); }
		}
		repaint ();
	}
	
	//add --------------------------------------------------------------------------------------------------------
	/**
	 * Add curve of one more file
	 */
	void add (DistGValues values, DistGParams params) throws SybetixException {
		
		SybetixException.fire (values.isValid (params.countRange), "No data inside the count range!");
		add (new Curve (values, params.countRange));
		repaint ();
	}
	
	//postpaint --------------------------------------------------------------------------------------------------
	/**
	 * Axes and the file names in the colours of their curves
	 */
	protected void postpaint (Graphics g) {
		
		super.postpaint (g);
		int x = insets.left;
		for (GraphElem elem: elems) {
			String name = Utils.getFilename (elem.getId ());
			g.setColor (elem.getBackground ());
			g.drawString (name, x, 20);
			x += g.getFontMetrics ().stringWidth (name) + 10;
		}
	}
}
