/*
 * Looks up one system environment key in an ATG configuration file through SystemEnvGetter and
 * stores the result in $ATG_SYS_ENV_VALUE$. The file path comes from $ATG_CONFIG_XML_FILE$ and the
 * key from $ATG_SYS_ENV_KEY$, and uninstall does nothing.
 */
package atg.road.install.iacustom.action;

import atg.road.patchinstall.SystemEnvGetter;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.NonfatalInstallException;
import com.zerog.ia.api.pub.UninstallerProxy;

/**
 * This class extends CustomCodeAction and parses ATG Config.xml and gets the value of the specified
 * system environment variable from Config.xml.
 * 
 *  $ATG_CONFIG_XML_FILE$, $ATG_SYS_ENV_KEY$ => $ATG_SYS_ENV_VALUE$
 *
 */
public class GetSystemEnvValue extends CustomCodeAction {

  public static String CLASS_VERSION =
      "$Id: //road/install/version/10.2/Java/atg/road/install/iacustom/action/GetSystemEnvValue.java#1 $$Change: 735822 $";

  /**
   * This is a compile-time true constant, so every DEBUG-guarded trace line below prints to
   * standard output.
   */
  private static final boolean DEBUG = true;

  /* (non-Javadoc)
   * @see com.zerog.ia.api.pub.CustomCodeAction#install(com.zerog.ia.api.pub.InstallerProxy)
   */
  public void install(InstallerProxy ip) throws InstallException {

    String configFile = ip.substitute("$ATG_CONFIG_XML_FILE$");
    String sysEnvKey = ip.substitute("$ATG_SYS_ENV_KEY$");
    String value = "";

    if (DEBUG) 
      System.out.println("GetSystemEnvValue: getting key " + sysEnvKey + " from " + configFile);
    
    try {
      if (DEBUG)
        System.out.println("-----GetSystemEnvValue: getting " + sysEnvKey);
      value = SystemEnvGetter.getSystemEnvVariable(configFile, sysEnvKey);
      if (DEBUG)
        System.out.println("-----GetSystemEnvValue: value is " + value);
      
      // This line is reached only if the lookup returned without throwing, and the value is stored
      // exactly as returned.
      ip.setVariable("$ATG_SYS_ENV_VALUE$", value);

      if (DEBUG)
        System.out.println("GetSystemEnvValue: key: " + sysEnvKey + " = " + value);

    } catch (Exception e) {
      // Any failure, including one from the lookup, leaves $ATG_SYS_ENV_VALUE$ unset by this
      // action and is reported as a nonfatal install error carrying the exception message.
      System.err.println("Error: GetSystemEnvValue: " + e.getMessage());
      throw new NonfatalInstallException("Error: GetSystemEnvValue " + e.getMessage());
    }

  }

  /* (non-Javadoc)
   * @see com.zerog.ia.api.pub.CustomCodeAction#uninstall(com.zerog.ia.api.pub.UninstallerProxy)
   */
  public void uninstall(UninstallerProxy up) throws InstallException {
  }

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

}
