/*
 * Empty interface that declares no methods.
 */
package com.intellij.ide.P.P.P;

public interface t0 {
}
