// Stand-in for the IDE platform's action Presentation (host code, not served): text, icons,
// enabled/visible state and client properties of one appearance of an action.
package com.intellij.openapi.actionSystem;

import com.intellij.openapi.util.Key;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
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
  private PropertyChangeSupport changes = new PropertyChangeSupport(this);

  public String getText() { return text; }

  public void setText(String text) {
    String old = this.text;
    this.text = text;
    changes.firePropertyChange("text", old, text);
  }

  public Icon getIcon() { return icon; }

  public void setIcon(Icon icon) {
    Icon old = this.icon;
    this.icon = icon;
    changes.firePropertyChange("icon", old, icon);
  }

  public Icon getDisabledIcon() { return disabledIcon; }

  /**
   * In this stub the disabled icon, enabled, visible and enabled-and-visible setters, and the same
   * fields in copyFrom, change without firing a property change. The platform's Presentation
   * reports each of these changes to its listeners, so a listener here hears only of the text, the
   * icon and client properties.
   */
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
    Object old = value == null ? clientProperties.remove(key) : clientProperties.put(key, value);
    changes.firePropertyChange(key.toString(), old, value);
  }

  /** Tells [listener] of each change of the text ("text"), the icon ("icon") and each client property (its key's name). */
  public void addPropertyChangeListener(PropertyChangeListener listener) {
    changes.addPropertyChangeListener(listener);
  }

  /** Takes the text, icons, state and client properties of [other], telling the listeners of each change. */
  public void copyFrom(Presentation other) {
    setText(other.text);
    setIcon(other.icon);
    disabledIcon = other.disabledIcon;
    enabled = other.enabled;
    visible = other.visible;
    performGroup = other.performGroup;
    popupGroup = other.popupGroup;
    for (Map.Entry<Key<?>, Object> entry : new HashMap<>(other.clientProperties).entrySet()) {
      @SuppressWarnings("unchecked") Key<Object> key = (Key<Object>)entry.getKey();
      putClientProperty(key, entry.getValue());
    }
  }

  @Override
  public Presentation clone() {
    try {
      Presentation copy = (Presentation)super.clone();
      copy.clientProperties = new HashMap<>(clientProperties);
      copy.changes = new PropertyChangeSupport(copy);
      return copy;
    }
    catch (CloneNotSupportedException e) {
      throw new AssertionError(e);
    }
  }
}
