/*
 * Extends the connection ActionContext and declares nothing further.
 */
package com.intellij.ide.remote.model;

import com.intellij.ide.remote.connection.ActionContext;

public interface ConsentContext extends ActionContext {
}
