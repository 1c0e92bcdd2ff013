/*
 * Tests each installer action by calling install or uninstall directly on an InstallerProxy. Each
 * test sets input variables, builds the files the action reads under a JUnit temporary folder, and
 * reads results back through substitute. JUnit makes a new test instance for every test method, so
 * the proxy and the folder start empty each time. Within one test, variables persist, so later
 * steps overwrite the same inputs instead of starting fresh.
 */
package atg.road.install.iacustom.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import atg.road.install.iacustom.common.InstallUtils;

import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.NonfatalInstallException;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.jar.Attributes;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Each action called as the installer calls it, on files made here.
 */
public class ActionsTest {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /**
   * Shared by every step of one test; a value set earlier stays visible until it is set again.
   */
  private final InstallerProxy ip = new InstallerProxy();

  /**
   * Writes the text as UTF-8 under the temporary root and creates any missing parent folders
   * first, so nested paths such as DAS/META-INF/MANIFEST.MF need one call; the file is returned so
   * its path can go into a variable.
   */
  private File write(String path, String text) throws Exception {
    File file = new File(tmp.getRoot(), path);
    file.getParentFile().mkdirs();
    Files.write(file.toPath(), text.getBytes("UTF-8"));
    return file;
  }

  /**
   * The commands true and false exit with 0 and 1, and the test expects those codes as strings.
   * Uninstall must also run the command, which the touched file shows. An empty command must raise
   * the nonfatal exception.
   */
  @Test
  public void executeCommandRecordsExitCode() throws Exception {
    ExecuteCommand action = new ExecuteCommand();
    assertEquals("Executing command...", action.getInstallStatusMessage());
    ip.setVariable("$COMMAND_TO_EXECUTE$", "true");
    action.install(ip);
    assertEquals("0", ip.substitute("$CUSTOM_EXECUTE_COMMAND_EXIT_CODE$"));
    ip.setVariable("$COMMAND_TO_EXECUTE$", "false");
    action.install(ip);
    assertEquals("1", ip.substitute("$CUSTOM_EXECUTE_COMMAND_EXIT_CODE$"));

    File touched = new File(tmp.getRoot(), "touched");
    ip.setVariable("$COMMAND_TO_EXECUTE$", "touch " + touched);
    action.uninstall(ip);
    assertTrue(touched.exists());

    ip.setVariable("$COMMAND_TO_EXECUTE$", "");
    // Reaching the empty catch is the pass; fail() throws an AssertionError, which this catch does
    // not trap, so it fires only if install returns normally.
    try {
      action.install(ip);
      fail("an empty command must fail");
    } catch (NonfatalInstallException expected) {
    }
  }

  /**
   * Before the DAS manifest exists the action must not throw. Once the manifest exists, the
   * ATG-Client-Class-Path value must come through whole, spaces included.
   */
  @Test
  public void getATGClientClassPathReadsDASManifest() throws Exception {
    ip.setVariable("$USER_INSTALL_DIR$", tmp.getRoot().getPath());
    new GetATGClientClassPath().install(ip);
    // substitute also gives "" for a variable never set, so this check alone can't tell an empty
    // value from no value.
    assertEquals("", ip.substitute("$ATG_CLIENT_PATH_ORIG$"));

    write("DAS/META-INF/MANIFEST.MF", "Manifest-Version: 1.0\nATG-Client-Class-Path: lib/a.jar lib/b.jar\n\n");
    new GetATGClientClassPath().install(ip);
    assertEquals("lib/a.jar lib/b.jar", ip.substitute("$ATG_CLIENT_PATH_ORIG$"));
  }

  @Test
  public void getBEAVersionReadsEitherRegistry() throws Exception {
    ip.setVariable("$WL_SUPPORTED_VERSION$", "10.3.5,10.3.6");
    ip.setVariable("$ATG_BEA_HOME$", tmp.newFolder("released").getPath());
    write("released/registry.xml", "<bea-product-information><release level=\"10.3\" ServicePackLevel=\"6\"/></bea-product-information>");
    new GetBEAVersion().install(ip);
    assertEquals("10.3.6", ip.substitute("$INSTALLED_BEA_VERSION$"));
    assertEquals("10.3.6", ip.substitute("$ATG_BEA_VERSION$"));

    // A fresh folder keeps the first layout's registry.xml out of the new home.
    ip.setVariable("$ATG_BEA_HOME$", tmp.newFolder("dev").getPath());
    write("dev/inventory/registry.xml", "<registry><distribution name=\"WebLogic Server\" version=\"10.3.4.0\"/></registry>");
    new GetBEAVersion().install(ip);
    assertEquals("10.3.4", ip.substitute("$INSTALLED_BEA_VERSION$"));
    assertEquals("undefined", ip.substitute("$ATG_BEA_VERSION$"));
  }

