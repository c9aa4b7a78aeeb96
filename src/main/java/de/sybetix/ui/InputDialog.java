package de.sybetix.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * Modal dialog showing an input component with OK and Cancel.
 * OK checks the input component and every <code>InputComponent</code> inside
 * it; if one refuses, the dialog stays open. Otherwise their states are saved,
 * the dialog is hidden and <code>afterOk</code> is called. Cancel (or closing)
 * resets them and hides the dialog.
 *
 * @param <T> type of the input component
 */
@SuppressWarnings(value="serial")
public abstract class InputDialog<T extends JComponent> extends JDialog implements ActionListener {
	
	// graphical components
	private T g_input = null;
	private Button g_ok = null;
	private Button g_cancel = null;
	
	
	/**
	 * Create new instance.
	 * @param title title of the dialog
	 * @param input input component shown in the dialog
	 * @param width initial width
	 * @param height initial height
	 */
	public InputDialog(String title, T input, int width, int height) {
		super((Frame)null, title, true);
		g_input = input;
		
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(g_ok = new Button("OK"));
		buttons.add(g_cancel = new Button("Cancel"));
		g_ok.addActionListener(this);
		g_cancel.addActionListener(this);
		
		add(input, BorderLayout.CENTER);
		add(buttons, BorderLayout.SOUTH);
		getRootPane().setDefaultButton(g_ok);
		
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				cancel();
			}
		});
		setSize(width, height);
		setLocationRelativeTo(null);
	}
	
	//
	// public methods
	//
	
	/**
	 * Return the input component given at construction.
	 * @return input component
	 */
	public T getInputComponent() {
		return g_input;
	}
	
	
	/**
	 * Called after OK when all input has been accepted and the dialog is
	 * hidden.
	 * @param ev event of the OK button
	 */
	public abstract void afterOk(ActionEvent ev);
	
	
	/*
	 * OK and Cancel
	 */
	@Override
	public void actionPerformed(ActionEvent ev) {
		if (ev.getSource() == g_ok) {
			ArrayList<InputComponent> comps = getInputComponents(g_input, new ArrayList<InputComponent>());
			// Stops at the first refusal, so only its message is shown.
			for (InputComponent comp : comps)
				if (!comp.isOk())
					return;
			for (InputComponent comp : comps)
				comp.saveState();
			setVisible(false);
			afterOk(ev);
		} else if (ev.getSource() == g_cancel) {
			cancel();
		}
	}
	
	//
	// helper methods
	//
	
	private void cancel() {
		for (InputComponent comp : getInputComponents(g_input, new ArrayList<InputComponent>()))
			comp.reset();
		setVisible(false);
	}
	
	
	/*
	 * Collect comp and all InputComponents inside it, inner ones first, so a
	 * field refuses text that is no number before a panel reads its value.
	 */
	private static ArrayList<InputComponent> getInputComponents(Component comp, ArrayList<InputComponent> list) {
		if (comp instanceof Container)
			for (Component c : ((Container)comp).getComponents())
				getInputComponents(c, list);
		if (comp instanceof InputComponent)
			list.add((InputComponent)comp);
		return list;
	}
}
