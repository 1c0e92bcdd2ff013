package atg.road.install.iacustom.action;

import atg.road.install.iacustom.common.InstallReporter;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.jar.Manifest;

///////////////////////////////////////////////////////////////////////////////
// Supported Variables:
// These must be set in the install manager prior to running this custom action.
//
//  $USER_INSTALL_DIR$                    Used to find the manifest 
///////////////////////////////////////////////////////////////////////////////
/**
 * This class extends CustomCodeAction and sets $ATG_CLIENT_PATH_ORIG$
 * variable.  The MANIFEST is found in the $USER_INSTALL_DIR$/DAS/META-INF
 * directory.  The ATG-Client-Class-Path attribute is what is extracted.
 */
public class GetATGClientClassPath extends CustomCodeAction {

  public static String CLASS_VERSION =
      "$Id: //road/install/version/10.2/Java/atg/road/install/iacustom/action/GetATGClientClassPath.java#1 $$Change: 735822 $";

  /**
   * Interface method
   */
  public String getInstallStatusMessage() {
    // No status message is shown for this action.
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
  public void install(InstallerProxy ip) {
    
    // Stays null when the manifest cannot be read, and then $ATG_CLIENT_PATH_ORIG$ is left unset.
    Manifest mf = null;

    InstallReporter.init(ip, GetATGClientClassPath.class.getName());
    
    // find the manifest
    String path_to_manifest = ip.substitute("$USER_INSTALL_DIR$") +
                              File.separator + "DAS"  +
                              File.separator + "META-INF" +
                              File.separator + "MANIFEST.MF";
    // Read errors are only printed and logged, and the install continues.
    try (FileInputStream in = new FileInputStream(path_to_manifest)) {
       mf = new Manifest(in);                      
    } catch (FileNotFoundException e1) {
        e1.printStackTrace();
        InstallReporter.logError("Manifest file " + path_to_manifest + "was not found " + e1.getMessage());
    } catch (IOException e1) {
            e1.printStackTrace();
            InstallReporter.logError(e1.getMessage());
    }
    
    // set the var
    if (mf != null) {
      // getValue returns null when the manifest has no ATG-Client-Class-Path attribute, and that
      // null is passed on as is.
      ip.setVariable("$ATG_CLIENT_PATH_ORIG$", mf.getMainAttributes().getValue("ATG-Client-Class-Path"));
    }
  }

  public void uninstall(UninstallerProxy up) throws InstallException {
  }

}
