package de.sybetix.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Scrollable sheet of string cells. Column headers stay on top and row
 * headers on the left while the values scroll; value rows alternate
 * between two colours. <code>init</code> starts a new sheet, the setters
 * fill it.
 */
@SuppressWarnings(value="serial")
public class TextSheet extends JScrollPane {
	
	// space in pixels added to the width of a column's text
	private static final int PADDING = 8;
	
	private Color evenColor = Color.WHITE;
	private Color oddColor = Color.WHITE;
	
	// graphical components
	private DefaultListModel<String> rowHeaders = new DefaultListModel<String>();
	private JList<String> g_rows = new JList<String>(rowHeaders);
	private JPanel g_corner = new JPanel();
	private JTable g_table = new JTable(new Table(0, 0)) {
		// unselected value rows get the even or odd colour, counting from row 0
		public Component prepareRenderer(TableCellRenderer r, int row, int column) {
			Component c = super.prepareRenderer(r, row, column);
			if (!isCellSelected(row, column))
				c.setBackground(row % 2 == 0 ? evenColor : oddColor);
			return c;
		}
	};
	
	
	/**
	 * Create new instance with an empty sheet.
	 */
	public TextSheet() {
		g_table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		g_table.setShowGrid(false);
		g_table.getTableHeader().setReorderingAllowed(false);
		g_rows.setBorder(new Borders(0, 4, 0, 4));
		setViewportView(g_table);
		setColumnHeaderView(g_table.getTableHeader());
		setRowHeaderView(g_rows);
		setCorner(UPPER_LEFT_CORNER, g_corner);
	}
	
	
	/**
	 * Start a new sheet with the cells of table, empty headers and columns
	 * of the default width.
	 * @param table cells of the sheet
	 * @param hgap space in pixels between two columns
	 * @param vgap space in pixels between two rows
	 */
	public void init(Table table, int hgap, int vgap) {
		g_table.setModel(table);
		g_table.setIntercellSpacing(new Dimension(hgap, vgap));
		g_rows.setFixedCellHeight(g_table.getRowHeight());
		rowHeaders.clear();
		for (int i = 0; i < table.getRowCount(); i++)
			rowHeaders.addElement("");
	}
	
	
	/**
	 * Set the text of a cell.
	 * @param text cell text
	 * @param row row index, from 0
	 * @param column column index, from 0
	 */
	public void setValue(String text, int row, int column) {
		g_table.getModel().setValueAt(text, row, column);
	}
	
	
	/**
	 * Set the text shown left of a row.
	 * @param text header text
	 * @param row row index, from 0
	 */
	public void setRowHeader(String text, int row) {
		rowHeaders.set(row, text);
	}
	
	
	/**
	 * Set the text shown above a column.
	 * @param text header text
	 * @param column column index, from 0
	 */
	public void setColumnHeader(String text, int column) {
		g_table.getColumnModel().getColumn(column).setHeaderValue(text);
		g_table.getTableHeader().repaint();
	}
	
	
	/**
	 * Set the width of a column.
	 * @param width width in pixels of the widest text of the column; the
	 *        sheet adds the padding and the gap
	 * @param column column index, from 0
	 */
	public void setColumnWidth(int width, int column) {
		TableColumn c = g_table.getColumnModel().getColumn(column);
		c.setPreferredWidth(width + PADDING + g_table.getIntercellSpacing().width);
		c.setWidth(c.getPreferredWidth());
	}
	
	
	/**
	 * Set the background of the row and column headers.
	 * @param color header colour
	 */
	public void setHeaderColor(Color color) {
		g_table.getTableHeader().setBackground(color);
		g_rows.setBackground(color);
		g_corner.setBackground(color);
	}
	
	
	/**
	 * Set the background of the rows 0, 2, 4, ...
	 * @param color row colour
	 */
	public void setValueColorEven(Color color) {
		evenColor = color;
		g_table.repaint();
	}
	
	
	/**
	 * Set the background of the rows 1, 3, 5, ...
	 * @param color row colour
	 */
	public void setValueColorOdd(Color color) {
		oddColor = color;
		g_table.repaint();
	}
	
	
	/**
	 * Make every column as wide as its widest text, header included.
	 */
	public void autolayout() {
		FontMetrics values = g_table.getFontMetrics(g_table.getFont());
		FontMetrics header = g_table.getFontMetrics(g_table.getTableHeader().getFont());
		for (int k = 0; k < g_table.getColumnCount(); k++) {
			int width = header.stringWidth(String.valueOf(g_table.getColumnModel().getColumn(k).getHeaderValue()));
			for (int i = 0; i < g_table.getRowCount(); i++) {
				Object value = g_table.getValueAt(i, k);
				if (value != null)
					width = Math.max(width, values.stringWidth(value.toString()));
			}
			setColumnWidth(width, k);
		}
	}
}
