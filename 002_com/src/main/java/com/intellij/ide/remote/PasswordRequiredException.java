/*
 * Subtype of ValidationException, caught by any handler for ValidationException.
 */
package com.intellij.ide.remote;

public class PasswordRequiredException extends ValidationException {
}
