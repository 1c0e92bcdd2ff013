// Stand-in for the InstallAnywhere API, which can't be had here: only the members the actions call.
package com.zerog.ia.api.pub;

/**
 * An action's failure; the installer stops on it.
 */
public class InstallException extends Exception {

  public InstallException(String message) {
    super(message);
  }
}
