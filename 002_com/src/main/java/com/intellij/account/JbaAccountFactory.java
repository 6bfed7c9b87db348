/*
 * Builds the account, license and service-configuration value objects of JBAccountInfoService from
 * session, asset-response and config-entry objects, reaching most of their accessors through
 * methods that ReflectionCache.getMethod returns for a numeric id and a long key. Each entry point
 * derives per-call keys by XOR-ing its key with constants and invokes the looked-up methods in a
 * fixed order. It unwraps InvocationTargetException so the callee's own exception propagates, then
 * rethrows anything through sneakyThrow. parseLicense gathers strings, a kind, a licensee type, a
 * pack and an expiry into one JbaLicense, and the three resolve methods each test an asset
 * response through a chain of boolean checks that stops at the first match. The static state
 * array, set during class initialization, gates most branches, and decodeString lazily turns
 * entries of a 23-slot table into the prefixes and messages used here.
 */
package com.intellij.account;

import com.intellij.ide.remote.SessionContext;
import com.intellij.ide.consent.AccountSession;
import com.intellij.ide.remote.ApplicationHolder;
import com.intellij.ide.remote.AssetResponse;
import com.intellij.ide.remote.ConfigProbe;
import com.intellij.ide.remote.LicenseQuery;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.ui.JBAccountInfoService;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.messages.MessageBus;
import app.reflect.ReflectionCache;
import com.jetbrains.crypto.ConfigEntry;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.time.Instant;
import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * All members are static, so the class is only a holder of functions plus the shared state array
 * and string tables.
 */
public final class JbaAccountFactory {
  /**
   * Shared state read through getState; the static initializer stores a one-element array here,
   * and most methods take their usual path only while it is non-null, so setState(null) changes
   * which branches run everywhere.
   */
  private static SessionContext[] state;

  /**
   * Packed entries filled by the static initializer, one per slot; decodeString works on a copy
   * from toCharArray, so these entries are never modified.
   */
  private static final String[] encryptedStrings;

  /**
   * Lazy cache parallel to encryptedStrings: slot i stays null until decodeString first decodes
   * entry i, after which the interned result is returned directly.
   */
  private static final String[] decodedStrings;

  // Unpacks the string table read by decodeString.
  static {
    // Holds exactly 23 entries and count advances once per unpacked segment, so the packed data
    // may yield at most 23 segments in total.
    String[] table = new String[23];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    SessionContext[] initial = new SessionContext[1];
    // Length of the first segment only; each later length is read from the char that follows the
    // previous segment.
    int segmentLength = 6;
    int pos = -1;
    // setState runs before any unpacking, so the shared state is already non-null, a one-element
    // array with a null element, when the loop starts.
    setState(initial);
    // Mask for the first block; the second block switches to 14.
    int mask = 40;
    boolean lastBlock = false;
    while (true) {
      pos++;
      // pos is pre-incremented, so the first segment starts at 0 (pos began at -1) and each later
      // one starts just after the char that held its length.
      char[] chars = packed.substring(pos, pos + segmentLength).toCharArray();
      int k = 0;
      do {
        int salt;
        // The salt cycles over seven values by position within the segment, so chars k and k+7
        // share a salt; for example with mask 40 and k = 3 the char is XOR-ed with 40 ^ 7 = 47.
        switch (k % 7) {
          case 0:
            salt = 56;
            break;
          case 1:
            salt = 108;
            break;
          case 2:
            salt = 119;
            break;
          case 3:
            salt = 7;
            break;
          case 4:
            salt = 56;
            break;
          case 5:
            salt = 5;
            break;
          default:
            salt = 78;
            break;
        }
        chars[k] = (char) (chars[k] ^ (mask ^ salt));
        k++;
      } while (k < chars.length);
      // Interning makes equal unpacked strings share one instance.
      table[count++] = new String(chars).intern();
      // After skipping the segment, pos points at the char holding the next length; the loop keeps
      // reading this block while that index lies inside the packed data.
      if ((pos += segmentLength) < packedLength) {
        segmentLength = packed.charAt(pos);
        continue;
      }
      // Two blocks in total: exhausting the first switches to the second, exhausting the second
      // ends the loop.
      if (lastBlock) {
        break;
      }
      packed = "";
      packedLength = "".length();
      // The second block starts with a fixed 30-char segment and a reset position.
      segmentLength = 30;
      pos = -1;
      mask = 14;
      lastBlock = true;
    }
    // Both final fields are assigned once, after every segment of both blocks has been unpacked.
    encryptedStrings = table;
    decodedStrings = new String[23];
  }

