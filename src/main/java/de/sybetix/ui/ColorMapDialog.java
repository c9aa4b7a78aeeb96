package de.sybetix.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;

import javax.swing.AbstractButton;
import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Dialog editing the colours of a <code>ColorMap</code> in place.
 * Subclasses say in <code>afterOk</code> what to redraw.
 */
@SuppressWarnings(value="serial")
public abstract class ColorMapDialog extends InputDialog<ColorMapDialog.ColorMapSelector> {
	
	/**
	 * Lists the keys of a map, each with its colour. A click on a colour of
	 * the <code>SimpleColorSelector</code> gives it to the selected keys.
	 * The map takes the new colours at <code>saveState</code> (OK);
	 * <code>reset</code> (Cancel) drops them.
	 */
	public static class ColorMapSelector extends JPanel implements InputComponent, ActionListener {
		
		private ColorMap map = null;
		// colours picked since the last saveState or reset
		private HashMap<String, Color> changes = new HashMap<String, Color>();
		
		// graphical components
		private JList<String> g_keys = new JList<String>();
		private SimpleColorSelector g_colors = new SimpleColorSelector();
		
		/**
		 * Create new instance.
		 * @param map map to edit
		 */
		public ColorMapSelector(ColorMap map) {
			super(new GridLayout(1, 2, 5, 0));
			this.map = map;
			g_keys.setCellRenderer(new DefaultListCellRenderer() {
				public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean selected, boolean focus) {
					super.getListCellRendererComponent(list, value, index, selected, focus);
					setIcon(new ColorIcon(getColor((String)value)));
					return this;
				}
			});
			// the selector's swatches are buttons showing their colour as background
			for (Component c : g_colors.getComponents())
				((AbstractButton)c).addActionListener(this);
			g_colors.saveState();
			add(new JScrollPane(g_keys));
			add(g_colors);
		}
		
		/**
		 * List the keys the map holds now.
		 */
		public void init() {
			changes.clear();
			g_keys.setListData(map.getKeys());
		}
		
		public ColorMap getColorMap() {
			return map;
		}
		
		public void actionPerformed(ActionEvent e) {
			Color color = ((Component)e.getSource()).getBackground();
			for (String key : g_keys.getSelectedValuesList())
				changes.put(key, color);
			g_keys.repaint();
		}
		
		/**
		 * Always <code>true</code>.
		 */
		public boolean isOk() {
			return true;
		}
		
		public void reset() {
			changes.clear();
			g_keys.repaint();
		}
		
		public void saveState() {
			for (String key : changes.keySet())
				map.put(key, changes.get(key));
			changes.clear();
		}
		
		// colour shown for a key: the picked one, else the map's
		private Color getColor(String key) {
			return changes.containsKey(key) ? changes.get(key) : map.get(key);
		}
	}
	
	
	/*
	 * Square of a colour, empty for no colour
	 */
	private static class ColorIcon implements Icon {
		Color color = null;
		
		ColorIcon(Color color) {
			this.color = color;
		}
		
		public void paintIcon(Component c, Graphics g, int x, int y) {
			if (color != null) {
				g.setColor(color);
				g.fillRect(x, y, 11, 11);
			}
			g.setColor(Color.BLACK);
			g.drawRect(x, y, 11, 11);
		}
		
		public int getIconWidth() { return 12; }
		public int getIconHeight() { return 12; }
	}
	
	
	/**
	 * Create new instance.
	 * @param title dialog title
	 * @param map map to edit
	 * @param width dialog width
	 * @param height dialog height
	 */
	public ColorMapDialog(String title, ColorMap map, int width, int height) {
		super(title, new ColorMapSelector(map), width, height);
	}
	
	
	/**
	 * Showing the dialog lists the keys anew, as keys come with loaded
	 * data after the dialog was made.
	 */
	public void setVisible(boolean visible) {
		if (visible)
			getInputComponent().init();
		super.setVisible(visible);
	}
}
