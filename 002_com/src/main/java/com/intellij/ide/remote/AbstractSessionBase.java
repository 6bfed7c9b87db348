/*
 * Base for sessions that keep a page tracker, a map from ActionContext to SessionHandlerRegistry,
 * and a default target that getDefaultTarget returns whatever key is passed.
 */
package com.intellij.ide.remote;

import java.util.HashMap;
import java.util.Map;

public abstract class AbstractSessionBase {
  protected PageTracker pageTracker;
  protected final Map<ActionContext, SessionHandlerRegistry> registries = new HashMap<>();
  private ActionContext defaultTarget;

  protected AbstractSessionBase(Flags session, String name) {}

  public ActionContext getDefaultTarget(long key) { return defaultTarget; }
}
