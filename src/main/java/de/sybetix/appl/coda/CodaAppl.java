/*
 * Builds the Swing window for codon analysis, loads FASTA sequences into it and shows the result
 * of the analysis method chosen in the parameters dialog. Menu items either open a dialog or start
 * an Executor, and both loading a file and confirming new parameters end in DataView.init.
 * DataView.init reads host, method, window count and window width from the parameters dialog, asks
 * Coda for values and swaps in a SimpleView or an RscuValuesView as the single child of the data
 * panel. The dialogs are shared fields assigned in run() after the window exists, and menu actions
 * and DataView both rely on them being set. DataView keeps the last loaded sequences so that a
 * parameter change can recompute without reloading.
 */
package de.sybetix.appl.coda;

import de.sybetix.appl.Appl;
import de.sybetix.appl.ApplParam;
import de.sybetix.base.CodonSequences;
import de.sybetix.ui.Borders;
import de.sybetix.ui.ComboBox;
import de.sybetix.ui.FileSelectorDialog;
import de.sybetix.ui.FloatTextField;
import de.sybetix.ui.GridBagPanel;
import de.sybetix.ui.HelpDialog;
import de.sybetix.ui.InputDialog;
import de.sybetix.ui.IntegerTextField;
import de.sybetix.ui.MenuBar;
import de.sybetix.ui.TextField;
import de.sybetix.ui.Window;
import de.sybetix.utils.SybetixException;
import de.sybetix.utils.Executor;
import de.sybetix.utils.Logger;
import de.sybetix.utils.Print;
import de.sybetix.utils.Source;
import de.sybetix.utils.Utils;
import de.sybetix.utils.Www;

import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;

/**
 * Main class of application: take care of GUI.
 */
public class CodaAppl extends Appl {
    /* application id for parameter set */
    public static final String APPL_ID = "coda";

    /* main GUI elements */
    private DataView g_data = null;
    /**
     * Besides loading, DataView.init reads this dialog's current file name for the info line drawn
     * on graph views.
     */
    private FileDialog g_fileDialog = null;
    /**
     * Holds the live analysis settings: every recomputation in DataView.init reads host, method
     * and window values from this dialog at that moment.
     */
    private ParamsDialog g_paramsDialog = null;
    private ExportDialog g_exportDialog = null;
    private SaveValuesDialog g_saveValuesDialog = null;
    private HelpDialog g_helpDialog = null;

    /**
     * Background task that is started through Executor.start; Loader rejects files whose FASTA
     * headers break its pattern, otherwise the converted codon sequences replace the current view.
     */
    class LoadFileExecutor extends Executor {
        Source source = null;

        public LoadFileExecutor(Source source) {
            this.source = source;
        }

        @Override
        public void execute() throws SybetixException {
            // Loader errors propagate to the Executor, while errors during the analysis itself are
            // caught and logged inside DataView.init.
            g_data.init(Loader.load(source));
        }
    }

    /**
     * Loads a fixed sample data set from the tool's web location instead of a user-chosen file.
     */
    class LoadTestcaseExecutor extends LoadFileExecutor {
        public LoadTestcaseExecutor() {
            super(new Source("http://www.sample-lab.example/tools/coda/testcase/ahspb1-cg"));
        }

        @Override
        public void execute() throws SybetixException {
            try {
                super.execute();
            } catch(Exception e) {
                Logger.info("Cannnot load testcase!");
            }
        }
    }

    /**
     * Recomputes the view from the sequences DataView already holds; before any successful load it
     * has nothing to recompute and does nothing.
     */
    class SetParamsExecutor extends Executor {
        public SetParamsExecutor() {
        }

        @Override
        public void execute() throws SybetixException {
            g_data.init();
        }
    }





    //----------------------------------------------------------------------------
    // GUI
    //----------------------------------------------------------------------------

    /**
     * Menu.
     */
    class Menu extends MenuBar implements ActionListener {
        /**
         * Items are kept as fields so actionPerformed can identify the clicked item by reference
         * comparison with ev.getSource().
         */
        MenuItem m_loadFile = null;
        MenuItem m_loadTest = null;
        MenuItem m_printGraph = null;
        MenuItem m_exportGraph = null;
        MenuItem m_saveValues = null;
        MenuItem m_setParams = null;
        MenuItem m_exit = null;
        MenuItem m_helpUsage = null;

