/*
 * Notification with an empty title; the group id, content and type go to Notification, and the
 * long key is not passed on.
 */
package com.intellij.ide.notification.consent;

import com.intellij.notification.Notification;
import com.intellij.notification.NotificationType;

public class ExpirableNotification extends Notification {
  public ExpirableNotification(String groupId, String content, NotificationType type, long key) { super(groupId, "", content, type); }
}
