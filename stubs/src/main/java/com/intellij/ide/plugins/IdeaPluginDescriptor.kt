// Stand-in for the IDE platform's plugin descriptor (host code, not served): a loaded plugin, by id.
package com.intellij.ide.plugins

import com.intellij.openapi.extensions.PluginId

open class IdeaPluginDescriptor(val pluginId: PluginId)
