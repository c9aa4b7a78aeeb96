/*
 * Sets process-wide Swing defaults through UIManager. Every font default becomes 12-point Verdana,
 * and each color default whose key contains selectionBackground becomes the shared selection
 * color. A fixed list of backgrounds, menu colors, tabbed-pane insets, a menu item border and
 * scroll bar sizes is then applied. Components read these defaults when their UI is installed,
 * which is why ApplCore calls init before anything else in its constructor.
 */
package de.sybetix.appl;

import de.sybetix.ui.Borders;

import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;
import java.util.Enumeration;

import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.FontUIResource;

public class Environment {
  public static final Font DEFAULT_FONT = new Font("Verdana", Font.PLAIN, 12);
  public static final Font SMALL_FONT = new Font("Verdana", Font.PLAIN, 10);

  public static void init() {
    for(Enumeration e = UIManager.getDefaults().keys(); e.hasMoreElements();){
      Object key = e.nextElement();
      Object value = UIManager.get(key);
      // Keys that are not strings become the empty string, so the substring test fails for them,
      // but their font values are still replaced.
      String skey = (key instanceof String ? (String) key : "");
      if (value instanceof ColorUIResource && skey.indexOf("selectionBackground") >= 0) {
        UIManager.put(key, Colors.SELECTED_BG);
      } else if (value instanceof FontUIResource) {
        UIManager.put(key, DEFAULT_FONT);
      }
    }
    // These explicit puts come after the loop, so they win over anything the loop set for the same
    // keys.
    UIManager.put("TabbedPane.contentAreaColor", Colors.DEFAULT_BG);
    UIManager.put("TabbedPane.contentBorderInsets", new Insets(1, 1, 1, 1));
    UIManager.put("TabbedPane.selected", Colors.SELECTED_BG);
    UIManager.put("TabbedPane.tabAreaInsets", new Insets(0, 0, 0, 0));

    UIManager.put("Button.background", new Color(224, 224, 224));
    UIManager.put("CheckBox.background", Colors.DEFAULT_BG);
    UIManager.put("CheckBoxMenuItem.background", Colors.DEFAULT_BG);
    UIManager.put("ComboBox.background", new Color(224, 224, 224));
    UIManager.put("EditorPane.background", Colors.DEFAULT_BG);
    UIManager.put("OptionPane.background", Colors.DEFAULT_BG);
    UIManager.put("Panel.background", Colors.DEFAULT_BG);
    UIManager.put("ScrollPane.background", Colors.DEFAULT_BG);
    UIManager.put("TabbedPane.background", Colors.DEFAULT_BG);
    UIManager.put("TextArea.background", new Color(248, 248, 240));
    UIManager.put("TextField.background", new Color(248, 248, 240));
    UIManager.put("TextPane.background", Colors.DEFAULT_BG);
    UIManager.put("ToggleButton.background", Colors.DEFAULT_BG);
    
    UIManager.put("MenuBar.background", new Color(224, 224, 224));
    UIManager.put("MenuBar.selectionBackground", Colors.SELECTED_BG);
    UIManager.put("MenuBar.selectionForeground", Color.BLACK);
    UIManager.put("Menu.background", new Color(224, 224, 224));
    UIManager.put("Menu.selectionBackground", Colors.SELECTED_BG);
    UIManager.put("Menu.selectionForeground", Color.BLACK);
    UIManager.put("MenuItem.background", new Color(224, 224, 224));
    UIManager.put("MenuItem.selectionBackground", Colors.SELECTED_BG);
    UIManager.put("MenuItem.selectionForeground", Color.BLACK);
    UIManager.put("MenuItem.border", new Borders(1, 2, 1, 2));
    
    // Scroll bar thickness in pixels, stored as boxed Integer values.
    UIManager.put("ScrollBar.width", 12);
    UIManager.put("ScrollBar.height", 12);
  }
}
