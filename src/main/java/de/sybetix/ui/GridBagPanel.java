package de.sybetix.ui;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;

/**
 * Panel with a <code>GridBagLayout</code>, e.g. labels in column 0 and
 * input fields in column 1.
 */
@SuppressWarnings(value="serial")
public class GridBagPanel extends JPanel {
	
	/**
	 * Create new instance.
	 */
	public GridBagPanel() {
		super(new GridBagLayout());
	}
	
	
	/**
	 * Add a component to a cell. Components keep to the left of their cell.
	 * @param comp component to add
	 * @param fill <code>GridBagConstraints</code> fill, e.g.
	 *        <code>GridBagConstraints.HORIZONTAL</code>
	 * @param column grid column
	 * @param row grid row
	 * @param weightx share of extra width
	 * @param weighty share of extra height
	 */
	public void add(Component comp, int fill, int column, int row, double weightx, double weighty) {
		GridBagConstraints c = new GridBagConstraints();
		c.fill = fill;
		c.gridx = column;
		c.gridy = row;
		c.weightx = weightx;
		c.weighty = weighty;
		c.anchor = GridBagConstraints.WEST;
		c.insets = new Insets(2, 2, 2, 2);
		add(comp, c);
	}
}
