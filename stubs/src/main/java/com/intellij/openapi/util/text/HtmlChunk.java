// Stand-in for the IDE platform's HtmlChunk (host code, not served): a piece of HTML: raw text or an
// element with children.
package com.intellij.openapi.util.text;

import java.util.ArrayList;
import java.util.List;

public abstract class HtmlChunk {
  public static HtmlChunk raw(String html) {
    return new Raw(html);
  }

  public static Element tag(String name) {
    return new Element(name, "", List.of());
  }

  public static Element div(String style) {
    return new Element("div", " style=\"" + style + "\"", List.of());
  }

  public static Element body() {
    return tag("body");
  }

  public static Element html() {
    return tag("html");
  }

  public Element wrapWith(Element parent) {
    return parent.child(this);
  }

  @Override
  public abstract String toString();

  private static final class Raw extends HtmlChunk {
    private final String html;

    Raw(String html) {
      this.html = html;
    }

    @Override
    public String toString() {
      return html;
    }
  }

  public static final class Element extends HtmlChunk {
    private final String name;
    private final String attributes;
    private final List<HtmlChunk> children;

    Element(String name, String attributes, List<HtmlChunk> children) {
      this.name = name;
      this.attributes = attributes;
      this.children = children;
    }

    Element child(HtmlChunk chunk) {
      List<HtmlChunk> list = new ArrayList<>(children);
      list.add(chunk);
      return new Element(name, attributes, list);
    }

    public Element addRaw(String html) {
      return child(raw(html));
    }

    @Override
    public String toString() {
      StringBuilder text = new StringBuilder("<").append(name).append(attributes).append('>');
      children.forEach(text::append);
      return text.append("</").append(name).append('>').toString();
    }
  }
}
