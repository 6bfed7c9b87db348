/*
 * Declares an empty public class with no fields or methods.
 */
package com.intellij.t.t;

public class I {
}
