/*
 * Maps pairs of long keys to slots in two parallel static tables, and turns each slot on first use
 * into a string, a Class, a Field or a Method. Class initialisation computes a seed, allocates the
 * tables and runs populate, which fills every string slot through decodeString and stores
 * ready-made Class objects at five slots. At lookup time slotIndex picks a slot from the key pair
 * and, once per slot, unscrambles its string into memberDescriptors. resolveClass, getField and
 * getMethod then parse that text, resolve the named types through resolveClass, search the class
 * hierarchy and overwrite the slot with the reflective object they found, so later calls return it
 * at once. The packArgs overloads box primitive values and gather references into Object arrays in
 * argument order.
 */
package app.reflect;

import com.intellij.ide.P.w.ah;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Resolves classes, fields and methods by slot. encoded holds an Object per slot: a decoded
 * String at most slots, and a Class object for boolean, long, char, int and void at slots 0x02,
 * 0x04, 0x05, 0x06 and 0x0d. memberDescriptors holds their names at the same slots. A slot index
 * means the same entry in both arrays.
 */
public class ReflectionCache {
    /**
     * Static fields and the static block initialise in textual order, so this value exists before
     * the static block hands it to populate. populate mixes it with a second value and keeps only
     * the low 32 bits of the result, so the upper half of this long has no effect on any slot.
     */
    private static final long seed = ah.a(-8235297805412484550L, -4556830335814107428L, null).a(68728723216832L);
    /**
     * Source table read by decodeString, indexed 0..0xFFFF by a 16-bit mix of its first and third
     * arguments. decodeString converts the chosen entry with toCharArray and reads its char 0
     * before any loop, so every entry that a populate call selects must be non-null and hold at
     * least one char.
     */
    private static final String[] encodedStrings;
    /**
     * Cache parallel to encodedStrings: decodeString fills an entry at most once and afterwards
     * returns the stored string. Entries are interned, so two indices that decode to equal text
     * hand out the very same String object.
     */
    private static final String[] decoded;
    /**
     * memberDescriptors and encoded are parallel by slot. encoded[i] holds a String until the
     * class, field or method described by memberDescriptors[i] is resolved, and the resolved
     * object afterwards. populate writes only indices 0x02, 0x04, 0x05, 0x06 and 0x0d of
     * memberDescriptors, so the array must have at least 14 entries (0x0d + 1); slotIndex fills
     * the others.
     */
    private static final String[] memberDescriptors;
    /**
     * Declared as Object[] because a slot changes type over its life: the String from populate
     * first, then the Class, Field or Method stored by resolveClass, getField or getMethod. Those
     * methods use an instanceof String test on this array alone to tell an unresolved slot from a
     * resolved one, so nothing else may ever store a String here.
     */
    private static final Object[] encoded;

    /**
     * The packed tables behind these slots are not part of this build, so the tables are empty:
     * populate runs into the first empty entry and the class cannot be initialised.
     */
    static {
        // 0x10000 = 65536 entries, matching the 16-bit index that decodeString derives with &
        // 0xFFFF, so every argument combination stays in bounds.
        encodedStrings = new String[0x10000];
        decoded = new String[0x10000];
        // 0x40000 = 2^18 = 262144 entries, the full range of the slot number that slotIndex takes
        // from the top 18 bits of a 64-bit value, so every index it yields fits here and in
        // encoded.
        memberDescriptors = new String[0x40000];
        // Only indices 0x00..0x27f are filled by populate. A key pair whose slot lies above that
        // finds null here; slotIndex returns such an index without decoding, and resolveClass,
        // getField and getMethod then return null for it.
        encoded = new Object[0x40000];
        // Must run after the four allocations above: populate writes into encoded and
        // memberDescriptors, and decodeString reads encodedStrings and writes decoded, all of
        // which would still be null if this call came first.
        populate(seed);
    }

