/*
 * A checked exception holding just its message; the verifier argument is dropped.
 */
package com.jetbrains.certpath;

public class RevokedCertificateException extends Exception {
  public RevokedCertificateException(CertPathVerifier verifier, String message) {
    super(message);
  }
}
