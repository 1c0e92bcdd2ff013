package atg.road.patchinstall;

/**
 * XML constants of the patch tools.
 */
public interface XMLConstants
{
}
