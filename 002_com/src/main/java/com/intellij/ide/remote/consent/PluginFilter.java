/*
 * Extends the consent package's Connection without adding members.
 */
package com.intellij.ide.remote.consent;

import com.intellij.ide.consent.Connection;

public interface PluginFilter extends Connection {
}
