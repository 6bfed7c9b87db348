/*
 * Checked exception; ObservableHandler.handleEvent declares that it may throw it.
 */
package com.intellij.ide.remote;

public class LicenseResult extends Exception {
}
