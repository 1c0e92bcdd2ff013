// Stand-in for the InstallAnywhere API, which can't be had here: only the members the actions call.
package com.zerog.ia.api.pub;

/**
 * An action's failure that the installer reports and carries on past.
 */
public class NonfatalInstallException extends InstallException {

  public NonfatalInstallException(String message) {
    super(message);
  }
}
