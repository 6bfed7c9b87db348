/*
 * Constructed from a long key, a LicenseValidator and a signature byte array.
 */
package com.intellij.ide.remote;

public class Decryptor {
  public Decryptor(long key, LicenseValidator validator, byte[] signature) {}
}
