/*
 * Checked exception that ObservableHandler.onAction may throw.
 */
package com.intellij.ide.remote;

public class SessionException extends Exception {
}
