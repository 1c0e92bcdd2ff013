package atg.road.install.iacustom.action;

import atg.road.install.iacustom.common.InstallReporter;
import atg.road.install.iacustom.common.InstallUtils;
import atg.road.install.iacustom.common.PlatformInstallConstants;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.File;
import java.io.IOException;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

///////////////////////////////////////////////////////////////////////////////
// Supported Variables:
// These must be set in the install manager prior to running this custom action.
//
//  $ATG_JBOSS_HOME$                    Used to locate the JBoss run.jar
//
// Set by the custom action:
//
// $ATG_DETECTED_JBOSS_VERSION$         The version # extracted by this CA.
// $ATG_JBOSS_VERSION$                  The version # if supported, otherwise "undefined"
// $ATG_JBOSS_HOME_SPACE$               "true" if $ATG_JBOSS_HOME$ contains a space
// $ATG_JBOSS_HOME_SLASH$               $ATG_JBOSS_HOME$ with spaces escaped by a backslash
///////////////////////////////////////////////////////////////////////////////
/**
 * This class reads the MANIFEST.MF located in $ATG_JBOSS_HOME$/bin/run.jar
 * and reads the version number.
 *
 */

public class GetJBossVersion extends CustomCodeAction implements PlatformInstallConstants {

  public static String CLASS_VERSION =
      "$Id: //road/install/version/10.2/Java/atg/road/install/iacustom/action/GetJBossVersion.java#1 $$Change: 735822 $";

  /**
   * Interface method
   */
  public String getInstallStatusMessage() {
    return null;
  }

  /**
   * Interface method
   */
  public String getUninstallStatusMessage() {
    return null;
  }

  /**
   *  Interface install method.
   */
  public void install(InstallerProxy ip) throws InstallException {

    Manifest manifest = null;

    InstallReporter.init(ip, GetJBossVersion.class.getName());

    // A jar that can't be read, has no manifest (getManifest returns null) or no
    // Implementation-Version is logged and gives "undefined". The jar is closed in every case.
    // Find the jar
    try (JarFile jarFile = new JarFile(ip.substitute("$ATG_JBOSS_HOME$") + File.separator +
                                   "bin" + File.separator + "run.jar")) {
      // Parse the Manifest
      manifest = jarFile.getManifest();
      Attributes attribute = manifest.getMainAttributes();
      // Get the version, chop down to the first five characters (#.#.#); a shorter one is kept whole
      String version = attribute.getValue("Implementation-Version");
      version = version.substring(0, Math.min(5, version.length()));
      // save the version as give in the MANIFEST.MF
      ip.setVariable("$ATG_DETECTED_JBOSS_VERSION$", version);

      // OK, since the regex is dot specific, we need to process it a bit
      String digs[] = version.split("\\.");
      
      // See if it is on the list of supported versions
      if (InstallUtils.parseAppServerVersion(digs, JBOSS_VERSION))
          ip.setVariable("$ATG_JBOSS_VERSION$", version);
      else
          ip.setVariable("$ATG_JBOSS_VERSION$", "undefined");
      
      // For JBOSS paths with spaces, escape each space with a backslash

      // If there's a space
      if (ip.substitute("$ATG_JBOSS_HOME$").contains(" ")) {
        // And a JBoss home space
        ip.setVariable("$ATG_JBOSS_HOME_SPACE$", "true");
        // And a modified space
        ip.setVariable("$ATG_JBOSS_HOME_SLASH$", ip.substitute("$ATG_JBOSS_HOME$").replaceAll(" ", "\\\\ "));
      }
    } catch (IOException | NullPointerException e) {
       e.printStackTrace();
       InstallReporter.logError(e.getMessage());
       ip.setVariable("$ATG_JBOSS_VERSION$", "undefined");
    }
  }

  public void uninstall(UninstallerProxy up) throws InstallException {
  }

}
