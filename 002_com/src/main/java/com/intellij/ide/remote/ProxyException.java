/*
 * Checked exception with nothing added to Exception.
 */
package com.intellij.ide.remote;

public class ProxyException extends Exception {
}
