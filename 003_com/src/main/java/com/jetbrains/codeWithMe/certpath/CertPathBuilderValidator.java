/*
 * Builds an X.509 certificate path from a peer certificate, through optional intermediates, to a
 * set of trusted certificates, and accepts it only if every check passes. buildValidatedPath
 * parses all inputs with one CertificateFactory and checks validity dates, with different rules
 * for the client and server roles. It then feeds the certificates to Bouncy Castle path-builder
 * and path-validator SPIs, which are wrapped in the nested engine subclasses. Optionally it
 * requires a CA certificate with an expected common name, and finally runs its own CRL check.
 * Algorithm names and error messages come from decodeString, which turns entries of two static
 * 65536-slot tables into strings and caches each one.
 */
package com.jetbrains.codeWithMe.certpath;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.Provider;
import java.security.cert.CRL;
import java.security.cert.CertPathBuilder;
import java.security.cert.CertPathBuilderSpi;
import java.security.cert.CertPathBuilderResult;
import java.security.cert.CertPathValidator;
import java.security.cert.CertPathValidatorResult;
import java.security.cert.CertPathValidatorSpi;
import java.security.cert.CertStore;
import java.security.cert.CertStoreParameters;
import java.security.cert.CertStoreSpi;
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
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.jce.provider.CertStoreCollectionSpi;
import org.bouncycastle.jce.provider.PKIXCertPathBuilderSpi;
import org.bouncycastle.jce.provider.PKIXCertPathValidatorSpi;
import org.jetbrains.annotations.NotNull;

/**
 * All state is set in the constructor and never changed afterwards, so one instance can run
 * buildValidatedPath repeatedly over the same CRLs, anchors and provider.
 */
public class CertPathBuilderValidator {
  private static final String leadTag;
  private static final String classTag;
  private static final String ownerTag;
  private static final String tailTag;
  private static final String stringOne;
  /**
   * Indexed by the 16-bit slot that decodeString computes; the masking there keeps every slot
   * inside these 0x10000 entries.
   */
  private static final String[] englishLookupValues;
  private static final String[] decodedCache;

  static {
    // The packed string table of this class is not part of this build: the tables stay empty, so
    // the first look-up of a hidden string fails.
    englishLookupValues = new String[0x10000];
    decodedCache = new String[0x10000];
    leadTag = null;
    classTag = null;
    ownerTag = null;
    tailTag = null;
    stringOne = null;
  }

  /** The revocation lists (DER or PEM, concatenated) that no path certificate may be on. */
  private final byte[] crl;
  /** The trust anchors' certificates. */
  private final Iterable<byte[]> trusted;
  /**
   * Created per instance and passed straight into the engine wrappers, so the shown code needs no
   * provider lookup by name.
   */
  private final Provider provider;
  /** Whether a CA certificate of the path must carry the server PKI's common name. */
  private final boolean serverPkiSet;

  /**
   * Keeps the given array and iterable references as they are; the CRL bytes and trusted
   * certificates are parsed again on every buildValidatedPath call.
   */
  public CertPathBuilderValidator(byte[] crl, Iterable<byte[]> trusted, boolean serverPkiSet) {
    this.crl = crl;
    this.trusted = trusted;
    this.serverPkiSet = serverPkiSet;
    this.provider = new BouncyCastleProvider();
  }

