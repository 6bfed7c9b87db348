/*
 * Empty interface declaring no methods.
 */
package com.intellij.ide.session.remotefile;

public interface PluginEntry {
}