  @Test
  public void getJBossVersionReadsRunJar() throws Exception {
    // The folder name holds a space, which the HOME_SPACE and HOME_SLASH checks below depend on.
    File home = tmp.newFolder("jboss home");
    new File(home, "bin").mkdir();
    Manifest manifest = new Manifest();
    manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
    manifest.getMainAttributes().put(Attributes.Name.IMPLEMENTATION_VERSION, "5.1.2.GA");
    // The jar needs only its manifest, so the stream is closed at once with no entries.
    new JarOutputStream(new FileOutputStream(new File(home, "bin/run.jar")), manifest).close();
    ip.setVariable("$ATG_JBOSS_HOME$", home.getPath());

    new GetJBossVersion().install(ip);
    // 5.1.2.GA is expected as 5.1.2. It starts with the digits of the supported 5.1, so the
    // checked variable holds it too, and the home path is expected with each space escaped by a
    // backslash.
    assertEquals("5.1.2", ip.substitute("$ATG_DETECTED_JBOSS_VERSION$"));
    assertEquals("5.1.2", ip.substitute("$ATG_JBOSS_VERSION$"));
    assertEquals("true", ip.substitute("$ATG_JBOSS_HOME_SPACE$"));
    assertEquals(home.getPath().replace(" ", "\\ "), ip.substitute("$ATG_JBOSS_HOME_SLASH$"));

    // a version under five characters is kept whole; one that is missing gives undefined
    manifest.getMainAttributes().put(Attributes.Name.IMPLEMENTATION_VERSION, "6.0");
    new JarOutputStream(new FileOutputStream(new File(home, "bin/run.jar")), manifest).close();
    new GetJBossVersion().install(ip);
    assertEquals("6.0", ip.substitute("$ATG_DETECTED_JBOSS_VERSION$"));
    assertEquals("undefined", ip.substitute("$ATG_JBOSS_VERSION$"));
    // Rewriting the jar without the attribute checks the missing-version path.
    manifest.getMainAttributes().remove(Attributes.Name.IMPLEMENTATION_VERSION);
    new JarOutputStream(new FileOutputStream(new File(home, "bin/run.jar")), manifest).close();
    new GetJBossVersion().install(ip);
    assertEquals("undefined", ip.substitute("$ATG_JBOSS_VERSION$"));
  }

  /**
   * A known key must yield its value attribute. An unknown key must raise the nonfatal exception,
   * and its message must name the key.
   */
  @Test
  public void getSystemEnvValueReadsConfigXml() throws Exception {
    File config = write("Config.xml", "<config><system-env name=\"ATG_ROOT\" value=\"/opt/atg\"/></config>");
    ip.setVariable("$ATG_CONFIG_XML_FILE$", config.getPath());
    ip.setVariable("$ATG_SYS_ENV_KEY$", "ATG_ROOT");
    new GetSystemEnvValue().install(ip);
    assertEquals("/opt/atg", ip.substitute("$ATG_SYS_ENV_VALUE$"));

    ip.setVariable("$ATG_SYS_ENV_KEY$", "NO_SUCH_KEY");
    try {
      new GetSystemEnvValue().install(ip);
      fail("an unknown key must fail");
    } catch (NonfatalInstallException expected) {
      assertTrue(expected.getMessage().contains("NO_SUCH_KEY"));
    }
  }

  @Test
  public void getWSVersionReadsWASProduct() throws Exception {
    ip.setVariable("$ATG_WS_HOME$", tmp.getRoot().getPath());
    new GetWSVersion().install(ip);
    assertEquals("undefined", ip.substitute("$ATG_WS_VERSION$"));

    write("properties/version/WAS.product", "<product name=\"WAS\"><id>BASE</id><version> 8.0.0.5 </version></product>");
    new GetWSVersion().install(ip);
    assertEquals("8.0.0.5", ip.substitute("$ATG_WS_VERSION$"));
  }

  /**
   * Only the rules file is created, so the single record PostInstall.invoke appends must mark it
   * as existing and the two bare names as missing. The record must also carry doJ2EEDeploy=true.
   */
  @Test
  public void launchPITHHandsPathsToPostInstall() throws Exception {
    File rules = write("setupRules.xml", "<rules/>");
    File log = new File(tmp.getRoot(), "pith.log");
    ip.setVariable("$ATG_PITH_SETUP_RULES_FILE$", rules.getPath());
    ip.setVariable("$ATG_PITH_DYNAMO_CONFIG_FILE$", "dynamo.xml");
    ip.setVariable("$ATG_PITH_PRODUCT_CONFIG_FILE$", "product.xml");
    ip.setVariable("$ATG_PITH_LOG_FILE$", log.getPath());
    new LaunchPITH().install(ip);
    assertEquals("PostInstall: setupRules=" + rules + " (exists) dynamoConfig=dynamo.xml (missing)"
        + " productConfig=product.xml (missing) doJ2EEDeploy=true\n",
        new String(Files.readAllBytes(log.toPath()), "UTF-8"));
  }

  @Test
  public void supportedVersionRules() {
    String[] weblogic = {"10.3.5", "12.1.1"};
    assertTrue(InstallUtils.parseWebLogicVersion(weblogic, "10.3", 5));
    assertFalse(InstallUtils.parseWebLogicVersion(weblogic, "10.3", 6));
    String[] appServer = {"7.0", "8.0.0"};
    assertTrue(InstallUtils.parseAppServerVersion("8.0.0.5".split("\\."), appServer));
    assertFalse(InstallUtils.parseAppServerVersion("7.1.0".split("\\."), appServer));
    assertFalse(InstallUtils.parseAppServerVersion("8.0".split("\\."), appServer));
  }
}
