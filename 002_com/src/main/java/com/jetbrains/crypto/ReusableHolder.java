/*
 * Generic holder whose constructor takes a size, a long, a char and a creator, keeping none.
 */
package com.jetbrains.crypto;

public class ReusableHolder<T> {
  public ReusableHolder(int size, long key, char salt, Object creator) {}
}
