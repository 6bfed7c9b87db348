package com.intellij.ide.P.I;

import com.intellij.openapi.application.ex.ApplicationInfoEx;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.Date;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;

public abstract class m implements com.intellij.ide.P.l {
  public static int t(int major) {
    return 2000000 + major * 100;
  }

  @Override
  public tB t(String code, long version, String name, String release, int update, String eap, String display,
              String releaseDate, long buildDate) {
    return new tB(code, version, name, release, update, eap, display, buildDate ^ 0x6a2aa443aaaL, releaseDate);
  }

  protected static ApplicationInfoEx t_5() {
    return ApplicationInfoImpl.getShadowInstance();
  }

  @Override
  public @NotNull Date P(long v) {
    try {
      try {
        Object[] infoArgs = app.reflect.ReflectionCache.packArgs();
        Method infoGetter = app.reflect.ReflectionCache.getMethod(-6045251525145523515L, v);
        ApplicationInfoEx info;
        try {
          info = (ApplicationInfoEx)infoGetter.invoke(null, infoArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Calendar majorReleaseBuildDate = info.getMajorReleaseBuildDate();
        Object[] timeArgs = app.reflect.ReflectionCache.packArgs();
        Method timeGetter = app.reflect.ReflectionCache.getMethod(-6010523361910944350L, v);
        Date date;
        try {
          date = (Date)timeGetter.invoke(majorReleaseBuildDate, timeArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (v > 0L && date == null) {
          Object[] failureArgs = app.reflect.ReflectionCache.packArgs(0);
          Method failureHandler = app.reflect.ReflectionCache.getMethod(-6045317052585768228L, v);
          try {
            failureHandler.invoke(null, failureArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return date;
      }
      catch (IllegalStateException e) {
        throw a(e);
      }
    }
    catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @Override
  public Date t(long code, char build) {
    try {
      long version = code << 16 | (long)build << 48 >>> 48;
      Object[] infoArgs = app.reflect.ReflectionCache.packArgs();
      Method infoGetter = app.reflect.ReflectionCache.getMethod(-5071093776873676992L, version);
      ApplicationInfoEx info;
      try {
        info = (ApplicationInfoEx)infoGetter.invoke(null, infoArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] instantArgs = app.reflect.ReflectionCache.packArgs(info.getBuildTime().toInstant());
      Method dateConverter = app.reflect.ReflectionCache.getMethod(-5073201319678914786L, version);
      try {
        return (Date)dateConverter.invoke(null, instantArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @Override
  public com.intellij.ide.P.q t() {
    return object -> {
      try {
        long key = 97761168675935L;
        long messageKey = key ^ 0x6f1782a470e8L;
        long holderKey = key ^ 0x2ba59a3b56f2L;
        long holderKeyHigh = holderKey >>> 16;
        int holderKeyLow = (int)(holderKey << 48 >>> 48);
        long ownerKey = key ^ 0x3dbe9adff724L;
        long nameKey = key ^ 0x1600ce436d90L;
        long checkKey = key ^ 0x4678c69d3237L;
        long wrapperKey = key ^ 0x1788866a4e71L;
        long stateKey = key ^ 0x7eba4382c68L;
        long flagKey = key ^ 0x5d7d7d3e0d35L;
        long codeKey = key ^ 0x6f4d68dd84a0L;
        long codeKeyHigh = codeKey >>> 16;
        int codeKeyLow = (int)(codeKey << 48 >>> 48);
        long parseKey = key ^ 0x117935b011ceL;
        long expectedKey = key ^ 0x1b240328127aL;
        long expectedKeyHigh = expectedKey >>> 16;
        int expectedKeyLow = (int)(expectedKey << 48 >>> 48);
        long dateKey = key ^ 0x456d02a3a11aL;
        long errorKey = key ^ 0x48cf140fe72dL;
        int[] flags = tS.t_21();
        if (flags == null && object == null) {
          return false;
        }
        boolean result = object instanceof com.intellij.t.t.I;
        // with flags present only the type check decides
        if (flags != null) {
          return result;
        }
        if (result) {
          Object[] messageArgs = app.reflect.ReflectionCache.packArgs(a(-876858300 + -(char)-7681,
                                                                      876989370 - (char)-2897, (int)key), messageKey, new Object[0]);
          Method formatter = app.reflect.ReflectionCache.getMethod(6141579319388173997L, key);
          String message;
          try {
            message = (String)formatter.invoke(null, messageArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          throw new P8(message);
        }
        if (object instanceof Pf) {
          Pf candidate = (Pf)object;
          Object[] holderArgs = app.reflect.ReflectionCache.packArgs(holderKeyHigh, (char)holderKeyLow);
          Method holderGetter = app.reflect.ReflectionCache.getMethod(6135427432014719184L, key);
          PM holder;
          try {
            holder = (PM)holderGetter.invoke(candidate, holderArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] ownerArgs = app.reflect.ReflectionCache.packArgs(ownerKey);
          Method ownerGetter = app.reflect.ReflectionCache.getMethod(6136817874022851751L, key);
          Object owner;
          try {
            owner = ownerGetter.invoke(this, ownerArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] nameArgs = app.reflect.ReflectionCache.packArgs(nameKey);
          Method nameGetter = app.reflect.ReflectionCache.getMethod(6137028373960744635L, key);
          String ownerName;
          try {
            ownerName = (String)nameGetter.invoke(owner, nameArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] nameCheckArgs = app.reflect.ReflectionCache.packArgs(checkKey, new PF(ownerName));
          Method nameChecker = app.reflect.ReflectionCache.getMethod(6135311846219277453L, key);
          Object nameChecked;
          try {
            nameChecked = nameChecker.invoke(holder, nameCheckArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          result = Boolean.TRUE.equals(nameChecked);
          if (!result) {
            Object[] messageArgs = app.reflect.ReflectionCache.packArgs(a(-876858300 + -(char)-7680,
                                                                        876989370 - (char)-11408, (int)key), messageKey, new Object[0]);
            Method formatter = app.reflect.ReflectionCache.getMethod(6141579319388173997L, key);
            String message;
            try {
              message = (String)formatter.invoke(null, messageArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            throw new P_(message);
          }
          Object[] mapperArgs = app.reflect.ReflectionCache.packArgs(null, new Class[]{},
                                                                   app.reflect.ReflectionCache.getField(6276704395212059809L, key).get(null));
          Method mapperFactory = app.reflect.ReflectionCache.getMethod(6236447413023367362L, key);
          Object mapperObject;
          try {
            mapperObject = mapperFactory.invoke(null, mapperArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Function mapper = (Function)mapperObject;
          Object[] listCheckArgs = app.reflect.ReflectionCache.packArgs(checkKey, new IL());
          Method listChecker = app.reflect.ReflectionCache.getMethod(6135311846219277453L, key);
          Object listChecked;
          try {
            listChecked = listChecker.invoke(holder, listCheckArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] applyArgs = app.reflect.ReflectionCache.packArgs(listChecked);
          Method apply = app.reflect.ReflectionCache.getMethod(6191326220221057472L, key);
          Object mapped;
          try {
            mapped = apply.invoke(mapper, applyArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          PM wrappedHolder = new PM(mapped, wrapperKey);
          Object[] wrappedCheckArgs = app.reflect.ReflectionCache.packArgs(checkKey, new t());
          Method wrappedChecker = app.reflect.ReflectionCache.getMethod(6135311846219277453L, key);
          Object wrappedChecked;
          try {
            wrappedChecked = wrappedChecker.invoke(wrappedHolder, wrappedCheckArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          result = Boolean.TRUE.equals(wrappedChecked);
          if (result) {
            Object[] messageArgs = app.reflect.ReflectionCache.packArgs(a(-876858300 + -(char)-7683,
                                                                        876858300 + (char)-11504, (int)key), messageKey, new Object[0]);
            Method formatter = app.reflect.ReflectionCache.getMethod(6141579319388173997L, key);
            String message;
            try {
              message = (String)formatter.invoke(null, messageArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            throw new P_(message);
          }
          Object[] markerCheckArgs = app.reflect.ReflectionCache.packArgs(checkKey, new q());
          Method markerChecker = app.reflect.ReflectionCache.getMethod(6135311846219277453L, key);
          Object markerChecked;
          try {
            markerChecked = markerChecker.invoke(holder, markerCheckArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          result = Boolean.TRUE.equals(markerChecked);
          if (result) {
            Object[] stateArgs = app.reflect.ReflectionCache.packArgs(stateKey);
            Method stateGetter = app.reflect.ReflectionCache.getMethod(6135463849038451035L, key);
            try {
              result = (Boolean)stateGetter.invoke(object, stateArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (result) {
              throw new PQ();
            }
          }
        }
        if (object instanceof tB) {
          tB buildInfo = (tB)object;
          Object[] flagArgs = app.reflect.ReflectionCache.packArgs(flagKey);
          Method flagGetter = app.reflect.ReflectionCache.getMethod(6182474761794569340L, key);
          try {
            result = (Boolean)flagGetter.invoke(buildInfo, flagArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (result) {
            Object[] codeArgs = app.reflect.ReflectionCache.packArgs(codeKeyHigh, (char)codeKeyLow);
            Method codeGetter = app.reflect.ReflectionCache.getMethod(6173395129084701989L, key);
            String buildCode;
            try {
              buildCode = (String)codeGetter.invoke(buildInfo, codeArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            P7 parsed = new P7(buildCode);
            Object[] parsedArgs = app.reflect.ReflectionCache.packArgs(parseKey);
            Method parsedGetter = app.reflect.ReflectionCache.getMethod(6308428200019650783L, key);
            String parsedValue;
            try {
              parsedValue = (String)parsedGetter.invoke(parsed, parsedArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            result = false;
            if (parsedValue != null) {
              Object[] ownerArgs = app.reflect.ReflectionCache.packArgs(ownerKey);
              Method ownerGetter = app.reflect.ReflectionCache.getMethod(6136817874022851751L, key);
              Object owner;
              try {
                owner = ownerGetter.invoke(this, ownerArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] nameArgs = app.reflect.ReflectionCache.packArgs(nameKey);
              Method nameGetter = app.reflect.ReflectionCache.getMethod(6137028373960744635L, key);
              Object ownerName;
              try {
                ownerName = nameGetter.invoke(owner, nameArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] expectedArgs = app.reflect.ReflectionCache.packArgs(ownerName, expectedKeyHigh, (char)expectedKeyLow);
              Method expectedGetter = app.reflect.ReflectionCache.getMethod(6218985579205287688L, key);
              String expectedValue;
              try {
                expectedValue = (String)expectedGetter.invoke(null, expectedArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              result = parsedValue.equals(expectedValue);
            }
            if (!result) {
              Object[] messageArgs = app.reflect.ReflectionCache.packArgs(a(-876858300 + -(char)-7682,
                                                                          876989370 - (char)-10063, (int)key), messageKey, new Object[0]);
              Method formatter = app.reflect.ReflectionCache.getMethod(6141579319388173997L, key);
              String message;
              try {
                message = (String)formatter.invoke(null, messageArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              throw new P_(message);
            }
          }
        }
        Object[] stateArgs = app.reflect.ReflectionCache.packArgs(stateKey);
        Method stateGetter = app.reflect.ReflectionCache.getMethod(6135463849038451035L, key);
        try {
          result = (Boolean)stateGetter.invoke(object, stateArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!result) {
          return true;
        }
        if (object instanceof t8) {
          throw new PQ();
        }
        Object[] dateArgs = app.reflect.ReflectionCache.packArgs(dateKey);
        Method dateGetter = app.reflect.ReflectionCache.getMethod(6220560644559331022L, key);
        Date date;
        try {
          date = (Date)dateGetter.invoke(object, dateArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        throw new P0(errorKey, date);
      }
      catch (Throwable thrown) {
        throw rethrow$(thrown);
      }
    };
  }

  private static void t_6(int line) {
    long key = 81432272360459L;
    String message = String.format(a(-307621290 - -(char)-16449, -307621290 - -(char)-11654, (int)key),
                                   a(-307621290 - -(char)-16450, 307621290 - (char)-25550, (int)key),
                                   a(-307621290 - -(char)-16447, -307621290 - -29910, (int)key));
    throw new IllegalStateException(message);
  }

  private static Exception a(Exception ex) {
    return ex;
  }

  // Decodes one of the class's encrypted strings and caches the result.
  private static String a(int id, int mask, int key) {
    int v = (id ^ key ^ 0x61a) & 0xffff;
    if (c[v] == null) {
      char[] str = b[v].toCharArray();
      int seed = switch (str[0] & 0xff) {
        case 0 -> 0xe1;
        case 1 -> 0x7b;
        case 2 -> 0x99;
        case 3 -> 0x13;
        case 4 -> 0x42;
        case 5 -> 0xb4;
        case 6 -> 0x9e;
        case 7 -> 0xd3;
        case 8 -> 0xbb;
        case 9 -> 0x60;
        case 10 -> 0xc5;
        case 11 -> 0xe0;
        case 12 -> 0x4e;
        case 13 -> 0x8d;
        case 14 -> 0x65;
        case 15 -> 0x2f;
        case 16 -> 0x1;
        case 17 -> 0x77;
        case 18 -> 0xf0;
        case 19 -> 0x47;
        case 20 -> 0x8f;
        case 21 -> 0xe6;
        case 22 -> 0x19;
        case 23 -> 0x74;
        case 24 -> 0x21;
        case 25 -> 0xe4;
        case 26 -> 0x7a;
        case 27 -> 0xc4;
        case 28 -> 0x84;
        case 29 -> 0x5a;
        case 30 -> 0x8a;
        case 31 -> 0x9;
        case 32 -> 0x83;
        case 33 -> 0xf7;
        case 34 -> 0x1b;
        case 35 -> 0x15;
        case 36 -> 0x30;
        case 37 -> 0x90;
        case 38 -> 0x9f;
        case 39 -> 0xa9;
        case 40 -> 0x56;
        case 41 -> 0xf3;
        case 42 -> 0xd6;
        case 43 -> 0x6;
        case 44 -> 0x3c;
        case 45 -> 0x5f;
        case 46 -> 0x34;
        case 47 -> 0xaa;
        case 48 -> 0xba;
        case 49 -> 0xd0;
        case 50 -> 0xfe;
        case 51 -> 0x17;
        case 52 -> 0xce;
        case 53 -> 0x70;
        case 54 -> 0xec;
        case 55 -> 0xa6;
        case 56 -> 0xda;
        case 57 -> 0x26;
        case 58 -> 0x1d;
        case 59 -> 0xe5;
        case 60 -> 0x51;
        case 61 -> 0xc8;
        case 62 -> 0x8c;
        case 63 -> 0xd8;
        case 64 -> 0x97;
        case 65 -> 0xf4;
        case 66 -> 0xca;
        case 67 -> 0xf;
        case 68 -> 0xb9;
        case 69 -> 0x8;
        case 70 -> 0x10;
        case 71 -> 0xe7;
        case 72 -> 0x50;
        case 73 -> 0xdf;
        case 74 -> 0xcc;
        case 75 -> 0xcb;
        case 76 -> 0x38;
        case 77 -> 0x4d;
        case 78 -> 0xb1;
        case 79 -> 0xef;
        case 80 -> 0x75;
        case 81 -> 0x71;
        case 82 -> 0x4;
        case 83 -> 0x14;
        case 84 -> 0x87;
        case 85 -> 0xa1;
        case 86 -> 0xd4;
        case 87 -> 0xab;
        case 88 -> 0x43;
        case 89 -> 0xd2;
        case 90 -> 0x16;
        case 91 -> 0x31;
        case 92 -> 0x3e;
        case 93 -> 0xb2;
        case 94 -> 0x7e;
        case 95 -> 0x62;
        case 96 -> 0xf5;
        case 97 -> 0xfc;
        case 98 -> 0xad;
        case 99 -> 0x29;
        case 100 -> 0x96;
        case 101 -> 0xf1;
        case 102 -> 0x9a;
        case 103 -> 0x45;
        case 104 -> 0x52;
        case 105 -> 0xa7;
        case 106 -> 0xd1;
        case 107 -> 0xae;
        case 108 -> 0x12;
        case 109 -> 0x93;
        case 110 -> 0xbe;
        case 111 -> 0xd7;
        case 112 -> 0x94;
        case 113 -> 0xeb;
        case 114 -> 0xb0;
        case 115 -> 0xdb;
        case 116 -> 0x7d;
        case 117 -> 0xa8;
        case 118 -> 0x53;
        case 119 -> 0x2a;
        case 120 -> 0x6a;
        case 121 -> 0x6f;
        case 122 -> 0xf9;
        case 123 -> 0xa0;
        case 124 -> 0x2c;
        case 125 -> 0x58;
        case 126 -> 0x79;
        case 127 -> 0xc1;
        case 128 -> 0xfd;
        case 129 -> 0x89;
        case 130 -> 0x1a;
        case 131 -> 0x8e;
        case 132 -> 0x98;
        case 133 -> 0xf6;
        case 134 -> 0x57;
        case 135 -> 0xaf;
        case 136 -> 0xc7;
        case 137 -> 0x25;
        case 138 -> 0xbc;
        case 139 -> 0xdc;
        case 140 -> 0xed;
        case 141 -> 0x1e;
        case 142 -> 0xcf;
        case 143 -> 0xe2;
        case 144 -> 0x61;
        case 145 -> 0xbd;
        case 146 -> 0xc6;
        case 147 -> 0xc;
        case 148 -> 0x55;
        case 149 -> 0x68;
        case 150 -> 0xd9;
        case 151 -> 0x36;
        case 152 -> 0xa;
        case 153 -> 0x91;
        case 154 -> 0xa4;
        case 155 -> 0x7f;
        case 156 -> 0x5e;
        case 157 -> 0xde;
        case 158 -> 0xd;
        case 159 -> 0x82;
        case 160 -> 0xf8;
        case 161 -> 0xc9;
        case 162 -> 0x8b;
        case 163 -> 0x4f;
        case 164 -> 0x24;
        case 165 -> 0xac;
        case 166 -> 0x6e;
        case 167 -> 0x66;
        case 168 -> 0xe9;
        case 169 -> 0x44;
        case 170 -> 0x80;
        case 171 -> 0xea;
        case 172 -> 0x76;
        case 173 -> 0xb7;
        case 174 -> 0x85;
        case 175 -> 0xdd;
        case 176 -> 0x18;
        case 177 -> 0x67;
        case 178 -> 0x46;
        case 179 -> 0x4c;
        case 180 -> 0x9c;
        case 181 -> 0x1c;
        case 182 -> 0x6d;
        case 183 -> 0xfb;
        case 184 -> 0xb6;
        case 185 -> 0x81;
        case 186 -> 0xe3;
        case 187 -> 0x32;
        case 188 -> 0xee;
        case 189 -> 0xb;
        case 190 -> 0x9d;
        case 191 -> 0xc3;
        case 192 -> 0x9b;
        case 193 -> 0xa5;
        case 194 -> 0x5b;
        case 195 -> 0x27;
        case 196 -> 0xb5;
        case 197 -> 0x11;
        case 198 -> 0x2b;
        case 199 -> 0x88;
        case 200 -> 0x5c;
        case 201 -> 0x0;
        case 202 -> 0x28;
        case 203 -> 0xcd;
        case 204 -> 0xff;
        case 205 -> 0x73;
        case 206 -> 0xbf;
        case 207 -> 0xfa;
        case 208 -> 0xc2;
        case 209 -> 0x2;
        case 210 -> 0xd5;
        case 211 -> 0xb3;
        case 212 -> 0x3f;
        case 213 -> 0x4b;
        case 214 -> 0x86;
        case 215 -> 0x92;
        case 216 -> 0xb8;
        case 217 -> 0x23;
        case 218 -> 0x5d;
        case 219 -> 0x3;
        case 220 -> 0x72;
        case 221 -> 0x6c;
        case 222 -> 0x40;
        case 223 -> 0xa2;
        case 224 -> 0x7c;
        case 225 -> 0x69;
        case 226 -> 0xe;
        case 227 -> 0xa3;
        case 228 -> 0x37;
        case 229 -> 0x59;
        case 230 -> 0x3b;
        case 231 -> 0x1f;
        case 232 -> 0x2e;
        case 233 -> 0x35;
        case 234 -> 0x64;
        case 235 -> 0x39;
        case 236 -> 0x95;
        case 237 -> 0x54;
        case 238 -> 0x2d;
        case 239 -> 0x48;
        case 240 -> 0x63;
        case 241 -> 0x33;
        case 242 -> 0x3d;
        case 243 -> 0xe8;
        case 244 -> 0x78;
        case 245 -> 0xc0;
        case 246 -> 0x4a;
        case 247 -> 0x49;
        case 248 -> 0xf2;
        case 249 -> 0x22;
        case 250 -> 0x20;
        case 251 -> 0x5;
        case 252 -> 0x41;
        case 253 -> 0x7;
        case 254 -> 0x3a;
        default -> 0x6b;
      };

      int mixed = mask ^ key;
      int d0 = (mixed & 0xff) - seed;
      if (d0 < 0) {
        d0 += 256;
      }
      int d1 = ((mixed & 0xffff) >>> 8) - seed;
      if (d1 < 0) {
        d1 += 256;
      }
      for (int i = 0; i < str.length; i++) {
        if (i % 2 == 0) {
          str[i] = (char)(str[i] ^ d0);
          d0 = ((d0 >>> 3 | d0 << 5) ^ str[i]) & 0xff;
        }
        else {
          str[i] = (char)(str[i] ^ d1);
          d1 = ((d1 >>> 3 | d1 << 5) ^ str[i]) & 0xff;
        }
      }
      c[v] = new String(str).intern();
    }
    return c[v];
  }

  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    throw (T)thrown;
  }

  private static final String[] b;
  private static final String[] c;

  static {
    String[] decoded = new String[7];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    int chunkLength = '\u001f';
    int position = -1;
    int key = 80;
    boolean lastPart = false;
    while (true) {
      position++;
      char[] chars = packed.substring(position, position + chunkLength).toCharArray();
      int j = 0;
      do {
        int mask = switch (j % 7) {
          case 0 -> 38;
          case 1 -> 1;
          case 2 -> 78;
          case 3 -> 49;
          case 4 -> 18;
          case 5 -> 19;
          default -> 112;
        };
        chars[j] = (char)(chars[j] ^ (key ^ mask));
        j++;
      }
      while (j < chars.length);
      decoded[count++] = new String(chars).intern();
      position += chunkLength;
      if (position < packedLength) {
        chunkLength = packed.charAt(position);
        continue;
      }
      if (lastPart) {
        break;
      }
      // the second block is decoded with a different key
      packed = "";
      packedLength = packed.length();
      chunkLength = '\u0016';
      position = -1;
      key = 50;
      lastPart = true;
    }
    b = decoded;
    c = new String[7];
  }
}
