/*
 * Empty interface that declares no methods.
 */
package com.intellij.ide.P;

public interface g {
}
