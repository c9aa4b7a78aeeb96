package de.sybetix.ui;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Panel showing a title above its content.
 */
@SuppressWarnings(value="serial")
public class SectionPanel extends JPanel {
	
	/**
	 * Create new instance without content. 
	 * @param title title of the section
	 */
	public SectionPanel(String title) {
		super(new BorderLayout());
		setBorder(new Borders(5, 5, 5, 5));
		JLabel label = new JLabel(title);
		label.setBorder(new Borders(0, 0, 5, 0));
		add(label, BorderLayout.NORTH);
	}
	
	
	/**
	 * Create new instance.
	 * @param title title of the section
	 * @param content component shown below the title
	 */
	public SectionPanel(String title, Component content) {
		this(title);
		addSectionComponent(content);
	}
	
	
	/**
	 * Set the component shown below the title.
	 * @param content content of the section
	 */
	protected void addSectionComponent(Component content) {
		add(content, BorderLayout.CENTER);
	}
}
