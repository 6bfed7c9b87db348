/*
 * A checked exception carrying a message; the verifier given to its constructor is not stored.
 */
package com.jetbrains.certpath;

public class CertificateValidationException extends Exception {
  public CertificateValidationException(CertPathVerifier verifier, String message) {
    super(message);
  }
}
