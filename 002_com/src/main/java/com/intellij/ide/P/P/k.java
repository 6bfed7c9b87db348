/*
 * Empty interface that declares no methods.
 */
package com.intellij.ide.P.P;

public interface k {
}
