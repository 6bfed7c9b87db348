/*
 * getPool returns null, not an array of DialogCloseListener session contexts.
 */
package com.jetbrains.crypto;

import com.intellij.ide.DialogCloseListener.SessionContext;

public final class ContextPool {
  public static SessionContext[] getPool() {
    return null;
  }
}
