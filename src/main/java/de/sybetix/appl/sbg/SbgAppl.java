/*
 * Runs the interactive viewer: run builds a window holding the menu and a Graph, creates the
 * dialogs, then shows the file named by -f, through the file dialog for local files or directly
 * for URLs. Menu actions open dialogs or act on the graph, and each loaded file gets an entry in
 * the Graphs menu that redisplays it. display is the only path into Graph.init and reads the sort
 * type and info columns from the parameters dialog, so the dialogs must exist before anything is
 * displayed. The source field holds the file shown last, which the parameters dialog redisplays
 * after a change.
 */
package de.sybetix.appl.sbg;

import de.sybetix.appl.Appl;
import de.sybetix.appl.ApplComponent;
import de.sybetix.appl.ApplParam;
import de.sybetix.ui.ComboBox;
import de.sybetix.ui.FileSelectorDialog;
import de.sybetix.ui.GridBagPanel;
import de.sybetix.ui.HelpDialog;
import de.sybetix.ui.InputDialog;
import de.sybetix.ui.IntegerTextField;
import de.sybetix.ui.MenuBar;
import de.sybetix.ui.TextField;
import de.sybetix.ui.Window;
import de.sybetix.utils.SybetixException;
import de.sybetix.utils.Logger;
import de.sybetix.utils.Source;
import de.sybetix.utils.Utils;
import de.sybetix.utils.ValueRange;
import de.sybetix.utils.Www;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

public class SbgAppl extends Appl
{
	public static final	String APPL_ID = "sbg";
	
	/**
	 * Main method
	 */
	public static void main(String[] args)
	{
		try
		{
			// Any failure during startup is only logged.
			new SbgAppl(args).run();
		}
		catch(Exception e)
		{
			Logger.error(e);
		}
	}
	

	/**
	 * Menu bar whose plain items all report to this one listener, which dispatches by comparing
	 * the event source with each stored item.
	 */
	class Menu extends MenuBar implements ActionListener
	{
		class MenuItem extends JMenuItem
		{
			/**
			 * Registers the enclosing Menu as listener, so every item built this way ends up in
			 * Menu.actionPerformed.
			 */
			public MenuItem(String title)
			{
				super(title);
				addActionListener(Menu.this);
			}
		}
		
		/**
		 * Graphs menu entry labelled with the file name of its source; it handles its own clicks
		 * and redisplays that source with the current parameters.
		 */
		class GraphItem extends JMenuItem implements ActionListener
		{
			Source source = null;
			
			public GraphItem(Source source)
			{
				super(Utils.getFilename(source.getLocation()));
				addActionListener(this);
				this.source = source;
			}

			@Override
			public void actionPerformed(ActionEvent e)
			{
				display(source);
			}
		}

		MenuItem	m_loadFile = null;
		MenuItem	m_printGraph = null;
		MenuItem	m_exportGraph = null;
		MenuItem	m_exit = null;
		
		MenuItem	m_params = null;
		MenuItem	m_range = null;
		MenuItem	m_expand = null;
		MenuItem	m_collapse = null;
		MenuItem	m_setTitle = null;
		MenuItem	m_clearGraphs = null;

		MenuItem	m_helpUsage = null;

		JMenu		m_graphs = null;
		
		public Menu()
		{
			// The menu indexes follow this array: 0 File, 1 Edit, 2 Graphs, 3 Help.
			super(new String[] { "File", "Edit", "Graphs", "Help" });
			getMenu(0).add(m_loadFile = new MenuItem("Load File"));
			getMenu(0).add(m_printGraph = new MenuItem("Print Graph"));
			getMenu(0).add(m_exportGraph = new MenuItem("Export Graph"));
			getMenu(0).add(m_exit = new MenuItem("Exit"));
			getMenu(1).add(m_params = new MenuItem("Set Parameters"));
			getMenu(1).add(m_range = new MenuItem("Set Value Range"));
			getMenu(1).add(m_expand = new MenuItem("Expand all Info"));
			getMenu(1).add(m_collapse = new MenuItem("Collapse all Info"));
			getMenu(1).add(m_setTitle = new MenuItem("Set Title"));
			getMenu(1).add(m_clearGraphs = new MenuItem("Clear Graphs"));
			getMenu(3).add(m_helpUsage = new MenuItem("Usage"));
			// The Graphs menu starts empty and is filled by addGraph as files are loaded.
			m_graphs = getMenu(2);
		}
		
