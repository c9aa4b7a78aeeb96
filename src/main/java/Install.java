import de.sybetix.appl.Appl;
import de.sybetix.appl.ApplParam;
import de.sybetix.utils.SybetixException;
import de.sybetix.utils.Logger;
import de.sybetix.utils.Matcher;
import de.sybetix.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Writes one launcher script per direct Appl subclass into the directory given by -d.
 */
public class Install extends Appl {

  public static final String APPL_ID = "install";

  //------------------------------------------------------------------
  public Install (String[] args) throws SybetixException {
    super(APPL_ID, args, false);
  }

  //------------------------------------------------------------------
  public static void main(String[] args) throws SybetixException {
    new Install(args).run();
  }

  //------------------------------------------------------------------
  @Override
  public void run() throws SybetixException {
    try{
      // -d names the target directory for the generated scripts.
      String bindir = ApplParam.get("-d", cmdparams, (String)null);
      if (bindir == null){
        System.out.println("Missing parameter -d!");
        stop();
      }
      createShellScripts(bindir);
    } catch (Exception ex){
      Logger.error(ex);
    }
  }

  //------------------------------------------------------------------
  public void createShellScripts(String bindir) throws SybetixException {
    // locate jar file, made absolute relative to the home directory
    String jarname = Utils.getClassPathElements().get(0);
    // The first classpath entry is taken as the jar. A relative name is prefixed with the home
    // directory, e.g. "bi.jar" with home "/opt/u" becomes "/opt/u/bi.jar". An absolute name, also
    // one with a drive letter on Windows, stays as it is.
    if (!new File(jarname).isAbsolute()) jarname = Utils.getHomeDirectory()+"/"+jarname;

    String osname = System.getProperty("os.name");
    // The suffix picks both the template resource and the extension of every generated file.
    String suffix = osname.startsWith("Windows") ? ".bat" : ".sh";

    String tmpl = new String(Utils.getClassPathContent("scripts/bi_template"+suffix));

    try{
      // find all application classes
      for(String name: Utils.getClassPathFiles(new Matcher("de/sybetix/appl/*.class"))){
        try{
          // A match such as "de/sybetix/appl/Foo.class" becomes "de.sybetix.appl.Foo"; the 6 removed
          // characters are ".class".
          name = name.replace('/', '.');
          name = name.substring(0, name.length()-6);

          // create script
          Class applClass = Class.forName(name);
          // Only direct subclasses qualify; a class extending another Appl subclass gets no
          // script.
          if (applClass.getSuperclass() == Appl.class){
            // A class without a public static APPL_ID throws here and is logged by the per-class
            // catch.
            String applname = (String)applClass.getField("APPL_ID").get(applClass);

            // Every occurrence of each placeholder is replaced.
            String script = tmpl.replace("JARNAME", jarname);
            script = script.replace("APPLCLASS", applClass.getName());

            // For example, APPL_ID "alexin" on a non-Windows system gives bindir/bi_alexin.sh.
            String filename = bindir+"/bi_"+applname+suffix;
            FileOutputStream out = new FileOutputStream(filename);
            byte[] bytes = script.getBytes();
            out.write(bytes, 0, bytes.length);
            out.close();
            out.flush();

            // waitFor blocks until chmod ends. A non-zero exit is only logged and the loop
            // continues.
            if (!osname.startsWith("Windows")){
              Process p = Runtime.getRuntime().exec(new String[] { "chmod", "a+rx", filename });
              if (p.waitFor() != 0) Logger.error(String.format("Cannot change execution mode for %s!", filename));
            }
          }
        }  catch (Exception ex){
          // A failure for one class is logged with its name, and the remaining classes are still
          // processed.
          Logger.error(SybetixException.convert(ex).addMessage(String.format("Cannot create script for %s!", name)));
        }
      }
    } catch (Exception ex){
      // Reached only when listing the classpath files itself fails.
      Logger.error(ex);
    }
  }
}
