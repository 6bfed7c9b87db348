// Stand-in for the IDE platform's NotificationType (host code, not served).
package com.intellij.notification;

public enum NotificationType {
  INFORMATION, WARNING, ERROR
}
