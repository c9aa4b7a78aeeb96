/*
 * Desktop tool that reads FASTA sources and counts sequences per length. It shows the counts as a
 * distribution graph over all loaded files and as a histogram of one chosen file. run builds the
 * window from Menu and DataView, then the dialogs; a -f argument either presets the load dialog
 * with a local path or loads a URL at once. Loads and saves run as Executors. Loads, saves, Clear
 * Graphs, histogram picks and new parameters synchronize on valuelist, because DataView and the
 * Histograms menu rely on its order and indexes.
 */
package de.sybetix.appl.distg;

import de.sybetix.appl.Appl;
import de.sybetix.appl.ApplParam;
import de.sybetix.ui.Borders;
import de.sybetix.ui.ColorMap;
import de.sybetix.ui.FileSelectorDialog;
import de.sybetix.ui.GridBagPanel;
import de.sybetix.ui.HelpDialog;
import de.sybetix.ui.InputComponent;
import de.sybetix.ui.InputDialog;
import de.sybetix.ui.IntegerTextField;
import de.sybetix.ui.MenuBar;
import de.sybetix.ui.Window;
import de.sybetix.ui.graph.CoordPanel;
import de.sybetix.ui.graph.GraphPanel;
import de.sybetix.utils.SybetixException;
import de.sybetix.utils.Executor;
import de.sybetix.utils.IntValueRange;
import de.sybetix.utils.Logger;
import de.sybetix.utils.Print;
import de.sybetix.utils.Source;
import de.sybetix.utils.Utils;
import de.sybetix.utils.Www;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JTabbedPane;

/**
 * Tool to calculate and display sequence length distribution of fasta files
 */
public class DistGAppl extends Appl {

	/**
	 * Views and dialogs are created in run, not here, so they stay null until run has been called;
	 * the inner classes reach them through these fields.
	 */
	private DataView g_data = null;
	private Menu g_menu = null;
	private ParamsDialog g_paramsDialog = null;
	private FileDialog g_fileDialog = null;
	private ExportDialog g_exportDialog = null;
	private HelpDialog g_helpDialog = null;
	/**
	 * Color lookup shared with the distribution graph; each load puts the file's location into it,
	 * and Colorize and Decolorize change it before a repaint.
	 */
	private ColorMap colormap = null;
	
	/**
	 * One entry per loaded file, in load order. DataView.add and setHistogram take indexes into
	 * this list, and the histogram menu lists the same files in the same order. Loads run in the
	 * background, so whoever reads or changes the list holds it meanwhile.
	 */
	private ArrayList <DistGValues> valuelist = new ArrayList <DistGValues> ();
	/**
	 * Shared settings: ParamsFields takes its starting values from here, ParamsDialog.afterOk
	 * overwrites them, and loads and DataView read them for counting, drawing and saving.
	 */
	private DistGParams params = new DistGParams ();
	
	//main -------------------------------------------------------------------------------------------------------
	/**
	 * Start tool
	 * @param args arguments
	 */
	public static void main (String[] args) {
		
		// Any failure while building the application or its window is converted and logged as an
		// error, not rethrown.
		try {
			new DistGAppl (args).run ();
		}
		catch (Exception e) {
			Logger.error (SybetixException.convert (e).getMessage ());
		}
	}
	
	//DistGAppl --------------------------------------------------------------------------------------------------
	/**
	 * Constructor
	 * @param args command args
	 * @throws SybetixException
	 */
	public DistGAppl (String[] args) throws SybetixException {
		super ("distg", args, true);
	}
	
