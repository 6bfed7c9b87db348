/*
 * An InlineBanner that shows the given HTML with a notification status; the panel argument is not
 * kept.
 */
package com.intellij.ide.sharing.ui;

import com.intellij.ui.EditorNotificationPanel;
import com.intellij.ui.InlineBanner;

class NotificationBanner extends InlineBanner {
  NotificationBanner(NotificationBannerPanel<?> panel, String html, EditorNotificationPanel.Status status) {
    super(html, status);
  }
}
