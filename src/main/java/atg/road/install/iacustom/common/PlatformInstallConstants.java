package atg.road.install.iacustom.common;

/**
 * Supported application server versions, as InstallUtils.parseAppServerVersion reads them.
 */
public interface PlatformInstallConstants {

  String[] JBOSS_VERSION = {"5.1"};

  String[] WAS_VERSION = {"7.0", "8.0"};
}