	//run --------------------------------------------------------------------------------------------------------
	/**
	 * Init application
	 */
	public void run () throws SybetixException {
	
		colormap = new ColorMap ();
		
		//create window
		Logger.addListener (new Window ("Distribution Graph", g_menu = new Menu (), g_data = new DataView ()) {
			
			public String getCompId () { return "window"; }
		});
		
		// Value of -f, or null when the argument is absent.
		String filename = ApplParam.get ("-f", cmdparams, (String)null); 
		
		//create dialogs
		g_paramsDialog = new ParamsDialog ();
		g_fileDialog = new FileDialog (filename);
		g_exportDialog = new ExportDialog ();
		g_helpDialog = new HelpDialog ("Help DistG");
		
		//load file if defined
		if (filename != null) {
			
			Source source = new Source (filename);
			
			//file? open dialog
			if (!source.isUrl ()) {
				// A local path is only preset in the load dialog; the user confirms it with OK,
				// which then starts the load.
				g_fileDialog.setFilename (source.getLocation ());
				g_fileDialog.setVisible (true, FileDialog.LOAD);
			}
			
			//url? load file
			else {
				// A URL is loaded straight away in the background, with no dialog.
				new LoadFileExecutor (source, g_paramsDialog.getLenRange ()).start ();
			}
		}
	}
	
	// CLASS: LoadFileExecutor -------------------------------------------------------------------------------------
	/**
	 * Load file
	 */
	class LoadFileExecutor extends Executor {

		Source source = null;
		IntValueRange range = null;
		
		//LoadFileExecutor -----------------------------------------------------------------------------------------
		/**
		 * Constructor
		 */
		public LoadFileExecutor (Source source, IntValueRange range) {
			this.source = source;
			this.range = range;
		}
		
		//execute ----------------------------------------------------------------------------------------------------
		/**
		 * Load file
		 */
		public void execute () throws SybetixException {
			
			// The whole load holds the list, so a second load of the same file, Clear Graphs, a
			// save or new parameters wait until this file is in the list, menu and view.
			synchronized (valuelist) {
				// Checked inside the lock, so two loads of the same source cannot both pass;
				// isLoaded matches entries by source.
				SybetixException.fire (!DistGValues.isLoaded (source, valuelist), "Cannot load a file twice!");
			
				try {
				
					// Counts are built with the shared params, which ParamsDialog cannot replace
					// while this lock is held.
					DistGValues values = DistGValues.load (source, params); 
				
					// Appending to the list, the color map, the menu and the view in this order
					// keeps list indexes, Histograms entries and graph data aligned.
					valuelist.add (values);
					colormap.put (source.getLocation (), null);
					g_menu.addHistogram (values);
				
					// The first file needs a full init, which also shows its histogram; later
					// files are only added to the distribution graph at their new last index.
					if (valuelist.size () == 1) { g_data.init (); }
					else { g_data.add (valuelist.size ()-1); }
				}
				catch (Exception e) {
					// A failing load throws before the list is changed; the error reaches the
					// Executor as a SybetixException.
					throw SybetixException.convert (e);
				}
			}
		}
	}
	
	// CLASS: SaveDataExecutor -------------------------------------------------------------------------------------
	/**
	 * Save data
	 */
	class SaveDataExecutor extends Executor {

		/**
		 * Target file name chosen in the file dialog.
		 */
		String filename = null;
		/**
		 * true writes the total range over all files, false the current count range; see
		 * DataView.saveValues.
		 */
		boolean all = true;	//save total range?
		
		//SaveDataExecutor -----------------------------------------------------------------------------------------
		/**
		 * Constructor
		 */
		public SaveDataExecutor (String filename, boolean all) {
			this.filename = filename;	
			this.all = all;
		}
		
		//execute ----------------------------------------------------------------------------------------------------
		/**
		 * Save data
		 */
		public void execute () throws SybetixException {
			// Holding the list keeps a load, reload or Clear Graphs from changing it while its
			// counts are summed and written.
			synchronized (valuelist) { g_data.saveValues (filename, all); }
		}
	}

	// CLASS: Menu -------------------------------------------------------------------------------------------------
	/**
	 * Main menu
	 */
	class Menu extends MenuBar implements ActionListener {
	
		MenuItem m_loadFile = null;
		MenuItem m_saveAll = null;
		MenuItem m_saveGraph = null;
		MenuItem m_params = null;
		MenuItem m_colorize = null;
		MenuItem m_decolorize = null;
		MenuItem m_clear = null;
		MenuItem m_print = null;
		MenuItem m_export = null;
		MenuItem m_exit = null;
		MenuItem m_helpUsage = null;
			
