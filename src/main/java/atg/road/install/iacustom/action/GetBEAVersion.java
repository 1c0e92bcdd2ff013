package atg.road.install.iacustom.action;

import atg.road.install.iacustom.common.InstallUtils;
import atg.road.install.iacustom.common.PlatformInstallConstants;
import atg.road.patchinstall.FileUtils;

import com.sun.org.apache.xerces.internal.parsers.DOMParser;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.File;
import java.io.IOException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

///////////////////////////////////////////////////////////////////////////////
// Supported Variables:
// These must be set in the install manager prior to running this custom action.
// 
// $ATG_BEA_HOME$          -     Used to locate registry.xml.
// $WL_SUPPORTED_VERSION$  -     Comma separated list of supported WebLogic versions.
// Variables set by this custom action
// $INSTALLED_BEA_VERSION$ -     Installed BEA version.
// $ATG_BEA_VERSION$       -     Determined BEA version, or "undefined" if not supported.
///////////////////////////////////////////////////////////////////////////////
/**
 * This class reads the $ATG_BEA_HOME$/registry.xml or 
 * Default registry for Repository Infrastructure is in "inventory" directory.
 */


public class GetBEAVersion extends CustomCodeAction implements PlatformInstallConstants {

  public static String CLASS_VERSION =
      "$Id: //road/install/version/10.2/Java/atg/road/install/iacustom/action/GetBEAVersion.java#2 $$Change: 788278 $";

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
    // The variable sits inside the string passed to substitute, so the whole path is resolved at
    // once.
    String relRegistryXML = ip.substitute("$ATG_BEA_HOME$" + File.separator + "registry.xml");
    boolean isRelRegistryXML = FileUtils.exists(relRegistryXML);
    String devRegistryXML = ip.substitute("$ATG_BEA_HOME$" + File.separator + "inventory" +
                                          File.separator + "registry.xml");
    boolean isDevRegistryXML = FileUtils.exists(devRegistryXML);
    try {
      // Exactly one of the two registry files must exist. If both or neither exist, nothing is
      // parsed and neither version variable is set.
      if(isRelRegistryXML && !isDevRegistryXML) {
          releasedRegistryParser(ip);
      }
      if(!isRelRegistryXML && isDevRegistryXML) {
          devRegistryParser(ip);
      }
    } catch (SAXException e) {
      e.printStackTrace();
    } catch (IOException e) {
      System.out.println("Problem with parsing registry.xml ");
      System.out.println(e.toString());
    }    
  }

  /**
   * Parse released version of the registry.xml file.
   * @param ip
   * @throws SAXException
   * @throws IOException
   */
  public void releasedRegistryParser(InstallerProxy ip) throws SAXException, IOException {
    // parse document &  get nodes
    DOMParser parser = new DOMParser();
    // External entities are not resolved, so parsing reads only the registry file itself.
    parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
    parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    parser.parse(ip.substitute("$ATG_BEA_HOME$") + File.separator + "registry.xml");
    String allWeblogicVersions = ip.substitute("$WL_SUPPORTED_VERSION$");
    // Plain comma split with no trimming, so "10.3.5, 12.1.1" yields " 12.1.1" with a leading
    // space.
    String[] supportedWLVersions = allWeblogicVersions.split(",");
    Document doc = parser.getDocument();
    NodeList listOftags = doc.getElementsByTagName("release");
    // Only the first release element is read. If there is none, productElement is null and
    // getAttribute throws.
    Node productNode = listOftags.item(0);

    // get values from the nodes
    Element productElement = (Element) productNode;
    String installedWebLogicLevel = productElement.getAttribute("level");
    // ServicePackLevel must be an integer. The NumberFormatException from parseInt is not caught
    // by install. For example, level "10.3" with ServicePackLevel "5" gives "10.3.5".
    int installedWebLogicSPLevel = Integer.parseInt(productElement.getAttribute("ServicePackLevel"));
    String installedWeblogicVersion = installedWebLogicLevel + "." + installedWebLogicSPLevel;
    
    // save to IA variable
    ip.setVariable("$INSTALLED_BEA_VERSION$", installedWeblogicVersion);
    if (InstallUtils.parseWebLogicVersion(supportedWLVersions, installedWebLogicLevel, installedWebLogicSPLevel)) {
        ip.setVariable("$ATG_BEA_VERSION$", installedWeblogicVersion);
    }
    else {
        ip.setVariable("$ATG_BEA_VERSION$", "undefined");
    }
    
  }

  /**
   * This method parses development version of repository infrastructure registry.xml file.
   * @param ip
   * @throws SAXException
   * @throws IOException
   */
  public void devRegistryParser(InstallerProxy ip) throws SAXException, IOException {
      // parse document &  get nodes
      DOMParser parser = new DOMParser();
      parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
      parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      parser.parse(ip.substitute("$ATG_BEA_HOME$") + File.separator + "inventory" +
                   File.separator + "registry.xml");
      String allSupportedWLVersions = ip.substitute("$WL_SUPPORTED_VERSION$");
      String[] supportedWLVersions = allSupportedWLVersions.split(",");
      Document doc = parser.getDocument();
      NodeList listOftags = doc.getElementsByTagName("distribution");
      Node productNode = listOftags.item(0);
      
      // get values from the nodes
      Element productElement = (Element) productNode;
      String installedWebLogic = productElement.getAttribute("name");
      
      // Only these two spellings of the name are accepted. Any other distribution leaves both
      // variables unset.
      if(installedWebLogic.contentEquals("WebLogic Server") || 
         installedWebLogic.contentEquals("WebLogic_Server"))
      {
          String installedWeblogicVerFull = productElement.getAttribute("version");
          String installedWebLogicLevel = installedWeblogicVerFull.substring(0,4);
          int installedWebLogicSPLevel = Integer.parseInt(installedWeblogicVerFull.substring(5,6));
          String installedWeblogicVersion = installedWebLogicLevel + "." + installedWebLogicSPLevel;
        

          // save to IA variable
          ip.setVariable("$INSTALLED_BEA_VERSION$", installedWeblogicVersion);
          
          if (InstallUtils.parseWebLogicVersion(supportedWLVersions, installedWebLogicLevel, installedWebLogicSPLevel)) {
              ip.setVariable("$ATG_BEA_VERSION$", installedWeblogicVersion);
          }
          else {
              ip.setVariable("$ATG_BEA_VERSION$", "undefined");
          }
      }
      
  }


  public void uninstall(UninstallerProxy up) throws InstallException {
  }

}
