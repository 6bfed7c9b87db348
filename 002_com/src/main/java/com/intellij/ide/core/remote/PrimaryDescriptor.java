/*
 * Empty class with only the implicit constructor.
 */
package com.intellij.ide.core.remote;

public class PrimaryDescriptor {
}
