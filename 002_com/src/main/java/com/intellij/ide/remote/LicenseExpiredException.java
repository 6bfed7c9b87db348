/*
 * Subtype of ValidationException, so a catch of ValidationException also catches it.
 */
package com.intellij.ide.remote;

public class LicenseExpiredException extends ValidationException {
}
