/*
 * Empty class; t's constructor takes one as its context.
 */
package com.intellij.ide.P.o;

public class O {
}
