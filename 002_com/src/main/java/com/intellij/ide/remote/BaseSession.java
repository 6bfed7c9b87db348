/*
 * Abstract session built from a BuildInfoSource and a key; subclasses refresh, dispose, stop and
 * activate it, and hold a ComponentRef set through setSession and read through getSession.
 */
package com.intellij.ide.remote;

import com.intellij.account.model.ComponentRef;

public abstract class BaseSession {
  protected BaseSession(BuildInfoSource source, long key) {}

  public abstract void refresh(long key);
  public abstract void dispose(long key);
  public abstract boolean isSynchronized();
  public abstract void setSession(ComponentRef session, long key);
  public abstract void stop(long key, char keyPart);
  public abstract void setActive(long key, boolean active);
  public abstract ComponentRef getSession();
}
