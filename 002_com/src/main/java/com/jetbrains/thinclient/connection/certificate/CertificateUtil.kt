package com.jetbrains.thinclient.connection.certificate

import java.security.cert.X509Certificate
import org.bouncycastle.asn1.ASN1OctetString
import org.bouncycastle.asn1.ASN1Primitive
import org.bouncycastle.asn1.ASN1String

object CertificateUtil {
  /** The text of the certificate's extension [oid]: a string value as it is, any other value's bytes as UTF-8. */
  fun extensionValue(certificate: X509Certificate, oid: String): String {
    val extension = certificate.getExtensionValue(oid) ?: throw IllegalArgumentException("The certificate has no extension $oid")
    val octets = ASN1OctetString.getInstance(extension).octets
    val value = runCatching { ASN1Primitive.fromByteArray(octets) }.getOrNull()
    return (value as? ASN1String)?.string ?: String(octets, Charsets.UTF_8)
  }
}
