/*
 * Holds three fixed AWT colours as public constants, and the private constructor stops the class
 * from being instantiated.
 */
package de.sybetix.appl;

import java.awt.Color;

/**
 * The colours shared by all windows.
 */
public class Colors {
  public static final Color DEFAULT_BG = new Color(236, 236, 228);
  public static final Color SELECTED_BG = new Color(200, 216, 240);
  public static final Color SELECTED_FG = new Color(0, 0, 160);
  
  private Colors() {
  }
}
