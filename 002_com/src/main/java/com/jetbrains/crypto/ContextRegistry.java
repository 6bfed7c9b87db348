/*
 * contexts() yields null rather than an array of session contexts.
 */
package com.jetbrains.crypto;

import com.intellij.ide.session.SessionContext;

public final class ContextRegistry {
  public static SessionContext[] contexts() {
    return null;
  }
}
