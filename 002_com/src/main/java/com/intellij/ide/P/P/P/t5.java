/*
 * Connects product entries to handlers, panels and a stored preferred choice, and validates or
 * opens links for them. Most work runs through app.reflect.ReflectionCache: a constant id plus a
 * key select a Field or Method, arguments are packed from keys derived by XOR with fixed
 * constants, and any InvocationTargetException is unwrapped so the callee's own exception surfaces
 * unchecked through rethrow$. The constructor stores its four collaborators and then runs two
 * methods on this in a fixed order. Several methods read f.t() once and branch on whether it is
 * null, skipping checks, listeners or bindings when it is not. Product matching against installed
 * plugin descriptors (P, lambda$made$0), BrowserUtil links (R, i) and a lazily decoded string
 * table (static block, a) support these paths.
 */
package com.intellij.ide.P.P.P;

import com.intellij.ide.BrowserUtil;
import com.intellij.ide.P.P.tE;
import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.Pair;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.intellij.util.containers.ContainerUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import org.jetbrains.annotations.NotNull;

/**
 * The overridden methods G, w, O, R and i take their key either as one long or split into a long
 * and a char, and each derives further keys from it before passing them on.
 */
public class t5 extends tW implements x {
  /**
   * Assigned last in the static block, after d and e are published; the lambda inside R reads its
   * logger through a reflective static field instead.
   */
  private static final Logger j;
  @NotNull
  private final com.intellij.ide.P.O q;
  /**
   * The nodes map given to the constructor, kept as the same reference; its keys are product
   * entries and its values handlers.
   */
  private final Map<com.intellij.ide.P.T, t_> Y;
  private final tE T;
  private final com.intellij.ide.P.o.O D;
  /**
   * The application-wide executor service from AppExecutorUtil, fetched once for each instance
   * when it is created.
   */
  private final Executor l = AppExecutorUtil.getAppExecutorService();
  /**
   * Twelve encoded entries filled by the static block; a() reads them by slot and never writes
   * them.
   */
  private static final String[] d;
  /**
   * Decoded strings, the same length as d; a slot stays null until a() decodes that entry for the
   * first time.
   */
  private static final String[] e;

  // Decodes the encrypted string table and sets up the logger.
  static {
    // Twelve slots, matching the size of e; index moves on once for each finished chunk.
    String[] decoded = new String[12];
    int index = 0;
    String encoded = "";
    int encodedLength = ""
      .length();
    // The first chunk length is fixed here; each later length is the character just after the
    // previous chunk, read by encoded.charAt(position).
    char chunkLength = '+';
    int position = -1;
    nextChunk:
    while (true) {
      // Seed 109 applies to the first source; the second source is decoded with seed 8 once the
      // first is used up.
      int seed = 109;
      position++;
      String chunk = encoded.substring(position, position + chunkLength);
      int stage = -1;
      while (true) {
        int currentStage = stage;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int charIndex = 0;
        int currentSeed = seed;
        // Whether this starts true or false, each pass XORs one character and then returns to the
        // end-of-chunk test, so every character of the chunk is XORed exactly once.
        boolean checkDone = charCount > 1;
        while (true) {
          if (checkDone) {
            if (charCount <= charIndex) {
              String value = new String(chars).intern();
              // Stage -1 marks the first source, whose end switches to the second source in the
              // default branch; stage 0 marks the second source, whose end publishes the tables
              // and leaves the outer loop.
              switch (currentStage) {
                case 0:
                  decoded[index++] = value;
                  if ((position += chunkLength) < encodedLength) {
                    chunkLength = encoded.charAt(position);
                    break;
                  }
                  // Publishing waits until both sources are consumed, so a() only ever sees the
                  // complete table.
                  d = decoded;
                  e = new String[12];
                  j = Logger.getInstance(t5.class);
                  break nextChunk;
                default:
                  decoded[index++] = value;
                  if ((position += chunkLength) < encodedLength) {
                    chunkLength = encoded.charAt(position);
                    continue nextChunk;
                  }
                  // The second source replaces the first, with its own first chunk length and
                  // position reset to -1.
                  encoded = "";
                  encodedLength = ""
                    .length();
                  chunkLength = '\u0010';
                  position = -1;
                  break;
              }
              // Reached only from the default branch: the first chunk of the second source is cut
              // here and decoded with seed 8 under stage 0.
              seed = 8;
              position++;
              chunk = encoded.substring(position, position + chunkLength);
              stage = 0;
              break;
            }
            checkDone = false;
            continue;
          }
          int mask = currentSeed;
          char[] target = chars;
          int targetIndex = charIndex;
          while (true) {
            char current = target[targetIndex];
            int salt;
            // The salt repeats every 7 characters; for example, charIndex 9 gives 9 % 7 = 2 and
            // salt 120, and with seed 109 that character is XORed with 109 ^ 120 = 21.
            switch (charIndex % 7) {
              case 0:
                salt = 65;
                break;
              case 1:
                salt = 65;
                break;
              case 2:
                salt = 120;
                break;
              case 3:
                salt = 38;
                break;
              case 4:
                salt = 105;
                break;
              case 5:
                salt = 64;
                break;
              default:
                salt = 9;
                break;
            }
            target[targetIndex] = (char) (current ^ (mask ^ salt));
            charIndex++;
            // Both seeds are nonzero, so this exit is taken every time and the inner loop handles
            // exactly one character per pass.
            if (currentSeed != 0) {
              checkDone = true;
              break;
            }
            mask = currentSeed;
            target = chars;
            targetIndex = currentSeed;
          }
        }
      }
    }
  }

