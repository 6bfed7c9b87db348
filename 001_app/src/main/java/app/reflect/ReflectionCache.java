package app.reflect;

public class ReflectionCache {
    private static final Object[] encoded;
    private static final String[] decoded;

    // Decodes the encoded string selected by the key pair, caches it and returns its index.
    private static int decodeString(long key, long salt) {
        // Only the low 16 bits of the salt reach the top of the word, since the shift by 48 drops
        // the rest. The full salt is also OR-ed into the low bits before the XOR with the key.
        long mixed = key ^ (salt << 48 | salt);
        // The index is the top 18 bits of the mixed key, so it is never negative but can reach
        // 262143. Both arrays must be long enough, or the lookup throws
        // ArrayIndexOutOfBoundsException.
        int index = (int)(mixed >>> 46);
        // On a cache hit, the index is returned without decoding again.
        if (decoded[index] != null) {
            return index;
        } else {
            Object encodedValue = encoded[index];
            // A null or non-String entry returns the index without filling the cache. The caller
            // then still finds null at that index.
            if (!(encodedValue instanceof String)) {
                return index;
            } else {
                int offset;
                // Bits 42 to 47 select a shift from 0..63. Every value has a case, and 63 falls to
                // the default.
                switch ((int)(mixed >>> 42 & 63L)) {
                    case 0:
                        offset = 37;
                        break;
                    case 1:
                        offset = 39;
                        break;
                    case 2:
                        offset = 52;
                        break;
                    case 3:
                        offset = 25;
                        break;
                    case 4:
                        offset = 14;
                        break;
                    case 5:
                        offset = 55;
                        break;
                    case 6:
                        offset = 4;
                        break;
                    case 7:
                        offset = 2;
                        break;
                    case 8:
                        offset = 16;
                        break;
                    case 9:
                        offset = 56;
                        break;
                    case 10:
                        offset = 58;
                        break;
                    case 11:
                        offset = 54;
                        break;
                    case 12:
                        offset = 59;
                        break;
                    case 13:
                        offset = 5;
                        break;
                    case 14:
                        offset = 44;
                        break;
                    case 15:
                        offset = 32;
                        break;
                    case 16:
                        offset = 3;
                        break;
                    case 17:
                        offset = 34;
                        break;
                    case 18:
                        offset = 27;
                        break;
                    case 19:
                        offset = 1;
                        break;
                    case 20:
                        offset = 38;
                        break;
                    case 21:
                        offset = 50;
                        break;
                    case 22:
                        offset = 8;
                        break;
                    case 23:
                        offset = 22;
                        break;
                    case 24:
                        offset = 45;
                        break;
                    case 25:
                        offset = 11;
                        break;
                    case 26:
                        offset = 33;
                        break;
                    case 27:
                        offset = 29;
                        break;
                    case 28:
                        offset = 26;
                        break;
                    case 29:
                        offset = 63;
                        break;
                    case 30:
                        offset = 61;
                        break;
                    case 31:
                        offset = 18;
                        break;
                    case 32:
                        offset = 47;
                        break;
                    case 33:
                        offset = 43;
                        break;
                    case 34:
                        offset = 48;
                        break;
                    case 35:
                        offset = 62;
                        break;
                    case 36:
                        offset = 28;
                        break;
                    case 37:
                        offset = 57;
                        break;
                    case 38:
                        offset = 10;
                        break;
                    case 39:
                        offset = 20;
                        break;
                    case 40:
                        offset = 46;
                        break;
                    case 41:
                        offset = 21;
                        break;
                    case 42:
                        offset = 31;
                        break;
                    case 43:
                        offset = 0;
                        break;
                    case 44:
                        offset = 49;
                        break;
                    case 45:
                        offset = 35;
                        break;
                    case 46:
                        offset = 6;
                        break;
                    case 47:
                        offset = 12;
                        break;
                    case 48:
                        offset = 60;
                        break;
                    case 49:
                        offset = 24;
                        break;
                    case 50:
                        offset = 42;
                        break;
                    case 51:
                        offset = 41;
                        break;
                    case 52:
                        offset = 53;
                        break;
                    case 53:
                        offset = 15;
                        break;
                    case 54:
                        offset = 17;
                        break;
                    case 55:
                        offset = 36;
                        break;
                    case 56:
                        offset = 19;
                        break;
                    case 57:
                        offset = 9;
                        break;
                    case 58:
                        offset = 23;
                        break;
                    case 59:
                        offset = 7;
                        break;
                    case 60:
                        offset = 13;
                        break;
                    case 61:
                        offset = 40;
                        break;
                    case 62:
                        offset = 51;
                        break;
                    default:
                        offset = 30;
                }

                int shift = offset;
                int[] xorKeys = new int[6];

                for (int keyIndex = 0; keyIndex < 6; keyIndex++) {
                    // This reads six 7-bit fields from the low 42 bits of the mixed key, highest
                    // field first. Slot 0 takes bits 35 to 41 and slot 5 takes bits 0 to 6.
                    int rawKey = (int)(mixed >>> 7 * (5 - keyIndex) & 127L);
                    // Subtraction is modulo 128, which keeps each key in 0..127. For example, a
                    // raw field of 10 with a shift of 37 gives -27, then 101.
                    int xorKey = rawKey - shift;
                    if (xorKey < 0) {
                        xorKey += 128;
                    }

                    xorKeys[keyIndex] = xorKey;
                }

                char[] chars = ((String)encodedValue).toCharArray();

                for (int charIndex = 0; charIndex < chars.length; charIndex++) {
                    int xorKey = xorKeys[charIndex % xorKeys.length];
                    // A zero key ends decoding, so every char from here on keeps its stored value.
                    // Because the six keys repeat, a zero in slot k stops at char k, the first
                    // char that uses it.
                    if (xorKey == 0) {
                        break;
                    }

                    // A key is at most 127, so only the low 7 bits of each char can change.
                    chars[charIndex] = (char)(chars[charIndex] ^ xorKey);
                }

                // Two threads may decode the same entry at once, because nothing here
                // synchronizes. Each writes an equal string.
                decoded[index] = new String(chars);
                return index;
            }
        }
    }

}
