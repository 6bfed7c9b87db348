/*
 * Empty interface that declares no methods.
 */
package com.intellij.ide.access;

public interface SessionContext {
}
