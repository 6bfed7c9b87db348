/*
 * Empty interface that declares no methods.
 */
package com.intellij.ide.P.remotefile;

public interface ConnectionContext {
}
