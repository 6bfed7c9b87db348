/*
 * Empty ComponentRef; ClientSession's methods take this package's version of the type.
 */
package com.intellij.common.model;

public interface ComponentRef {
}
