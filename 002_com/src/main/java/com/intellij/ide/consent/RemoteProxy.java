/*
 * Carries out the ClientSession requests by routing each step through reflection. Each method
 * mixes its long argument, sometimes joined with a char, with fixed constants to get per-call
 * keys, looks up the methods and fields to call through ReflectionCache, and unwraps
 * InvocationTargetException. Missing arguments and missing results are reported through a static
 * call that takes a numbered error code, and the numbers line up with the case groups of
 * reportError. Texts come from decodeString, which decodes entries of the static strings table
 * built at class load and keeps them in cache; most results then go through a static formatting
 * call with a derived key. In most methods the value from NotificationHelper.getKey() acts as a
 * switch that decides whether null checks run and whether the LicenseOwner lookups are taken.
 */
package com.intellij.ide.consent;

import com.intellij.common.model.ComponentRef;
import com.intellij.ide.core.ActionContext;
import com.intellij.ide.remote.Descriptor;
import com.intellij.ide.remote.EmptyArgs;
import com.intellij.ide.remote.ErrorMessage;
import com.intellij.ide.remote.LicenseOwner;
import com.intellij.ide.remote.PluginInfo;
import com.intellij.ide.core.remote.PrimaryDescriptor;
import com.intellij.ide.core.remote.SecondaryDescriptor;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.text.StringUtil;
import app.reflect.ReflectionCache;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Every reflective step has the same shape: pack the arguments with ReflectionCache.packArgs, get
 * the Method from a constant and the call key, invoke it, and rethrow the target of any
 * InvocationTargetException. Each method body then catches IllegalArgumentException and passes it
 * through wrapIllegalArgument, and catches any other Throwable and passes it through rethrow. Both
 * paths throw the same object they caught, so callers see the original exception type.
 */
public class RemoteProxy implements ClientSession {
  @NotNull
  private final Connection handle;
  /**
   * Holds the 33 chunks that the static initializer produces, in the order they appear in its
   * data. decodeString applies a second decoding step to each entry before any text is used.
   */
  private static final String[] strings;
  /**
   * Runs parallel to strings. Entry i stays null until decodeString first decodes strings[i];
   * after that, the interned result is returned for every later request with the same index.
   */
  private static final String[] cache;

  // Decodes the two packed blocks of the string table; each chunk is prefixed by its length.
  static {
    // Sized to hold every chunk of both blocks; count is the next free slot.
    String[] decoded = new String[33];
    int count = 0;
    String s = "";
    int length = s.length();
    // Length of the chunk being read. The first chunk of each block uses this preset length; each
    // later chunk reads its length from the character that follows the previous chunk.
    char k = '\u0018';
    // Starts one before the data so that the increment at the top of the loop lands on the first
    // character. On later rounds the same increment steps over the length character.
    int index = -1;
    int key = 54;
    boolean lastBlock = false;
    while (true) {
      index++;
      char[] chars = s.substring(index, index + k).toCharArray();
      int i = 0;
      do {
        int mask;
        // The mask repeats every 7 positions and is combined with the block key. In the first
        // block, position 9 uses 9 % 7 = 2, so the mask is 74 and the value applied is 54 ^ 74 =
        // 124.
        switch (i % 7) {
          case 0:
            mask = 55;
            break;
          case 1:
            mask = 50;
            break;
          case 2:
            mask = 74;
            break;
          case 3:
            mask = 53;
            break;
          case 4:
            mask = 89;
            break;
          case 5:
            mask = 115;
            break;
          default:
            mask = 122;
            break;
        }
        chars[i] = (char) (chars[i] ^ (key ^ mask));
        i++;
      } while (i < chars.length);
      // Interning lets equal chunks share one String. count advances so that the chunks keep their
      // data order.
      decoded[count++] = new String(chars).intern();
      // Moves index past the chunk just read. If data remains, that position holds the next
      // chunk's length and the loop goes on with it.
      if ((index += k) < length) {
        k = s.charAt(index);
        continue;
      }
      // There are only two blocks, so reaching the end of the second one ends the loop.
      if (lastBlock)
        break;
      // Switches to the second block, which has its own key 111 and a first chunk length of 12,
      // and marks it as the last block.
      s = "";
      length = s.length();
      k = '\f';
      index = -1;
      key = 111;
      lastBlock = true;
    }
    strings = decoded;
    // Every entry of cache starts as null, so decodeString decodes each index the first time it is
    // asked for.
    cache = new String[33];
  }


  public RemoteProxy(@NotNull long key, char keySuffix, @NotNull Connection connection) {
    long packed = key << 16 | (long) keySuffix << 48 >>> 48;
    // A null connection is reported with code 0, which reportError handles through its default
    // cases. reportError never returns normally, so the assignment below runs only with a non-null
    // connection.
    if (connection == null)
      reportError(0);
    handle = connection;
  }

