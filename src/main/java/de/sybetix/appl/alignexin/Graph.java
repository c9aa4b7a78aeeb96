/*
 * Draws an exon and alignment diagram. Either init variant rebuilds the panel from sequences and
 * their exon ranges: each sequence with exons gets an ExonsLine bar, and each consecutive pair of
 * bars is joined by an AlignsLine whose polygons link residues that sit in the same alignment
 * column. All bars share fullRange as their horizontal value scale and map positions to pixels
 * through the panel. Elements are added alternately, exon line then align line, and setExonHeight
 * and setAlignHeight depend on that order.
 */
package de.sybetix.appl.alignexin;

import de.sybetix.ui.ColorMap;
import de.sybetix.ui.graph.GraphElem;
import de.sybetix.ui.graph.HorizBarElem;
import de.sybetix.ui.graph.HorizBarPanel;
import de.sybetix.utils.SybetixException;
import de.sybetix.utils.Logger;
import de.sybetix.utils.Source;
import de.sybetix.utils.Utils;
import de.sybetix.utils.ValueRange;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Shape;
import java.util.ArrayList;

public class Graph extends HorizBarPanel {
	/**
	 * Pixel space left between consecutive exons of one line; getX shrinks every exon except the
	 * last by this amount.
	 */
	private static int GAP = 30;
	
	private abstract class BarElem extends HorizBarElem {
		public BarElem(HorizBarPanel panel, int height, String id) {
			// Every bar takes the outer fullRange, so all lines share one horizontal scale.
			super(panel, fullRange, height, id);
		}
	}
	
	private class ExonsLine extends BarElem {
		protected Sequence seq = null;
		protected Exons.ExonRanges ranges = null;
		
		/**
		 * Start of each exon in concatenated exon length, filled by calcOffsets.
		 */
		private int[] offsets = null;
		
		public ExonsLine(Sequence seq, Exons.ExonRanges ranges, int height) {
			super(Graph.this, height, seq.getId());
			
			this.seq = seq;
			this.ranges = ranges;
			
			calcOffsets();
		}
		
		/**
		 * Returns the pixel x of position rpos inside exon index, with rpos counted from that
		 * exon's start.
		 */
		public int getX(int rpos, int index) {
			double m = 1;
			// every exon except the last is shrunk so a gap remains before the next one
			if (offsets.length > index + 1) {
				// w is panel.getX of the exon's length, and m scales rpos so the exon ends GAP
				// short of that; for example, w = 130 gives m = 100/130.
				double w = panel.getX(offsets[index+1] - offsets[index]);
				m = (w - GAP) / w;
			}
			return panel.getX(offsets[index] + rpos * m);
		}
		
		@Override
		public boolean isHit(int x, int y) {
			return false;
		}

		@Override
		public void paint(Graphics g) {
			Color c = g.getColor();
			int y = getY() + getHeight() / 2;
			g.setColor(Color.BLACK);
			// With one exon, last is 0 and no connecting line is drawn; otherwise a black line at
			// mid-height runs from the end of the first exon to the start of the last.
			int last = ranges.size() - 1;
			if (last > 0)
				g.drawLine(getX(ranges.get(0).getRange(), 0), y, getX(0, last), y);
			Color exonColor = colormap.get(AlignExInColorMap.EXON_COLOR);
			for (int i = 0; i < ranges.size(); i++) {
				Exons.ExonRange r = ranges.get(i);
				// Each exon is filled from its scaled start (rpos 0) to its scaled end (rpos equal
				// to its length).
				int xmin = getX(0, i);
				int xmax = getX(r.getRange(), i);
				g.setColor(exonColor);
				g.fillRect(xmin, getY(), xmax - xmin, getHeight());
			}
			g.setColor(c);
		}
		
		private void calcOffsets() {
			// Cumulative exon lengths: lengths 10, 20 and 5 give offsets 0, 10 and 30. At least
			// one range is needed, and init only builds lines for non-empty range lists.
			offsets = new int[ranges.size()];
			offsets[0] = 0;
			for (int i = 1; i < offsets.length; i++) {
				offsets[i] = offsets[i-1] + ranges.get(i-1).getRange();
			}
		}
	}
	
	/**
	 * Band between two exon lines, where each AlignComp is a run of aligned residues drawn from
	 * the upper line (elines[0]) down to the lower one (elines[1]).
	 */
	private class AlignsLine extends BarElem {
		private ExonsLine[] elines;
		private ArrayList<AlignComp> comps = new ArrayList<AlignComp>();
		
		private class AlignComp {
			int[] rpos = new int[4];
			int index1 = 0;
			int index2 = 0;
			
