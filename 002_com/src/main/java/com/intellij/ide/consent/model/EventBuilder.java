/*
 * Enum that declares no constants.
 */
package com.intellij.ide.consent.model;

public enum EventBuilder {
}
