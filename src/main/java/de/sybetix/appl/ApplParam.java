/*
 * Static helpers that read typed values from a string parameter map with a fallback default, and
 * write them back as strings. Each getter returns the default when the key is absent or when
 * parsing fails, logging the key and the bad value in the second case. The setters produce the
 * formats the getters parse, such as 800x600 for a Dimension and 255,0,0 for a Color.
 */
package de.sybetix.appl;

import de.sybetix.utils.Logger;
import de.sybetix.utils.Params;

import java.awt.Color;
import java.awt.Dimension;
import java.util.StringTokenizer;

public class ApplParam {
  
  private ApplParam() {
  }
  
  public static int get(String key, Params<String, String> params, int defval) {
    String sval = params.getValue(key);
    if (sval != null) {
      try {
        return Integer.parseInt(sval);
      } catch(Exception e) {
        error(key, sval);
      }
    }
    return defval;
  }
  
  public static void set(String key, Params<String, String> params, int value) {
    params.put(key, Integer.toString(value));
  }
  
  public static double get(String key, Params<String, String> params, double defval) {
    String sval = params.getValue(key);
    if (sval != null) {
      try {
        return Double.parseDouble(sval);
      } catch(Exception e) {
        error(key, sval);
      }
    }
    return defval;
  }
  
  public static void set(String key, Params<String, String> params, double value) {
    params.put(key, Double.toString(value));
  }
  
  public static String get(String key, Params<String, String> params, String defval) {
    String sval = params.getValue(key);
    return sval != null ? sval : defval;
  }
  
  public static void set(String key, Params<String, String> params, String value) {
    params.put(key, value);
  }

  public static boolean get(String key, Params<String, String> params, boolean defval) {
    String sval = params.getValue(key);
    if (sval != null) {
      try {
        // Boolean.parseBoolean does not throw: any text other than a case-insensitive true yields
        // false, not the default.
        return Boolean.parseBoolean(sval);
      } catch(Exception e) {
        error(key, sval);
      }
    }
    return defval;
  }
  
  public static void set(String key, Params<String, String> params, boolean value) {
    params.put(key, Boolean.toString(value));
  }
  
  public static Dimension get(String key, Params<String, String> params, Dimension defval) {
    String sval = params.getValue(key);
    if (sval != null) {
      try {
        // For 800x600 the index is 3, giving width 800 and height 600; without an x the index is
        // -1, substring throws, and the default is returned.
        int index = sval.indexOf("x");
        return new Dimension(Integer.parseInt(sval.substring(0, index)), Integer.parseInt(sval.substring(index+1)));
      } catch(Exception e) {
        error(key, sval);
      }
    }
    return defval;
  }
  
  public static void set(String key, Params<String, String> params, Dimension value) {
    params.put(key, value.width+"x"+value.height);
  }
  
  public static Color get(String key, Params<String, String> params, Color defval) {
    String sval = params.getValue(key);
    if (sval != null) {
      try {
        // The three comma-separated tokens are trimmed, so "255, 128, 0" parses; fewer than three
        // tokens or a component outside 0 to 255 throws and falls back to the default, while extra
        // tokens are ignored.
        StringTokenizer tok = new StringTokenizer(sval, ",");
        int r = Integer.parseInt(tok.nextToken().trim());
        int g = Integer.parseInt(tok.nextToken().trim());
        int b = Integer.parseInt(tok.nextToken().trim());
        return new Color(r, g, b);
      } catch(Exception e) {
        error(key, sval);
      }
    }
    return defval;
  }
  
  public static void set(String key, Params<String, String> params, Color value) {
    // Written without spaces, for example 0,128,255, which the Color getter reads back.
    params.put(key, String.format("%d,%d,%d", value.getRed(), value.getGreen(), value.getBlue()));
  }
  
  /**
   * Tests presence only, for flags such as -trace that carry no value.
   */
  public static boolean isKey(String key, Params<String, String> params) {
    return params.isKey(key);
  }
  
  private static void error(String key, String sval) {
    Logger.error(String.format("Parameter %s has wrong value %s!", key, sval));
  }
}
