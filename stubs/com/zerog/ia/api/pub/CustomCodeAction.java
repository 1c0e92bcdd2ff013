// Stand-in for the InstallAnywhere API, which can't be had here: only the members the actions call.
package com.zerog.ia.api.pub;

/**
 * An action that the installer creates and calls on install and on uninstall.
 */
public abstract class CustomCodeAction {

  public abstract void install(InstallerProxy ip) throws InstallException;

  public abstract void uninstall(UninstallerProxy up) throws InstallException;

  public abstract String getInstallStatusMessage();

  public abstract String getUninstallStatusMessage();
}
