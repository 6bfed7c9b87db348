// Stand-in for the IDE platform's DialogWrapper (host code, not served): a plain Swing window with
// the subclass's centre panel above OK and Cancel buttons. OK, while enabled, applies the fields and
// closes the window; Cancel and the window's close box close it.
package com.intellij.openapi.ui;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.project.Project;
import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

public abstract class DialogWrapper implements Disposable {
  public enum IdeModalityType { MODELESS }

  private final JButton okButton = new JButton("OK");
  private final JButton cancelButton = new JButton("Cancel");
  private final JPanel content = new JPanel(new BorderLayout());
  private String title;
  private JDialog window;

  /** The stand-in's windows have no IDE frame to belong to, and every one is modeless. */
  protected DialogWrapper(Project project, boolean canBeParent, IdeModalityType ideModalityType) {
    okButton.addActionListener(e -> {
      applyFields();
      dispose();
    });
    cancelButton.addActionListener(e -> dispose());
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public void setOKButtonText(String text) {
    okButton.setText(text);
  }

  public boolean isOKActionEnabled() {
    return okButton.isEnabled();
  }

  public void setOKActionEnabled(boolean enabled) {
    okButton.setEnabled(enabled);
  }

  protected void init() {
    JPanel buttons = new JPanel();
    buttons.add(okButton);
    buttons.add(cancelButton);
    content.add(createCenterPanel(), BorderLayout.CENTER);
    content.add(buttons, BorderLayout.SOUTH);
  }

  protected abstract JComponent createCenterPanel();

  /** Opens the window and returns at once. */
  public void show() {
    window = new JDialog((Frame)null, title, false);
    window.setContentPane(content);
    window.getRootPane().setDefaultButton(okButton);
    window.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
    window.addWindowListener(new WindowAdapter() {
      @Override
      public void windowClosing(WindowEvent e) {
        dispose();
      }
    });
    window.pack();
    window.setLocationRelativeTo(null);
    window.setVisible(true);
  }

  /** Nothing is bound to the stand-in's panels, so there is nothing to apply here. */
  protected void applyFields() {
  }

  @Override
  public void dispose() {
    if (window != null) window.dispose();
  }
}
