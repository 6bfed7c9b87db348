/*
 * Builds a LicenseResult from an AbstractResponse, attaching a token when one is produced for it.
 * create derives several keys from its long argument by XOR, tidies the response message, and asks
 * a static method for a token. It returns a TokenLicenseResult when the token is non-null and a
 * plain LicenseResult otherwise. The token, trial-reason, check and accessor calls go through
 * ReflectionCache, which takes a constant id and the caller's key l. InvocationTargetException is
 * unwrapped, and each failure is rethrown unchanged by rethrow. String constants come from a table
 * built once in the static initializer; decodeString decodes each entry on first use and keeps it
 * in decodedCache.
 */
package com.intellij.ide.licensing.results;

import com.intellij.ide.licensing.LicenseResult;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.text.StringUtil;
import app.reflect.ReflectionCache;
import com.jetbrains.ls.responses.AbstractResponse;
import com.jetbrains.ls.responses.ObtainLicenseResponse;
import com.jetbrains.ls.responses.ObtainTrialResponse;
import com.jetbrains.ls.responses.TrialRejectedReason;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * LicenseResult subtype that also carries the token returned by the reflective call in create;
 * instances are made only by create, when that token is non-null.
 */
public final class TokenLicenseResult extends LicenseResult {
  private final @NotNull String tokenValue;
  /**
   * Encoded entries produced by the static initializer; decodeString indexes into it and never
   * writes to it.
   */
  private static final String[] stringTable;
  /**
   * Lazily filled twin of stringTable with the same length; a null slot means that entry has not
   * been decoded yet.
   */
  private static final String[] decodedCache;

  public TokenLicenseResult(
    @NlsContexts.DetailedDescription @NotNull long key,
    @NlsContexts.DetailedDescription @NotNull @Nullable String description,
    @NlsContexts.DetailedDescription @Nullable @NotNull String message,
    @NotNull String token,
    char keyPart
  ) {
    // The key passed up is packed back together. With key = packedKey >>> 16 and keyPart =
    // packedKey & 0xFFFF from create, key << 16 | keyPart rebuilds packedKey exactly, because the
    // right shift then left shift only clears the low 16 bits. The char is widened and masked with
    // << 48 >>> 48 so no sign bits leak in. The superclass therefore receives packedKey ^
    // 0x4ba5200f209c.
    super(
      description,
      (key << 16 | (long)keyPart << 48 >>> 48) ^ 0x4ba5200f209cL,
      message
    );
    this.tokenValue = token;
  }

  public @NotNull String resolveString(long l) {
    try {
      // Reads a String field of this instance, located by ReflectionCache from a fixed id and the
      // caller's key l; any failure, including a ClassCastException, is rethrown unchanged.
      return (String)ReflectionCache.getField(-1316003993905674691L, l).get(this);
    }
    catch (Throwable e) {
      throw rethrow(e);
    }
  }

  public @NlsContexts.DetailedDescription @Nullable String invokeStringGetter(long l) {
    try {
      // The argument array is built from a key derived from l, so the getter receives a value tied
      // to the caller's key rather than l itself.
      Object[] getterArgs = ReflectionCache.packArgs(l ^ 0x2f004dca4015L);
      Method getter = ReflectionCache.getMethod(6328972852991540172L, l);
      try {
        return (String)getter.invoke(this, getterArgs);
      }
      catch (InvocationTargetException e) {
        // Unwrapping makes the getter's own exception reach the caller instead of the reflection
        // wrapper.
        throw e.getTargetException();
      }
    }
    catch (Throwable e) {
      throw rethrow(e);
    }
  }

