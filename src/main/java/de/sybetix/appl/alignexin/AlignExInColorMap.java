/*
 * Default color map with two entries: the key "exon" maps to a reddish RGB(192,64,64) and the key
 * "align" to a bluish RGB(64,64,192).
 */
package de.sybetix.appl.alignexin;

import de.sybetix.ui.ColorMap;

import java.awt.Color;

public class AlignExInColorMap extends ColorMap {

  static public final String EXON_COLOR = "exon";
  static public final String ALIGN_COLOR = "align";

  public AlignExInColorMap(){
    put(EXON_COLOR, new Color(192, 64, 64));
    put(ALIGN_COLOR, new Color(64, 64, 192));
  }
}
