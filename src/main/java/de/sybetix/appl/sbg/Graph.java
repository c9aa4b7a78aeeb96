/*
 * Draws a panel of horizontal bars, one per element, each spanning its start to end position and
 * labelled from chosen info columns. init compares its inputs with the remembered Params to decide
 * between reloading data through Sorter.load and only re-sorting, then rebuilds all bars in the
 * chosen order. Clicking a bar toggles it between a thin bar and a tall labelled one, and
 * setSelectedAll sets every bar at once. postpaint adds a header with the source file name and
 * order, an optional centered title and the current time.
 */
package de.sybetix.appl.sbg;

import de.sybetix.appl.Environment;
import de.sybetix.ui.graph.GraphElem;
import de.sybetix.ui.graph.HorizBarElem;
import de.sybetix.ui.graph.HorizBarPanel;
import de.sybetix.utils.Logger;
import de.sybetix.utils.Print;
import de.sybetix.utils.Source;
import de.sybetix.utils.Utils;
import de.sybetix.utils.ValueRange;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

public class Graph extends HorizBarPanel
{
	///////////////////////////
	// local members
	///////////////////////////
	private Params params = new Params();
	/**
	 * Created by init on reload and reused for later re-sorts; it stays null until the first init,
	 * which postpaint checks before drawing the header.
	 */
	private Sorter sorter = null;
	/**
	 * Held as null rather than empty when no title is set, so postpaint can skip it.
	 */
	private String title = null;

	///////////////////////////
	// static members
	///////////////////////////
	private static Color TEXT_COLOR = new Color(0x33, 0x33, 0x33);

	///////////////////////////
	// local classes
	///////////////////////////
	private class Line extends HorizBarElem
	{
		//////////////////////
		// local members
		//////////////////////
		boolean selected = false;

		/**
		 * Collapsed and expanded bar heights in pixels; the expanded height leaves room for two
		 * text rows drawn over the bar, the id and the start and end values.
		 */
		private static final int HEIGHT = 7;
		private static final int SELECTED_HEIGHT = 25;

		//////////////////////
		// local methods
		//////////////////////
		public Line(HorizBarPanel panel, ValueRange xrange, String id)
		{
			super(panel, xrange, HEIGHT, id);
			// New lines start expanded, so every bar shows its labels until it is collapsed.
			setSelected(true);
		}
		
		/**
		 * Fills the bar across its x extent at its current height; only expanded lines also draw
		 * text, and the caller's color and font are restored before returning.
		 */
		public void paint(Graphics g)
		{
			Color c = g.getColor();
			
			g.setColor(getBackground());
			g.fillRect(getMinX(), getY(), getMaxX()-getMinX(), getHeight());
			
			if (selected)
			{
				g.setColor(TEXT_COLOR);
				Font font = g.getFont();
				g.setFont(Environment.SMALL_FONT);
				
				// Values sit 3 pixels above the bar's bottom and the id 12 pixels higher; e.g.
				// with y 100 and height 25 the values are drawn at 122 and the id at 110.
				int y = getY()+getHeight()-3;
				g.drawString(getId(), insets.left, y - 12);
				
				String sval = Integer.toString((int) getMinXVal());
				int x = getMinX();
				// A bar starting left of the panel (negative x) has its start value pinned to the
				// left inset instead.
				g.drawString(sval, x>=0?x:insets.left, y);
				
				sval = Integer.toString((int) getMaxXVal());
				int w = g.getFontMetrics().stringWidth(sval);
				x = getMaxX()-w;
				// The end value is right-aligned to the bar's end and pulled back to the right
				// inset when it would run past the panel width.
				g.drawString(sval, x+w<=Graph.this.getWidth()?x:Graph.this.getWidth()-w-insets.right, y);
				
				g.setFont(font);
			}
			
			g.setColor(c);
		}

		public boolean isSelected()
		{
			return selected;
		}

		public void setSelected(boolean selected)
		{
			this.selected = selected;
			// The height follows the state, so drawing and hit testing use the expanded or
			// collapsed size.
			setHeight(selected ? SELECTED_HEIGHT : HEIGHT);
		}

		@Override
		public boolean isHit(int x, int y)
		{
			// The hit test is inclusive on all four edges of the drawn rectangle.
			if (getMinX() <= x && x <= getMaxX() && getY()<=y && y<=getY()+getHeight())
				return true;
			else
				return false;
		}
	}
	
	private class LineMouseListener implements MouseListener
	{

		public LineMouseListener()
		{
			
		}

		@Override
		public void mouseReleased(MouseEvent e)
		{
		}

		@Override
		public void mousePressed(MouseEvent e)
		{
		}

		@Override
		public void mouseExited(MouseEvent e)
		{
		}

		@Override
		public void mouseEntered(MouseEvent e)
		{
		}

		@Override
		public void mouseClicked(MouseEvent e)
		{
			// init only ever adds Line elements, so the cast holds; a click outside every bar
			// finds nothing and is ignored.
			Line elem = (Line) find(e.getX(), e.getY());
			
			if(elem != null)
			{
				elem.setSelected(!elem.isSelected());
				// The whole panel is repainted because the toggled bar changes height and labels.
				Graph.this.repaint();
			}
		}
	}
	
