package com.intellij.platform.split.connection.model;

import java.util.List;

/**
 * The product that the host runs, as the connection reports it: its descriptor id, its plugins, whether it needs a licence,
 * and the licence configuration it hands on.
 */
public record ProductInfo(String descriptorId, List<PluginInfo> plugins, boolean isLicenseRequired, String licenseConfig) {
  /** A plugin of the host product. */
  public record PluginInfo(String name, String pluginId, String productCode, String version) {
  }
}
