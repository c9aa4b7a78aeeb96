/*
 * Fills a color map from a semicolon-separated string of name=value entries, storing each value,
 * converted by getValueObject, under its name.
 */
package de.sybetix.appl.sca;

import de.sybetix.ui.ColorMap;
import de.sybetix.utils.SybetixException;
import de.sybetix.utils.Utils;

//! Colors for sca.
public class ScaColorMap extends ColorMap {
  //! Constructor.
  public ScaColorMap(String scolors) throws SybetixException {
    if (scolors != null) {
      String[]  colors = Utils.toArray(scolors, ";");
      for (String s : colors) {
        int index = s.indexOf("=");
        put(s.substring(0, index),
            getValueObject(s.substring(index + 1)));
      }
    }
  }
}
