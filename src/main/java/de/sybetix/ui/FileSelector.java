package de.sybetix.ui;

import de.sybetix.appl.Colors;
import de.sybetix.utils.Utils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.io.File;
import java.io.FileFilter;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JViewport;

/**
 * Panel for picking a directory or a file: a combo box of parent folders and roots on top, a
 * scrollable listing in the middle and a filename field at the bottom. selectedPath holds either
 * the current directory or a clicked file.
 */
public class FileSelector extends JPanel implements InputComponent {
	
	// instance variables
	
	// state
	private File selectedPath = null;
	/**
	 * Set by the first init call, so reset() goes back to the starting path unless saveState() has
	 * been called since.
	 */
	private File savedPath = null;
	private boolean hidden = false;
	
	// graphical components
	private Header g_header = null;
	private ScrollList g_filelist = null;
	private Footer g_footer = null;
	
	// constants
	private static final Color BACKGROUND = new Color(248,248,248);
	
	
	/*
	 * Header contains a label and a combo box to select
	 * a directory
	 */

	@SuppressWarnings(value="serial")
	private class Header extends JPanel implements ActionListener {
		
		// instance variables
		JComboBox g_dirs = null;
		
		public Header() {
			super(new BorderLayout());
			setBackground(BACKGROUND);
			JLabel label = new JLabel("Goto");
			label.setPreferredSize(new Dimension(40, 20));
			this.add(label, BorderLayout.WEST);
			this.add(g_dirs = new JComboBox(), BorderLayout.CENTER);
			g_dirs.setPreferredSize(new Dimension(100, 20));
		}
		
		/**
		 * Set state of header.
		 * Collect all parent directories and the file system roots
		 * and select the current directory.
		 * @param selection the current directory
		 */
		public void init(File selection) {
			if (selection != null) {
				// The listener is detached while the items are rebuilt, so removeAllItems, addItem
				// and setSelectedItem do not fire actionPerformed and re-enter FileSelector.init.
				g_dirs.removeActionListener(this);
				g_dirs.removeAllItems();
				
				// add parent directories
				HashSet<File> parentFolders = new HashSet<File>();
				// The chain includes the selection itself. The set drops a root that is also
				// reached as the last parent.
				File parent = selection;
				while (parent != null) {
					parentFolders.add(parent);
					parent = parent.getParentFile();
				}
				
				// add root folder
				for (File root : File.listRoots()) 
					parentFolders.add(root);
				
				// sort
				File[] folders = parentFolders.toArray(new File[parentFolders.size()]);
				// Sorting by pathname puts ancestors before descendants, e.g. "/", "/home",
				// "/home/user".
				Arrays.sort(folders);
				
				// update item list
				for (File path : folders) 
					g_dirs.addItem(path);
				
				// update selection
				g_dirs.setSelectedItem(selection);
				
				g_dirs.addActionListener(this);
			}
		}
		/*
		 * select another directory
		 */
		@Override
		public void actionPerformed(ActionEvent e) {
			// Choosing an entry re-initialises the whole selector, which rebuilds this combo box
			// as well.
			FileSelector.this.init((File)g_dirs.getSelectedItem());
		}
	}
	
	
	/*
	 * FileList displays files and directories in the 
	 * current directory
	 */

	@SuppressWarnings(value="serial")
	class FileList extends JPanel {
		
		// instance variables
		File[] files = null;
		/**
		 * Stays 0 until the first layout measures the font, and is reused afterwards.
		 */
		int lineheight = 0;
		
		/*
		 * Mouse listener
		 * - changes foreground and background of selected items
		 * - changes selection of current directory and file
		 */
		class MListener implements MouseListener, MouseMotionListener {
			// currently selected item
			int index = -1;
			// last selected item
			int selectedIndex = -1;
			