		/**
		 * Dispatches on the identity of the clicked item. Print, expand and collapse act on the
		 * graph directly, Usage loads the help page into the help dialog, Exit stops the
		 * application, Clear Graphs empties the Graphs menu, and the other items open their
		 * dialogs.
		 */
		public void actionPerformed(ActionEvent e)
		{
			if (e.getSource() == m_loadFile)
				g_fileDialog.setVisible(true);
			else if (e.getSource() == m_printGraph)
				g_graph.print();
			else if (e.getSource() == m_exportGraph)
				g_exportDialog.setVisible(true);
			else if (e.getSource() == m_exit)
				Appl.stop();
			else if (e.getSource() == m_params)
				g_paramsDialog.setVisible(true);
			else if (e.getSource() == m_range)
				g_rangeDialog.setVisible(true);
			else if (e.getSource() == m_expand)
				g_graph.setSelectedAll(true);
			else if (e.getSource() == m_collapse)
				g_graph.setSelectedAll(false);
			else if (e.getSource() == m_setTitle)
				g_titleDialog.setVisible(true);
			else if (e.getSource() == m_clearGraphs)
				clearGraphs();
			else if (e.getSource() == m_helpUsage)
				g_helpDialog.setContent(Www.getPage("/tools/sbg/usage.hbi"));
		}

		public void addGraph(Source source)
		{
			m_graphs.add(new GraphItem(source));
		}
		
		/**
		 * Only the Graphs menu entries are removed; the graph and the current source stay as they
		 * are.
		 */
		public void clearGraphs()
		{
			m_graphs.removeAll();
		}
	}
	
	/**
	 * File chooser for input files whose directory and size are kept in the configuration
	 * parameters under keys made of the component id and a suffix, i.e. dir.dir and dir.size.
	 */
	class FileDialog extends FileSelectorDialog implements ApplComponent
	{
		static final String PARAM_DIR = ".dir";
		static final String PARAM_SIZE = ".size";

		public FileDialog(String filename)
		{
			super("Select Input File", filename);
			Appl.add(this); 
			// Without stored values the dialog starts in the home directory at 600 by 400.
			setDirectory(ApplParam.get(getCompId()+PARAM_DIR, cnfparams, Utils.getHomeDirectory()));
			setSize(ApplParam.get(getCompId()+PARAM_SIZE, cnfparams, new Dimension(600, 400)));
		}

		public void afterOk(ActionEvent ev)
		{
			try
			{
				// Each name the input expands to gets its own Graphs entry; the source field ends
				// on the last name, which is then displayed. If the input expands to no names, the
				// previous source is shown again.
				for(String filename: Utils.getFullFilenames(getFilename()))
				{
					g_menu.addGraph(source = new Source(filename));				
				}
				
				display(source);
			}
			catch(Exception e)
			{
				Logger.error(e);
			}
		}

		/**
		 * Writes the current directory and size back under the same keys they are read from.
		 */
		public void prepareParams() throws SybetixException
		{
			ApplParam.set(getCompId()+PARAM_DIR, cnfparams, getDirectory());
			ApplParam.set(getCompId()+PARAM_SIZE, cnfparams, getSize());
		}

		public String getCompId()
		{
			return "dir";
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
			// Graph.export logs its own failures, so nothing is raised here.
			g_graph.export(getFilename());
		}
	}

	class TitleDialog extends InputDialog<TextField>
	{
		public TitleDialog()
		{
			super("Title of Graphs", new TextField(), 600, 80);
		}

		/**
		 * Opening the dialog prefills the field with the current title so it can be edited.
		 */
		public void setVisible(boolean state)
		{
			if (state)
			{
				getInputComponent().setText(g_graph.getTitle());
			}
			super.setVisible(state);
		}

		public void afterOk(ActionEvent ev)
		{
			// A blank entry clears the title, since Graph.setTitle stores an empty title as null.
			g_graph.setTitle(getInputComponent().getText().trim());
		}
	}

	class ParamsFields extends GridBagPanel
	{
		/**
		 * Comma-separated column numbers counted from 1, turned into the zero-based indexes that
		 * Graph.init expects.
		 */
		class InfoColumns extends TextField
		{
			public InfoColumns()
			{
			}

			public int[] getValues()
			{
				// E.g. "2, 4" gives {1, 3}; a part that is not a number makes Integer.parseInt
				// throw.
				String[]	parts = Utils.toArray(getText().trim(), ",");
				int[]		cols = new int[parts.length]; 

				for(int i=0;i<parts.length;i++)
					cols[i] = Integer.parseInt(parts[i].trim())-1;
				
				return cols;
			}
			
			@Override
			public boolean isOk()
			{
				try
				{
					getValues();
				}
				catch (Exception e)
				{
					Logger.info("Invalid columns! Please use only digits and commas!");
					return false;
				}
				return super.isOk();
			}
		}
		
		IntegerTextField g_start = null;
		IntegerTextField g_end = null;
		ComboBox	g_sorttype = null;
		InfoColumns	g_infoCols = null;

		int			row = 0;
		
		public ParamsFields()
		{
			// The choices match the order names that Graph.init recognises.
			createRow("Sort Type", g_sorttype = new ComboBox(new String[] { "START", "LENGTH", "END" }));
			createRow("Info Columns",  g_infoCols = new InfoColumns());
		}
		
