package com.jetbrains.crypto;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import com.intellij.ide.DialogCloseListener.SessionContext;
import app.reflect.ReflectionCache;

@SuppressWarnings("MagicNumber")
class HtmlEscaper {

  private static final String[][] encodedPairs;
  private static final String[][] encodedPair;
  public static final HtmlEscaper INSTANCE;

  EntityTable codes;

  private static final String[] encodedStrings;
  private static final String[] decodedCache;

  static {
    try {
      long key = 117995185751656L;
      long derivedKey = key ^ 0x53bf7bca0a8fL;
      String[] strings = new String[11];
      int count = 0;
      // Two packed blocks; each entry is masked and followed by the length of the next entry.
      String data = "";
      int dataLength = "".length();
      char chunkLength = '\u0002';
      int offset = -1;
      int mask = 74;
      boolean lastBlock = false;
      while (true) {
        offset++;
        char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
        int position = 0;
        do {
          int salt;
          switch (position % 7) {
            case 0: salt = 98; break;
            case 1: salt = 58; break;
            case 2: salt = 16; break;
            case 3: salt = 87; break;
            case 4: salt = 81; break;
            case 5: salt = 72; break;
            default: salt = 94; break;
          }
          chars[position] = (char) (chars[position] ^ (mask ^ salt));
          position++;
        } while (position < chars.length);
        strings[count++] = new String(chars).intern();
        if ((offset += chunkLength) < dataLength) {
          chunkLength = data.charAt(offset);
          continue;
        }
        if (lastBlock) {
          break;
        }
        lastBlock = true;
        data = "";
        dataLength = "".length();
        chunkLength = '\u0004';
        offset = -1;
        mask = 89;
      }
      encodedStrings = strings;
      decodedCache = new String[11];
      encodedPairs = new String[][]{
        {decodeString(-450749730 - 22092, -450749730 - 23184, (int) key),
          decodeString(-450749730 - 22093, -450749730 - 13463, (int) key)},
        {decodeString(-450749730 - 22094, -450749730 + -(char) -26071, (int) key),
          decodeString(-450749730 - 22087, -450749730 + -(char) -30638, (int) key)},
        {decodeString(-450749730 - 22088, 450749730 + 28711, (int) key),
          decodeString(-450749730 - 22089, 450749730 + 31783, (int) key)},
        {decodeString(-450749730 - 22090, 450749730 + (char) -28433, (int) key),
          decodeString(-450749730 - 22083, 450749730 + 8914, (int) key)}
      };
      encodedPair = new String[][]{
        {decodeString(-450749730 - 22084, 450749730 + 11001, (int) key),
          decodeString(-450749730 - 22085, 450749730 + (char) -26441, (int) key)}
      };
      INSTANCE = new HtmlEscaper();
      Object instance = ReflectionCache.getField(-4458158498506736876L, key).get(null);
      Object[] arguments = ReflectionCache.packArgs(derivedKey,
        (String[][]) ReflectionCache.getField(-4379816656813193818L, key).get(null));
      Method method = ReflectionCache.getMethod(-4379860580618946067L, key);
      try {
        method.invoke(instance, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object secondInstance = ReflectionCache.getField(-4458158498506736876L, key).get(null);
      Object[] secondArguments = ReflectionCache.packArgs(derivedKey,
        (String[][]) ReflectionCache.getField(-4393120742408863925L, key).get(null));
      Method secondMethod = ReflectionCache.getMethod(-4379860580618946067L, key);
      try {
        secondMethod.invoke(secondInstance, secondArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  HtmlEscaper() {
    try {
      long key = 22348041470418L;
      DefaultEntityTable table = new DefaultEntityTable();
      ReflectionCache.getField(-4283186184742147829L, key).set(this, table);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public void registerEntities(long key, String[][] entities) {
    try {
      long derivedKey = key ^ 0x6b1f3c9fdf6aL;
      int length = entities.length;
      int i = 0;
      while (i < length) {
        String[] entity = entities[i];
        Object[] arguments = ReflectionCache.packArgs(derivedKey, entity[0], Integer.parseInt(entity[1]));
        Method method = ReflectionCache.getMethod(-3911031220567465379L, key);
        try {
          method.invoke(this, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        i++;
        if (key < 0L) {
          break;
        }
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public void addEntity(long key, String name, int value) {
    try {
      long derivedKey = key ^ 0x19c2100cacb7L;
      Object table = ReflectionCache.getField(1643910038423845716L, key).get(this);
      Object[] arguments = ReflectionCache.packArgs(derivedKey, name, value);
      Method method = ReflectionCache.getMethod(1643831596366650292L, key);
      try {
        method.invoke(table, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public String entityName(long key, int value) {
    try {
      long derivedKey = key ^ 0x4e21a4b3377L;
      long keyHigh = derivedKey >>> 16;
      int keyLow = (int) (derivedKey << 48 >>> 48);
      Object table = ReflectionCache.getField(3732170955465596495L, key).get(this);
      Object[] arguments = ReflectionCache.packArgs(keyHigh, value, (char) keyLow);
      Method method = ReflectionCache.getMethod(3732313387903912887L, key);
      try {
        return (String) method.invoke(table, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public int entityValue(long key, String name) {
    try {
      long derivedKey = key ^ 0x710f2f4a10e4L;
      Object table = ReflectionCache.getField(7060817171076336761L, key).get(this);
      Object[] arguments = ReflectionCache.packArgs(derivedKey, name);
      Method method = ReflectionCache.getMethod(7061066055471464496L, key);
      try {
        return (Integer) method.invoke(table, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public String escape(String string, long key, char keyPart) {
    try {
      long fullKey = key << 16 | (long) keyPart << 48 >>> 48;
      long derivedKey = fullKey ^ 0x5076d670b99L;
      Object[] arguments = ReflectionCache.packArgs(string);
      Method method = ReflectionCache.getMethod(-7596072776475530927L, fullKey);
      StringWriter writer;
      try {
        writer = (StringWriter) method.invoke(this, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      try {
        Object[] escapeArguments = ReflectionCache.packArgs(writer, string, derivedKey);
        Method escapeMethod = ReflectionCache.getMethod(-7595964960137221482L, fullKey);
        try {
          escapeMethod.invoke(this, escapeArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } catch (IOException ignored) {
      }
      return writer.toString();
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public void escapeTo(Writer writer, String string, long key) throws IOException {
    try {
      long derivedKey = key ^ 0x5db7c609aec4L;
      SessionContext[] values = ContextPool.getPool();
      int stringLength = string.length();
      int i = 0;
      while (i < stringLength) {
        char ch = string.charAt(i);
        Object[] lookupArguments = ReflectionCache.packArgs(derivedKey, (int) ch);
        Method method = ReflectionCache.getMethod(-7130018410032614496L, key);
        String entity;
        try {
          entity = (String) method.invoke(this, lookupArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        SessionContext[] current;
        step: {
          advance: {
            terminate: {
              named: {
                if (values == null) {
                  break terminate;
                }
                if (entity != null) {
                  break named;
                }
                unnamed: {
                  ascii: {
                    if (key < 0L) {
                      break unnamed;
                    }
                    if (ch <= '\u007f') {
                      break ascii;
                    }
                    // numeric character reference
                    writer.write(decodeString(-150992640 - -(char) -28247, -150992640 - -(char) -26780, (int) key));
                    writer.write(Integer.toString(ch, 10));
                    writer.write(59);
                    current = values;
                    if (key <= 0L) {
                      break step;
                    }
                    if (current != null) {
                      break advance;
                    }
                  }
                  writer.write(ch);
                }
                current = values;
                if (key >= 0L) {
                  if (current == null) {
                    break named;
                  }
                  break advance;
                }
                break step;
              }
              writer.write(38);
              writer.write(entity);
            }
            writer.write(59);
          }
          i++;
          current = values;
        }
        if (current == null) {
          break;
        }
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public String unescape(String string, long key) {
    try {
      long derivedKey = key ^ 0x1a2853b829fbL;
      long keyHigh = derivedKey >>> 16;
      int keyLow = (int) (derivedKey << 48 >>> 48);
      int amp = string.indexOf(38);
      if (amp < 0) {
        return string;
      }
      Object[] arguments = ReflectionCache.packArgs(string);
      Method method = ReflectionCache.getMethod(8704939793542137610L, key);
      StringWriter writer;
      try {
        writer = (StringWriter) method.invoke(this, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      try {
        Object[] unescapeArguments = ReflectionCache.packArgs(writer, string, amp, keyHigh, (char) keyLow);
        Method unescapeMethod = ReflectionCache.getMethod(8705039539809446535L, key);
        try {
          unescapeMethod.invoke(this, unescapeArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } catch (IOException e) {
      }
      return writer.toString();
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private StringWriter newWriter(String string) {
    return new StringWriter((int) (string.length() + string.length() * 0.1));
  }

  private void unescapeTo(Writer writer, String string, int amp, long key, char keyPart) throws IOException {
    try {
      long fullKey = key << 16 | (long) keyPart << 48 >>> 48;
      long derivedKey = fullKey ^ 0x6472b7b730cbL;
      SessionContext[] values = ContextPool.getPool();
      writer.write(string, 0, amp);
      int stringLength = string.length();
      int i = amp;
      while (i < stringLength) {
        char ch = string.charAt(i);
        SessionContext[] current;
        step: {
          advance: {
            literal: {
              int start;
              computeStart: {
                int offset;
                addOffset: {
                  start = ch;
                  if (key <= 0L) {
                    break computeStart;
                  }
                  offset = 38;
                  if (values == null) {
                    break addOffset;
                  }
                  if (start == offset) {
                    start = i;
                    offset = 1;
                    break addOffset;
                  }
                  break literal;
                }
                start += offset;
              }
              int semicolon = string.indexOf(59, start);
              int nextAmp;
              findNextAmp: {
                searchNextAmp: {
                  nextAmp = semicolon;
                  if (values == null) {
                    break findNextAmp;
                  }
                  if (nextAmp == -1) {
                    writer.write(ch);
                    current = values;
                    if (keyPart >= '\0') {
                      if (current == null) {
                        break searchNextAmp;
                      }
                      break advance;
                    }
                    break step;
                  }
                  break searchNextAmp;
                }
                nextAmp = string.indexOf(38, i + 1);
              }
              // another '&' before the ';' means this one starts no entity
              ampBeforeSemicolon: {
                int left;
                int right;
                compare: {
                  left = nextAmp;
                  right = -1;
                  if (key <= 0L || values == null) {
                    break compare;
                  }
                  if (left != right) {
                    left = nextAmp;
                    right = semicolon;
                    break compare;
                  }
                  break ampBeforeSemicolon;
                }
                if (left < right) {
                  writer.write(ch);
                  current = values;
                  if (keyPart < '\0') {
                    break step;
                  }
                  if (current != null) {
                    break advance;
                  }
                }
              }
              String entity = string.substring(start, semicolon);
              int code = -1;
              int entityLength = entity.length();
              int left;
              int right;
              resolved: {
                notFound: {
                  codeKnown: {
                    int value;
                    valueKnown: {
                      InvocationTargetException failure;
                      lookupFailed: {
                        Object result;
                        lookupDone: {
                          named: {
                            numeric: {
                              left = entityLength;
                              if (values == null) {
                                break notFound;
                              }
                              if (left > 0) {
                                value = entity.charAt(0);
                                if (values != null && keyPart > '\0') {
                                  if (value == 35) {
                                    left = entityLength;
                                    right = 1;
                                    if (keyPart >= '\0' && values != null) {
                                      if (left > right) {
                                        break numeric;
                                      }
                                      break codeKnown;
                                    }
                                    break resolved;
                                  }
                                  break named;
                                }
                                break valueKnown;
                              }
                              break codeKnown;
                            }
                            // numeric reference: "#x" hexadecimal or "#" decimal
                            char radixMark = entity.charAt(1);
                            parsed: {
                              try {
                                parsedCode: {
                                  int parsedValue;
                                  decimal: {
                                    notHex: {
                                      parsedValue = radixMark;
                                      if (values == null) {
                                        break decimal;
                                      }
                                      switch (parsedValue) {
                                        case 88:
                                        case 120:
                                          break;
                                        default:
                                          break notHex;
                                      }
                                      code = Integer.parseInt(entity.substring(2), 16);
                                      if (key <= 0L || values != null) {
                                        break parsedCode;
                                      }
                                    }
                                    parsedValue = Integer.parseInt(entity.substring(1), 10);
                                  }
                                  code = parsedValue;
                                }
                                int checked;
                                range: {
                                  checked = code;
                                  if (values == null) {
                                    break range;
                                  }
                                  if (checked > 65535) {
                                    checked = -1;
                                    break range;
                                  }
                                  break parsed;
                                }
                                code = checked;
                              } catch (NumberFormatException e) {
                                code = -1;
                              }
                            }
                            result = values;
                            if (keyPart < '\0') {
                              break lookupDone;
                            }
                            if (result != null) {
                              break codeKnown;
                            }
                          }
                          Object[] lookupArguments = ReflectionCache.packArgs(derivedKey, entity);
                          Method method = ReflectionCache.getMethod(5851355563395694654L, fullKey);
                          try {
                            result = method.invoke(this, lookupArguments);
                          } catch (InvocationTargetException e) {
                            failure = e;
                            break lookupFailed;
                          }
                        }
                        value = (Integer) result;
                        break valueKnown;
                      }
                      throw failure.getTargetException();
                    }
                    code = value;
                  }
                  left = code;
                }
                right = -1;
              }
              written: {
                wroteEntity: {
                  if (left == right) {
                    // unknown entity is copied unchanged
                    writer.write(38);
                    writer.write(entity);
                    writer.write(59);
                    current = values;
                    if (key < 0L) {
                      break written;
                    }
                    if (current != null) {
                      break wroteEntity;
                    }
                  }
                  writer.write(code);
                }
                i = semicolon;
                current = values;
              }
              if (key <= 0L) {
                break step;
              }
              if (current != null) {
                break advance;
              }
            }
            writer.write(ch);
          }
          i++;
          current = values;
        }
        if (current == null) {
          break;
        }
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static String decodeString(int index1, int index2, int key) {
    final int index = ((index1 ^ key ^ 0x2fb) & 0xffff);
    if (decodedCache[index] != null) {
      return decodedCache[index];
    }
    final char[] chars = encodedStrings[index].toCharArray();
    int salt;
    switch (chars[0] & 0xff) {
      case 0: salt = 246; break;
      case 1: salt = 5; break;
      case 2: salt = 157; break;
      case 3: salt = 17; break;
      case 4: salt = 30; break;
      case 5: salt = 124; break;
      case 6: salt = 57; break;
      case 7: salt = 115; break;
      case 8: salt = 197; break;
      case 9: salt = 179; break;
      case 10: salt = 83; break;
      case 11: salt = 9; break;
      case 12: salt = 112; break;
      case 13: salt = 101; break;
      case 14: salt = 117; break;
      case 15: salt = 84; break;
      case 16: salt = 168; break;
      case 17: salt = 233; break;
      case 18: salt = 28; break;
      case 19: salt = 149; break;
      case 20: salt = 188; break;
      case 21: salt = 150; break;
      case 22: salt = 78; break;
      case 23: salt = 173; break;
      case 24: salt = 180; break;
      case 25: salt = 70; break;
      case 26: salt = 201; break;
      case 27: salt = 1; break;
      case 28: salt = 81; break;
      case 29: salt = 181; break;
      case 30: salt = 215; break;
      case 31: salt = 122; break;
      case 32: salt = 92; break;
      case 33: salt = 93; break;
      case 34: salt = 211; break;
      case 35: salt = 245; break;
      case 36: salt = 253; break;
      case 37: salt = 178; break;
      case 38: salt = 33; break;
      case 39: salt = 49; break;
      case 40: salt = 40; break;
      case 41: salt = 169; break;
      case 42: salt = 252; break;
      case 43: salt = 6; break;
      case 44: salt = 192; break;
      case 45: salt = 196; break;
      case 46: salt = 128; break;
      case 47: salt = 67; break;
      case 48: salt = 50; break;
      case 49: salt = 64; break;
      case 50: salt = 18; break;
      case 51: salt = 170; break;
      case 52: salt = 154; break;
      case 53: salt = 13; break;
      case 54: salt = 165; break;
      case 55: salt = 43; break;
      case 56: salt = 175; break;
      case 57: salt = 82; break;
      case 58: salt = 63; break;
      case 59: salt = 130; break;
      case 60: salt = 227; break;
      case 61: salt = 29; break;
      case 62: salt = 229; break;
      case 63: salt = 202; break;
      case 64: salt = 53; break;
      case 65: salt = 137; break;
      case 66: salt = 98; break;
      case 67: salt = 209; break;
      case 68: salt = 208; break;
      case 69: salt = 58; break;
      case 70: salt = 73; break;
      case 71: salt = 176; break;
      case 72: salt = 183; break;
      case 73: salt = 47; break;
      case 74: salt = 131; break;
      case 75: salt = 55; break;
      case 76: salt = 39; break;
      case 77: salt = 162; break;
      case 78: salt = 38; break;
      case 79: salt = 151; break;
      case 80: salt = 59; break;
      case 81: salt = 54; break;
      case 82: salt = 141; break;
      case 83: salt = 69; break;
      case 84: salt = 35; break;
      case 85: salt = 242; break;
      case 86: salt = 68; break;
      case 87: salt = 86; break;
      case 88: salt = 94; break;
      case 89: salt = 160; break;
      case 90: salt = 243; break;
      case 91: salt = 109; break;
      case 92: salt = 111; break;
      case 93: salt = 182; break;
      case 94: salt = 27; break;
      case 95: salt = 48; break;
      case 96: salt = 21; break;
      case 97: salt = 193; break;
      case 98: salt = 16; break;
      case 99: salt = 100; break;
      case 100: salt = 133; break;
      case 101: salt = 255; break;
      case 102: salt = 134; break;
      case 103: salt = 230; break;
      case 104: salt = 247; break;
      case 105: salt = 138; break;
      case 106: salt = 72; break;
      case 107: salt = 107; break;
      case 108: salt = 236; break;
      case 109: salt = 121; break;
      case 110: salt = 126; break;
      case 111: salt = 8; break;
      case 112: salt = 239; break;
      case 113: salt = 190; break;
      case 114: salt = 146; break;
      case 115: salt = 102; break;
      case 116: salt = 200; break;
      case 117: salt = 241; break;
      case 118: salt = 23; break;
      case 119: salt = 11; break;
      case 120: salt = 65; break;
      case 121: salt = 42; break;
      case 122: salt = 4; break;
      case 123: salt = 213; break;
      case 124: salt = 139; break;
      case 125: salt = 225; break;
      case 126: salt = 25; break;
      case 127: salt = 76; break;
      case 128: salt = 56; break;
      case 129: salt = 142; break;
      case 130: salt = 216; break;
      case 131: salt = 20; break;
      case 132: salt = 205; break;
      case 133: salt = 36; break;
      case 134: salt = 51; break;
      case 135: salt = 123; break;
      case 136: salt = 228; break;
      case 137: salt = 97; break;
      case 138: salt = 152; break;
      case 139: salt = 161; break;
      case 140: salt = 129; break;
      case 141: salt = 31; break;
      case 142: salt = 125; break;
      case 143: salt = 195; break;
      case 144: salt = 224; break;
      case 145: salt = 254; break;
      case 146: salt = 66; break;
      case 147: salt = 61; break;
      case 148: salt = 212; break;
      case 149: salt = 113; break;
      case 150: salt = 156; break;
      case 151: salt = 62; break;
      case 152: salt = 80; break;
      case 153: salt = 19; break;
      case 154: salt = 222; break;
      case 155: salt = 26; break;
      case 156: salt = 145; break;
      case 157: salt = 34; break;
      case 158: salt = 136; break;
      case 159: salt = 218; break;
      case 160: salt = 226; break;
      case 161: salt = 90; break;
      case 162: salt = 127; break;
      case 163: salt = 88; break;
      case 164: salt = 143; break;
      case 165: salt = 223; break;
      case 166: salt = 118; break;
      case 167: salt = 159; break;
      case 168: salt = 140; break;
      case 169: salt = 199; break;
      case 170: salt = 22; break;
      case 171: salt = 219; break;
      case 172: salt = 106; break;
      case 173: salt = 108; break;
      case 174: salt = 172; break;
      case 175: salt = 231; break;
      case 176: salt = 2; break;
      case 177: salt = 60; break;
      case 178: salt = 217; break;
      case 179: salt = 110; break;
      case 180: salt = 251; break;
      case 181: salt = 232; break;
      case 182: salt = 24; break;
      case 183: salt = 74; break;
      case 184: salt = 119; break;
      case 185: salt = 95; break;
      case 186: salt = 99; break;
      case 187: salt = 12; break;
      case 188: salt = 158; break;
      case 189: salt = 207; break;
      case 190: salt = 10; break;
      case 191: salt = 71; break;
      case 192: salt = 203; break;
      case 193: salt = 240; break;
      case 194: salt = 46; break;
      case 195: salt = 105; break;
      case 196: salt = 114; break;
      case 197: salt = 185; break;
      case 198: salt = 163; break;
      case 199: salt = 75; break;
      case 200: salt = 52; break;
      case 201: salt = 148; break;
      case 202: salt = 79; break;
      case 203: salt = 44; break;
      case 204: salt = 37; break;
      case 205: salt = 91; break;
      case 206: salt = 171; break;
      case 207: salt = 14; break;
      case 208: salt = 189; break;
      case 209: salt = 15; break;
      case 210: salt = 187; break;
      case 211: salt = 89; break;
      case 212: salt = 249; break;
      case 213: salt = 144; break;
      case 214: salt = 77; break;
      case 215: salt = 221; break;
      case 216: salt = 198; break;
      case 217: salt = 250; break;
      case 218: salt = 235; break;
      case 219: salt = 147; break;
      case 220: salt = 153; break;
      case 221: salt = 116; break;
      case 222: salt = 87; break;
      case 223: salt = 238; break;
      case 224: salt = 155; break;
      case 225: salt = 132; break;
      case 226: salt = 194; break;
      case 227: salt = 45; break;
      case 228: salt = 32; break;
      case 229: salt = 41; break;
      case 230: salt = 220; break;
      case 231: salt = 237; break;
      case 232: salt = 104; break;
      case 233: salt = 244; break;
      case 234: salt = 177; break;
      case 235: salt = 120; break;
      case 236: salt = 167; break;
      case 237: salt = 234; break;
      case 238: salt = 3; break;
      case 239: salt = 186; break;
      case 240: salt = 96; break;
      case 241: salt = 204; break;
      case 242: salt = 174; break;
      case 243: salt = 214; break;
      case 244: salt = 103; break;
      case 245: salt = 184; break;
      case 246: salt = 210; break;
      case 247: salt = 7; break;
      case 248: salt = 206; break;
      case 249: salt = 164; break;
      case 250: salt = 248; break;
      case 251: salt = 191; break;
      case 252: salt = 85; break;
      case 253: salt = 166; break;
      case 254: salt = 135; break;
      default: salt = 0; break;
    }
    final int salt0 = salt;
    int keyIndex = (index2 ^ key);
    int keyIndex0 = (keyIndex & 0xff) - salt0;
    if (keyIndex0 < 0) {
      keyIndex0 += 256;
    }
    int keyIndex1 = ((keyIndex & 0xffff) >>> 8) - salt0;
    if (keyIndex1 < 0) {
      keyIndex1 += 256;
    }
    for (int charIndex = 0; charIndex < chars.length; charIndex++) {
      int mask = (charIndex % 2 == 0) ? keyIndex0 : keyIndex1;
      chars[charIndex] ^= mask;
      if (charIndex % 2 == 0) {
        keyIndex0 = (((keyIndex0 >>> 3) | (keyIndex0 << 5)) ^ chars[charIndex]) & 0xff;
      }
      else {
        keyIndex1 = (((keyIndex1 >>> 3) | (keyIndex1 << 5)) ^ chars[charIndex]) & 0xff;
      }
    }
    return (decodedCache[index] = new String(chars).intern());
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