			public void mouseClicked(MouseEvent e) {
				int i = getIndex(e.getY());
				// Each row holds three labels, so count/3 is the number of rows. Clicks below the
				// last row are ignored.
				if ( i < getComponentCount()/3) {
					setForeground(selectedIndex, Color.BLACK);
					File selectedFile = files[i];
					if (selectedFile.isDirectory())
						init(selectedFile);
					else if (selectedFile.isFile())
						setSelectedFile(selectedFile);
					selectedIndex = i;
					setForeground(i, Colors.SELECTED_FG);
				}
			}
			public void mouseEntered(MouseEvent e) { }
			public void mouseExited(MouseEvent e) { 
				setBackground(index, BACKGROUND);
			}
			public void mousePressed(MouseEvent e) { }
			public void mouseReleased(MouseEvent e) { }
			public void mouseMoved(MouseEvent e) {
				setBackground(index, BACKGROUND);
				// Removes the highlight from the previous row first. Out-of-range indices are
				// ignored by setBackground.
				setBackground(index = getIndex(e.getY()), Colors.SELECTED_BG);
			}
			public void mouseDragged(MouseEvent e) { }
			/**
			 * Row under the pointer, e.g. lineheight 17 and y 40 give row 2.
			 */
			private int getIndex(int ypos) { return ypos/lineheight; }
			private void setBackground(int index, Color color) {
				if (index >= 0 && index < getComponentCount()/3) {
					((JLabel)getComponent(index*3)).setBackground(color);
					((JLabel)getComponent(index*3+1)).setBackground(color);
					((JLabel)getComponent(index*3+2)).setBackground(color);
				} 
			}
			private void setForeground(int index, Color color) {
				if (index >= 0 && index < getComponentCount()/3) {
					((JLabel)getComponent(index*3)).setForeground(color);
					((JLabel)getComponent(index*3+1)).setForeground(color);
					((JLabel)getComponent(index*3+2)).setForeground(color);
				} 
			}
		}
		
		/*
		 * Layout the components
		 * 
		 * Each line consists of three JLabels
		 * 1. Filename
		 * 2. Date of last modification
		 * 3. Size of file, [DIR] for directories and bytes for 
		 * 	  files
		 */
		LayoutManager layout = new LayoutManager() {
			// column widths
			int wdate = 0;
			int wsize = 0;
			
			// vertical gap
			int vgap = 1;
			
			public void addLayoutComponent(String name, Component comp) {	}
			public void layoutContainer(Container parent) {
				// Measured once, on the first layout, and reused for every later row.
				if (lineheight == 0) {
					Graphics g = getGraphics();
					FontMetrics fm = g.getFontMetrics();
					lineheight = fm.getHeight() + vgap;
					// The widest expected date and size texts plus 10 px padding. The size column
					// fits ten digits.
					wdate = fm.stringWidth("9999-99-99 99:99") + 10;
					wsize = fm.stringWidth("9999999999") + 10;
					g.dispose();
				}
				
				// Columns are right-aligned with a 5 px margin. For width 400, wdate 110 and wsize
				// 80: the name is at x=5 with width 200, the date at x=205 and the size at x=315,
				// ending at 395.
				int width = parent.getSize().width;
				for (int i=0; i<parent.getComponentCount()/3; i++) {
					JLabel field = (JLabel)getComponent(i*3);
					field.setLocation(5, i*lineheight);
					field.setSize(width - 
							(wdate+wsize)-10, lineheight);

					field = (JLabel)getComponent(i*3+1);
					field.setLocation(width-(wdate+wsize)-5, i*lineheight);
					field.setSize(wdate, lineheight);

					field = (JLabel)getComponent(i*3+2);
					field.setLocation(width-(wsize)-5, i*lineheight);
					field.setSize(wsize, lineheight);
				}
			}

			public Dimension minimumLayoutSize(Container parent) {
				return new Dimension(100, 100);
			}

			public Dimension preferredLayoutSize(Container parent) {
				// Height grows with the number of files so the scroll pane can scroll. Before the
				// first layout lineheight is 0, so only vgap is returned.
				return new Dimension(100, files.length*lineheight+vgap);
			}

			public void removeLayoutComponent(Component comp) {}
		};
		
		
		
