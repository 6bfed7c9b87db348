// Stand-in for the IDE platform's HtmlBuilder (host code, not served): joins HTML chunks.
package com.intellij.openapi.util.text;

public class HtmlBuilder {
  private final StringBuilder text = new StringBuilder();

  public HtmlBuilder append(HtmlChunk chunk) {
    text.append(chunk);
    return this;
  }

  public HtmlChunk.Element wrapWith(HtmlChunk.Element parent) {
    return parent.addRaw(text.toString());
  }

  @Override
  public String toString() {
    return text.toString();
  }
}
