package com.intellij.ide.remote;

import com.intellij.account.model.ComponentRef;
import com.intellij.ide.Prefs;
import com.intellij.ide.remote.ActionContext;
import com.intellij.ide.remote.BuildInfoSource;
import com.intellij.ide.remote.LicenseResult;
import com.intellij.ide.remote.ObservableHandler;
import com.intellij.ide.remote.ResolveException;
import com.intellij.ide.remote.config.SessionConfig;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.intellij.util.containers.ContainerUtil;
import com.jetbrains.client.model.AssetException;
import app.reflect.ReflectionCache;
import com.jetbrains.ls.responses.EncodedAsset;

import java.io.ByteArrayInputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;
import java.util.zip.InflaterInputStream;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SharingSession extends BaseSession implements ObservableHandler {
    private static final Logger LOG;
    private static final long CACHE_HOURS;
    private static final long CACHE_DAYS;
    private final AtomicReference<AssetResponse> pendingSession = new AtomicReference<>(null);
    private final long limit;
    private final Flags owner;
    private final SessionChannel channel;
    private final AtomicBoolean active;
    @NotNull
    private final SessionHandler handler;
    private volatile ScheduledFuture<?> scheduledFuture;
    private final AtomicBoolean started;
    private volatile List<AssetResponse> participants;
    private volatile boolean closed;
    private volatile long lastSyncTime;
    private static final String[] ENCRYPTED_STRINGS;
    private static final String[] DECRYPTED_STRINGS;

    // Unpacks the string table, then resolves the logger and the cache durations.
    static {
        try {
            long seed = 133652650999947L;
            String[] strings = new String[28];
            int index = 0;
            String packed = "";
            int packedLength = ""
                    .length();
            char chunkLength = '7';
            int pos = -1;
            outer: while (true) {
                int mask = 57;
                pos++;
                String chunk = packed.substring(pos, pos + chunkLength);
                int stage = -1;
                while (true) {
                    int currentStage = stage;
                    int previousStage = stage;
                    char[] chars = chunk.toCharArray();
                    int charCount = chars.length;
                    int charIndex = 0;
                    int end = charCount;
                    char[] buffer = chars;
                    int chunkMask = mask;
                    int pending;
                    if (charCount <= 1) {
                        pending = 0;
                    } else {
                        pending = 1;
                    }
                    while (true) {
                        if (pending != 0) {
                            int endCopy = end;
                            char[] bufferCopy = buffer;
                            int maskCopy = chunkMask;
                            end = endCopy;
                            if (endCopy <= charIndex) {
                                String decoded = new String(buffer).intern();
                                int endValue = end;
                                switch (currentStage) {
                                    case 0:
                                        {
                                            strings[index++] = decoded;
                                            if ((pos += chunkLength) < packedLength) {
                                                chunkLength = packed.charAt(pos);
                                                break;
                                            }
                                            break outer;
                                        }
                                    default:
                                        strings[index++] = decoded;
                                        if ((pos += chunkLength) < packedLength) {
                                            chunkLength = packed.charAt(pos);
                                            continue outer;
                                        }
                                        packed = "";
                                        packedLength = ""
                                                .length();
                                        chunkLength = '\u0006';
                                        pos = -1;
                                        break;
                                }
                                mask = 43;
                                pos++;
                                chunk = packed.substring(pos, pos + chunkLength);
                                stage = 0;
                                break;
                            }
                            pending = 0;
                            continue;
                        }
                        int xorMask = chunkMask;
                        char[] target = buffer;
                        int position = charIndex;
                        while (true) {
                            char[] output = target;
                            int outputIndex = position;
                            int currentMask = xorMask;
                            char current = target[position];
                            int salt;
                            switch (charIndex % 7) {
                                case 0:
                                    salt = 32;
                                    break;
                                case 1:
                                    salt = 91;
                                    break;
                                case 2:
                                    salt = 22;
                                    break;
                                case 3:
                                    salt = 79;
                                    break;
                                case 4:
                                    salt = 125;
                                    break;
                                case 5:
                                    salt = 120;
                                    break;
                                default:
                                    salt = 61;
                                    break;
                            }
                            output[outputIndex] = (char) (current ^ (currentMask ^ salt));
                            charIndex++;
                            if (chunkMask != 0) {
                                pending = 1;
                                break;
                            }
                            xorMask = chunkMask;
                            target = buffer;
                            position = chunkMask;
                        }
                    }
                }
            }
            ENCRYPTED_STRINGS = strings;
            DECRYPTED_STRINGS = new String[28];
            LOG = Logger.getInstance(decrypt(1858703670 - 22535, -1858703670 - -16051,
                    (int) seed));
            TimeUnit hoursUnit = TimeUnit.HOURS;
            Object[] hoursArgs = ReflectionCache.packArgs(1L);
            Method hoursMethod = ReflectionCache.getMethod(4753525366456557974L, seed);
            long hoursValue;
            try {
                hoursValue = (Long) hoursMethod.invoke(hoursUnit, hoursArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            CACHE_HOURS = hoursValue;
            TimeUnit daysUnit = TimeUnit.DAYS;
            Object[] daysArgs = ReflectionCache.packArgs(2L);
            Method daysMethod = ReflectionCache.getMethod(4753525366456557974L,
                    seed);
            long daysValue;
            try {
                daysValue = (Long) daysMethod.invoke(daysUnit, daysArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            CACHE_DAYS = daysValue;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public SharingSession(@NotNull long key, @NotNull BuildInfoSource source, Flags owner) {
        super(source, key ^ 0x28c3f6939b05L);
        long key4 = key ^ 0x4a0963a872f8L;
        long key5 = key ^ 0x5b7b7da2c21fL;
        long key6 = key ^ 0x7fdc1c14ad2fL;
        long key7 = key ^ 0x5d8fdf9b9d8eL;
        long key8 = key ^ 0x20f80e4e6127L;
        try {
            Object[] args = ReflectionCache.packArgs(key4);
            Method method = ReflectionCache.getMethod(7803864466469654618L, key);
            boolean enabled;
            try {
                enabled = !(Boolean) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            active = new AtomicBoolean(enabled);
            started = new AtomicBoolean(false);
            Object[] args1 = ReflectionCache.packArgs();
            Method method1 = ReflectionCache.getMethod(7815285938995786133L, key);
            Object list;
            try {
                list = method1.invoke(null, args1);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            ReflectionCache.getField(8028903437182268099L, key).set(this, list);
            ReflectionCache.getField(8029565893356195274L, key).setBoolean(this, false);
            ReflectionCache.getField(8027744160030051356L, key).setLong(this, -1L);
            this.owner = owner;
            Object[] args2 = ReflectionCache.packArgs(key5);
            Method method2 = ReflectionCache.getMethod(7782630827791714549L, key);
            Object setting;
            try {
                setting = method2.invoke(source, args2);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] args3 = ReflectionCache.packArgs(setting, key6);
            Method method3 = ReflectionCache.getMethod(7813479561573922195L, key);
            int limitValue;
            try {
                limitValue = (Integer) method3.invoke(null, args3);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            limit = limitValue;
            Object[] args4 = ReflectionCache.packArgs(key7);
            Method method4 = ReflectionCache.getMethod(8027702151280401185L, key);
            SessionChannel sessionChannel;
            try {
                sessionChannel = (SessionChannel) method4.invoke(source, args4);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            channel = sessionChannel;
            handler = new SessionHandler(key8, owner, source);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @NotNull
    private String getSessionKey(long key) {
        try {
            long key2 = key ^ 0xaa6d278ff41L;
            long key3 = key ^ 0x211886e465f5L;
            try {
                Object target = ReflectionCache.getField(6760272480956026338L, key).get(this);
                Object[] args = ReflectionCache.packArgs(key2);
                Method method = ReflectionCache.getMethod(6723711858747993282L, key);
                Object value;
                try {
                    value = method.invoke(target, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] args1 = ReflectionCache.packArgs(key3);
                Method method1 = ReflectionCache.getMethod(6723361674327971550L, key);
                String text;
                try {
                    text = (String) method1.invoke(value, args1);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                return text;
            } catch (MatchException e) {
                throw identity(e);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void onAction(long key, ComponentRef action) throws SessionException {
        try {
            long key2 = key ^ 0x3476a372aa64L;
            Object target = ReflectionCache.getField(-6380691150527434721L, key).get(this);
            Object[] args = ReflectionCache.packArgs(key2, action);
            Method method = ReflectionCache.getMethod(-6378537711367239006L, key);
            try {
                method.invoke(target, args);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public void processRequest(Request request, long key, char keyPart) throws LicenseResult {
        try {
            long fullKey = key << 16 | (long) keyPart << 48 >>> 48;
            long key3 = fullKey ^ 0x42c42ce13210L;
            long key4 = fullKey ^ 0x588e366fd40L;
            ComponentRef action = null;
            try {
                Object[] args = ReflectionCache.packArgs(key3, request);
                Method method = ReflectionCache.getMethod(-8716582664657542843L, fullKey);
                try {
                    action = (ComponentRef) method.invoke(this, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } catch (Throwable e) {
                Object[] args = ReflectionCache.packArgs(action, key4);
                Method method = ReflectionCache.getMethod(-8933035643444935590L, fullKey);
                try {
                    method.invoke(this, args);
                } catch (InvocationTargetException e1) {
                    throw e1.getTargetException();
                }
                throw e;
            }
            Object[] args = ReflectionCache.packArgs(action, key4);
            Method method = ReflectionCache.getMethod(-8933035643444935590L, fullKey);
            try {
                method.invoke(this, args);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Nullable
    private ComponentRef resolveAction(@NotNull long key, @NotNull Request request) throws LicenseResult {
        try {
            long key2 = key ^ 0x7765d523ce75L;
            long key3 = key ^ 0x357481930373L;
            long key4 = key ^ 0xf4e6d5936fL;
            long key5 = key ^ 0x42d59227dfbaL;
            long key6 = key ^ 0x49b4cc2ec36eL;
            long key6High = key6 >>> 16;
            int key6Low = (int) (key6 << 48 >>> 48);
            long key8 = key ^ 0x56c99214029fL;
            long key9 = key ^ 0x37418f58688fL;
            long key10 = key ^ 0x6fe47707af6cL;
            int[] flags = Flags.current();
            Object[] args = ReflectionCache.packArgs();
            Method method = ReflectionCache.getMethod(-5297552342110688357L, key);
            Object value;
            try {
                value = method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            ReflectionCache.getField(-5376651223272281907L, key).set(this, value);
            Object target = ReflectionCache.getField(-5373223878668600967L, key).get(this);
            Object[] args1 = ReflectionCache.packArgs(key2, request);
            Method method1 = ReflectionCache.getMethod(-5376508457618119210L, key);
            ResponseData fetched;
            try {
                fetched = (ResponseData) method1.invoke(target, args1);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            ResponseData response = fetched;
            Object[] args2 = ReflectionCache.packArgs();
            Method method2 = ReflectionCache.getMethod(-5373180674782335784L, key);
            List list;
            try {
                list = (List) method2.invoke(response, args2);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object result;
            block1: {
                int count;
                block2: {
                    block3: {
                        LicenseResult error;
                        LicenseResult error1;
                        block4: {
                            try {
                                Object[] args3 = ReflectionCache.packArgs();
                                Method method3 = ReflectionCache.getMethod(-5312920250146888862L, key);
                                try {
                                    count = ((Boolean) method3.invoke(list, args3)).booleanValue() ? 1 : 0;
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                if (flags != null) {
                                    break block2;
                                }
                                if (count == 0) {
                                    break block3;
                                }
                            } catch (LicenseResult error2) {
                                try {
                                    throw identity(error2);
                                } catch (LicenseResult error3) {
                                    error = error3;
                                    break block4;
                                }
                            }
                            String pattern;
                            block5: {
                                int typeIndex;
                                block6: {
                                    block7: {
                                        block8: {
                                            try {
                                                try {
                                                    int[] typeMap = (int[]) ReflectionCache.getField(-5376449896082064102L,
                                                            key).get(null);
                                                    Object[] args3 = ReflectionCache.packArgs(key3);
                                                    Method method3 = ReflectionCache.getMethod(-5303133248356180561L,
                                                            key);
                                                    RequestType type;
                                                    try {
                                                        type = (RequestType) method3.invoke(request, args3);
                                                    } catch (InvocationTargetException e) {
                                                        throw e.getTargetException();
                                                    }
                                                    typeIndex = typeMap[type.ordinal()];
                                                    if (key <= 0L) {
                                                        break block6;
                                                    }
                                                    switch (typeIndex) {
                                                        case 1:
                                                            break block7;
                                                        case 2:
                                                            break block8;
                                                        case 3:
                                                            typeIndex = -1345695690 - -32310;
                                                            break block6;
                                                        default:
                                                            break;
                                                    }
                                                } catch (LicenseResult error2) {
                                                    error = error2;
                                                    break block4;
                                                }
                                                throw new MatchException(null, null);
                                            } catch (LicenseResult error2) {
                                                error1 = error2;
                                                throw identity(error1);
                                            }
                                        }
                                        pattern = decrypt(-1345695690 - -32313, 1345695690 - 23876, (int) key);
                                        break block5;
                                    }
                                    pattern = decrypt(-1345695690 - -32312, 1345695690 - 16700, (int) key);
                                    break block5;
                                }
                                pattern = decrypt(typeIndex, -1345695690 - -(char) -20855, (int) key);
                            }
                            String format = pattern;
                            Object[] args3 = ReflectionCache.packArgs(decrypt(-1345695690 - -32311,
                                    -1345695690 - -(char) -29865, (int) key), key4, new Object[0]);
                            Method method3 = ReflectionCache.getMethod(-5279298232030751446L, key);
                            String title;
                            try {
                                title = (String) method3.invoke(null, args3);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object[] formatArgs = new Object[1];
                            Object[] args5 = ReflectionCache.packArgs(key5);
                            Method method4 = ReflectionCache.getMethod(-5303089444634371043L, key);
                            Object source;
                            try {
                                source = method4.invoke(request, args5);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object[] args6 = ReflectionCache.packArgs(key6High, (char) key6Low);
                            Method method5 = ReflectionCache.getMethod(-5301636729908691348L, key);
                            String name;
                            try {
                                name = (String) method5.invoke(source, args6);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            formatArgs[0] = name;
                            Object[] args7 = ReflectionCache.packArgs(format, key4, formatArgs);
                            Method method6 = ReflectionCache.getMethod(-5279298232030751446L, key);
                            String message;
                            try {
                                message = (String) method6.invoke(null, args7);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            throw new ResolveException(key8, title, message);
                        }
                        try {
                            throw identity(error);
                        } catch (LicenseResult error2) {
                            error1 = error2;
                        }
                        throw identity(error1);
                    }
                    try {
                        Object[] args3 = ReflectionCache.packArgs(list);
                        Method method3 = ReflectionCache.getMethod(-5376683520004421646L, key);
                        Object copy;
                        try {
                            copy = method3.invoke(null, args3);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        ReflectionCache.getField(-5376651223272281907L, key).set(this, copy);
                        Object[] args4 = ReflectionCache.packArgs();
                        Method method4 = ReflectionCache.getMethod(-5376351174784756321L, key);
                        long firstValue;
                        try {
                            firstValue = (Long) method4.invoke(response, args4);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] args5 = ReflectionCache.packArgs(firstValue, key9);
                        Method method5 = ReflectionCache.getMethod(-5376303363655020394L, key);
                        try {
                            method5.invoke(this, args5);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] args6 = ReflectionCache.packArgs();
                        Method method6 = ReflectionCache.getMethod(-5376190747888099412L, key);
                        long secondValue;
                        try {
                            secondValue = (Long) method6.invoke(response, args6);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] args7 = ReflectionCache.packArgs();
                        Method method7 = ReflectionCache.getMethod(-5376101969057287555L, key);
                        long thirdValue;
                        try {
                            thirdValue = (Long) method7.invoke(response, args7);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] args8 = ReflectionCache.packArgs(secondValue, thirdValue, key10);
                        Method method8 = ReflectionCache.getMethod(-5376093419016001125L, key);
                        try {
                            method8.invoke(this, args8);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        result = list;
                        InvocationTargetException e;
                        if (key >= 0L) {
                            if (flags != null) {
                                break block1;
                            }
                            Object[] args9 = ReflectionCache.packArgs();
                            Method method9 = ReflectionCache.getMethod(-5332832134144093411L, key);
                            Object previous = result;
                            try {
                                result = method9.invoke(previous, args9);
                            } catch (InvocationTargetException e1) {
                                e = e1;
                                throw e.getTargetException();
                            }
                        }
                        try {
                            if (false) {
                                throw (InvocationTargetException) null;
                            }
                            count = (Integer) result;
                            break block2;
                        } catch (InvocationTargetException e1) {
                            e = e1;
                        }
                        throw e.getTargetException();
                    } catch (LicenseResult error) {
                        throw identity(error);
                    }
                }
                try {
                    if (count != 1) {
                        return null;
                    }
                    Object[] args3 = ReflectionCache.packArgs(0);
                    Method method3 = ReflectionCache.getMethod(-5332941067699303099L, key);
                    try {
                        result = (Object) method3.invoke(list, args3);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (LicenseResult error) {
                    throw identity(error);
                }
            }
            return (ComponentRef) result;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    static AssetResponse buildKey(String value, long key, String name, ActionContext context, Date date, char keyPart,
            Date endDate, EncodedAsset asset)
            throws LicenseResult, AssetException {
        try {
            long fullKey = key << 16 | (long) keyPart << 48 >>> 48;
            long key3 = fullKey ^ 0xe417d80ff0bL;
            long key4 = fullKey ^ 0x794366be8252L;
            Object[] args = ReflectionCache.packArgs(key3);
            Method method = ReflectionCache.getMethod(-4057740464517821408L, fullKey);
            Object account;
            try {
                account = method.invoke(context, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] args1 = ReflectionCache.packArgs(value, name, account, date, endDate, asset, key4);
            Method method1 = ReflectionCache.getMethod(-4071806003442113543L, fullKey);
            try {
                return (AssetResponse) method1.invoke(null, args1);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void refresh(long key) {
        try {
            long key2 = key ^ 0x3a973cbdf060L;
            long key2High = key2 >>> 16;
            int key2Low = (int) (key2 << 48 >>> 48);
            long key4 = key ^ 0x64c38fa68e02L;
            long key4High = key4 >>> 16;
            int key4Low = (int) (key4 << 48 >>> 48);
            long key6 = key ^ 0x717d90449fdeL;
            long key7 = key ^ 0x22ba1085b8c6L;
            long key8 = key ^ 0x4c866e20817dL;
            long key9 = key ^ 0x6cb10baa8dcfL;
            long key10 = key ^ 0x4466b4ba984aL;
            long key10High = key10 >>> 16;
            int key10Low = (int) (key10 << 48 >>> 48);
            long key12 = key ^ 0x57abdf6f5a9dL;
            long key13 = key ^ 0x11c7de1c84d3L;
            long key13High = key13 >>> 16;
            int key13Low = (int) (key13 << 48 >>> 48);
            long key15 = key ^ 0x4dd1505cf342L;
            long key16 = key ^ 0x3704e4a47304L;
            long key17 = key ^ 0x5a9d6ec420abL;
            long key17High = key17 >>> 16;
            int key17Low = (int) (key17 << 48 >>> 48);
            long key19 = key ^ 0x37403262446eL;
            long key20 = key ^ 0x576f5ca056b0L;
            long key20High = key20 >>> 16;
            int key20Low = (int) (key20 << 48 >>> 48);
            long key22 = key ^ 0x28c98803a3dL;
            long key23 = key ^ 0x1ac72f4e87c3L;
            long key24 = key ^ 0x59975f095a8eL;
            int[] flags = Flags.current();
            Object store = ReflectionCache.getField(2355419934153766876L, key).get(this);
            Object[] args = ReflectionCache.packArgs(key2High, (char) key2Low);
            Method method = ReflectionCache.getMethod(2356382559289772785L, key);
            ComponentRef action;
            int[] flagsCopy;
            try {
                action = (ComponentRef) method.invoke(store, args);
                flagsCopy = flags;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Throwable e;
            block1: {
                Throwable e1;
                block2: {
                    boolean matches;
                    int[] flagsCopy2;
                    block3: {
                        block4: {
                            Throwable e2;
                            block5: {
                                block6: {
                                    ComponentRef current;
                                    try {
                                        current = action;
                                        if (key >= 0L && flagsCopy == null) {
                                            if (current == null) {
                                                break block6;
                                            }
                                            current = action;
                                        }
                                    } catch (Throwable e3) {
                                        throw identity(e3);
                                    }
                                    try {
                                        matches = current instanceof AssetResponse;
                                        flagsCopy2 = flagsCopy;
                                        if (key <= 0L) {
                                            break block3;
                                        }
                                        if (flagsCopy2 != null) {
                                            break block4;
                                        }
                                        try {
                                            if (!matches) {
                                                return;
                                            }
                                        } catch (Throwable e3) {
                                            e2 = e3;
                                            break block5;
                                        }
                                    } catch (Throwable e3) {
                                        try {
                                            throw identity(e3);
                                        } catch (Throwable e4) {
                                            e2 = e4;
                                            break block5;
                                        }
                                    }
                                }
                                try {
                                    Object helper = ReflectionCache.getField(2355601321631024627L, key).get(this);
                                    Object[] args1 = ReflectionCache.packArgs(key4High, (char) key4Low);
                                    Method method1 = ReflectionCache.getMethod(2562373672036147738L, key);
                                    try {
                                        matches = (Boolean) method1.invoke(helper, args1);
                                        break block4;
                                    } catch (InvocationTargetException e3) {
                                        throw e3.getTargetException();
                                    }
                                } catch (Throwable e3) {
                                    e2 = e3;
                                }
                            }
                            throw identity(e2);
                        }
                        try {
                            flagsCopy2 = flagsCopy;
                        } catch (Throwable e2) {
                            e1 = e2;
                            break block2;
                        }
                    }
                    block7: {
                        try {
                            if (flagsCopy2 == null) {
                                try {
                                    if (!matches) {
                                        break block7;
                                    }
                                    Object helper = ReflectionCache.getField(2355601321631024627L, key).get(this);
                                    Object[] args1 = ReflectionCache.packArgs(key6);
                                    Method method1 = ReflectionCache.getMethod(2561604780600678053L, key);
                                    Object settings;
                                    try {
                                        settings = method1.invoke(helper, args1);
                                    } catch (InvocationTargetException e2) {
                                        throw e2.getTargetException();
                                    }
                                    Object[] args2 = ReflectionCache.packArgs(key7);
                                    Method method2 = ReflectionCache.getMethod(2561693302432951405L, key);
                                    try {
                                        matches = (Boolean) method2.invoke(settings, args2);
                                    } catch (InvocationTargetException e2) {
                                        throw e2.getTargetException();
                                    }
                                } catch (Throwable e2) {
                                    e = e2;
                                    break block1;
                                }
                            }
                        } catch (Throwable e2) {
                            e1 = e2;
                            break block2;
                        }
                        if (!matches) {
                            return;
                        }
                    }
                    AssetResponse asset = (AssetResponse) action;
                    block8: {
                        AssetResponse candidate;
                        block9: {
                            Throwable e2;
                            try {
                                candidate = asset;
                                if (flagsCopy != null) {
                                    break block9;
                                }
                                try {
                                    if (candidate == null) {
                                        Object cache = ReflectionCache.getField(2588749694891193310L, key)
                                                .get(this);
                                        Object[] args1 = ReflectionCache.packArgs(key8);
                                        Method method1 = ReflectionCache.getMethod(2554432071700910846L, key);
                                        Object first;
                                        try {
                                            first = method1.invoke(cache, args1);
                                        } catch (InvocationTargetException e3) {
                                            throw e3.getTargetException();
                                        }
                                        Object cache1 = ReflectionCache.getField(2588749694891193310L, key)
                                                .get(this);
                                        Object[] args2 = ReflectionCache.packArgs(key9);
                                        Method method2 = ReflectionCache.getMethod(2580916949245478693L, key);
                                        Object second;
                                        try {
                                            second = method2.invoke(cache1, args2);
                                        } catch (InvocationTargetException e3) {
                                            throw e3.getTargetException();
                                        }
                                        Object cache2 = ReflectionCache.getField(2588749694891193310L, key)
                                                .get(this);
                                        Object[] args3 = ReflectionCache.packArgs(key10High, (char) key10Low);
                                        Method method3 = ReflectionCache.getMethod(2356477473564441418L, key);
                                        Object third;
                                        try {
                                            third = method3.invoke(cache2, args3);
                                        } catch (InvocationTargetException e3) {
                                            throw e3.getTargetException();
                                        }
                                        Object[] args4 = ReflectionCache.packArgs(key12, first, second, third);
                                        Method method4 = ReflectionCache.getMethod(2355705464581766618L, key);
                                        try {
                                            candidate = (AssetResponse) method4.invoke(null, args4);
                                            break block9;
                                        } catch (InvocationTargetException e3) {
                                            throw e3.getTargetException();
                                        }
                                    }
                                    break block8;
                                } catch (Throwable e3) {
                                    e2 = e3;
                                }
                            } catch (Throwable e3) {
                                try {
                                    throw identity(e3);
                                } catch (Throwable e4) {
                                    e2 = e4;
                                }
                            }
                            throw identity(e2);
                        }
                        asset = candidate;
                    }
                    SharingSession self;
                    block10: {
                        block11: {
                            try {
                                self = this;
                                if (key < 0L) {
                                    return;
                                }
                                if (flagsCopy != null) {
                                    break block10;
                                }
                                Object startedFlag = ReflectionCache.getField(2355760353892712947L, key).get(self);
                                Object[] args1 = ReflectionCache.packArgs(false);
                                Method method1 = ReflectionCache.getMethod(2552580512570820455L, key);
                                boolean changed;
                                try {
                                    changed = (Boolean) method1.invoke(startedFlag, args1);
                                } catch (InvocationTargetException e2) {
                                    throw e2.getTargetException();
                                }
                                if (!changed) {
                                    break block11;
                                }
                            } catch (Throwable e2) {
                                throw identity(e2);
                            }
                            Object helper = ReflectionCache.getField(2355601321631024627L, key).get(this);
                            Object[] args1 = ReflectionCache.packArgs(key6);
                            Method method1 = ReflectionCache.getMethod(2561604780600678053L, key);
                            Object settings;
                            try {
                                settings = method1.invoke(helper, args1);
                            } catch (InvocationTargetException e2) {
                                throw e2.getTargetException();
                            }
                            Object[] args2 = ReflectionCache.packArgs(key13High, (char) key13Low);
                            Method method2 = ReflectionCache.getMethod(2560762602112052516L, key);
                            SessionConfig config;
                            try {
                                config = (SessionConfig) method2.invoke(settings, args2);
                            } catch (InvocationTargetException e2) {
                                throw e2.getTargetException();
                            }
                            SessionConfig activeConfig = config;
                            Object[] args3 = ReflectionCache.packArgs();
                            Method method3 = ReflectionCache.getMethod(2560832318543803719L, key);
                            String configId;
                            try {
                                configId = (String) method3.invoke(activeConfig, args3);
                            } catch (InvocationTargetException e2) {
                                throw e2.getTargetException();
                            }
                            Throwable e2;
                            block12: {
                                String ownerName;
                                block13: {
                                    AssetResponse candidate;
                                    block14: {
                                        boolean booleanValue;
                                        block15: {
                                            Throwable e3;
                                            block16: {
                                                int[] flagsCopy3;
                                                block17: {
                                                    block18: {
                                                        block19: {
                                                            Throwable e4;
                                                            block20: {
                                                                Throwable e5;
                                                                block21: {
                                                                    Throwable e6;
                                                                    block22: {
                                                                        Throwable e7;
                                                                        try {
                                                                            candidate = asset;
                                                                            flagsCopy3 = flagsCopy;
                                                                            if (key < 0L) {
                                                                                break block17;
                                                                            }
                                                                            if (flagsCopy3 != null) {
                                                                                break block18;
                                                                            }
                                                                            try {
                                                                                if (candidate != null) {
                                                                                    try {
                                                                                        AssetResponse current = asset;
                                                                                        Object[] args4 = ReflectionCache.packArgs(key15,
                                                                                                false);
                                                                                        Method method4 = ReflectionCache.getMethod(2355820939942432263L,
                                                                                                key);
                                                                                        try {
                                                                                            booleanValue = (Boolean) method4.invoke(current, args4);
                                                                                        } catch (InvocationTargetException e8) {
                                                                                            throw e8.getTargetException();
                                                                                        }
                                                                                        if (flagsCopy == null) {
                                                                                            try {
                                                                                                if (!booleanValue) {
                                                                                                try {
                                                                                                AssetResponse current2 = asset;
                                                                                                Object[] args5 = ReflectionCache.packArgs(key16);
                                                                                                Method method5 = ReflectionCache.getMethod(2578730695950261637L,
                                                                                                        key);
                                                                                                Object assetId;
                                                                                                try {
                                                                                                assetId = method5.invoke(current2, args5);
                                                                                                } catch (InvocationTargetException e8) {
                                                                                                throw e8.getTargetException();
                                                                                                }
                                                                                                Object[] args6 = ReflectionCache.packArgs(assetId,
                                                                                                        configId);
                                                                                                Method method6 = ReflectionCache.getMethod(2572327996591252400L,
                                                                                                        key);
                                                                                                try {
                                                                                                booleanValue = (Boolean) method6.invoke(null,
                                                                                                        args6);
                                                                                                } catch (InvocationTargetException e8) {
                                                                                                throw e8.getTargetException();
                                                                                                }
                                                                                                if (flagsCopy == null) {
                                                                                                if (!booleanValue) {
                                                                                                break block19;
                                                                                                }
                                                                                                break block11;
                                                                                                }
                                                                                                break block15;
                                                                                                } catch (Throwable e8) {
                                                                                                e4 = e8;
                                                                                                break block20;
                                                                                                }
                                                                                                }
                                                                                                break block19;
                                                                                            } catch (Throwable e8) {
                                                                                                e5 = e8;
                                                                                                break block21;
                                                                                            }
                                                                                        }
                                                                                        break block15;
                                                                                    } catch (Throwable e8) {
                                                                                        e6 = e8;
                                                                                        break block22;
                                                                                    }
                                                                                }
                                                                                break block19;
                                                                            } catch (Throwable e8) {
                                                                                e7 = e8;
                                                                            }
                                                                        } catch (Throwable e8) {
                                                                            try {
                                                                                throw identity(e8);
                                                                            } catch (Throwable e9) {
                                                                                e7 = e9;
                                                                            }
                                                                        }
                                                                        try {
                                                                            throw identity(e7);
                                                                        } catch (Throwable e8) {
                                                                            e6 = e8;
                                                                        }
                                                                    }
                                                                    try {
                                                                        throw identity(e6);
                                                                    } catch (Throwable e7) {
                                                                        e5 = e7;
                                                                    }
                                                                }
                                                                try {
                                                                    throw identity(e5);
                                                                } catch (Throwable e6) {
                                                                    e4 = e6;
                                                                }
                                                            }
                                                            throw identity(e4);
                                                        }
                                                        try {
                                                            candidate = asset;
                                                        } catch (Throwable e4) {
                                                            e2 = e4;
                                                            break block12;
                                                        }
                                                    }
                                                    try {
                                                        try {
                                                            flagsCopy3 = flagsCopy;
                                                        } catch (Throwable e4) {
                                                            e3 = e4;
                                                            break block16;
                                                        }
                                                    } catch (Throwable e4) {
                                                        e2 = e4;
                                                        break block12;
                                                    }
                                                }
                                                try {
                                                    try {
                                                        if (flagsCopy3 == null) {
                                                            booleanValue = candidate instanceof LicenseOwner;
                                                            break block15;
                                                        }
                                                        break block14;
                                                    } catch (Throwable e4) {
                                                        e3 = e4;
                                                    }
                                                } catch (Throwable e4) {
                                                    e2 = e4;
                                                    break block12;
                                                }
                                            }
                                            try {
                                                throw identity(e3);
                                            } catch (Throwable e4) {
                                                e2 = e4;
                                                break block12;
                                            }
                                        }
                                        try {
                                            if (!booleanValue) {
                                                ownerName = null;
                                                break block13;
                                            }
                                            candidate = asset;
                                        } catch (Throwable e3) {
                                            e2 = e3;
                                            break block12;
                                        }
                                    }
                                    try {
                                        LicenseOwner licenseOwner = (LicenseOwner) candidate;
                                        Object[] args4 = ReflectionCache.packArgs(key17High, (char) key17Low);
                                        Method method4 = ReflectionCache.getMethod(2556948954580508297L, key);
                                        Object ownerSettings;
                                        try {
                                            ownerSettings = method4.invoke(licenseOwner, args4);
                                        } catch (InvocationTargetException e3) {
                                            throw e3.getTargetException();
                                        }
                                        Object[] args5 = ReflectionCache.packArgs(key19, new Payload());
                                        Method method5 = ReflectionCache.getMethod(2557042550344651476L, key);
                                        Object nameValue;
                                        try {
                                            nameValue = method5.invoke(ownerSettings, args5);
                                        } catch (InvocationTargetException e3) {
                                            throw e3.getTargetException();
                                        }
                                        ownerName = (String) nameValue;
                                    } catch (Throwable e3) {
                                        e2 = e3;
                                        break block12;
                                    }
                                }
                                Predicate nameFilter;
                                block23: {
                                    Throwable e3;
                                    block24: {
                                        block25: {
                                            Throwable e4;
                                            block26: {
                                                String trimmed;
                                                String ownerKey;
                                                int[] flagsCopy3;
                                                block27: {
                                                    try {
                                                        String rawName = ownerName;
                                                        String trimmedName;
                                                        block28: {
                                                            Throwable e5;
                                                            try {
                                                                trimmedName = rawName;
                                                                if (flagsCopy != null) {
                                                                    break block28;
                                                                }
                                                            } catch (Throwable e6) {
                                                                try {
                                                                    throw identity(e6);
                                                                } catch (Throwable e7) {
                                                                    e5 = e7;
                                                                    throw identity(e5);
                                                                }
                                                            }
                                                            try {
                                                                trimmedName = trimmedName != null ? rawName.trim() : null;
                                                                break block28;
                                                            } catch (Throwable e6) {
                                                                e5 = e6;
                                                            }
                                                            throw identity(e5);
                                                        }
                                                        trimmed = trimmedName;
                                                        try {
                                                            ownerKey = trimmed;
                                                            flagsCopy3 = flagsCopy;
                                                            if (key < 0L) {
                                                                break block27;
                                                            }
                                                            if (flagsCopy3 == null) {
                                                                if (ownerKey == null) {
                                                                    break block25;
                                                                }
                                                                ownerKey = trimmed;
                                                            }
                                                        } catch (Throwable e5) {
                                                            throw identity(e5);
                                                        }
                                                    } catch (Throwable e5) {
                                                        e2 = e5;
                                                        break block12;
                                                    }
                                                    try {
                                                        try {
                                                            flagsCopy3 = flagsCopy;
                                                        } catch (Throwable e5) {
                                                            e4 = e5;
                                                            break block26;
                                                        }
                                                    } catch (Throwable e5) {
                                                        e2 = e5;
                                                        break block12;
                                                    }
                                                }
                                                try {
                                                    try {
                                                        if (flagsCopy3 == null) {
                                                            try {
                                                                if (ownerKey.isEmpty()) {
                                                                    break block25;
                                                                }
                                                            } catch (Throwable e5) {
                                                                e3 = e5;
                                                                break block24;
                                                            }
                                                            ownerKey = trimmed;
                                                        }
                                                    } catch (Throwable e5) {
                                                        e4 = e5;
                                                        break block26;
                                                    }
                                                    final String expectedName = ownerKey;
                                                    // Owners are kept only when their stored name matches the expected one.
                                                    nameFilter = (Predicate<AssetResponse>) entry -> {
                                                        try {
                                                            long innerKey = 96215274328063L;
                                                            long innerKey2 = innerKey ^ 0x24cd8cbf8d52L;
                                                            long innerKey2High = innerKey2 >>> 16;
                                                            int innerKey2Low = (int) (innerKey2 << 48 >>> 48);
                                                            long innerKey3 = innerKey ^ 0x4910d019e997L;
                                                            int[] innerFlags = Flags.current();
                                                            MatchException e10;
                                                            MatchException e11;
                                                            block40: {
                                                                boolean accepted;
                                                                try {
                                                                    accepted = entry instanceof LicenseOwner;
                                                                    if (innerFlags != null) {
                                                                        return accepted;
                                                                    }
                                                                    if (!accepted) {
                                                                        accepted = true;
                                                                        return accepted;
                                                                    }
                                                                } catch (MatchException e12) {
                                                                    try {
                                                                        throw identity(e12);
                                                                    } catch (MatchException e13) {
                                                                        e10 = e13;
                                                                        break block40;
                                                                    }
                                                                }
                                                                try {
                                                                    try {
                                                                        LicenseOwner entryOwner = (LicenseOwner) entry;
                                                                        Object[] innerArgs = ReflectionCache.packArgs(innerKey2High,
                                                                                (char) innerKey2Low);
                                                                        Method innerMethod = ReflectionCache.getMethod(-8177017578608626832L,
                                                                                innerKey);
                                                                        Object entrySettings;
                                                                        try {
                                                                            entrySettings = innerMethod.invoke(entryOwner, innerArgs);
                                                                        } catch (InvocationTargetException e12) {
                                                                            throw e12.getTargetException();
                                                                        }
                                                                        Object[] innerArgs2 = ReflectionCache.packArgs(innerKey3,
                                                                                new Payload());
                                                                        Method innerMethod2 = ReflectionCache.getMethod(-8177113097712845011L,
                                                                                innerKey);
                                                                        Object entryName;
                                                                        try {
                                                                            entryName = innerMethod2.invoke(entrySettings, innerArgs2);
                                                                        } catch (InvocationTargetException e12) {
                                                                            throw e12.getTargetException();
                                                                        }
                                                                        accepted = expectedName.equalsIgnoreCase(String.valueOf(entryName)
                                                                                .trim());
                                                                        if (innerFlags != null) {
                                                                            return accepted;
                                                                        }
                                                                    } catch (MatchException e12) {
                                                                        e10 = e12;
                                                                        break block40;
                                                                    }
                                                                    if (accepted) {
                                                                        accepted = true;
                                                                        return accepted;
                                                                    }
                                                                    return false;
                                                                } catch (MatchException e12) {
                                                                    e11 = e12;
                                                                    throw identity(e11);
                                                                }
                                                            }
                                                            try {
                                                                throw identity(e10);
                                                            } catch (MatchException e12) {
                                                                e11 = e12;
                                                            }
                                                            throw identity(e11);
                                                        } catch (Throwable thrown) {
                                                            throw sneakyThrow(thrown);
                                                        }
                                                    };
                                                    break block23;
                                                } catch (Throwable e5) {
                                                    e2 = e5;
                                                    break block12;
                                                }
                                            }
                                            try {
                                                try {
                                                    throw identity(e4);
                                                } catch (Throwable e5) {
                                                    e3 = e5;
                                                    break block24;
                                                }
                                            } catch (Throwable e5) {
                                                e2 = e5;
                                                break block12;
                                            }
                                        }
                                        try {
                                            try {
                                                nameFilter = (Predicate<AssetResponse>) entry -> true;
                                                break block23;
                                            } catch (Throwable e4) {
                                                e3 = e4;
                                            }
                                        } catch (Throwable e4) {
                                            e2 = e4;
                                            break block12;
                                        }
                                    }
                                    try {
                                        throw identity(e3);
                                    } catch (Throwable e4) {
                                        e2 = e4;
                                        break block12;
                                    }
                                }
                                Predicate baseFilter;
                                List list;
                                block29: {
                                    try {
                                        baseFilter = nameFilter;
                                        Object source;
                                        block30: {
                                            try {
                                                source = configId;
                                                if (key < 0L) {
                                                    break block30;
                                                }
                                                if (source == null) {
                                                    Object[] args4 = ReflectionCache.packArgs();
                                                    Method method4 = ReflectionCache.getMethod(2568545946425802309L,
                                                            key);
                                                    try {
                                                        list = (List) method4.invoke(null, args4);
                                                        break block29;
                                                    } catch (InvocationTargetException e3) {
                                                        throw e3.getTargetException();
                                                    }
                                                }
                                            } catch (Throwable e3) {
                                                throw identity(e3);
                                            }
                                            source = ReflectionCache.getField(2355496414328466599L, key).get(this);
                                        }
                                        Object[] args4 = ReflectionCache.packArgs(key20High, (char) key20Low);
                                        Method method4 = ReflectionCache.getMethod(2572351022692199346L, key);
                                        Object configValue;
                                        try {
                                            configValue = method4.invoke(activeConfig, args4);
                                        } catch (InvocationTargetException e3) {
                                            throw e3.getTargetException();
                                        }
                                        Object defaults = ReflectionCache.getField(2571840494193803860L, key)
                                                .get(null);
                                        Object[] args5 = ReflectionCache.packArgs();
                                        Method method5 = ReflectionCache.getMethod(2568545946425802309L, key);
                                        Object initial;
                                        try {
                                            initial = method5.invoke(null, args5);
                                        } catch (InvocationTargetException e3) {
                                            throw e3.getTargetException();
                                        }
                                        Object[] args6 = ReflectionCache.packArgs(configValue, configId, key22, defaults, initial);
                                        Method method6 = ReflectionCache.getMethod(2355877523510898794L, key);
                                        Object provider = source;
                                        Object response;
                                        try {
                                            response = method6.invoke(provider, args6);
                                        } catch (InvocationTargetException e3) {
                                            throw e3.getTargetException();
                                        }
                                        Object[] args7 = ReflectionCache.packArgs();
                                        Method method7 = ReflectionCache.getMethod(2355592055991073030L, key);
                                        try {
                                            list = (List) method7.invoke(response, args7);
                                        } catch (InvocationTargetException e3) {
                                            throw e3.getTargetException();
                                        }
                                    } catch (Throwable e3) {
                                        e2 = e3;
                                        break block12;
                                    }
                                }
                                List candidates;
                                Predicate activeFilter;
                                block31: {
                                    Throwable e3;
                                    block32: {
                                        block33: {
                                            InvocationTargetException e4;
                                            block34: {
                                                Object state;
                                                block35: {
                                                    try {
                                                        candidates = list;
                                                        try {
                                                            state = asset;
                                                            if (key <= 0L) {
                                                                break block35;
                                                            }
                                                            if (flagsCopy == null) {
                                                                if (state == null) {
                                                                    break block33;
                                                                }
                                                                state = asset;
                                                            }
                                                        } catch (Throwable e5) {
                                                            throw identity(e5);
                                                        }
                                                    } catch (Throwable e5) {
                                                        e2 = e5;
                                                        break block12;
                                                    }
                                                    try {
                                                        try {
                                                            Object[] args4 = ReflectionCache.packArgs(key15, true);
                                                            Method method4 = ReflectionCache.getMethod(2355820939942432263L,
                                                                    key);
                                                            Object current = state;
                                                            try {
                                                                state = method4.invoke(current, args4);
                                                            } catch (InvocationTargetException e5) {
                                                                e4 = e5;
                                                                break block34;
                                                            }
                                                        } catch (Throwable e5) {
                                                            e3 = e5;
                                                            break block32;
                                                        }
                                                    } catch (Throwable e5) {
                                                        e2 = e5;
                                                        break block12;
                                                    }
                                                }
                                                try {
                                                    try {
                                                        boolean enabled;
                                                        try {
                                                            if (false) {
                                                                throw (InvocationTargetException) null;
                                                            }
                                                            enabled = (Boolean) state;
                                                        } catch (InvocationTargetException e5) {
                                                            e4 = e5;
                                                            break block34;
                                                        }
                                                        if (enabled) {
                                                            break block33;
                                                        }
                                                    } catch (Throwable e5) {
                                                        e3 = e5;
                                                        break block32;
                                                    }
                                                    activeFilter = (Predicate<AssetResponse>) entry -> {
                                                        try {
                                                            long innerKey = 125457174522941L;
                                                            long innerKey2 = innerKey ^ 0x161a294abd79L;
                                                            int[] innerFlags = Flags.current();
                                                            boolean accepted;
                                                            block40: {
                                                                block41: {
                                                                    MatchException e10;
                                                                    try {
                                                                        Object[] innerArgs = ReflectionCache.packArgs(innerKey2,
                                                                                false);
                                                                        Method innerMethod = ReflectionCache.getMethod(7965413511040090172L,
                                                                                innerKey);
                                                                        try {
                                                                            accepted = (Boolean) innerMethod.invoke(entry,
                                                                                    innerArgs);
                                                                        } catch (InvocationTargetException e11) {
                                                                            throw e11.getTargetException();
                                                                        }
                                                                        if (innerFlags != null) {
                                                                            break block41;
                                                                        }
                                                                        if (accepted) {
                                                                            break block40;
                                                                        }
                                                                    } catch (MatchException e11) {
                                                                        try {
                                                                            throw identity(e11);
                                                                        } catch (MatchException e12) {
                                                                            e10 = e12;
                                                                            throw identity(e10);
                                                                        }
                                                                    }
                                                                    try {
                                                                        Object[] innerArgs = ReflectionCache.packArgs(entry);
                                                                        Method innerMethod = ReflectionCache.getMethod(7895364255760968273L,
                                                                                innerKey);
                                                                        try {
                                                                            accepted = (Boolean) innerMethod.invoke(baseFilter,
                                                                                    innerArgs);
                                                                            break block41;
                                                                        } catch (InvocationTargetException e11) {
                                                                            throw e11.getTargetException();
                                                                        }
                                                                    } catch (MatchException e11) {
                                                                        e10 = e11;
                                                                    }
                                                                    throw identity(e10);
                                                                }
                                                                try {
                                                                    if (innerFlags != null) {
                                                                        return accepted;
                                                                    }
                                                                    if (accepted) {
                                                                        return true;
                                                                    }
                                                                } catch (MatchException e10) {
                                                                    throw identity(e10);
                                                                }
                                                            }
                                                            accepted = false;
                                                            return accepted;
                                                        } catch (Throwable thrown) {
                                                            throw sneakyThrow(thrown);
                                                        }
                                                    };
                                                    break block31;
                                                } catch (Throwable e5) {
                                                    e2 = e5;
                                                    break block12;
                                                }
                                            }
                                            try {
                                                try {
                                                    throw e4.getTargetException();
                                                } catch (Throwable e5) {
                                                    e3 = e5;
                                                    break block32;
                                                }
                                            } catch (Throwable e5) {
                                                e2 = e5;
                                                break block12;
                                            }
                                        }
                                        try {
                                            try {
                                                activeFilter = baseFilter;
                                                break block31;
                                            } catch (Throwable e4) {
                                                e3 = e4;
                                            }
                                        } catch (Throwable e4) {
                                            e2 = e4;
                                            break block12;
                                        }
                                    }
                                    try {
                                        throw identity(e3);
                                    } catch (Throwable e4) {
                                        e2 = e4;
                                        break block12;
                                    }
                                }
                                Throwable e3;
                                block36: {
                                    try {
                                        Predicate filter = activeFilter;
                                        Object[] args4 = ReflectionCache.packArgs(filter);
                                        Method method4 = ReflectionCache.getMethod(2343670464191765256L, key);
                                        try {
                                            method4.invoke(null, args4);
                                        } catch (InvocationTargetException e4) {
                                            throw e4.getTargetException();
                                        }
                                        List matching = ContainerUtil.filter(candidates, given -> filter.test(given));
                                        AssetResponse found;
                                        block37: {
                                            Object selected;
                                            block38: {
                                                try {
                                                    selected = matching;
                                                    InvocationTargetException e4;
                                                    block39: {
                                                        if (key >= 0L) {
                                                            if (flagsCopy != null) {
                                                                break block38;
                                                            }
                                                            try {
                                                                Object[] args5 = ReflectionCache.packArgs();
                                                                Method method5 = ReflectionCache.getMethod(2315949402889586371L,
                                                                        key);
                                                                Object current = selected;
                                                                try {
                                                                    selected = method5.invoke(current, args5);
                                                                } catch (InvocationTargetException e5) {
                                                                    e4 = e5;
                                                                    break block39;
                                                                }
                                                            } catch (Throwable e5) {
                                                                e3 = e5;
                                                                break block36;
                                                            }
                                                        }
                                                        try {
                                                            int size;
                                                            try {
                                                                if (false) {
                                                                    throw (InvocationTargetException) null;
                                                                }
                                                                size = (Integer) selected;
                                                            } catch (InvocationTargetException e5) {
                                                                e4 = e5;
                                                                break block39;
                                                            }
                                                            if (size == 1) {
                                                                Object[] args5 = ReflectionCache.packArgs(0);
                                                                Method method5 = ReflectionCache.getMethod(2315844721890449563L,
                                                                        key);
                                                                try {
                                                                    selected = (Object) method5.invoke(matching, args5);
                                                                    break block38;
                                                                } catch (InvocationTargetException e5) {
                                                                    throw e5.getTargetException();
                                                                }
                                                            }
                                                            found = null;
                                                            break block37;
                                                        } catch (Throwable e5) {
                                                            e3 = e5;
                                                            break block36;
                                                        }
                                                    }
                                                    try {
                                                        throw e4.getTargetException();
                                                    } catch (Throwable e5) {
                                                        e3 = e5;
                                                        break block36;
                                                    }
                                                } catch (Throwable e4) {
                                                    try {
                                                        throw identity(e4);
                                                    } catch (Throwable e5) {
                                                        e3 = e5;
                                                        break block36;
                                                    }
                                                }
                                            }
                                            found = (AssetResponse) selected;
                                        }
                                        AssetResponse chosen = found;
                                        if (key >= 0L && chosen != null) {
                                            asset = chosen;
                                            Object[] args5 = ReflectionCache.packArgs(key23, chosen);
                                            Method method5 = ReflectionCache.getMethod(2359368978270868710L,
                                                    key);
                                            try {
                                                method5.invoke(this, args5);
                                            } catch (InvocationTargetException e4) {
                                                throw e4.getTargetException();
                                            }
                                        }
                                        break block11;
                                    } catch (Throwable e4) {
                                        e2 = e4;
                                        break block12;
                                    }
                                }
                                try {
                                    throw identity(e3);
                                } catch (Throwable e4) {
                                    e2 = e4;
                                }
                            }
                            ((Logger) ReflectionCache.getField(2359395974409398883L, key).get(null))
                                    .info(e2.getMessage());
                        }
                        self = this;
                    }
                    Object[] args1 = ReflectionCache.packArgs(asset, key24);
                    Method method1 = ReflectionCache.getMethod(2578635653279409044L, key);
                    SharingSession receiver = self;
                    try {
                        method1.invoke(receiver, args1);
                        return;
                    } catch (InvocationTargetException e2) {
                        throw e2.getTargetException();
                    }
                }
                try {
                    throw identity(e1);
                } catch (Throwable e2) {
                    e = e2;
                }
            }
            throw identity(e);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void dispose(long key) {
        try {
            long key2 = key ^ 0x6219f505626aL;
            long key3 = key ^ 0x13ed2fbbaea6L;
            long key4 = key ^ 0x7708c42cb999L;
            Object flag = ReflectionCache.getField(-4348655276684172572L, key).get(this);
            Object[] args = ReflectionCache.packArgs(false);
            Method method = ReflectionCache.getMethod(-4570210880286080157L, key);
            try {
                method.invoke(flag, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object target = ReflectionCache.getField(-4541254884962987831L, key).get(this);
            Object[] args1 = ReflectionCache.packArgs(key2);
            Method method1 = ReflectionCache.getMethod(-4583533087761305111L, key);
            Object context;
            try {
                context = method1.invoke(target, args1);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] args2 = ReflectionCache.packArgs(key3, context);
            Method method2 = ReflectionCache.getMethod(-4346057617477202528L, key);
            try {
                method2.invoke(this, args2);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] args3 = ReflectionCache.packArgs(null, key4);
            Method method3 = ReflectionCache.getMethod(-4549187675155496829L, key);
            try {
                method3.invoke(this, args3);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public boolean isSynchronized() {
        return true;
    }

    @Nullable
    public static AssetResponse buildPath(long key, ActionContext context, Date date, Date endDate) {
        try {
            long key2 = key ^ 0x3d821fd83120L;
            long key3 = key ^ 0x3093e5d34154L;
            long key4 = key ^ 0x3ed29853be5fL;
            long key4High = key4 >>> 16;
            int key4Low = (int) (key4 << 48 >>> 48);
            int[] flags = Flags.current();
            try {
                Object[] args = ReflectionCache.packArgs(context, key2);
                Method method = ReflectionCache.getMethod(8801750833317003473L, key);
                String prefKey;
                try {
                    prefKey = (String) method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                byte[] byteArray = Prefs.getByteArray(prefKey, null);
                if (byteArray != null) {
                    Properties properties = new Properties();
                    Object[] args1 = ReflectionCache.packArgs(new InflaterInputStream(new ByteArrayInputStream(byteArray)));
                    Method method1 = ReflectionCache.getMethod(8801974370125022606L, key);
                    try {
                        method1.invoke(properties, args1);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] args2 = ReflectionCache.packArgs(decrypt(-534110250 - -(char) -7853,
                            -534110250 - -(char) -7908, (int) key), null);
                    Method method2 = ReflectionCache.getMethod(8801847519966680020L, key);
                    String firstValue;
                    try {
                        firstValue = (String) method2.invoke(properties, args2);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    String secondValue;
                    block1: {
                        block2: {
                            try {
                                secondValue = firstValue;
                                if (flags != null) {
                                    break block1;
                                }
                                if (secondValue != null) {
                                    break block2;
                                }
                            } catch (Throwable e) {
                                throw identity(e);
                            }
                            Logger logger = (Logger) ReflectionCache.getField(8800901772891123966L, key)
                                    .get(null);
                            Object[] args3 = ReflectionCache.packArgs(key3);
                            Method method3 = ReflectionCache.getMethod(8786307752147055231L, key);
                            String contextName;
                            try {
                                contextName = (String) method3.invoke(context, args3);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            logger.info(decrypt(-534110250 - -(char) -7854, 533979180 + (char) -12080, (int) key) + contextName
                                    + decrypt(-534110250 - -(char) -7851, 533979180 + (char) -12139, (int) key));
                            return null;
                        }
                        Object[] args3 = ReflectionCache.packArgs(decrypt(-534110250 - -(char) -7852,
                                -533979180 + -(char) -17027, (int) key), null);
                        Method method3 = ReflectionCache.getMethod(8801847519966680020L, key);
                        try {
                            secondValue = (String) method3.invoke(properties, args3);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    String assetText = secondValue;
                    Object result;
                    InvocationTargetException e;
                    block3: {
                        block4: {
                            block5: {
                                try {
                                    result = assetText;
                                    if (key <= 0L) {
                                        break block3;
                                    }
                                    if (flags != null) {
                                        break block4;
                                    }
                                    if (result != null) {
                                        break block5;
                                    }
                                } catch (Throwable e1) {
                                    throw identity(e1);
                                }
                                Logger logger = (Logger) ReflectionCache.getField(8800901772891123966L, key)
                                        .get(null);
                                Object[] args3 = ReflectionCache.packArgs(key3);
                                Method method3 = ReflectionCache.getMethod(8786307752147055231L, key);
                                String contextName;
                                try {
                                    contextName = (String) method3.invoke(context, args3);
                                } catch (InvocationTargetException e1) {
                                    throw e1.getTargetException();
                                }
                                logger.info(decrypt(-534110250 - -(char) -7857, 534110250 - (char) -2477, (int) key) + contextName
                                        + decrypt(-534110250 - -(char) -7858, 533979180 + (char) -2355, (int) key));
                                return null;
                            }
                            Object[] args3 = ReflectionCache.packArgs(decrypt(-534110250 - -(char) -7855,
                                    -533979180 + -(char) -18491, (int) key), null);
                            Method method3 = ReflectionCache.getMethod(8801847519966680020L, key);
                            try {
                                result = (String) method3.invoke(properties, args3);
                            } catch (InvocationTargetException e1) {
                                throw e1.getTargetException();
                            }
                        }
                        Object[] args3 = ReflectionCache.packArgs(result, key4High, firstValue, context, date, (char) key4Low, endDate,
                                new EncodedAsset(assetText));
                        Method method3 = ReflectionCache.getMethod(8801904772634375295L, key);
                        try {
                            result = method3.invoke(null, args3);
                        } catch (InvocationTargetException e1) {
                            e = e1;
                            throw e.getTargetException();
                        }
                    }
                    try {
                        if (false) {
                            throw (InvocationTargetException) null;
                        }
                        return (AssetResponse) result;
                    } catch (InvocationTargetException e1) {
                        e = e1;
                    }
                    throw e.getTargetException();
                }
                return null;
            } catch (Throwable e) {
                Logger logger = (Logger) ReflectionCache.getField(8800901772891123966L, key).get(null);
                Object[] args = ReflectionCache.packArgs(key3);
                Method method = ReflectionCache.getMethod(8786307752147055231L, key);
                String contextName;
                try {
                    contextName = (String) method.invoke(context, args);
                } catch (InvocationTargetException e1) {
                    throw e1.getTargetException();
                }
                String message = e.getMessage();
                logger.info(decrypt(-534110250 - -(char) -7856, 533979180 + (char) -13777, (int) key) + contextName
                        + decrypt(-534110250 - -(char) -7861, 534110250 - (char) -8078, (int) key) + message);
                return null;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private synchronized long readLongPref(long key) {
        try {
            long key2 = key ^ 0x21533952688dL;
            long key3 = key ^ 0x542696c13669L;
            long key3High = key3 >>> 16;
            int key3Low = (int) (key3 << 48 >>> 48);
            Object target = ReflectionCache.getField(-3882811011810387410L, key).get(this);
            Object[] args = ReflectionCache.packArgs(key2);
            Method method = ReflectionCache.getMethod(-3854157990904202482L, key);
            Object context;
            try {
                context = method.invoke(target, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] args1 = ReflectionCache.packArgs(context, key3High, (char) key3Low);
            Method method1 = ReflectionCache.getMethod(-3942702464781056569L, key);
            String prefKey;
            try {
                prefKey = (String) method1.invoke(null, args1);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return Prefs.getLong(prefKey, 0L);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private synchronized long readLongPrefOrDefault(long key) {
        try {
            long key2 = key ^ 0x5d3da1323834L;
            long key3 = key ^ 0x5490060b64e0L;
            long key3High = key3 >>> 16;
            int key3Low = (int) (key3 << 48 >>> 48);
            Object target = ReflectionCache.getField(-7303704335677830505L, key).get(this);
            Object[] args = ReflectionCache.packArgs(key2);
            Method method = ReflectionCache.getMethod(-7333483258756486217L, key);
            Object context;
            try {
                context = method.invoke(target, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] args1 = ReflectionCache.packArgs(key3High, (char) key3Low, context);
            Method method1 = ReflectionCache.getMethod(-7354333082484450540L, key);
            String prefKey;
            try {
                prefKey = (String) method1.invoke(null, args1);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return Prefs.getLong(prefKey, ReflectionCache.getField(-7352186626684746216L, key).getLong(null));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private synchronized long readTimestamp(long key) {
        try {
            long key2 = key ^ 0x627ab60910b9L;
            long key3 = key ^ 0x5b6e4d601d9L;
            long key3High = key3 >>> 16;
            int key3Low = (int) (key3 << 48 >>> 48);
            Object target = ReflectionCache.getField(-5608889337458826726L, key).get(this);
            Object[] args = ReflectionCache.packArgs(key2);
            Method method = ReflectionCache.getMethod(-5568977381782158534L, key);
            Object context;
            try {
                context = method.invoke(target, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] args1 = ReflectionCache.packArgs(key3High, (char) key3Low, context);
            Method method1 = ReflectionCache.getMethod(-5657250212306662244L, key);
            String prefKey;
            try {
                prefKey = (String) method1.invoke(null, args1);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return Prefs.getLong(prefKey, -1L);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private synchronized void writeOrRemovePref(long value, long deadline, long key) {
        try {
            long key4 = key ^ 0x3db989a9bbcfL;
            long key5 = key ^ 0x34142e90e71bL;
            long key5High = key5 >>> 16;
            int key5Low = (int) (key5 << 48 >>> 48);
            long key7 = key ^ 0x5a75db76aaafL;
            long key7High = key7 >>> 16;
            int key7Low = (int) (key7 << 48 >>> 48);
            int[] flags = Flags.current();
            Object prefKey;
            block1: {
                long argument;
                MatchException e;
                block2: {
                    block3: {
                        MatchException e1;
                        block4: {
                            try {
                                Object target = ReflectionCache.getField(1828293353891613036L, key).get(this);
                                Object[] args = ReflectionCache.packArgs(key4);
                                Method method = ReflectionCache.getMethod(1855864922941958220L, key);
                                Object context;
                                try {
                                    context = method.invoke(target, args);
                                } catch (InvocationTargetException e2) {
                                    throw e2.getTargetException();
                                }
                                Object[] args1 = ReflectionCache.packArgs(key5High, (char) key5Low, context);
                                Method method1 = ReflectionCache.getMethod(1876674496350902511L, key);
                                try {
                                    prefKey = (String) method1.invoke(null, args1);
                                } catch (InvocationTargetException e2) {
                                    throw e2.getTargetException();
                                }
                                if (flags != null) {
                                    break block1;
                                }
                                argument = value;
                                if (key <= 0L) {
                                    break block2;
                                }
                                Prefs.putLong((String) prefKey, argument);
                                if (deadline <= 0L) {
                                    break block3;
                                }
                            } catch (MatchException e2) {
                                try {
                                    throw identity(e2);
                                } catch (MatchException e3) {
                                    e1 = e3;
                                    break block4;
                                }
                            }
                            try {
                                try {
                                    Object target = ReflectionCache.getField(1828293353891613036L, key).get(this);
                                    Object[] args = ReflectionCache.packArgs(key4);
                                    Method method = ReflectionCache.getMethod(1855864922941958220L, key);
                                    Object context;
                                    try {
                                        context = method.invoke(target, args);
                                    } catch (InvocationTargetException e2) {
                                        throw e2.getTargetException();
                                    }
                                    Object[] args1 = ReflectionCache.packArgs(key7High, (char) key7Low, context);
                                    Method method1 = ReflectionCache.getMethod(1876654301755336682L, key);
                                    String deadlineKey;
                                    try {
                                        deadlineKey = (String) method1.invoke(null, args1);
                                    } catch (InvocationTargetException e2) {
                                        throw e2.getTargetException();
                                    }
                                    Prefs.putLong(deadlineKey, deadline);
                                    if (flags != null) {
                                        break block3;
                                    }
                                    return;
                                } catch (MatchException e2) {
                                    e1 = e2;
                                }
                            } catch (MatchException e2) {
                                e = e2;
                                throw identity(e);
                            }
                        }
                        try {
                            throw identity(e1);
                        } catch (MatchException e2) {
                            e = e2;
                            throw identity(e);
                        }
                    }
                    try {
                        prefKey = ReflectionCache.getField(1828293353891613036L, key).get(this);
                        argument = key4;
                    } catch (MatchException e1) {
                        e = e1;
                        throw identity(e);
                    }
                }
                try {
                    Object[] args = ReflectionCache.packArgs(argument);
                    Method method = ReflectionCache.getMethod(1855864922941958220L, key);
                    Object target = prefKey;
                    Object context;
                    try {
                        context = method.invoke(target, args);
                    } catch (InvocationTargetException e1) {
                        throw e1.getTargetException();
                    }
                    Object[] args1 = ReflectionCache.packArgs(key7High, (char) key7Low, context);
                    Method method1 = ReflectionCache.getMethod(1876654301755336682L, key);
                    try {
                        prefKey = (String) method1.invoke(null, args1);
                        break block1;
                    } catch (InvocationTargetException e1) {
                        throw e1.getTargetException();
                    }
                } catch (MatchException e1) {
                    e = e1;
                }
                throw identity(e);
            }
            Prefs.remove((String) prefKey);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private synchronized void writeLongPref(long value, long key) {
        try {
            long key3 = key ^ 0x651c71f67c2cL;
            long key4 = key ^ 0x1069de6522c8L;
            long key4High = key4 >>> 16;
            int key4Low = (int) (key4 << 48 >>> 48);
            Object target = ReflectionCache.getField(-2396970826462851441L, key).get(this);
            Object[] args = ReflectionCache.packArgs(key3);
            Method method = ReflectionCache.getMethod(-2440383695344898129L, key);
            Object context;
            try {
                context = method.invoke(target, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] args1 = ReflectionCache.packArgs(context, key4High, (char) key4Low);
            Method method1 = ReflectionCache.getMethod(-2456167482326576794L, key);
            String prefKey;
            try {
                prefKey = (String) method1.invoke(null, args1);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Prefs.putLong(prefKey, value);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private void clearPrefs(long key, ActionContext context) {
        try {
            long key2 = key ^ 0x481752d9228L;
            long key2High = key2 >>> 16;
            int key2Low = (int) (key2 << 48 >>> 48);
            long key4 = key ^ 0x575b7429260cL;
            long key5 = key ^ 0x78597d879018L;
            long key5High = key5 >>> 16;
            int key5Low = (int) (key5 << 48 >>> 48);
            long key7 = key ^ 0x6e8a4dbf824dL;
            Object[] args = ReflectionCache.packArgs(context, key2High, (char) key2Low);
            Method method = ReflectionCache.getMethod(7857062093684973958L, key);
            String prefKey;
            try {
                prefKey = (String) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Prefs.remove(prefKey);
            Object[] args1 = ReflectionCache.packArgs(context, key4);
            Method method1 = ReflectionCache.getMethod(7857219384621324285L, key);
            String prefKey1;
            try {
                prefKey1 = (String) method1.invoke(null, args1);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Prefs.remove(prefKey1);
            Object[] args2 = ReflectionCache.packArgs(key5High, (char) key5Low, context);
            Method method2 = ReflectionCache.getMethod(7856535939669077996L, key);
            String prefKey2;
            try {
                prefKey2 = (String) method2.invoke(null, args2);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Prefs.remove(prefKey2);
            Object target = ReflectionCache.getField(7854590569455401581L, key).get(this);
            Object[] args3 = ReflectionCache.packArgs(key7);
            Method method3 = ReflectionCache.getMethod(7856688707062235486L, key);
            try {
                method3.invoke(target, args3);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static String assetKey(ActionContext context, long key) {
        try {
            Object[] args = ReflectionCache.packArgs(key ^ 0xd11fa0b7074L);
            Method method = ReflectionCache.getMethod(5246414132531708767L, key);
            String name;
            try {
                name = (String) method.invoke(context, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return decrypt(-786420 + -(char) -12276, -786420 + -(char) -23827, (int) key) + name;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static String countKey(ActionContext context, long key, char keyPart) {
        try {
            long fullKey = key << 16 | (long) keyPart << 48 >>> 48;
            Object[] args = ReflectionCache.packArgs(context, fullKey ^ 0x53da0104b424L);
            Method method = ReflectionCache.getMethod(-62355607259757099L, fullKey);
            String prefix;
            try {
                prefix = (String) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return prefix + decrypt(-17301240 - 31969, 17301240 + 30597, (int) fullKey);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static String periodKey(long key, char keyPart, ActionContext context) {
        try {
            long fullKey = key << 16 | (long) keyPart << 48 >>> 48;
            Object[] args = ReflectionCache.packArgs(context, fullKey ^ 0x2f0209aeb614L);
            Method method = ReflectionCache.getMethod(-211093863644968987L, fullKey);
            String prefix;
            try {
                prefix = (String) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return prefix + decrypt(-161609310 + -(char) -31860, -161609310 - 12000, (int) fullKey);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static String deadlineKey(long key, char keyPart, ActionContext context) {
        try {
            long fullKey = key << 16 | (long) keyPart << 48 >>> 48;
            Object[] args = ReflectionCache.packArgs(context, fullKey ^ 0x4163fc48fba0L);
            Method method = ReflectionCache.getMethod(-5717771221713876399L, fullKey);
            String prefix;
            try {
                prefix = (String) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return prefix + decrypt(62651460 - 12423, -62651460 - -25139, (int) fullKey);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public AssetResponse getPendingSession(long key) {
        try {
            Object pending = ReflectionCache.getField(-7733137274078289897L, key).get(this);
            Object[] args = ReflectionCache.packArgs();
            Method method = ReflectionCache.getMethod(-7530878292908163464L, key);
            Object value;
            try {
                value = method.invoke(pending, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return (AssetResponse) value;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void setSession(ComponentRef action, long key) {
        try {
            long key2 = key ^ 0x2de3d69a38eeL;
            long key2High = key2 >>> 16;
            int key2Low = (int) (key2 << 48 >>> 48);
            int[] flags = Flags.current();
            SharingSession self;
            block1: {
                MatchException e;
                try {
                    self = this;
                    if (flags != null) {
                        break block1;
                    }
                    Object pending = ReflectionCache.getField(8804883410643635848L, key).get(self);
                    Object[] args = ReflectionCache.packArgs((AssetResponse) action);
                    Method method = ReflectionCache.getMethod(8737817922080379018L, key);
                    try {
                        method.invoke(pending, args);
                    } catch (InvocationTargetException e1) {
                        throw e1.getTargetException();
                    }
                    if (action != null) {
                        return;
                    }
                } catch (MatchException e1) {
                    try {
                        throw identity(e1);
                    } catch (MatchException e2) {
                        e = e2;
                        throw identity(e);
                    }
                }
                try {
                    self = this;
                    break block1;
                } catch (MatchException e1) {
                    e = e1;
                }
                throw identity(e);
            }
            Object[] args = ReflectionCache.packArgs(key2High, (char) key2Low);
            Method method = ReflectionCache.getMethod(8805054189950989108L, key);
            SharingSession receiver = self;
            try {
                method.invoke(receiver, args);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public List getParticipants(long key) {
        try {
            return (List) ReflectionCache.getField(3462825494951898529L, key).get(this);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void stop(long key, char keyPart) {
        try {
            long fullKey = key << 16 | (long) keyPart << 48 >>> 48;
            long key3 = fullKey ^ 0x28a75bd250b6L;
            Object[] args = ReflectionCache.packArgs(key3 >>> 16, (char) (int) (key3 << 48 >>> 48));
            Method method = ReflectionCache.getMethod(1326824004461239148L, fullKey);
            try {
                method.invoke(this, args);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private void cancelScheduled(long key, char keyPart) {
        try {
            long fullKey = key << 16 | (long) keyPart << 48 >>> 48;
            int[] flags = Flags.current();
            ScheduledFuture future = (ScheduledFuture) ReflectionCache.getField(4818719629335514515L, fullKey)
                    .get(this);
            int[] flagsCopy = flags;
            ScheduledFuture current;
            block1: {
                MatchException e;
                try {
                    current = future;
                    if (flagsCopy != null) {
                        break block1;
                    }
                    if (current == null) {
                        return;
                    }
                } catch (MatchException e1) {
                    try {
                        throw identity(e1);
                    } catch (MatchException e2) {
                        e = e2;
                        throw identity(e);
                    }
                }
                try {
                    ReflectionCache.getField(4818719629335514515L, fullKey).set(this, null);
                    current = future;
                    break block1;
                } catch (MatchException e1) {
                    e = e1;
                }
                throw identity(e);
            }
            Object[] args = ReflectionCache.packArgs(true);
            Method method = ReflectionCache.getMethod(4748151943593275758L, fullKey);
            ScheduledFuture target = current;
            try {
                method.invoke(target, args);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void setActive(long key, boolean enabled) {
        try {
            long key2 = key ^ 0x714df089059bL;
            long key3 = key ^ 0x52e7572506d7L;
            long key4 = key ^ 0x57c94be1aa2eL;
            int[] flags = Flags.current();
            MatchException e;
            block1: {
                block2: {
                    MatchException e1;
                    try {
                        if (flags != null) {
                            break block2;
                        }
                        if (!enabled) {
                            break block1;
                        }
                    } catch (MatchException e2) {
                        try {
                            throw identity(e2);
                        } catch (MatchException e3) {
                            e1 = e3;
                            throw identity(e1);
                        }
                    }
                    try {
                        Object[] args = ReflectionCache.packArgs(key2);
                        Method method = ReflectionCache.getMethod(-7200079094984534108L, key);
                        long timestamp;
                        try {
                            timestamp = (Long) method.invoke(this, args);
                        } catch (InvocationTargetException e2) {
                            throw e2.getTargetException();
                        }
                        Object[] args1 = ReflectionCache.packArgs(1L, timestamp, key3);
                        Method method1 = ReflectionCache.getMethod(-7174963576945150191L, key);
                        try {
                            method1.invoke(this, args1);
                            break block2;
                        } catch (InvocationTargetException e2) {
                            throw e2.getTargetException();
                        }
                    } catch (MatchException e2) {
                        e1 = e2;
                    }
                    throw identity(e1);
                }
                try {
                    if (flags == null) {
                        return;
                    }
                } catch (MatchException e1) {
                    e = e1;
                    throw identity(e);
                }
            }
            try {
                Object[] args = ReflectionCache.packArgs(key2);
                Method method = ReflectionCache.getMethod(-7200079094984534108L, key);
                long timestamp;
                try {
                    timestamp = (Long) method.invoke(this, args);
                } catch (InvocationTargetException e1) {
                    throw e1.getTargetException();
                }
                Object[] args1 = ReflectionCache.packArgs(timestamp, key4);
                Method method1 = ReflectionCache.getMethod(-7176341910894918478L, key);
                try {
                    method1.invoke(this, args1);
                    return;
                } catch (InvocationTargetException e1) {
                    throw e1.getTargetException();
                }
            } catch (MatchException e1) {
                e = e1;
            }
            throw identity(e);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private void computeDelay(long period, long key) {
        try {
            long key3 = key ^ 0x52e1cc4acf9L;
            int[] flags = Flags.current();
            long initialDelay;
            block1: {
                block2: {
                    long delayValue;
                    block3: {
                        int state;
                        block4: {
                            Throwable e;
                            block5: {
                                Throwable e1;
                                try {
                                    state = ReflectionCache.getField(3909897803478127846L, key).getBoolean(this)
                                            ? 1 : 0;
                                    if (flags != null) {
                                        break block4;
                                    }
                                    try {
                                        if (state != 0) {
                                            try {
                                                delayValue = period;
                                                if (flags == null) {
                                                    state = delayValue < 0L ? -1 : delayValue == 0L ? 0 : 1;
                                                    break block4;
                                                }
                                                break block3;
                                            } catch (Throwable e2) {
                                                e = e2;
                                                break block5;
                                            }
                                        }
                                        break block2;
                                    } catch (Throwable e2) {
                                        e1 = e2;
                                    }
                                } catch (Throwable e2) {
                                    try {
                                        throw identity(e2);
                                    } catch (Throwable e3) {
                                        e1 = e3;
                                    }
                                }
                                try {
                                    throw identity(e1);
                                } catch (Throwable e2) {
                                    e = e2;
                                }
                            }
                            throw identity(e);
                        }
                        delayValue = state <= 0 ? ReflectionCache.getField(3909950981969586605L, key).getLong(null) : period;
                    }
                    initialDelay = delayValue;
                    if (key <= 0L) {
                        return;
                    }
                    if (flags == null) {
                        break block1;
                    }
                }
                TimeUnit unit = TimeUnit.MINUTES;
                Object[] args = ReflectionCache.packArgs(5L);
                Method method = ReflectionCache.getMethod(3856925448038831591L, key);
                long defaultDelay;
                try {
                    defaultDelay = (Long) method.invoke(unit, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                try {
                    Object[] args1 = ReflectionCache.packArgs(decrypt(1262335170 + (char) -26469, -1262335170 - 30267,
                            (int) key));
                    Method method1 = ReflectionCache.getMethod(3833473015352863799L, key);
                    String override;
                    try {
                        override = (String) method1.invoke(null, args1);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    defaultDelay = Math.min(Long.parseLong(override), defaultDelay);
                } catch (Throwable e) {
                    // Keeps the default delay when no valid override is available.
                }
                initialDelay = defaultDelay;
            }
            Object[] args = ReflectionCache.packArgs(initialDelay, period, key3);
            Method method = ReflectionCache.getMethod(3910038640552631615L, key);
            try {
                method.invoke(this, args);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private void scheduleTask(long initialDelay, long period, long key) {
        try {
            long key4 = key ^ 0x4665e12dd865L;
            long key4High = key4 >>> 16;
            int key4Low = (int) (key4 << 48 >>> 48);
            int[] flags = Flags.current();
            Object[] args = ReflectionCache.packArgs(key4High, (char) key4Low);
            Method method = ReflectionCache.getMethod(-7297311732993616961L, key);
            int[] flagsCopy;
            try {
                method.invoke(this, args);
                flagsCopy = flags;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            ScheduledExecutorService appScheduledExecutorService;
            Runnable runnable;
            long fixedDelay;
            block1: {
                MatchException e;
                try {
                    appScheduledExecutorService = AppExecutorUtil.getAppScheduledExecutorService();
                    runnable = () -> {
                        long innerKey = 124698846797283L;
                        long innerKey2 = innerKey ^ 0x5b7f19250bf4L;
                        long innerKey3 = innerKey ^ 0x6f87fd49a919L;
                        int[] innerFlags = Flags.current();
                        try {
                            Object[] innerArgs = ReflectionCache.packArgs(innerKey2);
                            Method innerMethod = ReflectionCache.getMethod(-7173546090489439406L, innerKey);
                            AssetResponse loaded;
                            try {
                                loaded = (AssetResponse) innerMethod.invoke(this, innerArgs);
                            } catch (InvocationTargetException e3) {
                                throw e3.getTargetException();
                            }
                            AssetResponse session = loaded;
                            if (session != null) {
                                Application application = ApplicationManager.getApplication();
                                Throwable e3;
                                block2: {
                                    Application current;
                                    try {
                                        current = application;
                                        if (innerFlags == null) {
                                            if (current == null) {
                                                break block2;
                                            }
                                            current = application;
                                        }
                                    } catch (Throwable e4) {
                                        throw identity(e4);
                                    }
                                    try {
                                        Object[] innerArgs2 = ReflectionCache.packArgs((Runnable) () -> {
                                            try {
                                                long taskKey = 42116957669012L;
                                                long taskKey2 = taskKey ^ 0x16480550a523L;
                                                long taskKey3 = taskKey ^ 0x6d1c6cd3ab4eL;
                                                SessionTask task = new SessionTask(taskKey2, this, session, period);
                                                Object[] taskArgs = ReflectionCache.packArgs(taskKey3);
                                                Method taskMethod = ReflectionCache.getMethod(312078621038226192L,
                                                        taskKey);
                                                try {
                                                    taskMethod.invoke(task, taskArgs);
                                                    return;
                                                } catch (InvocationTargetException e5) {
                                                    throw e5.getTargetException();
                                                }
                                            } catch (Throwable thrown) {
                                                throw sneakyThrow(thrown);
                                            }
                                        });
                                        Method innerMethod2 = ReflectionCache.getMethod(-6962632168867112177L, innerKey);
                                        Application target = current;
                                        try {
                                            innerMethod2.invoke(target, innerArgs2);
                                        } catch (InvocationTargetException e4) {
                                            throw e4.getTargetException();
                                        }
                                        if (innerFlags == null) {
                                            return;
                                        }
                                    } catch (Throwable e4) {
                                        e3 = e4;
                                        throw identity(e3);
                                    }
                                }
                                try {
                                    Object[] innerArgs2 = ReflectionCache.packArgs(period, innerKey3);
                                    Method innerMethod2 = ReflectionCache.getMethod(-6962640600425019515L, innerKey);
                                    try {
                                        innerMethod2.invoke(this, innerArgs2);
                                        return;
                                    } catch (InvocationTargetException e4) {
                                        throw e4.getTargetException();
                                    }
                                } catch (Throwable e4) {
                                    e3 = e4;
                                }
                                throw identity(e3);
                            }
                        } catch (Throwable e3) {}
                    };
                    fixedDelay = period;
                    if (flagsCopy != null) {
                        break block1;
                    }
                } catch (MatchException e1) {
                    try {
                        throw identity(e1);
                    } catch (MatchException e2) {
                        e = e2;
                        throw identity(e);
                    }
                }
                try {
                    fixedDelay = fixedDelay <= 0L ? ReflectionCache.getField(-7296980807607384748L, key).getLong(null) : period;
                    break block1;
                } catch (MatchException e1) {
                    e = e1;
                }
                throw identity(e);
            }
            Object[] args1 = ReflectionCache.packArgs(runnable, initialDelay, fixedDelay, TimeUnit.MILLISECONDS);
            Method method1 = ReflectionCache.getMethod(-7351173202775431281L, key);
            Object future;
            try {
                future = method1.invoke(appScheduledExecutorService, args1);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            ReflectionCache.getField(-7297307366086470154L, key).set(this, future);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public ComponentRef getSession() {
        try {
            long key = 127536577282914L;
            Object[] args = ReflectionCache.packArgs(key ^ 0x59e8c3301575L);
            Method method = ReflectionCache.getMethod(-9010731703703370285L, key);
            try {
                return (AssetResponse) method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void handleEvent(Object event) throws LicenseResult {
        try {
            long key = 9714463228089L;
            long key2 = key ^ 0x7d1b500ac571L;
            Object[] args = ReflectionCache.packArgs((Request) event, key2 >>> 16, (char) (int) (key2 << 48 >>> 48));
            Method method = ReflectionCache.getMethod(4695497959520444606L, key);
            try {
                method.invoke(this, args);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static Throwable identity(Throwable e) {
        return e;
    }

    // Decodes an entry of the packed string table once and caches it.
    private static String decrypt(int index, int seed, int key) {
        int slot = (index ^ key ^ 0x79b6) & 0xffff;
        if (DECRYPTED_STRINGS[slot] == null) {
            char[] chars = ENCRYPTED_STRINGS[slot].toCharArray();
            int offset;
            switch (chars[0] & 0xff) {
                case 0:
                    offset = 253;
                    break;
                case 1:
                    offset = 106;
                    break;
                case 2:
                    offset = 121;
                    break;
                case 3:
                    offset = 232;
                    break;
                case 4:
                    offset = 103;
                    break;
                case 5:
                    offset = 233;
                    break;
                case 6:
                    offset = 27;
                    break;
                case 7:
                    offset = 227;
                    break;
                case 8:
                    offset = 192;
                    break;
                case 9:
                    offset = 137;
                    break;
                case 10:
                    offset = 158;
                    break;
                case 11:
                    offset = 127;
                    break;
                case 12:
                    offset = 236;
                    break;
                case 13:
                    offset = 220;
                    break;
                case 14:
                    offset = 142;
                    break;
                case 15:
                    offset = 40;
                    break;
                case 16:
                    offset = 75;
                    break;
                case 17:
                    offset = 44;
                    break;
                case 18:
                    offset = 26;
                    break;
                case 19:
                    offset = 134;
                    break;
                case 20:
                    offset = 202;
                    break;
                case 21:
                    offset = 115;
                    break;
                case 22:
                    offset = 132;
                    break;
                case 23:
                    offset = 200;
                    break;
                case 24:
                    offset = 248;
                    break;
                case 25:
                    offset = 19;
                    break;
                case 26:
                    offset = 231;
                    break;
                case 27:
                    offset = 9;
                    break;
                case 28:
                    offset = 6;
                    break;
                case 29:
                    offset = 95;
                    break;
                case 30:
                    offset = 145;
                    break;
                case 31:
                    offset = 31;
                    break;
                case 32:
                    offset = 63;
                    break;
                case 33:
                    offset = 184;
                    break;
                case 34:
                    offset = 15;
                    break;
                case 35:
                    offset = 224;
                    break;
                case 36:
                    offset = 2;
                    break;
                case 37:
                    offset = 24;
                    break;
                case 38:
                    offset = 136;
                    break;
                case 39:
                    offset = 241;
                    break;
                case 40:
                    offset = 213;
                    break;
                case 41:
                    offset = 154;
                    break;
                case 42:
                    offset = 66;
                    break;
                case 43:
                    offset = 146;
                    break;
                case 44:
                    offset = 112;
                    break;
                case 45:
                    offset = 116;
                    break;
                case 46:
                    offset = 188;
                    break;
                case 47:
                    offset = 216;
                    break;
                case 48:
                    offset = 79;
                    break;
                case 49:
                    offset = 212;
                    break;
                case 50:
                    offset = 246;
                    break;
                case 51:
                    offset = 160;
                    break;
                case 52:
                    offset = 39;
                    break;
                case 53:
                    offset = 35;
                    break;
                case 54:
                    offset = 113;
                    break;
                case 55:
                    offset = 97;
                    break;
                case 56:
                    offset = 71;
                    break;
                case 57:
                    offset = 155;
                    break;
                case 58:
                    offset = 33;
                    break;
                case 59:
                    offset = 230;
                    break;
                case 60:
                    offset = 30;
                    break;
                case 61:
                    offset = 252;
                    break;
                case 62:
                    offset = 104;
                    break;
                case 63:
                    offset = 99;
                    break;
                case 64:
                    offset = 72;
                    break;
                case 65:
                    offset = 114;
                    break;
                case 66:
                    offset = 195;
                    break;
                case 67:
                    offset = 249;
                    break;
                case 68:
                    offset = 250;
                    break;
                case 69:
                    offset = 255;
                    break;
                case 70:
                    offset = 223;
                    break;
                case 71:
                    offset = 34;
                    break;
                case 72:
                    offset = 179;
                    break;
                case 73:
                    offset = 109;
                    break;
                case 74:
                    offset = 45;
                    break;
                case 75:
                    offset = 139;
                    break;
                case 76:
                    offset = 16;
                    break;
                case 77:
                    offset = 185;
                    break;
                case 78:
                    offset = 237;
                    break;
                case 79:
                    offset = 177;
                    break;
                case 80:
                    offset = 197;
                    break;
                case 81:
                    offset = 52;
                    break;
                case 82:
                    offset = 211;
                    break;
                case 83:
                    offset = 150;
                    break;
                case 84:
                    offset = 23;
                    break;
                case 85:
                    offset = 46;
                    break;
                case 86:
                    offset = 198;
                    break;
                case 87:
                    offset = 228;
                    break;
                case 88:
                    offset = 156;
                    break;
                case 89:
                    offset = 172;
                    break;
                case 90:
                    offset = 190;
                    break;
                case 91:
                    offset = 239;
                    break;
                case 92:
                    offset = 74;
                    break;
                case 93:
                    offset = 47;
                    break;
                case 94:
                    offset = 140;
                    break;
                case 95:
                    offset = 209;
                    break;
                case 96:
                    offset = 204;
                    break;
                case 97:
                    offset = 53;
                    break;
                case 98:
                    offset = 147;
                    break;
                case 99:
                    offset = 20;
                    break;
                case 100:
                    offset = 245;
                    break;
                case 101:
                    offset = 48;
                    break;
                case 102:
                    offset = 29;
                    break;
                case 103:
                    offset = 182;
                    break;
                case 104:
                    offset = 143;
                    break;
                case 105:
                    offset = 78;
                    break;
                case 106:
                    offset = 4;
                    break;
                case 107:
                    offset = 215;
                    break;
                case 108:
                    offset = 56;
                    break;
                case 109:
                    offset = 11;
                    break;
                case 110:
                    offset = 122;
                    break;
                case 111:
                    offset = 162;
                    break;
                case 112:
                    offset = 76;
                    break;
                case 113:
                    offset = 59;
                    break;
                case 114:
                    offset = 225;
                    break;
                case 115:
                    offset = 124;
                    break;
                case 116:
                    offset = 58;
                    break;
                case 117:
                    offset = 102;
                    break;
                case 118:
                    offset = 217;
                    break;
                case 119:
                    offset = 138;
                    break;
                case 120:
                    offset = 130;
                    break;
                case 121:
                    offset = 93;
                    break;
                case 122:
                    offset = 161;
                    break;
                case 123:
                    offset = 101;
                    break;
                case 124:
                    offset = 0;
                    break;
                case 125:
                    offset = 62;
                    break;
                case 126:
                    offset = 28;
                    break;
                case 127:
                    offset = 166;
                    break;
                case 128:
                    offset = 37;
                    break;
                case 129:
                    offset = 123;
                    break;
                case 130:
                    offset = 1;
                    break;
                case 131:
                    offset = 14;
                    break;
                case 132:
                    offset = 3;
                    break;
                case 133:
                    offset = 100;
                    break;
                case 134:
                    offset = 205;
                    break;
                case 135:
                    offset = 164;
                    break;
                case 136:
                    offset = 199;
                    break;
                case 137:
                    offset = 238;
                    break;
                case 138:
                    offset = 77;
                    break;
                case 139:
                    offset = 61;
                    break;
                case 140:
                    offset = 173;
                    break;
                case 141:
                    offset = 194;
                    break;
                case 142:
                    offset = 183;
                    break;
                case 143:
                    offset = 221;
                    break;
                case 144:
                    offset = 234;
                    break;
                case 145:
                    offset = 119;
                    break;
                case 146:
                    offset = 152;
                    break;
                case 147:
                    offset = 17;
                    break;
                case 148:
                    offset = 151;
                    break;
                case 149:
                    offset = 240;
                    break;
                case 150:
                    offset = 13;
                    break;
                case 151:
                    offset = 186;
                    break;
                case 152:
                    offset = 243;
                    break;
                case 153:
                    offset = 83;
                    break;
                case 154:
                    offset = 67;
                    break;
                case 155:
                    offset = 170;
                    break;
                case 156:
                    offset = 208;
                    break;
                case 157:
                    offset = 65;
                    break;
                case 158:
                    offset = 89;
                    break;
                case 159:
                    offset = 84;
                    break;
                case 160:
                    offset = 144;
                    break;
                case 161:
                    offset = 87;
                    break;
                case 162:
                    offset = 222;
                    break;
                case 163:
                    offset = 108;
                    break;
                case 164:
                    offset = 229;
                    break;
                case 165:
                    offset = 181;
                    break;
                case 166:
                    offset = 125;
                    break;
                case 167:
                    offset = 8;
                    break;
                case 168:
                    offset = 171;
                    break;
                case 169:
                    offset = 148;
                    break;
                case 170:
                    offset = 94;
                    break;
                case 171:
                    offset = 32;
                    break;
                case 172:
                    offset = 149;
                    break;
                case 173:
                    offset = 7;
                    break;
                case 174:
                    offset = 153;
                    break;
                case 175:
                    offset = 244;
                    break;
                case 176:
                    offset = 129;
                    break;
                case 177:
                    offset = 175;
                    break;
                case 178:
                    offset = 55;
                    break;
                case 179:
                    offset = 163;
                    break;
                case 180:
                    offset = 42;
                    break;
                case 181:
                    offset = 110;
                    break;
                case 182:
                    offset = 90;
                    break;
                case 183:
                    offset = 105;
                    break;
                case 184:
                    offset = 169;
                    break;
                case 185:
                    offset = 82;
                    break;
                case 186:
                    offset = 210;
                    break;
                case 187:
                    offset = 41;
                    break;
                case 188:
                    offset = 196;
                    break;
                case 189:
                    offset = 49;
                    break;
                case 190:
                    offset = 159;
                    break;
                case 191:
                    offset = 120;
                    break;
                case 192:
                    offset = 96;
                    break;
                case 193:
                    offset = 176;
                    break;
                case 194:
                    offset = 57;
                    break;
                case 195:
                    offset = 178;
                    break;
                case 196:
                    offset = 85;
                    break;
                case 197:
                    offset = 218;
                    break;
                case 198:
                    offset = 80;
                    break;
                case 199:
                    offset = 111;
                    break;
                case 200:
                    offset = 5;
                    break;
                case 201:
                    offset = 251;
                    break;
                case 202:
                    offset = 69;
                    break;
                case 203:
                    offset = 201;
                    break;
                case 204:
                    offset = 189;
                    break;
                case 205:
                    offset = 168;
                    break;
                case 206:
                    offset = 226;
                    break;
                case 207:
                    offset = 60;
                    break;
                case 208:
                    offset = 167;
                    break;
                case 209:
                    offset = 131;
                    break;
                case 210:
                    offset = 207;
                    break;
                case 211:
                    offset = 64;
                    break;
                case 212:
                    offset = 50;
                    break;
                case 213:
                    offset = 214;
                    break;
                case 214:
                    offset = 117;
                    break;
                case 215:
                    offset = 128;
                    break;
                case 216:
                    offset = 157;
                    break;
                case 217:
                    offset = 206;
                    break;
                case 218:
                    offset = 25;
                    break;
                case 219:
                    offset = 88;
                    break;
                case 220:
                    offset = 174;
                    break;
                case 221:
                    offset = 54;
                    break;
                case 222:
                    offset = 10;
                    break;
                case 223:
                    offset = 12;
                    break;
                case 224:
                    offset = 22;
                    break;
                case 225:
                    offset = 235;
                    break;
                case 226:
                    offset = 68;
                    break;
                case 227:
                    offset = 180;
                    break;
                case 228:
                    offset = 70;
                    break;
                case 229:
                    offset = 118;
                    break;
                case 230:
                    offset = 133;
                    break;
                case 231:
                    offset = 92;
                    break;
                case 232:
                    offset = 38;
                    break;
                case 233:
                    offset = 51;
                    break;
                case 234:
                    offset = 203;
                    break;
                case 235:
                    offset = 21;
                    break;
                case 236:
                    offset = 193;
                    break;
                case 237:
                    offset = 73;
                    break;
                case 238:
                    offset = 254;
                    break;
                case 239:
                    offset = 126;
                    break;
                case 240:
                    offset = 247;
                    break;
                case 241:
                    offset = 86;
                    break;
                case 242:
                    offset = 18;
                    break;
                case 243:
                    offset = 242;
                    break;
                case 244:
                    offset = 219;
                    break;
                case 245:
                    offset = 81;
                    break;
                case 246:
                    offset = 191;
                    break;
                case 247:
                    offset = 107;
                    break;
                case 248:
                    offset = 43;
                    break;
                case 249:
                    offset = 98;
                    break;
                case 250:
                    offset = 135;
                    break;
                case 251:
                    offset = 36;
                    break;
                case 252:
                    offset = 141;
                    break;
                case 253:
                    offset = 165;
                    break;
                case 254:
                    offset = 91;
                    break;
                default:
                    offset = 187;
                    break;
            }
            int base = offset;
            int mixed;
            int low = ((mixed = seed ^ key) & 0xff) - base;
            if (low < 0) {
                low += 256;
            }
            int high = ((mixed & 0xffff) >>> 8) - base;
            if (high < 0) {
                high += 256;
            }
            for (int i = 0; i < chars.length; i++) {
                int parity = i % 2;
                int position = i;
                char c = chars[position];
                if (parity == 0) {
                    chars[position] = (char) (c ^ low);
                    low = ((low >>> 3 | low << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[position] = (char) (c ^ high);
                    high = ((high >>> 3 | high << 5) ^ chars[i]) & 0xff;
                }
            }
            DECRYPTED_STRINGS[slot] = new String(chars).intern();
        }
        return DECRYPTED_STRINGS[slot];
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
