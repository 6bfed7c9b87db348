// Stand-in for the IDE platform's popup implementation (host code, not served): the content in an
// undecorated window, shown at a point, under or in the middle of a component, and closed by
// cancel or dispose, telling the listeners.
package com.intellij.ui.popup;

import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.PlatformCoreDataKeys;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.popup.JBPopup;
import com.intellij.openapi.ui.popup.JBPopupListener;
import com.intellij.openapi.ui.popup.LightweightWindowEvent;
import com.intellij.openapi.ui.popup.PopupShowOptionsBuilder;
import com.intellij.ui.CaptionPanel;
import com.intellij.ui.ComponentUtil;
import com.intellij.ui.TitlePanel;
import com.intellij.ui.awt.RelativePoint;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;

public class AbstractPopup implements JBPopup {
  private final List<JBPopupListener> listeners = new CopyOnWriteArrayList<>();
  private final JPanel component = new JPanel(new BorderLayout());
  private JComponent content = new JPanel();
  private Project project;
  private CaptionPanel caption = new CaptionPanel();
  private String adText;
  private Runnable finalRunnable;
  private boolean requestFocus = true;
  private boolean modalContext;
  private boolean ok;
  private boolean disposed;
  private Dimension minimumSize;
  private Dimension size;
  private JWindow window;

  public AbstractPopup() {
  }

  public AbstractPopup(Project project, JComponent content, String title) {
    this.project = project;
    this.content = content;
    if (title != null) setCaption(title);
  }

  /**
   * The project is ignored in this stub, which takes the active window or else any showing frame;
   * the platform asks its window manager for a window suited to the project.
   */
  public static Window getCurrentWindow(Project project) {
    Window active = KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
    if (active != null) return active;
    for (Frame frame : Frame.getFrames()) if (frame.isShowing()) return frame;
    return null;
  }

  public Project getProject() { return project; }

  public JComponent getComponent() { return component; }

  @Override
  public JComponent getContent() { return content; }

  public CaptionPanel getTitle() { return caption; }

  public void setCaption(String title) {
    TitlePanel panel = new TitlePanel(null, null);
    panel.setText(title);
    caption = panel;
  }

  /**
   * The alignment is ignored in this stub, where the text becomes a plain label under the content;
   * the platform aligns its ad text by it.
   */
  public void setAdText(String s, int alignment) { adText = s; }

  public boolean isModalContext() { return modalContext; }

  public void setFinalRunnable(Runnable finalRunnable) { this.finalRunnable = finalRunnable; }

  public void setRequestFocus(boolean requestFocus) { this.requestFocus = requestFocus; }

  public void setMinimumSize(Dimension size) { minimumSize = size; }

  /**
   * An empty body in this stub; the platform's popup keeps its speed search field shown at all
   * times.
   */
  public void setSpeedSearchAlwaysShown() {}

  /**
   * An empty body in this stub; the platform shows this text in the speed search field while it is
   * empty.
   */
  public void setSpeedSearchEmptyText(String text) {}

  public void setOk(boolean ok) { this.ok = ok; }

  public boolean isPersistent() { return false; }

  public boolean canShow() { return window == null && !disposed; }

  public boolean isFocused() { return window != null && window.isFocused(); }

  public boolean isNativePopup() { return false; }

  public void moveToFitScreen() {
    if (window == null) return;
    var bounds = window.getGraphicsConfiguration().getBounds();
    window.setLocation(Math.max(bounds.x, Math.min(window.getX(), bounds.x + bounds.width - window.getWidth())),
                       Math.max(bounds.y, Math.min(window.getY(), bounds.y + bounds.height - window.getHeight())));
  }

  /** Tells the listeners that the popup is about to show. */
  public void beforeShow() {
    for (JBPopupListener listener : listeners) listener.beforeShown(new LightweightWindowEvent(this));
  }

