/*
 * Checked exception adding no state to Exception.
 */
package com.intellij.ide.remote;

public class RemoteCallException extends Exception {
}
