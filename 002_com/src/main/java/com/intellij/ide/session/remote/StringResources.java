package com.intellij.ide.session.remote;

import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.ide.plugins.PluginManagerCore;
import com.intellij.ide.session.ActionContext;
import com.intellij.ide.session.BuildInfoSource;
import com.intellij.ide.session.ErrorDetails;
import com.intellij.ide.session.ErrorReporter;
import com.intellij.ide.session.SessionContext;
import com.intellij.ide.session.SessionInfo;
import com.intellij.ide.session.StatusInfo;
import com.intellij.ide.consent.ApplicationCallback;
import com.intellij.ide.consent.ErrorDialogReporter;
import com.intellij.ide.session.remotefile.PluginEntry;
import com.intellij.ide.P.remotefile.ProjectNameDescriptor;
import com.intellij.openapi.application.ApplicationNamesInfo;
import com.intellij.openapi.extensions.PluginId;
import com.intellij.openapi.util.Key;
import com.intellij.util.SmartList;

import app.reflect.ReflectionCache;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.Future;
import java.util.function.Function;
import java.util.function.Supplier;

import javax.swing.SwingUtilities;

import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.GlobalScope;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class StringResources extends SessionContext {
    public static final Key<String> key;

    private BuildInfoSource handler;
    private SessionInfo settings;
    private ErrorDialogReporter connection;
    private final ConcurrentMap<String, Flags> sessions = new ConcurrentHashMap<>();

    public StringResources() {
        long seed = 129955886684598L;
        long lookupKey = seed ^ 0x4a5a62a274aL;
        long lookupHigh = lookupKey >>> 16;
        int lookupLow = (int) (lookupKey << 48 >>> 48);
        long handlerKey = seed ^ 0x760919d5ff42L;
        long settingsKey = seed ^ 0x68890f6e2d04L;
        long projectNameKey = seed ^ 0x4612b46ec84L;
        long descriptorKey = seed ^ 0x61b1d9f71139L;
        long connectionKey = seed ^ 0x3f6cedbd0d55L;
        int[] guard = Flags.guard();
        try {
            ConfigurableNode node = new ConfigurableNode();
            ReflectionCache.getField(6346580926705473503L, seed).set(null, node);

            Object[] lookupArgs = ReflectionCache.packArgs(lookupHigh, (char) lookupLow,
                    ApplicationNamesInfo.getInstance().getLowercaseProductName());
            Method lookup = ReflectionCache.getMethod(6371446534849673620L, seed);
            ActionContext configuration;
            try {
                configuration = (ActionContext) lookup.invoke(null, lookupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (guard != null) {
                return;
            }
            if (configuration == null) {
                configuration = (ActionContext) ReflectionCache.getField(6371378540095360280L, seed).get(null);
            }
            handler = new ConnectionParams(configuration, handlerKey);
            settings = new SessionInfo(settingsKey, configuration);

            Object[] nameArgs = ReflectionCache.packArgs(projectNameKey);
            Method projectName = ReflectionCache.getMethod(6356188784061259951L, seed);
            String initialProjectName;
            try {
                initialProjectName = (String) projectName.invoke(configuration, nameArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            connection = new ErrorDialogReporter(connectionKey, new ProjectNameDescriptor(descriptorKey, initialProjectName));

            ReflectionCache.getField(6354316232394475598L, seed).setBoolean(this, true);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    public static synchronized StringResources getInstance(long wireLevelNetworkId) {
        try {
            long existsKey = wireLevelNetworkId ^ 0x4f9d1173ecedL;
            long currentKey = wireLevelNetworkId ^ 0x77af3dc6f7a0L;
            long registerKey = wireLevelNetworkId ^ 0x11af4d2e6260L;
            int[] guard = Flags.guard();

            Object[] existsArgs = ReflectionCache.packArgs(existsKey);
            Method exists = ReflectionCache.getMethod(-5334107811883258670L, wireLevelNetworkId);
            boolean registered;
            try {
                registered = (Boolean) exists.invoke(null, existsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            SessionContext instance;
            if (registered) {
                Object[] currentArgs = ReflectionCache.packArgs(currentKey);
                Method current = ReflectionCache.getMethod(-5380743212463585008L, wireLevelNetworkId);
                try {
                    instance = (SessionContext) current.invoke(null, currentArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } else {
                Object[] registerArgs = ReflectionCache.packArgs(new StringResources(), registerKey);
                Method register = ReflectionCache.getMethod(-5334221216061423716L, wireLevelNetworkId);
                try {
                    instance = (SessionContext) register.invoke(null, registerArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }

            if (guard == null && !(instance instanceof StringResources)) {
                return null;
            }
            return (StringResources) instance;
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    public Flags findOrCreateSession(String name, long wireLevelNetworkId, Function factory) {
        try {
            Object sessionMap = ReflectionCache.getField(3776949576749149422L, wireLevelNetworkId).get(this);
            Object[] computeArgs = ReflectionCache.packArgs(name, factory);
            Method compute = ReflectionCache.getMethod(3776676861237605229L, wireLevelNetworkId);
            Object result;
            try {
                result = compute.invoke(sessionMap, computeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return (Flags) result;
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    public Flags lookupSession(long wireLevelNetworkId, char wireLevelHost, String name) {
        try {
            final long networkIdU = (long) wireLevelHost << 48 >>> 48;
            long lookupKey = wireLevelNetworkId << 16 | networkIdU;
            Object sessionMap = ReflectionCache.getField(-4912497366025280681L, lookupKey).get(this);
            Object[] getArgs = ReflectionCache.packArgs(name);
            Method get = ReflectionCache.getMethod(-4913357436423112239L, lookupKey);
            Object result;
            try {
                result = get.invoke(sessionMap, getArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return (Flags) result;
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    public Flags removeSession(String name, long wireLevelNetworkId) {
        try {
            long disposeKey = wireLevelNetworkId ^ 0x52f1e6a16c3bL;
            int[] guard = Flags.guard();
            Object sessionMap = ReflectionCache.getField(5107964530233876071L, wireLevelNetworkId).get(this);
            Object[] removeArgs = ReflectionCache.packArgs(name);
            Method remove = ReflectionCache.getMethod(5107228492044776671L, wireLevelNetworkId);
            Flags removed;
            try {
                removed = (Flags) remove.invoke(sessionMap, removeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (guard != null || removed == null) {
                return removed;
            }
            // A removed session is released before it is handed back
            Object[] disposeArgs = ReflectionCache.packArgs(disposeKey);
            Method dispose = ReflectionCache.getMethod(5107326451268830640L, wireLevelNetworkId);
            try {
                dispose.invoke(removed, disposeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return removed;
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    @Override
    @NotNull
    public Iterable listEntries(long wireLevelNetworkId) {
        try {
            Object[] listArgs = ReflectionCache.packArgs();
            Method listMethod = ReflectionCache.getMethod(5460164318090352166L, wireLevelNetworkId);
            List entries;
            try {
                entries = (List) listMethod.invoke(null, listArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (wireLevelNetworkId > 0L && entries == null) {
                Object[] reportArgs = ReflectionCache.packArgs(0);
                Method report = ReflectionCache.getMethod(5456500218544739460L, wireLevelNetworkId);
                try {
                    report.invoke(null, reportArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return entries;
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    @Override
    public boolean isEnabled(long wireLevelNetworkId) {
        try {
            int[] guard = Flags.guard();
            Object target = ReflectionCache.getField(5150562205876985854L, wireLevelNetworkId).get(this);
            Object[] checkArgs = ReflectionCache.packArgs();
            Method check = ReflectionCache.getMethod(5135892361943312651L, wireLevelNetworkId);
            boolean value;
            try {
                value = (Boolean) check.invoke(target, checkArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (guard == null) {
                value = !value;
            }
            return value;
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    @Override
    public void onStatusChanged(@Nullable long wireLevelNetworkId, @Nullable String first, @Nullable String second, StatusInfo statusInfo) {

    }

    @Override
    public void addListener(@NotNull ErrorDetails manifestId, long wireLevelNetworkId) {
        try {
            if (wireLevelNetworkId >= 0L && manifestId == null) {
                Object[] reportArgs = ReflectionCache.packArgs(1);
                Method report = ReflectionCache.getMethod(7845605519376872412L, wireLevelNetworkId);
                try {
                    report.invoke(null, reportArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    @Override
    public ErrorReporter createView(long wireLevelNetworkId) {
        try {
            Object[] viewArgs = ReflectionCache.packArgs(ReflectionCache.getField(5896338824346110975L,
                    wireLevelNetworkId).get(this));
            Method wrap = ReflectionCache.getMethod(5896578894970423203L, wireLevelNetworkId);
            try {
                return (ErrorReporter) wrap.invoke(this, viewArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    private ErrorReporter wrapView(ErrorDialogReporter connection) {
        return new ReflectiveRemoteProxy(this, connection);
    }

    @NotNull
    @Override
    public SessionInfo getFirstSettings(long wireLevelNetworkId) {
        try {
            long settingsKey = wireLevelNetworkId ^ 0L;
            int[] guard = Flags.guard();
            Object sessionMap = ReflectionCache.getField(7353908974475067018L, wireLevelNetworkId).get(this);
            Object[] valuesArgs = ReflectionCache.packArgs();
            Method values = ReflectionCache.getMethod(7354083921538468183L, wireLevelNetworkId);
            Object sessionValues;
            try {
                sessionValues = values.invoke(sessionMap, valuesArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] iteratorArgs = ReflectionCache.packArgs();
            Method iteratorMethod = ReflectionCache.getMethod(7389596044103605763L, wireLevelNetworkId);
            Iterator iterator;
            try {
                iterator = (Iterator) iteratorMethod.invoke(sessionValues, iteratorArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            Object next;
            if (wireLevelNetworkId > 0L && guard != null) {
                next = iterator;
            } else {
                Object hasNext = iterator;
                if (wireLevelNetworkId > 0L) {
                    Object[] hasNextArgs = ReflectionCache.packArgs();
                    Method hasNextMethod = ReflectionCache.getMethod(7388153961896421685L, wireLevelNetworkId);
                    try {
                        hasNext = hasNextMethod.invoke(iterator, hasNextArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                if (!(Boolean) hasNext) {
                    // No session yet: fall back to the stored settings
                    SessionInfo fallback = (SessionInfo) ReflectionCache.getField(7353974074497642691L,
                            wireLevelNetworkId).get(this);
                    if (wireLevelNetworkId >= 0L && fallback == null) {
                        Object[] reportArgs = ReflectionCache.packArgs(3);
                        Method report = ReflectionCache.getMethod(7353864399427762483L, wireLevelNetworkId);
                        try {
                            report.invoke(null, reportArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    return fallback;
                }
                Object[] nextArgs = ReflectionCache.packArgs();
                Method nextMethod = ReflectionCache.getMethod(7388028113779446340L, wireLevelNetworkId);
                try {
                    next = nextMethod.invoke(iterator, nextArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }

            Flags first = (Flags) next;
            Object[] settingsArgs = ReflectionCache.packArgs(settingsKey);
            Method settingsMethod = ReflectionCache.getMethod(7373056214535943972L, wireLevelNetworkId);
            SessionInfo result;
            try {
                result = (SessionInfo) settingsMethod.invoke(first, settingsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (wireLevelNetworkId >= 0L && result == null) {
                Object[] reportArgs = ReflectionCache.packArgs(2);
                Method report = ReflectionCache.getMethod(7353864399427762483L, wireLevelNetworkId);
                try {
                    report.invoke(null, reportArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return result;
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    @Override
    public String getTitle(long wireLevelNetworkId) {
        try {
            long detailsKey = wireLevelNetworkId ^ 0x5d4edd5e6047L;
            long projectKey = wireLevelNetworkId ^ 0x169d581cc68cL;
            long nameKey = wireLevelNetworkId ^ 0x19a9448d0c5L;

            Object[] detailsArgs = ReflectionCache.packArgs(detailsKey);
            Method detailsMethod = ReflectionCache.getMethod(7217444864751271744L, wireLevelNetworkId);
            Object details;
            try {
                details = detailsMethod.invoke(this, detailsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] projectArgs = ReflectionCache.packArgs(projectKey);
            Method projectMethod = ReflectionCache.getMethod(7242474795804480783L, wireLevelNetworkId);
            Object project;
            try {
                project = projectMethod.invoke(details, projectArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] nameArgs = ReflectionCache.packArgs(nameKey);
            Method nameMethod = ReflectionCache.getMethod(7238619401728367854L, wireLevelNetworkId);
            String id;
            try {
                id = (String) nameMethod.invoke(project, nameArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            final String decrypted = decryptString(-158856840 - 2974, -158856840 + -(char) -31381, (int) wireLevelNetworkId);
            return id + decrypted;
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    @NotNull
    @Override
    public BuildInfoSource getFirstDescriptor(long wireLevelNetworkId) {
        try {
            long descriptorKey = wireLevelNetworkId ^ 0L;
            int[] guard = Flags.guard();
            Object sessionMap = ReflectionCache.getField(318687672183741672L, wireLevelNetworkId).get(this);
            Object[] valuesArgs = ReflectionCache.packArgs();
            Method values = ReflectionCache.getMethod(318794449509165877L, wireLevelNetworkId);
            Object sessionValues;
            try {
                sessionValues = values.invoke(sessionMap, valuesArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] iteratorArgs = ReflectionCache.packArgs();
            Method iteratorMethod = ReflectionCache.getMethod(355643579295022177L, wireLevelNetworkId);
            Iterator iterator;
            try {
                iterator = (Iterator) iteratorMethod.invoke(sessionValues, iteratorArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            Object next;
            if (wireLevelNetworkId >= 0L && guard != null) {
                next = iterator;
            } else {
                Object hasNext = iterator;
                if (wireLevelNetworkId >= 0L) {
                    Object[] hasNextArgs = ReflectionCache.packArgs();
                    Method hasNextMethod = ReflectionCache.getMethod(352863390891330391L, wireLevelNetworkId);
                    try {
                        hasNext = hasNextMethod.invoke(iterator, hasNextArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                if (!(Boolean) hasNext) {
                    // No session yet: fall back to the stored descriptor source
                    BuildInfoSource fallback = (BuildInfoSource) ReflectionCache.getField(318930469453427991L,
                            wireLevelNetworkId).get(this);
                    if (wireLevelNetworkId > 0L && fallback == null) {
                        Object[] reportArgs = ReflectionCache.packArgs(5);
                        Method report = ReflectionCache.getMethod(318714564850096977L, wireLevelNetworkId);
                        try {
                            report.invoke(null, reportArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    return fallback;
                }
                Object[] nextArgs = ReflectionCache.packArgs();
                Method nextMethod = ReflectionCache.getMethod(352949748527149094L, wireLevelNetworkId);
                try {
                    next = nextMethod.invoke(iterator, nextArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }

            Flags first = (Flags) next;
            Object[] descriptorArgs = ReflectionCache.packArgs(descriptorKey);
            Method descriptorMethod = ReflectionCache.getMethod(343548337140612367L, wireLevelNetworkId);
            BuildInfoSource result;
            try {
                result = (BuildInfoSource) descriptorMethod.invoke(first, descriptorArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (wireLevelNetworkId > 0L && result == null) {
                Object[] reportArgs = ReflectionCache.packArgs(4);
                Method report = ReflectionCache.getMethod(318714564850096977L, wireLevelNetworkId);
                try {
                    report.invoke(null, reportArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return result;
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    @NotNull
    @Override
    public Deferred loadAllAsync(long wireLevelNetworkId) {
        try {
            long loadKey = wireLevelNetworkId ^ 0x2b0f7ba2b871L;
            Object[] asyncArgs = ReflectionCache.packArgs(GlobalScope.INSTANCE, loadKey, (Supplier<List>) () -> {
                try {
                    long seed = 130407386740197L;
                    long sessionLoadKey = seed ^ 0x7118bc9ae252L;
                    long awaitKey = seed ^ 0x52bf543b4e59L;
                    int[] guard = Flags.guard();
                    SmartList modules = new SmartList();

                    Object sessionMap = ReflectionCache.getField(8374844424426794173L, seed).get(this);
                    Object[] valuesArgs = ReflectionCache.packArgs();
                    Method values = ReflectionCache.getMethod(8374951218913237856L, seed);
                    Object sessionValues;
                    try {
                        sessionValues = values.invoke(sessionMap, valuesArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] iteratorArgs = ReflectionCache.packArgs();
                    Method iteratorMethod = ReflectionCache.getMethod(8411079154997873716L, seed);
                    Iterator it;
                    try {
                        it = (Iterator) iteratorMethod.invoke(sessionValues, iteratorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }

                    while (true) {
                        Object[] hasNextArgs = ReflectionCache.packArgs();
                        Method hasNextMethod = ReflectionCache.getMethod(8408439841527773954L, seed);
                        boolean hasNext;
                        try {
                            hasNext = (Boolean) hasNextMethod.invoke(it, hasNextArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (!hasNext) {
                            break;
                        }
                        Object[] nextArgs = ReflectionCache.packArgs();
                        Method nextMethod = ReflectionCache.getMethod(8408420560141697139L, seed);
                        Object next;
                        try {
                            next = nextMethod.invoke(it, nextArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        final Flags session = (Flags) next;

                        Object[] loadArgs = ReflectionCache.packArgs(sessionLoadKey);
                        Method load = ReflectionCache.getMethod(8380579124821192726L, seed);
                        final Deferred result;
                        try {
                            result = (Deferred) load.invoke(session, loadArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        // Waits for the session's load before its value is collected
                        Object[] awaitArgs = ReflectionCache.packArgs(result, awaitKey);
                        Method await = ReflectionCache.getMethod(8368248243711002390L, seed);
                        try {
                            await.invoke(null, awaitArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (guard != null) {
                            return modules;
                        }
                        Object[] addArgs = ReflectionCache.packArgs(result.getCompleted());
                        Method add = ReflectionCache.getMethod(8379567869767059975L, seed);
                        try {
                            add.invoke(modules, addArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }

                    return modules;
                } catch (Throwable e) {
                    throw rethrow(e);
                }
            });
            Method async = ReflectionCache.getMethod(-7608360291441591718L, wireLevelNetworkId);
            Deferred deferred;
            try {
                deferred = (Deferred) async.invoke(null, asyncArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (wireLevelNetworkId >= 0L && deferred == null) {
                Object[] reportArgs = ReflectionCache.packArgs(6);
                Method report = ReflectionCache.getMethod(-7607876971079890602L, wireLevelNetworkId);
                try {
                    report.invoke(null, reportArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return deferred;
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    public static void runOnEdt(Future future, @NotNull long wireLevelNetworkId, @NotNull ApplicationCallback callback, char wireLevelHost) {
        try {
            final long networkIdU = (long) wireLevelHost << 48 >>> 48;
            long callbackKey = wireLevelNetworkId << 16 | networkIdU;
            if (callback == null) {
                Object[] reportArgs = ReflectionCache.packArgs(7);
                Method report = ReflectionCache.getMethod(-565978172387367144L, callbackKey);
                try {
                    report.invoke(null, reportArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            SwingUtilities.invokeLater(new EdtRunnable(future, callback));
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    @NotNull
    static Iterator filterEnabledPlugins(@NotNull Collection sessions, long wireLevelNetworkId) {
        try {
            int[] guard = Flags.guard();
            Object plugins;
            if (guard != null) {
                plugins = sessions;
            } else {
                if (sessions == null) {
                    Object[] reportArgs = ReflectionCache.packArgs(8);
                    Method report = ReflectionCache.getMethod(-522343140406466563L, wireLevelNetworkId);
                    try {
                        report.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                CompletableFuture enabledPluginRawList = PluginManagerCore.INSTANCE.getEnabledPluginRawList();
                Object[] getArgs = ReflectionCache.packArgs();
                Method get = ReflectionCache.getMethod(-518873867722446982L, wireLevelNetworkId);
                try {
                    plugins = get.invoke(enabledPluginRawList, getArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            List pluginList = (List) plugins;

            // Collects the plugin ids already present among the given entries
            Object[] streamArgs = ReflectionCache.packArgs();
            Method streamMethod = ReflectionCache.getMethod(-519470639374716902L, wireLevelNetworkId);
            Object stream;
            try {
                stream = streamMethod.invoke(sessions, streamArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] mapArgs = ReflectionCache.packArgs((Function<PluginEntry, PluginId>) entry -> {
                try {
                    long seed = 70598795258299L;
                    long idKey = seed ^ 0x3368e6776643L;
                    Object[] idArgs = ReflectionCache.packArgs(idKey >>> 16, (char) (int) (idKey << 48 >>> 48));
                    Method idMethod = ReflectionCache.getMethod(-1695583034864453625L, seed);
                    try {
                        return (PluginId) idMethod.invoke(entry, idArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable e) {
                    throw rethrow(e);
                }
            });
            Method mapMethod = ReflectionCache.getMethod(-514665706861263529L, wireLevelNetworkId);
            Object mapped;
            try {
                mapped = mapMethod.invoke(stream, mapArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] collectorArgs = ReflectionCache.packArgs();
            Method collectorMethod = ReflectionCache.getMethod(-522048283022758213L, wireLevelNetworkId);
            Object collector;
            try {
                collector = collectorMethod.invoke(null, collectorArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] collectArgs = ReflectionCache.packArgs(collector);
            Method collectMethod = ReflectionCache.getMethod(-516722183929772226L, wireLevelNetworkId);
            final Set ids;
            try {
                ids = (Set) collectMethod.invoke(mapped, collectArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            final List copy = new ArrayList<>(sessions);
            Object[] pluginIteratorArgs = ReflectionCache.packArgs();
            Method pluginIteratorMethod = ReflectionCache.getMethod(-555515833493887334L, wireLevelNetworkId);
            Iterator it2;
            try {
                it2 = (Iterator) pluginIteratorMethod.invoke(pluginList, pluginIteratorArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            while (true) {
                Object[] hasNextArgs = ReflectionCache.packArgs();
                Method hasNextMethod = ReflectionCache.getMethod(-555752579233564677L, wireLevelNetworkId);
                boolean hasNext;
                try {
                    hasNext = (Boolean) hasNextMethod.invoke(it2, hasNextArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }

                Iterator it3;
                if (!hasNext) {
                    Object[] copyIteratorArgs = ReflectionCache.packArgs();
                    Method copyIteratorMethod = ReflectionCache.getMethod(-555515833493887334L, wireLevelNetworkId);
                    try {
                        it3 = (Iterator) copyIteratorMethod.invoke(copy, copyIteratorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } else if (wireLevelNetworkId > 0L && guard == null) {
                    Object[] nextArgs = ReflectionCache.packArgs();
                    Method nextMethod = ReflectionCache.getMethod(-555662982805074806L, wireLevelNetworkId);
                    final IdeaPluginDescriptor descriptor;
                    try {
                        descriptor = (IdeaPluginDescriptor) nextMethod.invoke(it2, nextArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] containsArgs = ReflectionCache.packArgs(descriptor.getPluginId());
                    Method containsMethod = ReflectionCache.getMethod(-513721209510324944L, wireLevelNetworkId);
                    boolean known;
                    try {
                        known = (Boolean) containsMethod.invoke(ids, containsArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // Paid plugins that are enabled but not listed yet get an entry of their own
                    if (!known && descriptor.getProductCode() != null) {
                        Object[] entryArgs = ReflectionCache.packArgs(descriptor);
                        Method entryMethod = ReflectionCache.getMethod(-516097672111514385L, wireLevelNetworkId);
                        Object entry;
                        try {
                            entry = entryMethod.invoke(null, entryArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] addArgs = ReflectionCache.packArgs(entry);
                        Method addMethod = ReflectionCache.getMethod(-525968904053750018L, wireLevelNetworkId);
                        try {
                            addMethod.invoke(copy, addArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    continue;
                } else {
                    it3 = it2;
                }

                if (wireLevelNetworkId >= 0L && it3 == null) {
                    Object[] reportArgs = ReflectionCache.packArgs(9);
                    Method report = ReflectionCache.getMethod(-522343140406466563L, wireLevelNetworkId);
                    try {
                        report.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return it3;
            }
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    // Throws the formatted error for the given contract check.
    private static void reportError(int code) {
        long seed = 71457657852650L;
        int[] guard = Flags.guard();
        String format;
        switch (code) {
            case 1:
            case 7:
            case 8:
                format = decryptString(2007992400 + 628, 2007992400 + 7014, (int) seed);
                break;
            default:
                format = decryptString(2007992400 + 629, 2007992400 + 24768, (int) seed);
        }

        int size;
        if (guard != null) {
            size = code;
        } else {
            switch (code) {
                case 1:
                case 7:
                case 8:
                    size = 3;
                    break;
                default:
                    size = 2;
            }
        }
        final Object[] args = new Object[size];

        if (guard == null) {
            switch (code) {
                case 1:
                case 7:
                    args[0] = decryptString(2007992400 + 626, 2007992400 + 6773, (int) seed);
                    break;
                case 8:
                    args[0] = decryptString(2007992400 + 625, 2007992400 + 11576, (int) seed);
                    break;
                default:
                    args[0] = decryptString(2007992400 + 627, -2007992400 - 18198, (int) seed);
            }
        }

        // With a guard set, each branch also runs the ones after it
        switch (code) {
            default:
                args[1] = decryptString(2007992400 + 624, 2007992400 + 2698, (int) seed);
                if (guard == null) {
                    break;
                }
            case 1:
            case 7:
            case 8:
                args[1] = decryptString(2007992400 + 639, -2007992400 - 24846, (int) seed);
                if (guard == null) {
                    break;
                }
            case 2:
            case 3:
                args[1] = decryptString(2007992400 + 638, 2007992400 + 6512, (int) seed);
                if (guard == null) {
                    break;
                }
            case 4:
            case 5:
                args[1] = decryptString(2007992400 + 637, 2007992400 + 9055, (int) seed);
                if (guard == null) {
                    break;
                }
            case 6:
                args[1] = decryptString(2007992400 + 636, 2007992400 + 29618, (int) seed);
                if (guard == null) {
                    break;
                }
            case 9:
                args[1] = decryptString(2007992400 + 635, 2007992400 + 11133, (int) seed);
        }

        switch (code) {
            default:
                if (guard == null) {
                    break;
                }
            case 1:
                args[2] = decryptString(2007992400 + 634, -2007992400 - 25327, (int) seed);
                if (guard == null) {
                    break;
                }
            case 7:
                args[2] = decryptString(2007992400 + 633, -2007992400 - 6445, (int) seed);
                if (guard == null) {
                    break;
                }
            case 8:
                args[2] = decryptString(2007992400 + 632, 2007992400 + 23766, (int) seed);
        }

        String message = String.format(format, args);
        RuntimeException exception;
        switch (code) {
            case 1:
            case 7:
            case 8:
                exception = new IllegalArgumentException(message);
                break;
            default:
                exception = new IllegalStateException(message);
        }
        throw exception;
    }

    // Decodes a string from the table and caches it.
    private static String decryptString(int index, int key, int seed) {
        int slot = (index ^ seed ^ 0xffff982d) & 0xffff;
        if (decodedStrings[slot] == null) {
            char[] chars = encodedStrings[slot].toCharArray();
            char keyDivisor;
            switch (chars[0] & 255) {
                case 0:
                    keyDivisor = 111;
                    break;
                case 1:
                    keyDivisor = 'Ü';
                    break;
                case 2:
                    keyDivisor = 'X';
                    break;
                case 3:
                    keyDivisor = 14;
                    break;
                case 4:
                    keyDivisor = 212;
                    break;
                case 5:
                    keyDivisor = 133;
                    break;
                case 6:
                    keyDivisor = 134;
                    break;
                case 7:
                    keyDivisor = 153;
                    break;
                case 8:
                    keyDivisor = 215;
                    break;
                case 9:
                    keyDivisor = 20;
                    break;
                case 10:
                    keyDivisor = 43;
                    break;
                case 11:
                    keyDivisor = 69;
                    break;
                case 12:
                    keyDivisor = 184;
                    break;
                case 13:
                    keyDivisor = 231;
                    break;
                case 14:
                    keyDivisor = 77;
                    break;
                case 15:
                    keyDivisor = 248;
                    break;
                case 16:
                    keyDivisor = 202;
                    break;
                case 17:
                    keyDivisor = 148;
                    break;
                case 18:
                    keyDivisor = 223;
                    break;
                case 19:
                    keyDivisor = 'I';
                    break;
                case 20:
                    keyDivisor = 192;
                    break;
                case 21:
                    keyDivisor = 11;
                    break;
                case 22:
                    keyDivisor = 136;
                    break;
                case 23:
                    keyDivisor = 'P';
                    break;
                case 24:
                    keyDivisor = '>';
                    break;
                case 25:
                    keyDivisor = 196;
                    break;
                case 26:
                    keyDivisor = 160;
                    break;
                case 27:
                    keyDivisor = 178;
                    break;
                case 28:
                    keyDivisor = 5;
                    break;
                case 29:
                    keyDivisor = 'K';
                    break;
                case 30:
                    keyDivisor = '/';
                    break;
                case 31:
                    keyDivisor = 167;
                    break;
                case 32:
                    keyDivisor = 224;
                    break;
                case 33:
                    keyDivisor = 'Y';
                    break;
                case 34:
                    keyDivisor = 207;
                    break;
                case 35:
                    keyDivisor = 143;
                    break;
                case 36:
                    keyDivisor = 6;
                    break;
                case 37:
                    keyDivisor = 243;
                    break;
                case 38:
                    keyDivisor = 'k';
                    break;
                case 39:
                    keyDivisor = 242;
                    break;
                case 40:
                    keyDivisor = 166;
                    break;
                case 41:
                    keyDivisor = 144;
                    break;
                case 42:
                    keyDivisor = 237;
                    break;
                case 43:
                    keyDivisor = 0;
                    break;
                case 44:
                    keyDivisor = 239;
                    break;
                case 45:
                    keyDivisor = 'v';
                    break;
                case 46:
                    keyDivisor = '\u007f';
                    break;
                case 47:
                    keyDivisor = 225;
                    break;
                case 48:
                    keyDivisor = 168;
                    break;
                case 49:
                    keyDivisor = 233;
                    break;
                case 50:
                    keyDivisor = 249;
                    break;
                case 51:
                    keyDivisor = 209;
                    break;
                case 52:
                    keyDivisor = '<';
                    break;
                case 53:
                    keyDivisor = 'w';
                    break;
                case 54:
                    keyDivisor = 234;
                    break;
                case 55:
                    keyDivisor = 247;
                    break;
                case 56:
                    keyDivisor = 235;
                    break;
                case 57:
                    keyDivisor = 'u';
                    break;
                case 58:
                    keyDivisor = 23;
                    break;
                case 59:
                    keyDivisor = 228;
                    break;
                case 60:
                    keyDivisor = 'e';
                    break;
                case 61:
                    keyDivisor = 219;
                    break;
                case 62:
                    keyDivisor = 213;
                    break;
                case 63:
                    keyDivisor = 221;
                    break;
                case 64:
                    keyDivisor = 182;
                    break;
                case 65:
                    keyDivisor = 176;
                    break;
                case 66:
                    keyDivisor = '0';
                    break;
                case 67:
                    keyDivisor = 149;
                    break;
                case 68:
                    keyDivisor = 16;
                    break;
                case 69:
                    keyDivisor = 30;
                    break;
                case 70:
                    keyDivisor = '9';
                    break;
                case 71:
                    keyDivisor = 251;
                    break;
                case 72:
                    keyDivisor = '5';
                    break;
                case 73:
                    keyDivisor = 180;
                    break;
                case 74:
                    keyDivisor = '2';
                    break;
                case 75:
                    keyDivisor = 21;
                    break;
                case 76:
                    keyDivisor = '_';
                    break;
                case 77:
                    keyDivisor = 'd';
                    break;
                case 78:
                    keyDivisor = 'g';
                    break;
                case 79:
                    keyDivisor = 171;
                    break;
                case 80:
                    keyDivisor = 227;
                    break;
                case 81:
                    keyDivisor = 255;
                    break;
                case 82:
                    keyDivisor = 216;
                    break;
                case 83:
                    keyDivisor = 205;
                    break;
                case 84:
                    keyDivisor = 241;
                    break;
                case 85:
                    keyDivisor = 185;
                    break;
                case 86:
                    keyDivisor = 26;
                    break;
                case 87:
                    keyDivisor = 154;
                    break;
                case 88:
                    keyDivisor = 'n';
                    break;
                case 89:
                    keyDivisor = 7;
                    break;
                case 90:
                    keyDivisor = '6';
                    break;
                case 91:
                    keyDivisor = 'y';
                    break;
                case 92:
                    keyDivisor = 253;
                    break;
                case 93:
                    keyDivisor = 29;
                    break;
                case 94:
                    keyDivisor = 252;
                    break;
                case 95:
                    keyDivisor = ')';
                    break;
                case 96:
                    keyDivisor = 181;
                    break;
                case 97:
                    keyDivisor = 175;
                    break;
                case 98:
                    keyDivisor = '|';
                    break;
                case 99:
                    keyDivisor = 194;
                    break;
                case 100:
                    keyDivisor = 138;
                    break;
                case 101:
                    keyDivisor = 164;
                    break;
                case 102:
                    keyDivisor = 'O';
                    break;
                case 103:
                    keyDivisor = 240;
                    break;
                case 104:
                    keyDivisor = 'C';
                    break;
                case 105:
                    keyDivisor = 28;
                    break;
                case 106:
                    keyDivisor = 'f';
                    break;
                case 107:
                    keyDivisor = 162;
                    break;
                case 108:
                    keyDivisor = 179;
                    break;
                case 109:
                    keyDivisor = 165;
                    break;
                case 110:
                    keyDivisor = '4';
                    break;
                case 111:
                    keyDivisor = 15;
                    break;
                case 112:
                    keyDivisor = 147;
                    break;
                case 113:
                    keyDivisor = 157;
                    break;
                case 114:
                    keyDivisor = 203;
                    break;
                case 115:
                    keyDivisor = 150;
                    break;
                case 116:
                    keyDivisor = 250;
                    break;
                case 117:
                    keyDivisor = 's';
                    break;
                case 118:
                    keyDivisor = 183;
                    break;
                case 119:
                    keyDivisor = 197;
                    break;
                case 120:
                    keyDivisor = 'W';
                    break;
                case 121:
                    keyDivisor = 27;
                    break;
                case 122:
                    keyDivisor = 17;
                    break;
                case 123:
                    keyDivisor = 13;
                    break;
                case 124:
                    keyDivisor = 244;
                    break;
                case 125:
                    keyDivisor = '{';
                    break;
                case 126:
                    keyDivisor = 'h';
                    break;
                case 127:
                    keyDivisor = 199;
                    break;
                case 128:
                    keyDivisor = 'H';
                    break;
                case 129:
                    keyDivisor = 'Z';
                    break;
                case 130:
                    keyDivisor = 'j';
                    break;
                case 131:
                    keyDivisor = 'B';
                    break;
                case 132:
                    keyDivisor = 232;
                    break;
                case 133:
                    keyDivisor = 'l';
                    break;
                case 134:
                    keyDivisor = 3;
                    break;
                case 135:
                    keyDivisor = 170;
                    break;
                case 136:
                    keyDivisor = 19;
                    break;
                case 137:
                    keyDivisor = 169;
                    break;
                case 138:
                    keyDivisor = 161;
                    break;
                case 139:
                    keyDivisor = 135;
                    break;
                case 140:
                    keyDivisor = 'x';
                    break;
                case 141:
                    keyDivisor = 222;
                    break;
                case 142:
                    keyDivisor = ',';
                    break;
                case 143:
                    keyDivisor = 2;
                    break;
                case 144:
                    keyDivisor = 163;
                    break;
                case 145:
                    keyDivisor = 190;
                    break;
                case 146:
                    keyDivisor = '\n';
                    break;
                case 147:
                    keyDivisor = '\u0080';
                    break;
                case 148:
                    keyDivisor = ' ';
                    break;
                case 149:
                    keyDivisor = '\f';
                    break;
                case 150:
                    keyDivisor = 't';
                    break;
                case 151:
                    keyDivisor = '#';
                    break;
                case 152:
                    keyDivisor = 254;
                    break;
                case 153:
                    keyDivisor = '!';
                    break;
                case 154:
                    keyDivisor = 172;
                    break;
                case 155:
                    keyDivisor = 159;
                    break;
                case 156:
                    keyDivisor = 1;
                    break;
                case 157:
                    keyDivisor = '=';
                    break;
                case 158:
                    keyDivisor = 140;
                    break;
                case 159:
                    keyDivisor = 'a';
                    break;
                case 160:
                    keyDivisor = 210;
                    break;
                case 161:
                    keyDivisor = 31;
                    break;
                case '\u00a2':
                    keyDivisor = 24;
                    break;
                case 163:
                    keyDivisor = 130;
                    break;
                case 164:
                    keyDivisor = 204;
                    break;
                case 165:
                    keyDivisor = 189;
                    break;
                case 166:
                    keyDivisor = 229;
                    break;
                case 167:
                    keyDivisor = '^';
                    break;
                case 168:
                    keyDivisor = 132;
                    break;
                case 169:
                    keyDivisor = 201;
                    break;
                case 170:
                    keyDivisor = '-';
                    break;
                case 171:
                    keyDivisor = 245;
                    break;
                case 172:
                    keyDivisor = 'r';
                    break;
                case 173:
                    keyDivisor = 'Q';
                    break;
                case 174:
                    keyDivisor = 156;
                    break;
                case 175:
                    keyDivisor = '&';
                    break;
                case 176:
                    keyDivisor = 187;
                    break;
                case 177:
                    keyDivisor = 198;
                    break;
                case 178:
                    keyDivisor = '}';
                    break;
                case 179:
                    keyDivisor = 25;
                    break;
                case 180:
                    keyDivisor = '*';
                    break;
                case 181:
                    keyDivisor = 217;
                    break;
                case 182:
                    keyDivisor = 'F';
                    break;
                case 183:
                    keyDivisor = '\b';
                    break;
                case '¸':
                    keyDivisor = 'U';
                    break;
                case 185:
                    keyDivisor = 142;
                    break;
                case 186:
                    keyDivisor = 155;
                    break;
                case 187:
                    keyDivisor = '`';
                    break;
                case 188:
                    keyDivisor = 'R';
                    break;
                case 189:
                    keyDivisor = '8';
                    break;
                case 190:
                    keyDivisor = '(';
                    break;
                case 191:
                    keyDivisor = '[';
                    break;
                case 192:
                    keyDivisor = 177;
                    break;
                case 193:
                    keyDivisor = '$';
                    break;
                case 194:
                    keyDivisor = 238;
                    break;
                case 195:
                    keyDivisor = 214;
                    break;
                case 196:
                    keyDivisor = 141;
                    break;
                case 197:
                    keyDivisor = 137;
                    break;
                case 198:
                    keyDivisor = 129;
                    break;
                case 199:
                    keyDivisor = ':';
                    break;
                case 200:
                    keyDivisor = 226;
                    break;
                case 201:
                    keyDivisor = 'S';
                    break;
                case 202:
                    keyDivisor = '7';
                    break;
                case 203:
                    keyDivisor = 200;
                    break;
                case 204:
                    keyDivisor = 'q';
                    break;
                case 205:
                    keyDivisor = 236;
                    break;
                case 206:
                    keyDivisor = 195;
                    break;
                case 207:
                    keyDivisor = '\t';
                    break;
                case 208:
                    keyDivisor = '?';
                    break;
                case 209:
                    keyDivisor = '\'';
                    break;
                case 210:
                    keyDivisor = '%';
                    break;
                case 211:
                    keyDivisor = 158;
                    break;
                case 212:
                    keyDivisor = 151;
                    break;
                case 213:
                    keyDivisor = 208;
                    break;
                case 214:
                    keyDivisor = 218;
                    break;
                case 215:
                    keyDivisor = '.';
                    break;
                case 216:
                    keyDivisor = 'p';
                    break;
                case 217:
                    keyDivisor = 211;
                    break;
                case 218:
                    keyDivisor = 191;
                    break;
                case 219:
                    keyDivisor = 145;
                    break;
                case 220:
                    keyDivisor = '\u0012';
                    break;
                case 221:
                    keyDivisor = 'i';
                    break;
                case 222:
                    keyDivisor = '\u0016';
                    break;
                case 223:
                    keyDivisor = 'z';
                    break;
                case 224:
                    keyDivisor = 'N';
                    break;
                case 225:
                    keyDivisor = 'D';
                    break;
                case 226:
                    keyDivisor = 230;
                    break;
                case 227:
                    keyDivisor = 'V';
                    break;
                case 228:
                    keyDivisor = 'b';
                    break;
                case 229:
                    keyDivisor = '¼';
                    break;
                case 230:
                    keyDivisor = 'L';
                    break;
                case 231:
                    keyDivisor = '~';
                    break;
                case 232:
                    keyDivisor = ']';
                    break;
                case 233:
                    keyDivisor = 'm';
                    break;
                case 234:
                    keyDivisor = ';';
                    break;
                case 235:
                    keyDivisor = 173;
                    break;
                case 236:
                    keyDivisor = 152;
                    break;
                case 237:
                    keyDivisor = 246;
                    break;
                case 238:
                    keyDivisor = '1';
                    break;
                case 239:
                    keyDivisor = 'G';
                    break;
                case 240:
                    keyDivisor = 'c';
                    break;
                case 241:
                    keyDivisor = 4;
                    break;
                case 242:
                    keyDivisor = 'T';
                    break;
                case 243:
                    keyDivisor = '\"';
                    break;
                case 244:
                    keyDivisor = '\\';
                    break;
                case 245:
                    keyDivisor = 131;
                    break;
                case 246:
                    keyDivisor = 206;
                    break;
                case 247:
                    keyDivisor = 146;
                    break;
                case 248:
                    keyDivisor = 186;
                    break;
                case 249:
                    keyDivisor = 'J';
                    break;
                case 250:
                    keyDivisor = '3';
                    break;
                case 251:
                    keyDivisor = 193;
                    break;
                case 252:
                    keyDivisor = 'A';
                    break;
                case 253:
                    keyDivisor = 174;
                    break;
                case 254:
                    keyDivisor = 139;
                    break;
                case 255:
                default:
                    keyDivisor = '@';
            }

            int mixed = key ^ seed;
            int k1 = (mixed & 0xff) - keyDivisor;
            if (k1 < 0) {
                k1 += 256;
            }

            int k2 = ((mixed & 0xffff) >>> 8) - keyDivisor;
            if (k2 < 0) {
                k2 += 256;
            }

            for (int i = 0; i < chars.length; ++i) {
                if (i % 2 == 0) {
                    chars[i] = (char) (chars[i] ^ k1);
                    k1 = ((k1 >>> 3 | k1 << 5) ^ chars[i]) & 255;
                } else {
                    chars[i] = (char) (chars[i] ^ k2);
                    k2 = ((k2 >>> 3 | k2 << 5) ^ chars[i]) & 255;
                }
            }

            decodedStrings[slot] = new String(chars).intern();
        }
        return decodedStrings[slot];
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private static final String[] encodedStrings;
    private static final String[] decodedStrings;

    // Unpacks the string tables used by decryptString.
    static {
        long seed = 58332051009696L;
        String[] strings = new String[16];
        int stringIndex = 0;
        String packed = "";
        int packedLength = ""
                .length();
        char chunkLength = '\u0005';
        int position = -1;
        int mask = 87;
        boolean lastTable = false;

        while (true) {
            position++;
            char[] chars = packed.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int salt;
                switch (index % 7) {
                    case 0:
                        salt = 86;
                        break;
                    case 1:
                        salt = 62;
                        break;
                    case 2:
                        salt = 48;
                        break;
                    case 3:
                        salt = 47;
                        break;
                    case 4:
                        salt = 112;
                        break;
                    case 5:
                        salt = 70;
                        break;
                    default:
                        salt = 89;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (mask ^ salt));
                index++;
            } while (index < chars.length);

            strings[stringIndex++] = new String(chars).intern();
            if ((position += chunkLength) < packedLength) {
                chunkLength = packed.charAt(position);
                continue;
            }
            if (lastTable) {
                break;
            }

            packed = "";
            packedLength = ""
                    .length();
            chunkLength = '\u001c';
            position = -1;
            mask = 74;
            lastTable = true;
        }

        encodedStrings = strings;
        decodedStrings = new String[16];
        key = Key.create(decryptString(-2100134610 - 5282, 2100134610 + 25057, (int) seed));
    }
}