  /**
   * Reads four strings from the session through looked-up methods and wraps them in JBAData in
   * call order. Returns null when state is set but no session is given, or when the first string
   * is null; the other three may be null and are passed on unchanged. The second call takes its
   * key as a split pair, the upper bits as a long and the low 16 bits as a char.
   */
  @Nullable
  public static JBAccountInfoService.JBAData fetchAccountData(@Nullable AccountSession currentSession, long key) {
    try {
      // Split example: for secondKey 0x123456789A, secondKeyHigh is 0x123456 and secondKeyLow is
      // 0x789A; shifting the high part left 16 and OR-ing the low part restores the value.
      long secondKey = key ^ 0x79ba85e3aebbL;
      long secondKeyHigh = secondKey >>> 16;
      int secondKeyLow = (int) (secondKey << 48 >>> 48);
      long thirdKey = key ^ 0x786617be847L;
      long fourthKey = key ^ 0x3a0acc2205a6L;
      // Read once into a local, so every branch in this call sees the same state.
      SessionContext[] snapshot = getState();
      if (snapshot != null && currentSession == null) {
        return null;
      }
      Object[] args = ReflectionCache.packArgs();
      Method method = ReflectionCache.getMethod(-2629317436605248180L, key);
      String first;
      try {
        // Unwrapping InvocationTargetException lets the callee's own exception reach the outer
        // catch, which rethrows it unchanged; without this step callers would receive the
        // reflection wrapper instead.
        first = (String) method.invoke(currentSession, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // A null first value stops the sequence before the other three calls, so no partially filled
      // JBAData is built.
      if (first == null) {
        return null;
      }
      args = ReflectionCache.packArgs(secondKeyHigh, (char) secondKeyLow);
      method = ReflectionCache.getMethod(-2613779427469978695L, key);
      String second;
      try {
        second = (String) method.invoke(currentSession, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionCache.packArgs(thirdKey);
      method = ReflectionCache.getMethod(-2882157801754829036L, key);
      String third;
      try {
        third = (String) method.invoke(currentSession, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionCache.packArgs(fourthKey);
      method = ReflectionCache.getMethod(-2618739073375660269L, key);
      String fourth;
      try {
        fourth = (String) method.invoke(currentSession, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return new JBAccountInfoService.JBAData(first, second, third, fourth);
    } catch (Throwable thrown) {
      // Any Throwable, checked or not, leaves as its own type although the method declares no
      // checked exception.
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Asks the query for a list of asset responses and converts each through a static method looked
   * up with a fixed key, keeping list order in the returned LicenseList. With a non-negative key,
   * state set and a null query, a check method receives code 0 before the list call.
   */
  @NotNull
  public static JBAccountInfoService.LicenseListResult.LicenseList fetchLicenseList(@NotNull long key, @NotNull LicenseQuery query) {
    try {
      SessionContext[] snapshot = getState();
      Object[] args = snapshot;
      // A non-negative key makes the list call use an empty argument array.
      if (key >= 0L) {
        if (snapshot != null && query == null) {
          Object[] checkArgs = ReflectionCache.packArgs(0);
          // Method.invoke with a null receiver is valid only for a static method, so this
          // looked-up check is static; the same holds for every check call in the class.
          Method check = ReflectionCache.getMethod(1410501915806129452L, key);
          try {
            check.invoke(null, checkArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        args = ReflectionCache.packArgs();
      }
      Method method = ReflectionCache.getMethod(1333229559256206134L, key);
      List licenses;
      try {
        licenses = (List) method.invoke(query, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // ContainerUtil.map builds a new list of the lambda results in input order; each element
      // must be an AssetResponse or the cast throws ClassCastException.
      List mapped = ContainerUtil.map(licenses, item -> {
        try {
          // The lambda uses its own fixed key, not the caller's, so conversion of items does not
          // depend on the key passed in; the derived key and the item are passed in that order.
          long itemKey = 115512678129453L;
          Object[] itemArgs = ReflectionCache.packArgs(itemKey ^ 0x2c79de61124eL, (AssetResponse) item);
          Method convert = ReflectionCache.getMethod(-7168101459633810267L, itemKey);
          try {
            return (JBAccountInfoService.JbaLicense) convert.invoke(null, itemArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          // Lambdas cannot throw checked exceptions, so sneakyThrow carries them out of map
          // unchanged.
          throw sneakyThrow(thrown);
        }
      });
      return new JBAccountInfoService.LicenseListResult.LicenseList(mapped);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Builds one JbaLicense from an asset response: two strings read from it, a kind, a licensee
   * type and a pack each computed by a static method given the response, a detail string and an
   * expiry. Seven keys are derived from key by XOR; the type and pack keys are split into a high
   * long and a low char because those two static calls take such a pair.
   */
  @NotNull
  public static JBAccountInfoService.JbaLicense parseLicense(@NotNull long key, @NotNull AssetResponse assetResponse) {
    try {
      long firstKey = key ^ 0x198a77f30b25L;
      long secondKey = key ^ 0x5ba2e1a4dc61L;
      long kindKey = key ^ 0x6020f3a262b8L;
      long typeKey = key ^ 0x7975f8c86a1eL;
      long typeKeyHigh = typeKey >>> 16;
      int typeKeyLow = (int) (typeKey << 48 >>> 48);
      long packKey = key ^ 0x37a7dfe56f7bL;
      long packKeyHigh = packKey >>> 16;
      int packKeyLow = (int) (packKey << 48 >>> 48);
      long detailKey = key ^ 0x378d36b3a499L;
      long expiryKey = key ^ 0x58f3f35c7826L;
      SessionContext[] snapshot = getState();
      // With state set, a null response sends code 1 to the check method before any read.
      if (snapshot != null && assetResponse == null) {
        Object[] checkArgs = ReflectionCache.packArgs(1);
        Method check = ReflectionCache.getMethod(-8158732639768854407L, key);
        try {
          check.invoke(null, checkArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] args = ReflectionCache.packArgs(firstKey);
      Method method = ReflectionCache.getMethod(-8127190522655856608L, key);
      String firstValue;
      try {
        firstValue = (String) method.invoke(assetResponse, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionCache.packArgs(secondKey);
      method = ReflectionCache.getMethod(-8310248238405750048L, key);
      String secondValue;
      try {
        secondValue = (String) method.invoke(assetResponse, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionCache.packArgs(kindKey, assetResponse);
      method = ReflectionCache.getMethod(-8158823622311764899L, key);
      JBAccountInfoService.LicenseKind kind;
      try {
        kind = (JBAccountInfoService.LicenseKind) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The order long, AssetResponse, char is the parameter order of resolveLicenseeType, which
      // rebuilds a key from such a pair as key << 16 | c; for typeKey 0x123456789A that gives back
      // 0x123456789A exactly.
      args = ReflectionCache.packArgs(typeKeyHigh, assetResponse, (char) typeKeyLow);
      method = ReflectionCache.getMethod(-8158622130917849118L, key);
      JBAccountInfoService.LicenseeType type;
      try {
        type = (JBAccountInfoService.LicenseeType) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The order long, char, AssetResponse is the parameter order of resolveLicensePack.
      args = ReflectionCache.packArgs(packKeyHigh, (char) packKeyLow, assetResponse);
      method = ReflectionCache.getMethod(-8158648803284019222L, key);
      JBAccountInfoService.LicensePack pack;
      try {
        pack = (JBAccountInfoService.LicensePack) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionCache.packArgs(detailKey);
      method = ReflectionCache.getMethod(-8287702932800570194L, key);
      String detailValue;
      try {
        detailValue = (String) method.invoke(assetResponse, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionCache.packArgs(expiryKey);
      method = ReflectionCache.getMethod(-8111049534386993166L, key);
      Date date;
      try {
        date = (Date) method.invoke(assetResponse, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Instant expiry;
      // With state set, a missing expiry date becomes Instant.MAX, so the license compares later
      // than any real instant.
      if (snapshot != null && date == null) {
        expiry = Instant.MAX;
      } else {
        expiry = date.toInstant();
      }
      JBAccountInfoService.JbaLicense license = new JBAccountInfoService.JbaLicense(firstValue, secondValue, kind, type,
          pack, detailValue, expiry);
      // The trace call runs only for a positive key with no state; the license is returned in
      // either case.
      if (key > 0L && snapshot == null) {
        SessionContext.trace("");
      }
      return license;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Picks the pack by testing the response in a fixed order and stopping at the first true check:
   * ALL_PRODUCTS_PACK, then DOTULTIMATE, then STUDENT, and NONE when no check passes. The key is
   * rebuilt from the caller's split pair, for example key 0x1234 with c 0x5678 gives 0x12345678,
   * and each check's key is that value XOR a constant.
   */
  @NotNull
  private static JBAccountInfoService.LicensePack resolveLicensePack(@NotNull long key, char c, @NotNull AssetResponse assetResponse) {
    try {
      // (long) c << 48 >>> 48 keeps only the low 16 bits, which for a char is its whole value, so
      // c never reaches the bits supplied by key.
      long combinedKey = key << 16 | (long) c << 48 >>> 48;
      long allProductsKey = combinedKey ^ 0x52819a8e09d6L;
      long ultimateKey = combinedKey ^ 0x24ca8446f21L;
      long ultimateKeyHigh = ultimateKey >>> 16;
      int ultimateKeyLow = (int) (ultimateKey << 48 >>> 48);
      long studentKey = combinedKey ^ 0x62a37c7d2b1aL;
      long studentKeyHigh = studentKey >>> 16;
      int studentKeyLow = (int) (studentKey << 48 >>> 48);
      SessionContext[] snapshot = getState();
      // With state set, a null response sends code 2 to the check method.
      if (snapshot != null && assetResponse == null) {
        Object[] checkArgs = ReflectionCache.packArgs(2);
        Method check = ReflectionCache.getMethod(-2180467606155940094L, combinedKey);
        try {
          check.invoke(null, checkArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      JBAccountInfoService.LicensePack licensePack;
      // Each break resolved leaves with the pack just assigned, skipping the later checks and the
      // NONE default.
      resolved: {
        Object[] args = ReflectionCache.packArgs(allProductsKey);
        Method method = ReflectionCache.getMethod(-2180298014629959206L, combinedKey);
        boolean matches;
        try {
          matches = (Boolean) method.invoke(assetResponse, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        SessionContext[] current = snapshot;
        // On the usual path, a non-negative key with state set, a false first check leads to the
        // second check, whose result replaces matches.
        if (key >= 0L) {
          if (current != null) {
            if (matches) {
              licensePack = JBAccountInfoService.LicensePack.ALL_PRODUCTS_PACK;
              if (key < 0L || snapshot != null) {
                break resolved;
              }
            }
            args = ReflectionCache.packArgs(ultimateKeyHigh, (char) ultimateKeyLow);
            method = ReflectionCache.getMethod(-2180038823221256899L, combinedKey);
            try {
              matches = (Boolean) method.invoke(assetResponse, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          current = snapshot;
        }
        // Same pattern for the second result: true ends with DOTULTIMATE, false leads to the third
        // check.
        if (current != null) {
          if (matches) {
            licensePack = JBAccountInfoService.LicensePack.DOTULTIMATE;
            if (c < '\0' || snapshot != null) {
              break resolved;
            }
          }
          args = ReflectionCache.packArgs(studentKeyHigh, (char) studentKeyLow);
          method = ReflectionCache.getMethod(-2180126459164433778L, combinedKey);
          try {
            matches = (Boolean) method.invoke(assetResponse, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // Whatever matches holds here decides between STUDENT and NONE.
        if (matches) {
          licensePack = JBAccountInfoService.LicensePack.STUDENT;
          if (key <= 0L || snapshot != null) {
            break resolved;
          }
        }
        licensePack = JBAccountInfoService.LicensePack.NONE;
      }
      // Code 3 goes to the check method if no pack ended up assigned while key is positive.
      if (key > 0L && licensePack == null) {
        Object[] checkArgs = ReflectionCache.packArgs(3);
        Method check = ReflectionCache.getMethod(-2180467606155940094L, combinedKey);
        try {
          check.invoke(null, checkArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return licensePack;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Classifies the licensee by testing the response in order: COMPANY, then INDIVIDUAL if either
   * of two checks passes, then STUDENT, then CLASSROOM, and UNKNOWN when none passes. The nested
   * labeled blocks only steer control between these checks, and each break resolved returns the
   * type just assigned. The key is rebuilt from the (key, c) pair in the same way as in
   * resolveLicensePack.
   */
  @NotNull
  private static JBAccountInfoService.LicenseeType resolveLicenseeType(@NotNull long key, @NotNull AssetResponse assetResponse, char c) {
    try {
      long combinedKey = key << 16 | (long) c << 48 >>> 48;
      long companyKey = combinedKey ^ 0x132eaf56cb19L;
      long companyKeyHigh = companyKey >>> 16;
      int companyKeyLow = (int) (companyKey << 48 >>> 48);
      long individualKey = combinedKey ^ 0x24793b85baa0L;
      long individualAltKey = combinedKey ^ 0xfe46448df6bL;
      long studentKey = combinedKey ^ 0x53ec0b24a1dbL;
      long classroomKey = combinedKey ^ 0x10a02c323fd2L;
      SessionContext[] snapshot = getState();
      // With state set, a null response sends code 4 to the check method.
      if (snapshot != null && assetResponse == null) {
        Object[] checkArgs = ReflectionCache.packArgs(4);
        Method check = ReflectionCache.getMethod(-1956776027934348697L, combinedKey);
        try {
          check.invoke(null, checkArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      JBAccountInfoService.LicenseeType licenseeType;
      resolved: {
        Object[] args = ReflectionCache.packArgs(companyKeyHigh, (char) companyKeyLow);
        Method method = ReflectionCache.getMethod(-1956185060015133993L, combinedKey);
        boolean matches;
        try {
          matches = (Boolean) method.invoke(assetResponse, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        SessionContext[] current = snapshot;
        // On the usual path, a positive key with state set, a false company check is followed by
        // the first individual check.
        if (key > 0L) {
          if (current != null) {
            if (matches) {
              licenseeType = JBAccountInfoService.LicenseeType.COMPANY;
              if (key < 0L || snapshot != null) {
                break resolved;
              }
            }
            args = ReflectionCache.packArgs(individualKey);
            method = ReflectionCache.getMethod(-1956111744479895292L, combinedKey);
            try {
              matches = (Boolean) method.invoke(assetResponse, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          current = snapshot;
        }
        // Breaking individual selects INDIVIDUAL, breaking studentLookup skips INDIVIDUAL and runs
        // the student check, and breaking afterIndividual or studentCheck jumps straight on to the
        // STUDENT and CLASSROOM tests.
        studentCheck: {
          afterIndividual: {
            studentLookup: {
              individual: {
                // With a positive char, a true first individual check selects INDIVIDUAL at once,
                // and a false one is followed by the second individual check, whose result makes
                // the same choice.
                if (c > '\0') {
                  if (current != null) {
                    if (matches) {
                      break individual;
                    }
                    args = ReflectionCache.packArgs(individualAltKey);
                    method = ReflectionCache.getMethod(-1956099714068632794L, combinedKey);
                    try {
                      matches = (Boolean) method.invoke(assetResponse, args);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                  }
                  current = snapshot;
                }
                if (key < 0L) {
                  break studentCheck;
                }
                if (current == null) {
                  break afterIndividual;
                }
                // Neither individual check passed, so control moves to the student check.
                if (!matches) {
                  break studentLookup;
                }
              }
              licenseeType = JBAccountInfoService.LicenseeType.INDIVIDUAL;
              if (c < '\0' || snapshot != null) {
                break resolved;
              }
            }
            args = ReflectionCache.packArgs(studentKey);
            method = ReflectionCache.getMethod(-1955996282393473751L, combinedKey);
            try {
              matches = (Boolean) method.invoke(assetResponse, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          current = snapshot;
        }
        // A true student result ends with STUDENT; otherwise the classroom check runs and its
        // result decides between CLASSROOM and UNKNOWN.
        if (current != null) {
          if (matches) {
            licenseeType = JBAccountInfoService.LicenseeType.STUDENT;
            if (key <= 0L || snapshot != null) {
              break resolved;
            }
          }
          args = ReflectionCache.packArgs(classroomKey);
          method = ReflectionCache.getMethod(-1957658215085491929L, combinedKey);
          try {
            matches = (Boolean) method.invoke(assetResponse, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        if (matches) {
          licenseeType = JBAccountInfoService.LicenseeType.CLASSROOM;
          if (key <= 0L || snapshot != null) {
            break resolved;
          }
        }
        licenseeType = JBAccountInfoService.LicenseeType.UNKNOWN;
      }
      // Code 5 goes to the check method when no type was assigned and c is positive.
      if (c > '\0' && licenseeType == null) {
        Object[] checkArgs = ReflectionCache.packArgs(5);
        Method check = ReflectionCache.getMethod(-1956776027934348697L, combinedKey);
        try {
          check.invoke(null, checkArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return licenseeType;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Derives the license kind from a text read off the response: text starting with the first
   * decoded prefix gives TRIAL, text starting with the second gives FREE, and any other text gives
   * STANDARD. The text comes from two chained calls that only a response that is an
   * ApplicationHolder can supply.
   */
  @NotNull
  private static JBAccountInfoService.LicenseKind resolveLicenseKind(@NotNull long key, @NotNull AssetResponse assetResponse) {
    try {
      long holderKey = key ^ 0x561b9866ed76L;
      long holderKeyHigh = holderKey >>> 16;
      int holderKeyLow = (int) (holderKey << 48 >>> 48);
      long probeKey = key ^ 0x3bc6c4c089b3L;
      SessionContext[] snapshot = getState();
      // With state set, a null response sends code 6 to the check method.
      if (snapshot != null && assetResponse == null) {
        Object[] checkArgs = ReflectionCache.packArgs(6);
        Method check = ReflectionCache.getMethod(-1405620316824984895L, key);
        try {
          check.invoke(null, checkArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      String licenseText;
      // With state set, a response that is not an ApplicationHolder skips both calls and leaves
      // the text empty, so the cast below is reached only for holders on that path.
      if (snapshot != null && !(assetResponse instanceof ApplicationHolder)) {
        licenseText = "";
      } else {
        ApplicationHolder holder = (ApplicationHolder) assetResponse;
        Object[] args = ReflectionCache.packArgs(holderKeyHigh, (char) holderKeyLow);
        Method method = ReflectionCache.getMethod(-1251693932326087852L, key);
        Object holderValue;
        try {
          holderValue = method.invoke(holder, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The value taken from the holder receives a new ConfigProbe and the derived key;
        // String.valueOf turns a null result into the text null rather than failing.
        args = ReflectionCache.packArgs(probeKey, new ConfigProbe());
        method = ReflectionCache.getMethod(-1251582743771816183L, key);
        Object probed;
        try {
          probed = method.invoke(holderValue, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        licenseText = String.valueOf(probed);
      }
      JBAccountInfoService.LicenseKind licenseKind;
      // decodeString uses only the low 16 bits of the int cast of key, so the prefixes depend on
      // those bits alone.
      boolean startsWith = licenseText.startsWith(decodeString(907659750 - (char) -30175, -907659750 - -(char) -14050,
          (int) key));
      // TRIAL is considered only for a positive key with state set; on that path text that fails
      // the first prefix is retested against the second.
      if (key > 0L && snapshot != null) {
        if (startsWith) {
          licenseKind = JBAccountInfoService.LicenseKind.TRIAL;
          if (licenseKind != null) {
            return licenseKind;
          }
          Object[] checkArgs = ReflectionCache.packArgs(7);
          Method check = ReflectionCache.getMethod(-1405620316824984895L, key);
          try {
            check.invoke(null, checkArgs);
            return licenseKind;
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        startsWith = licenseText.startsWith(decodeString(907659750 - (char) -30174, 907659750 - (char) -19588, (int) key));
      }
      // A match here returns FREE.
      if (startsWith) {
        licenseKind = JBAccountInfoService.LicenseKind.FREE;
        if (licenseKind != null) {
          return licenseKind;
        }
        Object[] checkArgs = ReflectionCache.packArgs(8);
        Method check = ReflectionCache.getMethod(-1405620316824984895L, key);
        try {
          check.invoke(null, checkArgs);
          return licenseKind;
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Text matching neither prefix ends as STANDARD.
      licenseKind = JBAccountInfoService.LicenseKind.STANDARD;
      if (key >= 0L && licenseKind == null) {
        Object[] checkArgs = ReflectionCache.packArgs(9);
        Method check = ReflectionCache.getMethod(-1405620316824984895L, key);
        try {
          check.invoke(null, checkArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return licenseKind;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Assembles a JbaServiceConfiguration from three strings returned by static calls plus a
   * provider list: a fourth static call returns a source object, a method on that source returns
   * its entries, and parseOAuthProvider converts each entry in list order. The key is rebuilt from
   * the (key, c) pair and five call keys are XOR-derived from it; the body throws no IOException
   * itself, but one raised by a callee still leaves through sneakyThrow.
   */
  @NotNull
  public static JBAccountInfoService.JbaServiceConfiguration fetchServiceConfiguration(long key, char c) throws IOException {
    try {
      long combinedKey = key << 16 | (long) c << 48 >>> 48;
      long firstKey = combinedKey ^ 0x7a976895be00L;
      long firstKeyHigh = firstKey >>> 16;
      int firstKeyLow = (int) (firstKey << 48 >>> 48);
      long secondKey = combinedKey ^ 0x7ec0000f8b3dL;
      long thirdKey = combinedKey ^ 0x7dc4233f0501L;
      long sourceKey = combinedKey ^ 0x69628f0f695L;
      long sourceKeyHigh = sourceKey >>> 16;
      int sourceKeyLow = (int) (sourceKey << 48 >>> 48);
      long providersKey = combinedKey ^ 0x141ee96b33afL;
      Object[] args = ReflectionCache.packArgs(firstKeyHigh, (char) firstKeyLow);
      Method method = ReflectionCache.getMethod(-8042336130051502917L, combinedKey);
      String first;
      try {
        first = (String) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionCache.packArgs(secondKey);
      method = ReflectionCache.getMethod(-7948855789842607414L, combinedKey);
      String second;
      try {
        second = (String) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionCache.packArgs(thirdKey);
      method = ReflectionCache.getMethod(-8043585480543530225L, combinedKey);
      String third;
      try {
        third = (String) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionCache.packArgs(sourceKeyHigh, (char) sourceKeyLow);
      method = ReflectionCache.getMethod(-7974492016088502659L, combinedKey);
      Object source;
      try {
        source = method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionCache.packArgs(providersKey);
      method = ReflectionCache.getMethod(-8008104740716028459L, combinedKey);
      List entries;
      try {
        entries = (List) method.invoke(source, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Each element must be a ConfigEntry; map keeps the order of the entries.
      List providers = ContainerUtil.map(entries, item -> parseOAuthProvider((ConfigEntry) item));
      return new JBAccountInfoService.JbaServiceConfiguration(first, second, third, providers);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Reads four strings from a config entry with a fixed key, independent of any caller's key, and
   * wraps them in JbaOAuthProvider in call order; the third read takes its key as a high long and
   * low char pair. With state set, a null entry sends code 10 to the check method first.
   */
  @NotNull
  private static JBAccountInfoService.JbaOAuthProvider parseOAuthProvider(@NotNull ConfigEntry configEntry) {
    try {
      long key = 72127833698144L;
      long firstKey = key ^ 0x49e925eec702L;
      long secondKey = key ^ 0xb936fe08d43L;
      long thirdKey = key ^ 0x3fc8335b70b1L;
      long thirdKeyHigh = thirdKey >>> 16;
      int thirdKeyLow = (int) (thirdKey << 48 >>> 48);
      long fourthKey = key ^ 0x2d661ac0bc82L;
      SessionContext[] snapshot = getState();
      if (snapshot != null && configEntry == null) {
        Object[] checkArgs = ReflectionCache.packArgs(10);
        Method check = ReflectionCache.getMethod(-1385596810594999686L, key);
        try {
          check.invoke(null, checkArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] args = ReflectionCache.packArgs(firstKey);
      Method method = ReflectionCache.getMethod(-1410585597137051036L, key);
      String first;
      try {
        first = (String) method.invoke(configEntry, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionCache.packArgs(secondKey);
      method = ReflectionCache.getMethod(-1371309938917746015L, key);
      String second;
      try {
        second = (String) method.invoke(configEntry, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionCache.packArgs(thirdKeyHigh, (char) thirdKeyLow);
      method = ReflectionCache.getMethod(-1371143981699355226L, key);
      String third;
      try {
        third = (String) method.invoke(configEntry, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionCache.packArgs(fourthKey);
      method = ReflectionCache.getMethod(-1371119555732609001L, key);
      String fourth;
      try {
        fourth = (String) method.invoke(configEntry, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return new JBAccountInfoService.JbaOAuthProvider(first, second, third, fourth);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Returns the string from a static call, or null when that call fails with an IOException; the
   * inner catch sees it because the unwrapped target exception is rethrown inside its try. Any
   * other failure propagates unchanged through sneakyThrow.
   */
  @Nullable
  private static String fetchOptionalString(long key) {
    try {
      long valueKey = key ^ 0x65b82e2ec329L;
      try {
        Object[] args = ReflectionCache.packArgs(valueKey);
        Method method = ReflectionCache.getMethod(-7687541643673972200L, key);
        try {
          return (String) method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } catch (IOException iOException) {
        return null;
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Announces a change of account data on AuthStateListener.TOPIC; with state set it returns
   * without effect when there is no application, gets the application's MessageBus through a
   * looked-up method and calls authStateChanged on the syncPublisher proxy, which forwards the
   * call to the topic's subscribers synchronously. data may be null and is passed on as given.
   */
  public static void notifyAuthStateChanged(@Nullable JBAccountInfoService.JBAData data, long key) {
    try {
      SessionContext[] snapshot = getState();
      Application application = ApplicationManager.getApplication();
      Object listener = application;
      if (snapshot != null) {
        if (listener == null) {
          return;
        }
        Object[] args = ReflectionCache.packArgs();
        Method method = ReflectionCache.getMethod(1160452849012869237L, key);
        MessageBus messageBus;
        try {
          messageBus = (MessageBus) method.invoke(application, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        listener = messageBus.syncPublisher(JBAccountInfoService.AuthStateListener.TOPIC);
      }
      ((JBAccountInfoService.AuthStateListener) listener).authStateChanged(data);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Returns a SessionContext from a static load call, but first runs a static readiness check;
   * when that reports false an IllegalStateException with a decoded message is thrown and the load
   * never runs. A null result with a non-negative key sends code 11 to the check method.
   */
  @NotNull
  public static SessionContext getLoaderState(long key) {
    try {
      long readyKey = key ^ 0x6f6390ce3a87L;
      long loadKey = key ^ 0x5751bc7b21caL;
      Object[] args = ReflectionCache.packArgs(readyKey);
      Method method = ReflectionCache.getMethod(7175168560811096760L, key);
      boolean ready;
      try {
        ready = (Boolean) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (!ready) {
        throw new IllegalStateException(decodeString(-1032307320 - -29897, -1032307320 - -32317, (int) key));
      }
      args = ReflectionCache.packArgs(loadKey);
      method = ReflectionCache.getMethod(7149994854095675258L, key);
      SessionContext sessionContext;
      try {
        sessionContext = (SessionContext) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (key >= 0L && sessionContext == null) {
        Object[] checkArgs = ReflectionCache.packArgs(11);
        Method check = ReflectionCache.getMethod(7054921222122024791L, key);
        try {
          check.invoke(null, checkArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return sessionContext;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Accepts a name only if every char is an underscore or a Unicode letter or digit per
   * Character.isLetterOrDigit; the first other char raises IllegalArgumentException whose message
   * is a decoded prefix followed by the whole name. For example my_app1 passes and my-app fails at
   * the hyphen, while an empty name passes because the loop body never runs.
   */
  public static void validateName(@NotNull long key, char c, @NotNull String name) {
    try {
      long combinedKey = key << 16 | (long) c << 48 >>> 48;
      SessionContext[] snapshot = getState();
      // With state set, a null name sends code 12 to the check method before toCharArray would be
      // reached.
      if (snapshot != null && name == null) {
        Object[] checkArgs = ReflectionCache.packArgs(12);
        Method check = ReflectionCache.getMethod(861409130838410571L, combinedKey);
        try {
          check.invoke(null, checkArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      char[] chars = name.toCharArray();
      int length = chars.length;
      int i = 0;
      while (i < length) {
        char ch = chars[i];
        SessionContext[] current = snapshot;
        // On the usual path, a non-negative key with state set, the index advances by one after
        // each accepted char, so each char is tested once.
        if (key >= 0L) {
          if (current != null) {
            if (ch == '_' || Character.isLetterOrDigit(ch)) {
              i++;
            } else {
              throw new IllegalArgumentException(decodeString(-1318302060 - -(char) -30280,
                  -1318302060 - -(char) -21362, (int) combinedKey) + name);
            }
          }
          current = snapshot;
        }
        if (current == null) {
          break;
        }
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Builds a message with String.format from a decoded format string and decoded arguments chosen
   * by index, then throws it. Codes 3, 5, 7, 8, 9 and 11, which this class sends to check methods
   * when a result is null, select IllegalStateException; the other codes, sent for null arguments,
   * select IllegalArgumentException.
   */
  private static void throwFormattedError(int index) {
    // Fixed key, so the decoded text here does not depend on any caller's key.
    long key = 36328257222158L;
    SessionContext[] snapshot = getState();
    String format;
    switch (index) {
      case 3:
      case 5:
      case 7:
      case 8:
      case 9:
      case 11:
        format = decodeString(-1423813410 - 11977, -1423813410 - 8437, (int) key);
        break;
      default:
        format = decodeString(-1423813410 - 11978, -1423813410 - 11730, (int) key);
        break;
    }
    int size;
    // With state set the array holds two arguments for result codes and three for argument codes,
    // matching how many slots the switches below fill.
    if (snapshot == null) {
      size = index;
    } else {
      switch (index) {
        case 3:
        case 5:
        case 7:
        case 8:
        case 9:
        case 11:
          size = 2;
          break;
        default:
          size = 3;
          break;
      }
    }
    Object[] args = new Object[size];
    // args[0] is chosen by code group: 1, 2, 4 and 6 share one entry, the result codes another, 10
    // and 12 have their own, and any other code, such as 0, takes the default.
    if (snapshot != null) {
      switch (index) {
        case 1:
        case 2:
        case 4:
        case 6:
          args[0] = decodeString(-1423813410 - 11975, -1423813410 - 18133, (int) key);
          break;
        case 3:
        case 5:
        case 7:
        case 8:
        case 9:
        case 11:
          args[0] = decodeString(-1423813410 - 11974, 1423813410 + 8546, (int) key);
          break;
        case 10:
          args[0] = decodeString(-1423813410 - 11973, -1423813410 - -5949, (int) key);
          break;
        case 12:
          args[0] = decodeString(-1423813410 - 11972, 1423813410 + 9175, (int) key);
          break;
        default:
          args[0] = decodeString(-1423813410 - 11976, 1423813410 + 6735, (int) key);
          break;
      }
    }
    // Without a session state each entry falls through to the next one.
    switch (index) {
      // With state set each code writes args[1] once: result codes their own entry, every other
      // code the shared default entry.
      default:
        args[1] = decodeString(-1423813410 - 11971, 1423813410 - 1794, (int) key);
        if (snapshot != null) {
          break;
        }
      case 3:
        args[1] = decodeString(-1423813410 - 11970, -1423813410 - -2962, (int) key);
        if (snapshot != null) {
          break;
        }
      case 5:
        args[1] = decodeString(-1423813410 - 11969, -1423813410 - -10848, (int) key);
        if (snapshot != null) {
          break;
        }
      case 7:
      case 8:
      case 9:
        args[1] = decodeString(-1423813410 - 11968, -1423813410 - 13792, (int) key);
        if (snapshot != null) {
          break;
        }
      case 11:
        args[1] = decodeString(-1423813410 - 11967, 1423813410 - 7771, (int) key);
    }
    // With state set args[2] is written only for argument codes; the result-code case breaks
    // without writing because their array has length 2, where index 2 would be out of bounds.
    switch (index) {
      default:
        args[2] = decodeString(-1423813410 - 11998, 1423813410 + 5018, (int) key);
        if (snapshot != null) {
          break;
        }
      case 1:
        args[2] = decodeString(-1423813410 - 11997, 1423813410 + 18387, (int) key);
        if (snapshot != null) {
          break;
        }
      case 2:
        args[2] = decodeString(-1423813410 - 11996, -1423813410 - 10841, (int) key);
        if (snapshot != null) {
          break;
        }
      case 3:
      case 5:
      case 7:
      case 8:
      case 9:
      case 11:
        if (snapshot != null) {
          break;
        }
      case 4:
        args[2] = decodeString(-1423813410 - 11995, -1423813410 - 20057, (int) key);
        if (snapshot != null) {
          break;
        }
      case 6:
        args[2] = decodeString(-1423813410 - 11994, 1423813410 + 9493, (int) key);
        if (snapshot != null) {
          break;
        }
      case 10:
        args[2] = decodeString(-1423813410 - 11993, 1423813410 + 3107, (int) key);
        if (snapshot != null) {
          break;
        }
      case 12:
        args[2] = decodeString(-1423813410 - 11992, 1423813410 + 12211, (int) key);
    }
    // String.format fills the format's placeholders from args in order.
    String message = String.format(format, args);
    RuntimeException runtimeException;
    switch (index) {
      case 3:
      case 5:
      case 7:
      case 8:
      case 9:
      case 11:
        runtimeException = new IllegalStateException(message);
        break;
      default:
        runtimeException = new IllegalArgumentException(message);
        break;
    }
    throw runtimeException;
  }

  /**
   * Replaces the shared state for every later call; passing null makes the state-dependent
   * branches elsewhere in the class take their other path.
   */
  public static void setState(SessionContext[] sessionContexts) {
    state = sessionContexts;
  }

  /**
   * Returns the field's own array, not a copy, so element changes made by one caller are seen by
   * all.
   */
  public static SessionContext[] getState() {
    return state;
  }

  /**
   * Returns the string for a slot, decoding it on first use and caching it in decodedStrings. The
   * slot is index XOR key XOR a constant, cut to 16 bits, and must be below 23, the size of both
   * tables. A shift picked from a 256-entry table by the low byte of the entry's first char is
   * subtracted from the two low bytes of seed XOR key to give starting keys for even and odd
   * positions, so only the low 16 bits of key affect the slot or the result.
   */
  private static String decodeString(int index, int seed, int key) {
    // XOR is applied before the 16-bit mask, so two keys that differ in their low 16 bits map the
    // same index to different slots.
    int slot = (index ^ key ^ 0xffffd01e) & 0xffff;
    if (decodedStrings[slot] == null) {
      char[] chars = encryptedStrings[slot].toCharArray();
      int shift;
      // The shift is chosen from the first char before decoding starts; that char is then decoded
      // like the rest.
      switch (chars[0] & 0xff) {
        case 0: shift = 126; break;
        case 1: shift = 82; break;
        case 2: shift = 166; break;
        case 3: shift = 106; break;
        case 4: shift = 60; break;
        case 5: shift = 120; break;
        case 6: shift = 197; break;
        case 7: shift = 132; break;
        case 8: shift = 151; break;
        case 9: shift = 109; break;
        case 10: shift = 12; break;
        case 11: shift = 196; break;
        case 12: shift = 225; break;
        case 13: shift = 49; break;
        case 14: shift = 182; break;
        case 15: shift = 65; break;
        case 16: shift = 94; break;
        case 17: shift = 141; break;
        case 18: shift = 186; break;
        case 19: shift = 237; break;
        case 20: shift = 24; break;
        case 21: shift = 53; break;
        case 22: shift = 11; break;
        case 23: shift = 19; break;
        case 24: shift = 71; break;
        case 25: shift = 254; break;
        case 26: shift = 198; break;
        case 27: shift = 13; break;
        case 28: shift = 35; break;
        case 29: shift = 193; break;
        case 30: shift = 124; break;
        case 31: shift = 4; break;
        case 32: shift = 181; break;
        case 33: shift = 125; break;
        case 34: shift = 41; break;
        case 35: shift = 162; break;
        case 36: shift = 180; break;
        case 37: shift = 153; break;
        case 38: shift = 111; break;
        case 39: shift = 73; break;
        case 40: shift = 0; break;
        case 41: shift = 150; break;
        case 42: shift = 179; break;
        case 43: shift = 64; break;
        case 44: shift = 189; break;
        case 45: shift = 79; break;
        case 46: shift = 255; break;
        case 47: shift = 114; break;
        case 48: shift = 18; break;
        case 49: shift = 72; break;
        case 50: shift = 76; break;
        case 51: shift = 229; break;
        case 52: shift = 131; break;
        case 53: shift = 234; break;
        case 54: shift = 133; break;
        case 55: shift = 129; break;
        case 56: shift = 155; break;
        case 57: shift = 204; break;
        case 58: shift = 202; break;
        case 59: shift = 176; break;
        case 60: shift = 22; break;
        case 61: shift = 134; break;
        case 62: shift = 57; break;
        case 63: shift = 117; break;
        case 64: shift = 32; break;
        case 65: shift = 86; break;
        case 66: shift = 122; break;
        case 67: shift = 103; break;
        case 68: shift = 230; break;
        case 69: shift = 40; break;
        case 70: shift = 93; break;
        case 71: shift = 169; break;
        case 72: shift = 45; break;
        case 73: shift = 119; break;
        case 74: shift = 99; break;
        case 75: shift = 98; break;
        case 76: shift = 46; break;
        case 77: shift = 23; break;
        case 78: shift = 159; break;
        case 79: shift = 33; break;
        case 80: shift = 242; break;
        case 81: shift = 14; break;
        case 82: shift = 27; break;
        case 83: shift = 31; break;
        case 84: shift = 235; break;
        case 85: shift = 21; break;
        case 86: shift = 163; break;
        case 87: shift = 216; break;
        case 88: shift = 177; break;
        case 89: shift = 8; break;
        case 90: shift = 175; break;
        case 91: shift = 209; break;
        case 92: shift = 54; break;
        case 93: shift = 190; break;
        case 94: shift = 224; break;
        case 95: shift = 100; break;
        case 96: shift = 154; break;
        case 97: shift = 192; break;
        case 98: shift = 29; break;
        case 99: shift = 135; break;
        case 100: shift = 218; break;
        case 101: shift = 195; break;
        case 102: shift = 183; break;
        case 103: shift = 223; break;
        case 104: shift = 174; break;
        case 105: shift = 164; break;
        case 106: shift = 97; break;
        case 107: shift = 66; break;
        case 108: shift = 213; break;
        case 109: shift = 239; break;
        case 110: shift = 147; break;
        case 111: shift = 130; break;
        case 112: shift = 249; break;
        case 113: shift = 214; break;
        case 114: shift = 228; break;
        case 115: shift = 7; break;
        case 116: shift = 25; break;
        case 117: shift = 68; break;
        case 118: shift = 121; break;
        case 119: shift = 203; break;
        case 120: shift = 83; break;
        case 121: shift = 101; break;
        case 122: shift = 43; break;
        case 123: shift = 142; break;
        case 124: shift = 95; break;
        case 125: shift = 55; break;
        case 126: shift = 232; break;
        case 127: shift = 236; break;
        case 128: shift = 75; break;
        case 129: shift = 215; break;
        case 130: shift = 247; break;
        case 131: shift = 1; break;
        case 132: shift = 56; break;
        case 133: shift = 199; break;
        case 134: shift = 200; break;
        case 135: shift = 207; break;
        case 136: shift = 3; break;
        case 137: shift = 219; break;
        case 138: shift = 173; break;
        case 139: shift = 5; break;
        case 140: shift = 210; break;
        case 141: shift = 241; break;
        case 142: shift = 9; break;
        case 143: shift = 170; break;
        case 144: shift = 90; break;
        case 145: shift = 139; break;
        case 146: shift = 212; break;
        case 147: shift = 30; break;
        case 148: shift = 48; break;
        case 149: shift = 187; break;
        case 150: shift = 17; break;
        case 151: shift = 168; break;
        case 152: shift = 61; break;
        case 153: shift = 158; break;
        case 154: shift = 167; break;
        case 155: shift = 28; break;
        case 156: shift = 88; break;
        case 157: shift = 211; break;
        case 158: shift = 6; break;
        case 159: shift = 146; break;
        case 160: shift = 246; break;
        case 161: shift = 47; break;
        case 162: shift = 191; break;
        case 163: shift = 238; break;
        case 164: shift = 2; break;
        case 165: shift = 185; break;
        case 166: shift = 128; break;
        case 167: shift = 15; break;
        case 168: shift = 205; break;
        case 169: shift = 118; break;
        case 170: shift = 226; break;
        case 171: shift = 34; break;
        case 172: shift = 206; break;
        case 173: shift = 69; break;
        case 174: shift = 81; break;
        case 175: shift = 62; break;
        case 176: shift = 171; break;
        case 177: shift = 201; break;
        case 178: shift = 112; break;
        case 179: shift = 10; break;
        case 180: shift = 39; break;
        case 181: shift = 108; break;
        case 182: shift = 116; break;
        case 183: shift = 233; break;
        case 184: shift = 144; break;
        case 185: shift = 63; break;
        case 186: shift = 26; break;
        case 187: shift = 248; break;
        case 188: shift = 184; break;
        case 189: shift = 59; break;
        case 190: shift = 221; break;
        case 191: shift = 38; break;
        case 192: shift = 102; break;
        case 193: shift = 96; break;
        case 194: shift = 113; break;
        case 195: shift = 44; break;
        case 196: shift = 127; break;
        case 197: shift = 78; break;
        case 198: shift = 161; break;
        case 199: shift = 50; break;
        case 200: shift = 245; break;
        case 201: shift = 52; break;
        case 202: shift = 160; break;
        case 203: shift = 74; break;
        case 204: shift = 220; break;
        case 205: shift = 16; break;
        case 206: shift = 92; break;
        case 207: shift = 240; break;
        case 208: shift = 208; break;
        case 209: shift = 115; break;
        case 210: shift = 89; break;
        case 211: shift = 80; break;
        case 212: shift = 87; break;
        case 213: shift = 172; break;
        case 214: shift = 145; break;
        case 215: shift = 138; break;
        case 216: shift = 244; break;
        case 217: shift = 152; break;
        case 218: shift = 123; break;
        case 219: shift = 136; break;
        case 220: shift = 222; break;
        case 221: shift = 231; break;
        case 222: shift = 58; break;
        case 223: shift = 148; break;
        case 224: shift = 149; break;
        case 225: shift = 194; break;
        case 226: shift = 91; break;
        case 227: shift = 243; break;
        case 228: shift = 70; break;
        case 229: shift = 217; break;
        case 230: shift = 51; break;
        case 231: shift = 227; break;
        case 232: shift = 37; break;
        case 233: shift = 178; break;
        case 234: shift = 42; break;
        case 235: shift = 252; break;
        case 236: shift = 20; break;
        case 237: shift = 105; break;
        case 238: shift = 77; break;
        case 239: shift = 251; break;
        case 240: shift = 85; break;
        case 241: shift = 156; break;
        case 242: shift = 107; break;
        case 243: shift = 67; break;
        case 244: shift = 36; break;
        case 245: shift = 143; break;
        case 246: shift = 250; break;
        case 247: shift = 253; break;
        case 248: shift = 84; break;
        case 249: shift = 188; break;
        case 250: shift = 140; break;
        case 251: shift = 157; break;
        case 252: shift = 137; break;
        case 253: shift = 165; break;
        case 254: shift = 110; break;
        default: shift = 104; break;
      }
      int mixed = seed ^ key;
      // The subtraction can go negative; adding 256 wraps it into 0 to 255, for example a low byte
      // of 5 with shift 20 gives -15 and then 241.
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      // Second byte of mixed: for mixed 0x1234 and shift 10, evenKey is 0x34 - 10 = 42 and oddKey
      // is 0x12 - 10 = 8.
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions keep separate running keys; after each char its key is rotated
      // right by 3 within 8 bits and XOR-ed with the decoded char, so every output depends on all
      // earlier chars of the same parity. For example evenKey 42 rotates to 69 before that XOR.
      for (int k = 0; k < chars.length; k++) {
        if (k % 2 == 0) {
          chars[k] = (char) (chars[k] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[k]) & 0xff;
        } else {
          chars[k] = (char) (chars[k] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[k]) & 0xff;
        }
      }
      // Stored only after the whole entry is decoded; concurrent first calls may both decode the
      // slot, each storing an equal interned string.
      decodedStrings[slot] = new String(chars).intern();
    }
    return decodedStrings[slot];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is erased, so the throwable is rethrown with its real type; the
    // RuntimeException return type lets callers write throw sneakyThrow(...), which the compiler
    // treats as ending the method.
    throw (T) thrown;
  }
}