  /**
   * For a non-negative key, a null context is first reported with code 1. An instance field of
   * this object is then read through ReflectionCache, and a method is invoked on that field's
   * value with the context as its only argument. A null text from that call is reported with code
   * 2, which reportError groups with code 9 as its IllegalStateException case. A negative key
   * skips the lookup and both checks.
   */
  @Override
  @NlsSafe
  @NotNull
  public String resolveText(@NotNull long key, @NotNull ActionContext context) {
    try {
      Object result = context;
      if (key >= 0L) {
        if (result == null) {
          Object[] args = ReflectionCache.packArgs(1);
          // The report call is static, with a null receiver, and takes the error code as its only
          // argument.
          Method report = ReflectionCache.getMethod(-2771802763331112745L, key);
          try {
            report.invoke(null, args);
          } catch (InvocationTargetException j) {
            // Unwrapping hands the caller the exception thrown inside the invoked method instead
            // of the reflection wrapper. That exception then reaches the Throwable handler below
            // and is thrown again unchanged.
            throw j.getTargetException();
          }
        }
        Object target = ReflectionCache.getField(-2770262759668259621L, key).get(this);
        Object[] args = ReflectionCache.packArgs(context);
        Method method = ReflectionCache.getMethod(-2867688755113834888L, key);
        try {
          result = method.invoke(target, args);
        } catch (InvocationTargetException j) {
          throw j.getTargetException();
        }
      }
      // The cast comes after the branch, so whatever the invocation returned must be a String or
      // null.
      String text = (String) result;
      if (key >= 0L && text == null) {
        Object[] args = ReflectionCache.packArgs(2);
        Method report = ReflectionCache.getMethod(-2771802763331112745L, key);
        try {
          report.invoke(null, args);
        } catch (InvocationTargetException j) {
          throw j.getTargetException();
        }
      }
      return text;
    } catch (IllegalArgumentException ex) {
      throw wrapIllegalArgument(ex);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Unlike resolveText, the null check on the context (code 3) runs whatever the sign of the key.
   * The call then goes to a method of an instance field of this object, with valueKey and the
   * context as arguments. Its String result is returned unchanged and may be null.
   */
  @Override
  @Nullable
  public String findValue(@NotNull ActionContext context, long key) {
    try {
      // Each bit set in the constant flips the matching bit of key, so a key of 0 yields the
      // constant itself.
      long valueKey = key ^ 0x4aa65de26e47L;
      if (context == null) {
        Object[] args = ReflectionCache.packArgs(3);
        Method report = ReflectionCache.getMethod(5153140941285584604L, key);
        try {
          report.invoke(null, args);
        } catch (InvocationTargetException j) {
          throw j.getTargetException();
        }
      }
      Object target = ReflectionCache.getField(5153589954190801616L, key).get(this);
      Object[] args = ReflectionCache.packArgs(valueKey, context);
      Method method = ReflectionCache.getMethod(5153630848256496419L, key);
      try {
        return (String) method.invoke(target, args);
      } catch (InvocationTargetException j) {
        throw j.getTargetException();
      }
    } catch (IllegalArgumentException ex) {
      throw wrapIllegalArgument(ex);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Runs up to three boolean checks on this object and picks a text from their outcome. For a
   * non-negative key: a null getKey() value stops after the first check, and a true first check
   * formats the first text. Otherwise a second check runs with ref, checkHigh and checkLow, and a
   * zero keySuffix stops there. Any remaining case with a non-null getKey() value and a still
   * false flag runs a third check with fallbackKey and ref.
   */
  @Override
  @Nullable
  public String describe(@NotNull ComponentRef ref, long key, char keySuffix) {
    try {
      // the call key is split over a long and a char
      long packed = key << 16 | (long) keySuffix << 48 >>> 48;
      long stateKey = packed ^ 0x19d75d554498L;
      long checkKey = packed ^ 0x39beaf2949bfL;
      // A derived key is passed on as a long plus a char, the same way this method receives one.
      // checkHigh holds all but the low 16 bits and checkLow holds the low 16 bits, so a checkKey
      // of 0x1234ABCD gives 0x1234 and 0xABCD.
      long checkHigh = checkKey >>> 16;
      int checkLow = (int) (checkKey << 48 >>> 48);
      long formatKey = packed ^ 0x2463f96d4d07L;
      long fallbackKey = packed ^ 0x4b8009ef2513L;
      String str = NotificationHelper.getKey();
      // A null ref is reported with code 4 before any check uses it.
      if (ref == null) {
        Object[] args = ReflectionCache.packArgs(4);
        Method report = ReflectionCache.getMethod(7654572455151289189L, packed);
        try {
          report.invoke(null, args);
        } catch (InvocationTargetException j) {
          throw j.getTargetException();
        }
      }
      int flag;
      // The first check runs for every input, whatever the key and keySuffix.
      Object[] args = ReflectionCache.packArgs(ref, stateKey);
      Method method = ReflectionCache.getMethod(7654838861140855383L, packed);
      try {
        flag = ((Boolean) method.invoke(this, args)).booleanValue() ? 1 : 0;
      } catch (InvocationTargetException j) {
        throw j.getTargetException();
      }
      // Leaving the inner block early means a check came back true, and the first text is
      // returned. Leaving the outer block hands the current flag to the final choice below.
      decided:
      {
        positive:
        {
          if (key >= 0L) {
            if (str == null)
              break decided;
            if (flag != 0)
              break positive;
            args = ReflectionCache.packArgs(ref, checkHigh, (char) checkLow);
            method = ReflectionCache.getMethod(7654859870811666461L, packed);
            try {
              flag = ((Boolean) method.invoke(this, args)).booleanValue() ? 1 : 0;
            } catch (InvocationTargetException j) {
              throw j.getTargetException();
            }
            if (keySuffix <= '\0')
              break decided;
          }
          if (str == null)
            break decided;
          if (flag != 0)
            break positive;
          args = ReflectionCache.packArgs(fallbackKey, ref);
          method = ReflectionCache.getMethod(7654987242735499964L, packed);
          try {
            flag = ((Boolean) method.invoke(this, args)).booleanValue() ? 1 : 0;
          } catch (InvocationTargetException j) {
            throw j.getTargetException();
          }
          break decided;
        }
        // The first text is decoded with (int) packed as its seed, so only the low 32 bits of
        // packed take part in choosing and decoding it. It is then formatted with formatKey and an
        // empty argument array.
        args = ReflectionCache.packArgs(decodeString(-1334685810 - 17451, -1334685810 - -2248, (int) packed),
          formatKey, new Object[0]);
        method = ReflectionCache.getMethod(7553678613477673794L, packed);
        try {
          return (String) method.invoke(null, args);
        } catch (InvocationTargetException j) {
          throw j.getTargetException();
        }
      }
      // With a non-negative key, a false flag ends in null. A true flag is replaced by a fixed
      // delta that selects a second table entry for the returned text.
      if (key >= 0L) {
        if (flag == 0)
          return null;
        flag = -1334685810 - 17452;
      }
      args = ReflectionCache.packArgs(decodeString(flag, 1334685810 + 6659, (int) packed), formatKey, new Object[0]);
      method = ReflectionCache.getMethod(7553678613477673794L, packed);
      try {
        return (String) method.invoke(null, args);
      } catch (InvocationTargetException j) {
        throw j.getTargetException();
      }
    } catch (IllegalArgumentException ex) {
      throw wrapIllegalArgument(ex);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Invokes a method on ref with stateKey and returns its Boolean result. The null-ref report with
   * code 5 happens only when NotificationHelper.getKey() returns non-null; otherwise a null ref
   * goes straight to the invocation.
   */
  protected boolean isReady(@NotNull ComponentRef ref, long key) {
    try {
      long stateKey = key ^ 0x65a4248f6b8eL;
      String str = NotificationHelper.getKey();
      if (str != null && ref == null) {
        Object[] args = ReflectionCache.packArgs(5);
        Method report = ReflectionCache.getMethod(3360416226627880957L, key);
        try {
          report.invoke(null, args);
        } catch (InvocationTargetException j) {
          throw j.getTargetException();
        }
      }
      Object[] args = ReflectionCache.packArgs(stateKey);
      Method method = ReflectionCache.getMethod(3403255267200676559L, key);
      try {
        // The Boolean is unboxed on return, so the invoked method must produce a non-null Boolean.
        return (Boolean) method.invoke(ref, args);
      } catch (InvocationTargetException j) {
        throw j.getTargetException();
      }
    } catch (IllegalArgumentException ex) {
      throw wrapIllegalArgument(ex);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Has the same shape as isReady, except that the call key arrives split into a long and a char
   * and the error code is 6.
   */
  protected boolean checkAccess(@NotNull ComponentRef ref, long key, char keySuffix) {
    try {
      // Joins the two parts: key moves up 16 bits and keySuffix fills the low 16. For example, key
      // 0x1234 with keySuffix 0xABCD gives 0x1234ABCD. The top 16 bits of key are shifted out.
      long packed = key << 16 | (long) keySuffix << 48 >>> 48;
      long accessKey = packed ^ 0x19c5b99f1819L;
      String str = NotificationHelper.getKey();
      if (str != null && ref == null) {
        Object[] args = ReflectionCache.packArgs(6);
        Method report = ReflectionCache.getMethod(2559654999485385434L, packed);
        try {
          report.invoke(null, args);
        } catch (InvocationTargetException j) {
          throw j.getTargetException();
        }
      }
      Object[] args = ReflectionCache.packArgs(accessKey);
      Method method = ReflectionCache.getMethod(2457863705050323139L, packed);
      try {
        return (Boolean) method.invoke(ref, args);
      } catch (InvocationTargetException j) {
        throw j.getTargetException();
      }
    } catch (IllegalArgumentException ex) {
      throw wrapIllegalArgument(ex);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Returns true only when the LicenseOwner lookup ends in Boolean.TRUE. The owner is asked for an
   * info object with the split infoKey, and that object is asked for a value with valueKey and a
   * new EmptyArgs. When getKey() is non-null, a ref that is not a LicenseOwner gives false, and a
   * null ref is reported with code 7 first.
   */
  protected boolean canHandle(@NotNull long key, @NotNull ComponentRef ref) {
    try {
      long infoKey = key ^ 0x2b51e81d4e0eL;
      long infoHigh = infoKey >>> 16;
      int infoLow = (int) (infoKey << 48 >>> 48);
      long valueKey = key ^ 0x468cb4bb2acbL;
      String str = NotificationHelper.getKey();
      if (str != null && ref == null) {
        Object[] args = ReflectionCache.packArgs(7);
        Method report = ReflectionCache.getMethod(5704313155768247926L, key);
        try {
          report.invoke(null, args);
        } catch (InvocationTargetException j) {
          throw j.getTargetException();
        }
      }
      if (str == null || ref instanceof LicenseOwner) {
        LicenseOwner owner = (LicenseOwner) ref;
        Object[] args = ReflectionCache.packArgs(infoHigh, (char) infoLow);
        Method method = ReflectionCache.getMethod(5609631678609403948L, key);
        Object info;
        try {
          info = method.invoke(owner, args);
        } catch (InvocationTargetException j) {
          throw j.getTargetException();
        }
        args = ReflectionCache.packArgs(valueKey, new EmptyArgs());
        method = ReflectionCache.getMethod(5609516367222111345L, key);
        Object value;
        try {
          value = method.invoke(info, args);
        } catch (InvocationTargetException j) {
          throw j.getTargetException();
        }
        // Boolean.TRUE.equals treats null and any non-Boolean value as false, so nothing is
        // unboxed here.
        return Boolean.TRUE.equals(value);
      }
      return false;
    } catch (IllegalArgumentException ex) {
      throw wrapIllegalArgument(ex);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Builds a summary text from either the license details or a label of ref, then formats it. For
   * a non-negative key, when getKey() is non-null and ref is a LicenseOwner, the details are the
   * primary descriptor value, followed by a decoded separator and the secondary value if the
   * secondary value is not empty. Otherwise the details are the label obtained from ref with
   * labelKey. The details are the single argument of the formatting call that uses formatKey.
   */
  @Override
  @NlsSafe
  @NotNull
  public String getSummary(@NotNull long key, @NotNull ComponentRef ref) {
    try {
      long infoKey = key ^ 0x4878a821271fL;
      long infoHigh = infoKey >>> 16;
      int infoLow = (int) (infoKey << 48 >>> 48);
      long valueKey = key ^ 0x25a5f48743daL;
      long labelKey = key ^ 0x49cef5560c48L;
      long formatKey = key ^ 0xccab0be0105L;
      String str = NotificationHelper.getKey();
      if (str != null && ref == null) {
        Object[] args = ReflectionCache.packArgs(8);
        Method report = ReflectionCache.getMethod(2754137809556803431L, key);
        try {
          report.invoke(null, args);
        } catch (InvocationTargetException j) {
          throw j.getTargetException();
        }
      }
      Object value = ref;
      String details;
      String pattern;
      chosen:
      {
        formatted:
        {
          converted:
          {
            if (key < 0L)
              break converted;
            if (str != null && value instanceof LicenseOwner) {
              LicenseOwner owner = (LicenseOwner) ref;
              Object[] args = ReflectionCache.packArgs(infoHigh, (char) infoLow);
              Method method = ReflectionCache.getMethod(2650378702125717821L, key);
              PluginInfo info;
              try {
                info = (PluginInfo) method.invoke(owner, args);
              } catch (InvocationTargetException j) {
                throw j.getTargetException();
              }
              // The same method is called twice on the info object, first with a
              // SecondaryDescriptor and then with a PrimaryDescriptor, both times with valueKey.
              args = ReflectionCache.packArgs(valueKey, new SecondaryDescriptor());
              method = ReflectionCache.getMethod(2650476421117318496L, key);
              Object secondary;
              try {
                secondary = method.invoke(info, args);
              } catch (InvocationTargetException j) {
                throw j.getTargetException();
              }
              // String.valueOf turns a null result into the text "null", which StringUtil.isEmpty
              // does not treat as empty. So only an empty-string secondary value drops the
              // separator.
              String secondaryText = String.valueOf(secondary);
              args = ReflectionCache.packArgs(valueKey, new PrimaryDescriptor());
              method = ReflectionCache.getMethod(2650476421117318496L, key);
              Object primary;
              try {
                primary = method.invoke(info, args);
              } catch (InvocationTargetException j) {
                throw j.getTargetException();
              }
              String primaryText = String.valueOf(primary);
              String tail = StringUtil.isEmpty(secondaryText)
                ? ""
                : decodeString(-106822050 + -(char) -16645, -106822050 + -(char) -25359, (int) key) + secondaryText;
              details = primaryText + tail;
              pattern = str;
              // On this path pattern holds the non-null getKey() value. A zero key keeps it as the
              // pattern to format, while any positive key goes on to use the decoded pattern
              // instead.
              if (key <= 0L)
                break chosen;
              if (pattern != null)
                break formatted;
            }
            // Label path, taken when getKey() is null or ref is not a LicenseOwner. The object
            // returned by the call on ref must be a String or null, because it becomes the
            // details.
            Object[] args = ReflectionCache.packArgs(labelKey);
            Method method = ReflectionCache.getMethod(2606832481178014847L, key);
            try {
              value = method.invoke(value, args);
            } catch (InvocationTargetException j) {
              throw j.getTargetException();
            }
          }
          details = (String) value;
        }
        pattern = decodeString(-106822050 + -(char) -16644, -106822050 + -(char) -11698, (int) key);
      }
      if (key < 0L)
        return pattern;
      // The report call uses code 1 when getKey() is null, so no formatting happened. It uses code
      // 9 when formatting produced null. A non-null formatted text returns before any report is
      // made.
      int code = 1;
      if (str != null) {
        Object[] args = ReflectionCache.packArgs(pattern, formatKey, new Object[]{details});
        Method method = ReflectionCache.getMethod(2654350832461285184L, key);
        try {
          pattern = (String) method.invoke(null, args);
        } catch (InvocationTargetException j) {
          throw j.getTargetException();
        }
        if (pattern != null)
          return pattern;
        code = 9;
      }
      Object[] args = ReflectionCache.packArgs(code);
      Method report = ReflectionCache.getMethod(2754137809556803431L, key);
      try {
        report.invoke(null, args);
        return pattern;
      } catch (InvocationTargetException j) {
        throw j.getTargetException();
      }
    } catch (IllegalArgumentException ex) {
      throw wrapIllegalArgument(ex);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Gets two dates from this object, one with dateKey and ref and one with ref and the split
   * parseKey, and picks one of two texts from a comparison. When getKey() is non-null and
   * keySuffix is not zero, a null first date or a null second date gives null. A true result with
   * a non-negative key formats the first text and a false one formats a second entry, both with
   * formatKey and no arguments.
   */
  @Override
  @NlsSafe
  @Nullable
  public String formatDateRange(@NotNull long key, char keySuffix, @NotNull ComponentRef ref) {
    try {
      long packed = key << 16 | (long) keySuffix << 48 >>> 48;
      long dateKey = packed ^ 0x552f5ca8dcf1L;
      long parseKey = packed ^ 0x484f35e96e0L;
      long parseHigh = parseKey >>> 16;
      int parseLow = (int) (parseKey << 48 >>> 48);
      long formatKey = packed ^ 0x2e2668ae841bL;
      String str = NotificationHelper.getKey();
      // A null ref is reported with code 10 whatever getKey() returns.
      if (ref == null) {
        Object[] args = ReflectionCache.packArgs(10);
        Method report = ReflectionCache.getMethod(-6690507011285874055L, packed);
        try {
          report.invoke(null, args);
        } catch (InvocationTargetException j) {
          throw j.getTargetException();
        }
      }
      Object[] args = ReflectionCache.packArgs(dateKey, ref);
      Method method = ReflectionCache.getMethod(-6690389700137994083L, packed);
      Date date;
      try {
        date = (Date) method.invoke(this, args);
      } catch (InvocationTargetException j) {
        throw j.getTargetException();
      }
      args = ReflectionCache.packArgs(ref, parseHigh, (char) parseLow);
      method = ReflectionCache.getMethod(-6690355650213421377L, packed);
      Date parsedDate;
      try {
        parsedDate = (Date) method.invoke(this, args);
      } catch (InvocationTargetException j) {
        throw j.getTargetException();
      }
      Object value = date;
      compared:
      {
        String check = str;
        if (keySuffix >= '\0') {
          if (check != null) {
            if (value == null)
              return null;
            value = parsedDate;
          }
          if (keySuffix <= '\0')
            break compared;
          check = str;
        }
        if (check != null) {
          if (value == null)
            return null;
          // The receiver is the current time, created at this moment, and parsedDate is the
          // argument, so the outcome depends on when the method is called.
          value = new Date();
        }
        args = ReflectionCache.packArgs(parsedDate);
        method = ReflectionCache.getMethod(-6729058012000643404L, packed);
        try {
          value = method.invoke(value, args);
        } catch (InvocationTargetException j) {
          throw j.getTargetException();
        }
      }
      // The unboxing requires the reflective call to return a non-null Boolean.
      int flag = (Boolean) value ? 1 : 0;
      if (key >= 0L) {
        if (flag != 0) {
          args = ReflectionCache.packArgs(decodeString(565304910 - 7123, 565304910 - 21359, (int) packed), formatKey,
            new Object[]{});
          method = ReflectionCache.getMethod(-6789171043412049314L, packed);
          try {
            return (String) method.invoke(null, args);
          } catch (InvocationTargetException j) {
            throw j.getTargetException();
          }
        }
        flag = 565304910 - 7124;
      }
      args = ReflectionCache.packArgs(decodeString(flag, 565304910 - 19645, (int) packed), formatKey, new Object[]{});
      method = ReflectionCache.getMethod(-6789171043412049314L, packed);
      try {
        return (String) method.invoke(null, args);
      } catch (InvocationTargetException j) {
        throw j.getTargetException();
      }
    } catch (IllegalArgumentException ex) {
      throw wrapIllegalArgument(ex);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Reads a Date from ref by invoking a method resolved for key, with dateKey as the argument. A
   * null ref is reported with code 11 only when getKey() is non-null. The result may be null.
   */
  @Nullable
  protected Date getDate(@NotNull long key, @NotNull ComponentRef ref) {
    try {
      long dateKey = key ^ 0x5173b4018918L;
      String str = NotificationHelper.getKey();
      if (str != null && ref == null) {
        Object[] args = ReflectionCache.packArgs(11);
        Method report = ReflectionCache.getMethod(9212076193101338248L, key);
        try {
          report.invoke(null, args);
        } catch (InvocationTargetException j) {
          throw j.getTargetException();
        }
      }
      Object[] args = ReflectionCache.packArgs(dateKey);
      Method method = ReflectionCache.getMethod(9102279438801434316L, key);
      try {
        return (Date) method.invoke(ref, args);
      } catch (InvocationTargetException j) {
        throw j.getTargetException();
      }
    } catch (IllegalArgumentException ex) {
      throw wrapIllegalArgument(ex);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Produces a Date from the license data of ref. A null ref is reported with code 12 in every
   * case. The owner supplies an info object from the split infoKey and a name from nameKey. The
   * info object is then asked for a value with valueKey and a new ErrorMessage built from that
   * name and messageKey, and that value is returned as a Date.
   */
  @Nullable
  protected Date parseDate(@NotNull ComponentRef ref, long key, char keySuffix) {
    try {
      long packed = key << 16 | (long) keySuffix << 48 >>> 48;
      long infoKey = packed ^ 0x6e10836f34e1L;
      long infoHigh = infoKey >>> 16;
      int infoLow = (int) (infoKey << 48 >>> 48);
      long nameKey = packed ^ 0x6d04b028ba9L;
      long messageKey = packed ^ 0x26bce2ffbcbdL;
      long valueKey = packed ^ 0x3cddfc95024L;
      String str = NotificationHelper.getKey();
      if (ref == null) {
        Object[] args = ReflectionCache.packArgs(12);
        Method report = ReflectionCache.getMethod(3874942681945021593L, packed);
        try {
          report.invoke(null, args);
        } catch (InvocationTargetException j) {
          throw j.getTargetException();
        }
      }
      Date date = null;
      // When getKey() is non-null, a ref that is not a LicenseOwner ends here, so callers see that
      // case only as a null result.
      if (str != null && !(ref instanceof LicenseOwner))
        return date;
      LicenseOwner owner = (LicenseOwner) ref;
      Object[] args = ReflectionCache.packArgs(infoHigh, (char) infoLow);
      Method method = ReflectionCache.getMethod(3978419045374937795L, packed);
      PluginInfo info;
      try {
        info = (PluginInfo) method.invoke(owner, args);
      } catch (InvocationTargetException j) {
        throw j.getTargetException();
      }
      args = ReflectionCache.packArgs(nameKey);
      method = ReflectionCache.getMethod(3977555620463960643L, packed);
      String name;
      try {
        name = (String) method.invoke(owner, args);
      } catch (InvocationTargetException j) {
        throw j.getTargetException();
      }
      args = ReflectionCache.packArgs(valueKey, new ErrorMessage(name, messageKey));
      method = ReflectionCache.getMethod(3978442273199294110L, packed);
      Object value;
      try {
        value = method.invoke(info, args);
      } catch (InvocationTargetException j) {
        throw j.getTargetException();
      }
      date = (Date) value;
      return date;
    } catch (IllegalArgumentException ex) {
      throw wrapIllegalArgument(ex);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Returns the String obtained from ref with labelKey. A null ref is reported with code 13 only
   * when getKey() is non-null.
   */
  @Override
  @NlsSafe
  @Nullable
  public String getDisplayName(@NotNull long key, @NotNull ComponentRef ref) {
    try {
      long labelKey = key ^ 0x743d7c2c52e2L;
      String str = NotificationHelper.getKey();
      if (str != null && ref == null) {
        Object[] args = ReflectionCache.packArgs(13);
        Method report = ReflectionCache.getMethod(3436191974251431664L, key);
        try {
          report.invoke(null, args);
        } catch (InvocationTargetException j) {
          throw j.getTargetException();
        }
      }
      Object[] args = ReflectionCache.packArgs(labelKey);
      Method method = ReflectionCache.getMethod(3321262900208688931L, key);
      try {
        return (String) method.invoke(ref, args);
      } catch (InvocationTargetException j) {
        throw j.getTargetException();
      }
    } catch (IllegalArgumentException ex) {
      throw wrapIllegalArgument(ex);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * With a positive key and a non-null getKey() value, the descriptor value from the license info
   * only decides whether a text comes back. A null value gives null; any other value makes the
   * method format a fixed decoded text with formatKey and an empty argument array, so the
   * descriptor text itself is not passed on. With a non-positive key, the method returns the
   * getKey() value on the license path and null otherwise, without formatting.
   */
  @Override
  @NlsSafe
  @Nullable
  public String getDescription(@NotNull long key, @NotNull ComponentRef ref) {
    try {
      long infoKey = key ^ 0x5ee90a45787aL;
      long infoHigh = infoKey >>> 16;
      int infoLow = (int) (infoKey << 48 >>> 48);
      long valueKey = key ^ 0x333456e31cbfL;
      long formatKey = key ^ 0x1a5b12da5e60L;
      String str = NotificationHelper.getKey();
      if (str != null && ref == null) {
        Object[] args = ReflectionCache.packArgs(14);
        Method report = ReflectionCache.getMethod(8745356261274374146L, key);
        try {
          report.invoke(null, args);
        } catch (InvocationTargetException j) {
          throw j.getTargetException();
        }
      }
      String text;
      String result;
      chosen:
      {
        found:
        {
          if (str == null || ref instanceof LicenseOwner) {
            LicenseOwner owner = (LicenseOwner) ref;
            Object[] args = ReflectionCache.packArgs(infoHigh, (char) infoLow);
            Method method = ReflectionCache.getMethod(8911814364127987288L, key);
            PluginInfo info;
            try {
              info = (PluginInfo) method.invoke(owner, args);
            } catch (InvocationTargetException j) {
              throw j.getTargetException();
            }
            args = ReflectionCache.packArgs(valueKey, new Descriptor());
            method = ReflectionCache.getMethod(8911907686088133125L, key);
            Object value;
            try {
              value = method.invoke(info, args);
            } catch (InvocationTargetException j) {
              throw j.getTargetException();
            }
            // While getKey() is non-null, a null descriptor value gives a null text.
            text = str != null && value == null ? null : value.toString();
            result = str;
            if (key <= 0L)
              break chosen;
            // At this point result holds the getKey() value. A non-null value keeps text as
            // computed, while a null one falls through and clears text.
            if (result != null)
              break found;
          }
          text = null;
        }
        result = text;
      }
      if (key <= 0L)
        return result;
      if (str != null) {
        if (result == null)
          return null;
        // The decoded text replaces the descriptor text, which was used only for the null test
        // above.
        result = decodeString(1539679290 - (char) -29640, -1539679290 - -15365, (int) key);
      }
      Object[] args = ReflectionCache.packArgs(result, formatKey, new Object[]{});
      Method method = ReflectionCache.getMethod(8913521505824561189L, key);
      try {
        return (String) method.invoke(null, args);
      } catch (InvocationTargetException j) {
        throw j.getTargetException();
      }
    } catch (IllegalArgumentException ex) {
      throw wrapIllegalArgument(ex);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * A null ref is reported first with code 15. For a positive key, a null context is reported with
   * code 16, and ref is then checked through a boolean call on this object with the split
   * checkKey. When the check passes, a provider comes from a static call with providerKey, a
   * source comes from the provider with sourceKey, and a text comes from the source with the
   * context, false and textKey. That text is the single argument of the formatted result; a failed
   * check returns null.
   */
  @Override
  @Nullable
  public String getValueAs(@NotNull long key, @NotNull ComponentRef ref, @NotNull ActionContext context) {
    try {
      long checkKey = key ^ 0x769a329a3fbdL;
      long checkHigh = checkKey >>> 16;
      int checkLow = (int) (checkKey << 48 >>> 48);
      long providerKey = key ^ 0x802ac3d5c35L;
      long sourceKey = key ^ 0x337c3ee74f86L;
      long textKey = key ^ 0x4cd2fbad701aL;
      long formatKey = key ^ 0x6b4764de3b05L;
      if (ref == null) {
        Object[] args = ReflectionCache.packArgs(15);
        Method report = ReflectionCache.getMethod(2033601951227917671L, key);
        try {
          report.invoke(null, args);
        } catch (InvocationTargetException j) {
          throw j.getTargetException();
        }
      }
      Object value = context;
      // Only a positive key runs the context check and the boolean call. A zero key is treated
      // like a negative one here, unlike the non-negative tests in the other methods.
      if (key > 0L) {
        if (value == null) {
          Object[] args = ReflectionCache.packArgs(16);
          Method report = ReflectionCache.getMethod(2033601951227917671L, key);
          try {
            report.invoke(null, args);
          } catch (InvocationTargetException j) {
            throw j.getTargetException();
          }
        }
        Object[] args = ReflectionCache.packArgs(ref, checkHigh, (char) checkLow);
        Method method = ReflectionCache.getMethod(2033878096472198687L, key);
        try {
          value = method.invoke(this, args);
        } catch (InvocationTargetException j) {
          throw j.getTargetException();
        }
      }
      // Unboxing requires a non-null Boolean at this point.
      boolean enabled = (Boolean) value;
      if (enabled) {
        Object[] args = ReflectionCache.packArgs(providerKey);
        Method method = ReflectionCache.getMethod(2217667824824361605L, key);
        Object provider;
        try {
          provider = method.invoke(null, args);
        } catch (InvocationTargetException j) {
          throw j.getTargetException();
        }
        args = ReflectionCache.packArgs(sourceKey);
        method = ReflectionCache.getMethod(2177005046384900035L, key);
        Object source;
        try {
          source = method.invoke(provider, args);
        } catch (InvocationTargetException j) {
          throw j.getTargetException();
        }
        args = ReflectionCache.packArgs(context, false, textKey);
        method = ReflectionCache.getMethod(2176548666552994692L, key);
        String text;
        try {
          text = (String) method.invoke(source, args);
        } catch (InvocationTargetException j) {
          throw j.getTargetException();
        }
        args = ReflectionCache.packArgs(decodeString(767676990 - 21720, -767676990 - -26790, (int) key), formatKey,
          new Object[]{text});
        method = ReflectionCache.getMethod(2222035523264724288L, key);
        try {
          return (String) method.invoke(null, args);
        } catch (InvocationTargetException j) {
          throw j.getTargetException();
        }
      }
      return null;
    } catch (IllegalArgumentException ex) {
      throw wrapIllegalArgument(ex);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  // Builds the message for a missing required value; the code selects its parts and the exception type.
  private static void reportError(int code) {
    // seed is fixed, so every text chosen here is decoded with the same seed.
    long seed = 122396576294778L;
    // When getKey() returns null, the parameter count below is the code itself rather than 2 or 3.
    String prefix = NotificationHelper.getKey();
    String msg;
    try {
      // Codes 2 and 9 share one format text; every other code uses a second one.
      switch (code) {
        case 2:
        case 9:
          msg = decodeString(-1401662580 + -(char) -29204, 1401662580 + (char) -15919, (int) seed);
          break;
        default:
          msg = decodeString(-1401662580 + -(char) -29205, 1401662580 + 30819, (int) seed);
      }
    } catch (IllegalArgumentException ex) {
      throw wrapIllegalArgument(ex);
    }
    // With a non-null getKey() value, codes 2 and 9 take two format arguments and all other codes
    // take three. This matches the switches below, which leave params[2] unset for codes 2 and 9.
    int args = code;
    if (prefix != null)
      switch (code) {
        case 2:
        case 9:
          args = 2;
          break;
        default:
          args = 3;
      }
    Object[] params = new Object[args];

    // params[0] is chosen by group: 1 and 3; 2 and 9; 4 to 7 and 15; 8 and 10 to 14; 16. Any other
    // code, including 0, takes the default text.
    if (prefix != null)
      switch (code) {
        default:
          params[0] = decodeString(-1401662580 + -(char) -29207, 1401662580 + (char) -11929, (int) seed);
          break;
        case 1:
        case 3:
          params[0] = decodeString(-1401662580 + -(char) -29206, -1401662580 + -(char) -27805, (int) seed);
          break;
        case 2:
        case 9:
          params[0] = decodeString(-1401662580 + -(char) -29209, -1401662580 + -(char) -22301, (int) seed);
          break;
        case 4:
        case 5:
        case 6:
        case 7:
        case 15:
          params[0] = decodeString(-1401662580 + -(char) -29208, 1401662580 + (char) -22666, (int) seed);
          break;
        case 8:
        case 10:
        case 11:
        case 12:
        case 13:
        case 14:
          params[0] = decodeString(-1401662580 + -(char) -29211, -1401662580 + -(char) -29887, (int) seed);
          break;
        case 16:
          params[0] = decodeString(-1401662580 + -(char) -29210, 1401662580 + 31494, (int) seed);
          break;
      }
    // With a non-null getKey() value, each case stops after its own assignment. With a null value,
    // control falls into the following cases, so the last assignment reached is the one that
    // stays.
    switch (code) {
      default:
        params[1] = decodeString(-1401662580 + -(char) -29229, -1401662580 + -(char) -31219, (int) seed);
        if (prefix != null)
          break;
      case 2:
        params[1] = decodeString(-1401662580 + -(char) -29228, -1401662580 + -(char) -11798, (int) seed);
        if (prefix != null)
          break;
      case 9:
        params[1] = decodeString(-1401662580 + -(char) -29231, 1401662580 + 32534, (int) seed);
    }
    // Sets the third argument, with one text for each case label. Codes 2 and 9 break without
    // assigning when getKey() is non-null, and codes 15 and 16 share the last text.
    switch (code) {
      default:
        params[2] = decodeString(-1401662580 + -(char) -29230, 1401662580 + (char) -16689, (int) seed);
        if (prefix != null)
          break;
      case 1:
        params[2] = decodeString(-1401662580 + -(char) -29233, 1401662580 + 22522, (int) seed);
        if (prefix != null)
          break;
      case 2:
      case 9:
        if (prefix != null)
          break;
      case 3:
        params[2] = decodeString(-1401662580 + -(char) -29232, 1401662580 + (char) -18775, (int) seed);
        if (prefix != null)
          break;
      case 4:
        params[2] = decodeString(-1401662580 + -(char) -29235, -1401662580 + -(char) -14307, (int) seed);
        if (prefix != null)
          break;
      case 5:
        params[2] = decodeString(-1401662580 + -(char) -29234, -1401662580 - 28071, (int) seed);
        if (prefix != null)
          break;
      case 6:
        params[2] = decodeString(-1401662580 + -(char) -29221, 1401662580 + (char) -16211, (int) seed);
        if (prefix != null)
          break;
      case 7:
        params[2] = decodeString(-1401662580 + -(char) -29220, 1401662580 + 21454, (int) seed);
        if (prefix != null)
          break;
      case 8:
        params[2] = decodeString(-1401662580 + -(char) -29223, -1401662580 - 28109, (int) seed);
        if (prefix != null)
          break;
      case 10:
        params[2] = decodeString(-1401662580 + -(char) -29222, -1401662580 + -(char) -23172, (int) seed);
        if (prefix != null)
          break;
      case 11:
        params[2] = decodeString(-1401662580 + -(char) -29225, -1401662580 + -(char) -17592, (int) seed);
        if (prefix != null)
          break;
      case 12:
        params[2] = decodeString(-1401662580 + -(char) -29224, -1401662580 + -(char) -14794, (int) seed);
        if (prefix != null)
          break;
      case 13:
        params[2] = decodeString(-1401662580 + -(char) -29227, 1401662580 + (char) -32706, (int) seed);
        if (prefix != null)
          break;
      case 14:
        params[2] = decodeString(-1401662580 + -(char) -29226, 1401662580 + (char) -11585, (int) seed);
        if (prefix != null)
          break;
      case 15:
      case 16:
        params[2] = decodeString(-1401662580 + -(char) -29181, -1401662580 + -(char) -23805, (int) seed);
    }
    String msg1;
    try {
      // String.format throws IllegalFormatException, a subclass of IllegalArgumentException, if
      // the text and params disagree. The catch below passes it through wrapIllegalArgument and
      // throws it, so every path through this method ends in an exception.
      msg1 = String.format(msg, params);
      // Codes 2 and 9 end as IllegalStateException and the rest as IllegalArgumentException. The
      // IllegalArgumentException is caught by the handler just below and thrown again unchanged.
      throw code == 9 || code == 2 ? new IllegalStateException(msg1) : new IllegalArgumentException(msg1);
    } catch (IllegalArgumentException ex) {
      throw wrapIllegalArgument(ex);
    }
  }

  /**
   * Returns its argument as it is, so each IllegalArgumentException caught in this class leaves as
   * the same object.
   */
  private static IllegalArgumentException wrapIllegalArgument(IllegalArgumentException arg) {
    return arg;
  }

  /**
   * Selects a table entry from delta and seed, decodes it with key and seed, and caches the
   * result. The index is (delta ^ seed ^ 0x62D3) & 0xFFFF and must be below 33, the size of
   * strings and cache. Because cache is checked before decoding, a later call with the same index
   * returns the first decoded text even if its key differs.
   */
  private static String decodeString(int delta, int key, int seed) {
    int index = (delta ^ seed ^ 0x62D3) & 0xFFFF;
    if (cache[index] == null) {
      char[] chars = strings[index].toCharArray();
      int prev;
      // The low 8 bits of the first character, still encoded, choose a start value from a fixed
      // 256-entry table.
      switch (chars[0] & 255) {
        case 0:
          prev = 95;
          break;
        case 1:
          prev = 144;
          break;
        case 2:
          prev = 193;
          break;
        case 3:
          prev = 53;
          break;
        case 4:
          prev = 212;
          break;
        case 5:
          prev = 7;
          break;
        case 6:
          prev = 214;
          break;
        case 7:
          prev = 254;
          break;
        case 8:
          prev = 156;
          break;
        case 9:
          prev = 198;
          break;
        case 10:
          prev = 0;
          break;
        case 11:
          prev = 244;
          break;
        case 12:
          prev = 159;
          break;
        case 13:
          prev = 83;
          break;
        case 14:
          prev = 100;
          break;
        case 15:
          prev = 184;
          break;
        case 16:
          prev = 183;
          break;
        case 17:
          prev = 128;
          break;
        case 18:
          prev = 27;
          break;
        case 19:
          prev = 90;
          break;
        case 20:
          prev = 141;
          break;
        case 21:
          prev = 114;
          break;
        case 22:
          prev = 252;
          break;
        case 23:
          prev = 39;
          break;
        case 24:
          prev = 125;
          break;
        case 25:
          prev = 89;
          break;
        case 26:
          prev = 227;
          break;
        case 27:
          prev = 127;
          break;
        case 28:
          prev = 116;
          break;
        case 29:
          prev = 233;
          break;
        case 30:
          prev = 139;
          break;
        case 31:
          prev = 84;
          break;
        case 32:
          prev = 10;
          break;
        case 33:
          prev = 151;
          break;
        case 34:
          prev = 91;
          break;
        case 35:
          prev = 111;
          break;
        case 36:
          prev = 245;
          break;
        case 37:
          prev = 209;
          break;
        case 38:
          prev = 41;
          break;
        case 39:
          prev = 242;
          break;
        case 40:
          prev = 249;
          break;
        case 41:
          prev = 232;
          break;
        case 42:
          prev = 17;
          break;
        case 43:
          prev = 216;
          break;
        case 44:
          prev = 181;
          break;
        case 45:
          prev = 97;
          break;
        case 46:
          prev = 32;
          break;
        case 47:
          prev = 138;
          break;
        case 48:
          prev = 200;
          break;
        case 49:
          prev = 222;
          break;
        case 50:
          prev = 178;
          break;
        case 51:
          prev = 11;
          break;
        case 52:
          prev = 192;
          break;
        case 53:
          prev = 206;
          break;
        case 54:
          prev = 145;
          break;
        case 55:
          prev = 130;
          break;
        case 56:
          prev = 20;
          break;
        case 57:
          prev = 179;
          break;
        case 58:
          prev = 48;
          break;
        case 59:
          prev = 251;
          break;
        case 60:
          prev = 55;
          break;
        case 61:
          prev = 218;
          break;
        case 62:
          prev = 142;
          break;
        case 63:
          prev = 180;
          break;
        case 64:
          prev = 1;
          break;
        case 65:
          prev = 120;
          break;
        case 66:
          prev = 94;
          break;
        case 67:
          prev = 76;
          break;
        case 68:
          prev = 59;
          break;
        case 69:
          prev = 189;
          break;
        case 70:
          prev = 50;
          break;
        case 71:
          prev = 118;
          break;
        case 72:
          prev = 43;
          break;
        case 73:
          prev = 15;
          break;
        case 74:
          prev = 64;
          break;
        case 75:
          prev = 74;
          break;
        case 76:
          prev = 169;
          break;
        case 77:
          prev = 92;
          break;
        case 78:
          prev = 211;
          break;
        case 79:
          prev = 62;
          break;
        case 80:
          prev = 122;
          break;
        case 81:
          prev = 148;
          break;
        case 82:
          prev = 219;
          break;
        case 83:
          prev = 204;
          break;
        case 84:
          prev = 9;
          break;
        case 85:
          prev = 4;
          break;
        case 86:
          prev = 54;
          break;
        case 87:
          prev = 215;
          break;
        case 88:
          prev = 110;
          break;
        case 89:
          prev = 152;
          break;
        case 90:
          prev = 37;
          break;
        case 91:
          prev = 2;
          break;
        case 92:
          prev = 241;
          break;
        case 93:
          prev = 103;
          break;
        case 94:
          prev = 208;
          break;
        case 95:
          prev = 171;
          break;
        case 96:
          prev = 174;
          break;
        case 97:
          prev = 250;
          break;
        case 98:
          prev = 102;
          break;
        case 99:
          prev = 199;
          break;
        case 100:
          prev = 149;
          break;
        case 101:
          prev = 58;
          break;
        case 102:
          prev = 131;
          break;
        case 103:
          prev = 16;
          break;
        case 104:
          prev = 24;
          break;
        case 105:
          prev = 42;
          break;
        case 106:
          prev = 28;
          break;
        case 107:
          prev = 158;
          break;
        case 108:
          prev = 63;
          break;
        case 109:
          prev = 33;
          break;
        case 110:
          prev = 191;
          break;
        case 111:
          prev = 6;
          break;
        case 112:
          prev = 99;
          break;
        case 113:
          prev = 115;
          break;
        case 114:
          prev = 107;
          break;
        case 115:
          prev = 228;
          break;
        case 116:
          prev = 77;
          break;
        case 117:
          prev = 234;
          break;
        case 118:
          prev = 34;
          break;
        case 119:
          prev = 57;
          break;
        case 120:
          prev = 160;
          break;
        case 121:
          prev = 40;
          break;
        case 122:
          prev = 175;
          break;
        case 123:
          prev = 96;
          break;
        case 124:
          prev = 78;
          break;
        case 125:
          prev = 86;
          break;
        case 126:
          prev = 162;
          break;
        case 127:
          prev = 246;
          break;
        case 128:
          prev = 157;
          break;
        case 129:
          prev = 72;
          break;
        case 130:
          prev = 147;
          break;
        case 131:
          prev = 248;
          break;
        case 132:
          prev = 30;
          break;
        case 133:
          prev = 66;
          break;
        case 134:
          prev = 146;
          break;
        case 135:
          prev = 123;
          break;
        case 136:
          prev = 238;
          break;
        case 137:
          prev = 194;
          break;
        case 138:
          prev = 109;
          break;
        case 139:
          prev = 196;
          break;
        case 140:
          prev = 133;
          break;
        case 141:
          prev = 223;
          break;
        case 142:
          prev = 167;
          break;
        case 143:
          prev = 225;
          break;
        case 144:
          prev = 71;
          break;
        case 145:
          prev = 35;
          break;
        case 146:
          prev = 237;
          break;
        case 147:
          prev = 195;
          break;
        case 148:
          prev = 150;
          break;
        case 149:
          prev = 153;
          break;
        case 150:
          prev = 161;
          break;
        case 151:
          prev = 253;
          break;
        case 152:
          prev = 217;
          break;
        case 153:
          prev = 56;
          break;
        case 154:
          prev = 203;
          break;
        case 155:
          prev = 119;
          break;
        case 156:
          prev = 155;
          break;
        case 157:
          prev = 247;
          break;
        case 158:
          prev = 98;
          break;
        case 159:
          prev = 5;
          break;
        case 160:
          prev = 137;
          break;
        case 161:
          prev = 205;
          break;
        case 162:
          prev = 93;
          break;
        case 163:
          prev = 52;
          break;
        case 164:
          prev = 105;
          break;
        case 165:
          prev = 197;
          break;
        case 166:
          prev = 44;
          break;
        case 167:
          prev = 47;
          break;
        case 168:
          prev = 164;
          break;
        case 169:
          prev = 87;
          break;
        case 170:
          prev = 231;
          break;
        case 171:
          prev = 177;
          break;
        case 172:
          prev = 81;
          break;
        case 173:
          prev = 235;
          break;
        case 174:
          prev = 202;
          break;
        case 175:
          prev = 173;
          break;
        case 176:
          prev = 182;
          break;
        case 177:
          prev = 88;
          break;
        case 178:
          prev = 136;
          break;
        case 179:
          prev = 22;
          break;
        case 180:
          prev = 163;
          break;
        case 181:
          prev = 221;
          break;
        case 182:
          prev = 240;
          break;
        case 183:
          prev = 85;
          break;
        case 184:
          prev = 213;
          break;
        case 185:
          prev = 165;
          break;
        case 186:
          prev = 255;
          break;
        case 187:
          prev = 210;
          break;
        case 188:
          prev = 49;
          break;
        case 189:
          prev = 61;
          break;
        case 190:
          prev = 75;
          break;
        case 191:
          prev = 21;
          break;
        case 192:
          prev = 3;
          break;
        case 193:
          prev = 79;
          break;
        case 194:
          prev = 129;
          break;
        case 195:
          prev = 226;
          break;
        case 196:
          prev = 230;
          break;
        case 197:
          prev = 112;
          break;
        case 198:
          prev = 134;
          break;
        case 199:
          prev = 73;
          break;
        case 200:
          prev = 25;
          break;
        case 201:
          prev = 106;
          break;
        case 202:
          prev = 12;
          break;
        case 203:
          prev = 185;
          break;
        case 204:
          prev = 117;
          break;
        case 205:
          prev = 201;
          break;
        case 206:
          prev = 14;
          break;
        case 207:
          prev = 67;
          break;
        case 208:
          prev = 65;
          break;
        case 209:
          prev = 60;
          break;
        case 210:
          prev = 31;
          break;
        case 211:
          prev = 176;
          break;
        case 212:
          prev = 51;
          break;
        case 213:
          prev = 187;
          break;
        case 214:
          prev = 80;
          break;
        case 215:
          prev = 224;
          break;
        case 216:
          prev = 166;
          break;
        case 217:
          prev = 236;
          break;
        case 218:
          prev = 140;
          break;
        case 219:
          prev = 8;
          break;
        case 220:
          prev = 170;
          break;
        case 221:
          prev = 188;
          break;
        case 222:
          prev = 143;
          break;
        case 223:
          prev = 220;
          break;
        case 224:
          prev = 229;
          break;
        case 225:
          prev = 104;
          break;
        case 226:
          prev = 19;
          break;
        case 227:
          prev = 18;
          break;
        case 228:
          prev = 168;
          break;
        case 229:
          prev = 26;
          break;
        case 230:
          prev = 121;
          break;
        case 231:
          prev = 108;
          break;
        case 232:
          prev = 207;
          break;
        case 233:
          prev = 101;
          break;
        case 234:
          prev = 45;
          break;
        case 235:
          prev = 113;
          break;
        case 236:
          prev = 68;
          break;
        case 237:
          prev = 135;
          break;
        case 238:
          prev = 154;
          break;
        case 239:
          prev = 70;
          break;
        case 240:
          prev = 36;
          break;
        case 241:
          prev = 126;
          break;
        case 242:
          prev = 132;
          break;
        case 243:
          prev = 124;
          break;
        case 244:
          prev = 243;
          break;
        case 245:
          prev = 13;
          break;
        case 246:
          prev = 172;
          break;
        case 247:
          prev = 38;
          break;
        case 248:
          prev = 29;
          break;
        case 249:
          prev = 23;
          break;
        case 250:
          prev = 69;
          break;
        case 251:
          prev = 82;
          break;
        case 252:
          prev = 239;
          break;
        case 253:
          prev = 190;
          break;
        case 254:
          prev = 46;
          break;
        default:
          prev = 186;
      }
      // Both start keys come from mixing key with seed: the low byte is used for even positions
      // and the next byte for odd ones. Each has the table value subtracted and is wrapped into 0
      // to 255; for example, a low byte of 10 with a table value of 30 gives 10 - 30 + 256 = 236.
      int mixed = key ^ seed;
      int even = (mixed & 0xff) - prev;
      if (even < 0)
        even += 256;
      int odd = ((mixed & 0xffff) >>> 8) - prev;
      if (odd < 0)
        odd += 256;
      // even and odd positions use separate rolling keys
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ even);
          // After each character, the key is rotated right by 3 within 8 bits and mixed with the
          // decoded character, so each position depends on every earlier position of the same
          // parity. For example, a key of 16 and a decoded 'A' (65) give ((2 | 512) ^ 65) & 0xff =
          // 67.
          even = ((even >>> 3 | even << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (chars[i] ^ odd);
          odd = ((odd >>> 3 | odd << 5) ^ chars[i]) & 0xff;
        }
      }
      // Interning lets repeated decodes of the same text share one String.
      cache[index] = new String(chars).intern();
    }
    return cache[index];
  }

  // Throws any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The unchecked cast to T is erased, so the throwable leaves as it is, whether it is checked
    // or not. The RuntimeException return type lets callers write throw rethrow(...), so the
    // statement counts as a throw under Java's flow rules.
    throw (T) thrown;
  }
}
