package com.jetbrains.codeWithMe.security

import com.jetbrains.codeWithMe.certpath.CertPathBuilderValidator

/** Builds and validates a certificate's path to [rootCertificates] (no revocation lists): 003's path validator. */
class CertificateFactoryWrapper(rootCertificates: List<ByteArray>) : CertPathBuilderValidator(ByteArray(0), rootCertificates, false)