  /**
   * All four fields are set before the two reflective calls on this, so those calls see them set.
   * The supertype gets the key XOR a constant and a value read from a static field. Any Throwable,
   * including a callee's own exception unwrapped from InvocationTargetException, leaves the
   * constructor unchecked through rethrow$.
   */
  t5(@NotNull com.intellij.ide.P.O host,
     @NotNull com.intellij.ide.P.o.O repository,
     @NotNull tE filter,
     @NotNull Map nodes,
     long key) throws IllegalAccessException {
    super(key ^ 0x198d394c07aaL,
          (com.intellij.ide.P.P.h) app.reflect.ReflectionCache.getField(-3506453402291878634L, key).get(null)
    );
    try {
      // Both keys come from the same argument XORed with different constants, and each is packed
      // as the only argument of its call.
      long initKey = key ^ 0x3a57e77ee654L;
      long startKey = key ^ 0x1ba11f4e95efL;
      this.q = host;
      Y = nodes;
      T = filter;
      D = repository;
      Object[] initArgs = app.reflect.ReflectionCache.packArgs(initKey);
      Method initMethod = app.reflect.ReflectionCache.getMethod(-3536728948944222504L, key);
      try {
        // This call must finish before the second one starts; if it throws, the second never runs
        // and construction fails.
        initMethod.invoke(this, initArgs);
      } catch (InvocationTargetException ex) {
        // Unwrapping passes the callee's original exception, not the reflection wrapper, on to the
        // caller.
        throw ex.getTargetException();
      }
      Object[] startArgs = app.reflect.ReflectionCache.packArgs(startKey);
      Method startMethod = app.reflect.ReflectionCache.getMethod(-3536642261312646725L, key);
      try {
        startMethod.invoke(this, startArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable ex) {
      throw rethrow$(ex);
    }
  }

  /**
   * Splits a derived key into its upper bits and low 16 bits and calls a method on a field's
   * object with (upper, null, low). Example: packedKey 0x123456789ABC gives highKey 0x12345678 and
   * lowKey 0x9ABC; rebuilding with high << 16 | low gives 0x123456789ABC back, which holds
   * whenever packedKey fits in 48 bits.
   */
  @Override
  public void G(long key) {
    try {
      long packedKey = key ^ 0x7114bf9fbb83L;
      long highKey = packedKey >>> 16;
      // Shifting left 48 and then unsigned right 48 keeps only the low 16 bits, which fit in a
      // char with nothing lost.
      int lowKey = (int) (packedKey << 48 >>> 48);
      Object target = app.reflect.ReflectionCache.getField(-531809328523437085L, key).get(this);
      Object[] args = app.reflect.ReflectionCache.packArgs(highKey, null, (char) lowKey);
      Method method = app.reflect.ReflectionCache.getMethod(-433743197654037514L, key);
      try {
        method.invoke(target, args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable ex) {
      throw rethrow$(ex);
    }
  }

  /**
   * Rebuilds the full key from the two parts in the way G splits one, then calls a static method
   * with a derived key, a value read from an instance field, true and null.
   */
  @Override
  public void w(long key, char keyLow) {
    try {
      // A char widens to long without sign extension, so the mask shifts clear only bits that are
      // already zero. Example: key 0x12345678 and keyLow 0x9ABC give 0x123456789ABC.
      long fullKey = key << 16 | (long) keyLow << 48 >>> 48;
      Object[] args = app.reflect.ReflectionCache.packArgs(fullKey ^ 0x384cdcaadb00L,
                                                         app.reflect.ReflectionCache.getField(-2285381658181893323L, fullKey).get(this),
                                                         true, null);
      Method method = app.reflect.ReflectionCache.getMethod(-2221715272740552294L, fullKey);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable ex) {
      throw rethrow$(ex);
    }
  }

  /**
   * When f.t() returns null, a check on the tE held in a field decides the outcome: false returns
   * with nothing else done, and true runs a prepare call on another field's object before the tE
   * field is read again. When f.t() is non-null, both steps are skipped. Every path that does not
   * return early ends with the apply call on the latest tE.
   */
  @Override
  public void O(long key) {
    try {
      long checkKey = key ^ 0x79f88d6c1cefL;
      long checkHigh = checkKey >>> 16;
      int checkLow = (int) (checkKey << 48 >>> 48);
      long prepareKey = key ^ 0x3db529fcc6ecL;
      long prepareHigh = prepareKey >>> 16;
      int prepareLow = (int) (prepareKey << 48 >>> 48);
      long applyKey = key ^ 0x230dddbe41fdL;
      String mode = f.t();
      tE filter = (tE) app.reflect.ReflectionCache.getField(-7304060016860555197L, key).get(this);
      if (mode == null) {
        Object[] checkArgs = app.reflect.ReflectionCache.packArgs(checkHigh, (char) checkLow);
        Method checkMethod = app.reflect.ReflectionCache.getMethod(-7300702243514965579L, key);
        boolean allowed;
        try {
          allowed = (Boolean) checkMethod.invoke(filter, checkArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        // A false check ends the method before both the prepare and apply calls.
        if (!allowed) {
          return;
        }
        Object preparer = app.reflect.ReflectionCache.getField(-7304072634048022049L, key).get(this);
        Object[] prepareArgs = app.reflect.ReflectionCache.packArgs(prepareHigh, (char) prepareLow);
        Method prepareMethod = app.reflect.ReflectionCache.getMethod(-7222030277526193576L, key);
        try {
          prepareMethod.invoke(preparer, prepareArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        // Read again after preparing, so apply uses whatever tE the field holds now rather than
        // the one read before.
        filter = (tE) app.reflect.ReflectionCache.getField(-7304060016860555197L, key).get(this);
      }
      Object[] applyArgs = app.reflect.ReflectionCache.packArgs(applyKey);
      Method applyMethod = app.reflect.ReflectionCache.getMethod(-7300632991760564685L, key);
      try {
        applyMethod.invoke(filter, applyArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable ex) {
      throw rethrow$(ex);
    }
  }

  /**
   * Hands a Runnable to a method on a field's object, which decides when it runs. When it runs,
   * the Runnable gets a URL from a static method and opens it with BrowserUtil.browse. An
   * Exception from either step is logged through a logger read from a static field and not
   * rethrown, while any other Throwable goes through rethrow$.
   */
  @Override
  public void R(long key) {
    try {
      Object target = app.reflect.ReflectionCache.getField(9078169218720833546L, key).get(this);
      Object[] args = app.reflect.ReflectionCache.packArgs((Runnable) () -> {
        try {
          // The Runnable uses its own fixed key rather than R's argument, so the lookups inside it
          // do not depend on the value R was called with.
          long browseKey = 140637130422306L;
          long urlKey = browseKey ^ 0x4feabd9860e6L;
          try {
            Object[] urlArgs = app.reflect.ReflectionCache.packArgs(urlKey);
            Method urlMethod = app.reflect.ReflectionCache.getMethod(8823902886561331473L, browseKey);
            String url;
            try {
              url = (String) urlMethod.invoke(null, urlArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            // Runs only if the URL call returned normally; a failure in either step goes to the
            // catch below.
            BrowserUtil.browse(url);
          } catch (Exception ex) {
            ((Logger) app.reflect.ReflectionCache.getField(8870953050551469161L, browseKey).get(null)).error(ex);
          }
        } catch (Throwable ex) {
          throw rethrow$(ex);
        }
      });
      Method method = app.reflect.ReflectionCache.getMethod(8987347715653524625L, key);
      try {
        method.invoke(target, args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable ex) {
      throw rethrow$(ex);
    }
  }

  /**
   * Fetches a product entry from a field's object and validates it. With a positive key, a null
   * product returns quietly and a non-null one is checked by another field's object. A true result
   * returns normally, and anything else throws an IllegalStateException whose message comes from
   * a().
   */
  private void I(long key) {
    try {
      long productKey = key ^ 0xae4cebde91eL;
      Object productSource = app.reflect.ReflectionCache.getField(2932911678181354066L, key).get(this);
      Object[] productArgs = app.reflect.ReflectionCache.packArgs(productKey);
      Method productMethod = app.reflect.ReflectionCache.getMethod(2998730854127162011L, key);
      com.intellij.ide.P.T product;
      try {
        product = (com.intellij.ide.P.T) productMethod.invoke(productSource, productArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object result = product;
      // With a key of zero or below, the check call is skipped entirely.
      if (key > 0L) {
        if (result == null) {
          return;
        }
        Object checker = app.reflect.ReflectionCache.getField(2932431895921676783L, key).get(this);
        Object[] checkArgs = app.reflect.ReflectionCache.packArgs(product);
        Method checkMethod = app.reflect.ReflectionCache.getMethod(3028311538150568048L, key);
        try {
          result = checkMethod.invoke(checker, checkArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }
      boolean valid = (Boolean) result;
      if (valid) {
        return;
      }
      // The message is decoded from the string table; the two int expressions and the key pick the
      // slot and the decode key in a().
      throw new IllegalStateException(a(-1467459720 - -(char) -16670, 1467459720 - (char) -19125, (int) key));
    } catch (Throwable ex) {
      throw rethrow$(ex);
    }
  }

  /**
   * Runs the setup. Two values from a field's object are each converted by one static method and
   * stored under properties read from static fields. Then a handler factory is registered, the
   * selected entry's panel gets listeners, and the product list is rebuilt and stored. After that
   * a preferred entry is chosen and stored, and finally the view is bound, subscribed and
   * registered. Every store goes through one method on this with the same storeKey.
   */
  private void t_3(long key) {
    try {
      long loadKey = key ^ 0x359e9f78bf86L;
      long storeKey = key ^ 0x55a052104632L;
      long secondLoadKey = key ^ 0x170260f0c4c6L;
      long factoryKey = key ^ 0xa02032e906dL;
      long factoryHigh = factoryKey >>> 16;
      int factoryLow = (int) (factoryKey << 48 >>> 48);
      long selectionKey = key ^ 0x2b12368d9aa5L;
      long listenerKey = key ^ 0x206d66d5fa79L;
      long listenerHigh = listenerKey >>> 16;
      int listenerLow = (int) (listenerKey << 48 >>> 48);
      long changeListenerKey = key ^ 0x30c8945f331L;
      long preferredKey = key ^ 0x180724ac123bL;
      long ownedKey = key ^ 0x245c2cc8a1a4L;
      long contextKey = key ^ 0x2b462958c7e6L;
      long viewKey = key ^ 0x654321b8cfa5L;
      // bindKey equals storeKey (same XOR constant), and subscribeKey equals changeListenerKey, so
      // those pairs always carry identical values.
      long bindKey = key ^ 0x55a052104632L;
      long subscribeKey = key ^ 0x30c8945f331L;
      long registerKey = key ^ 0x6154a86f25f0L;

      Object firstProperty = app.reflect.ReflectionCache.getField(6504252118400552093L, key).get(null);
      Object firstSource = app.reflect.ReflectionCache.getField(6559658783036323957L, key).get(this);
      Object[] firstSourceArgs = app.reflect.ReflectionCache.packArgs(loadKey);
      Method firstSourceMethod = app.reflect.ReflectionCache.getMethod(6517085349219212425L, key);
      Object firstRaw;
      try {
        firstRaw = firstSourceMethod.invoke(firstSource, firstSourceArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] firstConvertArgs = app.reflect.ReflectionCache.packArgs(firstRaw);
      Method firstConvertMethod = app.reflect.ReflectionCache.getMethod(6507322684084640798L, key);
      Object firstConverted;
      try {
        firstConverted = firstConvertMethod.invoke(null, firstConvertArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      // The first store goes through the same method as every later store, with the property, the
      // converted value and storeKey.
      Object[] firstStoreArgs = app.reflect.ReflectionCache.packArgs(firstProperty, firstConverted, storeKey);
      Method firstStoreMethod = app.reflect.ReflectionCache.getMethod(6489141150494196375L, key);
      try {
        firstStoreMethod.invoke(this, firstStoreArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }

      Object secondProperty = app.reflect.ReflectionCache.getField(6508250798841758815L, key).get(null);
      Object secondSource = app.reflect.ReflectionCache.getField(6559658783036323957L, key).get(this);
      Object[] secondSourceArgs = app.reflect.ReflectionCache.packArgs(secondLoadKey);
      Method secondSourceMethod = app.reflect.ReflectionCache.getMethod(6490053554407281122L, key);
      Object secondRaw;
      try {
        secondRaw = secondSourceMethod.invoke(secondSource, secondSourceArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] secondConvertArgs = app.reflect.ReflectionCache.packArgs(secondRaw);
      Method secondConvertMethod = app.reflect.ReflectionCache.getMethod(6507322684084640798L, key);
      Object secondConverted;
      try {
        secondConverted = secondConvertMethod.invoke(null, secondConvertArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] secondStoreArgs = app.reflect.ReflectionCache.packArgs(secondProperty, secondConverted, storeKey);
      Method secondStoreMethod = app.reflect.ReflectionCache.getMethod(6489141150494196375L, key);
      try {
        secondStoreMethod.invoke(this, secondStoreArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }

      // Read once here and reused for every branch below; the lambdas read f.t() again on their
      // own.
      String mode = f.t();
      Object[] factoryArgs = app.reflect.ReflectionCache.packArgs(
        app.reflect.ReflectionCache.getField(6559913405863308568L, key).get(null),
        app.reflect.ReflectionCache.getField(6559972253091888419L, key).get(null),
        (Function<com.intellij.ide.P.T, t_>) product -> {
          try {
            long handlerKey = 108054079415138L;
            long refreshKey = handlerKey ^ 0x1b942cb7f7b3L;
            long refreshHigh = refreshKey >>> 16;
            int refreshLow = (int) (refreshKey << 48 >>> 48);
            String handlerMode = f.t();
            Object handlers = app.reflect.ReflectionCache.getField(2329848359522916616L, handlerKey).get(this);
            Object[] handlerArgs = app.reflect.ReflectionCache.packArgs(product);
            Method handlerMethod = app.reflect.ReflectionCache.getMethod(2450326099405631799L, handlerKey);
            Object handlerValue;
            try {
              handlerValue = handlerMethod.invoke(handlers, handlerArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            t_ handler = (t_) handlerValue;
            if (handlerMode != null) {
              return handler;
            }
            if (handler instanceof K) {
              K handlerPanel = (K) handler;
              Object[] refreshArgs = app.reflect.ReflectionCache.packArgs(refreshHigh, (char) refreshLow);
              Method refreshMethod = app.reflect.ReflectionCache.getMethod(2331331621891548339L, handlerKey);
              try {
                refreshMethod.invoke(handlerPanel, refreshArgs);
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
            }
            return handler;
          } catch (Throwable ex) {
            throw rethrow$(ex);
          }
        }, factoryHigh, (char) factoryLow);
      Method factoryMethod = app.reflect.ReflectionCache.getMethod(6533952024184600677L, key);
      try {
        // Registered on this with two static-field values, the Function and the split factory key.
        factoryMethod.invoke(this, factoryArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }

      // The entry that this field's object reports as currently selected; it may be null, and the
      // item flow below branches on that.
      Object selectionSource = app.reflect.ReflectionCache.getField(6559750517581961705L, key).get(this);
      Object[] selectionArgs = app.reflect.ReflectionCache.packArgs(selectionKey);
      Method selectionMethod = app.reflect.ReflectionCache.getMethod(6496020404928291104L, key);
      com.intellij.ide.P.T selected;
      try {
        selected = (com.intellij.ide.P.T) selectionMethod.invoke(selectionSource, selectionArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }

      // When f.t() is null and nothing is selected, the listeners are skipped, a flag property is
      // set to true and the items are loaded. When an entry is selected, its panel gets both
      // listeners and the items are loaded without the flag. When f.t() is non-null, the listeners
      // go on selected cast to K and the flag is set too. Once the listeners are attached, a
      // negative key skips both steps and items keeps the f.t() result.
      Object items;
      resolveItems:
      {
        loadItems:
        {
          markItems:
          {
            Object panelSource = selected;
            // Only when f.t() is null is selected mapped to its panel through the field's object;
            // otherwise selected itself is cast to K.
            if (mode == null) {
              if (panelSource == null) {
                break markItems;
              }
              Object panels = app.reflect.ReflectionCache.getField(6559834475547566676L, key).get(this);
              Object[] panelArgs = app.reflect.ReflectionCache.packArgs(selected);
              Method panelMethod = app.reflect.ReflectionCache.getMethod(6439356458706176619L, key);
              try {
                panelSource = panelMethod.invoke(panels, panelArgs);
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
            }
            K panel = (K) panelSource;
            Object[] listenerArgs = app.reflect.ReflectionCache.packArgs(
              app.reflect.ReflectionCache.getField(6508104549864903484L, key).get(null), listenerHigh,
              app.reflect.ReflectionCache.getField(6505387443570623905L, key).get(null), (char) listenerLow,
              (Consumer<Pair>) pair -> {
                try {
                  long pairKey = 128754846070223L;
                  long checkFirstKey = pairKey ^ 0x367e4b986e02L;
                  long firstValueKey = pairKey ^ 0x27c049547e9eL;
                  long notifyKey = pairKey ^ 0x3cf21075ebc3L;
                  String pairMode = f.t();
                  tj first = (tj) pair.first;
                  com.intellij.t.t.a second = (com.intellij.t.t.a) pair.second;
                  f notifier;
                  boolean available;
                  resolved:
                  {
                    fromFirst:
                    {
                      notifier = (f) app.reflect.ReflectionCache.getField(-600188157967810040L, pairKey).get(null);
                      Object firstValue = first;
                      if (pairMode == null) {
                        Object[] checkFirstArgs = app.reflect.ReflectionCache.packArgs(checkFirstKey);
                        Method checkFirstMethod = app.reflect.ReflectionCache.getMethod(-594980335662083865L, pairKey);
                        boolean checkResult;
                        try {
                          checkResult = (Boolean) checkFirstMethod.invoke(firstValue, checkFirstArgs);
                        } catch (InvocationTargetException ex) {
                          throw ex.getTargetException();
                        }
                        if (checkResult) {
                          break fromFirst;
                        }
                        Object[] firstValueArgs = app.reflect.ReflectionCache.packArgs(firstValueKey);
                        Method firstValueMethod = app.reflect.ReflectionCache.getMethod(-603218904149256552L, pairKey);
                        try {
                          firstValue = firstValueMethod.invoke(first, firstValueArgs);
                        } catch (InvocationTargetException ex) {
                          throw ex.getTargetException();
                        }
                      }
                      if (firstValue != null) {
                        available = true;
                        break resolved;
                      }
                    }
                    // Reached when first's check passed or its value was null; the flag then
                    // depends only on whether second is present.
                    available = second != null;
                  }
                  Object[] notifyArgs = app.reflect.ReflectionCache.packArgs(notifier, Boolean.valueOf(available), notifyKey);
                  Method notifyMethod = app.reflect.ReflectionCache.getMethod(-576629885582823578L, pairKey);
                  try {
                    notifyMethod.invoke(this, notifyArgs);
                  } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                  }
                } catch (Throwable ex) {
                  throw rethrow$(ex);
                }
              });
            Method listenerMethod = app.reflect.ReflectionCache.getMethod(6532335086623890413L, key);
            try {
              listenerMethod.invoke(panel, listenerArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            Object[] changeListenerArgs = app.reflect.ReflectionCache.packArgs(
              app.reflect.ReflectionCache.getField(6510819197682551291L, key).get(null),
              (Consumer<com.intellij.ide.P.t.c>) change -> {
                try {
                  long changeKey = 82200546051588L;
                  Object[] changeArgs = app.reflect.ReflectionCache.packArgs(
                    app.reflect.ReflectionCache.getField(315609427338713025L, changeKey).get(null), change,
                    changeKey ^ 0x32accf01808L);
                  Method changeMethod = app.reflect.ReflectionCache.getMethod(302965980696665261L, changeKey);
                  try {
                    changeMethod.invoke(this, changeArgs);
                  } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                  }
                } catch (Throwable ex) {
                  throw rethrow$(ex);
                }
              }, changeListenerKey);
            Method changeListenerMethod = app.reflect.ReflectionCache.getMethod(6510196586881279901L, key);
            try {
              changeListenerMethod.invoke(panel, changeListenerArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            items = mode;
            // A negative key leaves items equal to the f.t() result and skips both marking and
            // loading.
            if (key < 0L) {
              break resolveItems;
            }
            if (items == null) {
              break loadItems;
            }
          }
          // Stores true under a property read from a static field, through the same store method
          // as the earlier values.
          Object[] markArgs = app.reflect.ReflectionCache.packArgs(
            app.reflect.ReflectionCache.getField(6510759609790853113L, key).get(null), Boolean.valueOf(true), storeKey);
          Method markMethod = app.reflect.ReflectionCache.getMethod(6489141150494196375L, key);
          try {
            markMethod.invoke(this, markArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        // Loaded with a no-argument call on the same field's object that mapped selected to its
        // panel above.
        Object itemSource = app.reflect.ReflectionCache.getField(6559834475547566676L, key).get(this);
        Object[] itemArgs = app.reflect.ReflectionCache.packArgs();
        Method itemMethod = app.reflect.ReflectionCache.getMethod(6454242134539162889L, key);
        try {
          items = itemMethod.invoke(itemSource, itemArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }

      // A static method turns items into the product list, which is stored and then used below for
      // the preferred choice.
      Object[] productsArgs = app.reflect.ReflectionCache.packArgs(items);
      Method productsMethod = app.reflect.ReflectionCache.getMethod(6559997539392897823L, key);
      List products;
      try {
        products = (List) productsMethod.invoke(null, productsArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] productsStoreArgs = app.reflect.ReflectionCache.packArgs(
        app.reflect.ReflectionCache.getField(6558946696656265151L, key).get(null), products, storeKey);
      Method productsStoreMethod = app.reflect.ReflectionCache.getMethod(6489141150494196375L, key);
      try {
        productsStoreMethod.invoke(this, productsStoreArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }

      // The preferred entry is read from the same field's object that gave selected, after the
      // product list has been stored.
      Object preferredSource = app.reflect.ReflectionCache.getField(6559750517581961705L, key).get(this);
      Object[] preferredArgs = app.reflect.ReflectionCache.packArgs(preferredKey);
      Method preferredMethod = app.reflect.ReflectionCache.getMethod(6494320374372052450L, key);
      com.intellij.ide.P.T preferred;
      try {
        preferred = (com.intellij.ide.P.T) preferredMethod.invoke(preferredSource, preferredArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }

      // With a positive key and f.t() null, a non-null preferred is kept if the list contains it.
      // If the list does not contain it, a static check decides, and a true result swaps it for a
      // static-field value. A null preferred falls back to selected, then to the first product,
      // and stays null when the list is empty. A negative key skips the store. Example: preferred
      // and selected both null with products [A, B] store A.
      updatePreferred:
      {
        applyPreferred:
        {
          validatePreferred:
          {
            com.intellij.ide.P.T candidate = preferred;
            fallback:
            {
              // A non-null preferred jumps straight to the membership check; a null one tries
              // selected next.
              if (key > 0L && mode == null) {
                if (candidate != null) {
                  break validatePreferred;
                }
                candidate = selected;
              }
              // A non-null selected becomes preferred and goes straight to the store; a null one
              // leads to the first-product fallback.
              if (mode == null) {
                if (candidate == null) {
                  break fallback;
                }
                candidate = selected;
              }
              preferred = candidate;
              if (key <= 0L) {
                break updatePreferred;
              }
              if (mode == null) {
                break applyPreferred;
              }
            }
            // Fall back to the first product of the list.
            if (key > 0L) {
              Object firstProduct = products;
              if (mode == null) {
                Object[] emptyArgs = app.reflect.ReflectionCache.packArgs();
                Method emptyMethod = app.reflect.ReflectionCache.getMethod(6458896805511826564L, key);
                boolean noProducts;
                try {
                  noProducts = (Boolean) emptyMethod.invoke(products, emptyArgs);
                } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
                }
                // An empty list leaves preferred as it was and goes straight to the store.
                if (noProducts) {
                  break applyPreferred;
                }
                // Index 0, boxed as an Integer, picks the first element of the list.
                Object[] firstArgs = app.reflect.ReflectionCache.packArgs(0);
                Method firstMethod = app.reflect.ReflectionCache.getMethod(6492991200117858979L, key);
                try {
                  firstProduct = firstMethod.invoke(products, firstArgs);
                } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
                }
              }
              preferred = (com.intellij.ide.P.T) firstProduct;
            }
            if (key < 0L) {
              break updatePreferred;
            }
            if (mode == null) {
              break applyPreferred;
            }
          }
          Object[] containsArgs = app.reflect.ReflectionCache.packArgs(preferred);
          Method containsMethod = app.reflect.ReflectionCache.getMethod(6499922022691204394L, key);
          boolean found;
          try {
            found = (Boolean) containsMethod.invoke(products, containsArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          // A preferred entry that the list contains is stored unchanged; otherwise the static
          // check below decides.
          if (mode == null) {
            if (found) {
              break applyPreferred;
            }
            Object[] ownedArgs = app.reflect.ReflectionCache.packArgs(preferred, ownedKey);
            Method ownedMethod = app.reflect.ReflectionCache.getMethod(6559001607106512547L, key);
            try {
              found = (Boolean) ownedMethod.invoke(null, ownedArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          }
          // If the static check returns false, preferred is stored unchanged.
          if (!found) {
            break applyPreferred;
          }
          // Only an entry missing from the list and passing the static check is swapped for this
          // static-field value.
          preferred = (com.intellij.ide.P.T) app.reflect.ReflectionCache.getField(6494984514808555046L, key).get(null);
        }
        Object[] applyArgs = app.reflect.ReflectionCache.packArgs(
          app.reflect.ReflectionCache.getField(6559972253091888419L, key).get(null), preferred, storeKey);
        Method applyMethod = app.reflect.ReflectionCache.getMethod(6489141150494196375L, key);
        try {
          applyMethod.invoke(this, applyArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }

      Object contextSource = app.reflect.ReflectionCache.getField(6559750517581961705L, key).get(this);
      Object[] contextArgs = app.reflect.ReflectionCache.packArgs(contextKey);
      Method contextMethod = app.reflect.ReflectionCache.getMethod(6559100530463970135L, key);
      com.intellij.ide.P.P.k context;
      try {
        context = (com.intellij.ide.P.P.k) contextMethod.invoke(contextSource, contextArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      // The view is looked up through a method on this, keyed by the same static-field value that
      // was passed first when the factory was registered.
      Object[] viewArgs = app.reflect.ReflectionCache.packArgs(viewKey,
                                                             app.reflect.ReflectionCache.getField(6559913405863308568L, key).get(null));
      Method viewMethod = app.reflect.ReflectionCache.getMethod(6516954976299991984L, key);
      Object viewValue;
      try {
        viewValue = viewMethod.invoke(this, viewArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      t_ view = (t_) viewValue;
      // With f.t() non-null the method ends here, so binding, subscription and the final
      // registration are all skipped.
      if (mode != null) {
        return;
      }
      // A negative key skips binding and subscription but still reaches the final registration.
      if (key >= 0L) {
        // Only a view that is a K receives the context; any other view is left as it is.
        if (view instanceof K) {
          K viewPanel = (K) view;
          Object[] bindArgs = app.reflect.ReflectionCache.packArgs(
            app.reflect.ReflectionCache.getField(6533548224729402987L, key).get(null), context, bindKey);
          Method bindMethod = app.reflect.ReflectionCache.getMethod(6509504636946595160L, key);
          try {
            bindMethod.invoke(viewPanel, bindArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        Object[] subscribeArgs = app.reflect.ReflectionCache.packArgs(
          app.reflect.ReflectionCache.getField(6510951983148131639L, key).get(null),
          (Consumer<com.intellij.ide.P.P.t1>) target -> {
            try {
              long targetKey = 2381112817183L;
              Object[] providerArgs = app.reflect.ReflectionCache.packArgs(
                app.reflect.ReflectionCache.getField(3790088534382967689L, targetKey).get(null),
                targetKey ^ 0x2826120928c5L,
                (Supplier<com.intellij.ide.P.P.h>) () -> {
                  try {
                    return (com.intellij.ide.P.P.h) app.reflect.ReflectionCache.getField(-6393249882738283258L,
                                                                                      10749934740929L).get(null);
                  } catch (Throwable ex) {
                    throw rethrow$(ex);
                  }
                });
              Method providerMethod = app.reflect.ReflectionCache.getMethod(3781067211792339667L, targetKey);
              try {
                providerMethod.invoke(target, providerArgs);
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
              Object registry = app.reflect.ReflectionCache.getField(3830356361217363061L, targetKey).get(this);
              Object[] registryArgs = app.reflect.ReflectionCache.packArgs();
              Method registryMethod = app.reflect.ReflectionCache.getMethod(3981435603333065903L, targetKey);
              Collection entries;
              try {
                entries = (Collection) registryMethod.invoke(registry, registryArgs);
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
              // The calls run in the collection's iteration order; an exception from one entry
              // stops the rest, since rethrow$ passes it on.
              entries.forEach((Consumer<t_>) entry -> {
                try {
                  long entryKey = 5909083105532L;
                  Object[] entryArgs = app.reflect.ReflectionCache.packArgs(
                    app.reflect.ReflectionCache.getField(-6153723302820014603L, entryKey).get(null), target,
                    entryKey ^ 0x4cb7d265b6f0L);
                  Method entryMethod = app.reflect.ReflectionCache.getMethod(-6155155230100009574L, entryKey);
                  try {
                    entryMethod.invoke(entry, entryArgs);
                  } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                  }
                } catch (Throwable ex) {
                  throw rethrow$(ex);
                }
              });
            } catch (Throwable ex) {
              throw rethrow$(ex);
            }
          }, subscribeKey);
        Method subscribeMethod = app.reflect.ReflectionCache.getMethod(6518492964708830155L, key);
        try {
          subscribeMethod.invoke(this, subscribeArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }
      // The last static call receives this and the same field object that supplied the two
      // converted values at the start.
      Object[] registerArgs = app.reflect.ReflectionCache.packArgs(registerKey, this,
                                                                 app.reflect.ReflectionCache.getField(6559658783036323957L, key).get(this));
      Method registerMethod = app.reflect.ReflectionCache.getMethod(6559616497443152443L, key);
      try {
        registerMethod.invoke(null, registerArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable ex) {
      throw rethrow$(ex);
    }
  }

  /**
   * True when at least one descriptor in the list returned by a static method matches the product,
   * as judged by lambda$made$0. An empty list gives false, because ContainerUtil.exists finds
   * nothing. The key is split into upper bits and a low char for the list call.
   */
  private static boolean P(@NotNull com.intellij.ide.P.T product, long key) {
    try {
      long pluginsKey = key ^ 0x743fe5d75dc1L;
      long pluginsHigh = pluginsKey >>> 16;
      int pluginsLow = (int) (pluginsKey << 48 >>> 48);
      Object[] pluginsArgs = app.reflect.ReflectionCache.packArgs(pluginsHigh, (char) pluginsLow);
      Method pluginsMethod = app.reflect.ReflectionCache.getMethod(-322399305309065639L, key);
      List plugins;
      try {
        plugins = (List) pluginsMethod.invoke(null, pluginsArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      return ContainerUtil.exists(plugins, plugin -> lambda$made$0(product, (IdeaPluginDescriptor) plugin));
    } catch (Throwable ex) {
      throw rethrow$(ex);
    }
  }

  /**
   * Gets a link object from a field and a product from a method on this; another method on this,
   * given the product and the split key, returns a flag. When f.t() is null the flag is inverted,
   * then the product and flag are passed to the link object's URL call, and BrowserUtil.browse
   * opens the result.
   */
  @Override
  public void i(long key, char keyLow) {
    try {
      long fullKey = key << 16 | (long) keyLow << 48 >>> 48;
      long linksKey = fullKey ^ 0x65562a6528f6L;
      long productKey = fullKey ^ 0x73984842ef59L;
      long sameKey = fullKey ^ 0x32f4f18b75abL;
      long sameHigh = sameKey >>> 16;
      int sameLow = (int) (sameKey << 48 >>> 48);
      long urlKey = fullKey ^ 0x1af8ef2f176aL;
      String mode = f.t();
      Object linksSource = app.reflect.ReflectionCache.getField(8933777913683351589L, fullKey).get(this);
      Object[] linksArgs = app.reflect.ReflectionCache.packArgs(linksKey);
      Method linksMethod = app.reflect.ReflectionCache.getMethod(8738690424132292787L, fullKey);
      com.intellij.ide.P.H links;
      try {
        links = (com.intellij.ide.P.H) linksMethod.invoke(linksSource, linksArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] productArgs = app.reflect.ReflectionCache.packArgs(productKey,
                                                                app.reflect.ReflectionCache.getField(8932224490462502367L, fullKey).get(null));
      Method productMethod = app.reflect.ReflectionCache.getMethod(8830704405434688332L, fullKey);
      Object productValue;
      try {
        productValue = productMethod.invoke(this, productArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      com.intellij.ide.P.T product = (com.intellij.ide.P.T) productValue;
      boolean flag;
      Object[] sameArgs = app.reflect.ReflectionCache.packArgs(sameHigh, product, (char) sameLow);
      Method sameMethod = app.reflect.ReflectionCache.getMethod(8933817888824729098L, fullKey);
      try {
        flag = (Boolean) sameMethod.invoke(this, sameArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      // The flag is inverted only when f.t() is null; otherwise it is passed on as returned.
      if (mode == null) {
        flag = !flag;
      }
      Object[] urlArgs = app.reflect.ReflectionCache.packArgs(product, flag, urlKey);
      Method urlMethod = app.reflect.ReflectionCache.getMethod(8738374506910821620L, fullKey);
      String url;
      try {
        url = (String) urlMethod.invoke(links, urlArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      BrowserUtil.browse(url);
    } catch (Throwable ex) {
      throw rethrow$(ex);
    }
  }

  /**
   * Uses the same split-key form as w and i, rebuilding the full key from the long and the char.
   * It returns true only when product equals the entry that the field's object reports as current.
   * A null current gives false, because equals on the non-null product returns false for null.
   */
  private boolean t(@NotNull long key, @NotNull com.intellij.ide.P.T product, char keyLow) {
    try {
      long fullKey = key << 16 | (long) keyLow << 48 >>> 48;
      long currentKey = fullKey ^ 0xf3daefccff2L;
      Object currentSource = app.reflect.ReflectionCache.getField(1035773457060138174L, fullKey).get(this);
      Object[] currentArgs = app.reflect.ReflectionCache.packArgs(currentKey);
      Method currentMethod = app.reflect.ReflectionCache.getMethod(1112850952387425399L, fullKey);
      com.intellij.ide.P.T current;
      try {
        current = (com.intellij.ide.P.T) currentMethod.invoke(currentSource, currentArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      return product.equals(current);
    } catch (Throwable ex) {
      throw rethrow$(ex);
    }
  }

  /**
   * Compares the descriptor's product code with a code obtained from the product, using a static
   * two-argument method whose Boolean result is returned unboxed. The lambda uses its own fixed
   * key, so it does not depend on the key passed to P.
   */
  private static boolean lambda$made$0(com.intellij.ide.P.T product, IdeaPluginDescriptor descriptor) {
    try {
      long matchKey = 48700155964074L;
      long codeKey = matchKey ^ 0x62a3e6871365L;
      String productCode = descriptor.getProductCode();
      Object[] codeArgs = app.reflect.ReflectionCache.packArgs(codeKey);
      Method codeMethod = app.reflect.ReflectionCache.getMethod(3161085386896711758L, matchKey);
      Object code;
      try {
        code = codeMethod.invoke(product, codeArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] compareArgs = app.reflect.ReflectionCache.packArgs(productCode, code);
      Method compareMethod = app.reflect.ReflectionCache.getMethod(3107126629217217308L, matchKey);
      try {
        return (Boolean) compareMethod.invoke(null, compareArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable ex) {
      throw rethrow$(ex);
    }
  }

  // Decodes an entry of the string table and caches it.
  private static String a(int id, int salt, int key) {
    // The slot must fall between 0 and 11, the length of d and e, or the array access throws; it
    // comes from XORing id, key and a constant, masked to 16 bits.
    int slot = (id ^ key ^ 0x3ddf) & 0xffff;
    // Each slot is decoded once; later calls return the cached interned string, so callers asking
    // for the same slot get the same instance.
    if (e[slot] == null) {
      char[] chars = d[slot].toCharArray();
      int shift;
      // The low byte of the entry's first char picks a shift from a fixed 256-way table, so the
      // decode keys depend on the entry itself as well as on salt and key.
      switch (chars[0] & 0xff) {
        case 0:
          shift = 85;
          break;
        case 1:
          shift = 168;
          break;
        case 2:
          shift = 34;
          break;
        case 3:
          shift = 164;
          break;
        case 4:
          shift = 125;
          break;
        case 5:
          shift = 223;
          break;
        case 6:
          shift = 215;
          break;
        case 7:
          shift = 26;
          break;
        case 8:
          shift = 40;
          break;
        case 9:
          shift = 51;
          break;
        case 10:
          shift = 149;
          break;
        case 11:
          shift = 67;
          break;
        case 12:
          shift = 80;
          break;
        case 13:
          shift = 243;
          break;
        case 14:
          shift = 73;
          break;
        case 15:
          shift = 254;
          break;
        case 16:
          shift = 121;
          break;
        case 17:
          shift = 74;
          break;
        case 18:
          shift = 50;
          break;
        case 19:
          shift = 225;
          break;
        case 20:
          shift = 183;
          break;
        case 21:
          shift = 86;
          break;
        case 22:
          shift = 0;
          break;
        case 23:
          shift = 35;
          break;
        case 24:
          shift = 227;
          break;
        case 25:
          shift = 226;
          break;
        case 26:
          shift = 116;
          break;
        case 27:
          shift = 175;
          break;
        case 28:
          shift = 156;
          break;
        case 29:
          shift = 244;
          break;
        case 30:
          shift = 105;
          break;
        case 31:
          shift = 41;
          break;
        case 32:
          shift = 22;
          break;
        case 33:
          shift = 52;
          break;
        case 34:
          shift = 209;
          break;
        case 35:
          shift = 154;
          break;
        case 36:
          shift = 96;
          break;
        case 37:
          shift = 247;
          break;
        case 38:
          shift = 235;
          break;
        case 39:
          shift = 1;
          break;
        case 40:
          shift = 171;
          break;
        case 41:
          shift = 155;
          break;
        case 42:
          shift = 206;
          break;
        case 43:
          shift = 69;
          break;
        case 44:
          shift = 82;
          break;
        case 45:
          shift = 191;
          break;
        case 46:
          shift = 212;
          break;
        case 47:
          shift = 63;
          break;
        case 48:
          shift = 163;
          break;
        case 49:
          shift = 111;
          break;
        case 50:
          shift = 221;
          break;
        case 51:
          shift = 137;
          break;
        case 52:
          shift = 136;
          break;
        case 53:
          shift = 97;
          break;
        case 54:
          shift = 55;
          break;
        case 55:
          shift = 141;
          break;
        case 56:
          shift = 239;
          break;
        case 57:
          shift = 7;
          break;
        case 58:
          shift = 220;
          break;
        case 59:
          shift = 173;
          break;
        case 60:
          shift = 59;
          break;
        case 61:
          shift = 12;
          break;
        case 62:
          shift = 153;
          break;
        case 63:
          shift = 66;
          break;
        case 64:
          shift = 118;
          break;
        case 65:
          shift = 25;
          break;
        case 66:
          shift = 216;
          break;
        case 67:
          shift = 217;
          break;
        case 68:
          shift = 81;
          break;
        case 69:
          shift = 123;
          break;
        case 70:
          shift = 72;
          break;
        case 71:
          shift = 195;
          break;
        case 72:
          shift = 60;
          break;
        case 73:
          shift = 39;
          break;
        case 74:
          shift = 176;
          break;
        case 75:
          shift = 56;
          break;
        case 76:
          shift = 15;
          break;
        case 77:
          shift = 180;
          break;
        case 78:
          shift = 45;
          break;
        case 79:
          shift = 42;
          break;
        case 80:
          shift = 110;
          break;
        case 81:
          shift = 203;
          break;
        case 82:
          shift = 228;
          break;
        case 83:
          shift = 231;
          break;
        case 84:
          shift = 242;
          break;
        case 85:
          shift = 84;
          break;
        case 86:
          shift = 189;
          break;
        case 87:
          shift = 208;
          break;
        case 88:
          shift = 126;
          break;
        case 89:
          shift = 16;
          break;
        case 90:
          shift = 23;
          break;
        case 91:
          shift = 199;
          break;
        case 92:
          shift = 214;
          break;
        case 93:
          shift = 213;
          break;
        case 94:
          shift = 161;
          break;
        case 95:
          shift = 145;
          break;
        case 96:
          shift = 232;
          break;
        case 97:
          shift = 178;
          break;
        case 98:
          shift = 210;
          break;
        case 99:
          shift = 177;
          break;
        case 100:
          shift = 8;
          break;
        case 101:
          shift = 122;
          break;
        case 102:
          shift = 248;
          break;
        case 103:
          shift = 119;
          break;
        case 104:
          shift = 33;
          break;
        case 105:
          shift = 58;
          break;
        case 106:
          shift = 185;
          break;
        case 107:
          shift = 5;
          break;
        case 108:
          shift = 207;
          break;
        case 109:
          shift = 230;
          break;
        case 110:
          shift = 21;
          break;
        case 111:
          shift = 114;
          break;
        case 112:
          shift = 128;
          break;
        case 113:
          shift = 200;
          break;
        case 114:
          shift = 170;
          break;
        case 115:
          shift = 49;
          break;
        case 116:
          shift = 107;
          break;
        case 117:
          shift = 120;
          break;
        case 118:
          shift = 169;
          break;
        case 119:
          shift = 87;
          break;
        case 120:
          shift = 162;
          break;
        case 121:
          shift = 219;
          break;
        case 122:
          shift = 101;
          break;
        case 123:
          shift = 127;
          break;
        case 124:
          shift = 152;
          break;
        case 125:
          shift = 229;
          break;
        case 126:
          shift = 83;
          break;
        case 127:
          shift = 193;
          break;
        case 128:
          shift = 76;
          break;
        case 129:
          shift = 61;
          break;
        case 130:
          shift = 186;
          break;
        case 131:
          shift = 38;
          break;
        case 132:
          shift = 167;
          break;
        case 133:
          shift = 113;
          break;
        case 134:
          shift = 4;
          break;
        case 135:
          shift = 142;
          break;
        case 136:
          shift = 112;
          break;
        case 137:
          shift = 78;
          break;
        case 138:
          shift = 138;
          break;
        case 139:
          shift = 91;
          break;
        case 140:
          shift = 135;
          break;
        case 141:
          shift = 179;
          break;
        case 142:
          shift = 240;
          break;
        case 143:
          shift = 31;
          break;
        case 144:
          shift = 64;
          break;
        case 145:
          shift = 106;
          break;
        case 146:
          shift = 131;
          break;
        case 147:
          shift = 174;
          break;
        case 148:
          shift = 140;
          break;
        case 149:
          shift = 98;
          break;
        case 150:
          shift = 88;
          break;
        case 151:
          shift = 95;
          break;
        case 152:
          shift = 234;
          break;
        case 153:
          shift = 218;
          break;
        case 154:
          shift = 238;
          break;
        case 155:
          shift = 90;
          break;
        case 156:
          shift = 19;
          break;
        case 157:
          shift = 28;
          break;
        case 158:
          shift = 158;
          break;
        case 159:
          shift = 115;
          break;
        case 160:
          shift = 197;
          break;
        case 161:
          shift = 143;
          break;
        case 162:
          shift = 71;
          break;
        case 163:
          shift = 108;
          break;
        case 164:
          shift = 77;
          break;
        case 165:
          shift = 181;
          break;
        case 166:
          shift = 18;
          break;
        case 167:
          shift = 6;
          break;
        case 168:
          shift = 192;
          break;
        case 169:
          shift = 129;
          break;
        case 170:
          shift = 245;
          break;
        case 171:
          shift = 202;
          break;
        case 172:
          shift = 94;
          break;
        case 173:
          shift = 109;
          break;
        case 174:
          shift = 89;
          break;
        case 175:
          shift = 204;
          break;
        case 176:
          shift = 10;
          break;
        case 177:
          shift = 237;
          break;
        case 178:
          shift = 53;
          break;
        case 179:
          shift = 236;
          break;
        case 180:
          shift = 54;
          break;
        case 181:
          shift = 103;
          break;
        case 182:
          shift = 139;
          break;
        case 183:
          shift = 3;
          break;
        case 184:
          shift = 222;
          break;
        case 185:
          shift = 172;
          break;
        case 186:
          shift = 187;
          break;
        case 187:
          shift = 43;
          break;
        case 188:
          shift = 27;
          break;
        case 189:
          shift = 132;
          break;
        case 190:
          shift = 144;
          break;
        case 191:
          shift = 124;
          break;
        case 192:
          shift = 65;
          break;
        case 193:
          shift = 251;
          break;
        case 194:
          shift = 75;
          break;
        case 195:
          shift = 37;
          break;
        case 196:
          shift = 146;
          break;
        case 197:
          shift = 233;
          break;
        case 198:
          shift = 182;
          break;
        case 199:
          shift = 2;
          break;
        case 200:
          shift = 130;
          break;
        case 201:
          shift = 14;
          break;
        case 202:
          shift = 246;
          break;
        case 203:
          shift = 157;
          break;
        case 204:
          shift = 147;
          break;
        case 205:
          shift = 13;
          break;
        case 206:
          shift = 255;
          break;
        case 207:
          shift = 201;
          break;
        case 208:
          shift = 117;
          break;
        case 209:
          shift = 70;
          break;
        case 210:
          shift = 184;
          break;
        case 211:
          shift = 165;
          break;
        case 212:
          shift = 194;
          break;
        case 213:
          shift = 151;
          break;
        case 214:
          shift = 250;
          break;
        case 215:
          shift = 190;
          break;
        case 216:
          shift = 17;
          break;
        case 217:
          shift = 196;
          break;
        case 218:
          shift = 211;
          break;
        case 219:
          shift = 104;
          break;
        case 220:
          shift = 32;
          break;
        case 221:
          shift = 68;
          break;
        case 222:
          shift = 198;
          break;
        case 223:
          shift = 148;
          break;
        case 224:
          shift = 133;
          break;
        case 225:
          shift = 29;
          break;
        case 226:
          shift = 9;
          break;
        case 227:
          shift = 24;
          break;
        case 228:
          shift = 46;
          break;
        case 229:
          shift = 62;
          break;
        case 230:
          shift = 224;
          break;
        case 231:
          shift = 188;
          break;
        case 232:
          shift = 100;
          break;
        case 233:
          shift = 48;
          break;
        case 234:
          shift = 30;
          break;
        case 235:
          shift = 252;
          break;
        case 236:
          shift = 36;
          break;
        case 237:
          shift = 79;
          break;
        case 238:
          shift = 150;
          break;
        case 239:
          shift = 11;
          break;
        case 240:
          shift = 159;
          break;
        case 241:
          shift = 241;
          break;
        case 242:
          shift = 47;
          break;
        case 243:
          shift = 249;
          break;
        case 244:
          shift = 102;
          break;
        case 245:
          shift = 160;
          break;
        case 246:
          shift = 99;
          break;
        case 247:
          shift = 166;
          break;
        case 248:
          shift = 57;
          break;
        case 249:
          shift = 93;
          break;
        case 250:
          shift = 44;
          break;
        case 251:
          shift = 253;
          break;
        case 252:
          shift = 92;
          break;
        case 253:
          shift = 20;
          break;
        case 254:
          shift = 205;
          break;
        default:
          shift = 134;
          break;
      }
      // Example with made-up values: mixed 0x1234 and shift 0x40 give evenKey 0x34 - 0x40 = -12,
      // wrapped to 244, and oddKey 0x12 - 0x40 = -46, wrapped to 210.
      int mixed = salt ^ key;
      int evenKey = (mixed & 0xff) - shift;
      // Adding 256 once is enough: both operands are below 256, so the difference is never below
      // -255.
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions use separate keys. After each char, its key is rotated right by 3
      // within 8 bits and XORed with the char just decoded, so each output depends on every
      // earlier output of the same parity. Example: evenKey 0x24 rotates to 0x84, since 0x04 |
      // 0x480 masked to 8 bits is 0x84.
      for (int pos = 0; pos < chars.length; pos++) {
        char current = chars[pos];
        if (pos % 2 == 0) {
          chars[pos] = (char) (current ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
        } else {
          chars[pos] = (char) (current ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
        }
      }
      // Stored only after the whole array is decoded, so e never holds a partial result.
      e[slot] = new String(chars).intern();
    }
    return e[slot];
  }

  // Rethrows a checked exception without declaring it.
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    // The unchecked cast lets any Throwable pass from methods that declare none; the
    // RuntimeException return type lets callers write throw rethrow$(ex), though the method never
    // returns normally.
    throw (T) thrown;
  }
}
