/*
 * Empty public class with only the implicit default constructor.
 */
package com.intellij.ide.P.I;

public class t {
}
