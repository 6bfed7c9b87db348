package com.intellij.ide.remote;

/**
 * Enum with no constants, so it has no values besides null.
 */
public enum WmiProperty {
}
