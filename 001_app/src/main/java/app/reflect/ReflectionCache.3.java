package app.reflect;

import com.intellij.ide.P.w.ah;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ReflectionCache {
    private static final long seed = ah.a(-8235297805412484550L, -4556830335814107428L, null).a(68728723216832L);
    /**
     * encodedStrings and decoded are parallel by slot: decoded[i] caches the text decoded from
     * encodedStrings[i], or is null until then.
     */
    private static final String[] encodedStrings;
    private static final String[] decoded;
    /**
     * memberDescriptors and encoded are parallel by slot. encoded[i] holds a String until the
     * class, field or method described by memberDescriptors[i] is resolved, and the resolved
     * object afterwards.
     */
    private static final String[] memberDescriptors;
    private static final Object[] encoded;

    /**
     * Resolves and caches the class for the slot chosen by the two seeds. The slot holds a String
     * until first use and the loaded Class afterwards. Exceptions from Class.forName, such as
     * ClassNotFoundException, reach the caller as a RuntimeException holding only the exception's
     * text. Errors such as LinkageError are not caught.
     */
    private static Class resolveClass(long seedA, long seedB) {
        int INDEX = slotIndex(seedA, seedB);
        Object buf = encoded[INDEX];
        try {
            if (buf instanceof String) {
                buf = Class.forName(memberDescriptors[INDEX]);
                encoded[INDEX] = buf;
            }
        }
        catch (Exception e) {
            throw new RuntimeException(e.toString());
        }
        // If this slot was filled by getField or getMethod, this cast throws ClassCastException,
        // so each slot must only ever be used for one kind of member.
        return (Class)buf;
    }

    private static Field findDeclaredField(Class c, String fName, Class type) {
        Field[] fs = c.getDeclaredFields();
        for (int i = 0; i < fs.length; i++) {
            // The type must be the identical Class, not a subtype or supertype. A field declared
            // as ArrayList does not match a lookup for List.
            if (fs[i].getName().equals(fName) && fs[i].getType() == type) {
                return fs[i];
            }
        }
        return null;
    }

    /**
     * Searches pc's own fields first, then each superinterface depth first in getInterfaces order;
     * the first match wins. Superclasses are not visited here.
     */
    private static Field findField(Class pc, String fName, Class type) {
        Field field = findDeclaredField(pc, fName, type);
        if (field != null) {
            return field;
        }
        Class[] itfs = pc.getInterfaces();
        if (itfs != null) {
            for (int i = 0; i < itfs.length; i++) {
                Field itfField = findField(itfs[i], fName, type);
                if (itfField != null) {
                    return itfField;
                }
            }
        }
        return null;
    }

    /**
     * Resolves the field whose descriptor sits in this slot and caches it there. At each level of
     * the superclass chain, the class's own fields are checked before its interfaces, and then the
     * search moves to the superclass. It throws a RuntimeException once java.lang.Object has been
     * searched without a match.
     */
    public static Field getField(long seedA, long seedB) {
        int INDEX = slotIndex(seedA, seedB);
        Object buf = encoded[INDEX];
        // A String in the slot means the member is unresolved. The descriptor itself is always
        // read from memberDescriptors, so the String in encoded only serves as the marker.
        if (buf instanceof String) {
            // descriptor: owner class id, field name and field type id, separated by char 8
            String name = memberDescriptors[INDEX];
            int index = name.indexOf(8);
            // Class ids are base 36; for example, "z" parses to 35 and "10" to 36.
            Class c = resolveClass(Long.parseLong(name.substring(0, index), 36), 0);
            index++;
            int index2 = name.indexOf(8, index);
            String fName = name.substring(index, index2);
            index2++;
            // The type id runs to the end of the string. Unlike the method form, a field
            // descriptor has no trailing char 8.
            Class type = resolveClass(Long.parseLong(name.substring(index2), 36), 0);
            Class c2 = c;
            while (true) {
                Field field = findDeclaredField(c2, fName, type);
                if (field != null) {
                    // No lock is taken. Two threads may both resolve the same slot; the later
                    // write wins, and each thread has returned a usable Field.
                    encoded[INDEX] = field;
                    return field;
                }
                Class[] itfs = c2.getInterfaces();
                if (itfs != null) {
                    for (int i = 0; i < itfs.length; ++i) {
                        Field itfField = findField(itfs[i], fName, type);
                        if (itfField != null) {
                            encoded[INDEX] = itfField;
                            return itfField;
                        }
                    }
                }
                if (c2.getName().equals("java.lang.Object")) {
                    StringBuffer msg = new StringBuffer();
                    // The message names the starting class, not the class where the search
                    // stopped.
                    msg.append("NoSuchFieldException in ").append(c.getName()).append(' ').append(type.getName()).append(' ').append(fName);
                    throw new RuntimeException(msg.toString());
                }
                c2 = c2.getSuperclass();
                if (c2 == null) {
                    // As in getMethod, a null superclass switches to the class resolved from the
                    // fixed id. The loop ends only by finding the field or by passing
                    // java.lang.Object.
                    c2 = resolveClass(2076786116043306L, 0);
                }
            }
        }
        return (Field)buf;
    }

    /**
     * Requires an exact match on name, return type, parameter count and each parameter type in
     * order. Because the return type is compared too, declared methods that share name and
     * parameters but differ in return type, such as bridge methods, are told apart.
     */
    private static Method findDeclaredMethod(Class pc, String mName, Class returnType, int numParameters, Class[] ptypes) {
        Method[] ms = pc.getDeclaredMethods();
        for (int i = 0; i < ms.length; ++i) {
            Class[] mptypes;
            // Parameter types are fetched only after the name and return type match, because the
            // assignment sits inside the short-circuit test.
            if (!ms[i].getName().equals(mName) || ms[i].getReturnType() != returnType || (mptypes = ms[i].getParameterTypes()).length != numParameters) continue;
            boolean match = true;
            for (int j = 0; j < numParameters; ++j) {
                if (mptypes[j] == ptypes[j]) continue;
                match = false;
                break;
            }
            if (!match) continue;
            return ms[i];
        }
        return null;
    }

    /**
     * Same search for methods: pc first, then superinterfaces depth first, with the first match
     * winning. Superclasses are not visited here.
     */
    private static Method findMethod(Class pc, String mName, Class returnType, int numParameters, Class[] ptypes) {
        Method method = findDeclaredMethod(pc, mName, returnType, numParameters, ptypes);
        if (method != null) {
            return method;
        }
        Class[] itfs = pc.getInterfaces();
        if (itfs != null) {
            for (int i = 0; i < itfs.length; ++i) {
                Method itfMethod = findMethod(itfs[i], mName, returnType, numParameters, ptypes);
                if (itfMethod != null) {
                    return itfMethod;
                }
            }
        }
        return null;
    }

    /**
     * Resolves the method whose descriptor sits in this slot and caches it there. Name, return
     * type and every parameter type must match exactly. Classes up the superclass chain are
     * searched first, then the interfaces of each class in that chain, so a method declared in any
     * superclass wins over one found through an interface. If nothing matches, a RuntimeException
     * naming the full signature is thrown.
     */
    public static Method getMethod(long seedA, long seedB) {
        int INDEX = slotIndex(seedA, seedB);
        Object buf = encoded[INDEX];
        if (buf instanceof String) {
            int c;
            // descriptor: owner class id and method name, then the parameter type ids and the return type id, each followed by char 8
            String name = memberDescriptors[INDEX];
            int index = name.indexOf(8);
            Class c2 = resolveClass(Long.parseLong(name.substring(0, index), 36), 0);
            int index2 = name.indexOf(8, ++index);
            String mName = name.substring(index, index2);
            int numParameters = -1;
            int index3b = index2;
            // Counts the char 8 separators that follow the method name. For "owner 8 name 8 p1 8
            // p2 8 ret 8", three separators follow the name, so the loop ends at 3 and the
            // decrement below leaves 2 parameters.
            do {
                ++numParameters;
                ++index3b;
            } while ((index3b = name.indexOf(8, index3b)) > -1);
            --numParameters;
            Class[] ptypes = new Class[numParameters];
            Class returnType = null;
            index = index2 + 1;
            // Runs numParameters + 1 times. Every id but the last is a parameter type in declared
            // order, and the last is the return type. Each id, the return id included, must end
            // with char 8, or indexOf gives -1 and substring throws.
            for (c = 0; c < numParameters + 1; ++c) {
                index2 = name.indexOf(8, index);
                long dec = Long.parseLong(name.substring(index, index2), 36);
                Class cl = resolveClass(dec, 0);
                if (c < numParameters) {
                    ptypes[c] = cl;
                } else {
                    returnType = cl;
                }
                index = index2 + 1;
            }
            // First pass: only the declared methods of the class and its superclasses, ending
            // after java.lang.Object has been checked.
            Class pc = c2;
            while (true) {
                Method method = findDeclaredMethod(pc, mName, returnType, numParameters, ptypes);
                if (method != null) {
                    encoded[INDEX] = method;
                    return method;
                }
                if (pc.getName().equals("java.lang.Object")) {
                    break;
                }
                // A null superclass also ends the class pass; the interface pass below still runs.
                if ((pc = pc.getSuperclass()) == null) {
                    resolveClass(2076786116043306L, 0);
                    break;
                }
            }
            // Second pass, reached only when no class in the chain declares the method. It
            // searches the interfaces of each class, each with its superinterfaces depth first.
            Class pc4 = c2;
            while (true) {
                Class[] itfs;
                if ((itfs = pc4.getInterfaces()) != null) {
                    for (int i = 0; i < itfs.length; ++i) {
                        Method method = findMethod(itfs[i], mName, returnType, numParameters, ptypes);
                        if (method != null) {
                            encoded[INDEX] = method;
                            return method;
                        }
                    }
                }
                if (pc4.getName().equals("java.lang.Object")) break;
                if ((pc4 = pc4.getSuperclass()) == null) {
                    // A null superclass, as for an interface, continues the pass with the class
                    // resolved from the fixed id instead of ending it. The loop only stops on
                    // java.lang.Object.
                    pc4 = resolveClass(2076786116043306L, 0);
                }
            }
            StringBuffer msg = new StringBuffer();
            // returnType is set here, since the parse loop always assigns it on its last pass.
            msg.append("NoSuchMethodException in ").append(c2.getName()).append(' ').append(returnType.getName()).append(' ').append(mName).append('(');
            for (c = 0; c < numParameters; ++c) {
                msg.append(ptypes[c].getName());
                // No comma is added after the last parameter. With zero parameters, the list stays
                // empty and gives "name()".
                if (c + 1 >= numParameters) continue;
                msg.append(", ");
            }
            msg.append(')');
            throw new RuntimeException(msg.toString());
        }
        return (Method)buf;
    }

    /**
     * Each packArgs overload returns a new array with the arguments in parameter order. Primitives
     * are wrapped through their constructors, so every box is a new object. This overload returns
     * a new empty array on each call.
     */
    public static Object[] packArgs() {
        return new Object[0];
    }

    public static Object[] packArgs(long p1, char p2) {
        return new Object[]{new Long(p1), new Character(p2)};
    }

    public static Object[] packArgs(long p1) {
        return new Object[]{new Long(p1)};
    }

    public static Object[] packArgs(Object p0, long p1, char p2) {
        return new Object[]{p0, new Long(p1), new Character(p2)};
    }

    public static Object[] packArgs(Object p1, Object p2) {
        return new Object[]{p1, p2};
    }

    public static Object[] packArgs(Object p1) {
        return new Object[]{p1};
    }

    public static Object[] packArgs(boolean p1) {
        return new Object[]{new Boolean(p1)};
    }

    public static Object[] packArgs(Object p0, long p1, Object p3) {
        return new Object[]{p0, new Long(p1), p3};
    }

    public static Object[] packArgs(int p1) {
        return new Object[]{new Integer(p1)};
    }

    public static Object[] packArgs(boolean p1, boolean p2, boolean p3, int p4) {
        return new Object[]{new Boolean(p1), new Boolean(p2), new Boolean(p3), new Integer(p4)};
    }

    public static Object[] packArgs(Object p1, int p2) {
        return new Object[]{p1, new Integer(p2)};
    }

    public static Object[] packArgs(Object p0, long p1, long p3, Object p5) {
        return new Object[]{p0, new Long(p1), new Long(p3), p5};
    }

    public static Object[] packArgs(int p1, Object p2) {
        return new Object[]{new Integer(p1), p2};
    }

    public static Object[] packArgs(boolean p1, boolean p2) {
        return new Object[]{new Boolean(p1), new Boolean(p2)};
    }

    public static Object[] packArgs(long p1, Object p3) {
        return new Object[]{new Long(p1), p3};
    }

    public static Object[] packArgs(Object p1, Object p2, Object p3) {
        return new Object[]{p1, p2, p3};
    }

    public static Object[] packArgs(Object p1, Object p2, Object p3, Object p4) {
        return new Object[]{p1, p2, p3, p4};
    }

    public static Object[] packArgs(int p1, int p2) {
        return new Object[]{new Integer(p1), new Integer(p2)};
    }

    public static Object[] packArgs(Object p0, int p1, Object p3) {
        return new Object[]{p0, new Integer(p1), p3};
    }

    public static Object[] packArgs(Object p1, Object p2, Object p3, Object p4, Object p5, Object p6) {
        return new Object[]{p1, p2, p3, p4, p5, p6};
    }

    public static Object[] packArgs(Object p1, boolean p2) {
        return new Object[]{p1, new Boolean(p2)};
    }

    public static Object[] packArgs(Object p1, long p2) {
        return new Object[]{p1, new Long(p2)};
    }

    /**
     * Decodes and caches the string held in one slot of encodedStrings. seedC and seedE choose the
     * slot, while seedD and seedE seed the two masks. The same slot decoded with a different seedD
     * would give different text, yet only the first result is kept.
     */
    private static String decodeString(int seedC, int seedD, int seedE) {
        // Only the low 16 bits are kept, so the slot is always 0..65535 and must be a valid index
        // into both encodedStrings and decoded. seedD plays no part in choosing it.
        int index2 = (seedC ^ seedE ^ 0xFFFF88CF) & 0xFFFF;
        // A null entry marks a slot not yet decoded. After the first call, the cached string is
        // returned without reading encodedStrings again.
        if (decoded[index2] == null) {
            char[] c2 = encodedStrings[index2].toCharArray();
            int sub2 = c2[0] & 255;
            int ri2 = 184;
            switch (sub2) {
                case 0: {
                    ri2 = 115;
                    break;
                }
                case 1: {
                    ri2 = 237;
                    break;
                }
                case 2: {
                    ri2 = 16;
                    break;
                }
                case 3: {
                    ri2 = 10;
                    break;
                }
                case 4: {
                    ri2 = 111;
                    break;
                }
                case 5: {
                    ri2 = 55;
                    break;
                }
                case 6: {
                    ri2 = 122;
                    break;
                }
                case 7: {
                    ri2 = 138;
                    break;
                }
                case 8: {
                    ri2 = 247;
                    break;
                }
                case 9: {
                    ri2 = 110;
                    break;
                }
                case 10: {
                    ri2 = 3;
                    break;
                }
                case 11: {
                    ri2 = 57;
                    break;
                }
                case 12: {
                    ri2 = 22;
                    break;
                }
                case 13: {
                    ri2 = 209;
                    break;
                }
                case 14: {
                    ri2 = 114;
                    break;
                }
                case 15: {
                    ri2 = 183;
                    break;
                }
                case 16: {
                    ri2 = 89;
                    break;
                }
                case 17: {
                    ri2 = 234;
                    break;
                }
                case 18: {
                    ri2 = 207;
                    break;
                }
                case 19: {
                    ri2 = 75;
                    break;
                }
                case 20: {
                    ri2 = 231;
                    break;
                }
                case 21: {
                    ri2 = 235;
                    break;
                }
                case 22: {
                    ri2 = 221;
                    break;
                }
                case 23: {
                    ri2 = 129;
                    break;
                }
                case 24: {
                    ri2 = 195;
                    break;
                }
                case 25: {
                    ri2 = 8;
                    break;
                }
                case 26: {
                    ri2 = 65;
                    break;
                }
                case 27: {
                    ri2 = 170;
                    break;
                }
                case 28: {
                    ri2 = 191;
                    break;
                }
                case 29: {
                    ri2 = 101;
                    break;
                }
                case 30: {
                    ri2 = 84;
                    break;
                }
                case 31: {
                    ri2 = 223;
                    break;
                }
                case 32: {
                    ri2 = 76;
                    break;
                }
                case 33: {
                    ri2 = 24;
                    break;
                }
                case 34: {
                    ri2 = 53;
                    break;
                }
                case 35: {
                    ri2 = 156;
                    break;
                }
                case 36: {
                    ri2 = 144;
                    break;
                }
                case 37: {
                    ri2 = 72;
                    break;
                }
                case 38: {
                    ri2 = 35;
                    break;
                }
                case 39: {
                    ri2 = 87;
                    break;
                }
                case 40: {
                    ri2 = 255;
                    break;
                }
                case 41: {
                    ri2 = 103;
                    break;
                }
                case 42: {
                    ri2 = 7;
                    break;
                }
                case 43: {
                    ri2 = 200;
                    break;
                }
                case 44: {
                    ri2 = 194;
                    break;
                }
                case 45: {
                    ri2 = 69;
                    break;
                }
                case 46: {
                    ri2 = 117;
                    break;
                }
                case 47: {
                    ri2 = 136;
                    break;
                }
                case 48: {
                    ri2 = 19;
                    break;
                }
                case 49: {
                    ri2 = 201;
                    break;
                }
                case 50: {
                    ri2 = 9;
                    break;
                }
                case 51: {
                    ri2 = 31;
                    break;
                }
                case 52: {
                    ri2 = 49;
                    break;
                }
                case 53: {
                    ri2 = 58;
                    break;
                }
                case 54: {
                    ri2 = 126;
                    break;
                }
                case 55: {
                    ri2 = 182;
                    break;
                }
                case 56: {
                    ri2 = 93;
                    break;
                }
                case 57: {
                    ri2 = 91;
                    break;
                }
                case 58: {
                    ri2 = 186;
                    break;
                }
                case 59: {
                    ri2 = 180;
                    break;
                }
                case 60: {
                    ri2 = 123;
                    break;
                }
                case 61: {
                    ri2 = 92;
                    break;
                }
                case 62: {
                    ri2 = 100;
                    break;
                }
                case 63: {
                    ri2 = 109;
                    break;
                }
                case 64: {
                    ri2 = 4;
                    break;
                }
                case 65: {
                    ri2 = 248;
                    break;
                }
                case 66: {
                    ri2 = 71;
                    break;
                }
                case 67: {
                    ri2 = 145;
                    break;
                }
                case 68: {
                    ri2 = 79;
                    break;
                }
                case 69: {
                    ri2 = 251;
                    break;
                }
                case 70: {
                    ri2 = 226;
                    break;
                }
                case 71: {
                    ri2 = 222;
                    break;
                }
                case 72: {
                    ri2 = 112;
                    break;
                }
                case 73: {
                    ri2 = 120;
                    break;
                }
                case 74: {
                    ri2 = 210;
                    break;
                }
                case 75: {
                    ri2 = 132;
                    break;
                }
                case 76: {
                    ri2 = 28;
                    break;
                }
                case 77: {
                    ri2 = 85;
                    break;
                }
                case 78: {
                    ri2 = 98;
                    break;
                }
                case 79: {
                    ri2 = 25;
                    break;
                }
                case 80: {
                    ri2 = 252;
                    break;
                }
                case 81: {
                    ri2 = 228;
                    break;
                }
                case 82: {
                    ri2 = 54;
                    break;
                }
                case 83: {
                    ri2 = 113;
                    break;
                }
                case 84: {
                    ri2 = 203;
                    break;
                }
                case 85: {
                    ri2 = 70;
                    break;
                }
                case 86: {
                    ri2 = 59;
                    break;
                }
                case 87: {
                    ri2 = 229;
                    break;
                }
                case 88: {
                    ri2 = 13;
                    break;
                }
                case 89: {
                    ri2 = 211;
                    break;
                }
                case 90: {
                    ri2 = 218;
                    break;
                }
                case 91: {
                    ri2 = 202;
                    break;
                }
                case 92: {
                    ri2 = 250;
                    break;
                }
                case 93: {
                    ri2 = 142;
                    break;
                }
                case 94: {
                    ri2 = 125;
                    break;
                }
                case 95: {
                    ri2 = 154;
                    break;
                }
                case 96: {
                    ri2 = 152;
                    break;
                }
                case 97: {
                    ri2 = 230;
                    break;
                }
                case 98: {
                    ri2 = 213;
                    break;
                }
                case 99: {
                    ri2 = 62;
                    break;
                }
                case 100: {
                    ri2 = 168;
                    break;
                }
                case 101: {
                    ri2 = 94;
                    break;
                }
                case 102: {
                    ri2 = 124;
                    break;
                }
                case 103: {
                    ri2 = 15;
                    break;
                }
                case 104: {
                    ri2 = 2;
                    break;
                }
                case 105: {
                    ri2 = 83;
                    break;
                }
                case 106: {
                    ri2 = 215;
                    break;
                }
                case 107: {
                    ri2 = 140;
                    break;
                }
                case 108: {
                    ri2 = 82;
                    break;
                }
                case 109: {
                    ri2 = 118;
                    break;
                }
                case 110: {
                    ri2 = 233;
                    break;
                }
                case 111: {
                    ri2 = 143;
                    break;
                }
                case 112: {
                    ri2 = 242;
                    break;
                }
                case 113: {
                    ri2 = 27;
                    break;
                }
                case 114: {
                    ri2 = 249;
                    break;
                }
                case 115: {
                    ri2 = 97;
                    break;
                }
                case 116: {
                    ri2 = 232;
                    break;
                }
                case 117: {
                    ri2 = 174;
                    break;
                }
                case 118: {
                    ri2 = 162;
                    break;
                }
                case 119: {
                    ri2 = 239;
                    break;
                }
                case 120: {
                    ri2 = 127;
                    break;
                }
                case 121: {
                    ri2 = 245;
                    break;
                }
                case 122: {
                    ri2 = 42;
                    break;
                }
                case 123: {
                    ri2 = 64;
                    break;
                }
                case 124: {
                    ri2 = 102;
                    break;
                }
                case 125: {
                    ri2 = 238;
                    break;
                }
                case 126: {
                    ri2 = 169;
                    break;
                }
                case 127: {
                    ri2 = 128;
                    break;
                }
                case 128: {
                    ri2 = 240;
                    break;
                }
                case 129: {
                    ri2 = 177;
                    break;
                }
                case 130: {
                    ri2 = 32;
                    break;
                }
                case 131: {
                    ri2 = 227;
                    break;
                }
                case 132: {
                    ri2 = 199;
                    break;
                }
                case 133: {
                    ri2 = 33;
                    break;
                }
                case 134: {
                    ri2 = 12;
                    break;
                }
                case 135: {
                    ri2 = 95;
                    break;
                }
                case 136: {
                    ri2 = 175;
                    break;
                }
                case 137: {
                    ri2 = 26;
                    break;
                }
                case 138: {
                    ri2 = 88;
                    break;
                }
                case 139: {
                    ri2 = 80;
                    break;
                }
                case 140: {
                    ri2 = 205;
                    break;
                }
                case 141: {
                    ri2 = 206;
                    break;
                }
                case 142: {
                    ri2 = 176;
                    break;
                }
                case 143: {
                    ri2 = 196;
                    break;
                }
                case 144: {
                    ri2 = 187;
                    break;
                }
                case 145: {
                    ri2 = 181;
                    break;
                }
                case 146: {
                    ri2 = 189;
                    break;
                }
                case 147: {
                    ri2 = 56;
                    break;
                }
                case 148: {
                    ri2 = 107;
                    break;
                }
                case 149: {
                    ri2 = 185;
                    break;
                }
                case 150: {
                    ri2 = 217;
                    break;
                }
                case 151: {
                    ri2 = 236;
                    break;
                }
                case 152: {
                    ri2 = 66;
                    break;
                }
                case 153: {
                    ri2 = 5;
                    break;
                }
                case 154: {
                    ri2 = 155;
                    break;
                }
                case 155: {
                    ri2 = 153;
                    break;
                }
                case 156: {
                    ri2 = 29;
                    break;
                }
                case 157: {
                    ri2 = 212;
                    break;
                }
                case 158: {
                    ri2 = 148;
                    break;
                }
                case 159: {
                    ri2 = 158;
                    break;
                }
                case 160: {
                    ri2 = 20;
                    break;
                }
                case 161: {
                    ri2 = 246;
                    break;
                }
                case 162: {
                    ri2 = 45;
                    break;
                }
                case 163: {
                    ri2 = 204;
                    break;
                }
                case 164: {
                    ri2 = 81;
                    break;
                }
                case 165: {
                    ri2 = 50;
                    break;
                }
                case 166: {
                    ri2 = 116;
                    break;
                }
                case 167: {
                    ri2 = 131;
                    break;
                }
                case 168: {
                    ri2 = 106;
                    break;
                }
                case 169: {
                    ri2 = 197;
                    break;
                }
                case 170: {
                    ri2 = 44;
                    break;
                }
                case 171: {
                    ri2 = 225;
                    break;
                }
                case 172: {
                    ri2 = 147;
                    break;
                }
                case 173: {
                    ri2 = 150;
                    break;
                }
                case 174: {
                    ri2 = 134;
                    break;
                }
                case 175: {
                    ri2 = 208;
                    break;
                }
                case 176: {
                    ri2 = 39;
                    break;
                }
                case 177: {
                    ri2 = 77;
                    break;
                }
                case 178: {
                    ri2 = 146;
                    break;
                }
                case 179: {
                    ri2 = 243;
                    break;
                }
                case 180: {
                    ri2 = 47;
                    break;
                }
                case 181: {
                    ri2 = 139;
                    break;
                }
                case 182: {
                    ri2 = 104;
                    break;
                }
                case 183: {
                    ri2 = 224;
                    break;
                }
                case 184: {
                    ri2 = 164;
                    break;
                }
                case 185: {
                    ri2 = 38;
                    break;
                }
                case 186: {
                    ri2 = 90;
                    break;
                }
                case 187: {
                    ri2 = 165;
                    break;
                }
                case 188: {
                    ri2 = 254;
                    break;
                }
                case 189: {
                    ri2 = 173;
                    break;
                }
                case 190: {
                    ri2 = 157;
                    break;
                }
                case 191: {
                    ri2 = 60;
                    break;
                }
                case 192: {
                    ri2 = 37;
                    break;
                }
                case 193: {
                    ri2 = 99;
                    break;
                }
                case 194: {
                    ri2 = 178;
                    break;
                }
                case 195: {
                    ri2 = 188;
                    break;
                }
                case 196: {
                    ri2 = 179;
                    break;
                }
                case 197: {
                    ri2 = 220;
                    break;
                }
                case 198: {
                    ri2 = 51;
                    break;
                }
                case 199: {
                    ri2 = 161;
                    break;
                }
                case 200: {
                    ri2 = 149;
                    break;
                }
                case 201: {
                    ri2 = 48;
                    break;
                }
                case 202: {
                    ri2 = 137;
                    break;
                }
                case 203: {
                    ri2 = 34;
                    break;
                }
                case 204: {
                    ri2 = 135;
                    break;
                }
                case 205: {
                    ri2 = 219;
                    break;
                }
                case 206: {
                    ri2 = 18;
                    break;
                }
                case 207: {
                    ri2 = 253;
                    break;
                }
                case 208: {
                    ri2 = 68;
                    break;
                }
                case 209: {
                    ri2 = 36;
                    break;
                }
                case 210: {
                    ri2 = 43;
                    break;
                }
                case 211: {
                    ri2 = 21;
                    break;
                }
                case 212: {
                    ri2 = 63;
                    break;
                }
                case 213: {
                    ri2 = 121;
                    break;
                }
                case 214: {
                    ri2 = 244;
                    break;
                }
                case 215: {
                    ri2 = 190;
                    break;
                }
                case 216: {
                    ri2 = 151;
                    break;
                }
                case 217: {
                    ri2 = 6;
                    break;
                }
                case 218: {
                    ri2 = 172;
                    break;
                }
                case 219: {
                    ri2 = 40;
                    break;
                }
                case 220: {
                    ri2 = 192;
                    break;
                }
                case 221: {
                    ri2 = 30;
                    break;
                }
                case 222: {
                    ri2 = 41;
                    break;
                }
                case 223: {
                    ri2 = 96;
                    break;
                }
                case 224: {
                    ri2 = 133;
                    break;
                }
                case 225: {
                    ri2 = 61;
                    break;
                }
                case 226: {
                    ri2 = 105;
                    break;
                }
                case 227: {
                    ri2 = 214;
                    break;
                }
                case 228: {
                    ri2 = 17;
                    break;
                }
                case 229: {
                    ri2 = 86;
                    break;
                }
                case 230: {
                    ri2 = 78;
                    break;
                }
                case 231: {
                    ri2 = 108;
                    break;
                }
                case 232: {
                    ri2 = 46;
                    break;
                }
                case 233: {
                    ri2 = 163;
                    break;
                }
                case 234: {
                    ri2 = 11;
                    break;
                }
                case 235: {
                    ri2 = 141;
                    break;
                }
                case 236: {
                    ri2 = 193;
                    break;
                }
                case 237: {
                    ri2 = 159;
                    break;
                }
                case 238: {
                    ri2 = 1;
                    break;
                }
                case 239: {
                    ri2 = 171;
                    break;
                }
                case 240: {
                    ri2 = 52;
                    break;
                }
                case 241: {
                    ri2 = 198;
                    break;
                }
                case 242: {
                    ri2 = 241;
                    break;
                }
                case 243: {
                    ri2 = 167;
                    break;
                }
                case 244: {
                    ri2 = 166;
                    break;
                }
                case 245: {
                    ri2 = 67;
                    break;
                }
                case 246: {
                    ri2 = 0;
                    break;
                }
                case 247: {
                    ri2 = 74;
                    break;
                }
                case 248: {
                    ri2 = 160;
                    break;
                }
                case 249: {
                    // Only the low 8 bits of the first char pick the table value, so sub2 is
                    // always 0..255. The value 255 has no case and keeps the default of 184. The
                    // first char is decoded below like the rest, not dropped.
                    ri2 = 119;
                    break;
                }
                case 250: {
                    ri2 = 130;
                    break;
                }
                case 251: {
                    ri2 = 73;
                    break;
                }
                case 252: {
                    ri2 = 23;
                    break;
                }
                case 253: {
                    ri2 = 14;
                    break;
                }
                case 254: {
                    ri2 = 216;
                }
            }
            int rand2 = ri2;
            // This is the low byte of seedD ^ seedE minus the table value, wrapped into 0..255.
            // For example, a low byte of 10 with a table value of 16 gives -6, which wraps to 250.
            int maskC = (seedD ^ seedE) & 255;
            maskC -= rand2;
            if (maskC < 0) {
                maskC += 256;
            }
            // This is the second byte (bits 8 to 15) of the same XOR, wrapped the same way. Odd
            // positions use it.
            int maskE = ((seedD ^ seedE) & 0xFFFF) >>> 8;
            if ((maskE -= rand2) < 0) {
                maskE += 256;
            }
            // Even positions are XORed with one running mask and odd positions with the other.
            // After each char, its mask is rotated right by 3 within a byte and XORed with the
            // char just decoded. Every char therefore depends on all earlier chars of the same
            // parity, and the loop must run front to back.
            for (int dx = 0; dx < c2.length; ++dx) {
                if (dx % 2 == 0) {
                    c2[dx] = (char)(c2[dx] ^ maskC);
                    // Rotation by 3 within 8 bits: a mask of 1 becomes 32, and 0x80 becomes 0x10.
                    maskC = ((maskC >>> 3 | maskC << 5) ^ c2[dx]) & 255;
                    continue;
                }
                c2[dx] = (char)(c2[dx] ^ maskE);
                maskE = ((maskE >>> 3 | maskE << 5) ^ c2[dx]) & 255;
            }
            // The string is interned, so callers get the same instance for equal text.
            decoded[index2] = new String(c2).intern();
        }
        return decoded[index2];
    }
}
