/*
 * Abstract class with no members of its own.
 */
package com.intellij.ide.P.t;

public abstract class c {
}
