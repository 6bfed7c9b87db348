package com.intellij.ide.P.P.P.t;

import com.intellij.ide.P.P.P.A;
import com.intellij.ide.P.P.P.N;
import com.intellij.ide.P.P.P.W;
import com.intellij.ide.P.P.P.t_;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.CompletionStage;
import java.util.function.Consumer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class o extends I<com.intellij.ide.P.P.P.M> implements com.intellij.ide.P.P.P.M {
  /**
   * Per-instance t_ value that may be absent; no line in this class names this field directly.
   */
  @Nullable
  private t_ o;
  /**
   * Array of length 3 that the static initializer fills with one interned string per decoded
   * chunk; d reads its raw input from here by slot.
   */
  private static final String[] k;
  /**
   * Same length as k; entry n stays null until d first decodes k[n], then holds that result for
   * later calls.
   */
  private static final String[] l;

  // Decodes the packed string table into k; l caches the strings decoded by d.
  static {
    // The fixed size of 3 bounds how many chunks can be stored, and count indexes the next free
    // slot.
    String[] decoded = new String[3];
    int count = 0;
    String packed = "";
    int packedLength = ""
        .length();
    // The first chunk's length is the constant 42 ('*'); each later length is read from the
    // character that follows the previous chunk.
    char chunkLength = '*';
    // Starts at -1 so the increment at the top of the loop makes the first chunk begin at index 0,
    // and later steps over each length character.
    int offset = -1;
    outer: while (true) {
      offset++;
      // Worked offsets: the first chunk covers indices 0 to 41; after it, offset becomes 42,
      // charAt(42) gives the next length, and the loop's increment moves to 43, where that chunk
      // starts.
      char[] chunk = packed.substring(offset, offset + chunkLength).toCharArray();
      int chunkSize = chunk.length;
      int position = 0;
      int limit = chunkSize;
      char[] buffer = chunk;
      // Every character is XORed with this seed combined with a salt chosen by the character's
      // index in the chunk.
      int seed = 60;
      int state;
      // Chunks of a single character go straight to the XOR step and then stop at the bound check;
      // longer chunks pass the bound check in state 1 first.
      if (chunkSize <= 1) {
        state = 0;
      } else {
        state = 1;
      }
      while (true) {
        if (state == 0) {
          int currentSeed = seed;
          char[] target = buffer;
          int targetIndex = position;
          while (true) {
            char[] output = target;
            int outputIndex = targetIndex;
            int mixSeed = currentSeed;
            char original = target[targetIndex];
            int salt;
            // The salt cycles with period 7 over the chunk index; for example, index 0 uses 127
            // and index 8 uses 103, since 8 % 7 is 1.
            switch (position % 7) {
              case 0:
                salt = 127;
                break;
              case 1:
                salt = 103;
                break;
              case 2:
                salt = 47;
                break;
              case 3:
                salt = 56;
                break;
              case 4:
                salt = 3;
                break;
              case 5:
                salt = 39;
                break;
              default:
                salt = 16;
                break;
            }
            // The mask is seed ^ salt: at index 0 it is 60 ^ 127 = 67, and at index 1 it is 60 ^
            // 103 = 91. It is applied in place to the chunk's char array.
            output[outputIndex] = (char) (original ^ (mixSeed ^ salt));
            position++;
            // seed stays 60 and so is never zero, which makes this break end the inner loop after
            // exactly one character per pass.
            if (seed != 0) {
              break;
            }
            currentSeed = seed;
            target = buffer;
            targetIndex = seed;
          }
          // Returns to the bound check, which decides whether another character or the end of the
          // chunk comes next.
          state = 1;
          continue;
        }
        int currentLimit = limit;
        char[] unusedBuffer = buffer;
        int unusedSeed = seed;
        limit = currentLimit;
        // Once position reaches the chunk length, every character has been XORed once and the
        // chunk becomes a string.
        if (currentLimit <= position) {
          // Interning makes equal decoded strings share one instance.
          String value = new String(buffer).intern();
          int unusedLimit = limit;
          decoded[count++] = value;
          // Advances past the finished chunk. If characters remain, the one at the new offset is
          // the next chunk's length, and the break restarts the outer loop for it.
          if ((offset += chunkLength) < packedLength) {
            chunkLength = packed.charAt(offset);
            break;
          }
          // Assigned only after the last chunk, which ends the outer loop; l gets the same length,
          // so any slot valid for k is valid for l.
          k = decoded;
          l = new String[3];
          break outer;
        }
        state = 0;
      }
    }
  }

  /**
   * Hands the delegate to I, resets a field, passes a t built from this and context to a method on
   * the context, then hands two Consumer callbacks to a method of the M read from a field. The key
   * selects every Field and Method used here and is XORed into the extra keys passed along; both
   * callbacks carry the same subscribeKey.
   */
  o(com.intellij.ide.P.P.P.M delegate, long key, com.intellij.ide.P.o.O context) {
    super(delegate);
    // Derived keys go as trailing arguments to the reflective calls: handlerKey travels with the
    // t, and subscribeKey with both callbacks.
    long handlerKey = key ^ 0x685e71675054L;
    long subscribeKey = key ^ 0x1f685b3c1568L;
    // The value of P.P() is captured once here and used again only at the end, negated, as the
    // argument to P.t.
    boolean flag = P.P();
    try {
      boolean flagCopy = flag;
      try {
        // Runs first, before any object that captures this is handed out.
        app.reflect.ReflectionCache.getField(-4973757899480697830L, key).set(this, null);
        // The t captures both this and context; packArgs gathers handlerKey and the t into the
        // argument array for the method invoked on context.
        Object[] registerArgs = app.reflect.ReflectionCache.packArgs(handlerKey, new t(this, context));
        Method registerMethod = app.reflect.ReflectionCache.getMethod(-4868351199271187951L, key);
        try {
          registerMethod.invoke(context, registerArgs);
        } catch (InvocationTargetException invocationFailure) {
          // Unwrapping here and at each invoke below rethrows the exception the invoked method
          // raised instead of the reflection wrapper; the outer catch then passes it on through
          // rethrow$.
          throw invocationFailure.getTargetException();
        }
        // Read after the context call, so whatever the field holds at that point receives the
        // first callback.
        com.intellij.ide.P.P.P.M firstSource = (com.intellij.ide.P.P.P.M) app.reflect.ReflectionCache.getField(-4972744035088776982L,
            key).get(this);
        // The arguments are a static field's value, the W consumer and subscribeKey, in that
        // order.
        Object[] firstArgs = app.reflect.ReflectionCache.packArgs(app.reflect.ReflectionCache.getField(-4893044851709902391L,
            key).get(null), (Consumer<W>) value -> {
          try {
            // The lambda carries its own fixed seed instead of the constructor's key. lookupPacked
            // splits into a 48-bit lookupKey from the upper bits and a 16-bit lookupChar from the
            // lower bits.
            long seed = 47055616060137L;
            long lookupPacked = seed ^ 0x4832bcf64a46L;
            long lookupKey = lookupPacked >>> 16;
            // Shifting left by 48 and back keeps only the low 16 bits; for example, packed 0x10002
            // gives key 1 and char 2.
            int lookupChar = (int) (lookupPacked << 48 >>> 48);
            long callPacked = seed ^ 0x3cfa1b9362cbL;
            long callKey = callPacked >>> 16;
            int callChar = (int) (callPacked << 48 >>> 48);
            try {
              // Null values are ignored. For a non-null W the value itself is not passed on; only
              // its arrival triggers the two calls.
              if (value != null) {
                Object[] lookupArgs = app.reflect.ReflectionCache.packArgs(lookupKey, (char) lookupChar);
                Method lookupMethod = app.reflect.ReflectionCache.getMethod(-6102476676947480341L, seed);
                Object target;
                try {
                  // Static lookup taking (long, char); its result is the receiver for the call
                  // below.
                  target = lookupMethod.invoke(null, lookupArgs);
                } catch (InvocationTargetException lambdaFailure) {
                  throw lambdaFailure.getTargetException();
                }
                // The call arguments are callKey, a static field's value and callChar.
                Object[] callArgs = app.reflect.ReflectionCache.packArgs(callKey,
                    app.reflect.ReflectionCache.getField(-6236215288460825841L, seed).get(null),
                    (char) callChar);
                Method callMethod = app.reflect.ReflectionCache.getMethod(-6247835059295782889L, seed);
                try {
                  callMethod.invoke(target, callArgs);
                } catch (InvocationTargetException lambdaFailure) {
                  throw lambdaFailure.getTargetException();
                }
              }
              return;
            } catch (IllegalStateException lambdaState) {
              // a returns the same exception, so the IllegalStateException leaves unchanged; the
              // outer catch re-raises any throwable through rethrow$, which lets checked
              // exceptions from invoke escape a Consumer.
              throw a(lambdaState);
            }
          } catch (Throwable lambdaThrown) {
            throw rethrow$(lambdaThrown);
          }
        }, subscribeKey);
        Method firstSubscribeMethod = app.reflect.ReflectionCache.getMethod(-4899422535860551228L, key);
        try {
          firstSubscribeMethod.invoke(firstSource, firstArgs);
        } catch (InvocationTargetException invocationFailure) {
          throw invocationFailure.getTargetException();
        }
        // Read again rather than reusing firstSource, so it picks up whatever the field holds
        // after the first call.
        com.intellij.ide.P.P.P.M secondSource = (com.intellij.ide.P.P.P.M) app.reflect.ReflectionCache.getField(-4972744035088776982L,
            key).get(this);
        // Uses the same method id as the first call, with a different static field value and a
        // consumer of t_ instead of W.
        Object[] secondArgs = app.reflect.ReflectionCache.packArgs(app.reflect.ReflectionCache.getField(-4834930661122582792L,
            key).get(null), (Consumer<t_>) newValue -> {
          try {
            long seed = 32784195403211L;
            long changeKey = seed ^ 0x56400e09403eL;
            // The old value is read before the write so that the change call receives both; the
            // same Field id serves for the read and the write.
            t_ oldValue = (t_) app.reflect.ReflectionCache.getField(4131406657621751734L, seed).get(this);
            // The field already holds newValue when the static change method runs, and it keeps
            // that value even if the method throws.
            app.reflect.ReflectionCache.getField(4131406657621751734L, seed).set(this, newValue);
            // The order is old, new, key, which matches the (t_, t_, long) parameter list of the
            // static void t further down.
            Object[] changeArgs = app.reflect.ReflectionCache.packArgs(oldValue, newValue, changeKey);
            Method changeMethod = app.reflect.ReflectionCache.getMethod(4131055126080832749L, seed);
            try {
              changeMethod.invoke(null, changeArgs);
              return;
            } catch (InvocationTargetException lambdaFailure) {
              throw lambdaFailure.getTargetException();
            }
          } catch (Throwable lambdaThrown) {
            throw rethrow$(lambdaThrown);
          }
        }, subscribeKey);
        Method secondSubscribeMethod = app.reflect.ReflectionCache.getMethod(-4899422535860551228L, key);
        try {
          secondSubscribeMethod.invoke(secondSource, secondArgs);
        } catch (InvocationTargetException invocationFailure) {
          throw invocationFailure.getTargetException();
        }
        // A non-null result from O.P() returns early and skips the final P.t call; otherwise P.t
        // receives the negation of the flag read at the start.
        if (com.intellij.ide.P.O.P() != null) {
          return;
        }
      } catch (IllegalStateException failure) {
        // Each a call hands back the same exception, so this nested rethrow still throws the
        // original IllegalStateException.
        try {
          throw a(failure);
        } catch (IllegalStateException rethrown) {
          throw a(rethrown);
        }
      }
      P.t(!flagCopy);
    } catch (Throwable thrown) {
      // Any other throwable, including checked ones from the reflective calls, leaves through
      // rethrow$ without being wrapped.
      throw rethrow$(thrown);
    }
  }

  /**
   * Rejoins key and keySuffix into fullKey and derives per-call keys from it. It then makes a side
   * call on a looked-up target, passing a static constant and a value computed by a method of
   * this. Last, it forwards the original key and suffix to the M held in a field.
   */
  @Override
  public void i(long key, char keySuffix) {
    try {
      // keySuffix fills the low 16 bits and key the upper 48; for example, key 5 with suffix 7
      // gives 0x50007.
      long fullKey = key << 16 | (long) keySuffix << 48 >>> 48;
      long lookupPacked = fullKey ^ 0x686a78f2986dL;
      long lookupKey = lookupPacked >>> 16;
      int lookupChar = (int) (lookupPacked << 48 >>> 48);
      long valueKey = fullKey ^ 0x4f983b8d2b69L;
      long callKey = fullKey ^ 0x6d09a40e6558L;
      // XOR with 0 leaves fullKey unchanged, so the split below gives the delegate the low 48 bits
      // of key and the same keySuffix back: 0x50007 splits into 5 and 7.
      long delegatePacked = fullKey ^ 0L;
      long delegateKey = delegatePacked >>> 16;
      int delegateChar = (int) (delegatePacked << 48 >>> 48);
      Object[] lookupArgs = app.reflect.ReflectionCache.packArgs(lookupKey, (char) lookupChar);
      Method lookupMethod = app.reflect.ReflectionCache.getMethod(8747263245493248704L, fullKey);
      Object target;
      try {
        target = lookupMethod.invoke(null, lookupArgs);
      } catch (InvocationTargetException failure) {
        throw failure.getTargetException();
      }
      // A static field's value, read before the value method runs.
      Object constant = app.reflect.ReflectionCache.getField(8889498848821408091L, fullKey).get(null);
      Object[] valueArgs = app.reflect.ReflectionCache.packArgs(valueKey);
      Method valueMethod = app.reflect.ReflectionCache.getMethod(8898505431528243062L, fullKey);
      Object value;
      try {
        // Invoked on this with valueKey; its result becomes the third argument of the side call.
        value = valueMethod.invoke(this, valueArgs);
      } catch (InvocationTargetException failure) {
        throw failure.getTargetException();
      }
      Object[] callArgs = app.reflect.ReflectionCache.packArgs(callKey, constant, value);
      Method callMethod = app.reflect.ReflectionCache.getMethod(8890720105722823227L, fullKey);
      try {
        callMethod.invoke(target, callArgs);
      } catch (InvocationTargetException failure) {
        throw failure.getTargetException();
      }
      // The delegate is read and called only after the side call returns normally; if that call
      // throws, the delegate is not reached.
      com.intellij.ide.P.P.P.M delegate = (com.intellij.ide.P.P.P.M) app.reflect.ReflectionCache.getField(8959991835444676175L,
          fullKey).get(this);
      Object[] delegateArgs = app.reflect.ReflectionCache.packArgs(delegateKey, (char) delegateChar);
      Method delegateMethod = app.reflect.ReflectionCache.getMethod(8894599319898980528L, fullKey);
      try {
        delegateMethod.invoke(delegate, delegateArgs);
        return;
      } catch (InvocationTargetException failure) {
        throw failure.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Makes the same lookup-then-call side step as the other forwarding methods, with keys from a
   * fixed seed, then returns the CompletionStage that the delegate's no-argument method yields.
   */
  @Override
  public CompletionStage<Void> P_3() {
    try {
      long seed = 102618151733981L;
      long lookupPacked = seed ^ 0x3fade7caaa72L;
      long lookupKey = lookupPacked >>> 16;
      int lookupChar = (int) (lookupPacked << 48 >>> 48);
      long callKey = seed ^ 0x432063779d5cL;
      Object[] lookupArgs = app.reflect.ReflectionCache.packArgs(lookupKey, (char) lookupChar);
      Method lookupMethod = app.reflect.ReflectionCache.getMethod(5439172234126856415L, seed);
      Object target;
      try {
        target = lookupMethod.invoke(null, lookupArgs);
      } catch (InvocationTargetException failure) {
        throw failure.getTargetException();
      }
      Object[] callArgs = app.reflect.ReflectionCache.packArgs(callKey);
      Method callMethod = app.reflect.ReflectionCache.getMethod(5295326914798734943L, seed);
      try {
        callMethod.invoke(target, callArgs);
      } catch (InvocationTargetException failure) {
        throw failure.getTargetException();
      }
      // Read only after the side call succeeds, so a failure there leaves the delegate untouched.
      com.intellij.ide.P.P.P.M delegate = (com.intellij.ide.P.P.P.M) app.reflect.ReflectionCache.getField(5640510995813938256L,
          seed).get(this);
      Object[] delegateArgs = app.reflect.ReflectionCache.packArgs();
      Method delegateMethod = app.reflect.ReflectionCache.getMethod(5640245438437782697L, seed);
      try {
        // The raw cast accepts whatever CompletionStage the delegate returns; a result of another
        // type would fail here with ClassCastException.
        return (CompletionStage) delegateMethod.invoke(delegate, delegateArgs);
      } catch (InvocationTargetException failure) {
        throw failure.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Side call on a looked-up target with a key from a fixed seed, then a forward to the
   * no-argument method of the delegate held in a field; the delegate runs only if the side call
   * returns normally.
   */
  @Override
  public void T() {
    try {
      long seed = 24614596434355L;
      long lookupPacked = seed ^ 0x749a49f7391cL;
      long lookupKey = lookupPacked >>> 16;
      int lookupChar = (int) (lookupPacked << 48 >>> 48);
      long callKey = seed ^ 0x4ea179e7f898L;
      Object[] lookupArgs = app.reflect.ReflectionCache.packArgs(lookupKey, (char) lookupChar);
      Method lookupMethod = app.reflect.ReflectionCache.getMethod(-2876224133951061071L, seed);
      Object target;
      try {
        target = lookupMethod.invoke(null, lookupArgs);
      } catch (InvocationTargetException failure) {
        throw failure.getTargetException();
      }
      Object[] callArgs = app.reflect.ReflectionCache.packArgs(callKey);
      Method callMethod = app.reflect.ReflectionCache.getMethod(-2510547677274931195L, seed);
      try {
        callMethod.invoke(target, callArgs);
      } catch (InvocationTargetException failure) {
        throw failure.getTargetException();
      }
      com.intellij.ide.P.P.P.M delegate = (com.intellij.ide.P.P.P.M) app.reflect.ReflectionCache.getField(-2510380853250414786L,
          seed).get(this);
      Object[] delegateArgs = app.reflect.ReflectionCache.packArgs();
      Method delegateMethod = app.reflect.ReflectionCache.getMethod(-2510506787539018748L, seed);
      try {
        delegateMethod.invoke(delegate, delegateArgs);
        return;
      } catch (InvocationTargetException failure) {
        throw failure.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Same two-step pattern as T. Each step has its own seed-derived key and its own Field and
   * Method ids, so changing one method does not affect the others.
   */
  @Override
  public void o() {
    try {
      long seed = 13438812126406L;
      long lookupPacked = seed ^ 0x6ec1b62e9c69L;
      long lookupKey = lookupPacked >>> 16;
      int lookupChar = (int) (lookupPacked << 48 >>> 48);
      long callKey = seed ^ 0x70709c410927L;
      Object[] lookupArgs = app.reflect.ReflectionCache.packArgs(lookupKey, (char) lookupChar);
      Method lookupMethod = app.reflect.ReflectionCache.getMethod(9034365130768950980L, seed);
      Object target;
      try {
        target = lookupMethod.invoke(null, lookupArgs);
      } catch (InvocationTargetException failure) {
        throw failure.getTargetException();
      }
      Object[] callArgs = app.reflect.ReflectionCache.packArgs(callKey);
      Method callMethod = app.reflect.ReflectionCache.getMethod(8672302006400989818L, seed);
      try {
        callMethod.invoke(target, callArgs);
      } catch (InvocationTargetException failure) {
        throw failure.getTargetException();
      }
      com.intellij.ide.P.P.P.M delegate = (com.intellij.ide.P.P.P.M) app.reflect.ReflectionCache.getField(8672894607807775307L,
          seed).get(this);
      Object[] delegateArgs = app.reflect.ReflectionCache.packArgs();
      Method delegateMethod = app.reflect.ReflectionCache.getMethod(8672384238646174731L, seed);
      try {
        delegateMethod.invoke(delegate, delegateArgs);
        return;
      } catch (InvocationTargetException failure) {
        throw failure.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Side call first, then a forward to the delegate's no-argument method; a failure in the side
   * call stops before the delegate.
   */
  @Override
  public void b() {
    try {
      long seed = 57918526908339L;
      long lookupPacked = seed ^ 0x56547489071cL;
      long lookupKey = lookupPacked >>> 16;
      int lookupChar = (int) (lookupPacked << 48 >>> 48);
      long callKey = seed ^ 0xf9983ae22a5L;
      Object[] lookupArgs = app.reflect.ReflectionCache.packArgs(lookupKey, (char) lookupChar);
      Method lookupMethod = app.reflect.ReflectionCache.getMethod(-1867380116019003983L, seed);
      Object target;
      try {
        target = lookupMethod.invoke(null, lookupArgs);
      } catch (InvocationTargetException failure) {
        throw failure.getTargetException();
      }
      Object[] callArgs = app.reflect.ReflectionCache.packArgs(callKey);
      Method callMethod = app.reflect.ReflectionCache.getMethod(-2076287418082645894L, seed);
      try {
        callMethod.invoke(target, callArgs);
      } catch (InvocationTargetException failure) {
        throw failure.getTargetException();
      }
      com.intellij.ide.P.P.P.M delegate = (com.intellij.ide.P.P.P.M) app.reflect.ReflectionCache.getField(-2077998755974538946L,
          seed).get(this);
      Object[] delegateArgs = app.reflect.ReflectionCache.packArgs();
      Method delegateMethod = app.reflect.ReflectionCache.getMethod(-2076187843880669010L, seed);
      try {
        delegateMethod.invoke(delegate, delegateArgs);
        return;
      } catch (InvocationTargetException failure) {
        throw failure.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Forwarding only, with no side call first: the key, XORed with 0 and so unchanged, goes to the
   * delegate's method.
   */
  @Override
  public void j(long key) {
    try {
      long delegateKey = key ^ 0L;
      com.intellij.ide.P.P.P.M delegate = (com.intellij.ide.P.P.P.M) app.reflect.ReflectionCache.getField(-5628650992391861260L,
          key).get(this);
      Object[] delegateArgs = app.reflect.ReflectionCache.packArgs(delegateKey);
      Method delegateMethod = app.reflect.ReflectionCache.getMethod(-5290584300119545475L, key);
      try {
        delegateMethod.invoke(delegate, delegateArgs);
        return;
      } catch (InvocationTargetException failure) {
        throw failure.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Follows the same order as T, o and b: lookup, call on the looked-up target with callKey, then
   * the delegate read from a field.
   */
  @Override
  public void c() {
    try {
      long seed = 133409163266512L;
      long lookupPacked = seed ^ 0x1bacfc78a97fL;
      long lookupKey = lookupPacked >>> 16;
      int lookupChar = (int) (lookupPacked << 48 >>> 48);
      long callKey = seed ^ 0xbd099a8ef15L;
      Object[] lookupArgs = app.reflect.ReflectionCache.packArgs(lookupKey, (char) lookupChar);
      Method lookupMethod = app.reflect.ReflectionCache.getMethod(5221631663670203346L, seed);
      Object target;
      try {
        target = lookupMethod.invoke(null, lookupArgs);
      } catch (InvocationTargetException failure) {
        throw failure.getTargetException();
      }
      Object[] callArgs = app.reflect.ReflectionCache.packArgs(callKey);
      Method callMethod = app.reflect.ReflectionCache.getMethod(5570204872025691154L, seed);
      try {
        callMethod.invoke(target, callArgs);
      } catch (InvocationTargetException failure) {
        throw failure.getTargetException();
      }
      com.intellij.ide.P.P.P.M delegate = (com.intellij.ide.P.P.P.M) app.reflect.ReflectionCache.getField(5569328608626784093L,
          seed).get(this);
      Object[] delegateArgs = app.reflect.ReflectionCache.packArgs();
      Method delegateMethod = app.reflect.ReflectionCache.getMethod(5570145656855140623L, seed);
      try {
        delegateMethod.invoke(delegate, delegateArgs);
        return;
      } catch (InvocationTargetException failure) {
        throw failure.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Like i but with a single long key. The side call gets callKey, a value computed by a method of
   * this, and callChar, and then the delegate receives the unchanged key.
   */
  @Override
  public void q(long key) {
    try {
      long lookupPacked = key ^ 0x72f705243a0cL;
      long lookupKey = lookupPacked >>> 16;
      int lookupChar = (int) (lookupPacked << 48 >>> 48);
      long valueKey = key ^ 0x5505465b8908L;
      // callPacked splits into the 48-bit key and the 16-bit char that surround the value in the
      // side call's argument list.
      long callPacked = key ^ 0x6cb84a6f2966L;
      long callKey = callPacked >>> 16;
      int callChar = (int) (callPacked << 48 >>> 48);
      long delegateKey = key ^ 0L;
      Object[] lookupArgs = app.reflect.ReflectionCache.packArgs(lookupKey, (char) lookupChar);
      Method lookupMethod = app.reflect.ReflectionCache.getMethod(-2664548718457257823L, key);
      Object target;
      try {
        target = lookupMethod.invoke(null, lookupArgs);
      } catch (InvocationTargetException failure) {
        throw failure.getTargetException();
      }
      Object[] valueArgs = app.reflect.ReflectionCache.packArgs(valueKey);
      Method valueMethod = app.reflect.ReflectionCache.getMethod(-2802139372352611049L, key);
      Object value;
      try {
        value = valueMethod.invoke(this, valueArgs);
      } catch (InvocationTargetException failure) {
        throw failure.getTargetException();
      }
      Object[] callArgs = app.reflect.ReflectionCache.packArgs(callKey, value, (char) callChar);
      Method callMethod = app.reflect.ReflectionCache.getMethod(-2432322240195810989L, key);
      try {
        callMethod.invoke(target, callArgs);
      } catch (InvocationTargetException failure) {
        throw failure.getTargetException();
      }
      com.intellij.ide.P.P.P.M delegate = (com.intellij.ide.P.P.P.M) app.reflect.ReflectionCache.getField(-2433822282926119890L,
          key).get(this);
      Object[] delegateArgs = app.reflect.ReflectionCache.packArgs(delegateKey);
      Method delegateMethod = app.reflect.ReflectionCache.getMethod(-2881466952977639743L, key);
      try {
        delegateMethod.invoke(delegate, delegateArgs);
        return;
      } catch (InvocationTargetException failure) {
        throw failure.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Given the previous and new t_ values, asks a static boolean check whether the pair qualifies.
   * Only then does it look up a target, build a result from the old value and pass that result to
   * a method on the target; a false check changes nothing.
   */
  private static void t(@Nullable t_ from, @Nullable t_ to, long key) {
    try {
      long checkPacked = key ^ 0x6a94df988180L;
      long checkKey = checkPacked >>> 16;
      int checkChar = (int) (checkPacked << 48 >>> 48);
      long lookupPacked = key ^ 0x296865ea9d5aL;
      long lookupKey = lookupPacked >>> 16;
      int lookupChar = (int) (lookupPacked << 48 >>> 48);
      long resultPacked = key ^ 0x29ebbaf4d9c6L;
      long resultKey = resultPacked >>> 16;
      int resultChar = (int) (resultPacked << 48 >>> 48);
      long callKey = key ^ 0x503f4d726c1aL;
      try {
        // The argument order (t_, long, t_, char) matches the parameter list of the boolean t
        // overload below.
        Object[] checkArgs = app.reflect.ReflectionCache.packArgs(from, checkKey, to, (char) checkChar);
        Method checkMethod = app.reflect.ReflectionCache.getMethod(8748440695941188474L, key);
        boolean matches;
        try {
          matches = (Boolean) checkMethod.invoke(null, checkArgs);
        } catch (InvocationTargetException failure) {
          throw failure.getTargetException();
        }
        if (matches) {
          Object[] lookupArgs = app.reflect.ReflectionCache.packArgs(lookupKey, (char) lookupChar);
          Method lookupMethod = app.reflect.ReflectionCache.getMethod(8958720213863147511L, key);
          Object target;
          try {
            target = lookupMethod.invoke(null, lookupArgs);
          } catch (InvocationTargetException failure) {
            throw failure.getTargetException();
          }
          // The arguments (long, char, t_) match the parameter list of the static P below; only
          // from, the old value, is passed, not to.
          Object[] resultArgs = app.reflect.ReflectionCache.packArgs(resultKey, (char) resultChar, from);
          Method resultMethod = app.reflect.ReflectionCache.getMethod(8749220784682744453L, key);
          Object result;
          try {
            result = resultMethod.invoke(null, resultArgs);
          } catch (InvocationTargetException failure) {
            throw failure.getTargetException();
          }
          Object[] callArgs = app.reflect.ReflectionCache.packArgs(result, callKey);
          Method callMethod = app.reflect.ReflectionCache.getMethod(8749106975961467183L, key);
          try {
            callMethod.invoke(target, callArgs);
          } catch (InvocationTargetException failure) {
            throw failure.getTargetException();
          }
        }
        return;
      } catch (IllegalStateException failure) {
        // a returns its argument, so the same IllegalStateException propagates.
        throw a(failure);
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Decides by instanceof tests alone. When P.P() is false, the answer is whether target is an N.
   * Otherwise a null target gives false, an into that is an N requires target to be an A, and any
   * other into, null included, gives whether into is a com.intellij.ide.P.P.P.P. For example, with
   * the flag true, target an A and into an N gives true.
   */
  private static boolean t(@Nullable t_ target, @Nullable long key, @Nullable t_ into, char keySuffix) {
    long fullKey = key << 16 | (long) keySuffix << 48 >>> 48;
    boolean flag = P.P();
    try {
      if (!flag)
        return target instanceof N;
      if (target == null)
        return false;
      if (into instanceof N)
        return target instanceof A;
      return into instanceof com.intellij.ide.P.P.P.P;
    } catch (IllegalStateException failure) {
      throw a(failure);
    }
  }

  /**
   * Looks up a j for node through a static method. When the flag from P.P() is true, a null lookup
   * result falls back to a static field. A result still null on either path triggers a static call
   * with argument 0 before it is returned.
   */
  @NotNull
  private static com.intellij.ide.P.t.j P(@Nullable long key, char keySuffix, @Nullable t_ node) {
    try {
      // Rejoined the same way as in i: key 3 with suffix 1 gives 0x30001, and lookupKey is that
      // value XORed with a constant.
      long fullKey = key << 16 | (long) keySuffix << 48 >>> 48;
      long lookupKey = fullKey ^ 0x3b7e859b7176L;
      boolean flag = P.P();
      Object[] lookupArgs = app.reflect.ReflectionCache.packArgs(lookupKey, node);
      Method lookupMethod = app.reflect.ReflectionCache.getMethod(-6868641570712393065L, fullKey);
      com.intellij.ide.P.t.j found;
      boolean flagCopy;
      try {
        found = (com.intellij.ide.P.t.j) lookupMethod.invoke(null, lookupArgs);
        flagCopy = flag;
      } catch (InvocationTargetException failure) {
        throw failure.getTargetException();
      }
      com.intellij.ide.P.t.j result;
      fallback: {
        try {
          result = found;
          // With the flag false the fallback block is left early, keeping the raw lookup result.
          if (!flagCopy) {
            break fallback;
          }
        } catch (IllegalStateException failure) {
          throw a(failure);
        }
        // A non-null lookup result wins; only null falls back to the static field's value.
        result = result != null ? found
            : (com.intellij.ide.P.t.j) app.reflect.ReflectionCache.getField(-6364493821071865014L, fullKey)
            .get(null);
      }
      try {
        // A char is never below '\0', so this test comes down to result being null.
        if (keySuffix >= '\0' && result == null) {
          Object[] failArgs = app.reflect.ReflectionCache.packArgs(0);
          Method failMethod = app.reflect.ReflectionCache.getMethod(-6869035458848866538L, fullKey);
          try {
            // Invoked with a null receiver and the single int 0; if it throws, the exception is
            // unwrapped and leaves through rethrow$.
            failMethod.invoke(null, failArgs);
          } catch (InvocationTargetException failure) {
            throw failure.getTargetException();
          }
        }
        return result;
      } catch (IllegalStateException failure) {
        throw a(failure);
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Builds a message with String.format from three strings decoded by d and throws it as an
   * IllegalStateException; it never returns normally.
   */
  private static void a(int code) {
    long seed = 75197275016216L;
    // The (int) cast keeps the low 32 bits of seed, which d gets as its index argument for all
    // three strings; the first string is the format and the other two are its arguments.
    String message = String.format(d(987612450 - 564, 987612450 - 14401, (int) seed),
        d(987612450 - 563, 987612450 - 1163, (int) seed), d(987612450 - 566, 987612450 + 5295, (int) seed));
    throw new IllegalStateException(message);
  }

  /**
   * Returns its argument unchanged, so throw a(x) throws x itself with its original stack trace.
   */
  private static IllegalStateException a(IllegalStateException failure) {
    return failure;
  }

  // Decodes the table entry selected by extra and index and caches it in l.
  private static String d(int extra, int cluster, int index) {
    // Worked slot: if extra ^ index is 0x4ef7, the slot is 0x4ef7 ^ 0x4ef6 = 1. The mask keeps 16
    // bits, and the slot must fall within the length of k and l.
    int slot = (extra ^ index ^ 0x4ef6) & 0xffff;
    // A slot already decoded is returned as it is, so the work below runs once per slot while its
    // entry stays set.
    if (l[slot] == null) {
      // toCharArray returns a new array, so decoding in place leaves k itself unchanged.
      char[] chars = k[slot].toCharArray();
      int shift;
      // The low byte of the first character picks the start offset from a 256-entry table; masking
      // with 0xff limits it to 0..255, and default covers 255.
      switch (chars[0] & 0xff) {
        case 0:
          shift = 17;
          break;
        case 1:
          shift = 129;
          break;
        case 2:
          shift = 87;
          break;
        case 3:
          shift = 216;
          break;
        case 4:
          shift = 156;
          break;
        case 5:
          shift = 121;
          break;
        case 6:
          shift = 250;
          break;
        case 7:
          shift = 198;
          break;
        case 8:
          shift = 186;
          break;
        case 9:
          shift = 105;
          break;
        case 10:
          shift = 226;
          break;
        case 11:
          shift = 136;
          break;
        case 12:
          shift = 101;
          break;
        case 13:
          shift = 203;
          break;
        case 14:
          shift = 49;
          break;
        case 15:
          shift = 113;
          break;
        case 16:
          shift = 9;
          break;
        case 17:
          shift = 128;
          break;
        case 18:
          shift = 130;
          break;
        case 19:
          shift = 132;
          break;
        case 20:
          shift = 30;
          break;
        case 21:
          shift = 253;
          break;
        case 22:
          shift = 74;
          break;
        case 23:
          shift = 251;
          break;
        case 24:
          shift = 59;
          break;
        case 25:
          shift = 109;
          break;
        case 26:
          shift = 245;
          break;
        case 27:
          shift = 174;
          break;
        case 28:
          shift = 196;
          break;
        case 29:
          shift = 152;
          break;
        case 30:
          shift = 248;
          break;
        case 31:
          shift = 208;
          break;
        case 32:
          shift = 221;
          break;
        case 33:
          shift = 6;
          break;
        case 34:
          shift = 230;
          break;
        case 35:
          shift = 64;
          break;
        case 36:
          shift = 2;
          break;
        case 37:
          shift = 137;
          break;
        case 38:
          shift = 195;
          break;
        case 39:
          shift = 214;
          break;
        case 40:
          shift = 42;
          break;
        case 41:
          shift = 65;
          break;
        case 42:
          shift = 165;
          break;
        case 43:
          shift = 20;
          break;
        case 44:
          shift = 99;
          break;
        case 45:
          shift = 1;
          break;
        case 46:
          shift = 114;
          break;
        case 47:
          shift = 28;
          break;
        case 48:
          shift = 173;
          break;
        case 49:
          shift = 242;
          break;
        case 50:
          shift = 16;
          break;
        case 51:
          shift = 19;
          break;
        case 52:
          shift = 56;
          break;
        case 53:
          shift = 122;
          break;
        case 54:
          shift = 164;
          break;
        case 55:
          shift = 31;
          break;
        case 56:
          shift = 61;
          break;
        case 57:
          shift = 172;
          break;
        case 58:
          shift = 201;
          break;
        case 59:
          shift = 40;
          break;
        case 60:
          shift = 127;
          break;
        case 61:
          shift = 7;
          break;
        case 62:
          shift = 55;
          break;
        case 63:
          shift = 223;
          break;
        case 64:
          shift = 22;
          break;
        case 65:
          shift = 243;
          break;
        case 66:
          shift = 110;
          break;
        case 67:
          shift = 254;
          break;
        case 68:
          shift = 66;
          break;
        case 69:
          shift = 62;
          break;
        case 70:
          shift = 139;
          break;
        case 71:
          shift = 5;
          break;
        case 72:
          shift = 103;
          break;
        case 73:
          shift = 46;
          break;
        case 74:
          shift = 115;
          break;
        case 75:
          shift = 138;
          break;
        case 76:
          shift = 35;
          break;
        case 77:
          shift = 45;
          break;
        case 78:
          shift = 41;
          break;
        case 79:
          shift = 72;
          break;
        case 80:
          shift = 8;
          break;
        case 81:
          shift = 146;
          break;
        case 82:
          shift = 111;
          break;
        case 83:
          shift = 68;
          break;
        case 84:
          shift = 135;
          break;
        case 85:
          shift = 199;
          break;
        case 86:
          shift = 213;
          break;
        case 87:
          shift = 71;
          break;
        case 88:
          shift = 188;
          break;
        case 89:
          shift = 193;
          break;
        case 90:
          shift = 94;
          break;
        case 91:
          shift = 170;
          break;
        case 92:
          shift = 32;
          break;
        case 93:
          shift = 171;
          break;
        case 94:
          shift = 252;
          break;
        case 95:
          shift = 249;
          break;
        case 96:
          shift = 140;
          break;
        case 97:
          shift = 227;
          break;
        case 98:
          shift = 10;
          break;
        case 99:
          shift = 184;
          break;
        case 100:
          shift = 204;
          break;
        case 101:
          shift = 190;
          break;
        case 102:
          shift = 96;
          break;
        case 103:
          shift = 218;
          break;
        case 104:
          shift = 78;
          break;
        case 105:
          shift = 239;
          break;
        case 106:
          shift = 53;
          break;
        case 107:
          shift = 237;
          break;
        case 108:
          shift = 246;
          break;
        case 109:
          shift = 202;
          break;
        case 110:
          shift = 236;
          break;
        case 111:
          shift = 23;
          break;
        case 112:
          shift = 4;
          break;
        case 113:
          shift = 142;
          break;
        case 114:
          shift = 90;
          break;
        case 115:
          shift = 206;
          break;
        case 116:
          shift = 119;
          break;
        case 117:
          shift = 228;
          break;
        case 118:
          shift = 224;
          break;
        case 119:
          shift = 106;
          break;
        case 120:
          shift = 238;
          break;
        case 121:
          shift = 124;
          break;
        case 122:
          shift = 231;
          break;
        case 123:
          shift = 211;
          break;
        case 124:
          shift = 209;
          break;
        case 125:
          shift = 159;
          break;
        case 126:
          shift = 60;
          break;
        case 127:
          shift = 12;
          break;
        case 128:
          shift = 48;
          break;
        case 129:
          shift = 212;
          break;
        case 130:
          shift = 34;
          break;
        case 131:
          shift = 150;
          break;
        case 132:
          shift = 205;
          break;
        case 133:
          shift = 11;
          break;
        case 134:
          shift = 27;
          break;
        case 135:
          shift = 149;
          break;
        case 136:
          shift = 154;
          break;
        case 137:
          shift = 80;
          break;
        case 138:
          shift = 36;
          break;
        case 139:
          shift = 134;
          break;
        case 140:
          shift = 73;
          break;
        case 141:
          shift = 24;
          break;
        case 142:
          shift = 153;
          break;
        case 143:
          shift = 255;
          break;
        case 144:
          shift = 18;
          break;
        case 145:
          shift = 191;
          break;
        case 146:
          shift = 86;
          break;
        case 147:
          shift = 207;
          break;
        case 148:
          shift = 89;
          break;
        case 149:
          shift = 81;
          break;
        case 150:
          shift = 84;
          break;
        case 151:
          shift = 50;
          break;
        case 152:
          shift = 225;
          break;
        case 153:
          shift = 219;
          break;
        case 154:
          shift = 160;
          break;
        case 155:
          shift = 15;
          break;
        case 156:
          shift = 167;
          break;
        case 157:
          shift = 235;
          break;
        case 158:
          shift = 108;
          break;
        case 159:
          shift = 222;
          break;
        case 160:
          shift = 13;
          break;
        case 161:
          shift = 187;
          break;
        case 162:
          shift = 102;
          break;
        case 163:
          shift = 95;
          break;
        case 164:
          shift = 21;
          break;
        case 165:
          shift = 200;
          break;
        case 166:
          shift = 58;
          break;
        case 167:
          shift = 168;
          break;
        case 168:
          shift = 210;
          break;
        case 169:
          shift = 57;
          break;
        case 170:
          shift = 234;
          break;
        case 171:
          shift = 125;
          break;
        case 172:
          shift = 133;
          break;
        case 173:
          shift = 148;
          break;
        case 174:
          shift = 123;
          break;
        case 175:
          shift = 180;
          break;
        case 176:
          shift = 52;
          break;
        case 177:
          shift = 88;
          break;
        case 178:
          shift = 92;
          break;
        case 179:
          shift = 44;
          break;
        case 180:
          shift = 143;
          break;
        case 181:
          shift = 158;
          break;
        case 182:
          shift = 220;
          break;
        case 183:
          shift = 37;
          break;
        case 184:
          shift = 183;
          break;
        case 185:
          shift = 26;
          break;
        case 186:
          shift = 157;
          break;
        case 187:
          shift = 197;
          break;
        case 188:
          shift = 25;
          break;
        case 189:
          shift = 141;
          break;
        case 190:
          shift = 33;
          break;
        case 191:
          shift = 232;
          break;
        case 192:
          shift = 163;
          break;
        case 193:
          shift = 47;
          break;
        case 194:
          shift = 247;
          break;
        case 195:
          shift = 182;
          break;
        case 196:
          shift = 116;
          break;
        case 197:
          shift = 54;
          break;
        case 198:
          shift = 185;
          break;
        case 199:
          shift = 118;
          break;
        case 200:
          shift = 69;
          break;
        case 201:
          shift = 179;
          break;
        case 202:
          shift = 169;
          break;
        case 203:
          shift = 43;
          break;
        case 204:
          shift = 77;
          break;
        case 205:
          shift = 161;
          break;
        case 206:
          shift = 98;
          break;
        case 207:
          shift = 176;
          break;
        case 208:
          shift = 63;
          break;
        case 209:
          shift = 83;
          break;
        case 210:
          shift = 144;
          break;
        case 211:
          shift = 233;
          break;
        case 212:
          shift = 117;
          break;
        case 213:
          shift = 147;
          break;
        case 214:
          shift = 215;
          break;
        case 215:
          shift = 181;
          break;
        case 216:
          shift = 100;
          break;
        case 217:
          shift = 0;
          break;
        case 218:
          shift = 192;
          break;
        case 219:
          shift = 244;
          break;
        case 220:
          shift = 97;
          break;
        case 221:
          shift = 175;
          break;
        case 222:
          shift = 131;
          break;
        case 223:
          shift = 91;
          break;
        case 224:
          shift = 39;
          break;
        case 225:
          shift = 75;
          break;
        case 226:
          shift = 14;
          break;
        case 227:
          shift = 38;
          break;
        case 228:
          shift = 162;
          break;
        case 229:
          shift = 166;
          break;
        case 230:
          shift = 151;
          break;
        case 231:
          shift = 241;
          break;
        case 232:
          shift = 85;
          break;
        case 233:
          shift = 82;
          break;
        case 234:
          shift = 194;
          break;
        case 235:
          shift = 217;
          break;
        case 236:
          shift = 178;
          break;
        case 237:
          shift = 155;
          break;
        case 238:
          shift = 229;
          break;
        case 239:
          shift = 3;
          break;
        case 240:
          shift = 29;
          break;
        case 241:
          shift = 104;
          break;
        case 242:
          shift = 189;
          break;
        case 243:
          shift = 107;
          break;
        case 244:
          shift = 51;
          break;
        case 245:
          shift = 76;
          break;
        case 246:
          shift = 67;
          break;
        case 247:
          shift = 120;
          break;
        case 248:
          shift = 93;
          break;
        case 249:
          shift = 79;
          break;
        case 250:
          shift = 126;
          break;
        case 251:
          shift = 112;
          break;
        case 252:
          shift = 177;
          break;
        case 253:
          shift = 240;
          break;
        case 254:
          shift = 145;
          break;
        default:
          shift = 70;
          break;
      }
      int offset = shift;
      int mixedKey;
      // Low byte of cluster ^ index minus the offset, wrapped into 0..255: a low byte of 16 with
      // offset 17 gives -1, which becomes 255.
      int evenKey = ((mixedKey = cluster ^ index) & 0xff) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      // Same derivation for bits 8 to 15 of cluster ^ index, giving the key for odd positions.
      int oddKey = ((mixedKey & 0xffff) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd indices use separate running keys. Index 0, the character that chose the
      // offset, is decoded as well.
      for (int i = 0; i < chars.length; i++) {
        int parity = i % 2;
        int position = i;
        char current = chars[position];
        if (parity == 0) {
          chars[position] = (char) (current ^ evenKey);
          // Rotates the 8-bit key right by 3 and XORs in the character just decoded: key 0x01
          // becomes 0x20, and with a decoded 0x41 the next even key is 0x61. Each key therefore
          // depends on all earlier decoded characters of the same parity.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        } else {
          chars[position] = (char) (current ^ oddKey);
          // Same update for odd positions, fed only by odd-index decoded characters.
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      // Stored interned, so repeated requests for a slot return the same instance.
      l[slot] = new String(chars).intern();
    }
    return l[slot];
  }

  // Throws any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    // The cast to T is unchecked and erased, so no type test happens and the throwable leaves
    // unchanged. The RuntimeException return type lets callers write throw rethrow$(x), which
    // marks the end of that path for the compiler.
    throw (T) thrown;
  }
}
