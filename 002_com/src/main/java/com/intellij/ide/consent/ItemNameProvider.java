package com.intellij.ide.consent;

public interface ItemNameProvider {
  String getPrimaryLink();
  String getSecondaryLink();
}
