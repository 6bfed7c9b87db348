/*
 * enter() returns null, not an array of session contexts.
 */
package com.jetbrains.crypto.primes;

import com.intellij.ide.session.SessionContext;

public class PrimeGuard {
  public static SessionContext[] enter() {
    return null;
  }
}
