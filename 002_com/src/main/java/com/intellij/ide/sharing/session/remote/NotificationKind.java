/*
 * Two notification kinds, ERROR and INFO, passed to Channel.dismissNotification.
 */
package com.intellij.ide.sharing.session.remote;

public enum NotificationKind {
  ERROR, INFO
}
