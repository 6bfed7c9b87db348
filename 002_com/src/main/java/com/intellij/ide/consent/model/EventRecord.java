/*
 * Empty class with only the implicit constructor.
 */
package com.intellij.ide.consent.model;

public class EventRecord {
}
