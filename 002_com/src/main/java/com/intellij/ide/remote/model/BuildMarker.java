/*
 * Empty interface with no methods.
 */
package com.intellij.ide.remote.model;

public interface BuildMarker {
}
