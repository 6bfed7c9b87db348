/*
 * Constructed from a target context, a page, two booleans and a long key.
 */
package com.intellij.ide.remote;

public class SessionInfo {
  public SessionInfo(ActionContext target, PageHandle page, boolean selected, boolean flag, long key) {}
}
