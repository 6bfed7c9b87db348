/*
 * Keeps one value per ProductInfo and a list of listeners per ProductInfo behind the Channel
 * interface. Almost every map access, list change and callback goes through Field and Method
 * objects that ReflectionCache returns for a numeric id and a key. subscribe adds a consumer to
 * the CopyOnWriteArrayList kept for a ProductInfo and may hand it the value already stored.
 * setValue stores a new Property2 and pushes the value to that key's listeners. subscribeBoth,
 * bindMapped and bindCombined invoke subscribe-, getValue- and setValue-shaped methods on this, so
 * derived values flow back into the same store, and reflective failures are unwrapped from
 * InvocationTargetException and rethrown unchanged.
 */
package com.intellij.ide.remote.session.state;

import com.intellij.ide.consent.CallOutcome;
import com.intellij.openapi.util.Pair;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;

import app.reflect.ReflectionCache;
import org.jetbrains.annotations.NotNull;

public class ReflectiveProxyBase implements Channel {
    /**
     * The session given at construction. The constructor rejects null. getSession reads a
     * CallOutcome field back and, with a positive key, treats a null read as a failure.
     */
    @NotNull
    private final CallOutcome session;
    /**
     * Listener lists keyed by ProductInfo. The lists that subscribe creates are
     * CopyOnWriteArrayList, so iterating one while a consumer is added or removed does not throw
     * ConcurrentModificationException.
     */
    private final Map<ProductInfo<?>, List<Consumer<?>>> listeners;
    /**
     * Property2 wrappers keyed by ProductInfo. Both maps are plain HashMaps created in the
     * constructor and reached by reflective calls in the methods below.
     */
    private final Map<ProductInfo<?>, Property2<?>> properties;
    /**
     * Static array that only setStringTable and getStringTable read or write. The static
     * initializer sets it to null before unpacking the encrypted table.
     */
    private static String[] stringTable;
    /**
     * Encrypted entries unpacked by the static initializer. decodeString indexes this array with a
     * 16-bit id, so that id must stay below its length of 7.
     */
    private static final String[] encodedStrings;
    /**
     * Cache of decrypted strings, the same length as encodedStrings. A null slot means the entry
     * has not been decoded yet, and decodeString fills each slot at most once per decode.
     */
    private static final String[] decodedStrings;

    public ReflectiveProxyBase(@NotNull long key, @NotNull CallOutcome session) {
        // The key parameter is never read. A null session goes to failWithMessage(0); kind 0 takes
        // its IllegalArgumentException branch, and every path there ends by throwing, so the maps
        // and the field are assigned only for a non-null session.
        if (session == null) {
            failWithMessage(0);
        }
        this.listeners = new HashMap<>();
        this.properties = new HashMap<>();
        this.session = session;
    }

