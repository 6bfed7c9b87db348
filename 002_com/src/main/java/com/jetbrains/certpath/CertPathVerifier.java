package com.jetbrains.certpath;

import com.intellij.ide.session.SessionContext;
import app.reflect.ReflectionCache;
import com.jetbrains.crypto.CertContext;
import com.jetbrains.crypto.CertificateValidator;
import com.jetbrains.security.crypto.engine.params.rsa.keys.RsaKeyParameters;

import java.io.ByteArrayInputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.PublicKey;
import java.security.Signature;
import java.security.cert.CRL;
import java.security.cert.CertPath;
import java.security.cert.CertPathValidatorResult;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.CollectionCertStoreParameters;
import java.security.cert.PKIXBuilderParameters;
import java.security.cert.TrustAnchor;
import java.security.cert.X509CertSelector;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.function.Supplier;

import org.jetbrains.annotations.NotNull;

/**
 * Validates a certificate path (PKIX) against a trusted certificate.
 */
public class CertPathVerifier {

  private final CertContext context;

  private static SessionContext[] pool;

  private static final String[] encodedStrings;

  private static final String[] decodedStrings;

  static {
    String[] strings = new String[8];
    int count = 0;
    String blob = "";
    int blobLength = "".length();
    SessionContext[] initialPool = new SessionContext[4];
    char segmentLength = '\u0005';
    int position = -1;
    setPool(initialPool);
    // Two blobs of XOR-masked segments; each following segment is prefixed by its length
    outer:
    while (true) {
      int key = 84;
      position++;
      String segment = blob.substring(position, position + segmentLength);
      int mode = -1;
      while (true) {
        char[] chars = segment.toCharArray();
        int index = 0;
        do {
          int mask;
          switch (index % 7) {
            case 0:
              mask = 107;
              break;
            case 1:
              mask = 18;
              break;
            case 2:
              mask = 92;
              break;
            case 3:
              mask = 44;
              break;
            case 4:
              mask = 70;
              break;
            case 5:
              mask = 8;
              break;
            default:
              mask = 19;
              break;
          }
          chars[index] = (char) (chars[index] ^ (key ^ mask));
          index++;
        } while (index < chars.length);
        String decoded = new String(chars).intern();
        switch (mode) {
          case 0:
            strings[count++] = decoded;
            if ((position += segmentLength) < blobLength) {
              segmentLength = blob.charAt(position);
              break;
            }
            encodedStrings = strings;
            decodedStrings = new String[8];
            break outer;
          default:
            strings[count++] = decoded;
            if ((position += segmentLength) < blobLength) {
              segmentLength = blob.charAt(position);
              continue outer;
            }
            blob = "";
            blobLength = "".length();
            segmentLength = 'P';
            position = -1;
            break;
        }
        key = 119;
        position++;
        segment = blob.substring(position, position + segmentLength);
        mode = 0;
      }
    }
  }

  public CertPathVerifier(CertContext context) {
    this.context = context;
  }

