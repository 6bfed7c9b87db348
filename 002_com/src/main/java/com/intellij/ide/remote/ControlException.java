/*
 * Checked exception adding nothing to what Exception provides.
 */
package com.intellij.ide.remote;

public class ControlException extends Exception {
}
