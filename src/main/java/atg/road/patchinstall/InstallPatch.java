package atg.road.patchinstall;

import atg.apache.xerces.parsers.DOMParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.MissingResourceException;
import java.util.jar.Manifest;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * Base of the patch tools, run from the patch folder: loads the patch's properties and XML and
 * checks the installed product, found two levels up, against the patch's target builds.
 */
public class InstallPatch implements PatchConstants, InstallPatchXMLConstants
{
	/** the patch's XML config */
	protected static String mPatchConfigFile;

	protected PatchEnvironment mEnvInfo;
	protected PatchInfo mInfo;
	/** the product's manifest, or several separated by commas */
	protected String mProductConfig;
	/** the installed fixpack, such as 10.1p3, or "" when there is none */
	protected String mFixpackToUninstall = "";

	/**
	 * What the patch XML says of the patch.
	 */
	protected static class PatchInfo
	{
		protected String mProductName;
		protected List<String> mTargetBuilds = new ArrayList<String>();
	}

	/**
	 * Starts the reporter on the patch folder and reads the patch's properties; exits if they
	 * can't be read.
	 */
	protected void loadProperties()
	{
		mEnvInfo = new PatchEnvironment();
		PatchReporter.init(mEnvInfo.getPatchRootDir());

		PatchInstallProperties prop = new PatchInstallProperties();
		try
		{
			prop.load(PATCH_PROPERTIES_FILE);
			mPatchConfigFile = prop.getProperty("installPatchConfig");
			mProductConfig = prop.getProperty("productConfig");
		}
		catch (IOException | MissingResourceException e)
		{
			PatchReporter.report("Error: " + PATCH_PROPERTIES_FILE + ": " + e.getMessage());
			System.exit(1);
		}
	}

	protected void parseXML()
	{
		parseInstallPatchXML();
	}

	/**
	 * Reads the product's name and the target builds from the patch XML; exits if it can't.
	 */
	protected void parseInstallPatchXML()
	{
		mInfo = new PatchInfo();
		try
		{
			DOMParser parser = new DOMParser();
			parser.parse(mPatchConfigFile);
			Document doc = parser.getDocument();

			mInfo.mProductName = doc.getElementsByTagName(PRODUCT_NAME).item(0).getTextContent().trim();
			NodeList builds = doc.getElementsByTagName(TARGET_BUILD);
			for (int i = 0; i < builds.getLength(); i++)
				mInfo.mTargetBuilds.add(builds.item(i).getTextContent().trim());
		}
		catch (Exception e)
		{
			PatchReporter.report(e);
			System.exit(1);
		}
	}

	protected void reportTargetBuilds()
	{
		for (String build : mInfo.mTargetBuilds)
			PatchReporter.report("    " + mInfo.mProductName + " " + build);
	}

	/**
	 * Finds the installed product, the first of the product's manifests that exists, and answers
	 * whether its version is a target build. Sets mFixpackToUninstall to the fixpack that the
	 * version names.
	 */
	protected boolean productIsOK()
	{
		for (String path : mProductConfig.split(","))
		{
			File manifestFile = new File("../../" + path);
			if (manifestFile.exists())
			{
				String version;
				try (FileInputStream in = new FileInputStream(manifestFile))
				{
					version = new Manifest(in).getMainAttributes().getValue(PRODUCT_VERSION);
				}
				catch (IOException e)
				{
					PatchReporter.report(e);
					return false;
				}
				PatchReporter.report("Installed " + mInfo.mProductName + " version: " + version);

				// "10.1p3" is version 10.1 with fixpack 3
				int fixpack = version.lastIndexOf('p');
				mFixpackToUninstall = fixpack < 0 ? "" : version;
				return mInfo.mTargetBuilds.contains(fixpack < 0 ? version : version.substring(0, fixpack));
			}
		}

		PatchReporter.report("Error: no product found, please install the product, according to the following list: ");
		reportTargetBuilds();
		return false;
	}
}