    /**
     * Reads a CallOutcome field of this through ReflectionCache and returns it. With a positive
     * key and a null read, it first invokes a static method looked up by id with the single
     * argument 1, the kind that failWithMessage maps to IllegalStateException. If that call
     * returns normally, null is still returned. With a zero or negative key, a null read is
     * returned without any check.
     */
    @Override
    @NotNull
    public CallOutcome getSession(long key) {
        try {
            try {
                CallOutcome current = (CallOutcome) ReflectionCache.getField(2735754703609868576L, key).get(this);
                if (key > 0L && current == null) {
                    Object[] failArgs = ReflectionCache.packArgs(1);
                    Method failMethod = ReflectionCache.getMethod(2735797603437362919L, key);
                    try {
                        failMethod.invoke(null, failArgs);
                    } catch (InvocationTargetException e) {
                        // InvocationTargetException wraps whatever the invoked method threw.
                        // Throwing its target lets the real exception, checked or not, reach the
                        // outer catch and pass through rethrow unchanged. Every reflective call in
                        // this class repeats this pattern.
                        throw e.getTargetException();
                    }
                }
                return current;
            } catch (IllegalArgumentException e) {
                // unwrap hands back its argument, so an IllegalArgumentException from the
                // reflective calls escapes exactly as it was thrown.
                throw unwrap(e);
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Registers consumer for productInfo and returns a DispatchResult whose call removes it again.
     * Steps in order: get or create the list, add consumer, look up the stored Property2, possibly
     * deliver its value, then build the remover.
     */
    @Override
    public DispatchResult subscribe(ProductInfo productInfo, Consumer consumer, long key) {
        try {
            Object listenerMap = ReflectionCache.getField(-6332479590817645129L, key).get(this);
            // The Function builds a fresh CopyOnWriteArrayList for a key that has none. The map
            // method invoked with it therefore creates the list on first subscription, and later
            // subscriptions add to the same list it returns.
            Object[] createArgs = ReflectionCache.packArgs(productInfo, (Function<ProductInfo, List>) absentKey -> new CopyOnWriteArrayList<>());
            Method createMethod = ReflectionCache.getMethod(-6332708482382129563L, key);
            Object created;
            try {
                created = createMethod.invoke(listenerMap, createArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // This list reference is captured by the returned remover. Removal therefore targets
            // the same list the consumer joined, even if the map entry is later replaced.
            List list = (List) created;
            Object[] addArgs = ReflectionCache.packArgs(consumer);
            Method addMethod = ReflectionCache.getMethod(-6151814515815820051L, key);
            try {
                addMethod.invoke(list, addArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Looks up the stored Property2 for productInfo. A null result means nothing was set
            // for this key yet, and the consumer then gets no initial call.
            Object propertyMap = ReflectionCache.getField(-6332388549152675952L, key).get(this);
            Object[] lookupArgs = ReflectionCache.packArgs(productInfo);
            Method lookupMethod = ReflectionCache.getMethod(-6166497059868673702L, key);
            Object found;
            try {
                found = lookupMethod.invoke(propertyMap, lookupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Property2 property = (Property2) found;
            try {
                // Immediate delivery needs both a non-negative key and a stored property. Example:
                // key -1 with a stored value adds the consumer but calls it only on the next
                // setValue, while key 0 calls it at once.
                if (key >= 0L && property != null) {
                    // hand the current value to the new listener right away
                    Object[] acceptArgs = ReflectionCache.packArgs(ReflectionCache.getField(-6332868445600839811L, key).get(property));
                    Method acceptMethod = ReflectionCache.getMethod(-6162273196824807128L, key);
                    try {
                        acceptMethod.invoke(consumer, acceptArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalArgumentException e) {
                throw unwrap(e);
            }
            // The remover uses its own fixed key, not the one passed to subscribe, and invokes a
            // method on the captured list with the captured consumer. Calling it again invokes the
            // same removal again.
            return () -> {
                try {
                    long lambdaKey = 25381332914135L;
                    Object[] removeArgs = ReflectionCache.packArgs(consumer);
                    Method removeMethod = ReflectionCache.getMethod(999096481449870515L, lambdaKey);
                    try {
                        removeMethod.invoke(list, removeArgs);
                        return;
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable t) {
                    // Exceptions from the removal reach the caller of the DispatchResult through
                    // rethrow without being wrapped.
                    throw rethrow(t);
                }
            };
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Subscribes one consumer to two ProductInfo keys. Whichever key changes, the consumer
     * receives a Pair holding the current values of both.
     */
    @Override
    public DispatchResult subscribeBoth(ProductInfo first, long keyPart, ProductInfo second, char keyLow, Consumer consumer) {
        try {
            // Rebuilds a 64-bit key. keyPart supplies the bits from 16 upward, its top 16 bits
            // shifted out, and keyLow, zero-extended by the left and unsigned right shift by 48,
            // fills the low 16 bits. Example: keyPart 0x12 and keyLow 0x34 give 0x120034.
            long key = keyPart << 16 | (long) keyLow << 48 >>> 48;
            // innerKey is the key argument of both nested subscriptions, while key itself is used
            // only to look up the methods invoked on this.
            long innerKey = key ^ 0x2361ef900948L;
            // Runs when first changes. It reads the current value of second by invoking a method
            // on this with a key and second, the parameter order of getValue, then passes
            // Pair(value, other) to consumer.
            Consumer firstListener = value -> {
                try {
                    long lambdaKey = 15811758165949L;
                    Object[] getArgs = ReflectionCache.packArgs(lambdaKey ^ 0x776a073b1826L, second);
                    Method getMethod = ReflectionCache.getMethod(-8217958620251253709L, lambdaKey);
                    Object other;
                    try {
                        other = getMethod.invoke(this, getArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] pairArgs = ReflectionCache.packArgs(new Pair(value, other));
                    Method acceptMethod = ReflectionCache.getMethod(-8157949630649295462L, lambdaKey);
                    try {
                        acceptMethod.invoke(consumer, pairArgs);
                        return;
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable t) {
                    throw rethrow(t);
                }
            };
            // Runs when second changes and builds Pair(other, value). The Pair therefore always
            // holds first's value on the left and second's on the right, whichever key fired.
            Consumer secondListener = value -> {
                try {
                    long lambdaKey = 80840355163584L;
                    Object[] getArgs = ReflectionCache.packArgs(lambdaKey ^ 0x308d6da6ba5bL, first);
                    Method getMethod = ReflectionCache.getMethod(3426876252232693326L, lambdaKey);
                    Object other;
                    try {
                        other = getMethod.invoke(this, getArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] pairArgs = ReflectionCache.packArgs(new Pair(other, value));
                    Method acceptMethod = ReflectionCache.getMethod(3221309515702157287L, lambdaKey);
                    try {
                        acceptMethod.invoke(consumer, pairArgs);
                        return;
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable t) {
                    throw rethrow(t);
                }
            };
            // Both subscriptions invoke a method on this with (ProductInfo, Consumer, key), the
            // parameter order of subscribe. The first key is subscribed before the second.
            Object[] firstArgs = ReflectionCache.packArgs(first, firstListener, innerKey);
            Method firstMethod = ReflectionCache.getMethod(-6913176345538219598L, key);
            DispatchResult firstResult;
            try {
                firstResult = (DispatchResult) firstMethod.invoke(this, firstArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Copied into a variable that is assigned once, so the disposer lambda below can
            // capture it.
            DispatchResult firstSubscription = firstResult;
            Object[] secondArgs = ReflectionCache.packArgs(second, secondListener, innerKey);
            Method secondMethod = ReflectionCache.getMethod(-6913176345538219598L, key);
            DispatchResult secondSubscription;
            try {
                secondSubscription = (DispatchResult) secondMethod.invoke(this, secondArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Disposes both subscriptions by invoking the same no-argument method on each, first
            // then second. An exception from the first stops the second call.
            return () -> {
                try {
                    long lambdaKey = 29105290251324L;
                    Object[] firstDisposeArgs = ReflectionCache.packArgs();
                    Method firstDispose = ReflectionCache.getMethod(-8129022051280128961L, lambdaKey);
                    try {
                        firstDispose.invoke(firstSubscription, firstDisposeArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] secondDisposeArgs = ReflectionCache.packArgs();
                    Method secondDispose = ReflectionCache.getMethod(-8129022051280128961L, lambdaKey);
                    try {
                        secondDispose.invoke(secondSubscription, secondDisposeArgs);
                        return;
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable t) {
                    throw rethrow(t);
                }
            };
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Stores value for productInfo, then calls that key's listeners with it, unless the value
     * equals the previous one.
     */
    @Override
    public void setValue(ProductInfo productInfo, Object value, long key) {
        try {
            // flag, from ProductInfo.getFlowKey, steers the labelled blocks. When it is null, the
            // comparison and listener fetch below run. When it is non-null, notify is left at once
            // while listenersToNotify still holds the previous Property2.
            String flag = ProductInfo.getFlowKey();
            Object propertyMap = ReflectionCache.getField(2097974318319620755L, key).get(this);
            // A new Property2 wrapping value is always stored, even when the value turns out
            // unchanged. The call's result is treated as the replaced Property2, and null stands
            // for a key with no earlier entry.
            Object[] putArgs = ReflectionCache.packArgs(productInfo, new Property2(value));
            Method putMethod = ReflectionCache.getMethod(2259366040809562865L, key);
            Object previous;
            try {
                previous = putMethod.invoke(propertyMap, putArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Property2 previousProperty = (Property2) previous;
            Object listenersToNotify;
            notify:
            {
                fetch:
                {
                    try {
                        // listenersToNotify serves as scratch space. It first holds the previous
                        // Property2, then a field of it, and only after the fetch block the
                        // listener list.
                        listenersToNotify = previousProperty;
                        if (flag != null) {
                            break notify;
                        }
                        // With no previous property, the comparison is skipped and listeners are
                        // fetched at once, so the first write for a key notifies whenever flag is
                        // null.
                        if (listenersToNotify == null) {
                            break fetch;
                        }
                        // Reads a field of the previous Property2 and compares it with the new
                        // value below.
                        listenersToNotify = ReflectionCache.getField(2098245453475426942L, key).get(previousProperty);
                        if (flag != null) {
                            break notify;
                        }
                        // an unchanged value notifies nobody
                        Object[] compareArgs = ReflectionCache.packArgs(listenersToNotify, value);
                        // A static method given the old field and the new value decides whether
                        // nothing changed. Only true returns early, skipping both the fetch and
                        // the notification. Example: writing 5 over a stored 5 replaces the entry
                        // and calls nobody.
                        Method compareMethod = ReflectionCache.getMethod(2285821547244429242L, key);
                        boolean unchanged;
                        try {
                            unchanged = (Boolean) compareMethod.invoke(null, compareArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (!unchanged) {
                            break fetch;
                        }
                        return;
                    } catch (IllegalArgumentException e) {
                        throw unwrap(e);
                    }
                }
                try {
                    // Fetches listeners. A static no-argument method supplies a fallback object,
                    // and a method on the listener map is invoked with productInfo and that
                    // fallback. Its result is cast to List and iterated, so it must be a List even
                    // for a key nobody subscribed to.
                    Object listenerMap = ReflectionCache.getField(2098068228909729972L, key).get(this);
                    Object[] emptyArgs = ReflectionCache.packArgs();
                    Method emptyMethod = ReflectionCache.getMethod(2283095027525059151L, key);
                    Object fallback;
                    try {
                        fallback = emptyMethod.invoke(null, emptyArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] lookupArgs = ReflectionCache.packArgs(productInfo, fallback);
                    Method lookupMethod = ReflectionCache.getMethod(2098154827280336734L, key);
                    try {
                        listenersToNotify = lookupMethod.invoke(listenerMap, lookupArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (IllegalArgumentException e) {
                    throw unwrap(e);
                }
            }
            ((List) listenersToNotify).forEach((Consumer<Consumer>) listener -> {
                try {
                    long lambdaKey = 92178966228394L;
                    Object[] acceptArgs = ReflectionCache.packArgs(value);
                    Method acceptMethod = ReflectionCache.getMethod(-5990216588929941619L, lambdaKey);
                    try {
                        acceptMethod.invoke(listener, acceptArgs);
                        return;
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable t) {
                    throw rethrow(t);
                }
            });
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Looks up the Property2 stored for productInfo and turns it into the returned value through
     * three reflective calls. Nothing here writes to the store.
     */
    @Override
    public Object getValue(long key, ProductInfo productInfo) {
        try {
            Object propertyMap = ReflectionCache.getField(-7743182658972296444L, key).get(this);
            Object[] lookupArgs = ReflectionCache.packArgs(productInfo);
            Method lookupMethod = ReflectionCache.getMethod(-7568204788149238322L, key);
            Object found;
            try {
                found = lookupMethod.invoke(propertyMap, lookupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The lookup result, possibly null, is passed to a static method, and the object that
            // method returns receives the following mapping call.
            Object[] wrapArgs = ReflectionCache.packArgs((Property2) found);
            Method wrapMethod = ReflectionCache.getMethod(-7652300233810630382L, key);
            Object wrapped;
            try {
                wrapped = wrapMethod.invoke(null, wrapArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Property2::getValue is passed as the Function for the mapping call on the wrapped
            // result.
            Object[] mapArgs = ReflectionCache.packArgs((Function<Property2<Object>, Object>) Property2::getValue);
            Method mapMethod = ReflectionCache.getMethod(-7652609506124254943L, key);
            Object mapped;
            try {
                mapped = mapMethod.invoke(wrapped, mapArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The cast (Object) null makes the varargs packArgs build a one-element array holding
            // null, not a null array. That null is the argument of the final call, whose return
            // value is the method's result.
            Object[] fallbackArgs = ReflectionCache.packArgs((Object) null);
            Method fallbackMethod = ReflectionCache.getMethod(-7743496039572674242L, key);
            try {
                return fallbackMethod.invoke(mapped, fallbackArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Keeps target in step with function applied to each value that source delivers, by
     * subscribing a consumer to source.
     */
    @Override
    public DispatchResult bindMapped(ProductInfo target, ProductInfo source, Function function, long keyPart, char keyLow) {
        try {
            // Same key assembly as subscribeBoth: keyPart above bit 16, keyLow zero-extended into
            // the low 16 bits.
            long key = keyPart << 16 | (long) keyLow << 48 >>> 48;
            // The consumer applies function to each value from source, then invokes a method on
            // this with (target, result, setKey), the parameter order of setValue. setKey comes
            // from the consumer's fixed key XORed with a constant, not from the caller's key.
            Object[] subscribeArgs = ReflectionCache.packArgs(source, (Consumer<Object>) value -> {
                try {
                    long lambdaKey = 51037621692598L;
                    long setKey = lambdaKey ^ 0x67831de6b6baL;
                    Object[] applyArgs = ReflectionCache.packArgs(value);
                    Method applyMethod = ReflectionCache.getMethod(-6267474774283094743L, lambdaKey);
                    Object result;
                    try {
                        result = applyMethod.invoke(function, applyArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] setArgs = ReflectionCache.packArgs(target, result, setKey);
                    Method setMethod = ReflectionCache.getMethod(-6159167968134204897L, lambdaKey);
                    try {
                        setMethod.invoke(this, setArgs);
                        return;
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable t) {
                    throw rethrow(t);
                }
            }, key ^ 0x90e8a6b635cL);
            Method subscribeMethod = ReflectionCache.getMethod(-3883408193921688666L, key);
            try {
                // The source subscription's DispatchResult is returned as is. Disposing it stops
                // further updates to target but leaves target's last written value in the store.
                return (DispatchResult) subscribeMethod.invoke(this, subscribeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Keeps target equal to function applied to the values of first and second, recomputed
     * whenever either of them changes.
     */
    @Override
    public DispatchResult bindCombined(ProductInfo target, long key, ProductInfo first, ProductInfo second, BiFunction function) {
        try {
            // innerKey is the key of both nested subscriptions, while key is used only to look up
            // the methods invoked on this.
            long innerKey = key ^ 0x5970e0fb49fcL;
            // On a change of first, it reads second's current value by invoking a method on this
            // with (key, ProductInfo), applies function(value, other), then writes the result to
            // target with (target, combined, setKey). Before second has been set, other is
            // whatever that read yields for an empty key, so function must accept it.
            Consumer firstListener = value -> {
                try {
                    long lambdaKey = 102128006044320L;
                    long getKey = lambdaKey ^ 0x25e9f6840d3bL;
                    long setKey = lambdaKey ^ 0x150a852c84acL;
                    Object[] getArgs = ReflectionCache.packArgs(getKey, second);
                    Method getMethod = ReflectionCache.getMethod(-7426822061526384338L, lambdaKey);
                    Object other;
                    try {
                        other = getMethod.invoke(this, getArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] applyArgs = ReflectionCache.packArgs(value, other);
                    Method applyMethod = ReflectionCache.getMethod(-7371473658269257530L, lambdaKey);
                    Object combined;
                    try {
                        combined = applyMethod.invoke(function, applyArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] setArgs = ReflectionCache.packArgs(target, combined, setKey);
                    Method setMethod = ReflectionCache.getMethod(-7453369611284692983L, lambdaKey);
                    try {
                        setMethod.invoke(this, setArgs);
                        return;
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable t) {
                    throw rethrow(t);
                }
            };
            // Mirror for second, applying function(other, value). first's value therefore stays
            // the function's first argument, whichever side changed.
            Consumer secondListener = value -> {
                try {
                    long lambdaKey = 28895302506890L;
                    long getKey = lambdaKey ^ 0x634cc73c4e11L;
                    long setKey = lambdaKey ^ 0x53afb494c786L;
                    Object[] getArgs = ReflectionCache.packArgs(getKey, first);
                    Method getMethod = ReflectionCache.getMethod(-2610708952587451900L, lambdaKey);
                    Object other;
                    try {
                        other = getMethod.invoke(this, getArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] applyArgs = ReflectionCache.packArgs(other, value);
                    Method applyMethod = ReflectionCache.getMethod(-2695116965184375828L, lambdaKey);
                    Object combined;
                    try {
                        combined = applyMethod.invoke(function, applyArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] setArgs = ReflectionCache.packArgs(target, combined, setKey);
                    Method setMethod = ReflectionCache.getMethod(-2613766251958828253L, lambdaKey);
                    try {
                        setMethod.invoke(this, setArgs);
                        return;
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable t) {
                    throw rethrow(t);
                }
            };
            // first is subscribed before second through a method with the parameter order of
            // subscribe. If first already holds a value that subscribe delivers at once, target is
            // computed then, with second read as it stands.
            Object[] firstArgs = ReflectionCache.packArgs(first, firstListener, innerKey);
            Method firstMethod = ReflectionCache.getMethod(-2253193252307668730L, key);
            DispatchResult firstResult;
            try {
                firstResult = (DispatchResult) firstMethod.invoke(this, firstArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            DispatchResult firstSubscription = firstResult;
            Object[] secondArgs = ReflectionCache.packArgs(second, secondListener, innerKey);
            Method secondMethod = ReflectionCache.getMethod(-2253193252307668730L, key);
            DispatchResult secondSubscription;
            try {
                secondSubscription = (DispatchResult) secondMethod.invoke(this, secondArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Disposes both subscriptions in order, first then second. An exception from the first
            // prevents the second disposal.
            return () -> {
                try {
                    long lambdaKey = 14475740508255L;
                    Object[] firstDisposeArgs = ReflectionCache.packArgs();
                    Method firstDispose = ReflectionCache.getMethod(-915076448631191460L, lambdaKey);
                    try {
                        firstDispose.invoke(firstSubscription, firstDisposeArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] secondDisposeArgs = ReflectionCache.packArgs();
                    Method secondDispose = ReflectionCache.getMethod(-915076448631191460L, lambdaKey);
                    try {
                        secondDispose.invoke(secondSubscription, secondDisposeArgs);
                        return;
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable t) {
                    throw rethrow(t);
                }
            };
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    // Reports a null where a non-null value is required: kind 1 throws IllegalStateException, any other kind IllegalArgumentException.
    private static void failWithMessage(int kind) {
        long key = 58256836055933L;
        // flag, from ProductInfo.getFlowKey, chooses the array size and fill pattern below. With
        // flag null, kind 1 gets two format arguments and any other kind gets three.
        String flag = ProductInfo.getFlowKey();

        String format;
        try {
            switch (kind) {
                case 1:
                    // The format string is a decoded table entry chosen by kind. The arithmetic
                    // argument expressions reduce to the index part and seed part that
                    // decodeString combines with key.
                    format = decodeString(-100399620 - -(char) -5610, 100399620 - (char) -2423, (int) key);
                    break;
                default:
                    format = decodeString(-100399620 - -(char) -5609, 100399620 - (char) -18657, (int) key);
                    break;
            }
        } catch (IllegalArgumentException e) {
            throw unwrap(e);
        }

        // The size must cover every slot written below. Example: kind 0 with flag null gives size
        // 3, and slots 0, 1 and 2 are then filled.
        int size;
        if (flag != null) {
            size = kind;
        } else if (kind == 1) {
            size = 2;
        } else {
            size = 3;
        }
        Object[] args = new Object[size];

        try {
            if (flag == null) {
                if (kind == 1) {
                    args[0] = decodeString(-100399620 - -(char) -5612, -100399620 - -(char) -5099, (int) key);
                } else {
                    args[0] = decodeString(-100399620 - -(char) -5611, 100399620 - (char) -18449, (int) key);
                }
            }

            // With flag null, kind 1 fills slots 0 and 1, and any other kind fills 0, 1 and 2.
            // Under a non-null flag, the default branch overwrites args[1] with the entry used for
            // kind 1.
            switch (kind) {
                case 1:
                    args[1] = decodeString(-100399620 - -(char) -5606, -100399620 - -(char) -28748, (int) key);
                    break;
                default:
                    args[1] = decodeString(-100399620 - -(char) -5605, 100399620 - (char) -27306, (int) key);
                    if (flag != null) {
                        args[1] = decodeString(-100399620 - -(char) -5606, -100399620 - -(char) -28748, (int) key);
                    }
                    break;
            }

            switch (kind) {
                case 1:
                    break;
                default:
                    args[2] = decodeString(-100399620 - -(char) -5607, -100399620 - -(char) -28658, (int) key);
                    break;
            }
        } catch (IllegalArgumentException e) {
            throw unwrap(e);
        }

        // String.format ignores arguments beyond those the format refers to. Both switch branches
        // throw, so this method never returns normally and callers never continue past it.
        String message = String.format(format, args);
        switch (kind) {
            case 1:
                throw new IllegalStateException(message);
            default:
                throw new IllegalArgumentException(message);
        }
    }

    /**
     * Replaces the shared static table with no synchronization, so the last writer's array is the
     * one getStringTable returns.
     */
    public static void setStringTable(String[] strings) {
        stringTable = strings;
    }

    public static String[] getStringTable() {
        return stringTable;
    }

    /**
     * Returns the exception itself. Call sites write throw unwrap(e), so the original
     * IllegalArgumentException propagates unchanged.
     */
    private static IllegalArgumentException unwrap(IllegalArgumentException e) {
        return e;
    }

    // Decrypts one entry of the string table on first use and caches it.
    private static String decodeString(int indexPart, int seedPart, int key) {
        // Mixes the caller's index part with key and a constant and keeps the low 16 bits as the
        // slot used in both encodedStrings and decodedStrings.
        int id = (indexPart ^ key ^ 0x236e) & 0xffff;
        // Only the first request for a slot does the decrypting, and later calls return the cached
        // interned string. Without locking, two threads may both decode a slot and store equal
        // strings.
        if (decodedStrings[id] == null) {
            char[] decoded = encodedStrings[id].toCharArray();
            final int base;
            // The low byte of the first encrypted char selects a base value from a fixed 256-way
            // table, and that first char is then decrypted in the loop like every other char.
            switch (decoded[0] & 0xff) {
                case 0:
                    base = 250;
                    break;
                case 1:
                    base = 196;
                    break;
                case 2:
                    base = 43;
                    break;
                case 3:
                    base = 195;
                    break;
                case 4:
                    base = 83;
                    break;
                case 5:
                    base = 210;
                    break;
                case 6:
                    base = 15;
                    break;
                case 7:
                    base = 134;
                    break;
                case 8:
                    base = 39;
                    break;
                case 9:
                    base = 180;
                    break;
                case 10:
                    base = 252;
                    break;
                case 11:
                    base = 140;
                    break;
                case 12:
                    base = 102;
                    break;
                case 13:
                    base = 60;
                    break;
                case 14:
                    base = 174;
                    break;
                case 15:
                    base = 120;
                    break;
                case 16:
                    base = 9;
                    break;
                case 17:
                    base = 139;
                    break;
                case 18:
                    base = 136;
                    break;
                case 19:
                    base = 172;
                    break;
                case 20:
                    base = 249;
                    break;
                case 21:
                    base = 198;
                    break;
                case 22:
                    base = 76;
                    break;
                case 23:
                    base = 142;
                    break;
                case 24:
                    base = 145;
                    break;
                case 25:
                    base = 88;
                    break;
                case 26:
                    base = 119;
                    break;
                case 27:
                    base = 107;
                    break;
                case 28:
                    base = 175;
                    break;
                case 29:
                    base = 92;
                    break;
                case 30:
                    base = 51;
                    break;
                case 31:
                    base = 244;
                    break;
                case 32:
                    base = 224;
                    break;
                case 33:
                    base = 208;
                    break;
                case 34:
                    base = 177;
                    break;
                case 35:
                    base = 218;
                    break;
                case 36:
                    base = 170;
                    break;
                case 37:
                    base = 98;
                    break;
                case 38:
                    base = 215;
                    break;
                case 39:
                    base = 149;
                    break;
                case 40:
                    base = 96;
                    break;
                case 41:
                    base = 95;
                    break;
                case 42:
                    base = 7;
                    break;
                case 43:
                    base = 114;
                    break;
                case 44:
                    base = 40;
                    break;
                case 45:
                    base = 146;
                    break;
                case 46:
                    base = 122;
                    break;
                case 47:
                    base = 4;
                    break;
                case 48:
                    base = 87;
                    break;
                case 49:
                    base = 90;
                    break;
                case 50:
                    base = 235;
                    break;
                case 51:
                    base = 71;
                    break;
                case 52:
                    base = 65;
                    break;
                case 53:
                    base = 66;
                    break;
                case 54:
                    base = 238;
                    break;
                case 55:
                    base = 19;
                    break;
                case 56:
                    base = 241;
                    break;
                case 57:
                    base = 193;
                    break;
                case 58:
                    base = 201;
                    break;
                case 59:
                    base = 133;
                    break;
                case 60:
                    base = 10;
                    break;
                case 61:
                    base = 54;
                    break;
                case 62:
                    base = 42;
                    break;
                case 63:
                    base = 31;
                    break;
                case 64:
                    base = 222;
                    break;
                case 65:
                    base = 236;
                    break;
                case 66:
                    base = 81;
                    break;
                case 67:
                    base = 214;
                    break;
                case 68:
                    base = 78;
                    break;
                case 69:
                    base = 206;
                    break;
                case 70:
                    base = 163;
                    break;
                case 71:
                    base = 50;
                    break;
                case 72:
                    base = 100;
                    break;
                case 73:
                    base = 205;
                    break;
                case 74:
                    base = 190;
                    break;
                case 75:
                    base = 84;
                    break;
                case 76:
                    base = 217;
                    break;
                case 77:
                    base = 202;
                    break;
                case 78:
                    base = 239;
                    break;
                case 79:
                    base = 118;
                    break;
                case 80:
                    base = 191;
                    break;
                case 81:
                    base = 185;
                    break;
                case 82:
                    base = 59;
                    break;
                case 83:
                    base = 12;
                    break;
                case 84:
                    base = 233;
                    break;
                case 85:
                    base = 45;
                    break;
                case 86:
                    base = 216;
                    break;
                case 87:
                    base = 16;
                    break;
                case 88:
                    base = 253;
                    break;
                case 89:
                    base = 131;
                    break;
                case 90:
                    base = 227;
                    break;
                case 91:
                    base = 113;
                    break;
                case 92:
                    base = 110;
                    break;
                case 93:
                    base = 104;
                    break;
                case 94:
                    base = 21;
                    break;
                case 95:
                    base = 56;
                    break;
                case 96:
                    base = 248;
                    break;
                case 97:
                    base = 44;
                    break;
                case 98:
                    base = 151;
                    break;
                case 99:
                    base = 20;
                    break;
                case 100:
                    base = 86;
                    break;
                case 101:
                    base = 137;
                    break;
                case 102:
                    base = 141;
                    break;
                case 103:
                    base = 179;
                    break;
                case 104:
                    base = 166;
                    break;
                case 105:
                    base = 232;
                    break;
                case 106:
                    base = 157;
                    break;
                case 107:
                    base = 101;
                    break;
                case 108:
                    base = 209;
                    break;
                case 109:
                    base = 32;
                    break;
                case 110:
                    base = 47;
                    break;
                case 111:
                    base = 123;
                    break;
                case 112:
                    base = 117;
                    break;
                case 113:
                    base = 182;
                    break;
                case 114:
                    base = 237;
                    break;
                case 115:
                    base = 203;
                    break;
                case 116:
                    base = 49;
                    break;
                case 117:
                    base = 68;
                    break;
                case 118:
                    base = 200;
                    break;
                case 119:
                    base = 48;
                    break;
                case 120:
                    base = 192;
                    break;
                case 121:
                    base = 187;
                    break;
                case 122:
                    base = 183;
                    break;
                case 123:
                    base = 207;
                    break;
                case 124:
                    base = 108;
                    break;
                case 125:
                    base = 67;
                    break;
                case 126:
                    base = 147;
                    break;
                case 127:
                    base = 3;
                    break;
                case 128:
                    base = 130;
                    break;
                case 129:
                    base = 199;
                    break;
                case 130:
                    base = 89;
                    break;
                case 131:
                    base = 189;
                    break;
                case 132:
                    base = 152;
                    break;
                case 133:
                    base = 64;
                    break;
                case 134:
                    base = 204;
                    break;
                case 135:
                    base = 41;
                    break;
                case 136:
                    base = 106;
                    break;
                case 137:
                    base = 79;
                    break;
                case 138:
                    base = 255;
                    break;
                case 139:
                    base = 75;
                    break;
                case 140:
                    base = 240;
                    break;
                case 141:
                    base = 34;
                    break;
                case 142:
                    base = 6;
                    break;
                case 143:
                    base = 176;
                    break;
                case 144:
                    base = 211;
                    break;
                case 145:
                    base = 148;
                    break;
                case 146:
                    base = 197;
                    break;
                case 147:
                    base = 77;
                    break;
                case 148:
                    base = 161;
                    break;
                case 149:
                    base = 132;
                    break;
                case 150:
                    base = 33;
                    break;
                case 151:
                    base = 143;
                    break;
                case 152:
                    base = 125;
                    break;
                case 153:
                    base = 243;
                    break;
                case 154:
                    base = 55;
                    break;
                case 155:
                    base = 186;
                    break;
                case 156:
                    base = 212;
                    break;
                case 157:
                    base = 169;
                    break;
                case 158:
                    base = 135;
                    break;
                case 159:
                    base = 73;
                    break;
                case 160:
                    base = 91;
                    break;
                case 161:
                    base = 30;
                    break;
                case 162:
                    base = 63;
                    break;
                case 163:
                    base = 112;
                    break;
                case 164:
                    base = 228;
                    break;
                case 165:
                    base = 23;
                    break;
                case 166:
                    base = 111;
                    break;
                case 167:
                    base = 70;
                    break;
                case 168:
                    base = 69;
                    break;
                case 169:
                    base = 24;
                    break;
                case 170:
                    base = 155;
                    break;
                case 171:
                    base = 178;
                    break;
                case 172:
                    base = 38;
                    break;
                case 173:
                    base = 184;
                    break;
                case 174:
                    base = 219;
                    break;
                case 175:
                    base = 14;
                    break;
                case 176:
                    base = 22;
                    break;
                case 177:
                    base = 247;
                    break;
                case 178:
                    base = 37;
                    break;
                case 179:
                    base = 97;
                    break;
                case 180:
                    base = 80;
                    break;
                case 181:
                    base = 230;
                    break;
                case 182:
                    base = 225;
                    break;
                case 183:
                    base = 57;
                    break;
                case 184:
                    base = 2;
                    break;
                case 185:
                    base = 18;
                    break;
                case 186:
                    base = 94;
                    break;
                case 187:
                    base = 153;
                    break;
                case 188:
                    base = 128;
                    break;
                case 189:
                    base = 223;
                    break;
                case 190:
                    base = 168;
                    break;
                case 191:
                    base = 162;
                    break;
                case 192:
                    base = 5;
                    break;
                case 193:
                    base = 35;
                    break;
                case 194:
                    base = 0;
                    break;
                case 195:
                    base = 116;
                    break;
                case 196:
                    base = 17;
                    break;
                case 197:
                    base = 109;
                    break;
                case 198:
                    base = 245;
                    break;
                case 199:
                    base = 188;
                    break;
                case 200:
                    base = 156;
                    break;
                case 201:
                    base = 173;
                    break;
                case 202:
                    base = 99;
                    break;
                case 203:
                    base = 85;
                    break;
                case 204:
                    base = 234;
                    break;
                case 205:
                    base = 124;
                    break;
                case 206:
                    base = 61;
                    break;
                case 207:
                    base = 231;
                    break;
                case 208:
                    base = 138;
                    break;
                case 209:
                    base = 13;
                    break;
                case 210:
                    base = 29;
                    break;
                case 211:
                    base = 229;
                    break;
                case 212:
                    base = 28;
                    break;
                case 213:
                    base = 242;
                    break;
                case 214:
                    base = 8;
                    break;
                case 215:
                    base = 194;
                    break;
                case 216:
                    base = 144;
                    break;
                case 217:
                    base = 221;
                    break;
                case 218:
                    base = 53;
                    break;
                case 219:
                    base = 171;
                    break;
                case 220:
                    base = 181;
                    break;
                case 221:
                    base = 246;
                    break;
                case 222:
                    base = 11;
                    break;
                case 223:
                    base = 129;
                    break;
                case 224:
                    base = 62;
                    break;
                case 225:
                    base = 27;
                    break;
                case 226:
                    base = 93;
                    break;
                case 227:
                    base = 226;
                    break;
                case 228:
                    base = 213;
                    break;
                case 229:
                    base = 121;
                    break;
                case 230:
                    base = 126;
                    break;
                case 231:
                    base = 159;
                    break;
                case 232:
                    base = 82;
                    break;
                case 233:
                    base = 165;
                    break;
                case 234:
                    base = 74;
                    break;
                case 235:
                    base = 160;
                    break;
                case 236:
                    base = 1;
                    break;
                case 237:
                    base = 26;
                    break;
                case 238:
                    base = 25;
                    break;
                case 239:
                    base = 164;
                    break;
                case 240:
                    base = 58;
                    break;
                case 241:
                    base = 46;
                    break;
                case 242:
                    base = 154;
                    break;
                case 243:
                    base = 220;
                    break;
                case 244:
                    base = 52;
                    break;
                case 245:
                    base = 150;
                    break;
                case 246:
                    base = 115;
                    break;
                case 247:
                    base = 127;
                    break;
                case 248:
                    base = 103;
                    break;
                case 249:
                    base = 36;
                    break;
                case 250:
                    base = 158;
                    break;
                case 251:
                    base = 72;
                    break;
                case 252:
                    base = 251;
                    break;
                case 253:
                    base = 105;
                    break;
                case 254:
                    base = 254;
                    break;
                default:
                    base = 167;
            }
            // seed joins the caller's seed part with key. Its low byte feeds the even-position
            // mask and its second byte the odd-position mask, each reduced by base and wrapped
            // into 0 to 255. Example: a low byte of 10 with base 250 gives 10 - 250 = -240, plus
            // 256 = 16.
            int seed = seedPart ^ key;
            int evenMask = (seed & 0xff) - base;
            if (evenMask < 0) {
                evenMask += 256;
            }
            int oddMask = ((seed & 0xffff) >>> 8) - base;
            if (oddMask < 0) {
                oddMask += 256;
            }
            int position;
            // Even and odd positions keep separate running masks. After each XOR the mask is
            // rotated right by 3 within 8 bits and mixed with the decrypted char, so each char
            // depends on all earlier chars of the same parity. Example: mask 16 (0b00010000)
            // rotates to 2 before that mix.
            for (position = 0; position < decoded.length; position++) {
                if (position % 2 == 0) {
                    decoded[position] ^= (char) evenMask;
                    evenMask = ((evenMask >>> 3 | evenMask << 5) ^ decoded[position]) & 0xff;
                } else {
                    decoded[position] ^= (char) oddMask;
                    oddMask = ((oddMask >>> 3 | oddMask << 5) ^ decoded[position]) & 0xff;
                }
            }
            // Interning makes equal decoded strings share one instance, and the slot then
            // short-cuts every later call for this id.
            decodedStrings[id] = new String(decoded).intern();
        }
        return decodedStrings[id];
    }

    /**
     * Throws t as an unchecked type. The cast to T is erased at run time, so checked exceptions
     * pass without being declared. The RuntimeException return type lets callers write throw
     * rethrow(t), which ends the path for the compiler, and nothing is ever returned.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        throw (T) t;
    }

    // Unpacks the encrypted string table read by decodeString.
    static {
        // The collected entries go into a fixed array of 7, which becomes encodedStrings.
        // decodedStrings gets the same length, so decodeString's ids must fall within it.
        String[] decoded = new String[7];
        int count = 0;
        String source = "";
        int sourceLength = ""
                .length();
        // chunkLength holds the length of the next chunk. After each chunk, the char that follows
        // it in source is read as the next length, so source alternates length chars and chunk
        // bodies.
        char chunkLength = '>';
        int position = -1;
        setStringTable(null);

        outer:
        while (true) {
            // The per-pass XOR mask is 59 for the first source. The switch to the second source
            // sets it to 42.
            int mask = 59;
            position++;
            String chunk = source.substring(position, position + chunkLength);
            // stage -1 marks the first source and stage 0 the second. The switch below uses it to
            // decide what happens when a source runs out.
            int stage = -1;

            while (true) {
                char[] chars = chunk.toCharArray();
                int length = chars.length;
                int index = 0;
                // checkEnd forces the end-of-chunk test before each char is handled. A chunk of
                // length 1 starts with it false, so its char is decrypted before the first test.
                boolean checkEnd = length > 1;

                while (true) {
                    if (checkEnd) {
                        if (length <= index) {
                            String value = new String(chars).intern();
                            // When the first source (stage -1) runs out, source, its length, the
                            // chunk length and position are reset, and decoding continues with
                            // mask 42 and stage 0. When the second runs out, the collected array
                            // becomes encodedStrings and decodedStrings is allocated, which ends
                            // the initializer.
                            switch (stage) {
                                case 0:
                                    decoded[count++] = value;
                                    if ((position += chunkLength) < sourceLength) {
                                        chunkLength = source.charAt(position);
                                        break;
                                    }
                                    encodedStrings = decoded;
                                    decodedStrings = new String[7];
                                    break outer;
                                default:
                                    decoded[count++] = value;
                                    if ((position += chunkLength) < sourceLength) {
                                        chunkLength = source.charAt(position);
                                        continue outer;
                                    }
                                    source = "";
                                    sourceLength = ""
                                            .length();
                                    chunkLength = '\t';
                                    position = -1;
                                    break;
                            }
                            mask = 42;
                            position++;
                            chunk = source.substring(position, position + chunkLength);
                            stage = 0;
                            break;
                        }
                        checkEnd = false;
                        continue;
                    }

                    char[] target = chars;
                    int charIndex = index;
                    int charMask = mask;
                    while (true) {
                        char current = target[charIndex];
                        int salt;
                        // The salt cycles through seven fixed values by index modulo 7, and each
                        // char is XORed with mask ^ salt.
                        switch (index % 7) {
                            case 0:
                                salt = 43;
                                break;
                            case 1:
                                salt = 110;
                                break;
                            case 2:
                                salt = 97;
                                break;
                            case 3:
                                salt = 10;
                                break;
                            case 4:
                                salt = 89;
                                break;
                            case 5:
                                salt = 123;
                                break;
                            default:
                                salt = 110;
                                break;
                        }
                        target[charIndex] = (char) (current ^ (charMask ^ salt));
                        index++;
                        // mask is 59 or 42 here, so after every char this sets checkEnd and
                        // returns to the end-of-chunk test before the next char.
                        if (mask != 0) {
                            checkEnd = true;
                            break;
                        }
                        charMask = mask;
                        target = chars;
                        charIndex = mask;
                    }
                }
            }
        }
    }
}
