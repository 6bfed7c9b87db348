/*
 * Abstract Swing panel over a remote2 Channel, which it keeps twice, as channel and as model, both
 * cast to the subclass's type. Subclasses must build the layout; the other hooks give defaults:
 * priority and alignment offset 0, no overlay, a banner panel from createPanel, and plain buttons.
 */
package com.intellij.ide.sharing.ui;

import com.intellij.ide.remote2.Channel;
import com.intellij.ui.InlineBanner;
import com.intellij.ui.components.JBPanel;
import java.util.concurrent.CompletionStage;
import java.util.function.Supplier;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

abstract class BasePanel<T extends Channel> extends JPanel {
  protected final T channel;
  protected final T model;
  protected RequestStatus requestStatus;

  /**
   * The casts are unchecked, so a Channel of the wrong subtype fails only later, with
   * ClassCastException where a subclass uses it as its concrete type.
   */
  @SuppressWarnings("unchecked")
  protected BasePanel(Channel channel) {
    this.channel = (T) channel;
    this.model = (T) channel;
  }

  abstract void buildLayout();

  int getPriority() {
    return 0;
  }

  int getLeftEdgeForAlignWithPrompt() {
    return 0;
  }

  JBPanel<?> createBannerPanel() {
    return createPanel();
  }

  void configureBanner(InlineBanner banner) {
  }

  boolean isContentOverlaid() {
    return false;
  }

  /**
   * Passing null as the layout manager leaves children unplaced until they are given explicit
   * bounds.
   */
  JBPanel<?> createPanel() {
    return new JBPanel<>(null);
  }

  JButton createActionButton(String text, String description, Supplier<CompletionStage> action) {
    return new JButton(text);
  }

  JButton createFooterButton() {
    return new JButton();
  }

  void setDefaultButton(JButton button) {
  }

  void requestFocusOnShow(JComponent component) {
  }

  /**
   * Held in requestStatus, which stays null until a subclass assigns a value.
   */
  enum RequestStatus { RESPONSE_DECLINED, REQUEST_FAILED }
}