	/**
	 * Remembers the inputs of the last init, so the next call can tell a reload from a mere
	 * re-sort.
	 */
	class Params
	{
		Source	source = null;
		int[]	infocols = null;
		String	order= null;
		String	query = null;
		int		qlencol = -1;

		public String getInfo()
		{
			return String.format("%s / %s", Utils.getFilename(source.getLocation()), order);
		}
		
		/**
		 * A change of source, column array, query or query-length column forces a reload; infocols
		 * is compared by reference, so a new array with the same values still counts as a change.
		 */
		public boolean isReload(Source source, int[] infocols, String query, int qlencol)
		{
			if (!(source.equals(this.source)) || this.infocols != infocols || !(this.query.equals(query)) || this.qlencol != qlencol)
				return true;
			else
				return false;
		}
		
		/**
		 * A null order never triggers a re-sort, and neither does the same order as last time.
		 */
		public boolean isResort(String order)
		{
			if (order != null && !order.equals(this.order))
				return true;
			else
				return false;
		}
	}
		
	///////////////////////////
	// local methods
	///////////////////////////
	public Graph()
	{
		// The 30 pixel top inset holds the header that postpaint draws at y 20 with its rule at y
		// 23.
		setInsets(new Insets(30, 5, 20, 5));
		addMouseListener(new LineMouseListener());
	}
	
	public void init(Source source, String order, int[] infocols, String query, int qlencol)
	{
		SbgElem[]	elems = null;
		boolean	changed = false;

		// A reload resets every remembered input and marks the graph changed, so it is re-sorted
		// even when the order stays the same.
		if (params.isReload(source, infocols, query, qlencol))
		{
			sorter = Sorter.load(source, query, qlencol);
			params.source = source;
			params.infocols = infocols;
			params.query = query;
			params.qlencol = qlencol;
			changed = true;
		}
		
		if (changed || params.isResort(order))
		{
			// An order other than START, LENGTH or END leaves this empty, so the graph is cleared
			// and no bars are drawn.
			elems = new SbgElem[0];

			if ("START".equals(order))
				elems = sorter.sortStartpos();
			else if ("LENGTH".equals(order))
				elems = sorter.sortLength();
			else if ("END".equals(order))
				elems = sorter.sortEndpos();

			params.order = order;

			// Old bars are dropped first, then new ones are added in sort order.
			clear();
			for (int i = 0; i < elems.length; i++)
			{
				SbgElem		elem = elems[i];
				StringBuffer	id = new StringBuffer(128);
				
				if (infocols != null && infocols.length > 0)
				{ 
					// The id joins the chosen fields with single spaces; e.g. columns {0, 2} over
					// fields A, B, C give "A C".
					String[] fields = Utils.toArray(elem.getInfo().toString());
					
					for(int k=0;k<infocols.length;k++)
					{
						// infocols are zero-based indexes into the fields of the info text. A
						// column that the line does not have adds nothing.
						if (infocols[k] < 0 || infocols[k] >= fields.length)
							continue;
						if (id.length() > 0)
							id.append(" ");
						id.append(fields[infocols[k]]);
					}
				}
				else
					id.append(elem.getInfo().toString().replace("\t", " "));
				
				Line lelem = new Line(this, new ValueRange(elem.getStartpos(), elem.getEndpos()), id.toString());
				// Even rows are orange and odd rows light gray, which keeps neighbouring bars
				// apart.
				lelem.setBackground(i % 2 == 0 ? Color.ORANGE : Color.LIGHT_GRAY);
				add(lelem);
			}
			setBackground(Color.WHITE);
			repaint();
		}
	}

	public void print()
	{
		try
		{
			Print.toPrinter(this);
		}
		catch(Exception e)
		{
			Logger.error("Cannot print graph!", e);
		}
	}

	public void export(String filename)
	{
		try
		{
			super.export(filename);
		}
		catch(Exception e)
		{
			Logger.error("Cannot export graph!", e);
		}
	}

	/**
	 * Expands or collapses every bar and returns the view to the top, since all bar heights
	 * change.
	 */
	public void setSelectedAll(boolean status)
	{
		for(GraphElem elem: elems)
			((Line)elem).setSelected(status);
		setYOffset(0);
		repaint();
	}

	public String getTitle()
	{
		return title;
	}

	public void setTitle(String title)
	{
		// An empty title is stored as null, so postpaint leaves the title out.
		this.title = (title != null && title.length()>0) ? title : null;
		repaint();
	}

	public void recalcQLenRange()
	{
		// Fixes the x axis to 1 through the query length, e.g. 1 to 350; a length of 0 or less
		// leaves the current range.
		if (sorter.getQLen() > 0)
			setStaticXRange(new ValueRange(1.0, sorter.getQLen()));
	}
	
	protected void postpaint(Graphics g)
	{
		super.postpaint(g);

		// The header is drawn only once data has been loaded.
		if (sorter != null)
		{
			g.setColor(Color.BLACK);
			g.drawString(params.getInfo(), insets.left, 20);
			
			if (title != null)
				g.drawString(title, insets.left + (getWidth()-g.getFontMetrics().stringWidth(title))/2, 20);
			String time = Utils.getCurrentTime();
			// The current time is right-aligned 5 pixels from the panel edge.
			g.drawString(time, getWidth()-g.getFontMetrics().stringWidth(time)-5, 20);

			g.setColor(Color.LIGHT_GRAY);
			g.drawLine(5, 23, getWidth()-5, 23);
		}
	}
}
