/*
 * Declares one boolean query, NODE_ATTR, that takes a long key.
 */
package com.intellij.ide.remote;

public interface BundledPluginLogo {
  boolean NODE_ATTR(long key);
}
