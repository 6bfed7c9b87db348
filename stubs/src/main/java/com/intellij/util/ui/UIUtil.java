// Stand-in for the IDE platform's UIUtil (host code, not served): colours of lists and labels from
// the Swing look and feel, and a CSS font rule.
package com.intellij.util.ui;

import java.awt.Color;
import java.awt.Font;
import javax.swing.UIManager;

public final class UIUtil {
  private UIUtil() {
  }

  public static Color getListBackground() {
    return UIManager.getColor("List.background");
  }

  public static Color getListBackground(boolean selected, boolean focused) {
    return selected ? UIManager.getColor("List.selectionBackground") : getListBackground();
  }

  public static Color getListForeground(boolean selected, boolean focused) {
    return UIManager.getColor(selected ? "List.selectionForeground" : "List.foreground");
  }

  public static Color getLabelDisabledForeground() {
    return UIManager.getColor("Label.disabledForeground");
  }

  /** The stand-in platform has only the light Swing look and feel. */
  public static boolean isUnderDarcula() {
    return false;
  }

  public static String getCssFontDeclaration(Font font, Color foreground, Color link, String liImg) {
    StringBuilder css = new StringBuilder("<style>body, div, td, p {font-family: '").append(font.getFamily())
      .append("'; font-size: ").append(font.getSize()).append("pt;");
    if (foreground != null) css.append(" color: ").append(toHex(foreground)).append(';');
    css.append('}');
    if (link != null) css.append(" a {color: ").append(toHex(link)).append(";}");
    if (liImg != null) css.append(" li {list-style-image: url('").append(liImg).append("');}");
    return css.append("</style>").toString();
  }

  private static String toHex(Color color) {
    return String.format("#%02x%02x%02x", color.getRed(), color.getGreen(), color.getBlue());
  }
}
