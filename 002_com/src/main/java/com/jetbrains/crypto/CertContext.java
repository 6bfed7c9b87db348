/*
 * Generic over two types; the constructor takes one value of each, keeping neither.
 */
package com.jetbrains.crypto;

public class CertContext<A, B> {
  public CertContext(A first, B second) {}
}
