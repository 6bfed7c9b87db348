/*
 * Extends the connection package's ActionContext without adding any members.
 */
package com.intellij.ide.remote.client;

import com.intellij.ide.remote.connection.ActionContext;

public interface ClientContext extends ActionContext {
}
