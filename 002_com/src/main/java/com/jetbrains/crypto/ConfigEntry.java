/*
 * Built from four strings, none of which the constructor keeps.
 */
package com.jetbrains.crypto;

public class ConfigEntry {
  public ConfigEntry(String first, String second, String third, String fourth) {}
}
