/*
 * Declares an empty public interface with no methods to implement.
 */
package com.intellij.t.t;

public interface a {
}
