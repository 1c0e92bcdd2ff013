package atg.road.patchinstall;

/**
 * Files and names the patch tools share.
 */
public interface PatchConstants
{
	/** the patch's properties, relative to the patch folder */
	String PATCH_PROPERTIES_FILE = "config/InstallPatch.properties";

	/** the attribute of the product's manifest that holds its installed version, e.g. 10.1p3 */
	String PRODUCT_VERSION = "Implementation-Version";
}
