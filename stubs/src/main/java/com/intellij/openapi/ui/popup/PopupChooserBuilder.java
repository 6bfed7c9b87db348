// Stand-in for the IDE platform's chooser-popup builder (host code, not served): it collects the
// chooser's settings and builds a popup over a list, table or tree; Enter or a double click chooses
// the selected item.
package com.intellij.openapi.ui.popup;

import com.intellij.openapi.ui.GenericListComponentUpdater;
import com.intellij.openapi.util.Computable;
import com.intellij.ui.ActiveComponent;
import com.intellij.ui.JBSplitter;
import com.intellij.ui.components.JBScrollPane;
import com.intellij.ui.popup.AbstractPopup;
import com.intellij.util.Consumer;
import com.intellij.util.Function;
import com.intellij.util.Processor;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.tree.TreePath;

public class PopupChooserBuilder<T> implements IPopupChooserBuilder<T> {
  private final JComponent chooser;
  private final List<JBPopupListener> listeners = new ArrayList<>();
  private String title;
  private String adText;
  private JComponent eastComponent;
  private JComponent southComponent;
  private Consumer<? super T> itemChosenCallback;
  private Consumer<? super Set<T>> itemsChosenCallback;
  private Runnable itemChosenRunnable;
  private boolean closeOnEnter = true;
  private boolean autoselectOnMouseMove;
  private boolean autoPackHeightOnFiltering = true;
  private boolean requestFocus = true;
  private boolean modalContext;
  private int visibleRowCount = 15;
  private Dimension minSize;
  private Function<? super T, String> itemsNamer;

  public PopupChooserBuilder(JTable table) { chooser = table; }

  public PopupChooserBuilder(JList<T> list) { chooser = list; }

  public PopupChooserBuilder(JTree tree) { chooser = tree; }

  public PopupChooserBuilder<T> setTitle(String title) { this.title = title; return this; }

  public GenericListComponentUpdater<T> getBackgroundUpdater() { return null; }

  @Override public IPopupChooserBuilder<T> withHintUpdateSupply() { return this; }

  /**
   * Ignored, as are the other setters here that only return this; the platform makes the keystroke
   * choose the selected item too.
   */
  public PopupChooserBuilder<T> addAdditionalChooseKeystroke(KeyStroke keyStroke) { return this; }

  public PopupChooserBuilder<T> setContentSplitter(JBSplitter splitter) { return this; }

  public PopupChooserBuilder<T> setAdText(String ad) { return setAdText(ad, 0); }

  /**
   * The alignment is dropped and the popup always gets 0, where the platform passes the given
   * alignment on.
   */
  public PopupChooserBuilder<T> setAdText(String ad, int alignment) { adText = ad; return this; }

  @Override public IPopupChooserBuilder<T> setAccessibleName(String title) { chooser.getAccessibleContext().setAccessibleName(title); return this; }

  public int getVisibleRowCount() { return visibleRowCount; }

  @Override public IPopupChooserBuilder<T> setVisibleRowCount(int visibleRowCount) { this.visibleRowCount = visibleRowCount; return this; }

  public PopupChooserBuilder<T> setCloseOnEnter(boolean closeOnEnter) { this.closeOnEnter = closeOnEnter; return this; }

  public PopupChooserBuilder<T> setFocusOwners(Component[] focusOwners) { return this; }

  public Function<? super T, String> getItemsNamer() { return itemsNamer; }

  public JComponent getChooserComponent() { return chooser; }

  public PopupChooserBuilder<T> setEastComponent(JComponent cmp) { eastComponent = cmp; return this; }

  public PopupChooserBuilder<T> setAlpha(float alpha) { return this; }

  public PopupChooserBuilder<T> setMayBeParent(boolean mayBeParent) { return this; }

  public JComponent getPreferableFocusComponent() { return chooser; }

  public void addCenterComponentToContentPane(JPanel contentPane, JComponent component) { contentPane.add(component, BorderLayout.CENTER); }

  /**
   * Only recorded: the stub's popup does not select the row under the mouse, as the platform's
   * does.
   */
  public PopupChooserBuilder<T> setAutoselectOnMouseMove(boolean doAutoSelect) { autoselectOnMouseMove = doAutoSelect; return this; }

  public boolean isAutoselectOnMouseMove() { return autoselectOnMouseMove; }

  public PopupChooserBuilder<T> setCancelOnWindowDeactivation(boolean cancelOnWindowDeactivation) { return this; }

  @Override public IPopupChooserBuilder<T> setCancelOnOtherWindowOpen(boolean cancelOnWindow) { return this; }

  @Override public IPopupChooserBuilder<T> setAutoPackHeightOnFiltering(boolean autoPackHeightOnFiltering) { this.autoPackHeightOnFiltering = autoPackHeightOnFiltering; return this; }

  public boolean isAutoPackHeightOnFiltering() { return autoPackHeightOnFiltering; }

  @Override public IPopupChooserBuilder<T> setItemChosenCallback(Consumer<? super T> callback) { itemChosenCallback = callback; return this; }

  @Override public IPopupChooserBuilder<T> setItemsChosenCallback(Consumer<? super Set<T>> callback) { itemsChosenCallback = callback; return this; }

  public PopupChooserBuilder<T> setItemChosenCallback(Runnable runnable) { itemChosenRunnable = runnable; return this; }

  public PopupChooserBuilder<T> setSouthComponent(JComponent cmp) { southComponent = cmp; return this; }

