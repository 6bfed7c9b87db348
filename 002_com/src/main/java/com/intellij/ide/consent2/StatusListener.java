/*
 * Receives a ConnectionStatus value through statusChanged.
 */
package com.intellij.ide.consent2;

public interface StatusListener {
  void statusChanged(ConnectionStatus status);
}
