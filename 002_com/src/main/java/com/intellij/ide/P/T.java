/*
 * Empty interface; fifteen of H's seventeen methods take one as their target.
 */
package com.intellij.ide.P;

public interface T {
}
