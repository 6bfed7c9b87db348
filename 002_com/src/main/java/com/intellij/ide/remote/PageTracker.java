/*
 * Registers pages for project handlers, switches between them without state updates, trims the
 * last selected pages and commits.
 */
package com.intellij.ide.remote;

public interface PageTracker {
  AddResult registerPage(ProjectHandler handler, PageHandle page, Object state, long key);
  void switchWithoutStateUpdate(long key, boolean select, Object state);
  void trimLastSelectedPages(long key);
  void commit(long key);
}
