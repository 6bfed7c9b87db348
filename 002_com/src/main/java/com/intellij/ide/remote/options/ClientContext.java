/*
 * Another ClientContext, extending the connection ActionContext with no added members.
 */
package com.intellij.ide.remote.options;

import com.intellij.ide.remote.connection.ActionContext;

public interface ClientContext extends ActionContext {
}
