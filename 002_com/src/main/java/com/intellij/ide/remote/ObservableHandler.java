/*
 * Receives actions with a key, which may throw SessionException, and events, which may throw
 * LicenseResult.
 */
package com.intellij.ide.remote;

import com.intellij.account.model.ComponentRef;

public interface ObservableHandler {
  void onAction(long key, ComponentRef action) throws SessionException;
  void handleEvent(Object event) throws LicenseResult;
}
