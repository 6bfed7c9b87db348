/*
 * Class constructed from a ConsentPanel and an ActionLink.
 */
package com.intellij.ide.consent2;

import com.intellij.ui.components.ActionLink;

public class LinkListener {
  public LinkListener(ConsentPanel panel, ActionLink link) {}
}
