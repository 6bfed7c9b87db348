/*
 * Empty class with only the implicit constructor.
 */
package com.intellij.ide.consent.support;

public class StandardProcessor {
}