  /**
   * Validates serverCert as the end-entity certificate; weAreClient selects the time rules: the
   * client role checks both validity bounds against now, while the server role validates as of
   * notBefore and only rejects expiry. Every failure surfaces as a CertPathException.
   */
  public @NotNull CertPathResult buildValidatedPath(byte[] serverCert, Collection<byte[]> intermediate, boolean weAreClient) throws CertPathException {
    // Truncated to int at each use and passed as arrayIdx, so every decodeString call in this
    // method shares the same arrayIdx and differs only in the other two arguments.
    long stringKey = 15633417362445L;
    try {
      CertificateFactory factory = CertificateFactory.getInstance(decodeString(-263581770 - 17357, -263581770 + -(char) -30335, (int) stringKey));
      // A null crl makes the ByteArrayInputStream constructor throw NullPointerException, which
      // the Throwable handler below wraps into a CertPathException.
      Collection<? extends CRL> crls = factory.generateCRLs(new ByteArrayInputStream(crl));
      // A certificate of another type fails this cast with ClassCastException, which is wrapped
      // the same way as a parse error.
      X509Certificate serverX509Cert = (X509Certificate)factory.generateCertificate(new ByteArrayInputStream(serverCert));
      // A HashSet collapses duplicate anchors, because Certificate.equals compares encoded forms.
      Set<X509Certificate> trustAnchorCertificates = new HashSet<>();
      // The loop variable shadows the field of the same name; inside the loop, trusted is one
      // encoded certificate.
      for (byte[] trusted : trusted) {
        X509Certificate trustedCertificate = (X509Certificate)factory.generateCertificate(new ByteArrayInputStream(trusted));
        trustAnchorCertificates.add(trustedCertificate);
      }

      // The selector pins the target to exactly this certificate, so the builder only searches for
      // paths that end at serverCert.
      X509CertSelector certSelector = new X509CertSelector();
      certSelector.setCertificate(serverX509Cert);
      // Each anchor gets null name constraints; an empty anchor set makes this constructor throw
      // InvalidAlgorithmParameterException, which is reported through the generic wrapper.
      PKIXBuilderParameters pkixParams =
        new PKIXBuilderParameters(
          trustAnchorCertificates.stream()
            .map(anchor -> new TrustAnchor(anchor, null))
            .collect(Collectors.toSet()),
          certSelector
        );


      // Built-in revocation checking is off because the CRLs are checked by hand once building and
      // validation have succeeded.
      pkixParams.setRevocationEnabled(false);
      if (!weAreClient) {
        // Validate the path as of the certificate's start of validity
        pkixParams.setDate(serverX509Cert.getNotBefore());
        // but do not accept a certificate whose validity has already ended
        Date notAfter = serverX509Cert.getNotAfter();
        // The test means now >= notAfter, so a certificate whose notAfter equals the current
        // millisecond is already rejected.
        if (notAfter != null && !new Date().before(notAfter)) {
          // Same arguments as the expiry message in the client branch, so both roles report expiry
          // with one cached string.
          throw new CertPathException(decodeString(-263581770 - 17359, 263581770 + 10428, (int) stringKey));
        }
      } else  {
        // No date is set on pkixParams in this branch, so the builder and validator also evaluate
        // validity at the current time.
        Date now = new Date();
        Date notBefore = serverX509Cert.getNotBefore();
        if (notBefore != null && now.before(notBefore)) {
          // A separate message slot from expiry, so a not-yet-valid certificate is reported
          // differently.
          throw new CertPathException(decodeString(-263581770 - 17358, -263581770 - 4832, (int) stringKey));
        }
        Date notAfter = serverX509Cert.getNotAfter();
        if (notAfter != null && !now.before(notAfter)) {
          throw new CertPathException(decodeString(-263581770 - 17359, 263581770 + 10428, (int) stringKey));
        }
      }

      Set<Certificate> pathCertificates;
      // With no intermediates the store holds only the server certificate, so the path can be
      // built only if an anchor issued it directly.
      if (intermediate.isEmpty()) {
        pathCertificates = Collections.singleton(serverX509Cert);
      } else { // add the extra certificates next to the server certificate
        pathCertificates = new HashSet<>();
        pathCertificates.add(serverX509Cert);
        for (byte[] anIntermediate : intermediate) {
          Certificate clientCert = factory.generateCertificate(new ByteArrayInputStream(anIntermediate));
          // Intermediates equal to an anchor are left out of the store and the later CRL loop;
          // duplicate intermediates collapse in the set.
          if (trustAnchorCertificates.contains(clientCert)) { // skip certificates that are already trust anchors
            continue;
          }
          pathCertificates.add(clientCert);
        }
      }
      // This set is the only place the builder can find issuer certificates besides the anchors.
      CollectionCertStoreParameters pkixCertStoreParams = new CollectionCertStoreParameters(pathCertificates);
      CertStoreCollectionSpi pkixCertStoreSpi = new CertStoreCollectionSpi(pkixCertStoreParams);

      // CertStore's constructor is protected, so the subclass binds this exact Bouncy Castle SPI
      // and provider under a decoded type name.
      pkixParams.addCertStore(new CertStoreProviderService(
        this,
        pkixCertStoreSpi,
        provider,
        decodeString(-263581770 - 17360, -263581770 - 17403, (int) stringKey),
        pkixCertStoreParams
      ));

      // Same wrapping pattern as the store: a directly created SPI behind a CertPathBuilder
      // subclass named by a decoded algorithm string.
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

      // If no path reaches an anchor, build throws CertPathBuilderException, which the Throwable
      // handler wraps with the generic prefix.
      CertPathBuilderResult result = certPathBuilder.build(pkixParams);

      var certPath = result.getCertPath();
      if (certPath != null) {
        // The built path is checked a second time with the same anchors, date and revocation
        // setting as the build step.
        CertPathValidatorResult resCer = certPathValidator.validate(certPath, pkixParams);

        if (resCer != null) {
          // A CA certificate in the path has to carry the expected common name
          if (serverPkiSet) {
            // One matching CA certificate anywhere in the path is enough; the loop does not stop
            // early, but extra matches change nothing.
            boolean haveMatch = false;
            for (Certificate cert : certPath.getCertificates()) {
              if (!(cert instanceof X509Certificate)) {
                continue;
              }
              X509Certificate x509 = (X509Certificate) cert;
              var keyUsage = x509.getKeyUsage();
              // getKeyUsage returns null when the certificate has no KeyUsage extension, so such a
              // certificate never counts as a CA here.
              boolean isCa =
                keyUsage != null
                  && keyUsage[5]; // keyCertSign
              int basicConstraints = x509.getBasicConstraints();
              // getBasicConstraints returns -1 for a non-CA and otherwise the path length limit,
              // so the certificate must pass both the key-usage and basic-constraints tests.
              if (isCa && basicConstraints >= 0) {
                // The subject is parsed again with Bouncy Castle so that its RDNs can be selected
                // by the CN attribute type.
                X500Name subjectName =
                  X500Name.getInstance(ASN1Primitive.fromByteArray(x509.getSubjectX500Principal().getEncoded()));
                for (RDN rdn : subjectName.getRDNs(BCStyle.CN)) {
                  for (AttributeTypeAndValue nameAndValue : rdn.getTypesAndValues()) {
                    ASN1Encodable value = nameAndValue.getValue();
                    // Only string-typed values are compared, and String.equals makes the match
                    // exact and case-sensitive.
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
        // Checks the input certificates, that is the server certificate plus the non-anchor
        // intermediates, not the anchors and not certPath.
        for (Certificate cert : pathCertificates) {
          if (crl.isRevoked(cert)) {
            throw new CertPathException(decodeString(-263581770 - 17366, 263581770 + 5161, (int) stringKey));
          }
        }
      }

      // At this point, the cert path is accepted
      return new CertPathResult(serverX509Cert, certPath);
    } catch (CertPathException e) {
      // Rethrown as is, so the specific messages above are not given the generic prefix.
      throw e;
    } catch (Throwable t) {
      // Catches Errors as well as exceptions; a cause with no message appends the text "null"
      // through string concatenation.
      throw new CertPathException(decodeString(-263581770 - 17335, 263581770 + 27381, (int) stringKey) + t.getMessage(), t);
    }
  }

  // Joins the given byte arrays and appends a decoded suffix.
  private static byte[] joinBytes(Collection<byte[]> collection) {
      // Truncated to int to become decodeString's arrayIdx for the suffix.
      long decodeWithOffset = 29581726750913L;
      // ByteArrayOutputStream writes to memory, but write(byte[]) is declared on OutputStream with
      // IOException, so the catch exists to satisfy the compiler.
      try {
          ByteArrayOutputStream out = new ByteArrayOutputStream();
          // Parts are written in iteration order; a null part throws NullPointerException, which
          // this catch does not handle.
          for (byte[] part : collection) {
              out.write(part);
          }
          out.write(decodeString(-2007992400 - -6018, 2007992400 - 2254, (int) decodeWithOffset).getBytes(StandardCharsets.UTF_8));
          return out.toByteArray();
      } catch (IOException e) {
          throw new RuntimeException(e);
      }
  }

  /**
   * Returns its argument unchanged.
   */
  private static Exception passThrough(Exception exception) {
      return exception;
  }

  // Decodes an entry of the encoded string table and caches the result.
  private static String decodeString(int initialKey, int keysize, int arrayIdx) {
      // The slot depends only on initialKey and arrayIdx; keysize affects the key stream, not the
      // slot. The mask keeps the slot in 0..65535; for example, initialKey 0 and arrayIdx 0 give
      // 0x17e2, which is 6114.
      int cacheIndex = (initialKey ^ arrayIdx ^ 0x17e2) & 65535;
      // The first call for a slot decodes and stores it; later calls with the same initialKey and
      // arrayIdx return the cached string.
      if (decodedCache[cacheIndex] == null) {
          char[] data = englishLookupValues[cacheIndex].toCharArray();
          // Only the low byte of the first char selects the seed offset, so the switch sees values
          // 0 to 255; the default arm covers just 255.
          int tagKey = data[0] & 255;
          int keySeedOffset = switch (tagKey) {
              case 0 -> 21;
              case 1 -> 51;
              case 2 -> 44;
              case 3 -> 25;
              case 4 -> 169;
              case 5 -> 215;
              case 6 -> 62;
              case 7 -> 214;
              case 8 -> 91;
              case 9 -> 187;
              case 10 -> 1;
              case 11 -> 158;
              case 12 -> 208;
              case 13 -> 218;
              case 14 -> 73;
              case 15 -> 85;
              case 16 -> 251;
              case 17 -> 94;
              case 18 -> 84;
              case 19 -> 186;
              case 20 -> 40;
              case 21 -> 41;
              case 22 -> 74;
              case 23 -> 231;
              case 24 -> 66;
              case 25 -> 131;
              case 26 -> 58;
              case 27 -> 244;
              case 28 -> 199;
              case 29 -> 37;
              case 30 -> 70;
              case 31 -> 129;
              case 32 -> 202;
              case 33 -> 196;
              case 34 -> 16;
              case 35 -> 226;
              case 36 -> 147;
              case 37 -> 49;
              case 38 -> 207;
              case 39 -> 8;
              case 40 -> 61;
              case 41 -> 249;
              case 42 -> 68;
              case 43 -> 110;
              case 44 -> 102;
              case 45 -> 75;
              case 46 -> 161;
              case 47 -> 135;
              case 48 -> 213;
              case 49 -> 141;
              case 50 -> 165;
              case 51 -> 14;
              case 52 -> 144;
              case 53 -> 160;
              case 54 -> 201;
              case 55 -> 146;
              case 56 -> 204;
              case 57 -> 2;
              case 58 -> 164;
              case 59 -> 101;
              case 60 -> 19;
              case 61 -> 116;
              case 62 -> 239;
              case 63 -> 177;
              case 64 -> 221;
              case 65 -> 80;
              case 66 -> 100;
              case 67 -> 12;
              case 68 -> 67;
              case 69 -> 192;
              case 70 -> 15;
              case 71 -> 139;
              case 72 -> 222;
              case 73 -> 240;
              case 74 -> 46;
              case 75 -> 83;
              case 76 -> 242;
              case 77 -> 173;
              case 78 -> 64;
              case 79 -> 38;
              case 80 -> 216;
              case 81 -> 119;
              case 82 -> 109;
              case 83 -> 225;
              case 84 -> 228;
              case 85 -> 42;
              case 86 -> 106;
              case 87 -> 112;
              case 88 -> 86;
              case 89 -> 78;
              case 90 -> 255;
              case 91 -> 10;
              case 92 -> 95;
              case 93 -> 237;
              case 94 -> 6;
              case 95 -> 111;
              case 96 -> 114;
              case 97 -> 124;
              case 98 -> 193;
              case 99 -> 246;
              case 100 -> 205;
              case 101 -> 241;
              case 102 -> 234;
              case 103 -> 212;
              case 104 -> 157;
              case 105 -> 248;
              case 106 -> 140;
              case 107 -> 92;
              case 108 -> 211;
              case 109 -> 235;
              case 110 -> 127;
              case 111 -> 219;
              case 112 -> 33;
              case 113 -> 121;
              case 114 -> 176;
              case 115 -> 90;
              case 116 -> 172;
              case 117 -> 72;
              case 118 -> 69;
              case 119 -> 18;
              case 120 -> 47;
              case 121 -> 209;
              case 122 -> 184;
              case 123 -> 134;
              case 124 -> 138;
              case 125 -> 150;
              case 126 -> 130;
              case 127 -> 149;
              case 128 -> 50;
              case 129 -> 43;
              case 130 -> 54;
              case 131 -> 93;
              case 132 -> 175;
              case 133 -> 223;
              case 134 -> 153;
              case 135 -> 108;
              case 136 -> 206;
              case 137 -> 82;
              case 138 -> 97;
              case 139 -> 197;
              case 140 -> 60;
              case 141 -> 13;
              case 142 -> 152;
              case 143 -> 57;
              case 144 -> 81;
              case 145 -> 238;
              case 146 -> 99;
              case 147 -> 11;
              case 148 -> 179;
              case 149 -> 113;
              case 150 -> 155;
              case 151 -> 29;
              case 152 -> 0;
              case 153 -> 180;
              case 154 -> 22;
              case 155 -> 233;
              case 156 -> 163;
              case 157 -> 174;
              case 158 -> 252;
              case 159 -> 167;
              case 160 -> 123;
              case 161 -> 120;
              case 162 -> 27;
              case 163 -> 162;
              case 164 -> 188;
              case 165 -> 183;
              case 166 -> 63;
              case 167 -> 210;
              case 168 -> 195;
              case 169 -> 39;
              case 170 -> 154;
              case 171 -> 45;
              case 172 -> 7;
              case 173 -> 98;
              case 174 -> 182;
              case 175 -> 159;
              case 176 -> 87;
              case 177 -> 115;
              case 178 -> 137;
              case 179 -> 59;
              case 180 -> 4;
              case 181 -> 30;
              case 182 -> 253;
              case 183 -> 17;
              case 184 -> 148;
              case 185 -> 107;
              case 186 -> 3;
              case 187 -> 170;
              case 188 -> 24;
              case 189 -> 126;
              case 190 -> 32;
              case 191 -> 23;
              case 192 -> 26;
              case 193 -> 189;
              case 194 -> 28;
              case 195 -> 191;
              case 196 -> 156;
              case 197 -> 232;
              case 198 -> 56;
              case 199 -> 198;
              case 200 -> 220;
              case 201 -> 35;
              case 202 -> 247;
              case 203 -> 217;
              case 204 -> 203;
              case 205 -> 133;
              case 206 -> 236;
              case 207 -> 190;
              case 208 -> 243;
              case 209 -> 224;
              case 210 -> 118;
              case 211 -> 227;
              case 212 -> 76;
              case 213 -> 105;
              case 214 -> 245;
              case 215 -> 88;
              case 216 -> 151;
              case 217 -> 143;
              case 218 -> 142;
              case 219 -> 31;
              case 220 -> 185;
              case 221 -> 34;
              case 222 -> 48;
              case 223 -> 55;
              case 224 -> 128;
              case 225 -> 166;
              case 226 -> 20;
              case 227 -> 230;
              case 228 -> 71;
              case 229 -> 181;
              case 230 -> 96;
              case 231 -> 104;
              case 232 -> 65;
              case 233 -> 122;
              case 234 -> 36;
              case 235 -> 117;
              case 236 -> 52;
              case 237 -> 79;
              case 238 -> 168;
              case 239 -> 194;
              case 240 -> 145;
              case 241 -> 229;
              case 242 -> 178;
              case 243 -> 136;
              case 244 -> 125;
              case 245 -> 171;
              case 246 -> 9;
              case 247 -> 103;
              case 248 -> 77;
              case 249 -> 250;
              case 250 -> 5;
              case 251 -> 89;
              case 252 -> 200;
              case 253 -> 254;
              case 254 -> 53;
              default -> 132;
          };
          // The key mixes keysize with arrayIdx by XOR; bits 0–7 seed the key for even positions
          // and bits 8–15 the key for odd positions.
          int key = keysize;
          key ^= arrayIdx;
          // Subtracting the offset can go negative; adding 256 wraps it back into 0..255, so a low
          // byte of 10 with offset 21 gives -11, then 245.
          int lowByteKey = (key & 255) - keySeedOffset;
          if (lowByteKey < 0) {
              lowByteKey += 256;
          }
          int highByteKey = ((key & 65535) >>> 8) - keySeedOffset;
          if (highByteKey < 0) {
              highByteKey += 256;
          }
          // Position 0, the selector char, is decoded too and stays in the resulting string.
          for (int i = 0; i < data.length; i++) {
              int keyUsed = i % 2 == 0 ? lowByteKey : highByteKey;
              // XOR with a value below 256 changes only the low 8 bits of each char, and its upper
              // bits pass through unchanged.
              data[i] = (char)(data[i] ^ keyUsed);
              if (i % 2 == 0) {
                  // The key is rotated right by 3 within 8 bits and then XORed with the char just
                  // decoded, so each key depends on earlier output of the same parity and the
                  // chars must be processed in order. For example, key 1 rotates to 32.
                  lowByteKey = ((lowByteKey >>> 3) | (lowByteKey << 5)) ^ data[i];
                  // The mask drops the high bits that come from the left shift and from a char
                  // above 255.
                  lowByteKey &= 255;
              } else {
                  highByteKey = ((highByteKey >>> 3) | (highByteKey << 5)) ^ data[i];
                  highByteKey &= 255;
              }
          }
          // Interned, so repeated decodes of equal strings share one instance.
          decodedCache[cacheIndex] = new String(data).intern();
      }
      return decodedCache[cacheIndex];
  }

  /**
   * The unchecked cast to T is erased, so any Throwable, checked or not, is thrown without being
   * declared; the RuntimeException return type lets a call site be written as a throw statement.
   */
  private static <T extends Throwable> RuntimeException rethrow$(Throwable throwable) throws T {
      throw (T) throwable;
  }

  /**
   * Engine constructors are protected; this subclass and the two below exist so a specific SPI
   * instance and provider can be used without a provider lookup, and the type or algorithm string
   * given here is what the engine reports.
   */
  private static final class CertStoreProviderService extends CertStore {
    CertStoreProviderService(CertPathBuilderValidator owner, CertStoreSpi spi, Provider provider, String type,
                             CertStoreParameters parameters) {
      super(spi, provider, type, parameters);
    }
  }

  private static final class PathBuilderService extends CertPathBuilder {
    PathBuilderService(CertPathBuilderValidator owner, CertPathBuilderSpi spi, Provider provider, String algorithm) {
      super(spi, provider, algorithm);
    }
  }

  private static final class PathValidatorService extends CertPathValidator {
    PathValidatorService(CertPathBuilderValidator owner, CertPathValidatorSpi spi, Provider provider, String algorithm) {
      super(spi, provider, algorithm);
    }
  }
}
