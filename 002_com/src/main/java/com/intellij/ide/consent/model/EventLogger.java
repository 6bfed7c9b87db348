package com.intellij.ide.consent.model;

import com.intellij.ide.consent.SessionContext;
import com.intellij.internal.statistic.eventLog.events.EventField;
import com.intellij.internal.statistic.eventLog.events.FusInputEvent;
import com.intellij.internal.statistic.eventLog.events.VarargEventId;
import app.reflect.ReflectionCache;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EventLogger {
  private static final AtomicInteger counter;
  final private long sessionId;
  final private int sessionRecorderId;
  private volatile SessionTask sessionTask;
  private volatile PendingEvent myPendingEvent;
  private static int state;
  private static final String[] strings;
  private static final String[] cache;

  // Decodes the encoded string table into strings.
  static {
    String[] local = new String[15];
    int index = 0;
    setState(32);
    String encoded = "";
    int length = encoded.length();
    char chunkLength = '*';
    int position = -1;
    main:
    while (true) {
      int key = 74;
      position++;
      String chunk = encoded.substring(position, position + chunkLength);
      int mode = -1;
      while (true) {
        char[] chars = chunk.toCharArray();
        int i = 0;
        do {
          int mix;
          switch (i % 7) {
            case 0: mix = 85; break;
            case 1: mix = 56; break;
            case 2: mix = 79; break;
            case 3: mix = 70; break;
            case 4: mix = 103; break;
            case 5: mix = 86; break;
            default: mix = 101; break;
          }
          chars[i] = (char) (chars[i] ^ (key ^ mix));
          i++;
        } while (i < chars.length);
        String decoded = new String(chars).intern();
        switch (mode) {
          case 0:
            local[index++] = decoded;
            if ((position += chunkLength) < length) {
              chunkLength = encoded.charAt(position);
              break;
            }
            break main;
          default:
            local[index++] = decoded;
            if ((position += chunkLength) < length) {
              chunkLength = encoded.charAt(position);
              continue main;
            }
            encoded = "";
            length = encoded.length();
            chunkLength = '\u000f';
            position = -1;
            break;
        }
        key = 58;
        position++;
        chunk = encoded.substring(position, position + chunkLength);
        mode = 0;
      }
    }
    strings = local;
    cache = new String[15];
    counter = new AtomicInteger(0);
  }

  EventLogger() {
    try {
      long key = 136750074319818L;
      Object[] params = ReflectionCache.packArgs();
      Method method = ReflectionCache.getMethod(5927201229991630231L, key);
      long id;
      try {
        id = (Long) method.invoke(null, params);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      sessionId = id;
      Object sessionCounter = ReflectionCache.getField(5845899858788032011L, key).get(null);
      params = ReflectionCache.packArgs();
      method = ReflectionCache.getMethod(5845707474017077435L, key);
      int recorderId;
      try {
        recorderId = (Integer) method.invoke(sessionCounter, params);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      sessionRecorderId = recorderId;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private static void submitLog(VarargEventId id, long key, List list) {
    try {
      long runKey = key ^ 0x6de5f23cfdedL;
      Object[] params = ReflectionCache.packArgs(runKey >>> 16, (Runnable) () -> id.log(list),
                                        (char) (int) (runKey << 48 >>> 48));
      Method method = ReflectionCache.getMethod(-3472954436054342115L, key);
      try {
        method.invoke(null, params);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @NotNull
  private EventRecord createRecord(long key) {
    try {
      long fieldKey = key ^ 0x3877f2fb2afL;
      try {
        EventRecord record = new EventRecord();
        Object[] params = ReflectionCache.packArgs(ReflectionCache.getField(4266506472501846720L, key).get(null), fieldKey,
                                          Integer.valueOf(ReflectionCache.getField(4266069641426512887L, key).getInt(this)));
        Method method = ReflectionCache.getMethod(4266992082628229295L, key);
        Object builder;
        try {
          builder = method.invoke(record, params);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        EventField eventField = (EventField) ReflectionCache.getField(4266130222943684168L, key).get(null);
        params = ReflectionCache.packArgs();
        method = ReflectionCache.getMethod(4059021982667489154L, key);
        long now;
        try {
          now = (Long) method.invoke(null, params);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        params = ReflectionCache.packArgs(eventField, fieldKey,
                                 Long.valueOf(now - ReflectionCache.getField(4266281080757956906L, key).getLong(this)));
        method = ReflectionCache.getMethod(4266992082628229295L, key);
        EventRecord result;
        try {
          result = (EventRecord) method.invoke(builder, params);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (key > 0L && result == null) {
          params = ReflectionCache.packArgs(0);
          method = ReflectionCache.getMethod(4266218180900249490L, key);
          try {
            method.invoke(null, params);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return result;
      } catch (IllegalStateException e) {
        throw unwrapState(e);
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void reportEvent(long keyHigh, char keyLow) {
    try {
      long key = keyHigh << 16 | (long) keyLow << 48 >>> 48;
      Object[] params = ReflectionCache.packArgs(key ^ 0x304575c9a672L);
      Method method = ReflectionCache.getMethod(-6701613130743368997L, key);
      try {
        method.invoke(null, params);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void addBooleanFields(boolean firstFlag, boolean secondFlag, boolean thirdFlag, long key) {
    try {
      long recordKey = key ^ 0x6845810d42edL;
      long fieldKey = key ^ 0x6bc2fe22f042L;
      long buildKey = key ^ 0x2eb1e1bac2eaL;
      long buildKeyHigh = buildKey >>> 16;
      int buildKeyLow = (int) (buildKey << 48 >>> 48);
      long logKey = key ^ 0x6b9373c6b6feL;
      Object[] params = ReflectionCache.packArgs(recordKey);
      Method method = ReflectionCache.getMethod(8780468441160855930L, key);
      Object record;
      try {
        record = method.invoke(this, params);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      params = ReflectionCache.packArgs(ReflectionCache.getField(8781488608563796443L, key).get(null), fieldKey, Boolean.valueOf(firstFlag));
      method = ReflectionCache.getMethod(8780346867087637058L, key);
      try {
        record = method.invoke(record, params);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      params = ReflectionCache.packArgs(ReflectionCache.getField(8781587465849362876L, key).get(null), fieldKey, Boolean.valueOf(secondFlag));
      method = ReflectionCache.getMethod(8780346867087637058L, key);
      try {
        record = method.invoke(record, params);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      params = ReflectionCache.packArgs(ReflectionCache.getField(8781660423425996605L, key).get(null), fieldKey, Boolean.valueOf(thirdFlag));
      method = ReflectionCache.getMethod(8780346867087637058L, key);
      try {
        record = method.invoke(record, params);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      params = ReflectionCache.packArgs(buildKeyHigh, (char) buildKeyLow);
      method = ReflectionCache.getMethod(8780492948442873317L, key);
      List eventPairs;
      try {
        eventPairs = (List) method.invoke(record, params);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      params = ReflectionCache.packArgs(ReflectionCache.getField(8781667802133829511L, key).get(null), logKey, eventPairs);
      method = ReflectionCache.getMethod(8780557110266306774L, key);
      try {
        method.invoke(null, params);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void addBooleanPair(boolean firstFlag, long key, boolean secondFlag) {
    try {
      long recordKey = key ^ 0x5870af0cea18L;
      long fieldKey = key ^ 0x5bf7d02358b7L;
      long buildKey = key ^ 0x1e84cfbb6a1fL;
      long buildKeyHigh = buildKey >>> 16;
      int buildKeyLow = (int) (buildKey << 48 >>> 48);
      long logKey = key ^ 0x5ba65dc71e0bL;
      Object[] params = ReflectionCache.packArgs(recordKey);
      Method method = ReflectionCache.getMethod(-3373392162217911921L, key);
      Object record;
      try {
        record = method.invoke(this, params);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      params = ReflectionCache.packArgs(ReflectionCache.getField(-3375355049177949537L, key).get(null), fieldKey, Boolean.valueOf(firstFlag));
      method = ReflectionCache.getMethod(-3373408594015202633L, key);
      try {
        record = method.invoke(record, params);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      params = ReflectionCache.packArgs(ReflectionCache.getField(-3375289562781776185L, key).get(null), fieldKey, Boolean.valueOf(secondFlag));
      method = ReflectionCache.getMethod(-3373408594015202633L, key);
      try {
        record = method.invoke(record, params);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      params = ReflectionCache.packArgs(buildKeyHigh, (char) buildKeyLow);
      method = ReflectionCache.getMethod(-3373297388062780144L, key);
      List eventPairs;
      try {
        eventPairs = (List) method.invoke(record, params);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      params = ReflectionCache.packArgs(ReflectionCache.getField(-3375210489022945972L, key).get(null), logKey, eventPairs);
      method = ReflectionCache.getMethod(-3373198188097468381L, key);
      try {
        method.invoke(null, params);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void addObjectField(long keyHigh, char keyLow) {
    try {
      long key = keyHigh << 16 | (long) keyLow << 48 >>> 48;
      long recordKey = key ^ 0x1b88d8263a52L;
      long buildKey = key ^ 0x5d7cb891ba55L;
      long buildKeyHigh = buildKey >>> 16;
      int buildKeyLow = (int) (buildKey << 48 >>> 48);
      long logKey = key ^ 0x185e2aedce41L;
      Object eventId = ReflectionCache.getField(107541934529309400L, key).get(null);
      Object[] params = ReflectionCache.packArgs(recordKey);
      Method method = ReflectionCache.getMethod(100502285825657285L, key);
      Object record;
      try {
        record = method.invoke(this, params);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      params = ReflectionCache.packArgs(buildKeyHigh, (char) buildKeyLow);
      method = ReflectionCache.getMethod(100732984292345178L, key);
      Object eventPairs;
      try {
        eventPairs = method.invoke(record, params);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      params = ReflectionCache.packArgs(eventId, logKey, eventPairs);
      method = ReflectionCache.getMethod(100695365553969257L, key);
      try {
        method.invoke(null, params);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void recordCount(long key) {
    try {
      long recordKey = key ^ 0x10523ea563ddL;
      long buildKey = key ^ 0x56a65e12e3daL;
      long buildKeyHigh = buildKey >>> 16;
      int buildKeyLow = (int) (buildKey << 48 >>> 48);
      long logKey = key ^ 0x1384cc6e97ceL;
      Object eventId = ReflectionCache.getField(6409162454149745548L, key).get(null);
      Object[] params = ReflectionCache.packArgs(recordKey);
      Method method = ReflectionCache.getMethod(6406939540271108170L, key);
      Object record;
      try {
        record = method.invoke(this, params);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      params = ReflectionCache.packArgs(buildKeyHigh, (char) buildKeyLow);
      method = ReflectionCache.getMethod(6407192661822430421L, key);
      Object eventPairs;
      try {
        eventPairs = method.invoke(record, params);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      params = ReflectionCache.packArgs(eventId, logKey, eventPairs);
      method = ReflectionCache.getMethod(6407133789253534182L, key);
      try {
        method.invoke(null, params);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void recordLong(long key) {
    try {
      long recordKey = key ^ 0x280f2ebb79a6L;
      long buildKey = key ^ 0x6efb4e0cf9a1L;
      long buildKeyHigh = buildKey >>> 16;
      int buildKeyLow = (int) (buildKey << 48 >>> 48);
      long logKey = key ^ 0x2bd9dc708db5L;
      Object eventId = ReflectionCache.getField(4794816971847633429L, key).get(null);
      Object[] params = ReflectionCache.packArgs(recordKey);
      Method method = ReflectionCache.getMethod(4796683024833808945L, key);
      Object record;
      try {
        record = method.invoke(this, params);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      params = ReflectionCache.packArgs(buildKeyHigh, (char) buildKeyLow);
      method = ReflectionCache.getMethod(4796847738240386734L, key);
      Object eventPairs;
      try {
        eventPairs = method.invoke(record, params);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      params = ReflectionCache.packArgs(eventId, logKey, eventPairs);
      method = ReflectionCache.getMethod(4796771626207288221L, key);
      try {
        method.invoke(null, params);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void recordOrder(long key) {
    try {
      long recordKey = key ^ 0x4d3275b9eb85L;
      long buildKey = key ^ 0xbc6150e6b82L;
      long buildKeyHigh = buildKey >>> 16;
      int buildKeyLow = (int) (buildKey << 48 >>> 48);
      long logKey = key ^ 0x4ee487721f96L;
      Object eventId = ReflectionCache.getField(-3409745182835044698L, key).get(null);
      Object[] params = ReflectionCache.packArgs(recordKey);
      Method method = ReflectionCache.getMethod(-3408564174641489902L, key);
      Object record;
      try {
        record = method.invoke(this, params);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      params = ReflectionCache.packArgs(buildKeyHigh, (char) buildKeyLow);
      method = ReflectionCache.getMethod(-3408461138575829875L, key);
      Object eventPairs;
      try {
        eventPairs = method.invoke(record, params);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      params = ReflectionCache.packArgs(eventId, logKey, eventPairs);
      method = ReflectionCache.getMethod(-3408403185788745282L, key);
      try {
        method.invoke(null, params);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void logFlags(long key, boolean firstFlag, boolean secondFlag) {
    try {
      Object[] params = ReflectionCache.packArgs(firstFlag, secondFlag, key ^ 0x7b34fcc0f14dL, null);
      Method method = ReflectionCache.getMethod(-8162496044914467652L, key);
      try {
        method.invoke(this, params);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void logFlagsWithSet(boolean firstFlag, boolean secondFlag, @Nullable long key, @Nullable Set strings) {
    try {
      long recordKey = key ^ 0x654298d244dfL;
      long fieldKey = key ^ 0x66c5e7fdf670L;
      long buildKey = key ^ 0x23b6f865c4d8L;
      long buildKeyHigh = buildKey >>> 16;
      int buildKeyLow = (int) (buildKey << 48 >>> 48);
      long logKey = key ^ 0x66946a19b0ccL;
      String marker = DialogModel.getMarker();
      Object[] params = ReflectionCache.packArgs(recordKey);
      Method method = ReflectionCache.getMethod(9216740339538507592L, key);
      Object builder;
      try {
        builder = method.invoke(this, params);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      params = ReflectionCache.packArgs(ReflectionCache.getField(9216225055970371664L, key).get(null), fieldKey, Boolean.valueOf(firstFlag));
      method = ReflectionCache.getMethod(9216620981918366832L, key);
      try {
        builder = method.invoke(builder, params);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      params = ReflectionCache.packArgs(ReflectionCache.getField(9216313935254721574L, key).get(null), fieldKey, Boolean.valueOf(secondFlag));
      method = ReflectionCache.getMethod(9216620981918366832L, key);
      EventRecord record;
      try {
        record = (EventRecord) method.invoke(builder, params);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object logTarget;
      try {
        if (marker == null) {
          return;
        }
        logTarget = strings;
        if (key > 0L) {
          if (strings != null) {
            Object eventField = ReflectionCache.getField(9216350556994694880L, key).get(null);
            params = ReflectionCache.packArgs(ReflectionCache.getField(9216924909363587532L, key).get(null));
            method = ReflectionCache.getMethod(8990012425511702828L, key);
            boolean present;
            try {
              present = (Boolean) method.invoke(strings, params);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            params = ReflectionCache.packArgs(eventField, fieldKey, Boolean.valueOf(present));
            method = ReflectionCache.getMethod(9216620981918366832L, key);
            try {
              method.invoke(record, params);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }

            eventField = ReflectionCache.getField(9216418150036363548L, key).get(null);
            params = ReflectionCache.packArgs(ReflectionCache.getField(9217029036969289243L, key).get(null));
            method = ReflectionCache.getMethod(8990012425511702828L, key);
            try {
              present = (Boolean) method.invoke(strings, params);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            params = ReflectionCache.packArgs(eventField, fieldKey, Boolean.valueOf(present));
            method = ReflectionCache.getMethod(9216620981918366832L, key);
            try {
              method.invoke(record, params);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }

            eventField = ReflectionCache.getField(9216484121536457701L, key).get(null);
            params = ReflectionCache.packArgs(ReflectionCache.getField(9217063166248633065L, key).get(null));
            method = ReflectionCache.getMethod(8990012425511702828L, key);
            try {
              present = (Boolean) method.invoke(strings, params);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            params = ReflectionCache.packArgs(eventField, fieldKey, Boolean.valueOf(present));
            method = ReflectionCache.getMethod(9216620981918366832L, key);
            try {
              method.invoke(record, params);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }

            eventField = ReflectionCache.getField(9216580125018451970L, key).get(null);
            params = ReflectionCache.packArgs(ReflectionCache.getField(9217110279486607471L, key).get(null));
            method = ReflectionCache.getMethod(8990012425511702828L, key);
            try {
              present = (Boolean) method.invoke(strings, params);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            params = ReflectionCache.packArgs(eventField, fieldKey, Boolean.valueOf(present));
            method = ReflectionCache.getMethod(9216620981918366832L, key);
            try {
              method.invoke(record, params);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          logTarget = ReflectionCache.getField(9217201653891669084L, key).get(null);
        }
      } catch (IllegalStateException ill) {
        throw unwrapState(ill);
      }
      params = ReflectionCache.packArgs(buildKeyHigh, (char) buildKeyLow);
      method = ReflectionCache.getMethod(9216791287177247703L, key);
      Object eventPairs;
      try {
        eventPairs = method.invoke(record, params);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      params = ReflectionCache.packArgs(logTarget, logKey, eventPairs);
      method = ReflectionCache.getMethod(9216831233419060964L, key);
      try {
        method.invoke(null, params);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void recordState(long key, boolean flag) {
    try {
      long recordKey = key ^ 0x5d82bc91d12cL;
      long fieldKey = key ^ 0x5e05c3be6383L;
      long buildKey = key ^ 0x1b76dc26512bL;
      long buildKeyHigh = buildKey >>> 16;
      int buildKeyLow = (int) (buildKey << 48 >>> 48);
      long logKey = key ^ 0x5e544e5a253fL;
      Object[] params = ReflectionCache.packArgs(recordKey);
      Method method = ReflectionCache.getMethod(-1577587798281084229L, key);
      Object record;
      try {
        record = method.invoke(this, params);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      params = ReflectionCache.packArgs(ReflectionCache.getField(-1576496695065638374L, key).get(null), fieldKey, Boolean.valueOf(flag));
      method = ReflectionCache.getMethod(-1577602151333205629L, key);
      try {
        record = method.invoke(record, params);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      params = ReflectionCache.packArgs(buildKeyHigh, (char) buildKeyLow);
      method = ReflectionCache.getMethod(-1577484622632128988L, key);
      List eventPairs;
      try {
        eventPairs = (List) method.invoke(record, params);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      params = ReflectionCache.packArgs(ReflectionCache.getField(-1576776363003039164L, key).get(null), logKey, eventPairs);
      method = ReflectionCache.getMethod(-1577390250699214057L, key);
      try {
        method.invoke(null, params);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void logBuilderEvent(@NotNull long key, @NotNull @Nullable EventContext context, @Nullable EventData data) {
    try {
      long recordKey = key ^ 0x3724a35a2445L;
      long fieldKey = key ^ 0x34a3dc7596eaL;
      long buildKey = key ^ 0x71d0c3eda442L;
      long buildKeyHigh = buildKey >>> 16;
      int buildKeyLow = (int) (buildKey << 48 >>> 48);
      long logKey = key ^ 0x34f25191d056L;
      try {
        if (context == null) {
          Object[] params = ReflectionCache.packArgs(1);
          Method method = ReflectionCache.getMethod(2265752554594204631L, key);
          try {
            method.invoke(null, params);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException ill) {
        throw unwrapState(ill);
      }
      Object eventId = ReflectionCache.getField(2263692177949343399L, key).get(null);
      Object[] params = ReflectionCache.packArgs(recordKey);
      Method method = ReflectionCache.getMethod(2265911940716746706L, key);
      Object record;
      try {
        record = method.invoke(this, params);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      params = ReflectionCache.packArgs(ReflectionCache.getField(2267296443226928983L, key).get(null), fieldKey, context);
      method = ReflectionCache.getMethod(2265963265918999786L, key);
      try {
        record = method.invoke(record, params);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      params = ReflectionCache.packArgs(ReflectionCache.getField(2266584162490214944L, key).get(null), fieldKey, data);
      method = ReflectionCache.getMethod(2265963265918999786L, key);
      try {
        record = method.invoke(record, params);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      params = ReflectionCache.packArgs(buildKeyHigh, (char) buildKeyLow);
      method = ReflectionCache.getMethod(2266098627037698893L, key);
      Object eventPairs;
      try {
        eventPairs = method.invoke(record, params);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      params = ReflectionCache.packArgs(eventId, logKey, eventPairs);
      method = ReflectionCache.getMethod(2266033312707593854L, key);
      try {
        method.invoke(null, params);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void logBuilder(@NotNull EventContext context, long key) {
    try {
      long recordKey = key ^ 0x2bf39ad69118L;
      long fieldKey = key ^ 0x2874e5f923b7L;
      long buildKey = key ^ 0x6d07fa61111fL;
      long buildKeyHigh = buildKey >>> 16;
      int buildKeyLow = (int) (buildKey << 48 >>> 48);
      long logKey = key ^ 0x2825681d650bL;
      try {
        if (context == null) {
          Object[] params = ReflectionCache.packArgs(2);
          Method method = ReflectionCache.getMethod(-6184412991320371574L, key);
          try {
            method.invoke(null, params);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException ill) {
        throw unwrapState(ill);
      }
      Object eventId = ReflectionCache.getField(-6181416639118459103L, key).get(null);
      Object[] params = ReflectionCache.packArgs(recordKey);
      Method method = ReflectionCache.getMethod(-6183655384672083313L, key);
      Object record;
      try {
        record = method.invoke(this, params);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      params = ReflectionCache.packArgs(ReflectionCache.getField(-6185110466520382966L, key).get(null), fieldKey, context);
      method = ReflectionCache.getMethod(-6183638815167272521L, key);
      try {
        record = method.invoke(record, params);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      params = ReflectionCache.packArgs(buildKeyHigh, (char) buildKeyLow);
      method = ReflectionCache.getMethod(-6183494623309484528L, key);
      Object eventPairs;
      try {
        eventPairs = method.invoke(record, params);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      params = ReflectionCache.packArgs(eventId, logKey, eventPairs);
      method = ReflectionCache.getMethod(-6183568055680896221L, key);
      try {
        method.invoke(null, params);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void logBuilderWithTarget(@NotNull EventContext context, @Nullable EventData data, long key) {
    try {
      long recordKey = key ^ 0x7e42364e624bL;
      long fieldKey = key ^ 0x7dc54961d0e4L;
      long buildKey = key ^ 0x38b656f9e24cL;
      long buildKeyHigh = buildKey >>> 16;
      int buildKeyLow = (int) (buildKey << 48 >>> 48);
      long logKey = key ^ 0x7d94c4859658L;
      try {
        if (context == null) {
          Object[] params = ReflectionCache.packArgs(3);
          Method method = ReflectionCache.getMethod(6449111335284325849L, key);
          try {
            method.invoke(null, params);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException ill) {
        throw unwrapState(ill);
      }
      Object eventId = ReflectionCache.getField(6441481541921768416L, key).get(null);
      Object[] params = ReflectionCache.packArgs(recordKey);
      Method method = ReflectionCache.getMethod(6448146968478257628L, key);
      Object record;
      try {
        record = method.invoke(this, params);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      params = ReflectionCache.packArgs(ReflectionCache.getField(6447262942379929945L, key).get(null), fieldKey, context);
      method = ReflectionCache.getMethod(6448056199085284068L, key);
      try {
        record = method.invoke(record, params);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      params = ReflectionCache.packArgs(ReflectionCache.getField(6447693621194206254L, key).get(null), fieldKey, data);
      method = ReflectionCache.getMethod(6448056199085284068L, key);
      try {
        record = method.invoke(record, params);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      params = ReflectionCache.packArgs(buildKeyHigh, (char) buildKeyLow);
      method = ReflectionCache.getMethod(6448175927091354947L, key);
      Object eventPairs;
      try {
        eventPairs = method.invoke(record, params);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      params = ReflectionCache.packArgs(eventId, logKey, eventPairs);
      method = ReflectionCache.getMethod(6448266450652561520L, key);
      try {
        method.invoke(null, params);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void logInputEvent(@Nullable FusInputEvent event, @Nullable long key, @Nullable @NotNull EventData data, @NotNull EventContext context) {
    try {
      long recordKey = key ^ 0x1a114911f9ecL;
      long fieldKey = key ^ 0x1996363e4b43L;
      long buildKey = key ^ 0x5ce529a679ebL;
      long buildKeyHigh = buildKey >>> 16;
      int buildKeyLow = (int) (buildKey << 48 >>> 48);
      long logKey = key ^ 0x19c7bbda0dffL;
      try {
        if (context == null) {
          Object[] params = ReflectionCache.packArgs(4);
          Method method = ReflectionCache.getMethod(-4406564684043475330L, key);
          try {
            method.invoke(null, params);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException ill) {
        throw unwrapState(ill);
      }
      Object eventId = ReflectionCache.getField(-4412853042418755715L, key).get(null);
      Object[] params = ReflectionCache.packArgs(recordKey);
      Method method = ReflectionCache.getMethod(-4405910413872002437L, key);
      Object record;
      try {
        record = method.invoke(this, params);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      params = ReflectionCache.packArgs(ReflectionCache.getField(-4412522294763700590L, key).get(null), fieldKey, event);
      method = ReflectionCache.getMethod(-4405790782315544253L, key);
      try {
        record = method.invoke(record, params);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      params = ReflectionCache.packArgs(ReflectionCache.getField(-4405176308874954871L, key).get(null), fieldKey, data);
      method = ReflectionCache.getMethod(-4405790782315544253L, key);
      try {
        record = method.invoke(record, params);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      params = ReflectionCache.packArgs(ReflectionCache.getField(-4405044697240179970L, key).get(null), fieldKey, context);
      method = ReflectionCache.getMethod(-4405790782315544253L, key);
      try {
        record = method.invoke(record, params);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      params = ReflectionCache.packArgs(buildKeyHigh, (char) buildKeyLow);
      method = ReflectionCache.getMethod(-4405679853385365788L, key);
      Object eventPairs;
      try {
        eventPairs = method.invoke(record, params);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      params = ReflectionCache.packArgs(eventId, logKey, eventPairs);
      method = ReflectionCache.getMethod(-4405720555338556457L, key);
      try {
        method.invoke(null, params);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void flushEvent(long key) {
    try {
      long taskKey = key ^ 0x1ac3289d12f8L;
      String marker = DialogModel.getMarker();
      SessionTask task;
      try {
        task = (SessionTask) ReflectionCache.getField(5280104074852520290L, key).get(this);
        if (marker != null) {
          if (task == null) {
            return;
          }
          task = (SessionTask) ReflectionCache.getField(5280104074852520290L, key).get(this);
        }
      } catch (IllegalStateException ill) {
        throw unwrapState(ill);
      }
      Object[] params = ReflectionCache.packArgs(taskKey);
      Method method = ReflectionCache.getMethod(5279053256333822393L, key);
      try {
        method.invoke(task, params);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void logFullEvent(@NotNull EventContext ctx, @Nullable EventData dt, @Nullable String msg, @Nullable long key, @Nullable FusInputEvent event) {
    try {
      long taskKey = key ^ 0x4bc5d7fd3bc6L;
      long recordKey = key ^ 0x6ce1fd078bc9L;
      long fieldKey = key ^ 0x6f6682283966L;
      long buildKey = key ^ 0x2a159db00bceL;
      long buildKeyHigh = buildKey >>> 16;
      int buildKeyLow = (int) (buildKey << 48 >>> 48);
      long logKey = key ^ 0x6f370fcc7fdaL;
      DialogModel.getMarker();
      try {
        if (ctx == null) {
          Object[] params = ReflectionCache.packArgs(5);
          Method method = ReflectionCache.getMethod(-5693172025014037413L, key);
          try {
            method.invoke(null, params);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException ill) {
        throw unwrapState(ill);
      }
      SessionTask task = new SessionTask(taskKey, this, ctx, dt, msg, event);
      ReflectionCache.getField(-5699405372719191869L, key).set(this, task);
      Object[] params = ReflectionCache.packArgs(recordKey);
      Method method = ReflectionCache.getMethod(-5692979688777877410L, key);
      Object record;
      try {
        record = method.invoke(this, params);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      params = ReflectionCache.packArgs(ReflectionCache.getField(-5694558134696360532L, key).get(null), fieldKey, dt);
      method = ReflectionCache.getMethod(-5693101536252382362L, key);
      try {
        record = method.invoke(record, params);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      params = ReflectionCache.packArgs(ReflectionCache.getField(-5699508740754594503L, key).get(null), fieldKey, msg);
      method = ReflectionCache.getMethod(-5693101536252382362L, key);
      try {
        record = method.invoke(record, params);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      params = ReflectionCache.packArgs(ReflectionCache.getField(-5699616862597788489L, key).get(null), fieldKey, event);
      method = ReflectionCache.getMethod(-5693101536252382362L, key);
      try {
        record = method.invoke(record, params);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      params = ReflectionCache.packArgs(ReflectionCache.getField(-5693862885913945893L, key).get(null), fieldKey, ctx);
      method = ReflectionCache.getMethod(-5693101536252382362L, key);
      try {
        record = method.invoke(record, params);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      params = ReflectionCache.packArgs(buildKeyHigh, (char) buildKeyLow);
      method = ReflectionCache.getMethod(-5692946351444675391L, key);
      List eventPairs;
      try {
        eventPairs = (List) method.invoke(record, params);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      try {
        params = ReflectionCache.packArgs(ReflectionCache.getField(-5699317936426647675L, key).get(null), logKey, eventPairs);
        method = ReflectionCache.getMethod(-5692890159603848718L, key);
        try {
          method.invoke(null, params);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        String marker = SessionContext.getMarker();
        if (key > 0L) {
          if (marker != null) {
            return;
          }
          marker = "";
        }
        DialogModel.setMarker(marker);
      } catch (IllegalStateException ill) {
        throw unwrapState(ill);
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void clearPending(long key, boolean flag) {
    try {
      long taskKey = key ^ 0x1a280721677fL;
      String marker = DialogModel.getMarker();
      try {
        if (marker != null && (SessionTask) ReflectionCache.getField(6382960122374471856L, key).get(this) != null) {
          Object task = ReflectionCache.getField(6382960122374471856L, key).get(this);
          Object[] params = ReflectionCache.packArgs(taskKey, flag);
          Method method = ReflectionCache.getMethod(6382541254301728624L, key);
          try {
            method.invoke(task, params);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException ill) {
        throw unwrapState(ill);
      }
      ReflectionCache.getField(6382960122374471856L, key).set(this, null);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void sendPending(long key) {
    try {
      long sendKey = key ^ 0x1eb55fdd97c5L;
      long sendKeyHigh = sendKey >>> 16;
      int sendKeyLow = (int) (sendKey << 48 >>> 48);
      String marker = DialogModel.getMarker();
      PendingEvent pending;
      try {
        pending = (PendingEvent) ReflectionCache.getField(6837341917468576158L, key).get(this);
        if (marker != null) {
          if (pending == null) {
            return;
          }
          pending = (PendingEvent) ReflectionCache.getField(6837341917468576158L, key).get(this);
        }
      } catch (IllegalStateException ill) {
        throw unwrapState(ill);
      }
      Object[] params = ReflectionCache.packArgs(sendKeyHigh, (char) sendKeyLow);
      Method method = ReflectionCache.getMethod(6837543831637448099L, key);
      try {
        method.invoke(pending, params);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void sendPendingFlag(long key, boolean flag) {
    try {
      long sendKey = key ^ 0x5ce5a5b25d37L;
      String marker = DialogModel.getMarker();
      PendingEvent pending;
      try {
        pending = (PendingEvent) ReflectionCache.getField(5734901557956991211L, key).get(this);
        if (marker != null) {
          if (pending == null) {
            return;
          }
          pending = (PendingEvent) ReflectionCache.getField(5734901557956991211L, key).get(this);
        }
      } catch (IllegalStateException ill) {
        throw unwrapState(ill);
      }
      Object[] params = ReflectionCache.packArgs(sendKey, flag);
      Method method = ReflectionCache.getMethod(5734997341089083301L, key);
      try {
        method.invoke(pending, params);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void sendPendingChar(long keyHigh, char keyLow) {
    try {
      long key = keyHigh << 16 | (long) keyLow << 48 >>> 48;
      long sendKey = key ^ 0x35e80d6bed0L;
      long sendKeyHigh = sendKey >>> 16;
      int sendKeyLow = (int) (sendKey << 48 >>> 48);
      String marker = DialogModel.getMarker();
      PendingEvent pending;
      try {
        pending = (PendingEvent) ReflectionCache.getField(-933511779723189130L, key).get(this);
        if (marker != null) {
          if (pending == null) {
            return;
          }
          pending = (PendingEvent) ReflectionCache.getField(-933511779723189130L, key).get(this);
        }
      } catch (IllegalStateException ill) {
        throw unwrapState(ill);
      }
      Object[] params = ReflectionCache.packArgs(sendKeyHigh, (char) sendKeyLow);
      Method method = ReflectionCache.getMethod(-933887362786081878L, key);
      try {
        method.invoke(pending, params);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void createPending(long key) {
    try {
      long pendingKey = key ^ 0x58e79640b7e0L;
      PendingEvent pending = new PendingEvent(pendingKey >>> 16, (char) (int) (pendingKey << 48 >>> 48), this);
      ReflectionCache.getField(-6257936802950889894L, key).set(this, pending);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void closeSession(boolean flag, long key) {
    try {
      long closeKey = key ^ 0x556bc5706117L;
      String marker = DialogModel.getMarker();
      try {
        if (marker != null && (PendingEvent) ReflectionCache.getField(-8943547906207214433L, key).get(this) != null) {
          Object pending = ReflectionCache.getField(-8943547906207214433L, key).get(this);
          Object[] params = ReflectionCache.packArgs(closeKey, flag);
          Method method = ReflectionCache.getMethod(-8943248428788522342L, key);
          try {
            method.invoke(pending, params);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException ill) {
        throw unwrapState(ill);
      }
      ReflectionCache.getField(-8943547906207214433L, key).set(this, null);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void logFullRecord(boolean flag, @NotNull EventContext context, @NotNull EventTarget target, @Nullable Event event, long key) {
    try {
      long recordKey = key ^ 0x42156aaae5dL;
      long fieldKey = key ^ 0x7a629851cf2L;
      long buildKey = key ^ 0x42d5361d2e5aL;
      long buildKeyHigh = buildKey >>> 16;
      int buildKeyLow = (int) (buildKey << 48 >>> 48);
      long logKey = key ^ 0x7f7a4615a4eL;
      try {
        if (context == null) {
          Object[] params = ReflectionCache.packArgs(6);
          Method method = ReflectionCache.getMethod(-7680428519298043441L, key);
          try {
            method.invoke(null, params);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException ill) {
        throw unwrapState(ill);
      }
      Object logTarget = target;
      if (key >= 0L) {
        try {
          if (logTarget == null) {
            Object[] params = ReflectionCache.packArgs(7);
            Method method = ReflectionCache.getMethod(-7680428519298043441L, key);
            try {
              method.invoke(null, params);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        } catch (IllegalStateException ill) {
          throw unwrapState(ill);
        }
        logTarget = ReflectionCache.getField(-7679634922640073041L, key).get(null);
      }
      Object[] params = ReflectionCache.packArgs(recordKey);
      Method method = ReflectionCache.getMethod(-7680306550366511670L, key);
      Object record;
      try {
        record = method.invoke(this, params);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      params = ReflectionCache.packArgs(ReflectionCache.getField(-7679075828496173717L, key).get(null), fieldKey, Boolean.valueOf(flag));
      method = ReflectionCache.getMethod(-7680217842723121422L, key);
      try {
        record = method.invoke(record, params);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      params = ReflectionCache.packArgs(ReflectionCache.getField(-7678851632817455793L, key).get(null), fieldKey, context);
      method = ReflectionCache.getMethod(-7680217842723121422L, key);
      try {
        record = method.invoke(record, params);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      params = ReflectionCache.packArgs(ReflectionCache.getField(-7678672747597560489L, key).get(null), fieldKey, target);
      method = ReflectionCache.getMethod(-7680217842723121422L, key);
      try {
        record = method.invoke(record, params);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      params = ReflectionCache.packArgs(ReflectionCache.getField(-7678719699167965649L, key).get(null), fieldKey, event);
      method = ReflectionCache.getMethod(-7680217842723121422L, key);
      try {
        record = method.invoke(record, params);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      params = ReflectionCache.packArgs(buildKeyHigh, (char) buildKeyLow);
      method = ReflectionCache.getMethod(-7680045065441013419L, key);
      Object eventPairs;
      try {
        eventPairs = method.invoke(record, params);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      params = ReflectionCache.packArgs(logTarget, logKey, eventPairs);
      method = ReflectionCache.getMethod(-7680147753119003546L, key);
      try {
        method.invoke(null, params);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void logBuilderFlag(boolean flag, @NotNull EventContext cntx, long keyHigh, char keyLow) {
    try {
      long key = keyHigh << 16 | (long) keyLow << 48 >>> 48;
      long recordKey = key ^ 0x91026b83da2L;
      long fieldKey = key ^ 0xa9759978f0dL;
      long buildKey = key ^ 0x4fe4460fbda5L;
      long buildKeyHigh = buildKey >>> 16;
      int buildKeyLow = (int) (buildKey << 48 >>> 48);
      long logKey = key ^ 0xac6d473c9b1L;
      try {
        if (cntx == null) {
          Object[] params = ReflectionCache.packArgs(8);
          Method method = ReflectionCache.getMethod(474760071921230384L, key);
          try {
            method.invoke(null, params);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException ill) {
        throw unwrapState(ill);
      }
      Object eventId = ReflectionCache.getField(473728904366091736L, key).get(null);
      Object[] params = ReflectionCache.packArgs(recordKey);
      Method method = ReflectionCache.getMethod(474317028780330549L, key);
      Object record;
      try {
        record = method.invoke(this, params);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      params = ReflectionCache.packArgs(ReflectionCache.getField(473295815543154324L, key).get(null), fieldKey, Boolean.valueOf(flag));
      method = ReflectionCache.getMethod(474408073957311757L, key);
      try {
        record = method.invoke(record, params);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      params = ReflectionCache.packArgs(ReflectionCache.getField(472930938203811504L, key).get(null), fieldKey, cntx);
      method = ReflectionCache.getMethod(474408073957311757L, key);
      try {
        record = method.invoke(record, params);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      params = ReflectionCache.packArgs(buildKeyHigh, (char) buildKeyLow);
      method = ReflectionCache.getMethod(474551990672097962L, key);
      Object eventPairs;
      try {
        eventPairs = method.invoke(record, params);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      params = ReflectionCache.packArgs(eventId, logKey, eventPairs);
      method = ReflectionCache.getMethod(474478292410392473L, key);
      try {
        method.invoke(null, params);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void logWithTarget(long key, boolean flag, EventTarget target) {
    try {
      long recordKey = key ^ 0x1c4ce8f69a07L;
      long fieldKey = key ^ 0x1fcb97d928a8L;
      long buildKey = key ^ 0x5ab888411a00L;
      long buildKeyHigh = buildKey >>> 16;
      int buildKeyLow = (int) (buildKey << 48 >>> 48);
      long logKey = key ^ 0x1f9a1a3d6e14L;
      Object[] params = ReflectionCache.packArgs(recordKey);
      Method method = ReflectionCache.getMethod(-6831950121361446512L, key);
      Object builder;
      try {
        builder = method.invoke(this, params);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      params = ReflectionCache.packArgs(ReflectionCache.getField(-6830718918581141199L, key).get(null), fieldKey, Boolean.valueOf(flag));
      method = ReflectionCache.getMethod(-6831825403506384216L, key);
      try {
        builder = method.invoke(builder, params);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      params = ReflectionCache.packArgs(ReflectionCache.getField(-6830333647512030963L, key).get(null), fieldKey, target);
      method = ReflectionCache.getMethod(-6831825403506384216L, key);
      EventRecord record;
      try {
        record = (EventRecord) method.invoke(builder, params);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object eventId = ReflectionCache.getField(-6830033174791300175L, key).get(null);
      params = ReflectionCache.packArgs(buildKeyHigh, (char) buildKeyLow);
      method = ReflectionCache.getMethod(-6831705712822213361L, key);
      Object eventPairs;
      try {
        eventPairs = method.invoke(record, params);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      params = ReflectionCache.packArgs(eventId, logKey, eventPairs);
      method = ReflectionCache.getMethod(-6831755975392757700L, key);
      try {
        method.invoke(null, params);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void logWithTargetAndJob(long key, boolean flag, @Nullable EventTarget target, @Nullable EventData data) {
    try {
      long recordKey = key ^ 0x60c8194e52cdL;
      long fieldKey = key ^ 0x634f6661e062L;
      long buildKey = key ^ 0x263c79f9d2caL;
      long buildKeyHigh = buildKey >>> 16;
      int buildKeyLow = (int) (buildKey << 48 >>> 48);
      long logKey = key ^ 0x631eeb85a6deL;
      Object[] params = ReflectionCache.packArgs(recordKey);
      Method method = ReflectionCache.getMethod(7636544808880218458L, key);
      Object builder;
      try {
        builder = method.invoke(this, params);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      params = ReflectionCache.packArgs(ReflectionCache.getField(7637566007083960827L, key).get(null), fieldKey, Boolean.valueOf(flag));
      method = ReflectionCache.getMethod(7636423235075828322L, key);
      try {
        builder = method.invoke(builder, params);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      params = ReflectionCache.packArgs(ReflectionCache.getField(7638029344570177991L, key).get(null), fieldKey, target);
      method = ReflectionCache.getMethod(7636423235075828322L, key);
      try {
        builder = method.invoke(builder, params);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      params = ReflectionCache.packArgs(ReflectionCache.getField(7637209578082737320L, key).get(null), fieldKey, data);
      method = ReflectionCache.getMethod(7636423235075828322L, key);
      EventRecord record;
      try {
        record = (EventRecord) method.invoke(builder, params);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object eventId = ReflectionCache.getField(7637306351129653104L, key).get(null);
      params = ReflectionCache.packArgs(buildKeyHigh, (char) buildKeyLow);
      method = ReflectionCache.getMethod(7636586943245020613L, key);
      Object eventPairs;
      try {
        eventPairs = method.invoke(record, params);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      params = ReflectionCache.packArgs(eventId, logKey, eventPairs);
      method = ReflectionCache.getMethod(7636634534548025590L, key);
      try {
        method.invoke(null, params);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void recordValue(long key) {
    try {
      long recordKey = key ^ 0x4ecafb1bee5eL;
      long buildKey = key ^ 0x83e9bac6e59L;
      long buildKeyHigh = buildKey >>> 16;
      int buildKeyLow = (int) (buildKey << 48 >>> 48);
      long logKey = key ^ 0x4d1c09d01a4dL;
      Object eventId = ReflectionCache.getField(-3065418850245058396L, key).get(null);
      Object[] params = ReflectionCache.packArgs(recordKey);
      Method method = ReflectionCache.getMethod(-3068821573524972087L, key);
      Object record;
      try {
        record = method.invoke(this, params);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      params = ReflectionCache.packArgs(buildKeyHigh, (char) buildKeyLow);
      method = ReflectionCache.getMethod(-3068722248449470122L, key);
      Object eventPairs;
      try {
        eventPairs = method.invoke(record, params);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      params = ReflectionCache.packArgs(eventId, logKey, eventPairs);
      method = ReflectionCache.getMethod(-3068665876155560859L, key);
      try {
        method.invoke(null, params);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void logJob(@Nullable long keyHigh, @Nullable EventData data, char keyLow) {
    try {
      long key = keyHigh << 16 | (long) keyLow << 48 >>> 48;
      long recordKey = key ^ 0x2c0830edca1aL;
      long fieldKey = key ^ 0x2f8f4fc278b5L;
      long buildKey = key ^ 0x6afc505a4a1dL;
      long buildKeyHigh = buildKey >>> 16;
      int buildKeyLow = (int) (buildKey << 48 >>> 48);
      long logKey = key ^ 0x2fdec2263e09L;
      Object eventId = ReflectionCache.getField(-1065295707108359105L, key).get(null);
      Object[] params = ReflectionCache.packArgs(recordKey);
      Method method = ReflectionCache.getMethod(-1068133992356955763L, key);
      Object record;
      try {
        record = method.invoke(this, params);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      params = ReflectionCache.packArgs(ReflectionCache.getField(-1068587425670462337L, key).get(null), fieldKey, data);
      method = ReflectionCache.getMethod(-1068115377640672587L, key);
      try {
        record = method.invoke(record, params);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      params = ReflectionCache.packArgs(buildKeyHigh, (char) buildKeyLow);
      method = ReflectionCache.getMethod(-1067960465274768110L, key);
      Object eventPairs;
      try {
        eventPairs = method.invoke(record, params);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      params = ReflectionCache.packArgs(eventId, logKey, eventPairs);
      method = ReflectionCache.getMethod(-1068045365144147935L, key);
      try {
        method.invoke(null, params);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void logNumber(long key) {
    try {
      long recordKey = key ^ 0x6b8a8881fcc9L;
      long buildKey = key ^ 0x2d7ee8367cceL;
      long buildKeyHigh = buildKey >>> 16;
      int buildKeyLow = (int) (buildKey << 48 >>> 48);
      long logKey = key ^ 0x685c7a4a08daL;
      Object eventId = ReflectionCache.getField(-4043479349093708225L, key).get(null);
      Object[] params = ReflectionCache.packArgs(recordKey);
      Method method = ReflectionCache.getMethod(-4035649361036243106L, key);
      Object record;
      try {
        record = method.invoke(this, params);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      params = ReflectionCache.packArgs(buildKeyHigh, (char) buildKeyLow);
      method = ReflectionCache.getMethod(-4035629750015835199L, key);
      Object eventPairs;
      try {
        eventPairs = method.invoke(record, params);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      params = ReflectionCache.packArgs(eventId, logKey, eventPairs);
      method = ReflectionCache.getMethod(-4035561834408272142L, key);
      try {
        method.invoke(null, params);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void logIndex(long key) {
    try {
      long recordKey = key ^ 0x87c4fb618f4L;
      long buildKey = key ^ 0x4e882f0198f3L;
      long buildKeyHigh = buildKey >>> 16;
      int buildKeyLow = (int) (buildKey << 48 >>> 48);
      long logKey = key ^ 0xbaabd7dece7L;
      Object eventId = ReflectionCache.getField(2584929097917025456L, key).get(null);
      Object[] params = ReflectionCache.packArgs(recordKey);
      Method method = ReflectionCache.getMethod(2576936119879920483L, key);
      Object record;
      try {
        record = method.invoke(this, params);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      params = ReflectionCache.packArgs(buildKeyHigh, (char) buildKeyLow);
      method = ReflectionCache.getMethod(2577171593947588604L, key);
      Object eventPairs;
      try {
        eventPairs = method.invoke(record, params);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      params = ReflectionCache.packArgs(eventId, logKey, eventPairs);
      method = ReflectionCache.getMethod(2577094805491251919L, key);
      try {
        method.invoke(null, params);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void logRecord(long key) {
    try {
      long recordKey = key ^ 0x2cf655c94c3eL;
      long buildKey = key ^ 0x6a02357ecc39L;
      long buildKeyHigh = buildKey >>> 16;
      int buildKeyLow = (int) (buildKey << 48 >>> 48);
      long logKey = key ^ 0x2f20a702b82dL;
      Object eventId = ReflectionCache.getField(8580621918770601971L, key).get(null);
      Object[] params = ReflectionCache.packArgs(recordKey);
      Method method = ReflectionCache.getMethod(8577449866847829929L, key);
      Object record;
      try {
        record = method.invoke(this, params);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      params = ReflectionCache.packArgs(buildKeyHigh, (char) buildKeyLow);
      method = ReflectionCache.getMethod(8577623785975739190L, key);
      Object eventPairs;
      try {
        eventPairs = method.invoke(record, params);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      params = ReflectionCache.packArgs(eventId, logKey, eventPairs);
      method = ReflectionCache.getMethod(8577539352013319685L, key);
      try {
        method.invoke(null, params);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void logTag(long key) {
    try {
      long recordKey = key ^ 0x223b1a769f1aL;
      long buildKey = key ^ 0x64cf7ac11f1dL;
      long buildKeyHigh = buildKey >>> 16;
      int buildKeyLow = (int) (buildKey << 48 >>> 48);
      long logKey = key ^ 0x21ede8bd6b09L;
      Object eventId = ReflectionCache.getField(-6615771796000726649L, key).get(null);
      Object[] params = ReflectionCache.packArgs(recordKey);
      Method method = ReflectionCache.getMethod(-6616570738582197107L, key);
      Object record;
      try {
        record = method.invoke(this, params);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      params = ReflectionCache.packArgs(buildKeyHigh, (char) buildKeyLow);
      method = ReflectionCache.getMethod(-6616392934785179630L, key);
      Object eventPairs;
      try {
        eventPairs = method.invoke(record, params);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      params = ReflectionCache.packArgs(eventId, logKey, eventPairs);
      method = ReflectionCache.getMethod(-6616486776862147295L, key);
      try {
        method.invoke(null, params);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void logListAndChar(long keyHigh, EventFilter filter, char keyLow) {
    try {
      long key = keyHigh << 16 | (long) keyLow << 48 >>> 48;
      long recordKey = key ^ 0x468fd8c3f1fdL;
      long fieldKey = key ^ 0x4508a7ec4352L;
      long buildKey = key ^ 0x7bb87471faL;
      long buildKeyHigh = buildKey >>> 16;
      int buildKeyLow = (int) (buildKey << 48 >>> 48);
      long logKey = key ^ 0x45592a0805eeL;
      Object[] params = ReflectionCache.packArgs(recordKey);
      Method method = ReflectionCache.getMethod(-3834160543025528214L, key);
      Object record;
      try {
        record = method.invoke(this, params);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      params = ReflectionCache.packArgs(ReflectionCache.getField(-3832357442949852101L, key).get(null), fieldKey, filter);
      method = ReflectionCache.getMethod(-3834216678725105326L, key);
      try {
        record = method.invoke(record, params);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      params = ReflectionCache.packArgs(buildKeyHigh, (char) buildKeyLow);
      method = ReflectionCache.getMethod(-3834044210952220939L, key);
      List eventPairs;
      try {
        eventPairs = (List) method.invoke(record, params);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      params = ReflectionCache.packArgs(ReflectionCache.getField(-3832309006376801870L, key).get(null), logKey, eventPairs);
      method = ReflectionCache.getMethod(-3834004872446176314L, key);
      try {
        method.invoke(null, params);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public void logJobList(@Nullable EventData data, long key) {
    try {
      long recordKey = key ^ 0x4b10573e2830L;
      long fieldKey = key ^ 0x489728119a9fL;
      long buildKey = key ^ 0xde43789a837L;
      long buildKeyHigh = buildKey >>> 16;
      int buildKeyLow = (int) (buildKey << 48 >>> 48);
      long logKey = key ^ 0x48c6a5f5dc23L;
      Object[] params = ReflectionCache.packArgs(recordKey);
      Method method = ReflectionCache.getMethod(1371168873681312679L, key);
      Object record;
      try {
        record = method.invoke(this, params);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      params = ReflectionCache.packArgs(ReflectionCache.getField(1369651178734184021L, key).get(null), fieldKey, data);
      method = ReflectionCache.getMethod(1371114782266724511L, key);
      try {
        record = method.invoke(record, params);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      params = ReflectionCache.packArgs(buildKeyHigh, (char) buildKeyLow);
      method = ReflectionCache.getMethod(1371258697353860920L, key);
      List eventPairs;
      try {
        eventPairs = (List) method.invoke(record, params);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      params = ReflectionCache.packArgs(ReflectionCache.getField(1377379818525200589L, key).get(null), logKey, eventPairs);
      method = ReflectionCache.getMethod(1371325738208676363L, key);
      try {
        method.invoke(null, params);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private static void formatMessage(int n) {
    long key = 89514133721586L;
    String marker = DialogModel.getMarker();
    boolean known = n >= 1 && n <= 8;
    String format;
    try {
      if (known) {
        format = decodeString(-1574674980 - -17830, 1574674980 - (char) -29154, (int) key);
      } else {
        format = decodeString(-1574674980 - -17831, -1574674980 - -29471, (int) key);
      }
    } catch (IllegalStateException ill) {
      throw unwrapState(ill);
    }

    int size;
    if (marker == null) {
      size = n;
    } else {
      size = known ? 3 : 2;
    }
    Object[] args = new Object[size];

    if (marker != null) {
      switch (n) {
        case 1:
        case 4:
        case 5:
        case 6:
        case 8:
          args[0] = decodeString(-1574674980 - -17828, -1574674980 - -13517, (int) key);
          break;
        case 2:
        case 3:
          args[0] = decodeString(-1574674980 - -17835, -1574674980 - -16477, (int) key);
          break;
        case 7:
          args[0] = decodeString(-1574674980 - -17834, -1574674980 - -22494, (int) key);
          break;
        default:
          args[0] = decodeString(-1574674980 - -17829, -1574674980 - -30066, (int) key);
          break;
      }
    }

    if (!known) {
      args[1] = decodeString(-1574674980 - -17833, 1574674980 - 20981, (int) key);
    }
    if (known || marker == null) {
      args[1] = decodeString(-1574674980 - -17832, 1574674980 - 20192, (int) key);
    }

    // Without a marker each case falls through, so the later entries overwrite the earlier ones.
    switch (n) {
      default:
        if (marker != null) {
          break;
        }
      case 1:
        args[2] = decodeString(-1574674980 - -17839, 1574674980 - 13749, (int) key);
        if (marker != null) {
          break;
        }
      case 2:
        args[2] = decodeString(-1574674980 - -17838, 1574674980 - 9650, (int) key);
        if (marker != null) {
          break;
        }
      case 3:
        args[2] = decodeString(-1574674980 - -17837, 1574674980 - 15814, (int) key);
        if (marker != null) {
          break;
        }
      case 4:
        args[2] = decodeString(-1574674980 - -17836, 1574674980 - 16931, (int) key);
        if (marker != null) {
          break;
        }
      case 5:
        args[2] = decodeString(-1574674980 - -17843, 1574674980 - 9562, (int) key);
        if (marker != null) {
          break;
        }
      case 6:
      case 7:
        args[2] = decodeString(-1574674980 - -17842, 1574674980 - 17333, (int) key);
        if (marker != null) {
          break;
        }
      case 8:
        args[2] = decodeString(-1574674980 - -17841, -1574674980 - -12956, (int) key);
    }

    String message = String.format(format, args);
    RuntimeException en;
    if (known) {
      en = new IllegalArgumentException(message);
    } else {
      en = new IllegalStateException(message);
    }
    throw en;
  }

  public static void setState(int flag) {
    state = flag;
  }

  public static int getState() {
    return state;
  }

  public static int getStatusCode() {
    int status = getState();
    try {
      if (status == 0) {
        return 88;
      }
      return 0;
    } catch (IllegalStateException cause) {
      throw unwrapState(cause);
    }
  }

  private static IllegalStateException unwrapState(IllegalStateException ill) {
    return ill;
  }

  // Decodes one entry of the string table and caches the result.
  private static String decodeString(int slot, int seed, int mask) {
    final int offset = (slot ^ mask ^ 0x3271) & 0xffff;
    if (cache[offset] == null) {
      char[] ansi = strings[offset].toCharArray();
      int m;
      switch (ansi[0] & 0xff) {
        case 0: m = 200; break;
        case 1: m = 175; break;
        case 2: m = 17; break;
        case 3: m = 142; break;
        case 4: m = 106; break;
        case 5: m = 194; break;
        case 6: m = 49; break;
        case 7: m = 129; break;
        case 8: m = 101; break;
        case 9: m = 213; break;
        case 10: m = 11; break;
        case 11: m = 125; break;
        case 12: m = 198; break;
        case 13: m = 69; break;
        case 14: m = 163; break;
        case 15: m = 110; break;
        case 16: m = 71; break;
        case 17: m = 74; break;
        case 18: m = 93; break;
        case 19: m = 29; break;
        case 20: m = 10; break;
        case 21: m = 228; break;
        case 22: m = 61; break;
        case 23: m = 147; break;
        case 24: m = 27; break;
        case 25: m = 230; break;
        case 26: m = 47; break;
        case 27: m = 253; break;
        case 28: m = 231; break;
        case 29: m = 45; break;
        case 30: m = 79; break;
        case 31: m = 153; break;
        case 32: m = 84; break;
        case 33: m = 208; break;
        case 34: m = 48; break;
        case 35: m = 191; break;
        case 36: m = 105; break;
        case 37: m = 154; break;
        case 38: m = 221; break;
        case 39: m = 104; break;
        case 40: m = 20; break;
        case 41: m = 207; break;
        case 42: m = 15; break;
        case 43: m = 239; break;
        case 44: m = 116; break;
        case 45: m = 113; break;
        case 46: m = 63; break;
        case 47: m = 114; break;
        case 48: m = 82; break;
        case 49: m = 151; break;
        case 50: m = 22; break;
        case 51: m = 240; break;
        case 52: m = 12; break;
        case 53: m = 6; break;
        case 54: m = 134; break;
        case 55: m = 59; break;
        case 56: m = 143; break;
        case 57: m = 34; break;
        case 58: m = 181; break;
        case 59: m = 186; break;
        case 60: m = 112; break;
        case 61: m = 90; break;
        case 62: m = 155; break;
        case 63: m = 250; break;
        case 64: m = 136; break;
        case 65: m = 92; break;
        case 66: m = 24; break;
        case 67: m = 21; break;
        case 68: m = 193; break;
        case 69: m = 123; break;
        case 70: m = 68; break;
        case 71: m = 40; break;
        case 72: m = 215; break;
        case 73: m = 165; break;
        case 74: m = 65; break;
        case 75: m = 94; break;
        case 76: m = 173; break;
        case 77: m = 100; break;
        case 78: m = 57; break;
        case 79: m = 180; break;
        case 80: m = 242; break;
        case 81: m = 139; break;
        case 82: m = 243; break;
        case 83: m = 196; break;
        case 84: m = 144; break;
        case 85: m = 98; break;
        case 86: m = 130; break;
        case 87: m = 146; break;
        case 88: m = 214; break;
        case 89: m = 14; break;
        case 90: m = 37; break;
        case 91: m = 187; break;
        case 92: m = 16; break;
        case 93: m = 41; break;
        case 94: m = 8; break;
        case 95: m = 223; break;
        case 96: m = 43; break;
        case 97: m = 96; break;
        case 98: m = 178; break;
        case 99: m = 199; break;
        case 100: m = 209; break;
        case 101: m = 236; break;
        case 102: m = 156; break;
        case 103: m = 184; break;
        case 104: m = 252; break;
        case 105: m = 150; break;
        case 106: m = 13; break;
        case 107: m = 30; break;
        case 108: m = 161; break;
        case 109: m = 85; break;
        case 110: m = 204; break;
        case 111: m = 177; break;
        case 112: m = 235; break;
        case 113: m = 169; break;
        case 114: m = 190; break;
        case 115: m = 176; break;
        case 116: m = 107; break;
        case 117: m = 148; break;
        case 118: m = 220; break;
        case 119: m = 126; break;
        case 120: m = 119; break;
        case 121: m = 97; break;
        case 122: m = 188; break;
        case 123: m = 164; break;
        case 124: m = 76; break;
        case 125: m = 127; break;
        case 126: m = 60; break;
        case 127: m = 145; break;
        case 128: m = 35; break;
        case 129: m = 172; break;
        case 130: m = 192; break;
        case 131: m = 219; break;
        case 132: m = 80; break;
        case 133: m = 108; break;
        case 134: m = 4; break;
        case 135: m = 120; break;
        case 136: m = 216; break;
        case 137: m = 195; break;
        case 138: m = 241; break;
        case 139: m = 141; break;
        case 140: m = 133; break;
        case 141: m = 70; break;
        case 142: m = 245; break;
        case 143: m = 197; break;
        case 144: m = 189; break;
        case 145: m = 205; break;
        case 146: m = 28; break;
        case 147: m = 115; break;
        case 148: m = 233; break;
        case 149: m = 18; break;
        case 150: m = 23; break;
        case 151: m = 53; break;
        case 152: m = 211; break;
        case 153: m = 158; break;
        case 154: m = 226; break;
        case 155: m = 117; break;
        case 156: m = 202; break;
        case 157: m = 78; break;
        case 158: m = 111; break;
        case 159: m = 52; break;
        case 160: m = 168; break;
        case 161: m = 135; break;
        case 162: m = 7; break;
        case 163: m = 102; break;
        case 164: m = 217; break;
        case 165: m = 50; break;
        case 166: m = 36; break;
        case 167: m = 229; break;
        case 168: m = 25; break;
        case 169: m = 131; break;
        case 170: m = 237; break;
        case 171: m = 140; break;
        case 172: m = 2; break;
        case 173: m = 206; break;
        case 174: m = 54; break;
        case 175: m = 170; break;
        case 176: m = 238; break;
        case 177: m = 251; break;
        case 178: m = 3; break;
        case 179: m = 89; break;
        case 180: m = 255; break;
        case 181: m = 162; break;
        case 182: m = 225; break;
        case 183: m = 138; break;
        case 184: m = 201; break;
        case 185: m = 38; break;
        case 186: m = 66; break;
        case 187: m = 46; break;
        case 188: m = 32; break;
        case 189: m = 83; break;
        case 190: m = 0; break;
        case 191: m = 88; break;
        case 192: m = 179; break;
        case 193: m = 247; break;
        case 194: m = 246; break;
        case 195: m = 249; break;
        case 196: m = 254; break;
        case 197: m = 203; break;
        case 198: m = 210; break;
        case 199: m = 73; break;
        case 200: m = 222; break;
        case 201: m = 19; break;
        case 202: m = 9; break;
        case 203: m = 64; break;
        case 204: m = 122; break;
        case 205: m = 128; break;
        case 206: m = 234; break;
        case 207: m = 227; break;
        case 208: m = 5; break;
        case 209: m = 157; break;
        case 210: m = 248; break;
        case 211: m = 39; break;
        case 212: m = 182; break;
        case 213: m = 58; break;
        case 214: m = 171; break;
        case 215: m = 152; break;
        case 216: m = 72; break;
        case 217: m = 124; break;
        case 218: m = 185; break;
        case 219: m = 56; break;
        case 220: m = 149; break;
        case 221: m = 33; break;
        case 222: m = 224; break;
        case 223: m = 91; break;
        case 224: m = 99; break;
        case 225: m = 55; break;
        case 226: m = 81; break;
        case 227: m = 118; break;
        case 228: m = 87; break;
        case 229: m = 67; break;
        case 230: m = 183; break;
        case 231: m = 109; break;
        case 232: m = 75; break;
        case 233: m = 160; break;
        case 234: m = 166; break;
        case 235: m = 121; break;
        case 236: m = 244; break;
        case 237: m = 132; break;
        case 238: m = 174; break;
        case 239: m = 95; break;
        case 240: m = 218; break;
        case 241: m = 167; break;
        case 242: m = 42; break;
        case 243: m = 86; break;
        case 244: m = 51; break;
        case 245: m = 26; break;
        case 246: m = 212; break;
        case 247: m = 1; break;
        case 248: m = 44; break;
        case 249: m = 31; break;
        case 250: m = 103; break;
        case 251: m = 232; break;
        case 252: m = 159; break;
        case 253: m = 77; break;
        case 254: m = 62; break;
        default: m = 137; break;
      }

      int mixed = seed ^ mask;
      int a = (mixed & 0xff) - m;
      if (a < 0) a += 256;
      int b = ((mixed & 0xffff) >>> 8) - m;
      if (b < 0) b += 256;

      for (int n = 0; n < ansi.length; n++) {
        if (n % 2 == 0) {
          ansi[n] = (char) (ansi[n] ^ a);
          a = ((a >>> 3 | a << 5) ^ ansi[n]) & 0xff;
        } else {
          ansi[n] = (char) (ansi[n] ^ b);
          b = ((b >>> 3 | b << 5) ^ ansi[n]) & 0xff;
        }
      }

      cache[offset] = new String(ansi).intern();
    }

    return cache[offset];
  }

  private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
    throw (T) throwable;
  }

}
