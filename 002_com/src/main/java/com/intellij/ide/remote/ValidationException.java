/*
 * Checked exception extended by the expired, password, retryable and server error exceptions.
 */
package com.intellij.ide.remote;

public class ValidationException extends Exception {
}
