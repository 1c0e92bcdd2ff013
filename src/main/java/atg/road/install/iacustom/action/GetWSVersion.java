/*
 * Reads the application server version from the XML file properties/version/WAS.product under
 * $ATG_WS_HOME$, taking the text of the first version element inside the first product element.
 * The dotted version is split into parts and checked against WAS_VERSION through
 * InstallUtils.parseAppServerVersion. $ATG_WS_VERSION$ receives the trimmed version when the check
 * passes and "undefined" otherwise. Uninstall does nothing.
 */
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

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * This class reads the $ATG_WS_HOME$/properties/version/WAS.product
 * 
 * Variables set by this custom action
 *    $ATG_WS_VERSION$ = the installed version if it is supported,
 *    otherwise "undefined"
 */
public class GetWSVersion extends CustomCodeAction implements PlatformInstallConstants {
  
  public static String CLASS_VERSION =
    "$Id: //road/install/version/10.2/Java/atg/road/install/iacustom/action/GetWSVersion.java#1 $$Change: 735822 $";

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

    InstallReporter.init(ip, GetWSVersion.class.getName());

    String path = ip.substitute("$ATG_WS_HOME$") + File.separator + "properties" +
  File.separator + "version" + File.separator + "WAS.product";
    
    File file = new File(path);
   
    DocumentBuilderFactory dbf =
    DocumentBuilderFactory.newInstance();
    DocumentBuilder db = null;
      
    try {
        // Turning off external general and parameter entities keeps the parser from loading
        // content that the file references outside itself.
        dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
        dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        db = dbf.newDocumentBuilder();
    } catch (ParserConfigurationException e1) {
        e1.printStackTrace();
    }
    Document doc = null;
      
    // A missing or unreadable WAS.product is printed and gives "undefined".
    try {
        // A parse or read failure sets $ATG_WS_VERSION$ to "undefined" and returns before any
        // element lookup.
        doc = db.parse(file);
    } catch (SAXException | IOException e) {
        e.printStackTrace();
        ip.setVariable("$ATG_WS_VERSION$", "undefined");
        return;
    }
        
    NodeList productList = doc.getElementsByTagName("product");
    Node productNode = productList.item(0);      
    NodeList versionNodes = ((Element)productNode).getElementsByTagName("version");      
    Element versionElement = (Element)versionNodes.item(0);
    NodeList versionList = versionElement.getChildNodes();
            
    // split the version into its parts and validate it against the supported versions

     String digs[] = versionList.item(0).getNodeValue().trim().split("\\.");
          
          // See if it is on the list of supported versions
           if (InstallUtils.parseAppServerVersion(digs, WAS_VERSION))
               ip.setVariable("$ATG_WS_VERSION$", versionList.item(0).getNodeValue().trim());
           else
               ip.setVariable("$ATG_WS_VERSION$", "undefined");
 
   }   

  
  public void uninstall(UninstallerProxy up) throws InstallException {
  }
}
