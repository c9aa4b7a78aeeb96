/*
 * Runs each command-line program in a child JVM with a fresh user.home from the temporary folder,
 * and checks its combined output against exact strings or against the texts under
 * src/main/resources, so the help and version checks follow those files. Only exitSavesConfig also
 * reads a result in this JVM, switching user.home for that step and restoring it afterwards.
 */
package de.sybetix.appl;

import static org.junit.Assert.*;

import de.sybetix.ChildJvm;

import java.awt.Dimension;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ApplTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Two records: the first is split over two lines and joins to 13 bases, ATGCCCGGTTTAC. The
	 * second is partly lowercase, and the sequence test expects it to be counted as A, C, G and T.
	 */
	private static final String FASTA = ">gb|AB1|human/1999/x\nATGCC\nCGGTTTAC\n>gb|AB2|mouse/2000/x\nCCCaaaGGGT\n";

	/**
	 * Each call makes a new empty folder, so every child JVM starts without an existing
	 * configuration.
	 */
	private String home() throws Exception { return tmp.newFolder().getPath(); }

	private String fasta() throws Exception {
		File f = tmp.newFile();
		Files.writeString(f.toPath(), FASTA);
		return f.getPath();
	}

	private static String resource(String path) throws Exception {
		return Files.readString(Path.of("src/main/resources", path));
	}

	// Install: -d writes bi_<id>.sh that start the classes that were run
	@Test
	public void install() throws Exception {
		File bin = tmp.newFolder("bin");
		ChildJvm.run(home(), "Install", "-d", bin.getPath());
		List<String> names = Arrays.asList(bin.list());
		for (String id : new String[] { "coda", "alexin", "sbg" }) assertTrue(id, names.contains("bi_" + id + ".sh"));
		// The script is run through sh with the test JVM's bin directory first on PATH, so its
		// java command resolves. JAVA_TOOL_OPTIONS carries user.home into the JVM that the script
		// starts.
		ProcessBuilder pb = new ProcessBuilder("sh", new File(bin, "bi_coda.sh").getPath(), "-help").redirectErrorStream(true);
		pb.environment().put("PATH", System.getProperty("java.home") + "/bin:" + System.getenv("PATH"));
		pb.environment().put("JAVA_TOOL_OPTIONS", "-Duser.home=" + home());
		Process p = pb.start();
		String out = new String(p.getInputStream().readAllBytes());
		assertEquals(0, p.waitFor());
		assertTrue(out, out.contains(resource("help/coda.help")));
	}

	// Welcome: prints the version and the welcome text
	@Test
	public void welcome() throws Exception {
		String out = ChildJvm.run(home(), "Welcome");
		assertTrue(out, out.startsWith(resource("conf/version").trim()));
		assertTrue(out, out.contains(resource("help/welcome")));
	}

	// -help (shared by every program): prints help/<id>.help and ends
	@Test
	public void help() throws Exception {
		assertEquals(resource("help/sbgcmd.help").trim(), ChildJvm.run(home(), "de.sybetix.appl.sbg.SbgCmdAppl", "-?").trim());
	}

	// nucex: per sequence its id and the third base of the listed codons; both options required
	@Test
	public void nucex() throws Exception {
		String out = ChildJvm.run(home(), "de.sybetix.appl.NucleotidExtractorAppl", "-f", fasta(), "-p", "1,3");
		// Positions 1 and 3 pick codons 1 and 3. AB1 has ATG and GGT, giving G and T; AB2 has CCC
		// and GGG, giving C and G.
		assertEquals("AB1\tG\tT\nAB2\tC\tG\n", out);
		assertTrue(ChildJvm.run(home(), "de.sybetix.appl.NucleotidExtractorAppl", "-f", fasta()).contains("Please specify -f and -p!"));
	}

	// sequence: per sequence its header, 4 base counts and 64 codon counts; -f required
	@Test
	public void sequence() throws Exception {
		List<String> lines = Arrays.asList(ChildJvm.run(home(), "de.sybetix.appl.Sequence3Analyzer", "-f", fasta()).split("\n"));
		// Each sequence yields 1 header, 4 base counts and 64 codon counts, 69 lines in all. The
		// trailing C of AB1's 13 bases forms no codon, and AB2's lowercase aaa counts as AAA.
		assertEquals(2 * 69, lines.size());
		assertEquals(">gb|AB1|human/1999/x", lines.get(0));
		assertEquals(Arrays.asList("A = 2", "C = 4", "G = 3", "T = 4"), lines.subList(1, 5));
		assertEquals("AAA = 0", lines.get(5));
		assertTrue(lines.subList(5, 69).containsAll(Arrays.asList("ATG = 1", "CCC = 1", "GGT = 1", "TTA = 1", "TTT = 0")));
		assertEquals(Arrays.asList(">gb|AB2|mouse/2000/x", "A = 3", "C = 3", "G = 3", "T = 1", "AAA = 1"), lines.subList(69, 75));
		assertTrue(ChildJvm.run(home(), "de.sybetix.appl.Sequence3Analyzer").contains("Missing parameter -f!"));
	}

	// Install without -d says so and exits: exit saves the configuration (also on the first start), the next start reads it
	@Test
	public void exitSavesConfig() throws Exception {
		String home = home();
		Path ini = Path.of(home, ".sybetix", "install.ini");
		assertTrue(ChildJvm.run(home, "Install").contains("Missing parameter -d!"));
		assertTrue(Files.exists(ini));
		// The line without '=' must be gone after the next run saves the file again.
		Files.writeString(ini, "no value line\nwin.size=640x480\n");
		ChildJvm.run(home, "Install");
		assertEquals(Arrays.asList("win.size=640x480"), Files.readAllLines(ini));
		String old = System.getProperty("user.home");
		try {
			// ApplParam reads the configuration under user.home, a JVM-wide property, hence the
			// restore in finally.
			System.setProperty("user.home", home);
			assertEquals(new Dimension(640, 480), ApplParam.get("win.size", new ConfigParams("install"), (Dimension)null));
		} finally {
			System.setProperty("user.home", old);
		}
	}
}
