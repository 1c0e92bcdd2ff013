// Stand-in for the post-install tool that LaunchPITH launches, a separate program that can't be
// had here: it appends to the log file one record of what it was asked to do.
package atg.road.patchinstall;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.UncheckedIOException;

public class PostInstall
{
	public static void invoke(String pSetupRules, String pDynamoConfig, String pProductConfig,
	                          String pLogFile, boolean pDoJ2EEDeploy)
	{
		try (FileWriter log = new FileWriter(pLogFile, true))
		{
			log.write("PostInstall: setupRules=" + describe(pSetupRules)
			          + " dynamoConfig=" + describe(pDynamoConfig)
			          + " productConfig=" + describe(pProductConfig)
			          + " doJ2EEDeploy=" + pDoJ2EEDeploy + "\n");
		}
		catch (IOException e)
		{
			throw new UncheckedIOException(e);
		}
	}

	private static String describe(String pFile)
	{
		return pFile + (new File(pFile).exists() ? " (exists)" : " (missing)");
	}
}
