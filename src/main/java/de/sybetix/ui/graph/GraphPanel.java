package de.sybetix.ui.graph;

import de.sybetix.utils.SybetixException;
import de.sybetix.utils.ValueRange;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.io.File;
import java.util.ArrayList;

import javax.imageio.ImageIO;
import javax.swing.JPanel;

/**
 * Base panel of all graphs: it holds the elements, the x and y value ranges and the margins
 * (insets) of the plot area. After setChanged the ranges are recalculated before the next paint,
 * which paints prepaint, then every enabled element, then postpaint.
 */
public abstract class GraphPanel extends JPanel implements Printable {

	static final Color LINE_COLOR = new Color(0xdd, 0xdd, 0xdd);

	protected ArrayList<GraphElem> elems = new ArrayList<GraphElem>();
	protected ValueRange xrange;
	protected ValueRange yrange;
	protected Insets insets = new Insets(10, 10, 10, 10);

	private boolean changed = true;

	//
	// constructor
	//

	protected GraphPanel(ValueRange xrange, ValueRange yrange) {
		this.xrange = xrange;
		this.yrange = yrange;
	}

	protected GraphPanel() {
		this(new ValueRange(), new ValueRange());
	}

	//
	// public methods
	//

	public void add(GraphElem elem) {
		elems.add(elem);
		setChanged();
	}

	public void clear() {
		elems.clear();
		setChanged();
		repaint();
	}

	public ArrayList<GraphElem> getGraphElems() {
		return elems;
	}

	/**
	 * first enabled element hit at the pixel, null if none
	 */
	public GraphElem find(int x, int y) {
		for (GraphElem elem : elems)
			if (elem.isEnabled() && elem.isHit(x, y)) return elem;
		return null;
	}

	public void setInsets(Insets insets) {
		this.insets = insets;
		setChanged();
	}

	/**
	 * pixel x of a value of the x range
	 */
	public int getX(double value) {
		return getXFraq((value - xrange.getMinVal()) / xrange.getRange());
	}

	/**
	 * pixel y of a value of the y range; the minimum lies at the bottom of the plot area
	 */
	public int getY(double value) {
		final double f = (value - yrange.getMinVal()) / yrange.getRange();
		return getHeight() - insets.bottom - (int)Math.round(f * (getHeight() - insets.top - insets.bottom));
	}

	/**
	 * Prints the panel on one page, scaled to fit the imageable area.
	 */
	public int print(Graphics g, PageFormat format, int pageIndex) throws PrinterException {
		if (pageIndex > 0) return NO_SUCH_PAGE;
		Graphics2D g2 = (Graphics2D)g;
		g2.translate(format.getImageableX(), format.getImageableY());
		double scale = Math.min(format.getImageableWidth() / getWidth(), format.getImageableHeight() / getHeight());
		g2.scale(scale, scale);
		print(g2);
		return PAGE_EXISTS;
	}

	/**
	 * export the panel at its current size as PNG
	 */
	public void export(String filename) throws SybetixException {
		export(filename, getWidth(), getHeight());
	}

	//
	// protected methods
	//

	protected abstract void prepaint(Graphics g);

	protected abstract void postpaint(Graphics g);

	protected abstract void recalc();

	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		if (changed) {
			changed = false;
			recalc();
		}
		prepaint(g);
		for (GraphElem elem : elems)
			if (elem.isEnabled()) elem.paint(g);
		postpaint(g);
	}

	//
	// package methods
	//

	void setChanged() {
		changed = true;
	}

	/**
	 * pixel x of a fraction (0..1) of the plot width between the insets
	 */
	int getXFraq(double fraction) {
		return insets.left + (int)Math.round(fraction * (getWidth() - insets.left - insets.right));
	}

	/**
	 * Sets xrange and yrange to the smallest ranges holding the values of all enabled elements.
	 */
	void recalcRanges() {
		ValueRange x = new ValueRange();
		ValueRange y = new ValueRange();
		for (GraphElem elem : elems)
			if (elem.isEnabled()) elem.addRanges(x, y);
		xrange.set(x.getMinVal(), x.getMaxVal());
		yrange.set(y.getMinVal(), y.getMaxVal());
	}

	/**
	 * Paints the panel at the given size into an image and writes it as PNG. The panel gets that
	 * size while painting, so it works without a display.
	 */
	void export(String filename, int width, int height) throws SybetixException {
		Dimension size = getSize();
		try {
			setSize(width, height);
			BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
			Graphics2D g = image.createGraphics();
			print(g);
			g.dispose();
			ImageIO.write(image, "png", new File(filename));
		}
		catch (Exception e) {
			throw SybetixException.convert(e).addMessage("Cannot export graph to " + filename + "!");
		}
		finally {
			setSize(size);
		}
	}
}
