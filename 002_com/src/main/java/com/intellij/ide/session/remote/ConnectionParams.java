package com.intellij.ide.session.remote;

import com.intellij.ide.session.ActionContext;
import com.intellij.ide.session.BuildInfoSource;

/**
 * BuildInfoSource built from an action context and key, optionally with a name and an index.
 */
public class ConnectionParams implements BuildInfoSource {
  public ConnectionParams(ActionContext context, long key) {}
  public ConnectionParams(ActionContext context, String name, int index, long key) {}
}