  @NotNull
  protected Object loadCertificate(long methodInvocationId) throws Exception {
    try {
      Object[] factoryArgs = ReflectionCache.packArgs(decodeString(-1221572400 + -(char) -21807, 1221572400 + (char) -19699,
                                                                (int) methodInvocationId));
      Method factoryMethod = ReflectionCache.getMethod(-8228182067650870739L, methodInvocationId);
      Object factory;
      try {
        factory = factoryMethod.invoke(null, factoryArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object holder = ReflectionCache.getField(-8218273518633257605L, methodInvocationId).get(this);
      Object[] certificateArgs = ReflectionCache.packArgs(new ByteArrayInputStream((byte[]) ReflectionCache.getField(-8078983694391287134L,
                                                                                                                methodInvocationId).get(holder)));
      Method generateMethod = ReflectionCache.getMethod(-8219057510192529164L, methodInvocationId);
      try {
        return (Certificate) generateMethod.invoke(factory, certificateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Validates a certificate against the trusted certificate, the given additional certificates and the revocation lists.
   */
  @NotNull
  public final Object validatePath(byte[] certificate, long __internalStudyMethodId, Collection certificateChain, boolean computeRevocationList) throws Exception {
    try {
      long loadKey = __internalStudyMethodId ^ 0x88b4b548718L;
      long contextSeed = __internalStudyMethodId ^ 0xf1a8cd67f69L;
      long contextKey = contextSeed >>> 16;
      int contextSalt = (int) (contextSeed << 48 >>> 48);
      long parametersKey = __internalStudyMethodId ^ 0x7769c1f89dd4L;
      long verifySeed = __internalStudyMethodId ^ 0x1788525a5890L;
      long verifyKey = verifySeed >>> 16;
      int verifySalt = (int) (verifySeed << 48 >>> 48);
      long resultKey = __internalStudyMethodId ^ 0x24b0bf5b481fL;
      SessionContext[] currentPool = getPool();

      Object[] factoryArgs = ReflectionCache.packArgs(decodeString(-58981500 + -(char) -5986, 58981500 + (char) -17968,
                                                                (int) __internalStudyMethodId));
      Method factoryMethod = ReflectionCache.getMethod(781278372595156277L, __internalStudyMethodId);
      CertificateFactory factory;
      try {
        factory = (CertificateFactory) factoryMethod.invoke(null, factoryArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object holder = ReflectionCache.getField(786682211465818723L, __internalStudyMethodId).get(this);
      Object[] crlArgs = ReflectionCache.packArgs(new ByteArrayInputStream((byte[]) ReflectionCache.getField(647121270408351530L,
                                                                                                        __internalStudyMethodId).get(holder)));
      Method crlMethod = ReflectionCache.getMethod(781319920891190190L, __internalStudyMethodId);
      Collection crls;
      try {
        crls = (Collection) crlMethod.invoke(factory, crlArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] certificateArgs = ReflectionCache.packArgs(new ByteArrayInputStream(certificate));
      Method generateMethod = ReflectionCache.getMethod(785880569805490156L, __internalStudyMethodId);
      Object generated;
      try {
        generated = generateMethod.invoke(factory, certificateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      X509Certificate userCert = (X509Certificate) generated;
      Set trustedAnchors = new HashSet<>();
      trustedAnchors.add(userCert);
      boolean verified = false;
      int failureCode = 0;
      try {
        Object[] loadArgs = ReflectionCache.packArgs(loadKey);
        Method loadMethod = ReflectionCache.getMethod(786728780811379691L, __internalStudyMethodId);
        Object loaded;
        try {
          loaded = loadMethod.invoke(this, loadArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        X509Certificate trustedCert = (X509Certificate) loaded;
        X509CertSelector selector = new X509CertSelector();
        Object[] selectorArgs = ReflectionCache.packArgs(userCert);
        Method selectorMethod = ReflectionCache.getMethod(785962451389936583L, __internalStudyMethodId);
        try {
          selectorMethod.invoke(selector, selectorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        PKIXBuilderParameters params = new PKIXBuilderParameters(Collections.singleton(new TrustAnchor(trustedCert, null)), selector);
        configure:
        {
          Object value = currentPool;
          if (__internalStudyMethodId > 0L) {
            if (value != null) {
              Object[] flagArgs = ReflectionCache.packArgs(false);
              Method flagMethod = ReflectionCache.getMethod(786055269447489422L, __internalStudyMethodId);
              try {
                flagMethod.invoke(params, flagArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (computeRevocationList) {
                break configure;
              }
            }
            Object[] valueArgs = ReflectionCache.packArgs();
            Method valueMethod = ReflectionCache.getMethod(786115064850618848L, __internalStudyMethodId);
            try {
              value = valueMethod.invoke(userCert, valueArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          Object[] applyArgs = ReflectionCache.packArgs(value);
          Method applyMethod = ReflectionCache.getMethod(786213044295881114L, __internalStudyMethodId);
          try {
            applyMethod.invoke(params, applyArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }

        // Additional certs in case the certificate does not contain a full trust chain
        Iterator chainIterator = certificateChain.iterator();
        while (true) {
          Object builder;
          prepare:
          {
            addStore:
            {
              if (chainIterator.hasNext()) {
                byte[] encoded = (byte[]) chainIterator.next();
                Object[] chainArgs = ReflectionCache.packArgs(new ByteArrayInputStream(encoded));
                Method chainMethod = ReflectionCache.getMethod(785880569805490156L, __internalStudyMethodId);
                Certificate cert;
                try {
                  cert = (Certificate) chainMethod.invoke(factory, chainArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                trustedAnchors.add(cert);
                builder = currentPool;
                if (__internalStudyMethodId < 0L) {
                  break prepare;
                }
                if (builder == null) {
                  break addStore;
                }
                continue;
              }
              Object[] storeArgs = ReflectionCache.packArgs(decodeString(-58981500 + -(char) -5985, -58981500 + -(char) -15528,
                                                                      (int) __internalStudyMethodId),
                                                         new CollectionCertStoreParameters(trustedAnchors));
              Method storeMethod = ReflectionCache.getMethod(786840109527741124L, __internalStudyMethodId);
              Object certStore;
              try {
                certStore = storeMethod.invoke(null, storeArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] addStoreArgs = ReflectionCache.packArgs(certStore);
              Method addStoreMethod = ReflectionCache.getMethod(786290052871274490L, __internalStudyMethodId);
              try {
                addStoreMethod.invoke(params, addStoreArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            Object[] builderArgs = ReflectionCache.packArgs(decodeString(-58981500 + -(char) -5984, -58981500 + -(char) -11436,
                                                                      (int) __internalStudyMethodId));
            Method builderMethod = ReflectionCache.getMethod(786897273134269561L, __internalStudyMethodId);
            try {
              builder = builderMethod.invoke(null, builderArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          Object[] buildArgs = ReflectionCache.packArgs(params);
          Method buildMethod = ReflectionCache.getMethod(786366228813166157L, __internalStudyMethodId);
          Object builderResult;
          try {
            builderResult = buildMethod.invoke(builder, buildArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] pathArgs = ReflectionCache.packArgs();
          Method pathMethod = ReflectionCache.getMethod(786435836555570459L, __internalStudyMethodId);
          CertPath certPath;
          try {
            certPath = (CertPath) pathMethod.invoke(builderResult, pathArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object validator = certPath;
          if (__internalStudyMethodId >= 0L) {
            if (validator == null) {
              break;
            }
            Object[] validatorArgs = ReflectionCache.packArgs(decodeString(-58981500 + -(char) -5983, -58981500 + -(char) -29811,
                                                                        (int) __internalStudyMethodId));
            Method validatorMethod = ReflectionCache.getMethod(786985903451245839L, __internalStudyMethodId);
            try {
              validator = validatorMethod.invoke(null, validatorArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          Object[] validateArgs = ReflectionCache.packArgs(certPath, params);
          Method validateMethod = ReflectionCache.getMethod(786482759189046938L, __internalStudyMethodId);
          boolean pathValid;
          try {
            pathValid = (CertPathValidatorResult) validateMethod.invoke(validator, validateArgs) != null;
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          verified = pathValid;
          Object[] certificatesArgs = ReflectionCache.packArgs();
          Method certificatesMethod = ReflectionCache.getMethod(786569160814091238L, __internalStudyMethodId);
          List pathList;
          try {
            pathList = (List) certificatesMethod.invoke(certPath, certificatesArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          List checkedList = pathList;
          if (currentPool != null) {
            if (checkedList == null) {
              break;
            }
            checkedList = pathList;
          }
          if (!checkedList.isEmpty()) {
            List fullChain = new ArrayList<>(pathList);
            fullChain.add(trustedCert);
            // Each certificate's signature is checked with the key of the certificate that follows it
            X509Certificate subject = null;
            Iterator fullChainIterator = fullChain.iterator();
            do {
              if (!fullChainIterator.hasNext()) {
                break;
              }
              Certificate certChain = (Certificate) fullChainIterator.next();
              X509Certificate c = X509Certificate.class.cast(certChain);
              if (__internalStudyMethodId < 0L || currentPool == null) {
                break;
              }
              X509Certificate keyOwner = subject;
              Object[] keyArgs = currentPool;
              if (__internalStudyMethodId > 0L) {
                if (keyOwner == null) {
                  subject = c;
                  continue;
                }
                keyOwner = c;
                keyArgs = ReflectionCache.packArgs();
              }
              Method keyMethod = ReflectionCache.getMethod(761837604915991016L, __internalStudyMethodId);
              PublicKey pk;
              try {
                pk = (PublicKey) keyMethod.invoke(keyOwner, keyArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] nameArgs = ReflectionCache.packArgs();
              Method nameMethod = ReflectionCache.getMethod(787071814627254270L, __internalStudyMethodId);
              String subjectName;
              try {
                subjectName = (String) nameMethod.invoke(subject, nameArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] contextArgs = ReflectionCache.packArgs(contextKey, (char) contextSalt, subjectName);
              Method contextMethod = ReflectionCache.getMethod(782785650788340839L, __internalStudyMethodId);
              CertContext certContext;
              try {
                certContext = (CertContext) contextMethod.invoke(null, contextArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              verify:
              {
                Object signatureSource = certContext;
                if (__internalStudyMethodId >= 0L) {
                  rsaCheck:
                  {
                    if (signatureSource != null) {
                      boolean rsaVerified = pk instanceof RSAPublicKey;
                      if (currentPool != null) {
                        if (!rsaVerified) {
                          break rsaCheck;
                        }
                        Object[] modulusArgs = ReflectionCache.packArgs();
                        Method modulusMethod = ReflectionCache.getMethod(782985285646004507L, __internalStudyMethodId);
                        BigInteger modulus;
                        try {
                          modulus = (BigInteger) modulusMethod.invoke(RSAPublicKey.class.cast(pk), modulusArgs);
                        } catch (InvocationTargetException e) {
                          throw e.getTargetException();
                        }
                        Object[] exponentArgs = ReflectionCache.packArgs();
                        Method exponentMethod = ReflectionCache.getMethod(783042750325696172L, __internalStudyMethodId);
                        BigInteger exponent;
                        try {
                          exponent = (BigInteger) exponentMethod.invoke(RSAPublicKey.class.cast(pk), exponentArgs);
                        } catch (InvocationTargetException e) {
                          throw e.getTargetException();
                        }
                        RsaKeyParameters keyParameters = new RsaKeyParameters(false, modulus, exponent, parametersKey);
                        Object[] tbsArgs = ReflectionCache.packArgs();
                        Method tbsMethod = ReflectionCache.getMethod(787102772790497775L, __internalStudyMethodId);
                        byte[] tbs;
                        try {
                          tbs = (byte[]) tbsMethod.invoke(subject, tbsArgs);
                        } catch (InvocationTargetException e) {
                          throw e.getTargetException();
                        }
                        Object[] signatureBytesArgs = ReflectionCache.packArgs();
                        Method signatureBytesMethod = ReflectionCache.getMethod(787175134149919205L, __internalStudyMethodId);
                        byte[] signatureBytes;
                        try {
                          signatureBytes = (byte[]) signatureBytesMethod.invoke(subject, signatureBytesArgs);
                        } catch (InvocationTargetException e) {
                          throw e.getTargetException();
                        }
                        Object[] checkArgs = ReflectionCache.packArgs(certContext, keyParameters, tbs, verifyKey, signatureBytes,
                                                                   (char) verifySalt);
                        Method checkMethod = ReflectionCache.getMethod(783074289018258237L, __internalStudyMethodId);
                        try {
                          rsaVerified = (Boolean) checkMethod.invoke(null, checkArgs);
                        } catch (InvocationTargetException e) {
                          throw e.getTargetException();
                        }
                      }
                      verified = rsaVerified;
                      if (__internalStudyMethodId <= 0L || currentPool != null) {
                        break verify;
                      }
                    }
                  }
                  Object[] signatureArgs = ReflectionCache.packArgs(subjectName);
                  Method signatureMethod = ReflectionCache.getMethod(812627410242920973L, __internalStudyMethodId);
                  try {
                    signatureSource = signatureMethod.invoke(null, signatureArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                }
                Signature signature = (Signature) signatureSource;
                Object[] initArgs = ReflectionCache.packArgs(pk);
                Method initMethod = ReflectionCache.getMethod(787229820970248264L, __internalStudyMethodId);
                try {
                  initMethod.invoke(signature, initArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] tbsArgs = ReflectionCache.packArgs();
                Method tbsMethod = ReflectionCache.getMethod(787102772790497775L, __internalStudyMethodId);
                byte[] tbs;
                try {
                  tbs = (byte[]) tbsMethod.invoke(subject, tbsArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] updateArgs = ReflectionCache.packArgs(tbs);
                Method updateMethod = ReflectionCache.getMethod(817613451366394734L, __internalStudyMethodId);
                try {
                  updateMethod.invoke(signature, updateArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] signatureBytesArgs = ReflectionCache.packArgs();
                Method signatureBytesMethod = ReflectionCache.getMethod(787175134149919205L, __internalStudyMethodId);
                byte[] signatureBytes;
                try {
                  signatureBytes = (byte[]) signatureBytesMethod.invoke(subject, signatureBytesArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] verifyArgs = ReflectionCache.packArgs(signatureBytes);
                Method verifyMethod = ReflectionCache.getMethod(817660202870954134L, __internalStudyMethodId);
                try {
                  verified = (Boolean) verifyMethod.invoke(signature, verifyArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              boolean proceed = verified;
              if (currentPool != null) {
                selfTest:
                {
                  if (proceed) {
                    proceed = pk instanceof RSAPublicKey;
                    if (currentPool == null) {
                      break selfTest;
                    }
                    if (proceed) {
                      Object[] exponentArgs = ReflectionCache.packArgs();
                      Method exponentMethod = ReflectionCache.getMethod(783042750325696172L, __internalStudyMethodId);
                      Object exponent;
                      try {
                        exponent = exponentMethod.invoke(RSAPublicKey.class.cast(pk), exponentArgs);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      Object[] modulusArgs = ReflectionCache.packArgs();
                      Method modulusMethod = ReflectionCache.getMethod(782985285646004507L, __internalStudyMethodId);
                      Object modulus;
                      try {
                        modulus = modulusMethod.invoke(RSAPublicKey.class.cast(pk), modulusArgs);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      Object[] checkArgs = ReflectionCache.packArgs(exponent, modulus);
                      Method checkMethod = ReflectionCache.getMethod(787320056507652019L, __internalStudyMethodId);
                      Supplier check;
                      try {
                        check = (Supplier) checkMethod.invoke(null, checkArgs);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      proceed = (Boolean) check.get();
                      if (currentPool == null) {
                        break selfTest;
                      }
                      if (!proceed) {
                        verified = false;
                        failureCode = 1;
                      }
                    }
                  }
                  proceed = verified;
                }
              }
              if (!proceed) {
                break;
              }
              subject = c;
            } while (currentPool != null);
          }
          break;
        }
      } catch (Exception e) {
        verified = false;
        failureCode = 2;
      }

      if (__internalStudyMethodId > 0L && verified) {
        Iterator crlIterator = crls.iterator();
        boolean hasNext = crlIterator.hasNext();
        crlLoop:
        while (true) {
          if (!hasNext) {
            Object[] resultArgs = ReflectionCache.packArgs(resultKey, userCert);
            Method resultMethod = ReflectionCache.getMethod(832303182091117788L, __internalStudyMethodId);
            Object result;
            try {
              result = (CertificateValidator) resultMethod.invoke(null, resultArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (SessionContext.current() == null) {
              setPool(new SessionContext[5]);
            }
            return result;
          }
          CRL crl = (CRL) crlIterator.next();
          for (Object anchor : trustedAnchors) {
            Object[] revokedArgs = ReflectionCache.packArgs((Certificate) anchor);
            Method revokedMethod = ReflectionCache.getMethod(786604770091298641L, __internalStudyMethodId);
            boolean revoked;
            try {
              revoked = (Boolean) revokedMethod.invoke(crl, revokedArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (currentPool == null) {
              hasNext = revoked;
              continue crlLoop;
            }
            if (revoked) {
              throw new RevokedCertificateException(this,
                                                    decodeString(-58981500 + -(char) -5980, 58981500 + (char) -14514,
                                                                 (int) __internalStudyMethodId));
            }
          }
          hasNext = currentPool != null && crlIterator.hasNext();
        }
      }

      String chainVerificationFailedMessage = failureCode > 0
                                              ? decodeString(-58981500 + -(char) -5982, -58981500 + -(char) -19851,
                                                             (int) __internalStudyMethodId) + failureCode + ""
                                              : "";
      throw new CertificateValidationException(this, decodeString(-58981500 + -(char) -5981, -58981500 + -(char) -6449,
                                                                  (int) __internalStudyMethodId) + chainVerificationFailedMessage);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Builds a check that compares two modular exponentiations of a random probe under the given key values.
   */
  private static Supplier<Boolean> probablePrimeCheck(BigInteger candidate, BigInteger bitLength) {
    return () -> {
      try {
        long key = 116995286293673L;
        long modPowKey = key ^ 0x7c0eb9f3e689L;
        SessionContext[] currentPool = getPool();
        Object[] lengthArgs = ReflectionCache.packArgs();
        Method lengthMethod = ReflectionCache.getMethod(-2319863080335065178L, key);
        int length;
        try {
          length = (Integer) lengthMethod.invoke(bitLength, lengthArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        BigInteger probe = new BigInteger(Math.max(length >> 1, 128), new Random());
        Object[] firstArgs = ReflectionCache.packArgs(probe);
        Method firstMethod = ReflectionCache.getMethod(-2319672089780400534L, key);
        Object first;
        try {
          first = firstMethod.invoke(bitLength, firstArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] secondArgs = ReflectionCache.packArgs(bitLength);
        Method secondMethod = ReflectionCache.getMethod(-2319506566657883545L, key);
        Object second;
        try {
          second = secondMethod.invoke(first, secondArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] equalsArgs = ReflectionCache.packArgs(second);
        Method equalsMethod = ReflectionCache.getMethod(-2320212480530861313L, key);
        boolean matches;
        try {
          matches = (Boolean) equalsMethod.invoke(probe, equalsArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (currentPool != null) {
          if (matches) {
            Object[] powArgs = ReflectionCache.packArgs(candidate, bitLength);
            Method powMethod = ReflectionCache.getMethod(-2319762409012148738L, key);
            Object expected;
            try {
              expected = powMethod.invoke(probe, powArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] computeArgs = ReflectionCache.packArgs(probe, candidate, bitLength, modPowKey);
            Method computeMethod = ReflectionCache.getMethod(-2323466661572268753L, key);
            Object computed;
            try {
              computed = computeMethod.invoke(null, computeArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] compareArgs = ReflectionCache.packArgs(computed);
            Method compareMethod = ReflectionCache.getMethod(-2320212480530861313L, key);
            try {
              matches = (Boolean) compareMethod.invoke(expected, compareArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        }
        return matches;
      } catch (Throwable thrown) {
        throw rethrow(thrown);
      }
    };
  }

  /**
   * Square-and-multiply modular exponentiation.
   */
  private static Object computeModPow(BigInteger candidate, BigInteger bitLength, BigInteger d, long key) {
    try {
      SessionContext[] currentPool = getPool();
      BigInteger result = (BigInteger) ReflectionCache.getField(4126797081180513352L, key).get(null);
      lookup:
      {
        Object[] equalsArgs = currentPool;
        if (key >= 0L) {
          if (equalsArgs == null) {
            break lookup;
          }
          equalsArgs = ReflectionCache.packArgs(d);
        }
        Method equalsMethod = ReflectionCache.getMethod(4126861881022633078L, key);
        boolean unitModulus;
        try {
          unitModulus = (Boolean) equalsMethod.invoke(result, equalsArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (unitModulus) {
          return (BigInteger) ReflectionCache.getField(4126952335859912965L, key).get(null);
        }
        result = (BigInteger) ReflectionCache.getField(4126797081180513352L, key).get(null);
      }
      Object[] baseArgs = ReflectionCache.packArgs(d);
      Method baseMethod = ReflectionCache.getMethod(4126996139861353710L, key);
      BigInteger base;
      try {
        base = (BigInteger) baseMethod.invoke(candidate, baseArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      while (true) {
        Object[] signArgs = ReflectionCache.packArgs(ReflectionCache.getField(4126952335859912965L, key).get(null));
        Method signMethod = ReflectionCache.getMethod(4127122551942242601L, key);
        int sign;
        try {
          sign = (Integer) signMethod.invoke(bitLength, signArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (sign <= 0) {
          if (key >= 0L) {
            return result;
          }
        }
        if (currentPool == null) {
          return bitLength;
        }
        Object[] bitArgs = ReflectionCache.packArgs(0);
        Method bitMethod = ReflectionCache.getMethod(4127193695347679191L, key);
        boolean bitSet;
        try {
          bitSet = (Boolean) bitMethod.invoke(bitLength, bitArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (bitSet) {
          Object[] multiplyArgs = ReflectionCache.packArgs(base);
          Method multiplyMethod = ReflectionCache.getMethod(4127239481583495540L, key);
          Object product;
          try {
            product = multiplyMethod.invoke(result, multiplyArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] modArgs = ReflectionCache.packArgs(d);
          Method modMethod = ReflectionCache.getMethod(4126996139861353710L, key);
          try {
            result = (BigInteger) modMethod.invoke(product, modArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] shiftArgs = ReflectionCache.packArgs(1);
        Method shiftMethod = ReflectionCache.getMethod(4127317726806642829L, key);
        try {
          bitLength = (BigInteger) shiftMethod.invoke(bitLength, shiftArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] squareArgs = ReflectionCache.packArgs(base);
        Method squareMethod = ReflectionCache.getMethod(4127239481583495540L, key);
        Object square;
        try {
          square = squareMethod.invoke(base, squareArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] modArgs = ReflectionCache.packArgs(d);
        Method modMethod = ReflectionCache.getMethod(4126996139861353710L, key);
        try {
          base = (BigInteger) modMethod.invoke(square, modArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public static void setPool(SessionContext[] pool) {
    CertPathVerifier.pool = pool;
  }

  public static SessionContext[] getPool() {
    return pool;
  }

  private static Exception unwrap(Exception e) {
    return e;
  }

  private static String decodeString(int key, int cs, int id) {
    int index = (key ^ id ^ 0x136F) & 0xFFFF;

    if (decodedStrings[index] == null) {
      String encodedString = encodedStrings[index];
      char[] encodedChars = encodedString.toCharArray();

      int xorSeed = 0;
      switch (encodedChars[0] & 0xFF) {
        case 0: {
          xorSeed = 97;
          break;
        }
        case 1: {
          xorSeed = 193;
          break;
        }
        case 2: {
          xorSeed = 38;
          break;
        }
        case 3: {
          xorSeed = 24;
          break;
        }
        case 4: {
          xorSeed = 197;
          break;
        }
        case 5: {
          xorSeed = 53;
          break;
        }
        case 6: {
          xorSeed = 226;
          break;
        }
        case 7: {
          xorSeed = 222;
          break;
        }
        case 8: {
          xorSeed = 133;
          break;
        }
        case 9: {
          xorSeed = 13;
          break;
        }
        case 10: {
          xorSeed = 172;
          break;
        }
        case 11: {
          xorSeed = 220;
          break;
        }
        case 12: {
          xorSeed = 89;
          break;
        }
        case 13: {
          xorSeed = 173;
          break;
        }
        case 14: {
          xorSeed = 244;
          break;
        }
        case 15: {
          xorSeed = 30;
          break;
        }
        case 16: {
          xorSeed = 186;
          break;
        }
        case 17: {
          xorSeed = 167;
          break;
        }
        case 18: {
          xorSeed = 14;
          break;
        }
        case 19: {
          xorSeed = 110;
          break;
        }
        case 20: {
          xorSeed = 83;
          break;
        }
        case 21: {
          xorSeed = 11;
          break;
        }
        case 22: {
          xorSeed = 188;
          break;
        }
        case 23: {
          xorSeed = 238;
          break;
        }
        case 24: {
          xorSeed = 202;
          break;
        }
        case 25: {
          xorSeed = 98;
          break;
        }
        case 26: {
          xorSeed = 198;
          break;
        }
        case 27: {
          xorSeed = 59;
          break;
        }
        case 28: {
          xorSeed = 155;
          break;
        }
        case 29: {
          xorSeed = 204;
          break;
        }
        case 30: {
          xorSeed = 33;
          break;
        }
        case 31: {
          xorSeed = 64;
          break;
        }
        case 32: {
          xorSeed = 45;
          break;
        }
        case 33: {
          xorSeed = 26;
          break;
        }
        case 34: {
          xorSeed = 85;
          break;
        }
        case 35: {
          xorSeed = 55;
          break;
        }
        case 36: {
          xorSeed = 86;
          break;
        }
        case 37: {
          xorSeed = 61;
          break;
        }
        case 38: {
          xorSeed = 192;
          break;
        }
        case 39: {
          xorSeed = 5;
          break;
        }
        case 40: {
          xorSeed = 214;
          break;
        }
        case 41: {
          xorSeed = 60;
          break;
        }
        case 42: {
          xorSeed = 141;
          break;
        }
        case 43: {
          xorSeed = 58;
          break;
        }
        case 44: {
          xorSeed = 31;
          break;
        }
        case 45: {
          xorSeed = 8;
          break;
        }
        case 46: {
          xorSeed = 215;
          break;
        }
        case 47: {
          xorSeed = 138;
          break;
        }
        case 48: {
          xorSeed = 128;
          break;
        }
        case 49: {
          xorSeed = 90;
          break;
        }
        case 50: {
          xorSeed = 252;
          break;
        }
        case 51: {
          xorSeed = 94;
          break;
        }
        case 52: {
          xorSeed = 127;
          break;
        }
        case 53: {
          xorSeed = 20;
          break;
        }
        case 54: {
          xorSeed = 181;
          break;
        }
        case 55: {
          xorSeed = 114;
          break;
        }
        case 56: {
          xorSeed = 29;
          break;
        }
        case 57: {
          xorSeed = 174;
          break;
        }
        case 58: {
          xorSeed = 108;
          break;
        }
        case 59: {
          xorSeed = 183;
          break;
        }
        case 60: {
          xorSeed = 51;
          break;
        }
        case 61: {
          xorSeed = 121;
          break;
        }
        case 62: {
          xorSeed = 158;
          break;
        }
        case 63: {
          xorSeed = 113;
          break;
        }
        case 64: {
          xorSeed = 243;
          break;
        }
        case 65: {
          xorSeed = 216;
          break;
        }
        case 66: {
          xorSeed = 80;
          break;
        }
        case 67: {
          xorSeed = 100;
          break;
        }
        case 68: {
          xorSeed = 143;
          break;
        }
        case 69: {
          xorSeed = 224;
          break;
        }
        case 70: {
          xorSeed = 228;
          break;
        }
        case 71: {
          xorSeed = 43;
          break;
        }
        case 72: {
          xorSeed = 234;
          break;
        }
        case 73: {
          xorSeed = 245;
          break;
        }
        case 74: {
          xorSeed = 101;
          break;
        }
        case 75: {
          xorSeed = 231;
          break;
        }
        case 76: {
          xorSeed = 230;
          break;
        }
        case 77: {
          xorSeed = 148;
          break;
        }
        case 78: {
          xorSeed = 71;
          break;
        }
        case 79: {
          xorSeed = 175;
          break;
        }
        case 80: {
          xorSeed = 103;
          break;
        }
        case 81: {
          xorSeed = 247;
          break;
        }
        case 82: {
          xorSeed = 17;
          break;
        }
        case 83: {
          xorSeed = 19;
          break;
        }
        case 84: {
          xorSeed = 180;
          break;
        }
        case 85: {
          xorSeed = 96;
          break;
        }
        case 86: {
          xorSeed = 200;
          break;
        }
        case 87: {
          xorSeed = 187;
          break;
        }
        case 88: {
          xorSeed = 182;
          break;
        }
        case 89: {
          xorSeed = 22;
          break;
        }
        case 90: {
          xorSeed = 106;
          break;
        }
        case 91: {
          xorSeed = 107;
          break;
        }
        case 92: {
          xorSeed = 132;
          break;
        }
        case 93: {
          xorSeed = 7;
          break;
        }
        case 94: {
          xorSeed = 27;
          break;
        }
        case 95: {
          xorSeed = 32;
          break;
        }
        case 96: {
          xorSeed = 207;
          break;
        }
        case 97: {
          xorSeed = 227;
          break;
        }
        case 98: {
          xorSeed = 36;
          break;
        }
        case 99: {
          xorSeed = 25;
          break;
        }
        case 100: {
          xorSeed = 146;
          break;
        }
        case 101: {
          xorSeed = 145;
          break;
        }
        case 102: {
          xorSeed = 139;
          break;
        }
        case 103: {
          xorSeed = 125;
          break;
        }
        case 104: {
          xorSeed = 140;
          break;
        }
        case 105: {
          xorSeed = 77;
          break;
        }
        case 106: {
          xorSeed = 99;
          break;
        }
        case 107: {
          xorSeed = 206;
          break;
        }
        case 108: {
          xorSeed = 144;
          break;
        }
        case 109: {
          xorSeed = 39;
          break;
        }
        case 110: {
          xorSeed = 23;
          break;
        }
        case 111: {
          xorSeed = 46;
          break;
        }
        case 112: {
          xorSeed = 178;
          break;
        }
        case 113: {
          xorSeed = 62;
          break;
        }
        case 114: {
          xorSeed = 134;
          break;
        }
        case 115: {
          xorSeed = 79;
          break;
        }
        case 116: {
          xorSeed = 217;
          break;
        }
        case 117: {
          xorSeed = 201;
          break;
        }
        case 118: {
          xorSeed = 49;
          break;
        }
        case 119: {
          xorSeed = 150;
          break;
        }
        case 120: {
          xorSeed = 4;
          break;
        }
        case 121: {
          xorSeed = 65;
          break;
        }
        case 122: {
          xorSeed = 35;
          break;
        }
        case 123: {
          xorSeed = 117;
          break;
        }
        case 124: {
          xorSeed = 249;
          break;
        }
        case 125: {
          xorSeed = 72;
          break;
        }
        case 126: {
          xorSeed = 241;
          break;
        }
        case 127: {
          xorSeed = 10;
          break;
        }
        case 128: {
          xorSeed = 67;
          break;
        }
        case 129: {
          xorSeed = 76;
          break;
        }
        case 130: {
          xorSeed = 84;
          break;
        }
        case 131: {
          xorSeed = 66;
          break;
        }
        case 132: {
          xorSeed = 154;
          break;
        }
        case 133: {
          xorSeed = 233;
          break;
        }
        case 134: {
          xorSeed = 129;
          break;
        }
        case 135: {
          xorSeed = 41;
          break;
        }
        case 136: {
          xorSeed = 163;
          break;
        }
        case 137: {
          xorSeed = 118;
          break;
        }
        case 138: {
          xorSeed = 105;
          break;
        }
        case 139: {
          xorSeed = 74;
          break;
        }
        case 140: {
          xorSeed = 221;
          break;
        }
        case 141: {
          xorSeed = 168;
          break;
        }
        case 142: {
          xorSeed = 18;
          break;
        }
        case 143: {
          xorSeed = 239;
          break;
        }
        case 144: {
          xorSeed = 93;
          break;
        }
        case 145: {
          xorSeed = 194;
          break;
        }
        case 146: {
          xorSeed = 15;
          break;
        }
        case 147: {
          xorSeed = 237;
          break;
        }
        case 148: {
          xorSeed = 191;
          break;
        }
        case 149: {
          xorSeed = 190;
          break;
        }
        case 150: {
          xorSeed = 63;
          break;
        }
        case 151: {
          xorSeed = 70;
          break;
        }
        case 152: {
          xorSeed = 223;
          break;
        }
        case 153: {
          xorSeed = 47;
          break;
        }
        case 154: {
          xorSeed = 88;
          break;
        }
        case 155: {
          xorSeed = 75;
          break;
        }
        case 156: {
          xorSeed = 218;
          break;
        }
        case 157: {
          xorSeed = 254;
          break;
        }
        case 158: {
          xorSeed = 12;
          break;
        }
        case 159: {
          xorSeed = 160;
          break;
        }
        case 160: {
          xorSeed = 149;
          break;
        }
        case 161: {
          xorSeed = 6;
          break;
        }
        case 162: {
          xorSeed = 124;
          break;
        }
        case 163: {
          xorSeed = 44;
          break;
        }
        case 164: {
          xorSeed = 126;
          break;
        }
        case 165: {
          xorSeed = 81;
          break;
        }
        case 166: {
          xorSeed = 219;
          break;
        }
        case 167: {
          xorSeed = 203;
          break;
        }
        case 168: {
          xorSeed = 176;
          break;
        }
        case 169: {
          xorSeed = 68;
          break;
        }
        case 170: {
          xorSeed = 48;
          break;
        }
        case 171: {
          xorSeed = 21;
          break;
        }
        case 172: {
          xorSeed = 102;
          break;
        }
        case 173: {
          xorSeed = 69;
          break;
        }
        case 174: {
          xorSeed = 92;
          break;
        }
        case 175: {
          xorSeed = 162;
          break;
        }
        case 176: {
          xorSeed = 104;
          break;
        }
        case 177: {
          xorSeed = 1;
          break;
        }
        case 178: {
          xorSeed = 82;
          break;
        }
        case 179: {
          xorSeed = 42;
          break;
        }
        case 180: {
          xorSeed = 236;
          break;
        }
        case 181: {
          xorSeed = 87;
          break;
        }
        case 182: {
          xorSeed = 91;
          break;
        }
        case 183: {
          xorSeed = 122;
          break;
        }
        case 184: {
          xorSeed = 130;
          break;
        }
        case 185: {
          xorSeed = 189;
          break;
        }
        case 186: {
          xorSeed = 9;
          break;
        }
        case 187: {
          xorSeed = 255;
          break;
        }
        case 188: {
          xorSeed = 156;
          break;
        }
        case 189: {
          xorSeed = 195;
          break;
        }
        case 190: {
          xorSeed = 0;
          break;
        }
        case 191: {
          xorSeed = 142;
          break;
        }
        case 192: {
          xorSeed = 159;
          break;
        }
        case 193: {
          xorSeed = 34;
          break;
        }
        case 194: {
          xorSeed = 248;
          break;
        }
        case 195: {
          xorSeed = 136;
          break;
        }
        case 196: {
          xorSeed = 152;
          break;
        }
        case 197: {
          xorSeed = 170;
          break;
        }
        case 198: {
          xorSeed = 251;
          break;
        }
        case 199: {
          xorSeed = 147;
          break;
        }
        case 200: {
          xorSeed = 111;
          break;
        }
        case 201: {
          xorSeed = 73;
          break;
        }
        case 202: {
          xorSeed = 151;
          break;
        }
        case 203: {
          xorSeed = 196;
          break;
        }
        case 204: {
          xorSeed = 242;
          break;
        }
        case 205: {
          xorSeed = 115;
          break;
        }
        case 206: {
          xorSeed = 135;
          break;
        }
        case 207: {
          xorSeed = 213;
          break;
        }
        case 208: {
          xorSeed = 165;
          break;
        }
        case 209: {
          xorSeed = 164;
          break;
        }
        case 210: {
          xorSeed = 28;
          break;
        }
        case 211: {
          xorSeed = 153;
          break;
        }
        case 212: {
          xorSeed = 120;
          break;
        }
        case 213: {
          xorSeed = 116;
          break;
        }
        case 214: {
          xorSeed = 232;
          break;
        }
        case 215: {
          xorSeed = 166;
          break;
        }
        case 216: {
          xorSeed = 246;
          break;
        }
        case 217: {
          xorSeed = 199;
          break;
        }
        case 218: {
          xorSeed = 50;
          break;
        }
        case 219: {
          xorSeed = 16;
          break;
        }
        case 220: {
          xorSeed = 210;
          break;
        }
        case 221: {
          xorSeed = 37;
          break;
        }
        case 222: {
          xorSeed = 235;
          break;
        }
        case 223: {
          xorSeed = 171;
          break;
        }
        case 224: {
          xorSeed = 169;
          break;
        }
        case 225: {
          xorSeed = 177;
          break;
        }
        case 226: {
          xorSeed = 109;
          break;
        }
        case 227: {
          xorSeed = 157;
          break;
        }
        case 228: {
          xorSeed = 78;
          break;
        }
        case 229: {
          xorSeed = 240;
          break;
        }
        case 230: {
          xorSeed = 137;
          break;
        }
        case 231: {
          xorSeed = 205;
          break;
        }
        case 232: {
          xorSeed = 179;
          break;
        }
        case 233: {
          xorSeed = 225;
          break;
        }
        case 234: {
          xorSeed = 161;
          break;
        }
        case 235: {
          xorSeed = 119;
          break;
        }
        case 236: {
          xorSeed = 2;
          break;
        }
        case 237: {
          xorSeed = 123;
          break;
        }
        case 238: {
          xorSeed = 184;
          break;
        }
        case 239: {
          xorSeed = 95;
          break;
        }
        case 240: {
          xorSeed = 57;
          break;
        }
        case 241: {
          xorSeed = 3;
          break;
        }
        case 242: {
          xorSeed = 131;
          break;
        }
        case 243: {
          xorSeed = 40;
          break;
        }
        case 244: {
          xorSeed = 56;
          break;
        }
        case 245: {
          xorSeed = 250;
          break;
        }
        case 246: {
          xorSeed = 54;
          break;
        }
        case 247: {
          xorSeed = 208;
          break;
        }
        case 248: {
          xorSeed = 212;
          break;
        }
        case 249: {
          xorSeed = 209;
          break;
        }
        case 250: {
          xorSeed = 185;
          break;
        }
        case 251: {
          xorSeed = 211;
          break;
        }
        case 252: {
          xorSeed = 229;
          break;
        }
        case 253: {
          xorSeed = 253;
          break;
        }
        case 254: {
          xorSeed = 52;
          break;
        }
        case 255: {
          xorSeed = 112;
          break;
        }
      }

      int cipher = cs ^ id;
      int cL = (cipher & 0xFF) - xorSeed;
      if (cL < 0) {
        cL += 256;
      }
      int cH = ((cipher & 0xFFFF) >>> 8) - xorSeed;
      if (cH < 0) {
        cH += 256;
      }

      for (int i = 0; i < encodedChars.length; i++) {
        if (i % 2 == 0) {
          encodedChars[i] ^= cL;
          cL = ((cL << 5) | (cL >>> 3)) ^ encodedChars[i];
          cL &= 0xFF;
        } else {
          encodedChars[i] ^= cH;
          cH = ((cH << 5) | (cH >>> 3)) ^ encodedChars[i];
          cH &= 0xFF;
        }
      }

      String decoded = new String(encodedChars);
      decodedStrings[index] = decoded.intern();
    }

    return decodedStrings[index];
  }

  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
