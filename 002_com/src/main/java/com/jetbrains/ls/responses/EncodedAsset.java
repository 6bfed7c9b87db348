/*
 * Built from a text, which the constructor does not keep.
 */
package com.jetbrains.ls.responses;

public class EncodedAsset {
  public EncodedAsset(String text) {}
}