			public AlignComp(int pos1, int pos2, int index1, int index2) {
				rpos[0] = pos1;
				rpos[1] = pos2;
				this.index1 = index1;
				this.index2 = index2;
			}
			
			/**
			 * Moves the run's end; init calls it right after construction, so both ends are set
			 * before drawing.
			 */
			public void enlarge(int pos1, int pos2) {
				rpos[3] = pos1;
				rpos[2] = pos2;
			}
			
			public int[] getXs() {
				return new int[] {
					elines[0].getX(rpos[0], index1),
					elines[1].getX(rpos[1], index2),
					elines[1].getX(rpos[2], index2),
					elines[0].getX(rpos[3], index1)
				};
			}
		}
		
		public AlignsLine(ExonsLine eline1, ExonsLine eline2, int height)
				throws SybetixException {
			super(Graph.this, height, "");
			elines = new ExonsLine[] { eline1, eline2 };
			init();
		}
		
		@Override
		public boolean isHit(int x, int y) {
			return false;
		}

		@Override
		public void paint(Graphics g) {
			Color c = g.getColor();
			Color alignColor = colormap.get(AlignExInColorMap.ALIGN_COLOR);
			for (AlignComp comp : comps) {
				g.setColor(alignColor);
				int y = getY();
				int h = getHeight();
				int[] xs = comp.getXs();
				// A run whose edges collapse to single points is drawn as a line instead of an
				// empty polygon.
				if (xs[0] == xs[3] && xs[1] == xs[2]) {
					g.drawLine(xs[0], y, xs[1], y + h);
				} else {
					g.fillPolygon(xs, new int[] { y, y+h, y+h, y}, 4);
				}
			}
			g.setColor(c);
		}
		
		/**
		 * pos1 and pos2 are residue indexes; getAPos turns them into alignment columns, and the
		 * side in the smaller column advances until both are in the same column.
		 */
		public void init() throws SybetixException {
			Sequence seq1 = elines[0].seq;
			Sequence seq2 = elines[1].seq;
			Exons.ExonRanges rs1 = elines[0].ranges;
			Exons.ExonRanges rs2 = elines[1].ranges;
			try {
				int index1 = 0, index2 = 0;
				Exons.ExonRange r1 = rs1.get(index1), r2 = rs2.get(index2);
				int pos1 = r1.getMinVal(), pos2 = r2.getMinVal();
				// walk both exon lists in step, collecting runs of aligned positions
				while (index1 < rs1.size() && index2 < rs2.size()) {
					// A position past its exon means the index moved on at the end of the previous
					// pass, so the next exon is fetched and the position restarts at its minimum.
					if (pos1 > r1.getMaxVal()) {
						r1 = rs1.get(index1);
						pos1 = r1.getMinVal();
					}
					if (pos2 > r2.getMaxVal()) {
						r2 = rs2.get(index2);
						pos2 = r2.getMinVal();
					}
					AlignComp comp = null;
					while (pos1 <= r1.getMaxVal() && pos2 <= r2.getMaxVal()) {
						seq1.check(pos1, r1);
						seq2.check(pos2, r2);
						if (seq1.getAPos(pos1) < seq2.getAPos(pos2)) {
							pos1++;
						} else if (seq1.getAPos(pos1) > seq2.getAPos(pos2)) {
							pos2++;
						} else {
							// In a shared column, a run goes on only if both residues or neither
							// are followed by a gap; otherwise the run is closed and only the side
							// followed by a gap moves on.
							boolean gap1 = seq1.isGap(pos1);
							boolean gap2 = seq2.isGap(pos2);
							if ((!gap1 && !gap2) || (gap1 && gap2)) {
								if (comp == null)
									comp = new AlignComp(pos1 - r1.getMinVal(),
											pos2 - r2.getMinVal(), index1, index2);
								comp.enlarge(pos1++ - r1.getMinVal(),
										pos2++ - r2.getMinVal());
							} else {
								// add stores the open run, if any, and returns null, which resets
								// comp.
								comp = add(comp);
								pos1 += gap1 ? 1 : 0;
								pos2 += gap2 ? 1 : 0;
							}
						}
					}
					// Runs are closed at every exon boundary, because each AlignComp is drawn
					// against one fixed pair of exon indexes.
					comp = add(comp);
					// Only a side whose exon is used up moves to its next exon; the outer loop
					// ends when either list runs out.
					index1 += pos1 > r1.getMaxVal() ? 1 : 0;
					index2 += pos2 > r2.getMaxVal() ? 1 : 0;
				}
			} catch (Exception e) {
				// Any failure, including the range check in Sequence.check, is reported with both
				// sequence ids.
				throw SybetixException.convert(e).addMessage(
						String.format("Error in alignment of sequences %s and %s!", seq1.getId(), seq2.getId()));
			}
		}
		
