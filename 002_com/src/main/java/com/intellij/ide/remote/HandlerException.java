/*
 * Checked exception with no members beyond those Exception supplies.
 */
package com.intellij.ide.remote;

public class HandlerException extends Exception {
}
