/*
 * Empty interface, separate from consent.PluginFilter.
 */
package com.intellij.ide.consent.support;

public interface PluginFilter {
}
