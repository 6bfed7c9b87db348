/*
 * Dialog built from an ActionContext, a DialogText, a version name and a key; super(true) lets it
 * parent other dialogs, and createCenterPanel returns null.
 */
package com.intellij.ide.consent2;

import com.intellij.openapi.ui.DialogWrapper;
import javax.swing.JComponent;

public class OwnedConsentDialog extends DialogWrapper {
  public OwnedConsentDialog(ActionContext context, DialogText text, String versionName, long key) { super(true); }
  @Override protected JComponent createCenterPanel() { return null; }
}
