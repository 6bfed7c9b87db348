/*
 * Manages one session participant's subscription to remote tips. The constructor checks its
 * arguments and derives per-call keys. It records ownership, access and availability, builds a
 * RemoteSessionProxy, loads the participant entries and seeds a flag map with each entry id set to
 * false, then updates tip state. putFlag and hasFlag read and write the flag map. subscribe sends
 * the names flagged true to the proxy, or resumes when the source status matches a stored
 * constant, then attaches a completion handler. Most field reads and calls go through
 * ReflectionCache by numeric id plus key, and text comes from decryptString's lazily filled
 * 22-slot table.
 */
package com.intellij.ide.remote2;

import com.intellij.account.model.ComponentRef;
import com.intellij.ide.remote.ActionContext;
import com.intellij.ide.remote.SessionContext;
import com.intellij.ide.consent2.ConnectionStatus;
import com.intellij.ide.remote.connection.SessionCookie;
import com.intellij.ide.consent.CallOutcome;
import com.intellij.ide.consent.Connection;
import com.intellij.ide.consent.RemoteSessionProxy;
import com.intellij.ide.remote.state.TipsState;
import com.intellij.openapi.application.ex.ApplicationInfoEx;
import com.intellij.openapi.diagnostic.Logger;
import app.reflect.ReflectionCache;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;
import java.util.concurrent.Executor;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;

/**
 * Implements ParticipantModel on top of BaseRemoteComponent. The superclass receives the session
 * and action contexts, the connection, the cookie, the outcome and a key derived from the
 * constructor's split key.
 */
public final class TipSubscriptionManager extends BaseRemoteComponent implements ParticipantModel {
  /**
   * Assigned at the end of the static initializer, after the string table has been built.
   */
  private static final Logger LOG;

  /**
   * True when the action context given to the constructor equals the owner returned by the first
   * query on the connection; a null owner makes it false.
   */
  private final boolean isSelf;
  /**
   * Holds the unboxed result of the second query on the connection, made with the constructor's
   * action context.
   */
  private final boolean active;
  /**
   * Executor given to the constructor, stored only after its null check has passed.
   */
  @NotNull private final Executor executor;
  /**
   * The only non-final field. The constructor never assigns it by name; a new RemoteSessionProxy
   * is set on this object reflectively right after it is built.
   */
  @NotNull private RemoteSessionProxy state;
  /**
   * Application info given to the constructor. loadEntries calls getSubscriptionFormId and
   * areSubscriptionTipsAvailable on an ApplicationInfoEx read from a field.
   */
  @NotNull private final ApplicationInfoEx appInfo;
  /**
   * Flag names mapped to on/off values. As a LinkedHashMap, any stream over its entries follows
   * the order in which names were first put.
   */
  private final Map<String, Boolean> flags = new LinkedHashMap<>();
  /**
   * Participant list returned by the entries call in the constructor, stored as returned rather
   * than copied.
   */
  private final List<Participant> entries;
  /**
   * Boolean from the static availability call made with the action context and connection during
   * construction.
   */
  private final boolean available;