		//Menu -------------------------------------------------------------------------------------------------------
		/**
		 * Constructor
		 */
		public Menu () {
			// Menu indexes used below: 0 File, 1 Edit, 2 Help, 3 Histograms with one entry per
			// loaded file.
			super (new String[] {"File", "Edit", "Help", "Histograms"});
			
			getMenu (0).add (m_loadFile = new MenuItem ("Load File"));
			getMenu (0).add (m_saveAll = new MenuItem ("Save All Data"));
			getMenu (0).add (m_saveGraph = new MenuItem ("Save Displayed Data"));
			getMenu (0).add (m_print = new MenuItem ("Print Graph"));
			getMenu (0).add (m_export = new MenuItem ("Export Graph"));
			getMenu (0).add (m_exit = new MenuItem ("Exit"));
			getMenu (1).add (m_params = new MenuItem ("Set Parameters"));
			getMenu (1).add (m_colorize = new MenuItem ("Colorize"));
			getMenu (1).add (m_decolorize = new MenuItem ("Decolorize"));
			getMenu (1).add (m_clear = new MenuItem ("Clear Graphs"));
			
			getMenu (2).add (m_helpUsage = new MenuItem ("Usage"));
		}
		
		//actionPerformed --------------------------------------------------------------------------------------------
		/**
		 * Handle actions
		 */
		public void actionPerformed (ActionEvent e) {
			
			// Items are told apart by identity; the three file actions share one dialog and differ
			// only in the mode passed to it.
			if (e.getSource () == m_loadFile) { g_fileDialog.setVisible (true, FileDialog.LOAD); }
			else if (e.getSource () == m_saveAll) { g_fileDialog.setVisible (true, FileDialog.SAVE); }
			else if (e.getSource () == m_saveGraph) { g_fileDialog.setVisible (true, FileDialog.SAVEG); }
			else if (e.getSource () == m_print) { g_data.print (); }
			else if (e.getSource () == m_export) { g_exportDialog.setVisible (true); }
			else if (e.getSource () == m_exit) { Appl.stop (); }
			else if (e.getSource () == m_params) { g_paramsDialog.setVisible (true); }
			else if (e.getSource () == m_colorize) { colormap.colorize (); g_data.repaint (); }
			else if (e.getSource () == m_decolorize) { colormap.decolorize (); g_data.repaint (); }
			else if (e.getSource () == m_clear) { 
				// List, Histograms menu and graphs are emptied together under the lock, so no menu
				// entry or graph keeps pointing at a removed index.
				synchronized (valuelist) {
					valuelist.clear (); 
					clearHistograms ();
					g_data.clear (); 
				}
			}
			else if (e.getSource () == m_helpUsage) { g_helpDialog.setContent (Www.getPage ("/tools/DistG/usage.hbi")); } 
		}
		
		//addHistogram ---------------------------------------------------------------------------------------------
		/**
		 * Add histogram menu
		 * @param values 
		 */
		public void addHistogram (DistGValues values) {
			// Called while a load holds the list, so entries are appended in list order.
			getMenu (3).add (new HistItem (values));
		}
		
		//clearHistograms ------------------------------------------------------------------------------------------
		/**
		 * Clear all histograms
		 */
		public void clearHistograms () {
			// Removes every per-file entry; it is called only together with clearing the list,
			// keeping menu and list the same length.
			getMenu (3).removeAll ();
		}
		
		// CLASS: MenuItem -------------------------------------------------------------------------------------------
		/**
		 * Menu item
		 */
		class MenuItem extends JMenuItem {
			
			public MenuItem (String title) {
				super (title);
				// Every plain item reports to the enclosing Menu, whose actionPerformed dispatches
				// on the event source.
				addActionListener (Menu.this);
			}
		}
		
