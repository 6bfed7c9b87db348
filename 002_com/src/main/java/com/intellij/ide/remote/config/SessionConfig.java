/*
 * Empty interface declaring no methods.
 */
package com.intellij.ide.remote.config;

public interface SessionConfig {
}
