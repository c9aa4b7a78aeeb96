/*
 * String-to-string persistent parameter map for one application, filled on construction from
 * applname.ini in the configuration directory. If that load fails, conf/applname.ini on the
 * classpath is used instead, and if both fail the map stays empty.
 */
package de.sybetix.appl;

import de.sybetix.utils.LineReader;
import de.sybetix.utils.PersistentParams;
import de.sybetix.utils.Utils;

import java.io.StringReader;

public class ConfigParams extends PersistentParams<String, String> {
  protected String applname = null;
  
  public ConfigParams(String applname) {
    this.applname = applname;
    fill(applname);
  }
  
  public String getApplName() {
    return applname;
  }
  
  /**
   * Keys and values are stored exactly as given, with no conversion.
   */
  public String getKeyObject(String key) {
    return key;
  }

  public String getValueObject(String value) {
    return value;
  }

  public String[] getKeys() {
    return params.keySet().toArray(new String[params.size()]);
  }
  
  public String toString(String value) {
    return value;
  }

  private void fill(String applname) {
    try {
      super.load(Utils.getConfDirectory()+"/"+applname+".ini");
    } catch(Exception e) {
      byte bytes[];
      try {
        bytes = Utils.getClassPathContent("conf/"+applname+".ini");
        super.load(new LineReader(new StringReader(new String(bytes))));
      } catch(Exception e1) {
      }
    }
  }

}
