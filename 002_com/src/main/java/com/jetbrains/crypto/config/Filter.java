package com.jetbrains.crypto.config;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import app.reflect.ReflectionCache;
import com.jetbrains.crypto.ConfigEntry;

public class Filter {
  private final String name;
  private final String version;
  private final String vendor;
  private final String url;
  
  private final List<ConfigEntry> entries;

  private Filter(String name, String version, String vendor, String url, List<ConfigEntry> entries) {
    this.name = name;
    this.version = version;
    this.vendor = vendor;
    this.url = url;
    this.entries = Collections.unmodifiableList(entries);
  }

  private static Exception passThrough(Exception e) {
    return e;
  }

  private static List parseEntries(long key, NodeList children) {
    try {
      List entries = new ArrayList();
      for (int i = 0; i < children.getLength(); i++) {
        final Node node = children.item(i);
        if (node instanceof Element) {
          final Element child = (Element) node;
          if (decodeString(-960347512, 960356088, (int) key).equalsIgnoreCase(child.getTagName())) {
            final String enabled = child.getAttribute(decodeString(-960347511, 960362171, (int) key));
            // a missing or empty flag counts as enabled
            if (enabled != null && !enabled.isEmpty() && !Boolean.parseBoolean(enabled)) {
              continue;
            }
            final String cta = child.getAttribute(decodeString(-960347510, -960338740, (int) key));
            final String searchString = child.getAttribute(decodeString(-960347509, -960340625, (int) key));
            if (cta != null && searchString != null) {
              entries.add(new ConfigEntry(cta, child.getAttribute(decodeString(-960347508, 960347754, (int) key)), child.getAttribute(decodeString(-960347507, 960340975, (int) key)), searchString));
            }
          }
        }
      }
      return entries;
    } catch (Throwable $ex) {
      throw sneakyThrow($ex);
    }
  }

