// Stand-in for the InstallAnywhere installer, which can't be had here: it does the installer's
// part for one action and no more.
package com.zerog.ia.api.pub;

/**
 * Usage: Installer install|uninstall ACTION_CLASS [NAME=value ...]
 * <p>
 * Sets the variables, creates the action, prints its status message, calls it and prints every
 * variable as NAME=value. An InstallException's message is printed; a fatal one exits with 1.
 */
public class Installer {

  public static void main(String[] args) throws Exception {
    boolean install = args[0].equals("install");
    CustomCodeAction action =
        (CustomCodeAction) Class.forName(args[1]).getDeclaredConstructor().newInstance();
    InstallerProxy proxy = new InstallerProxy();
    for (int i = 2; i < args.length; i++) {
      int eq = args[i].indexOf('=');
      proxy.setVariable(args[i].substring(0, eq), args[i].substring(eq + 1));
    }

    int exitCode = 0;
    try {
      if (install) {
        System.out.println(action.getInstallStatusMessage());
        action.install(proxy);
      } else {
        System.out.println(action.getUninstallStatusMessage());
        action.uninstall(proxy);
      }
    } catch (InstallException e) {
      boolean fatal = !(e instanceof NonfatalInstallException);
      System.out.println((fatal ? "Fatal: " : "Nonfatal: ") + e.getMessage());
      exitCode = fatal ? 1 : 0;
    }
    proxy.variables.forEach((name, value) -> System.out.println(name + "=" + value));
    System.exit(exitCode);
  }
}
