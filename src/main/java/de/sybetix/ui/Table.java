package de.sybetix.ui;

import javax.swing.table.DefaultTableModel;

/**
 * Cells of a <code>TextSheet</code>: rows by columns strings, empty
 * until set. The sheet shows them read-only.
 */
@SuppressWarnings(value="serial")
public class Table extends DefaultTableModel {
	
	/**
	 * Create new instance.
	 * @param rows number of rows
	 * @param columns number of columns
	 */
	public Table(int rows, int columns) {
		super(rows, columns);
	}
	
	
	/**
	 * Always <code>false</code>, the sheet only shows values.
	 */
	public boolean isCellEditable(int row, int column) {
		return false;
	}
}
