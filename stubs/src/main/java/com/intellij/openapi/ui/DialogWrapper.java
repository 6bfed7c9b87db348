// Stand-in for the IDE platform's DialogWrapper (host code, not served): a plain Swing window with
// the subclass's centre panel above its south panel, by default OK and Cancel buttons on the right.
// OK, while enabled, applies the fields and closes the window; Cancel and the window's close box
// close it. The window is made on first need, so a caller may size it or listen to it before show.
package com.intellij.openapi.ui;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.project.Project;
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.WindowConstants;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

public abstract class DialogWrapper implements Disposable {
  public enum IdeModalityType { MODELESS }

  public static final int OK_EXIT_CODE = 0;
  public static final int CANCEL_EXIT_CODE = 1;

  private final Action okAction = new AbstractAction("OK") {
    @Override
    public void actionPerformed(ActionEvent e) {
      doOKAction();
    }
  };
  private final Action cancelAction = new AbstractAction("Cancel") {
    @Override
    public void actionPerformed(ActionEvent e) {
      doCancelAction();
    }
  };
  private final JButton okButton = new JButton(okAction);
  private final JButton cancelButton = new JButton(cancelAction);
  private final JPanel content = new JPanel(new BorderLayout());
  private String title;
  private JDialog window;

  /** The stand-in's windows have no IDE frame to belong to, and every one is modeless. */
  protected DialogWrapper(Project project, boolean canBeParent, IdeModalityType ideModalityType) {
  }

  protected DialogWrapper(boolean canBeParent) {
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
    if (window != null) window.setTitle(title);
  }

  public void setOKButtonText(String text) {
    okAction.putValue(Action.NAME, text);
  }

  public boolean isOKActionEnabled() {
    return okAction.isEnabled();
  }

  public void setOKActionEnabled(boolean enabled) {
    okAction.setEnabled(enabled);
  }

  public Action getCancelAction() {
    return cancelAction;
  }

  /** The button of the dialog's OK or Cancel action, else null. */
  public JButton getButton(Action action) {
    return action == okAction ? okButton : action == cancelAction ? cancelButton : null;
  }

  protected void init() {
    content.setBorder(createContentPaneBorder());
    content.add(createCenterPanel(), BorderLayout.CENTER);
    content.add(createSouthPanel(List.of(), List.of(okButton, cancelButton), false), BorderLayout.SOUTH);
  }

  protected abstract JComponent createCenterPanel();

  /** The buttons of the left part, then those of the right part; the stand-in has no help button. */
  protected JPanel createSouthPanel(List<? extends JButton> leftSideButtons, List<? extends JButton> rightSideButtons,
                                    boolean addHelpToLeftSide) {
    JPanel left = new JPanel(new FlowLayout(FlowLayout.LEADING));
    leftSideButtons.forEach(left::add);
    JPanel right = new JPanel(new FlowLayout(FlowLayout.TRAILING));
    rightSideButtons.forEach(right::add);
    JPanel panel = new JPanel(new BorderLayout());
    panel.add(left, BorderLayout.WEST);
    panel.add(right, BorderLayout.EAST);
    return panel;
  }

  protected Border createContentPaneBorder() {
    return createDefaultBorder();
  }

  protected Border createDefaultBorder() {
    return new EmptyBorder(8, 12, 8, 12);
  }

  public JComponent getContentPanel() {
    return content;
  }

  public Window getWindow() {
    return window();
  }

  public JRootPane getRootPane() {
    return window().getRootPane();
  }

  public void setSize(int width, int height) {
    window().setSize(width, height);
  }

  public void setResizable(boolean resizable) {
    window().setResizable(resizable);
  }

  private JDialog window() {
    if (window == null) {
      window = new JDialog((Frame)null, title, false);
      window.setContentPane(content);
      window.getRootPane().setDefaultButton(okButton);
      window.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
      window.addWindowListener(new WindowAdapter() {
        @Override
        public void windowClosing(WindowEvent e) {
          doCancelAction();
        }
      });
    }
    return window;
  }

  /** Opens the window and returns at once. */
  public void show() {
    JDialog dialog = window();
    dialog.setTitle(title);
    if (dialog.getWidth() == 0) {
      dialog.pack();
      dialog.setLocationRelativeTo(null);
    }
    dialog.setVisible(true);
  }

  protected void doOKAction() {
    if (!okAction.isEnabled()) return;
    applyFields();
    close(OK_EXIT_CODE);
  }

  public void doCancelAction() {
    close(CANCEL_EXIT_CODE);
  }

  public void close(int exitCode) {
    dispose();
  }

  /** Nothing is bound to the stand-in's panels, so there is nothing to apply here. */
  protected void applyFields() {
  }

  @Override
  public void dispose() {
    if (window != null) window.dispose();
  }
}
