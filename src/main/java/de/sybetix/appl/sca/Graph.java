/*
 * Plots one point per loaded nucleotide sequence: x is a year parsed from the FASTA header and y
 * is a user formula evaluated on that sequence. init(source, formula) loads sequences, derives
 * point ids and years with Extractor patterns, computes values with FormulaCalc, merges in a color
 * map keyed by point id and rebuilds the ScaElem points. init(String) recomputes on the sequences
 * already loaded. pids, years and values are index-aligned with nseqs, and saveValues writes in
 * that order. Clicking a point toggles its selection, which paints its id label.
 */
package de.sybetix.appl.sca;

import de.sybetix.appl.Environment;
import de.sybetix.base.AminoAcid;
import de.sybetix.base.CodonMap;
import de.sybetix.base.CodonSequence;
import de.sybetix.base.NucleotidSequence;
import de.sybetix.base.NucleotidSequences;
import de.sybetix.base.SequenceHeader;
import de.sybetix.ui.ColorMap;
import de.sybetix.ui.graph.CoordPanel;
import de.sybetix.ui.graph.CrossCoordElem;
import de.sybetix.ui.graph.GraphElem;
import de.sybetix.utils.SybetixException;
import de.sybetix.utils.Calculator;
import de.sybetix.utils.Extractor;
import de.sybetix.utils.LineWriter;
import de.sybetix.utils.Logger;
import de.sybetix.utils.Source;
import de.sybetix.utils.Utils;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

public class Graph extends CoordPanel
{
  private NucleotidSequences nseqs   = null;
  private String   formula = null;
  private String   info   = null;
  /**
   * Replaced by the constructor argument, so init adds point-id colors to the map that the
   * application shares.
   */
  private ColorMap colormap = new ColorMap();

  private String[] pids  = null;
  private int[]    years = null;
  private double[] values = null;

  /**
   * These patterns are applied to the header string: expid gives the color key, exyears the year,
   * exsid the label and saved id. Multiple extracted parts are joined with "$".
   */
  private Extractor expid  = new Extractor(">*/#/");
  private Extractor exyears = new Extractor(">*/*/*/*/*/#/");
  private Extractor exsid = new Extractor(">*|#|*/#/");

  class ScaMouseListener implements MouseListener
  {
    public void mouseClicked(MouseEvent e)
    {
      GraphElem elem =
        Graph.this.find(e.getX(), e.getY());
      // Only ScaElem points toggle; clicks on empty space or on other elements are ignored.
      if (elem != null && elem instanceof ScaElem)
      {
        ScaElem selem = (ScaElem) elem;
        selem.selected = !selem.selected;
        Graph.this.repaint();
      }
    }

    public void mousePressed(MouseEvent e)
    {
    }

    public void mouseReleased(MouseEvent e)
    {
    }

    public void mouseEntered(MouseEvent e)
    {
    }

    public void mouseExited(MouseEvent e)
    {
    }
  }



  /**
   * Marker placed at (year, value) with a fixed size of 6 pixels.
   */
  class ScaElem extends CrossCoordElem
  {
    boolean selected = false;

    static final int SIZE = 6;

    public ScaElem(double xval, double yval, String id)
    {
      super(Graph.this, xval, yval, SIZE, id);
    }

    public void paint(Graphics g)
    {
      if (selected)
      {
        g.setColor(this.getBackground());
        // With SIZE 6 the oval starts 4 pixels left of and above the center and spans 8 pixels,
        // covering the normal marker before the id is drawn above it.
        g.fillOval(getX() - SIZE/2 - 1,
          getY() - SIZE/2 - 1, SIZE + 2, SIZE + 2);
        g.setColor(Color.BLACK);
        Font f = g.getFont();
        g.setFont(Environment.SMALL_FONT);
        g.drawString(getId(), getX(), getY() - SIZE/2);
        // Restores the previous font so that later painting is not affected.
        g.setFont(f);
      }
      else
      {
        super.paint(g);
      }
    }
  }

  class FormulaCalc extends Calculator
  {
    NucleotidSequence nseq = null;

    public FormulaCalc(NucleotidSequence nseq)
    {
      this.nseq = nseq;
    }

    /**
     * The Calculator calls this for each token accepted by isOp. A fresh CodonSequence is built on
     * every #C or #A call.
     */
    public double eval(String op, String[] args)
    {
      // Count (codons)
      if ("#C".equals(op))
      {
        CodonSequence cseq =
          new CodonSequence(nseq);
        return (args.length > 0)
          ? cseq.count(args)
          : cseq.length();
      }
      else
      // Count (nucleotids)
      if ("#N".equals(op))
      {
        // Only the first argument is counted; any further arguments are ignored.
        return (args.length > 0)
          ? nseq.count(args[0])
          : nseq.length();
      }
      else
      // Count (amino acids)
      if ("#A".equals(op))
      {
        CodonSequence cseq =
          new CodonSequence(nseq);
        // Each argument's first character is mapped to an amino acid, and the matching codons are
        // counted with the default codon map.
        return (args.length > 0)
          ? cseq.count(CodonMap.getDefaultMap(),
            getAcids(args))
          : cseq.length();
      }
      else
        return 0;
    }

    public boolean isOp(String token)
    {
      // Wrapping in dashes matches whole tokens only: "#N" becomes "-#N-" and is found at index 3,
      // while "#" or "C" is not found.
      if ("-#C-#N-#A-".indexOf("-" + token + "-") >= 0)
        return true;
      else
        return false;
    }

