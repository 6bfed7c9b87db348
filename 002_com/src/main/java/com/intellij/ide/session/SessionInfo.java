package com.intellij.ide.session;

/**
 * Constructed from a long key and a session ActionContext.
 */
public class SessionInfo {
  public SessionInfo(long key, ActionContext context) {}
}
