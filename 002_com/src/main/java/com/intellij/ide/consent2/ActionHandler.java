/*
 * Class constructed around a ConsentPanel.
 */
package com.intellij.ide.consent2;

public class ActionHandler {
  public ActionHandler(ConsentPanel panel) {}
}
