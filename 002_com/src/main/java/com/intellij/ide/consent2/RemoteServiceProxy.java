/*
 * Implements both this package's ActionContext and access.service's ActionContext, and is built
 * from an AccountSync and a ClientDescriptor. Result listeners are added under a long key, and
 * dialogCreated receives the first-attempt flag and previous text.
 */
package com.intellij.ide.consent2;

import com.intellij.ide.remote.AccountSync;
import com.intellij.ide.remote.ClientDescriptor;

public class RemoteServiceProxy implements ActionContext, com.intellij.ide.access.service.ActionContext {
  public RemoteServiceProxy(AccountSync sync, ClientDescriptor client) {}
  public void addResultListener(long key, FutureCompleter listener) {}
  @Override public void dialogCreated(boolean firstAttempt, long key, String previousText) {}
}
