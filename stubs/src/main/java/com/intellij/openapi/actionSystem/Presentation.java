// Stand-in for the IDE platform's action Presentation (host code, not served): text, icons,
// enabled/visible state and client properties of one appearance of an action.
package com.intellij.openapi.actionSystem;

import com.intellij.openapi.util.Key;
import java.util.HashMap;
import java.util.Map;
import javax.swing.Icon;

public final class Presentation implements Cloneable {
  private String text;
  private Icon icon;
  private Icon disabledIcon;
  private boolean enabled = true;
  private boolean visible = true;
  private boolean performGroup;
  private boolean popupGroup;
  private HashMap<Key<?>, Object> clientProperties = new HashMap<>();

  public String getText() { return text; }

  public void setText(String text) { this.text = text; }

  public Icon getIcon() { return icon; }

  public void setIcon(Icon icon) { this.icon = icon; }

  public Icon getDisabledIcon() { return disabledIcon; }

  public void setDisabledIcon(Icon disabledIcon) { this.disabledIcon = disabledIcon; }

  public boolean isEnabled() { return enabled; }

  public void setEnabled(boolean enabled) { this.enabled = enabled; }

  public boolean isVisible() { return visible; }

  public void setVisible(boolean visible) { this.visible = visible; }

  public boolean isEnabledAndVisible() { return enabled && visible; }

  public void setEnabledAndVisible(boolean value) {
    enabled = value;
    visible = value;
  }

  public boolean isPerformGroup() { return performGroup; }

  public void setPerformGroup(boolean performGroup) { this.performGroup = performGroup; }

  public boolean isPopupGroup() { return popupGroup; }

  public void setPopupGroup(boolean popupGroup) { this.popupGroup = popupGroup; }

  @SuppressWarnings("unchecked")
  public <T> T getClientProperty(Key<T> key) {
    return (T)clientProperties.get(key);
  }

  public <T> void putClientProperty(Key<T> key, T value) {
    if (value == null) clientProperties.remove(key);
    else clientProperties.put(key, value);
  }

  @Override
  public Presentation clone() {
    try {
      Presentation copy = (Presentation)super.clone();
      copy.clientProperties = new HashMap<>(clientProperties);
      return copy;
    }
    catch (CloneNotSupportedException e) {
      throw new AssertionError(e);
    }
  }
}
