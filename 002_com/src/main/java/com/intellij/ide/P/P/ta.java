/*
 * Empty class with only the implicit constructor.
 */
package com.intellij.ide.P.P;

public class ta {
}
