/*
 * Implements the H interface by handing each call to another object and returning what that object
 * gives back. Most overrides first invoke a lookup method on this instance to get a delegate, or
 * read the delegate from a field, and then invoke the matching method on it. The Method and Field
 * objects come from ReflectionCache, chosen by a constant and the caller's key. t_3 and t_4 find a
 * handler by walking entries reached from the outer object and matching the target, falling back
 * to a default value. The @NotNull overrides report a null result through t(int), whose message
 * text comes from the string table that a(int,int,int) decodes lazily into b.
 */
package com.intellij.ide.P.I;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Forwards each call to the handler resolved for its target. Members are reached through
 * keyed reflective lookups; the long and char parameters carry the keys for those lookups.
 */
class PD implements com.intellij.ide.P.H {
  /**
   * Q instance passed to the constructor. It is final, so it keeps the same object for the life of
   * this handler.
   */
  final com.intellij.ide.P.P.Q val$defaultMessages;
  /**
   * Outer object passed to the constructor. t_4 reaches the entries it walks through a field read
   * on this, then a second field read on the object found there.
   */
  final tg this$0;
  /**
   * Chunks produced by the static initializer. They have had one XOR pass but are not yet
   * readable; a(int,int,int) applies the per-entry pass on first use of a slot.
   */
  private static final String[] a_2;
  /**
   * Cache of fully decoded strings, one slot per a_2 slot. A slot stays null until a(int,int,int)
   * first decodes it. After that, the stored string is returned for that slot whatever key
   * arguments later calls pass.
   */
  private static final String[] b;

  // Unpacks the encoded string table: two blocks of chunks, each chunk prefixed by its length.
  static {
    // Eleven slots, so the two blocks together must yield at most eleven chunks, or
    // decoded[count++] throws ArrayIndexOutOfBoundsException.
    String[] decoded = new String[11];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    // The first chunk's length comes from this initial char value, not from the data. Every later
    // length is the character that follows the previous chunk.
    char chunkLength = '*';
    // Starts one before the data so the offset++ at the top of the loop lands on the first
    // character. For later chunks the same increment steps over the length character.
    int offset = -1;
    // Block key. Each character is XORed with key ^ mix, so the two blocks, which use different
    // keys, get different masks from the same seven-value cycle.
    int key = 8;
    boolean lastBlock = false;
    while (true) {
      offset++;
      // Copies exactly one chunk. The chunk length must fit in the remaining data, or substring
      // throws StringIndexOutOfBoundsException before any slot is stored.
      char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
      int position = 0;
      do {
        int mix;
        // The mix value depends only on the position modulo 7, so positions 0, 7, 14 and so on
        // share one mask within a chunk.
        switch (position % 7) {
          case 0:
            mix = 19;
            break;
          case 1:
            mix = 62;
            break;
          case 2:
            mix = 52;
            break;
          case 3:
            mix = 43;
            break;
          case 4:
            mix = 70;
            break;
          case 5:
            mix = 29;
            break;
          default:
            mix = 64;
            break;
        }
        // XOR is its own inverse, so the same mask both hides and restores a character. For
        // example, key 8 with mix 19 applies the mask 8 ^ 19 = 27.
        chars[position] = (char) (chars[position] ^ (key ^ mix));
        position++;
      } while (position < chars.length);
      // Each chunk fills the next slot in order, and interning lets equal chunks share one
      // instance.
      decoded[count++] = new String(chars).intern();
      // Moves past the chunk just read. If data remains, the character at the new offset gives the
      // next chunk's length, and the loop continues with that.
      if ((offset += chunkLength) < dataLength) {
        chunkLength = data.charAt(offset);
        continue;
      }
      // The second block has been consumed, so decoding stops. Without this flag the block switch
      // below would repeat forever.
      if (lastBlock) {
        break;
      }
      // Switches to the second block: new data, a new first length, the offset reset to one before
      // the start, and the second key.
      data = "";
      dataLength = "".length();
      chunkLength = '\u0014';
      offset = -1;
      key = 123;
      lastBlock = true;
    }
    // Publishes the chunks. b is allocated empty at the same size so a(int,int,int) can cache one
    // decoded string per slot.
    a_2 = decoded;
    b = new String[11];
  }

  PD(tg outer, com.intellij.ide.P.P.Q defaultMessages) {
    // Both captured values are stored before any forwarding method can run, since those methods
    // reach the outer object through reflective field reads on this.
    this$0 = outer;
    val$defaultMessages = defaultMessages;
  }

