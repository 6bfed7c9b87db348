/*
 * Declares seventeen lookups keyed by a long, and all but two of them also take a T target. Most
 * return strings. Ten of them share the name t, so the overload is chosen by argument types and
 * their order, not by the name.
 */
package com.intellij.ide.P;

import java.util.List;

public interface H {
  G t(long key, char keyPart, T target, boolean flag, boolean extraFlag);
  boolean t(T target, long key, boolean flag, boolean extraFlag);
  /**
   * Same parameter types as the G-returning t above but in a different order, so swapping char and
   * T picks the other method.
   */
  void t(long key, T target, char keyPart, boolean flag, boolean extraFlag);
  void t(T target, long key);
  void t(T target, com.intellij.ide.P.I.W extra, long key);
  List t(long key, T target, com.intellij.t.t.a source);
  String t(long key, T target, char keyPart, boolean flag);
  String P(T target, boolean flag, long key);
  String I(T target, long key, boolean flag, char keyPart);
  String o(long key, T target, boolean flag);
  String a(T target, boolean flag, long key);
  com.intellij.ide.P.P.tt t(long key);
  String P(T target, long key);
  String a(long key, T target);
  String I(long key, T target);
  String t(T target, String text, long key);
  String t(String text, long key);
}