  private void showAt(Component owner, Point screenPoint) {
    if (!canShow()) return;
    beforeShow();
    component.removeAll();
    component.add(getTitle(), BorderLayout.NORTH);
    component.add(getContent(), BorderLayout.CENTER);
    if (adText != null) component.add(new JLabel(adText), BorderLayout.SOUTH);
    if (GraphicsEnvironment.isHeadless()) return;
    window = new JWindow(ComponentUtil.getWindow(owner));
    window.getContentPane().add(component);
    window.pack();
    if (size != null) window.setSize(size);
    if (minimumSize != null) window.setMinimumSize(minimumSize);
    window.setLocation(screenPoint);
    window.setFocusableWindowState(requestFocus);
    window.setVisible(true);
  }

  private static Point onScreen(Component component, int x, int y) {
    Point point = new Point(x, y);
    if (component != null && component.isShowing()) SwingUtilities.convertPointToScreen(point, component);
    return point;
  }

  @Override
  public void show(RelativePoint point) { showAt(point.getComponent(), point.getScreenPoint()); }

  @Override
  public void showInCenterOf(Component component) {
    Dimension preferred = getContent().getPreferredSize();
    showAt(component, onScreen(component, (component.getWidth() - preferred.width) / 2, (component.getHeight() - preferred.height) / 2));
  }

  @Override
  public void showUnderneathOf(Component component) { showUnderneathOf(component, true); }

  public void showUnderneathOf(Component component, boolean useAlignment) { showAt(component, onScreen(component, 0, component.getHeight())); }

  @Override
  public void showInBestPositionFor(DataContext dataContext) { showAt(dataContext.getData(PlatformCoreDataKeys.CONTEXT_COMPONENT), getBestPositionFor(dataContext)); }

  /**
   * This stub places the popup under the editor's content component as a whole; the platform
   * places it next to the editor's caret.
   */
  public void showInBestPositionFor(Editor editor) { showUnderneathOf(editor.getContentComponent()); }

  public Point getBestPositionFor(DataContext dataContext) {
    Component component = dataContext.getData(PlatformCoreDataKeys.CONTEXT_COMPONENT);
    return component == null ? new Point() : onScreen(component, 0, component.getHeight());
  }

  public void showInScreenCoordinates(Component owner, Point point) { showAt(owner, point); }

  public void showInFocusCenter() {
    Component focused = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
    if (focused != null) showInCenterOf(focused); else showAt(null, new Point());
  }

  public void showCenteredInCurrentWindow(Project project) {
    Window current = getCurrentWindow(project);
    if (current != null) showInCenterOf(current); else showAt(null, new Point());
  }

  public void showImpl(PopupShowOptionsBuilder showOptions) {
    PopupShowOptionsBuilder.PopupShowOptions options = showOptions.build();
    showAt(options.getOwner(), options.getOwnerAnchor() == null ? new Point(options.getScreenX(), options.getScreenY()) : onScreen(options.getOwner(), 0, 0));
  }

  @Override
  public boolean isVisible() { return window != null && window.isVisible(); }

  @Override
  public void setSize(Dimension size) {
    this.size = size;
    if (window != null) window.setSize(size);
  }

  @Override
  public Dimension getSize() { return window != null ? window.getSize() : size; }

  /**
   * Both flags are ignored in this stub and the whole window is packed; the platform packs only
   * the width or height that is asked for.
   */
  public void pack(boolean width, boolean height) { if (window != null) window.pack(); }

  @Override
  public void cancel() { cancel(null); }

  public void cancel(InputEvent e) {
    if (window == null) return;
    window.dispose();
    window = null;
    for (JBPopupListener listener : listeners) listener.onClosed(new LightweightWindowEvent(this, ok));
    if (finalRunnable != null) finalRunnable.run();
  }

  @Override
  public void dispose() {
    if (disposed) return;
    cancel(null);
    disposed = true;
  }

  @Override
  public boolean isDisposed() { return disposed; }

  @Override
  public void addListener(JBPopupListener listener) { listeners.add(listener); }

  @Override
  public void removeListener(JBPopupListener listener) { listeners.remove(listener); }
}