  /**
   * Merges key and keyPart into one 64-bit value with keyPart in the low 16 bits. For example, key
   * 0x12 and keyPart 0x34 give 0x120034, and that value selects both Method objects. The lookup
   * gets the merged value XORed with a constant, split into a long and a char in t_4's parameter
   * order (long, T, char, boolean). The delegate call gets callHigh, which is key's low 48 bits,
   * and callLow, which equals keyPart.
   */
  @Override
  public com.intellij.ide.P.G t(long key, char keyPart, com.intellij.ide.P.T target, boolean flag, boolean extraFlag) {
    try {
      // (long) keyPart << 48 >>> 48 keeps only the low 16 bits, which for a char is the whole
      // value. key << 16 drops key's top 16 bits, so only its low 48 bits take part.
      long combinedKey = key << 16 | (long) keyPart << 48 >>> 48;
      // Splitting into high (>>> 16) and low (low 16 bits) and reassembling them as high << 16 |
      // low gives back exactly lookupKey. The receiving method can therefore rebuild the XORed key
      // from the two parts.
      long lookupKey = combinedKey ^ 0x51b87dfbb611L;
      long lookupHigh = lookupKey >>> 16;
      int lookupLow = (int) (lookupKey << 48 >>> 48);
      // XOR with zero leaves the merged key unchanged, so the delegate call gets the caller's own
      // key and keyPart back after the split.
      long callKey = combinedKey ^ 0L;
      long callHigh = callKey >>> 16;
      int callLow = (int) (callKey << 48 >>> 48);
      // Arguments are boxed into an Object[] in the order the reflected method declares its
      // parameters. Method.invoke throws IllegalArgumentException if the count or types do not
      // match.
      Object[] lookupArgs = app.reflect.ReflectionCache.packArgs(lookupHigh, target, (char) lookupLow, flag);
      Method lookup = app.reflect.ReflectionCache.getMethod(-5958220127870534994L, combinedKey);
      Object delegate;
      try {
        // Invoked with this as the receiver, so the lookup runs as an instance method on this
        // handler. Its result becomes the receiver of the second invoke.
        delegate = lookup.invoke(this, lookupArgs);
      } catch (InvocationTargetException e) {
        // Unwraps the exception thrown inside the reflected method, so the caller sees that
        // exception rather than InvocationTargetException.
        throw e.getTargetException();
      }
      // The flag and extraFlag values reach the delegate unchanged. Only the lookup's key is
      // altered by the XOR constant.
      Object[] callArgs = app.reflect.ReflectionCache.packArgs(callHigh, (char) callLow, target, flag, extraFlag);
      Method call = app.reflect.ReflectionCache.getMethod(-5967343091466690411L, combinedKey);
      try {
        // The cast throws ClassCastException if the delegate returns something other than G. A
        // null result passes through as null.
        return (com.intellij.ide.P.G) call.invoke(delegate, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable throwable) {
      // rethrow$ never returns normally. The throw keyword only tells the compiler that this path
      // ends here.
      throw rethrow$(throwable);
    }
  }

  /**
   * Same lookup-then-call pattern, but with a single long key and no char. The lookup gets key ^
   * constant split into a long and a char in t_4's order. The delegate gets target, the unchanged
   * key, flag and extraFlag, in that order.
   */
  @Override
  public boolean t(com.intellij.ide.P.T target, long key, boolean flag, boolean extraFlag) {
    try {
      long lookupKey = key ^ 0x41e728d5cfc0L;
      long lookupHigh = lookupKey >>> 16;
      int lookupLow = (int) (lookupKey << 48 >>> 48);
      long callKey = key ^ 0L;
      Object[] lookupArgs = app.reflect.ReflectionCache.packArgs(lookupHigh, target, (char) lookupLow, flag);
      Method lookup = app.reflect.ReflectionCache.getMethod(-3134164475710553217L, key);
      Object delegate;
      try {
        delegate = lookup.invoke(this, lookupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] callArgs = app.reflect.ReflectionCache.packArgs(target, callKey, flag, extraFlag);
      Method call = app.reflect.ReflectionCache.getMethod(-3106045412094734962L, key);
      try {
        // Unboxing the returned Boolean throws NullPointerException if the delegate returns null,
        // and that exception is then passed on by rethrow$.
        return (Boolean) call.invoke(delegate, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable throwable) {
      throw rethrow$(throwable);
    }
  }

  /**
   * Void counterpart of the G-returning variant: the key and char are merged and split the same
   * way, and the delegate's result is discarded. The delegate's arguments come in the order (long,
   * T, char, boolean, boolean).
   */
  @Override
  public void t(long key, com.intellij.ide.P.T target, char keyPart, boolean flag, boolean extraFlag) {
    try {
      long combinedKey = key << 16 | (long) keyPart << 48 >>> 48;
      long lookupKey = combinedKey ^ 0x19ab74e5f563L;
      long lookupHigh = lookupKey >>> 16;
      int lookupLow = (int) (lookupKey << 48 >>> 48);
      long callKey = combinedKey ^ 0L;
      long callHigh = callKey >>> 16;
      int callLow = (int) (callKey << 48 >>> 48);
      Object[] lookupArgs = app.reflect.ReflectionCache.packArgs(lookupHigh, target, (char) lookupLow, flag);
      Method lookup = app.reflect.ReflectionCache.getMethod(-1287345255448839716L, combinedKey);
      Object delegate;
      try {
        delegate = lookup.invoke(this, lookupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The target sits between the long and char parts here, while the G-returning variant puts
      // the char before the target. Each layout has to match its own reflected method.
      Object[] callArgs = app.reflect.ReflectionCache.packArgs(callHigh, target, (char) callLow, flag, extraFlag);
      Method call = app.reflect.ReflectionCache.getMethod(-1277804539700080516L, combinedKey);
      try {
        call.invoke(delegate, callArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable throwable) {
      throw rethrow$(throwable);
    }
  }

  /**
   * Both steps take (target, key) with no split. For the lookup the key is XORed with a constant
   * first, giving the same parameter layout as t_3.
   */
  @Override
  public void t(com.intellij.ide.P.T target, long key) {
    try {
      long lookupKey = key ^ 0x41ce1730b58fL;
      long callKey = key ^ 0L;
      Object[] lookupArgs = app.reflect.ReflectionCache.packArgs(target, lookupKey);
      Method lookup = app.reflect.ReflectionCache.getMethod(-7298087376594226345L, key);
      Object delegate;
      try {
        delegate = lookup.invoke(this, lookupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] callArgs = app.reflect.ReflectionCache.packArgs(target, callKey);
      Method call = app.reflect.ReflectionCache.getMethod(-7293559495126706852L, key);
      try {
        call.invoke(delegate, callArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable throwable) {
      throw rethrow$(throwable);
    }
  }

  /**
   * extra goes only to the delegate call. The lookup that chooses the delegate sees just the
   * target and the XORed key.
   */
  @Override
  public void t(com.intellij.ide.P.T target, W extra, long key) {
    try {
      long lookupKey = key ^ 0x1614c29e592eL;
      long callKey = key ^ 0L;
      Object[] lookupArgs = app.reflect.ReflectionCache.packArgs(target, lookupKey);
      Method lookup = app.reflect.ReflectionCache.getMethod(8509177561030877174L, key);
      Object delegate;
      try {
        delegate = lookup.invoke(this, lookupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] callArgs = app.reflect.ReflectionCache.packArgs(target, extra, callKey);
      Method call = app.reflect.ReflectionCache.getMethod(8516215156608723184L, key);
      try {
        call.invoke(delegate, callArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable throwable) {
      throw rethrow$(throwable);
    }
  }

  /**
   * source goes only to the delegate call. The List the delegate returns is handed back here
   * without copying or checking its elements.
   */
  @Override
  public List t(long key, com.intellij.ide.P.T target, com.intellij.t.t.a source) {
    try {
      long lookupKey = key ^ 0x2250992db4cfL;
      long callKey = key ^ 0L;
      Object[] lookupArgs = app.reflect.ReflectionCache.packArgs(target, lookupKey);
      Method lookup = app.reflect.ReflectionCache.getMethod(-7208117116891057641L, key);
      Object delegate;
      try {
        delegate = lookup.invoke(this, lookupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] callArgs = app.reflect.ReflectionCache.packArgs(callKey, target, source);
      Method call = app.reflect.ReflectionCache.getMethod(-7226669883208420536L, key);
      try {
        return (List) call.invoke(delegate, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable throwable) {
      throw rethrow$(throwable);
    }
  }

  /**
   * This lookup takes the merged key unsplit, after target, in t_3's layout. The delegate gets the
   * split key around target, then flag.
   */
  @Override
  public String t(long key, com.intellij.ide.P.T target, char keyPart, boolean flag) {
    try {
      long combinedKey = key << 16 | (long) keyPart << 48 >>> 48;
      long lookupKey = combinedKey ^ 0x5162eba46bebL;
      long callKey = combinedKey ^ 0L;
      long callHigh = callKey >>> 16;
      int callLow = (int) (callKey << 48 >>> 48);
      Object[] lookupArgs = app.reflect.ReflectionCache.packArgs(target, lookupKey);
      Method lookup = app.reflect.ReflectionCache.getMethod(4959567779469618483L, combinedKey);
      Object delegate;
      try {
        delegate = lookup.invoke(this, lookupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] callArgs = app.reflect.ReflectionCache.packArgs(callHigh, target, (char) callLow, flag);
      Method call = app.reflect.ReflectionCache.getMethod(4948683452452552945L, combinedKey);
      try {
        return (String) call.invoke(delegate, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable throwable) {
      throw rethrow$(throwable);
    }
  }

  /**
   * The lookup uses t_4's layout with the caller's flag. The delegate gets target, flag and the
   * unchanged key.
   */
  @Override
  public String P(com.intellij.ide.P.T target, boolean flag, long key) {
    try {
      long lookupKey = key ^ 0x358f55287508L;
      long lookupHigh = lookupKey >>> 16;
      int lookupLow = (int) (lookupKey << 48 >>> 48);
      long callKey = key ^ 0L;
      Object[] lookupArgs = app.reflect.ReflectionCache.packArgs(lookupHigh, target, (char) lookupLow, flag);
      Method lookup = app.reflect.ReflectionCache.getMethod(7946956047760128439L, key);
      Object delegate;
      try {
        delegate = lookup.invoke(this, lookupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] callArgs = app.reflect.ReflectionCache.packArgs(target, flag, callKey);
      Method call = app.reflect.ReflectionCache.getMethod(7939542299914058654L, key);
      try {
        return (String) call.invoke(delegate, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable throwable) {
      throw rethrow$(throwable);
    }
  }

  /**
   * keyPart is the last parameter here but is merged into the low 16 bits as elsewhere. The
   * delegate gets target, key's low 48 bits, flag and keyPart, in that order.
   */
  @Override
  public String I(com.intellij.ide.P.T target, long key, boolean flag, char keyPart) {
    try {
      long combinedKey = key << 16 | (long) keyPart << 48 >>> 48;
      long lookupKey = combinedKey ^ 0xd2f4efcdc9eL;
      long lookupHigh = lookupKey >>> 16;
      int lookupLow = (int) (lookupKey << 48 >>> 48);
      long callKey = combinedKey ^ 0L;
      long callHigh = callKey >>> 16;
      int callLow = (int) (callKey << 48 >>> 48);
      Object[] lookupArgs = app.reflect.ReflectionCache.packArgs(lookupHigh, target, (char) lookupLow, flag);
      Method lookup = app.reflect.ReflectionCache.getMethod(-4044378925177581535L, combinedKey);
      Object delegate;
      try {
        delegate = lookup.invoke(this, lookupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] callArgs = app.reflect.ReflectionCache.packArgs(target, callHigh, flag, (char) callLow);
      Method call = app.reflect.ReflectionCache.getMethod(-4044252206827801230L, combinedKey);
      try {
        return (String) call.invoke(delegate, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable throwable) {
      throw rethrow$(throwable);
    }
  }

  /**
   * No lookup step: the delegate is whatever a field of this holds at call time, read through
   * ReflectionCache.getField, and it receives key, target and flag.
   */
  @Override
  public String o(long key, com.intellij.ide.P.T target, boolean flag) {
    try {
      long callKey = key ^ 0L;
      // Field.get with this reads the instance field. If the field holds null, invoking an
      // instance method on it makes Method.invoke throw NullPointerException.
      Object delegate = app.reflect.ReflectionCache.getField(1134052996966597372L, key).get(this);
      Object[] callArgs = app.reflect.ReflectionCache.packArgs(callKey, target, flag);
      Method call = app.reflect.ReflectionCache.getMethod(1134751373911492342L, key);
      try {
        return (String) call.invoke(delegate, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable throwable) {
      throw rethrow$(throwable);
    }
  }

  /**
   * Field-based delegate like o, called with target, flag and key in that order.
   */
  @Override
  public String a(com.intellij.ide.P.T target, boolean flag, long key) {
    try {
      long callKey = key ^ 0L;
      Object delegate = app.reflect.ReflectionCache.getField(-5704398503516504683L, key).get(this);
      Object[] callArgs = app.reflect.ReflectionCache.packArgs(target, flag, callKey);
      Method call = app.reflect.ReflectionCache.getMethod(-5704179675744271770L, key);
      try {
        return (String) call.invoke(delegate, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable throwable) {
      throw rethrow$(throwable);
    }
  }

  /**
   * The delegate comes from a field and is called with the key alone. No target takes part, and
   * the returned tt is passed back as is.
   */
  @Override
  public com.intellij.ide.P.P.tt t(long key) {
    try {
      long callKey = key ^ 0L;
      Object delegate = app.reflect.ReflectionCache.getField(-728205144706664284L, key).get(this);
      Object[] callArgs = app.reflect.ReflectionCache.packArgs(callKey);
      Method call = app.reflect.ReflectionCache.getMethod(-727367530694054078L, key);
      try {
        return (com.intellij.ide.P.P.tt) call.invoke(delegate, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable throwable) {
      throw rethrow$(throwable);
    }
  }

  /**
   * target may be null and is handed unchanged to both the lookup and the delegate. Only the
   * result is checked against null, and only for positive keys.
   */
  @Override
  @NotNull
  public String P(@Nullable com.intellij.ide.P.T target, long key) {
    try {
      long lookupKey = key ^ 0x784a45edf796L;
      long callKey = key ^ 0L;
      try {
        Object[] lookupArgs = app.reflect.ReflectionCache.packArgs(target, lookupKey);
        Method lookup = app.reflect.ReflectionCache.getMethod(-2833109725924822706L, key);
        Object delegate;
        try {
          delegate = lookup.invoke(this, lookupArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] callArgs = app.reflect.ReflectionCache.packArgs(target, callKey);
        Method call = app.reflect.ReflectionCache.getMethod(-2833504941306719952L, key);
        String s;
        try {
          s = (String) call.invoke(delegate, callArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // A missing result is reported through t(int).
        if (key > 0L && s == null) {
          // Code 0 selects this method's text in t(int). For keys of zero or below, this block is
          // skipped and a null result is returned despite the annotation.
          Object[] errorArgs = app.reflect.ReflectionCache.packArgs(0);
          Method report = app.reflect.ReflectionCache.getMethod(-2833605117388725248L, key);
          try {
            // A null receiver is accepted by Method.invoke only for static methods. The
            // IllegalStateException thrown there comes back through the unwrap below.
            report.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return s;
      } catch (IllegalStateException e) {
        throw a(e);
      }
    } catch (Throwable throwable) {
      throw rethrow$(throwable);
    }
  }

  /**
   * Same as P(T, long) but with the key first. The delegate gets (key, target), and a null result
   * with a positive key is reported with code 1.
   */
  @Override
  @NotNull
  public String a(@Nullable long key, @Nullable com.intellij.ide.P.T target) {
    try {
      long lookupKey = key ^ 0x3e0efa20f0f3L;
      long callKey = key ^ 0L;
      try {
        Object[] lookupArgs = app.reflect.ReflectionCache.packArgs(target, lookupKey);
        Method lookup = app.reflect.ReflectionCache.getMethod(-2320616106378201557L, key);
        Object delegate;
        try {
          delegate = lookup.invoke(this, lookupArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] callArgs = app.reflect.ReflectionCache.packArgs(callKey, target);
        Method call = app.reflect.ReflectionCache.getMethod(-2321397333064718649L, key);
        String s;
        try {
          s = (String) call.invoke(delegate, callArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Strictly positive keys only. Zero or a negative key returns whatever the delegate
        // produced, null included.
        if (key > 0L && s == null) {
          Object[] errorArgs = app.reflect.ReflectionCache.packArgs(1);
          Method report = app.reflect.ReflectionCache.getMethod(-2321529277354482843L, key);
          try {
            report.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return s;
      } catch (IllegalStateException e) {
        throw a(e);
      }
    } catch (Throwable throwable) {
      throw rethrow$(throwable);
    }
  }

  /**
   * Like a(long, T), but the null check below tests key >= 0. A key of zero therefore still
   * triggers the report, here with code 2.
   */
  @Override
  @NotNull
  public String I(@Nullable long key, @Nullable com.intellij.ide.P.T target) {
    try {
      long lookupKey = key ^ 0x3b8e705be431L;
      long callKey = key ^ 0L;
      try {
        Object[] lookupArgs = app.reflect.ReflectionCache.packArgs(target, lookupKey);
        Method lookup = app.reflect.ReflectionCache.getMethod(-3816371381592005911L, key);
        Object delegate;
        try {
          delegate = lookup.invoke(this, lookupArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] callArgs = app.reflect.ReflectionCache.packArgs(callKey, target);
        Method call = app.reflect.ReflectionCache.getMethod(-3815965721069954073L, key);
        String s;
        try {
          s = (String) call.invoke(delegate, callArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (key >= 0L && s == null) {
          Object[] errorArgs = app.reflect.ReflectionCache.packArgs(2);
          Method report = app.reflect.ReflectionCache.getMethod(-3816166349237454937L, key);
          try {
            report.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return s;
      } catch (IllegalStateException e) {
        throw a(e);
      }
    } catch (Throwable throwable) {
      throw rethrow$(throwable);
    }
  }

  /**
   * Behavior depends on tS.t_21(). When it returns null, text is checked, the delegate is resolved
   * and called, and its result replaces text. Otherwise no call is made and text itself is the
   * result. In both cases a null result with a positive key is reported with code 4.
   */
  @Override
  @NotNull
  public String t(@Nullable com.intellij.ide.P.T target, @NotNull String text, long key) {
    try {
      long lookupKey = key ^ 0x66bf58c4d4aL;
      long callKey = key ^ 0L;
      // Only whether this array is null matters here. Its contents are never read in this method.
      int[] flags = tS.t_21();
      // s starts as text so that, when the delegate branch is skipped, the null check below tests
      // the caller's own argument.
      String s = text;
      try {
        if (flags == null) {
          // Code 3 is the one t(int) turns into IllegalArgumentException. It is raised before any
          // lookup runs, so a null text never reaches the delegate.
          if (s == null) {
            Object[] errorArgs = app.reflect.ReflectionCache.packArgs(3);
            Method report = app.reflect.ReflectionCache.getMethod(7093588366099308252L, key);
            try {
              report.invoke(null, errorArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          Object[] lookupArgs = app.reflect.ReflectionCache.packArgs(target, lookupKey);
          Method lookup = app.reflect.ReflectionCache.getMethod(7093938621499722642L, key);
          Object delegate;
          try {
            delegate = lookup.invoke(this, lookupArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Unlike the lookup, the delegate sees text as well as target, together with the
          // unchanged key.
          Object[] callArgs = app.reflect.ReflectionCache.packArgs(target, text, callKey);
          Method call = app.reflect.ReflectionCache.getMethod(7093208873601388880L, key);
          try {
            s = (String) call.invoke(delegate, callArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // This check sees either the delegate's result or, when t_21 returned non-null, text
        // unchanged. Both report paths use the same Method constant and differ only in the code.
        if (key > 0L && s == null) {
          Object[] errorArgs = app.reflect.ReflectionCache.packArgs(4);
          Method report = app.reflect.ReflectionCache.getMethod(7093588366099308252L, key);
          try {
            report.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return s;
      } catch (IllegalStateException e) {
        throw a(e);
      }
    } catch (Throwable throwable) {
      throw rethrow$(throwable);
    }
  }

  /**
   * The delegate is read from a field and called with text and the key. A null result with a
   * positive key is reported with code 5.
   */
  @Override
  @NotNull
  public String t(String text, long key) {
    try {
      long callKey = key ^ 0L;
      try {
        // No lookup step here, so no target is involved in choosing the delegate.
        Object delegate = app.reflect.ReflectionCache.getField(-3677831521254604363L, key).get(this);
        Object[] callArgs = app.reflect.ReflectionCache.packArgs(text, callKey);
        Method call = app.reflect.ReflectionCache.getMethod(-3679020728337646436L, key);
        String s;
        try {
          s = (String) call.invoke(delegate, callArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (key > 0L && s == null) {
          Object[] errorArgs = app.reflect.ReflectionCache.packArgs(5);
          Method report = app.reflect.ReflectionCache.getMethod(-3677410578808770470L, key);
          try {
            report.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return s;
      } catch (IllegalStateException e) {
        throw a(e);
      }
    } catch (Throwable throwable) {
      throw rethrow$(throwable);
    }
  }

  // Resolves the handler for the target; when the default handler comes back, resolves again with the fallback flag set.
  private com.intellij.ide.P.H t_3(com.intellij.ide.P.T target, long key) {
    try {
      // Split into a long and a char for a lookup in t_4's layout. The same lookupHigh and
      // lookupLow are reused for the retry, so both attempts see the same key and differ only in
      // the flag.
      long lookupKey = key ^ 0x319df8373479L;
      long lookupHigh = lookupKey >>> 16;
      int lookupLow = (int) (lookupKey << 48 >>> 48);
      int[] flags = tS.t_21();
      // First attempt, with the flag false.
      Object[] lookupArgs = app.reflect.ReflectionCache.packArgs(lookupHigh, target, (char) lookupLow, false);
      Method lookup = app.reflect.ReflectionCache.getMethod(3402547004478142662L, key);
      com.intellij.ide.P.H handler;
      try {
        handler = (com.intellij.ide.P.H) lookup.invoke(this, lookupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      try {
        Object expected = flags;
        // For a positive key, a non-null t_21 result returns the first handler with no comparison.
        // Otherwise the handler is compared by identity with a field value. For example, with key
        // 5, t_21 returning null and the lookup returning that same field object, the code falls
        // through to the retry.
        if (key > 0L) {
          if (expected != null) {
            return handler;
          }
          expected = app.reflect.ReflectionCache.getField(3403026261105795705L, key).get(this);
        }
        // Reference comparison, not equals: only the very same object counts as the default and
        // leads to the retry.
        if (handler != (com.intellij.ide.P.P.Q) expected) {
          return handler;
        }
      } catch (IllegalStateException e) {
        throw a(e);
      }
      // Second attempt, with the flag true. Its result is returned even if it is the default
      // again, so there is at most one retry.
      Object[] retryArgs = app.reflect.ReflectionCache.packArgs(lookupHigh, target, (char) lookupLow, true);
      Method retry = app.reflect.ReflectionCache.getMethod(3402547004478142662L, key);
      try {
        return (com.intellij.ide.P.H) retry.invoke(this, retryArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable throwable) {
      throw rethrow$(throwable);
    }
  }

  // Walks the outer object's entries and returns the handler of the first entry whose target matches;
  // with the flag set the entry's items are matched, otherwise its primary element. Falls back to the default handler.
  private com.intellij.ide.P.H t_4(long key, com.intellij.ide.P.T target, char keyPart, boolean flag) {
    try {
      // The merged key selects every Method and Field below. The four derived keys differ only in
      // their XOR constant, and each is passed to one kind of call: items, target, handler or
      // primary element.
      long combinedKey = key << 16 | (long) keyPart << 48 >>> 48;
      long itemsKey = combinedKey ^ 0x245ceaf350c5L;
      long targetKey = combinedKey ^ 0x69f85e502f13L;
      long handlerKey = combinedKey ^ 0x4a2190624a94L;
      long primaryKey = combinedKey ^ 0x6ae067887d72L;
      int[] flags = tS.t_21();
      try {
        // A null target never reaches the entry walk; the default value is returned at once. This
        // also keeps target.equals below from being called on null.
        if (target == null) {
          return (com.intellij.ide.P.P.Q) app.reflect.ReflectionCache.getField(1963793494279345664L, combinedKey)
              .get(this);
        }
      } catch (IllegalStateException e) {
        throw a(e);
      }
      // Two field reads: this leads to the outer object, and that object leads to the one whose
      // entries are walked.
      Object outer = app.reflect.ReflectionCache.getField(1963920545036941938L, combinedKey).get(this);
      Object registry = app.reflect.ReflectionCache.getField(1980528165322015736L, combinedKey).get(outer);
      Object[] entriesArgs = app.reflect.ReflectionCache.packArgs();
      // The entries come from a no-argument method and their iterator from another. hasNext and
      // next are then also called through ReflectionCache rather than directly.
      Method entriesMethod = app.reflect.ReflectionCache.getMethod(1980632468712993829L, combinedKey);
      Object entries;
      try {
        entries = entriesMethod.invoke(registry, entriesArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] iteratorArgs = app.reflect.ReflectionCache.packArgs();
      Method iteratorMethod = app.reflect.ReflectionCache.getMethod(2017459333564277617L, combinedKey);
      Iterator iterator;
      try {
        iterator = (Iterator) iteratorMethod.invoke(entries, iteratorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      while (true) {
        Object[] hasNextArgs = app.reflect.ReflectionCache.packArgs();
        // The same hasNext and next Method keys are reused below for the item iterator, so one
        // pair serves both iterators.
        Method hasNextMethod = app.reflect.ReflectionCache.getMethod(2014679145622230087L, combinedKey);
        boolean hasNext;
        try {
          hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object entry = null;
        if (hasNext) {
          Object[] nextArgs = app.reflect.ReflectionCache.packArgs();
          Method nextMethod = app.reflect.ReflectionCache.getMethod(2014769903594385206L, combinedKey);
          try {
            entry = nextMethod.invoke(iterator, nextArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // An exhausted iterator sends this pass to the default branch instead of matching an
        // entry.
        boolean useDefault = !hasNext;
        while (true) {
          if (useDefault) {
            entry = (com.intellij.ide.P.P.Q) app.reflect.ReflectionCache.getField(1963793494279345664L, combinedKey)
                .get(this);
            // With a nonzero keyPart, the default value is returned as the handler, so a walk that
            // finds no match ends with the default.
            if (keyPart > '\0') {
              return (com.intellij.ide.P.H) entry;
            }
            useDefault = false;
          }
          tS element = (tS) entry;
          // When the key is zero or negative, or t_21 returns non-null, no target matching
          // happens. With the flag set, the current entry's handler is returned at once; with it
          // clear, this entry yields nothing.
          if (key <= 0L || flags != null) {
            if (flag) {
              Object[] handlerArgs = app.reflect.ReflectionCache.packArgs(handlerKey);
              Method handlerMethod = app.reflect.ReflectionCache.getMethod(1955758316315751121L, combinedKey);
              try {
                return (com.intellij.ide.P.H) handlerMethod.invoke(element, handlerArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
          } else if (flag) {
            Object[] itemsArgs = app.reflect.ReflectionCache.packArgs(itemsKey);
            Method itemsMethod = app.reflect.ReflectionCache.getMethod(1954983134806714266L, combinedKey);
            Iterable items;
            try {
              items = (Iterable) itemsMethod.invoke(element, itemsArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // items.iterator() is called directly, while hasNext and next on it go through the
            // reflective Methods.
            Iterator itemIterator = items.iterator();
            while (true) {
              Object[] hasItemArgs = app.reflect.ReflectionCache.packArgs();
              Method hasItemMethod = app.reflect.ReflectionCache.getMethod(2014679145622230087L, combinedKey);
              boolean hasItem;
              try {
                hasItem = (Boolean) hasItemMethod.invoke(itemIterator, hasItemArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (!hasItem) {
                break;
              }
              Object[] nextItemArgs = app.reflect.ReflectionCache.packArgs();
              Method nextItemMethod = app.reflect.ReflectionCache.getMethod(2014769903594385206L, combinedKey);
              Object next;
              try {
                next = nextItemMethod.invoke(itemIterator, nextItemArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              com.intellij.ide.P.g item = (com.intellij.ide.P.g) next;
              Object[] targetArgs = app.reflect.ReflectionCache.packArgs(targetKey);
              Method targetMethod = app.reflect.ReflectionCache.getMethod(2007090886030631158L, combinedKey);
              com.intellij.ide.P.T itemTarget;
              try {
                itemTarget = (com.intellij.ide.P.T) targetMethod.invoke(item, targetArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              // target is the receiver, and it is known to be non-null here. A null item target
              // therefore simply fails the match under the equals contract.
              if (target.equals(itemTarget)) {
                Object[] handlerArgs = app.reflect.ReflectionCache.packArgs(handlerKey);
                Method handlerMethod = app.reflect.ReflectionCache.getMethod(1955758316315751121L, combinedKey);
                try {
                  return (com.intellij.ide.P.H) handlerMethod.invoke(element, handlerArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
            }
          } else {
            // With the flag clear, only the entry's primary element is compared, using the same
            // target-reading Method as the items branch.
            Object[] primaryArgs = app.reflect.ReflectionCache.packArgs(primaryKey);
            Method primaryMethod = app.reflect.ReflectionCache.getMethod(1954616596591725142L, combinedKey);
            Object primary;
            try {
              primary = primaryMethod.invoke(element, primaryArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] targetArgs = app.reflect.ReflectionCache.packArgs(targetKey);
            Method targetMethod = app.reflect.ReflectionCache.getMethod(2007090886030631158L, combinedKey);
            com.intellij.ide.P.T primaryTarget;
            try {
              primaryTarget = (com.intellij.ide.P.T) targetMethod.invoke(primary, targetArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (target.equals(primaryTarget)) {
              Object[] handlerArgs = app.reflect.ReflectionCache.packArgs(handlerKey);
              Method handlerMethod = app.reflect.ReflectionCache.getMethod(1955758316315751121L, combinedKey);
              try {
                return (com.intellij.ide.P.H) handlerMethod.invoke(element, handlerArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
          }
          // With t_21 null, the inner loop ends and the outer loop moves to the next entry.
          // Otherwise the next pass goes straight to the default branch.
          if (flags == null) {
            break;
          }
          useDefault = true;
        }
      }
    } catch (Throwable throwable) {
      throw rethrow$(throwable);
    }
  }

  // Builds the message for a missing value and throws it; code 3 is reported as an illegal argument.
  private static void t(int code) {
    long key = 34791327949920L;
    // Only whether this array is null matters. The layout described below is the one taken when it
    // is null.
    int[] flags = tS.t_21();
    String format;
    // Code 3 gets its own format string and three arguments. Every other code shares one format
    // and two arguments.
    if (code == 3) {
      // Each a(int,int,int) call chooses a string table slot from its first and third arguments
      // and decodes that slot's text using its second and third.
      format = a(-2092794690 + -(char) -17292, -2092794690 + -(char) -29784, (int) key);
    } else {
      format = a(-2092794690 + -(char) -17293, -2092794690 + -(char) -20174, (int) key);
    }
    int size;
    if (flags != null) {
      size = code;
    } else if (code == 3) {
      size = 3;
    } else {
      size = 2;
    }
    Object[] args = new Object[size];
    // args[0] takes either the code-3 entry or the entry shared by the other codes.
    if (flags == null) {
      if (code == 3) {
        args[0] = a(-2092794690 + -(char) -17290, 2092794690 + (char) -15986, (int) key);
      } else {
        args[0] = a(-2092794690 + -(char) -17291, 2092794690 + (char) -28154, (int) key);
      }
    }
    // With t_21 null, every case breaks after setting args[1], so it holds the entry for this
    // code. Codes outside 1 to 5, such as 0 from P(T, long), take the default entry.
    switch (code) {
      default:
        args[1] = a(-2092794690 + -(char) -17297, -2092794690 + -(char) -13266, (int) key);
        if (flags == null) {
          break;
        }
      case 1:
        args[1] = a(-2092794690 + -(char) -17296, 2092794690 + (char) -5431, (int) key);
        if (flags == null) {
          break;
        }
      case 2:
        args[1] = a(-2092794690 + -(char) -17295, 2092794690 + (char) -2657, (int) key);
        if (flags == null) {
          break;
        }
      case 3:
        args[1] = a(-2092794690 + -(char) -17294, -2092794690 + -(char) -16968, (int) key);
        if (flags == null) {
          break;
        }
      case 4:
        args[1] = a(-2092794690 + -(char) -17285, 2092794690 + (char) -12283, (int) key);
        if (flags == null) {
          break;
        }
      case 5:
        args[1] = a(-2092794690 + -(char) -17284, -2092794690 + -(char) -8348, (int) key);
        break;
    }
    // Only the three-slot array built for code 3 has a third argument to fill.
    if (code == 3 || flags != null) {
      args[2] = a(-2092794690 + -(char) -17283, 2092794690 + (char) -5525, (int) key);
    }
    // String.format fills the chosen format from args. The message is always thrown, never
    // returned.
    String message = String.format(format, args);
    // Code 3, raised for a null text in t(T, String, long), becomes IllegalArgumentException.
    // Codes 0, 1, 2, 4 and 5 become IllegalStateException, which the callers' catch blocks pass on
    // unchanged.
    if (code == 3) {
      throw new IllegalArgumentException(message);
    }
    throw new IllegalStateException(message);
  }

  // Returns the exception unchanged so the caller can rethrow it.
  private static IllegalStateException a(IllegalStateException e) {
    // The exception passes through as the same object, so its type, message and stack trace are
    // kept.
    return e;
  }

  // Decodes and caches an entry of the string table.
  private static String a(int index, int keySeed, int mask) {
        // Only the low 16 bits of index ^ mask ^ 0xffffa42b choose the slot. The result must be
        // below 11, the length of a_2 and b, or the array access throws. mask also feeds the
        // character keys below, so it serves both purposes.
        int hashCode = (index ^ mask ^ 0xffffa42b) & 65535;
        // First use of a slot decodes it. Later calls return the cached string and no longer
        // depend on keySeed.
        if (b[hashCode] == null) {
            char[] array = a_2[hashCode].toCharArray();
            byte seed;
            // The low byte of the stored first character picks a byte seed from a fixed 256-way
            // table. That same first character is then decoded in the loop like every other.
            switch (array[0] & 255) {
                case 0: {
                    seed = 36;
                    break;
                }
                case 1: {
                    seed = 52;
                    break;
                }
                case 2: {
                    seed = -93;
                    break;
                }
                case 3: {
                    seed = -68;
                    break;
                }
                case 4: {
                    seed = 94;
                    break;
                }
                case 5: {
                    seed = -40;
                    break;
                }
                case 6: {
                    seed = -25;
                    break;
                }
                case 7: {
                    seed = -1;
                    break;
                }
                case 8: {
                    seed = -15;
                    break;
                }
                case 9: {
                    seed = -50;
                    break;
                }
                case 10: {
                    seed = 2;
                    break;
                }
                case 11: {
                    seed = -58;
                    break;
                }
                case 12: {
                    seed = 0;
                    break;
                }
                case 13: {
                    seed = 37;
                    break;
                }
                case 14: {
                    seed = 92;
                    break;
                }
                case 15: {
                    seed = -20;
                    break;
                }
                case 16: {
                    seed = 51;
                    break;
                }
                case 17: {
                    seed = 91;
                    break;
                }
                case 18: {
                    seed = 93;
                    break;
                }
                case 19: {
                    seed = 7;
                    break;
                }
                case 20: {
                    seed = -128;
                    break;
                }
                case 21: {
                    seed = 30;
                    break;
                }
                case 22: {
                    seed = -112;
                    break;
                }
                case 23: {
                    seed = 42;
                    break;
                }
                case 24: {
                    seed = 118;
                    break;
                }
                case 25: {
                    seed = 47;
                    break;
                }
                case 26: {
                    seed = -89;
                    break;
                }
                case 27: {
                    seed = 1;
                    break;
                }
                case 28: {
                    seed = 58;
                    break;
                }
                case 29: {
                    seed = -3;
                    break;
                }
                case 30: {
                    seed = -6;
                    break;
                }
                case 31: {
                    seed = -97;
                    break;
                }
                case 32: {
                    seed = 110;
                    break;
                }
                case 33: {
                    seed = -121;
                    break;
                }
                case 34: {
                    seed = -10;
                    break;
                }
                case 35: {
                    seed = -59;
                    break;
                }
                case 36: {
                    seed = 70;
                    break;
                }
                case 37: {
                    seed = 88;
                    break;
                }
                case 38: {
                    seed = -42;
                    break;
                }
                case 39: {
                    seed = 61;
                    break;
                }
                case 40: {
                    seed = 87;
                    break;
                }
                case 41: {
                    seed = 89;
                    break;
                }
                case 42: {
                    seed = 57;
                    break;
                }
                case 43: {
                    seed = 64;
                    break;
                }
                case 44: {
                    seed = 18;
                    break;
                }
                case 45: {
                    seed = -29;
                    break;
                }
                case 46: {
                    seed = -119;
                    break;
                }
                case 47: {
                    seed = -34;
                    break;
                }
                case 48: {
                    seed = -65;
                    break;
                }
                case 49: {
                    seed = 73;
                    break;
                }
                case 50: {
                    seed = -71;
                    break;
                }
                case 51: {
                    seed = -78;
                    break;
                }
                case 52: {
                    seed = 77;
                    break;
                }
                case 53: {
                    seed = -43;
                    break;
                }
                case 54: {
                    seed = 20;
                    break;
                }
                case 55: {
                    seed = -12;
                    break;
                }
                case 56: {
                    seed = 46;
                    break;
                }
                case 57: {
                    seed = 107;
                    break;
                }
                case 58: {
                    seed = 34;
                    break;
                }
                case 59: {
                    seed = 15;
                    break;
                }
                case 60: {
                    seed = 71;
                    break;
                }
                case 61: {
                    seed = -32;
                    break;
                }
                case 62: {
                    seed = 40;
                    break;
                }
                case 63: {
                    seed = 97;
                    break;
                }
                case 64: {
                    seed = -55;
                    break;
                }
                case 65: {
                    seed = 122;
                    break;
                }
                case 66: {
                    seed = -28;
                    break;
                }
                case 67: {
                    seed = -117;
                    break;
                }
                case 68: {
                    seed = -120;
                    break;
                }
                case 69: {
                    seed = 123;
                    break;
                }
                case 70: {
                    seed = -41;
                    break;
                }
                case 71: {
                    seed = -16;
                    break;
                }
                case 72: {
                    seed = 72;
                    break;
                }
                case 73: {
                    seed = 44;
                    break;
                }
                case 74: {
                    seed = 21;
                    break;
                }
                case 75: {
                    seed = -106;
                    break;
                }
                case 76: {
                    seed = 17;
                    break;
                }
                case 77: {
                    seed = -37;
                    break;
                }
                case 78: {
                    seed = -113;
                    break;
                }
                case 79: {
                    seed = 22;
                    break;
                }
                case 80: {
                    seed = -114;
                    break;
                }
                case 81: {
                    seed = 45;
                    break;
                }
                case 82: {
                    seed = 53;
                    break;
                }
                case 83: {
                    seed = 28;
                    break;
                }
                case 84: {
                    seed = 13;
                    break;
                }
                case 85: {
                    seed = 68;
                    break;
                }
                case 86: {
                    seed = 84;
                    break;
                }
                case 87: {
                    seed = -122;
                    break;
                }
                case 88: {
                    seed = 108;
                    break;
                }
                case 89: {
                    seed = 62;
                    break;
                }
                case 90: {
                    seed = -101;
                    break;
                }
                case 91: {
                    seed = 67;
                    break;
                }
                case 92: {
                    seed = -73;
                    break;
                }
                case 93: {
                    seed = 102;
                    break;
                }
                case 94: {
                    seed = 96;
                    break;
                }
                case 95: {
                    seed = -52;
                    break;
                }
                case 96: {
                    seed = 109;
                    break;
                }
                case 97: {
                    seed = -64;
                    break;
                }
                case 98: {
                    seed = -103;
                    break;
                }
                case 99: {
                    seed = 85;
                    break;
                }
                case 100: {
                    seed = 81;
                    break;
                }
                case 101: {
                    seed = -125;
                    break;
                }
                case 102: {
                    seed = -62;
                    break;
                }
                case 103: {
                    seed = 8;
                    break;
                }
                case 104: {
                    seed = 11;
                    break;
                }
                case 105: {
                    seed = -18;
                    break;
                }
                case 106: {
                    seed = 82;
                    break;
                }
                case 107: {
                    seed = 4;
                    break;
                }
                case 108: {
                    seed = -91;
                    break;
                }
                case 109: {
                    seed = -124;
                    break;
                }
                case 110: {
                    seed = -84;
                    break;
                }
                case 111: {
                    seed = -14;
                    break;
                }
                case 112: {
                    seed = 9;
                    break;
                }
                case 113: {
                    seed = 5;
                    break;
                }
                case 114: {
                    seed = 12;
                    break;
                }
                case 115: {
                    seed = -2;
                    break;
                }
                case 116: {
                    seed = 56;
                    break;
                }
                case 117: {
                    seed = 65;
                    break;
                }
                case 118: {
                    seed = -24;
                    break;
                }
                case 119: {
                    seed = -83;
                    break;
                }
                case 120: {
                    seed = 124;
                    break;
                }
                case 121: {
                    seed = 90;
                    break;
                }
                case 122: {
                    seed = -110;
                    break;
                }
                case 123: {
                    seed = -76;
                    break;
                }
                case 124: {
                    seed = -56;
                    break;
                }
                case 125: {
                    seed = -86;
                    break;
                }
                case 126: {
                    seed = -38;
                    break;
                }
                case 127: {
                    seed = 50;
                    break;
                }
                case 128: {
                    seed = 106;
                    break;
                }
                case 129: {
                    seed = -46;
                    break;
                }
                case 130: {
                    seed = 31;
                    break;
                }
                case 131: {
                    seed = -35;
                    break;
                }
                case 132: {
                    seed = 39;
                    break;
                }
                case 133: {
                    seed = 79;
                    break;
                }
                case 134: {
                    seed = 78;
                    break;
                }
                case 135: {
                    seed = -13;
                    break;
                }
                case 136: {
                    seed = 3;
                    break;
                }
                case 137: {
                    seed = 43;
                    break;
                }
                case 138: {
                    seed = 114;
                    break;
                }
                case 139: {
                    seed = -107;
                    break;
                }
                case 140: {
                    seed = 41;
                    break;
                }
                case 141: {
                    seed = -87;
                    break;
                }
                case 142: {
                    seed = -63;
                    break;
                }
                case 143: {
                    seed = -48;
                    break;
                }
                case 144: {
                    seed = -100;
                    break;
                }
                case 145: {
                    seed = 120;
                    break;
                }
                case 146: {
                    seed = -118;
                    break;
                }
                case 147: {
                    seed = -90;
                    break;
                }
                case 148: {
                    seed = 126;
                    break;
                }
                case 149: {
                    seed = -23;
                    break;
                }
                case 150: {
                    seed = -99;
                    break;
                }
                case 151: {
                    seed = 116;
                    break;
                }
                case 152: {
                    seed = -82;
                    break;
                }
                case 153: {
                    seed = 66;
                    break;
                }
                case 154: {
                    seed = 125;
                    break;
                }
                case 155: {
                    seed = -21;
                    break;
                }
                case 156: {
                    seed = 38;
                    break;
                }
                case 157: {
                    seed = 101;
                    break;
                }
                case 158: {
                    seed = 112;
                    break;
                }
                case 159: {
                    seed = 14;
                    break;
                }
                case 160: {
                    seed = 127;
                    break;
                }
                case 161: {
                    seed = 121;
                    break;
                }
                case 162: {
                    seed = 27;
                    break;
                }
                case 163: {
                    seed = -74;
                    break;
                }
                case 164: {
                    seed = 95;
                    break;
                }
                case 165: {
                    seed = 24;
                    break;
                }
                case 166: {
                    seed = 103;
                    break;
                }
                case 167: {
                    seed = -44;
                    break;
                }
                case 168: {
                    seed = 59;
                    break;
                }
                case 169: {
                    seed = -104;
                    break;
                }
                case 170: {
                    seed = -45;
                    break;
                }
                case 171: {
                    seed = -98;
                    break;
                }
                case 172: {
                    seed = -54;
                    break;
                }
                case 173: {
                    seed = -75;
                    break;
                }
                case 174: {
                    seed = 83;
                    break;
                }
                case 175: {
                    seed = 19;
                    break;
                }
                case 176: {
                    seed = 98;
                    break;
                }
                case 177: {
                    seed = -77;
                    break;
                }
                case 178: {
                    seed = -109;
                    break;
                }
                case 179: {
                    seed = 54;
                    break;
                }
                case 180: {
                    seed = -33;
                    break;
                }
                case 181: {
                    seed = -80;
                    break;
                }
                case 182: {
                    seed = 55;
                    break;
                }
                case 183: {
                    seed = 119;
                    break;
                }
                case 184: {
                    seed = 26;
                    break;
                }
                case 185: {
                    seed = -123;
                    break;
                }
                case 186: {
                    seed = -66;
                    break;
                }
                case 187: {
                    seed = -11;
                    break;
                }
                case 188: {
                    seed = 99;
                    break;
                }
                case 189: {
                    seed = -102;
                    break;
                }
                case 190: {
                    seed = 75;
                    break;
                }
                case 191: {
                    seed = 69;
                    break;
                }
                case 192: {
                    seed = -88;
                    break;
                }
                case 193: {
                    seed = 6;
                    break;
                }
                case 194: {
                    seed = 117;
                    break;
                }
                case 195: {
                    seed = 60;
                    break;
                }
                case 196: {
                    seed = -108;
                    break;
                }
                case 197: {
                    seed = -105;
                    break;
                }
                case 198: {
                    seed = -94;
                    break;
                }
                case 199: {
                    seed = -31;
                    break;
                }
                case 200: {
                    seed = 113;
                    break;
                }
                case 201: {
                    seed = -39;
                    break;
                }
                case 202: {
                    seed = -61;
                    break;
                }
                case 203: {
                    seed = -126;
                    break;
                }
                case 204: {
                    seed = 16;
                    break;
                }
                case 205: {
                    seed = 10;
                    break;
                }
                case 206: {
                    seed = 100;
                    break;
                }
                case 207: {
                    seed = 80;
                    break;
                }
                case 208: {
                    seed = -96;
                    break;
                }
                case 209: {
                    seed = -17;
                    break;
                }
                case 210: {
                    seed = 86;
                    break;
                }
                case 211: {
                    seed = 49;
                    break;
                }
                case 212: {
                    seed = 23;
                    break;
                }
                case 213: {
                    seed = -27;
                    break;
                }
                case 214: {
                    seed = 76;
                    break;
                }
                case 215: {
                    seed = -19;
                    break;
                }
                case 216: {
                    seed = -72;
                    break;
                }
                case 217: {
                    seed = -9;
                    break;
                }
                case 218: {
                    seed = -30;
                    break;
                }
                case 219: {
                    seed = -127;
                    break;
                }
                case 220: {
                    seed = -85;
                    break;
                }
                case 221: {
                    seed = -26;
                    break;
                }
                case 222: {
                    seed = 111;
                    break;
                }
                case 223: {
                    seed = -22;
                    break;
                }
                case 224: {
                    seed = -5;
                    break;
                }
                case 225: {
                    seed = -57;
                    break;
                }
                case 226: {
                    seed = -81;
                    break;
                }
                case 227: {
                    seed = -53;
                    break;
                }
                case 228: {
                    seed = 74;
                    break;
                }
                case 229: {
                    seed = 25;
                    break;
                }
                case 230: {
                    seed = 35;
                    break;
                }
                case 231: {
                    seed = -70;
                    break;
                }
                case 232: {
                    seed = -67;
                    break;
                }
                case 233: {
                    seed = -115;
                    break;
                }
                case 234: {
                    seed = 29;
                    break;
                }
                case 235: {
                    seed = 115;
                    break;
                }
                case 236: {
                    seed = -79;
                    break;
                }
                case 237: {
                    seed = 63;
                    break;
                }
                case 238: {
                    seed = -51;
                    break;
                }
                case 239: {
                    seed = -92;
                    break;
                }
                case 240: {
                    seed = 33;
                    break;
                }
                case 241: {
                    seed = -36;
                    break;
                }
                case 242: {
                    seed = -7;
                    break;
                }
                case 243: {
                    seed = -60;
                    break;
                }
                case 244: {
                    seed = 105;
                    break;
                }
                case 245: {
                    seed = -69;
                    break;
                }
                case 246: {
                    seed = -95;
                    break;
                }
                case 247: {
                    seed = -111;
                    break;
                }
                case 248: {
                    seed = -47;
                    break;
                }
                case 249: {
                    seed = -4;
                    break;
                }
                case 250: {
                    seed = 104;
                    break;
                }
                case 251: {
                    seed = -49;
                    break;
                }
                case 252: {
                    seed = -116;
                    break;
                }
                case 253: {
                    seed = 48;
                    break;
                }
                case 254: {
                    seed = 32;
                    break;
                }
                default: {
                    seed = -8;
                    break;
                }
            }
            // seed & 255 turns the signed byte into 0 to 255. For example, -8 becomes 248.
            int n = seed & 255;
            // keySeed and mask are combined once. The low byte of the result starts the
            // even-position key, and its second byte starts the odd-position key.
            int mixed = keySeed ^ mask;
            // Subtracting n can go negative, and adding 256 wraps the value back into 0 to 255.
            // For example, a low byte of 10 with n of 20 gives -10, which becomes 246.
            int evenKey = (mixed & 255) - n;
            if (evenKey < 0) {
                evenKey += 256;
            }
            // (mixed & 65535) >>> 8 isolates bits 8 to 15, then the same subtraction and wrap
            // applies.
            int oddKey = ((mixed & 65535) >>> 8) - n;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Even and odd positions each keep their own running key, so the two chains never
            // affect each other.
            for (int j = 0; j < array.length; ++j) {
                if (j % 2 == 0) {
                    // The key is at most 255, so the XOR changes only the character's low byte.
                    array[j] ^= (char)evenKey;
                    // Rotates the 8-bit key right by three. Bits that << 5 pushes above bit 7 are
                    // cleared by the mask two lines later.
                    evenKey = (evenKey >>> 3 | evenKey << 5);
                    // The next key mixes in the character just decoded. Each position therefore
                    // depends on every earlier one of the same parity, and one altered character
                    // changes the rest of its chain.
                    evenKey = ((array[j] & 255) ^ (evenKey & 255));
                    evenKey &= 255;
                }
                else {
                    // Same step for odd positions, using the second-byte chain.
                    array[j] ^= (char)oddKey;
                    oddKey = (oddKey >>> 3 | oddKey << 5);
                    oddKey = ((array[j] & 255) ^ (oddKey & 255));
                    oddKey &= 255;
                }
            }
            // Interned and stored in b, so later messages that use this slot skip the decoding.
            b[hashCode] = new String(array).intern();
        }
        return b[hashCode];
    }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    // Call sites let T be inferred as RuntimeException. Because of erasure the cast does nothing
    // at run time, so checked exceptions leave methods that do not declare them. The
    // RuntimeException return type lets callers write throw rethrow$(...) to end a path.
    throw (T) thrown;
  }
}
