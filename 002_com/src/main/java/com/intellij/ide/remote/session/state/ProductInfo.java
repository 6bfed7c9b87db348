/*
 * Generic key type exposing one private static string through getFlowKey.
 */
package com.intellij.ide.remote.session.state;

public class ProductInfo<T> {
  private static String flowKey;
  public static String getFlowKey() { return flowKey; }
}
