// Stand-in for the IDE platform's in-product notification dialog (host code, not served). The
// stand-in platform shows notifications as balloons only, so the dialog is never enabled; shown
// anyway, it is a plain dialog that names the notification.
package com.intellij.ide.ui;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import javax.swing.JComponent;
import javax.swing.JLabel;

public class InProductNotificationDialog extends DialogWrapper {
  private final int notificationId;

  public InProductNotificationDialog(Project project, int notificationId, long time) {
    super(project, false, IdeModalityType.MODELESS);
    this.notificationId = notificationId;
    init();
  }

  public static boolean enabled() {
    return false;
  }

  @Override
  protected JComponent createCenterPanel() {
    return new JLabel("Notification " + notificationId);
  }

  /** The stand-in dialog has no action of its own beyond closing. */
  public void handleAction() {
  }
}
