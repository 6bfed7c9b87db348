/*
 * Empty interface; ClientSession's methods take this package's ActionContext.
 */
package com.intellij.ide.core;

public interface ActionContext {
}
