/*
 * Empty interface; RemoteSessionProxy takes this package's ActionContext.
 */
package com.intellij.ide.feedback;

public interface ActionContext {
}
