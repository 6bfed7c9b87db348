package com.jetbrains.codeWithMe.certpath;

/** A certificate chain that was not accepted, or could not be checked. */
public class CertPathException extends Exception {
  public CertPathException(String message) {
    super(message);
  }

  public CertPathException(String message, Throwable cause) {
    super(message, cause);
  }
}
