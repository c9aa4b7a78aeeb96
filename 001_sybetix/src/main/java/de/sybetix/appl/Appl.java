package de.sybetix.appl;

import de.sybetix.utils.SybetixException;
import de.sybetix.utils.Logger;
import de.sybetix.utils.Utils;

import java.io.File;
import java.util.ArrayList;

/**
 * Base of the command line applications. Each constructor call replaces the static cmdparams and
 * cnfparams used by all other code.
 */
public abstract class Appl {
    public static CommandParams cmdparams = null;
    public static ConfigParams cnfparams = null;
    private static ArrayList<ApplComponent> components = new ArrayList<ApplComponent>();
    
    protected Appl(String applid, String[] args) throws SybetixException {
        Environment.init();
        cmdparams = new CommandParams(args);
        cnfparams = new ConfigParams(applid);
        for (String key : cmdparams.getKeys()) {
            // Keys are matched as whole tokens between bars, so "-h" does not match "-help".
            if ("|-help|-?|".indexOf("|"+key+"|") >= 0) {
                byte[] help = Utils.getClassPathContent("help/"+applid+".help");
                System.out.println((help != null) ? new String(help) : "No help available!");
                // Help exits before tracing, the configuration directory or the log are set up.
                System.exit(0);
            }
        }
        Logger.setTrace(ApplParam.isKey("-trace", cmdparams));
        try {
            File f = new File(Utils.getConfDirectory());
            if (!f.exists())
                f.mkdir();
        } catch (Exception ex) {
            throw SybetixException.convert(ex).addMessage(
                "Cannot create configuration directory '"
                +Utils.getConfDirectory()+"'!");
        }
        // The default log path lies in the configuration directory created just above.
        Logger.redirect(ApplParam.get("-log", cmdparams, 
                Utils.getConfDirectory()+"/"+applid+".log"));
    }
    
    public static void add(ApplComponent comp) {
        components.add(comp);
    }
    
    public abstract void run() throws SybetixException;
    
    /**
     * Lets every registered component prepare its parameters, where errors are only logged. It
     * then saves the configuration and exits with 0, or with 1 if that fails; it never returns.
     */
    public static void stop() {
        try {
            for (ApplComponent comp : components) {
                try {
                    comp.prepareParams();
                } catch (Exception ex) {
                    Logger.error(ex.getMessage());
                }
            }
            cnfparams.save();
            System.exit(0);
        } catch (Exception ex) {
            System.exit(1);
        }
    }
}