		// CLASS: HistItem -------------------------------------------------------------------------------------------
		/**
		 * Histogram menu item
		 */
		class HistItem extends JMenuItem implements ActionListener {
			
			/**
			 * Entry this item stands for; a reload may swap the list's object for a new one with
			 * the same source.
			 */
			DistGValues values = null;
			
			//HistItem -------------------------------------------------------------------------------------------------
			/**
			 * Constructor
			 */
			public HistItem (DistGValues values) {
				// Label is the file name part of the source location.
				super (Utils.getFilename (values.source.getLocation ()));
				this.values = values;
				
				addActionListener (this);
			}
			
			//actionPerformed ------------------------------------------------------------------------------------------
			/**
			 * Set histogram for data
			 */
			public void actionPerformed (ActionEvent e) {
				// The index is looked up on each click because DistGValues.equals compares
				// sources, so after a reload has replaced the entry indexOf still finds the file's
				// position.
				synchronized (valuelist) { g_data.setHistogram (valuelist.indexOf (((HistItem)e.getSource ()).values)); }
			}
		}
	}
	
	// CLASS: FileDialog ---------------------------------------------------------------------------------------------
	/**
	 * File selector for loading and saving data
	 */
	class FileDialog extends FileSelectorDialog {
		
		/**
		 * Set each time the dialog is opened; until then it is 0, which afterOk ignores.
		 */
		int mode = 0;
		
		/**
		 * LOAD reads a file, SAVE writes all data, SAVEG writes the data of the current count
		 * range.
		 */
		static final int LOAD = 1;
		static final int SAVE = 2;
		static final int SAVEG = 3;
		
		//FileDialog -------------------------------------------------------------------------------------------------
		/**
		 * Constructor
		 */
		public FileDialog (String filename) {
			super ("Select File", filename);
		}
		
		//afterOk ------------------------------------------------------------------------------------------------
		/**
		 * After ok: save/load according to set mode
		 */
		public void afterOk (ActionEvent ev) {
			
			// Each action runs as its own Executor, so OK returns without waiting for the file
			// work.
			if (mode == FileDialog.LOAD) {
				new LoadFileExecutor (new Source (getFilename ()), g_paramsDialog.getLenRange ()).start ();
			}
			else if (mode == FileDialog.SAVE) {
				new SaveDataExecutor (getFilename (), true).start ();
			}
			else if (mode == FileDialog.SAVEG) {
				new SaveDataExecutor (getFilename (), false).start ();
			}
		}
		
		//setVisible -------------------------------------------------------------------------------------------------
		/**
		 * Set mode while opening dialog
		 */
		public void setVisible (boolean state, int mode) {
			// Mode and title change only when opening; closing keeps the last mode.
			if (state) {
				this.mode = mode;
				switch (mode) {
					case FileDialog.LOAD: setTitle ("Load File"); break;
					case FileDialog.SAVE: setTitle ("Save Data to File"); break;
					// Both save modes share a title; only the flag later passed to
					// SaveDataExecutor differs.
					case FileDialog.SAVEG: setTitle ("Save Data to File"); break;
				}
			}
			
			super.setVisible (state);
		}
	}
	
	// CLASS: ExportDialog ---------------------------------------------------------------------------------------------
	/**
	 * File selector for exporting graphs
	 */
	class ExportDialog extends FileSelectorDialog {

		//ExportDialog -------------------------------------------------------------------------------------------------
		/**
		 * Constructor
		 */
		public ExportDialog () {
			// No preset file name.
			super ("Export graph", null);
		}
		
		//afterOk ------------------------------------------------------------------------------------------------
		/**
		 * After ok: export the selected graph
		 */
		public void afterOk (ActionEvent ev) {
			// DataView.export writes only when the selected tab is a CoordPanel; otherwise nothing
			// happens.
			g_data.export (getFilename ());
		}
	}
	
	// CLASS: ParamsFields -----------------------------------------------------------------------------------------
	/**
	 * Parameter inputs
	 */
	class ParamsFields extends GridBagPanel implements InputComponent {
	
