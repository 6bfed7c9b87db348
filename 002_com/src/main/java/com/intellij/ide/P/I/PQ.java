/*
 * Checked exception with only the default no-argument constructor.
 */
package com.intellij.ide.P.I;

public class PQ extends Exception {
}
