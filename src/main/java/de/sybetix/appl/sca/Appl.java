/*
 * Builds the Swing front end for sequence composition analysis: a window with a menu, a Data panel
 * that wraps a Graph, and a set of dialogs, all created in run(). Menu items either open a dialog
 * or call Data directly. Dialog OK handlers pass the chosen file name or formula to small Executor
 * subclasses, which call the shared g_data panel, and that panel delegates to its Graph and logs
 * failures. g_data and every dialog field stay null until run() assigns them. The formula dialog
 * also holds the current formula that is read whenever a data file is loaded.
 */
package de.sybetix.appl.sca;

import de.sybetix.appl.ApplCore;
import de.sybetix.appl.ApplParam;
import de.sybetix.ui.Borders;
import de.sybetix.ui.ColorMap;
import de.sybetix.ui.ColorMapDialog;
import de.sybetix.ui.FileSelectorDialog;
import de.sybetix.ui.GridBagPanel;
import de.sybetix.ui.HelpDialog;
import de.sybetix.ui.InputDialog;
import de.sybetix.ui.MenuBar;
import de.sybetix.ui.TextField;
import de.sybetix.ui.Window;
import de.sybetix.utils.SybetixException;
import de.sybetix.utils.Executor;
import de.sybetix.utils.Logger;
import de.sybetix.utils.Print;
import de.sybetix.utils.Source;
import de.sybetix.utils.Www;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;

public class Appl extends ApplCore
{
  public static final String APPL_ID = "sca";

  /**
   * Shared color map, assigned in run() before anything that uses it: the Data panel's Graph, the
   * host color dialog and the colormap file dialog.
   */
  private ColorMap colormap = null;

  /**
   * Set inside the Window constructor call in run(); executors and dialogs reach the Graph only
   * through this panel.
   */
  private Data          g_data           = null;

  private HostColorDialog  g_hostColorDialog = null;
  private DataFileDialog   g_dataFileDialog = null;
  private ExportDialog  g_exportDialog = null;
  private SaveResultDialog
                        g_saveResultDialog = null;
  private ColorMapFileDialog
                        g_colorMapFileDialog = null;
  private FormulaDialog g_formulaDialog = null;
  private HelpDialog    g_helpDialog   = null;

  /**
   * Captures the formula text when it is constructed; execute() hands it to Data.setFormula, which
   * logs any failure itself instead of rethrowing it.
   */
  class SetFormulaExecutor extends Executor
  {
    private String formula = null;

    public SetFormulaExecutor(String formula)
    {
      this.formula =  formula;
    }

    public void execute() throws SybetixException
    {
      g_data.setFormula(formula);
    }
  }

  /**
   * Only the file name is captured here; Data.init reads the formula from g_formulaDialog when
   * execute() runs.
   */
  class LoadDataFileExecutor extends Executor
  {
    private String filename    = null;

    public LoadDataFileExecutor(String filename)
    {
      this.filename = filename;
    }

    public void execute() throws SybetixException
    {
      g_data.init(filename);
    }
  }

  /**
   * Writes the current per-sequence values to the given file through Data.saveValues, which logs
   * errors rather than throwing them.
   */
  class SaveResultExecutor extends Executor
  {
    private String filename = null;

    public SaveResultExecutor(String filename)
    {
      this.filename = filename;
    }

    public void execute() throws SybetixException
    {
      g_data.saveValues(filename);
    }
  }

  /**
   * Each item registers this Menu as its listener, so actionPerformed is the single dispatcher for
   * all eleven items.
   */
  class Menu extends MenuBar implements ActionListener
  {
    MenuItem m_loadFile     = null;
    MenuItem m_saveData     = null;
    MenuItem m_printGraph   = null;
    MenuItem m_exportGraph  = null;
    MenuItem m_exit         = null;
    MenuItem m_changeColors = null;
    MenuItem m_loadColors   = null;
    MenuItem m_formula      = null;
    MenuItem m_saveColors   = null;
    MenuItem m_colorize     = null;

    MenuItem m_helpUsage    = null;

    /**
     * Registering the listener in the constructor means any item built through this class reaches
     * actionPerformed with no extra wiring.
     */
    class MenuItem extends JMenuItem
    {
      public MenuItem(String title)
      {
        super(title);
        addActionListener(Menu.this);
      }
    }

    public Menu()
    {
      // The menus are addressed by index in the order given here: 0 is File, 1 is Edit, 2 is Help.
      super(new String[]{"File", "Edit", "Help"});

      getMenu(0).add(m_loadFile     = new MenuItem("Load File"));
      getMenu(0).add(m_saveData     = new MenuItem("Save data"));
      getMenu(0).add(m_printGraph   = new MenuItem("Print Graph"));
      getMenu(0).add(m_exportGraph  = new MenuItem("Export Graph"));
      getMenu(0).add(m_loadColors   = new MenuItem("Load Colors"));
      getMenu(0).add(m_saveColors   = new MenuItem("Save Colors"));
      getMenu(0).add(m_exit         = new MenuItem("Exit"));

      getMenu(1).add(m_formula      = new MenuItem("Set Formula"));
      getMenu(1).add(m_changeColors = new MenuItem("Change Colors"));
      getMenu(1).add(m_colorize     = new MenuItem("Colorize Elements"));

      getMenu(2).add(m_helpUsage    = new MenuItem("Usage"));

    }

