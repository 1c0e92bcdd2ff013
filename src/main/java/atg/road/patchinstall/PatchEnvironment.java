package atg.road.patchinstall;

/**
 * Where the patch is: its folder is the working directory.
 */
public class PatchEnvironment
{
	public String getPatchRootDir()
	{
		return System.getProperty("user.dir");
	}
}
