/*
 * Constructed from a long key, an owning Flags and a BuildInfoSource.
 */
package com.intellij.ide.remote;

public class SessionHandler {
  public SessionHandler(long key, Flags owner, BuildInfoSource source) {}
}
