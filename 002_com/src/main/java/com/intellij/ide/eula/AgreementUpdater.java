/*
 * Refreshes the stored end-user agreement text for one product by asking a remote service for the
 * current content. updateAgreement reads the version the user accepted and, unless it is unknown,
 * collects a license id and an access token through a chain of reflective calls. It then hands
 * them to requestAgreement, which sends the request and writes any non-empty content back through
 * EndUserAgreement.updateContent. Every remote and reflective method is reached through call,
 * which resolves a Method from a numeric id and key via ReflectionCache. Log texts and a date
 * pattern come from decodeString, which reads a table that the static initializer must fill before
 * anything else runs.
 */
package com.intellij.ide.eula;

import com.intellij.account.model.ComponentRef;
import com.intellij.ide.gdpr.EndUserAgreement;
import com.intellij.ide.gdpr.Version;
import com.intellij.ide.remote.SessionContext;
import com.intellij.ide.remote.SessionInfo;
import com.intellij.ide.remote.AssetResponse;
import com.intellij.openapi.application.ex.ApplicationInfoEx;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.diagnostic.Logger;
import app.reflect.ReflectionCache;
import com.jetbrains.crypto.CachedException;
import com.jetbrains.ls.responses.ObtainAgreementResponse;
import com.jetbrains.ls.responses.ResponseCode;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Each instance carries the client id, product code and build facts for one request, all in final
 * fields, so updateAgreement can be called repeatedly on the same instance.
 */
public class AgreementUpdater {
  /**
   * Built in the static initializer only after the string table exists, since its category name
   * comes from decodeString.
   */
  private static final Logger LOG;
  /**
   * Computed once at class load and then held as a constant string.
   */
  private static final String userAgreementKey;

  /**
   * Passed as the first argument of the agreement request.
   */
  @NotNull
  private final String clientId;
  /**
   * Identifies the product both to EndUserAgreement and in the request and log lines.
   */
  @NotNull
  private final String productCode;
  /**
   * Major release build date, formatted with a pattern from decodeString and parsed to a number;
   * sent with each request.
   */
  private final long buildDate;
  /**
   * True for early-access builds; sent alongside buildDate.
   */
  private final boolean eap;
  /**
   * Twenty-three unpacked entries indexed by decodeString; they stay encoded until first looked
   * up.
   */
  private static final String[] stringTable;
  /**
   * Parallel to stringTable: slot i holds the readable form of entry i once requested, so each
   * entry is decoded at most once.
   */
  private static final String[] stringCache;

  static {
    // Unpacks the string table read by decodeString
    final String[] table = new String[23];
    // Number of table slots filled so far; each pass through the loop writes one slot.
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    // The first chunk length and mask are fixed here; later chunk lengths are read from the packed
    // text itself.
    int chunkLength = 8;
    int mask = 10;
    boolean lastPart = false;
    int index = -1;
    while (true) {
      index++;
      // Takes the next chunk starting right after the length character, because index was moved
      // past the previous chunk and then incremented once at the top of the loop.
      final char[] chars = packed.substring(index, index + chunkLength).toCharArray();
      int pos = 0;
      do {
        int salt;
        // The salt cycles with period seven over the chunk position, so position 9 uses the same
        // salt as position 2, namely 37.
        switch (pos % 7) {
          case 0: salt = 34; break;
          case 1: salt = 103; break;
          case 2: salt = 37; break;
          case 3: salt = 98; break;
          case 4: salt = 56; break;
          case 5: salt = 27; break;
          default: salt = 39;
        }
        // Each char is XORed with mask ^ salt; with the first mask 10 and salt 34 that is 40, and
        // since XOR is its own inverse the same step both packs and unpacks.
        chars[pos] ^= mask ^ salt;
        pos++;
      }
      while (pos < chars.length);
      // Interning makes equal entries share one String instance.
      table[count++] = new String(chars).intern();
      // If the packed text continues, the char at the new index gives the length of the next
      // chunk; otherwise this part is exhausted.
      if ((index += chunkLength) < packedLength) {
        chunkLength = packed.charAt(index);
        continue;
      }
      // Both parts have been read, so the table is complete.
      if (lastPart) {
        break;
      }
      // Switches to the second packed part, which starts with its own fixed chunk length of 15 and
      // mask 53.
      packed = "";
      packedLength = packed.length();
      chunkLength = 15;
      mask = 53;
      lastPart = true;
      index = -1;
    }
    // The table must be assigned before the decodeString calls below, which read it.
    stringTable = table;
    stringCache = new String[23];
    // The three ints pick a table slot and its seed bytes; decodeString shows how they combine.
    userAgreementKey = decodeString(-286995179, 287013396, (int) 24236787447460L);
    LOG = Logger.getInstance(decodeString(-286995192, -287011008, (int) 24236787447460L));
  }

