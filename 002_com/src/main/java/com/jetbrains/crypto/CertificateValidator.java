/*
 * Generic over T; the constructor accepts a long and a T without storing them.
 */
package com.jetbrains.crypto;

public class CertificateValidator<T> {
  public CertificateValidator(long key, T value) {}
}
