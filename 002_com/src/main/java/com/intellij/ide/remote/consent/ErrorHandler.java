/*
 * Exposes a single name string through getName.
 */
package com.intellij.ide.remote.consent;

public interface ErrorHandler {
  String getName();
}
