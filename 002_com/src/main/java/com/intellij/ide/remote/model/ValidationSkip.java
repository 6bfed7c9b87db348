/*
 * Checked exception with no members of its own.
 */
package com.intellij.ide.remote.model;

public class ValidationSkip extends Exception {
}