		IntegerTextField g_minLen = null;
		IntegerTextField g_maxLen = null;
		IntegerTextField g_minCount = null;
		IntegerTextField g_maxCount = null;
		IntegerTextField g_bucketSize = null;
		IntegerTextField g_bucketCell = null;
	
		/**
		 * Next free grid row; createRow places its label and field there and moves it on, so rows
		 * appear in call order.
		 */
		int row = 0;
		
		//ParamsFields -----------------------------------------------------------------------------------------------
		/**
		 * Constructor
		 */
		public ParamsFields () {
			
			// Fields start from the shared params as they are when the dialog is built.
			createRow (this, "Min Seq Length", g_minLen = new IntegerTextField (params.lenRange.getMinVal ()));
			createRow (this, "Max Seq Length", g_maxLen = new IntegerTextField (params.lenRange.getMaxVal ()));
			createRow (this, "Min Count", g_minCount = new IntegerTextField (params.countRange.getMinVal ()));
			createRow (this, "Max Count", g_maxCount = new IntegerTextField (params.countRange.getMaxVal ()));
			createRow (this, "Bucket Size", g_bucketSize = new IntegerTextField (params.bucketSize));
			createRow (this, "Bucket Cell", g_bucketCell = new IntegerTextField (params.bucketCell));
		}
		
		//createRow --------------------------------------------------------------------------------------------------
		/**
		 * Init row
		 * @param parent
		 * @param comp
		 */
		public void createRow (GridBagPanel parent, String title, JComponent comp) { 
			
			JLabel label = new JLabel (title);
			// Fixed label width of 160 and field width of 100 pixels keep both columns aligned
			// across rows.
			label.setPreferredSize (new Dimension (160, 20)); 
			
			parent.add (label, GridBagConstraints.HORIZONTAL, 0, row, 1, 0);
			
			comp.setPreferredSize (new Dimension (100, 20));
			parent.add (comp, GridBagConstraints.HORIZONTAL, 1, row++, 1, 0);
		}
		
		//isOk ---------------------------------------------------------------------------------------------------
		/**
		 * Return whether input is ok or not
		 * @return true, if ok
		 */
		public boolean isOk () {
			
			// Ranges are read through g_paramsDialog, which holds this same panel, so the check
			// sees what the user typed and needs that field already set.
			IntValueRange lenRange = g_paramsDialog.getLenRange ();
			IntValueRange countRange = g_paramsDialog.getCountRange ();
			boolean ok = true;
			
			// Because of &&, once a check returns false the later Logger.info calls are skipped,
			// so at most one problem is reported per OK.
			ok = ok && Logger.info (lenRange.getMinVal () >= 0, "Seq length minimum too less!");
			ok = ok && Logger.info (lenRange.isValid (), "Seq length min/max problem!");
			ok = ok && Logger.info (countRange.getMinVal () >= 0, "Counter minimum too less!");
			ok = ok && Logger.info (countRange.isValid (), "Counter min/max problem!");
			// Bucket size must be positive, as the save loops step through lengths by it and 0
			// would never advance.
			ok = ok && Logger.info (g_bucketSize.getValue () > 0, "Bucket Size > 0!");
			
			return ok;
		}
		
		public void reset () {}
		
		public void saveState () {}
	}
	
	// CLASS: ParamsDialog -----------------------------------------------------------------------------------------
	/**
	 * Dialog to set parameters
	 */
	class ParamsDialog extends InputDialog<ParamsFields> {
	
		/**
		 * Values the current counts were loaded with; afterOk compares against them to decide
		 * whether the files must be read again.
		 */
		IntValueRange prevLenRange = null;
		/**
		 * Starts at 0, not at the default bucket cell of 1000, so the first OK with any nonzero
		 * bucket cell reloads.
		 */
		int prevBucketCell = 0;
		
		//ParamsDialog -----------------------------------------------------------------------------------------------
		/**
		 * Constructor
		 */
		public ParamsDialog () { 
			// Dialog size 280 by 170.
			super ("Parameters", new ParamsFields (), 280, 170);
			prevLenRange = getLenRange ();
		}
		
