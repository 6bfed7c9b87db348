/*
 * Subtype of ValidationException, reached by handlers of that type.
 */
package com.intellij.ide.remote;

public class RetryableException extends ValidationException {
}