		public AlignComp add(AlignComp comp) {
			if (comp != null)
				comps.add(comp);
			return null;
		}
	}

	private ValueRange fullRange = new ValueRange(0.0, 0.0);
	
	private ColorMap colormap = null;
	/**
	 * Header text drawn by postpaint.
	 */
	private String info = "No data loaded";

	public Graph(ColorMap colormap) {
		this.colormap = colormap;
		setInsets(new Insets(30, 5, 5, 5));
	}
	
	public void init(Source fastaFile, Source exonFile, int exonHeight, int alignHeight)
			throws SybetixException {
		// info is set before loading, so it names the files even if loading throws.
		info = String.format("%s / %s", Utils.getFilename(fastaFile), Utils.getFilename(exonFile));
		init(Sequences.load(fastaFile), Exons.load(exonFile), exonHeight, alignHeight);
	}
	
	public void init(Sequences seqs, Exons exons, int exonHeight, int alignHeight)
			throws SybetixException {
		Logger.info("");

		clear();
		// fullRange is reset here and then fed each sequence's total exon length below; for
		// example, exons of lengths 10 and 20 add 30.
		fullRange.set(0.0, 0.0);

		exons.check(seqs);
		for (int i = 0; i < seqs.size(); i++) {
			Sequence seq = seqs.get(i);
			Exons.ExonRanges ranges = exons.getRanges(seq.getId());
			int width = 0;
			for (int k = 0; k < ranges.size(); k++) {
				width += ranges.get(k).getRange();
			}
			fullRange.add(width);
		}
		ExonsLine eline = null;
		ExonsLine elineprev = null;
		for (int i = 0; i < seqs.size(); i++) {
			Sequence seq = seqs.get(i);
			Exons.ExonRanges ranges = exons.getRanges(seq.getId());
			// Sequences without exons get no bar, and the next line with exons is linked to the
			// last one that had them.
			if (ranges.size() > 0) {
				elineprev = eline;
				eline = new ExonsLine(seq, ranges, exonHeight);
				if (elineprev != null)
					add(new AlignsLine(elineprev, eline, alignHeight));
				add(eline);
			}
		}
		// A left inset of 0 makes paint fit it to the widest id.
		setInsets(new Insets(30, 0, 5, 5));
		repaint();
	}
	
	public void setExonHeight(int height) {
		ArrayList<GraphElem> elems = getGraphElems();
		// Even indexes hold exon lines, in the order init added them.
		for (int i = 0; i < elems.size(); i += 2) {
			elems.get(i).setHeight(height);
		}
		recalc();
	}
	
	public void setAlignHeight(int height) {
		ArrayList<GraphElem> elems = getGraphElems();
		for (int i = 1; i < elems.size(); i += 2) {
			elems.get(i).setHeight(height);
		}
		recalc();
	}

	/**
	 * This empty override means the superclass's prepaint step is not run for this panel.
	 */
	@Override
	protected void prepaint(Graphics g) {
	}

	@Override
	public void paint(Graphics g) {
		// a left inset of 0 means it still has to be fitted to the widest id
		if (insets.left == 0) {
			FontMetrics metrics = g.getFontMetrics();
			for (GraphElem ge : elems) {
				if (ge instanceof HorizBarElem) {
					insets.left = Math.max(insets.left, metrics.stringWidth(ge.getId()));
				}
			}
			// Adds 8 pixels of padding; align lines have an empty id and so widen nothing.
			insets.left += 8;
		}
		super.paint(g);
	}

	@Override
	protected void postpaint(Graphics g) {
		super.postpaint(g);
		g.setColor(Color.BLACK);
		g.drawString(info, 5, 20);
		String time = Utils.getCurrentTime();
		g.drawString(time, getWidth() - g.getFontMetrics().stringWidth(time) - insets.right, 20);
		g.setColor(Color.LIGHT_GRAY);
		g.drawLine(5, 23, getWidth() - 5, 23);
		Shape clip = g.getClip();
		// Clips to the left margin so long ids stay out of the bar area.
		g.setClip(0, insets.top, insets.left, getHeight() - (insets.top + insets.bottom));
		g.setColor(Color.BLACK);
		for (GraphElem ge : elems) {
			if (!ge.isEnabled())
				continue;
			if (ge instanceof HorizBarElem) {
				// Each id is drawn on a baseline 2 pixels above its bar's bottom edge.
				g.drawString(ge.getId(), 2, ge.getY() + ge.getHeight() - 2);
			}
		}
		g.setClip(clip);
	}
}
