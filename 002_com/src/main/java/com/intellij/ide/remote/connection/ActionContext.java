/*
 * Empty interface extended by two ClientContext types, SessionCookie and ConsentContext.
 */
package com.intellij.ide.remote.connection;

public interface ActionContext {
}
