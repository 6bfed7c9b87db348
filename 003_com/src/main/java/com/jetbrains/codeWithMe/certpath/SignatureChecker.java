/*
 * Wraps one java.security.Signature for checking: init picks the algorithm from the key and
 * prepares the signature, update feeds the signed bytes, and verify checks them against the given
 * signature; init must run first, because the field is null until then.
 */
package com.jetbrains.codeWithMe.certpath;

import java.security.GeneralSecurityException;
import java.security.PublicKey;
import java.security.Signature;

/** Checks a signature over data with a certificate's public key (SHA-256 with the key's algorithm). */
public class SignatureChecker {
  private Signature signature;

  public void init(PublicKey key) throws GeneralSecurityException {
    // For an "EC" key the JCA name is SHA256withECDSA; any other key algorithm is appended
    // unchanged, so an "RSA" key gives SHA256withRSA.
    String algorithm = "EC".equals(key.getAlgorithm()) ? "SHA256withECDSA" : "SHA256with" + key.getAlgorithm();
    signature = Signature.getInstance(algorithm);
    signature.initVerify(key);
  }

  public void update(byte[] data, int offset, int length) throws GeneralSecurityException {
    signature.update(data, offset, length);
  }

  public boolean verify(byte[] signatureBytes) throws GeneralSecurityException {
    return signature.verify(signatureBytes);
  }
}
