package com.intellij.platform.split.connection.model.certificate

import org.bouncycastle.asn1.ASN1ObjectIdentifier

/** Object identifiers of the extensions that a connection's client certificate carries. */
object CertificateOids {
  // under the enterprise number that RFC 5612 sets aside for documentation and examples
  private val ROLE = ASN1ObjectIdentifier("1.3.6.1.4.1.32473.1")

  /** The extension that holds the address of the licence server the client's role is bound to. */
  @JvmStatic
  fun roleOid(): ASN1ObjectIdentifier = ROLE
}
