/*
 * Passes four file paths from installer variables to PostInstall.invoke, with the J2EE deploy flag
 * always set to true, after printing every argument to standard output; uninstall does nothing.
 */
package atg.road.install.iacustom.action;

import atg.road.patchinstall.PostInstall;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

/**
 * This class extends CustomCodeAction and launches PostInstall tool.
 *
 *  $ATG_PITH_SETUP_RULES_FILE$
 *  $ATG_PITH_DYNAMO_CONFIG_FILE$
 *  $ATG_PITH_PRODUCT_CONFIG_FILE$
 *  $ATG_PITH_LOG_FILE$
 */
public class LaunchPITH extends CustomCodeAction {

  public static String CLASS_VERSION =
      "$Id: //road/install/version/10.2/Java/atg/road/install/iacustom/action/LaunchPITH.java#1 $$Change: 735822 $";

  public static final boolean DEBUG = true;

  /* (non-Javadoc)
   * @see com.zerog.ia.api.pub.CustomCodeAction#install(com.zerog.ia.api.pub.InstallerProxy)
   */
  public void install(InstallerProxy ip) throws InstallException {

    String setupRules = ip.substitute("$ATG_PITH_SETUP_RULES_FILE$");
    String dynamoConfig = ip.substitute("$ATG_PITH_DYNAMO_CONFIG_FILE$");
    String productConfig = ip.substitute("$ATG_PITH_PRODUCT_CONFIG_FILE$");
    String logFile = ip.substitute("$ATG_PITH_LOG_FILE$");
    // This flag is fixed to true and not read from any installer variable, so changing deploy
    // behaviour means editing this line.
    boolean doJ2EEDeploy = true;

    // These prints are unconditional; the DEBUG flag is not consulted here.
    System.out.println("LaunchPITH: calling invoke method");
    System.out.println(" - setupRules: " + setupRules);
    System.out.println(" - dynamoConfig: " + dynamoConfig);
    System.out.println(" - productConfig: " + productConfig);
    System.out.println(" - logFile: " + logFile);
    System.out.println(" - doJ2EEDeploy: " + doJ2EEDeploy);

    // The call runs synchronously within install and is not wrapped in a try, so anything it
    // throws goes straight to the installer.
    PostInstall.invoke(setupRules, dynamoConfig, productConfig, logFile, doJ2EEDeploy);

  }

  /* (non-Javadoc)
   * @see com.zerog.ia.api.pub.CustomCodeAction#uninstall(com.zerog.ia.api.pub.UninstallerProxy)
   */
  public void uninstall(UninstallerProxy up) throws InstallException {
    // nothing happens on uninstall.
  }

  /* (non-Javadoc)
   * @see com.zerog.ia.api.pub.CustomCodeAction#getUninstallStatusMessage()
   */
  public String getUninstallStatusMessage() {
    // Both status messages are empty strings rather than null.
    return "";
  }

  /* (non-Javadoc)
   * @see com.zerog.ia.api.pub.CustomCodeAction#getInstallStatusMessage()
   */
  public String getInstallStatusMessage() {
    return "";
  }

}
