/*
 * Checked exception adding no fields or methods to Exception.
 */
package com.intellij.ide.remote;

public class NoDataException extends Exception {
}
