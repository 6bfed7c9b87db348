/*
 * Abstract session owner that keeps a list of ProjectHandlers, a FlushState and a Deferred open
 * result, and declares the hooks subclasses implement for flags, settings, titles, context
 * providers, listeners and activation. Three static int arrays are reached through flowMarkers,
 * controlFlags and current. The package-private flush methods collect ComponentRefs through a
 * predicate, flush them into a Future, schedule retries and finish with an ErrorDetails source.
 */
package com.intellij.ide.remote;

import com.intellij.account.model.ComponentRef;
import com.intellij.ide.session.BuildInfoSource;
import com.intellij.ide.session.ErrorReporter;
import com.intellij.ide.session.SessionInfo;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;
import java.util.function.Predicate;
import kotlinx.coroutines.Deferred;

public abstract class Flags {
  private static int[] flowMarkers;
  private static int[] controlFlags;
  private static int[] current;
  /**
   * Package-private, so code in this package reaches the list directly; it starts empty for each
   * instance.
   */
  final List<ProjectHandler> projectHandlers = new ArrayList<>();
  private FlushState flushState;
  private Deferred opened;

  protected Flags(ValueProvider provider, long key) {}

  public static int[] flowMarkers() { return flowMarkers; }
  public static int[] controlFlags() { return controlFlags; }
  public static int[] current() { return current; }

  protected abstract boolean getFlag(long key, char keyPart);
  public abstract ErrorReporter getSettings(long key);
  public abstract SessionInfo getHandle(long key);
  public abstract String getTitle(long key);
  public abstract BuildInfoSource getContextProvider(long key);
  protected abstract boolean isSupported(long key);
  public abstract void attachListener(com.intellij.ide.session.ErrorDetails errorDetails, long key);
  protected abstract void setActive(long key);
  protected abstract void activate(long key);

  /**
   * Returns the stored Deferred whatever key is passed; the field is null until something assigns
   * it.
   */
  public Deferred openAsync(long key) { return opened; }
  protected void dispose(long key) {}

  FlushState getFlushState(long key) { return flushState; }
  void flushAll(long key) {}
  List<ComponentRef> collectComponents(long key, boolean all, Predicate<ComponentRef> filter) { return List.of(); }
  Future<?> flushComponents(List<ComponentRef> components, long key) { return null; }
  void scheduleRetry(long key) {}
  void finishFlush(long key, ErrorDetails source) {}
}