  public PopupChooserBuilder<T> setCouldPin(Processor<? super JBPopup> callback) { return this; }

  public PopupChooserBuilder<T> setRequestFocus(boolean requestFocus) { this.requestFocus = requestFocus; return this; }

  public PopupChooserBuilder<T> setResizable(boolean forceResizable) { return this; }

  public PopupChooserBuilder<T> setMovable(boolean forceMovable) { return this; }

  public PopupChooserBuilder<T> setDimensionServiceKey(String key) { return this; }

  public PopupChooserBuilder<T> setUseDimensionServiceForXYLocation(boolean use) { return this; }

  public PopupChooserBuilder<T> setCommandButton(ActiveComponent commandButton) { return this; }

  public PopupChooserBuilder<T> setModalContext(boolean modalContext) { this.modalContext = modalContext; return this; }

  public PopupChooserBuilder<T> setMinSize(Dimension dimension) { minSize = dimension; return this; }

  public PopupChooserBuilder<T> registerKeyboardAction(KeyStroke keyStroke, ActionListener actionListener) {
    chooser.registerKeyboardAction(actionListener, keyStroke, JComponent.WHEN_FOCUSED);
    return this;
  }

  public PopupChooserBuilder<T> setCancelKeyEnabled(boolean enabled) { return this; }

  public PopupChooserBuilder<T> setCancelCallback(Computable<Boolean> callback) { return this; }

  public PopupChooserBuilder<T> setCancelOnClickOutside(boolean cancelOnClickOutside) { return this; }

  public PopupChooserBuilder<T> setSettingButton(Component button) { return this; }

  public PopupChooserBuilder<T> addListener(JBPopupListener listener) { if (listener != null) listeners.add(listener); return this; }

  /**
   * The namer is only stored; unlike the platform, the stub's popup adds no filtering of the
   * items.
   */
  public PopupChooserBuilder<T> setFilteringEnabled(Function<Object, String> namer) { itemsNamer = namer; return this; }

  public PopupChooserBuilder<T> setNamerForFiltering(Function<? super T, String> namer) { itemsNamer = namer; return this; }

  public PopupChooserBuilder<T> setFilterAlwaysVisible(boolean state) { return this; }

  public PopupChooserBuilder<T> setAutoSelectIfEmpty(boolean autoSelect) { return this; }

  @Override public IPopupChooserBuilder<T> setSelectionMode(int selection) {
    if (chooser instanceof JList<?> list) list.setSelectionMode(selection);
    if (chooser instanceof JTable table) table.setSelectionMode(selection);
    return this;
  }

  @Override public IPopupChooserBuilder<T> setSelectedValue(T preselection, boolean shouldScroll) {
    if (chooser instanceof JList<?> list) list.setSelectedValue(preselection, shouldScroll);
    return this;
  }

  /**
   * The callback is dropped, so nothing runs when the selection moves, unlike the platform.
   */
  @Override public IPopupChooserBuilder<T> setItemSelectedCallback(Consumer<? super T> c) { return this; }

  @Override public IPopupChooserBuilder<T> setFont(Font f) { chooser.setFont(f); return this; }

  @SuppressWarnings("unchecked")
  @Override public IPopupChooserBuilder<T> setRenderer(ListCellRenderer<? super T> renderer) {
    if (chooser instanceof JList<?> list) ((JList<T>) list).setCellRenderer(renderer);
    return this;
  }

  @SuppressWarnings("unchecked")
  private Set<T> selectedItems() {
    Set<T> items = new LinkedHashSet<>();
    if (chooser instanceof JList<?> list) items.addAll((List<T>) list.getSelectedValuesList());
    if (chooser instanceof JTable table) for (int row : table.getSelectedRows()) items.add((T) table.getValueAt(row, 0));
    if (chooser instanceof JTree tree && tree.getSelectionPaths() != null) for (TreePath path : tree.getSelectionPaths()) items.add((T) path.getLastPathComponent());
    return items;
  }

  private void choose(AbstractPopup popup) {
    Set<T> items = selectedItems();
    if (closeOnEnter) popup.cancel();
    if (itemChosenRunnable != null) itemChosenRunnable.run();
    if (itemChosenCallback != null) for (T item : items) itemChosenCallback.consume(item);
    if (itemsChosenCallback != null) itemsChosenCallback.consume(items);
  }

  @Override
  public JBPopup createPopup() {
    JPanel content = new JPanel(new BorderLayout());
    addCenterComponentToContentPane(content, new JBScrollPane(chooser));
    if (eastComponent != null) content.add(eastComponent, BorderLayout.EAST);
    if (southComponent != null) content.add(southComponent, BorderLayout.SOUTH);
    AbstractPopup popup = new AbstractPopup(null, content, title);
    popup.setAdText(adText, 0);
    popup.setRequestFocus(requestFocus);
    if (minSize != null) popup.setMinimumSize(minSize);
    for (JBPopupListener listener : listeners) popup.addListener(listener);
    chooser.registerKeyboardAction(e -> choose(popup), KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), JComponent.WHEN_FOCUSED);
    chooser.addMouseListener(new MouseAdapter() {
      @Override
      public void mouseClicked(MouseEvent e) {
        // A double click chooses here; the platform chooses on a single click.
        if (e.getClickCount() == 2) choose(popup);
      }
    });
    return popup;
  }
}
