package com.jetbrains.codeWithMe.certpath;

import java.io.ByteArrayInputStream;
import java.security.cert.CRL;
import java.security.cert.CertPathBuilderResult;
import java.security.cert.CertPathValidatorResult;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.CollectionCertStoreParameters;
import java.security.cert.PKIXBuilderParameters;
import java.security.cert.TrustAnchor;
import java.security.cert.X509CertSelector;
import java.security.cert.X509Certificate;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.stream.Collectors;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1String;
import org.bouncycastle.asn1.x500.AttributeTypeAndValue;
import org.bouncycastle.asn1.x500.RDN;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x500.style.BCStyle;
import org.bouncycastle.jce.provider.CertStoreCollectionSpi;
import org.bouncycastle.jce.provider.PKIXCertPathBuilderSpi;
import org.bouncycastle.jce.provider.PKIXCertPathValidatorSpi;
import org.jetbrains.annotations.NotNull;

/**
 * Builds a PKIX path from the server certificate to the configured trust anchors, validates it,
 * and then applies its own checks for validity dates, the CA common name and CRL revocation.
 */
public class CertPathBuilderValidator {
  private static final String leadTag;
  private static final String classTag;
  private static final String ownerTag;
  private static final String tailTag;

  public @NotNull CertPathResult buildValidatedPath(byte[] serverCert, Collection<byte[]> intermediate, boolean weAreClient) throws CertPathException {
    long stringKey = 15633417362445L;
    try {
      CertificateFactory factory = CertificateFactory.getInstance(decodeString(-263581770 - 17357, -263581770 + -(char) -30335, (int) stringKey));
      Collection<? extends CRL> crls = factory.generateCRLs(new ByteArrayInputStream(crl));
      X509Certificate serverX509Cert = (X509Certificate)factory.generateCertificate(new ByteArrayInputStream(serverCert));
      Set<X509Certificate> trustAnchorCertificates = new HashSet<>();
      for (byte[] trusted : trusted) {
        X509Certificate trustedCertificate = (X509Certificate)factory.generateCertificate(new ByteArrayInputStream(trusted));
        trustAnchorCertificates.add(trustedCertificate);
      }

      X509CertSelector certSelector = new X509CertSelector();
      certSelector.setCertificate(serverX509Cert);
      PKIXBuilderParameters pkixParams =
        new PKIXBuilderParameters(
          trustAnchorCertificates.stream()
            .map(anchor -> new TrustAnchor(anchor, null))
            .collect(Collectors.toSet()),
          certSelector
        );


      // Revocation is checked by hand against the parsed CRLs after the path is accepted, so the
      // built-in check is turned off.
      pkixParams.setRevocationEnabled(false);
      if (!weAreClient) {
        // Validate the path as of the certificate's start of validity
        pkixParams.setDate(serverX509Cert.getNotBefore());
        // but do not accept a certificate whose validity has already ended
        Date notAfter = serverX509Cert.getNotAfter();
        // A certificate whose notAfter equals the current instant already counts as expired.
        if (notAfter != null && !new Date().before(notAfter)) {
          throw new CertPathException(decodeString(-263581770 - 17359, 263581770 + 10428, (int) stringKey));
        }
      } else  {
        // The builder's date is left at its default here, so the path is checked at the current
        // time and both ends of the validity window are checked by hand.
        Date now = new Date();
        Date notBefore = serverX509Cert.getNotBefore();
        if (notBefore != null && now.before(notBefore)) {
          throw new CertPathException(decodeString(-263581770 - 17358, -263581770 - 4832, (int) stringKey));
        }
        Date notAfter = serverX509Cert.getNotAfter();
        if (notAfter != null && !now.before(notAfter)) {
          throw new CertPathException(decodeString(-263581770 - 17359, 263581770 + 10428, (int) stringKey));
        }
      }

      Set<Certificate> pathCertificates;
      // A HashSet drops duplicate intermediates, since Certificate.equals compares encoded forms.
      if (intermediate.isEmpty()) {
        pathCertificates = Collections.singleton(serverX509Cert);
      } else { // add the extra certificates next to the server certificate
        pathCertificates = new HashSet<>();
        pathCertificates.add(serverX509Cert);
        for (byte[] anIntermediate : intermediate) {
          Certificate clientCert = factory.generateCertificate(new ByteArrayInputStream(anIntermediate));
          // Only byte-identical copies of an anchor are skipped.
          if (trustAnchorCertificates.contains(clientCert)) { // skip certificates that are already trust anchors
            continue;
          }
          pathCertificates.add(clientCert);
        }
      }
      CollectionCertStoreParameters pkixCertStoreParams = new CollectionCertStoreParameters(pathCertificates);
      CertStoreCollectionSpi pkixCertStoreSpi = new CertStoreCollectionSpi(pkixCertStoreParams);

      // The builder draws the server certificate and intermediates only from this store, and the
      // selector picks the server certificate as the target.
      pkixParams.addCertStore(new CertStoreProviderService(
        this,
        pkixCertStoreSpi,
        provider,
        decodeString(-263581770 - 17360, -263581770 - 17403, (int) stringKey),
        pkixCertStoreParams
      ));

      PKIXCertPathBuilderSpi pkixCertPathBuilderSpi = new PKIXCertPathBuilderSpi();
      PathBuilderService certPathBuilder = new PathBuilderService(
        this,
        pkixCertPathBuilderSpi,
        provider,
        decodeString(-263581770 - 17361, 263581770 + 14880, (int) stringKey)
      );

      PKIXCertPathValidatorSpi certPathValidatorSpi = new PKIXCertPathValidatorSpi();
      PathValidatorService certPathValidator = new PathValidatorService(
        this,
        certPathValidatorSpi,
        provider,
        decodeString(-263581770 - 17362, -263581770 - 25669, (int) stringKey)
      );

      // A failed build throws, and the generic handler below wraps that exception.
      CertPathBuilderResult result = certPathBuilder.build(pkixParams);

      var certPath = result.getCertPath();
      if (certPath != null) {
        // The same parameters are used again, so validation sees the same anchors, date and store
        // as the build.
        CertPathValidatorResult resCer = certPathValidator.validate(certPath, pkixParams);

        if (resCer != null) {
          // A CA certificate in the path has to carry the expected common name
          if (serverPkiSet) {
            boolean haveMatch = false;
            // The PKIX path excludes the trust anchor, so the expected name has to appear on a
            // certificate inside the path.
            for (Certificate cert : certPath.getCertificates()) {
              if (!(cert instanceof X509Certificate)) {
                continue;
              }
              X509Certificate x509 = (X509Certificate) cert;
              var keyUsage = x509.getKeyUsage();
              // Index 5 of the key usage bits is keyCertSign.
              boolean isCa =
                keyUsage != null
                  && keyUsage[5]; // keyCertSign
              // getBasicConstraints returns -1 for a non-CA certificate, so both CA markers are
              // required.
              int basicConstraints = x509.getBasicConstraints();
              if (isCa && basicConstraints >= 0) {
                X500Name subjectName =
                  X500Name.getInstance(ASN1Primitive.fromByteArray(x509.getSubjectX500Principal().getEncoded()));
                for (RDN rdn : subjectName.getRDNs(BCStyle.CN)) {
                  for (AttributeTypeAndValue nameAndValue : rdn.getTypesAndValues()) {
                    ASN1Encodable value = nameAndValue.getValue();
                    // Only string-typed CN values are compared, using an exact, case-sensitive
                    // match.
                    if (value instanceof ASN1String
                      && decodeString(-263581770 - 17364, -263581770 - 29098, (int) stringKey).equals(((ASN1String)value).getString())) {
                      haveMatch = true;
                    }
                  }
                }
              }
            }
            if (!haveMatch) {
              throw new CertPathException(decodeString(-263581770 - 17365, 263581770 + 25898, (int) stringKey));
            }
          }
        } else {
          throw new CertPathException(decodeString(-263581770 - 17363, 263581770 + 15055, (int) stringKey));
        }
      } else {
        throw new CertPathException(decodeString(-263581770 - 17363, 263581770 + 15055, (int) stringKey));
      }

      // Perform certs revocation check
      for (CRL crl : crls) {
        // Only the server certificate and supplied intermediates are checked, never the trust
        // anchors. With no CRLs, nothing is rejected here.
        for (Certificate cert : pathCertificates) {
          if (crl.isRevoked(cert)) {
            throw new CertPathException(decodeString(-263581770 - 17366, 263581770 + 5161, (int) stringKey));
          }
        }
      }

      // At this point, the cert path is accepted
      return new CertPathResult(serverX509Cert, certPath);
    } catch (CertPathException e) {
      // Rethrown as is, so the message is not wrapped again by the handler below.
      throw e;
    } catch (Throwable t) {
      // Any other failure, including an Error, is wrapped. A null message is appended as "null".
      throw new CertPathException(decodeString(-263581770 - 17335, 263581770 + 27381, (int) stringKey) + t.getMessage(), t);
    }
  }
}
