/*
 * Checked exception with no members of its own.
 */
package com.intellij.ide.remote;

public class ReportableException extends Exception {
}
