// Stand-in for the InstallAnywhere API, which can't be had here: only the members the actions call.
package com.zerog.ia.api.pub;

/**
 * The installer's variables, as an action reads and sets them on install.
 */
public class InstallerProxy extends UninstallerProxy {

  /**
   * Sets the variable named "$NAME$" (or "NAME"), so that a later substitute("$NAME$") reads it.
   */
  public void setVariable(String name, Object value) {
    variables.put(name.replace("$", ""), value);
  }
}
