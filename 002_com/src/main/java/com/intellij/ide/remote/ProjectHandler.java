/*
 * Per-project handler constructed from a RemoteProjectOpener, a connection context, a key and a
 * remote file record. Its getters return the stored ActionContext, PageHandle, ProjectSession,
 * PagePresentation and page-exists flag, each whatever key arguments are passed, and selectPage
 * takes a page with a select flag.
 */
package com.intellij.ide.remote;

import com.intellij.ide.P.remotefile.ConnectionContext;
import com.intellij.ide.P.remotefile.RemoteFileRecord;

public class ProjectHandler {
  private ActionContext key;
  private PageHandle page;
  private ProjectSession session;
  private boolean pageExists;
  private PagePresentation presentation;

  public ProjectHandler(RemoteProjectOpener opener, ConnectionContext connection, long key, RemoteFileRecord record) {}

  public ActionContext getKey(long key) { return this.key; }
  public PageHandle GetPage(long key, char keyPart) { return page; }
  public ProjectSession CreateSession(long key) { return session; }
  public boolean pageExists(long key) { return pageExists; }
  public PagePresentation getPresentation(long key) { return presentation; }
  public void selectPage(long key, PageHandle page, boolean select) {}
}