    public void actionPerformed(ActionEvent ev)
    {
      // Logs an empty info message before dispatching, as Graph.init does when it finishes.
      Logger.info("");
      try
      {
        // Dispatch compares the event source by reference, so a source that matches no field falls
        // through without any action.
        if (ev.getSource() == m_loadFile)
        {
          g_dataFileDialog.setVisible(true);
        }
        else if (ev.getSource() == m_saveData)
        {
          g_saveResultDialog.setVisible(true);
        }
        else if (ev.getSource() == m_printGraph)
        {
          g_data.print();
        }
        else if (ev.getSource() == m_exportGraph)
        {
          g_exportDialog.setVisible(true);
        }
        else if (ev.getSource() == m_loadColors)
        {
          // activate records the mode before showing the dialog, so afterOk knows whether to load
          // or save.
          g_colorMapFileDialog.activate(
            ColorMapFileDialog.LOAD);
        }
        else if (ev.getSource() == m_saveColors)
        {
          g_colorMapFileDialog.activate(
            ColorMapFileDialog.SAVE);
        }
        else if (ev.getSource() == m_exit)
          stop();
        else if (ev.getSource() == m_formula)
        {
          g_formulaDialog.setVisible(true);
        }
        else if (ev.getSource() == m_changeColors)
        {
          g_hostColorDialog.setVisible(true);
        }
        else if (ev.getSource() == m_colorize)
        {
          // Recolors straight away through the dialog's color map without showing the dialog.
          g_hostColorDialog.colorize();
        }
        else if (ev.getSource() == m_helpUsage)
        {
          // Only sets the dialog content from the fetched page; a failure in getPage is logged by
          // the catch below.
          g_helpDialog.setContent(
            Www.getPage("/tools/sca/usage.hbi"));
        }
      }
      catch (Exception e)
      {
        // Catches every exception from dialogs and calls so that none escapes the Swing event
        // handler.
        Logger.error(e);
      }
    }
  }

  /**
   * The initial file name comes from the -f parameter and may be null.
   */
  class DataFileDialog extends FileSelectorDialog
  {
    public DataFileDialog(String filename)
    {
      super("Select input file", filename);
    }

    public void afterOk(ActionEvent ev)
    {
      // The file name is read when OK is pressed, not when the dialog is created.
      new LoadDataFileExecutor(getFilename()).start();
    }
  }

  class SaveResultDialog extends FileSelectorDialog
  {
    public SaveResultDialog()
    {
      super("Select data file", null);
    }

    public void  afterOk(ActionEvent e)
    {
      new SaveResultExecutor(getFilename()).start();
    }
  }

  class ExportDialog extends FileSelectorDialog
  {
    public ExportDialog()
    {
      super("Export Graph", null);
    }

    public void afterOk(ActionEvent ev)
    {
      // Unlike load and save, export runs directly instead of through an Executor.
      g_data.export(getFilename());
    }
  }

  class ColorMapFileDialog extends FileSelectorDialog
  {
    static final int LOAD = 1;
    static final int SAVE = 2;

    /**
     * Starts at 0, which matches no case in afterOk. If the dialog is shown with setVisible
     * instead of activate, the last mode set is reused.
     */
    int type = 0;

    public ColorMapFileDialog(String filename)
    {
      super("Choose colormap file", filename);
    }

    public void activate(int type)
    {
      this.type = type;
      super.setVisible(true);
    }

    public void afterOk(ActionEvent ev)
    {
      switch (type)
      {
        case LOAD:
          try
          {
            colormap.load(getFilename());
            // Repaints so that the points pick up the newly loaded colors.
            g_data.g_graph.repaint();
          }
          catch (Exception e)
          {
            Logger.error(
              "Cannot load colormap file " +
              getFilename() + "!", e);
          }
          break;
        case SAVE:
          try
          {
            colormap.save(getFilename());
          }
          catch (Exception e)
          {
            Logger.error(
              "Cannot save colormap file " +
              getFilename() + "!", e);
          }
          break;
      }
    }
  }

  class FormulaFields extends GridBagPanel
  {
    TextField g_formula = null;

    public FormulaFields(String expr)
    {
      add(new JLabel("Formula"),   GridBagConstraints.NONE, 0, 2, 0, 0);
      add(g_formula   = new TextField(expr),
                                   GridBagConstraints.HORIZONTAL, 1, 2, 1, 0);
    }
  }

