/*
 * Dialog for one Consent; super(true) lets it parent other dialogs, and createCenterPanel returns
 * null, so no center component is added.
 */
package com.intellij.ide.consent2;

import com.intellij.ide.gdpr.Consent;
import com.intellij.openapi.ui.DialogWrapper;
import javax.swing.JComponent;

public class ConsentDialog extends DialogWrapper {
  public ConsentDialog(String versionName, long key, Consent consent) { super(true); }
  @Override protected JComponent createCenterPanel() { return null; }
}
