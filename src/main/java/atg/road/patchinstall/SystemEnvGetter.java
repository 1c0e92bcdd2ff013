package atg.road.patchinstall;

import java.io.File;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Reads the system environment variables that a Config.xml file defines, each as
 * &lt;system-env name="KEY" value="VALUE"/&gt;.
 */
public class SystemEnvGetter
{
	private static final String SYSTEM_ENV = "system-env";

	/**
	 * Returns the value of pKey in pConfigXmlFile. An unreadable file or an unknown key throws.
	 */
	public static String getSystemEnvVariable(String pConfigXmlFile, String pKey) throws Exception
	{
		NodeList variables;
		try
		{
			variables = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new File(pConfigXmlFile)).getElementsByTagName(SYSTEM_ENV);
		}
		catch (IOException | SAXException e)
		{
			throw new Exception("cannot read " + pConfigXmlFile + ": " + e.getMessage());
		}

		for (int i = 0; i < variables.getLength(); i++)
		{
			Element variable = (Element) variables.item(i);
			if (variable.getAttribute("name").equals(pKey))
				return variable.getAttribute("value");
		}
		throw new Exception("no system environment variable " + pKey + " in " + pConfigXmlFile);
	}
}
