import de.sybetix.appl.Appl;
import de.sybetix.appl.ApplParam;
import de.sybetix.utils.SybetixException;
import de.sybetix.utils.Logger;
import de.sybetix.utils.Matcher;
import de.sybetix.utils.Utils;

import java.io.FileOutputStream;

/**
 * Application that writes one launcher script per application class into the directory given by
 * -d.
 */
public class Install extends Appl {
    
    public static final String APPL_ID = "install";

    public Install(String[] args) throws SybetixException {
        super(APPL_ID, args);
    }
    
    public static void main(String[] args) throws SybetixException {
        new Install(args).run();
    }

    @Override
    public void run() throws SybetixException {
        try {
            // -d is required; Appl.stop exits the process, so createShellScripts is never reached
            // without it.
            String bindir = (String)ApplParam.get("-d", cmdparams, (String)null);
            if (bindir == null) {
                System.out.println("Missing parameter -d!");
                Appl.stop();
            }
            createShellScripts(bindir);
        } catch (Exception ex) {
            Logger.error(ex);
        }
    }
    
    /**
     * The first class path element is taken as the jar that the scripts start. Only classes under
     * de/sybetix/appl whose direct superclass is Appl get a script, named bi_<APPL_ID> plus the
     * suffix. A failure for one class is logged and the loop goes on with the next.
     */
    public void createShellScripts(String bindir) throws SybetixException {
        String jarname = Utils.getClassPathElements().get(0);
        // relative jar path: make it absolute using the home directory
        if ("/".indexOf(jarname.charAt(0)) < 0)
            jarname = Utils.getHomeDirectory() + "/" + jarname;
        String osname = System.getProperty("os.name");
        // The suffix picks both the template and the extension of the written scripts.
        String suffix = (osname.startsWith("Windows")) ? ".bat" : ".sh";
        String tmpl = new String(Utils
                .getClassPathContent("scripts/bi_template" + suffix));
        try {
            for (String name : Utils
                    .getClassPathFiles(new Matcher("de/sybetix/appl/*.class"))) {
                try {
                    // turn the class file path into a class name (strip ".class")
                    name = name.replace('/', '.');
                    // Strips ".class", which is 6 characters, e.g. "de/sybetix/appl/Appl.class"
                    // becomes "de.sybetix.appl.Appl".
                    name = name.substring(0, name.length() - 6);
                    Class c = Class.forName(name);
                    if (c.getSuperclass() == Appl.class) {
                        // A class without a public static APPL_ID field throws here and is
                        // reported by the per-class handler.
                        String applname = (String) c.getField("APPL_ID").get(c);
                        // String.replace swaps every occurrence of each placeholder, not only the
                        // first.
                        String script = tmpl.replace("JARNAME", jarname);
                        script = script.replace("APPLCLASS", c.getName());
                        String filename = bindir + "/bi_" + applname + suffix;
                        FileOutputStream out = new FileOutputStream(filename);
                        byte[] bytes = script.getBytes();
                        out.write(bytes, 0, bytes.length);
                        out.close();
                        out.flush();
                        // Scripts are made readable and executable for all users; a nonzero chmod
                        // status is only logged.
                        if (!osname.startsWith("Windows")) {
                            Process p = Runtime.getRuntime().exec(
                                    new String[] {"chmod", "a+rx", filename});
                            if (p.waitFor() != 0)
                                Logger.error(String.format("Cannot change execution mode for %s!", filename));
                        }
                    }
                } catch (Exception ex) {
                    Logger.error(SybetixException.convert(ex).addMessage(String.format("Cannot create script for %s!", name)));
                }
            }
        } catch (Exception ex) {
            Logger.error(ex);
        }
    }
}
