/*
 * Context that supplies a default description string for a given long key.
 */
package com.intellij.ide.remote;

public interface ActionContext {
  String getDefaultDescription(long key);
}
