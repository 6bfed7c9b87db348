/*
 * Empty interface with nothing declared.
 */
package com.intellij.ide.share.common;

public interface SessionState {
}
