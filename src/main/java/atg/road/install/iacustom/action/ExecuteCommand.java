/*
 * Runs an external command named by the installer variable $COMMAND_TO_EXECUTE$ during install or
 * uninstall, and logs the command, its captured standard error and output, and its exit code
 * through InstallReporter. Both entry points resolve the variable and then hand the string to
 * executeCommand. That method starts the process, drains its two output streams on separate
 * threads and waits for it. Only install stores the exit code, in
 * $CUSTOM_EXECUTE_COMMAND_EXIT_CODE$. Any exception on the way is logged and rethrown as a
 * NonfatalInstallException.
 */
package atg.road.install.iacustom.action;

import atg.road.install.iacustom.common.InstallReporter;

import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.NonfatalInstallException;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;

public class ExecuteCommand extends ATGAction {

  public static String CLASS_VERSION =
      "$Id: //road/install/version/10.2/Java/atg/road/install/iacustom/action/ExecuteCommand.java#2 $$Change: 788278 $";

  // resource bundle to look up the status messages
  private static final String IA_RESOURCE = "_ia.DASACTION";

  /**
   * The status message keys resolve to "_ia.DASACTION.statusExecuteInstall" and
   * "_ia.DASACTION.statusExecuteUninstall", which are looked up through the inherited
   * getLocalizedIAString.
   */
  private static final String DEFAULT_INSTALL_MSG = IA_RESOURCE + ".statusExecuteInstall";

  private static final String DEFAULT_UNINSTALL_MSG = IA_RESOURCE + ".statusExecuteUninstall";

  /*
   * (non-Javadoc)
   * @see com.zerog.ia.api.pub.CustomCodeAction#install(com.zerog.ia.api.pub.InstallerProxy)
   */
  public void install(InstallerProxy ip) throws InstallException {
    String executeString = "";
    String exitCode = "";

    // The reporter is initialized before the first log call below.
    InstallReporter.init(ip, ExecuteCommand.class.getName());
    try {
      executeString = ip.substitute("$COMMAND_TO_EXECUTE$");

      // An empty value is only logged; the method still goes on to execute it.
      if (executeString.equals("")) {
        InstallReporter.logError("ExecuteCommand: $COMMAND_TO_EXECUTE$ not set!");
      }

      InstallReporter.logInfo("ExecuteCommand: About to execute: " + executeString);
      exitCode = executeCommand(executeString);
      // The exit code is stored as a decimal string whatever its value, so a non-zero exit does
      // not fail the action, and later installer steps can test the variable.
      ip.setVariable("$CUSTOM_EXECUTE_COMMAND_EXIT_CODE$", exitCode);

    } catch (Exception e) {
      // executeString holds the resolved command if substitution succeeded, and otherwise its
      // empty initial value.
      String errMsg = "error executing command " + executeString + "\n" + e.getMessage();
      InstallReporter.logError(errMsg);
      throw new NonfatalInstallException(errMsg);
    }
  }

  /*
   * (non-Javadoc)
   * @see com.zerog.ia.api.pub.CustomCodeAction#uninstall(com.zerog.ia.api.pub.UninstallerProxy)
   */
  public void uninstall(UninstallerProxy up) throws InstallException {

    String executeString = "";
    String exitCode = "";

    InstallReporter.init(up, ExecuteCommand.class.getName());

    try {
      executeString = up.substitute("$COMMAND_TO_EXECUTE$");

      if (executeString.equals("")) {
        InstallReporter.logError("ExecuteCommand: $COMMAND_TO_EXECUTE$ not set!");
      }

      InstallReporter.logInfo("ExecuteCommand: About to execute: " + executeString);
      exitCode = executeCommand(executeString);

    } catch (Exception e) {
      String errMsg = "error executing command " + executeString + "\n" + e.getMessage();
      InstallReporter.logError(errMsg);
      throw new NonfatalInstallException(errMsg);
    }
  }

  /**
   * Runs the command, logs its stderr, stdout and exit code and returns the exit code.
   */
  private String executeCommand(String executeString) throws IOException, InterruptedException {
    String stdErr;
    String stdOut;
    String exitCode;

    // execute command and wait for it
    final Process p = Runtime.getRuntime().exec(executeString);
    final StringWriter errWriter = new StringWriter();
    final StringWriter outWriter = new StringWriter();
    // Each stream is read on its own thread while the process runs, so a process that fills a pipe
    // buffer is not left blocked waiting for a reader.
    Thread errThread = new Thread() {
      @Override
      public void run() {

        InputStream err = p.getErrorStream();
        int c;

        try {
          while ((c = err.read()) >= 0) {
            errWriter.write(c);
          }

        } catch (IOException ioe) {
        }

      }
    };

    Thread outThread = new Thread() {
      @Override
      public void run() {

        InputStream out = p.getInputStream();
        int c;

        try {
          while ((c = out.read()) >= 0) {
            outWriter.write(c);
          }

        } catch (IOException ioe) {
        }
      }
    };

    errThread.start();
    outThread.start();

    // waitFor returns when the process ends, but the reader threads may still be draining buffered
    // output, so both are joined before toString to keep the captured text complete.
    p.waitFor();
    // make sure all output has been collected before reading it
    errThread.join();
    outThread.join();

    stdErr = errWriter.toString();
    stdOut = outWriter.toString();
    // exitValue would throw if the process were still running, and waitFor above rules that out;
    // for example, exit status 3 becomes "3".
    exitCode = Integer.toString(p.exitValue());

    String info = "ExecuteCommand:" + executeString + "\n" + "StdErr Output: " + stdErr + "\n"
      + "StdOut Output: " + stdOut + "\n" + "Exit Code: " + exitCode;

    InstallReporter.logInfo(info);

    return exitCode;
  }

  public String getInstallStatusMessage() {
    return getLocalizedIAString(DEFAULT_INSTALL_MSG);
  }

  public String getUninstallStatusMessage() {
    return getLocalizedIAString(DEFAULT_UNINSTALL_MSG);
  }

}
