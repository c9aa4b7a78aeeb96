/*
 * Base for command-line applications: its constructor applies Swing defaults, then parses the
 * command line and loads the application's configuration into shared static fields. It then
 * handles -help or -? by printing a classpath help text and exiting, enables tracing on -trace,
 * creates the configuration directory and can redirect logging to a file. When stop runs, each
 * component registered with add has prepareParams called on it, then the configuration is saved
 * and the JVM exits.
 */
package de.sybetix.appl;

import de.sybetix.utils.SybetixException;
import de.sybetix.utils.Logger;
import de.sybetix.utils.Utils;

import java.io.File;
import java.util.ArrayList;

public abstract class ApplCore {
  public static CommandParams cmdparams = null;
  public static ConfigParams cnfparams = null;
  private static ArrayList<ApplComponent> components = new ArrayList<ApplComponent>();
  
  protected ApplCore(String applid, String[] args, boolean log2file) throws SybetixException {
    Environment.init();
    ApplCore.cmdparams = new CommandParams(args);
    ApplCore.cnfparams = new ConfigParams(applid);
    for(String key : cmdparams.getKeys()) {
      // Wrapping the key in bars matches only the whole keys -help or -?, so a key such as -h does
      // not trigger help.
      if ("|-help|-?|".indexOf("|"+key+"|") >= 0) {
        byte help[] = Utils.getClassPathContent("help/"+applid+".help");
        System.out.println(help != null ? new String(help) : "No help available!");
        System.exit(0);
      }
    }
    Logger.setTrace(ApplParam.isKey("-trace", ApplCore.cmdparams));
    
    try {
      File f = new File(Utils.getConfDirectory());
      if (f.exists() == false) {
        f.mkdir();
      }
    } catch(Exception e) {
      throw SybetixException.convert(e).addMessage("Cannot create configuration directory '"+Utils.getConfDirectory()+"'!");
    }
    
    if (log2file) {
      Logger.redirect(ApplParam.get("-log", cmdparams, Utils.getConfDirectory()+"/"+applid+".log"));
    }
  }
  
  public static void add(ApplComponent comp) {
    components.add(comp);
  }
  
  public abstract void run() throws SybetixException;
  
  public static void stop() {
    try {
      for(ApplComponent comp : components) {
        try {
          // A failure in one component is logged and does not stop the rest or the save.
          comp.prepareParams();
        } catch(Exception e) {
          Logger.error(e.getMessage());
        }
      }
      cnfparams.save();
      System.exit(0);
    } catch(Exception e) {
      // Exit status 1 signals that saving the configuration failed.
      System.exit(1);
    }
  }
}
