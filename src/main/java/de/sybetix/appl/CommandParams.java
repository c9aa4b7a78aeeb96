package de.sybetix.appl;

import de.sybetix.utils.Params;

/**
 * The command line arguments. "-key value" gives the key -key with its value; a key that is not
 * followed by a value, such as -trace, -help or -?, is kept with the value null.
 */
public class CommandParams extends Params<String, String> {
  
  public CommandParams(String[] args) {
    for(int i = 0; i < args.length; i++) {
      String key = args[i];
      String value = null;
      if (i+1 < args.length && !args[i+1].startsWith("-")) {
        value = args[++i];
      }
      put(key, value);
    }
  }

  public String[] getKeys() {
    return params.keySet().toArray(new String[params.size()]);
  }
}
