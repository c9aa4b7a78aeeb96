/*
 * Shows a Swing window whose content is a Data panel, a Graph subclass, and drives it through a
 * menu and dialogs. Menu items open dialogs; the dialogs' OK handlers start executors that load
 * input, or update the shared Data panel. run must be called after construction, because it
 * creates the colormap, the window with its Data panel and every dialog that the menu and the
 * handlers reach through the outer fields. Loading from files and the testcase both go through
 * GenerateExecutor, which takes the current exon and align heights from the parameters dialog.
 * Colors, heights, printing and export all act on that one Data instance.
 */
package de.sybetix.appl.alignexin;

import de.sybetix.appl.Appl;
import de.sybetix.appl.ApplParam;
import de.sybetix.ui.Borders;
import de.sybetix.ui.ColorMap;
import de.sybetix.ui.ColorMapDialog;
import de.sybetix.ui.FileSelector;
import de.sybetix.ui.FileSelectorDialog;
import de.sybetix.ui.GridBagPanel;
import de.sybetix.ui.HelpDialog;
import de.sybetix.ui.InputDialog;
import de.sybetix.ui.IntegerTextField;
import de.sybetix.ui.MenuBar;
import de.sybetix.ui.SectionPanel;
import de.sybetix.ui.Window;
import de.sybetix.utils.SybetixException;
import de.sybetix.utils.Executor;
import de.sybetix.utils.Logger;
import de.sybetix.utils.Print;
import de.sybetix.utils.Source;
import de.sybetix.utils.Www;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;

public class AlignExInAppl extends Appl {

  public static final String APPL_ID = "alexin";

  /**
   * Assigned in run before anything else is built, because Data and ColorsDialog pass it to their
   * superclass constructors.
   */
  private ColorMap colormap = null;
  /**
   * Created in run as the window content; every dialog and executor works on this single instance,
   * so none of them may be used before run.
   */
  private Data g_data = null;

  private FileDialog g_fileDialog = null;
  private ExportDialog g_exportDialog = null;
  private ColorsDialog g_colorsDialog = null;
  private ParamsDialog g_paramsDialog = null;
  private HelpDialog g_helpDialog = null;


  //------ Execute generate ------------------------------------------
  class GenerateExecutor extends Executor {

    private Source sfasta = null;
    private Source sexon = null;

    public GenerateExecutor(Source sfasta, Source sexon){
      this.sfasta = sfasta;
      this.sexon = sexon;
    }

    /**
     * Reads both heights from g_paramsDialog when it executes, so each load uses the values the
     * dialog holds at that moment.
     */
    public void execute() throws SybetixException {
      g_data.init(sfasta, sexon, g_paramsDialog.getExonHeight(), g_paramsDialog.getAlignHeight());
    }
  }

  //------ Testcase --------------------------------
  class TestcaseExecutor extends GenerateExecutor {
    /**
     * Loads a fixed pair of fasta and exon sources from a web address instead of user-chosen
     * files.
     */
    public TestcaseExecutor(){
      super(new Source("http://www.seqtools.example/tools/alignexin/testcase/fasta"),
          new Source("http://www.seqtools.example/tools/alignexin/testcase/exin"));
    }
  }

  //------ Menu ------------------------------------------------------
  class Menu extends MenuBar implements ActionListener {

    MenuItem m_loadFiles = null;
    MenuItem m_loadTest = null;
    MenuItem m_printGraph = null;
    MenuItem m_exportGraph = null;
    MenuItem m_changeColors = null;
    MenuItem m_setParams = null;
    MenuItem m_exit = null;

    MenuItem m_helpUsage = null;

    /**
     * Each item registers the enclosing Menu as its listener, and actionPerformed tells the items
     * apart by comparing the event source with the stored fields.
     */
    class MenuItem extends JMenuItem {
      public MenuItem(String title){
        super(title);
        addActionListener(Menu.this);
      }
    }

    public Menu(){
      // The menu indices used below follow this array: 0 is File, 1 is Edit, 2 is Help.
      super(new String[] { "File", "Edit", "Help" });

      getMenu(0).add(m_loadFiles = new MenuItem("Load Files"));
      getMenu(0).add(m_loadTest = new MenuItem("Load Testcase"));
      getMenu(0).add(m_printGraph = new MenuItem("Print Graph"));
      getMenu(0).add(m_exportGraph = new MenuItem("Export Graph"));
      getMenu(0).add(m_exit = new MenuItem("Exit"));

      getMenu(1).add(m_changeColors = new MenuItem("Change Colors"));
      getMenu(1).add(m_setParams = new MenuItem("Set Parameters"));

      getMenu(2).add(m_helpUsage = new MenuItem("Usage"));
    }

    /**
     * Matches by object identity against the item fields; an item that has no branch here does
     * nothing when chosen.
     */
    public void actionPerformed(ActionEvent e) {
      if (e.getSource() == m_loadFiles){
        g_fileDialog.setVisible(true);
      }else  if (e.getSource() == m_loadTest){
        new TestcaseExecutor().start();
      } else if (e.getSource() == m_printGraph){
        g_data.print();
      } else if (e.getSource() == m_exportGraph){
        g_exportDialog.setVisible(true);
      } else if (e.getSource() == m_exit){
        Appl.stop();
      } else if (e.getSource() == m_changeColors){
        g_colorsDialog.setVisible(true);
      } else if (e.getSource() == m_setParams){
        g_paramsDialog.setVisible(true);
      } else if (e.getSource() == m_helpUsage){
        // Fetches the usage page and hands it to the help dialog through setContent.
        g_helpDialog.setContent(Www.getPage("/tools/alignexin/usage.hbi"));
      }
    }
  }