		//afterOk ------------------------------------------------------------------------------------------------
		/**
		 * After ok: read input values
		 */
		public void afterOk (ActionEvent ev) {
			
			// Loads read the shared params, so they change only while no load runs.
			synchronized (valuelist) {
				// The shared params are replaced under the lock, so no load reads a half-updated
				// set.
				params.lenRange = getLenRange ();
				params.countRange = getCountRange ();
				params.bucketSize = getBucketSize ();
				params.bucketCell = getBucketCell ();
			
				// Loaded counts depend only on the length range and bucket cell: load counts
				// lengths at or above bucketCell at bucketCell and keeps those inside lenRange. If
				// neither changed, redrawing with the new count range and bucket size is enough;
				// else every file is read again. Example: with bucket cell 1000 a 2500-long
				// sequence is stored at 1000, so raising it to 3000 needs a reload.
				if (prevLenRange.equals (params.lenRange) && prevBucketCell == params.bucketCell) { g_data.init (); }
				else { 
					g_data.reload ();
					// The baseline moves only after a reload, so it keeps matching what the counts
					// were built with.
					prevLenRange = params.lenRange;
					prevBucketCell = params.bucketCell;
				}
			}
		}
		
		//getCountRange ----------------------------------------------------------------------------------------------
		/**
		 * Return counter range
		 * @return counter range
		 */
		public IntValueRange getCountRange () {
			
			ParamsFields f = getInputComponent ();
			// A new range object is built from the text fields on each call.
			return new IntValueRange (f.g_minCount.getValue (), f.g_maxCount.getValue ());
		}
		
		//getLenRange ------------------------------------------------------------------------------------------------
		/**
		 * Return length range
		 * @return length range
		 */
		public IntValueRange getLenRange () {
			
			ParamsFields f = getInputComponent ();
			return new IntValueRange (f.g_minLen.getValue (), f.g_maxLen.getValue ());
		}
		
		//getBucketSize ----------------------------------------------------------------------------------------------
		/**
		 * Return bucket size
		 * @return bucket size
		 */
		public int getBucketSize () {
			return getInputComponent ().g_bucketSize.getValue ();
		}
		
		//getBucketCell ----------------------------------------------------------------------------------------------
		/**
		 * Return bucket cell count
		 * @return bucket cell count
		 */
		public int getBucketCell () {
			return getInputComponent ().g_bucketCell.getValue ();
		}
		
		//init -------------------------------------------------------------------------------------------------------
		/**
		 * Init current dialog
		 */
		public void init (DistGParams params) {
			
			// Only writes the text fields; the shared params change only in afterOk.
			ParamsFields f = getInputComponent ();
			
			f.g_minLen.setText (Integer.toString (params.lenRange.getMinVal ()));
			f.g_maxLen.setText (Integer.toString (params.lenRange.getMaxVal ()));
			f.g_minCount.setText (Integer.toString (params.countRange.getMinVal ()));
			f.g_maxCount.setText (Integer.toString (params.countRange.getMaxVal ()));
			f.g_bucketSize.setText (Integer.toString (params.bucketSize));
		}
	}
	
	// CLASS: DataView ---------------------------------------------------------------------------------------------
	/**
	 * Tab panel with data views
	 */
	class DataView extends JTabbedPane {
	
		DistGraph g_dist = null;
		HistGraph g_hist = null;
		
		//DataView ---------------------------------------------------------------------------------------------------
		/**
		 * Constructor
		 */
		public DataView () {
			
			// 5-pixel top border.
			setBorder (new Borders (5,0,0,0));
			
			// The distribution graph is given the shared color map that Colorize and Decolorize
			// change.
			addTab ("Distribution Graph", g_dist = new DistGraph (colormap));
			addTab ("Histogram Graph", g_hist = new HistGraph ());
		}
		
