/*
 * Empty interface that declares no methods.
 */
package com.intellij.ide.P.t;

public interface j {
}
