package de.sybetix.ui;

import javax.swing.JMenu;
import javax.swing.JMenuBar;

/**
 * Menu bar with one (empty) menu per title. getMenu(i) returns the menu of
 * titles[i].
 */
@SuppressWarnings(value="serial")
public class MenuBar extends JMenuBar {
	
	/**
	 * Create new instance.
	 * @param titles menu titles from left to right
	 */
	public MenuBar(String[] titles) {
		for (String title : titles)
			add(new JMenu(title));
	}
}
