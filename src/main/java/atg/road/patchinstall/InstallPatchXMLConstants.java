package atg.road.patchinstall;

/**
 * Elements of the patch XML.
 */
public interface InstallPatchXMLConstants
{
	/** the name of the product the patch is for */
	String PRODUCT_NAME = "productName";

	/** a product version the patch applies to; one element each */
	String TARGET_BUILD = "targetBuild";
}
