/*
 * Tracks pages for each ActionContext target. It looks up targets and contexts by key, lists,
 * adds, checks and removes a target's pages, describes a target and schedules a flush, optionally
 * of everything. ActionContext, PageHandle and SessionInfo are the com.intellij.ide.remote types.
 */
package com.intellij.ide.consent;

import com.intellij.ide.remote.ActionContext;
import com.intellij.ide.remote.PageHandle;
import com.intellij.ide.remote.SessionInfo;
import java.util.Collection;

public interface Connection {
  ActionContext getTarget(long key);
  PageContext getContext(long key);
  ActionContext findEntry(long key);
  Collection collectPages(long key);
  SessionInfo createRecord(ActionContext target, long key);
  boolean containsPage(ActionContext target, long key);
  Collection getPagesFor(long key, ActionContext target);
  String describePage(ActionContext target);
  SessionInfo addPage(ActionContext target, long key, PageHandle page);
  void removePage(ActionContext target, long key);
  void scheduleFlush(long key, boolean all);
}