		/**
		 * Create new filelist instance
		 * @param files list of files and directories to be displayed
		 */
		public FileList(File[] files) {
			super(null);
			setBackground(BACKGROUND);
			setLayout(layout);
			this.files = files;
			for (File file : files) {
				add(getLabel(file.getName()));
				add(getLabel(Utils.DATE_FORMAT.format(Long.valueOf(file.lastModified()))));
				// Directories show "[DIR]" instead of a byte count.
				add(getLabel(file.isDirectory() ? "[DIR]" : Long.toString(file.length())));
			}
			// One listener serves both clicks and movement, so the hover index and the clicked row
			// share state.
			MListener mlistener = new MListener();
			addMouseListener(mlistener);
			addMouseMotionListener(mlistener);
		}
		
		/*
		 * create JLabel component
		 */
		private JLabel getLabel(String label) {
			JLabel l = new JLabel(label);
			l.setBackground(BACKGROUND);
			l.setOpaque(true);
			return l;
		}
	}
	
	
	/**
	 * ScrollList is a scrollable FileList
	 */
	@SuppressWarnings(value="serial")
	private class ScrollList extends JScrollPane {
		
		/*
		 * Mouse wheel listener, amount of scrolling executed in this way
		 * scrolling is a multiple of the (constant) line height
		 */
		MouseWheelListener mouseWheelListener = new MouseWheelListener() {
			int yprev = 0;
			public void mouseWheelMoved(MouseWheelEvent e) {
				JViewport v = ScrollList.this.getViewport();
				Point p = v.getViewPosition();
				// A new list after a change of directory starts at the top again.
				yprev = p.y;
				FileList list = (FileList)v.getView();
				// Scrolls by whole lines, e.g. rotation 2 with lineheight 17 moves 34 px. The
				// result is kept between 0 and one line past the bottom of the list.
				p.y += e.getWheelRotation()*list.lineheight;
				p.y = Math.min(p.y, list.getHeight()-ScrollList.this.getHeight()+list.lineheight);
				p.y = Math.max(0, p.y);
				// The view position is only set when it actually changes.
				if (p.y != yprev) {
					v.setViewPosition(p);
					yprev = p.y;
				}
			}
		};
		
		/**
		 * Create new instance.
		 */
		public ScrollList() {
			setBackground(BACKGROUND);
			setBorder(new Borders(5, 0, 5, 0));
			
			// remove default mouse wheel listener
			for (MouseWheelListener l : getMouseWheelListeners())
				removeMouseWheelListener(l);
			
			// add new mouse wheel listener
			addMouseWheelListener(mouseWheelListener);
		}
		
		/**
		 * Update state. Replace old FileList with new one containing
		 * the supplied files.
		 * @param files list of files
		 */
		public void init(File[] files) {
			// Each call builds a fresh list, so hover and click highlights start empty.
			setViewportView(new FileList(files));
		}
	}
	
	
	/**
	 * Footer contains a JTextField which shows the selected filename
	 */
	@SuppressWarnings(value="serial")
	private class Footer extends JPanel {
		JTextField g_filename = null;
		
		public Footer() {
			super(new BorderLayout());
			setBackground(BACKGROUND);
			JLabel label = new JLabel("File");
			label.setPreferredSize(new Dimension(40, 20));
			this.add(label, BorderLayout.WEST);
			this.add(g_filename = new JTextField(), BorderLayout.CENTER);
		}
		
		public String getFilename() {
			return g_filename.getText().trim();
		}