		//add --------------------------------------------------------------------------------------------------------
		/**
		 * Add recently loaded file to current data
		 */
		public void add (int index) {
			
			try {
				// Only the distribution graph gains the file; the histogram tab keeps showing its
				// current file.
				g_dist.add (valuelist.get (index), params); 
			}
			catch (Exception e) { Logger.error ("Cannot add the file!", e); }
		}
		
		//init -------------------------------------------------------------------------------------------------------
		/**
		 * Init graph
		 */
		public void init () {
			
			try {
				// The distribution graph is rebuilt from all files; the histogram shows the first
				// file, or is emptied when the list is empty.
				g_dist.init (valuelist, params);
			
				if (valuelist.size () > 0) { g_hist.init (valuelist.get (0), params); }
				else { g_hist.clear (); }
			}
			catch (Exception e) { Logger.error ("Cannot generate!", e); }
		}
		
		//reload -----------------------------------------------------------------------------------------------------
		/**
		 * Reload data with actual ranges
		 */
		public void reload () {
			
			// Each file is read again with the current params and stored at the same index, so
			// menu entries and indexes stay valid; a file that fails keeps its old counts and is
			// reported.
			for (int i=0; i<valuelist.size (); i++) {
				
				Source source = valuelist.get (i).source;
				
				try {
					valuelist.set (i, DistGValues.load (source, params));
				}
				catch (Exception e) { Logger.error ("Cannot reload " + source.getLocation (), e); } 
			}
			
			// Both graphs are rebuilt once all files have been reread.
			init ();
		}
		
		//clear ----------------------------------------------------------------------------------------------------
		/**
		 * Clear data
		 */
		public void clear () {
			
			// Only the graphs are emptied; the caller clears the list and menu.
			g_dist.clear ();
			g_hist.clear ();
		}
		
		//setHistogram -----------------------------------------------------------------------------------------------
		/**
		 * Select histogram of one data set
		 */
		public void setHistogram (int index) { 
			
			try {
				// index comes from indexOf; a -1 makes get throw, which is caught and logged here.
				g_hist.init (valuelist.get (index), params); 
			}
			catch (Exception e) { Logger.error ("Cannot set histogram!", e); }
		}
		
		//print ------------------------------------------------------------------------------------------------------
		/**
		 * Print current data
		 */
		public void print () {
		
			try {
				// Prints the selected tab; a tab that is not a GraphPanel fails the cast, and that
				// is logged like any print error.
				Print.toPrinter ((GraphPanel)getSelectedComponent ());
			}
			catch (Exception e) { Logger.error ("Cannot print!", e); }
		}
		
		//export -----------------------------------------------------------------------------------------------------
		/**
		 * Export current data
		 */
		public void export (String filename) {
		
			try {
				Component comp = getSelectedComponent ();
				
				if (comp instanceof CoordPanel) { ((CoordPanel)comp).export (filename); }
			}
			catch (Exception e) { Logger.error ("Cannot export!", e); }
		}
		
		//saveValues ---------------------------------------------------------------------------------------------------
		/**
		 * Save current data to file
		 */
		public void saveValues (String filename, boolean all) {
			
			try {
				// A new DistGParams is passed so the shared params are not changed. "all" picks
				// the total range over every loaded file, one bucket longer so that the bucket of
				// the longest length is written, instead of the current count range.
				IntValueRange total = DistGValues.getTotalRange (valuelist);
				// The save loop runs while i + bucketSize < max. Example with counts ending at
				// index 1000 and bucket size 10: a max of 1001 stops at bucket 990, while 1011
				// also writes bucket 1000, which holds every length clamped to the bucket cell.
				total.add (total.getMaxVal () + params.bucketSize);
				// With all false the current count range is passed instead, so the written lengths
				// run over that range.
				DistGValues.save (valuelist, filename, new DistGParams (params.lenRange, all ?
					total : params.countRange, params.bucketSize, params.bucketCell));
			}
			catch (Exception e) { Logger.error (String.format ("Cannot save file %s!", filename), e); }
		}
	}
}
