// Stand-in for the IDE platform's Notifications bus (host code, not served): a shown notification is
// printed and kept until it expires.
package com.intellij.notification;

public interface Notifications {
  final class Bus {
    private Bus() {
    }

    public static void notify(Notification notification) {
      NotificationsManager.getNotificationsManager().add(notification);
      System.out.println("notification: " + notification.getTitle() + ": " + notification.getContent());
    }
  }
}
