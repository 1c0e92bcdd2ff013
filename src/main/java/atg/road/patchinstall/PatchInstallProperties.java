package atg.road.patchinstall;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.MissingResourceException;
import java.util.Properties;

/**
 * The patch's properties, where every property asked for must be present.
 */
public class PatchInstallProperties
{
	private Properties mProperties = new Properties();
	private String mFile;

	public void load(String pFile) throws FileNotFoundException, IOException
	{
		mFile = pFile;
		try (FileInputStream in = new FileInputStream(pFile))
		{
			mProperties.load(in);
		}
	}

	/**
	 * @throws MissingResourceException naming the key when it is absent
	 */
	public String getProperty(String pKey)
	{
		String value = mProperties.getProperty(pKey);
		if (value == null)
			throw new MissingResourceException(mFile + " has no property " + pKey, mFile, pKey);
		return value;
	}
}
