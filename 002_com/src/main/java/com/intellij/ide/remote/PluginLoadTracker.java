/*
 * Reacts to dynamic plugin load and unload events by turning each plugin id into a batch, then
 * later delivering that batch to an owning Flags object. Both listener callbacks null-check the
 * descriptor and resolve a value from the plugin id through a static reflective call. They pass
 * that value to an instance call with the (long, Set) shape of refreshPlugins. From there, work
 * moves to a (Set, long, long) call that may schedule snapshotPlugins after a delay;
 * snapshotPlugins copies and clears a pending set under its lock and passes the copy on in the
 * (long, Set) shape of unloadPlugins. Every call between members goes through ReflectionCache with
 * a numeric id plus a long key, and the key's sign also steers branches in unloadPlugins. Message
 * text for checkArgument comes from a packed string table that the static initializer fills once
 * and decodeString decodes lazily.
 */
package com.intellij.ide.remote;

import com.intellij.ide.plugins.DynamicPluginListener;
import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.openapi.extensions.PluginId;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.jetbrains.annotations.NotNull;

/**
 * Implements DynamicPluginListener, so the platform calls pluginLoaded and pluginUnloaded. Neither
 * callback declares checked exceptions, so each body sends any Throwable out through rethrow.
 */
public class PluginLoadTracker implements DynamicPluginListener {
  /**
   * Created as false by the constructor; being final, the AtomicBoolean object is never replaced
   * and only its value can change.
   */
  private final AtomicBoolean loadingFlag;
  /**
   * Created as false by the constructor alongside loadingFlag and likewise never replaced.
   */
  private final AtomicBoolean unloadingFlag;
  /**
   * Assigned once in the constructor to the Set that a static reflective call returns for a fresh
   * empty HashSet; final fixes the reference, not the contents.
   */
  private final Set<PluginId> pluginIds;
  /**
   * Package-private and final, supplied by the constructor. unloadPlugins reads a Flags reference
   * from this instance and, once its readiness and state checks pass, hands the plugin set to it.
   */
  final Flags owner;

