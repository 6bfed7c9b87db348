package com.intellij.ide.session;

/**
 * Empty interface; the session SessionInfo constructor takes one.
 */
public interface ActionContext {
}
