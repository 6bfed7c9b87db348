/*
 * Handles the outcome of a licence check on the application side: it reads the stored validation
 * failure, may try to fetch a replacement licence from a server, turns the failure into a message,
 * and then applies and accepts the licence, posts or clears a notification, or opens the licence
 * UI. run is the main path and can fill newLicenseRef. process later reads that ref and hands the
 * licence's two parts to a storage call. Most calls into other classes go through ReflectionCache
 * lookups keyed by a number plus a per-method seed, are invoked by call, and have failures
 * rethrown unchecked by sneakyThrow.
 */
package com.intellij.ide.remote;

import com.intellij.ide.license.LicenseMode;
import com.intellij.ide.license.LicenseProvider;
import com.intellij.ide.consent.ApplicationCallback;
import com.intellij.notification.Notification;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.util.Ref;
import app.reflect.ReflectionCache;
import com.jetbrains.crypto.CertContext;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Predicate;

// Members of other classes are resolved through keyed reflection lookups; every key depends on a seed.
class LicenseServerTask implements ApplicationCallback {
  /**
   * Shared slot whose value run reads as the validation failure; a null value means no failure and
   * leads to the branch that clears earlier notifications.
   */
  final /* synthetic */ Ref errorRef;
  /**
   * When true, run may try to fetch a new licence, but only for an expired-licence or server-error
   * failure.
   */
  final /* synthetic */ boolean allowOldTicketReuse;
  /**
   * Passed unchanged as the argument of the licence fetch in run.
   */
  final /* synthetic */ String serverUrl;
  /**
   * Result slot for the fetched BundledPluginLogo. run writes it and reads it back, and process
   * reads it later, so the two methods share this value.
   */
  final /* synthetic */ Ref newLicenseRef;
  /**
   * Owner object whose fields and methods run and process reach through ReflectionCache.
   */
  final /* synthetic */ ListenerHandler listenerHandler;
  /**
   * Filled once by the static initializer; decryptString reads an entry by index and decodes it.
   */
  private static final String[] encryptedStrings;
  /**
   * Lazy cache parallel to encryptedStrings; a null slot means that entry has not been decoded
   * yet.
   */
  private static final String[] decryptedStrings;

  static {
    // The three slots must match the number of chunks in packed, or the store below runs past the
    // array.
    String[] strings = new String[3];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    // The first chunk length is fixed here; each later length is read from the character that
    // follows the previous chunk.
    int chunkLength = 'P';
    int offset = -1;
    while (true) {
      char[] chars = packed.substring(++offset, offset + chunkLength).toCharArray();
      int position = 0;
      do {
        int key;
        // The XOR key cycles through seven values chosen by position modulo 7, so equal characters
        // at different positions encode differently.
        switch (position % 7) {
          case 0:
            key = 114;
            break;
          case 1:
            key = 63;
            break;
          case 2:
            key = 89;
            break;
          case 3:
            key = 6;
            break;
          case 4:
            key = 119;
            break;
          case 5:
            key = 23;
            break;
          default:
            key = 15;
            break;
        }
        chars[position] = (char) (chars[position] ^ (97 ^ key));
        position++;
      } while (position < chars.length);
      // Interning lets equal decoded texts share one instance.
      strings[count++] = new String(chars).intern();
      // Moving offset past the chunk makes it point at the length character of the next chunk,
      // which is read before the next loop's pre-increment skips it.
      if ((offset += chunkLength) >= packedLength) {
        break;
      }
      chunkLength = packed.charAt(offset);
    }
    encryptedStrings = strings;
    // Left empty so decryptString decodes each entry only on first use.
    decryptedStrings = new String[3];
  }

  LicenseServerTask(ListenerHandler listenerHandler, Ref ref, boolean allowOldTicketReuse, String serverUrl, Ref newLicenseRef) {
    this.listenerHandler = listenerHandler;
    this.errorRef = ref;
    this.allowOldTicketReuse = allowOldTicketReuse;
    this.serverUrl = serverUrl;
    this.newLicenseRef = newLicenseRef;
  }

