/*
 * Empty class, separate from the q interface one package up.
 */
package com.intellij.ide.P.I;

public class q {
}
