/*
 * Adds nothing to the connection ActionContext it extends.
 */
package com.intellij.ide.remote.connection;

public interface SessionCookie extends ActionContext {
}
