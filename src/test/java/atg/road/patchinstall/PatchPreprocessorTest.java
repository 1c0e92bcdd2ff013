/*
 * Runs PatchPreprocessor's main in a child JVM that uses this JVM's java binary and classpath. The
 * working directory is the patch folder, so paths such as config/InstallPatch.properties and
 * ../../ resolve as they would in a real patch. Each test builds the patch with makePatch and the
 * installed product and fixpack with install. It then checks the exit code, the combined console
 * output and the files left behind. The 60-second timeout makes a child that never ends fail the
 * test instead of stalling the build.
 */
package atg.road.patchinstall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.Timeout;

/**
 * The preprocessor run in its own JVM from a patch folder made here: the install root, whose path
 * holds a space, has the patch folder two levels down, as patches/Foo10.1.1_p1, beside the fixpack
 * Foo10.1_p3. The fixpack's scripts write much to their error stream before they end.
 */
public class PatchPreprocessorTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Rule
	public Timeout timeout = Timeout.seconds(60);

	/**
	 * Holds the last run's merged output, passed as the assertion message so that a failed check
	 * shows what the preprocessor printed.
	 */
	private String mOutput;

	private File root()
	{
		// The space in this name puts a space into every path the preprocessor and the scripts
		// see.
		return new File(tmp.getRoot(), "install root");
	}

	private File write(String pPath, String pText) throws Exception
	{
		File file = new File(root(), pPath);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), pText.getBytes("UTF-8"));
		return file;
	}

	private String read(String pPath) throws Exception
	{
		return new String(Files.readAllBytes(new File(root(), pPath).toPath()), "UTF-8");
	}

	/** a patch for product Foo, labelled 10.1.1, whose productConfig is pProductConfig */
	private void makePatch(String pProductConfig) throws Exception
	{
		// The targets are 10.1 and 10.1.1, and the file and jarFile entries sit under the
		// Foo10.1.1 label, which the relabel test expects renamed.
		write("patches/Foo10.1.1_p1/config/InstallPatch.properties",
			"installPatchConfig=config/InstallPatch.xml\nproductConfig=" + pProductConfig + "\n");
		write("patches/Foo10.1.1_p1/config/InstallPatch.xml", "<installPatch>\n"
			+ "  <productName>Foo</productName>\n"
			+ "  <targetBuild>10.1</targetBuild>\n"
			+ "  <targetBuild>10.1.1</targetBuild>\n"
			+ "  <file>Foo10.1.1/lib/a.txt</file>\n"
			+ "  <jarFile file=\"Foo10.1.1/lib/classes.jar\"/>\n"
			+ "</installPatch>\n");
		// These empty folders carry the label that relabelling renames; the relabel test checks
		// that each one moves.
		for (String folder : new String[] {"common", "classes", "manifests"})
			new File(root(), "patches/Foo10.1.1_p1/files/" + folder + "/Foo10.1.1").mkdirs();
	}

	/** an installed Foo at pVersion and the fixpack folder, whose scripts note that they ran */
	private void install(String pFolder, String pVersion) throws Exception
	{
		// Implementation-Version is the attribute productIsOK reads. A value holding p, such as
		// 10.1p3, names a fixpack, and its text before the last p is the base version.
		write(pFolder + "/META-INF/MANIFEST.MF", "Manifest-Version: 1.0\nImplementation-Version: " + pVersion + "\n\n");
		// Each script reads one answer line, writes 100000 lines to standard error, then records
		// in ran.txt which script ran and the answer it read. That much output can fill a pipe, so
		// the run finishes only if the script's error stream doesn't stall it.
		write("patches/Foo10.1_p3/bin/uninstall.sh", "read answer\nyes | head -n 100000 >&2\necho uninstall $answer > ran.txt\n").setExecutable(true);
		write("patches/Foo10.1_p3/bin/install.sh", "read answer\nyes | head -n 100000 >&2\necho install $answer > ran.txt\n").setExecutable(true);
	}

	private int run(String... pArgs) throws Exception
	{
		// The four fixed slots are java, -cp, the classpath and the main class; the test's
		// arguments follow them.
		String[] command = new String[4 + pArgs.length];
		command[0] = System.getProperty("java.home") + "/bin/java";
		command[1] = "-cp";
		command[2] = System.getProperty("java.class.path");
		command[3] = PatchPreprocessor.class.getName();
		System.arraycopy(pArgs, 0, command, 4, pArgs.length);
		// Merging the error stream into standard output lets a single read drain both, so the
		// child can't block on a full, unread error pipe.
		Process process = new ProcessBuilder(command).directory(new File(root(), "patches/Foo10.1.1_p1"))
			.redirectErrorStream(true).start();
		// readAllBytes returns only once the child closes its output, so the waitFor after it just
		// collects the exit code.
		mOutput = new String(process.getInputStream().readAllBytes(), "UTF-8");
		return process.waitFor();
	}

	/**
	 * The patch is labelled 10.1.1, but the first listed manifest that exists reports 10.1, which
	 * is a target build. Every Foo10.1.1 path in the XML and under files/ must become Foo10.1.
	 * Since 10.1 holds no p, no fixpack is found to uninstall.
	 */
	@Test
	public void versionCollisionRelabelsPatch() throws Exception
	{
		makePatch("Foo10.1/META-INF/MANIFEST.MF,Foo10.1.1/META-INF/MANIFEST.MF");
		install("Foo10.1", "10.1");

		assertEquals(mOutput, 0, run());
		String xml = read("patches/Foo10.1.1_p1/config/InstallPatch.xml");
		assertTrue(xml, xml.contains("<file>Foo10.1/lib/a.txt</file>"));
		assertTrue(xml, xml.contains("<jarFile file=\"Foo10.1/lib/classes.jar\"/>"));
		for (String folder : new String[] {"common", "classes", "manifests"})
		{
			assertTrue(new File(root(), "patches/Foo10.1.1_p1/files/" + folder + "/Foo10.1").isDirectory());
			assertFalse(new File(root(), "patches/Foo10.1.1_p1/files/" + folder + "/Foo10.1.1").exists());
		}
		assertTrue(read("patches/Foo10.1.1_p1/installpatch_log.txt").contains("No fixpack found to uninstall."));
	}

	@Test
	public void previousFixpackIsUninstalled() throws Exception
	{
		// 10.1p3 has its last p at index 4, so the base 10.1 is a target build and 10.1p3 is the
		// fixpack to uninstall. The test expects an autouninstall.sh in the fixpack's bin and the
		// uninstall script to have read y. It also expects the canonical bin path saved as
		// fixpackDir.
		makePatch("Foo10.1/META-INF/MANIFEST.MF");
		install("Foo10.1", "10.1p3");

		assertEquals(mOutput, 0, run());
		assertTrue(new File(root(), "patches/Foo10.1_p3/bin/autouninstall.sh").exists());
		assertEquals("uninstall y\n", read("patches/Foo10.1_p3/bin/ran.txt"));
		assertTrue(read("patches/Foo10.1.1_p1/config/preprocessor.properties")
			.contains("fixpackDir=" + new File(root(), "patches/Foo10.1_p3/bin").getCanonicalPath()));
		assertTrue(read("patches/Foo10.1.1_p1/installpatch_log.txt")
			.contains("WARNING: Previously installed fixpack 10.1p3 will be uninstalled."));
	}

	@Test
	public void reinstallRunsSavedFixpackInstaller() throws Exception
	{
		// With fixpackDir already saved, the reinstall argument must run that folder's install.sh
		// with the answer y, then delete preprocessor.properties.
		makePatch("Foo10.1/META-INF/MANIFEST.MF");
		install("Foo10.1", "10.1p3");
		File bin = new File(root(), "patches/Foo10.1_p3/bin");
		write("patches/Foo10.1.1_p1/config/preprocessor.properties", "fixpackDir=" + bin.getPath() + "\n");

		assertEquals(mOutput, 0, run("reinstall"));
		assertEquals("install y\n", read("patches/Foo10.1_p3/bin/ran.txt"));
		assertFalse(new File(root(), "patches/Foo10.1.1_p1/config/preprocessor.properties").exists());
	}

	@Test
	public void failurePathsReportAndExit1() throws Exception
	{
		// no listed product is installed
		makePatch("Foo10.1/META-INF/MANIFEST.MF,Foo10.1.1/META-INF/MANIFEST.MF");
		// Neither listed manifest exists, so the target builds are listed. The console must show
		// the last one, 10.1.1, just before the failure line, and the log must hold 10.1.
		assertEquals(mOutput, 1, run());
		assertTrue(mOutput, mOutput.contains("Foo 10.1.1\nPREPROCESSOR FAILED"));
		assertTrue(read("patches/Foo10.1.1_p1/installpatch_log.txt").contains("Foo 10.1\n"));

		// the installed product names no known version; bug 163062 is mended in its patch manifest first
		makePatch("Service9.0/Service/common/META-INF/MANIFEST.MF,Foo10.1.1/META-INF/MANIFEST.MF");
		// This manifest has no Implementation-Version, so the run must fail as an invalid version.
		// The patch's own copy of the manifest must afterwards mark ATG-License as deleted.
		write("Service9.0/Service/common/META-INF/MANIFEST.MF", "Manifest-Version: 1.0\nATG-License: x\n\n");
		write("patches/Foo10.1.1_p1/files/manifests/Service9.0/Service/common/META-INF/MANIFEST.MF", "Manifest-Version: 1.0\n\n");
		assertEquals(mOutput, 1, run());
		assertTrue(mOutput, mOutput.contains("It is not a valid patch version"));
		assertTrue(mOutput, mOutput.contains("Foo 10.1.1\nPREPROCESSOR FAILED"));
		assertTrue(read("patches/Foo10.1.1_p1/files/manifests/Service9.0/Service/common/META-INF/MANIFEST.MF")
			.contains("ATG-Deleted: ATG-License "));

		// a property is missing, then the whole properties file
		write("patches/Foo10.1.1_p1/config/InstallPatch.properties", "installPatchConfig=config/InstallPatch.xml\n");
		// Without productConfig the run must fail naming that property. Deleting the whole file
		// must also fail the run.
		assertEquals(mOutput, 1, run());
		assertTrue(mOutput, mOutput.contains("missing property \"productConfig\"\nPREPROCESSOR FAILED"));
		new File(root(), "patches/Foo10.1.1_p1/config/InstallPatch.properties").delete();
		assertEquals(mOutput, 1, run());
		assertTrue(mOutput, mOutput.contains("PREPROCESSOR FAILED"));
	}
}
