package com.intellij.ide.consent.support;

import com.intellij.account.data.ComponentRef;
import com.intellij.ide.consent.ActionContext;
import com.intellij.ide.consent.ConsentScope;
import com.intellij.ide.consent.SessionContext;
import com.intellij.ide.consent.model.EventBuilder;
import com.intellij.ide.gdpr.ConsentOptions;
import com.intellij.ide.gdpr.trace.TraceConsentManager;
import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.ide.plugins.PluginManager;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.platform.ide.bootstrap.StartupUtil;
import com.intellij.util.containers.ContainerUtil;

import java.awt.Frame;
import java.awt.Window;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import app.reflect.ReflectionCache;

import kotlinx.coroutines.CompletableDeferred;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.Unmodifiable;

public final class BuildVersions {
    @NotNull
    public static final ActionContext handler;
    private static final String[] encodedStrings;
    private static final String[] decodedStrings;

    // Unpacks the string table, then creates the shared handler.
    static {
        try {
            long key = 98072833562879L;
            long handlerKey = key ^ 0x1547feda7e8fL;
            String[] strings = new String[26];
            int count = 0;
            String packed = "";
            int packedLength = ""
                    .length();
            char chunkLength = '\u0004';
            int offset = -1;
            int mask = 98;
            boolean lastBlock = false;
            while (true) {
                offset++;
                char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
                int position = 0;
                do {
                    int salt = switch (position % 7) {
                        case 0 -> 57;
                        case 1 -> 62;
                        case 2 -> 126;
                        case 3 -> 105;
                        case 4 -> 55;
                        case 5 -> 47;
                        default -> 51;
                    };
                    chars[position] = (char) (chars[position] ^ (mask ^ salt));
                    position++;
                } while (position < chars.length);
                strings[count++] = new String(chars).intern();
                if ((offset += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(offset);
                    continue;
                }
                if (lastBlock) {
                    break;
                }
                // the second block is read with its own mask
                packed = "";
                packedLength = ""
                        .length();
                chunkLength = '\u0018';
                offset = -1;
                mask = 123;
                lastBlock = true;
            }
            encodedStrings = strings;
            decodedStrings = new String[26];
            Object[] handlerArgs = ReflectionCache.packArgs(decodeString(1550295960 + (char) -30768, -1550295960 + -(char) -29575,
                    (int) key),
                    decodeString(1550295960 + (char) -30769, -1550295960 + -(char) -30337, (int) key),
                    handlerKey);
            Method factory = ReflectionCache.getMethod(1884865498372203166L, key);
            ActionContext created;
            try {
                created = (ActionContext) factory.invoke(null, handlerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            handler = created;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static void process(PluginFilter filter, long key) {
        try {
            long guardKey = key ^ 0x7e8725e2104bL;
            long guardHigh = guardKey >>> 16;
            int guardLow = (int) (guardKey << 48 >>> 48);
            long runKey = key ^ 0x6dae40a68ad0L;
            long runHigh = runKey >>> 16;
            int runLow = (int) (runKey << 48 >>> 48);
            long releaseKey = key ^ 0x16e35e8650e8L;
            long releaseHigh = releaseKey >>> 16;
            int releaseLow = (int) (releaseKey << 48 >>> 48);
            Object[] guardArgs = ReflectionCache.packArgs(guardHigh, (char) guardLow);
            Method guardMethod = ReflectionCache.getMethod(-1062124388613870874L, key);
            try {
                guardMethod.invoke(null, guardArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            try {
                String expectedMode = decodeString(1683200940 + 10184, 1683200940 + 10787, (int) key);
                Object[] lookupArgs = ReflectionCache.packArgs(decodeString(1683200940 + 10185, 1683200940 + 8520, (int) key));
                Method lookupMethod = ReflectionCache.getMethod(-1068133809112029143L, key);
                String actualMode;
                try {
                    actualMode = (String) lookupMethod.invoke(null, lookupArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object processor = expectedMode.equalsIgnoreCase(actualMode) ? new AlternativeProcessor()
                        : new StandardProcessor();
                Object[] runArgs = ReflectionCache.packArgs(filter, runHigh, (char) runLow);
                Method runMethod = ReflectionCache.getMethod(-995280105398992038L, key);
                try {
                    runMethod.invoke(processor, runArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } finally {
                Object[] accessArgs = ReflectionCache.packArgs(guardHigh, (char) guardLow);
                Method accessMethod = ReflectionCache.getMethod(-1062124388613870874L, key);
                Object guard;
                try {
                    guard = accessMethod.invoke(null, accessArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] releaseArgs = ReflectionCache.packArgs(releaseHigh, (char) releaseLow);
                Method releaseMethod = ReflectionCache.getMethod(-1061910544478702957L, key);
                try {
                    releaseMethod.invoke(guard, releaseArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static boolean hasVisibleFrame(long key, char keyPart) {
        String token = ControlToken.current();
        Window[] windows = Window.getWindows();
        int length = windows.length;
        int i = 0;
        while (i < length) {
            Window window = windows[i];
            if (keyPart > '\0' && token != null) {
                if (window instanceof Frame && window.isVisible()) {
                    return true;
                }
                i++;
            }
            if (token == null) {
                break;
            }
        }
        return false;
    }

    public static boolean isStartupInProgress(long key, char keyPart) {
        String token = ControlToken.current();
        CompletableDeferred isInitialStart = StartupUtil.isInitialStart;
        if (token != null && isInitialStart == null) {
            return false;
        }
        boolean completed = isInitialStart.isCompleted();
        if (token == null) {
            return completed;
        }
        return !completed;
    }

    public static boolean isDefaultHandler(@NotNull ActionContext context, long key) {
        try {
            String token = ControlToken.current();
            Object expected = token;
            if (key >= 0L) {
                expected = ReflectionCache.getField(-6025089027234826855L, key).get(null);
            }
            return context == (ActionContext) expected;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static boolean isPermitted(@NotNull ActionContext context, @NotNull long key, @NotNull PluginFilter filter) {
        try {
            long checkKey = key ^ 0x16beddd53d72L;
            String token = ControlToken.current();
            String expectedMode = decodeString(-1616093100 - -22092, -1616093100 - -(char) -30265, (int) key);
            Object[] lookupArgs = ReflectionCache.packArgs(decodeString(-1616093100 - -22093, -1616093100 - -11186,
                    (int) key));
            Method lookupMethod = ReflectionCache.getMethod(-8864388915097395713L, key);
            String actualMode;
            try {
                actualMode = (String) lookupMethod.invoke(null, lookupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            boolean matches = expectedMode.equalsIgnoreCase(actualMode);
            if (token == null) {
                return matches;
            }
            if (matches) {
                return true;
            }
            Object[] checkArgs = ReflectionCache.packArgs(checkKey, context, filter);
            Method checkMethod = ReflectionCache.getMethod(-8691009218611913859L, key);
            boolean permitted;
            try {
                permitted = (Boolean) checkMethod.invoke(null, checkArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return permitted;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static boolean isOutdated(@NotNull long key, @NotNull ActionContext context, @NotNull PluginFilter filter) {
        try {
            long storedKey = key ^ 0x5950244d7adbL;
            long compareKey = key ^ 0x6f942c26bfa4L;
            String token = ControlToken.current();
            Object[] storedArgs = ReflectionCache.packArgs(storedKey);
            Method storedMethod = ReflectionCache.getMethod(-5018995264741949090L, key);
            ActionContext stored;
            try {
                stored = (ActionContext) storedMethod.invoke(filter, storedArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            boolean matches = context.equals(stored);
            if (key > 0L && token != null) {
                if (matches) {
                    return false;
                }
                Object[] compareArgs = ReflectionCache.packArgs(context, compareKey);
                Method compareMethod = ReflectionCache.getMethod(-5001306106300802833L, key);
                try {
                    matches = (Boolean) compareMethod.invoke(filter, compareArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            if (token == null) {
                return matches;
            }
            return !matches;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static boolean isSessionEnabled(@NotNull long key, @NotNull char keyPart, @NotNull ActionContext context,
            @NotNull PluginFilter filter) {
        try {
            long fullKey = key << 16 | (long) keyPart << 48 >>> 48;
            long sessionKey = fullKey ^ 0x12c778926bc1L;
            long enabledKey = fullKey ^ 0x388b95fdaac9L;
            String token = ControlToken.current();
            Object found = filter;
            if (keyPart > '\0') {
                Object[] sessionArgs = ReflectionCache.packArgs(context, sessionKey);
                Method sessionMethod = ReflectionCache.getMethod(2204214989478962728L, fullKey);
                try {
                    found = sessionMethod.invoke(filter, sessionArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            SessionContext session = (SessionContext) found;
            Object enabled = session;
            if (key > 0L) {
                if (token != null && session == null) {
                    return false;
                }
                Object[] enabledArgs = ReflectionCache.packArgs(enabledKey);
                Method enabledMethod = ReflectionCache.getMethod(2093828744075598078L, fullKey);
                try {
                    enabled = enabledMethod.invoke(session, enabledArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return (Boolean) enabled;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @NotNull
    static EventBuilder resolveHandler(@NotNull PluginFilter filter, long key) {
        try {
            long contextKey = key ^ 0x5691e1bdaddfL;
            long sessionKey = key ^ 0x5ffd6c23180aL;
            long blockedKey = key ^ 0x292f36b13b60L;
            long detailsKey = key ^ 0x6d543aab37f6L;
            long detailsHigh = detailsKey >>> 16;
            int detailsLow = (int) (detailsKey << 48 >>> 48);
            long firstFlagKey = key ^ 0xe254e2129e2L;
            long secondFlagKey = key ^ 0x4d696937b7ebL;
            long thirdFlagKey = key ^ 0xb0006eabe9eL;
            long fourthFlagKey = key ^ 0x79b07e803299L;
            long fifthFlagKey = key ^ 0x522d214d5752L;
            String token = ControlToken.current();
            Object[] contextArgs = ReflectionCache.packArgs(contextKey);
            Method contextMethod = ReflectionCache.getMethod(7880452345019012698L, key);
            ActionContext context;
            try {
                context = (ActionContext) contextMethod.invoke(filter, contextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object found = context;
            if (key >= 0L) {
                if (context == null) {
                    return (EventBuilder) ReflectionCache.getField(7894961502225587051L, key).get(null);
                }
                Object[] sessionArgs = ReflectionCache.packArgs(context, sessionKey);
                Method sessionMethod = ReflectionCache.getMethod(7880662596797158883L, key);
                try {
                    found = sessionMethod.invoke(filter, sessionArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            SessionContext session = (SessionContext) found;
            if (key > 0L && token != null && session == null) {
                return (EventBuilder) ReflectionCache.getField(7894961502225587051L, key).get(null);
            }
            if (token != null) {
                Object[] blockedArgs = ReflectionCache.packArgs(blockedKey);
                Method blockedMethod = ReflectionCache.getMethod(7980551174071302173L, key);
                boolean blocked;
                try {
                    blocked = (Boolean) blockedMethod.invoke(session, blockedArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (blocked) {
                    return (EventBuilder) ReflectionCache.getField(7895213045192807428L, key).get(null);
                }
            }
            Object[] detailsArgs = ReflectionCache.packArgs(detailsHigh, (char) detailsLow);
            Method detailsMethod = ReflectionCache.getMethod(7943675449933901174L, key);
            Object details;
            try {
                details = detailsMethod.invoke(session, detailsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            ComponentRef ref = (ComponentRef) details;
            Object state = ref;
            if (key > 0L) {
                if (token != null && ref == null) {
                    return (EventBuilder) ReflectionCache.getField(7894961502225587051L, key).get(null);
                }
                Object[] firstArgs = ReflectionCache.packArgs(firstFlagKey);
                Method firstMethod = ReflectionCache.getMethod(7878661770025857187L, key);
                try {
                    state = firstMethod.invoke(ref, firstArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            boolean flag = (Boolean) state;
            if (key > 0L && token != null) {
                if (flag) {
                    return (EventBuilder) ReflectionCache.getField(7895139431999989731L, key).get(null);
                }
                Object[] secondArgs = ReflectionCache.packArgs(secondFlagKey);
                Method secondMethod = ReflectionCache.getMethod(7878486075647733488L, key);
                try {
                    flag = (Boolean) secondMethod.invoke(ref, secondArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            if (key >= 0L && token != null) {
                if (flag) {
                    return (EventBuilder) ReflectionCache.getField(7895497519193485672L, key).get(null);
                }
                Object[] thirdArgs = ReflectionCache.packArgs(thirdFlagKey);
                Method thirdMethod = ReflectionCache.getMethod(7878713614619878590L, key);
                try {
                    flag = (Boolean) thirdMethod.invoke(ref, thirdArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            if (key > 0L && token != null) {
                if (flag) {
                    return (EventBuilder) ReflectionCache.getField(7895254286735343913L, key).get(null);
                }
                Object[] fourthArgs = ReflectionCache.packArgs(fourthFlagKey);
                Method fourthMethod = ReflectionCache.getMethod(7878185542270678000L, key);
                try {
                    flag = (Boolean) fourthMethod.invoke(ref, fourthArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            if (token != null) {
                if (flag) {
                    return (EventBuilder) ReflectionCache.getField(7895413575258841792L, key).get(null);
                }
                Object[] fifthArgs = ReflectionCache.packArgs(fifthFlagKey);
                Method fifthMethod = ReflectionCache.getMethod(7878869345278613384L, key);
                try {
                    flag = (Boolean) fifthMethod.invoke(ref, fifthArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            if (flag) {
                return (EventBuilder) ReflectionCache.getField(7895615782175947539L, key).get(null);
            }
            return (EventBuilder) ReflectionCache.getField(7895325451145679237L, key).get(null);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static boolean isApplicationReady(long key) {
        try {
            long countKey = key ^ 0x37b7d65dc0faL;
            String token = ControlToken.current();
            Application application = ApplicationManager.getApplication();
            Object[] stateArgs = ReflectionCache.packArgs();
            Method stateMethod = ReflectionCache.getMethod(-4079548373238685639L, key);
            boolean active;
            try {
                active = (Boolean) stateMethod.invoke(application, stateArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (token == null) {
                return active;
            }
            if (!active) {
                return true;
            }
            Object[] countArgs = ReflectionCache.packArgs(countKey);
            Method countMethod = ReflectionCache.getMethod(-4311990770168595740L, key);
            int count;
            try {
                count = (Integer) countMethod.invoke(null, countArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return count != 0;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static boolean hasConsentFor(@NotNull ActionContext context, long key) {
        try {
            long sourceKey = key ^ 0x20eaacb5d803L;
            long checkKey = key ^ 0x6cb02ffb33e5L;
            long checkHigh = checkKey >>> 16;
            int checkLow = (int) (checkKey << 48 >>> 48);
            Object[] sourceArgs = ReflectionCache.packArgs(sourceKey);
            Method sourceMethod = ReflectionCache.getMethod(-7282155898062985549L, key);
            Object source;
            try {
                source = sourceMethod.invoke(null, sourceArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] checkArgs = ReflectionCache.packArgs(source, checkHigh, context, (char) checkLow);
            Method checkMethod = ReflectionCache.getMethod(-7419631549140911744L, key);
            try {
                return (Boolean) checkMethod.invoke(null, checkArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static boolean isTraceAllowed(@Nullable ConsentScope scope, @NotNull long key, @NotNull ActionContext context,
            char keyPart) {
        try {
            long fullKey = key << 16 | (long) keyPart << 48 >>> 48;
            long traceKey = fullKey ^ 0x7779d14f1123L;
            long scopeKey = fullKey ^ 0x55f3b2500465L;
            long scopeHigh = scopeKey >>> 16;
            int scopeLow = (int) (scopeKey << 48 >>> 48);
            String token = ControlToken.current();
            Object[] traceArgs = ReflectionCache.packArgs(traceKey);
            Method traceMethod = ReflectionCache.getMethod(-6145594468368983991L, fullKey);
            boolean traceEnabled;
            try {
                traceEnabled = (Boolean) traceMethod.invoke(context, traceArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (token == null) {
                return traceEnabled;
            }
            if (!traceEnabled) {
                return false;
            }
            Object denied = scope;
            if (key > 0L) {
                if (scope == null) {
                    return false;
                }
                Object[] scopeArgs = ReflectionCache.packArgs(scopeHigh, (char) scopeLow);
                Method scopeMethod = ReflectionCache.getMethod(-6203620012885694339L, fullKey);
                try {
                    denied = scopeMethod.invoke(scope, scopeArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            boolean excluded = (Boolean) denied;
            return !excluded;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Nls
    @NotNull
    static String formatVersionMessage(@NotNull long key, @NotNull PluginFilter filter) {
        try {
            long contextKey = key ^ 0xcc5cb871ddbL;
            long messageKey = key ^ 0xc61e4acfbf7L;
            String token = ControlToken.current();
            Object resolved = filter;
            if (token != null) {
                Object[] contextArgs = ReflectionCache.packArgs(contextKey);
                Method contextMethod = ReflectionCache.getMethod(-2497061327290620322L, key);
                Object context;
                try {
                    context = contextMethod.invoke(filter, contextArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] wrapArgs = ReflectionCache.packArgs(context);
                Method wrapMethod = ReflectionCache.getMethod(-2515590314133659191L, key);
                Object wrapped;
                try {
                    wrapped = wrapMethod.invoke(null, wrapArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] mapArgs = ReflectionCache.packArgs((Function<ActionContext, String>) item -> {
                    try {
                        long nameKey = 89467628865390L;
                        Object[] nameArgs = ReflectionCache.packArgs(item);
                        Method nameMethod = ReflectionCache.getMethod(-4224451753871156460L, nameKey);
                        try {
                            return (String) nameMethod.invoke(filter, nameArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (Throwable thrown) {
                        throw sneakyThrow(thrown);
                    }
                });
                Method mapMethod = ReflectionCache.getMethod(-2515477374404003334L, key);
                Object mapped;
                try {
                    mapped = mapMethod.invoke(wrapped, mapArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] fallbackArgs = ReflectionCache.packArgs((Supplier<String>) () -> ApplicationInfoImpl.getShadowInstance()
                        .getVersionName());
                Method fallbackMethod = ReflectionCache.getMethod(-2480209090465613879L, key);
                try {
                    resolved = fallbackMethod.invoke(mapped, fallbackArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            String version = (String) resolved;
            int length = StringUtil.isEmptyOrSpaces(version) ? 1 : 0;
            if (token != null) {
                if (length != 0) {
                    String template = decodeString(-1380691380 - 25976, 1380691380 + 29316, (int) key);
                    if (key < 0L) {
                        return template;
                    }
                    Object[] formatArgs = ReflectionCache.packArgs(template, messageKey, new Object[0]);
                    Method formatMethod = ReflectionCache.getMethod(-2439782562482291278L, key);
                    try {
                        return (String) formatMethod.invoke(null, formatArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                if (key < 0L) {
                    return version;
                }
                length = version.length();
            }
            int index = length;
            int seed = 25;
            if (key > 0L) {
                // long versions are cut to 24 characters plus a suffix
                if (length > 25) {
                    version = version.substring(0, 24) + decodeString(-1380691380 - 25975, 1380691380 + (char) -16344,
                            (int) key);
                }
                index = -1380691380 - 25974;
                seed = 1380691380 + (char) -11742;
            }
            String message = decodeString(index, seed, (int) key);
            if (key >= 0L && token != null) {
                Object[] formatArgs = ReflectionCache.packArgs(message, messageKey, new Object[]{version});
                Method formatMethod = ReflectionCache.getMethod(-2439782562482291278L, key);
                try {
                    message = (String) formatMethod.invoke(null, formatArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return message;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @NotNull
    public static @Unmodifiable List getEnabledPlugins(long key, char keyPart) {
        List list = ContainerUtil.filter(PluginManager.getPlugins(), descriptor -> hasProductCode(descriptor));
        return list;
    }

    public static void grantTraceConsent(long key) {
        String token = ControlToken.current();
        TraceConsentManager manager = TraceConsentManager.getInstance();
        if (key >= 0L && token != null && manager == null) {
            return;
        }
        if (manager.canCollectTraceConsent()) {
            ConsentOptions.getInstance().setTraceDataCollectionNonComPermission(true);
        }
    }

    private static boolean hasProductCode(IdeaPluginDescriptor descriptor) {
        String token = ControlToken.current();
        if (token != null && descriptor.isEnabled()) {
            return false;
        }
        return descriptor.getProductCode() != null;
    }

    // Decodes and caches one entry of the string table.
    private static String decodeString(int index, int startSeed, int xrefSeed) {
        int slotIndex = (index ^ xrefSeed ^ 0x3390) & 0xffff;
        
        if (decodedStrings[slotIndex] == null) {
            char[] chars = encodedStrings[slotIndex].toCharArray();
            int seed = switch (chars[0] & 0xff) {
                case 0 -> 116;
                case 1 -> 182;
                case 2 -> 51;
                case 3 -> 86;
                case 4 -> 50;
                case 5 -> 150;
                case 6 -> 166;
                case 7 -> 217;
                case 8 -> 213;
                case 9 -> 81;
                case 10 -> 194;
                case 11 -> 201;
                case 12 -> 15;
                case 13 -> 57;
                case 14 -> 36;
                case 15 -> 118;
                case 16 -> 11;
                case 17 -> 121;
                case 18 -> 254;
                case 19 -> 103;
                case 20 -> 192;
                case 21 -> 227;
                case 22 -> 41;
                case 23 -> 159;
                case 24 -> 4;
                case 25 -> 206;
                case 26 -> 233;
                case 27 -> 144;
                case 28 -> 75;
                case 29 -> 112;
                case 30 -> 96;
                case 31 -> 230;
                case 32 -> 216;
                case 33 -> 44;
                case 34 -> 239;
                case 35 -> 1;
                case 36 -> 90;
                case 37 -> 30;
                case 38 -> 153;
                case 39 -> 127;
                case 40 -> 74;
                case 41 -> 71;
                case 42 -> 252;
                case 43 -> 134;
                case 44 -> 222;
                case 45 -> 53;
                case 46 -> 129;
                case 47 -> 98;
                case 48 -> 196;
                case 49 -> 82;
                case 50 -> 156;
                case 51 -> 197;
                case 52 -> 12;
                case 53 -> 171;
                case 54 -> 33;
                case 55 -> 137;
                case 56 -> 126;
                case 57 -> 255;
                case 58 -> 141;
                case 59 -> 204;
                case 60 -> 131;
                case 61 -> 79;
                case 62 -> 136;
                case 63 -> 91;
                case 64 -> 28;
                case 65 -> 180;
                case 66 -> 207;
                case 67 -> 42;
                case 68 -> 93;
                case 69 -> 199;
                case 70 -> 105;
                case 71 -> 242;
                case 72 -> 54;
                case 73 -> 146;
                case 74 -> 224;
                case 75 -> 169;
                case 76 -> 247;
                case 77 -> 164;
                case 78 -> 208;
                case 79 -> 39;
                case 80 -> 13;
                case 81 -> 143;
                case 82 -> 248;
                case 83 -> 99;
                case 84 -> 14;
                case 85 -> 65;
                case 86 -> 7;
                case 87 -> 97;
                case 88 -> 244;
                case 89 -> 253;
                case 90 -> 178;
                case 91 -> 31;
                case 92 -> 181;
                case 93 -> 78;
                case 94 -> 23;
                case 95 -> 66;
                case 96 -> 56;
                case 97 -> 109;
                case 98 -> 38;
                case 99 -> 139;
                case 100 -> 58;
                case 101 -> 89;
                case 102 -> 250;
                case 103 -> 3;
                case 104 -> 202;
                case 105 -> 191;
                case 106 -> 19;
                case 107 -> 49;
                case 108 -> 226;
                case 109 -> 87;
                case 110 -> 113;
                case 111 -> 162;
                case 112 -> 249;
                case 113 -> 10;
                case 114 -> 37;
                case 115 -> 212;
                case 116 -> 188;
                case 117 -> 40;
                case 118 -> 101;
                case 119 -> 155;
                case 120 -> 133;
                case 121 -> 173;
                case 122 -> 22;
                case 123 -> 147;
                case 124 -> 151;
                case 125 -> 110;
                case 126 -> 83;
                case 127 -> 67;
                case 128 -> 214;
                case 129 -> 62;
                case 130 -> 195;
                case 131 -> 190;
                case 132 -> 241;
                case 133 -> 92;
                case 134 -> 125;
                case 135 -> 59;
                case 136 -> 20;
                case 137 -> 45;
                case 138 -> 61;
                case 139 -> 48;
                case 140 -> 193;
                case 141 -> 6;
                case 142 -> 26;
                case 143 -> 235;
                case 144 -> 177;
                case 145 -> 205;
                case 146 -> 84;
                case 147 -> 219;
                case 148 -> 17;
                case 149 -> 9;
                case 150 -> 218;
                case 151 -> 135;
                case 152 -> 132;
                case 153 -> 70;
                case 154 -> 34;
                case 155 -> 140;
                case 156 -> 189;
                case 157 -> 221;
                case 158 -> 229;
                case 159 -> 25;
                case 160 -> 122;
                case 161 -> 115;
                case 162 -> 176;
                case 163 -> 73;
                case 164 -> 72;
                case 165 -> 223;
                case 166 -> 111;
                case 167 -> 32;
                case 168 -> 170;
                case 169 -> 185;
                case 170 -> 186;
                case 171 -> 47;
                case 172 -> 85;
                case 173 -> 130;
                case 174 -> 108;
                case 175 -> 95;
                case 176 -> 68;
                case 177 -> 29;
                case 178 -> 236;
                case 179 -> 174;
                case 180 -> 163;
                case 181 -> 234;
                case 182 -> 246;
                case 183 -> 100;
                case 184 -> 149;
                case 185 -> 2;
                case 186 -> 0;
                case 187 -> 165;
                case 188 -> 172;
                case 189 -> 183;
                case 190 -> 231;
                case 191 -> 200;
                case 192 -> 52;
                case 193 -> 60;
                case 194 -> 88;
                case 195 -> 203;
                case 196 -> 55;
                case 197 -> 128;
                case 198 -> 157;
                case 199 -> 69;
                case 200 -> 80;
                case 201 -> 209;
                case 202 -> 184;
                case 203 -> 158;
                case 204 -> 63;
                case 205 -> 16;
                case 206 -> 167;
                case 207 -> 21;
                case 208 -> 187;
                case 209 -> 211;
                case 210 -> 8;
                case 211 -> 43;
                case 212 -> 237;
                case 213 -> 27;
                case 214 -> 18;
                case 215 -> 64;
                case 216 -> 148;
                case 217 -> 228;
                case 218 -> 107;
                case 219 -> 220;
                case 220 -> 104;
                case 221 -> 106;
                case 222 -> 46;
                case 223 -> 240;
                case 224 -> 35;
                case 225 -> 5;
                case 226 -> 232;
                case 227 -> 114;
                case 228 -> 210;
                case 229 -> 76;
                case 230 -> 152;
                case 231 -> 102;
                case 232 -> 198;
                case 233 -> 161;
                case 234 -> 175;
                case 235 -> 24;
                case 236 -> 145;
                case 237 -> 179;
                case 238 -> 251;
                case 239 -> 215;
                case 240 -> 117;
                case 241 -> 168;
                case 242 -> 154;
                case 243 -> 119;
                case 244 -> 138;
                case 245 -> 120;
                case 246 -> 123;
                case 247 -> 94;
                case 248 -> 238;
                case 249 -> 245;
                case 250 -> 160;
                case 251 -> 225;
                case 252 -> 124;
                case 253 -> 77;
                case 254 -> 142;
                default -> 243;
            };
            
            int magic = seed;
            int keyLow = startSeed ^ xrefSeed;
            int key1 = (keyLow & 0xff) - magic;
            if (key1 < 0) key1 += 256;
            int key2 = ((keyLow & 0xffff) >>> 8) - magic;
            if (key2 < 0) key2 += 256;
            
            for (int i = 0; i < chars.length; i = i + 1) {
                if (i % 2 == 0) {
                    chars[i] = (char) (chars[i] ^ key1);
                    key1 = (((key1 << 5) | (key1 >>> 3)) ^ chars[i]) & 0xff;
                } else {
                    chars[i] = (char) (chars[i] ^ key2);
                    key2 = (((key2 << 5) | (key2 >>> 3)) ^ chars[i]) & 0xff;
                }
            }
            decodedStrings[slotIndex] = new String(chars).intern();
        }
        return decodedStrings[slotIndex];
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
    
}
