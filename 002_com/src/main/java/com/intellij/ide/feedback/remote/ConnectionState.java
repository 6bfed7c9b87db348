/*
 * Empty interface that declares no methods.
 */
package com.intellij.ide.feedback.remote;

public interface ConnectionState {
}