		/**
		 * Puts a label in column 0 and the component in column 1 of the current row, then moves on
		 * to the next row.
		 */
		public void createRow(String title, JComponent comp)
		{
			JLabel	label = new JLabel(title);
			
			label.setPreferredSize(new Dimension(200, 20));
			add(label, GridBagConstraints.HORIZONTAL, 0, row, 0, 0);
			comp.setPreferredSize(new Dimension(60, 20));
			add(comp, GridBagConstraints.HORIZONTAL, 1, row++, 1, 0);
		}
	}

	class ParamsDialog extends InputDialog<ParamsFields>
	{
		public ParamsDialog()
		{
			super("Parameters", new ParamsFields(), 220, 100);
		}

		/**
		 * Redisplays the last shown source with the new sort type and columns; before any file is
		 * loaded display returns at once.
		 */
		public void afterOk(ActionEvent ev)
		{
			display(source);
		}

		/**
		 * display reads this each time, so the chosen values apply to every later display.
		 */
		public String getSortType()
		{
			return (String) getInputComponent().g_sorttype.getSelectedItem();
		}
		
		public int[] getInfoCols()
		{
			return getInputComponent().g_infoCols.getValues();
		}
	}

	/**
	 * Inputs for a fixed x range, preset to 0 and 1000.
	 */
	class DisplayRangeFields extends GridBagPanel
	{
		IntegerTextField g_min = null;
		IntegerTextField g_max = null;

		int			row = 0;
		
		public DisplayRangeFields()
		{
			createRow("Minimum Displayed Value", g_min = new IntegerTextField(0));
			createRow("Maximum Displayed Value", g_max = new IntegerTextField(1000));
		}
		
		public void createRow(String title, JComponent comp)
		{
			JLabel	label = new JLabel(title);
			
			label.setPreferredSize(new Dimension(200, 20));
			add(label, GridBagConstraints.HORIZONTAL, 0, row, 0, 0);
			comp.setPreferredSize(new Dimension(60, 20));
			add(comp, GridBagConstraints.HORIZONTAL, 1, row++, 1, 0);
		}
	}

	class DisplayRangeDialog extends InputDialog<DisplayRangeFields>
	{
		public DisplayRangeDialog()
		{
			super("Display Range", new DisplayRangeFields(), 220, 100);
		}

		public void afterOk(ActionEvent ev)
		{
			DisplayRangeFields	fields = getInputComponent();
			// The entered bounds become the graph's x range through setStaticXRange.
			g_graph.setStaticXRange(new ValueRange(fields.g_min.getValue(), fields.g_max.getValue()));
		}
	}

	///////////////////////////////////////////////////////////////////////
	//  members
	///////////////////////////////////////////////////////////////////////
	private Menu			g_menu = null;
	private Graph			g_graph = null;

	private FileDialog		g_fileDialog = null;
	private ParamsDialog	g_paramsDialog = null;
	private DisplayRangeDialog g_rangeDialog = null;
	private ExportDialog	g_exportDialog = null;
	private TitleDialog		g_titleDialog = null;
	
	private HelpDialog		g_helpDialog = null;

	/**
	 * The source shown last, which ParamsDialog redisplays after its parameters change.
	 */
	private Source			source = null;
	
	public SbgAppl(String[] args) throws SybetixException
	{
		super(APPL_ID, args, true);
	}

	@Override
	public void run() throws SybetixException
	{
		// The window is also registered as a Logger listener.
		Logger.addListener(new Window("Sorted Blast Graph", g_menu = new Menu(), g_graph = new Graph())
		{
			public String getCompId()
			{
				return "window";
			}
		});
		
		// Optional -f parameter; null when it is absent.
		String filename = ApplParam.get("-f", cmdparams, (String)null);
		g_fileDialog = new FileDialog(filename);
		g_paramsDialog = new ParamsDialog();
		g_rangeDialog = new DisplayRangeDialog();
		g_exportDialog = new ExportDialog();
		// All dialogs are built before the -f file is displayed, because display reads the
		// parameters dialog.
		g_titleDialog = new TitleDialog();

		g_helpDialog = new HelpDialog("Help");

		if (filename != null)
		{
			source = new Source(filename);
			// A local file opens the prefilled file dialog for confirmation, while a URL is
			// displayed at once.
			if (!source.isUrl())
			{
				g_fileDialog.setFilename(filename);
				g_fileDialog.setVisible(true);
			}
			else
				display(source);
		}
	}

	private void display(Source source)
	{
		// nothing to show before a file has been loaded
		if (source == null)
			return;
		this.source = source;
		Logger.info("");
		// No query and -1 as query-length column are passed here in every case.
		g_graph.init(source, g_paramsDialog.getSortType(), g_paramsDialog.getInfoCols(), null, -1);
	}
}