  class FormulaDialog extends InputDialog<FormulaFields>
  {
    public FormulaDialog(String expr)
    {
      super("Set formula", new FormulaFields(expr),
        300, 100);
    }

    /**
     * Passes the raw text, while getFormula, which is used when loading a file, returns it
     * trimmed.
     */
    public void afterOk(ActionEvent e)
    {
      new SetFormulaExecutor(
        getInputComponent().g_formula.getText()).start();
    }

    public String getFormula()
    {
      // Read by Data.init on every file load, so the text in this dialog is the formula used for
      // new data.
      return getInputComponent().g_formula.
        getText().trim();
    }
  }

  class HostColorDialog extends ColorMapDialog
  {
    public HostColorDialog(ColorMap map)
    {
      super("Select host colors", map, 400, 200);
    }

    public void afterOk(ActionEvent ev)
    {
      // Repaints so that color edits made in the dialog show on the points.
      g_data.g_graph.repaint();
    }

    public void colorize()
    {
      // Colorizes the dialog's own color map, then repaints the whole Data panel.
      getInputComponent().getColorMap().colorize();
      g_data.repaint();
    }
  }

  /**
   * Holds the Graph in the center. Each public method wraps one Graph call and logs any exception
   * instead of propagating it.
   */
  class Data extends JPanel
  {
    Graph g_graph = null;

    public Data(ColorMap colormap)
    {
      super(new BorderLayout());
      setBorder(new Borders(5, 0, 0, 0));

      add(g_graph = new Graph(colormap), BorderLayout.CENTER);
    }

    public void init(String filename)
    {
      try
      {
        // Builds a Source from the file name and loads it together with the current trimmed
        // formula, which replaces both the sequences and the stored formula in the Graph.
        g_graph.init(new Source(filename),
          g_formulaDialog.getFormula());
      }
      catch (Exception e)
      {
        Logger.error("Cannot initialize graph!", e);
      }
    }

    public void print()
    {
      try
      {
        Print.toPrinter(g_graph);
      }
      catch (Exception e)
      {
        Logger.error("Cannot print graph!", e);
      }
    }

    public void export(String filename)
    {
      try
      {
        g_graph.export(filename);
      }
      catch (Exception e)
      {
        Logger.error("Cannot export graph!", e);
      }
    }

    public void saveValues(String filename)
    {
      try
      {
        g_graph.saveValues(filename);
      }
      catch (Exception e)
      {
        Logger.error("Cannot save values!", e);
      }
    }

    public void setFormula(String formula)
    {
      try
      {
        // If no sequences are loaded yet, Graph.init(String) only stores the formula; otherwise it
        // recomputes all values.
        g_graph.init(formula);
      }
      catch (Exception e)
      {
        Logger.error(e);
      }
    }
  }

  public static void main(String[] args)
  {
    try
    {
      new Appl(args).run();
    }
    catch (Exception e)
    {
      Logger.error(e);
    }
  }

  public Appl(String[] args) throws SybetixException
  {
    super(APPL_ID, args, true);
  }

  /**
   * The order matters: colormap must exist before Data and HostColorDialog are built, and g_data
   * is assigned inside the Window constructor argument before any dialog is created.
   */
  public void run() throws SybetixException {
    // With no -c parameter, getColormap returns a default ColorMap.
    colormap = getColormap(
      ApplParam.get("-c", cmdparams, (String) null));

    Logger.addListener(new Window(
      "Sequence Composition Analysis", new Menu(),
	    g_data           = new Data(colormap)) {

  	  public String getCompId() {
	    return "window";
  	  }
    });
    g_dataFileDialog   = new DataFileDialog(
      ApplParam.get("-f", cmdparams, (String) null));
    // The colormap file dialog starts with the file the color map came from.
    g_colorMapFileDialog = new ColorMapFileDialog(
      colormap.getFilename());
    g_saveResultDialog = new SaveResultDialog();
    g_exportDialog     = new ExportDialog();
    // In FormulaCalc, #C with no arguments yields the codon sequence length, so the default
    // divides a codon count by that length.
    g_formulaDialog    = new FormulaDialog(
      ApplParam.get("-e", cmdparams, "#C(..C,..G)/#C()"));
    g_hostColorDialog  = new HostColorDialog(colormap);
    g_helpDialog       = new HelpDialog("Help");

    // load sequences if param was specified!
    if (new File(g_dataFileDialog.getFilename()).
      isFile())
    {
      // Loading starts at startup only when the -f name refers to an existing regular file.
      new LoadDataFileExecutor(
        g_dataFileDialog.getFilename()).start();
    }
  }

  /**
   * In the file case this also sets the colormap field as a side effect; run() assigns the
   * returned map to the same field either way.
   */
  private ColorMap getColormap(String filename)
    throws SybetixException
  {
    ColorMap map;
    if (filename != null) {
      map = new ColorMap(filename);
      colormap = map;
    }
    else {
      map = new ColorMap();
    }
    return map;
  }
}
