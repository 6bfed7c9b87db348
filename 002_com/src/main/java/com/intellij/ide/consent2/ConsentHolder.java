/*
 * JPanel constructed from a long key and a Consent.
 */
package com.intellij.ide.consent2;

import com.intellij.ide.gdpr.Consent;
import javax.swing.JPanel;

public class ConsentHolder extends JPanel {
  public ConsentHolder(long key, Consent consent) {}
}