        /**
         * Registers the enclosing Menu as its listener on construction, so every item created
         * through this class is dispatched by actionPerformed.
         */
        class MenuItem extends JMenuItem {
            public MenuItem(String title) {
                super(title);
                addActionListener(Menu.this);
            }
        }

        public Menu() {
            // Menu indexes 0, 1 and 2 below follow the order of these titles: File, Edit, Help.
            super(new String[]{"File", "Edit", "Help"});
            getMenu(0).add(m_loadFile = new MenuItem("Load File")); 
            getMenu(0).add(m_loadTest = new MenuItem("Load Testcase"));
            getMenu(0).add(m_printGraph = new MenuItem("Print Graph"));    
            getMenu(0).add(m_exportGraph = new MenuItem("Export Graph")); 
            getMenu(0).add(m_saveValues = new MenuItem("Save Values")); 
            getMenu(0).add(m_exit = new MenuItem("Exit"));
            getMenu(1).add(m_setParams = new MenuItem("Set Parameters"));
            getMenu(2).add(m_helpUsage = new MenuItem("Usage"));
        }

        /**
         * Slow loading work runs through executors, while printing, exit and fetching the help
         * page run directly in this handler; any exception from them is logged and not rethrown.
         */
        public void actionPerformed(ActionEvent ev) {
            try {
                if(ev.getSource() == m_loadFile) {
                    g_fileDialog.setVisible(true);
                } else if(ev.getSource() == m_loadTest) {
                    new LoadTestcaseExecutor().start();
                } else if(ev.getSource() == m_printGraph) {
                    g_data.print();
                } else if(ev.getSource() == m_exportGraph) {
                    g_exportDialog.setVisible(true);
                } else if(ev.getSource() == m_saveValues) {
                    g_saveValuesDialog.setVisible(true);
                } else if(ev.getSource() == m_exit) {
                    Appl.stop();
                } else if(ev.getSource() == m_setParams) {
                    g_paramsDialog.setVisible(true);
                } else if(ev.getSource() == m_helpUsage) {
                    // The usage page is fetched again on each selection and handed to the help
                    // dialog.
                    g_helpDialog.setContent(Www.getPage("/tools/coda/usage.hbi"));
                }
            } catch(Exception e) {
                Logger.error(e);
            }
        }
    }

    /**
     * Dialog for loading file.
     */
    class FileDialog extends FileSelectorDialog {

        /**
         * The initial file name comes from the -f command line option and may be null.
         */
        public FileDialog(String filename) {
            super("Load file", filename);
        }

        /**
         * Each confirmation starts a fresh load, so the chosen file replaces whatever view is
         * currently shown.
         */
        public void afterOk(ActionEvent ev) {
            new LoadFileExecutor(new Source(getFilename())).start();
        }
    }

    /**
     * Dialog fields.
     */
    class ParamsDialogFields extends GridBagPanel {
        /**
         * Package-private so the ParamsDialog getters can read the inputs directly.
         */
        TextField g_host = null;
        ComboBox g_method = null;
        IntegerTextField g_wcount = null;
        FloatTextField g_wwidth = null;

        public ParamsDialogFields() {
            // Labels use fill NONE while inputs use HORIZONTAL, so only the input components fill
            // their cells horizontally.
            add(new JLabel("Host"), GridBagConstraints.NONE, 0, 1, 0, 0);
            add(g_host = new TextField(""), GridBagConstraints.HORIZONTAL, 1, 1, 1, 0);
            add(new JLabel("Method"), GridBagConstraints.NONE, 0, 2, 0, 0);
            // These four names are exactly the ones DataView.init compares against (ignoring case)
            // to pick the analysis.
            add(g_method = new ComboBox(new String[]{"CAI", "ENC", "ENC2", "RSCU"}), GridBagConstraints.HORIZONTAL, 1, 2, 1, 0);
            add(new JLabel("Window count"), GridBagConstraints.NONE, 0, 3, 0, 0);
            add(g_wcount = new IntegerTextField(100, 1, 10000), GridBagConstraints.HORIZONTAL, 1, 3, 1, 0);
            add(new JLabel("Window width"), GridBagConstraints.NONE, 0, 4, 0, 0); 
            add(g_wwidth = new FloatTextField(0.1, 0.0, Double.MAX_VALUE), GridBagConstraints.HORIZONTAL, 1, 4, 1, 0); 
        }
    }

