/*
 * Empty interface that declares no methods.
 */
package com.intellij.ide.license;

public interface LicenseMode {
}
