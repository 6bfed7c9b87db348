/*
 * Pairs a text with a URL; NotificationDescriptorImpl takes a list of these as its buttons.
 */
package com.intellij.ide.notification.consent;

public class TextPair {
  public TextPair(String text, String url) {}
}
