package com.intellij.ide.remote2;

import com.intellij.icons.AllIcons;
import com.intellij.ide.remote.ActionContext;
import com.intellij.ide.remote.SessionContext;
import com.intellij.ide.consent.CallOutcome;
import com.intellij.ide.remote.consent.ErrorHandler;
import com.intellij.ide.remote.consent.PluginFilter;
import com.intellij.ide.consent2.ConnectionStatus;
import com.intellij.ide.remote.model.ConsentContext;
import com.intellij.openapi.util.Pair;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;

import app.reflect.ReflectionCache;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class CwmSessionSettings extends BaseRemoteComponent implements CompositeHandler {
  private final static @NotNull ProductInfo<@NotNull Boolean> enabledFlag;
  private final static @NotNull ProductInfo<@NotNull Boolean> otherFlag;

  private @Nullable Channel handler;

  CwmSessionSettings(
    @NotNull SessionContext state,
    @NotNull ActionContext action,
    @NotNull PluginFilter filter,
    @NotNull ConsentContext context,
    @NotNull CallOutcome outcome,
    long key
  ) {
    super(
      state,
      action,
      filter,
      key ^ 0x308e7a3dc4c0L,
      context,
      outcome
    );
    long initKey = key ^ 0x39ea5ebe6db4L;
    try {
      Object[] args = ReflectionCache.packArgs(initKey);
      Method method = ReflectionCache.getMethod(7751688008093384682L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private void initialize(long key) {
    try {
      long setKey = key ^ 0x7d5985861bc6L;
      long listKey = key ^ 0x600b05a09177L;
      long messageKey = key ^ 0x34fce30217dL;
      long linkKey = key ^ 0x1b6ad17c45aL;
      long filterKey = key ^ 0x22fbd4b8cd99L;
      long filterHigh = filterKey >>> 16;
      int filterLow = (int) (filterKey << 48 >>> 48);
      long ruleKey = key ^ 0x7285be28e739L;
      long modelKey = key ^ 0x2bf55ed3aec5L;
      long pairKey = key ^ 0x894b143a78dL;
      long pairHigh = pairKey >>> 16;
      int pairLow = (int) (pairKey << 48 >>> 48);

      Object[] args = ReflectionCache.packArgs(
        ReflectionCache.getField(534957256304260583L, key).get(null),
        Boolean.valueOf(false),
        setKey
      );
      Method method = ReflectionCache.getMethod(574815363267944291L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = ReflectionCache.packArgs(
        ReflectionCache.getField(441750978393551037L, key).get(null),
        Boolean.valueOf(false),
        setKey
      );
      method = ReflectionCache.getMethod(574815363267944291L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = ReflectionCache.packArgs(
        ReflectionCache.getField(441814554110887646L, key).get(null),
        Boolean.valueOf(false),
        setKey
      );
      method = ReflectionCache.getMethod(574815363267944291L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object optionsFlag = ReflectionCache.getField(535874213873491351L, key).get(null);
      args = ReflectionCache.packArgs();
      method = ReflectionCache.getMethod(291856793688510761L, key);
      Object created;
      try {
        created = method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionCache.packArgs(optionsFlag, created, setKey);
      method = ReflectionCache.getMethod(574815363267944291L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // joins the names of the registered handlers into one string
      Object source = ReflectionCache.getField(556898162198598149L, key).get(this);
      args = ReflectionCache.packArgs(listKey);
      method = ReflectionCache.getMethod(444994606270882143L, key);
      Object handlers;
      try {
        handlers = method.invoke(source, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionCache.packArgs(handlers);
      method = ReflectionCache.getMethod(548555979730107203L, key);
      Object stream;
      try {
        stream = method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionCache.packArgs((Function<ErrorHandler, String>) ErrorHandler::getName);
      method = ReflectionCache.getMethod(548653596305073008L, key);
      Object names;
      try {
        names = method.invoke(stream, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionCache.packArgs("");
      method = ReflectionCache.getMethod(493389187342334831L, key);
      Object joined;
      try {
        joined = method.invoke(names, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String joinedNames = (String) joined;

      Object linkFlag = ReflectionCache.getField(532030030016996405L, key).get(null);
      args = ReflectionCache.packArgs(
        decodeString(-2026997550 - -(char) -15069, 2026997550 - (char) -26218, (int) key),
        messageKey,
        new Object[0]
      );
      method = ReflectionCache.getMethod(337252659089123128L, key);
      String message;
      try {
        message = (String) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionCache.packArgs(
        linkFlag,
        new LinkOption(message, AllIcons.Ide.External_link_arrow, linkKey, joinedNames),
        setKey
      );
      method = ReflectionCache.getMethod(574815363267944291L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object groupFlag = ReflectionCache.getField(535729508747432851L, key).get(null);
      args = ReflectionCache.packArgs(
        ReflectionCache.getField(514282347717890310L, key).get(null),
        ReflectionCache.getField(514384930175295185L, key).get(null),
        ReflectionCache.getField(514421155415472675L, key).get(null),
        ReflectionCache.getField(514467787621329061L, key).get(null)
      );
      method = ReflectionCache.getMethod(460488347377176470L, key);
      Object group;
      try {
        group = method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionCache.packArgs(groupFlag, group, setKey);
      method = ReflectionCache.getMethod(574815363267944291L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = ReflectionCache.packArgs(
        ReflectionCache.getField(535035346929492411L, key).get(null),
        ReflectionCache.getField(535874213873491351L, key).get(null),
        (Function<Set, Boolean>) set -> {
          try {
            long checkKey = 59869744440955L;
            String marker = ProductInfo.marker();
            boolean result;
            try {
              Object[] checkArgs = ReflectionCache.packArgs();
              Method checkMethod = ReflectionCache.getMethod(-6411713354978924973L, checkKey);
              try {
                result = (Boolean) checkMethod.invoke(set, checkArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (marker == null) {
                result = !result;
              }
            } catch (IllegalArgumentException e) {
              throw unwrap(e);
            }
            return result;
          } catch (Throwable thrown) {
            throw rethrow(thrown);
          }
        },
        filterHigh,
        (char) filterLow
      );
      method = ReflectionCache.getMethod(529571283082536337L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = ReflectionCache.packArgs(
        ReflectionCache.getField(534957256304260583L, key).get(null),
        ruleKey,
        ReflectionCache.getField(556078207096230249L, key).get(null),
        ReflectionCache.getField(535874213873491351L, key).get(null),
        (BiFunction<SessionState, Set, Boolean>) (state, set) -> {
          try {
            long stateKey = 92173694797982L;
            long flaggedKey = stateKey ^ 0x10b085129353L;
            long statusKey = stateKey ^ 0x10e87de83cfL;
            String marker = ProductInfo.marker();
            Object status = state;
            if (marker == null) {
              if (status == null) {
                return false;
              }
              Object[] stateArgs = ReflectionCache.packArgs(flaggedKey);
              Method stateMethod = ReflectionCache.getMethod(787868558952377782L, stateKey);
              boolean flagged;
              try {
                flagged = (Boolean) stateMethod.invoke(status, stateArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (flagged) {
                return false;
              }
              stateArgs = ReflectionCache.packArgs(statusKey);
              stateMethod = ReflectionCache.getMethod(788632774644394953L, stateKey);
              try {
                status = stateMethod.invoke(state, stateArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            if (status != (ConnectionStatus) ReflectionCache.getField(782190654239085164L, stateKey).get(null)) {
              return false;
            }
            Object[] setArgs = ReflectionCache.packArgs();
            Method setMethod = ReflectionCache.getMethod(711675445230553270L, stateKey);
            boolean setResult;
            try {
              setResult = (Boolean) setMethod.invoke(set, setArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (marker != null) {
              return setResult;
            }
            return !setResult;
          } catch (Throwable thrown) {
            throw rethrow(thrown);
          }
        }
      );
      method = ReflectionCache.getMethod(531222363501076697L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = ReflectionCache.packArgs(
        ReflectionCache.getField(523389108266067987L, key).get(null),
        (Consumer<Model>) model -> {
          try {
            long listenKey = 45727705273998L;
            long channelListenerKey = listenKey ^ 0x36d2165dbd81L;
            String marker = ProductInfo.marker();
            Model target;
            try {
              target = model;
              if (marker == null && target == null) {
                return;
              }
            } catch (IllegalArgumentException e) {
              throw unwrap(e);
            }
            Object[] listenArgs = ReflectionCache.packArgs(
              ReflectionCache.getField(1445595644701277713L, listenKey).get(null),
              (Consumer<Channel>) channel -> {
                try {
                  long channelKey = 108981968188071L;
                  long attachKey = channelKey ^ 0x124ce07255daL;
                  long attachHigh = attachKey >>> 16;
                  int attachLow = (int) (attachKey << 48 >>> 48);
                  long detachKey = channelKey ^ 0xae4897c49bdL;
                  long detachHigh = detachKey >>> 16;
                  int detachLow = (int) (detachKey << 48 >>> 48);
                  String channelMarker = ProductInfo.marker();
                  Object[] channelArgs;
                  Method channelMethod;
                  if (channelMarker == null && channel instanceof CompositeHandler) {
                    channelArgs = ReflectionCache.packArgs(attachHigh, (char) attachLow);
                    channelMethod = ReflectionCache.getMethod(3551861801745909458L, channelKey);
                  } else {
                    channelArgs = ReflectionCache.packArgs(detachHigh, (char) detachLow);
                    channelMethod = ReflectionCache.getMethod(3551481040949529538L, channelKey);
                  }
                  try {
                    channelMethod.invoke(this, channelArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  ReflectionCache.getField(3552361205325226781L, channelKey).set(this, channel);
                } catch (Throwable thrown) {
                  throw rethrow(thrown);
                }
              },
              channelListenerKey
            );
            Method listenMethod = ReflectionCache.getMethod(1506709794421778733L, listenKey);
            try {
              listenMethod.invoke(target, listenArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable thrown) {
            throw rethrow(thrown);
          }
        },
        modelKey
      );
      method = ReflectionCache.getMethod(541133621806503487L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = ReflectionCache.packArgs(
        ReflectionCache.getField(534957256304260583L, key).get(null),
        pairHigh,
        ReflectionCache.getField(441750978393551037L, key).get(null),
        (char) pairLow,
        (Consumer<Pair>) pair -> {
          try {
            long toggleKey = 113912569506523L;
            long confirmKey = toggleKey ^ 0x1e91273c3d40L;
            long applyKey = toggleKey ^ 0x7f14c6972cb8L;
            String marker = ProductInfo.marker();
            boolean value = (Boolean) pair.getFirst();
            if (marker == null) {
              if (!value) {
                return;
              }
              value = (Boolean) pair.getSecond();
              if (!value) {
                return;
              }
              Object[] confirmArgs = ReflectionCache.packArgs(
                confirmKey,
                ReflectionCache.getField(-6255235085546411569L, toggleKey).get(null)
              );
              Method confirmMethod = ReflectionCache.getMethod(-6298957152646614699L, toggleKey);
              Object confirmed;
              try {
                confirmed = confirmMethod.invoke(this, confirmArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              value = (Boolean) confirmed;
            }
            if (!value) {
              return;
            }
            Object[] applyArgs = ReflectionCache.packArgs(applyKey);
            Method applyMethod = ReflectionCache.getMethod(-6253334103192571277L, toggleKey);
            try {
              applyMethod.invoke(this, applyArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable thrown) {
            throw rethrow(thrown);
          }
        }
      );
      method = ReflectionCache.getMethod(547179371622565744L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private void updateState(long keyHigh, char keyLow) {
    try {
      long key = keyHigh << 16 | (long) keyLow << 48 >>> 48;
      long setKey = key ^ 0x38bab55b7971L;
      long readKey = key ^ 0x859c6f3f0e6L;
      long statusKey = key ^ 0x2388ec7aec2cL;
      String marker = ProductInfo.marker();
      boolean client = ReflectionCache.getField(7248147763403929287L, key).get(this) instanceof ClientSession;
      ProductInfo flag = (ProductInfo) ReflectionCache.getField(7248233659084170345L, key).get(null);
      Object[] args;
      Method method;
      if (marker == null) {
        args = ReflectionCache.packArgs(flag, Boolean.valueOf(true), setKey);
        method = ReflectionCache.getMethod(7299598753543536084L, key);
        try {
          method.invoke(this, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!client) {
          Object value = ReflectionCache.getField(7338768566967467808L, key).get(null);
          args = ReflectionCache.packArgs();
          method = ReflectionCache.getMethod(7402694950376960926L, key);
          Object created;
          try {
            created = method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          args = ReflectionCache.packArgs(value, created, setKey);
          method = ReflectionCache.getMethod(7299598753543536084L, key);
          try {
            method.invoke(this, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        flag = (ProductInfo) ReflectionCache.getField(7278049878768612318L, key).get(null);
      }

      args = ReflectionCache.packArgs(readKey, flag);
      method = ReflectionCache.getMethod(7292327386678852851L, key);
      Object current;
      try {
        current = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      SessionState session = (SessionState) current;

      boolean connected = false;
      compare:
      {
        Object status = session;
        Object expected = marker;
        if (keyHigh >= 0L) {
          if (expected == null) {
            if (status == null) {
              break compare;
            }
            args = ReflectionCache.packArgs(statusKey);
            method = ReflectionCache.getMethod(7283142838568387626L, key);
            try {
              status = method.invoke(session, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          expected = ReflectionCache.getField(7294077430869360015L, key).get(null);
        }
        connected = status == (ConnectionStatus) expected;
      }

      ProductInfo targetFlag;
      boolean value;
      try {
        targetFlag = (ProductInfo) ReflectionCache.getField(7248033218862600714L, key).get(null);
        value = connected;
        if (marker == null) {
          value = !value;
        }
      } catch (IllegalArgumentException e) {
        throw unwrap(e);
      }
      args = ReflectionCache.packArgs(targetFlag, Boolean.valueOf(value), setKey);
      method = ReflectionCache.getMethod(7299598753543536084L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private void resetFlag(long keyHigh, char keyLow) {
    try {
      long key = keyHigh << 16 | (long) keyLow << 48 >>> 48;
      Object[] args = ReflectionCache.packArgs(
        ReflectionCache.getField(8715026804524709902L, key).get(null),
        Boolean.valueOf(false),
        key ^ 0x2012dc556516L
      );
      Method method = ReflectionCache.getMethod(8730925845727060403L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public void applyChange(
    @NotNull long keyHigh,
    @NotNull Option option,
    boolean value,
    char keyLow
  ) {
    try {
      long key = keyHigh << 16 | (long) keyLow << 48 >>> 48;
      long readKey = key ^ 0x7d91ee79186dL;
      long writeKey = key ^ 0x4d729dd191faL;
      String marker = ProductInfo.marker();
      Object[] args = ReflectionCache.packArgs(readKey, ReflectionCache.getField(-8262980613633534037L, key).get(null));
      Method method = ReflectionCache.getMethod(-8234558316272774024L, key);
      Object current;
      try {
        current = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      HashSet set = new HashSet<>((Collection) current);
      if (marker == null) {
        if (value) {
          args = ReflectionCache.packArgs(option);
          method = ReflectionCache.getMethod(-8351283749198202433L, key);
          try {
            method.invoke(set, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (keyLow <= '\0') {
            return;
          }
        } else {
          args = ReflectionCache.packArgs(option);
          method = ReflectionCache.getMethod(-8351197915169449993L, key);
          try {
            ((Boolean) method.invoke(set, args)).booleanValue();
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }

      args = ReflectionCache.packArgs(ReflectionCache.getField(-8262980613633534037L, key).get(null), set, writeKey);
      method = ReflectionCache.getMethod(-8230865241012808353L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public void reloadSettings(long key) {
    try {
      long lookupKey = key ^ 0x521708cf4a86L;
      long selectKey = key ^ 0x58b90e28331aL;
      String marker = ProductInfo.marker();
      Object[] args = ReflectionCache.packArgs(lookupKey, this);
      Method method = ReflectionCache.getMethod(-8823074034326055240L, key);
      Model model;
      try {
        model = (Model) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      try {
        if (key < 0L) {
          return;
        }
        if (marker == null && model == null) {
          return;
        }
      } catch (IllegalArgumentException e) {
        throw unwrap(e);
      }
      args = ReflectionCache.packArgs(selectKey);
      method = ReflectionCache.getMethod(-8823034196320216473L, key);
      try {
        method.invoke(model, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private static IllegalArgumentException unwrap(IllegalArgumentException exception) {
    return exception;
  }

  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  // decodes an entry of the string table once and caches the result
  private static String decodeString(int key, int seed, int prefix) {
    int decodedIndex = (key ^ prefix ^ 14399) & 65535;
    if (decodedStrings[decodedIndex] == null) {
      char[] data = encodedStrings[decodedIndex].toCharArray();
      int style;
      switch (data[0] & 255) {
        case 0: {
          style = 194;
          break;
        }
        case 1: {
          style = 208;
          break;
        }
        case 2: {
          style = 246;
          break;
        }
        case 3: {
          style = 43;
          break;
        }
        case 4: {
          style = 229;
          break;
        }
        case 5: {
          style = 206;
          break;
        }
        case 6: {
          style = 10;
          break;
        }
        case 7: {
          style = 112;
          break;
        }
        case 8: {
          style = 48;
          break;
        }
        case 9: {
          style = 53;
          break;
        }
        case 10: {
          style = 90;
          break;
        }
        case 11: {
          style = 91;
          break;
        }
        case 12: {
          style = 31;
          break;
        }
        case 13: {
          style = 215;
          break;
        }
        case 14: {
          style = 115;
          break;
        }
        case 15: {
          style = 241;
          break;
        }
        case 16: {
          style = 54;
          break;
        }
        case 17: {
          style = 22;
          break;
        }
        case 18: {
          style = 107;
          break;
        }
        case 19: {
          style = 211;
          break;
        }
        case 20: {
          style = 192;
          break;
        }
        case 21: {
          style = 140;
          break;
        }
        case 22: {
          style = 223;
          break;
        }
        case 23: {
          style = 117;
          break;
        }
        case 24: {
          style = 218;
          break;
        }
        case 25: {
          style = 23;
          break;
        }
        case 26: {
          style = 98;
          break;
        }
        case 27: {
          style = 196;
          break;
        }
        case 28: {
          style = 126;
          break;
        }
        case 29: {
          style = 143;
          break;
        }
        case 30: {
          style = 243;
          break;
        }
        case 31: {
          style = 4;
          break;
        }
        case 32: {
          style = 100;
          break;
        }
        case 33: {
          style = 234;
          break;
        }
        case 34: {
          style = 89;
          break;
        }
        case 35: {
          style = 227;
          break;
        }
        case 36: {
          style = 71;
          break;
        }
        case 37: {
          style = 120;
          break;
        }
        case 38: {
          style = 163;
          break;
        }
        case 39: {
          style = 177;
          break;
        }
        case 40: {
          style = 27;
          break;
        }
        case 41: {
          style = 133;
          break;
        }
        case 42: {
          style = 185;
          break;
        }
        case 43: {
          style = 255;
          break;
        }
        case 44: {
          style = 155;
          break;
        }
        case 45: {
          style = 161;
          break;
        }
        case 46: {
          style = 172;
          break;
        }
        case 47: {
          style = 72;
          break;
        }
        case 48: {
          style = 167;
          break;
        }
        case 49: {
          style = 199;
          break;
        }
        case 50: {
          style = 85;
          break;
        }
        case 51: {
          style = 204;
          break;
        }
        case 52: {
          style = 14;
          break;
        }
        case 53: {
          style = 165;
          break;
        }
        case 54: {
          style = 3;
          break;
        }
        case 55: {
          style = 164;
          break;
        }
        case 56: {
          style = 150;
          break;
        }
        case 57: {
          style = 131;
          break;
        }
        case 58: {
          style = 235;
          break;
        }
        case 59: {
          style = 171;
          break;
        }
        case 60: {
          style = 59;
          break;
        }
        case 61: {
          style = 190;
          break;
        }
        case 62: {
          style = 56;
          break;
        }
        case 63: {
          style = 236;
          break;
        }
        case 64: {
          style = 127;
          break;
        }
        case 65: {
          style = 102;
          break;
        }
        case 66: {
          style = 58;
          break;
        }
        case 67: {
          style = 141;
          break;
        }
        case 68: {
          style = 220;
          break;
        }
        case 69: {
          style = 124;
          break;
        }
        case 70: {
          style = 195;
          break;
        }
        case 71: {
          style = 47;
          break;
        }
        case 72: {
          style = 123;
          break;
        }
        case 73: {
          style = 38;
          break;
        }
        case 74: {
          style = 166;
          break;
        }
        case 75: {
          style = 65;
          break;
        }
        case 76: {
          style = 224;
          break;
        }
        case 77: {
          style = 139;
          break;
        }
        case 78: {
          style = 253;
          break;
        }
        case 79: {
          style = 181;
          break;
        }
        case 80: {
          style = 96;
          break;
        }
        case 81: {
          style = 240;
          break;
        }
        case 82: {
          style = 170;
          break;
        }
        case 83: {
          style = 60;
          break;
        }
        case 84: {
          style = 175;
          break;
        }
        case 85: {
          style = 74;
          break;
        }
        case 86: {
          style = 198;
          break;
        }
        case 87: {
          style = 128;
          break;
        }
        case 88: {
          style = 63;
          break;
        }
        case 89: {
          style = 210;
          break;
        }
        case 90: {
          style = 49;
          break;
        }
        case 91: {
          style = 20;
          break;
        }
        case 92: {
          style = 12;
          break;
        }
        case 93: {
          style = 55;
          break;
        }
        case 94: {
          style = 26;
          break;
        }
        case 95: {
          style = 52;
          break;
        }
        case 96: {
          style = 179;
          break;
        }
        case 97: {
          style = 106;
          break;
        }
        case 98: {
          style = 209;
          break;
        }
        case 99: {
          style = 180;
          break;
        }
        case 100: {
          style = 104;
          break;
        }
        case 101: {
          style = 247;
          break;
        }
        case 102: {
          style = 73;
          break;
        }
        case 103: {
          style = 68;
          break;
        }
        case 104: {
          style = 111;
          break;
        }
        case 105: {
          style = 17;
          break;
        }
        case 106: {
          style = 203;
          break;
        }
        case 107: {
          style = 67;
          break;
        }
        case 108: {
          style = 33;
          break;
        }
        case 109: {
          style = 13;
          break;
        }
        case 110: {
          style = 19;
          break;
        }
        case 111: {
          style = 169;
          break;
        }
        case 112: {
          style = 142;
          break;
        }
        case 113: {
          style = 28;
          break;
        }
        case 114: {
          style = 149;
          break;
        }
        case 115: {
          style = 125;
          break;
        }
        case 116: {
          style = 205;
          break;
        }
        case 117: {
          style = 34;
          break;
        }
        case 118: {
          style = 159;
          break;
        }
        case 119: {
          style = 79;
          break;
        }
        case 120: {
          style = 157;
          break;
        }
        case 121: {
          style = 64;
          break;
        }
        case 122: {
          style = 154;
          break;
        }
        case 123: {
          style = 9;
          break;
        }
        case 124: {
          style = 46;
          break;
        }
        case 125: {
          style = 41;
          break;
        }
        case 126: {
          style = 233;
          break;
        }
        case 127: {
          style = 24;
          break;
        }
        case 128: {
          style = 252;
          break;
        }
        case 129: {
          style = 200;
          break;
        }
        case 130: {
          style = 11;
          break;
        }
        case 131: {
          style = 237;
          break;
        }
        case 132: {
          style = 93;
          break;
        }
        case 133: {
          style = 81;
          break;
        }
        case 134: {
          style = 88;
          break;
        }
        case 135: {
          style = 82;
          break;
        }
        case 136: {
          style = 230;
          break;
        }
        case 137: {
          style = 30;
          break;
        }
        case 138: {
          style = 249;
          break;
        }
        case 139: {
          style = 245;
          break;
        }
        case 140: {
          style = 152;
          break;
        }
        case 141: {
          style = 1;
          break;
        }
        case 142: {
          style = 15;
          break;
        }
        case 143: {
          style = 57;
          break;
        }
        case 144: {
          style = 182;
          break;
        }
        case 145: {
          style = 254;
          break;
        }
        case 146: {
          style = 187;
          break;
        }
        case 147: {
          style = 186;
          break;
        }
        case 148: {
          style = 156;
          break;
        }
        case 149: {
          style = 62;
          break;
        }
        case 150: {
          style = 121;
          break;
        }
        case 151: {
          style = 76;
          break;
        }
        case 152: {
          style = 45;
          break;
        }
        case 153: {
          style = 136;
          break;
        }
        case 154: {
          style = 148;
          break;
        }
        case 155: {
          style = 119;
          break;
        }
        case 156: {
          style = 109;
          break;
        }
        case 157: {
          style = 225;
          break;
        }
        case 158: {
          style = 32;
          break;
        }
        case 159: {
          style = 212;
          break;
        }
        case 160: {
          style = 16;
          break;
        }
        case 161: {
          style = 250;
          break;
        }
        case 162: {
          style = 146;
          break;
        }
        case 163: {
          style = 70;
          break;
        }
        case 164: {
          style = 21;
          break;
        }
        case 165: {
          style = 184;
          break;
        }
        case 166: {
          style = 201;
          break;
        }
        case 167: {
          style = 116;
          break;
        }
        case 168: {
          style = 92;
          break;
        }
        case 169: {
          style = 78;
          break;
        }
        case 170: {
          style = 222;
          break;
        }
        case 171: {
          style = 66;
          break;
        }
        case 172: {
          style = 37;
          break;
        }
        case 173: {
          style = 50;
          break;
        }
        case 174: {
          style = 228;
          break;
        }
        case 175: {
          style = 214;
          break;
        }
        case 176: {
          style = 97;
          break;
        }
        case 177: {
          style = 122;
          break;
        }
        case 178: {
          style = 219;
          break;
        }
        case 179: {
          style = 40;
          break;
        }
        case 180: {
          style = 188;
          break;
        }
        case 181: {
          style = 173;
          break;
        }
        case 182: {
          style = 244;
          break;
        }
        case 183: {
          style = 99;
          break;
        }
        case 184: {
          style = 87;
          break;
        }
        case 185: {
          style = 5;
          break;
        }
        case 186: {
          style = 231;
          break;
        }
        case 187: {
          style = 174;
          break;
        }
        case 188: {
          style = 183;
          break;
        }
        case 189: {
          style = 18;
          break;
        }
        case 190: {
          style = 232;
          break;
        }
        case 191: {
          style = 84;
          break;
        }
        case 192: {
          style = 202;
          break;
        }
        case 193: {
          style = 191;
          break;
        }
        case 194: {
          style = 39;
          break;
        }
        case 195: {
          style = 217;
          break;
        }
        case 196: {
          style = 158;
          break;
        }
        case 197: {
          style = 77;
          break;
        }
        case 198: {
          style = 8;
          break;
        }
        case 199: {
          style = 151;
          break;
        }
        case 200: {
          style = 193;
          break;
        }
        case 201: {
          style = 130;
          break;
        }
        case 202: {
          style = 189;
          break;
        }
        case 203: {
          style = 83;
          break;
        }
        case 204: {
          style = 75;
          break;
        }
        case 205: {
          style = 105;
          break;
        }
        case 206: {
          style = 2;
          break;
        }
        case 207: {
          style = 110;
          break;
        }
        case 208: {
          style = 101;
          break;
        }
        case 209: {
          style = 69;
          break;
        }
        case 210: {
          style = 103;
          break;
        }
        case 211: {
          style = 113;
          break;
        }
        case 212: {
          style = 25;
          break;
        }
        case 213: {
          style = 114;
          break;
        }
        case 214: {
          style = 144;
          break;
        }
        case 215: {
          style = 226;
          break;
        }
        case 216: {
          style = 129;
          break;
        }
        case 217: {
          style = 134;
          break;
        }
        case 218: {
          style = 0;
          break;
        }
        case 219: {
          style = 168;
          break;
        }
        case 220: {
          style = 213;
          break;
        }
        case 221: {
          style = 248;
          break;
        }
        case 222: {
          style = 221;
          break;
        }
        case 223: {
          style = 36;
          break;
        }
        case 224: {
          style = 147;
          break;
        }
        case 225: {
          style = 86;
          break;
        }
        case 226: {
          style = 160;
          break;
        }
        case 227: {
          style = 80;
          break;
        }
        case 228: {
          style = 162;
          break;
        }
        case 229: {
          style = 242;
          break;
        }
        case 230: {
          style = 238;
          break;
        }
        case 231: {
          style = 197;
          break;
        }
        case 232: {
          style = 118;
          break;
        }
        case 233: {
          style = 216;
          break;
        }
        case 234: {
          style = 138;
          break;
        }
        case 235: {
          style = 176;
          break;
        }
        case 236: {
          style = 51;
          break;
        }
        case 237: {
          style = 145;
          break;
        }
        case 238: {
          style = 7;
          break;
        }
        case 239: {
          style = 207;
          break;
        }
        case 240: {
          style = 153;
          break;
        }
        case 241: {
          style = 239;
          break;
        }
        case 242: {
          style = 178;
          break;
        }
        case 243: {
          style = 61;
          break;
        }
        case 244: {
          style = 135;
          break;
        }
        case 245: {
          style = 29;
          break;
        }
        case 246: {
          style = 42;
          break;
        }
        case 247: {
          style = 95;
          break;
        }
        case 248: {
          style = 132;
          break;
        }
        case 249: {
          style = 251;
          break;
        }
        case 250: {
          style = 6;
          break;
        }
        case 251: {
          style = 35;
          break;
        }
        case 252: {
          style = 108;
          break;
        }
        case 253: {
          style = 137;
          break;
        }
        case 254: {
          style = 94;
          break;
        }
        default: {
          style = 44;
          break;
        }
      }

      int variant = seed ^ prefix;
      int firstIndex = (variant & 255) - style;
      if (firstIndex < 0) {
        firstIndex += 256;
      }

      int secondIndex = ((variant & 65535) >>> 8) - style;
      if (secondIndex < 0) {
        secondIndex += 256;
      }

      for (int index = 0; index < data.length; index++) {
        if (index % 2 == 0) {
          data[index] ^= firstIndex;
          firstIndex = ((firstIndex >>> 3 | firstIndex << 5) ^ data[index]) & 255;
        } else {
          data[index] ^= secondIndex;
          secondIndex = ((secondIndex >>> 3 | secondIndex << 5) ^ data[index]) & 255;
        }
      }

      decodedStrings[decodedIndex] = new String(data).intern();
    }

    return decodedStrings[decodedIndex];
  }

  // unpacks the string table from two packed segments
  static {
    String[] pool = new String[11];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    char chunkLength = '\u0019';
    int pos = -1;
    int salt = 3;
    boolean secondPart = false;
    while (true) {
      pos++;
      char[] chunk = packed.substring(pos, pos + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0: {
            mask = 112;
            break;
          }
          case 1: {
            mask = 40;
            break;
          }
          case 2: {
            mask = 90;
            break;
          }
          case 3: {
            mask = 74;
            break;
          }
          case 4: {
            mask = 84;
            break;
          }
          case 5: {
            mask = 12;
            break;
          }
          default: {
            mask = 120;
            break;
          }
        }
        chunk[index] = (char) (chunk[index] ^ (salt ^ mask));
        index++;
      } while (index < chunk.length);

      pool[count++] = new String(chunk).intern();
      if ((pos += chunkLength) < packedLength) {
        chunkLength = packed.charAt(pos);
        continue;
      }
      if (secondPart) {
        break;
      }
      packed = "";
      packedLength = "".length();
      chunkLength = '\u0006';
      pos = -1;
      salt = 82;
      secondPart = true;
    }

    encodedStrings = pool;
    decodedStrings = new String[11];
    enabledFlag = new ProductInfo<>();
    otherFlag = new ProductInfo<>();
  }

  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
