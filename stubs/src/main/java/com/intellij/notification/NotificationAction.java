// Stand-in for the IDE platform's NotificationAction (host code, not served): a named action shown
// on a notification.
package com.intellij.notification;

import com.intellij.openapi.actionSystem.AnAction;

public abstract class NotificationAction extends AnAction {
}