  /**
   * The state long and the overloadMarker char are recombined into one call key, and every later
   * key in the constructor is XORed from it.
   */
  public TipSubscriptionManager(@NotNull SessionContext sessionContext, @NotNull ActionContext actionContext,
                                @NotNull Connection connection, @NotNull long state,
                                @NotNull char overloadMarker, @NotNull SessionCookie cookie,
                                @NotNull Executor executor, @NotNull ApplicationInfoEx appInfo, @NotNull CallOutcome outcome) {
    // the call key is split into a long and the low 16 bits carried by a char
    long key = state << 16 | (long) overloadMarker << 48 >>> 48;
    // Each sub-key XORs the combined key with its own constant, so every callee gets a different
    // key derived from the same input, and changing the inputs changes all of them together.
    long superKey = key ^ 0x21da944f73d6L;
    long ownerKey = key ^ 0x2b5551d71df3L;
    long accessKey = key ^ 0x1d9159bcd88cL;
    long proxyKey = key ^ 0x71eb069b8a41L;
    // proxyKey is split back the same way the constructor's key was joined: the bits above 16
    // become the long and the low 16 bits become the char. For example, 0x12345 splits into 0x1
    // and 0x2345.
    long proxyState = proxyKey >>> 16;
    int proxyMarker = (int) (proxyKey << 48 >>> 48);
    long entriesKey = key ^ 0xeac779b4886L;
    long availabilityKey = key ^ 0x64bba84f5a5aL;
    long tipStateKey = key ^ 0x73481b815736L;
    // Indices 0 to 6 follow the reference parameters in order, skipping the two primitives.
    // throwFor throws on every path, so each check ends construction when its argument is null.
    if (sessionContext == null) {
      throwFor(0);
    }
    if (actionContext == null) {
      throwFor(1);
    }
    if (connection == null) {
      throwFor(2);
    }
    if (cookie == null) {
      throwFor(3);
    }
    if (executor == null) {
      throwFor(4);
    }
    if (appInfo == null) {
      throwFor(5);
    }
    if (outcome == null) {
      throwFor(6);
    }
    // The base component gets superKey rather than the raw key. It runs only after all seven
    // reference arguments have passed their null checks.
    super(sessionContext, actionContext, connection, superKey, cookie, outcome);
    // Everything after super runs inside one try, so any Throwable, checked or not, leaves through
    // rethrow$ unchanged, and the constructor declares no checked exceptions.
    try {
      Object[] ownerArgs = ReflectionCache.packArgs(ownerKey);
      // Each ReflectionCache.getMethod lookup pairs a fixed id with the current key; the argument
      // array packed just above is passed unchanged to invoke.
      Method ownerMethod = ReflectionCache.getMethod(-2490349429263292810L, key);
      ActionContext owner;
      try {
        // Unwrapping InvocationTargetException makes the callee's own exception propagate instead
        // of the reflective wrapper. The same pattern follows every reflective invoke below.
        owner = (ActionContext) ownerMethod.invoke(connection, ownerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // equals is called on the non-null action context, so a null owner simply yields false.
      isSelf = actionContext.equals(owner);
      Object[] accessArgs = ReflectionCache.packArgs(actionContext, accessKey);
      Method accessMethod = ReflectionCache.getMethod(-2468051084759220281L, key);
      boolean hasAccess;
      try {
        // The result is unboxed from Boolean, so a null return would end construction with a
        // NullPointerException.
        hasAccess = (Boolean) accessMethod.invoke(connection, accessArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      active = hasAccess;
      this.executor = executor;
      // Built from the two halves of proxyKey, plus the same cookie, connection and action context
      // the base component received.
      RemoteSessionProxy proxy = new RemoteSessionProxy(proxyState, cookie, connection, actionContext, (char) proxyMarker);
      // Set reflectively by field id, so the proxy lands in whichever field that id resolves to
      // for this key.
      ReflectionCache.getField(-2558639910915548299L, key).set(this, proxy);
      this.appInfo = appInfo;
      Object[] entriesArgs = ReflectionCache.packArgs(actionContext, connection, entriesKey);
      Method entriesMethod = ReflectionCache.getMethod(-2558211869023470317L, key);
      List loaded;
      try {
        // Invoked on this with the action context, connection and entriesKey, the same parameter
        // list loadEntries declares. The raw List it returns is kept as is.
        loaded = (List) entriesMethod.invoke(this, entriesArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      entries = loaded;
      // every entry starts out switched off
      ((List) ReflectionCache.getField(-2558408147792585562L, key).get(this))
          .forEach((Consumer<Participant>) participant -> {
            try {
              // The lambda uses its own fixed key rather than the constructor's key, so its
              // lookups do not depend on the constructor's arguments.
              long participantKey = 76827749672285L;
              Object flagMap = ReflectionCache.getField(7370525377947211913L, participantKey).get(this);
              Object[] idArgs = ReflectionCache.packArgs();
              Method idMethod = ReflectionCache.getMethod(7370444662271689565L, participantKey);
              Object id;
              try {
                // Asks each participant for its identifier, which becomes the key of the flag
                // entry.
                id = idMethod.invoke(participant, idArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              // Pairs the id with Boolean.valueOf(false), a non-null Boolean, as the two arguments
              // of the put call on the flag map.
              Object[] putArgs = ReflectionCache.packArgs(id, Boolean.valueOf(false));
              Method putMethod = ReflectionCache.getMethod(7209116514784090528L, participantKey);
              try {
                putMethod.invoke(flagMap, putArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            } catch (Throwable undeclared) {
              // Rethrows anything raised inside the lambda unchanged, since Consumer.accept cannot
              // declare checked exceptions.
              throw rethrow$(undeclared);
            }
          });
      // Invoked with a null receiver, so the resolved method is static. Its arguments are packed
      // in the order context, key, connection, and its unboxed result becomes available.
      Object[] availabilityArgs = ReflectionCache.packArgs(actionContext, availabilityKey, connection);
      Method availabilityMethod = ReflectionCache.getMethod(-2498363096901865584L, key);
      boolean isAvailable;
      try {
        isAvailable = (Boolean) availabilityMethod.invoke(null, availabilityArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      available = isAvailable;
      Object[] tipStateArgs = ReflectionCache.packArgs(tipStateKey);
      Method tipStateMethod = ReflectionCache.getMethod(-2558151948174735593L, key);
      try {
        // Runs last, after every final field has been assigned, so the tip-state update reads a
        // fully built object; its return value is ignored.
        tipStateMethod.invoke(this, tipStateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw rethrow$(undeclared);
    }
  }

  /**
   * Sends three values through one method id, all with the same propertyKey: a form value computed
   * from a field, a limit derived from an enabled flag and the marker, and a show-tips boolean.
   */
  private void updateTipState(long key) {
    try {
      long propertyKey = key ^ 0x26af2ecb9652L;
      // Read once, so all three values below are decided against the same marker. A non-null
      // marker changes both the limit and the show-tips rule.
      String marker = Environment.getMarker();
      Object formProperty = ReflectionCache.getField(-8410329136392128565L, key).get(null);
      Object[] formArgs = ReflectionCache.packArgs(ReflectionCache.getField(-8410254531491083376L, key).get(this));
      // Static call that turns an instance field's value into the form value, which is sent along
      // with the static formProperty.
      Method formMethod = ReflectionCache.getMethod(-8438489377254360972L, key);
      Object formValue;
      try {
        formValue = formMethod.invoke(null, formArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] setArgs = ReflectionCache.packArgs(formProperty, formValue, propertyKey);
      Method setMethod = ReflectionCache.getMethod(-8471697021440863497L, key);
      try {
        setMethod.invoke(this, setArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Environment limitProperty = (Environment) ReflectionCache.getField(-8431122450928970213L, key).get(null);
      // The boolean field is turned into 0 or 1, so the marker branch can pass it straight through
      // as an Integer.
      int enabled = ReflectionCache.getField(-8409704801522038755L, key).getBoolean(this) ? 1 : 0;
      Integer limit;
      // With a marker, the limit is that 0 or 1. Without one, a false flag sends null and a true
      // flag sends 30. Example: no marker and flag true gives 30; marker set and flag true gives
      // 1.
      if (marker != null) {
        limit = enabled;
      } else if (enabled == 0) {
        limit = null;
      } else {
        limit = 30;
      }
      Object[] limitArgs = ReflectionCache.packArgs(limitProperty, limit, propertyKey);
      // Same method id as the form call above, so all three values go through one entry point.
      Method limitMethod = ReflectionCache.getMethod(-8471697021440863497L, key);
      try {
        limitMethod.invoke(this, limitArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Environment tipsProperty = (Environment) ReflectionCache.getField(-8410097230169562986L, key).get(null);
      // Re-reads the same flag that produced the limit rather than reusing the int, so the
      // show-tips value stays a boolean.
      boolean showTips = ReflectionCache.getField(-8409704801522038755L, key).getBoolean(this);
      // Only without a marker does a false primary flag fall back to a second boolean field, so
      // tips show when either is true. With a marker, the primary flag alone decides.
      if (marker == null && !showTips) {
        showTips = ReflectionCache.getField(-8409527007473716425L, key).getBoolean(this);
      }
      Object[] tipsArgs = ReflectionCache.packArgs(tipsProperty, Boolean.valueOf(showTips), propertyKey);
      Method tipsMethod = ReflectionCache.getMethod(-8471697021440863497L, key);
      try {
        tipsMethod.invoke(this, tipsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw rethrow$(undeclared);
    }
  }

  /**
   * Checks that the source is not busy, collects the names whose flag is true, reports a value and
   * compares the source status with a stored constant. Then, holding the connection's monitor, it
   * either resumes through the proxy or subscribes with the collected names, and returns the
   * future produced by attaching the completion handler.
   */
  @Override
  public CompletionStage<Void> subscribe() {
    try {
      // A fixed key, unlike the constructor's per-instance key; every sub-key below is XORed from
      // it.
      long key = 49161343040393L;
      long sourceKey = key ^ 0x55bd3562ec12L;
      long busyKey = key ^ 0x6fd21d27e044L;
      long reportKey = key ^ 0x655e46ca6585L;
      long statusKey = key ^ 0x7e6c1febf0d8L;
      long resumeKey = key ^ 0x64a614773ff3L;
      long subscribeKey = key ^ 0x4e2432c5812L;
      // The source comes from an instance method given sourceKey and a static field's value. It is
      // cast to BooleanSource for the busy and status queries.
      Object[] sourceArgs = ReflectionCache.packArgs(sourceKey, ReflectionCache.getField(8787805080222101290L, key).get(null));
      Method sourceMethod = ReflectionCache.getMethod(8775212179156197383L, key);
      Object sourceResult;
      try {
        sourceResult = sourceMethod.invoke(this, sourceArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      BooleanSource source = (BooleanSource) sourceResult;
      Object[] busyArgs = ReflectionCache.packArgs(busyKey);
      Method busyMethod = ReflectionCache.getMethod(8788894679203274401L, key);
      boolean busy;
      try {
        // A null Boolean here would fail on unboxing with a NullPointerException before any flag
        // is read.
        busy = (Boolean) busyMethod.invoke(source, busyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // When busy, the same message is logged at error level through the static logger field and
      // then thrown, so nothing reaches the proxy and no future is returned.
      if (busy) {
        String message = decryptString(-1147386780 - -32746, 1147386780 - (char) -30087, (int) key);
        ((Logger) ReflectionCache.getField(8691725010836438996L, key).get(null)).error(message);
        throw new IllegalStateException(message);
      }
      // collect the names of all flags that are switched on
      Object flagMap = ReflectionCache.getField(8691160779137910365L, key).get(this);
      // Each stage of the name pipeline (entry set, stream, filter, map, list) is a separate
      // reflective call on the previous stage's result.
      Object[] entrySetArgs = ReflectionCache.packArgs();
      Method entrySetMethod = ReflectionCache.getMethod(8851064376014657156L, key);
      Object entrySet;
      try {
        entrySet = entrySetMethod.invoke(flagMap, entrySetArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] streamArgs = ReflectionCache.packArgs();
      Method streamMethod = ReflectionCache.getMethod(8790372006013771339L, key);
      Object stream;
      try {
        stream = streamMethod.invoke(entrySet, streamArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The predicate returns each entry's value unboxed, so false entries are dropped, true ones
      // are kept, and a null value would raise a NullPointerException.
      Object[] filterArgs = ReflectionCache.packArgs((Predicate<Map.Entry>) entry -> {
        try {
          long filterKey = 127970555689604L;
          Object[] getValueArgs = ReflectionCache.packArgs();
          Method getValue = ReflectionCache.getMethod(8926047754417125255L, filterKey);
          Object enabled;
          try {
            enabled = getValue.invoke(entry, getValueArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return (Boolean) enabled;
        } catch (Throwable undeclared) {
          throw rethrow$(undeclared);
        }
      });
      Method filterMethod = ReflectionCache.getMethod(8817142569625278422L, key);
      Object filtered;
      try {
        filtered = filterMethod.invoke(stream, filterArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Keeps only the name from each surviving entry. The cast assumes String keys, which is what
      // putFlag supplies.
      Object[] mapArgs = ReflectionCache.packArgs((Function<Map.Entry, String>) entry -> {
        try {
          long mapKey = 58439936048089L;
          Object[] getKeyArgs = ReflectionCache.packArgs();
          Method getKey = ReflectionCache.getMethod(-394862989152095292L, mapKey);
          Object flagName;
          try {
            flagName = getKey.invoke(entry, getKeyArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return (String) flagName;
        } catch (Throwable undeclared) {
          throw rethrow$(undeclared);
        }
      });
      Method mapMethod = ReflectionCache.getMethod(8813129875618990018L, key);
      Object mapped;
      try {
        mapped = mapMethod.invoke(filtered, mapArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] toListArgs = ReflectionCache.packArgs();
      Method toListMethod = ReflectionCache.getMethod(8817961263884316534L, key);
      List enabledFlags;
      try {
        // The result is a List of names. When no flag is set it is empty, and the subscribe branch
        // still receives it.
        enabledFlags = (List) toListMethod.invoke(mapped, toListArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      boolean statusMatches;
      // This try catches only IllegalStateException from the report and status steps and rethrows
      // it through unwrap. Other throwables go straight to the outer catch.
      try {
        Object reportTarget = ReflectionCache.getField(8783811912645685387L, key).get(null);
        Object[] valueArgs = ReflectionCache.packArgs();
        Method valueMethod = ReflectionCache.getMethod(8786866512831405532L, key);
        Object reportValue;
        try {
          // Static call with no arguments. Its result is reported together with the static target
          // field and reportKey.
          reportValue = valueMethod.invoke(null, valueArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] reportArgs = ReflectionCache.packArgs(reportTarget, reportValue, reportKey);
        Method reportMethod = ReflectionCache.getMethod(8771111571495166240L, key);
        try {
          // Called for its effect only; its return value is not kept.
          reportMethod.invoke(this, reportArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] statusArgs = ReflectionCache.packArgs(statusKey);
        Method statusMethod = ReflectionCache.getMethod(8783908466795059422L, key);
        Object status;
        try {
          status = statusMethod.invoke(source, statusArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Compares references with == rather than equals, so only the exact instance held in the
        // static field counts as a match.
        statusMatches = status == (ConnectionStatus) ReflectionCache.getField(8776763887625687156L, key).get(null);
      } catch (IllegalStateException e) {
        throw unwrap(e);
      }
      // Copied into the local that the completion handler captures to choose which TipsState
      // constant to record.
      boolean matched = statusMatches;
      CompletableFuture future;
      // Locks on the connection held in an instance field, so the proxy call and the handler
      // attachment happen as one step relative to other code synchronizing on that same
      // connection.
      synchronized ((Connection) ReflectionCache.getField(8789170403829754950L, key).get(this)) {
        CompletableFuture started;
        // A matched status resumes through the proxy with resumeKey alone; otherwise the proxy
        // subscribes with the enabled flag names.
        if (matched) {
          Object proxy = ReflectionCache.getField(8691052518244712340L, key).get(this);
          Object[] resumeArgs = ReflectionCache.packArgs(resumeKey);
          Method resumeMethod = ReflectionCache.getMethod(8722283879956828212L, key);
          try {
            started = (CompletableFuture) resumeMethod.invoke(proxy, resumeArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } else {
          Object proxy = ReflectionCache.getField(8691052518244712340L, key).get(this);
          // Both branches pass their key first, and only this branch adds the enabled names, so a
          // resumed subscription sends no flag list.
          Object[] subscribeArgs = ReflectionCache.packArgs(subscribeKey, enabledFlags);
          Method subscribeMethod = ReflectionCache.getMethod(8722225802818550019L, key);
          try {
            started = (CompletableFuture) subscribeMethod.invoke(proxy, subscribeArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        CompletableFuture pending = started;
        // The handler receives the component reference on success or the error on failure, and
        // returns null on every path that finishes normally. It is packed together with a second
        // value read from an instance field.
        Object[] handlerArgs = ReflectionCache.packArgs((BiFunction<ComponentRef, Throwable, Void>) (ref, error) -> {
          try {
            long handlerKey = 9965070828505L;
            long phaseKey = handlerKey ^ 0x3fd2608da994L;
            long resultKey = handlerKey ^ 0x40f82e28ddd5L;
            long clearKey = handlerKey ^ 0x100e143dc890L;
            long errorKey = handlerKey ^ 0x516e5f02615bL;
            // With a non-null marker, neither the success steps nor the result reset run; only the
            // error report at the end happens.
            String marker = Environment.getMarker();
            if (marker == null) {
              // Success path: records the phase, stores the wrapped reference as the result, then
              // makes the clear call with the static error target and a trailing null.
              if (error == null) {
                TipsState tipsState;
                // matched picks between two TipsState constants, so a resumed subscription and a
                // fresh one record different phases.
                if (matched) {
                  tipsState = (TipsState) ReflectionCache.getField(-4513241230103406922L, handlerKey).get(null);
                } else {
                  tipsState = (TipsState) ReflectionCache.getField(-4493805705708457986L, handlerKey).get(null);
                }
                // The phase call receives phaseKey and the chosen TipsState constant, and runs
                // before the result is stored.
                Object[] phaseArgs = ReflectionCache.packArgs(phaseKey, tipsState);
                Method phaseMethod = ReflectionCache.getMethod(-4493693661223015578L, handlerKey);
                try {
                  phaseMethod.invoke(this, phaseArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object resultTarget = ReflectionCache.getField(-4488263900307552037L, handlerKey).get(null);
                // The reference is wrapped by a static call before it is stored under the static
                // result target with resultKey.
                Object[] wrapArgs = ReflectionCache.packArgs(ref);
                Method wrapMethod = ReflectionCache.getMethod(-4491862510335670279L, handlerKey);
                Object wrapped;
                try {
                  wrapped = wrapMethod.invoke(null, wrapArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] resultArgs = ReflectionCache.packArgs(resultTarget, wrapped, resultKey);
                Method resultMethod = ReflectionCache.getMethod(-4474016001475012240L, handlerKey);
                try {
                  resultMethod.invoke(this, resultArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] clearArgs = ReflectionCache.packArgs(clearKey,
                    ReflectionCache.getField(-4490210618484311696L, handlerKey).get(null), null);
                Method clearMethod = ReflectionCache.getMethod(-4493557758731548577L, handlerKey);
                try {
                  clearMethod.invoke(this, clearArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                if (marker == null) {
                  return null;
                }
              }
              // on failure the result is reset before the error is reported
              Object resultTarget = ReflectionCache.getField(-4488263900307552037L, handlerKey).get(null);
              Object[] wrapArgs = ReflectionCache.packArgs((Object) null);
              Method wrapMethod = ReflectionCache.getMethod(-4491862510335670279L, handlerKey);
              Object wrapped;
              try {
                wrapped = wrapMethod.invoke(null, wrapArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] resultArgs = ReflectionCache.packArgs(resultTarget, wrapped, resultKey);
              Method resultMethod = ReflectionCache.getMethod(-4474016001475012240L, handlerKey);
              try {
                resultMethod.invoke(this, resultArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            // Reached after a failure, and also whenever the marker is non-null, with or without
            // an error. The error is turned into a value by a static call with errorKey and stored
            // under the error target with resultKey.
            Object errorTarget = ReflectionCache.getField(-4490210618484311696L, handlerKey).get(null);
            Object[] errorArgs = ReflectionCache.packArgs(errorKey, error);
            Method errorMethod = ReflectionCache.getMethod(-4493617094897272620L, handlerKey);
            Object errorValue;
            try {
              errorValue = errorMethod.invoke(null, errorArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] errorReportArgs = ReflectionCache.packArgs(errorTarget, errorValue, resultKey);
            Method errorReportMethod = ReflectionCache.getMethod(-4474016001475012240L, handlerKey);
            try {
              errorReportMethod.invoke(this, errorReportArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            return null;
          } catch (Throwable undeclared) {
            throw rethrow$(undeclared);
          }
        }, ReflectionCache.getField(8691765126186443420L, key).get(this));
        Method handleMethod = ReflectionCache.getMethod(8790723398189236369L, key);
        try {
          // The handler is attached while the lock is still held. The future this call returns,
          // not the proxy's original one, is what subscribe hands back.
          future = (CompletableFuture) handleMethod.invoke(pending, handlerArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return future;
    } catch (Throwable undeclared) {
      throw rethrow$(undeclared);
    }
  }

  @Override
  public void putFlag(String name, boolean value, long key) {
    try {
      Object flagMap = ReflectionCache.getField(-1868326898331543342L, key).get(this);
      Object[] putArgs = ReflectionCache.packArgs(name, Boolean.valueOf(value));
      Method putMethod = ReflectionCache.getMethod(-1994832864382543365L, key);
      try {
        putMethod.invoke(flagMap, putArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw rethrow$(undeclared);
    }
  }

  @Override
  public boolean hasFlag(String name, long key, char keySuffix) {
    try {
      // Recombines the split key the same way the constructor does: for key 0x5 and keySuffix
      // 0x0007, the full key is 0x50007.
      long fullKey = key << 16 | (long) keySuffix << 48 >>> 48;
      Boolean expected = Boolean.TRUE;
      Object flagMap = ReflectionCache.getField(-6407194543771919915L, fullKey).get(this);
      Object[] getArgs = ReflectionCache.packArgs(name);
      Method getMethod = ReflectionCache.getMethod(-6529614423376300460L, fullKey);
      Object flag;
      try {
        flag = getMethod.invoke(flagMap, getArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Calling equals on Boolean.TRUE makes an absent name, a null value and false all return
      // false.
      return expected.equals(flag);
    } catch (Throwable undeclared) {
      throw rethrow$(undeclared);
    }
  }

  @Override
  public boolean isEnabled(long key, char keySuffix) {
    try {
      return ReflectionCache.getField(638655893692167432L, key << 16 | (long) keySuffix << 48 >>> 48)
          .getBoolean(this);
    } catch (Throwable undeclared) {
      throw rethrow$(undeclared);
    }
  }

  @NotNull
  private List loadEntries(@NotNull ActionContext actionContext, @NotNull Connection connection, long key) {
    try {
      long formatKey = key ^ 0x255d0967b359L;
      // Read once; every later marker check in this method uses this value.
      String marker = Environment.getMarker();
      // Null arguments are reported with indices 8 and 9, the connection only when key is not
      // negative. The method goes on if the report call returns.
      if (actionContext == null) {
        Object[] reportArgs = ReflectionCache.packArgs(8);
        Method reportMethod = ReflectionCache.getMethod(-7711462512876129653L, key);
        try {
          reportMethod.invoke(null, reportArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (key >= 0L && connection == null) {
        Object[] reportArgs = ReflectionCache.packArgs(9);
        Method reportMethod = ReflectionCache.getMethod(-7711462512876129653L, key);
        try {
          reportMethod.invoke(null, reportArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Entry ids and text templates come from decryptString with this call's key, so a different
      // key selects different table slots.
      String namedId = decryptString(-1081720710 - -(char) -6226, 1081720710 - (char) -11947, (int) key);
      String namedFormat = decryptString(-1081720710 - -(char) -6223, 1081589640 + (char) -523, (int) key);
      Object[] formatValues = new Object[1];
      Object[] nameArgs = ReflectionCache.packArgs(actionContext);
      Method nameMethod = ReflectionCache.getMethod(-7647120420021236844L, key);
      String name;
      try {
        // The name is fetched from the connection for the given action context and becomes the
        // single value formatted into the named entry's text.
        name = (String) nameMethod.invoke(connection, nameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      formatValues[0] = name;
      Object[] namedTextArgs = ReflectionCache.packArgs(namedFormat, formatKey, formatValues);
      Method namedTextMethod = ReflectionCache.getMethod(-7599244295190104804L, key);
      String namedText;
      try {
        // Static formatting call given the template, formatKey and the value array. The plain
        // entry below uses the same call with an empty array.
        namedText = (String) namedTextMethod.invoke(null, namedTextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Participant namedEntry = new Participant(namedId, namedText);
      String plainId = decryptString(-1081720710 - -(char) -6224, 1081589640 + (char) -4778, (int) key);
      Object[] plainTextArgs = ReflectionCache.packArgs(decryptString(-1081720710 - -(char) -6221, 1081589640 + (char) -9263,
          (int) key), formatKey, new Object[0]);
      Method plainTextMethod = ReflectionCache.getMethod(-7599244295190104804L, key);
      String plainText;
      try {
        plainText = (String) plainTextMethod.invoke(null, plainTextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Participant plainEntry = new Participant(plainId, plainText);
      // Starts from the first boolean field. recheck records that this field must be read again
      // before a list is chosen.
      boolean enabled = ReflectionCache.getField(-7711631584964913235L, key).getBoolean(this);
      boolean recheck = false;
      if (marker == null) {
        if (enabled) {
          recheck = true;
        } else {
          // Without a marker and with the first field false, the second field decides: false with
          // a positive key returns the static default list, and true sets recheck.
          enabled = ReflectionCache.getField(-7711527767168013177L, key).getBoolean(this);
          if (key > 0L) {
            if (!enabled) {
              Object[] defaultArgs = ReflectionCache.packArgs();
              Method defaultMethod = ReflectionCache.getMethod(-7616302066725155923L, key);
              List defaults;
              try {
                defaults = (List) defaultMethod.invoke(null, defaultArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              // A non-null default list is returned as is; otherwise index 10 is reported before
              // returning.
              if (defaults != null) {
                return defaults;
              }
              Object[] reportArgs = ReflectionCache.packArgs(10);
              Method reportMethod = ReflectionCache.getMethod(-7711462512876129653L, key);
              try {
                reportMethod.invoke(null, reportArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              return defaults;
            }
            recheck = true;
          }
        }
      }
      Object infoSource = this;
      // This block is skipped only when recheck is set and the key is not positive. Example: first
      // field false, second true, positive key; the recheck reads the first field again, it is
      // still false, so the combined list of both entries is returned.
      if (!recheck || key > 0L) {
        if (recheck) {
          enabled = ReflectionCache.getField(-7711631584964913235L, key).getBoolean(this);
        }
        if (!enabled) {
          // Static call combining the named and plain entries; a null result is reported as index
          // 11.
          Object[] combineArgs = ReflectionCache.packArgs(namedEntry, plainEntry);
          Method combineMethod = ReflectionCache.getMethod(-7711689368257618655L, key);
          List combined;
          try {
            combined = (List) combineMethod.invoke(null, combineArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (combined != null) {
            return combined;
          }
          Object[] reportArgs = ReflectionCache.packArgs(11);
          Method reportMethod = ReflectionCache.getMethod(-7711462512876129653L, key);
          try {
            reportMethod.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return combined;
        }
        // When the first field is true, the application info field replaces this as the source of
        // the subscription form id.
        infoSource = ReflectionCache.getField(-7711393060130488592L, key).get(this);
      }
      Object subscriptionFormId = ((ApplicationInfoEx) infoSource).getSubscriptionFormId();
      // A negative key or a missing form id skips list building. With a non-negative key the
      // static default list is used instead, and a null default is reported as index 12.
      if (key < 0L || subscriptionFormId == null) {
        if (key >= 0L) {
          Object[] defaultArgs = ReflectionCache.packArgs();
          Method defaultMethod = ReflectionCache.getMethod(-7616302066725155923L, key);
          try {
            subscriptionFormId = defaultMethod.invoke(null, defaultArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        List fallback = (List) subscriptionFormId;
        if (fallback != null) {
          return fallback;
        }
        Object[] reportArgs = ReflectionCache.packArgs(12);
        Method reportMethod = ReflectionCache.getMethod(-7711462512876129653L, key);
        try {
          reportMethod.invoke(null, reportArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        return fallback;
      }
      // A fresh list is built on each call, so callers get a list this method does not keep.
      ArrayList result = new ArrayList<>();
      boolean areSubscriptionTipsAvailable = ((ApplicationInfoEx) ReflectionCache.getField(-7711393060130488592L,
          key).get(this)).areSubscriptionTipsAvailable();
      // Entries are added only with a positive key and no marker: the named entry first, and only
      // when subscription tips are available, then always the plain entry. Otherwise the list
      // stays empty. Example: tips unavailable gives a one-element list holding only the plain
      // entry.
      if (key > 0L && marker == null) {
        if (areSubscriptionTipsAvailable) {
          Object[] addArgs = ReflectionCache.packArgs(namedEntry);
          Method addMethod = ReflectionCache.getMethod(-7619720389547988980L, key);
          try {
            addMethod.invoke(result, addArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] addArgs = ReflectionCache.packArgs(plainEntry);
        Method addMethod = ReflectionCache.getMethod(-7619720389547988980L, key);
        try {
          ((Boolean) addMethod.invoke(result, addArgs)).booleanValue();
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (key >= 0L && result == null) {
        Object[] reportArgs = ReflectionCache.packArgs(13);
        Method reportMethod = ReflectionCache.getMethod(-7711462512876129653L, key);
        try {
          reportMethod.invoke(null, reportArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return result;
    } catch (Throwable undeclared) {
      throw rethrow$(undeclared);
    }
  }

  /**
   * Reports a null parameter (indices below 10) or a null result (indices 10 to 13).
   */
  private static void throwFor(int index) {
    // Builds a message from a decoded template and two or three decoded arguments, then throws; it
    // never returns normally. Every lookup uses its own fixed key.
    long key = 56249288564732L;
    String marker = Environment.getMarker();
    String format;
    // Indices 10 to 13 share one template, and every other index uses another.
    if (index == 10 || index == 11 || index == 12 || index == 13) {
      format = decryptString(1898155740 - (char) -4449, 1898155740 - (char) -18886, (int) key);
    } else {
      format = decryptString(1898155740 - (char) -4450, 1898155740 - (char) -17958, (int) key);
    }
    // Without a marker, the array holds two slots for indices 10 to 13 and three for all others;
    // with a marker, its length is the index itself.
    int size = index;
    if (marker == null) {
      switch (index) {
        case 10:
        case 11:
        case 12:
        case 13:
          size = 2;
          break;
        default:
          size = 3;
          break;
      }
    }
    Object[] formatArgs = new Object[size];
    if (marker == null) {
      // The index picks the first argument. Indices 2 and 9 share one string and 10 to 13 share
      // another, while 0 and any unlisted index take the default.
      switch (index) {
        case 1:
          formatArgs[0] = decryptString(1898155740 - (char) -4439, -1898155740 - -(char) -5933, (int) key);
          break;
        case 2:
        case 9:
          formatArgs[0] = decryptString(1898155740 - (char) -4438, 1898024670 + (char) -1529, (int) key);
          break;
        case 3:
          formatArgs[0] = decryptString(1898155740 - (char) -4437, -1898155740 - -(char) -24038, (int) key);
          break;
        case 4:
          formatArgs[0] = decryptString(1898155740 - (char) -4436, 1898155740 - (char) -5240, (int) key);
          break;
        case 5:
          formatArgs[0] = decryptString(1898155740 - (char) -4443, -1898155740 - -(char) -13167, (int) key);
          break;
        case 6:
          formatArgs[0] = decryptString(1898155740 - (char) -4442, 1898155740 - (char) -18438, (int) key);
          break;
        case 7:
          formatArgs[0] = decryptString(1898155740 - (char) -4441, -1898024670 + -(char) -246, (int) key);
          break;
        case 8:
          formatArgs[0] = decryptString(1898155740 - (char) -4440, -1898155740 - -(char) -20005, (int) key);
          break;
        case 10:
        case 11:
        case 12:
        case 13:
          formatArgs[0] = decryptString(1898155740 - (char) -4431, -1898155740 - -(char) -12549, (int) key);
          break;
        default:
          formatArgs[0] = decryptString(1898155740 - (char) -4448, -1898155740 - -(char) -11512, (int) key);
          break;
      }
    }
    // Java jumps straight to a matching case label wherever it sits, so 10 to 13 set only their
    // own second argument. Other indices take the default string and, only with a marker, fall
    // through and overwrite it.
    switch (index) {
      default:
        formatArgs[1] = decryptString(1898155740 - (char) -4430, 1898155740 - (char) -11837, (int) key);
        if (marker == null) {
          break;
        }
      case 10:
      case 11:
      case 12:
      case 13:
        formatArgs[1] = decryptString(1898155740 - (char) -4429, 1898155740 - (char) -9914, (int) key);
    }
    // Indices 10 to 13 get no third argument, matching their two-slot array. Index 7 and indices 8
    // and 9 enter at their own labels, and the rest take the default and, with a marker, fall into
    // the later cases. Example: index 9 without a marker gets the string shared by 8 and 9.
    switch (index) {
      case 10:
      case 11:
      case 12:
      case 13:
        break;
      default:
        formatArgs[2] = decryptString(1898155740 - (char) -4428, -1898155740 - -(char) -9572, (int) key);
        if (marker == null) {
          break;
        }
      case 7:
        formatArgs[2] = decryptString(1898155740 - (char) -4435, 1898155740 - (char) -27266, (int) key);
        if (marker == null) {
          break;
        }
      case 8:
      case 9:
        formatArgs[2] = decryptString(1898155740 - (char) -4434, -1898155740 - -(char) -27403, (int) key);
    }
    // String.format fills the template's placeholders from the array in order, and any elements
    // beyond those placeholders are ignored.
    String message = String.format(format, formatArgs);
    // Null results (10 to 13) become IllegalStateException and null arguments
    // IllegalArgumentException, so callers can tell the two apart by exception type.
    switch (index) {
      case 10:
      case 11:
      case 12:
      case 13:
        throw new IllegalStateException(message);
      default:
        throw new IllegalArgumentException(message);
    }
  }

  /**
   * Returns its argument unchanged, so the catch in subscribe rethrows the same
   * IllegalStateException it caught.
   */
  private static IllegalStateException unwrap(IllegalStateException ise) {
    return ise;
  }

  /**
   * Encoded text slots filled by the static initializer; decryptString decodes a slot on first
   * use.
   */
  private static final String[] encodedStrings;
  /**
   * Cache of decoded text, one entry per slot; a null entry means that slot has not been decoded
   * yet.
   */
  private static final String[] decodedStrings;

  static {
    // Fills 22 slots by walking length-prefixed chunks of two packed blocks and XOR-decoding each
    // chunk with a seed and a seven-step mask, then creates the logger.
    String[] strings = new String[22];
    int fieldCounter = 0;
    String s = "";
    int decryptLen = "".length();
    // The first chunk's length is given here; every later length is the character just before its
    // chunk in the packed string.
    char lengthChar = '5';
    int startPos = -1;
    int seed = 47;
    int packetId = -1;
    startPos++;
    // Each chunk starts just after its length character and runs for lengthChar characters.
    String matcher = s.substring(startPos, startPos + lengthChar);
    while (true) {
      char[] arrayChars = matcher.toCharArray();
      int len = arrayChars.length;
      int index = 0;
      do {
        int mask;
        // The mask repeats every seven characters, and each character is XORed with seed XOR mask.
        // Example: with seed 47, index 0 uses 47 ^ 78 = 97, and index 3 uses 47 ^ 47 = 0, which
        // leaves that character unchanged.
        switch (index % 7) {
          case 0:
            mask = 78;
            break;
          case 1:
            mask = 25;
            break;
          case 2:
            mask = 20;
            break;
          case 3:
            mask = 47;
            break;
          case 4:
            mask = 101;
            break;
          case 5:
            mask = 114;
            break;
          default:
            mask = 118;
            break;
        }
        // XOR with rotating mask
        arrayChars[index] = (char) (arrayChars[index] ^ (seed ^ mask));
        index++;
      } while (index < len);
      // Interned and stored in the next slot in order, so slot numbers follow chunk order across
      // both blocks.
      String decoded = new String(arrayChars).intern();
      strings[fieldCounter++] = decoded;
      startPos += lengthChar;
      // packetId is -1 for the first block and 0 for the second. Running out of the first block
      // resets the position, length and seed (to 96); the loop ends only when the second block
      // runs out.
      if (packetId == 0) {
        if (startPos >= decryptLen) {
          break;
        }
        lengthChar = s.charAt(startPos);
      } else if (startPos < decryptLen) {
        lengthChar = s.charAt(startPos);
      } else {
        // switch over to the second packed block
        s = "";
        decryptLen = "".length();
        lengthChar = '\u0015';
        startPos = -1;
        seed = 96;
        packetId = 0;
      }
      startPos++;
      matcher = s.substring(startPos, startPos + lengthChar);
    }
    encodedStrings = strings;
    decodedStrings = new String[22];
    LOG = Logger.getInstance(TipSubscriptionManager.class);
  }

  /**
   * Returns the text for one table slot, decoding and caching it on the first request; all three
   * ints combine to pick the slot and the decoding keys.
   */
  private static String decryptString(int keyPlusPos, int keyC, int keyF) {
    // The slot index is the low 16 bits of keyPlusPos XOR keyF XOR a constant, so callers pass
    // their own key as keyF to reach the intended slot.
    int pos = (keyPlusPos ^ keyF ^ 0xffffbfc7) & 0xffff;
    // Decoding happens only once per slot; later calls return the cached interned string.
    if (decodedStrings[pos] == null) {
      char[] encrChars = encodedStrings[pos].toCharArray();
      /* static key for decryption, chosen by the first character */
      int partKey;
      // The lookup reads the encoded first character before the loop rewrites it, and only its low
      // byte counts, so characters that differ only above bit 7 pick the same value.
      switch (encrChars[0] & 0xff) {
        case 0:
          partKey = 188;
          break;
        case 1:
          partKey = 248;
          break;
        case 2:
          partKey = 170;
          break;
        case 3:
          partKey = 88;
          break;
        case 4:
          partKey = 155;
          break;
        case 5:
          partKey = 35;
          break;
        case 6:
          partKey = 249;
          break;
        case 7:
          partKey = 159;
          break;
        case 8:
          partKey = 180;
          break;
        case 9:
          partKey = 200;
          break;
        case 10:
          partKey = 216;
          break;
        case 11:
          partKey = 49;
          break;
        case 12:
          partKey = 167;
          break;
        case 13:
          partKey = 138;
          break;
        case 14:
          partKey = 136;
          break;
        case 15:
          partKey = 140;
          break;
        case 16:
          partKey = 240;
          break;
        case 17:
          partKey = 129;
          break;
        case 18:
          partKey = 42;
          break;
        case 19:
          partKey = 160;
          break;
        case 20:
          partKey = 132;
          break;
        case 21:
          partKey = 206;
          break;
        case 22:
          partKey = 149;
          break;
        case 23:
          partKey = 203;
          break;
        case 24:
          partKey = 245;
          break;
        case 25:
          partKey = 137;
          break;
        case 26:
          partKey = 176;
          break;
        case 27:
          partKey = 62;
          break;
        case 28:
          partKey = 86;
          break;
        case 29:
          partKey = 1;
          break;
        case 30:
          partKey = 82;
          break;
        case 31:
          partKey = 196;
          break;
        case 32:
          partKey = 30;
          break;
        case 33:
          partKey = 235;
          break;
        case 34:
          partKey = 93;
          break;
        case 35:
          partKey = 26;
          break;
        case 36:
          partKey = 50;
          break;
        case 37:
          partKey = 104;
          break;
        case 38:
          partKey = 60;
          break;
        case 39:
          partKey = 177;
          break;
        case 40:
          partKey = 154;
          break;
        case 41:
          partKey = 36;
          break;
        case 42:
          partKey = 141;
          break;
        case 43:
          partKey = 150;
          break;
        case 44:
          partKey = 96;
          break;
        case 45:
          partKey = 92;
          break;
        case 46:
          partKey = 135;
          break;
        case 47:
          partKey = 213;
          break;
        case 48:
          partKey = 208;
          break;
        case 49:
          partKey = 33;
          break;
        case 50:
          partKey = 6;
          break;
        case 51:
          partKey = 219;
          break;
        case 52:
          partKey = 209;
          break;
        case 53:
          partKey = 201;
          break;
        case 54:
          partKey = 158;
          break;
        case 55:
          partKey = 204;
          break;
        case 56:
          partKey = 3;
          break;
        case 57:
          partKey = 232;
          break;
        case 58:
          partKey = 192;
          break;
        case 59:
          partKey = 87;
          break;
        case 60:
          partKey = 121;
          break;
        case 61:
          partKey = 29;
          break;
        case 62:
          partKey = 111;
          break;
        case 63:
          partKey = 246;
          break;
        case 64:
          partKey = 41;
          break;
        case 65:
          partKey = 152;
          break;
        case 66:
          partKey = 23;
          break;
        case 67:
          partKey = 146;
          break;
        case 68:
          partKey = 166;
          break;
        case 69:
          partKey = 109;
          break;
        case 70:
          partKey = 229;
          break;
        case 71:
          partKey = 13;
          break;
        case 72:
          partKey = 64;
          break;
        case 73:
          partKey = 70;
          break;
        case 74:
          partKey = 147;
          break;
        case 75:
          partKey = 115;
          break;
        case 76:
          partKey = 190;
          break;
        case 77:
          partKey = 253;
          break;
        case 78:
          partKey = 205;
          break;
        case 79:
          partKey = 112;
          break;
        case 80:
          partKey = 184;
          break;
        case 81:
          partKey = 101;
          break;
        case 82:
          partKey = 103;
          break;
        case 83:
          partKey = 178;
          break;
        case 84:
          partKey = 171;
          break;
        case 85:
          partKey = 220;
          break;
        case 86:
          partKey = 67;
          break;
        case 87:
          partKey = 95;
          break;
        case 88:
          partKey = 228;
          break;
        case 89:
          partKey = 173;
          break;
        case 90:
          partKey = 202;
          break;
        case 91:
          partKey = 225;
          break;
        case 92:
          partKey = 168;
          break;
        case 93:
          partKey = 242;
          break;
        case 94:
          partKey = 174;
          break;
        case 95:
          partKey = 126;
          break;
        case 96:
          partKey = 31;
          break;
        case 97:
          partKey = 223;
          break;
        case 98:
          partKey = 68;
          break;
        case 99:
          partKey = 247;
          break;
        case 100:
          partKey = 110;
          break;
        case 101:
          partKey = 83;
          break;
        case 102:
          partKey = 189;
          break;
        case 103:
          partKey = 214;
          break;
        case 104:
          partKey = 119;
          break;
        case 105:
          partKey = 38;
          break;
        case 106:
          partKey = 182;
          break;
        case 107:
          partKey = 43;
          break;
        case 108:
          partKey = 2;
          break;
        case 109:
          partKey = 12;
          break;
        case 110:
          partKey = 45;
          break;
        case 111:
          partKey = 24;
          break;
        case 112:
          partKey = 114;
          break;
        case 113:
          partKey = 207;
          break;
        case 114:
          partKey = 127;
          break;
        case 115:
          partKey = 55;
          break;
        case 116:
          partKey = 19;
          break;
        case 117:
          partKey = 32;
          break;
        case 118:
          partKey = 84;
          break;
        case 119:
          partKey = 10;
          break;
        case 120:
          partKey = 51;
          break;
        case 121:
          partKey = 157;
          break;
        case 122:
          partKey = 107;
          break;
        case 123:
          partKey = 243;
          break;
        case 124:
          partKey = 124;
          break;
        case 125:
          partKey = 169;
          break;
        case 126:
          partKey = 252;
          break;
        case 127:
          partKey = 172;
          break;
        case 128:
          partKey = 102;
          break;
        case 129:
          partKey = 244;
          break;
        case 130:
          partKey = 186;
          break;
        case 131:
          partKey = 63;
          break;
        case 132:
          partKey = 241;
          break;
        case 133:
          partKey = 217;
          break;
        case 134:
          partKey = 197;
          break;
        case 135:
          partKey = 16;
          break;
        case 136:
          partKey = 198;
          break;
        case 137:
          partKey = 231;
          break;
        case 138:
          partKey = 195;
          break;
        case 139:
          partKey = 47;
          break;
        case 140:
          partKey = 122;
          break;
        case 141:
          partKey = 46;
          break;
        case 142:
          partKey = 61;
          break;
        case 143:
          partKey = 58;
          break;
        case 144:
          partKey = 163;
          break;
        case 145:
          partKey = 191;
          break;
        case 146:
          partKey = 250;
          break;
        case 147:
          partKey = 194;
          break;
        case 148:
          partKey = 239;
          break;
        case 149:
          partKey = 237;
          break;
        case 150:
          partKey = 226;
          break;
        case 151:
          partKey = 14;
          break;
        case 152:
          partKey = 37;
          break;
        case 153:
          partKey = 78;
          break;
        case 154:
          partKey = 25;
          break;
        case 155:
          partKey = 187;
          break;
        case 156:
          partKey = 156;
          break;
        case 157:
          partKey = 40;
          break;
        case 158:
          partKey = 212;
          break;
        case 159:
          partKey = 123;
          break;
        case 160:
          partKey = 105;
          break;
        case 161:
          partKey = 142;
          break;
        case 162:
          partKey = 210;
          break;
        case 163:
          partKey = 28;
          break;
        case 164:
          partKey = 79;
          break;
        case 165:
          partKey = 90;
          break;
        case 166:
          partKey = 233;
          break;
        case 167:
          partKey = 75;
          break;
        case 168:
          partKey = 145;
          break;
        case 169:
          partKey = 224;
          break;
        case 170:
          partKey = 120;
          break;
        case 171:
          partKey = 22;
          break;
        case 172:
          partKey = 181;
          break;
        case 173:
          partKey = 8;
          break;
        case 174:
          partKey = 57;
          break;
        case 175:
          partKey = 199;
          break;
        case 176:
          partKey = 222;
          break;
        case 177:
          partKey = 125;
          break;
        case 178:
          partKey = 15;
          break;
        case 179:
          partKey = 100;
          break;
        case 180:
          partKey = 66;
          break;
        case 181:
          partKey = 254;
          break;
        case 182:
          partKey = 165;
          break;
        case 183:
          partKey = 56;
          break;
        case 184:
          partKey = 9;
          break;
        case 185:
          partKey = 215;
          break;
        case 186:
          partKey = 77;
          break;
        case 187:
          partKey = 73;
          break;
        case 188:
          partKey = 236;
          break;
        case 189:
          partKey = 27;
          break;
        case 190:
          partKey = 4;
          break;
        case 191:
          partKey = 162;
          break;
        case 192:
          partKey = 185;
          break;
        case 193:
          partKey = 117;
          break;
        case 194:
          partKey = 34;
          break;
        case 195:
          partKey = 161;
          break;
        case 196:
          partKey = 94;
          break;
        case 197:
          partKey = 108;
          break;
        case 198:
          partKey = 211;
          break;
        case 199:
          partKey = 59;
          break;
        case 200:
          partKey = 251;
          break;
        case 201:
          partKey = 153;
          break;
        case 202:
          partKey = 113;
          break;
        case 203:
          partKey = 69;
          break;
        case 204:
          partKey = 5;
          break;
        case 205:
          partKey = 54;
          break;
        case 206:
          partKey = 17;
          break;
        case 207:
          partKey = 71;
          break;
        case 208:
          partKey = 183;
          break;
        case 209:
          partKey = 97;
          break;
        case 210:
          partKey = 39;
          break;
        case 211:
          partKey = 128;
          break;
        case 212:
          partKey = 164;
          break;
        case 213:
          partKey = 48;
          break;
        case 214:
          partKey = 52;
          break;
        case 215:
          partKey = 20;
          break;
        case 216:
          partKey = 134;
          break;
        case 217:
          partKey = 130;
          break;
        case 218:
          partKey = 44;
          break;
        case 219:
          partKey = 74;
          break;
        case 220:
          partKey = 81;
          break;
        case 221:
          partKey = 148;
          break;
        case 222:
          partKey = 227;
          break;
        case 223:
          partKey = 131;
          break;
        case 224:
          partKey = 218;
          break;
        case 225:
          partKey = 238;
          break;
        case 226:
          partKey = 221;
          break;
        case 227:
          partKey = 144;
          break;
        case 228:
          partKey = 98;
          break;
        case 229:
          partKey = 53;
          break;
        case 230:
          partKey = 118;
          break;
        case 231:
          partKey = 139;
          break;
        case 232:
          partKey = 193;
          break;
        case 233:
          partKey = 230;
          break;
        case 234:
          partKey = 255;
          break;
        case 235:
          partKey = 116;
          break;
        case 236:
          partKey = 151;
          break;
        case 237:
          partKey = 133;
          break;
        case 238:
          partKey = 91;
          break;
        case 239:
          partKey = 11;
          break;
        case 240:
          partKey = 0;
          break;
        case 241:
          partKey = 65;
          break;
        case 242:
          partKey = 179;
          break;
        case 243:
          partKey = 175;
          break;
        case 244:
          partKey = 80;
          break;
        case 245:
          partKey = 85;
          break;
        case 246:
          partKey = 106;
          break;
        case 247:
          partKey = 7;
          break;
        case 248:
          partKey = 18;
          break;
        case 249:
          partKey = 99;
          break;
        case 250:
          partKey = 76;
          break;
        case 251:
          partKey = 89;
          break;
        case 252:
          partKey = 72;
          break;
        case 253:
          partKey = 234;
          break;
        case 254:
          partKey = 143;
          break;
        default:
          partKey = 21;
          break;
      }
      // keyC and keyF are XORed; the low byte seeds the even-position key and the next byte seeds
      // the odd-position key.
      int mixedKey = keyC ^ keyF;
      // Subtracting partKey and adding 256 when the result is negative keeps the key in 0 to 255.
      // Example: a low byte of 16 with partKey 188 gives 16 - 188 = -172, then 84.
      int key_1 = (mixedKey & 0xff) - partKey;
      if (key_1 < 0) {
        key_1 += 256;
      }
      // Same wraparound for the second byte, taken by masking to 16 bits and shifting right by 8.
      int key_2 = ((mixedKey & 0xffff) >>> 8) - partKey;
      if (key_2 < 0) {
        key_2 += 256;
      }
      // even and odd characters each run their own rolling key
      for (int i = 0; i < encrChars.length; i++) {
        if (i % 2 == 0) {
          encrChars[i] = (char) (encrChars[i] ^ key_1);
          // After each character, the key is rotated right by three bits within a byte and XORed
          // with the decoded character, so every character depends on all earlier ones at the same
          // parity. Example: key 1 rotates to 32 before the XOR.
          key_1 = ((key_1 >>> 3 | key_1 << 5) ^ encrChars[i]) & 0xff;
        } else {
          encrChars[i] = (char) (encrChars[i] ^ key_2);
          key_2 = ((key_2 >>> 3 | key_2 << 5) ^ encrChars[i]) & 0xff;
        }
      }
      // Interned before caching, so repeated requests for a slot return the same String instance.
      decodedStrings[pos] = new String(encrChars).intern();
    }
    return decodedStrings[pos];
  }

  /**
   * Throws any Throwable without declaring it: the cast to T is unchecked and erased, so checked
   * exceptions pass through. It never returns; the RuntimeException return type only lets callers
   * write throw rethrow$(e).
   */
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
