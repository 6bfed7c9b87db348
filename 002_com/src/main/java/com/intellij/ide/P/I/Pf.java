/*
 * Empty interface that declares no methods to implement.
 */
package com.intellij.ide.P.I;

public interface Pf {
}
