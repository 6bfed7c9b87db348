/*
 * Empty class with no fields or methods.
 */
package com.intellij.ide.remote.model;

public class EmptyHolder {
}
