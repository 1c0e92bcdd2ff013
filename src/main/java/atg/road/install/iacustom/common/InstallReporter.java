package atg.road.install.iacustom.common;

/**
 * Logs an action's messages to the console, tagged with the name of the action's class.
 * Errors go to standard error.
 */
public class InstallReporter {

  private static String sClassName;

  /**
   * Starts reporting for an action called with the installer's or the uninstaller's proxy.
   */
  public static void init(Object proxy, String className) {
    sClassName = className;
  }

  public static void logInfo(String message) {
    System.out.println(sClassName + ": " + message);
  }

  public static void logError(String message) {
    System.err.println(sClassName + ": ERROR: " + message);
  }
}