  /**
   * Runs the whole post-validation flow. The order matters: any licence fetch and the message text
   * must exist before the apply check, because both the apply branch and the UI branch use them.
   */
  @Override
  public void run(Application application) {
    try {
      // Every key below is this seed XORed with a constant, so the seed and the constants must
      // change together with the ReflectionCache table.
      long seed = 130541026976145L;
      long fetchKey = seed ^ 0x36860da73bbfL;
      // A key is split into its top bits (shift right by 16) and its low 16 bits, passed as a long
      // plus a char; process rebuilds it the same way. For example, 0x12345 splits into 0x1 and
      // 0x2345, and 0x1 << 16 | 0x2345 gives 0x12345 again.
      long fetchKeyHigh = fetchKey >>> 16;
      int fetchKeyLow = (int) (fetchKey << 48 >>> 48);
      long messageKey = seed ^ 0x21938ac2bb9dL;
      long bundleKey = seed ^ 0x4147ba958526L;
      long codeKey = seed ^ 0x1c5b4514a8bdL;
      long codeKeyHigh = codeKey >>> 16;
      int codeKeyLow = (int) (codeKey << 48 >>> 48);
      long serverMessageKey = seed ^ 0x4eeff3e8bb5dL;
      long checkKey = seed ^ 0x4bc3fba1e0d1L;
      long applyKey = seed ^ 0x6ff93c7d919L;
      long resetKey = seed ^ 0x713b9ae63626L;
      long acceptKey = seed ^ 0x29bee7d6f287L;
      long notifyKey = seed ^ 0x1a5ee7eeb567L;
      long notifyKeyHigh = notifyKey >>> 16;
      int notifyKeyLow = (int) (notifyKey << 48 >>> 48);
      long expireKey = seed ^ 0x46e7f4b458a8L;
      long expireKeyHigh = expireKey >>> 16;
      int expireKeyLow = (int) (expireKey << 48 >>> 48);
      long providerCheckKey = seed ^ 0x75c1f0c36849L;
      long modeKey = seed ^ 0x13eea2ee02eaL;
      long showKey = seed ^ 0x56477e7fdc06L;
      long showKeyHigh = showKey >>> 16;
      int showKeyLow = (int) (showKey << 48 >>> 48);
      long firstPartKey = seed ^ 0x5dd40e271661L;
      long secondPartKey = seed ^ 0x26f90f2a110bL;
      long storeKey = seed ^ 0x59b123777edcL;

      // Reads a component field of the handler and calls one of its methods with false before
      // anything else happens.
      Object component = ReflectionCache.getField(-6882153441302597470L, seed).get(this.listenerHandler);
      call(component, ReflectionCache.packArgs(false), ReflectionCache.getMethod(-6912136351328033821L, seed));

      ValidationException validationException = (ValidationException) this.errorRef.get();
      String serverResponse = null;
      // The fetch is tried only for the two failure types that a newer licence could resolve; any
      // other failure, or a null one, skips straight to building the message.
      if (this.allowOldTicketReuse && (validationException instanceof LicenseExpiredException || validationException instanceof ServerErrorException)) {
        BundledPluginLogo fetched = null;
        String failure = null;
        try {
          fetched = (BundledPluginLogo) call(this.listenerHandler,
              ReflectionCache.packArgs(fetchKeyHigh, this.serverUrl, (char) fetchKeyLow),
              ReflectionCache.getMethod(-6889648741599164722L, seed));
        }
        catch (ReflectiveException e) {
          // A ReflectiveException is turned into text through its own reflective accessor instead
          // of getMessage.
          failure = (String) call(e, ReflectionCache.packArgs(), ReflectionCache.getMethod(-6752591442465730913L, seed));
        }
        catch (ReportableException e) {
          failure = e.getMessage();
        }
        // The slot is overwritten even when the fetch failed, so a stale licence from an earlier
        // run cannot remain.
        this.newLicenseRef.set(fetched);
        // Only an expired licence with no replacement gets a message carrying the fetch failure
        // text; a server error with no replacement falls through to the generic server-error text
        // below.
        if (fetched == null && validationException instanceof LicenseExpiredException) {
          serverResponse = (String) call(null, ReflectionCache.packArgs(validationException, failure, messageKey),
              ReflectionCache.getMethod(-6889437886836826025L, seed));
        }
      }

      // Still null here means either no fetch was tried or it succeeded. For example, an expired
      // licence whose fetch succeeded reaches 144 and builds its message with a null detail.
      if (serverResponse == null) {
        if (validationException instanceof LicenseExpiredException) {
          serverResponse = (String) call(null, ReflectionCache.packArgs(validationException, null, messageKey),
              ReflectionCache.getMethod(-6889437886836826025L, seed));
        } else if (validationException instanceof PasswordRequiredException) {
          // The password and retry cases first look up a bundle text and then build the message
          // from the failure and that text.
          Object text = call(null, ReflectionCache.packArgs(decryptString(-209056650 - -(char) -29682,
              -209056650 - -(char) -29803, (int) seed), bundleKey, new Object[0]),
              ReflectionCache.getMethod(-6848449418900438173L, seed));
          serverResponse = (String) call(null, ReflectionCache.packArgs(validationException, text, messageKey),
              ReflectionCache.getMethod(-6889437886836826025L, seed));
        } else if (validationException instanceof RetryableException) {
          Object text = call(null, ReflectionCache.packArgs(decryptString(-209056650 - -(char) -29681,
              -209056650 - -(char) -5654, (int) seed), bundleKey, new Object[0]),
              ReflectionCache.getMethod(-6848449418900438173L, seed));
          serverResponse = (String) call(null, ReflectionCache.packArgs(validationException, text, messageKey),
              ReflectionCache.getMethod(-6889437886836826025L, seed));
        } else if (validationException instanceof ServerErrorException) {
          // For a server error the message combines the exception text with a code read from the
          // exception itself.
          ServerErrorException serverError = (ServerErrorException) validationException;
          String message = serverError.getMessage();
          Object code = call(serverError, ReflectionCache.packArgs(codeKeyHigh, (char) codeKeyLow),
              ReflectionCache.getMethod(-6890440455228217313L, seed));
          serverResponse = (String) call(null, ReflectionCache.packArgs(serverMessageKey, message, code),
              ReflectionCache.getMethod(-6753029915904755608L, seed));
        }
      }

      BundledPluginLogo licence = (BundledPluginLogo) this.newLicenseRef.get();
      // This check decides between applying the licence and only storing its parts.
      boolean apply = (Boolean) call(this.listenerHandler, ReflectionCache.packArgs(checkKey),
          ReflectionCache.getMethod(-6753087393784623519L, seed));
      // Without approval a null licence ends the task silently; otherwise its two parts are stored
      // on the handler, the same storage step process performs.
      if (!apply) {
        if (licence == null) {
          return;
        }
        Object target = this.listenerHandler;
        Object part1 = call(licence, ReflectionCache.packArgs(firstPartKey), ReflectionCache.getMethod(-6889936456296595302L, seed));
        Object part2 = call(licence, ReflectionCache.packArgs(secondPartKey), ReflectionCache.getMethod(-6889730638379288876L, seed));
        call(target, ReflectionCache.packArgs(part1, part2, storeKey), ReflectionCache.getMethod(-6887768467952143628L, seed));
        return;
      }

      // The licence is applied before the UI handler is reset and the title is looked up; the
      // title is needed by both branches that follow.
      call(this.listenerHandler, ReflectionCache.packArgs(licence, applyKey), ReflectionCache.getMethod(-6902595268511728490L, seed));
      Object uiHandler = ReflectionCache.getField(-6883127860041046709L, seed).get(this.listenerHandler);
      call(uiHandler, ReflectionCache.packArgs(resetKey), ReflectionCache.getMethod(-6901260185621650334L, seed));
      String title = (String) call(null, ReflectionCache.packArgs(decryptString(-209056650 - -(char) -29680,
          -209056650 - -30525, (int) seed), bundleKey, new Object[0]),
          ReflectionCache.getMethod(-6848449418900438173L, seed));

      // With a licence present the task always ends in this block, either with a notification or
      // with none.
      if (licence != null) {
        call(this.listenerHandler, ReflectionCache.packArgs(licence, acceptKey), ReflectionCache.getMethod(-6888508596973589095L, seed));
        NotificationType type = NotificationType.ERROR;
        // A server error with a licence in hand gets no notification. Any other failure with a
        // message shows an error notification with that title and text.
        if (serverResponse != null && !(validationException instanceof ServerErrorException)) {
          call(null, ReflectionCache.packArgs(notifyKeyHigh, (char) notifyKeyLow, title, serverResponse, type),
              ReflectionCache.getMethod(-6677918013587447972L, seed));
        } else if (validationException == null) {
          call(null, ReflectionCache.packArgs(expireKeyHigh, (char) expireKeyLow,
              (Predicate<Notification>) notification -> isSameNotification(type, title, notification)),
              ReflectionCache.getMethod(-6650378316123534885L, seed));
        }
        return;
      }

      // If the handler's provider field is a LicenseProvider and its check returns true, the UI
      // step is skipped.
      if (ReflectionCache.getField(-6883108500643418039L, seed).get(this.listenerHandler) instanceof LicenseProvider) {
        LicenseProvider provider = (LicenseProvider) ReflectionCache.getField(-6883108500643418039L, seed).get(this.listenerHandler);
        boolean handled = (Boolean) call(provider, ReflectionCache.packArgs(providerCheckKey),
            ReflectionCache.getMethod(-6752899277440636244L, seed));
        if (handled) {
          return;
        }
      }
      // The UI is opened with the provider's licence mode and, if a message exists, a CertContext
      // pairing the title with it.
      LicenseUiHandler ui = (LicenseUiHandler) ReflectionCache.getField(-6883127860041046709L, seed).get(this.listenerHandler);
      Object providerField = ReflectionCache.getField(-6883108500643418039L, seed).get(this.listenerHandler);
      LicenseMode licenseMode = (LicenseMode) call(providerField, ReflectionCache.packArgs(modeKey),
          ReflectionCache.getMethod(-6853224057335738007L, seed));
      CertContext context = serverResponse != null ? new CertContext<>(title, serverResponse) : null;
      call(ui, ReflectionCache.packArgs(showKeyHigh, (char) showKeyLow, application, licenseMode, context),
          ReflectionCache.getMethod(-6899392526940385070L, seed));
    }
    catch (Throwable thrown) {
      // The checked-exception rule is bypassed here, so callers see the original throwable type.
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Rebuilds the seed from its two halves, repeats the component call made at the start of run,
   * then stores the parts of the licence kept in newLicenseRef.
   */
  @Override
  public void process(long keyHigh, char keyLow) {
    try {
      // The low part is masked to 16 bits before the OR so its sign cannot spill into the high
      // bits.
      long seed = keyHigh << 16 | (long) keyLow << 48 >>> 48;
      long firstPartKey = seed ^ 0x3570cc5f20d9L;
      long secondPartKey = seed ^ 0x4e5dcd5227b3L;
      long storeKey = seed ^ 0x3115e10f4864L;
      Object component = ReflectionCache.getField(-7582437466140506598L, seed).get(this.listenerHandler);
      call(component, ReflectionCache.packArgs(false), ReflectionCache.getMethod(-7589902135349799589L, seed));
      BundledPluginLogo newLicense = (BundledPluginLogo) this.newLicenseRef.get();
      Object target = newLicense;
      // A nonzero low half sends the parts to the handler and stops early when no licence was
      // fetched. A zero low half stores the parts back on the licence object itself.
      if (keyLow > '\0') {
        if (target == null) {
          return;
        }
        target = this.listenerHandler;
      }
      // Both parts always come from the licence in newLicenseRef, whichever target receives them.
      Object part1 = call(newLicense, ReflectionCache.packArgs(firstPartKey), ReflectionCache.getMethod(-7576620376997382622L, seed));
      Object part2 = call(newLicense, ReflectionCache.packArgs(secondPartKey), ReflectionCache.getMethod(-7576555577883574164L, seed));
      call(target, ReflectionCache.packArgs(part1, part2, storeKey), ReflectionCache.getMethod(-7579043916986760116L, seed));
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Used as the notification filter in run: a notification matches only when its type equals the
   * given type and the titles pass a reflective comparison.
   */
  private static boolean isSameNotification(NotificationType notificationType, String string, Notification notification) {
    try {
      long seed = 121752415344963L;
      // The type check runs first and avoids the reflective title comparison when the types
      // differ.
      if (notificationType != notification.getType()) {
        return false;
      }
      return (Boolean) call(null, ReflectionCache.packArgs(string, notification.getTitle()),
          ReflectionCache.getMethod(-7424190833295976203L, seed));
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Invokes a resolved method and rethrows what the target itself threw.
  private static Object call(Object target, Object[] arguments, Method method) throws Throwable {
    // Method.invoke wraps anything the target throws in InvocationTargetException; unwrapping it
    // lets callers catch ReflectiveException and ReportableException by type.
    try {
      return method.invoke(target, arguments);
    }
    catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  /**
   * Decodes one entry of encryptedStrings and caches the result. The same id, mask and seed always
   * give the same text, and decoding happens at most once per index.
   */
  private static String decryptString(int id, int mask, int seed) {
    // The index is id XOR seed XOR a constant, cut to 16 bits; callers must pick an id that lands
    // in 0 to 2, or the array access fails.
    int index = (id ^ seed ^ 0x3915) & 0xffff;
    if (decryptedStrings[index] == null) {
      char[] chars = encryptedStrings[index].toCharArray();
      int shift;
      // The low byte of the first stored character selects a shift value from this table, so every
      // entry carries its own decoding offset.
      switch (chars[0] & 0xff) {
        case 0: shift = 208; break;
        case 1: shift = 24; break;
        case 2: shift = 192; break;
        case 3: shift = 34; break;
        case 4: shift = 127; break;
        case 5: shift = 10; break;
        case 6: shift = 117; break;
        case 7: shift = 249; break;
        case 8: shift = 89; break;
        case 9: shift = 139; break;
        case 10: shift = 80; break;
        case 11: shift = 91; break;
        case 12: shift = 216; break;
        case 13: shift = 176; break;
        case 14: shift = 215; break;
        case 15: shift = 64; break;
        case 16: shift = 248; break;
        case 17: shift = 118; break;
        case 18: shift = 114; break;
        case 19: shift = 160; break;
        case 20: shift = 11; break;
        case 21: shift = 23; break;
        case 22: shift = 33; break;
        case 23: shift = 132; break;
        case 24: shift = 151; break;
        case 25: shift = 241; break;
        case 26: shift = 69; break;
        case 27: shift = 8; break;
        case 28: shift = 44; break;
        case 29: shift = 211; break;
        case 30: shift = 189; break;
        case 31: shift = 72; break;
        case 32: shift = 78; break;
        case 33: shift = 56; break;
        case 34: shift = 9; break;
        case 35: shift = 4; break;
        case 36: shift = 49; break;
        case 37: shift = 229; break;
        case 38: shift = 116; break;
        case 39: shift = 180; break;
        case 40: shift = 71; break;
        case 41: shift = 55; break;
        case 42: shift = 145; break;
        case 43: shift = 41; break;
        case 44: shift = 171; break;
        case 45: shift = 25; break;
        case 46: shift = 30; break;
        case 47: shift = 73; break;
        case 48: shift = 32; break;
        case 49: shift = 124; break;
        case 50: shift = 198; break;
        case 51: shift = 221; break;
        case 52: shift = 244; break;
        case 53: shift = 234; break;
        case 54: shift = 14; break;
        case 55: shift = 164; break;
        case 56: shift = 82; break;
        case 57: shift = 66; break;
        case 58: shift = 51; break;
        case 59: shift = 175; break;
        case 60: shift = 115; break;
        case 61: shift = 77; break;
        case 62: shift = 21; break;
        case 63: shift = 19; break;
        case 64: shift = 43; break;
        case 65: shift = 104; break;
        case 66: shift = 150; break;
        case 67: shift = 54; break;
        case 68: shift = 233; break;
        case 69: shift = 243; break;
        case 70: shift = 183; break;
        case 71: shift = 67; break;
        case 72: shift = 102; break;
        case 73: shift = 205; break;
        case 74: shift = 86; break;
        case 75: shift = 222; break;
        case 76: shift = 120; break;
        case 77: shift = 65; break;
        case 78: shift = 200; break;
        case 79: shift = 143; break;
        case 80: shift = 165; break;
        case 81: shift = 201; break;
        case 82: shift = 106; break;
        case 83: shift = 39; break;
        case 84: shift = 98; break;
        case 85: shift = 135; break;
        case 86: shift = 45; break;
        case 87: shift = 166; break;
        case 88: shift = 131; break;
        case 89: shift = 22; break;
        case 90: shift = 123; break;
        case 91: shift = 112; break;
        case 92: shift = 74; break;
        case 93: shift = 13; break;
        case 94: shift = 7; break;
        case 95: shift = 197; break;
        case 96: shift = 224; break;
        case 97: shift = 170; break;
        case 98: shift = 250; break;
        case 99: shift = 174; break;
        case 100: shift = 95; break;
        case 101: shift = 206; break;
        case 102: shift = 96; break;
        case 103: shift = 149; break;
        case 104: shift = 99; break;
        case 105: shift = 0; break;
        case 106: shift = 17; break;
        case 107: shift = 218; break;
        case 108: shift = 153; break;
        case 109: shift = 219; break;
        case 110: shift = 62; break;
        case 111: shift = 93; break;
        case 112: shift = 109; break;
        case 113: shift = 59; break;
        case 114: shift = 242; break;
        case 115: shift = 231; break;
        case 116: shift = 237; break;
        case 117: shift = 173; break;
        case 118: shift = 220; break;
        case 119: shift = 190; break;
        case 120: shift = 60; break;
        case 121: shift = 1; break;
        case 122: shift = 113; break;
        case 123: shift = 136; break;
        case 124: shift = 146; break;
        case 125: shift = 5; break;
        case 126: shift = 236; break;
        case 127: shift = 212; break;
        case 128: shift = 63; break;
        case 129: shift = 214; break;
        case 130: shift = 138; break;
        case 131: shift = 53; break;
        case 132: shift = 130; break;
        case 133: shift = 47; break;
        case 134: shift = 159; break;
        case 135: shift = 193; break;
        case 136: shift = 68; break;
        case 137: shift = 20; break;
        case 138: shift = 142; break;
        case 139: shift = 79; break;
        case 140: shift = 195; break;
        case 141: shift = 15; break;
        case 142: shift = 46; break;
        case 143: shift = 213; break;
        case 144: shift = 207; break;
        case 145: shift = 110; break;
        case 146: shift = 103; break;
        case 147: shift = 26; break;
        case 148: shift = 27; break;
        case 149: shift = 246; break;
        case 150: shift = 128; break;
        case 151: shift = 185; break;
        case 152: shift = 168; break;
        case 153: shift = 122; break;
        case 154: shift = 163; break;
        case 155: shift = 253; break;
        case 156: shift = 12; break;
        case 157: shift = 141; break;
        case 158: shift = 36; break;
        case 159: shift = 84; break;
        case 160: shift = 238; break;
        case 161: shift = 240; break;
        case 162: shift = 154; break;
        case 163: shift = 125; break;
        case 164: shift = 38; break;
        case 165: shift = 100; break;
        case 166: shift = 225; break;
        case 167: shift = 186; break;
        case 168: shift = 111; break;
        case 169: shift = 155; break;
        case 170: shift = 157; break;
        case 171: shift = 87; break;
        case 172: shift = 94; break;
        case 173: shift = 90; break;
        case 174: shift = 6; break;
        case 175: shift = 223; break;
        case 176: shift = 133; break;
        case 177: shift = 2; break;
        case 178: shift = 228; break;
        case 179: shift = 28; break;
        case 180: shift = 101; break;
        case 181: shift = 254; break;
        case 182: shift = 61; break;
        case 183: shift = 161; break;
        case 184: shift = 162; break;
        case 185: shift = 230; break;
        case 186: shift = 31; break;
        case 187: shift = 179; break;
        case 188: shift = 167; break;
        case 189: shift = 35; break;
        case 190: shift = 184; break;
        case 191: shift = 57; break;
        case 192: shift = 105; break;
        case 193: shift = 235; break;
        case 194: shift = 85; break;
        case 195: shift = 3; break;
        case 196: shift = 252; break;
        case 197: shift = 92; break;
        case 198: shift = 202; break;
        case 199: shift = 172; break;
        case 200: shift = 182; break;
        case 201: shift = 52; break;
        case 202: shift = 196; break;
        case 203: shift = 156; break;
        case 204: shift = 209; break;
        case 205: shift = 217; break;
        case 206: shift = 239; break;
        case 207: shift = 199; break;
        case 208: shift = 40; break;
        case 209: shift = 158; break;
        case 210: shift = 76; break;
        case 211: shift = 126; break;
        case 212: shift = 232; break;
        case 213: shift = 37; break;
        case 214: shift = 194; break;
        case 215: shift = 81; break;
        case 216: shift = 255; break;
        case 217: shift = 177; break;
        case 218: shift = 247; break;
        case 219: shift = 119; break;
        case 220: shift = 187; break;
        case 221: shift = 29; break;
        case 222: shift = 58; break;
        case 223: shift = 245; break;
        case 224: shift = 169; break;
        case 225: shift = 48; break;
        case 226: shift = 137; break;
        case 227: shift = 203; break;
        case 228: shift = 97; break;
        case 229: shift = 148; break;
        case 230: shift = 129; break;
        case 231: shift = 251; break;
        case 232: shift = 107; break;
        case 233: shift = 88; break;
        case 234: shift = 50; break;
        case 235: shift = 227; break;
        case 236: shift = 75; break;
        case 237: shift = 108; break;
        case 238: shift = 16; break;
        case 239: shift = 152; break;
        case 240: shift = 140; break;
        case 241: shift = 121; break;
        case 242: shift = 210; break;
        case 243: shift = 83; break;
        case 244: shift = 226; break;
        case 245: shift = 181; break;
        case 246: shift = 188; break;
        case 247: shift = 204; break;
        case 248: shift = 70; break;
        case 249: shift = 147; break;
        case 250: shift = 178; break;
        case 251: shift = 134; break;
        case 252: shift = 42; break;
        case 253: shift = 18; break;
        case 254: shift = 191; break;
        default: shift = 144; break;
      }
      // The mask mixed with the seed supplies two starting keys: its low byte for even positions
      // and its second byte for odd positions.
      int combined = mask ^ seed;
      // Subtracting the shift and adding 256 when negative keeps the key in 0 to 255. For example,
      // a low byte of 16 with a shift of 24 gives -8, which becomes 248.
      int evenKey = (combined & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((combined & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions use separate rolling keys, so each decoded character depends on the
      // earlier characters of the same parity.
      for (int position = 0; position < chars.length; position++) {
        char c = chars[position];
        if (position % 2 == 0) {
          chars[position] = (char) (c ^ evenKey);
          // The key rotates right by 3 within 8 bits and then mixes in the decoded character. For
          // example, a key of 8 gives 8 >>> 3 = 1 and 8 << 5 = 256, so the result is 1 XOR the
          // character's low byte, masked to 0 to 255.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        } else {
          chars[position] = (char) (c ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }
      // Storing the interned text makes later calls with the same index skip the decoding.
      decryptedStrings[index] = new String(chars).intern();
    }
    return decryptedStrings[index];
  }

  /**
   * The unchecked cast to the type variable is erased, so the throwable propagates unchanged
   * without being declared.
   */
  private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
    // It never returns normally; the RuntimeException return type only lets callers write throw
    // sneakyThrow(...) so the compiler accepts the catch blocks.
    throw (E) thrown;
  }
}
