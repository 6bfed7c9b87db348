/*
 * Enum with no constants; a SendOption variable can hold only null.
 */
package com.intellij.ide.remote2;

public enum SendOption {
}
