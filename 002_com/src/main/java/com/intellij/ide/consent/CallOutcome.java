/*
 * Empty interface that declares no methods.
 */
package com.intellij.ide.consent;

public interface CallOutcome {
}
