/*
 * Builds a machine identifier string made of a prefix and an id, and checks host name and version
 * strings against fixed patterns. getMachineId anonymizes the provider value through
 * MachineIdManager, passes it through two methods looked up by ReflectionCache, and adds one of
 * two prefixes chosen by a reflectively invoked boolean check. isVirtualEnvironment gets a
 * name/version pair through a reflected call and tests it with pattern matchers and prefix checks.
 * readOsIds picks a pair reader through a table indexed by the current OS and turns any failure
 * into a logged null; readWmiIds, readMacIds and readLinuxIds each produce such a pair from WMI,
 * IOKit or two files. Every literal comes from decodeString, so the static initializer must have
 * filled encodedStrings before any method runs.
 */
package com.intellij.ide.remote;

import com.intellij.internal.statistic.eventLog.fus.MachineIdManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.Pair;
import com.intellij.util.system.OS;
import com.sun.jna.Native;
import com.sun.jna.platform.mac.IOKit;
import com.sun.jna.platform.mac.IOKitUtil;
import com.sun.jna.platform.win32.COM.WbemcliUtil;
import com.sun.jna.platform.win32.Ole32;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

final class PlatformMachineId {
  private static final Logger log;
  /**
   * Packed strings filled by the static initializer; decodeString picks one by the slot it
   * computes from its arguments.
   */
  private static final String[] encodedStrings;
  /**
   * Lazy cache with the same 27 slots as encodedStrings; a null entry means that slot has not been
   * decoded yet.
   */
  private static final String[] decodedStrings;

  // Key offset for decodeString, chosen by the low byte of the first encoded character
  private static final int[] KEY_SUBSTITUTION = {
    127, 223, 117, 198, 27, 6, 2, 4, 164, 130,
    252, 50, 166, 214, 37, 232, 145, 225, 80, 42,
    230, 243, 75, 229, 160, 221, 175, 20, 134, 173,
    112, 29, 92, 52, 129, 255, 161, 88, 110, 163,
    182, 103, 204, 71, 246, 199, 226, 167, 237, 35,
    81, 49, 100, 128, 91, 154, 135, 217, 213, 174,
    158, 186, 235, 63, 69, 90, 179, 17, 196, 89,
    51, 31, 70, 5, 34, 104, 250, 56, 152, 28,
    190, 54, 141, 165, 184, 68, 207, 19, 97, 227,
    138, 131, 87, 171, 143, 38, 215, 142, 8, 12,
    209, 203, 14, 240, 201, 193, 109, 178, 183, 114,
    25, 185, 98, 231, 78, 94, 83, 118, 140, 124,
    74, 159, 155, 119, 169, 210, 7, 44, 168, 21,
    53, 55, 22, 233, 212, 245, 79, 116, 162, 43,
    137, 41, 77, 33, 23, 132, 39, 224, 206, 48,
    144, 11, 149, 101, 72, 218, 170, 111, 151, 220,
    126, 156, 239, 9, 15, 73, 188, 60, 139, 189,
    115, 254, 1, 236, 107, 61, 172, 180, 85, 86,
    216, 13, 194, 123, 192, 157, 205, 66, 46, 36,
    181, 195, 202, 146, 234, 219, 187, 99, 200, 95,
    102, 76, 58, 93, 62, 241, 106, 47, 244, 121,
    120, 57, 10, 122, 197, 64, 24, 147, 208, 40,
    177, 96, 0, 108, 125, 242, 238, 26, 105, 82,
    133, 150, 16, 153, 191, 249, 228, 45, 67, 251,
    222, 65, 59, 18, 136, 32, 253, 247, 148, 3,
    113, 248, 84, 176, 30, 211
  };

