/*
 * Its constructor accepts a digest length and a long, storing neither.
 */
package com.jetbrains.crypto;

public class BlockCounter {
  public BlockCounter(int digestLength, long key) {}
}