  public static @NotNull LicenseResult create(
    @NlsContexts.DetailedDescription @NotNull String description,
    @NotNull AbstractResponse abstractResponse,
    long l
  ) {
    try {
      // Each key is l XORed with a different constant, so one long from the caller yields
      // independent keys for the token call, the token result and the plain result.
      long tokenKey = l ^ 0x506a0d3093a4L;
      long packedKey = l ^ 0x7ca224248131L;
      // packedKey is split into its upper 48 bits and its low 16 bits; the constructor ORs them
      // back into packedKey.
      long resultKey = packedKey >>> 16;
      int keyPart = (int)(packedKey << 48 >>> 48);
      long plainKey = l ^ 0x3707042ba1adL;
      int[] flags = Flags.current();

      String message = abstractResponse.getMessage();
      // When Flags.current() is non-null, the message is kept as returned, blank or not.
      if (flags == null) {
        // blank messages are not shown
        message = StringUtil.isEmptyOrSpaces(message) ? null : abstractResponse.getMessage();
      }

      Object[] tokenArgs = ReflectionCache.packArgs(abstractResponse, tokenKey);
      Method tokenMethod = ReflectionCache.getMethod(-2049133360731766817L, l);
      String token;
      try {
        // Static method (null receiver) taking the response and tokenKey; its String result alone
        // chooses which kind of result is built below.
        token = (String)tokenMethod.invoke(null, tokenArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      if (token != null) {
        return new TokenLicenseResult(resultKey, description, message, token, (char)keyPart);
      }
      // No token means a plain LicenseResult whose key is derived from l by a third, separate XOR.
      return new LicenseResult(description, plainKey, message);
    }
    catch (Throwable e) {
      throw rethrow(e);
    }
  }

  private static @Nullable String getTrialReason(@NotNull AbstractResponse abstractResponse, long l) {
    try {
      long checkKey = l ^ 0x63ba7c36c707L;
      int[] flags = Flags.current();

      // value starts as 1 for a trial response and 0 otherwise; the branches below reuse it as a
      // flag and then as a decodeString index input.
      int value = abstractResponse instanceof ObtainTrialResponse ? 1 : 0;
      // Trial responses with a positive key and null flags return the enum constant's name() from
      // a reflective no-arg getter, or null when the getter returns null. Other responses move on
      // with value set to whether they are an ObtainLicenseResponse.
      if (l > 0L && flags == null) {
        if (value != 0) {
          ObtainTrialResponse trialResponse = (ObtainTrialResponse)abstractResponse;
          Object[] reasonArgs = ReflectionCache.packArgs();
          Method reasonGetter = ReflectionCache.getMethod(8085231332635153812L, l);
          TrialRejectedReason reason;
          try {
            reason = (TrialRejectedReason)reasonGetter.invoke(trialResponse, reasonArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (reason == null) {
            return null;
          }
          return reason.name();
        }
        value = abstractResponse instanceof ObtainLicenseResponse ? 1 : 0;
      }

      if (flags == null) {
        if (value == 0) {
          return null;
        }
        // The response is cast to ObtainLicenseResponse here, so this point is reached only with
        // value 1. On the positive-key path that means the response passed the instanceof check
        // above.
        Object[] checkArgs = ReflectionCache.packArgs(checkKey, (ObtainLicenseResponse)abstractResponse);
        Method checkMethod = ReflectionCache.getMethod(8085316776652835508L, l);
        try {
          // The static check's Boolean becomes the new value, 1 for true and 0 for false; a null
          // Boolean would throw on unboxing and go to rethrow.
          value = ((Boolean)checkMethod.invoke(null, checkArgs)).booleanValue() ? 1 : 0;
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      // With a positive key, a false check gives null. A true check sets a fixed value, so every
      // success on this path decodes the same table entry.
      if (l > 0L) {
        if (value == 0) {
          return null;
        }
        value = -402778110 - 523;
      }
      // decodeString mixes value with the low 32 bits of l, so the key must match the one the
      // table index was built for.
      return decodeString(value, -402778110 - 676, (int)l);
    }
    catch (Throwable e) {
      throw rethrow(e);
    }
  }

  /**
   * Runs three chained reflective calls and reports any failure along the chain as false. A static
   * factory takes a decoded string, a method on its result takes the response message, and a
   * no-arg method on that result gives the Boolean.
   */
  private static boolean checkLicense(long l, ObtainLicenseResponse obtainLicenseResponse) {
    try {
      try {
        Object[] firstArgs = ReflectionCache.packArgs(decodeString(-1681365960 - -28345, 1681365960 - 27905, (int)l));
        Method firstMethod = ReflectionCache.getMethod(-5245902118517551537L, l);
        Object target;
        try {
          target = firstMethod.invoke(null, firstArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        Object[] secondArgs = ReflectionCache.packArgs(obtainLicenseResponse.getMessage());
        Method secondMethod = ReflectionCache.getMethod(-5597422422191858229L, l);
        Object result;
        try {
          result = secondMethod.invoke(target, secondArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        Object[] thirdArgs = ReflectionCache.packArgs();
        Method thirdMethod = ReflectionCache.getMethod(-5597525264225892669L, l);
        try {
          // The Boolean is unboxed inside the inner try, so a null result throws
          // NullPointerException and ends up logged and returned as false.
          return (Boolean)thirdMethod.invoke(result, thirdArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      catch (Throwable e) {
        ((Logger)ReflectionCache.getField(-5611486013772989631L, l).get(null)).error(e);
        return false;
      }
    }
    catch (Throwable e) {
      throw rethrow(e);
    }
  }

  // Decodes and caches an entry of the encrypted string table.
  private static String decodeString(int n, int n2, int seed) {
    // The index keeps only the low 16 bits of n ^ seed ^ 0x6156, so callers must pass n and seed
    // that land inside the 13-entry table.
    int index = (n ^ seed ^ 0x6156) & 0xffff;
    if (decodedCache[index] == null) {
      char[] cArray = stringTable[index].toCharArray();
      // The first char's low byte picks a shift value from a fixed 256-entry mapping; byte 255
      // takes the default. The first char is read before the loop rewrites it.
      int shift = switch (cArray[0] & 0xff) {
        case 0 -> 139;
        case 1 -> 107;
        case 2 -> 68;
        case 3 -> 90;
        case 4 -> 141;
        case 5 -> 117;
        case 6 -> 135;
        case 7 -> 226;
        case 8 -> 29;
        case 9 -> 78;
        case 10 -> 204;
        case 11 -> 157;
        case 12 -> 193;
        case 13 -> 65;
        case 14 -> 181;
        case 15 -> 251;
        case 16 -> 246;
        case 17 -> 51;
        case 18 -> 174;
        case 19 -> 125;
        case 20 -> 38;
        case 21 -> 151;
        case 22 -> 10;
        case 23 -> 105;
        case 24 -> 12;
        case 25 -> 63;
        case 26 -> 48;
        case 27 -> 15;
        case 28 -> 124;
        case 29 -> 173;
        case 30 -> 123;
        case 31 -> 54;
        case 32 -> 76;
        case 33 -> 160;
        case 34 -> 104;
        case 35 -> 144;
        case 36 -> 129;
        case 37 -> 72;
        case 38 -> 1;
        case 39 -> 64;
        case 40 -> 21;
        case 41 -> 100;
        case 42 -> 134;
        case 43 -> 138;
        case 44 -> 250;
        case 45 -> 77;
        case 46 -> 85;
        case 47 -> 222;
        case 48 -> 229;
        case 49 -> 16;
        case 50 -> 66;
        case 51 -> 5;
        case 52 -> 22;
        case 53 -> 102;
        case 54 -> 188;
        case 55 -> 150;
        case 56 -> 9;
        case 57 -> 74;
        case 58 -> 145;
        case 59 -> 81;
        case 60 -> 89;
        case 61 -> 255;
        case 62 -> 169;
        case 63 -> 199;
        case 64 -> 24;
        case 65 -> 103;
        case 66 -> 205;
        case 67 -> 143;
        case 68 -> 242;
        case 69 -> 3;
        case 70 -> 88;
        case 71 -> 82;
        case 72 -> 147;
        case 73 -> 207;
        case 74 -> 237;
        case 75 -> 57;
        case 76 -> 149;
        case 77 -> 33;
        case 78 -> 228;
        case 79 -> 198;
        case 80 -> 40;
        case 81 -> 47;
        case 82 -> 110;
        case 83 -> 34;
        case 84 -> 115;
        case 85 -> 114;
        case 86 -> 211;
        case 87 -> 95;
        case 88 -> 227;
        case 89 -> 118;
        case 90 -> 91;
        case 91 -> 97;
        case 92 -> 167;
        case 93 -> 35;
        case 94 -> 192;
        case 95 -> 216;
        case 96 -> 203;
        case 97 -> 231;
        case 98 -> 116;
        case 99 -> 212;
        case 100 -> 230;
        case 101 -> 69;
        case 102 -> 254;
        case 103 -> 23;
        case 104 -> 214;
        case 105 -> 25;
        case 106 -> 187;
        case 107 -> 86;
        case 108 -> 133;
        case 109 -> 17;
        case 110 -> 161;
        case 111 -> 201;
        case 112 -> 113;
        case 113 -> 59;
        case 114 -> 238;
        case 115 -> 43;
        case 116 -> 220;
        case 117 -> 239;
        case 118 -> 225;
        case 119 -> 98;
        case 120 -> 4;
        case 121 -> 189;
        case 122 -> 148;
        case 123 -> 39;
        case 124 -> 175;
        case 125 -> 62;
        case 126 -> 7;
        case 127 -> 96;
        case 128 -> 142;
        case 129 -> 194;
        case 130 -> 183;
        case 131 -> 252;
        case 132 -> 130;
        case 133 -> 171;
        case 134 -> 180;
        case 135 -> 93;
        case 136 -> 132;
        case 137 -> 75;
        case 138 -> 42;
        case 139 -> 56;
        case 140 -> 11;
        case 141 -> 210;
        case 142 -> 190;
        case 143 -> 202;
        case 144 -> 223;
        case 145 -> 67;
        case 146 -> 18;
        case 147 -> 73;
        case 148 -> 245;
        case 149 -> 92;
        case 150 -> 128;
        case 151 -> 221;
        case 152 -> 53;
        case 153 -> 176;
        case 154 -> 162;
        case 155 -> 249;
        case 156 -> 219;
        case 157 -> 119;
        case 158 -> 120;
        case 159 -> 243;
        case 160 -> 0;
        case 161 -> 164;
        case 162 -> 218;
        case 163 -> 196;
        case 164 -> 6;
        case 165 -> 19;
        case 166 -> 232;
        case 167 -> 13;
        case 168 -> 49;
        case 169 -> 179;
        case 170 -> 233;
        case 171 -> 152;
        case 172 -> 36;
        case 173 -> 158;
        case 174 -> 195;
        case 175 -> 101;
        case 176 -> 112;
        case 177 -> 236;
        case 178 -> 184;
        case 179 -> 32;
        case 180 -> 2;
        case 181 -> 109;
        case 182 -> 248;
        case 183 -> 122;
        case 184 -> 241;
        case 185 -> 172;
        case 186 -> 234;
        case 187 -> 154;
        case 188 -> 247;
        case 189 -> 50;
        case 190 -> 140;
        case 191 -> 208;
        case 192 -> 182;
        case 193 -> 108;
        case 194 -> 121;
        case 195 -> 200;
        case 196 -> 165;
        case 197 -> 37;
        case 198 -> 52;
        case 199 -> 28;
        case 200 -> 168;
        case 201 -> 137;
        case 202 -> 244;
        case 203 -> 41;
        case 204 -> 209;
        case 205 -> 185;
        case 206 -> 217;
        case 207 -> 31;
        case 208 -> 213;
        case 209 -> 99;
        case 210 -> 70;
        case 211 -> 206;
        case 212 -> 80;
        case 213 -> 166;
        case 214 -> 253;
        case 215 -> 240;
        case 216 -> 14;
        case 217 -> 106;
        case 218 -> 94;
        case 219 -> 60;
        case 220 -> 131;
        case 221 -> 186;
        case 222 -> 155;
        case 223 -> 170;
        case 224 -> 215;
        case 225 -> 8;
        case 226 -> 61;
        case 227 -> 27;
        case 228 -> 55;
        case 229 -> 111;
        case 230 -> 163;
        case 231 -> 84;
        case 232 -> 58;
        case 233 -> 177;
        case 234 -> 26;
        case 235 -> 83;
        case 236 -> 127;
        case 237 -> 197;
        case 238 -> 136;
        case 239 -> 146;
        case 240 -> 126;
        case 241 -> 191;
        case 242 -> 224;
        case 243 -> 30;
        case 244 -> 87;
        case 245 -> 45;
        case 246 -> 235;
        case 247 -> 178;
        case 248 -> 79;
        case 249 -> 71;
        case 250 -> 153;
        case 251 -> 46;
        case 252 -> 20;
        case 253 -> 156;
        case 254 -> 159;
        default -> 44;
      };
      // Both rolling keys start from n2 ^ seed: the even key from bits 0–7 and the odd key from
      // bits 8–15, each minus shift and wrapped into 0..255. For mixed = 0x1234 and shift = 0x40:
      // even = 0x34 - 0x40 = -12, which becomes 244, and odd = 0x12 - 0x40 + 256 = 210.
      int mixed = n2 ^ seed;
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }

      for (int pos = 0; pos < cArray.length; pos++) {
        if (pos % 2 == 0) {
          cArray[pos] = (char)(cArray[pos] ^ evenKey);
          // The even key is rotated right by 3 within a byte and then XORed with the just-decoded
          // char, so each char depends on all earlier even-position chars. For key 0x01, the
          // rotation gives 0x20.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ cArray[pos]) & 0xff;
        } else {
          cArray[pos] = (char)(cArray[pos] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ cArray[pos]) & 0xff;
        }
      }

      // Interning makes repeated lookups return the same String instance as equal literals
      // elsewhere.
      decodedCache[index] = new String(cArray).intern();
    }

    return decodedCache[index];
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T)thrown;
  }

  // Decodes the encrypted string table from two length-prefixed blobs.
  static {
    // The table is filled from two blobs in turn, each with its own first-chunk length and base
    // key. Inside a blob, the char after each chunk gives the next chunk's length.
    String[] table = new String[13];
    int count = 0;
    String blob = "";
    int blobLength = "".length();
    char chunkLength = '\u001e';
    int pos = -1;
    int key = 99;
    boolean lastBlob = false;

    while (true) {
      pos++;
      char[] chars = blob.substring(pos, pos + chunkLength).toCharArray();
      int j = 0;
      // the first character is always decoded, even for an empty chunk
      do {
        // The char at position j is XORed with key ^ mask, where the mask cycles through seven
        // fixed values by j % 7.
        int mask = switch (j % 7) {
          case 0 -> 26;
          case 1 -> 79;
          case 2 -> 81;
          case 3 -> 54;
          case 4 -> 52;
          case 5 -> 88;
          default -> 99;
        };
        chars[j] = (char)(chars[j] ^ (key ^ mask));
        j++;
      } while (j < chars.length);

      table[count++] = new String(chars).intern();
      // pos now points at the length char of the next chunk; the pos++ at the loop top steps past
      // it before the substring.
      pos += chunkLength;
      if (pos < blobLength) {
        chunkLength = blob.charAt(pos);
        continue;
      }

      // Only after the second blob are the table and an empty cache of equal size published, so
      // decodeString never sees a partly built table.
      if (lastBlob) {
        stringTable = table;
        decodedCache = new String[13];
        break;
      }

      blob = "";
      blobLength = "".length();
      chunkLength = '\u0011';
      pos = -1;
      key = 89;
      lastBlob = true;
    }
  }
}
