package com.intellij.ide.consent;

import com.intellij.account.data.ComponentRef;
import com.intellij.ide.BrowserUtil;
import com.intellij.ide.remote.ActionResult;
import com.intellij.ide.remote.ControlException;
import com.intellij.ide.remote.HandlerException;
import com.intellij.ide.remote.NoDataException;
import com.intellij.ide.remote.PageHandle;
import com.intellij.ide.remote.RemoteCallException;
import com.intellij.ide.remote.AssetResponse;
import com.intellij.ide.remote.api.AuthHandler;
import com.intellij.ide.remote.api.CallbackEvent;
import com.intellij.ide.remote.api.CallbackRequest;
import com.intellij.ide.remote.api.CallbackResult;
import com.intellij.ide.remote.api.CollectionHandler;
import com.intellij.ide.remote.EmptyArgs;
import com.intellij.ide.remote.api.ExitHandler;
import com.intellij.ide.remote.LicenseOwner;
import com.intellij.ide.remote.RequestType;
import com.intellij.ide.remote.api.SessionRequest;
import com.intellij.ide.remote.api.UserHandler;
import com.intellij.ide.remote.connection.ActionContext;
import com.intellij.ide.consent2.ConnectionStatus;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.ThrowableComputable;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.intellij.util.containers.ContainerUtil;
import app.reflect.ReflectionCache;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RemoteSessionProxy {
  private static final Logger LOG;
  private final @NotNull ExecutorService executor;
  private final @NotNull ActionContext controller;
  private final @NotNull Connection model;
  private final @NotNull com.intellij.ide.remote.ActionContext channel;
  private final @Nullable AuthHandler frontendHandler;
  private final @Nullable CollectionHandler clientHandler;
  private final @Nullable UserHandler navigationHandler;
  private final @Nullable ExitHandler statusHandler;
  private static final String[] STRINGS;
  private static final String[] STRING_CACHE;

  // unpacks the encoded string table read by decode()
  static {
    String[] table = new String[18];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    char chunkLength = '0';
    int pos = -1;
    outer:
    while (true) {
      int salt = 58;
      pos++;
      String chunk = packed.substring(pos, pos + chunkLength);
      int stage = -1;
      while (true) {
        int mode = stage;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int index = 0;
        int limit = charCount;
        int mask = salt;
        int ready;
        if (charCount <= 1) {
          ready = 0;
        } else {
          ready = 1;
        }
        while (true) {
          if (ready != 0) {
            if (limit <= index) {
              String value = new String(chars).intern();
              switch (mode) {
                case 0:
                  table[count++] = value;
                  if ((pos += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(pos);
                    break;
                  }
                  STRINGS = table;
                  STRING_CACHE = new String[18];
                  LOG = Logger.getInstance(RemoteSessionProxy.class);
                  break outer;
                default:
                  table[count++] = value;
                  if ((pos += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(pos);
                    continue outer;
                  }
                  packed = "";
                  packedLength = "".length();
                  chunkLength = '\u0010';
                  pos = -1;
                  break;
              }
              salt = 79;
              pos++;
              chunk = packed.substring(pos, pos + chunkLength);
              stage = 0;
              break;
            }
            ready = 0;
            continue;
          }
          int currentMask = mask;
          char[] target = chars;
          int slot = index;
          while (true) {
            char original = target[slot];
            int step;
            switch (index % 7) {
              case 0:
                step = 43;
                break;
              case 1:
                step = 97;
                break;
              case 2:
                step = 104;
                break;
              case 3:
                step = 33;
                break;
              case 4:
                step = 59;
                break;
              case 5:
                step = 53;
                break;
              default:
                step = 23;
                break;
            }
            target[slot] = (char) (original ^ (currentMask ^ step));
            index++;
            if (mask != 0) {
              ready = 1;
              break;
            }
            currentMask = mask;
            target = chars;
            slot = mask;
          }
        }
      }
    }
  }

  public RemoteSessionProxy(@NotNull long keyHigh, @NotNull ActionContext controller, @NotNull Connection model, @NotNull com.intellij.ide.remote.ActionContext channel, char keyLow) {
    try {
      long key = keyHigh << 16 | (long) keyLow << 48 >>> 48;
      long lookupKey = key ^ 0xe9ff3f9abcfL;
      this.executor = AppExecutorUtil.getAppExecutorService();
      this.controller = controller;
      this.model = model;
      this.channel = channel;
      Object[] lookupArgs = ReflectionCache.packArgs(lookupKey, channel);
      Method lookup = ReflectionCache.getMethod(6269110936202221359L, key);
      Collection handlers;
      try {
        handlers = (Collection) lookup.invoke(model, lookupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.clientHandler = (CollectionHandler) ContainerUtil.find(handlers, handler -> handler instanceof CollectionHandler);
      this.frontendHandler = (AuthHandler) ContainerUtil.find(handlers, handler -> handler instanceof AuthHandler);
      this.navigationHandler = (UserHandler) ContainerUtil.find(handlers, handler -> handler instanceof UserHandler);
      this.statusHandler = (ExitHandler) ContainerUtil.find(handlers, handler -> handler instanceof ExitHandler);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public CompletableFuture submitRequest(List list, long key) {
    try {
      long messageKey = key ^ 0x166579bdb831L;
      long statusKey = key ^ 0x84dff637b3eL;
      long sessionKey = key ^ 0x2ad100eb007eL;
      long requestKey = key ^ 0x1294b325eda7L;
      long runKey = key ^ 0x2c82359a599eL;
      String guard = FlowGuard.token();
      if (guard != null) {
        Object checked = (AuthHandler) ReflectionCache.getField(-7046651735278749469L, key).get(this);
        if (key <= 0L || checked != null) {
          if (key > 0L) {
            Object[] containsArgs = ReflectionCache.packArgs(decode(816041820 - (char) -8623, -815910750 + -(char) -8193, (int) key));
            Method contains = ReflectionCache.getMethod(-7022130553668982382L, key);
            try {
              checked = contains.invoke(list, containsArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          boolean accepted = (Boolean) checked;
          if (!accepted) {
            Object[] messageArgs = ReflectionCache.packArgs(decode(816041820 - (char) -8620, -815910750 + -(char) -17828, (int) key), messageKey, new Object[0]);
            Method messageMethod = ReflectionCache.getMethod(-7070021759761793420L, key);
            String message;
            try {
              message = (String) messageMethod.invoke(null, messageArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] failArgs = ReflectionCache.packArgs(new IllegalStateException(message));
            Method fail = ReflectionCache.getMethod(-7055855191440488308L, key);
            try {
              return (CompletableFuture) fail.invoke(null, failArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          Object connection = ReflectionCache.getField(-7045928412707084918L, key).get(this);
          Object[] statusArgs = ReflectionCache.packArgs(statusKey);
          Method statusMethod = ReflectionCache.getMethod(-7004949771319846863L, key);
          ConnectionStatus status;
          try {
            status = (ConnectionStatus) statusMethod.invoke(connection, statusArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (status != (ConnectionStatus) ReflectionCache.getField(-7006875279960734092L, key).get(null)) {
            Object[] messageArgs = ReflectionCache.packArgs(decode(816041820 - (char) -8621, 815910750 + (char) -6759, (int) key), messageKey, new Object[0]);
            Method messageMethod = ReflectionCache.getMethod(-7070021759761793420L, key);
            String message;
            try {
              message = (String) messageMethod.invoke(null, messageArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] failArgs = ReflectionCache.packArgs(new IllegalStateException(message));
            Method fail = ReflectionCache.getMethod(-7055855191440488308L, key);
            try {
              return (CompletableFuture) fail.invoke(null, failArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          Object sessionSource = ReflectionCache.getField(-7045928412707084918L, key).get(this);
          Object[] sessionArgs = ReflectionCache.packArgs(sessionKey);
          Method sessionMethod = ReflectionCache.getMethod(-7013951245103737510L, key);
          AccountSession session;
          try {
            session = (AccountSession) sessionMethod.invoke(sessionSource, sessionArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          SessionRequest request = new SessionRequest(session, requestKey,
              (RequestType) ReflectionCache.getField(-7005182247809426957L, key).get(null), list);
          Object[] runArgs = ReflectionCache.packArgs((ThrowableComputable) () -> {
            long seed = 2654994217670L;
            long sendKey = seed ^ 0x77a4aad73f0eL;
            long sendKeyHigh = sendKey >>> 16;
            int sendKeyLow = (int) (sendKey << 48 >>> 48);
            long resultKey = seed ^ 0x1654ad65c3c4L;
            Object target = ReflectionCache.getField(-5155108208199606621L, seed).get(this);
            Object[] sendArgs = ReflectionCache.packArgs(request, sendKeyHigh, (char) sendKeyLow);
            Method send = ReflectionCache.getMethod(-4947546981500953919L, seed);
            try {
              send.invoke(target, sendArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] resultArgs = ReflectionCache.packArgs(resultKey, ReflectionCache.getField(-5155108208199606621L, seed).get(this));
            Method result = ReflectionCache.getMethod(-5155268685314655425L, seed);
            try {
              return (ComponentRef) result.invoke(this, resultArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }, runKey);
          Method run = ReflectionCache.getMethod(-7046898128463056354L, key);
          try {
            return (CompletableFuture) run.invoke(this, runArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        ((Logger) ReflectionCache.getField(-7046574101957531327L, key).get(null))
            .error(new IllegalStateException(decode(816041820 - (char) -8622, 815910750 + (char) -9249, (int) key)));
      }
      Object[] failArgs = ReflectionCache.packArgs(new UnavailableException());
      Method fail = ReflectionCache.getMethod(-7055855191440488308L, key);
      try {
        return (CompletableFuture) fail.invoke(null, failArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public CompletableFuture connect(long key) {
    try {
      long runKey = key ^ 0x4509552c8162L;
      String guard = FlowGuard.token();
      if (guard != null && (CollectionHandler) ReflectionCache.getField(5100607103817589042L, key).get(this) == null) {
        ((Logger) ReflectionCache.getField(5100858445975548349L, key).get(null))
            .error(new IllegalStateException(decode(1343467500 + 31238, -1343467500 - 32621, (int) key)));
        Object[] failArgs = ReflectionCache.packArgs(new UnavailableException());
        Method fail = ReflectionCache.getMethod(5109607132042285168L, key);
        try {
          return (CompletableFuture) fail.invoke(null, failArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] runArgs = ReflectionCache.packArgs((ThrowableComputable) () -> {
        long seed = 71674157868835L;
        long sourceKey = seed ^ 0x38aa8cc5de0eL;
        long sourceKeyHigh = sourceKey >>> 16;
        int sourceKeyLow = (int) (sourceKey << 48 >>> 48);
        long connectKey = seed ^ 0x1c19a67bd018L;
        long resultKey = seed ^ 0x551174215e21L;
        long afterKey = seed ^ 0x5546bc4b3d6fL;
        Object target = ReflectionCache.getField(2707215453852123755L, seed).get(this);
        Object source = ReflectionCache.getField(2707215453852123755L, seed).get(this);
        Object[] sourceArgs = ReflectionCache.packArgs(sourceKeyHigh, (char) sourceKeyLow);
        Method sourceMethod = ReflectionCache.getMethod(2788360976633507025L, seed);
        Object value;
        try {
          value = sourceMethod.invoke(source, sourceArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] connectArgs = ReflectionCache.packArgs(connectKey, value);
        Method connectMethod = ReflectionCache.getMethod(2787691919738909609L, seed);
        try {
          connectMethod.invoke(target, connectArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] resultArgs = ReflectionCache.packArgs(resultKey, ReflectionCache.getField(2707215453852123755L, seed).get(this));
        Method resultMethod = ReflectionCache.getMethod(2707100105828951770L, seed);
        ComponentRef result;
        try {
          result = (ComponentRef) resultMethod.invoke(this, resultArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] afterArgs = ReflectionCache.packArgs(afterKey, ReflectionCache.getField(2707215453852123755L, seed).get(this));
        Method afterMethod = ReflectionCache.getMethod(2708678272793113664L, seed);
        try {
          afterMethod.invoke(this, afterArgs);
          return result;
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }, runKey);
      Method run = ReflectionCache.getMethod(5100338636590607074L, key);
      try {
        return (CompletableFuture) run.invoke(this, runArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private void openBrowser(long key, CollectionHandler handler) {
    try {
      Object[] streamArgs = ReflectionCache.packArgs(handler);
      Method streamMethod = ReflectionCache.getMethod(1736977791094006981L, key);
      Object stream;
      try {
        stream = streamMethod.invoke(null, streamArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] mapArgs = ReflectionCache.packArgs((Function<CollectionHandler, ComponentRef>) candidate -> {
        try {
          long seed = 108160410596389L;
          Object[] refArgs = ReflectionCache.packArgs();
          Method refMethod = ReflectionCache.getMethod(3866654864744787210L, seed);
          try {
            return (ComponentRef) refMethod.invoke(candidate, refArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      Method mapMethod = ReflectionCache.getMethod(1737005519779740918L, key);
      Object mapped;
      try {
        mapped = mapMethod.invoke(stream, mapArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] filterArgs = ReflectionCache.packArgs((Predicate<ComponentRef>) ref -> {
        try {
          long seed = 127394298143899L;
          long stateKey = seed ^ 0x911a632636L;
          long stateKeyHigh = stateKey >>> 16;
          int stateKeyLow = (int) (stateKey << 48 >>> 48);
          long checkKey = seed ^ 0x6d4c46c542f3L;
          String guard = FlowGuard.token();
          if (guard != null && !(ref instanceof LicenseOwner)) {
            return false;
          }
          LicenseOwner owner = (LicenseOwner) ref;
          Object[] stateArgs = ReflectionCache.packArgs(stateKeyHigh, (char) stateKeyLow);
          Method stateMethod = ReflectionCache.getMethod(2729534912644569108L, seed);
          Object state;
          try {
            state = stateMethod.invoke(owner, stateArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] checkArgs = ReflectionCache.packArgs(checkKey, new EmptyArgs());
          Method checkMethod = ReflectionCache.getMethod(2729509761689916489L, seed);
          Object answer;
          try {
            answer = checkMethod.invoke(state, checkArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return Boolean.TRUE.equals(answer);
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      Method filterMethod = ReflectionCache.getMethod(1737174921455745118L, key);
      Object filtered;
      try {
        filtered = filterMethod.invoke(mapped, filterArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] browseArgs = ReflectionCache.packArgs((Consumer<ComponentRef>) ref -> {
        try {
          long seed = 125636857892682L;
          long sourceKey = seed ^ 0x41e8c46438afL;
          long numberKey = seed ^ 0x4200766931a1L;
          long textKey = seed ^ 0x3cad19b13685L;
          long rootKey = seed ^ 0x26ff9db54ccdL;
          long serviceKey = seed ^ 0x1d810f6f5f7eL;
          long formatterKey = seed ^ 0x7920ab96fb4eL;
          long urlKey = seed ^ 0x36ffe1e8f4f5L;
          String guard = FlowGuard.token();
          Object[] sourceArgs = ReflectionCache.packArgs(sourceKey);
          Method sourceMethod = ReflectionCache.getMethod(944154823702443108L, seed);
          Object source;
          try {
            source = sourceMethod.invoke(handler, sourceArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] numberArgs = ReflectionCache.packArgs(numberKey);
          Method numberMethod = ReflectionCache.getMethod(1076060787239106512L, seed);
          int number;
          try {
            number = (Integer) numberMethod.invoke(source, numberArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          String numberText = Integer.toString(number);
          Object textSource = ReflectionCache.getField(1008342458999775080L, seed).get(this);
          Object[] textArgs = ReflectionCache.packArgs(textKey);
          Method textMethod = ReflectionCache.getMethod(1026310987140957614L, seed);
          String text;
          try {
            text = (String) textMethod.invoke(textSource, textArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] rootArgs = ReflectionCache.packArgs(rootKey);
          Method rootMethod = ReflectionCache.getMethod(1026420347348464253L, seed);
          Object root;
          try {
            root = rootMethod.invoke(null, rootArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] serviceArgs = ReflectionCache.packArgs(serviceKey);
          Method serviceMethod = ReflectionCache.getMethod(1066905004889679675L, seed);
          Object service;
          try {
            service = serviceMethod.invoke(root, serviceArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] formatterArgs = ReflectionCache.packArgs(formatterKey);
          Method formatterMethod = ReflectionCache.getMethod(968385666076156734L, seed);
          Object formatter;
          try {
            formatter = formatterMethod.invoke(service, formatterArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] urlArgs = ReflectionCache.packArgs(urlKey, text, numberText, null);
          Method urlMethod = ReflectionCache.getMethod(944099765717836085L, seed);
          String url;
          try {
            url = (String) urlMethod.invoke(formatter, urlArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (guard != null && url == null) {
            return;
          }
          BrowserUtil.browse(url);
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      Method forEachMethod = ReflectionCache.getMethod(1737110771242737059L, key);
      try {
        forEachMethod.invoke(filtered, browseArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public CompletableFuture openSession(long key, List list) {
    try {
      long sessionKey = key ^ 0x231e3706bf63L;
      long requestKey = key ^ 0x1b5b84c852baL;
      long runKey = key ^ 0x254d0277e683L;
      String guard = FlowGuard.token();
      if (guard != null) {
        if ((AuthHandler) ReflectionCache.getField(2389241360935569406L, key).get(this) != null) {
          Object sessionSource = ReflectionCache.getField(2389965268126177943L, key).get(this);
          Object[] sessionArgs = ReflectionCache.packArgs(sessionKey);
          Method sessionMethod = ReflectionCache.getMethod(2428699475985001031L, key);
          AccountSession session;
          try {
            session = (AccountSession) sessionMethod.invoke(sessionSource, sessionArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          SessionRequest request = new SessionRequest(session, requestKey,
              (RequestType) ReflectionCache.getField(2453191045520185271L, key).get(null), list);
          Object[] runArgs = ReflectionCache.packArgs((ThrowableComputable) () -> {
            long seed = 82199741152054L;
            long sendKey = seed ^ 0x3f0c1d74befeL;
            long sendKeyHigh = sendKey >>> 16;
            int sendKeyLow = (int) (sendKey << 48 >>> 48);
            long resultKey = seed ^ 0x5efc1ac64234L;
            Object target = ReflectionCache.getField(4144763894879772499L, seed).get(this);
            Object[] sendArgs = ReflectionCache.packArgs(request, sendKeyHigh, (char) sendKeyLow);
            Method send = ReflectionCache.getMethod(4226206671291538225L, seed);
            try {
              send.invoke(target, sendArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] resultArgs = ReflectionCache.packArgs(resultKey, ReflectionCache.getField(4144763894879772499L, seed).get(this));
            Method result = ReflectionCache.getMethod(4144585825763228367L, seed);
            try {
              return (ComponentRef) result.invoke(this, resultArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }, runKey);
          Method run = ReflectionCache.getMethod(2389558397741927683L, key);
          try {
            return (CompletableFuture) run.invoke(this, runArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        ((Logger) ReflectionCache.getField(2389304735685875292L, key).get(null))
            .error(new IllegalStateException(decode(122681520 - (char) -21859, -122681520 - -(char) -20490, (int) key)));
      }
      Object[] failArgs = ReflectionCache.packArgs(new UnavailableException());
      Method fail = ReflectionCache.getMethod(2380601935959275409L, key);
      try {
        return (CompletableFuture) fail.invoke(null, failArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public CompletableFuture handleRequest(@NotNull long key, @NotNull AssetResponse response) {
    try {
      long runKey = key ^ 0x467854b8ca3aL;
      String guard = FlowGuard.token();
      Object future = this;
      if (key >= 0L) {
        if (guard != null && (AuthHandler) ReflectionCache.getField(977608149759650631L, key).get(this) == null) {
          ((Logger) ReflectionCache.getField(977809752983091941L, key).get(null))
              .error(new IllegalStateException(decode(1367322240 + (char) -19414, -1367322240 + -(char) -19071, (int) key)));
          Object[] failArgs = ReflectionCache.packArgs(new UnavailableException());
          Method fail = ReflectionCache.getMethod(986565311014279976L, key);
          try {
            return (CompletableFuture) fail.invoke(null, failArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] runArgs = ReflectionCache.packArgs((ThrowableComputable) () -> {
          long seed = 64673748452427L;
          long sendKey = seed ^ 0x4a946780fcc3L;
          long resultKey = seed ^ 0x2eec8354fd49L;
          Object target = ReflectionCache.getField(-8721122968270348242L, seed).get(this);
          Object[] sendArgs = ReflectionCache.packArgs(response, sendKey);
          Method send = ReflectionCache.getMethod(-8825871688892037671L, seed);
          try {
            send.invoke(target, sendArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] resultArgs = ReflectionCache.packArgs(resultKey, ReflectionCache.getField(-8721122968270348242L, seed).get(this));
          Method resultMethod = ReflectionCache.getMethod(-8720667856449124942L, seed);
          Object result;
          try {
            result = resultMethod.invoke(this, resultArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return (AssetResponse) result;
        }, runKey);
        Method run = ReflectionCache.getMethod(977291592915919290L, key);
        try {
          future = run.invoke(this, runArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return (CompletableFuture) future;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public CompletableFuture openPath(@NotNull long key, @NotNull String path) {
    try {
      long runKey = key ^ 0x47bdf489d59L;
      String guard = FlowGuard.token();
      Object future = this;
      if (key >= 0L) {
        if (guard != null && (CollectionHandler) ReflectionCache.getField(6553791140196629769L, key).get(this) == null) {
          ((Logger) ReflectionCache.getField(6553479394693246342L, key).get(null))
              .error(new IllegalStateException(decode(-630184560 - -4153, 630184560 - 3540, (int) key)));
          Object[] failArgs = ReflectionCache.packArgs(new UnavailableException());
          Method fail = ReflectionCache.getMethod(6544779123226233931L, key);
          try {
            return (CompletableFuture) fail.invoke(null, failArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] runArgs = ReflectionCache.packArgs((ThrowableComputable) () -> {
          long seed = 129544061049232L;
          long openKey = seed ^ 0x28e7857e2eabL;
          long ownerKey = seed ^ 0x69d823ddb3dL;
          long ownerKeyHigh = ownerKey >>> 16;
          int ownerKeyLow = (int) (ownerKey << 48 >>> 48);
          long checkKey = seed ^ 0x6b40de9bbff8L;
          long pollKey = seed ^ 0x78c8d6851c88L;
          long resultKey = seed ^ 0x61ef5724a092L;
          String flowToken = FlowGuard.token();
          Object target = ReflectionCache.getField(-2656346552091001640L, seed).get(this);
          Object[] openArgs = ReflectionCache.packArgs(openKey, path.trim());
          Method open = ReflectionCache.getMethod(-2874163003861349094L, seed);
          try {
            open.invoke(target, openArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          ControlException failure = null;
          // any error while checking or waiting leaves failure unset
          try {
            Object source = ReflectionCache.getField(-2656346552091001640L, seed).get(this);
            Object[] currentArgs = ReflectionCache.packArgs();
            Method current = ReflectionCache.getMethod(-2874411938706505537L, seed);
            ComponentRef ref;
            try {
              ref = (ComponentRef) current.invoke(source, currentArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object outcome = ref;
            boolean confirmed = false;
            if (flowToken != null) {
              if (ref instanceof LicenseOwner) {
                LicenseOwner owner = (LicenseOwner) ref;
                Object[] stateArgs = ReflectionCache.packArgs(ownerKeyHigh, (char) ownerKeyLow);
                Method stateMethod = ReflectionCache.getMethod(-2816359975873796833L, seed);
                Object state;
                try {
                  state = stateMethod.invoke(owner, stateArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] checkArgs = ReflectionCache.packArgs(checkKey, new EmptyArgs());
                Method checkMethod = ReflectionCache.getMethod(-2816389524615861950L, seed);
                Object answer;
                try {
                  answer = checkMethod.invoke(state, checkArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                confirmed = Boolean.TRUE.equals(answer);
              }
              if (!confirmed) {
                Object[] pollArgs = ReflectionCache.packArgs((ThrowableComputable) () -> {
                  long pollSeed = 19713187708673L;
                  long refreshKey = pollSeed ^ 0x1092d9c5df09L;
                  try {
                    Object refreshTarget = ReflectionCache.getField(-165605286647096759L, pollSeed).get(this);
                    Object[] refreshArgs = ReflectionCache.packArgs(refreshKey);
                    Method refresh = ReflectionCache.getMethod(-165410287988632122L, pollSeed);
                    try {
                      refresh.invoke(refreshTarget, refreshArgs);
                      return null;
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                  } catch (ControlException refreshFailure) {
                    return refreshFailure;
                  }
                }, pollKey);
                Method poll = ReflectionCache.getMethod(-2656500124598438136L, seed);
                Object pending;
                try {
                  pending = poll.invoke(this, pollArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] waitArgs = ReflectionCache.packArgs(5000L, TimeUnit.MILLISECONDS);
                Method await = ReflectionCache.getMethod(-2656447687754931211L, seed);
                try {
                  outcome = await.invoke(pending, waitArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
            }
            if (!confirmed) {
              failure = (ControlException) outcome;
            }
          } catch (Throwable ignored) {
          }
          if (flowToken != null && failure == null) {
            Object[] resultArgs = ReflectionCache.packArgs(resultKey, ReflectionCache.getField(-2656346552091001640L, seed).get(this));
            Method result = ReflectionCache.getMethod(-2656356552149133207L, seed);
            try {
              return (ComponentRef) result.invoke(this, resultArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          throw failure;
        }, runKey);
        Method run = ReflectionCache.getMethod(6553664917730948825L, key);
        try {
          future = run.invoke(this, runArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return (CompletableFuture) future;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public CompletableFuture loadItems(long key) {
    try {
      long runKey = key ^ 0x18095737ebecL;
      String guard = FlowGuard.token();
      if (guard != null && (AuthHandler) ReflectionCache.getField(3190649839205239441L, key).get(this) == null) {
        ((Logger) ReflectionCache.getField(3190728572121062195L, key).get(null))
            .error(new IllegalStateException(decode(1376759280 - 27252, -1376759280 - -26649, (int) key)));
        Object[] failArgs = ReflectionCache.packArgs(new UnavailableException());
        Method fail = ReflectionCache.getMethod(3199426680585566974L, key);
        try {
          return (CompletableFuture) fail.invoke(null, failArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] runArgs = ReflectionCache.packArgs((ThrowableComputable) () -> {
        long seed = 71167631559901L;
        long tokenKey = seed ^ 0x6aacae349acaL;
        long sessionKey = seed ^ 0x4bf0312f9025L;
        long requestKey = seed ^ 0x10a35eaf9d8aL;
        long sendKey = seed ^ 0x3574824d8915L;
        long sendKeyHigh = sendKey >>> 16;
        int sendKeyLow = (int) (sendKey << 48 >>> 48);
        long listKey = seed ^ 0x56f28cc53e69L;
        long releaseKey = seed ^ 0x30fc612b7455L;
        Object owner = ReflectionCache.getField(1039806728764745912L, seed).get(this);
        Object[] tokenArgs = ReflectionCache.packArgs(tokenKey);
        Method tokenMethod = ReflectionCache.getMethod(958211214422149740L, seed);
        AssetResponse token;
        try {
          token = (AssetResponse) tokenMethod.invoke(owner, tokenArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        try {
          List items;
          try {
            Object handler = ReflectionCache.getField(1039806728764745912L, seed).get(this);
            Object sessionSource = ReflectionCache.getField(1039403877055051217L, seed).get(this);
            Object[] sessionArgs = ReflectionCache.packArgs(sessionKey);
            Method sessionMethod = ReflectionCache.getMethod(1076942640767452417L, seed);
            AccountSession session;
            try {
              session = (AccountSession) sessionMethod.invoke(sessionSource, sessionArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] sendArgs = ReflectionCache.packArgs(new SessionRequest(session, requestKey), sendKeyHigh, (char) sendKeyLow);
            Method send = ReflectionCache.getMethod(958575041422748890L, seed);
            try {
              send.invoke(handler, sendArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object listSource = ReflectionCache.getField(1039806728764745912L, seed).get(this);
            Object[] listArgs = ReflectionCache.packArgs(listKey);
            Method listMethod = ReflectionCache.getMethod(1078447388003098376L, seed);
            try {
              items = (List) listMethod.invoke(listSource, listArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (NoDataException noData) {
            Object[] emptyArgs = ReflectionCache.packArgs();
            Method empty = ReflectionCache.getMethod(972258029457674398L, seed);
            try {
              items = (List) empty.invoke(null, emptyArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          return items;
        } finally {
          Object handler = ReflectionCache.getField(1039806728764745912L, seed).get(this);
          Object[] releaseArgs = ReflectionCache.packArgs(token, releaseKey);
          Method release = ReflectionCache.getMethod(941901162171485519L, seed);
          try {
            release.invoke(handler, releaseArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }, runKey);
      Method run = ReflectionCache.getMethod(3190334107061420140L, key);
      try {
        return (CompletableFuture) run.invoke(this, runArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public CompletableFuture submitWithCallback(@NotNull String input, @Nullable long key, @Nullable Runnable runnable) {
    try {
      long runKey = key ^ 0x6122ac0741beL;
      String guard = FlowGuard.token();
      Object future = this;
      if (key >= 0L) {
        if (guard != null && (UserHandler) ReflectionCache.getField(-8785685200070848295L, key).get(this) == null) {
          ((Logger) ReflectionCache.getField(-8784896073324318367L, key).get(null))
              .error(new IllegalStateException(decode(-1455401280 - 28050, 1455401280 + 26427, (int) key)));
          Object[] failArgs = ReflectionCache.packArgs(new UnavailableException());
          Method fail = ReflectionCache.getMethod(-8776147096810745684L, key);
          try {
            return (CompletableFuture) fail.invoke(null, failArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] runArgs = ReflectionCache.packArgs((ThrowableComputable) () -> {
          long seed = 63057855432349L;
          long startKey = seed ^ 0x49d0ca1d47c7L;
          long requestKey = seed ^ 0x6c5d06749dd7L;
          long sendKey = seed ^ 0x604574acbdb8L;
          long resultKey = seed ^ 0x2d67498bbf9fL;
          long flagKey = seed ^ 0x7cdd3fa581e0L;
          long messageKey = seed ^ 0x490cb07b9486L;
          long stopKey = seed ^ 0x1088f256e49bL;
          String flowToken = FlowGuard.token();
          try {
            Object starter = ReflectionCache.getField(-4311725255355559198L, seed).get(this);
            Object[] startArgs = ReflectionCache.packArgs(startKey);
            Method start = ReflectionCache.getMethod(-4087594195830548634L, seed);
            try {
              start.invoke(starter, startArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object sender = ReflectionCache.getField(-4311725255355559198L, seed).get(this);
            Object[] sendArgs = ReflectionCache.packArgs(new CallbackRequest(input, requestKey,
                (Consumer<CallbackEvent>) event -> {
                  String eventToken = FlowGuard.token();
                  if (event == null) {
                    return;
                  }
                  if (eventToken != null && runnable == null) {
                    return;
                  }
                  runnable.run();
                }), sendKey);
            Method send = ReflectionCache.getMethod(-4078105136705190449L, seed);
            try {
              send.invoke(sender, sendArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] resultArgs = ReflectionCache.packArgs(resultKey, ReflectionCache.getField(-4311725255355559198L, seed).get(this));
            Method resultMethod = ReflectionCache.getMethod(-4309956653766047900L, seed);
            Object result;
            try {
              result = resultMethod.invoke(this, resultArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            return (CallbackResult) result;
          } catch (RemoteCallException failure) {
            if (flowToken != null) {
              Object[] flagArgs = ReflectionCache.packArgs(flagKey);
              Method flagMethod = ReflectionCache.getMethod(-4264489533322987425L, seed);
              boolean flagged;
              try {
                flagged = (Boolean) flagMethod.invoke(failure, flagArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              String message = null;
              if (!flagged) {
                Object[] messageArgs = ReflectionCache.packArgs(messageKey);
                Method messageMethod = ReflectionCache.getMethod(-4264422688385949541L, seed);
                try {
                  message = (String) messageMethod.invoke(failure, messageArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              if (flagged || message == null) {
                Object stopper = ReflectionCache.getField(-4311725255355559198L, seed).get(this);
                Object[] stopArgs = ReflectionCache.packArgs(stopKey);
                Method stop = ReflectionCache.getMethod(-4264413392206116497L, seed);
                try {
                  stop.invoke(stopper, stopArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
            }
            throw failure;
          } catch (Throwable error) {
            Object stopper = ReflectionCache.getField(-4311725255355559198L, seed).get(this);
            Object[] stopArgs = ReflectionCache.packArgs(stopKey);
            Method stop = ReflectionCache.getMethod(-4264413392206116497L, seed);
            try {
              stop.invoke(stopper, stopArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            throw error;
          }
        }, runKey);
        Method run = ReflectionCache.getMethod(-8785345448970474946L, key);
        try {
          future = run.invoke(this, runArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return (CompletableFuture) future;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public CompletableFuture fetchState(long key) {
    try {
      long runKey = key ^ 0x54adbdf3674L;
      String guard = FlowGuard.token();
      if (guard != null && (ExitHandler) ReflectionCache.getField(-1019740703285348375L, key).get(this) == null) {
        ((Logger) ReflectionCache.getField(-1017914702411348309L, key).get(null))
            .error(new IllegalStateException(decode(-555212520 + -(char) -32205, -555212520 - 22063, (int) key)));
        Object[] failArgs = ReflectionCache.packArgs(new UnavailableException());
        Method fail = ReflectionCache.getMethod(-1009165999341213850L, key);
        try {
          return (CompletableFuture) fail.invoke(null, failArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] runArgs = ReflectionCache.packArgs((ThrowableComputable) () -> {
        long seed = 25494991082768L;
        Object[] resultArgs = ReflectionCache.packArgs(seed ^ 0x30e877a6c12L,
            ReflectionCache.getField(1703829986461323669L, seed).get(this));
        Method result = ReflectionCache.getMethod(1703164590587663593L, seed);
        try {
          return (ComponentRef) result.invoke(this, resultArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }, runKey);
      Method run = ReflectionCache.getMethod(-1018294328468087308L, key);
      try {
        return (CompletableFuture) run.invoke(this, runArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Nullable
  private ComponentRef findAction(long key, PageHandle page) throws Exception {
    try {
      long registerKey = key ^ 0x3c92eb377142L;
      long lookupKey = key ^ 0x2a086f330e4cL;
      long resultKey = key ^ 0x18a139bb21b0L;
      long resultKeyHigh = resultKey >>> 16;
      int resultKeyLow = (int) (resultKey << 48 >>> 48);
      String guard = FlowGuard.token();
      Object registry = ReflectionCache.getField(8913131683799892151L, key).get(this);
      Object[] registerArgs = ReflectionCache.packArgs(ReflectionCache.getField(8914378918399600928L, key).get(this), registerKey, page);
      Method register = ReflectionCache.getMethod(8704344001254450704L, key);
      try {
        register.invoke(registry, registerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object source = ReflectionCache.getField(8913131683799892151L, key).get(this);
      Object[] lookupArgs = ReflectionCache.packArgs(ReflectionCache.getField(8914378918399600928L, key).get(this), lookupKey);
      Method lookup = ReflectionCache.getMethod(8870904986689422245L, key);
      ActionResult found;
      try {
        found = (ActionResult) lookup.invoke(source, lookupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object action = found;
      if (key > 0L) {
        if (guard != null && found == null) {
          return null;
        }
        Object[] resultArgs = ReflectionCache.packArgs(resultKeyHigh, (char) resultKeyLow);
        Method result = ReflectionCache.getMethod(8681795829257550640L, key);
        try {
          action = result.invoke(found, resultArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return (ComponentRef) action;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private CompletableFuture runAsync(ThrowableComputable computable, long key) {
    try {
      CompletableFuture future = new CompletableFuture<>();
      Object executorRef = ReflectionCache.getField(-4059117624955223662L, key).get(this);
      Object[] executeArgs = ReflectionCache.packArgs((Runnable) () -> {
        try {
          long seed = 83048100601495L;
          long resetKey = seed ^ 0x443e968041efL;
          long resetKeyHigh = resetKey >>> 16;
          int resetKeyLow = (int) (resetKey << 48 >>> 48);
          try {
            Object[] completeArgs = ReflectionCache.packArgs(computable.compute());
            Method complete = ReflectionCache.getMethod(2288221435336352300L, seed);
            try {
              complete.invoke(future, completeArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (HandlerException handlerFailure) {
            Object resetTarget = ReflectionCache.getField(2028519116581152667L, seed).get(this);
            Object[] resetArgs = ReflectionCache.packArgs(resetKeyHigh, (char) resetKeyLow);
            Method reset = ReflectionCache.getMethod(2073142584159763803L, seed);
            try {
              reset.invoke(resetTarget, resetArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] failArgs = ReflectionCache.packArgs(handlerFailure);
            Method fail = ReflectionCache.getMethod(2028764539804079855L, seed);
            try {
              fail.invoke(future, failArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable error) {
            Object[] failArgs = ReflectionCache.packArgs(error);
            Method fail = ReflectionCache.getMethod(2028764539804079855L, seed);
            try {
              fail.invoke(future, failArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      Method execute = ReflectionCache.getMethod(-4261221239535268648L, key);
      try {
        execute.invoke(executorRef, executeArgs);
        return future;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static String decode(int index, int seed, int key) {
    int slot = (index ^ key ^ 0x6d8c) & 0xffff;
    if (STRING_CACHE[slot] == null) {
      char[] chars = STRINGS[slot].toCharArray();
      int shift;
      switch (chars[0] & 0xff) {
        case 0:
          shift = 217;
          break;
        case 1:
          shift = 134;
          break;
        case 2:
          shift = 211;
          break;
        case 3:
          shift = 226;
          break;
        case 4:
          shift = 164;
          break;
        case 5:
          shift = 251;
          break;
        case 6:
          shift = 113;
          break;
        case 7:
          shift = 12;
          break;
        case 8:
          shift = 137;
          break;
        case 9:
          shift = 250;
          break;
        case 10:
          shift = 45;
          break;
        case 11:
          shift = 46;
          break;
        case 12:
          shift = 176;
          break;
        case 13:
          shift = 158;
          break;
        case 14:
          shift = 67;
          break;
        case 15:
          shift = 147;
          break;
        case 16:
          shift = 21;
          break;
        case 17:
          shift = 191;
          break;
        case 18:
          shift = 238;
          break;
        case 19:
          shift = 25;
          break;
        case 20:
          shift = 99;
          break;
        case 21:
          shift = 214;
          break;
        case 22:
          shift = 171;
          break;
        case 23:
          shift = 105;
          break;
        case 24:
          shift = 62;
          break;
        case 25:
          shift = 78;
          break;
        case 26:
          shift = 187;
          break;
        case 27:
          shift = 206;
          break;
        case 28:
          shift = 7;
          break;
        case 29:
          shift = 189;
          break;
        case 30:
          shift = 213;
          break;
        case 31:
          shift = 220;
          break;
        case 32:
          shift = 241;
          break;
        case 33:
          shift = 121;
          break;
        case 34:
          shift = 35;
          break;
        case 35:
          shift = 51;
          break;
        case 36:
          shift = 228;
          break;
        case 37:
          shift = 248;
          break;
        case 38:
          shift = 182;
          break;
        case 39:
          shift = 139;
          break;
        case 40:
          shift = 53;
          break;
        case 41:
          shift = 8;
          break;
        case 42:
          shift = 112;
          break;
        case 43:
          shift = 245;
          break;
        case 44:
          shift = 129;
          break;
        case 45:
          shift = 152;
          break;
        case 46:
          shift = 10;
          break;
        case 47:
          shift = 125;
          break;
        case 48:
          shift = 58;
          break;
        case 49:
          shift = 68;
          break;
        case 50:
          shift = 57;
          break;
        case 51:
          shift = 103;
          break;
        case 52:
          shift = 24;
          break;
        case 53:
          shift = 96;
          break;
        case 54:
          shift = 65;
          break;
        case 55:
          shift = 221;
          break;
        case 56:
          shift = 88;
          break;
        case 57:
          shift = 64;
          break;
        case 58:
          shift = 234;
          break;
        case 59:
          shift = 73;
          break;
        case 60:
          shift = 235;
          break;
        case 61:
          shift = 107;
          break;
        case 62:
          shift = 9;
          break;
        case 63:
          shift = 135;
          break;
        case 64:
          shift = 145;
          break;
        case 65:
          shift = 195;
          break;
        case 66:
          shift = 81;
          break;
        case 67:
          shift = 27;
          break;
        case 68:
          shift = 77;
          break;
        case 69:
          shift = 1;
          break;
        case 70:
          shift = 204;
          break;
        case 71:
          shift = 194;
          break;
        case 72:
          shift = 43;
          break;
        case 73:
          shift = 178;
          break;
        case 74:
          shift = 208;
          break;
        case 75:
          shift = 11;
          break;
        case 76:
          shift = 253;
          break;
        case 77:
          shift = 36;
          break;
        case 78:
          shift = 66;
          break;
        case 79:
          shift = 165;
          break;
        case 80:
          shift = 202;
          break;
        case 81:
          shift = 28;
          break;
        case 82:
          shift = 98;
          break;
        case 83:
          shift = 48;
          break;
        case 84:
          shift = 6;
          break;
        case 85:
          shift = 247;
          break;
        case 86:
          shift = 120;
          break;
        case 87:
          shift = 63;
          break;
        case 88:
          shift = 37;
          break;
        case 89:
          shift = 3;
          break;
        case 90:
          shift = 127;
          break;
        case 91:
          shift = 54;
          break;
        case 92:
          shift = 188;
          break;
        case 93:
          shift = 232;
          break;
        case 94:
          shift = 199;
          break;
        case 95:
          shift = 231;
          break;
        case 96:
          shift = 50;
          break;
        case 97:
          shift = 116;
          break;
        case 98:
          shift = 209;
          break;
        case 99:
          shift = 5;
          break;
        case 100:
          shift = 93;
          break;
        case 101:
          shift = 156;
          break;
        case 102:
          shift = 200;
          break;
        case 103:
          shift = 30;
          break;
        case 104:
          shift = 190;
          break;
        case 105:
          shift = 86;
          break;
        case 106:
          shift = 123;
          break;
        case 107:
          shift = 31;
          break;
        case 108:
          shift = 142;
          break;
        case 109:
          shift = 183;
          break;
        case 110:
          shift = 124;
          break;
        case 111:
          shift = 246;
          break;
        case 112:
          shift = 20;
          break;
        case 113:
          shift = 254;
          break;
        case 114:
          shift = 97;
          break;
        case 115:
          shift = 18;
          break;
        case 116:
          shift = 89;
          break;
        case 117:
          shift = 249;
          break;
        case 118:
          shift = 255;
          break;
        case 119:
          shift = 29;
          break;
        case 120:
          shift = 196;
          break;
        case 121:
          shift = 39;
          break;
        case 122:
          shift = 74;
          break;
        case 123:
          shift = 243;
          break;
        case 124:
          shift = 215;
          break;
        case 125:
          shift = 172;
          break;
        case 126:
          shift = 159;
          break;
        case 127:
          shift = 60;
          break;
        case 128:
          shift = 219;
          break;
        case 129:
          shift = 114;
          break;
        case 130:
          shift = 229;
          break;
        case 131:
          shift = 70;
          break;
        case 132:
          shift = 236;
          break;
        case 133:
          shift = 192;
          break;
        case 134:
          shift = 161;
          break;
        case 135:
          shift = 82;
          break;
        case 136:
          shift = 138;
          break;
        case 137:
          shift = 218;
          break;
        case 138:
          shift = 17;
          break;
        case 139:
          shift = 201;
          break;
        case 140:
          shift = 173;
          break;
        case 141:
          shift = 91;
          break;
        case 142:
          shift = 185;
          break;
        case 143:
          shift = 244;
          break;
        case 144:
          shift = 101;
          break;
        case 145:
          shift = 47;
          break;
        case 146:
          shift = 0;
          break;
        case 147:
          shift = 216;
          break;
        case 148:
          shift = 80;
          break;
        case 149:
          shift = 212;
          break;
        case 150:
          shift = 186;
          break;
        case 151:
          shift = 87;
          break;
        case 152:
          shift = 92;
          break;
        case 153:
          shift = 23;
          break;
        case 154:
          shift = 72;
          break;
        case 155:
          shift = 153;
          break;
        case 156:
          shift = 240;
          break;
        case 157:
          shift = 115;
          break;
        case 158:
          shift = 117;
          break;
        case 159:
          shift = 148;
          break;
        case 160:
          shift = 224;
          break;
        case 161:
          shift = 133;
          break;
        case 162:
          shift = 2;
          break;
        case 163:
          shift = 71;
          break;
        case 164:
          shift = 56;
          break;
        case 165:
          shift = 40;
          break;
        case 166:
          shift = 34;
          break;
        case 167:
          shift = 151;
          break;
        case 168:
          shift = 170;
          break;
        case 169:
          shift = 108;
          break;
        case 170:
          shift = 83;
          break;
        case 171:
          shift = 167;
          break;
        case 172:
          shift = 233;
          break;
        case 173:
          shift = 205;
          break;
        case 174:
          shift = 22;
          break;
        case 175:
          shift = 239;
          break;
        case 176:
          shift = 44;
          break;
        case 177:
          shift = 207;
          break;
        case 178:
          shift = 197;
          break;
        case 179:
          shift = 180;
          break;
        case 180:
          shift = 149;
          break;
        case 181:
          shift = 100;
          break;
        case 182:
          shift = 94;
          break;
        case 183:
          shift = 193;
          break;
        case 184:
          shift = 130;
          break;
        case 185:
          shift = 26;
          break;
        case 186:
          shift = 154;
          break;
        case 187:
          shift = 237;
          break;
        case 188:
          shift = 4;
          break;
        case 189:
          shift = 143;
          break;
        case 190:
          shift = 128;
          break;
        case 191:
          shift = 166;
          break;
        case 192:
          shift = 76;
          break;
        case 193:
          shift = 111;
          break;
        case 194:
          shift = 38;
          break;
        case 195:
          shift = 59;
          break;
        case 196:
          shift = 19;
          break;
        case 197:
          shift = 184;
          break;
        case 198:
          shift = 41;
          break;
        case 199:
          shift = 162;
          break;
        case 200:
          shift = 150;
          break;
        case 201:
          shift = 79;
          break;
        case 202:
          shift = 140;
          break;
        case 203:
          shift = 168;
          break;
        case 204:
          shift = 16;
          break;
        case 205:
          shift = 15;
          break;
        case 206:
          shift = 55;
          break;
        case 207:
          shift = 49;
          break;
        case 208:
          shift = 110;
          break;
        case 209:
          shift = 160;
          break;
        case 210:
          shift = 106;
          break;
        case 211:
          shift = 169;
          break;
        case 212:
          shift = 179;
          break;
        case 213:
          shift = 75;
          break;
        case 214:
          shift = 104;
          break;
        case 215:
          shift = 223;
          break;
        case 216:
          shift = 252;
          break;
        case 217:
          shift = 174;
          break;
        case 218:
          shift = 141;
          break;
        case 219:
          shift = 118;
          break;
        case 220:
          shift = 14;
          break;
        case 221:
          shift = 181;
          break;
        case 222:
          shift = 163;
          break;
        case 223:
          shift = 203;
          break;
        case 224:
          shift = 225;
          break;
        case 225:
          shift = 227;
          break;
        case 226:
          shift = 155;
          break;
        case 227:
          shift = 242;
          break;
        case 228:
          shift = 13;
          break;
        case 229:
          shift = 102;
          break;
        case 230:
          shift = 157;
          break;
        case 231:
          shift = 85;
          break;
        case 232:
          shift = 122;
          break;
        case 233:
          shift = 146;
          break;
        case 234:
          shift = 210;
          break;
        case 235:
          shift = 230;
          break;
        case 236:
          shift = 42;
          break;
        case 237:
          shift = 198;
          break;
        case 238:
          shift = 95;
          break;
        case 239:
          shift = 33;
          break;
        case 240:
          shift = 131;
          break;
        case 241:
          shift = 144;
          break;
        case 242:
          shift = 175;
          break;
        case 243:
          shift = 177;
          break;
        case 244:
          shift = 132;
          break;
        case 245:
          shift = 52;
          break;
        case 246:
          shift = 32;
          break;
        case 247:
          shift = 61;
          break;
        case 248:
          shift = 109;
          break;
        case 249:
          shift = 69;
          break;
        case 250:
          shift = 222;
          break;
        case 251:
          shift = 119;
          break;
        case 252:
          shift = 84;
          break;
        case 253:
          shift = 126;
          break;
        case 254:
          shift = 136;
          break;
        default:
          shift = 90;
          break;
      }
      int offset = shift;
      int mixed;
      int evenMask = ((mixed = seed ^ key) & 0xff) - offset;
      if (evenMask < 0) {
        evenMask += 256;
      }
      int oddMask = ((mixed & 0xffff) >>> 8) - offset;
      if (oddMask < 0) {
        oddMask += 256;
      }
      for (int i = 0; i < chars.length; i++) {
        int parity = i % 2;
        char c = chars[i];
        if (parity == 0) {
          chars[i] = (char) (c ^ evenMask);
          evenMask = ((evenMask >>> 3 | evenMask << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (c ^ oddMask);
          oddMask = ((oddMask >>> 3 | oddMask << 5) ^ chars[i]) & 0xff;
        }
      }
      STRING_CACHE[slot] = new String(chars).intern();
    }
    return STRING_CACHE[slot];
  }

  // rethrows any throwable without declaring it
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
