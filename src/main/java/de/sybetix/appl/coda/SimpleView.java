/*
 * Shows one value per sequence as a windowed graph above a table of sequences and values. Clicking
 * the graph with the left button sets the lower bound of a shared selection range and any other
 * button sets the upper bound. After each click the table is rebuilt to list only the ids whose
 * value lies inside the range, and the graph repaints with the range marked. Printing and export
 * delegate to the graph, saving to SimpleValues. The constructor must assign values before
 * building graph and table, because both read it while they are constructed.
 */
package de.sybetix.appl.coda;

import de.sybetix.ui.Borders;
import de.sybetix.ui.Table;
import de.sybetix.ui.TextSheet;
import de.sybetix.ui.graph.WindowGraph;
import de.sybetix.utils.SybetixException;
import de.sybetix.utils.Logger;
import de.sybetix.utils.ValueRange;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.util.Locale;

import javax.swing.JPanel;

/**
 * Display codon values.
 */
public class SimpleView extends JPanel implements Printable {
    private SimpleValues values = null;
    private SimpleGraph g_graph = null;
    private SimpleValuesView g_view = null;
    /**
     * Shared selection state: written by the mouse listener, drawn by prepaint and used to filter
     * the table.
     */
    private ValueRange selrange = new ValueRange();

    /**
     * Graph for values.
     */
    class SimpleGraph extends WindowGraph {
        
        Color BORDER_COLOR = new Color(128, 128, 128);
        Color SELECTION_COLOR = new Color(255, 255, 240);

        class SimpleMouseListener implements MouseListener {

            public void mouseReleased(MouseEvent e) {}
            
            public void mousePressed(MouseEvent e) {}
            
            public void mouseExited(MouseEvent e) {}
            
            public void mouseEntered(MouseEvent e) {}
            
            public void mouseClicked(MouseEvent e) {
                // left = select lower threshold
                // right = select upper threshold
                if(values != null && values.size() > 0) {
                    // Rounds the clicked x value to three decimals, e.g. 0.12345 becomes "0.123"
                    // and then 0.123; Locale.ROOT keeps a '.' decimal point so Double.valueOf can
                    // parse it in any default locale.
                    double xval = Double.valueOf(String.format(Locale.ROOT, "%.3f", g_graph.getXVal(e.getX())));
                    // Each click moves one bound and keeps the other as it is.
                    if(e.getButton() == MouseEvent.BUTTON1) {
                        selrange.set(xval, selrange.getMaxVal());        
                    } else {
                        selrange.set(selrange.getMinVal(), xval);        
                    }
                    g_view.init(selrange);
                    SimpleView.this.repaint();
                }
            }
        }

        public SimpleGraph(int wcount, double wwidth) {
            init(wcount, wwidth);
            addMouseListener(new SimpleMouseListener());
        }

        /**
         * Display values.
         *
         * @param wcount number of windows
         * @param wwidth window width (between 0 and 1)
         */
        public void init(int wcount, double wwidth) {
            // Values come from SimpleValues.getValues in hash map order and are spread over wcount
            // windows of width wwidth.
            display(values.getValues(), wcount, wwidth);
        }

        @Override
        protected void prepaint(Graphics g) {
            Color c = g.getColor();

            // draw border of selected area
            g.setColor(BORDER_COLOR);
            // A lower bound equal to Double.MAX_VALUE or an upper bound equal to Double.MIN_VALUE
            // gets no border line.
            if(selrange.getMinVal() != Double.MAX_VALUE) {
                int x = getX(selrange.getMinVal());
                g.drawLine(x, insets.top + 1, x, getHeight() - (insets.bottom + 1));
            }
            if(selrange.getMaxVal() != Double.MIN_VALUE) {
                int x = getX(selrange.getMaxVal());
                g.drawLine(x, insets.top + 1, x, getHeight() - (insets.bottom + 1));
            }
            // fill selected area
            g.setColor(SELECTION_COLOR);
            if(selrange.isValid()) {
                int x1 = getX(selrange.getMinVal());
                int x2 = getX(selrange.getMaxVal());
                // The fill stays strictly between the two border lines, e.g. x1=40 and x2=90 fill
                // pixels 41 to 89; it is drawn before super.prepaint so the graph content paints
                // over it.
                g.fillRect(x1 + 1, insets.top + 1, x2 - x1 - 1, getHeight() - (insets.top + insets.bottom + 1));
            }
            g.setColor(c);

            super.prepaint(g);
        }
    }

    /**
     * Table for displaying entities in graph.
     */
    class SimpleValuesView extends TextSheet {

        /**
         * Creates table with all values included in given range.
         */
        public SimpleValuesView(ValueRange range) {
            init(range);
            setPreferredSize(new Dimension(200, 160));
            setBorder(new Borders(10, 0, 0, 0));
        }

        /**
         * Initializes table.
         * 
         * @param range range of value to be displayed
         */
        public void init(ValueRange range) {
            try {
                FontMetrics metrics = getFontMetrics(getFont());
                // A null range lists every id, which is how the constructor builds the initial
                // table.
                String[] ids = range == null ? values.getSortedIds() : values.getSortedIds(range);
                
                // The table is replaced on every call, so with zero ids the view shows an empty
                // two-column table.
                init(new Table(ids.length, 2), 0, 1);
                if(ids.length > 0) {
                    // initialize data
                    int maxwidth = 0;
                    for(int i = 0; i < ids.length; i++) {
                        String seq = values.getSequence(ids[i]).toString();
                        setValue(seq, i, 0);
                        // Values are shown via Double.toString, unrounded, unlike the two-decimal
                        // RSCU table.
                        setValue(Double.toString(values.getValue(ids[i])), i, 1); 
                        setRowHeader(ids[i], i); // seq id
                        // update max width
                        maxwidth = Math.max(maxwidth, metrics.stringWidth(seq));
                    }
                    // saves initial width for first colum containing seq
                    setColumnHeader("Sequence", 0);
                    setColumnHeader("Value", 1);
                    // Column 0 is sized to the widest sequence string in pixels for the current
                    // font.
                    setColumnWidth(maxwidth, 0);
                    setHeaderColor(new Color(208, 240, 208));
                    setValueColorEven(new Color(240, 240, 208));
                    setValueColorOdd(new Color(240, 240, 192));
                }
            } catch(Exception e) {
                Logger.error(e);
            }
        }
    }

    public SimpleView(SimpleValues values, int wcount, double wwidth) {
        super(new BorderLayout());
        this.values = values;
        // Graph fills the center and the filtered table sits below it; both read values, which is
        // already assigned above.
        add(g_graph = new SimpleGraph(wcount, wwidth), BorderLayout.CENTER);
        add(g_view = new SimpleValuesView(null), BorderLayout.SOUTH);
    }

    /**
     * Delegates page rendering and the page index handling to the graph.
     */
    public int print(Graphics g, PageFormat format, int index) throws PrinterException {
        return g_graph.print(g, format, index);    
    }

    public void export(String filename) throws SybetixException {
        g_graph.export(filename);    
    }

    public void setInfo(String info) {
        g_graph.setInfo(info);
    }

    /**
     * Saves values to a file
     *
     * @param filename destination
     */
    public void saveValues(String filename) throws SybetixException {
        values.save(filename);
    }
}
