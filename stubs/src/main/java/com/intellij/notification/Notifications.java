// Stand-in for the IDE platform's Notifications bus (host code, not served): shows a notification for
// the whole application.
package com.intellij.notification;

public interface Notifications {
  final class Bus {
    private Bus() {
    }

    public static void notify(Notification notification) {
      notification.notify(null);
    }
  }
}
