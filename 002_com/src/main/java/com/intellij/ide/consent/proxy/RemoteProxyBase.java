/*
 * Abstract base built around a RemoteServiceProxy host; subclasses apply callbacks, report
 * suppression, refresh and fire change notices, each keyed by a long.
 */
package com.intellij.ide.consent.proxy;

import com.intellij.ide.remote.Callback;

public abstract class RemoteProxyBase {
  protected RemoteProxyBase(RemoteServiceProxy host) {}
  protected abstract void applyCallback(long key, Callback callback, char keyPart);
  public abstract boolean isSuppressed(long key);
  public abstract void refresh(long key);
  /**
   * Package-private, so only subclasses inside this package can implement it.
   */
  abstract void fireChanged(long key);
}
