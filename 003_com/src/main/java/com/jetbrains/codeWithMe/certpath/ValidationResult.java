package com.jetbrains.codeWithMe.certpath;

import java.security.cert.X509Certificate;

/** The outcome of an accepted chain: the certificate it vouches for. */
public interface ValidationResult {
  X509Certificate getCertificate();
}
