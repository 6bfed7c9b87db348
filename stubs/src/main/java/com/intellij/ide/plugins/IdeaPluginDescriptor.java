// Stand-in for the IDE platform's IdeaPluginDescriptor (host code, not served): a loaded plugin.
package com.intellij.ide.plugins;

import com.intellij.openapi.extensions.PluginId;

public interface IdeaPluginDescriptor {
  PluginId getPluginId();

  /** The paid product's code, or null for a free plugin. */
  String getProductCode();

  boolean isEnabled();
}
