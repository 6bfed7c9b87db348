/*
 * Empty interface that declares no methods.
 */
package com.intellij.ide.access.consent;

public interface SessionOptions {
}
