/*
 * Class constructed around a ConsentPanel.
 */
package com.intellij.ide.consent2;

public class InitialScreenListener {
  public InitialScreenListener(ConsentPanel panel) {}
}