  /**
   * Takes the two ids as given and reads build information from the application's shadow info
   * once, at construction, into final fields.
   */
  public AgreementUpdater(@NotNull String clientId, @NotNull String productCode) {
    this.clientId = clientId;
    this.productCode = productCode;

    final ApplicationInfoEx shadowInstance = ApplicationInfoImpl.getShadowInstance();
    // The formatted date is parsed with Long.parseLong, so the pattern has to produce digits only;
    // otherwise construction fails with NumberFormatException.
    buildDate = Long.parseLong(
      new SimpleDateFormat(decodeString(261813937, -261808734, (int) 132624033320214L), Locale.US)
        .format(shadowInstance.getMajorReleaseBuildDate().getTime()));
    eap = shadowInstance.isEAP();
  }

  /**
   * Looks up the agreement version the user accepted for this product code; updateAgreement tests
   * isUnknown before using it.
   */
  @NotNull
  private Version acceptedVersion() {
    final Version acceptedVersion = EndUserAgreement.getAcceptedVersion(productCode);
    return acceptedVersion;
  }

  /**
   * Runs the whole refresh and never throws: every failure, from a reflective lookup to the remote
   * request, is caught and dropped, so the caller gets no signal of success or failure.
   */
  public void updateAgreement() {
    // Key shared by every decodeString and call below; it is truncated to int for decodeString and
    // passed whole to call.
    final long key = 87278506899039L;
    final Version version = acceptedVersion();
    // With no known accepted version there is nothing to refresh, so the method stops before
    // logging or any remote work.
    if (version.isUnknown()) {
      return;
    }
    LOG.info(decodeString(-476475911, -476464678, (int) key) + productCode +
             decodeString(-476475910, 476453257, (int) key));
    try {
      // Stays null unless the session component below turns out to be an AssetResponse.
      String accessToken = null;
      // First chain: a static call (null target) yields a context, the context yields a session,
      // and the session yields a component reference; each step needs the previous result, so the
      // order is fixed.
      final SessionContext context = (SessionContext)call(null,
                                                          ReflectionCache.packArgs(key ^ 0x1bda9d9a35d8L),
                                                          8587149508140288872L,
                                                          key);
      final SessionInfo session = (SessionInfo)call(context,
                                                    ReflectionCache.packArgs(key ^ 0x65f8aa118dL),
                                                    8637723721782306473L,
                                                    key);
      // This argument packs one key-derived long as two values: its upper 48 bits via >>> 16, and
      // its low 16 bits as a char via << 48 >>> 48; for a value 0x12345 that gives 0x1 and 0x2345.
      final ComponentRef ref = (ComponentRef)call(session,
                                                  ReflectionCache.packArgs((key ^ 0x43fea1442eedL) >>> 16,
                                                                   (char)((key ^ 0x43fea1442eedL) << 48 >>> 48)),
                                                  8585747726474556525L,
                                                  key);
      // Second chain, independent of the first: a static call yields a manager object, which
      // yields a handler whose no-argument method supplies the license id.
      final Object clientSessionManager = call(null,
                                               ReflectionCache.packArgs(key ^ 0x32a0368670eL),
                                               8615293344404519148L,
                                               key);
      final Object userAgreementsHandler = call(clientSessionManager,
                                                ReflectionCache.packArgs((key ^ 0x7777fd3ed08aL) >>> 16,
                                                                 (char)((key ^ 0x7777fd3ed08aL) << 48 >>> 48)),
                                                8633627761511774589L,
                                                key);
      String licenseId = (String)call(userAgreementsHandler,
                                      ReflectionCache.packArgs(),
                                      8633543272511758622L,
                                      key);
      // The response fills in the license id only when the handler gave none, and it is the only
      // source of the access token.
      if (ref instanceof AssetResponse) {
        final AssetResponse response = (AssetResponse)ref;
        if (licenseId == null) {
          licenseId = (String)call(response,
                                   ReflectionCache.packArgs(key ^ 0x51b4c786275dL),
                                   8615416150263630300L,
                                   key);
        }
        accessToken = (String)call(response,
                                   ReflectionCache.packArgs(key ^ 0x139c51d1f019L),
                                   8361602661456270108L,
                                   key);
      }
      // The inner catch keeps a request failure apart from a lookup failure, though both are
      // dropped the same way.
      try {
        requestAgreement(version, accessToken, licenseId);
      }
      catch (Throwable ignored) {
        // updating the agreement is best effort
      }
    }
    catch (Throwable ignored) {
      // updating the agreement is best effort
    }
  }