    /**
     * Dialog for setting parameters 
     */
    class ParamsDialog extends InputDialog<ParamsDialogFields> {

        /**
         * The fields panel is created once and owned by the dialog; the getters below reach it
         * through getInputComponent.
         */
        public ParamsDialog() {
            super("Parameters", new ParamsDialogFields(), 300, 160);    
        }

        /**
         * Confirming the dialog recomputes the current sequences with the new settings.
         */
        public void afterOk(ActionEvent e) {
            new SetParamsExecutor().start();
        }

        /**
         * A blank or whitespace-only host becomes null; DataView.init passes it to the analysis
         * and shows it as "?" in the graph info.
         */
        protected String getHost() {
            String host = getInputComponent().g_host.getText().trim();
            return "".equals(host) ? null : host;
        }

        protected String getMethod() {
            return (String)getInputComponent().g_method.getSelectedItem();
        }

        protected int getWCount() {
            return getInputComponent().g_wcount.getValue();
        }

        protected double getWWidth() {
            return getInputComponent().g_wwidth.getValue();
        }
    }

    /**
     * Dialog for exporting graphs to a given destination. 
     */
    class ExportDialog extends FileSelectorDialog {

        public ExportDialog() {
            super("Export graph", null);
        }

        /**
         * Export only proceeds when the current view is a graph, checked in DataView.export.
         */
        public void afterOk(ActionEvent ev) {
            g_data.export(getFilename());
        }
    }

    /**
     * Dialog for saving values 
     */
    class SaveValuesDialog extends FileSelectorDialog {

        public SaveValuesDialog() {
            super("Save values", null);
        }

        /**
         * Works for both view kinds, since DataView.saveValues dispatches by view type.
         */
        public void afterOk(ActionEvent ev) {
            g_data.saveValues(getFilename());
        }
    }

    /**
     * Main data view.
     */
    class DataView extends JPanel {
        /**
         * Last sequences for which a view was built; assigned only at the end of a successful
         * init, so a failed calculation leaves the previous sequences for later recomputation.
         */
        CodonSequences cseqs = null;
        /**
         * Current result view; after init it is the panel's only child.
         */
        JComponent g_comp = null;

        public DataView() {
            // A 1x1 grid makes the single result view fill the whole panel.
            super(new GridLayout(1, 1));
            setBorder(new Borders(5, 0, 0, 0));
        }

        /**
         * Recomputes with the stored sequences and the current dialog settings; before the first
         * successful load this is a no-op.
         */
        public void init() {
            if(this.cseqs != null) {
                init(this.cseqs);
            }
        }

        /**
         * CAI, ENC and ENC2 yield one value per sequence shown as a windowed graph using window
         * count and width, while RSCU yields a per-codon table and uses neither the host nor the
         * window settings. The method comparison ignores case, so "enc2" would match the ENC2
         * branch.
         */
        public void init(CodonSequences cseqs) {
            try {
                if(g_comp != null) {
                    remove(g_comp);
                }

                String host = g_paramsDialog.getHost();
                int wcount = g_paramsDialog.getWCount();
                double wwidth = g_paramsDialog.getWWidth();
                String method = g_paramsDialog.getMethod();

                Logger.info("Generate...");
                if(method.equalsIgnoreCase("CAI")) {
                    add(g_comp = new SimpleView(Coda.analyzeCAI(cseqs, host), wcount, wwidth));
                } else if(method.equalsIgnoreCase("ENC")) {
                    add(g_comp = new SimpleView(Coda.analyzeENC(cseqs, host), wcount, wwidth));
                } else if(method.equalsIgnoreCase("ENC2")) {
                    add(g_comp = new SimpleView(Coda.analyzeENC2(cseqs, host), wcount, wwidth));
                } else if(method.equalsIgnoreCase("RSCU")) {
                    add(g_comp = new RscuValuesView(Coda.analyzeRscu(cseqs)));
                }
                if(g_comp instanceof SimpleView) {
                    ((SimpleView)g_comp).setInfo(String.format("f=%s, m=%s, h=%s", Utils.getFilename(g_fileDialog.getFilename()), method, host != null ? host : "?")); 
                }
                // After removing and adding children the layout must be recomputed, otherwise the
                // new view would not be laid out.
                revalidate();
                g_comp.requestFocus();
                Logger.info(""); 

                // Stored last, so these sequences are kept only when the view was built without an
                // exception.
                this.cseqs = cseqs;
            } catch(Exception e) {
                Logger.error("Error in calculation!", e);
            }
        }