  //---- Select Input Files --------------------------------------
  class FileFields extends JPanel {

    FileSelector g_fasta = null;
    FileSelector g_exon = null;

    /**
     * dir comes from the -d parameter in run and is null when that parameter is absent; both
     * selectors get the same value.
     */
    public FileFields(String dir){
      super(new GridLayout(1, 2));
      add(new SectionPanel("Fasta File", g_fasta = new FileSelector(dir)));
      add(new SectionPanel("Exon File", g_exon = new FileSelector(dir)));
    }
  }

  //------ Select Files ----------------------------------------------
  class FileDialog extends InputDialog<FileFields> {
    public FileDialog(String dir){
      super("Select input files", new FileFields(dir), 800, 500);
    }

    /**
     * Starts loading with the two file names chosen at the moment OK is pressed.
     */
    public void afterOk(ActionEvent e){
      new GenerateExecutor(new Source(getInputComponent().g_fasta.getFilename()),
          new Source(getInputComponent().g_exon.getFilename())).start();
    }
  }

  //------ Change colors ---------------------------------------------
  class ColorsDialog extends ColorMapDialog {
    public ColorsDialog(){
      // Gets the same colormap object that Data was built with; afterOk then repaints Data.
      super("Change Colors", colormap, 300, 200);
    }

    public void afterOk(ActionEvent ev){
      g_data.repaint();
    }
  }

  //------ Export Graph ----------------------------------------------
  class ExportDialog extends FileSelectorDialog {
    public ExportDialog(){
      super("Export Graph", null);
    }

    public void afterOk(ActionEvent ev){
      g_data.export(getFilename());
    }
  }

  //------ Parameters ------------------------------------------------
  class ParamsFields extends JPanel {

    IntegerTextField g_eheight = null;
    IntegerTextField g_aheight = null;

    public ParamsFields(){
      super(new BorderLayout());
      GridBagPanel base = new GridBagPanel();

      base.add(new JLabel("Exon height"), GridBagConstraints.NONE, 0, 0, 0, 0);
      g_eheight = new IntegerTextField(15);
      base.add(g_eheight, GridBagConstraints.HORIZONTAL, 1, 0, 1, 0);

      base.add(new JLabel("Align height"), GridBagConstraints.NONE, 0, 1, 0, 0);
      g_aheight = new IntegerTextField(45);
      base.add(g_aheight, GridBagConstraints.HORIZONTAL, 1, 1, 1, 0);

      add(base, BorderLayout.CENTER);
    }
  }

  //------ Parameters Dialog -----------------------------------------
  class ParamsDialog extends InputDialog<ParamsFields> {

    public ParamsDialog(){
      super("Parameters", new ParamsFields(), 200, 100);
    }

    /**
     * Pushes both heights into the existing Data and repaints it; every later GenerateExecutor
     * also reads them again from this dialog.
     */
    public void afterOk(ActionEvent e){
      g_data.setExonHeight(getExonHeight());
      g_data.setAlignHeight(getAlignHeight());
      g_data.repaint();
    }

    public int getExonHeight(){
      return getInputComponent().g_eheight.getValue();
    }

    public int getAlignHeight(){
      return getInputComponent().g_aheight.getValue();
    }
  }

  //------ Data ------------------------------------------------------
  class Data extends Graph {
    public Data(){
      super(colormap);
      setBorder(new Borders(5, 0, 0, 0));
    }

    /**
     * Failures are logged instead of thrown, so a failed print leaves the window usable.
     */
    public void print(){
      try{
        Print.toPrinter(this);
      } catch (Exception e){
        Logger.error("Cannot print graph!", e);
      }
    }

    /**
     * Wraps the inherited export so that failures are logged; the filename comes from
     * ExportDialog.
     */
    public void export(final String filename){
      try{
        super.export(filename);
      } catch (Exception e){
        Logger.error("Cannot export graph!", e);
      }
    }
  }


  //------------------------------------------------------------------
  public static void main(String[] args){
    try{
      // Exceptions from construction or from run are logged, not rethrown.
      new AlignExInAppl(args).run();
    } catch (Exception ex){
      Logger.error(ex);
    }
  }

  //------------------------------------------------------------------
  public AlignExInAppl(String[] args) throws SybetixException {
    super(APPL_ID, args, true);
  }

  //------------------------------------------------------------------
  public void run() throws SybetixException {
    colormap = getColormap(ApplParam.get("-c", cmdparams, (String)null));

    // Registers the window as a log listener; the anonymous subclass gives it the fixed id
    // "window".
    Logger.addListener(new Window("Align Exon Intron", new Menu(), g_data = new Data()){
      public String getCompId(){
        return "window";
      }
    });

    // The menu's dialog fields stay null until these lines run, so choosing one of those items
    // earlier would fail.
    g_fileDialog = new FileDialog(ApplParam.get("-d", cmdparams, (String)null));
    g_exportDialog = new ExportDialog();
    g_colorsDialog = new ColorsDialog();
    g_paramsDialog = new ParamsDialog();

    g_helpDialog = new HelpDialog("Help");
 }

  //----- get colormap -------------------------------------------
  private ColorMap getColormap(String filename) throws SybetixException {
    ColorMap map = null;
    if (filename != null) map = colormap = new ColorMap(filename);
    else map = new AlignExInColorMap();
    return map;
  }
}
