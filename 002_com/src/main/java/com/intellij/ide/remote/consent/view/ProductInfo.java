package com.intellij.ide.remote.consent.view;

public class ProductInfo {
  private static String marker;
  public static String marker() { return marker; }
}
