/*
 * Empty interface passed to SessionContext.onStatusChanged.
 */
package com.intellij.ide.session;

public interface StatusInfo {
}
