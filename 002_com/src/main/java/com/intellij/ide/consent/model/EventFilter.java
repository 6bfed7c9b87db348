/*
 * Empty interface that declares no methods.
 */
package com.intellij.ide.consent.model;

public interface EventFilter {
}
