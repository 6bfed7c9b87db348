/*
 * Implements a RemoteProxyBase whose methods do almost all of their work through members looked up
 * in ReflectionCache, using a long constant plus the caller's key (or a fixed key inside lambdas),
 * and rethrow any failure unchecked through sneakyThrow. The public methods read strings and
 * flags, build a localized presentation text from IdeBundle messages, and set or refresh a pending
 * task held in a field, cancelling the previous one first when it has not finished.
 * notifyListeners and fireChanged pass the callback, a flag or this to each element of collections
 * held in fields. Message keys come from decodeString, which decodes entries of encodedStrings on
 * first use and caches them in decodedStrings; the static initializer fills encodedStrings. Many
 * branches depend on the sign of key and on ConnectionStatus.state() or mode().
 */
package com.intellij.ide.consent.proxy;

import com.intellij.ide.IdeBundle;
import com.intellij.ide.consent.AccountSession;
import com.intellij.ide.remote.Callback;
import com.intellij.ide.remote.ListenerList;
import com.intellij.ide.remote.ProxyException;
import com.intellij.ide.remote.RemoteChannel;
import app.reflect.ReflectionCache;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.concurrent.Future;
import java.util.function.Consumer;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PluginRemoteApi extends RemoteProxyBase {
  @NotNull
  private final ListenerList<AccountSession> listeners;

  private final boolean enabled;

  /**
   * Description from the constructor; may be null.
   */
  @Nullable private final String description;

  private boolean initialized;

  private Future<?> pendingTask;

  /**
   * Passes host to RemoteProxyBase and stores listeners, enabled and description.
   */
  public PluginRemoteApi(RemoteServiceProxy host, @NotNull ListenerList listeners,
                         long key,
                         @Nullable boolean enabled, @Nullable String description) {
    super(host);
    this.listeners = listeners;
    this.enabled = enabled;
    this.description = description;
  }

  /**
   * Packs key and keyPart into one long, reads a field of this through ReflectionCache, and
   * invokes a looked-up method on that field's value; the method's result is returned as a String.
   */
  @Nullable
  public String readString(long key, char keyPart) {
    try {
      // keyPart fills the low 16 bits and key takes the upper 48 bits, so key=1 and keyPart=2 give
      // fullKey 0x10002; bits of key above bit 47 are shifted out.
      long fullKey = key << 16 | (long) keyPart << 48 >>> 48;
      long argKey = fullKey ^ 0x94f7b3774d2L;
      Object target = ReflectionCache.getField(-5502248926227437055L, fullKey).get(this);
      // The argument key is split back into two parts the same way: the upper 48 bits as a long
      // and the low 16 bits as a char.
      Object[] args2 = ReflectionCache.packArgs(argKey >>> 16, (char) (int) (argKey << 48 >>> 48));
      Method method = ReflectionCache.getMethod(-5482575196016185179L, fullKey);
      try {
        return (String) method.invoke(target, args2);
      } catch (InvocationTargetException e) {
        // Unwraps the reflective wrapper so the callee's own exception is the one thrown.
        throw e.getTargetException();
      }
    } catch (Throwable throwable) {
      // sneakyThrow rethrows checked throwables without a throws clause; every method below ends
      // with this same catch.
      throw sneakyThrow(throwable);
    }
  }

  /**
   * Calls a method of this found through ReflectionCache, passing the derived key, the callback
   * and false.
   */
  @Override
  protected void applyCallback(@NotNull long key, @NotNull Callback callback, char keyPart) {
    try {
      long fullKey = key << 16 | (long) keyPart << 48 >>> 48;
      long argKey = fullKey ^ 0x7cc892f0a472L;
      Object[] args2 = ReflectionCache.packArgs(argKey, callback, false);
      Method method = ReflectionCache.getMethod(7261038075629375417L, fullKey);
      try {
        method.invoke(this, args2);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  /**
   * Asks the callback whether it is ready. When ConnectionStatus.state() is 0, it may first feed a
   * value to each handler and always notifies each listener with the callback, then asks again. If
   * the callback is still not ready, it sets a boolean field and notifies each listener with bool.
   */
  private void notifyListeners(@NotNull long key, @NotNull Callback callback,
                               boolean bool) {
    try {
      long readyKey = key ^ 0x236dbb1ab45dL;
      int i = ConnectionStatus.state();

      Object[] readyArgs = ReflectionCache.packArgs(readyKey);
      Method isReady = ReflectionCache.getMethod(-4122742658814883559L, key);
      boolean ready;
      try {
        ready = (Boolean) isReady.invoke(callback, readyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // With a nonzero state, the handler and listener pass is skipped and the first readiness
      // answer alone decides what follows.
      if (i == 0) {
        // Handlers are fed only when the callback was not ready at the first check.
        if (!ready) {
          ((Collection) ReflectionCache.getField(-4048474914331595733L, key).get(this))
            .forEach((Consumer<UpdateHandler>) handler -> {
              try {
                // Lookups inside the lambdas use a fixed key, not the key passed to the method.
                long lambdaKey = 11104801790919L;
                Object source = ReflectionCache.getField(2282669334320427313L, lambdaKey).get(this);
                Object[] readArgs = ReflectionCache.packArgs(lambdaKey ^ 0x23cf4605fc7fL);
                Method read = ReflectionCache.getMethod(1839791680927063920L, lambdaKey);
                Object value;
                try {
                  // The value given to each handler is read again on each pass, from the object
                  // held in a field of this.
                  value = read.invoke(source, readArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] handlerArgs = ReflectionCache.packArgs(value);
                Method apply = ReflectionCache.getMethod(1785690556698896989L, lambdaKey);
                try {
                  apply.invoke(handler, handlerArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              } catch (Throwable throwable) {
                throw sneakyThrow(throwable);
              }
            });
        }
        Collection listenerCollection = (Collection) ReflectionCache.getField(-4048699922953793627L, key).get(this);
        listenerCollection.forEach((Consumer<ProxyListener>) listener -> {
          try {
            long lambdaKey = 52171445517703L;
            Object[] listenerArgs = ReflectionCache.packArgs(lambdaKey ^ 0x6014e3c8a8eeL, callback);
            Method notifyMethod = ReflectionCache.getMethod(4173512167863546938L, lambdaKey);
            try {
              notifyMethod.invoke(listener, listenerArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
          }
        });
        // A key of zero or below ends the call here, so the second readiness check, the flag write
        // and the second listener pass never happen on that path.
        if (key <= 0L) {
          return;
        }
        // Readiness is asked again after the notifications, so the last decision uses the
        // callback's answer as it stands after them.
        Object[] recheckArgs = ReflectionCache.packArgs(readyKey);
        Method recheck = ReflectionCache.getMethod(-4122742658814883559L, key);
        try {
          ready = (Boolean) recheck.invoke(callback, recheckArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // A ready callback ends the call with no flag change and no second notification.
      if (ready) {
        return;
      }
      // The flag is set before any listener runs, so each listener in the loop below already sees
      // it set.
      ReflectionCache.getField(-4560352451888115960L, key).setBoolean(this, true);
      ((Collection) ReflectionCache.getField(-4048699922953793627L, key).get(this))
        .forEach((Consumer<ProxyListener>) listener -> {
          try {
            long lambdaKey = 101884746930882L;
            Object[] listenerArgs = ReflectionCache.packArgs(bool, lambdaKey ^ 0x4b3b6d7f6613L);
            Method notifyMethod = ReflectionCache.getMethod(2210806069575661918L, lambdaKey);
            try {
              notifyMethod.invoke(listener, listenerArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
          }
        });
    } catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  /**
   * Builds display text from a name read through a method of this, ConnectionStatus.mode(), the
   * key's sign and a status check. Message keys are strings from decodeString, passed to
   * IdeBundle.message.
   */
  @NotNull
  @Nls
  public String getPresentationText(long key) {
    try {
      long nameKey = key ^ 0x79a3abe444e3L;
      long statusKey = key ^ 0x69bfd2a7aa40L;
      int i = ConnectionStatus.mode();

      // The name key is split into a 48-bit long and a 16-bit char, as in readString.
      Object[] nameArgs = ReflectionCache.packArgs(nameKey >>> 16, (char) (int) (nameKey << 48 >>> 48));
      Method readName = ReflectionCache.getMethod(-629167764521351560L, key);
      String string;
      try {
        string = (String) readName.invoke(this, nameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String label = string;
      int argCount = i;
      String text = null;
      boolean showStatus;
      // A positive key, a nonzero mode and a non-null name skip the composite message and go
      // straight to the status branch with text still null.
      if (key > 0L && i != 0 && string != null) {
        showStatus = true;
      } else {
        // Reached with a positive key and a nonzero mode only when the name was null, so the label
        // falls back to a field of this.
        if (key > 0L && i != 0) {
          label = (String) ReflectionCache.getField(-628981595766518716L, key).get(this);
        }
        String detail;
        if (key > 0L && argCount != 0 && label != null) {
          detail = (String) ReflectionCache.getField(-628981595766518716L, key).get(this);
        } else {
          // With a positive key and nonzero mode but no label, a decoded key is used and argCount
          // drops to 0, so the message gets an empty argument array.
          if (key > 0L && argCount != 0) {
            // no label available: fall back to the default message key
            label = decodeString(-563207790 - -7995, 563207790 + 6916, (int) key);
            argCount = 0;
          }
          // argCount starts as the mode value, so with mode 0 this formats the label with no
          // arguments; with a key of zero or below and a nonzero mode, the array has mode-many
          // null slots.
          detail = IdeBundle.message(label, new Object[argCount]);
        }
        text = IdeBundle.message(decodeString(-563207790 - -7994, 563207790 + 5897, (int) key),
                                 new Object[] {
                                   detail,
                                   decodeString(-563207790 - -7997, -563207790 - 8242, (int) key),
                                   decodeString(-563207790 - -7996, -563207790 - -22287, (int) key)
                                 });
        // Only a positive key with mode 0 goes on to the status branch after the composite text;
        // every other case returns the composite text.
        showStatus = key > 0L && i == 0;
      }
      if (showStatus) {
        Object[] statusArgs = ReflectionCache.packArgs(statusKey >>> 16, (char) (int) (statusKey << 48 >>> 48));
        Method checkStatus = ReflectionCache.getMethod(-629078177255250982L, key);
        boolean status;
        try {
          status = (Boolean) checkStatus.invoke(this, statusArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (status) {
          // Example: key 5, mode 1, name present, status true gives this message with the name,
          // and the check below returns it at once.
          text = IdeBundle.message(decodeString(-563207790 - -7991, 563207790 - 6228, (int) key),
                                   new Object[] {string});
          // With a positive key and mode 0, a true status does not return here and the text is
          // replaced by the message below.
          if (key < 0L || i != 0) {
            return text;
          }
        }
        // Reached when the status is false, or when it is true with a positive key and mode 0.
        text = IdeBundle.message(decodeString(-563207790 - -7990, -563207790 - -15360, (int) key),
                                 new Object[] {string});
      }
      return text;
    } catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  /**
   * Reads an object from a field of this and returns the boolean result of a method invoked on it
   * with the derived key.
   */
  public boolean isActive(long key) {
    try {
      long argKey = key ^ 0x433af654eeefL;
      Object target = ReflectionCache.getField(-744676288160453617L, key).get(this);
      Object[] args2 = ReflectionCache.packArgs(argKey);
      Method method = ReflectionCache.getMethod(-944288846837665496L, key);
      try {
        return (Boolean) method.invoke(target, args2);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  /**
   * Swaps the task kept in a field for a new one built on a channel opened with pattern. The
   * earlier task is cancelled first if it has not finished, and a ProxyException from opening or
   * starting is reported through methods found by lookup.
   */
  public void setPattern(@NotNull long key, @NotNull String pattern) {
    try {
      long channelKey = key ^ 0x27922d390661L;
      long taskKey = key ^ 0x368d45887199L;
      long errorKey = key ^ 0x6085fe273d70L;
      long failureKey = key ^ 0x11b9db0aaca1L;
      int i = ConnectionStatus.state();

      boolean skipChannel = false;
      // A non-negative key with a nonzero state skips the earlier task entirely: it is neither
      // inspected nor cancelled.
      if (!(key >= 0L && i != 0)) {
        // The start value this is non-null, so a negative key always reaches the skip branch
        // without reading the field.
        Object task = this;
        if (key >= 0L) {
          task = ReflectionCache.getField(-4006343536180703409L, key).get(this);
        }
        if ((Future) task != null) {
          // Key zero with state 0 and a stored task also skips opening a channel; only a positive
          // key reaches the cancel path.
          if (key <= 0L) {
            skipChannel = true;
          } else {
            // cancel the previous task unless it has already finished
            Object running = ReflectionCache.getField(-4006343536180703409L, key).get(this);
            Object[] doneArgs = ReflectionCache.packArgs();
            Method isDone = ReflectionCache.getMethod(-3647048180843719290L, key);
            boolean done;
            try {
              done = (Boolean) isDone.invoke(running, doneArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // A finished task is left alone; an unfinished one gets cancel(true) before it is
            // replaced.
            if (!done) {
              Object pending = ReflectionCache.getField(-4006343536180703409L, key).get(this);
              Object[] cancelArgs = ReflectionCache.packArgs(true);
              Method cancel = ReflectionCache.getMethod(-3646634761813384833L, key);
              try {
                cancel.invoke(pending, cancelArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
          }
        }
      }
      try {
        Object channel = this;
        // When skipped, channel stays this and the cast below must still hold, or a
        // ClassCastException escapes, which the ProxyException handler does not catch.
        if (!skipChannel) {
          Object source = ReflectionCache.getField(-4006463282683440701L, key).get(this);
          Object[] channelArgs = ReflectionCache.packArgs(channelKey >>> 16,
                                                  (char) (int) (channelKey << 48 >>> 48), pattern);
          Method open = ReflectionCache.getMethod(-3518149044501329341L, key);
          try {
            channel = open.invoke(source, channelArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        RemoteChannel remoteChannel = (RemoteChannel) channel;
        Object[] taskArgs = ReflectionCache.packArgs(taskKey >>> 16, (char) (int) (taskKey << 48 >>> 48),
                                             remoteChannel);
        Method start = ReflectionCache.getMethod(-4006015021337845181L, key);
        Object task;
        try {
          task = start.invoke(this, taskArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Storing the new task in the same field checked above lets the next call find and cancel
        // it.
        ReflectionCache.getField(-4006343536180703409L, key).set(this, task);
      } catch (ProxyException error) {
        Object[] errorArgs = ReflectionCache.packArgs(error, errorKey);
        Method wrap = ReflectionCache.getMethod(-3518582028271889469L, key);
        Object failure;
        try {
          // A null target means the looked-up method is static.
          failure = wrap.invoke(null, errorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] failureArgs = ReflectionCache.packArgs(failureKey >>> 16, failure,
                                                (char) (int) (failureKey << 48 >>> 48));
        Method report = ReflectionCache.getMethod(-4006290442022830528L, key);
        try {
          report.invoke(this, failureArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
    } catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  /**
   * Returns a boolean field of this, selected with the same key and keyPart packing as readString.
   */
  public boolean isFlagSet(long key, char keyPart) {
    try {
      return ReflectionCache.getField(6702969257882053142L, key << 16 | (long) keyPart << 48 >>> 48).getBoolean(this);
    } catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  /**
   * Returns a boolean field of this chosen by key.
   */
  @Override
  public boolean isSuppressed(long key) {
    try {
      return ReflectionCache.getField(-267341077119650828L, key).getBoolean(this);
    } catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  /**
   * With a nonzero mode, cancels the task held in a field if it exists and is not done. It then
   * builds a value through a static method and passes the derived key, that value and true to a
   * method of this.
   */
  @Override
  public void refresh(long key) {
    try {
      long updateKey = key ^ 0x23ec7b384c8eL;
      int i = ConnectionStatus.mode();

      // With mode 0 no cancellation is tried, so any earlier task keeps running while the update
      // is applied.
      if (i != 0 && (Future) ReflectionCache.getField(-8341839298105570542L, key).get(this) != null) {
        Object task = ReflectionCache.getField(-8341839298105570542L, key).get(this);
        Object[] doneArgs = ReflectionCache.packArgs();
        Method isDone = ReflectionCache.getMethod(-8557301509189987877L, key);
        boolean done;
        try {
          done = (Boolean) isDone.invoke(task, doneArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!done) {
          Object pending = ReflectionCache.getField(-8341839298105570542L, key).get(this);
          Object[] cancelArgs = ReflectionCache.packArgs(true);
          Method cancel = ReflectionCache.getMethod(-8558594541819009758L, key);
          try {
            cancel.invoke(pending, cancelArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      Object[] createArgs = ReflectionCache.packArgs();
      Method create = ReflectionCache.getMethod(-8439045205108477850L, key);
      Object value;
      try {
        value = create.invoke(null, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] updateArgs = ReflectionCache.packArgs(updateKey, value, true);
      Method update = ReflectionCache.getMethod(-8342851736239511739L, key);
      try {
        update.invoke(this, updateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  /**
   * Passes this and a fixed-key argument to each listener in a collection field, in the
   * collection's iteration order.
   */
  @Override
  void fireChanged(long key) {
    try {
      ((Collection) ReflectionCache.getField(-8452844721695931708L, key).get(this))
        .forEach((Consumer<ProxyListener>) listener -> {
          try {
            long lambdaKey = 50915102950060L;
            Object[] listenerArgs = ReflectionCache.packArgs(this, lambdaKey ^ 0x440169c5c9d4L);
            Method method = ReflectionCache.getMethod(488601279595279740L, lambdaKey);
            try {
              method.invoke(listener, listenerArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
          }
        });
    } catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  /**
   * Returns its argument unchanged.
   */
  private static Exception passThrough(Exception ex) {
      return ex;
  }

  // Decodes and caches the string selected by keyOffset and stringId.
  private static String decodeString(int keyOffset, int decodeOffset, int stringId) {
    // The index is masked to 16 bits but must also fall within 0..17, the length of both arrays,
    // or the lookup throws ArrayIndexOutOfBoundsException.
    int keyIndex = (keyOffset ^ stringId ^ 0xffffb3e3) &0xffff;
    // After the first decode, later calls with the same index return the cached interned string
    // without decoding again.
    if (decodedStrings[keyIndex] == null) {
      char[] chars = encodedStrings[keyIndex].toCharArray();
      int key = 0;
      // The low 8 bits of the first char pick one value from a fixed 256-way table; the default
      // branch covers 255.
      switch (chars[0] & 0xFF) {
        case 0: key = 221; break;
        case 1: key = 72; break;
        case 2: key = 85; break;
        case 3: key = 227; break;
        case 4: key = 53; break;
        case 5: key = 108; break;
        case 6: key = 226; break;
        case 7: key = 176; break;
        case 8: key = 65; break;
        case 9: key = 96; break;
        case 10: key = 15; break;
        case 11: key = 209; break;
        case 12: key = 111; break;
        case 13: key = 190; break;
        case 14: key = 101; break;
        case 15: key = 122; break;
        case 16: key = 58; break;
        case 17: key = 162; break;
        case 18: key = 64; break;
        case 19: key = 78; break;
        case 20: key = 198; break;
        case 21: key = 165; break;
        case 22: key = 106; break;
        case 23: key = 109; break;
        case 24: key = 27; break;
        case 25: key = 253; break;
        case 26: key = 177; break;
        case 27: key = 118; break;
        case 28: key = 61; break;
        case 29: key = 8; break;
        case 30: key = 87; break;
        case 31: key = 135; break;
        case 32: key = 254; break;
        case 33: key = 142; break;
        case 34: key = 5; break;
        case 35: key = 69; break;
        case 36: key = 196; break;
        case 37: key = 26; break;
        case 38: key = 232; break;
        case 39: key = 151; break;
        case 40: key = 10; break;
        case 41: key = 119; break;
        case 42: key = 243; break;
        case 43: key = 0; break;
        case 44: key = 218; break;
        case 45: key = 228; break;
        case 46: key = 45; break;
        case 47: key = 20; break;
        case 48: key = 157; break;
        case 49: key = 22; break;
        case 50: key = 205; break;
        case 51: key = 166; break;
        case 52: key = 48; break;
        case 53: key = 153; break;
        case 54: key = 18; break;
        case 55: key = 223; break;
        case 56: key = 70; break;
        case 57: key = 236; break;
        case 58: key = 252; break;
        case 59: key = 66; break;
        case 60: key = 148; break;
        case 61: key = 57; break;
        case 62: key = 91; break;
        case 63: key = 52; break;
        case 64: key = 251; break;
        case 65: key = 139; break;
        case 66: key = 158; break;
        case 67: key = 230; break;
        case 68: key = 38; break;
        case 69: key = 136; break;
        case 70: key = 110; break;
        case 71: key = 224; break;
        case 72: key = 225; break;
        case 73: key = 68; break;
        case 74: key = 164; break;
        case 75: key = 188; break;
        case 76: key = 34; break;
        case 77: key = 73; break;
        case 78: key = 79; break;
        case 79: key = 50; break;
        case 80: key = 112; break;
        case 81: key = 94; break;
        case 82: key = 219; break;
        case 83: key = 214; break;
        case 84: key = 216; break;
        case 85: key = 46; break;
        case 86: key = 23; break;
        case 87: key = 39; break;
        case 88: key = 74; break;
        case 89: key = 83; break;
        case 90: key = 145; break;
        case 91: key = 103; break;
        case 92: key = 197; break;
        case 93: key = 41; break;
        case 94: key = 167; break;
        case 95: key = 249; break;
        case 96: key = 229; break;
        case 97: key = 241; break;
        case 98: key = 186; break;
        case 99: key = 204; break;
        case 100: key = 93; break;
        case 101: key = 129; break;
        case 102: key = 97; break;
        case 103: key = 80; break;
        case 104: key = 44; break;
        case 105: key = 99; break;
        case 106: key = 36; break;
        case 107: key = 208; break;
        case 108: key = 77; break;
        case 109: key = 115; break;
        case 110: key = 183; break;
        case 111: key = 235; break;
        case 112: key = 6; break;
        case 113: key = 30; break;
        case 114: key = 84; break;
        case 115: key = 107; break;
        case 116: key = 63; break;
        case 117: key = 125; break;
        case 118: key = 206; break;
        case 119: key = 169; break;
        case 120: key = 173; break;
        case 121: key = 25; break;
        case 122: key = 185; break;
        case 123: key = 76; break;
        case 124: key = 130; break;
        case 125: key = 51; break;
        case 126: key = 168; break;
        case 127: key = 89; break;
        case 128: key = 171; break;
        case 129: key = 67; break;
        case 130: key = 217; break;
        case 131: key = 75; break;
        case 132: key = 9; break;
        case 133: key = 180; break;
        case 134: key = 248; break;
        case 135: key = 215; break;
        case 136: key = 146; break;
        case 137: key = 201; break;
        case 138: key = 193; break;
        case 139: key = 211; break;
        case 140: key = 150; break;
        case 141: key = 195; break;
        case 142: key = 95; break;
        case 143: key = 239; break;
        case 144: key = 86; break;
        case 145: key = 202; break;
        case 146: key = 123; break;
        case 147: key = 37; break;
        case 148: key = 155; break;
        case 149: key = 60; break;
        case 150: key = 222; break;
        case 151: key = 200; break;
        case 152: key = 233; break;
        case 153: key = 137; break;
        case 154: key = 124; break;
        case 155: key = 191; break;
        case 156: key = 100; break;
        case 157: key = 247; break;
        case 158: key = 194; break;
        case 159: key = 131; break;
        case 160: key = 141; break;
        case 161: key = 143; break;
        case 162: key = 178; break;
        case 163: key = 156; break;
        case 164: key = 4; break;
        case 165: key = 128; break;
        case 166: key = 40; break;
        case 167: key = 35; break;
        case 168: key = 105; break;
        case 169: key = 102; break;
        case 170: key = 246; break;
        case 171: key = 220; break;
        case 172: key = 144; break;
        case 173: key = 113; break;
        case 174: key = 114; break;
        case 175: key = 59; break;
        case 176: key = 213; break;
        case 177: key = 192; break;
        case 178: key = 98; break;
        case 179: key = 47; break;
        case 180: key = 82; break;
        case 181: key = 210; break;
        case 182: key = 133; break;
        case 183: key = 231; break;
        case 184: key = 7; break;
        case 185: key = 255; break;
        case 186: key = 237; break;
        case 187: key = 181; break;
        case 188: key = 88; break;
        case 189: key = 24; break;
        case 190: key = 199; break;
        case 191: key = 187; break;
        case 192: key = 32; break;
        case 193: key = 21; break;
        case 194: key = 184; break;
        case 195: key = 245; break;
        case 196: key = 159; break;
        case 197: key = 163; break;
        case 198: key = 29; break;
        case 199: key = 2; break;
        case 200: key = 16; break;
        case 201: key = 31; break;
        case 202: key = 54; break;
        case 203: key = 182; break;
        case 204: key = 189; break;
        case 205: key = 240; break;
        case 206: key = 71; break;
        case 207: key = 49; break;
        case 208: key = 17; break;
        case 209: key = 13; break;
        case 210: key = 149; break;
        case 211: key = 116; break;
        case 212: key = 33; break;
        case 213: key = 62; break;
        case 214: key = 126; break;
        case 215: key = 212; break;
        case 216: key = 250; break;
        case 217: key = 152; break;
        case 218: key = 132; break;
        case 219: key = 19; break;
        case 220: key = 55; break;
        case 221: key = 138; break;
        case 222: key = 56; break;
        case 223: key = 172; break;
        case 224: key = 28; break;
        case 225: key = 92; break;
        case 226: key = 203; break;
        case 227: key = 121; break;
        case 228: key = 127; break;
        case 229: key = 154; break;
        case 230: key = 90; break;
        case 231: key = 81; break;
        case 232: key = 147; break;
        case 233: key = 14; break;
        case 234: key = 134; break;
        case 235: key = 234; break;
        case 236: key = 160; break;
        case 237: key = 120; break;
        case 238: key = 207; break;
        case 239: key = 242; break;
        case 240: key = 170; break;
        case 241: key = 11; break;
        case 242: key = 174; break;
        case 243: key = 12; break;
        case 244: key = 42; break;
        case 245: key = 1; break;
        case 246: key = 3; break;
        case 247: key = 175; break;
        case 248: key = 104; break;
        case 249: key = 238; break;
        case 250: key = 117; break;
        case 251: key = 43; break;
        case 252: key = 179; break;
        case 253: key = 244; break;
        case 254: key = 140; break;
        default: key = 161;
      }
      // lo and hi come from the low and second bytes of seed, each minus the table value, wrapped
      // into 0..255; a low byte of 10 with a table value of 20 gives -10, then 246.
      int seed = decodeOffset ^ stringId;
      int lo = (seed & 0xFF) - key;
      if (lo < 0) {
        lo += 256;
      }
      int hi = ((seed & 0xFFFF) >>> 8) - key;
      if (hi < 0) {
        hi += 256;
      }
      // Even positions use lo and odd positions use hi. After each char, its key is rotated right
      // by 3 within 8 bits and XORed with the decoded char, so chars must be decoded in order from
      // index 0.
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ lo);
          // Example: lo 0x01 becomes (0x01 >>> 3 | 0x01 << 5) & 0xFF = 0x20.
          lo = (lo >>> 3 | lo << 5) & 0xFF;
          // The already decoded char is mixed in, and the mask keeps the key to 8 bits even when
          // the char is wider.
          lo = (lo ^ chars[i]) & 0xFF;
        }
        else {
          chars[i] = (char) (chars[i] ^ hi);
          hi = (hi >>> 3 | hi << 5) & 0xFF;
          hi = (hi ^ chars[i]) & 0xFF;
        }
      }
      // Interning means equal decoded strings share one instance.
      decodedStrings[keyIndex] = new String(chars).intern();
    }
    return decodedStrings[keyIndex];
  }

  /**
   * Holds 18 entries filled by the static initializer and read by decodeString through keyIndex.
   */
  private static final String[]  encodedStrings;

  /**
   * Same length as encodedStrings; an entry stays null until decodeString first fills it.
   */
  private static final String[]  decodedStrings;

  /**
   * T is inferred as RuntimeException at each call site, so callers need no throws clause. The
   * cast is erased, so the original throwable propagates unchanged, and the RuntimeException
   * return type lets callers write throw sneakyThrow(...) so the compiler sees the path end.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
    throw (T) throwable;
  }

  // Unpacks the two length-prefixed string blocks into encodedStrings.
  static {
    // Both blocks together must yield no more than 18 chunks, or strings[count++] overflows.
    String[] strings = new String[18];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    int chunkLength = '$';
    // Position starts at -1 so the increment at the top of the loop lands on the first chunk at
    // index 0.
    int position = -1;
    int xorKey = 56;
    boolean secondBlock = false;
    while (true) {
      position++;
      // position was just advanced past the length char read at the end of the previous pass, so
      // the substring starts right after it.
      char[] chars = packed.substring(position, position + chunkLength).toCharArray();
      int j = 0;
      do {
        int mix;
        // The mask for each char is xorKey XOR a value that cycles with period 7 over the char's
        // index within the chunk, restarting at each chunk.
        switch (j % 7) {
          case 0: mix = 84; break;
          case 1: mix = 29; break;
          case 2: mix = 27; break;
          case 3: mix = 68; break;
          case 4: mix = 117; break;
          case 5: mix = 114; break;
          default: mix = 114; break;
        }
        chars[j] = (char) (chars[j] ^ (xorKey ^ mix));
        j++;
      } while (j < chars.length);
      strings[count++] = new String(chars).intern();
      // position now points at the char holding the next chunk's length, which is read below.
      position += chunkLength;
      if (position < packedLength) {
        chunkLength = packed.charAt(position);
        continue;
      }
      // The first exhausted block switches to the second, with its own first chunk length and
      // xorKey; exhausting the second ends the loop.
      if (secondBlock) {
        break;
      }
      packed = "";
      packedLength = packed.length();
      chunkLength = '\u0011';
      position = -1;
      xorKey = 66;
      secondBlock = true;
    }
    // decodedStrings is created here with the same 18 slots, all null until decodeString fills
    // them.
    encodedStrings = strings;
    decodedStrings = new String[18];
  }
}
