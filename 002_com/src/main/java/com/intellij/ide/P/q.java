/*
 * Single-method predicate in which accept decides whether an object passes; l.t returns one.
 */
package com.intellij.ide.P;

public interface q {
  boolean accept(Object object);
}
