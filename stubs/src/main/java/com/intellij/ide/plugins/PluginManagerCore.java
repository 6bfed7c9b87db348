// Stand-in for the IDE platform's PluginManagerCore (host code, not served): the plugins that the
// start loaded (one per plugin descriptor on the class path, each enabled; none is a paid product).
package com.intellij.ide.plugins;

import com.intellij.idea.PluginRegistry;
import java.util.List;
import java.util.concurrent.CompletableFuture;

public final class PluginManagerCore {
  public static final PluginManagerCore INSTANCE = new PluginManagerCore();

  private PluginManagerCore() {
  }

  public static boolean arePluginsInitialized() {
    return !PluginRegistry.INSTANCE.getPluginIds().isEmpty();
  }

  public static IdeaPluginDescriptor[] getPlugins() {
    return PluginRegistry.INSTANCE.getPluginIds().stream().map(LoadedPlugin::new).toArray(IdeaPluginDescriptor[]::new);
  }

  public CompletableFuture<List<IdeaPluginDescriptor>> getEnabledPluginRawList() {
    return CompletableFuture.completedFuture(List.of(getPlugins()));
  }

  private record LoadedPlugin(String id) implements IdeaPluginDescriptor {
    @Override
    public String getPluginId() {
      return id;
    }

    @Override
    public String getProductCode() {
      return null;
    }

    @Override
    public boolean isEnabled() {
      return true;
    }
  }
}