  // Unpacks the two length-prefixed string blocks into encodedStrings
  static {
    // Each chunk becomes one entry, taken in order, so the 27 slots must match the total chunk
    // count of both blocks.
    String[] unpacked = new String[27];
    int index = 0;
    String block = "";
    int blockLength = block.length();
    // The first chunk's length is given here (25); later lengths are read from the block itself.
    int chunkLength = '\u0019';
    int offset = -1;
    int charKey = 76;
    boolean lastBlock = false;
    while (true) {
      // Moves past the length character that precedes each chunk; it starts at -1 so the first
      // chunk begins at offset 0.
      offset++;
      char[] packedChars = block.substring(offset, offset + chunkLength).toCharArray();
      int pos = 0;
      do {
        int tableKey;
        // The key for each character mixes the block's charKey with one of seven values cycled by
        // position, e.g. position 3 in the first block uses 76 ^ 61 = 113.
        switch (pos % 7) {
          case 0:
            tableKey = 100;
            break;
          case 1:
            tableKey = 112;
            break;
          case 2:
            tableKey = 119;
            break;
          case 3:
            tableKey = 61;
            break;
          case 4:
            tableKey = 9;
            break;
          case 5:
            tableKey = 109;
            break;
          default:
            tableKey = 48;
            break;
        }
        packedChars[pos] = (char) (packedChars[pos] ^ (charKey ^ tableKey));
        pos++;
      } while (pos < packedChars.length);
      unpacked[index++] = new String(packedChars).intern();
      // After a chunk, the character at the new offset holds the next chunk's length, and the loop
      // continues until the block is used up.
      if ((offset += chunkLength) < blockLength) {
        chunkLength = block.charAt(offset);
        continue;
      }
      if (lastBlock) {
        break;
      }
      // The second block restarts with its own first chunk length (10) and charKey (38), and it is
      // marked as the last so the loop ends after it.
      block = "";
      blockLength = block.length();
      chunkLength = '\n';
      offset = -1;
      charKey = 38;
      lastBlock = true;
    }
    encodedStrings = unpacked;
    decodedStrings = new String[27];
    log = Logger.getInstance(PlatformMachineId.class);
  }

  static String getMachineId(String provider, long key) {
    try {
      // Each callee gets the caller's key XORed with its own constant, so a change to either side
      // changes what the callee computes.
      long derivedKey = key ^ 0x6e055c80cb70L;
      int[] versionCodes = BuildVersions.getVersionCodes();
      String machineId = provider;
      if (versionCodes == null) {
        // The empty-provider check and the anonymizing step only run when BuildVersions returns
        // null; otherwise the raw provider is used as the id.
        if (provider.isEmpty()) {
          throw new IllegalArgumentException(decodeString(263319630 + 30003, -263319630 - 13631, (int) key));
        }
        machineId = MachineIdManager.INSTANCE.getAnonymizedMachineId(provider);
      }
      String id = machineId;
      if (versionCodes == null) {
        if (machineId != null) {
          // The anonymized id is passed as UTF-8 bytes to a static method, and a no-argument
          // method is then called on its result to get the id string.
          Object[] args = app.reflect.ReflectionCache.packArgs(machineId.getBytes(StandardCharsets.UTF_8));
          Method invoker = app.reflect.ReflectionCache.getMethod(3431030293710537598L, key);
          Object obj;
          try {
            obj = invoker.invoke(null, args);
          } catch (InvocationTargetException e){ throw e.getTargetException(); }
          args = app.reflect.ReflectionCache.packArgs();
          invoker = app.reflect.ReflectionCache.getMethod(3298646687605477399L, key);
          try {
            id = (String) invoker.invoke(obj, args);
          } catch (InvocationTargetException e){ throw e.getTargetException(); }
        } else {
          // A null anonymized id is replaced by a fixed decoded string rather than failing.
          id = decodeString(263319630 + 30002, -263319630 - 15923, (int) key);
        }
      }
      Object[] args = app.reflect.ReflectionCache.packArgs(derivedKey);
      Method invoker = app.reflect.ReflectionCache.getMethod(3430940308474911963L, key);
      boolean isVirtual;
      try {
        isVirtual = (boolean) invoker.invoke(null, args);
      } catch (InvocationTargetException e){ throw e.getTargetException(); }
      String prefix;
      // The boolean from the reflected call only chooses between two decoded prefixes; the id part
      // stays the same.
      if (isVirtual) {
        prefix = decodeString(263319630 + 30005, -263319630 - 23873, (int) key);
      } else {
        prefix = decodeString(263319630 + 30004, -263319630 - 9756, (int) key);
      }
      return prefix + id;
    } catch (Throwable t) {
      // rethrow sends checked and unchecked throwables on unchanged, without wrapping.
      throw rethrow(t);
    }
  }

