package com.intellij.ide.remote;

import com.intellij.ide.session.ActionContext;
import com.intellij.ide.session.BuildInfoSource;
import com.intellij.ide.session.ErrorDetails;
import com.intellij.ide.session.ErrorReporter;
import com.intellij.ide.session.SessionInfo;
import com.intellij.ide.session.remote.ConnectionParams;
import com.intellij.ide.consent.ApplicationCallback;
import com.intellij.ide.consent.ErrorDialogReporter;
import com.intellij.ide.P.remotefile.ConnectionContext;
import com.intellij.ide.P.remotefile.ProjectNameDescriptor;
import com.intellij.ide.P.remotefile.RemoteFileRecord;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.project.Project;
import com.intellij.ui.LicensingFacade;

import app.reflect.ReflectionCache;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Iterator;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.function.BiConsumer;
import java.util.function.Function;

import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.GlobalScope;

import org.jetbrains.annotations.NotNull;

public class RemoteProjectOpener extends Flags {
  private final SessionInfo handle;
  private final BuildInfoSource contextProvider;
  private final ErrorReporter settings;
  private final BiConsumer<? super Project, Boolean> projectCloser;
  private final BiConsumer<? super Project, ? super LicensingFacade> licensingCallback;
  private final Future<? extends Project> projectFuture;
  private final ActionContext actionContext;
  private final String connectionName;
  private final File projectFile;
  private final Collection<ConnectionContext> descriptors;
  private final String sessionToken;
  private volatile boolean running;
  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  public RemoteProjectOpener(long key, ActionContext clientActionContext, int index, String connectionName, Collection<ConnectionContext> connectionContexts, String sessionToken, Future<? extends Project> future, BiConsumer<? super Project, Boolean> projectCloser, @NotNull BiConsumer<? super Project, ? super LicensingFacade> licensingCallback, @NotNull File file) {
    long superKey = key ^ 0x7a9e49cd159eL;
    long paramsKey = key ^ 0x6eb2dbda4426L;
    long handleKey = key ^ 0x73f742d9f70L;
    long nameKey = key ^ 0x6bd750055ef0L;
    long descriptorKey = key ^ 0xe07a2b4a34dL;
    long reporterKey = key ^ 0x50da96febf21L;
    if (file == null) {
      formatError(0);
    }
    super(new ValueProvider(() -> null), superKey);
    try {
      ReflectionCache.getField(-1627984689695712435L, key).setBoolean(this, true);
      this.actionContext = clientActionContext;
      this.sessionToken = sessionToken;
      Object[] copyArgs = ReflectionCache.packArgs(connectionContexts);
      Method copyMethod = ReflectionCache.getMethod(-1554209447121919058L, key);
      Collection copy;
      try {
        copy = (Collection) copyMethod.invoke(null, copyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.descriptors = copy;
      this.projectFuture = future;
      this.connectionName = connectionName;
      this.projectFile = file;
      this.contextProvider = new ConnectionParams(clientActionContext, connectionName, index, paramsKey);
      this.handle = new SessionInfo(handleKey, clientActionContext);
      Object[] nameArgs = ReflectionCache.packArgs(nameKey);
      Method nameMethod = ReflectionCache.getMethod(-1566734028394425637L, key);
      String contextName;
      try {
        contextName = (String) nameMethod.invoke(clientActionContext, nameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.settings = new ErrorDialogReporter(reporterKey, new ProjectNameDescriptor(descriptorKey, contextName));
      this.projectCloser = projectCloser;
      this.licensingCallback = licensingCallback;
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  @Override
  protected boolean getFlag(long key, char c) {
    try {
      return ReflectionCache.getField(-6228102441123259468L, key << 16 | (long) c << 48 >>> 48).getBoolean(this);
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  @Override
  public ErrorReporter getSettings(long key) {
    try {
      return (ErrorReporter) ReflectionCache.getField(5953355425000436539L, key).get(this);
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  @Override
  @NotNull
  public SessionInfo getHandle(long key) {
    try {
      try {
        SessionInfo value = (SessionInfo) ReflectionCache.getField(7311946867951207037L, key).get(this);
        if (key > 0L && value == null) {
          Object[] args = ReflectionCache.packArgs(1);
          Method method = ReflectionCache.getMethod(7312451819096706651L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return value;
      } catch (IllegalArgumentException e) {
        throw unwrap(e);
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  @Override
  public String getTitle(long key) {
    try {
      Object[] args = ReflectionCache.packArgs(decodeString(-158856840 - 5557, 158856840 + 6989, (int) key), key ^ 0x443440674140L, new Object[]{});
      Method method = ReflectionCache.getMethod(7247258246443386629L, key);
      try {
        return (String) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  @Override
  @NotNull
  public BuildInfoSource getContextProvider(long key) {
    try {
      try {
        BuildInfoSource value = (BuildInfoSource) ReflectionCache.getField(512073983764062333L, key).get(this);
        if (key >= 0L && value == null) {
          Object[] args = ReflectionCache.packArgs(2);
          Method method = ReflectionCache.getMethod(511560633393703993L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return value;
      } catch (IllegalArgumentException e) {
        throw unwrap(e);
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  @Override
  protected final boolean isSupported(long key) {
    return false;
  }

  @Override
  public void attachListener(@NotNull ErrorDetails errorDetails, long key) {
    try {
      long iterableKey = key ^ 0x67a9596535f3L;
      long loadKey = key ^ 0x762ba16de3d9L;
      long emptyKey = key ^ 0xebe8e0be4bfL;
      long intervalKey = key ^ 0xf3bd0b56d07L;
      long scheduleKey = key ^ 0x32cc6ea010fdL;
      long contextKey = key ^ 0x6ed8bb8cfc93L;
      long callbackKey = key ^ 0xd7f3a7494c4L;
      long callbackHigh = callbackKey >>> 16;
      int callbackLow = (int) (callbackKey << 48 >>> 48);
      int[] flags = Flags.controlFlags();
      if (flags == null && errorDetails == null) {
        Object[] nullArgs = ReflectionCache.packArgs(3);
        Method nullMethod = ReflectionCache.getMethod(8040069085224895668L, key);
        try {
          nullMethod.invoke(null, nullArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      try {
        Object[] listenerArgs = ReflectionCache.packArgs();
        Method listenerMethod = ReflectionCache.getMethod(7828661328835372324L, key);
        try {
          listenerMethod.invoke(errorDetails, listenerArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } catch (Throwable failure) {
        // The remaining setup still runs before the failure is passed on.
        finish: {
          Object[] registerArgs = ReflectionCache.packArgs((Iterable<Object>) () -> {
            try {
              long iteratorKey = 4703413884481L;
              Object[] sourceArgs = ReflectionCache.packArgs(ReflectionCache.getField(6118968497945485573L, iteratorKey).get(this), iteratorKey ^ 0x2458e2e1af5dL);
              Method sourceMethod = ReflectionCache.getMethod(6316820013000570062L, iteratorKey);
              Object source;
              try {
                source = sourceMethod.invoke(null, sourceArgs);
              } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
              }
              Object[] mapArgs = ReflectionCache.packArgs(source, (Function<ConnectionContext, ProjectHandler>) connection -> {
                try {
                  long handlerKey = 28077931124159L;
                  return new ProjectHandler(this, connection, handlerKey ^ 0x85d2733ef8L,
                      new RemoteFileRecord(handlerKey ^ 0x50e9a6cf2d4fL, connection,
                          (String) ReflectionCache.getField(6274405615157120798L, handlerKey).get(this),
                          (File) ReflectionCache.getField(6274429913140673512L, handlerKey).get(this)));
                } catch (Throwable undeclared) {
                  throw rethrow(undeclared);
                }
              });
              Method mapMethod = ReflectionCache.getMethod(6332865763268099895L, iteratorKey);
              try {
                return (Iterator) mapMethod.invoke(null, mapArgs);
              } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
              }
            } catch (Throwable undeclared) {
              throw rethrow(undeclared);
            }
          }, iterableKey);
          Method registerMethod = ReflectionCache.getMethod(7851225085473130303L, key);
          try {
            registerMethod.invoke(this, registerArgs);
          } catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
          }
          Object[] loadArgs = ReflectionCache.packArgs(loadKey, true, null);
          Method loadMethod = ReflectionCache.getMethod(7828532722993397449L, key);
          Collection collection;
          try {
            collection = (Collection) loadMethod.invoke(this, loadArgs);
          } catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
          }
          ReflectionCache.getField(7828441239423827141L, key).setBoolean(this, true);
          Object target = collection;
          if (key > 0L) {
            if (flags == null) {
              Object[] emptyCheckArgs = ReflectionCache.packArgs();
              Method emptyCheckMethod = ReflectionCache.getMethod(7832998667420407798L, key);
              boolean empty;
              try {
                empty = (Boolean) emptyCheckMethod.invoke(collection, emptyCheckArgs);
              } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
              }
              if (empty) {
                Object[] emptyCaseArgs = ReflectionCache.packArgs(emptyKey, ReflectionCache.getField(7829904422176993251L, key).get(null));
                Method emptyCaseMethod = ReflectionCache.getMethod(7851404571181638302L, key);
                try {
                  emptyCaseMethod.invoke(this, emptyCaseArgs);
                } catch (InvocationTargetException invocation) {
                  throw invocation.getTargetException();
                }
                break finish;
              }
              Object scheduler = ReflectionCache.getField(7829341192665566264L, key).get(this);
              Object[] intervalArgs = ReflectionCache.packArgs(intervalKey);
              Method intervalMethod = ReflectionCache.getMethod(7829235550413125516L, key);
              long interval;
              try {
                interval = (Long) intervalMethod.invoke(null, intervalArgs);
              } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
              }
              Object[] scheduleArgs = ReflectionCache.packArgs(Math.min(Math.max(5000L, interval), 900000L), this, scheduleKey);
              Method scheduleMethod = ReflectionCache.getMethod(7835430375575137597L, key);
              try {
                scheduleMethod.invoke(scheduler, scheduleArgs);
              } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
              }
              Object[] iteratorArgs = ReflectionCache.packArgs();
              Method iteratorMethod = ReflectionCache.getMethod(7809807318684030188L, key);
              Object iterator;
              try {
                iterator = iteratorMethod.invoke(collection, iteratorArgs);
              } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
              }
              Object[] nextArgs = ReflectionCache.packArgs();
              Method nextMethod = ReflectionCache.getMethod(7811652426803009707L, key);
              try {
                target = nextMethod.invoke(iterator, nextArgs);
              } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
              }
            }
            ProjectHandler handler = (ProjectHandler) target;
            Object[] contextArgs = ReflectionCache.packArgs(contextKey);
            Method contextMethod = ReflectionCache.getMethod(7829825680395016880L, key);
            try {
              target = contextMethod.invoke(handler, contextArgs);
            } catch (InvocationTargetException invocation) {
              throw invocation.getTargetException();
            }
          }
          ActionContext context = (ActionContext) target;
          Object[] callbackArgs = ReflectionCache.packArgs(ReflectionCache.getField(8040304694494792231L, key).get(this), callbackHigh, (ApplicationCallback) application -> {
            try {
              long consentKey = 2047353952627L;
              long resultKey = consentKey ^ 0x2122223b64e4L;
              Object[] resultArgs = ReflectionCache.packArgs(resultKey >>> 16, (char) (int) (resultKey << 48 >>> 48), application, context, null);
              Method resultMethod = ReflectionCache.getMethod(1775008040206952496L, consentKey);
              try {
                resultMethod.invoke(this, resultArgs);
              } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
              }
            } catch (Throwable undeclared) {
              throw rethrow(undeclared);
            }
          }, (char) callbackLow);
          Method callbackMethod = ReflectionCache.getMethod(7843499495296479341L, key);
          try {
            callbackMethod.invoke(null, callbackArgs);
          } catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
          }
        }
        throw failure;
      }
      Object[] registerArgs = ReflectionCache.packArgs((Iterable<Object>) () -> {
        try {
          long iteratorKey = 4703413884481L;
          Object[] sourceArgs = ReflectionCache.packArgs(ReflectionCache.getField(6118968497945485573L, iteratorKey).get(this), iteratorKey ^ 0x2458e2e1af5dL);
          Method sourceMethod = ReflectionCache.getMethod(6316820013000570062L, iteratorKey);
          Object source;
          try {
            source = sourceMethod.invoke(null, sourceArgs);
          } catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
          }
          Object[] mapArgs = ReflectionCache.packArgs(source, (Function<ConnectionContext, ProjectHandler>) connection -> {
            try {
              long handlerKey = 28077931124159L;
              return new ProjectHandler(this, connection, handlerKey ^ 0x85d2733ef8L,
                  new RemoteFileRecord(handlerKey ^ 0x50e9a6cf2d4fL, connection,
                      (String) ReflectionCache.getField(6274405615157120798L, handlerKey).get(this),
                      (File) ReflectionCache.getField(6274429913140673512L, handlerKey).get(this)));
            } catch (Throwable undeclared) {
              throw rethrow(undeclared);
            }
          });
          Method mapMethod = ReflectionCache.getMethod(6332865763268099895L, iteratorKey);
          try {
            return (Iterator) mapMethod.invoke(null, mapArgs);
          } catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
          }
        } catch (Throwable undeclared) {
          throw rethrow(undeclared);
        }
      }, iterableKey);
      Method registerMethod = ReflectionCache.getMethod(7851225085473130303L, key);
      try {
        registerMethod.invoke(this, registerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] loadArgs = ReflectionCache.packArgs(loadKey, true, null);
      Method loadMethod = ReflectionCache.getMethod(7828532722993397449L, key);
      Collection collection;
      try {
        collection = (Collection) loadMethod.invoke(this, loadArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ReflectionCache.getField(7828441239423827141L, key).setBoolean(this, true);
      Object target = collection;
      if (key >= 0L) {
        if (flags == null) {
          Object[] emptyCheckArgs = ReflectionCache.packArgs();
          Method emptyCheckMethod = ReflectionCache.getMethod(7832998667420407798L, key);
          boolean empty;
          try {
            empty = (Boolean) emptyCheckMethod.invoke(collection, emptyCheckArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (empty) {
            Object[] emptyCaseArgs = ReflectionCache.packArgs(emptyKey, ReflectionCache.getField(7829904422176993251L, key).get(null));
            Method emptyCaseMethod = ReflectionCache.getMethod(7851404571181638302L, key);
            try {
              emptyCaseMethod.invoke(this, emptyCaseArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            return;
          }
          Object scheduler = ReflectionCache.getField(7829341192665566264L, key).get(this);
          Object[] intervalArgs = ReflectionCache.packArgs(intervalKey);
          Method intervalMethod = ReflectionCache.getMethod(7829235550413125516L, key);
          long interval;
          try {
            interval = (Long) intervalMethod.invoke(null, intervalArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] scheduleArgs = ReflectionCache.packArgs(Math.min(Math.max(5000L, interval), 900000L), this, scheduleKey);
          Method scheduleMethod = ReflectionCache.getMethod(7835430375575137597L, key);
          try {
            scheduleMethod.invoke(scheduler, scheduleArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] iteratorArgs = ReflectionCache.packArgs();
          Method iteratorMethod = ReflectionCache.getMethod(7809807318684030188L, key);
          Object iterator;
          try {
            iterator = iteratorMethod.invoke(collection, iteratorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] nextArgs = ReflectionCache.packArgs();
          Method nextMethod = ReflectionCache.getMethod(7811652426803009707L, key);
          try {
            target = nextMethod.invoke(iterator, nextArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        ProjectHandler handler = (ProjectHandler) target;
        Object[] contextArgs = ReflectionCache.packArgs(contextKey);
        Method contextMethod = ReflectionCache.getMethod(7829825680395016880L, key);
        try {
          target = contextMethod.invoke(handler, contextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      ActionContext context = (ActionContext) target;
      Object[] callbackArgs = ReflectionCache.packArgs(ReflectionCache.getField(8040304694494792231L, key).get(this), callbackHigh, (ApplicationCallback) application -> {
        try {
          long consentKey = 2047353952627L;
          long resultKey = consentKey ^ 0x2122223b64e4L;
          Object[] resultArgs = ReflectionCache.packArgs(resultKey >>> 16, (char) (int) (resultKey << 48 >>> 48), application, context, null);
          Method resultMethod = ReflectionCache.getMethod(1775008040206952496L, consentKey);
          try {
            resultMethod.invoke(this, resultArgs);
          } catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
          }
        } catch (Throwable undeclared) {
          throw rethrow(undeclared);
        }
      }, (char) callbackLow);
      Method callbackMethod = ReflectionCache.getMethod(7843499495296479341L, key);
      try {
        callbackMethod.invoke(null, callbackArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  @Override
  protected final void setActive(long key) {
    try {
      Object[] args = ReflectionCache.packArgs(key ^ 0x11001206a936L, false);
      Method method = ReflectionCache.getMethod(-3054313887381643354L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  @Override
  protected final void activate(long key) {
    try {
      Object[] args = ReflectionCache.packArgs(key ^ 0x5a7d9b67e8c7L, true);
      Method method = ReflectionCache.getMethod(-7751347183186452905L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  private void closeProject(long key, boolean active) {
    int[] flags = Flags.controlFlags();
    try {
      Object future = ReflectionCache.getField(8982644227997145371L, key).get(this);
      Object[] getArgs = ReflectionCache.packArgs(10L, TimeUnit.MILLISECONDS);
      Method getMethod = ReflectionCache.getMethod(9215749984784169511L, key);
      Object result;
      try {
        result = getMethod.invoke(future, getArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Project project = (Project) result;
      if (flags == null && project == null) {
        return;
      }
      if (!project.isDisposed()) {
        Application application = ApplicationManager.getApplication();
        if (key < 0L) {
          return;
        }
        if (flags == null && application == null) {
          return;
        }
        Object[] laterArgs = ReflectionCache.packArgs((Runnable) () -> {
          try {
            long consumerKey = 28437797811586L;
            try {
              if (!project.isDisposed()) {
                Object consumer = ReflectionCache.getField(3974635690753984763L, consumerKey).get(this);
                Object[] acceptArgs = ReflectionCache.packArgs(project, Boolean.valueOf(active));
                Method acceptMethod = ReflectionCache.getMethod(3811192963515286046L, consumerKey);
                try {
                  acceptMethod.invoke(consumer, acceptArgs);
                } catch (InvocationTargetException invocation) {
                  throw invocation.getTargetException();
                }
              }
            } catch (IllegalArgumentException invalid) {
              throw unwrap(invalid);
            }
          } catch (Throwable undeclared) {
            throw rethrow(undeclared);
          }
        }, ModalityState.nonModal());
        Method laterMethod = ReflectionCache.getMethod(9195539556005074329L, key);
        try {
          laterMethod.invoke(application, laterArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
    } catch (Throwable ignored) {
    }
  }

  @Override
  @NotNull
  public Deferred openAsync(long key) {
    try {
      long superKey = key ^ 0L;
      long watchKey = key ^ 0xf832961ac3dL;
      long watchHigh = watchKey >>> 16;
      int watchLow = (int) (watchKey << 48 >>> 48);
      int[] flags = Flags.controlFlags();
      Deferred deferred = super.openAsync(superKey);
      Object status = ReflectionCache.getField(-7701522530348994387L, key).get(this);
      Object[] enabledArgs = ReflectionCache.packArgs();
      Method enabledMethod = ReflectionCache.getMethod(-7576395476699181506L, key);
      boolean enabled;
      try {
        enabled = (Boolean) enabledMethod.invoke(status, enabledArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      boolean watch = !enabled;
      if (flags == null) {
        watch = false;
        if (enabled) {
          Object currentStatus = ReflectionCache.getField(-7701522530348994387L, key).get(this);
          Object[] doneArgs = ReflectionCache.packArgs();
          Method doneMethod = ReflectionCache.getMethod(-7611237541785103789L, key);
          boolean done;
          try {
            done = (Boolean) doneMethod.invoke(currentStatus, doneArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          watch = !done;
        }
      }
      if (watch) {
        Object[] watchArgs = ReflectionCache.packArgs(GlobalScope.INSTANCE, watchHigh, deferred, (char) watchLow, (Function<Object, Object>) value -> {
          try {
            long watcherKey = 37922618242577L;
            int[] watcherFlags = Flags.controlFlags();
            if (watcherFlags != null) {
              return value;
            }
            if (value instanceof LicensingFacade) {
              try {
                Object futureField = ReflectionCache.getField(8410639360117805323L, watcherKey).get(this);
                Object[] getArgs = ReflectionCache.packArgs();
                Method getMethod = ReflectionCache.getMethod(8643770634417043029L, watcherKey);
                Object result;
                try {
                  result = getMethod.invoke(futureField, getArgs);
                } catch (InvocationTargetException invocation) {
                  throw invocation.getTargetException();
                }
                Project project = (Project) result;
                Application application = ApplicationManager.getApplication();
                Object[] laterArgs = ReflectionCache.packArgs((Runnable) () -> {
                  try {
                    long callbackKey = 23314811308054L;
                    Object callback = ReflectionCache.getField(-3838052836561848049L, callbackKey).get(this);
                    Object[] acceptArgs = ReflectionCache.packArgs(project, (LicensingFacade) value);
                    Method acceptMethod = ReflectionCache.getMethod(-3931608219661500534L, callbackKey);
                    try {
                      acceptMethod.invoke(callback, acceptArgs);
                    } catch (InvocationTargetException failure) {
                      throw failure.getTargetException();
                    }
                  } catch (Throwable undeclared) {
                    throw rethrow(undeclared);
                  }
                }, ModalityState.any());
                Method laterMethod = ReflectionCache.getMethod(8614623279517949321L, watcherKey);
                try {
                  laterMethod.invoke(application, laterArgs);
                } catch (InvocationTargetException invocation) {
                  throw invocation.getTargetException();
                }
              } catch (Throwable ignored) {
              }
            }
            return value;
          } catch (Throwable undeclared) {
            throw rethrow(undeclared);
          }
        });
        Method watchMethod = ReflectionCache.getMethod(-7611179807106397415L, key);
        Deferred watched;
        try {
          watched = (Deferred) watchMethod.invoke(null, watchArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (key >= 0L && watched == null) {
          Object[] nullArgs = ReflectionCache.packArgs(5);
          Method nullMethod = ReflectionCache.getMethod(-7701642819180691906L, key);
          try {
            nullMethod.invoke(null, nullArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return watched;
      }
      if (deferred == null) {
        Object[] nullArgs = ReflectionCache.packArgs(4);
        Method nullMethod = ReflectionCache.getMethod(-7701642819180691906L, key);
        try {
          nullMethod.invoke(null, nullArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return deferred;
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  @Override
  protected void dispose(long key) {
    try {
      long stopKey = key ^ 0x2da948bd4518L;
      long superKey = key ^ 0L;
      try {
        ReflectionCache.getField(3003425329637710731L, key).setBoolean(this, false);
        Object[] stopArgs = ReflectionCache.packArgs(ReflectionCache.getField(3070525461239499180L, key).get(this), stopKey);
        Method stopMethod = ReflectionCache.getMethod(3082559691390886921L, key);
        try {
          stopMethod.invoke(null, stopArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } finally {
        super.dispose(superKey);
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  // Builds and throws the exception reported for a null argument or result.
  private static void formatError(int index) {
    long key = 2053165406035L;
    int[] flags = Flags.controlFlags();
    String format;
    switch (index) {
      case 1:
      case 2:
      case 4:
      case 5:
        format = decodeString(-171046350 - -14130, -171046350 - -2672, (int) key);
        break;
      default:
        format = decodeString(-171046350 - -14131, -171046350 - -24871, (int) key);
        break;
    }
    int size = index;
    if (flags == null) {
      switch (index) {
        case 1:
        case 2:
        case 4:
        case 5:
          size = 2;
          break;
        default:
          size = 3;
          break;
      }
    }
    Object[] arguments = new Object[size];
    if (flags == null) {
      switch (index) {
        case 1:
        case 2:
        case 4:
        case 5:
          arguments[0] = decodeString(-171046350 - -14128, -171046350 - -13247, (int) key);
          break;
        case 3:
          arguments[0] = decodeString(-171046350 - -14127, -171046350 - -15539, (int) key);
          break;
        default:
          arguments[0] = decodeString(-171046350 - -14129, 171046350 - 18293, (int) key);
          break;
      }
    }
    // Each case falls through to the next one when the flags are set.
    switch (index) {
      default:
        arguments[1] = decodeString(-171046350 - -14126, -171046350 - -25843, (int) key);
        if (flags == null) {
          break;
        }
      case 1:
        arguments[1] = decodeString(-171046350 - -14141, 171046350 - 5776, (int) key);
        if (flags == null) {
          break;
        }
      case 2:
        arguments[1] = decodeString(-171046350 - -14140, -171046350 - -20706, (int) key);
        if (flags == null) {
          break;
        }
      case 4:
      case 5:
        arguments[1] = decodeString(-171046350 - -14139, 171046350 - 7429, (int) key);
        break;
    }
    switch (index) {
      default:
        arguments[2] = decodeString(-171046350 - -14138, 171046350 - 14749, (int) key);
        if (flags == null) {
          break;
        }
      case 1:
      case 2:
      case 4:
      case 5:
        if (flags == null) {
          break;
        }
      case 3:
        arguments[2] = decodeString(-171046350 - -14137, 171046350 - 12544, (int) key);
        break;
    }
    String message = String.format(format, arguments);
    RuntimeException exception;
    switch (index) {
      case 1:
      case 2:
      case 4:
      case 5:
        exception = new IllegalStateException(message);
        break;
      default:
        exception = new IllegalArgumentException(message);
        break;
    }
    throw exception;
  }

  private static Throwable unwrap(Throwable th) {
    return th;
  }

  // Decodes the string stored at the given slot and caches the result.
  private static String decodeString(int slot, int seed, int salt) {
    int index = (slot ^ salt ^ 0xffff9634) & 0xffff;
    if (decodedStrings[index] == null) {
      char[] chars = encodedStrings[index].toCharArray();
      int mask;
      switch (chars[0] & 0xff) {
        case 0:
          mask = 211;
          break;
        case 1:
          mask = 134;
          break;
        case 2:
          mask = 154;
          break;
        case 3:
          mask = 188;
          break;
        case 4:
          mask = 126;
          break;
        case 5:
          mask = 135;
          break;
        case 6:
          mask = 155;
          break;
        case 7:
          mask = 226;
          break;
        case 8:
          mask = 209;
          break;
        case 9:
          mask = 243;
          break;
        case 10:
          mask = 156;
          break;
        case 11:
          mask = 94;
          break;
        case 12:
          mask = 30;
          break;
        case 13:
          mask = 166;
          break;
        case 14:
          mask = 251;
          break;
        case 15:
          mask = 90;
          break;
        case 16:
          mask = 184;
          break;
        case 17:
          mask = 167;
          break;
        case 18:
          mask = 119;
          break;
        case 19:
          mask = 9;
          break;
        case 20:
          mask = 169;
          break;
        case 21:
          mask = 220;
          break;
        case 22:
          mask = 252;
          break;
        case 23:
          mask = 200;
          break;
        case 24:
          mask = 121;
          break;
        case 25:
          mask = 118;
          break;
        case 26:
          mask = 186;
          break;
        case 27:
          mask = 82;
          break;
        case 28:
          mask = 108;
          break;
        case 29:
          mask = 159;
          break;
        case 30:
          mask = 228;
          break;
        case 31:
          mask = 136;
          break;
        case 32:
          mask = 177;
          break;
        case 33:
          mask = 224;
          break;
        case 34:
          mask = 225;
          break;
        case 35:
          mask = 68;
          break;
        case 36:
          mask = 10;
          break;
        case 37:
          mask = 254;
          break;
        case 38:
          mask = 230;
          break;
        case 39:
          mask = 133;
          break;
        case 40:
          mask = 39;
          break;
        case 41:
          mask = 231;
          break;
        case 42:
          mask = 196;
          break;
        case 43:
          mask = 86;
          break;
        case 44:
          mask = 201;
          break;
        case 45:
          mask = 217;
          break;
        case 46:
          mask = 98;
          break;
        case 47:
          mask = 33;
          break;
        case 48:
          mask = 69;
          break;
        case 49:
          mask = 223;
          break;
        case 50:
          mask = 162;
          break;
        case 51:
          mask = 23;
          break;
        case 52:
          mask = 44;
          break;
        case 53:
          mask = 41;
          break;
        case 54:
          mask = 249;
          break;
        case 55:
          mask = 204;
          break;
        case 56:
          mask = 67;
          break;
        case 57:
          mask = 13;
          break;
        case 58:
          mask = 132;
          break;
        case 59:
          mask = 151;
          break;
        case 60:
          mask = 64;
          break;
        case 61:
          mask = 233;
          break;
        case 62:
          mask = 24;
          break;
        case 63:
          mask = 75;
          break;
        case 64:
          mask = 131;
          break;
        case 65:
          mask = 130;
          break;
        case 66:
          mask = 236;
          break;
        case 67:
          mask = 102;
          break;
        case 68:
          mask = 237;
          break;
        case 69:
          mask = 232;
          break;
        case 70:
          mask = 148;
          break;
        case 71:
          mask = 203;
          break;
        case 72:
          mask = 143;
          break;
        case 73:
          mask = 192;
          break;
        case 74:
          mask = 222;
          break;
        case 75:
          mask = 46;
          break;
        case 76:
          mask = 61;
          break;
        case 77:
          mask = 178;
          break;
        case 78:
          mask = 43;
          break;
        case 79:
          mask = 170;
          break;
        case 80:
          mask = 76;
          break;
        case 81:
          mask = 239;
          break;
        case 82:
          mask = 246;
          break;
        case 83:
          mask = 113;
          break;
        case 84:
          mask = 250;
          break;
        case 85:
          mask = 137;
          break;
        case 86:
          mask = 95;
          break;
        case 87:
          mask = 145;
          break;
        case 88:
          mask = 238;
          break;
        case 89:
          mask = 147;
          break;
        case 90:
          mask = 164;
          break;
        case 91:
          mask = 215;
          break;
        case 92:
          mask = 12;
          break;
        case 93:
          mask = 40;
          break;
        case 94:
          mask = 65;
          break;
        case 95:
          mask = 202;
          break;
        case 96:
          mask = 229;
          break;
        case 97:
          mask = 180;
          break;
        case 98:
          mask = 55;
          break;
        case 99:
          mask = 125;
          break;
        case 100:
          mask = 84;
          break;
        case 101:
          mask = 174;
          break;
        case 102:
          mask = 235;
          break;
        case 103:
          mask = 193;
          break;
        case 104:
          mask = 181;
          break;
        case 105:
          mask = 28;
          break;
        case 106:
          mask = 63;
          break;
        case 107:
          mask = 18;
          break;
        case 108:
          mask = 241;
          break;
        case 109:
          mask = 219;
          break;
        case 110:
          mask = 112;
          break;
        case 111:
          mask = 216;
          break;
        case 112:
          mask = 60;
          break;
        case 113:
          mask = 129;
          break;
        case 114:
          mask = 120;
          break;
        case 115:
          mask = 103;
          break;
        case 116:
          mask = 77;
          break;
        case 117:
          mask = 111;
          break;
        case 118:
          mask = 36;
          break;
        case 119:
          mask = 207;
          break;
        case 120:
          mask = 190;
          break;
        case 121:
          mask = 107;
          break;
        case 122:
          mask = 50;
          break;
        case 123:
          mask = 3;
          break;
        case 124:
          mask = 38;
          break;
        case 125:
          mask = 138;
          break;
        case 126:
          mask = 105;
          break;
        case 127:
          mask = 31;
          break;
        case 128:
          mask = 80;
          break;
        case 129:
          mask = 187;
          break;
        case 130:
          mask = 142;
          break;
        case 131:
          mask = 26;
          break;
        case 132:
          mask = 160;
          break;
        case 133:
          mask = 139;
          break;
        case 134:
          mask = 59;
          break;
        case 135:
          mask = 140;
          break;
        case 136:
          mask = 168;
          break;
        case 137:
          mask = 5;
          break;
        case 138:
          mask = 34;
          break;
        case 139:
          mask = 0;
          break;
        case 140:
          mask = 182;
          break;
        case 141:
          mask = 91;
          break;
        case 142:
          mask = 16;
          break;
        case 143:
          mask = 42;
          break;
        case 144:
          mask = 35;
          break;
        case 145:
          mask = 92;
          break;
        case 146:
          mask = 214;
          break;
        case 147:
          mask = 29;
          break;
        case 148:
          mask = 14;
          break;
        case 149:
          mask = 6;
          break;
        case 150:
          mask = 20;
          break;
        case 151:
          mask = 189;
          break;
        case 152:
          mask = 208;
          break;
        case 153:
          mask = 173;
          break;
        case 154:
          mask = 123;
          break;
        case 155:
          mask = 149;
          break;
        case 156:
          mask = 85;
          break;
        case 157:
          mask = 117;
          break;
        case 158:
          mask = 99;
          break;
        case 159:
          mask = 87;
          break;
        case 160:
          mask = 213;
          break;
        case 161:
          mask = 32;
          break;
        case 162:
          mask = 81;
          break;
        case 163:
          mask = 183;
          break;
        case 164:
          mask = 79;
          break;
        case 165:
          mask = 255;
          break;
        case 166:
          mask = 4;
          break;
        case 167:
          mask = 127;
          break;
        case 168:
          mask = 114;
          break;
        case 169:
          mask = 72;
          break;
        case 170:
          mask = 54;
          break;
        case 171:
          mask = 141;
          break;
        case 172:
          mask = 195;
          break;
        case 173:
          mask = 218;
          break;
        case 174:
          mask = 150;
          break;
        case 175:
          mask = 253;
          break;
        case 176:
          mask = 97;
          break;
        case 177:
          mask = 205;
          break;
        case 178:
          mask = 37;
          break;
        case 179:
          mask = 199;
          break;
        case 180:
          mask = 66;
          break;
        case 181:
          mask = 116;
          break;
        case 182:
          mask = 74;
          break;
        case 183:
          mask = 171;
          break;
        case 184:
          mask = 247;
          break;
        case 185:
          mask = 158;
          break;
        case 186:
          mask = 70;
          break;
        case 187:
          mask = 11;
          break;
        case 188:
          mask = 73;
          break;
        case 189:
          mask = 71;
          break;
        case 190:
          mask = 179;
          break;
        case 191:
          mask = 175;
          break;
        case 192:
          mask = 110;
          break;
        case 193:
          mask = 2;
          break;
        case 194:
          mask = 146;
          break;
        case 195:
          mask = 51;
          break;
        case 196:
          mask = 53;
          break;
        case 197:
          mask = 27;
          break;
        case 198:
          mask = 245;
          break;
        case 199:
          mask = 100;
          break;
        case 200:
          mask = 101;
          break;
        case 201:
          mask = 128;
          break;
        case 202:
          mask = 210;
          break;
        case 203:
          mask = 227;
          break;
        case 204:
          mask = 56;
          break;
        case 205:
          mask = 191;
          break;
        case 206:
          mask = 161;
          break;
        case 207:
          mask = 62;
          break;
        case 208:
          mask = 240;
          break;
        case 209:
          mask = 49;
          break;
        case 210:
          mask = 172;
          break;
        case 211:
          mask = 185;
          break;
        case 212:
          mask = 1;
          break;
        case 213:
          mask = 242;
          break;
        case 214:
          mask = 115;
          break;
        case 215:
          mask = 21;
          break;
        case 216:
          mask = 106;
          break;
        case 217:
          mask = 96;
          break;
        case 218:
          mask = 206;
          break;
        case 219:
          mask = 197;
          break;
        case 220:
          mask = 212;
          break;
        case 221:
          mask = 248;
          break;
        case 222:
          mask = 8;
          break;
        case 223:
          mask = 48;
          break;
        case 224:
          mask = 153;
          break;
        case 225:
          mask = 47;
          break;
        case 226:
          mask = 7;
          break;
        case 227:
          mask = 144;
          break;
        case 228:
          mask = 17;
          break;
        case 229:
          mask = 124;
          break;
        case 230:
          mask = 165;
          break;
        case 231:
          mask = 22;
          break;
        case 232:
          mask = 15;
          break;
        case 233:
          mask = 176;
          break;
        case 234:
          mask = 25;
          break;
        case 235:
          mask = 89;
          break;
        case 236:
          mask = 78;
          break;
        case 237:
          mask = 93;
          break;
        case 238:
          mask = 163;
          break;
        case 239:
          mask = 57;
          break;
        case 240:
          mask = 109;
          break;
        case 241:
          mask = 244;
          break;
        case 242:
          mask = 83;
          break;
        case 243:
          mask = 122;
          break;
        case 244:
          mask = 234;
          break;
        case 245:
          mask = 104;
          break;
        case 246:
          mask = 88;
          break;
        case 247:
          mask = 58;
          break;
        case 248:
          mask = 152;
          break;
        case 249:
          mask = 157;
          break;
        case 250:
          mask = 221;
          break;
        case 251:
          mask = 52;
          break;
        case 252:
          mask = 198;
          break;
        case 253:
          mask = 194;
          break;
        case 254:
          mask = 45;
          break;
        default:
          mask = 19;
          break;
      }
      int mixed = seed ^ salt;
      int even = (mixed & 0xff) - mask;
      if (even < 0) {
        even += 256;
      }
      int odd = ((mixed & 0xffff) >>> 8) - mask;
      if (odd < 0) {
        odd += 256;
      }
      for (int n = 0; n < chars.length; n++) {
        char c = chars[n];
        if (n % 2 == 0) {
          chars[n] = (char) (c ^ even);
          even = ((even >>> 3 | even << 5) ^ chars[n]) & 0xff;
        } else {
          chars[n] = (char) (c ^ odd);
          odd = ((odd >>> 3 | odd << 5) ^ chars[n]) & 0xff;
        }
      }
      decodedStrings[index] = new String(chars).intern();
    }
    return decodedStrings[index];
  }

  // Throws any throwable without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
    throw (T) th;
  }

  // Decodes the string table.
  static {
    String[] strings = new String[13];
    int count = 0;
    String blob = "";
    int length = "".length();
    char chunkLength = '\u0015';
    int offset = -1;
    int seed = 43;
    boolean lastBlob = false;
    while (true) {
      offset++;
      char[] chars = blob.substring(offset, offset + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 14;
            break;
          case 1:
            mask = 45;
            break;
          case 2:
            mask = 43;
            break;
          case 3:
            mask = 35;
            break;
          case 4:
            mask = 76;
            break;
          case 5:
            mask = 52;
            break;
          default:
            mask = 120;
            break;
        }
        chars[index] = (char) (chars[index] ^ (seed ^ mask));
        index++;
      } while (index < chars.length);
      strings[count++] = new String(chars).intern();
      if ((offset += chunkLength) < length) {
        chunkLength = blob.charAt(offset);
        continue;
      }
      if (lastBlob) {
        break;
      }
      blob = "";
      length = "".length();
      chunkLength = '\u0006';
      offset = -1;
      seed = 28;
      lastBlob = true;
    }
    encodedStrings = strings;
    decodedStrings = new String[13];
  }
}
