/*
 * Checked exception with only the default constructor.
 */
package com.intellij.ide.consent;

public class UnavailableException extends Exception {
}
