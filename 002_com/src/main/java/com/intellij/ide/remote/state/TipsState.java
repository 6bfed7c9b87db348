/*
 * Enum with no constants; only null fits a TipsState variable.
 */
package com.intellij.ide.remote.state;

public enum TipsState {
}