  /**
   * Sends one agreement request and applies its result. A reply with code OK and non-empty content
   * replaces the stored agreement text; OK with null or empty content only logs; any other code
   * takes the reply's error text and logs it after the try blocks. IOException and CachedException
   * are logged with their message and rethrown, and any other throwable is rethrown too, all
   * through sneakyThrow.
   */
  private void requestAgreement(@NotNull final Version acceptedVersion,
                                @Nullable final String accessToken,
                                @Nullable final String licenseId) throws IOException, CachedException {
    try {
      final long key = 41650826245968L;
      String errorMessage = null;
      try {
        try {
          // Static call whose nine arguments are the two ids, the accepted version as text, the
          // token, a key-derived long, the license id, a null, and the build facts; the token and
          // license id may be null here.
          final ObtainAgreementResponse agreementResponse =
            (ObtainAgreementResponse)call(null,
                                          ReflectionCache.packArgs(clientId,
                                                           productCode,
                                                           acceptedVersion.toString(),
                                                           accessToken,
                                                           key ^ 0x5b878db3e643L,
                                                           licenseId,
                                                           null,
                                                           buildDate,
                                                           eap),
                                          -655849112401179963L,
                                          key);

          // Compared by identity with ResponseCode.OK, so any other code, including null, goes to
          // the error branch.
          final ResponseCode code = (ResponseCode)call(agreementResponse, ReflectionCache.packArgs(), -908478941691219747L, key);
          if (code == ResponseCode.OK) {
            final String newContent = (String)call(agreementResponse, ReflectionCache.packArgs(), -908375073040876508L, key);
            // An empty string counts as no content, so a reply cannot blank out the stored text.
            if (newContent != null && !newContent.isEmpty()) {
              LOG.info(decodeString(1766591732, -1766596499, (int) key) + productCode +
                       decodeString(1766591731, 1766618288, (int) key));
              EndUserAgreement.updateContent(productCode, newContent);
            }
            else {
              LOG.info(decodeString(1766591730, 1766593287, (int) key) + productCode +
                       decodeString(1766591729, 1766607190, (int) key));
            }
          }
          else {
            // Only recorded here; it is logged after the try blocks when no exception follows.
            errorMessage = (String)call(agreementResponse, ReflectionCache.packArgs(), -908401921023964434L, key);
          }
        }
        catch (IOException | CachedException e) {
          // Recorded so the outer handler can log it; a null message leaves errorMessage null and
          // skips that log.
          errorMessage = e.getMessage();
          throw e;
        }
      }
      catch (Throwable e) {
        // Non-null here only when the IOException or CachedException branch set a message, since
        // the error-code path sets errorMessage as its last step and does not throw after it.
        if (errorMessage != null) {
          LOG.info(decodeString(1766591742, -1766596230, (int) key) + productCode +
                   decodeString(1766591741, -1766606613, (int) key) + errorMessage);
        }
        throw e;
      }
      // Reached only without an exception, so this logs the reply's error text for a non-OK code.
      if (errorMessage != null) {
        LOG.info(decodeString(1766591728, -1766604633, (int) key) + productCode +
                 decodeString(1766591743, -1766614630, (int) key) + errorMessage);
      }
    }
    catch (Throwable e) {
      // Rethrows the throwable unchanged, including checked types beyond those declared.
      throw sneakyThrow(e);
    }
  }