    private AminoAcid[] getAcids(String[] args)
    {
      AminoAcid[] acids = new AminoAcid[args.length];
      for (int i = 0; i < acids.length; i++)
      {
        // An empty argument string throws here, because charAt(0) needs at least one character.
        acids[i] = AminoAcid.get(args[i].charAt(0));
      }
      return acids;
    }
  }

  public Graph(ColorMap colormap)
  {
    this.colormap = colormap;
    // The top inset of 30 leaves room for the header text at y 20 and the rule at y 23 drawn in
    // postpaint.
    setInsets(new Insets(30, 50, 20, 5));
    addMouseListener(new ScaMouseListener());
  }

  public void init(Source source) throws SybetixException
  {
    // A null formula makes init reuse the stored formula.
    init(source, null);
  }

  public void init(String formula) throws SybetixException
  {
    // Before any data is loaded, the formula is only stored for the next load.
    if (nseqs == null)
      this.formula = formula;
    else
      init(null, formula);
  }

  public void init(Source source, String formula)
    throws SybetixException
  {
    try
    {
      Logger.info("Initializing...");

      // read data?
      if (source != null)
      {
        // The file name, shown in the header and written as the first line by saveValues.
        info = Utils.getFilename(source.getLocation());
        // nseqs is replaced first so that pids and years are rebuilt from the new sequences.
        calcIdsYears(nseqs = NucleotidSequences.loadFasta(source));
      }

      // calc values
      calcValues(nseqs, formula != null
        ?  (this.formula = formula)
        : this.formula);

      // add colormap
      colormap.add(new ColorMap().init(pids));

      // init elements
      clear();
      // Before this loop, a non-null formula argument replaces the stored one, values are
      // recomputed, a ColorMap built from pids is merged in and the old elements are cleared.
      for (int i = 0; i < nseqs.size(); i++)
      {
        String seqid = getSequenceId(nseqs.get(i).getHeader(), exsid);
        ScaElem elem = new ScaElem(
          years[i], values[i], seqid);
        // Each point's color is looked up by its point id, so sequences that share an id share a
        // color.
        elem.setColorMap(colormap, pids[i]);
        add(elem);

      }

      this.setBackground(Color.WHITE);
      repaint();

      Logger.info("");
    }
    catch (Exception e)
    {
      // Every exception is logged here and not rethrown, despite the throws clause.
      Logger.error("Cannot initialize", e);
    }
  }

  /**
   * Writes the file name, then one id, tab, value line per sequence; for example, id "a" with
   * value 0.25 gives "a\t0.250000".
   */
  public void saveValues(String filename)
  {
    try
    {
      LineWriter writer = new LineWriter(filename);
      try
      {
        writer.writeLine(info);
        for (int i = 0; i < nseqs.size(); i++)
        {
          writer.writeLine(
            String.format("%s\t%f",
              getSequenceId(nseqs.get(i).getHeader(), exsid), values[i]));
        }
      }
      finally
      {
        // Closes the writer even when a write fails.
        writer.close();
      }
    }
    catch (Exception e)
    {
      Logger.error("Cannot save data", e);
    }
  }

  protected void postpaint(Graphics g)
  {
    super.postpaint(g);

    // The header is drawn only after data and values exist.
    if (nseqs != null && pids != null && values != null)
    {
      g.setColor(Color.BLACK);
      g.drawString(info, 5, 20);
      String time = Utils.getCurrentTime();
      // The time is right-aligned against the right inset.
      g.drawString(time, getWidth() -
        g.getFontMetrics().stringWidth(time) - insets.right, 20);

      g.setColor(Color.LIGHT_GRAY);
      g.drawLine(5, 23, getWidth() - 5, 23);
    }
  }

  private void calcIdsYears(NucleotidSequences nseqs)
  {
    pids  = new String[nseqs.size()];
    years = new int[nseqs.size()];

    for (int i = 0; i < nseqs.size(); i++)
    {
      SequenceHeader header = nseqs.get(i).getHeader();
      pids[i] = getPointId(header, expid);
      years[i] = getYear(header, exyears);
    }
  }

  private void calcValues(NucleotidSequences nseqs,
    String formula) throws SybetixException
  {
    try
    {
      // A fresh array, index-aligned with nseqs.
      values  = new double[nseqs.size()];

      for (int i = 0; i < nseqs.size(); i++)
      {
        FormulaCalc calc =
          new FormulaCalc(nseqs.get(i));
          values[i] = calc.eval(formula);
      }
    }
    catch (Exception e)
    {
      // Any failure, including a formula error, is rethrown as a SybetixException.
      throw SybetixException.convert(e);
    }
  }

  /**
   * Joins the extracted parts with "$": parts "A" and "B" give "A$B", and no parts give "".
   */
  private String getPointId(SequenceHeader header, Extractor ex)
  {
    StringBuffer buf = new StringBuffer();
    for (String s : ex.get(header.toString()))
    {
      if (buf.length() > 0) buf.append("$");
      buf.append(s);
    }
    return buf.toString();
  }

  private String getSequenceId(SequenceHeader header, Extractor ex)
  {
    StringBuffer buf = new StringBuffer();
    for (String s : ex.get(header.toString()))
    {
      if (buf.length() > 0) buf.append("$");
      buf.append(s);
    }
    return buf.toString();
  }


  /**
   * Returns the first part that parses as an int. Each part that fails is logged and skipped; for
   * example, "x" then "1999" logs once and returns 1999. Returns 0 when no part parses.
   */
  private int getYear(SequenceHeader header, Extractor ex)
  {
    for (String s : ex.get(header.toString()))
    {
      try
      {
        return Integer.parseInt(s);
      }
      catch (Exception e)
      {
        Logger.error(String.
          format("Wrong year in sequence '%s'!", header));
      }
    }
    return 0;
  }
}
