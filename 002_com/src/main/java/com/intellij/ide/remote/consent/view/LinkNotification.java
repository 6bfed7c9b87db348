package com.intellij.ide.remote.consent.view;

import javax.swing.Icon;

public class LinkNotification {
  public LinkNotification(String title, Icon icon, long key, String link) {}
}
