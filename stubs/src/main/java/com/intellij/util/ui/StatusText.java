// Stand-in for the IDE platform's StatusText (host code, not served): the text a component shows
// while it has nothing else to show.
package com.intellij.util.ui;

public class StatusText {
  private final Runnable onChange;
  private String text = "";

  public StatusText(Runnable onChange) {
    this.onChange = onChange;
  }

  public String getText() {
    return text;
  }

  public StatusText setText(String text) {
    this.text = text == null ? "" : text;
    onChange.run();
    return this;
  }
}