  private static boolean isVirtualEnvironment(long key) {
    try {
      long derivedKey = key ^ 0x2d4a73c740eeL;
      int[] versionCodes = BuildVersions.getVersionCodes();
      Object[] args = app.reflect.ReflectionCache.packArgs(derivedKey);
      Method invoker = app.reflect.ReflectionCache.getMethod(-1950483701719380621L, key);
      Pair<String, String> osIds;
      try {
        osIds = (Pair<String, String>) invoker.invoke(null, args);
      } catch (InvocationTargetException e){ throw e.getTargetException(); }
      Object nameValue = osIds;
      if (versionCodes == null) {
        // A missing name/version pair counts as not matching, and the pattern checks below are
        // skipped.
        if (osIds == null) {
          return false;
        }
        nameValue = osIds.first;
      }
      String osName = (String) nameValue;
      String osVersion = osIds.second;

      // Six decoded strings build a matcher that is tested against the OS name; the same matching
      // method id is used on both matchers.
      args = app.reflect.ReflectionCache.packArgs(
        decodeString(1395895500 - (char) -553, -1395895500 - -(char) -18101, (int) key),
        decodeString(1395895500 - (char) -552, -1395895500 - -(char) -15827, (int) key),
        decodeString(1395895500 - (char) -555, -1395895500 - -(char) -337, (int) key),
        decodeString(1395895500 - (char) -554, 1395895500 - (char) -580, (int) key),
        decodeString(1395895500 - (char) -557, 1395895500 - (char) -4725, (int) key),
        decodeString(1395895500 - (char) -556, 1395895500 - (char) -19956, (int) key));
      invoker = app.reflect.ReflectionCache.getMethod(-1950442953708289851L, key);
      Object matcher;
      try {
        matcher = invoker.invoke(null, args);
      } catch (InvocationTargetException e){ throw e.getTargetException(); }
      args = app.reflect.ReflectionCache.packArgs(osName);
      invoker = app.reflect.ReflectionCache.getMethod(-1923773210131377581L, key);
      boolean matched;
      try {
        matched = (boolean) invoker.invoke(matcher, args);
      } catch (InvocationTargetException e){ throw e.getTargetException(); }
      // When BuildVersions is non-null, only this first name match decides the result.
      if (versionCodes != null) {
        return matched;
      }
      if (matched) {
        return true;
      }

      // A second matcher built from four decoded strings is tested against the OS version.
      args = app.reflect.ReflectionCache.packArgs(
        decodeString(1395895500 - (char) -559, -1395895500 - -(char) -5517, (int) key),
        decodeString(1395895500 - (char) -558, 1395764430 + (char) -6196, (int) key),
        decodeString(1395895500 - (char) -561, 1395895500 - (char) -20558, (int) key),
        decodeString(1395895500 - (char) -560, 1395895500 - (char) -15511, (int) key));
      invoker = app.reflect.ReflectionCache.getMethod(-1950360323521090277L, key);
      try {
        matcher = invoker.invoke(null, args);
      } catch (InvocationTargetException e){ throw e.getTargetException(); }
      args = app.reflect.ReflectionCache.packArgs(osVersion);
      invoker = app.reflect.ReflectionCache.getMethod(-1923773210131377581L, key);
      try {
        matched = (boolean) invoker.invoke(matcher, args);
      } catch (InvocationTargetException e){ throw e.getTargetException(); }
      if (versionCodes != null) {
        return matched;
      }
      if (matched) {
        return true;
      }

      // The last checks compare plain prefixes. With a negative key the block below is skipped, so
      // the result is only whether the name starts with this first string.
      matched = osName.startsWith(decodeString(1395895500 - (char) -563, 1395895500 - (char) -14056, (int) key));
      if (key >= 0L && versionCodes == null) {
        // A match needs both the name prefix and a version prefix; the second name prefix also
        // accepts a version that merely contains a given string.
        if (matched && osVersion.startsWith(decodeString(1395895500 - (char) -562, 1395764430 + (char) -2122, (int) key))) {
          return true;
        }
        matched = osName.startsWith(decodeString(1395895500 - (char) -533, -1395895500 - -(char) -17044, (int) key));
        if (matched) {
          if (osVersion.startsWith(decodeString(1395895500 - (char) -532, 1395895500 - (char) -8317, (int) key))) {
            return true;
          }
          if (osVersion.contains(decodeString(1395895500 - (char) -535, -1395895500 - -(char) -20786, (int) key))) {
            return true;
          }
        }
        // If no earlier pair check returned true, the result depends only on this version prefix.
        matched = osVersion.startsWith(decodeString(1395895500 - (char) -534, -1395764430 + -(char) -3629, (int) key));
      }
      return matched;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private static Pair<String, String> readOsIds(long key) {
    long firstKey = key ^ 0x6e02259e3d76L; long secondKey = key ^ 0x6408cd2c799eL; long thirdKey = key ^ 0x2285f4dc3844L;
    try {
      try {
        try {
          // A table loaded through ReflectionCache maps OS.CURRENT's ordinal to 1, 2 or 3, each
          // picking a separate reader with its own derived key; any other value gives null.
          switch (((int[])app.reflect.ReflectionCache.getField(-6628298523170418213L, key).get(null))[OS.CURRENT.ordinal()]) {
            case 1 -> {
              Object[] args = app.reflect.ReflectionCache.packArgs(firstKey);
              Method invoker = app.reflect.ReflectionCache.getMethod(-6628192230200011282L, key);
              try {
                return (Pair<String, String>) invoker.invoke(null, args);
              } catch (InvocationTargetException e){ throw e.getTargetException(); }
            }
            case 2 -> {
              Object[] args = app.reflect.ReflectionCache.packArgs(secondKey);
              Method invoker = app.reflect.ReflectionCache.getMethod(-6628733946291624087L, key);
              try {
                return (Pair<String, String>) invoker.invoke(null, args);
              } catch (InvocationTargetException e){ throw e.getTargetException(); }
            }
            case 3 -> {
              Object[] args = app.reflect.ReflectionCache.packArgs(thirdKey);
              Method invoker = app.reflect.ReflectionCache.getMethod(-6628615281691442139L, key);
              try {
                return (Pair<String, String>) invoker.invoke(null, args);
              } catch (InvocationTargetException e){ throw e.getTargetException(); }
            }
            default -> {
              return null;
            }
          }
        } catch (Throwable e) {
          // passThrough returns its argument unchanged, so the outer catch gets the original
          // throwable.
          throw passThrough(e);
        }
      } catch (Throwable t) {
        ((Logger) app.reflect.ReflectionCache.getField(-6628572992509674452L, key).get(null)).debug(t);
        // Any failure in the readers is logged at debug level through a logger loaded reflectively
        // and becomes null, so callers see the same result as an unknown OS.
        return null;
      }
    } catch (Throwable e){throw rethrow(e);}
  }

  private static Pair<String, String> readWmiIds(long key) throws Exception {
    try {
      // Starts COM for this thread in apartment-threaded mode (flag 2) before the WMI query runs.
      Ole32.INSTANCE.CoInitializeEx(null, 2);
      int[] versionCodes = BuildVersions.getVersionCodes();
      // The query waits up to 2000 milliseconds, and only the first result row is read.
      WbemcliUtil.WmiResult<WmiProperty> result = new WbemcliUtil.WmiQuery<>(decodeString(90962580 - 10007, -90962580 - -19326, (int) key), WmiProperty.class).execute(2000);
      Object rawId = result;
      if (versionCodes == null) {
        if (result.getResultCount() <= 0) {
          return null;
        }
        // Both property keys are WmiProperty constants loaded through ReflectionCache.
        rawId = result.getValue((WmiProperty) app.reflect.ReflectionCache.getField(-7389071709792392333L, key).get(null), 0);
      }
      Object rawMac = result.getValue((WmiProperty) app.reflect.ReflectionCache.getField(-7389428712857557060L, key).get(null), 0);
      // When BuildVersions is null, a missing row or a value that is not a String makes the whole
      // read return null instead of a partial pair.
      if (versionCodes == null && !(rawId instanceof String)) {
        return null;
      }
      String id = (String) rawId;
      if (versionCodes == null && !(rawMac instanceof String)) {
        return null;
      }
      String mac = (String) rawMac;
      return new Pair<>(id, mac);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private static Pair<String, String> readMacIds(long key) {
    int[] versionCodes = BuildVersions.getVersionCodes();
    // With BuildVersions null, a missing IOKit service gives null before any property is read.
    IOKit.IOService service = IOKitUtil.getMatchingService(decodeString(-304475610 - 31378, -304475610 - 15554, (int) key));
    if (versionCodes == null && service == null) {
      return null;
    }
    byte[] byteArray = service.getByteArrayProperty(decodeString(-304475610 - 31375, 304475610 + 21080, (int) key));
    // Native.toString ends the string at the first NUL byte; a null property array gives a null id
    // or mac.
    String id = versionCodes != null || byteArray != null ? Native.toString(byteArray, StandardCharsets.UTF_8) : null;
    byteArray = service.getByteArrayProperty(decodeString(-304475610 - 31376, 304475610 + 21303, (int) key));
    String mac = versionCodes != null || byteArray != null ? Native.toString(byteArray, StandardCharsets.UTF_8) : null;
    // The service is released after both properties have been read.
    service.release();
    String required = id;
    // With a positive key both values are required; for example, id present and mac null sets
    // required to null and gives null. With a key of zero or below only id is checked.
    if (key > 0L && versionCodes == null) {
      if (required == null) {
        return null;
      }
      required = mac;
    }
    if (required != null) {
      return new Pair<>(id, mac);
    }
    return null;
  }

  private static Pair<String, String> readLinuxIds(long key) throws Exception {
    // Both values come from files under one decoded base directory and are trimmed of surrounding
    // whitespace; read errors propagate to the caller.
    Path path = Path.of(decodeString(-735433770 - 21907, -735433770 + -(char) -25770, (int) key));
    String id = Files.readString(path.resolve(decodeString(-735433770 - 21908, 735433770 + 13132, (int) key))).trim();
    String mac = Files.readString(path.resolve(decodeString(-735433770 - 21909, 735433770 + (char) -27670, (int) key))).trim();
    return new Pair<>(id, mac);
  }

  private static Throwable passThrough(Throwable t) {
    return t;
  }

  private static String decodeString(int insertToken, int insertChgOffset, int enqueuedBulkMode) {
    // The slot depends on the caller's key, so a caller must pass the same key that its constants
    // were built for, or another entry is decoded.
    int slot = (insertToken ^ enqueuedBulkMode ^ 0x49b6) & 0xffff;
    if (decodedStrings[slot] == null) {
      char[] packedChars = encodedStrings[slot].toCharArray();
      // The first packed character chooses a substitution value that is subtracted from both bytes
      // of the mixed key.
      int substitution = KEY_SUBSTITUTION[packedChars[0] & 0xff];
      int mixedKey = insertChgOffset ^ enqueuedBulkMode;
      // The subtraction wraps within 0..255, e.g. a low byte of 16 with substitution 200 gives 16
      // - 200 + 256 = 72.
      int xorKeyLower = (mixedKey & 0xff) - substitution;
      if (xorKeyLower < 0) {
        xorKeyLower += 256;
      }
      int xorKeyUpper = ((mixedKey & 0xffff) >>> 8) - substitution;
      if (xorKeyUpper < 0) {
        xorKeyUpper += 256;
      }
      // Even and odd positions use separate keys. After each character the key is rotated right by
      // 3 within 8 bits and XORed with the decoded character, e.g. 72 rotates to 9 and then 9 ^ 65
      // = 72, so characters must be decoded in order.
      for (int i = 0; i < packedChars.length; i++) {
        if (i % 2 == 0) {
          packedChars[i] = (char) (packedChars[i] ^ xorKeyLower);
          xorKeyLower = ((xorKeyLower >>> 3 | xorKeyLower << 5) ^ packedChars[i]) & 0xff;
        }
        else {
          packedChars[i] = (char) (packedChars[i] ^ xorKeyUpper);
          xorKeyUpper = ((xorKeyUpper >>> 3 | xorKeyUpper << 5) ^ packedChars[i]) & 0xff;
        }
      }
      // Later calls for the same slot return this cached, interned string without decoding again.
      decodedStrings[slot] = new String(packedChars).intern();
    }
    return decodedStrings[slot];
  }

  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The unchecked cast to the type parameter lets any throwable leave without being declared,
    // and the RuntimeException return type lets callers write throw rethrow(t); the method never
    // returns normally.
    throw (T) thrown;
  }
}
