package atg.road.install.iacustom.common;

import java.util.Arrays;

/**
 * Checks installed application server versions against the supported ones.
 */
public class InstallUtils {

  /**
   * True when one of the supported versions is the installed level.spLevel: level "10.3" and
   * spLevel 6 give "10.3.6".
   */
  public static boolean parseWebLogicVersion(String[] supported, String level, int spLevel) {
    return Arrays.asList(supported).contains(level + "." + spLevel);
  }

  /**
   * True when the version's digits start with all the digits of one of the supported versions:
   * "8.0" supports 8.0.0.5.
   */
  public static boolean parseAppServerVersion(String[] digits, String[] supported) {
    for (String version : supported) {
      String[] supportedDigits = version.split("\\.");
      if (supportedDigits.length <= digits.length
          && Arrays.equals(supportedDigits, Arrays.copyOf(digits, supportedDigits.length))) {
        return true;
      }
    }
    return false;
  }
}
