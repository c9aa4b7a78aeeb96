package de.sybetix.ui;

import de.sybetix.appl.Appl;
import de.sybetix.appl.ApplComponent;
import de.sybetix.appl.ApplParam;
import de.sybetix.utils.MessageEvent;
import de.sybetix.utils.MessageListener;
import de.sybetix.utils.SybetixException;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;

/**
 * Main window of a tool: menu bar, content and a status line showing the
 * messages of the <code>Logger</code> (errors in red). Its size is kept in
 * the configuration under getCompId() + ".size". Closing it stops the
 * application.
 */
@SuppressWarnings(value="serial")
public abstract class Window extends JFrame implements MessageListener, ApplComponent {
	
	// constants
	private static final String PARAM_SIZE = ".size";
	
	// graphical components
	private JLabel g_status = null;
	
	
	/**
	 * Create and show new instance.
	 * @param title title of the window
	 * @param menu menu bar
	 * @param content main component
	 */
	public Window(String title, MenuBar menu, JComponent content) {
		super(title);
		setJMenuBar(menu);
		add(content, BorderLayout.CENTER);
		add(g_status = new JLabel(" "), BorderLayout.SOUTH);
		g_status.setBorder(new Borders(2, 0, 2, 0));
		
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				Appl.stop();
			}
		});
		
		Appl.add(this);
		setSize(ApplParam.get(getCompId()+PARAM_SIZE, Appl.cnfparams, new Dimension(800, 600)));
		setLocationRelativeTo(null);
		setVisible(true);
	}
	
	//
	// public methods
	//
	
	/**
	 * Show a message in the status line. An empty message clears it.
	 */
	public void notice(MessageEvent e) {
		g_status.setForeground(e.getType() == 3 ? Color.RED : Color.BLACK);
		// The leading blank keeps the line's height when the message is empty.
		g_status.setText(" "+e.getMessage());
	}
	
	
	/**
	 * Store the window size in the configuration.
	 */
	public void prepareParams() throws SybetixException {
		ApplParam.set(getCompId()+PARAM_SIZE, Appl.cnfparams, getSize());
	}
}
