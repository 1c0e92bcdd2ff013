package atg.road.install.iacustom.action;

import com.zerog.ia.api.pub.CustomCodeAction;

import java.util.ResourceBundle;

/**
 * Base of the actions whose messages come from the ATGActionResources bundle.
 */
public abstract class ATGAction extends CustomCodeAction {

  private static final ResourceBundle RESOURCES =
      ResourceBundle.getBundle("atg.road.install.iacustom.action.ATGActionResources");

  protected String getLocalizedIAString(String key) {
    return RESOURCES.getString(key);
  }
}