    // Decodes the member descriptor selected by the key pair, caches it and returns its slot.
    private static int slotIndex(long key, long salt) {
        // The xor mask is the salt ORed with its own low 16 bits shifted into bits 48..63; the
        // shift drops every higher salt bit, while the unshifted salt can touch any bit.
        // resolveClass passes salt 0, which leaves key unchanged, so the base-36 ids parsed from
        // descriptor text act directly as keys.
        long mixed = key ^ (salt << 48 | salt);
        // The top 18 bits become the slot number, always in 0..262143. Example: mixed =
        // 0x0004_0000_0000_0000L has only bit 50 set, and 50 - 46 = 4, so index = 1 << 4 = 16.
        int index = (int)(mixed >>> 46);
        // A non-null entry means this slot has already been unscrambled, or is one of the five
        // slots populate named directly, so the work below runs at most once per slot and later
        // calls cost one array read.
        if (memberDescriptors[index] != null) {
            return index;
        } else {
            Object encodedValue = encoded[index];
            // A slot that already holds a Class, Field or Method, or null for an index populate
            // never filled, is returned as it is; only a String still needs unscrambling into
            // memberDescriptors.
            if (!(encodedValue instanceof String)) {
                return index;
            } else {
                int offset;
                // Bits 42..47 of mixed, six bits and so 0..63, select a rotation amount through
                // this table. Cases 0..62 are listed and the default takes 63, so all 64 values
                // lead to an amount, and every amount lies in 0..63. The amount is used only to
                // offset the six 7-bit keys below.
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
                        // Reached only when the six selector bits equal 63, since 0..62 each have
                        // their own case.
                        offset = 30;
                }

                // Every amount is below 128, so in the loop below one conditional +128 always
                // brings a difference back into 0..127.
                int shift = offset;
                // Six keys of 7 bits cover 42 bits, exactly bits 0..41 of mixed, just below the
                // six bits read for the amount table.
                int[] xorKeys = new int[6];

                for (int keyIndex = 0; keyIndex < 6; keyIndex++) {
                    // keyIndex 0 takes bits 35..41 and keyIndex 5 takes bits 0..6, so earlier keys
                    // come from higher bits of mixed. Example: for keyIndex 4 the shift is 7 and
                    // the key is bits 7..13.
                    int rawKey = (int)(mixed >>> 7 * (5 - keyIndex) & 127L);
                    // Subtracts the amount modulo 128. Example: rawKey 10 with amount 37 gives
                    // -27, which becomes 101; rawKey 100 with amount 37 gives 63 and needs no
                    // correction.
                    int xorKey = rawKey - shift;
                    if (xorKey < 0) {
                        xorKey += 128;
                    }

                    xorKeys[keyIndex] = xorKey;
                }

                // toCharArray returns a new array, so xoring chars in place leaves the String
                // still stored in encoded unchanged; that String is what keeps the slot marked as
                // unresolved.
                char[] chars = ((String)encodedValue).toCharArray();

                for (int charIndex = 0; charIndex < chars.length; charIndex++) {
                    // Keys repeat with period 6: the seventh char, at index 6, uses key 0 again,
                    // and index 13 uses key 1.
                    int xorKey = xorKeys[charIndex % xorKeys.length];
                    // A key of 0 ends the loop at the first position that uses it, so that char
                    // and every char after it, including those whose keys are non-zero, stay as
                    // stored.
                    if (xorKey == 0) {
                        break;
                    }

                    // Keys are at most 127, so only the low 7 bits of each char can change; a
                    // char's upper bits always pass through as stored.
                    chars[charIndex] = (char)(chars[charIndex] ^ xorKey);
                }

                // Only memberDescriptors receives the result; encoded keeps its String, so
                // resolveClass, getField and getMethod still treat the slot as unresolved. The
                // next call for this slot returns at the memberDescriptors null check without
                // decoding again.
                memberDescriptors[index] = new String(chars);
                return index;
            }
        }
    }

    // Fills the lookup tables with decoded names; the primitive-type slots also get a name in memberDescriptors[].
    private static void populate(long seed) {
        // Second value mixed into the seed. Together they fix the int that every decodeString call
        // below receives as its third argument, and through it which encodedStrings entry each
        // call reads.
        long C = ah.a(-4556900687371075876L, 4707012782787220903L, null).a(11229127622743L);
        // Only the (int) cast of the result is used below, so only the low 32 bits of seed and C
        // matter for any slot.
        seed ^= C;
        // Each string slot receives decodeString's result, a String that slotIndex unscrambles
        // again when the slot is first looked up. The first argument, mixed with the seed, picks
        // the encodedStrings entry; the second supplies the two bytes that start decodeString's
        // masks.
        encoded[0x00] = decodeString(380889420 + (char) -29273, 380889420 + 25125, (int) seed);
        // The arguments are int expressions: (char) turns a negative literal into its unsigned
        // 16-bit value before the addition, and an int sum that overflows wraps. decodeString
        // keeps only 16 bits of each argument, so only those low-order bits of these sums matter.
        encoded[0x01] = decodeString(380889420 + (char) -29274, -380889420 - 24153, (int) seed);
        // From here on, encoded holds a Class at this slot instead of a String. The matching name
        // goes into memberDescriptors at the same index on the next line. Keeping both writes together keeps
        // the two arrays aligned.
        encoded[0x02] = boolean.class;
        // memberDescriptors is written here only where encoded got a Class, so memberDescriptors[i] is set by populate only for
        // those five indices.
        memberDescriptors[0x02] = decodeString(380889420 + (char) -29275, -380889420 - 29826, (int) seed);
        // A String slot between two Class slots: a lookup of slot 0x03 goes through slotIndex's
        // unscrambling, while 0x02 and 0x04 return before it.
        encoded[0x03] = decodeString(380889420 + (char) -29276, -380889420 - 8811, (int) seed);
        // Same pattern as slot 0x02. The Class goes into encoded and its name goes into memberDescriptors at
        // the same index.
        encoded[0x04] = long.class;
        // Because slotIndex returns early on a non-null memberDescriptors entry, this name is used
        // exactly as decodeString produced it and never passes through the 7-bit key stage.
        memberDescriptors[0x04] = decodeString(380889420 + (char) -29269, -380889420 - 28484, (int) seed);
        // The Class has to be stored ready-made: Class.forName does not load primitive types by
        // name, so resolveClass could not produce it from text, and it returns the stored Class
        // without calling forName.
        encoded[0x05] = char.class;
        memberDescriptors[0x05] = decodeString(380889420 + (char) -29270, -380889420 - 18478, (int) seed);
        // resolveClass returns this Class directly because encoded here is not a String, so any
        // descriptor id whose top 18 bits equal 6 resolves to the int type.
        encoded[0x06] = int.class;
        memberDescriptors[0x06] = decodeString(380889420 + (char) -29271, 380889420 + 26263, (int) seed);
        // From here the slots are Strings again up to 0x0c; each call has its own argument pair.
        encoded[0x07] = decodeString(380889420 + (char) -29272, 380889420 + 30729, (int) seed);
        encoded[0x08] = decodeString(380889420 + (char) -29265, -380889420 + -(char) -31461, (int) seed);
        encoded[0x09] = decodeString(380889420 + (char) -29266, -380889420 - 31220, (int) seed);
        encoded[0x0a] = decodeString(380889420 + (char) -29267, -380889420 - 23089, (int) seed);
        encoded[0x0b] = decodeString(380889420 + (char) -29268, -380889420 - 14708, (int) seed);
        encoded[0x0c] = decodeString(380889420 + (char) -29261, 380889420 + 28476, (int) seed);
        // void.class is placed here even though void has no values. This is the last Class slot.
        // Every later index of encoded holds a String and gets its entry in memberDescriptors from slotIndex.
        encoded[0x0d] = void.class;
        // This is the highest index populate writes to memberDescriptors, which sets the 14-entry minimum noted at
        // the field.
        memberDescriptors[0x0d] = decodeString(380889420 + (char) -29262, 380889420 + 16822, (int) seed);
        // Strings resume after the last Class slot: every index from 0x0e to 0x27f is filled by a
        // decodeString call.
        encoded[0x0e] = decodeString(380889420 + (char) -29263, -380889420 - 17096, (int) seed);
        encoded[0x0f] = decodeString(380889420 + (char) -29264, -380889420 - 26852, (int) seed);
        encoded[0x10] = decodeString(380889420 + (char) -29289, 380889420 + 11404, (int) seed);
        encoded[0x11] = decodeString(380889420 + (char) -29290, -380889420 - 9756, (int) seed);
        encoded[0x12] = decodeString(380889420 + (char) -29291, 380889420 + 24650, (int) seed);
        encoded[0x13] = decodeString(380889420 + (char) -29292, 380889420 + 30291, (int) seed);
        encoded[0x14] = decodeString(380889420 + (char) -29285, 380889420 + 14729, (int) seed);
        encoded[0x15] = decodeString(380889420 + (char) -29286, -380889420 - 14016, (int) seed);
        encoded[0x16] = decodeString(380889420 + (char) -29287, -380889420 - 7902, (int) seed);
        encoded[0x17] = decodeString(380889420 + (char) -29288, 380889420 + 9558, (int) seed);
        encoded[0x18] = decodeString(380889420 + (char) -29281, -380889420 - 31669, (int) seed);
        encoded[0x19] = decodeString(380889420 + (char) -29282, -380889420 - 23431, (int) seed);
        encoded[0x1a] = decodeString(380889420 + (char) -29283, 380889420 + 18810, (int) seed);
        encoded[0x1b] = decodeString(380889420 + (char) -29284, 380889420 + 30359, (int) seed);
        encoded[0x1c] = decodeString(380889420 + (char) -29277, 380889420 + (char) -32168, (int) seed);
        encoded[0x1d] = decodeString(380889420 + (char) -29278, 380889420 + 10008, (int) seed);
        encoded[0x1e] = decodeString(380889420 + (char) -29279, 380889420 + 27169, (int) seed);
        encoded[0x1f] = decodeString(380889420 + (char) -29280, 380889420 + 15058, (int) seed);
        encoded[0x20] = decodeString(380889420 + (char) -29305, 380889420 + 13975, (int) seed);
        encoded[0x21] = decodeString(380889420 + (char) -29306, -380889420 - 31914, (int) seed);
        encoded[0x22] = decodeString(380889420 + (char) -29307, 380889420 + (char) -27720, (int) seed);
        encoded[0x23] = decodeString(380889420 + (char) -29308, 380889420 + 21195, (int) seed);
        encoded[0x24] = decodeString(380889420 + (char) -29301, 380889420 + 32238, (int) seed);
        encoded[0x25] = decodeString(380889420 + (char) -29302, -380889420 - 32422, (int) seed);
        encoded[0x26] = decodeString(380889420 + (char) -29303, -380889420 - 29324, (int) seed);
        encoded[0x27] = decodeString(380889420 + (char) -29304, -380889420 - 22541, (int) seed);
        encoded[0x28] = decodeString(380889420 + (char) -29297, 380889420 + 31015, (int) seed);
        encoded[0x29] = decodeString(380889420 + (char) -29298, -380889420 - 7526, (int) seed);
        encoded[0x2a] = decodeString(380889420 + (char) -29299, -380889420 - 20090, (int) seed);
        encoded[0x2b] = decodeString(380889420 + (char) -29300, 380889420 + (char) -31695, (int) seed);
        encoded[0x2c] = decodeString(380889420 + (char) -29293, -380889420 + -(char) -27766, (int) seed);
        encoded[0x2d] = decodeString(380889420 + (char) -29294, 380889420 + 16395, (int) seed);
        encoded[0x2e] = decodeString(380889420 + (char) -29295, -380889420 - 15072, (int) seed);
        encoded[0x2f] = decodeString(380889420 + (char) -29296, 380889420 + (char) -30037, (int) seed);
        encoded[0x30] = decodeString(380889420 + (char) -29321, -380889420 - 14452, (int) seed);
        encoded[0x31] = decodeString(380889420 + (char) -29322, -380889420 - 19494, (int) seed);
        encoded[0x32] = decodeString(380889420 + (char) -29323, -380889420 - 25897, (int) seed);
        encoded[0x33] = decodeString(380889420 + (char) -29324, 380889420 + 29023, (int) seed);
        encoded[0x34] = decodeString(380889420 + (char) -29317, -380889420 - 21124, (int) seed);
        encoded[0x35] = decodeString(380889420 + (char) -29318, 380889420 + (char) -27260, (int) seed);
        encoded[0x36] = decodeString(380889420 + (char) -29319, -380889420 - 19625, (int) seed);
        encoded[0x37] = decodeString(380889420 + (char) -29320, -380889420 - 20912, (int) seed);
        encoded[0x38] = decodeString(380889420 + (char) -29313, -380889420 - 21939, (int) seed);
        encoded[0x39] = decodeString(380889420 + (char) -29314, 380889420 + 22055, (int) seed);
        encoded[0x3a] = decodeString(380889420 + (char) -29315, 380889420 + 30465, (int) seed);
        encoded[0x3b] = decodeString(380889420 + (char) -29316, -380889420 - 25065, (int) seed);
        encoded[0x3c] = decodeString(380889420 + (char) -29309, 380889420 + 6353, (int) seed);
        encoded[0x3d] = decodeString(380889420 + (char) -29310, -380889420 - 19418, (int) seed);
        encoded[0x3e] = decodeString(380889420 + (char) -29311, 380889420 + 10165, (int) seed);
        encoded[0x3f] = decodeString(380889420 + (char) -29312, 380889420 + 9525, (int) seed);
        encoded[0x40] = decodeString(380889420 + (char) -29337, -380889420 - 15043, (int) seed);
        encoded[0x41] = decodeString(380889420 + (char) -29338, -380889420 - 15607, (int) seed);
        encoded[0x42] = decodeString(380889420 + (char) -29339, 380889420 + (char) -27816, (int) seed);
        encoded[0x43] = decodeString(380889420 + (char) -29340, -380889420 - 25644, (int) seed);
        encoded[0x44] = decodeString(380889420 + (char) -29333, -380889420 + -(char) -31490, (int) seed);
        encoded[0x45] = decodeString(380889420 + (char) -29334, 380889420 + 30850, (int) seed);
        encoded[0x46] = decodeString(380889420 + (char) -29335, -380889420 - 9960, (int) seed);
        encoded[0x47] = decodeString(380889420 + (char) -29336, 380889420 + 17636, (int) seed);
        encoded[0x48] = decodeString(380889420 + (char) -29329, -380889420 - 7834, (int) seed);
        encoded[0x49] = decodeString(380889420 + (char) -29330, -380889420 - 31423, (int) seed);
        encoded[0x4a] = decodeString(380889420 + (char) -29331, 380889420 + 20586, (int) seed);
        encoded[0x4b] = decodeString(380889420 + (char) -29332, -380889420 - 30203, (int) seed);
        encoded[0x4c] = decodeString(380889420 + (char) -29325, 380889420 + 8474, (int) seed);
        encoded[0x4d] = decodeString(380889420 + (char) -29326, 380889420 + 6818, (int) seed);
        encoded[0x4e] = decodeString(380889420 + (char) -29327, -380889420 - 8843, (int) seed);
        encoded[0x4f] = decodeString(380889420 + (char) -29328, 380889420 + (char) -28436, (int) seed);
        encoded[0x50] = decodeString(380889420 + (char) -29353, 380889420 + 19246, (int) seed);
        encoded[0x51] = decodeString(380889420 + (char) -29354, 380889420 + 19414, (int) seed);
        encoded[0x52] = decodeString(380889420 + (char) -29355, -380889420 - 24175, (int) seed);
        encoded[0x53] = decodeString(380889420 + (char) -29356, 380889420 + 5977, (int) seed);
        encoded[0x54] = decodeString(380889420 + (char) -29349, 380889420 + (char) -32228, (int) seed);
        encoded[0x55] = decodeString(380889420 + (char) -29350, 380889420 + (char) -31995, (int) seed);
        encoded[0x56] = decodeString(380889420 + (char) -29351, 380889420 + 10998, (int) seed);
        encoded[0x57] = decodeString(380889420 + (char) -29352, -380889420 - 11294, (int) seed);
        encoded[0x58] = decodeString(380889420 + (char) -29345, -380889420 + -(char) -28339, (int) seed);
        encoded[0x59] = decodeString(380889420 + (char) -29346, -380889420 - 26491, (int) seed);
        encoded[0x5a] = decodeString(380889420 + (char) -29347, 380889420 + (char) -31912, (int) seed);
        encoded[0x5b] = decodeString(380889420 + (char) -29348, 380889420 + (char) -31429, (int) seed);
        encoded[0x5c] = decodeString(380889420 + (char) -29341, 380889420 + 22590, (int) seed);
        encoded[0x5d] = decodeString(380889420 + (char) -29342, 380889420 + (char) -31371, (int) seed);
        encoded[0x5e] = decodeString(380889420 + (char) -29343, 380889420 + 8266, (int) seed);
        encoded[0x5f] = decodeString(380889420 + (char) -29344, -380889420 - 10742, (int) seed);
        encoded[0x60] = decodeString(380889420 + (char) -29369, -380889420 - 19238, (int) seed);
        encoded[0x61] = decodeString(380889420 + (char) -29370, 380889420 + 26289, (int) seed);
        encoded[0x62] = decodeString(380889420 + (char) -29371, 380889420 + 26878, (int) seed);
        encoded[0x63] = decodeString(380889420 + (char) -29372, 380889420 + 27496, (int) seed);
        encoded[0x64] = decodeString(380889420 + (char) -29365, 380889420 + 16118, (int) seed);
        encoded[0x65] = decodeString(380889420 + (char) -29366, -380889420 - 14938, (int) seed);
        encoded[0x66] = decodeString(380889420 + (char) -29367, 380889420 + 7792, (int) seed);
        encoded[0x67] = decodeString(380889420 + (char) -29368, -380889420 - 23118, (int) seed);
        encoded[0x68] = decodeString(380889420 + (char) -29361, -380889420 - 7113, (int) seed);
        encoded[0x69] = decodeString(380889420 + (char) -29362, 380889420 + (char) -30888, (int) seed);
        encoded[0x6a] = decodeString(380889420 + (char) -29363, -380889420 - 13036, (int) seed);
        encoded[0x6b] = decodeString(380889420 + (char) -29364, 380889420 + (char) -30133, (int) seed);
        encoded[0x6c] = decodeString(380889420 + (char) -29357, 380889420 + 26001, (int) seed);
        encoded[0x6d] = decodeString(380889420 + (char) -29358, 380889420 + 17084, (int) seed);
        encoded[0x6e] = decodeString(380889420 + (char) -29359, 380889420 + 22839, (int) seed);
        encoded[0x6f] = decodeString(380889420 + (char) -29360, -380889420 - 14975, (int) seed);
        // decodeString caches by its computed index only, so if two calls here select the same
        // encodedStrings entry, the later one gets the string decoded for the earlier call,
        // whatever second argument it passes.
        encoded[0x70] = decodeString(380889420 + (char) -29385, 380889420 + 5980, (int) seed);
        encoded[0x71] = decodeString(380889420 + (char) -29386, -380889420 + -(char) -27095, (int) seed);
        encoded[0x72] = decodeString(380889420 + (char) -29387, -380889420 + -(char) -31685, (int) seed);
        encoded[0x73] = decodeString(380889420 + (char) -29388, -380889420 + -(char) -30782, (int) seed);
        encoded[0x74] = decodeString(380889420 + (char) -29381, 380889420 + 28693, (int) seed);
        encoded[0x75] = decodeString(380889420 + (char) -29382, -380889420 - 28149, (int) seed);
        encoded[0x76] = decodeString(380889420 + (char) -29383, 380889420 + (char) -31396, (int) seed);
        encoded[0x77] = decodeString(380889420 + (char) -29384, -380889420 + -(char) -28798, (int) seed);
        encoded[0x78] = decodeString(380889420 + (char) -29377, -380889420 + -(char) -27096, (int) seed);
        encoded[0x79] = decodeString(380889420 + (char) -29378, -380889420 - 8990, (int) seed);
        encoded[0x7a] = decodeString(380889420 + (char) -29379, 380889420 + 14594, (int) seed);
        encoded[0x7b] = decodeString(380889420 + (char) -29380, 380889420 + 30235, (int) seed);
        encoded[0x7c] = decodeString(380889420 + (char) -29373, 380889420 + 15731, (int) seed);
        encoded[0x7d] = decodeString(380889420 + (char) -29374, 380889420 + (char) -30335, (int) seed);
        encoded[0x7e] = decodeString(380889420 + (char) -29375, -380889420 - 14529, (int) seed);
        encoded[0x7f] = decodeString(380889420 + (char) -29376, 380889420 + 14094, (int) seed);
        encoded[0x80] = decodeString(380889420 + (char) -29401, -380889420 + -(char) -30217, (int) seed);
        encoded[0x81] = decodeString(380889420 + (char) -29402, -380889420 - 7513, (int) seed);
        encoded[0x82] = decodeString(380889420 + (char) -29403, 380889420 + 23871, (int) seed);
        encoded[0x83] = decodeString(380889420 + (char) -29404, -380889420 - 30391, (int) seed);
        encoded[0x84] = decodeString(380889420 + (char) -29397, -380889420 - 8235, (int) seed);
        encoded[0x85] = decodeString(380889420 + (char) -29398, 380889420 + 28579, (int) seed);
        encoded[0x86] = decodeString(380889420 + (char) -29399, 380889420 + 10823, (int) seed);
        encoded[0x87] = decodeString(380889420 + (char) -29400, 380889420 + 22948, (int) seed);
        encoded[0x88] = decodeString(380889420 + (char) -29393, -380889420 + -(char) -31435, (int) seed);
        encoded[0x89] = decodeString(380889420 + (char) -29394, 380889420 + 11094, (int) seed);
        encoded[0x8a] = decodeString(380889420 + (char) -29395, 380889420 + (char) -27490, (int) seed);
        encoded[0x8b] = decodeString(380889420 + (char) -29396, 380889420 + 24233, (int) seed);
        encoded[0x8c] = decodeString(380889420 + (char) -29389, -380889420 - 20571, (int) seed);
        encoded[0x8d] = decodeString(380889420 + (char) -29390, 380889420 + 20170, (int) seed);
        encoded[0x8e] = decodeString(380889420 + (char) -29391, -380889420 - 7547, (int) seed);
        encoded[0x8f] = decodeString(380889420 + (char) -29392, 380889420 + (char) -29654, (int) seed);
        encoded[0x90] = decodeString(380889420 + (char) -29417, -380889420 - 14537, (int) seed);
        encoded[0x91] = decodeString(380889420 + (char) -29418, -380889420 - 14880, (int) seed);
        encoded[0x92] = decodeString(380889420 + (char) -29419, -380889420 - 15359, (int) seed);
        encoded[0x93] = decodeString(380889420 + (char) -29420, 380889420 + 21709, (int) seed);
        encoded[0x94] = decodeString(380889420 + (char) -29413, 380889420 + 25367, (int) seed);
        encoded[0x95] = decodeString(380889420 + (char) -29414, -380889420 + -(char) -28270, (int) seed);
        encoded[0x96] = decodeString(380889420 + (char) -29415, 380889420 + 22651, (int) seed);
        encoded[0x97] = decodeString(380889420 + (char) -29416, -380889420 - 25729, (int) seed);
        encoded[0x98] = decodeString(380889420 + (char) -29409, 380889420 + (char) -32161, (int) seed);
        encoded[0x99] = decodeString(380889420 + (char) -29410, 380889420 + 12099, (int) seed);
        encoded[0x9a] = decodeString(380889420 + (char) -29411, -380889420 - 11042, (int) seed);
        encoded[0x9b] = decodeString(380889420 + (char) -29412, -380889420 + -(char) -31441, (int) seed);
        encoded[0x9c] = decodeString(380889420 + (char) -29405, 380889420 + 12000, (int) seed);
        encoded[0x9d] = decodeString(380889420 + (char) -29406, 380889420 + 31290, (int) seed);
        encoded[0x9e] = decodeString(380889420 + (char) -29407, -380889420 - 32438, (int) seed);
        encoded[0x9f] = decodeString(380889420 + (char) -29408, 380889420 + 17677, (int) seed);
        encoded[0xa0] = decodeString(380889420 + (char) -29433, -380889420 + -(char) -30860, (int) seed);
        encoded[0xa1] = decodeString(380889420 + (char) -29434, -380889420 - 15969, (int) seed);
        encoded[0xa2] = decodeString(380889420 + (char) -29435, -380889420 - 16015, (int) seed);
        encoded[0xa3] = decodeString(380889420 + (char) -29436, 380889420 + 15076, (int) seed);
        encoded[0xa4] = decodeString(380889420 + (char) -29429, 380889420 + 18670, (int) seed);
        encoded[0xa5] = decodeString(380889420 + (char) -29430, -380889420 - 22992, (int) seed);
        encoded[0xa6] = decodeString(380889420 + (char) -29431, -380889420 - 30611, (int) seed);
        encoded[0xa7] = decodeString(380889420 + (char) -29432, -380889420 - 21523, (int) seed);
        encoded[0xa8] = decodeString(380889420 + (char) -29425, -380889420 - 6002, (int) seed);
        encoded[0xa9] = decodeString(380889420 + (char) -29426, 380889420 + 16841, (int) seed);
        encoded[0xaa] = decodeString(380889420 + (char) -29427, 380889420 + (char) -30237, (int) seed);
        encoded[0xab] = decodeString(380889420 + (char) -29428, -380889420 - 27325, (int) seed);
        encoded[0xac] = decodeString(380889420 + (char) -29421, -380889420 - 29848, (int) seed);
        encoded[0xad] = decodeString(380889420 + (char) -29422, -380889420 - 31917, (int) seed);
        encoded[0xae] = decodeString(380889420 + (char) -29423, 380889420 + 23257, (int) seed);
        encoded[0xaf] = decodeString(380889420 + (char) -29424, -380889420 + -(char) -31899, (int) seed);
        encoded[0xb0] = decodeString(380889420 + (char) -29449, 380889420 + 17963, (int) seed);
        encoded[0xb1] = decodeString(380889420 + (char) -29450, -380889420 - 31634, (int) seed);
        encoded[0xb2] = decodeString(380889420 + (char) -29451, 380889420 + 30223, (int) seed);
        encoded[0xb3] = decodeString(380889420 + (char) -29452, -380889420 - 24814, (int) seed);
        encoded[0xb4] = decodeString(380889420 + (char) -29445, -380889420 - 26612, (int) seed);
        encoded[0xb5] = decodeString(380889420 + (char) -29446, 380889420 + 20339, (int) seed);
        encoded[0xb6] = decodeString(380889420 + (char) -29447, 380889420 + (char) -28357, (int) seed);
        encoded[0xb7] = decodeString(380889420 + (char) -29448, 380889420 + 24179, (int) seed);
        encoded[0xb8] = decodeString(380889420 + (char) -29441, -380889420 - 21261, (int) seed);
        encoded[0xb9] = decodeString(380889420 + (char) -29442, 380889420 + 10477, (int) seed);
        encoded[0xba] = decodeString(380889420 + (char) -29443, -380889420 - 13996, (int) seed);
        encoded[0xbb] = decodeString(380889420 + (char) -29444, -380889420 + -(char) -29191, (int) seed);
        encoded[0xbc] = decodeString(380889420 + (char) -29437, -380889420 - 13151, (int) seed);
        encoded[0xbd] = decodeString(380889420 + (char) -29438, 380889420 + (char) -31321, (int) seed);
        encoded[0xbe] = decodeString(380889420 + (char) -29439, -380889420 - 6891, (int) seed);
        encoded[0xbf] = decodeString(380889420 + (char) -29440, 380889420 + 12790, (int) seed);
        encoded[0xc0] = decodeString(380889420 + (char) -29465, 380889420 + 10236, (int) seed);
        encoded[0xc1] = decodeString(380889420 + (char) -29466, -380889420 - 28836, (int) seed);
        encoded[0xc2] = decodeString(380889420 + (char) -29467, -380889420 - 24488, (int) seed);
        encoded[0xc3] = decodeString(380889420 + (char) -29468, -380889420 - 32170, (int) seed);
        encoded[0xc4] = decodeString(380889420 + (char) -29461, -380889420 + -(char) -30677, (int) seed);
        encoded[0xc5] = decodeString(380889420 + (char) -29462, 380889420 + 18033, (int) seed);
        encoded[0xc6] = decodeString(380889420 + (char) -29463, 380889420 + 27757, (int) seed);
        encoded[0xc7] = decodeString(380889420 + (char) -29464, 380889420 + 8664, (int) seed);
        encoded[0xc8] = decodeString(380889420 + (char) -29457, -380889420 + -(char) -31497, (int) seed);
        encoded[0xc9] = decodeString(380889420 + (char) -29458, 380889420 + 8390, (int) seed);
        encoded[0xca] = decodeString(380889420 + (char) -29459, 380889420 + 20566, (int) seed);
        encoded[0xcb] = decodeString(380889420 + (char) -29460, -380889420 - 13100, (int) seed);
        encoded[0xcc] = decodeString(380889420 + (char) -29453, -380889420 - 16492, (int) seed);
        encoded[0xcd] = decodeString(380889420 + (char) -29454, -380889420 - 21535, (int) seed);
        encoded[0xce] = decodeString(380889420 + (char) -29455, 380889420 + 10662, (int) seed);
        encoded[0xcf] = decodeString(380889420 + (char) -29456, -380889420 - 20245, (int) seed);
        encoded[0xd0] = decodeString(380889420 + (char) -29481, -380889420 + -(char) -31133, (int) seed);
        encoded[0xd1] = decodeString(380889420 + (char) -29482, 380889420 + 23849, (int) seed);
        encoded[0xd2] = decodeString(380889420 + (char) -29483, 380889420 + 8117, (int) seed);
        encoded[0xd3] = decodeString(380889420 + (char) -29484, 380889420 + 8155, (int) seed);
        encoded[0xd4] = decodeString(380889420 + (char) -29477, 380889420 + 22789, (int) seed);
        encoded[0xd5] = decodeString(380889420 + (char) -29478, -380889420 - 23295, (int) seed);
        encoded[0xd6] = decodeString(380889420 + (char) -29479, 380889420 + 25020, (int) seed);
        encoded[0xd7] = decodeString(380889420 + (char) -29480, 380889420 + 23780, (int) seed);
        encoded[0xd8] = decodeString(380889420 + (char) -29473, 380889420 + 27364, (int) seed);
        encoded[0xd9] = decodeString(380889420 + (char) -29474, 380889420 + 31588, (int) seed);
        encoded[0xda] = decodeString(380889420 + (char) -29475, -380889420 - 7974, (int) seed);
        encoded[0xdb] = decodeString(380889420 + (char) -29476, 380889420 + 9124, (int) seed);
        encoded[0xdc] = decodeString(380889420 + (char) -29469, 380889420 + 25000, (int) seed);
        encoded[0xdd] = decodeString(380889420 + (char) -29470, -380889420 - 29775, (int) seed);
        encoded[0xde] = decodeString(380889420 + (char) -29471, -380889420 - 24775, (int) seed);
        encoded[0xdf] = decodeString(380889420 + (char) -29472, -380889420 - 10024, (int) seed);
        encoded[0xe0] = decodeString(380889420 + (char) -29497, -380889420 - 21251, (int) seed);
        encoded[0xe1] = decodeString(380889420 + (char) -29498, 380889420 + 16118, (int) seed);
        encoded[0xe2] = decodeString(380889420 + (char) -29499, -380889420 - 21425, (int) seed);
        encoded[0xe3] = decodeString(380889420 + (char) -29500, -380889420 - 12053, (int) seed);
        encoded[0xe4] = decodeString(380889420 + (char) -29493, -380889420 + -(char) -29179, (int) seed);
        encoded[0xe5] = decodeString(380889420 + (char) -29494, 380889420 + 28245, (int) seed);
        encoded[0xe6] = decodeString(380889420 + (char) -29495, 380889420 + (char) -29391, (int) seed);
        encoded[0xe7] = decodeString(380889420 + (char) -29496, 380889420 + 24407, (int) seed);
        encoded[0xe8] = decodeString(380889420 + (char) -29489, 380889420 + 19404, (int) seed);
        encoded[0xe9] = decodeString(380889420 + (char) -29490, 380889420 + 19545, (int) seed);
        encoded[0xea] = decodeString(380889420 + (char) -29491, 380889420 + 8316, (int) seed);
        encoded[0xeb] = decodeString(380889420 + (char) -29492, -380889420 - 17144, (int) seed);
        encoded[0xec] = decodeString(380889420 + (char) -29485, -380889420 - 11987, (int) seed);
        encoded[0xed] = decodeString(380889420 + (char) -29486, 380889420 + (char) -29828, (int) seed);
        encoded[0xee] = decodeString(380889420 + (char) -29487, 380889420 + 7059, (int) seed);
        encoded[0xef] = decodeString(380889420 + (char) -29488, -380889420 - 15430, (int) seed);
        encoded[0xf0] = decodeString(380889420 + (char) -29513, -380889420 - 23792, (int) seed);
        encoded[0xf1] = decodeString(380889420 + (char) -29514, 380889420 + 8075, (int) seed);
        encoded[0xf2] = decodeString(380889420 + (char) -29515, 380889420 + (char) -32265, (int) seed);
        encoded[0xf3] = decodeString(380889420 + (char) -29516, -380889420 - 17092, (int) seed);
        encoded[0xf4] = decodeString(380889420 + (char) -29509, 380889420 + 28171, (int) seed);
        encoded[0xf5] = decodeString(380889420 + (char) -29510, 380889420 + 6900, (int) seed);
        encoded[0xf6] = decodeString(380889420 + (char) -29511, 380889420 + 8767, (int) seed);
        encoded[0xf7] = decodeString(380889420 + (char) -29512, -380889420 + -(char) -31180, (int) seed);
        encoded[0xf8] = decodeString(380889420 + (char) -29505, 380889420 + 28653, (int) seed);
        encoded[0xf9] = decodeString(380889420 + (char) -29506, -380889420 - 10285, (int) seed);
        encoded[0xfa] = decodeString(380889420 + (char) -29507, 380889420 + 13028, (int) seed);
        encoded[0xfb] = decodeString(380889420 + (char) -29508, 380889420 + (char) -28520, (int) seed);
        encoded[0xfc] = decodeString(380889420 + (char) -29501, 380889420 + 22862, (int) seed);
        encoded[0xfd] = decodeString(380889420 + (char) -29502, -380889420 - 9321, (int) seed);
        encoded[0xfe] = decodeString(380889420 + (char) -29503, -380889420 - 21641, (int) seed);
        encoded[0xff] = decodeString(380889420 + (char) -29504, 380889420 + 28844, (int) seed);
        // Slot numbers continue past 0xff; encoded holds 0x40000 entries, far more than populate
        // uses.
        encoded[0x100] = decodeString(380889420 + (char) -29017, 380889420 + 12325, (int) seed);
        encoded[0x101] = decodeString(380889420 + (char) -29018, 380889420 + 9482, (int) seed);
        encoded[0x102] = decodeString(380889420 + (char) -29019, -380889420 - 11598, (int) seed);
        encoded[0x103] = decodeString(380889420 + (char) -29020, 380889420 + 23203, (int) seed);
        encoded[0x104] = decodeString(380889420 + (char) -29013, -380889420 - 18592, (int) seed);
        encoded[0x105] = decodeString(380889420 + (char) -29014, 380889420 + 8001, (int) seed);
        encoded[0x106] = decodeString(380889420 + (char) -29015, 380889420 + 7631, (int) seed);
        encoded[0x107] = decodeString(380889420 + (char) -29016, 380889420 + (char) -31262, (int) seed);
        encoded[0x108] = decodeString(380889420 + (char) -29009, 380889420 + 6601, (int) seed);
        encoded[0x109] = decodeString(380889420 + (char) -29010, 380889420 + 12989, (int) seed);
        encoded[0x10a] = decodeString(380889420 + (char) -29011, 380889420 + (char) -32199, (int) seed);
        encoded[0x10b] = decodeString(380889420 + (char) -29012, -380889420 + -(char) -30627, (int) seed);
        encoded[0x10c] = decodeString(380889420 + (char) -29005, 380889420 + 22313, (int) seed);
        encoded[0x10d] = decodeString(380889420 + (char) -29006, 380889420 + 27066, (int) seed);
        encoded[0x10e] = decodeString(380889420 + (char) -29007, 380889420 + 20590, (int) seed);
        encoded[0x10f] = decodeString(380889420 + (char) -29008, 380889420 + (char) -30385, (int) seed);
        encoded[0x110] = decodeString(380889420 + (char) -29033, 380889420 + (char) -28333, (int) seed);
        encoded[0x111] = decodeString(380889420 + (char) -29034, -380889420 - 31076, (int) seed);
        encoded[0x112] = decodeString(380889420 + (char) -29035, 380889420 + 29810, (int) seed);
        encoded[0x113] = decodeString(380889420 + (char) -29036, -380889420 - 16811, (int) seed);
        encoded[0x114] = decodeString(380889420 + (char) -29029, -380889420 - 15342, (int) seed);
        encoded[0x115] = decodeString(380889420 + (char) -29030, -380889420 - 16754, (int) seed);
        encoded[0x116] = decodeString(380889420 + (char) -29031, -380889420 - 23819, (int) seed);
        encoded[0x117] = decodeString(380889420 + (char) -29032, 380889420 + 9458, (int) seed);
        encoded[0x118] = decodeString(380889420 + (char) -29025, -380889420 - 14457, (int) seed);
        encoded[0x119] = decodeString(380889420 + (char) -29026, 380889420 + 25612, (int) seed);
        encoded[0x11a] = decodeString(380889420 + (char) -29027, -380889420 - 17153, (int) seed);
        encoded[0x11b] = decodeString(380889420 + (char) -29028, 380889420 + 19409, (int) seed);
        encoded[0x11c] = decodeString(380889420 + (char) -29021, -380889420 - 9167, (int) seed);
        encoded[0x11d] = decodeString(380889420 + (char) -29022, -380889420 - 6366, (int) seed);
        encoded[0x11e] = decodeString(380889420 + (char) -29023, -380889420 - 19777, (int) seed);
        encoded[0x11f] = decodeString(380889420 + (char) -29024, 380889420 + 10257, (int) seed);
        encoded[0x120] = decodeString(380889420 + (char) -29049, -380889420 - 6566, (int) seed);
        encoded[0x121] = decodeString(380889420 + (char) -29050, 380889420 + 28597, (int) seed);
        encoded[0x122] = decodeString(380889420 + (char) -29051, 380889420 + 15803, (int) seed);
        encoded[0x123] = decodeString(380889420 + (char) -29052, -380889420 - 26204, (int) seed);
        encoded[0x124] = decodeString(380889420 + (char) -29045, 380889420 + 19156, (int) seed);
        encoded[0x125] = decodeString(380889420 + (char) -29046, -380889420 - 9199, (int) seed);
        encoded[0x126] = decodeString(380889420 + (char) -29047, 380889420 + 26588, (int) seed);
        encoded[0x127] = decodeString(380889420 + (char) -29048, -380889420 + -(char) -31107, (int) seed);
        encoded[0x128] = decodeString(380889420 + (char) -29041, 380889420 + (char) -32194, (int) seed);
        encoded[0x129] = decodeString(380889420 + (char) -29042, -380889420 - 30082, (int) seed);
        encoded[0x12a] = decodeString(380889420 + (char) -29043, 380889420 + 17804, (int) seed);
        encoded[0x12b] = decodeString(380889420 + (char) -29044, 380889420 + 16260, (int) seed);
        encoded[0x12c] = decodeString(380889420 + (char) -29037, 380889420 + 21917, (int) seed);
        encoded[0x12d] = decodeString(380889420 + (char) -29038, 380889420 + 17073, (int) seed);
        encoded[0x12e] = decodeString(380889420 + (char) -29039, -380889420 - 29357, (int) seed);
        encoded[0x12f] = decodeString(380889420 + (char) -29040, -380889420 + -(char) -29469, (int) seed);
        encoded[0x130] = decodeString(380889420 + (char) -29065, -380889420 - 31551, (int) seed);
        encoded[0x131] = decodeString(380889420 + (char) -29066, -380889420 + -(char) -30708, (int) seed);
        encoded[0x132] = decodeString(380889420 + (char) -29067, 380889420 + (char) -28919, (int) seed);
        encoded[0x133] = decodeString(380889420 + (char) -29068, 380889420 + (char) -32395, (int) seed);
        encoded[0x134] = decodeString(380889420 + (char) -29061, 380889420 + 16715, (int) seed);
        encoded[0x135] = decodeString(380889420 + (char) -29062, -380889420 - 11346, (int) seed);
        encoded[0x136] = decodeString(380889420 + (char) -29063, 380889420 + 24351, (int) seed);
        encoded[0x137] = decodeString(380889420 + (char) -29064, 380889420 + 24358, (int) seed);
        encoded[0x138] = decodeString(380889420 + (char) -29057, -380889420 - 12161, (int) seed);
        encoded[0x139] = decodeString(380889420 + (char) -29058, 380889420 + 17492, (int) seed);
        encoded[0x13a] = decodeString(380889420 + (char) -29059, 380889420 + 13676, (int) seed);
        encoded[0x13b] = decodeString(380889420 + (char) -29060, -380889420 - 25372, (int) seed);
        encoded[0x13c] = decodeString(380889420 + (char) -29053, 380889420 + 13045, (int) seed);
        encoded[0x13d] = decodeString(380889420 + (char) -29054, 380889420 + 8714, (int) seed);
        encoded[0x13e] = decodeString(380889420 + (char) -29055, 380889420 + 13935, (int) seed);
        encoded[0x13f] = decodeString(380889420 + (char) -29056, 380889420 + 21741, (int) seed);
        encoded[0x140] = decodeString(380889420 + (char) -29081, 380889420 + 25181, (int) seed);
        encoded[0x141] = decodeString(380889420 + (char) -29082, 380889420 + (char) -27243, (int) seed);
        encoded[0x142] = decodeString(380889420 + (char) -29083, 380889420 + 22782, (int) seed);
        encoded[0x143] = decodeString(380889420 + (char) -29084, -380889420 - 32649, (int) seed);
        encoded[0x144] = decodeString(380889420 + (char) -29077, -380889420 - 13068, (int) seed);
        encoded[0x145] = decodeString(380889420 + (char) -29078, -380889420 + -(char) -27258, (int) seed);
        encoded[0x146] = decodeString(380889420 + (char) -29079, -380889420 - 25233, (int) seed);
        encoded[0x147] = decodeString(380889420 + (char) -29080, -380889420 - 30169, (int) seed);
        encoded[0x148] = decodeString(380889420 + (char) -29073, 380889420 + 22686, (int) seed);
        encoded[0x149] = decodeString(380889420 + (char) -29074, 380889420 + (char) -30143, (int) seed);
        encoded[0x14a] = decodeString(380889420 + (char) -29075, 380889420 + 25054, (int) seed);
        encoded[0x14b] = decodeString(380889420 + (char) -29076, 380889420 + 16600, (int) seed);
        encoded[0x14c] = decodeString(380889420 + (char) -29069, -380889420 - 14269, (int) seed);
        encoded[0x14d] = decodeString(380889420 + (char) -29070, 380889420 + 23399, (int) seed);
        encoded[0x14e] = decodeString(380889420 + (char) -29071, 380889420 + 29822, (int) seed);
        encoded[0x14f] = decodeString(380889420 + (char) -29072, 380889420 + (char) -31885, (int) seed);
        encoded[0x150] = decodeString(380889420 + (char) -29097, 380889420 + 6148, (int) seed);
        encoded[0x151] = decodeString(380889420 + (char) -29098, 380889420 + (char) -28131, (int) seed);
        encoded[0x152] = decodeString(380889420 + (char) -29099, -380889420 - 31106, (int) seed);
        encoded[0x153] = decodeString(380889420 + (char) -29100, 380889420 + (char) -28922, (int) seed);
        encoded[0x154] = decodeString(380889420 + (char) -29093, 380889420 + 12024, (int) seed);
        encoded[0x155] = decodeString(380889420 + (char) -29094, 380889420 + 7077, (int) seed);
        encoded[0x156] = decodeString(380889420 + (char) -29095, 380889420 + 24388, (int) seed);
        encoded[0x157] = decodeString(380889420 + (char) -29096, -380889420 - 15038, (int) seed);
        encoded[0x158] = decodeString(380889420 + (char) -29089, 380889420 + (char) -32667, (int) seed);
        encoded[0x159] = decodeString(380889420 + (char) -29090, -380889420 - 15097, (int) seed);
        encoded[0x15a] = decodeString(380889420 + (char) -29091, 380889420 + (char) -28704, (int) seed);
        encoded[0x15b] = decodeString(380889420 + (char) -29092, 380889420 + 23329, (int) seed);
        encoded[0x15c] = decodeString(380889420 + (char) -29085, 380889420 + 16102, (int) seed);
        encoded[0x15d] = decodeString(380889420 + (char) -29086, 380889420 + (char) -32204, (int) seed);
        encoded[0x15e] = decodeString(380889420 + (char) -29087, 380889420 + (char) -28670, (int) seed);
        encoded[0x15f] = decodeString(380889420 + (char) -29088, -380889420 - 30819, (int) seed);
        encoded[0x160] = decodeString(380889420 + (char) -29113, -380889420 - 10978, (int) seed);
        encoded[0x161] = decodeString(380889420 + (char) -29114, 380889420 + 26106, (int) seed);
        encoded[0x162] = decodeString(380889420 + (char) -29115, -380889420 + -(char) -28377, (int) seed);
        encoded[0x163] = decodeString(380889420 + (char) -29116, -380889420 - 7831, (int) seed);
        encoded[0x164] = decodeString(380889420 + (char) -29109, -380889420 - 10881, (int) seed);
        encoded[0x165] = decodeString(380889420 + (char) -29110, 380889420 + 23084, (int) seed);
        encoded[0x166] = decodeString(380889420 + (char) -29111, 380889420 + 30330, (int) seed);
        encoded[0x167] = decodeString(380889420 + (char) -29112, -380889420 - 23180, (int) seed);
        encoded[0x168] = decodeString(380889420 + (char) -29105, 380889420 + 27639, (int) seed);
        encoded[0x169] = decodeString(380889420 + (char) -29106, 380889420 + 27312, (int) seed);
        encoded[0x16a] = decodeString(380889420 + (char) -29107, 380889420 + (char) -32550, (int) seed);
        encoded[0x16b] = decodeString(380889420 + (char) -29108, -380889420 + -(char) -27023, (int) seed);
        encoded[0x16c] = decodeString(380889420 + (char) -29101, -380889420 - 6806, (int) seed);
        encoded[0x16d] = decodeString(380889420 + (char) -29102, 380889420 + 31787, (int) seed);
        encoded[0x16e] = decodeString(380889420 + (char) -29103, -380889420 - 24472, (int) seed);
        encoded[0x16f] = decodeString(380889420 + (char) -29104, -380889420 - 6418, (int) seed);
        encoded[0x170] = decodeString(380889420 + (char) -29129, 380889420 + 9895, (int) seed);
        encoded[0x171] = decodeString(380889420 + (char) -29130, 380889420 + 18510, (int) seed);
        encoded[0x172] = decodeString(380889420 + (char) -29131, -380889420 - 26641, (int) seed);
        encoded[0x173] = decodeString(380889420 + (char) -29132, -380889420 - 11904, (int) seed);
        encoded[0x174] = decodeString(380889420 + (char) -29125, -380889420 - 31640, (int) seed);
        encoded[0x175] = decodeString(380889420 + (char) -29126, -380889420 - 24860, (int) seed);
        encoded[0x176] = decodeString(380889420 + (char) -29127, 380889420 + 16733, (int) seed);
        encoded[0x177] = decodeString(380889420 + (char) -29128, -380889420 - 7296, (int) seed);
        encoded[0x178] = decodeString(380889420 + (char) -29121, -380889420 + -(char) -28068, (int) seed);
        encoded[0x179] = decodeString(380889420 + (char) -29122, -380889420 + -(char) -27849, (int) seed);
        encoded[0x17a] = decodeString(380889420 + (char) -29123, 380889420 + (char) -31263, (int) seed);
        encoded[0x17b] = decodeString(380889420 + (char) -29124, -380889420 - 13328, (int) seed);
        encoded[0x17c] = decodeString(380889420 + (char) -29117, -380889420 - 23949, (int) seed);
        encoded[0x17d] = decodeString(380889420 + (char) -29118, 380889420 + 7684, (int) seed);
        encoded[0x17e] = decodeString(380889420 + (char) -29119, -380889420 - 28524, (int) seed);
        encoded[0x17f] = decodeString(380889420 + (char) -29120, -380889420 - 26420, (int) seed);
        encoded[0x180] = decodeString(380889420 + (char) -29145, -380889420 - 16022, (int) seed);
        encoded[0x181] = decodeString(380889420 + (char) -29146, -380889420 - 17551, (int) seed);
        encoded[0x182] = decodeString(380889420 + (char) -29147, -380889420 - 8370, (int) seed);
        encoded[0x183] = decodeString(380889420 + (char) -29148, 380889420 + 17643, (int) seed);
        encoded[0x184] = decodeString(380889420 + (char) -29141, -380889420 - 12096, (int) seed);
        encoded[0x185] = decodeString(380889420 + (char) -29142, 380889420 + (char) -31137, (int) seed);
        encoded[0x186] = decodeString(380889420 + (char) -29143, -380889420 - 7587, (int) seed);
        encoded[0x187] = decodeString(380889420 + (char) -29144, -380889420 - 11156, (int) seed);
        encoded[0x188] = decodeString(380889420 + (char) -29137, -380889420 + -(char) -29565, (int) seed);
        encoded[0x189] = decodeString(380889420 + (char) -29138, -380889420 - 11719, (int) seed);
        encoded[0x18a] = decodeString(380889420 + (char) -29139, -380889420 + -(char) -32256, (int) seed);
        encoded[0x18b] = decodeString(380889420 + (char) -29140, 380889420 + 25028, (int) seed);
        encoded[0x18c] = decodeString(380889420 + (char) -29133, 380889420 + 11775, (int) seed);
        encoded[0x18d] = decodeString(380889420 + (char) -29134, 380889420 + 26474, (int) seed);
        encoded[0x18e] = decodeString(380889420 + (char) -29135, 380889420 + 9927, (int) seed);
        encoded[0x18f] = decodeString(380889420 + (char) -29136, 380889420 + 17488, (int) seed);
        encoded[0x190] = decodeString(380889420 + (char) -29161, -380889420 - 15233, (int) seed);
        encoded[0x191] = decodeString(380889420 + (char) -29162, -380889420 - 24175, (int) seed);
        encoded[0x192] = decodeString(380889420 + (char) -29163, -380889420 + -(char) -29024, (int) seed);
        encoded[0x193] = decodeString(380889420 + (char) -29164, -380889420 - 24835, (int) seed);
        encoded[0x194] = decodeString(380889420 + (char) -29157, 380889420 + 15171, (int) seed);
        encoded[0x195] = decodeString(380889420 + (char) -29158, 380889420 + 28147, (int) seed);
        encoded[0x196] = decodeString(380889420 + (char) -29159, 380889420 + 8895, (int) seed);
        encoded[0x197] = decodeString(380889420 + (char) -29160, -380889420 - 26865, (int) seed);
        encoded[0x198] = decodeString(380889420 + (char) -29153, 380889420 + 25794, (int) seed);
        encoded[0x199] = decodeString(380889420 + (char) -29154, 380889420 + 13752, (int) seed);
        encoded[0x19a] = decodeString(380889420 + (char) -29155, -380889420 - 31471, (int) seed);
        encoded[0x19b] = decodeString(380889420 + (char) -29156, 380889420 + 29799, (int) seed);
        encoded[0x19c] = decodeString(380889420 + (char) -29149, -380889420 + -(char) -29439, (int) seed);
        encoded[0x19d] = decodeString(380889420 + (char) -29150, -380889420 - 14517, (int) seed);
        encoded[0x19e] = decodeString(380889420 + (char) -29151, -380889420 - 8579, (int) seed);
        encoded[0x19f] = decodeString(380889420 + (char) -29152, 380889420 + 13671, (int) seed);
        encoded[0x1a0] = decodeString(380889420 + (char) -29177, 380889420 + 31578, (int) seed);
        encoded[0x1a1] = decodeString(380889420 + (char) -29178, 380889420 + 19898, (int) seed);
        encoded[0x1a2] = decodeString(380889420 + (char) -29179, -380889420 - 26301, (int) seed);
        encoded[0x1a3] = decodeString(380889420 + (char) -29180, 380889420 + 32313, (int) seed);
        encoded[0x1a4] = decodeString(380889420 + (char) -29173, 380889420 + 27835, (int) seed);
        encoded[0x1a5] = decodeString(380889420 + (char) -29174, 380889420 + (char) -28787, (int) seed);
        encoded[0x1a6] = decodeString(380889420 + (char) -29175, -380889420 - 12672, (int) seed);
        encoded[0x1a7] = decodeString(380889420 + (char) -29176, 380889420 + (char) -28265, (int) seed);
        encoded[0x1a8] = decodeString(380889420 + (char) -29169, -380889420 - 27785, (int) seed);
        encoded[0x1a9] = decodeString(380889420 + (char) -29170, -380889420 + -(char) -27403, (int) seed);
        encoded[0x1aa] = decodeString(380889420 + (char) -29171, -380889420 - 21426, (int) seed);
        encoded[0x1ab] = decodeString(380889420 + (char) -29172, -380889420 - 19453, (int) seed);
        encoded[0x1ac] = decodeString(380889420 + (char) -29165, 380889420 + 30285, (int) seed);
        encoded[0x1ad] = decodeString(380889420 + (char) -29166, 380889420 + 12915, (int) seed);
        encoded[0x1ae] = decodeString(380889420 + (char) -29167, -380889420 - 19433, (int) seed);
        encoded[0x1af] = decodeString(380889420 + (char) -29168, 380889420 + 11503, (int) seed);
        encoded[0x1b0] = decodeString(380889420 + (char) -29193, 380889420 + 12134, (int) seed);
        encoded[0x1b1] = decodeString(380889420 + (char) -29194, -380889420 - 17986, (int) seed);
        encoded[0x1b2] = decodeString(380889420 + (char) -29195, 380889420 + 28771, (int) seed);
        encoded[0x1b3] = decodeString(380889420 + (char) -29196, -380889420 + -(char) -32436, (int) seed);
        encoded[0x1b4] = decodeString(380889420 + (char) -29189, 380889420 + 24041, (int) seed);
        encoded[0x1b5] = decodeString(380889420 + (char) -29190, -380889420 - 14644, (int) seed);
        encoded[0x1b6] = decodeString(380889420 + (char) -29191, -380889420 + -(char) -29177, (int) seed);
        encoded[0x1b7] = decodeString(380889420 + (char) -29192, -380889420 - 13455, (int) seed);
        encoded[0x1b8] = decodeString(380889420 + (char) -29185, -380889420 - 9132, (int) seed);
        encoded[0x1b9] = decodeString(380889420 + (char) -29186, -380889420 - 21917, (int) seed);
        encoded[0x1ba] = decodeString(380889420 + (char) -29187, 380889420 + 21303, (int) seed);
        encoded[0x1bb] = decodeString(380889420 + (char) -29188, -380889420 - 8210, (int) seed);
        encoded[0x1bc] = decodeString(380889420 + (char) -29181, 380889420 + 9746, (int) seed);
        encoded[0x1bd] = decodeString(380889420 + (char) -29182, -380889420 - 25951, (int) seed);
        encoded[0x1be] = decodeString(380889420 + (char) -29183, -380889420 - 18155, (int) seed);
        encoded[0x1bf] = decodeString(380889420 + (char) -29184, -380889420 + -(char) -29155, (int) seed);
        encoded[0x1c0] = decodeString(380889420 + (char) -29209, -380889420 - 23433, (int) seed);
        encoded[0x1c1] = decodeString(380889420 + (char) -29210, -380889420 - 15164, (int) seed);
        encoded[0x1c2] = decodeString(380889420 + (char) -29211, -380889420 + -(char) -32405, (int) seed);
        encoded[0x1c3] = decodeString(380889420 + (char) -29212, -380889420 - 32385, (int) seed);
        encoded[0x1c4] = decodeString(380889420 + (char) -29205, -380889420 - 6997, (int) seed);
        encoded[0x1c5] = decodeString(380889420 + (char) -29206, 380889420 + 5997, (int) seed);
        encoded[0x1c6] = decodeString(380889420 + (char) -29207, 380889420 + 12349, (int) seed);
        encoded[0x1c7] = decodeString(380889420 + (char) -29208, -380889420 - 10339, (int) seed);
        encoded[0x1c8] = decodeString(380889420 + (char) -29201, -380889420 - 16122, (int) seed);
        encoded[0x1c9] = decodeString(380889420 + (char) -29202, -380889420 - 13896, (int) seed);
        encoded[0x1ca] = decodeString(380889420 + (char) -29203, 380889420 + 20667, (int) seed);
        encoded[0x1cb] = decodeString(380889420 + (char) -29204, 380889420 + 31671, (int) seed);
        encoded[0x1cc] = decodeString(380889420 + (char) -29197, 380889420 + 13505, (int) seed);
        encoded[0x1cd] = decodeString(380889420 + (char) -29198, 380889420 + 26203, (int) seed);
        encoded[0x1ce] = decodeString(380889420 + (char) -29199, 380889420 + 18812, (int) seed);
        encoded[0x1cf] = decodeString(380889420 + (char) -29200, 380889420 + (char) -31611, (int) seed);
        encoded[0x1d0] = decodeString(380889420 + (char) -29225, 380889420 + 6927, (int) seed);
        encoded[0x1d1] = decodeString(380889420 + (char) -29226, -380889420 + -(char) -31117, (int) seed);
        encoded[0x1d2] = decodeString(380889420 + (char) -29227, -380889420 - 31627, (int) seed);
        encoded[0x1d3] = decodeString(380889420 + (char) -29228, 380889420 + 16691, (int) seed);
        encoded[0x1d4] = decodeString(380889420 + (char) -29221, -380889420 - 12116, (int) seed);
        encoded[0x1d5] = decodeString(380889420 + (char) -29222, -380889420 - 20054, (int) seed);
        encoded[0x1d6] = decodeString(380889420 + (char) -29223, 380889420 + 8526, (int) seed);
        encoded[0x1d7] = decodeString(380889420 + (char) -29224, 380889420 + 23899, (int) seed);
        encoded[0x1d8] = decodeString(380889420 + (char) -29217, -380889420 + -(char) -28646, (int) seed);
        encoded[0x1d9] = decodeString(380889420 + (char) -29218, -380889420 - 13954, (int) seed);
        encoded[0x1da] = decodeString(380889420 + (char) -29219, -380889420 + -(char) -27317, (int) seed);
        encoded[0x1db] = decodeString(380889420 + (char) -29220, -380889420 - 19312, (int) seed);
        encoded[0x1dc] = decodeString(380889420 + (char) -29213, -380889420 - 18781, (int) seed);
        encoded[0x1dd] = decodeString(380889420 + (char) -29214, 380889420 + 22609, (int) seed);
        encoded[0x1de] = decodeString(380889420 + (char) -29215, 380889420 + 30246, (int) seed);
        encoded[0x1df] = decodeString(380889420 + (char) -29216, 380889420 + 6788, (int) seed);
        encoded[0x1e0] = decodeString(380889420 + (char) -29241, 380889420 + 13482, (int) seed);
        encoded[0x1e1] = decodeString(380889420 + (char) -29242, 380889420 + 15303, (int) seed);
        encoded[0x1e2] = decodeString(380889420 + (char) -29243, 380889420 + 20104, (int) seed);
        encoded[0x1e3] = decodeString(380889420 + (char) -29244, 380889420 + 25914, (int) seed);
        encoded[0x1e4] = decodeString(380889420 + (char) -29237, 380889420 + 25943, (int) seed);
        encoded[0x1e5] = decodeString(380889420 + (char) -29238, 380889420 + 13380, (int) seed);
        encoded[0x1e6] = decodeString(380889420 + (char) -29239, 380889420 + 27609, (int) seed);
        encoded[0x1e7] = decodeString(380889420 + (char) -29240, 380889420 + 8272, (int) seed);
        encoded[0x1e8] = decodeString(380889420 + (char) -29233, 380889420 + 30743, (int) seed);
        encoded[0x1e9] = decodeString(380889420 + (char) -29234, 380889420 + 20222, (int) seed);
        encoded[0x1ea] = decodeString(380889420 + (char) -29235, 380889420 + 12984, (int) seed);
        encoded[0x1eb] = decodeString(380889420 + (char) -29236, 380889420 + (char) -27917, (int) seed);
        encoded[0x1ec] = decodeString(380889420 + (char) -29229, -380889420 - 25321, (int) seed);
        encoded[0x1ed] = decodeString(380889420 + (char) -29230, -380889420 - 12906, (int) seed);
        encoded[0x1ee] = decodeString(380889420 + (char) -29231, 380889420 + 26774, (int) seed);
        encoded[0x1ef] = decodeString(380889420 + (char) -29232, 380889420 + 24016, (int) seed);
        encoded[0x1f0] = decodeString(380889420 + (char) -29257, 380889420 + 26648, (int) seed);
        encoded[0x1f1] = decodeString(380889420 + (char) -29258, 380889420 + 10071, (int) seed);
        encoded[0x1f2] = decodeString(380889420 + (char) -29259, 380889420 + 26123, (int) seed);
        encoded[0x1f3] = decodeString(380889420 + (char) -29260, 380889420 + 22619, (int) seed);
        encoded[0x1f4] = decodeString(380889420 + (char) -29253, -380889420 + -(char) -32126, (int) seed);
        encoded[0x1f5] = decodeString(380889420 + (char) -29254, 380889420 + 19705, (int) seed);
        encoded[0x1f6] = decodeString(380889420 + (char) -29255, -380889420 - 6874, (int) seed);
        encoded[0x1f7] = decodeString(380889420 + (char) -29256, 380889420 + 22179, (int) seed);
        encoded[0x1f8] = decodeString(380889420 + (char) -29249, -380889420 - 16370, (int) seed);
        encoded[0x1f9] = decodeString(380889420 + (char) -29250, 380889420 + (char) -32736, (int) seed);
        encoded[0x1fa] = decodeString(380889420 + (char) -29251, 380889420 + (char) -31195, (int) seed);
        encoded[0x1fb] = decodeString(380889420 + (char) -29252, -380889420 + -(char) -32251, (int) seed);
        encoded[0x1fc] = decodeString(380889420 + (char) -29245, -380889420 - 8175, (int) seed);
        encoded[0x1fd] = decodeString(380889420 + (char) -29246, -380889420 - 11501, (int) seed);
        encoded[0x1fe] = decodeString(380889420 + (char) -29247, -380889420 - 18074, (int) seed);
        encoded[0x1ff] = decodeString(380889420 + (char) -29248, 380889420 + 11602, (int) seed);
        // Every call passes the same third argument, so the table entry each call reads depends
        // only on its own first argument.
        encoded[0x200] = decodeString(380889420 + (char) -29785, 380889420 + 22292, (int) seed);
        encoded[0x201] = decodeString(380889420 + (char) -29786, 380889420 + 16658, (int) seed);
        encoded[0x202] = decodeString(380889420 + (char) -29787, -380889420 - 11413, (int) seed);
        encoded[0x203] = decodeString(380889420 + (char) -29788, 380889420 + 21203, (int) seed);
        encoded[0x204] = decodeString(380889420 + (char) -29781, 380889420 + 11717, (int) seed);
        encoded[0x205] = decodeString(380889420 + (char) -29782, -380889420 - 7246, (int) seed);
        encoded[0x206] = decodeString(380889420 + (char) -29783, -380889420 - 12683, (int) seed);
        encoded[0x207] = decodeString(380889420 + (char) -29784, 380889420 + 26409, (int) seed);
        encoded[0x208] = decodeString(380889420 + (char) -29777, -380889420 - 16448, (int) seed);
        encoded[0x209] = decodeString(380889420 + (char) -29778, -380889420 + -(char) -29380, (int) seed);
        encoded[0x20a] = decodeString(380889420 + (char) -29779, 380889420 + (char) -28359, (int) seed);
        encoded[0x20b] = decodeString(380889420 + (char) -29780, 380889420 + 32334, (int) seed);
        encoded[0x20c] = decodeString(380889420 + (char) -29773, 380889420 + 21186, (int) seed);
        encoded[0x20d] = decodeString(380889420 + (char) -29774, -380889420 - 24908, (int) seed);
        encoded[0x20e] = decodeString(380889420 + (char) -29775, 380889420 + 23665, (int) seed);
        encoded[0x20f] = decodeString(380889420 + (char) -29776, -380889420 - 19302, (int) seed);
        encoded[0x210] = decodeString(380889420 + (char) -29801, 380889420 + 7230, (int) seed);
        encoded[0x211] = decodeString(380889420 + (char) -29802, 380889420 + 28253, (int) seed);
        encoded[0x212] = decodeString(380889420 + (char) -29803, -380889420 - 17485, (int) seed);
        encoded[0x213] = decodeString(380889420 + (char) -29804, -380889420 - 18411, (int) seed);
        encoded[0x214] = decodeString(380889420 + (char) -29797, -380889420 - 17991, (int) seed);
        encoded[0x215] = decodeString(380889420 + (char) -29798, -380889420 - 18177, (int) seed);
        encoded[0x216] = decodeString(380889420 + (char) -29799, 380889420 + 13090, (int) seed);
        encoded[0x217] = decodeString(380889420 + (char) -29800, -380889420 - 7342, (int) seed);
        encoded[0x218] = decodeString(380889420 + (char) -29793, -380889420 + -(char) -31014, (int) seed);
        encoded[0x219] = decodeString(380889420 + (char) -29794, -380889420 - 7095, (int) seed);
        encoded[0x21a] = decodeString(380889420 + (char) -29795, -380889420 - 28632, (int) seed);
        encoded[0x21b] = decodeString(380889420 + (char) -29796, -380889420 + -(char) -30681, (int) seed);
        encoded[0x21c] = decodeString(380889420 + (char) -29789, -380889420 - 29144, (int) seed);
        encoded[0x21d] = decodeString(380889420 + (char) -29790, -380889420 - 18685, (int) seed);
        encoded[0x21e] = decodeString(380889420 + (char) -29791, -380889420 - 30192, (int) seed);
        encoded[0x21f] = decodeString(380889420 + (char) -29792, 380889420 + 20298, (int) seed);
        encoded[0x220] = decodeString(380889420 + (char) -29817, 380889420 + 9718, (int) seed);
        encoded[0x221] = decodeString(380889420 + (char) -29818, -380889420 - 32322, (int) seed);
        encoded[0x222] = decodeString(380889420 + (char) -29819, 380889420 + 23947, (int) seed);
        encoded[0x223] = decodeString(380889420 + (char) -29820, -380889420 - 31004, (int) seed);
        encoded[0x224] = decodeString(380889420 + (char) -29813, -380889420 - 19231, (int) seed);
        encoded[0x225] = decodeString(380889420 + (char) -29814, 380889420 + 22337, (int) seed);
        encoded[0x226] = decodeString(380889420 + (char) -29815, 380889420 + 8142, (int) seed);
        encoded[0x227] = decodeString(380889420 + (char) -29816, -380889420 - 10617, (int) seed);
        encoded[0x228] = decodeString(380889420 + (char) -29809, 380889420 + 29598, (int) seed);
        encoded[0x229] = decodeString(380889420 + (char) -29810, 380889420 + (char) -30483, (int) seed);
        encoded[0x22a] = decodeString(380889420 + (char) -29811, 380889420 + 23595, (int) seed);
        encoded[0x22b] = decodeString(380889420 + (char) -29812, -380889420 - 26736, (int) seed);
        encoded[0x22c] = decodeString(380889420 + (char) -29805, -380889420 + -(char) -27560, (int) seed);
        encoded[0x22d] = decodeString(380889420 + (char) -29806, -380889420 + -(char) -31020, (int) seed);
        encoded[0x22e] = decodeString(380889420 + (char) -29807, -380889420 + -(char) -27446, (int) seed);
        encoded[0x22f] = decodeString(380889420 + (char) -29808, 380889420 + (char) -28400, (int) seed);
        encoded[0x230] = decodeString(380889420 + (char) -29833, -380889420 - 17387, (int) seed);
        encoded[0x231] = decodeString(380889420 + (char) -29834, -380889420 - 7660, (int) seed);
        encoded[0x232] = decodeString(380889420 + (char) -29835, 380889420 + 14210, (int) seed);
        encoded[0x233] = decodeString(380889420 + (char) -29836, 380889420 + 22736, (int) seed);
        encoded[0x234] = decodeString(380889420 + (char) -29829, -380889420 - 13235, (int) seed);
        encoded[0x235] = decodeString(380889420 + (char) -29830, 380889420 + 19581, (int) seed);
        encoded[0x236] = decodeString(380889420 + (char) -29831, -380889420 - 24790, (int) seed);
        encoded[0x237] = decodeString(380889420 + (char) -29832, 380889420 + 24221, (int) seed);
        encoded[0x238] = decodeString(380889420 + (char) -29825, 380889420 + 18463, (int) seed);
        encoded[0x239] = decodeString(380889420 + (char) -29826, -380889420 + -(char) -31936, (int) seed);
        encoded[0x23a] = decodeString(380889420 + (char) -29827, -380889420 - 28983, (int) seed);
        encoded[0x23b] = decodeString(380889420 + (char) -29828, -380889420 - 21696, (int) seed);
        encoded[0x23c] = decodeString(380889420 + (char) -29821, 380889420 + 30676, (int) seed);
        encoded[0x23d] = decodeString(380889420 + (char) -29822, 380889420 + 15854, (int) seed);
        encoded[0x23e] = decodeString(380889420 + (char) -29823, 380889420 + 24374, (int) seed);
        encoded[0x23f] = decodeString(380889420 + (char) -29824, -380889420 - 5897, (int) seed);
        encoded[0x240] = decodeString(380889420 + (char) -29849, 380889420 + 30067, (int) seed);
        encoded[0x241] = decodeString(380889420 + (char) -29850, 380889420 + 22297, (int) seed);
        encoded[0x242] = decodeString(380889420 + (char) -29851, 380889420 + (char) -32239, (int) seed);
        encoded[0x243] = decodeString(380889420 + (char) -29852, -380889420 - 13663, (int) seed);
        encoded[0x244] = decodeString(380889420 + (char) -29845, 380889420 + (char) -30155, (int) seed);
        encoded[0x245] = decodeString(380889420 + (char) -29846, -380889420 - 12068, (int) seed);
        encoded[0x246] = decodeString(380889420 + (char) -29847, -380889420 - 21531, (int) seed);
        encoded[0x247] = decodeString(380889420 + (char) -29848, 380889420 + (char) -29752, (int) seed);
        encoded[0x248] = decodeString(380889420 + (char) -29841, -380889420 - 9931, (int) seed);
        encoded[0x249] = decodeString(380889420 + (char) -29842, 380889420 + 28473, (int) seed);
        encoded[0x24a] = decodeString(380889420 + (char) -29843, -380889420 + -(char) -29092, (int) seed);
        encoded[0x24b] = decodeString(380889420 + (char) -29844, -380889420 - 24841, (int) seed);
        encoded[0x24c] = decodeString(380889420 + (char) -29837, 380889420 + 31994, (int) seed);
        encoded[0x24d] = decodeString(380889420 + (char) -29838, -380889420 - 19556, (int) seed);
        encoded[0x24e] = decodeString(380889420 + (char) -29839, 380889420 + 22439, (int) seed);
        encoded[0x24f] = decodeString(380889420 + (char) -29840, -380889420 + -(char) -30187, (int) seed);
        encoded[0x250] = decodeString(380889420 + (char) -29865, -380889420 - 21459, (int) seed);
        encoded[0x251] = decodeString(380889420 + (char) -29866, 380889420 + 27296, (int) seed);
        encoded[0x252] = decodeString(380889420 + (char) -29867, 380889420 + 14952, (int) seed);
        encoded[0x253] = decodeString(380889420 + (char) -29868, 380889420 + 8532, (int) seed);
        encoded[0x254] = decodeString(380889420 + (char) -29861, 380889420 + 6471, (int) seed);
        encoded[0x255] = decodeString(380889420 + (char) -29862, -380889420 - 18364, (int) seed);
        encoded[0x256] = decodeString(380889420 + (char) -29863, 380889420 + 22087, (int) seed);
        encoded[0x257] = decodeString(380889420 + (char) -29864, 380889420 + (char) -31970, (int) seed);
        encoded[0x258] = decodeString(380889420 + (char) -29857, -380889420 - 11562, (int) seed);
        encoded[0x259] = decodeString(380889420 + (char) -29858, -380889420 - 18857, (int) seed);
        encoded[0x25a] = decodeString(380889420 + (char) -29859, 380889420 + 27367, (int) seed);
        encoded[0x25b] = decodeString(380889420 + (char) -29860, 380889420 + 11478, (int) seed);
        encoded[0x25c] = decodeString(380889420 + (char) -29853, -380889420 + -(char) -31810, (int) seed);
        encoded[0x25d] = decodeString(380889420 + (char) -29854, 380889420 + 18593, (int) seed);
        encoded[0x25e] = decodeString(380889420 + (char) -29855, 380889420 + (char) -27985, (int) seed);
        encoded[0x25f] = decodeString(380889420 + (char) -29856, 380889420 + 20073, (int) seed);
        encoded[0x260] = decodeString(380889420 + (char) -29881, -380889420 - 12814, (int) seed);
        encoded[0x261] = decodeString(380889420 + (char) -29882, -380889420 - 24497, (int) seed);
        encoded[0x262] = decodeString(380889420 + (char) -29883, -380889420 - 30871, (int) seed);
        encoded[0x263] = decodeString(380889420 + (char) -29884, 380889420 + 30368, (int) seed);
        encoded[0x264] = decodeString(380889420 + (char) -29877, 380889420 + (char) -29080, (int) seed);
        encoded[0x265] = decodeString(380889420 + (char) -29878, -380889420 - 22239, (int) seed);
        encoded[0x266] = decodeString(380889420 + (char) -29879, 380889420 + 24818, (int) seed);
        encoded[0x267] = decodeString(380889420 + (char) -29880, 380889420 + 19686, (int) seed);
        encoded[0x268] = decodeString(380889420 + (char) -29873, -380889420 - 13744, (int) seed);
        encoded[0x269] = decodeString(380889420 + (char) -29874, -380889420 + -(char) -30730, (int) seed);
        encoded[0x26a] = decodeString(380889420 + (char) -29875, 380889420 + 30841, (int) seed);
        encoded[0x26b] = decodeString(380889420 + (char) -29876, -380889420 + -(char) -30848, (int) seed);
        encoded[0x26c] = decodeString(380889420 + (char) -29869, 380889420 + (char) -27482, (int) seed);
        encoded[0x26d] = decodeString(380889420 + (char) -29870, 380889420 + 6073, (int) seed);
        encoded[0x26e] = decodeString(380889420 + (char) -29871, -380889420 + -(char) -32144, (int) seed);
        encoded[0x26f] = decodeString(380889420 + (char) -29872, 380889420 + 19741, (int) seed);
        encoded[0x270] = decodeString(380889420 + (char) -29897, -380889420 - 14914, (int) seed);
        encoded[0x271] = decodeString(380889420 + (char) -29898, -380889420 - 30643, (int) seed);
        encoded[0x272] = decodeString(380889420 + (char) -29899, -380889420 - 6969, (int) seed);
        encoded[0x273] = decodeString(380889420 + (char) -29900, 380889420 + (char) -27687, (int) seed);
        encoded[0x274] = decodeString(380889420 + (char) -29893, 380889420 + 13832, (int) seed);
        encoded[0x275] = decodeString(380889420 + (char) -29894, 380889420 + 23949, (int) seed);
        encoded[0x276] = decodeString(380889420 + (char) -29895, -380889420 - 26920, (int) seed);
        encoded[0x277] = decodeString(380889420 + (char) -29896, 380889420 + (char) -31596, (int) seed);
        encoded[0x278] = decodeString(380889420 + (char) -29889, 380889420 + 7435, (int) seed);
        encoded[0x279] = decodeString(380889420 + (char) -29890, -380889420 - 18024, (int) seed);
        encoded[0x27a] = decodeString(380889420 + (char) -29891, 380889420 + (char) -29438, (int) seed);
        encoded[0x27b] = decodeString(380889420 + (char) -29892, 380889420 + 24999, (int) seed);
        encoded[0x27c] = decodeString(380889420 + (char) -29885, 380889420 + 15043, (int) seed);
        encoded[0x27d] = decodeString(380889420 + (char) -29886, -380889420 - 25116, (int) seed);
        encoded[0x27e] = decodeString(380889420 + (char) -29887, 380889420 + (char) -30130, (int) seed);
        // Last slot populate fills: 0x27f = 639, so slots 0..639 make 640 entries, five of them
        // Class objects and the rest Strings.
        encoded[0x27f] = decodeString(380889420 + (char) -29888, 380889420 + 6511, (int) seed);
    }

    /**
     * Returns the Class for a slot, loading it by name on first use and caching the Class in
     * encoded. The name is the text slotIndex left in memberDescriptors. Slots already holding a
     * primitive Class skip Class.forName, and an index populate never filled holds null, which is
     * returned as null. Any exception from the lookup, such as an unknown name, is rethrown as a
     * RuntimeException whose message is the exception's toString text.
     */
    private static Class resolveClass(long seedA, long seedB) {
        int INDEX = slotIndex(seedA, seedB);
        Object buf = encoded[INDEX];
        try {
            if (buf instanceof String) {
                // The one-argument Class.forName uses the class loader that loaded ReflectionCache
                // and initialises the class, so resolving a slot can run that class's static
                // initialisers.
                buf = Class.forName(memberDescriptors[INDEX]);
                // Replacing the String with the Class means later calls for this slot take the
                // cast path at once and never read memberDescriptors again.
                encoded[INDEX] = buf;
            }
        }
        catch (Exception e) {
            // Checked exceptions such as ClassNotFoundException become unchecked here, so getField
            // and getMethod, which call this, need no throws clause.
            throw new RuntimeException(e.toString());
        }
        return (Class)buf;
    }

    /**
     * Scans only the fields that c itself declares, at any access level and with no inherited
     * ones, returning the first whose name matches and whose type is the identical Class object; a
     * subtype or supertype of type does not match. null means no match and tells the callers to
     * keep searching.
     */
    private static Field findDeclaredField(Class c, String fName, Class type) {
        Field[] fs = c.getDeclaredFields();
        for (int i = 0; i < fs.length; i++) {
            // A class file cannot hold two fields with the same name and type descriptor, so at
            // most one field per class can pass this test and the scan order never changes the
            // result.
            if (fs[i].getName().equals(fName) && fs[i].getType() == type) {
                return fs[i];
            }
        }
        return null;
    }

    /**
     * Searches pc's own fields, then each interface of pc in getInterfaces order, recursing
     * depth-first into their super-interfaces. It never walks superclasses; getField supplies that
     * walk itself and calls this only for interfaces.
     */
    private static Field findField(Class pc, String fName, Class type) {
        Field field = findDeclaredField(pc, fName, type);
        if (field != null) {
            return field;
        }
        // Class.getInterfaces returns an empty array when there are none, so for a class or
        // interface without interfaces the loop simply does not run and null is returned.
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
     * Returns the Field for a slot, building it from the slot's descriptor text on first use and
     * caching it in encoded. Owner and type are resolved through resolveClass with salt 0. For
     * each class from the owner up to the class named java.lang.Object, the search checks that
     * class's declared fields and then every interface reachable from it, and the first match
     * wins, so a field in a subclass hides one with the same name and type higher up.
     */
    public static Field getField(long seedA, long seedB) {
        int INDEX = slotIndex(seedA, seedB);
        Object buf = encoded[INDEX];
        if (buf instanceof String) {
            // descriptor: owner class id, field name and field type id, separated by char 8
            String name = memberDescriptors[INDEX];
            // indexOf(8) searches for the char with code 8. With no separator it returns -1 and
            // substring(0, -1) throws StringIndexOutOfBoundsException, so the text must hold both
            // separators.
            int index = name.indexOf(8);
            // Base 36 uses digits 0..9 then letters a..z in either case. Example: "z" parses to 35
            // and "10" to 36; with salt 0, slotIndex takes the top 18 bits, so both give slot 0. A
            // leading '-' is accepted and gives a negative key, whose set top bit puts the slot in
            // the upper half of the table.
            Class c = resolveClass(Long.parseLong(name.substring(0, index), 36), 0);
            index++;
            int index2 = name.indexOf(8, index);
            String fName = name.substring(index, index2);
            index2++;
            // The type id runs to the end of the text, so no trailing separator follows it, unlike
            // the descriptors getMethod parses.
            Class type = resolveClass(Long.parseLong(name.substring(index2), 36), 0);
            // c stays the owner for the error message, while c2 walks up the chain.
            Class c2 = c;
            while (true) {
                Field field = findDeclaredField(c2, fName, type);
                if (field != null) {
                    // Caching the Field replaces the String, so later calls for this slot skip
                    // parsing and searching.
                    encoded[INDEX] = field;
                    return field;
                }
                // Interfaces reachable from this class are searched before moving to its
                // superclass, so a matching interface constant found from a subclass wins over a
                // field of the same name and type declared in a superclass.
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
                // The walk stops on the class name, not on a null superclass: once
                // java.lang.Object's own fields and interfaces have failed, the message gives the
                // starting owner, the type and the field name, as NoSuchFieldException in Owner
                // type name.
                if (c2.getName().equals("java.lang.Object")) {
                    StringBuffer msg = new StringBuffer();
                    msg.append("NoSuchFieldException in ").append(c.getName()).append(' ').append(type.getName()).append(' ').append(fName);
                    throw new RuntimeException(msg.toString());
                }
                // getSuperclass returns null for interfaces, primitive types, void and
                // java.lang.Object. Object is caught above, so null here means the current class
                // is an interface or primitive, and the walk goes on from the class resolved with
                // a fixed key.
                c2 = c2.getSuperclass();
                if (c2 == null) {
                    // The constant is used as a raw key, its top 18 bits picking the slot. After
                    // this the loop ends only on a match or at a class named java.lang.Object, so
                    // the superclass chain of the class resolved here has to reach such a class,
                    // or the loop would keep resolving the same slot.
                    c2 = resolveClass(2076786116043306L, 0);
                }
            }
        }
        return (Field)buf;
    }

    /**
     * Linear scan of pc's own declared methods, at any access level and with no inherited ones,
     * for an exact signature: same name, identical return type object, same parameter count and
     * the identical type at every position. getDeclaredMethods includes bridge and synthetic
     * methods, so those can be returned too.
     */
    private static Method findDeclaredMethod(Class pc, String mName, Class returnType, int numParameters, Class[] ptypes) {
        Method[] ms = pc.getDeclaredMethods();
        for (int i = 0; i < ms.length; ++i) {
            Class[] mptypes;
            // Short-circuit order means getParameterTypes is called, and mptypes assigned, only
            // for methods whose name and return type already match. A class file cannot declare
            // two methods with the same name and descriptor, so at most one method per class can
            // match.
            if (!ms[i].getName().equals(mName) || ms[i].getReturnType() != returnType || (mptypes = ms[i].getParameterTypes()).length != numParameters) continue;
            boolean match = true;
            // With numParameters 0 this loop is skipped and match stays true, so a no-argument
            // method matches on name and return type alone.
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
     * Same pattern as findField: pc's declared methods, then each of its interfaces in
     * getInterfaces order, recursing depth-first into their super-interfaces; superclasses are
     * left to getMethod. Abstract, default and static interface methods are all among an
     * interface's declared methods, so any of them can be returned.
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
     * Returns the Method for a slot, building it on first use from descriptor text holding owner
     * id, name, parameter ids and return id. The search makes two passes over the owner's
     * superclass chain: first declared methods only, from the owner upwards, then all interfaces
     * reachable from each class on the chain. A class method therefore always wins over an
     * interface method with the same signature, even one in an interface of the owner itself. The
     * found Method is cached in encoded.
     */
    public static Method getMethod(long seedA, long seedB) {
        int INDEX = slotIndex(seedA, seedB);
        Object buf = encoded[INDEX];
        if (buf instanceof String) {
            // c is reused as a position counter by the id parsing loop and by the error message
            // loop.
            int c;
            // descriptor: owner class id and method name, then the parameter type ids and the return type id, each followed by char 8
            String name = memberDescriptors[INDEX];
            int index = name.indexOf(8);
            // Owner id before the first separator, read as base 36 and used as a raw key with salt
            // 0, as in getField.
            Class c2 = resolveClass(Long.parseLong(name.substring(0, index), 36), 0);
            int index2 = name.indexOf(8, ++index);
            // The name lies between the first and second separators; index2 is left on the second
            // separator, where counting starts.
            String mName = name.substring(index, index2);
            // Counts the separators after the name. Trace for owner, name, two parameter ids and a
            // return id, each followed by char 8: the do-while finds three separators and exits
            // when the fourth search returns -1, leaving 3; the decrement drops the return id,
            // giving 2. With only a return id the result is 0.
            int numParameters = -1;
            // Incrementing before each search moves past the separator just found, so no separator
            // is counted twice.
            int index3b = index2;
            do {
                ++numParameters;
                ++index3b;
            } while ((index3b = name.indexOf(8, index3b)) > -1);
            // If the return id lacks its trailing separator the count comes out one lower and that
            // id is never read; with a return id only and no separator the count is -1, and the
            // next line throws NegativeArraySizeException.
            --numParameters;
            Class[] ptypes = new Class[numParameters];
            // Set by the last round of the loop below; null only if that loop never runs, which
            // the count above rules out for any descriptor that reaches here.
            Class returnType = null;
            index = index2 + 1;
            // Runs numParameters + 1 times, once per id; the final id becomes the return type and
            // the others fill ptypes in order.
            for (c = 0; c < numParameters + 1; ++c) {
                index2 = name.indexOf(8, index);
                // Each id runs from index to the next separator; if none is left, indexOf returns
                // -1 and substring throws.
                long dec = Long.parseLong(name.substring(index, index2), 36);
                Class cl = resolveClass(dec, 0);
                if (c < numParameters) {
                    ptypes[c] = cl;
                } else {
                    returnType = cl;
                }
                index = index2 + 1;
            }
            // pc walks the chain in the first pass and c2 stays the owner, both for the second
            // pass and for the error message.
            Class pc = c2;
            while (true) {
                // First pass: declared methods only, from the owner up through each superclass,
                // ending after java.lang.Object's own methods.
                Method method = findDeclaredMethod(pc, mName, returnType, numParameters, ptypes);
                if (method != null) {
                    // Caching the Method replaces the String, so later calls skip parsing and both
                    // passes.
                    encoded[INDEX] = method;
                    return method;
                }
                // Object's declared methods have just been checked, so the first pass has nothing
                // left to search.
                if (pc.getName().equals("java.lang.Object")) {
                    break;
                }
                // A null superclass means the owner is an interface or primitive, and the first
                // pass ends here. The resolveClass result is discarded, but the call still
                // resolves and caches that slot and can throw if its class fails to load.
                if ((pc = pc.getSuperclass()) == null) {
                    resolveClass(2076786116043306L, 0);
                    break;
                }
            }
            // Second pass restarts at the owner and, for each class on the chain, searches all
            // interfaces reachable from it. For an interface owner the first round covers its
            // super-interfaces, then pc4 moves on to the class resolved with the fixed key.
            Class pc4 = c2;
            while (true) {
                Class[] itfs;
                if ((itfs = pc4.getInterfaces()) != null) {
                    for (int i = 0; i < itfs.length; ++i) {
                        Method method = findMethod(itfs[i], mName, returnType, numParameters, ptypes);
                        if (method != null) {
                            // Same caching as in the first pass, so a method found through an
                            // interface is returned directly by later calls.
                            encoded[INDEX] = method;
                            return method;
                        }
                    }
                }
                // java.lang.Object implements no interfaces, so the round just done for it found
                // nothing and the search ends here.
                if (pc4.getName().equals("java.lang.Object")) break;
                if ((pc4 = pc4.getSuperclass()) == null) {
                    // As in getField, after this jump the loop ends only on a match or at a class
                    // named java.lang.Object.
                    pc4 = resolveClass(2076786116043306L, 0);
                }
            }
            // Both passes failed. Message shape: NoSuchMethodException in Owner returnType
            // name(p1, p2), with types written by Class.getName, so an int array appears as [I.
            StringBuffer msg = new StringBuffer();
            msg.append("NoSuchMethodException in ").append(c2.getName()).append(' ').append(returnType.getName()).append(' ').append(mName).append('(');
            for (c = 0; c < numParameters; ++c) {
                msg.append(ptypes[c].getName());
                // Skips the comma after the last parameter; with zero parameters the loop never
                // runs and the text ends in ().
                if (c + 1 >= numParameters) continue;
                msg.append(", ");
            }
            msg.append(')');
            throw new RuntimeException(msg.toString());
        }
        // Fast path for a cached Method; for an index populate never filled, encoded holds null
        // and null is returned.
        return (Method)buf;
    }

    /**
     * A new empty array on every call, so callers may keep or fill it without affecting other
     * calls.
     */
    public static Object[] packArgs() {
        return new Object[0];
    }

    /**
     * Wrapper constructors always create new objects, so these elements never share identity with
     * cached boxed values from Long.valueOf or Character.valueOf.
     */
    public static Object[] packArgs(long p1, char p2) {
        return new Object[]{new Long(p1), new Character(p2)};
    }

    /**
     * One Long element; overloads are chosen at compile time from the static argument types, so a
     * single long argument lands here, not in packArgs(Object).
     */
    public static Object[] packArgs(long p1) {
        return new Object[]{new Long(p1)};
    }

    /**
     * Reference first, then the long and char boxed in argument order.
     */
    public static Object[] packArgs(Object p0, long p1, char p2) {
        return new Object[]{p0, new Long(p1), new Character(p2)};
    }

    /**
     * Two references kept as they are. Two ints go to packArgs(int, int) and an int with a
     * reference to packArgs(int, Object), because fixed-arity overloads that match are chosen
     * before the varargs form.
     */
    public static Object[] packArgs(Object p1, Object p2) {
        return new Object[]{p1, p2};
    }

    /**
     * The reference is stored as passed, null included, in a new one-element array.
     */
    public static Object[] packArgs(Object p1) {
        return new Object[]{p1};
    }

    /**
     * Uses the Boolean constructor rather than Boolean.valueOf, so the element is a fresh object
     * even though only two values exist.
     */
    public static Object[] packArgs(boolean p1) {
        return new Object[]{new Boolean(p1)};
    }

    /**
     * The long becomes a Long at index 1, between two references kept as they are.
     */
    public static Object[] packArgs(Object p0, long p1, Object p3) {
        return new Object[]{p0, new Long(p1), p3};
    }

    /**
     * One Integer element, created fresh by the constructor.
     */
    public static Object[] packArgs(int p1) {
        return new Object[]{new Integer(p1)};
    }

    /**
     * Four elements in argument order: three Boolean objects, then one Integer.
     */
    public static Object[] packArgs(boolean p1, boolean p2, boolean p3, int p4) {
        return new Object[]{new Boolean(p1), new Boolean(p2), new Boolean(p3), new Integer(p4)};
    }

    /**
     * Reference first, then the int boxed as Integer.
     */
    public static Object[] packArgs(Object p1, int p2) {
        return new Object[]{p1, new Integer(p2)};
    }

    /**
     * Two longs boxed at indices 1 and 2, between two references stored as passed.
     */
    public static Object[] packArgs(Object p0, long p1, long p3, Object p5) {
        return new Object[]{p0, new Long(p1), new Long(p3), p5};
    }

    /**
     * Integer first, then the reference; the mirror of packArgs(Object, int).
     */
    public static Object[] packArgs(int p1, Object p2) {
        return new Object[]{new Integer(p1), p2};
    }

    /**
     * Two fresh Boolean objects in argument order.
     */
    public static Object[] packArgs(boolean p1, boolean p2) {
        return new Object[]{new Boolean(p1), new Boolean(p2)};
    }

    /**
     * Long first, then the reference as passed.
     */
    public static Object[] packArgs(long p1, Object p3) {
        return new Object[]{new Long(p1), p3};
    }

    /**
     * Three references in argument order, none wrapped.
     */
    public static Object[] packArgs(Object p1, Object p2, Object p3) {
        return new Object[]{p1, p2, p3};
    }

    /**
     * Four references in argument order, none wrapped.
     */
    public static Object[] packArgs(Object p1, Object p2, Object p3, Object p4) {
        return new Object[]{p1, p2, p3, p4};
    }

    /**
     * Two fresh Integer objects in argument order.
     */
    public static Object[] packArgs(int p1, int p2) {
        return new Object[]{new Integer(p1), new Integer(p2)};
    }

    /**
     * The int is boxed at index 1, between two references stored as passed.
     */
    public static Object[] packArgs(Object p0, int p1, Object p3) {
        return new Object[]{p0, new Integer(p1), p3};
    }

    /**
     * Here the ints are autoboxed, which compiles to Integer.valueOf, so values in -128..127 give
     * shared cached Integer objects instead of the fresh ones the other overloads create.
     */
    public static Object[] packArgs(Object p0, int p1, int p2) {
        return new Object[]{p0, p1, p2};
    }

    /**
     * Six references, the longest fixed-arity form; longer or other mixes of arguments fall
     * through to the varargs form.
     */
    public static Object[] packArgs(Object p1, Object p2, Object p3, Object p4, Object p5, Object p6) {
        return new Object[]{p1, p2, p3, p4, p5, p6};
    }

    /**
     * Reference first, then a fresh Boolean.
     */
    public static Object[] packArgs(Object p1, boolean p2) {
        return new Object[]{p1, new Boolean(p2)};
    }

    /**
     * Reference first, then a fresh Long.
     */
    public static Object[] packArgs(Object p1, long p2) {
        return new Object[]{p1, new Long(p2)};
    }

    /**
     * Long and Character boxed first, reference last.
     */
    public static Object[] packArgs(long p1, char p2, Object p3) {
        return new Object[]{new Long(p1), new Character(p2), p3};
    }

    /**
     * The Integer argument is stored as passed, so null stays null and no new box is made; only
     * the long is wrapped.
     */
    public static Object[] packArgs(Object p1, Integer p2, long p3) {
        return new Object[]{p1, p2, new Long(p3)};
    }

    /**
     * The reference sits between the boxed long and the boxed char.
     */
    public static Object[] packArgs(long p1, Object p2, char p3) {
        return new Object[]{new Long(p1), p2, new Character(p3)};
    }

    /**
     * Three boxed values in argument order: Long, Integer, Character.
     */
    public static Object[] packArgs(long p1, int p2, char p3) {
        return new Object[]{new Long(p1), new Integer(p2), new Character(p3)};
    }

    /**
     * Long then Integer, both fresh objects.
     */
    public static Object[] packArgs(long p1, int p2) {
        return new Object[]{new Long(p1), new Integer(p2)};
    }

    /**
     * Long then Boolean, both fresh objects.
     */
    public static Object[] packArgs(long p1, boolean p2) {
        return new Object[]{new Long(p1), new Boolean(p2)};
    }

    /**
     * Boolean then Long; the mirror of packArgs(long, boolean).
     */
    public static Object[] packArgs(boolean p1, long p2) {
        return new Object[]{new Boolean(p1), new Long(p2)};
    }

    /**
     * Reference first, then a boxed Long and Boolean.
     */
    public static Object[] packArgs(Object p1, long p2, boolean p3) {
        return new Object[]{p1, new Long(p2), new Boolean(p3)};
    }

    /**
     * Boxed Boolean and Long first, reference last.
     */
    public static Object[] packArgs(boolean p1, long p2, Object p3) {
        return new Object[]{new Boolean(p1), new Long(p2), p3};
    }

    /**
     * Two fresh Long objects in argument order.
     */
    public static Object[] packArgs(long p1, long p2) {
        return new Object[]{new Long(p1), new Long(p2)};
    }

    /**
     * Three fresh Long objects in argument order.
     */
    public static Object[] packArgs(long p1, long p2, long p3) {
        return new Object[]{new Long(p1), new Long(p2), new Long(p3)};
    }

    /**
     * Reference first, then two fresh Long objects.
     */
    public static Object[] packArgs(Object p1, long p2, long p3) {
        return new Object[]{p1, new Long(p2), new Long(p3)};
    }

    /** Any other argument list: the arguments as they are, in order. */
    public static Object[] packArgs(Object... args) {
        // Returns the array the compiler built for the call or, when the caller passes an Object[]
        // itself, that very array, so later writes by either side are visible to the other. A call
        // with null cast to Object[] returns null.
        return args;
    }

    /**
     * Turns one encodedStrings entry into a plain string and caches it in decoded. seedC and seedE
     * choose the entry; the low byte of its first char selects a value from the table below, which
     * is subtracted from two bytes of seedD ^ seedE to start two masks. Even positions are xored
     * with one running mask and odd positions with the other, each mask updated from the char just
     * produced. The result is interned and stored, so a second call with the same index skips all
     * of this.
     */
    private static String decodeString(int seedC, int seedD, int seedE) {
        // Only the low 16 bits of seedC ^ seedE survive the mask, and the constant flips a fixed
        // set of those bits, so index2 is always 0..0xFFFF, in range for both tables.
        int index2 = (seedC ^ seedE ^ 0xFFFF88CF) & 0xFFFF;
        // The cache is keyed by index alone and seedD is not checked, so a later call with the
        // same index but a different seedD gets the string decoded by the first call.
        if (decoded[index2] == null) {
            // toCharArray returns a new array, so decoding in place leaves the stored entry in
            // encodedStrings unchanged.
            char[] c2 = encodedStrings[index2].toCharArray();
            // The selector is read from the stored first char before it is decoded; & 255 keeps
            // its low byte, so it lies in 0..255.
            int sub2 = c2[0] & 255;
            // The starting value 184 remains only for selector 255, the one value in 0..255
            // without a case.
            int ri2 = 184;
            // Maps the selector to a value in 0..255; it is used only in the mask setup after the
            // switch.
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
                // Last case: no break is needed, as nothing follows inside the switch.
                case 254: {
                    ri2 = 216;
                }
            }
            // Each case assigns a value in 0..255, so both subtractions below stay above -256 and
            // one +256 correction is always enough.
            int rand2 = ri2;
            // Low byte of seedD ^ seedE minus the table value, taken mod 256. Example: seedD ^
            // seedE = 0x1234 with table value 115 gives 0x34 = 52, then 52 - 115 = -63, corrected
            // to 193.
            int maskC = (seedD ^ seedE) & 255;
            maskC -= rand2;
            if (maskC < 0) {
                maskC += 256;
            }
            // Second byte of the same mix. With 0x1234 and 115: 0x12 = 18, then 18 - 115 = -97,
            // corrected to 159. Bits above 15 of seedD ^ seedE never reach either mask.
            int maskE = ((seedD ^ seedE) & 0xFFFF) >>> 8;
            if ((maskE -= rand2) < 0) {
                maskE += 256;
            }
            // Position 0 is decoded too, even though its stored value already chose the table
            // entry.
            for (int dx = 0; dx < c2.length; ++dx) {
                if (dx % 2 == 0) {
                    // The masks stay within 0..255, so only the low byte of each char can change
                    // and its upper bits pass through.
                    c2[dx] = (char)(c2[dx] ^ maskC);
                    // Rotates the 8-bit mask right by 3 and xors in the char just decoded; & 255
                    // trims the rotation's spill and any high bits of the char. Example: mask 193
                    // (11000001) rotates to 56 (00111000), and a decoded char 3 then gives 56 ^ 3
                    // = 59.
                    maskC = ((maskC >>> 3 | maskC << 5) ^ c2[dx]) & 255;
                    continue;
                }
                // Odd positions use the second mask, updated the same way, so even and odd chars
                // form two chains whose masks each depend only on their own half of the text.
                c2[dx] = (char)(c2[dx] ^ maskE);
                maskE = ((maskE >>> 3 | maskE << 5) ^ c2[dx]) & 255;
            }
            // intern returns the JVM's canonical instance for this text, so equal texts share one
            // object, and the stored entry is what every later call for this index returns.
            decoded[index2] = new String(c2).intern();
        }
        // Returns the cached string; the branch above never stores null, so after it has run for
        // this index the result is always non-null.
        return decoded[index2];
    }
}
