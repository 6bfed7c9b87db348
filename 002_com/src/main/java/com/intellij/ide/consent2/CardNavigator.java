/*
 * Built from a ConsentPanel, a CardLayout and the cards panel; CardLayout shows one child at a
 * time.
 */
package com.intellij.ide.consent2;

import java.awt.CardLayout;
import javax.swing.JPanel;

public class CardNavigator {
  public CardNavigator(ConsentPanel panel, CardLayout layout, JPanel cards) {}
}
