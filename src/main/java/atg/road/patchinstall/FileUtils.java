package atg.road.patchinstall;

import java.io.File;

/**
 * File helpers for the install tools.
 */
public class FileUtils
{
	public static boolean exists(String pPath)
	{
		return new File(pPath).exists();
	}
}
