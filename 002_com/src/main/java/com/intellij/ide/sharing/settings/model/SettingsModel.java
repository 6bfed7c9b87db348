/*
 * Declares an empty interface with no methods, supertypes or constants of its own.
 */
package com.intellij.ide.sharing.settings.model;

public interface SettingsModel {
}
