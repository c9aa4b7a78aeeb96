package de.sybetix;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Runs a main class of the program in a child JVM (for code that calls System.exit).
 */
public class ChildJvm {

	/**
	 * stdout and stderr of "java -Duser.home=userHome -cp target/classes mainClass args..."
	 */
	public static String run(String userHome, String... mainClassAndArgs) throws Exception {
		ArrayList<String> cmd = new ArrayList<String>(Arrays.asList(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
			"-Duser.home=" + userHome, "-cp", "target/classes"));
		cmd.addAll(Arrays.asList(mainClassAndArgs));
		Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
		String out = new String(p.getInputStream().readAllBytes());
		p.waitFor();
		return out;
	}
}
