/*
 * Fills fourteen public UUID fields once, while the class initializes, by decrypting two embedded
 * text blocks with DES in CBC mode. The key bytes come from a long returned by ah and mixed with a
 * constant. Each block is split into length-prefixed chunks. Each chunk is decrypted and decoded
 * to a string by decodeUtf8, and the strings are stored in order and parsed into the fields. Any
 * failure inside the static block is passed on unchanged through rethrow, so class initialization
 * fails.
 */
package com.jetbrains.uuids;

import com.intellij.ide.P.w.ah;

import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class UuidRegistry {
    public static UUID firstUuid;
    public static UUID secondUuid;
    public static UUID thirdUuid;
    public static UUID fourthUuid;
    public static UUID fifthUuid;
    public static UUID sixthUuid;
    public static UUID seventhUuid;
    public static UUID eighthUuid;
    public static UUID ninthUuid;
    public static UUID tenthUuid;
    public static UUID eleventhUuid;
    public static UUID twelfthUuid;
    public static UUID thirteenthUuid;
    public static UUID fourteenthUuid;
    /**
     * Only setKey and getKey touch this; the static block replaces a null value before decrypting,
     * but the cipher key does not depend on it.
     */
    private static String key;

    public static void setKey(String key) {
        UuidRegistry.key = key;
    }

    public static String getKey() {
        return key;
    }


    static {
        try {

            Cipher cipher;
            // After the XOR with the constant, this long supplies all eight DES key bytes below.
            long l = ah.a(-233638939085357100L, -7272713915597045466L, null).a(6274268041940L) ^ 0x865bec9b1baL;
            String key = getKey();
            if (key == null) {
                setKey("");
            }

            cipher = Cipher.getInstance(
                    "DES/CBC/PKCS5Padding");
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            // DES key bytes are taken from the derived long, most significant byte first
            byte[] keyBytes = new byte[8];
            keyBytes[0] = (byte) (l >>> 56);
            for (int i = 1; i < 8; i++) {
                // For i = 1, shifting left by 8 drops the top byte and the unsigned shift by 56
                // keeps the next one, so keyBytes[i] is byte i counted from the most significant
                // end.
                keyBytes[i] = (byte) (l << i * 8 >>> 56);
            }
            // The IV is all zeros, and each doFinal call resets the cipher to this state, so every
            // chunk decrypts on its own.
            cipher.init(Cipher.DECRYPT_MODE, keyFactory.generateSecret(new DESKeySpec(keyBytes)), new IvParameterSpec(new byte[8]));

            // The 14 slots match the fourteen fields, and count carries over from the first block
            // to the second, so the second block's results follow the first block's.
            String[] values = new String[14];
            int count = 0;

            // each encrypted chunk after the first is preceded by a char holding its length
            String entry1 = "";
            int len = entry1.length();
            char chunkLen = 40;
            for (int pos = 0; ; ) {
                // ISO-8859-1 maps each char from 0 to 255 to exactly one byte, so a chunk's char
                // count equals its ciphertext byte count.
                String decoded = decodeUtf8(cipher.doFinal(entry1.substring(pos, pos + chunkLen).getBytes("ISO-8859-1"))).intern();
                values[count++] = decoded;
                pos += chunkLen;
                if (pos >= len)
                    break;
                // After the first chunk, pos is 40, and the char at index 40 gives the next
                // chunk's length. pos then moves to 41, so that chunk spans from 41 to 41 plus
                // that length.
                chunkLen = entry1.charAt(pos);
                pos++;
            }

            String entry2 = "";
            len = entry2.length();
            chunkLen = 40;
            for (int pos = 0; ; ) {
                String decoded = decodeUtf8(cipher.doFinal(entry2.substring(pos, pos + chunkLen).getBytes("ISO-8859-1"))).intern();
                values[count++] = decoded;
                pos += chunkLen;
                if (pos >= len)
                    break;
                chunkLen = entry2.charAt(pos);
                pos++;
            }

            firstUuid = UUID.fromString(values[0]);
            secondUuid = UUID.fromString(values[1]);
            thirdUuid = UUID.fromString(values[2]);
            fourthUuid = UUID.fromString(values[3]);
            fifthUuid = UUID.fromString(values[4]);
            sixthUuid = UUID.fromString(values[5]);
            seventhUuid = UUID.fromString(values[6]);
            eighthUuid = UUID.fromString(values[7]);
            ninthUuid = UUID.fromString(values[8]);
            tenthUuid = UUID.fromString(values[9]);
            eleventhUuid = UUID.fromString(values[10]);
            twelfthUuid = UUID.fromString(values[11]);
            thirteenthUuid = UUID.fromString(values[12]);
            fourteenthUuid = UUID.fromString(values[13]);

        } catch (Throwable throwable) {
            // The JVM wraps any non-Error thrown from a static initializer in
            // ExceptionInInitializerError.
            throw rethrow(throwable);
        }
    }

    /**
     * Bytes below 192 are copied as is. A lead byte below 224 takes 5 bits plus 6 from the next
     * byte, so 0xC3 0xA9 gives (0x03<<6)|0x29 = 0xE9. A higher lead byte takes 4 bits plus 6 and 6
     * from the two following bytes, but only when two more bytes remain. The output never exceeds
     * the input length, so the chars array is large enough.
     */
    private static String decodeUtf8(byte[] bytes) {
        int n = 0;
        int len;
        char[] chars = new char[len = bytes.length];
        for (int idx = 0; idx < len; idx++) {
            int b;
            if ((b = bytes[idx] & 0xff) < 192) {
                chars[n++] = (char) b;
            } else if (b < 224) {

                char hi = (char) ((b & 0x1f) << 6);
                idx++;

                char lo = (char) (bytes[idx] & 0x3f);
                chars[n++] = (char) (hi | lo);
            } else {
                if (idx < len - 2) {

                    char hi = (char) ((b & 0xf) << 12);
                    idx++;

                    char mid = (char) ((bytes[idx] & 0x3f) << 6);
                    idx++;

                    char lo = (char) (bytes[idx] & 0x3f);
                    chars[n++] = (char) (hi | mid | lo);
                }
            }
        }
        return new String(chars, 0, n);
    }

    /**
     * The cast to T is erased, so the original throwable is thrown as is. The declared return type
     * lets callers write the call as a throw statement.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable paramThrowable) throws T {
        throw (T) paramThrowable;
    }

}
