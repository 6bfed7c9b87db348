/*
 * Abstract context that lists entries, reports an enabled state, accepts status changes and
 * listeners, creates an ErrorReporter view, gives its first settings, title and descriptor, and
 * loads all asynchronously as a Deferred. A static current accessor is declared to return an array
 * of contexts.
 */
package com.intellij.ide.session;

import kotlinx.coroutines.Deferred;

public abstract class SessionContext {
  public static SessionContext[] current() {
    return null;
  }

  public abstract Iterable listEntries(long key);
  public abstract boolean isEnabled(long key);
  public abstract void onStatusChanged(long key, String first, String second, StatusInfo statusInfo);
  public abstract void addListener(ErrorDetails details, long key);
  public abstract ErrorReporter createView(long key);
  public abstract SessionInfo getFirstSettings(long key);
  public abstract String getTitle(long key);
  public abstract BuildInfoSource getFirstDescriptor(long key);
  public abstract Deferred loadAllAsync(long key);
}