        /**
         * Only a SimpleView is printed; it implements Printable by delegating to its graph.
         */
        public void print() {
            try {
                if(checkGraph()) {
                    Print.toPrinter((SimpleView)g_comp);
                }
            } catch(Exception e) {
                Logger.error("Cannot print graph!", e);
            }
        }
        
        /**
         * Same graph-only check as print, since only SimpleView offers export.
         */
        public void export(String filename) {
            try {
                if(checkGraph()) {
                    ((SimpleView)g_comp).export(filename);
                }
            } catch(Exception e) {
                Logger.error("Cannot export graph!", e);
            }
        }

        /**
         * Unlike print and export, saving also works for the RSCU table, because both view types
         * can write their values.
         */
        public void saveValues(String filename) {
            try {
                if(g_comp instanceof SimpleView) {
                    ((SimpleView)g_comp).saveValues(filename);
                } else if(g_comp instanceof RscuValuesView) {
                    ((RscuValuesView)g_comp).saveValues(filename);
                }
            } catch(Exception e) {
                Logger.error("Cannot save values!", e);
            }    
        }

        /**
         * Passes whether the current view is a SimpleView, together with the hint text, to
         * Logger.info and returns its result; print and export continue only when that result is
         * true.
         */
        private boolean checkGraph() {
            return Logger.info((g_comp instanceof SimpleView), "Please select a graphical tab!");
        }
    }





    //----------------------------------------------------------------------------
    // general 
    //----------------------------------------------------------------------------
    
    /** 
     * Constructor. Parses given command line arguments.
     *
     * @param args command line arguments
     * @throws SybetixException parameter set creation failed
     */
    public CodaAppl(String[] args) throws SybetixException {
        // The superclass parses the arguments into the parameter set for the "coda" id; run()
        // later reads -f from cmdparams.
        super(APPL_ID, args);
    }

    /**
     * Starts application
     */
    public static void main(String[] args) {
        // Any failure during construction or startup is only logged.
        try {
            new CodaAppl(args).run();
        } catch(Exception e) {
            Logger.error(e);
        }
    }

    /**
     * Run application.
     */
    public void run() throws SybetixException {
        try {        
            // The window, menu and data panel are built before the dialogs below are assigned;
            // g_data is set inside this expression, and the window is registered as a Logger
            // listener.
            Logger.addListener(new Window("Codon Analyis", new Menu(), g_data = new DataView()) {
                public String getCompId() {
                    return "window";
                }
            });

            // Null when the -f option is absent.
            String filename = ApplParam.get("-f", cmdparams, (String)null);

            // initialize dialogs
            g_paramsDialog = new ParamsDialog(); 
            g_fileDialog = new FileDialog(filename); 
            g_exportDialog = new ExportDialog(); 
            g_saveValuesDialog = new SaveValuesDialog(); 
            g_helpDialog = new HelpDialog("Coda Help"); 

            // Without -f the path is empty, which is neither a directory nor a file, so nothing
            // happens; a directory opens the file dialog and a regular file is loaded at once.
            File f = new File(filename != null ? filename : "");
            if(f.isDirectory()) {
                g_fileDialog.setVisible(true);
            } else if(f.isFile()) {
                new LoadFileExecutor(new Source(filename)).start();
            }
        } catch(Exception e) {
            Logger.error(e);
        }
    }
}
