/*
 * Page that is reset and refreshed by key and exposes its ComponentRef.
 */
package com.intellij.ide.remote;

import com.intellij.account.model.ComponentRef;

public interface PageHandle {
  void reset(long key);
  void refresh(long key);
  ComponentRef getComponent();
}
