// Stand-in for the IDE platform's JBColor (host code, not served): a colour with a light and a dark
// variant; the stand-in platform has only the light look and feel, so the light one is used.
package com.intellij.ui;

import java.awt.Color;
import javax.swing.UIManager;

public class JBColor extends Color {
  public static final JBColor PINK = new JBColor(Color.pink, new Color(255, 95, 135));
  public static final JBColor gray = new JBColor(Color.gray, Color.gray);

  public JBColor(Color regular, Color dark) {
    super(regular.getRGB(), true);
  }

  /** The look and feel's colour of that name, else the default. */
  public static JBColor namedColor(String name, JBColor defaultColor) {
    Color color = UIManager.getColor(name);
    return color != null ? new JBColor(color, color) : defaultColor;
  }

  public static JBColor background() {
    return namedColor("Panel.background", new JBColor(Color.white, Color.darkGray));
  }
}
