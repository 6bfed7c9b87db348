/*
 * Adds nothing of its own and inherits every method of H.
 */
package com.intellij.ide.P.P;

public interface Q extends com.intellij.ide.P.H {
}