  public static Filter parse(NodeList children, long key) throws Exception {
    try {
      long textKey = key ^ 0x5b8ad762f6daL;
      long entriesKey = key ^ 0x3b2471a28b50L;
      String name = null;
      String version = null;
      String vendor = null;
      String url = null;
      List entries = null;
      for (int i = 0; i < children.getLength(); i++) {
        final Node node = children.item(i);
        if (node instanceof Element) {
          final Element child = (Element) node;
          final String tagName = child.getTagName();
          boolean mine = decodeString(-1218393634, 1218395273, (int) key).equalsIgnoreCase(tagName);
          if (mine) {
            final Object[] args = ReflectionCache.packArgs(child, textKey);
            Method method = ReflectionCache.getMethod(6702074631884999853L, key);
            try {
              name = (String) method.invoke(null, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            continue;
          }
          mine = decodeString(-1218393633, -1218410527, (int) key).equalsIgnoreCase(tagName);
          if (mine) {
            final Object[] args = ReflectionCache.packArgs(child, textKey);
            Method method = ReflectionCache.getMethod(6702074631884999853L, key);
            try {
              version = (String) method.invoke(null, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            continue;
          }
          mine = decodeString(-1218393648, 1218399423, (int) key).equalsIgnoreCase(tagName);
          if (mine) {
            final Object[] args = ReflectionCache.packArgs(child, textKey);
            Method method = ReflectionCache.getMethod(6702074631884999853L, key);
            try {
              vendor = (String) method.invoke(null, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            continue;
          }
          mine = decodeString(-1218393647, 1218382273, (int) key).equalsIgnoreCase(tagName);
          if (mine) {
            final Object[] args = ReflectionCache.packArgs(child, textKey);
            Method method = ReflectionCache.getMethod(6702074631884999853L, key);
            try {
              url = (String) method.invoke(null, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            continue;
          }
          mine = decodeString(-1218393646, -1218399411, (int) key).equalsIgnoreCase(tagName);
          if (mine) {
            final Object[] args = ReflectionCache.packArgs(entriesKey, child.getChildNodes());
            Method method = ReflectionCache.getMethod(6701749191088569344L, key);
            try {
              entries = (List) method.invoke(null, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        }
      }
      if (name == null) {
        throw new Exception(decodeString(-1218393645, 1218396710, (int) key));
      }
      if (version == null) {
        throw new Exception(decodeString(-1218393644, -1218406272, (int) key));
      }
      if (vendor == null) {
        throw new Exception(decodeString(-1218393643, -1218412226, (int) key));
      }
      if (url == null) {
        throw new Exception(decodeString(-1218393642, -1218400146, (int) key));
      }
      return new Filter(name, version, vendor, url, entries);
    } catch (Throwable $ex) {
      throw sneakyThrow($ex);
    }
  }

  private static String readElementText(Element e, long key) {
    try {
      try {
        Node sub = e.getFirstChild();
        final String res = sub == null ? null : sub.getNodeValue();
        return res == null ? null : res.trim();
      } catch (Throwable $ex) {
        throw $ex;
      }
    } catch (Throwable $ex) {
      throw sneakyThrow($ex);
    }
  }

  public String getVendor(long key) {
    try {
      return (String) ReflectionCache.getField(6210000640559123127L, key).get(this);
    } catch (Throwable $ex) {
      throw sneakyThrow($ex);
    }
  }

  public String getVersion(long key) {
    try {
      return (String) ReflectionCache.getField(1487544288312672928L, key).get(this);
    } catch (Throwable $ex) {
      throw sneakyThrow($ex);
    }
  }

  public String getUrl(long key, char selector) {
    try {
      return (String) ReflectionCache.getField(91964120215932019L, key << 16 | (long) selector << 48 >>> 48).get(this);
    } catch (Throwable $ex) {
      throw sneakyThrow($ex);
    }
  }

  public String getName(long key, char selector) {
    try {
      return (String) ReflectionCache.getField(628640132807347132L, key << 16 | (long) selector << 48 >>> 48).get(this);
    } catch (Throwable $ex) {
      throw sneakyThrow($ex);
    }
  }

  public List getEntries(long key) {
    try {
      return (List) ReflectionCache.getField(-6540055368935657617L, key).get(this);
    } catch (Throwable $ex) {
      throw sneakyThrow($ex);
    }
  }

  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  // Unpacks the string table in two passes, each with its own xor key
  static {
    String[] strings = new String[15];
    int index = 0;
    String encoded = "";
    int length = "".length();
    char chunk = 8;
    int pos = -1;
    int xorKey = 100;
    boolean lastPass = false;
    String part = encoded.substring(++pos, pos + chunk);
    while (true) {
      char[] chars = part.toCharArray();
      int j = 0;
      do {
        int mask;
        switch (j % 7) {
          case 0:
            mask = 29;
            break;
          case 1:
            mask = 48;
            break;
          case 2:
            mask = 122;
            break;
          case 3:
            mask = 111;
            break;
          case 4:
            mask = 54;
            break;
          case 5:
            mask = 109;
            break;
          default:
            mask = 14;
            break;
        }
        chars[j] = (char) (chars[j] ^ (xorKey ^ mask));
        j++;
      } while (j < chars.length);
      strings[index++] = new String(chars).intern();
      pos += chunk;
      if (pos < length) {
        chunk = encoded.charAt(pos);
      } else if (lastPass) {
        break;
      } else {
        encoded = "";
        length = "".length();
        chunk = '%';
        pos = -1;
        xorKey = 49;
        lastPass = true;
      }
      part = encoded.substring(++pos, pos + chunk);
    }
    encodedStrings = strings;
    decodedStrings = new String[15];
  }

  private static String decodeString(int x, int seed, int key) {
    int index = (x ^ key ^ 0xffff91b3) & 0xffff;
    if (decodedStrings[index] != null)
      return decodedStrings[index];
    char[] chars = encodedStrings[index].toCharArray();
    int offset;
    switch (chars[0] & 0xff) {
      case 0:
        offset = 28;
        break;
      case 1:
        offset = 41;
        break;
      case 2:
        offset = 109;
        break;
      case 3:
        offset = 166;
        break;
      case 4:
        offset = 163;
        break;
      case 5:
        offset = 101;
        break;
      case 6:
        offset = 221;
        break;
      case 7:
        offset = 113;
        break;
      case 8:
        offset = 119;
        break;
      case 9:
        offset = 193;
        break;
      case 10:
        offset = 108;
        break;
      case 11:
        offset = 39;
        break;
      case 12:
        offset = 56;
        break;
      case 13:
        offset = 85;
        break;
      case 14:
        offset = 133;
        break;
      case 15:
        offset = 51;
        break;
      case 16:
        offset = 218;
        break;
      case 17:
        offset = 58;
        break;
      case 18:
        offset = 64;
        break;
      case 19:
        offset = 40;
        break;
      case 20:
        offset = 11;
        break;
      case 21:
        offset = 10;
        break;
      case 22:
        offset = 254;
        break;
      case 23:
        offset = 207;
        break;
      case 24:
        offset = 197;
        break;
      case 25:
        offset = 186;
        break;
      case 26:
        offset = 2;
        break;
      case 27:
        offset = 216;
        break;
      case 28:
        offset = 105;
        break;
      case 29:
        offset = 188;
        break;
      case 30:
        offset = 131;
        break;
      case 31:
        offset = 198;
        break;
      case 32:
        offset = 121;
        break;
      case 33:
        offset = 17;
        break;
      case 34:
        offset = 134;
        break;
      case 35:
        offset = 1;
        break;
      case 36:
        offset = 238;
        break;
      case 37:
        offset = 50;
        break;
      case 38:
        offset = 16;
        break;
      case 39:
        offset = 235;
        break;
      case 40:
        offset = 244;
        break;
      case 41:
        offset = 49;
        break;
      case 42:
        offset = 138;
        break;
      case 43:
        offset = 96;
        break;
      case 44:
        offset = 82;
        break;
      case 45:
        offset = 234;
        break;
      case 46:
        offset = 102;
        break;
      case 47:
        offset = 152;
        break;
      case 48:
        offset = 140;
        break;
      case 49:
        offset = 86;
        break;
      case 50:
        offset = 178;
        break;
      case 51:
        offset = 9;
        break;
      case 52:
        offset = 67;
        break;
      case 53:
        offset = 158;
        break;
      case 54:
        offset = 194;
        break;
      case 55:
        offset = 144;
        break;
      case 56:
        offset = 32;
        break;
      case 57:
        offset = 156;
        break;
      case 58:
        offset = 176;
        break;
      case 59:
        offset = 104;
        break;
      case 60:
        offset = 127;
        break;
      case 61:
        offset = 68;
        break;
      case 62:
        offset = 43;
        break;
      case 63:
        offset = 167;
        break;
      case 64:
        offset = 230;
        break;
      case 65:
        offset = 31;
        break;
      case 66:
        offset = 94;
        break;
      case 67:
        offset = 212;
        break;
      case 68:
        offset = 52;
        break;
      case 69:
        offset = 48;
        break;
      case 70:
        offset = 8;
        break;
      case 71:
        offset = 97;
        break;
      case 72:
        offset = 71;
        break;
      case 73:
        offset = 139;
        break;
      case 74:
        offset = 79;
        break;
      case 75:
        offset = 135;
        break;
      case 76:
        offset = 210;
        break;
      case 77:
        offset = 44;
        break;
      case 78:
        offset = 126;
        break;
      case 79:
        offset = 25;
        break;
      case 80:
        offset = 21;
        break;
      case 81:
        offset = 116;
        break;
      case 82:
        offset = 93;
        break;
      case 83:
        offset = 161;
        break;
      case 84:
        offset = 81;
        break;
      case 85:
        offset = 227;
        break;
      case 86:
        offset = 155;
        break;
      case 87:
        offset = 53;
        break;
      case 88:
        offset = 112;
        break;
      case 89:
        offset = 208;
        break;
      case 90:
        offset = 149;
        break;
      case 91:
        offset = 12;
        break;
      case 92:
        offset = 251;
        break;
      case 93:
        offset = 249;
        break;
      case 94:
        offset = 147;
        break;
      case 95:
        offset = 150;
        break;
      case 96:
        offset = 14;
        break;
      case 97:
        offset = 90;
        break;
      case 98:
        offset = 189;
        break;
      case 99:
        offset = 3;
        break;
      case 100:
        offset = 240;
        break;
      case 101:
        offset = 231;
        break;
      case 102:
        offset = 173;
        break;
      case 103:
        offset = 83;
        break;
      case 104:
        offset = 24;
        break;
      case 105:
        offset = 174;
        break;
      case 106:
        offset = 202;
        break;
      case 107:
        offset = 137;
        break;
      case 108:
        offset = 23;
        break;
      case 109:
        offset = 0;
        break;
      case 110:
        offset = 220;
        break;
      case 111:
        offset = 111;
        break;
      case 112:
        offset = 107;
        break;
      case 113:
        offset = 177;
        break;
      case 114:
        offset = 224;
        break;
      case 115:
        offset = 65;
        break;
      case 116:
        offset = 245;
        break;
      case 117:
        offset = 185;
        break;
      case 118:
        offset = 181;
        break;
      case 119:
        offset = 191;
        break;
      case 120:
        offset = 253;
        break;
      case 121:
        offset = 30;
        break;
      case 122:
        offset = 252;
        break;
      case 123:
        offset = 151;
        break;
      case 124:
        offset = 162;
        break;
      case 125:
        offset = 239;
        break;
      case 126:
        offset = 145;
        break;
      case 127:
        offset = 62;
        break;
      case 128:
        offset = 241;
        break;
      case 129:
        offset = 15;
        break;
      case 130:
        offset = 91;
        break;
      case 131:
        offset = 232;
        break;
      case 132:
        offset = 118;
        break;
      case 133:
        offset = 146;
        break;
      case 134:
        offset = 60;
        break;
      case 135:
        offset = 103;
        break;
      case 136:
        offset = 215;
        break;
      case 137:
        offset = 125;
        break;
      case 138:
        offset = 88;
        break;
      case 139:
        offset = 33;
        break;
      case 140:
        offset = 130;
        break;
      case 141:
        offset = 89;
        break;
      case 142:
        offset = 55;
        break;
      case 143:
        offset = 148;
        break;
      case 144:
        offset = 171;
        break;
      case 145:
        offset = 223;
        break;
      case 146:
        offset = 75;
        break;
      case 147:
        offset = 114;
        break;
      case 148:
        offset = 236;
        break;
      case 149:
        offset = 200;
        break;
      case 150:
        offset = 128;
        break;
      case 151:
        offset = 73;
        break;
      case 152:
        offset = 164;
        break;
      case 153:
        offset = 29;
        break;
      case 154:
        offset = 54;
        break;
      case 155:
        offset = 129;
        break;
      case 156:
        offset = 72;
        break;
      case 157:
        offset = 246;
        break;
      case 158:
        offset = 57;
        break;
      case 159:
        offset = 123;
        break;
      case 160:
        offset = 19;
        break;
      case 161:
        offset = 242;
        break;
      case 162:
        offset = 84;
        break;
      case 163:
        offset = 92;
        break;
      case 164:
        offset = 95;
        break;
      case 165:
        offset = 182;
        break;
      case 166:
        offset = 61;
        break;
      case 167:
        offset = 192;
        break;
      case 168:
        offset = 226;
        break;
      case 169:
        offset = 168;
        break;
      case 170:
        offset = 37;
        break;
      case 171:
        offset = 169;
        break;
      case 172:
        offset = 124;
        break;
      case 173:
        offset = 180;
        break;
      case 174:
        offset = 206;
        break;
      case 175:
        offset = 77;
        break;
      case 176:
        offset = 205;
        break;
      case 177:
        offset = 78;
        break;
      case 178:
        offset = 80;
        break;
      case 179:
        offset = 47;
        break;
      case 180:
        offset = 20;
        break;
      case 181:
        offset = 136;
        break;
      case 182:
        offset = 153;
        break;
      case 183:
        offset = 154;
        break;
      case 184:
        offset = 76;
        break;
      case 185:
        offset = 7;
        break;
      case 186:
        offset = 70;
        break;
      case 187:
        offset = 120;
        break;
      case 188:
        offset = 248;
        break;
      case 189:
        offset = 115;
        break;
      case 190:
        offset = 22;
        break;
      case 191:
        offset = 122;
        break;
      case 192:
        offset = 199;
        break;
      case 193:
        offset = 34;
        break;
      case 194:
        offset = 117;
        break;
      case 195:
        offset = 209;
        break;
      case 196:
        offset = 217;
        break;
      case 197:
        offset = 165;
        break;
      case 198:
        offset = 196;
        break;
      case 199:
        offset = 132;
        break;
      case 200:
        offset = 27;
        break;
      case 201:
        offset = 18;
        break;
      case 202:
        offset = 201;
        break;
      case 203:
        offset = 213;
        break;
      case 204:
        offset = 110;
        break;
      case 205:
        offset = 59;
        break;
      case 206:
        offset = 179;
        break;
      case 207:
        offset = 172;
        break;
      case 208:
        offset = 69;
        break;
      case 209:
        offset = 38;
        break;
      case 210:
        offset = 87;
        break;
      case 211:
        offset = 142;
        break;
      case 212:
        offset = 250;
        break;
      case 213:
        offset = 225;
        break;
      case 214:
        offset = 229;
        break;
      case 215:
        offset = 157;
        break;
      case 216:
        offset = 42;
        break;
      case 217:
        offset = 190;
        break;
      case 218:
        offset = 106;
        break;
      case 219:
        offset = 175;
        break;
      case 220:
        offset = 159;
        break;
      case 221:
        offset = 26;
        break;
      case 222:
        offset = 237;
        break;
      case 223:
        offset = 141;
        break;
      case 224:
        offset = 6;
        break;
      case 225:
        offset = 219;
        break;
      case 226:
        offset = 160;
        break;
      case 227:
        offset = 233;
        break;
      case 228:
        offset = 74;
        break;
      case 229:
        offset = 247;
        break;
      case 230:
        offset = 66;
        break;
      case 231:
        offset = 45;
        break;
      case 232:
        offset = 243;
        break;
      case 233:
        offset = 63;
        break;
      case 234:
        offset = 170;
        break;
      case 235:
        offset = 203;
        break;
      case 236:
        offset = 184;
        break;
      case 237:
        offset = 211;
        break;
      case 238:
        offset = 143;
        break;
      case 239:
        offset = 255;
        break;
      case 240:
        offset = 187;
        break;
      case 241:
        offset = 46;
        break;
      case 242:
        offset = 204;
        break;
      case 243:
        offset = 4;
        break;
      case 244:
        offset = 36;
        break;
      case 245:
        offset = 99;
        break;
      case 246:
        offset = 214;
        break;
      case 247:
        offset = 222;
        break;
      case 248:
        offset = 13;
        break;
      case 249:
        offset = 35;
        break;
      case 250:
        offset = 100;
        break;
      case 251:
        offset = 98;
        break;
      case 252:
        offset = 195;
        break;
      case 253:
        offset = 228;
        break;
      case 254:
        offset = 5;
        break;
      default:
        offset = 183;
        break;
    }
    int mixed = seed ^ key;
    int even = (mixed & 0xff) - offset;
    if (even < 0)
      even += 256;
    int odd = ((mixed & 0xffff) >>> 8) - offset;
    if (odd < 0)
      odd += 256;
    for (int i = 0; i < chars.length; i++) {
      if (i % 2 == 0) {
        chars[i] = (char) (chars[i] ^ even);
        even = ((even >>> 3 | even << 5) ^ chars[i]) & 0xff;
      } else {
        chars[i] = (char) (chars[i] ^ odd);
        odd = ((odd >>> 3 | odd << 5) ^ chars[i]) & 0xff;
      }
    }
    decodedStrings[index] = new String(chars).intern();
    return decodedStrings[index];
  }

  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable e) throws T {
    throw (T) e;
  }

}
