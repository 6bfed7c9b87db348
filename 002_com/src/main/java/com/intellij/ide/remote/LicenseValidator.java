package com.intellij.ide.remote;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.Random;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;

import com.intellij.account.ui.DialogCloseListener;
import com.intellij.ide.licensing.LicenseResult;
import app.reflect.ReflectionCache;

// Fields and methods are reached through app.reflect.ReflectionCache, which resolves them from numeric keys and the token argument.
public final class LicenseValidator extends DialogCloseListener implements ApplicationHolder {
  @NotNull
  private final String productCode;
  @NotNull
  private final String customerName;
  @NotNull
  private final Date endDate;
  @NotNull
  private final Date startDate;
  private final ValueHolder session;
  private static final String[] ENCODED;
  private static final String[] DECODED;

  static {
    String[] strings = new String[14];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    char chunkLength = '\u0006';
    int position = -1;
    int xorKey = 27;
    boolean secondPart = false;
    while (true) {
      position++;
      char[] chars = data.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mix;
        switch (index % 7) {
          case 0: mix = 103; break;
          case 1: mix = 112; break;
          case 2: mix = 80; break;
          case 3: mix = 123; break;
          case 4: mix = 66; break;
          case 5: mix = 77; break;
          default: mix = 55; break;
        }
        chars[index] = (char) (chars[index] ^ (xorKey ^ mix));
        index++;
      } while (index < chars.length);
      strings[count++] = new String(chars).intern();
      // each chunk is followed by the length of the next one
      if ((position += chunkLength) < dataLength) {
        chunkLength = data.charAt(position);
        continue;
      }
      if (secondPart) {
        break;
      }
      secondPart = true;
      data = "";
      dataLength = "".length();
      chunkLength = '\u0015';
      position = -1;
      xorKey = 127;
    }
    ENCODED = strings;
    DECODED = new String[14];
  }

  public LicenseValidator(@NotNull String productName, @NotNull String key, @NotNull long token, @NotNull Date startDate,
      Date endDate) throws LicenseResult {
    long holderToken = token ^ 0x60d052a1e186L;
    long queryToken = token ^ 0x312012569dc0L;
    long failureSeed = token ^ 0x1ecd8efb9101L;
    long failureToken = failureSeed >>> 16;
    int failureCode = (int) (failureSeed << 48 >>> 48);
    long parseToken = token ^ 0x38ee61c921fbL;
    long extractSeed = token ^ 0x668d20187d2fL;
    long extractToken = extractSeed >>> 16;
    int extractCode = (int) (extractSeed << 48 >>> 48);
    long decryptorToken = token ^ 0x4c3dd064e75cL;
    long verifySeed = token ^ 0x79ab6f447687L;
    long verifyToken = verifySeed >>> 16;
    int verifyCode = (int) (verifySeed << 48 >>> 48);
    int[] flags = FlowGuard.state();
    try {
      productCode = productName;
      customerName = key;
      this.startDate = startDate;
      this.endDate = endDate;
      Object[] seedArgs = ReflectionCache.packArgs();
      Method seedMethod = ReflectionCache.getMethod(-363121722107995026L, token);
      long seed;
      try {
        seed = (Long) seedMethod.invoke(null, seedArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Random random = new Random(seed);
      Object[] nextArgs = ReflectionCache.packArgs();
      Method nextMethod = ReflectionCache.getMethod(-510081292664317876L, token);
      int randomFlag;
      try {
        randomFlag = ((Boolean) nextMethod.invoke(random, nextArgs)).booleanValue() ? 1 : 0;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (token <= 0L || flags != null) {
        if (randomFlag != 0) {
          throw new LicenseResult(failureToken, "", (char) failureCode);
        }
      } else if (randomFlag != 0) {
        Boolean expected = Boolean.TRUE;
        Class functionType = Function.class;
        Object[] factoryArgs = ReflectionCache.packArgs(null, new Class[]{},
            ReflectionCache.getField(-509995014416966826L, token).get(null));
        Method factoryMethod = ReflectionCache.getMethod(-469719366269481163L, token);
        Object factoryResult;
        try {
          factoryResult = factoryMethod.invoke(null, factoryArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Function function = (Function) functionType.cast(factoryResult);
        Object[] applyArgs = ReflectionCache.packArgs(productName);
        Method applyMethod = ReflectionCache.getMethod(-424616838356457929L, token);
        Object transformed;
        try {
          transformed = applyMethod.invoke(function, applyArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        ValueHolder transformedHolder = new ValueHolder(transformed, holderToken);
        Object[] checkArgs = ReflectionCache.packArgs(queryToken, new ValidityQuery());
        Method checkMethod = ReflectionCache.getMethod(-373105222166328454L, token);
        Object checkResult;
        try {
          checkResult = checkMethod.invoke(transformedHolder, checkArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (expected.equals(checkResult)) {
          throw new LicenseResult(failureToken, "", (char) failureCode);
        }
      }
      ValueHolder holder = new ValueHolder(productName, holderToken);
      Object codeValue;
      Object[] validityArgs = ReflectionCache.packArgs(queryToken, new ValidityQuery());
      Method validityMethod = ReflectionCache.getMethod(-373105222166328454L, token);
      try {
        codeValue = (Object) validityMethod.invoke(holder, validityArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (flags == null) {
        if (codeValue != Boolean.TRUE) {
          throw new LicenseResult(failureToken, "", (char) failureCode);
        }
        Object[] codeArgs = ReflectionCache.packArgs(queryToken, new CodeQuery());
        Method codeMethod = ReflectionCache.getMethod(-373105222166328454L, token);
        try {
          codeValue = (Object) codeMethod.invoke(holder, codeArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] parseArgs = ReflectionCache.packArgs(String.valueOf(codeValue), parseToken);
      Method parseMethod = ReflectionCache.getMethod(-509926291897449967L, token);
      Object parsed;
      try {
        parsed = parseMethod.invoke(null, parseArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] extractArgs = ReflectionCache.packArgs(extractToken, parsed, (char) extractCode);
      Method extractMethod = ReflectionCache.getMethod(-509852346838128252L, token);
      char productChar;
      try {
        productChar = (Character) extractMethod.invoke(null, extractArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      int state = "".charAt(0);
      if (token >= 0L && flags == null) {
        if (state != productChar) {
          int repeatedChar = "".charAt(0);
          if (repeatedChar != productChar) {
            throw new LicenseResult(failureToken, "", (char) failureCode);
          }
          Object signature = Boolean.TRUE;
          Object[] signedArgs = ReflectionCache.packArgs(queryToken, new SignedQuery());
          Method signedMethod = ReflectionCache.getMethod(-373105222166328454L, token);
          Object signed;
          try {
            signed = signedMethod.invoke(holder, signedArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (!((Boolean) signature).equals(signed)) {
            throw new LicenseResult(failureToken, "", (char) failureCode);
          }
          Object[] signatureArgs = ReflectionCache.packArgs(queryToken, new SignatureQuery());
          Method signatureMethod = ReflectionCache.getMethod(-373105222166328454L, token);
          try {
            signature = (Object) signatureMethod.invoke(holder, signatureArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          String signatureText = String.valueOf(signature);
          if (!signatureText.startsWith(decryptString(527425680 + (char) -3875, 527425680 + (char) -1730,
              (int) token))) {
            throw new LicenseResult(failureToken, "", (char) failureCode);
          }
          // the encoded payload runs from the prefix to the next ':'
          int separator = signatureText.indexOf(58,
              decryptString(527425680 + (char) -3876, 527556750 - (char) -4701, (int) token).length());
          if (separator <= decryptString(527425680 + (char) -3876, 527556750 - (char) -4701, (int) token).length()) {
            throw new LicenseResult(failureToken, "", (char) failureCode);
          }
          Object[] decoderArgs = ReflectionCache.packArgs();
          Method decoderMethod = ReflectionCache.getMethod(-509752611912089814L, token);
          Object decoder;
          try {
            decoder = decoderMethod.invoke(null, decoderArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] decodeArgs = ReflectionCache.packArgs(signatureText.substring(decryptString(527425680 + (char) -3876,
              527556750 - (char) -4701, (int) token).length(), separator).getBytes(StandardCharsets.UTF_8));
          Method decodeMethod = ReflectionCache.getMethod(-376134803784783807L, token);
          byte[] signatureBytes;
          try {
            signatureBytes = (byte[]) decodeMethod.invoke(decoder, decodeArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Decryptor decryptor = new Decryptor(decryptorToken, this, signatureBytes);
          Object[] textArgs = ReflectionCache.packArgs();
          Method textMethod = ReflectionCache.getMethod(-509724318458819227L, token);
          String signedText;
          try {
            signedText = (String) textMethod.invoke(null, textArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] verifyArgs = ReflectionCache.packArgs(decryptor, verifyToken, (char) verifyCode,
              signedText.getBytes(StandardCharsets.UTF_8));
          Method verifyMethod = ReflectionCache.getMethod(-509637638694307818L, token);
          boolean verified;
          try {
            verified = (Boolean) verifyMethod.invoke(null, verifyArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (!verified) {
            throw new LicenseResult(failureToken, "", (char) failureCode);
          }
        }
        state = randomFlag;
      }
      if (flags != null) {
        if (state != 0) {
          throw new LicenseResult(failureToken, "", (char) failureCode);
        }
      } else if (state == 0) {
        Boolean expected = Boolean.TRUE;
        Class functionType = Function.class;
        Object[] factoryArgs = ReflectionCache.packArgs(null, new Class[]{},
            ReflectionCache.getField(-509995014416966826L, token).get(null));
        Method factoryMethod = ReflectionCache.getMethod(-469719366269481163L, token);
        Object factoryResult;
        try {
          factoryResult = factoryMethod.invoke(null, factoryArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Function function = (Function) functionType.cast(factoryResult);
        Object[] applyArgs = ReflectionCache.packArgs(productName);
        Method applyMethod = ReflectionCache.getMethod(-424616838356457929L, token);
        Object transformed;
        try {
          transformed = applyMethod.invoke(function, applyArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        ValueHolder transformedHolder = new ValueHolder(transformed, holderToken);
        Object[] checkArgs = ReflectionCache.packArgs(queryToken, new ValidityQuery());
        Method checkMethod = ReflectionCache.getMethod(-373105222166328454L, token);
        Object checkResult;
        try {
          checkResult = checkMethod.invoke(transformedHolder, checkArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (expected.equals(checkResult)) {
          throw new LicenseResult(failureToken, "", (char) failureCode);
        }
      }
      this.session = holder;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  @Override
  public String getProductCode(long token) {
    try {
      return (String) ReflectionCache.getField(-7253266610955768341L, token).get(this);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  @Override
  public ValueHolder getSession(long token, char c) {
    try {
      long combined = token << 16 | (long) c << 48 >>> 48;
      return (ValueHolder) ReflectionCache.getField(137625617450796638L, combined).get(this);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  @Override
  public String getCustomerName(long token) {
    try {
      return (String) ReflectionCache.getField(-4710015548459511269L, token).get(this);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  @Override
  public Date getStartDate(long token) {
    try {
      return (Date) ReflectionCache.getField(-2981183530160757679L, token).get(this);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public boolean isPermitted(long token) {
    try {
      Object[] args = ReflectionCache.packArgs(token ^ 0x3b02009ba973L, true);
      Method method = ReflectionCache.getMethod(8894790307128626313L, token);
      try {
        return (Boolean) method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public boolean checkFeature(long token, boolean productCodeId) {
    try {
      long codeToken = token ^ 0x7f8cf6f56ca1L;
      long checkerToken = token ^ 0x3dbb0cd244c1L;
      long queryToken = token ^ 0x7a91623eb72cL;
      int[] flags = FlowGuard.state();
      Boolean expected = Boolean.TRUE;
      Object holder = ReflectionCache.getField(-3314114374033025609L, token).get(this);
      Object[] codeArgs = ReflectionCache.packArgs(codeToken);
      Method codeMethod = ReflectionCache.getMethod(-3313970862945404586L, token);
      String code;
      try {
        code = (String) codeMethod.invoke(this, codeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] queryArgs = ReflectionCache.packArgs(queryToken,
          new Checker(code, (Date) ReflectionCache.getField(-3314205123932593936L, token).get(this), checkerToken,
              (Date) ReflectionCache.getField(-3314038564580765443L, token).get(this), productCodeId));
      Method queryMethod = ReflectionCache.getMethod(-3441245481663536746L, token);
      Object result;
      try {
        result = queryMethod.invoke(holder, queryArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      boolean check = expected.equals(result);
      if (flags == null) {
        check = !check;
      }
      return check;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public Date computeEndDate(long token) {
    try {
      long codeToken = token ^ 0x60850f548a0L;
      long parserSeed = token ^ 0x6b69cbbfe99L;
      long parserToken = parserSeed >>> 16;
      int parserCode = (int) (parserSeed << 48 >>> 48);
      long queryToken = token ^ 0x315c43e932dL;
      Object holder = ReflectionCache.getField(-720401060035890762L, token).get(this);
      Object[] codeArgs = ReflectionCache.packArgs(codeToken);
      Method codeMethod = ReflectionCache.getMethod(-719713329347240617L, token);
      String code;
      try {
        code = (String) codeMethod.invoke(this, codeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] queryArgs = ReflectionCache.packArgs(queryToken, new DateParser(code, parserToken, (char) parserCode));
      Method queryMethod = ReflectionCache.getMethod(-846882393674037865L, token);
      Object parse;
      try {
        parse = queryMethod.invoke(holder, queryArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (Date) parse;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public String getSignature(long token) {
    try {
      Object[] args = ReflectionCache.packArgs(token ^ 0x3e361e1e8044L);
      Method method = ReflectionCache.getMethod(3076601873062532161L, token);
      try {
        return (String) method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private char getPrivateKey(long token) {
    try {
      long sessionSeed = token ^ 0x4692aea17703L;
      long sessionToken = sessionSeed >>> 16;
      int sessionCode = (int) (sessionSeed << 48 >>> 48);
      long queryToken = token ^ 0x2b4ff20713c6L;
      long parseToken = token ^ 0x22818198affdL;
      long extractToken = token ^ 0x5c86979f3731L;
      Object[] sessionArgs = ReflectionCache.packArgs(sessionToken, (char) sessionCode);
      Method sessionMethod = ReflectionCache.getMethod(8551360388530262298L, token);
      Object holder;
      try {
        holder = sessionMethod.invoke(this, sessionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] queryArgs = ReflectionCache.packArgs(queryToken, new CodeQuery());
      Method queryMethod = ReflectionCache.getMethod(8418473076982760828L, token);
      Object codeValue;
      try {
        codeValue = queryMethod.invoke(holder, queryArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] parseArgs = ReflectionCache.packArgs(String.valueOf(codeValue), parseToken);
      Method parseMethod = ReflectionCache.getMethod(8568796287103896599L, token);
      Object parsed;
      try {
        parsed = parseMethod.invoke(null, parseArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] extractArgs = ReflectionCache.packArgs(parsed, extractToken);
      Method extractMethod = ReflectionCache.getMethod(8568275510381254015L, token);
      try {
        return (Character) extractMethod.invoke(null, extractArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public boolean hasFeatureE(long token) {
    try {
      long keyToken = token ^ 0x5a3036893308L;
      int[] flags = FlowGuard.state();
      Object[] args = ReflectionCache.packArgs(keyToken);
      Method method = ReflectionCache.getMethod(5039030394778875154L, token);
      char privateKey;
      try {
        privateKey = (Character) method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (flags == null) {
        privateKey = privateKey == 'E' ? '\u0001' : '\0';
      }
      return (privateKey & 1) != 0;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public boolean hasFeatureF(long token) {
    try {
      long keyToken = token ^ 0x63859e54db8L;
      int[] flags = FlowGuard.state();
      Object[] args = ReflectionCache.packArgs(keyToken);
      Method method = ReflectionCache.getMethod(4277970471248235426L, token);
      char privateKey;
      try {
        privateKey = (Character) method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (flags == null) {
        privateKey = privateKey == 'F' ? '\u0001' : '\0';
      }
      return (privateKey & 1) != 0;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public boolean isActive(long token) {
    try {
      long queryToken = token ^ 0x6c3befd71595L;
      Boolean expected = Boolean.TRUE;
      Object holder = ReflectionCache.getField(8122505963951847182L, token).get(this);
      Object[] args = ReflectionCache.packArgs(queryToken, new ActiveQuery());
      Method method = ReflectionCache.getMethod(8252613070458667823L, token);
      Object result;
      try {
        result = method.invoke(holder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return expected.equals(result);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public boolean hasFeatureP(long token) {
    try {
      long keyToken = token ^ 0x2da506282873L;
      int[] flags = FlowGuard.state();
      Object[] args = ReflectionCache.packArgs(keyToken);
      Method method = ReflectionCache.getMethod(6815438166209719913L, token);
      char privateKey;
      try {
        privateKey = (Character) method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (flags == null) {
        privateKey = privateKey == 'P' ? '\u0001' : '\0';
      }
      return (privateKey & 1) != 0;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public boolean hasFeatureL(long token) {
    try {
      long keyToken = token ^ 0x197c119fad01L;
      int[] flags = FlowGuard.state();
      Object[] args = ReflectionCache.packArgs(keyToken);
      Method method = ReflectionCache.getMethod(-2600978051795358949L, token);
      char privateKey;
      try {
        privateKey = (Character) method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (flags == null) {
        privateKey = privateKey == 'L' ? '\u0001' : '\0';
      }
      return (privateKey & 1) != 0;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public boolean hasFeatureO(long token) {
    try {
      long keyToken = token ^ 0x5f157e42a474L;
      int[] flags = FlowGuard.state();
      Object[] args = ReflectionCache.packArgs(keyToken);
      Method method = ReflectionCache.getMethod(-3273485433648225682L, token);
      char privateKey;
      try {
        privateKey = (Character) method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (flags == null) {
        privateKey = privateKey == 'O' ? '\u0001' : '\0';
      }
      return (privateKey & 1) != 0;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public int getLevel(long token) {
    return 0;
  }

  @Override
  public Date getIssueDate(long token) {
    try {
      long queryToken = token ^ 0x4296d02512c2L;
      long parseToken = token ^ 0x3cedecb28ca7L;
      int[] flags = FlowGuard.state();
      Object holder = ReflectionCache.getField(8642370913907863641L, token).get(this);
      Object[] queryArgs = ReflectionCache.packArgs(queryToken, new CodeQuery());
      Method queryMethod = ReflectionCache.getMethod(8489291277171246200L, token);
      Object codeValue;
      try {
        codeValue = queryMethod.invoke(holder, queryArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] parseArgs = ReflectionCache.packArgs(String.valueOf(codeValue), parseToken);
      Method parseMethod = ReflectionCache.getMethod(8641479179877273169L, token);
      Date parse;
      try {
        parse = (Date) parseMethod.invoke(null, parseArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (flags != null) {
        return parse;
      }
      return parse != null ? parse : new Date();
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static String decryptString(int id, int seed, int key) {
    int slot = (id ^ key ^ 0x2ac5) & 0xffff;
    if (DECODED[slot] == null) {
      char[] chars = ENCODED[slot].toCharArray();
      int shift;
      switch (chars[0] & 0xff) {
        case 0: shift = 61; break;
        case 1: shift = 205; break;
        case 2: shift = 111; break;
        case 3: shift = 127; break;
        case 4: shift = 46; break;
        case 5: shift = 78; break;
        case 6: shift = 155; break;
        case 7: shift = 229; break;
        case 8: shift = 161; break;
        case 9: shift = 238; break;
        case 10: shift = 117; break;
        case 11: shift = 19; break;
        case 12: shift = 255; break;
        case 13: shift = 41; break;
        case 14: shift = 163; break;
        case 15: shift = 76; break;
        case 16: shift = 30; break;
        case 17: shift = 87; break;
        case 18: shift = 97; break;
        case 19: shift = 200; break;
        case 20: shift = 5; break;
        case 21: shift = 90; break;
        case 22: shift = 39; break;
        case 23: shift = 72; break;
        case 24: shift = 12; break;
        case 25: shift = 143; break;
        case 26: shift = 239; break;
        case 27: shift = 2; break;
        case 28: shift = 146; break;
        case 29: shift = 4; break;
        case 30: shift = 228; break;
        case 31: shift = 85; break;
        case 32: shift = 82; break;
        case 33: shift = 235; break;
        case 34: shift = 230; break;
        case 35: shift = 207; break;
        case 36: shift = 63; break;
        case 37: shift = 206; break;
        case 38: shift = 73; break;
        case 39: shift = 168; break;
        case 40: shift = 126; break;
        case 41: shift = 43; break;
        case 42: shift = 195; break;
        case 43: shift = 224; break;
        case 44: shift = 237; break;
        case 45: shift = 81; break;
        case 46: shift = 236; break;
        case 47: shift = 194; break;
        case 48: shift = 27; break;
        case 49: shift = 120; break;
        case 50: shift = 113; break;
        case 51: shift = 89; break;
        case 52: shift = 251; break;
        case 53: shift = 217; break;
        case 54: shift = 118; break;
        case 55: shift = 57; break;
        case 56: shift = 183; break;
        case 57: shift = 209; break;
        case 58: shift = 226; break;
        case 59: shift = 169; break;
        case 60: shift = 193; break;
        case 61: shift = 212; break;
        case 62: shift = 252; break;
        case 63: shift = 77; break;
        case 64: shift = 164; break;
        case 65: shift = 58; break;
        case 66: shift = 144; break;
        case 67: shift = 98; break;
        case 68: shift = 221; break;
        case 69: shift = 88; break;
        case 70: shift = 15; break;
        case 71: shift = 91; break;
        case 72: shift = 167; break;
        case 73: shift = 37; break;
        case 74: shift = 196; break;
        case 75: shift = 53; break;
        case 76: shift = 14; break;
        case 77: shift = 203; break;
        case 78: shift = 180; break;
        case 79: shift = 123; break;
        case 80: shift = 44; break;
        case 81: shift = 99; break;
        case 82: shift = 124; break;
        case 83: shift = 55; break;
        case 84: shift = 108; break;
        case 85: shift = 104; break;
        case 86: shift = 140; break;
        case 87: shift = 62; break;
        case 88: shift = 28; break;
        case 89: shift = 107; break;
        case 90: shift = 214; break;
        case 91: shift = 74; break;
        case 92: shift = 247; break;
        case 93: shift = 101; break;
        case 94: shift = 48; break;
        case 95: shift = 52; break;
        case 96: shift = 80; break;
        case 97: shift = 65; break;
        case 98: shift = 105; break;
        case 99: shift = 1; break;
        case 100: shift = 137; break;
        case 101: shift = 189; break;
        case 102: shift = 208; break;
        case 103: shift = 160; break;
        case 104: shift = 197; break;
        case 105: shift = 60; break;
        case 106: shift = 233; break;
        case 107: shift = 114; break;
        case 108: shift = 56; break;
        case 109: shift = 3; break;
        case 110: shift = 138; break;
        case 111: shift = 171; break;
        case 112: shift = 33; break;
        case 113: shift = 241; break;
        case 114: shift = 198; break;
        case 115: shift = 121; break;
        case 116: shift = 152; break;
        case 117: shift = 17; break;
        case 118: shift = 79; break;
        case 119: shift = 32; break;
        case 120: shift = 234; break;
        case 121: shift = 211; break;
        case 122: shift = 34; break;
        case 123: shift = 147; break;
        case 124: shift = 157; break;
        case 125: shift = 26; break;
        case 126: shift = 244; break;
        case 127: shift = 42; break;
        case 128: shift = 240; break;
        case 129: shift = 165; break;
        case 130: shift = 21; break;
        case 131: shift = 119; break;
        case 132: shift = 149; break;
        case 133: shift = 102; break;
        case 134: shift = 145; break;
        case 135: shift = 132; break;
        case 136: shift = 250; break;
        case 137: shift = 125; break;
        case 138: shift = 148; break;
        case 139: shift = 54; break;
        case 140: shift = 201; break;
        case 141: shift = 35; break;
        case 142: shift = 192; break;
        case 143: shift = 172; break;
        case 144: shift = 68; break;
        case 145: shift = 96; break;
        case 146: shift = 185; break;
        case 147: shift = 11; break;
        case 148: shift = 8; break;
        case 149: shift = 18; break;
        case 150: shift = 36; break;
        case 151: shift = 170; break;
        case 152: shift = 187; break;
        case 153: shift = 10; break;
        case 154: shift = 188; break;
        case 155: shift = 219; break;
        case 156: shift = 210; break;
        case 157: shift = 190; break;
        case 158: shift = 245; break;
        case 159: shift = 130; break;
        case 160: shift = 191; break;
        case 161: shift = 93; break;
        case 162: shift = 225; break;
        case 163: shift = 254; break;
        case 164: shift = 215; break;
        case 165: shift = 9; break;
        case 166: shift = 64; break;
        case 167: shift = 199; break;
        case 168: shift = 6; break;
        case 169: shift = 70; break;
        case 170: shift = 156; break;
        case 171: shift = 141; break;
        case 172: shift = 182; break;
        case 173: shift = 109; break;
        case 174: shift = 25; break;
        case 175: shift = 75; break;
        case 176: shift = 174; break;
        case 177: shift = 154; break;
        case 178: shift = 231; break;
        case 179: shift = 7; break;
        case 180: shift = 133; break;
        case 181: shift = 50; break;
        case 182: shift = 116; break;
        case 183: shift = 218; break;
        case 184: shift = 49; break;
        case 185: shift = 222; break;
        case 186: shift = 122; break;
        case 187: shift = 204; break;
        case 188: shift = 110; break;
        case 189: shift = 45; break;
        case 190: shift = 175; break;
        case 191: shift = 69; break;
        case 192: shift = 135; break;
        case 193: shift = 151; break;
        case 194: shift = 131; break;
        case 195: shift = 71; break;
        case 196: shift = 29; break;
        case 197: shift = 249; break;
        case 198: shift = 248; break;
        case 199: shift = 22; break;
        case 200: shift = 38; break;
        case 201: shift = 159; break;
        case 202: shift = 184; break;
        case 203: shift = 216; break;
        case 204: shift = 115; break;
        case 205: shift = 232; break;
        case 206: shift = 59; break;
        case 207: shift = 84; break;
        case 208: shift = 100; break;
        case 209: shift = 227; break;
        case 210: shift = 95; break;
        case 211: shift = 162; break;
        case 212: shift = 0; break;
        case 213: shift = 20; break;
        case 214: shift = 173; break;
        case 215: shift = 66; break;
        case 216: shift = 139; break;
        case 217: shift = 83; break;
        case 218: shift = 166; break;
        case 219: shift = 142; break;
        case 220: shift = 134; break;
        case 221: shift = 31; break;
        case 222: shift = 179; break;
        case 223: shift = 158; break;
        case 224: shift = 94; break;
        case 225: shift = 177; break;
        case 226: shift = 150; break;
        case 227: shift = 220; break;
        case 228: shift = 128; break;
        case 229: shift = 103; break;
        case 230: shift = 176; break;
        case 231: shift = 246; break;
        case 232: shift = 51; break;
        case 233: shift = 178; break;
        case 234: shift = 47; break;
        case 235: shift = 13; break;
        case 236: shift = 40; break;
        case 237: shift = 202; break;
        case 238: shift = 129; break;
        case 239: shift = 253; break;
        case 240: shift = 181; break;
        case 241: shift = 24; break;
        case 242: shift = 16; break;
        case 243: shift = 112; break;
        case 244: shift = 92; break;
        case 245: shift = 23; break;
        case 246: shift = 243; break;
        case 247: shift = 86; break;
        case 248: shift = 213; break;
        case 249: shift = 242; break;
        case 250: shift = 106; break;
        case 251: shift = 186; break;
        case 252: shift = 136; break;
        case 253: shift = 153; break;
        case 254: shift = 67; break;
        default: shift = 223; break;
      }
      int mask = seed ^ key;
      int evenKey = (mask & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mask & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // even and odd positions use separate rolling keys fed by the decoded characters
      for (int position = 0; position < chars.length; position++) {
        char c = chars[position];
        if (position % 2 == 0) {
          chars[position] = (char) (c ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        } else {
          chars[position] = (char) (c ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }
      DECODED[slot] = new String(chars).intern();
    }
    return DECODED[slot];
  }

  // Throws any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