  // Invokes the method resolved from the given id and rethrows what the target threw
  private static Object call(Object target, Object[] args, long methodId, long key) throws Throwable {
    // Method.invoke ignores the target for static methods, which is why several callers pass null.
    final Method method = ReflectionCache.getMethod(methodId, key);
    try {
      return method.invoke(target, args);
    }
    catch (InvocationTargetException e) {
      // Unwrapping lets callers catch the target's own exception types instead of the reflection
      // wrapper.
      throw e.getTargetException();
    }
  }

  /**
   * The cast to the type variable T is erased at runtime, so any Throwable, checked or not, leaves
   * without a declaration. The method never returns; its RuntimeException return type only lets
   * callers write throw sneakyThrow(e) so the compiler sees that path end.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T)thrown;
  }

  /**
   * Returns table entry idx, decoding and caching it on first use; a and key choose the slot,
   * while b and key supply two seed bytes. The slot is the low 16 bits of a ^ key ^ 0xFFFFFBA7 and
   * must land in 0..22, or the array access throws. Results are interned, and repeated calls
   * return the same instance.
   */
  private static String decodeString(int a, int b, int key) {
    int idx = ((a ^ key ^ 0xFFFFFBA7) & 0xffff);
    if (stringCache[idx] == null) {
      char[] chars = stringTable[idx].toCharArray();
      int additional = 0;
      // The low byte of the entry's first char picks a value from a fixed 256-entry permutation;
      // that value is subtracted from both seed bytes below.
      switch (chars[0] & 255) {
          case  0: additional = 107; break;
          case  1: additional = 195; break;
          case  2: additional = 126; break;
          case  3: additional = 8; break;
          case  4: additional = 59; break;
          case  5: additional = 87; break;
          case  6: additional = 140; break;
          case  7: additional = 237; break;
          case  8: additional = 209; break;
          case  9: additional = 246; break;
          case 10: additional = 115; break;
          case 11: additional = 147; break;
          case 12: additional = 21; break;
          case 13: additional = 78; break;
          case 14: additional = 191; break;
          case 15: additional = 211; break;
          case 16: additional = 250; break;
          case 17: additional = 170; break;
          case 18: additional = 156; break;
          case 19: additional = 51; break;
          case 20: additional = 176; break;
          case 21: additional = 149; break;
          case 22: additional = 52; break;
          case 23: additional = 29; break;
          case 24: additional = 40; break;
          case 25: additional = 128; break;
          case 26: additional = 146; break;
          case 27: additional = 6; break;
          case 28: additional = 125; break;
          case 29: additional = 98; break;
          case 30: additional = 39; break;
          case 31: additional = 70; break;
          case 32: additional = 200; break;
          case 33: additional = 124; break;
          case 34: additional = 222; break;
          case 35: additional = 199; break;
          case 36: additional = 161; break;
          case 37: additional = 1; break;
          case 38: additional = 215; break;
          case 39: additional = 171; break;
          case 40: additional = 49; break;
          case 41: additional = 193; break;
          case 42: additional = 163; break;
          case 43: additional = 231; break;
          case 44: additional = 71; break;
          case 45: additional = 68; break;
          case 46: additional = 57; break;
          case 47: additional = 130; break;
          case 48: additional = 108; break;
          case 49: additional = 43; break;
          case 50: additional = 103; break;
          case 51: additional = 180; break;
          case 52: additional = 243; break;
          case 53: additional = 219; break;
          case 54: additional = 66; break;
          case 55: additional = 142; break;
          case 56: additional = 13; break;
          case 57: additional = 172; break;
          case 58: additional = 65; break;
          case 59: additional = 123; break;
          case 60: additional = 88; break;
          case 61: additional = 82; break;
          case 62: additional = 25; break;
          case 63: additional = 183; break;
          case 64: additional = 62; break;
          case 65: additional = 11; break;
          case 66: additional = 46; break;
          case 67: additional = 114; break;
          case 68: additional = 37; break;
          case 69: additional = 26; break;
          case 70: additional = 232; break;
          case 71: additional = 63; break;
          case 72: additional = 120; break;
          case 73: additional = 110; break;
          case 74: additional = 251; break;
          case 75: additional = 194; break;
          case 76: additional = 131; break;
          case 77: additional = 41; break;
          case 78: additional = 58; break;
          case 79: additional = 228; break;
          case 80: additional = 197; break;
          case 81: additional = 105; break;
          case 82: additional = 220; break;
          case 83: additional = 227; break;
          case 84: additional = 2; break;
          case 85: additional = 218; break;
          case 86: additional = 240; break;
          case 87: additional = 14; break;
          case 88: additional = 89; break;
          case 89: additional = 106; break;
          case 90: additional = 181; break;
          case 91: additional = 208; break;
          case 92: additional = 81; break;
          case 93: additional = 60; break;
          case 94: additional = 184; break;
          case 95: additional = 33; break;
          case 96: additional = 95; break;
          case 97: additional = 55; break;
          case 98: additional = 198; break;
          case 99: additional = 48; break;
          case 100: additional = 212; break;
          case 101: additional = 85; break;
          case 102: additional = 236; break;
          case 103: additional = 210; break;
          case 104: additional = 239; break;
          case 105: additional = 12; break;
          case 106: additional = 255; break;
          case 107: additional = 196; break;
          case 108: additional = 159; break;
          case 109: additional = 122; break;
          case 110: additional = 214; break;
          case 111: additional = 64; break;
          case 112: additional = 245; break;
          case 113: additional = 152; break;
          case 114: additional = 121; break;
          case 115: additional = 179; break;
          case 116: additional = 158; break;
          case 117: additional = 187; break;
          case 118: additional = 133; break;
          case 119: additional = 5; break;
          case 120: additional = 173; break;
          case 121: additional = 32; break;
          case 122: additional = 42; break;
          case 123: additional = 141; break;
          case 124: additional = 111; break;
          case 125: additional = 233; break;
          case 126: additional = 38; break;
          case 127: additional = 178; break;
          case 128: additional = 189; break;
          case 129: additional = 92; break;
          case 130: additional = 144; break;
          case 131: additional = 244; break;
          case 132: additional = 247; break;
          case 133: additional = 54; break;
          case 134: additional = 248; break;
          case 135: additional = 104; break;
          case 136: additional = 151; break;
          case 137: additional = 175; break;
          case 138: additional = 157; break;
          case 139: additional = 15; break;
          case 140: additional = 113; break;
          case 141: additional = 28; break;
          case 142: additional = 145; break;
          case 143: additional = 18; break;
          case 144: additional = 254; break;
          case 145: additional = 234; break;
          case 146: additional = 84; break;
          case 147: additional = 204; break;
          case 148: additional = 90; break;
          case 149: additional = 7; break;
          case 150: additional = 30; break;
          case 151: additional = 135; break;
          case 152: additional = 155; break;
          case 153: additional = 76; break;
          case 154: additional = 190; break;
          case 155: additional = 50; break;
          case 156: additional = 164; break;
          case 157: additional = 73; break;
          case 158: additional = 253; break;
          case 159: additional = 31; break;
          case 160: additional = 165; break;
          case 161: additional = 205; break;
          case 162: additional = 74; break;
          case 163: additional = 109; break;
          case 164: additional = 238; break;
          case 165: additional = 217; break;
          case 166: additional = 35; break;
          case 167: additional = 129; break;
          case 168: additional = 226; break;
          case 169: additional = 192; break;
          case 170: additional = 221; break;
          case 171: additional = 100; break;
          case 172: additional = 216; break;
          case 173: additional = 47; break;
          case 174: additional = 75; break;
          case 175: additional = 16; break;
          case 176: additional = 182; break;
          case 177: additional = 127; break;
          case 178: additional = 223; break;
          case 179: additional = 44; break;
          case 180: additional = 143; break;
          case 181: additional = 201; break;
          case 182: additional = 162; break;
          case 183: additional = 34; break;
          case 184: additional = 148; break;
          case 185: additional = 19; break;
          case 186: additional = 186; break;
          case 187: additional = 138; break;
          case 188: additional = 241; break;
          case 189: additional = 61; break;
          case 190: additional = 177; break;
          case 191: additional = 213; break;
          case 192: additional = 154; break;
          case 193: additional = 24; break;
          case 194: additional = 10; break;
          case 195: additional = 102; break;
          case 196: additional = 119; break;
          case 197: additional = 160; break;
          case 198: additional = 72; break;
          case 199: additional = 56; break;
          case 200: additional = 86; break;
          case 201: additional = 0; break;
          case 202: additional = 94; break;
          case 203: additional = 93; break;
          case 204: additional = 188; break;
          case 205: additional = 230; break;
          case 206: additional = 53; break;
          case 207: additional = 168; break;
          case 208: additional = 252; break;
          case 209: additional = 225; break;
          case 210: additional = 117; break;
          case 211: additional = 139; break;
          case 212: additional = 116; break;
          case 213: additional = 36; break;
          case 214: additional = 80; break;
          case 215: additional = 112; break;
          case 216: additional = 206; break;
          case 217: additional = 27; break;
          case 218: additional = 69; break;
          case 219: additional = 79; break;
          case 220: additional = 96; break;
          case 221: additional = 77; break;
          case 222: additional = 137; break;
          case 223: additional = 242; break;
          case 224: additional = 20; break;
          case 225: additional = 83; break;
          case 226: additional = 134; break;
          case 227: additional = 203; break;
          case 228: additional = 99; break;
          case 229: additional = 166; break;
          case 230: additional = 118; break;
          case 231: additional = 185; break;
          case 232: additional = 150; break;
          case 233: additional = 174; break;
          case 234: additional = 91; break;
          case 235: additional = 169; break;
          case 236: additional = 132; break;
          case 237: additional = 229; break;
          case 238: additional = 167; break;
          case 239: additional = 4; break;
          case 240: additional = 224; break;
          case 241: additional = 249; break;
          case 242: additional = 9; break;
          case 243: additional = 97; break;
          case 244: additional = 153; break;
          case 245: additional = 45; break;
          case 246: additional = 202; break;
          case 247: additional = 207; break;
          case 248: additional = 17; break;
          case 249: additional = 3; break;
          case 250: additional = 235; break;
          case 251: additional = 101; break;
          case 252: additional = 23; break;
          case 253: additional = 67; break;
          case 254: additional = 136; break;
        default: additional = 22;
      }
      // a is reused: it now holds b ^ key, whose low byte and second byte become the two seeds.
      a = b ^ key;
      // Subtraction wraps modulo 256: a low byte of 10 with additional 107 gives 10 - 107 = -97,
      // corrected to 159.
      int code = (a & 255) - additional;
      if (code < 0) code += 256;
      // Keeps bits 8 to 15 for the second seed.
      a &= 0xffff;
      a >>>= 8;
      int code2 = a - additional;
      if (code2 < 0) code2 += 256;
      int i;
      for (i = 0; i < chars.length; i++) {
        // Even positions use the first seed and odd positions the second, so the two halves run
        // independent key streams.
        chars[i] ^= (i & 1) == 0 ? code : code2;
        if ((i & 1) == 0) {
          // Each seed rotates right by three within a byte and mixes in the char just decoded, so
          // every char depends on the earlier ones of the same parity; 159 rotated gives 243
          // before the XOR.
          code = (((code >>> 3) | (code << 5)) ^ chars[i]) & 0xff;
        } else {
          code2 = (((code2 >>> 3) | (code2 << 5)) ^ chars[i]) & 0xff;
        }
      }
      // chars is a copy from toCharArray, so the table entry itself is never modified, and once
      // stored here later calls skip decoding.
      stringCache[idx] = new String(chars).intern();
    }
    return stringCache[idx];
  }
}
