/*
 * Five void callbacks keyed by a long; w and i also take a char.
 */
package com.intellij.ide.P.P.P;

public interface x {
  void G(long key);
  void w(long key, char keyPart);
  void O(long key);
  void R(long key);
  void i(long key, char keyPart);
}
