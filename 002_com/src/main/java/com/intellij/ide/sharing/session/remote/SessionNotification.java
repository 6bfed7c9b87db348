/*
 * Notification with text, a closeable flag and titled actions, each carrying a Handler executed
 * with a context object.
 */
package com.intellij.ide.sharing.session.remote;

import java.util.List;

public interface SessionNotification {
  String getText();

  List<Action> getActions();

  boolean isCloseable();

  interface Action {
    String getTitle();

    Handler getHandler();
  }

  interface Handler {
    void execute(Object context);
  }
}