  /**
   * Handles a plugin load event. The null check runs before descriptor.getPluginId(), so a null
   * descriptor reaches the reflective call with argument 0 first. Reflection wraps callee
   * exceptions in InvocationTargetException, so each invoke unwraps with getTargetException and
   * lets the original exception propagate.
   */
  @Override
  public void pluginLoaded(@NotNull IdeaPluginDescriptor descriptor) {
    try {
      // Every getMethod call here pairs its id with key; derivedKey, which is key XORed with a
      // fixed mask, is what the instance call receives as its own key.
      long key = 32274272422832L;
      long derivedKey = key ^ 0x54d488fad949L;
      try {
        if (descriptor == null) {
          // The static call receives 0 here, while pluginUnloaded passes 1 on the same path.
          Object[] args = app.reflect.ReflectionCache.packArgs(0);
          Method method = app.reflect.ReflectionCache.getMethod(682481861075567459L, key);
          try {
            // The target is static, so invoke gets null as the receiver.
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        // passThrough returns its argument unchanged, so the same IllegalArgumentException is
        // rethrown.
        throw passThrough(e);
      }
      // The plugin id is boxed into the argument array for a static lookup; its untyped result
      // becomes the second argument of the instance call.
      Object[] args = app.reflect.ReflectionCache.packArgs(descriptor.getPluginId());
      Method method = app.reflect.ReflectionCache.getMethod(698624688874324905L, key);
      Object resolved;
      try {
        resolved = method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] updateArgs = app.reflect.ReflectionCache.packArgs(derivedKey, resolved);
      Method updateMethod = app.reflect.ReflectionCache.getMethod(682008940605182738L, key);
      try {
        // Invoked on this with (derivedKey, resolved), the argument shape of refreshPlugins(long,
        // Set).
        updateMethod.invoke(this, updateArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      // Any Throwable, checked or not, leaves through rethrow, which throws it unchanged even
      // though this method declares no checked exceptions.
      throw rethrow(undeclared);
    }
  }

  /**
   * Follows pluginLoaded step for step, with its own key, mask and method ids.
   */
  @Override
  public void pluginUnloaded(@NotNull IdeaPluginDescriptor descriptor, boolean isUpdate) {
    try {
      long key = 27942541234145L;
      long derivedKey = key ^ 0x50e7194f5d18L;
      try {
        if (descriptor == null) {
          // Passes 1 where pluginLoaded passes 0.
          Object[] args = app.reflect.ReflectionCache.packArgs(1);
          Method method = app.reflect.ReflectionCache.getMethod(-8274892000176961742L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
      Object[] args = app.reflect.ReflectionCache.packArgs(descriptor.getPluginId());
      Method method = app.reflect.ReflectionCache.getMethod(-8222720521409034248L, key);
      Object resolved;
      try {
        resolved = method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // This has the same (derivedKey, resolved) shape as in pluginLoaded. derivedKey has a
      // different value here because both the key and the mask differ.
      Object[] updateArgs = app.reflect.ReflectionCache.packArgs(derivedKey, resolved);
      Method updateMethod = app.reflect.ReflectionCache.getMethod(-8275364628559816893L, key);
      try {
        updateMethod.invoke(this, updateArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * Asks an object held in a field of this for a long computed from the set. It then passes the
   * set, that long and a key derived from the caller's key to an instance call with the (Set,
   * long, long) shape of scheduleUnload. The caller's key goes straight into every lookup here.
   */
  void refreshPlugins(long key, Set set) {
    try {
      long derivedKey = key ^ 0x19e2f7fde65fL;
      Object target = app.reflect.ReflectionCache.getField(-3441181204652689837L, key).get(this);
      Object[] args = app.reflect.ReflectionCache.packArgs(set);
      Method method = app.reflect.ReflectionCache.getMethod(-3444819199066845574L, key);
      long value;
      try {
        // The reflective result is unboxed to long, so a null return would fail here with
        // NullPointerException.
        value = (Long) method.invoke(target, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The long just computed travels as the middle argument, the position of scheduleUnload's
      // delay parameter.
      Object[] scheduleArgs = app.reflect.ReflectionCache.packArgs(set, value, derivedKey);
      Method scheduleMethod = app.reflect.ReflectionCache.getMethod(-3388063128402448287L, key);
      try {
        scheduleMethod.invoke(this, scheduleArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * Decides whether to schedule snapshotPlugins. A first Boolean comes from a field's object given
   * the set, and a false answer ends the method. A second Boolean comes from a call with true on
   * another field's object, and the delayed task is submitted only when that reply is false. This
   * works as a claim when the target behaves like an AtomicBoolean swap: repeated calls submit
   * nothing while it stays true.
   */
  void scheduleUnload(Set set, long delay, long key) {
    try {
      // taskKey travels with the scheduled task to the static scheduling call.
      long taskKey = key ^ 0x5bf3b56eac45L;
      // markers comes from Flags.flowMarkers(). When it is non-null, the first check's result
      // skips both the early return and the claim step and feeds directly into the final test.
      int[] markers = Flags.flowMarkers();
      boolean flagValue;
      check: {
        IllegalArgumentException e;
        try {
          Object target = app.reflect.ReflectionCache.getField(3919158418903754231L, key).get(this);
          Object[] args = app.reflect.ReflectionCache.packArgs(set);
          Method method = app.reflect.ReflectionCache.getMethod(3918227703388400876L, key);
          try {
            flagValue = (Boolean) method.invoke(target, args);
          } catch (InvocationTargetException e1) {
            throw e1.getTargetException();
          }
          if (markers != null) {
            break check;
          }
          // A false first result ends the method without scheduling anything.
          if (!flagValue) {
            return;
          }
        } catch (IllegalArgumentException e1) {
          try {
            throw passThrough(e1);
          } catch (IllegalArgumentException e2) {
            e = e2;
            throw passThrough(e);
          }
        }
        try {
          Object target = app.reflect.ReflectionCache.getField(3918200094237197478L, key).get(this);
          // true is the value handed to the second field's object; its Boolean reply is the one
          // tested below.
          Object[] args = app.reflect.ReflectionCache.packArgs(true);
          Method method = app.reflect.ReflectionCache.getMethod(3876737049593008583L, key);
          try {
            flagValue = (Boolean) method.invoke(target, args);
            break check;
          } catch (InvocationTargetException e1) {
            throw e1.getTargetException();
          }
        } catch (IllegalArgumentException e1) {
          e = e1;
        }
        throw passThrough(e);
      }
      try {
        // Only a false reply schedules the task. The delay, the snapshotPlugins method reference
        // and taskKey go to a static reflective call.
        if (!flagValue) {
          // The method reference binds this, so the scheduled Runnable keeps this tracker
          // reachable until it runs.
          Object[] args = app.reflect.ReflectionCache.packArgs(delay, (Runnable) this::snapshotPlugins, taskKey);
          Method method = app.reflect.ReflectionCache.getMethod(3927908421340869069L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return;
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * Delivers a batch of plugin ids, or marks it for retry through an instance call when it cannot
   * be delivered now. With null markers, a true answer from the set's no-arg query returns at
   * once. A call with true on a field's object then acts as the claim: a true reply goes straight
   * to the retry. A false reply leads to a readiness query, an owner-state comparison and, if both
   * pass, the hand-off to the Flags owner. Afterwards, and before rethrowing any exception from
   * that section, the same object gets a call with false.
   */
  private void unloadPlugins(long key, Set set) {
    try {
      // Three keys are derived from key by XOR: queryKey for the readiness query, ownerKey for the
      // owner call and retryKey for the retry call.
      long queryKey = key ^ 0x1c68aef4abe7L;
      long ownerKey = key ^ 0x1edbf01f46f9L;
      long retryKey = key ^ 0x565188ba88f5L;
      int[] markers = Flags.flowMarkers();
      boolean empty;
      try {
        // No arguments: the Boolean comes from a query on the set itself, and with null markers a
        // true answer means nothing is sent or retried.
        Object[] args = app.reflect.ReflectionCache.packArgs();
        Method method = app.reflect.ReflectionCache.getMethod(6589378684175030820L, key);
        try {
          empty = (Boolean) method.invoke(set, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (markers == null) {
          if (empty) {
            return;
          }
          // Reset to false so that retry, which is seeded from this variable, starts false on the
          // path that continues.
          empty = false;
        }
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
      // retry decides whether the retry call at the end runs; the claim or readiness outcome below
      // may overwrite it.
      boolean retry = empty;
      finish: {
        try {
          boolean claimed;
          claimResult: {
            IllegalArgumentException e;
            claimedBranch: {
              try {
                Object target = app.reflect.ReflectionCache.getField(6398334981658503451L, key).get(this);
                // A call with true on the field's object; its reply is the claim result.
                Object[] args = app.reflect.ReflectionCache.packArgs(true);
                Method method = app.reflect.ReflectionCache.getMethod(6586127967964970861L, key);
                try {
                  claimed = (Boolean) method.invoke(target, args);
                } catch (InvocationTargetException e1) {
                  throw e1.getTargetException();
                }
                if (markers != null) {
                  break claimResult;
                }
                // A true reply means the batch is not handled now. Control jumps to where claimed
                // is set true, which sets retry, and the retry at the end runs when key is
                // positive.
                if (claimed) {
                  break claimedBranch;
                }
              } catch (IllegalArgumentException e1) {
                throw passThrough(e1);
              }
              releaseDone: {
                releaseCheck: {
                  try {
                    boolean ready;
                    readyResult: {
                      IllegalArgumentException e1;
                      notReady: {
                        afterNotify: {
                          Flags ownerRef;
                          notifyOwner: {
                            IllegalArgumentException e2;
                            ownerFailure: {
                              IllegalArgumentException e3;
                              readFailure: {
                                IllegalArgumentException e4;
                                try {
                                  // Static readiness query keyed by queryKey. A false answer skips
                                  // the owner work, and ready is then forced true, so the batch is
                                  // retried.
                                  Object[] args = app.reflect.ReflectionCache.packArgs(queryKey);
                                  Method method = app.reflect.ReflectionCache.getMethod(6398126276246850124L,
                                      key);
                                  try {
                                    ready = (Boolean) method.invoke(null,
                                        args);
                                  } catch (InvocationTargetException e5) {
                                    throw e5.getTargetException();
                                  }
                                  if (markers != null) {
                                    break readyResult;
                                  }
                                  try {
                                    if (ready) {
                                      try {
                                        ownerRef = (Flags) app.reflect.ReflectionCache.getField(6398244790040166054L,
                                            key).get(this);
                                        // A negative key skips both the owner-state check and the
                                        // notify. It then also skips the release of the claim and
                                        // the retry, so nothing else happens.
                                        if (key >= 0L) {
                                          if (markers == null) {
                                            try {
                                              Object target = app.reflect.ReflectionCache.getField(6613436665871276271L,
                                                  key).get(ownerRef);
                                              Object[] stateArgs = app.reflect.ReflectionCache.packArgs();
                                              Method stateMethod = app.reflect.ReflectionCache.getMethod(6586452736737014371L,
                                                  key);
                                              Object state;
                                              try {
                                                // The owner's state comes from a no-arg call on an
                                                // object held in a field of the owner. It is
                                                // compared by reference with a static
                                                // PluginSentinel, and any other state leads to the
                                                // retry path.
                                                state = stateMethod.invoke(target, stateArgs);
                                              } catch (InvocationTargetException e5) {
                                                throw e5.getTargetException();
                                              }
                                              if (state != (PluginSentinel) app.reflect.ReflectionCache.getField(6613382558435756828L,
                                                  key).get(null)) {
                                                break notReady;
                                              }
                                              // The owner reference is read again after the state
                                              // check, and that fresh value receives the set.
                                              ownerRef = (Flags) app.reflect.ReflectionCache.getField(6398244790040166054L,
                                                  key).get(this);
                                            } catch (IllegalArgumentException e5) {
                                              e2 = e5;
                                              break ownerFailure;
                                            }
                                          }
                                          break notifyOwner;
                                        }
                                        break afterNotify;
                                      } catch (IllegalArgumentException e5) {
                                        e3 = e5;
                                        break readFailure;
                                      }
                                    }
                                    break notReady;
                                  } catch (IllegalArgumentException e5) {
                                    e4 = e5;
                                  }
                                } catch (IllegalArgumentException e5) {
                                  try {
                                    throw passThrough(e5);
                                  } catch (IllegalArgumentException e6) {
                                    e4 = e6;
                                  }
                                }
                                try {
                                  throw passThrough(e4);
                                } catch (IllegalArgumentException e5) {
                                  e3 = e5;
                                }
                              }
                              try {
                                throw passThrough(e3);
                              } catch (IllegalArgumentException e4) {
                                e2 = e4;
                              }
                            }
                            throw passThrough(e2);
                          }
                          try {
                            // The owner receives the whole set and ownerKey. retry keeps its
                            // earlier false value on this path, so a successful hand-off is not
                            // retried.
                            Object[] args = app.reflect.ReflectionCache.packArgs(set, ownerKey);
                            Method method = app.reflect.ReflectionCache.getMethod(6398385505208285125L,
                                key);
                            Flags currentOwner = ownerRef;
                            try {
                              method.invoke(currentOwner, args);
                            } catch (InvocationTargetException e2) {
                              throw e2.getTargetException();
                            }
                          } catch (IllegalArgumentException e2) {
                            e1 = e2;
                            throw passThrough(e1);
                          }
                        }
                        try {
                          // A positive key with null markers leads to the release below; a
                          // non-positive key skips the release.
                          if (key <= 0L) {
                            break releaseDone;
                          }
                          if (markers == null) {
                            break releaseCheck;
                          }
                        } catch (IllegalArgumentException e2) {
                          e1 = e2;
                          throw passThrough(e1);
                        }
                      }
                      try {
                        // Reached only through the notReady exits, when readiness or the
                        // owner-state check fails. ready is forced true, so retry becomes true.
                        ready = true;
                        break readyResult;
                      } catch (IllegalArgumentException e2) {
                        e1 = e2;
                      }
                      throw passThrough(e1);
                    }
                    retry = ready;
                  } catch (Throwable e1) {
                    Object target = app.reflect.ReflectionCache.getField(6398334981658503451L, key).get(this);
                    Object[] args = app.reflect.ReflectionCache.packArgs(false);
                    Method method = app.reflect.ReflectionCache.getMethod(6597283049619511422L, key);
                    try {
                      method.invoke(target, args);
                    } catch (InvocationTargetException e2) {
                      throw e2.getTargetException();
                    }
                    throw e1;
                  }
                }
                // Normal-path release: the same field's object gets false once the section
                // completes.
                Object target = app.reflect.ReflectionCache.getField(6398334981658503451L, key).get(this);
                Object[] args = app.reflect.ReflectionCache.packArgs(false);
                Method method = app.reflect.ReflectionCache.getMethod(6597283049619511422L, key);
                try {
                  method.invoke(target, args);
                } catch (InvocationTargetException e1) {
                  throw e1.getTargetException();
                }
              }
              try {
                // A negative key or null markers goes straight to the final retry check with retry
                // as set above. Otherwise claimed becomes true, which also sets retry.
                if (key < 0L || markers == null) {
                  break finish;
                }
              } catch (IllegalArgumentException e1) {
                e = e1;
                throw passThrough(e);
              }
            }
            try {
              claimed = true;
              break claimResult;
            } catch (IllegalArgumentException e1) {
              e = e1;
            }
            throw passThrough(e);
          }
          retry = claimed;
        } catch (Throwable e) {
          try {
            if (key > 0L && retry) {
              Object[] args = app.reflect.ReflectionCache.packArgs(retryKey, set);
              Method method = app.reflect.ReflectionCache.getMethod(6398200005977031342L, key);
              try {
                method.invoke(this, args);
              } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
              }
            }
          } catch (IllegalArgumentException e1) {
            throw passThrough(e1);
          }
          throw e;
        }
      }
      try {
        // Retry passes retryKey and the same set to an instance call on this, in the (long, Set)
        // shape shared by refreshPlugins and this method.
        if (key > 0L && retry) {
          Object[] args = app.reflect.ReflectionCache.packArgs(retryKey, set);
          Method method = app.reflect.ReflectionCache.getMethod(6398200005977031342L, key);
          try {
            method.invoke(this, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return;
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * Runs as the delayed task. It first calls an object in a field with false. Then, holding the
   * monitor of a Set field, it copies that set into a new HashSet and clears it, so ids added to
   * that set afterwards form the next batch. The copy and a derived key go to an instance call
   * with the (long, Set) shape of unloadPlugins.
   */
  private void snapshotPlugins() {
    try {
      // Uses a fixed key because this method runs as a Runnable and receives no arguments.
      long key = 109277899886074L;
      long derivedKey = key ^ 0x7cbc4eacd7f6L;
      Object flag = app.reflect.ReflectionCache.getField(-8125605098513318406L, key).get(this);
      Object[] args = app.reflect.ReflectionCache.packArgs(false);
      Method method = app.reflect.ReflectionCache.getMethod(-8324836538157756536L, key);
      try {
        method.invoke(flag, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      HashSet set;
      // The same field is read three times. The copy and the clear happen inside one synchronized
      // block, so anything added under this same lock is either in the copy or still in the set.
      synchronized ((Set) app.reflect.ReflectionCache.getField(-8124609320633049941L, key).get(this)) {
        set = new HashSet<>((Set) app.reflect.ReflectionCache.getField(-8124609320633049941L, key).get(this));
        Object pending = app.reflect.ReflectionCache.getField(-8124609320633049941L, key).get(this);
        Object[] clearArgs = app.reflect.ReflectionCache.packArgs();
        Method clearMethod = app.reflect.ReflectionCache.getMethod(-8125148860213540678L, key);
        try {
          clearMethod.invoke(pending, clearArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // The copy, not the live set, is handed on, so the receiver works on a stable batch while
      // new ids build up.
      Object[] unloadArgs = app.reflect.ReflectionCache.packArgs(derivedKey, set);
      Method unloadMethod = app.reflect.ReflectionCache.getMethod(-8128357629734550440L, key);
      try {
        unloadMethod.invoke(this, unloadArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  // Reports a null value passed to a @NotNull parameter.
  private static void checkArgument(int argIndex) {
    // Builds a message from a format string and three arguments taken from the string table, then
    // throws IllegalArgumentException. argIndex 1 selects a different third argument from every
    // other index; the first two arguments are the same in both cases.
    long key = 67709613749288L;
    int[] markers = Flags.flowMarkers();
    String format;
    Object[] formatArgs;
    build: {
      IllegalArgumentException e;
      secondParam: {
        IllegalArgumentException e1;
        failure: {
          try {
            // (int) key keeps the low 32 bits of the long key, and that value is the seed for
            // every decodeString call here.
            format = decodeString(545644410 + (char) -26621, 545644410 + 23766, (int) key);
            formatArgs = new Object[3];
            formatArgs[0] = decodeString(545644410 + (char) -26622, -545644410 - 16577, (int) key);
            formatArgs[1] = decodeString(545644410 + (char) -26619, -545644410 + -(char) -28379, (int) key);
            if (markers != null) {
              break build;
            }
            switch (argIndex) {
              case 1:
                break secondParam;
              default:
                break;
            }
          } catch (IllegalArgumentException e2) {
            try {
              throw passThrough(e2);
            } catch (IllegalArgumentException e3) {
              e1 = e3;
              break failure;
            }
          }
          try {
            try {
              formatArgs[2] = decodeString(545644410 + (char) -26620, -545644410 - 22686, (int) key);
              if (markers != null) {
                break secondParam;
              }
              break build;
            } catch (IllegalArgumentException e2) {
              e1 = e2;
            }
          } catch (IllegalArgumentException e2) {
            e = e2;
            throw passThrough(e);
          }
        }
        try {
          throw passThrough(e1);
        } catch (IllegalArgumentException e2) {
          e = e2;
          throw passThrough(e);
        }
      }
      try {
        formatArgs[2] = decodeString(545644410 + (char) -26625, -545644410 + -(char) -30198, (int) key);
        break build;
      } catch (IllegalArgumentException e1) {
        e = e1;
      }
      throw passThrough(e);
    }
    // The formatted text becomes the exception message. Every path through this method ends in a
    // throw, so it never returns normally.
    String message = String.format(format, formatArgs);
    throw new IllegalArgumentException(message);
  }

  /**
   * Returns its argument unchanged. Callers write throw passThrough(e), so the original exception
   * object is what propagates.
   */
  private static IllegalArgumentException passThrough(IllegalArgumentException e) {
    return e;
  }

  // Decodes an entry of the string table once and caches it.
  private static String decodeString(int key, int offset, int seed) {
    // idx is key XOR seed XOR a mask, cut to the low 16 bits. It must fall inside the five-entry
    // tables or the array access throws. Once an entry is decoded, later calls return the cached
    // String.
    int idx = (key ^ seed ^ 0xffffc355) & 0xffff;
    if (decodedStrings[idx] == null) {
      char[] chars = encodedStrings[idx].toCharArray();
      int k1;
      // The low byte of the first encoded char picks a base from this table. The default covers
      // 255, the only byte value the cases leave out.
      switch (chars[0] & 0xff) {
        case 0:
          k1 = 215;
          break;
        case 1:
          k1 = 5;
          break;
        case 2:
          k1 = 64;
          break;
        case 3:
          k1 = 183;
          break;
        case 4:
          k1 = 31;
          break;
        case 5:
          k1 = 205;
          break;
        case 6:
          k1 = 94;
          break;
        case 7:
          k1 = 181;
          break;
        case 8:
          k1 = 89;
          break;
        case 9:
          k1 = 232;
          break;
        case 10:
          k1 = 222;
          break;
        case 11:
          k1 = 106;
          break;
        case 12:
          k1 = 63;
          break;
        case 13:
          k1 = 124;
          break;
        case 14:
          k1 = 172;
          break;
        case 15:
          k1 = 115;
          break;
        case 16:
          k1 = 253;
          break;
        case 17:
          k1 = 134;
          break;
        case 18:
          k1 = 197;
          break;
        case 19:
          k1 = 144;
          break;
        case 20:
          k1 = 204;
          break;
        case 21:
          k1 = 201;
          break;
        case 22:
          k1 = 16;
          break;
        case 23:
          k1 = 243;
          break;
        case 24:
          k1 = 186;
          break;
        case 25:
          k1 = 67;
          break;
        case 26:
          k1 = 220;
          break;
        case 27:
          k1 = 191;
          break;
        case 28:
          k1 = 66;
          break;
        case 29:
          k1 = 57;
          break;
        case 30:
          k1 = 198;
          break;
        case 31:
          k1 = 137;
          break;
        case 32:
          k1 = 195;
          break;
        case 33:
          k1 = 238;
          break;
        case 34:
          k1 = 107;
          break;
        case 35:
          k1 = 42;
          break;
        case 36:
          k1 = 236;
          break;
        case 37:
          k1 = 26;
          break;
        case 38:
          k1 = 235;
          break;
        case 39:
          k1 = 177;
          break;
        case 40:
          k1 = 96;
          break;
        case 41:
          k1 = 135;
          break;
        case 42:
          k1 = 33;
          break;
        case 43:
          k1 = 78;
          break;
        case 44:
          k1 = 25;
          break;
        case 45:
          k1 = 68;
          break;
        case 46:
          k1 = 139;
          break;
        case 47:
          k1 = 163;
          break;
        case 48:
          k1 = 173;
          break;
        case 49:
          k1 = 189;
          break;
        case 50:
          k1 = 211;
          break;
        case 51:
          k1 = 140;
          break;
        case 52:
          k1 = 194;
          break;
        case 53:
          k1 = 176;
          break;
        case 54:
          k1 = 150;
          break;
        case 55:
          k1 = 22;
          break;
        case 56:
          k1 = 23;
          break;
        case 57:
          k1 = 193;
          break;
        case 58:
          k1 = 250;
          break;
        case 59:
          k1 = 7;
          break;
        case 60:
          k1 = 159;
          break;
        case 61:
          k1 = 196;
          break;
        case 62:
          k1 = 114;
          break;
        case 63:
          k1 = 179;
          break;
        case 64:
          k1 = 178;
          break;
        case 65:
          k1 = 199;
          break;
        case 66:
          k1 = 127;
          break;
        case 67:
          k1 = 50;
          break;
        case 68:
          k1 = 21;
          break;
        case 69:
          k1 = 216;
          break;
        case 70:
          k1 = 74;
          break;
        case 71:
          k1 = 141;
          break;
        case 72:
          k1 = 30;
          break;
        case 73:
          k1 = 92;
          break;
        case 74:
          k1 = 117;
          break;
        case 75:
          k1 = 171;
          break;
        case 76:
          k1 = 48;
          break;
        case 77:
          k1 = 51;
          break;
        case 78:
          k1 = 234;
          break;
        case 79:
          k1 = 239;
          break;
        case 80:
          k1 = 118;
          break;
        case 81:
          k1 = 62;
          break;
        case 82:
          k1 = 157;
          break;
        case 83:
          k1 = 43;
          break;
        case 84:
          k1 = 46;
          break;
        case 85:
          k1 = 188;
          break;
        case 86:
          k1 = 35;
          break;
        case 87:
          k1 = 37;
          break;
        case 88:
          k1 = 123;
          break;
        case 89:
          k1 = 27;
          break;
        case 90:
          k1 = 225;
          break;
        case 91:
          k1 = 41;
          break;
        case 92:
          k1 = 151;
          break;
        case 93:
          k1 = 77;
          break;
        case 94:
          k1 = 65;
          break;
        case 95:
          k1 = 73;
          break;
        case 96:
          k1 = 101;
          break;
        case 97:
          k1 = 99;
          break;
        case 98:
          k1 = 145;
          break;
        case 99:
          k1 = 202;
          break;
        case 100:
          k1 = 221;
          break;
        case 101:
          k1 = 218;
          break;
        case 102:
          k1 = 226;
          break;
        case 103:
          k1 = 129;
          break;
        case 104:
          k1 = 241;
          break;
        case 105:
          k1 = 44;
          break;
        case 106:
          k1 = 206;
          break;
        case 107:
          k1 = 175;
          break;
        case 108:
          k1 = 152;
          break;
        case 109:
          k1 = 72;
          break;
        case 110:
          k1 = 149;
          break;
        case 111:
          k1 = 112;
          break;
        case 112:
          k1 = 52;
          break;
        case 113:
          k1 = 8;
          break;
        case 114:
          k1 = 208;
          break;
        case 115:
          k1 = 39;
          break;
        case 116:
          k1 = 84;
          break;
        case 117:
          k1 = 19;
          break;
        case 118:
          k1 = 79;
          break;
        case 119:
          k1 = 49;
          break;
        case 120:
          k1 = 180;
          break;
        case 121:
          k1 = 55;
          break;
        case 122:
          k1 = 60;
          break;
        case 123:
          k1 = 160;
          break;
        case 124:
          k1 = 109;
          break;
        case 125:
          k1 = 249;
          break;
        case 126:
          k1 = 80;
          break;
        case 127:
          k1 = 131;
          break;
        case 128:
          k1 = 24;
          break;
        case 129:
          k1 = 116;
          break;
        case 130:
          k1 = 45;
          break;
        case 131:
          k1 = 143;
          break;
        case 132:
          k1 = 227;
          break;
        case 133:
          k1 = 182;
          break;
        case 134:
          k1 = 126;
          break;
        case 135:
          k1 = 85;
          break;
        case 136:
          k1 = 252;
          break;
        case 137:
          k1 = 255;
          break;
        case 138:
          k1 = 185;
          break;
        case 139:
          k1 = 242;
          break;
        case 140:
          k1 = 128;
          break;
        case 141:
          k1 = 14;
          break;
        case 142:
          k1 = 161;
          break;
        case 143:
          k1 = 154;
          break;
        case 144:
          k1 = 69;
          break;
        case 145:
          k1 = 56;
          break;
        case 146:
          k1 = 122;
          break;
        case 147:
          k1 = 138;
          break;
        case 148:
          k1 = 248;
          break;
        case 149:
          k1 = 210;
          break;
        case 150:
          k1 = 20;
          break;
        case 151:
          k1 = 87;
          break;
        case 152:
          k1 = 214;
          break;
        case 153:
          k1 = 32;
          break;
        case 154:
          k1 = 203;
          break;
        case 155:
          k1 = 111;
          break;
        case 156:
          k1 = 10;
          break;
        case 157:
          k1 = 156;
          break;
        case 158:
          k1 = 34;
          break;
        case 159:
          k1 = 246;
          break;
        case 160:
          k1 = 187;
          break;
        case 161:
          k1 = 130;
          break;
        case 162:
          k1 = 81;
          break;
        case 163:
          k1 = 54;
          break;
        case 164:
          k1 = 97;
          break;
        case 165:
          k1 = 15;
          break;
        case 166:
          k1 = 223;
          break;
        case 167:
          k1 = 86;
          break;
        case 168:
          k1 = 167;
          break;
        case 169:
          k1 = 212;
          break;
        case 170:
          k1 = 4;
          break;
        case 171:
          k1 = 229;
          break;
        case 172:
          k1 = 58;
          break;
        case 173:
          k1 = 12;
          break;
        case 174:
          k1 = 83;
          break;
        case 175:
          k1 = 125;
          break;
        case 176:
          k1 = 110;
          break;
        case 177:
          k1 = 148;
          break;
        case 178:
          k1 = 53;
          break;
        case 179:
          k1 = 38;
          break;
        case 180:
          k1 = 98;
          break;
        case 181:
          k1 = 3;
          break;
        case 182:
          k1 = 13;
          break;
        case 183:
          k1 = 170;
          break;
        case 184:
          k1 = 219;
          break;
        case 185:
          k1 = 0;
          break;
        case 186:
          k1 = 95;
          break;
        case 187:
          k1 = 207;
          break;
        case 188:
          k1 = 147;
          break;
        case 189:
          k1 = 93;
          break;
        case 190:
          k1 = 18;
          break;
        case 191:
          k1 = 164;
          break;
        case 192:
          k1 = 174;
          break;
        case 193:
          k1 = 217;
          break;
        case 194:
          k1 = 29;
          break;
        case 195:
          k1 = 2;
          break;
        case 196:
          k1 = 165;
          break;
        case 197:
          k1 = 136;
          break;
        case 198:
          k1 = 59;
          break;
        case 199:
          k1 = 82;
          break;
        case 200:
          k1 = 76;
          break;
        case 201:
          k1 = 113;
          break;
        case 202:
          k1 = 90;
          break;
        case 203:
          k1 = 168;
          break;
        case 204:
          k1 = 231;
          break;
        case 205:
          k1 = 240;
          break;
        case 206:
          k1 = 213;
          break;
        case 207:
          k1 = 228;
          break;
        case 208:
          k1 = 230;
          break;
        case 209:
          k1 = 245;
          break;
        case 210:
          k1 = 102;
          break;
        case 211:
          k1 = 100;
          break;
        case 212:
          k1 = 162;
          break;
        case 213:
          k1 = 244;
          break;
        case 214:
          k1 = 146;
          break;
        case 215:
          k1 = 6;
          break;
        case 216:
          k1 = 70;
          break;
        case 217:
          k1 = 200;
          break;
        case 218:
          k1 = 36;
          break;
        case 219:
          k1 = 120;
          break;
        case 220:
          k1 = 153;
          break;
        case 221:
          k1 = 251;
          break;
        case 222:
          k1 = 155;
          break;
        case 223:
          k1 = 158;
          break;
        case 224:
          k1 = 142;
          break;
        case 225:
          k1 = 132;
          break;
        case 226:
          k1 = 121;
          break;
        case 227:
          k1 = 169;
          break;
        case 228:
          k1 = 237;
          break;
        case 229:
          k1 = 254;
          break;
        case 230:
          k1 = 233;
          break;
        case 231:
          k1 = 133;
          break;
        case 232:
          k1 = 47;
          break;
        case 233:
          k1 = 190;
          break;
        case 234:
          k1 = 9;
          break;
        case 235:
          k1 = 166;
          break;
        case 236:
          k1 = 105;
          break;
        case 237:
          k1 = 71;
          break;
        case 238:
          k1 = 28;
          break;
        case 239:
          k1 = 224;
          break;
        case 240:
          k1 = 247;
          break;
        case 241:
          k1 = 108;
          break;
        case 242:
          k1 = 17;
          break;
        case 243:
          k1 = 192;
          break;
        case 244:
          k1 = 40;
          break;
        case 245:
          k1 = 104;
          break;
        case 246:
          k1 = 91;
          break;
        case 247:
          k1 = 119;
          break;
        case 248:
          k1 = 75;
          break;
        case 249:
          k1 = 11;
          break;
        case 250:
          k1 = 88;
          break;
        case 251:
          k1 = 209;
          break;
        case 252:
          k1 = 103;
          break;
        case 253:
          k1 = 184;
          break;
        case 254:
          k1 = 61;
          break;
        default:
          k1 = 1;
          break;
      }
      int base = k1;
      int mixed;
      // evenKey and oddKey are the low byte and the second byte of offset XOR seed, each minus
      // base and wrapped into 0..255. For example, a low byte of 10 with base 20 gives 10 - 20 =
      // -10, then -10 + 256 = 246.
      int evenKey = ((mixed = offset ^ seed) & 0xff) - base;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - base;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even positions use evenKey and odd positions use oddKey. The first char is decoded too,
      // even though it also chose the base.
      for (int pos = 0; pos < chars.length; pos++) {
        int parity = pos % 2;
        int index = pos;
        char c = chars[index];
        if (parity == 0) {
          chars[index] = (char) (c ^ evenKey);
          // After each char, its key rotates right by three bits within one byte and is XORed with
          // the char just decoded. Each output therefore depends on all earlier chars of the same
          // parity; for example, a key of 1 rotates to 32 before that XOR.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
        } else {
          chars[index] = (char) (c ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
        }
      }
      // Interned and stored, so the next call with the same idx skips decoding.
      decodedStrings[idx] = new String(chars).intern();
    }
    return decodedStrings[idx];
  }

  /**
   * Assigned once by the static initializer, which fills it with the table of packed entries.
   */
  private static final String[] encodedStrings;
  /**
   * Created with the same length as encodedStrings; a null slot marks an entry not yet decoded.
   */
  private static final String[] decodedStrings;

  /**
   * Stores owner, creates both flags as false and fills pluginIds with the Set that a static
   * reflective call returns for a new empty HashSet. key is used only for that one lookup.
   */
  protected PluginLoadTracker(Flags owner, long key) {
    try {
      this.owner = owner;
      loadingFlag = new AtomicBoolean(false);
      unloadingFlag = new AtomicBoolean(false);
      Object[] args = app.reflect.ReflectionCache.packArgs(new HashSet());
      Method method = app.reflect.ReflectionCache.getMethod(-4493458963836522356L, key);
      Set set;
      try {
        set = (Set) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      pluginIds = set;
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  // Fills the encoded string table from the packed data.
  static {
    // Reads length-prefixed chunks: the char before each chunk gives its length, and each char is
    // XORed with the seed and a salt chosen by position modulo 7. The first source uses seed 12.
    // When it runs out, the loop switches to a second source with seed 57, and once that is used
    // up it publishes the table and allocates the matching decode cache. Together the two sources
    // must supply no more than five entries, the table's size.
    String[] table = new String[5];
    int count = 0;
    String data = "";
    int dataLength = ""
        .length();
    // Length of the first chunk, held as a char value; later lengths come from data.charAt.
    char chunkLength = '>';
    int offset = -1;
    outer: while (true) {
      int seed = 12;
      offset++;
      String chunk = data.substring(offset, offset + chunkLength);
      int pass = -1;
      while (true) {
        int mode = pass;
        int modeCopy = pass;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int pos = 0;
        int limit = charCount;
        char[] buffer = chars;
        int key = seed;
        int checkEnd;
        // Either way the first char is decoded before any end check; this flag only decides
        // whether the end check runs first.
        if (charCount <= 1) {
          checkEnd = 0;
        } else {
          checkEnd = 1;
        }
        while (true) {
          if (checkEnd != 0) {
            int currentLimit = limit;
            char[] currentBuffer = buffer;
            int currentKey = key;
            limit = currentLimit;
            if (currentLimit <= pos) {
              String decoded = new String(buffer).intern();
              int finalLimit = limit;
              // Mode -1 means the first source, where running out of data switches to the second
              // source. Mode 0 means the second source, where running out of data publishes the
              // table.
              switch (mode) {
                case 0:
                  table[count++] = decoded;
                  if ((offset += chunkLength) < dataLength) {
                    chunkLength = data.charAt(offset);
                    break;
                  }
                  encodedStrings = table;
                  decodedStrings = new String[5];
                  break outer;
                default:
                  table[count++] = decoded;
                  if ((offset += chunkLength) < dataLength) {
                    chunkLength = data.charAt(offset);
                    continue outer;
                  }
                  data = "";
                  dataLength = ""
                      .length();
                  chunkLength = '\f';
                  offset = -1;
                  break;
              }
              // Starts a chunk from the second source: seed 57, pass 0, and the chunk that follows
              // its length char.
              seed = 57;
              offset++;
              chunk = data.substring(offset, offset + chunkLength);
              pass = 0;
              break;
            }
            checkEnd = 0;
            continue;
          }
          int innerKey = key;
          char[] target = buffer;
          int index = pos;
          while (true) {
            char[] out = target;
            int outIndex = index;
            int keyValue = innerKey;
            char current = target[index];
            int salt;
            // Salts repeat every seven positions, and each char is XORed with seed XOR salt, so
            // positions seven apart share the same mask.
            switch (pos % 7) {
              case 0:
                salt = 5;
                break;
              case 1:
                salt = 11;
                break;
              case 2:
                salt = 75;
                break;
              case 3:
                salt = 23;
                break;
              case 4:
                salt = 122;
                break;
              case 5:
                salt = 23;
                break;
              default:
                salt = 64;
                break;
            }
            out[outIndex] = (char) (current ^ (keyValue ^ salt));
            pos++;
            // With a nonzero seed, each step decodes one char and returns control to the end
            // check.
            if (key != 0) {
              checkEnd = 1;
              break;
            }
            innerKey = key;
            target = buffer;
            index = key;
          }
        }
      }
    }
  }

  // Throws a checked exception without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The cast to T is erased at run time, so the original Throwable is thrown unchanged. Callers
    // write throw rethrow(x), which compiles because the return type is RuntimeException, even
    // though the method never returns.
    throw (T) thrown;
  }
}