		public void setFilename(String filename) {
			g_filename.setText(filename.trim());
		}
	}
	
	
	/**
	 * Create new instance.
	 * @param path current directory or file, user home directory
	 *        if <code>null</code>
	 * @param hidden whether hidden (dotted) files and directories
	 *        should be displayed
	 */
	@SuppressWarnings(value="serial")
	public FileSelector(String path, boolean hidden) {
		super(new BorderLayout());
		this.hidden = hidden;
		setBackground(BACKGROUND);
		
		add(g_header = new Header(), BorderLayout.NORTH);
		add(g_filelist = new ScrollList(), BorderLayout.CENTER);
		add(g_footer = new Footer(), BorderLayout.SOUTH);
		
		// user home directory if path not set
		init(new File(path != null ? path : System.getProperty("user.home")));
	}
	
	
	/**
	 * Create new instance.
	 * Don't show dotted files.
	 * @param path current directory or file, user home directory
	 *        if <code>null</code>
	 */
	public FileSelector(String path) {
		this(path, false);
	}

	
	/**
	 * Return absolute directory
	 * @return absolute path of current directory
	 */
	public String getDirectory() {
		// After init with a file, selectedPath is its directory. Only a click in the list leaves a
		// file here.
		if (selectedPath.isDirectory()) 
			return selectedPath.getAbsolutePath();
		else
			return selectedPath.getParentFile().getAbsolutePath();
	}
	
	
	/** 
	 * Return absolute file name
	 * @return absolute file name
	 */
	public String getFilename() {
		// The directory is joined with the text in the footer, so a typed name takes the place of
		// the clicked file's name.
		if (selectedPath.isFile())
			return selectedPath.getParent()+File.separator+g_footer.getFilename();
		else
			return selectedPath+File.separator+g_footer.getFilename();
	}
	
	
	/**
	 * Set current directory
	 * @param path absolute path of directory
	 */
	public void setDirectory(String path) {
		init(new File(path));
	}
	
	
	/**
	 * Set current file. This will set both parent directory
	 * and file name
	 * @param path absolute file path
	 */
	public void setFilename(String path) {
		init(new File(path));
	}
	
	
	/** 
	 * Always <code>true</code>.
	 */
	public boolean isOk() {
		return true;
	}
	
	
	/**
	 * Reset state. Select directory at call of
	 * <code>saveState</code>
	 */
	@Override
	public void reset() {
		init(savedPath);
	}
	
	
	/**
	 * Store current directory so that it can 
	 * be reset to at call of <code>reset</code>
	 */
	@Override
	public void saveState() {
		savedPath = selectedPath;
	}
	

	/**
	 * Show or hide the filename field.
	 */
	protected void enableFilename(boolean state) {
		g_footer.setVisible(state);
	}

	
	/*
	 * select a file
	 * - set Footer to name of file
	 */
	private void setSelectedFile(File file) {
		selectedPath = file;
		g_footer.setFilename(selectedPath.getName());
	}
	
	/*
	 * Set state of FileSelector
	 * - Remember first path as saved state
	 * - Figure out current directory and file
	 * - Sort files by absolute path
	 * - init Header and FileList 
	 */
	private void init(File f) {
		// Only the first call records the starting path.
		if (savedPath == null) 
			savedPath = f;
		
		selectedPath = f;
		
		// A file selects its name and then lists its parent, which leaves selectedPath on the
		// parent. A path that is neither file nor directory changes selectedPath but not the view.
		if (f.isFile()) {
			setSelectedFile(f);
			init(f.getAbsoluteFile().getParentFile());
		} else if (f.isDirectory()) {
			// apply filters
			File[] files = f.listFiles(new FileFilter() {
				// What counts as hidden depends on the platform, e.g. a leading dot on Unix-like
				// systems.
				public boolean accept(File pathname) {
					// don't accept hidden files
					if (pathname.isHidden() && !hidden)
						return false;
					
					return true;
				}
			});
			
			// listFiles returns null when the directory cannot be read. Header and list then keep
			// their old content.
			if (files != null) {
				// Directories and files are mixed. String comparison sorts upper case before lower
				// case.
				Arrays.sort(files, new Comparator<File>() {
					public int compare(File o1, File o2) {
						return o1.getAbsolutePath().compareTo(o2.getAbsolutePath());
					}
				});
				
				g_header.init(f);
				g_filelist.init(files);
				
				// Needed because the viewport view was replaced.
				validate();
				repaint();
			}
		} 
		
	}
	
}
