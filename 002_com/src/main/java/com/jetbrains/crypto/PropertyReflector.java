package com.jetbrains.crypto;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.annotation.Annotation;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import app.reflect.ReflectionCache;
import com.intellij.ide.session.SessionContext;
import org.jetbrains.annotations.Nullable;

// Utility class for JavaBean-based reflection
public class PropertyReflector {
    private static final ConcurrentHashMap<Class, List<FieldDescriptor>> propertyCache;
    private static final ConcurrentHashMap<Class, MethodHandle> handleCache;
    private static Set<String> allowedNames;
    private static final String[] encryptedStrings;
    private static final String[] decryptedStrings;

    static {
        try {
            long seed = 51533895276548L;
            String[] strArr = new String[10];
            int idx = 0;
            String src = "";
            int len = ""
                    .length();
            char ch = '\u0016';
            int prevIdx = -1;
            int xorKey = 28;
            boolean lastSource = false;
            while (true) {
                prevIdx++;
                char[] tmp = src.substring(prevIdx, prevIdx + ch).toCharArray();
                int x = 0;
                do {
                    char mask;
                    switch (x % 7) {
                        case 0: {
                            mask = 'v';
                            break;
                        }
                        case 1: {
                            mask = 'D';
                            break;
                        }
                        case 2: {
                            mask = 'a';
                            break;
                        }
                        case 3: {
                            mask = 'B';
                            break;
                        }
                        case 4: {
                            mask = '\020';
                            break;
                        }
                        case 5: {
                            mask = 'p';
                            break;
                        }
                        default: {
                            mask = '\035';
                            break;
                        }
                    }
                    tmp[x] = (char) (tmp[x] ^ (xorKey ^ mask));
                    x++;
                } while (x < tmp.length);
                strArr[idx++] = new String(tmp).intern();
                // each following entry is prefixed by its length
                if ((prevIdx += ch) < len) {
                    ch = src.charAt(prevIdx);
                    continue;
                }
                if (lastSource) {
                    break;
                }
                // the second block of entries uses another key
                src = "";
                len = ""
                        .length();
                ch = '\u0007';
                prevIdx = -1;
                xorKey = 127;
                lastSource = true;
            }
            encryptedStrings = strArr;
            decryptedStrings = new String[10];
            propertyCache = new ConcurrentHashMap<>();
            handleCache = new ConcurrentHashMap<>();
            HashSet names = new HashSet<>(Arrays.asList(new String[]{de(1417259910
                    + (char) -11863, 1417259910 + (char) -27288, (int) seed),
                    de(1417259910 + (char) -11864, 1417259910 + 32726, (int) seed),
                    de(1417259910 + (char) -11865, -1417259910 + -(char) -12083, (int) seed),
                    de(1417259910 + (char) -11866, 1417259910 + (char) -25330, (int) seed),
                    de(1417259910 + (char) -11875, -1417259910 + -(char) -12342, (int) seed),
                    de(1417259910 + (char) -11876, 1417259910 + (char) -22205, (int) seed)}));
            ReflectionCache.getField(-7223019921127547757L, seed).set(null, names);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Checks if a property name is in the name set read via reflection
    public static boolean containsName(long seed, char len, String check) {
        try {
            return ((Set) ReflectionCache.getField(614383001250418647L, seed << 16 | (long) len << 48 >>> 48)
                    .get(null)).contains(check);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Retrieves cached property list for a class using reflection
    // If not cached, discovers properties via Introspector and caches result
    public static List getCachedProperties(long key, Class clazz) {
        try {
            long collectKey = key ^ 0x4573ce052668L;
            SessionContext[] contexts = ContextRegistry.contexts();
            List props = (List) ((ConcurrentHashMap) ReflectionCache.getField(8451223772689910079L, key)
                    .get(null)).get(clazz);
            if (contexts == null) {
                return props;
            }
            if (props == null) {
                Method collect = ReflectionCache.getMethod(8451310671106414464L, key);
                try {
                    props = (List) collect.invoke(null, ReflectionCache.packArgs(collectKey, clazz));
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                ((ConcurrentHashMap) ReflectionCache.getField(8451223772689910079L, key).get(null)).put(clazz, props);
            }
            return props;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Discovers and filters JavaBean properties via Introspector
    // Properties whose names are in the name set are left out
    private static List collectProperties(long key, Class clazz) {
        try {
            long checkKey = key ^ 0x4aa8c31a5ba6L;
            long checkSeed = checkKey >>> 16;
            int checkSalt = (int) (checkKey << 48 >>> 48);
            long descriptorKey = key ^ 0x3435ec18f076L;
            SessionContext[] contexts = ContextRegistry.contexts();
            try {
                List<FieldDescriptor> props = new ArrayList<>();
                PropertyDescriptor[] pd = Introspector.getBeanInfo(clazz).getPropertyDescriptors();

                int index = 0;
                while (index < pd.length) {
                    PropertyDescriptor prop = pd[index];
                    String name = prop.getName();
                    Method containsMethod = ReflectionCache.getMethod(5990108233115478882L, key);
                    boolean listed;
                    try {
                        listed = (Boolean) containsMethod.invoke(null,
                                ReflectionCache.packArgs(checkSeed, (char) checkSalt, name));
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (contexts == null) {
                        return props;
                    }
                    if (!listed) {
                        props.add(new FieldDescriptor(descriptorKey, name, prop.getPropertyType(),
                            prop.getReadMethod(), prop.getWriteMethod()));
                    } else if (key <= 0L) {
                        // a listed name is checked again when the key is not positive
                        continue;
                    }
                    index++;
                }

                return props;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Looks up and caches a per-class handle of a String-returning method; null when the lookup fails
    @Nullable
    private static MethodHandle findHandle(Class clazz, long key, char cls) throws NoSuchMethodException, IllegalAccessException {
        try {
            long fieldKey = key << 16 | (long) cls << 48 >>> 48;
            SessionContext[] contexts = ContextRegistry.contexts();
            ConcurrentHashMap cache =
                (ConcurrentHashMap) ReflectionCache.getField(6034782334008756019L, fieldKey).get(null);
            if (contexts == null) {
                return (MethodHandle) cache.get(clazz);
            }

            if (cache.containsKey(clazz)) {
                cache = (ConcurrentHashMap) ReflectionCache.getField(6034782334008756019L, fieldKey).get(null);
                return (MethodHandle) cache.get(clazz);
            } else {
                Method lookupMethod = ReflectionCache.getMethod(6035806566316519746L, fieldKey);
                MethodHandles.Lookup lookup;
                try {
                    lookup = (MethodHandles.Lookup) lookupMethod.invoke(null, ReflectionCache.packArgs());
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                try {
                    String methodName = de(-657316050 - -(char) -29146, 657316050 - (char) -31511, (int) fieldKey);
                    Method methodTypeMethod = ReflectionCache.getMethod(6034303385039677937L, fieldKey);
                    Object methodType;
                    try {
                        methodType = methodTypeMethod.invoke(null,
                            ReflectionCache.packArgs(String.class, String.class, new Class[]{}));
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Method findVirtualMethod = ReflectionCache.getMethod(6034383643723953919L, fieldKey);
                    MethodHandle mh;
                    try {
                        mh = (MethodHandle) findVirtualMethod.invoke(lookup,
                            ReflectionCache.packArgs(clazz, methodName, methodType));
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    ((ConcurrentHashMap) ReflectionCache.getField(6034782334008756019L, fieldKey).get(null))
                        .put(clazz, mh);
                    return mh;
                } catch (ReflectiveOperationException e) {
                    return null;
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Generates debug string representation of an object
    public static String describe(long key, Object entry) {
        try {
            long propertiesKey = key ^ 0x138a439dc4bfL;
            long nameKey = key ^ 0x5e5b16eb620dL;
            long nameSeed = nameKey >>> 16;
            int nameSalt = (int) (nameKey << 48 >>> 48);
            long readMethodKey = key ^ 0x15ed99a0dc81L;
            long handleKey = key ^ 0x398bc024e24aL;
            long handleSeed = handleKey >>> 16;
            int handleSalt = (int) (handleKey << 48 >>> 48);
            SessionContext[] contexts = ContextRegistry.contexts();

            StringBuilder sb = new StringBuilder();
            Class clazz = entry.getClass();
            sb.append(clazz.getSimpleName());
            sb.append("");
            boolean first = true;
            Method getProperties = ReflectionCache.getMethod(-5697252889231469899L, key);
            List props;
            try {
                props = (List) getProperties.invoke(null, ReflectionCache.packArgs(propertiesKey, clazz));
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            Iterator iterator = props.iterator();
            while (iterator.hasNext()) {
                FieldDescriptor desc = (FieldDescriptor) iterator.next();
                try {
                    Method getFieldName = ReflectionCache.getMethod(-5697145382718636452L, key);
                    String fieldName;
                    try {
                        fieldName = (String) getFieldName.invoke(desc, ReflectionCache.packArgs(nameSeed, (char) nameSalt));
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Method getReadMethod = ReflectionCache.getMethod(-5697108711486827021L, key);
                    Method readMethod;
                    try {
                        readMethod = (Method) getReadMethod.invoke(desc, ReflectionCache.packArgs(readMethodKey));
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Method invokeMethod = ReflectionCache.getMethod(-5747202051806477186L, key);
                    Object fieldValue;
                    try {
                        fieldValue = invokeMethod.invoke(readMethod, ReflectionCache.packArgs(entry, new Object[0]));
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }

                    // Handles Tagged annotation
                    Object annotationSource = contexts;
                    if (key >= 0L) {
                        if (contexts == null) {
                            return sb.toString();
                        }
                        Method getAnnotation = ReflectionCache.getMethod(-5623700571685755489L, key);
                        try {
                            annotationSource = getAnnotation.invoke(readMethod, ReflectionCache.packArgs(Tagged.class));
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    Annotation annotation = (Annotation) annotationSource;

                    String handleValue;
                    if (key >= 0L && annotation == null) {
                        Method findHandleMethod = ReflectionCache.getMethod(-5623633872781766830L, key);
                        MethodHandle methodHandle;
                        try {
                            methodHandle = (MethodHandle) findHandleMethod.invoke(null,
                                ReflectionCache.packArgs(clazz, handleSeed, (char) handleSalt));
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (methodHandle != null) {
                            Method bind = ReflectionCache.getMethod(-5622967621744482994L, key);
                            Object bound;
                            try {
                                bound = bind.invoke(methodHandle, ReflectionCache.packArgs(entry));
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Method call = ReflectionCache.getMethod(-5622918229497212794L, key);
                            Object result;
                            try {
                                result = call.invoke(bound, ReflectionCache.packArgs(Arrays.asList(fieldName)));
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            handleValue = (String) result;
                        } else {
                            handleValue = String.valueOf(fieldValue);
                        }
                    } else {
                        // a tagged value is replaced by a fixed marker unless it is empty
                        Object shown = key < 0L ? annotation : fieldValue;
                        if (key > 0L && shown == null) {
                            handleValue = "";
                        } else {
                            handleValue = shown.toString();
                            if (!handleValue.isEmpty()) {
                                handleValue = de(418768650 + 28693, -418768650 - 10889, (int) key);
                            }
                        }
                    }

                    if (key > 0L) {
                        if (!first) {
                            sb.append(de(418768650 + 28690, 418768650 + 18688, (int) key));
                        }
                        first = false;
                    }
                    sb.append(fieldName).append(de(418768650 + 28691, 418768650 + (char) -29356, (int) key))
                      .append(handleValue).append("");
                } catch (ReflectiveOperationException e) {
                    e.printStackTrace();
                } catch (Throwable throwable) {
                    throw new RuntimeException(throwable);
                }
                if (contexts == null) {
                    break;
                }
            }

            sb.append("");
            return sb.toString();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static String de(int slot, int salt, int key) {
        int h = (slot ^ key ^ 0xffffe52f) & 0xffff;
        if (decryptedStrings[h] == null) {
            char[] chars = encryptedStrings[h].toCharArray();
            int rot;
            switch (chars[0] & 0xff) {
                case 0: rot = 178; break;
                case 1: rot = 152; break;
                case 2: rot = 119; break;
                case 3: rot = 140; break;
                case 4: rot = 147; break;
                case 5: rot = 35; break;
                case 6: rot = 66; break;
                case 7: rot = 255; break;
                case 8: rot = 28; break;
                case 9: rot = 154; break;
                case 10: rot = 141; break;
                case 11: rot = 155; break;
                case 12: rot = 235; break;
                case 13: rot = 223; break;
                case 14: rot = 188; break;
                case 15: rot = 198; break;
                case 16: rot = 142; break;
                case 17: rot = 27; break;
                case 18: rot = 138; break;
                case 19: rot = 107; break;
                case 20: rot = 253; break;
                case 21: rot = 13; break;
                case 22: rot = 45; break;
                case 23: rot = 53; break;
                case 24: rot = 151; break;
                case 25: rot = 21; break;
                case 26: rot = 101; break;
                case 27: rot = 200; break;
                case 28: rot = 157; break;
                case 29: rot = 199; break;
                case 30: rot = 117; break;
                case 31: rot = 29; break;
                case 32: rot = 80; break;
                case 33: rot = 36; break;
                case 34: rot = 109; break;
                case 35: rot = 50; break;
                case 36: rot = 124; break;
                case 37: rot = 132; break;
                case 38: rot = 100; break;
                case 39: rot = 99; break;
                case 40: rot = 71; break;
                case 41: rot = 25; break;
                case 42: rot = 6; break;
                case 43: rot = 79; break;
                case 44: rot = 93; break;
                case 45: rot = 55; break;
                case 46: rot = 136; break;
                case 47: rot = 143; break;
                case 48: rot = 239; break;
                case 49: rot = 96; break;
                case 50: rot = 97; break;
                case 51: rot = 180; break;
                case 52: rot = 169; break;
                case 53: rot = 204; break;
                case 54: rot = 120; break;
                case 55: rot = 137; break;
                case 56: rot = 182; break;
                case 57: rot = 70; break;
                case 58: rot = 209; break;
                case 59: rot = 5; break;
                case 60: rot = 14; break;
                case 61: rot = 51; break;
                case 62: rot = 92; break;
                case 63: rot = 95; break;
                case 64: rot = 18; break;
                case 65: rot = 217; break;
                case 66: rot = 56; break;
                case 67: rot = 175; break;
                case 68: rot = 121; break;
                case 69: rot = 68; break;
                case 70: rot = 40; break;
                case 71: rot = 128; break;
                case 72: rot = 159; break;
                case 73: rot = 52; break;
                case 74: rot = 158; break;
                case 75: rot = 15; break;
                case 76: rot = 41; break;
                case 77: rot = 252; break;
                case 78: rot = 181; break;
                case 79: rot = 78; break;
                case 80: rot = 125; break;
                case 81: rot = 183; break;
                case 82: rot = 228; break;
                case 83: rot = 184; break;
                case 84: rot = 23; break;
                case 85: rot = 7; break;
                case 86: rot = 174; break;
                case 87: rot = 134; break;
                case 88: rot = 170; break;
                case 89: rot = 3; break;
                case 90: rot = 225; break;
                case 91: rot = 227; break;
                case 92: rot = 187; break;
                case 93: rot = 102; break;
                case 94: rot = 205; break;
                case 95: rot = 243; break;
                case 96: rot = 58; break;
                case 97: rot = 245; break;
                case 98: rot = 210; break;
                case 99: rot = 98; break;
                case 100: rot = 62; break;
                case 101: rot = 190; break;
                case 102: rot = 73; break;
                case 103: rot = 76; break;
                case 104: rot = 150; break;
                case 105: rot = 106; break;
                case 106: rot = 211; break;
                case 107: rot = 42; break;
                case 108: rot = 173; break;
                case 109: rot = 229; break;
                case 110: rot = 237; break;
                case 111: rot = 31; break;
                case 112: rot = 12; break;
                case 113: rot = 144; break;
                case 114: rot = 4; break;
                case 115: rot = 230; break;
                case 116: rot = 63; break;
                case 117: rot = 153; break;
                case 118: rot = 135; break;
                case 119: rot = 145; break;
                case 120: rot = 167; break;
                case 121: rot = 208; break;
                case 122: rot = 139; break;
                case 123: rot = 20; break;
                case 124: rot = 116; break;
                case 125: rot = 193; break;
                case 126: rot = 213; break;
                case 127: rot = 222; break;
                case 128: rot = 16; break;
                case 129: rot = 112; break;
                case 130: rot = 168; break;
                case 131: rot = 32; break;
                case 132: rot = 48; break;
                case 133: rot = 24; break;
                case 134: rot = 186; break;
                case 135: rot = 2; break;
                case 136: rot = 192; break;
                case 137: rot = 54; break;
                case 138: rot = 126; break;
                case 139: rot = 194; break;
                case 140: rot = 88; break;
                case 141: rot = 37; break;
                case 142: rot = 148; break;
                case 143: rot = 108; break;
                case 144: rot = 214; break;
                case 145: rot = 34; break;
                case 146: rot = 38; break;
                case 147: rot = 39; break;
                case 148: rot = 122; break;
                case 149: rot = 110; break;
                case 150: rot = 254; break;
                case 151: rot = 89; break;
                case 152: rot = 8; break;
                case 153: rot = 22; break;
                case 154: rot = 149; break;
                case 155: rot = 72; break;
                case 156: rot = 251; break;
                case 157: rot = 91; break;
                case 158: rot = 9; break;
                case 159: rot = 249; break;
                case 160: rot = 17; break;
                case 161: rot = 246; break;
                case 162: rot = 60; break;
                case 163: rot = 172; break;
                case 164: rot = 156; break;
                case 165: rot = 90; break;
                case 166: rot = 201; break;
                case 167: rot = 61; break;
                case 168: rot = 161; break;
                case 169: rot = 84; break;
                case 170: rot = 77; break;
                case 171: rot = 162; break;
                case 172: rot = 146; break;
                case 173: rot = 30; break;
                case 174: rot = 233; break;
                case 175: rot = 206; break;
                case 176: rot = 67; break;
                case 177: rot = 87; break;
                case 178: rot = 216; break;
                case 179: rot = 191; break;
                case 180: rot = 241; break;
                case 181: rot = 26; break;
                case 182: rot = 242; break;
                case 183: rot = 83; break;
                case 184: rot = 113; break;
                case 185: rot = 33; break;
                case 186: rot = 10; break;
                case 187: rot = 212; break;
                case 188: rot = 46; break;
                case 189: rot = 207; break;
                case 190: rot = 133; break;
                case 191: rot = 248; break;
                case 192: rot = 86; break;
                case 193: rot = 43; break;
                case 194: rot = 105; break;
                case 195: rot = 220; break;
                case 196: rot = 177; break;
                case 197: rot = 81; break;
                case 198: rot = 238; break;
                case 199: rot = 250; break;
                case 200: rot = 57; break;
                case 201: rot = 115; break;
                case 202: rot = 196; break;
                case 203: rot = 47; break;
                case 204: rot = 232; break;
                case 205: rot = 219; break;
                case 206: rot = 185; break;
                case 207: rot = 203; break;
                case 208: rot = 44; break;
                case 209: rot = 166; break;
                case 210: rot = 236; break;
                case 211: rot = 221; break;
                case 212: rot = 129; break;
                case 213: rot = 74; break;
                case 214: rot = 103; break;
                case 215: rot = 189; break;
                case 216: rot = 94; break;
                case 217: rot = 215; break;
                case 218: rot = 163; break;
                case 219: rot = 0; break;
                case 220: rot = 218; break;
                case 221: rot = 197; break;
                case 222: rot = 111; break;
                case 223: rot = 127; break;
                case 224: rot = 231; break;
                case 225: rot = 85; break;
                case 226: rot = 82; break;
                case 227: rot = 64; break;
                case 228: rot = 1; break;
                case 229: rot = 226; break;
                case 230: rot = 160; break;
                case 231: rot = 171; break;
                case 232: rot = 240; break;
                case 233: rot = 118; break;
                case 234: rot = 176; break;
                case 235: rot = 114; break;
                case 236: rot = 247; break;
                case 237: rot = 75; break;
                case 238: rot = 164; break;
                case 239: rot = 69; break;
                case 240: rot = 202; break;
                case 241: rot = 195; break;
                case 242: rot = 104; break;
                case 243: rot = 244; break;
                case 244: rot = 224; break;
                case 245: rot = 165; break;
                case 246: rot = 123; break;
                case 247: rot = 234; break;
                case 248: rot = 19; break;
                case 249: rot = 65; break;
                case 250: rot = 49; break;
                case 251: rot = 179; break;
                case 252: rot = 131; break;
                case 253: rot = 11; break;
                case 254: rot = 59; break;
                default: rot = 130; break;
            }
            int mixed = salt ^ key;
            int state1 = (mixed & 255) - rot;
            if (state1 < 0) {
                state1 += 256;
            }
            int state2 = ((mixed & 65535) >>> 8) - rot;
            if (state2 < 0) {
                state2 += 256;
            }
            for (int i = 0; i < chars.length; i++) {
                if (i % 2 == 0) {
                    chars[i] = (char) (chars[i] ^ state1);
                    state1 = ((state1 >>> 3 | state1 << 5) ^ chars[i]) & 255;
                } else {
                    chars[i] = (char) (chars[i] ^ state2);
                    state2 = ((state2 >>> 3 | state2 << 5) ^ chars[i]) & 255;
                }
            }
            decryptedStrings[h] = new String(chars).intern();
        }
        return decryptedStrings[h];
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
