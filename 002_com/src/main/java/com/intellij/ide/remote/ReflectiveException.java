/*
 * Checked exception declaring no members of its own.
 */
package com.intellij.ide.remote;

public class ReflectiveException extends Exception {
}
