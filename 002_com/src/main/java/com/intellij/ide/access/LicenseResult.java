/*
 * Checked exception with a no-argument constructor, separate from licensing.LicenseResult.
 */
package com.intellij.ide.access;

public class LicenseResult extends Exception {
}
