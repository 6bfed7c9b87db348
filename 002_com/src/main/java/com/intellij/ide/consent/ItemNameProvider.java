/*
 * Supplies an item's name, its description and two links as strings.
 */
package com.intellij.ide.consent;

public interface ItemNameProvider {
  String getName();

  String getDescription();

  String getPrimaryLink();

  String getSecondaryLink();
}
