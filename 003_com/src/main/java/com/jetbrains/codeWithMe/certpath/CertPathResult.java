package com.jetbrains.codeWithMe.certpath;

import java.security.cert.CertPath;
import java.security.cert.X509Certificate;

/** An accepted chain: the server certificate and the path from it to a trust anchor. */
public class CertPathResult implements ValidationResult {
  private final X509Certificate certificate;
  private final CertPath path;

  public CertPathResult(X509Certificate certificate, CertPath path) {
    this.certificate = certificate;
    this.path = path;
  }

  @Override
  public X509Certificate getCertificate() {
    return certificate;
  }
}
