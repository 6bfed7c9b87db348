/*
 * Computes a BLAKE2b-style hash of a byte array and either returns the digest bytes or tests each
 * digest byte against a Predicate. The constructor reads parameters from a BlockBuffer, creates
 * the BlockCounter that holds the running state, and loads the initial hash words into it. finish
 * feeds the input through update, which buffers and compresses 128-byte blocks, then pads the last
 * block and compresses it with the final flag set. Every state field and helper is reached through
 * ReflectionCache by a numeric id and a long key, which each method derives for its callees by XOR
 * with a constant. The expected order is construction, then one call to digest or verifyDigest,
 * since nothing here resets the state after finish.
 */
package com.jetbrains.crypto;

import app.reflect.ReflectionCache;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Predicate;

@SuppressWarnings({"DuplicatedCode", "DuplicateExpressions"})
final class Blake2bHasher {
    // The object whose arrays and ints hold the hash words, byte counter, block buffer, fill
    // position, flags and scratch vectors; every method reads and writes them through fields
    // resolved by ReflectionCache, not by direct access.
    private BlockCounter state;

    // Supplies the parameters the constructor and initialize query by reflective calls: digest
    // length, depth, node depth, node offset, fanout and the initial hash words.
    private final BlockBuffer buffer;

    // zero bytes used to pad the last block
    private static final byte[] PADDING;

    // Filled once by the static initializer; decode reads an entry from here the first time its
    // slot is asked for.
    private static final String[] ENCODED_STRINGS;

    // Cache of decoded messages, indexed by the same slot as ENCODED_STRINGS; a null entry means
    // that slot has not been decoded yet.
    private static final String[] DECODED_STRINGS;

    static {
        // unpacks the encoded message table
        String[] strings = new String[2];
        // Number of table entries written so far; it is also the next index into strings.
        int count = 0;
        String data = "";
        int dataLength = ""
                .length();
        // Length of the first segment; each later segment's length is read from the character that
        // follows the previous segment.
        char segmentLength = '\u001d';
        int position = -1;
        while (true) {
            position++;
            // Takes the current segment, which starts one character after the previous segment's
            // end because position is incremented before the substring.
            char[] chars = data.substring(position, position + segmentLength).toCharArray();
            int index = 0;
            do {
                int mask;
                // The per-character mask cycles with period seven over the index inside the
                // segment; for example, index 9 gives 9 % 7 = 2 and so mask 46.
                switch (index % 7) {
                    case 0:
                        mask = 58;
                        break;
                    case 1:
                        mask = 88;
                        break;
                    case 2:
                        mask = 46;
                        break;
                    case 3:
                        mask = 73;
                        break;
                    case 4:
                        mask = 11;
                        break;
                    case 5:
                        mask = 21;
                        break;
                    default:
                        mask = 19;
                        break;
                }
                // Each character is XORed with 81 ^ mask, so the value actually applied also
                // cycles with period seven.
                chars[index] = (char) (chars[index] ^ (81 ^ mask));
                index++;
            } while (index < chars.length);
            // Interning lets equal decoded entries share one String instance.
            strings[count++] = new String(chars).intern();
            // Moves past the segment; if more data remains, the character there gives the next
            // segment's length and the loop repeats, otherwise the table is complete.
            if ((position += segmentLength) < dataLength) {
                segmentLength = data.charAt(position);
                continue;
            }
            break;
        }
        ENCODED_STRINGS = strings;
        DECODED_STRINGS = new String[2];
        // Java zero-fills new arrays, so these 128 bytes are all zero; the length equals the block
        // size, enough for finish to pad from any fill position back to 128.
        PADDING = new byte[128];
    }

    // Runs the whole setup: parameters come from the new BlockBuffer, the state is built from the
    // digest length, the node flags on the state are set for tree hashing, and initialize loads
    // the starting hash words.
    Blake2bHasher() {
        try {
            // Base value from which each helper key below is derived by XOR with its own constant;
            // changing one constant changes the key that callee passes to ReflectionCache.
            long key = 116293010658882L;
            // This derived value is split in two because the callee takes it as a long plus a
            // char.
            long digestLengthKeyFull = key ^ 0x3cb45831c6a4L;
            // Keeps the bits above the low 16; for a value 0x123456789ABC this gives 0x12345678.
            long digestLengthKey = digestLengthKeyFull >>> 16;
            // Shifting left 48 and then right 48 unsigned keeps only the low 16 bits; for
            // 0x123456789ABC this gives 0x9ABC, which fits in a char without loss.
            int digestLengthKeyPart = (int) (digestLengthKeyFull << 48 >>> 48);
            long stateKey = key ^ 0x7ca1e2127b20L;
            long depthKey = key ^ 0x66cf97502d46L;
            long nodeDepthKey = key ^ 0x13b931b18743L;
            long nodeOffsetKey = key ^ 0x4686a19d6743L;
            long fanoutKey = key ^ 0x56d4a6407d8cL;
            long initKey = key ^ 0x2646ee1682e8L;
            // Must be created before any reflective call below, since each of them is invoked on
            // this buffer.
            this.buffer = new BlockBuffer();

            // The reflective call returns a boxed Integer, which is unboxed here; a null result
            // would fail here with a NullPointerException.
            int digestLength = (Integer) invoke(ReflectionCache.getMethod(1337427036785345543L, key), this.buffer,
                    ReflectionCache.packArgs(digestLengthKey, (char) digestLengthKeyPart));
            // The state is sized from the digest length, so it has to be created after that length
            // is known and before any field of it is read or set.
            state = new BlockCounter(digestLength, stateKey);

            // Node flags are only considered when the depth is greater than 1; with depth 0 or 1
            // the state keeps its default flag values.
            int depth = (Integer) invoke(ReflectionCache.getMethod(1337320779924158491L, key), this.buffer, ReflectionCache.packArgs(depthKey));
            if (depth > 1) {
                // These three values are read only inside this branch, so a depth of 1 or less
                // never queries node depth, node offset or fanout.
                final int nodeDepth = (Integer) invoke(ReflectionCache.getMethod(1337525095396128107L, key), this.buffer, ReflectionCache.packArgs(nodeDepthKey));
                final long nodeOffset = (Long) invoke(ReflectionCache.getMethod(1337446216406635367L, key), this.buffer, ReflectionCache.packArgs(nodeOffsetKey));
                // The depth is queried again here rather than reusing depth, so this comparison
                // uses whatever the buffer returns at this point.
                final int currentDepth = (Integer) invoke(ReflectionCache.getMethod(1337320779924158491L, key), this.buffer, ReflectionCache.packArgs(depthKey));

                // A node one level below the depth is treated as the case that sets the state flag
                // directly; any other node is flagged only if it holds the last offset for the
                // fanout.
                if (nodeDepth == currentDepth - 1) {
                    // Sets a boolean field on the state; compress never reads it directly, only
                    // through the flag words.
                    ReflectionCache.getField(1337099453141012063L, key).setBoolean(state, true);
                    // Runs only when assertions are enabled with -ea; it then requires a node
                    // offset of 0 and uses a message from the string table.
                    assert nodeOffset == 0L : decode(1818858390 - (char) -1264, 1818858390 - (char) -24766, (int) key);
                } else {
                    // fanout is an int and nodeOffset a long, so fanout - 1 is widened before the
                    // comparison; with fanout 4, only offset 3 matches.
                    final int fanout = (Integer) invoke(ReflectionCache.getMethod(1336471429010675050L, key), this.buffer, ReflectionCache.packArgs(fanoutKey));
                    if (nodeOffset == fanout - 1) {
                        ReflectionCache.getField(1337099453141012063L, key).setBoolean(state, true);
                    }
                }
            }

            // Loading the initial hash words comes last, once the state exists and the buffer has
            // been set up.
            this.initialize(initKey);
        } catch (Throwable e) {
            // rethrow hands on any Throwable unchanged, including checked exceptions from
            // reflection, so the constructor can fail without declaring them.
            throw rethrow(e);
        }
    }

    // copies the initial hash words into the state
    private void initialize(long key) {
        try {
            // Only key the buffer call here needs; the method and field lookups use the key passed
            // in.
            long paramsKey = key ^ 0x19a51569422cL;
            // The initial words come back as a long array from a reflective call on the buffer.
            final long[] initialHash = (long[]) invoke(ReflectionCache.getMethod(-8043214239824071537L, key), this.buffer, ReflectionCache.packArgs(paramsKey));
            // Target array inside the state; it is written in place, so compress later works on
            // the same array instance.
            final long[] hash = (long[]) ReflectionCache.getField(-8043230972905093548L, key).get(state);
            // The static helper is called with source, source offset, target, target offset and
            // count; the count of 8 covers the eight 64-bit hash words.
            invoke(ReflectionCache.getMethod(-8007645317145486185L, key), null, ReflectionCache.packArgs(initialHash, 0, hash, 0, 8));
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    // Adds length bytes of input, starting at offset, to the stream: bytes go into the state's
    // 128-byte block and full blocks are compressed. A block is compressed only when more bytes
    // follow it, so the last block of the stream stays buffered for finish to mark as final.
    private void update(long key, byte[] input, int offset, int length) {
        try {
            // Split into a long and a char the same way as in the constructor, matching compress's
            // parameters.
            long compressKeyFull = key ^ 0x64ea56fb771fL;
            long compressKey = compressKeyFull >>> 16;
            int compressKeyPart = (int) (compressKeyFull << 48 >>> 48);

            // Rejects a null input with a message from the string table before any state is
            // touched.
            if (input == null) {
                throw new IllegalArgumentException(decode(-1188280620 - 24591, 1188280620 + 29930, (int) key));
            }

            // The fill position is kept as a Field and read again after each change, since the
            // state holds the only copy of it.
            final Field position = ReflectionCache.getField(7839634590581969233L, key);
            final long[] counter = (long[]) ReflectionCache.getField(7839470128492816688L, key).get(state);
            final byte[] block = (byte[]) ReflectionCache.getField(7839409682029163034L, key).get(state);
            final Method copy = ReflectionCache.getMethod(7815196698424959037L, key);

            // Each pass either compresses directly from the input, flushes a full block, or copies
            // bytes into the block; length strictly decreases over the copy step, so the loop
            // ends.
            while (length > 0) {
                int used = position.getInt(state);
                // Empty buffer: whole blocks are compressed straight from the input, with no copy
                // into the block.
                if (used == 0) {
                    // whole blocks are compressed straight from the input
                    while (length > 128) {
                        // The counter holds the bytes hashed so far; it is advanced before
                        // compressing because compress mixes the counter words into its working
                        // vector.
                        counter[0] += 128L;
                        counter[1] += counter[0] < 0L && position.getInt(state) > -counter[0] ? 1L : 0L;
                        // Reads 128 bytes from input at the current offset; the loop condition
                        // ensures that many are there.
                        this.compress(compressKey, (char) compressKeyPart, input, offset);
                        length -= 128;
                        offset += 128;
                    }
                } else if (used == 128) {
                    counter[0] += 128L;
                    // When the low word wraps round to exactly 0, the carry goes into the high
                    // word, so the two words act as one 128-bit count.
                    counter[1] += counter[0] == 0L ? 1L : 0L;
                    this.compress(compressKey, (char) compressKeyPart, block, 0);
                    // Resetting the position empties the buffer; the continue then re-enters the
                    // loop, so the empty-buffer branch can compress whole blocks from the input.
                    position.setInt(state, 0);
                    continue;
                }

                // Free space left in the block; the position is at most 128 here, so this is
                // between 0 and 128.
                int available = 128 - position.getInt(state);
                // Copies whatever is smaller; with 40 bytes free and 100 bytes pending, 40 are
                // copied and 60 remain for the next pass.
                int count = length > available ? available : length;
                // The copy helper receives input, offset, block, current position and count, so
                // bytes are appended after those already buffered.
                invoke(copy, null, ReflectionCache.packArgs(input, offset, block, position.getInt(state), count));
                // Advances the position by the number of bytes copied; it can reach exactly 128,
                // which the full-buffer branch deals with on the next pass or call.
                position.setInt(state, position.getInt(state) + count);
                length -= count;
                offset += count;
            }
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    // Hashes the input to the end and returns a new array whose size is the digest length stored
    // on the state.
    private byte[] digest(byte[] input, long key) {
        try {
            // Two keys are derived here, one for finish and one for writeDigest, each with its own
            // constant.
            long finishKey = key ^ 0x491755a210c7L;
            long writeKey = key ^ 0x737b7550a93cL;
            // Must come first: the hash words are final only once the last block has been
            // compressed.
            this.finish(finishKey, input);

            final Field digestLength = ReflectionCache.getField(-8026426962914173155L, key);
            // The array is sized from the state's digest length; with a length of 0 the result is
            // an empty array.
            final byte[] output = new byte[digestLength.getInt(state)];
            // Writes from offset 0 across the full digest length, so the whole array is filled.
            this.writeDigest(output, 0, digestLength.getInt(state), writeKey);

            return output;
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    // Finishes the hash like digest, but instead of returning the bytes it passes each one to the
    // predicate and reports whether all of them pass.
    private boolean verifyDigest(long key, byte[] input, Predicate predicate, char keyPart) {
        try {
            // Rebuilds one long from the high bits in key and the 16 bits in keyPart; with key
            // 0x12345678 and keyPart 0x9ABC this gives 0x123456789ABC.
            long fullKey = key << 16 | (long) keyPart << 48 >>> 48;
            long finishKey = fullKey ^ 0x9cf6a81ef97L;
            long verifyKey = fullKey ^ 0x2dc72c52166fL;
            // Finalizes the state before checking; a second call would compress again from the
            // already finished hash words.
            this.finish(finishKey, input);
            // The int field read here sets how many digest bytes are tested.
            return this.verifyBlock(verifyKey, predicate, ReflectionCache.getField(8055857727030812749L, fullKey).getInt(state));
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    // hashes the input, pads the last block and compresses it as the final one
    private void finish(long key, byte[] input) {
        try {
            long updateKey = key ^ 0x6d4a9971ec94L;
            long compressKeyFull = key ^ 0x9a0cf8a9b8bL;
            long compressKey = compressKeyFull >>> 16;
            int compressKeyPart = (int) (compressKeyFull << 48 >>> 48);

            // The entire input goes through update first; bytes left over in the block are what
            // this method then pads and compresses.
            this.update(updateKey, input, 0, input.length);

            // Block and position are resolved as Fields and read again below, so the values used
            // are those update left behind.
            final Field blockField = ReflectionCache.getField(-9196560614465806706L, key);
            final Field positionField = ReflectionCache.getField(-9196465522102682171L, key);
            final byte[] block = (byte[]) blockField.get(state);
            final int position = positionField.getInt(state);
            // Zero-fills the block from the current position to its end; when the position is 128
            // the count is 0 and nothing is copied.
            invoke(ReflectionCache.getMethod(-9159958017085731671L, key), null,
                    ReflectionCache.packArgs(PADDING, 0, block, position, 128 - positionField.getInt(state)));

            // Only the bytes actually present are added to the counter, never the zero padding;
            // with no leftover bytes the counter stays as it is.
            if (positionField.getInt(state) > 0) {
                final long[] counter = (long[]) ReflectionCache.getField(-9196621187564157532L, key).get(state);
                // For a last block holding 44 bytes, the counter grows by 44, not by 128.
                counter[0] += positionField.getInt(state);
                // Same carry rule as in update: a wrap of the low word to 0 adds one to the high
                // word.
                counter[1] += counter[0] == 0L ? 1L : 0L;
            }

            final long[] flags = (long[]) ReflectionCache.getField(-9198365194469374396L, key).get(state);
            // Setting the first flag word to all ones marks this compression as the final block,
            // which changes the working vector in compress.
            flags[0] = -1L;
            // The second flag word becomes all ones or zero from a boolean on the state.
            flags[1] = ReflectionCache.getField(-9198574557808272247L, key).getBoolean(state) ? -1L : 0L;

            // Compresses the padded block once, with the counter and flags set above.
            this.compress(compressKey, (char) compressKeyPart, (byte[]) blockField.get(state), 0);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    // writes the hash words in little-endian order
    private void writeDigest(byte[] output, int offset, int length, long key) {
        try {
            // Number of whole 8-byte words to write; for length 20 this is 20 >>> 3 = 2.
            final int wordsToWrite = length >>> 3;
            int index = offset;
            // The state's hash words after finish; each supplies up to eight output bytes.
            final long[] values = (long[]) ReflectionCache.getField(4153978921546952593L, key).get(state);
            for (int i = 0; i < wordsToWrite; ++i) {
                final long word = values[i];
                // The low byte goes first and each later byte comes from a further 8-bit shift,
                // which is little-endian order.
                output[index] = (byte) word;
                output[index + 1] = (byte) (word >>> 8);
                output[index + 2] = (byte) (word >>> 16);
                output[index + 3] = (byte) (word >>> 24);
                output[index + 4] = (byte) (word >>> 32);
                output[index + 5] = (byte) (word >>> 40);
                output[index + 6] = (byte) (word >>> 48);
                output[index + 7] = (byte) (word >>> 56);
                index += 8;
            }

            // A 64-byte digest uses all eight words exactly; the early return keeps the code below
            // from reading a ninth word, past the end of the array.
            if (length == 64) {
                return;
            }

            // Word holding the last partial bytes; for length 20 it is word 2, which gives bytes
            // 16 to 19.
            long value = values[wordsToWrite];
            // i runs over absolute byte positions, so offset + i continues just after the whole
            // words; each pass takes the low byte and shifts the next one down.
            for (int i = wordsToWrite << 3; i < length; ++i) {
                output[offset + i] = (byte) value;
                value >>>= 8;
            }
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    // tests every digest byte against the predicate
    private boolean verifyBlock(long key, Predicate f, int blockLength) {
        try {
            // For blockLength 33 this gives 4 whole words (32 bytes) and one byte from the fifth
            // word.
            final int wordsToRead = blockLength >>> 3;

            // The same hash words writeDigest reads, taken after finish.
            final long[] blockValues = (long[]) ReflectionCache.getField(8765970485459906450L, key).get(state);

            for (int i = 0; i < wordsToRead; ++i) {
                long blockWord = blockValues[i];

                for (int j = 0; j < 8; ++j) {
                    // Bytes are tested low byte first, the same order writeDigest writes them; the
                    // byte is boxed to pass to the raw Predicate.
                    if (!f.test((byte) blockWord)) {
                        // Stops at the first byte that fails, so later bytes are never passed to
                        // the predicate.
                        return false;
                    }
                    blockWord >>>= 8;
                }
            }

            // With 64 bytes all eight words have been checked; returning here avoids reading a
            // ninth word.
            if (blockLength == 64) {
                return true;
            }

            // The partial word for the remaining blockLength % 8 bytes, tested low byte first in
            // the loop below.
            long wordBlock = blockValues[wordsToRead];

            for (int i = wordsToRead << 3; i < blockLength; ++i) {
                if (!f.test((byte) wordBlock)) {
                    return false;
                }
                wordBlock >>>= 8;
            }

            // Reached only when each tested byte passed; with blockLength 0 no byte is tested and
            // the result is true.
            return true;
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    // Runs the BLAKE2b compression on 128 bytes of input at inOffset: it loads sixteen message
    // words, builds a 16-word working vector from the hash words, counter and flags, mixes it for
    // twelve rounds and folds it back into the hash words in place.
    private void compress(long key, char keyPart, byte[] input, int inOffset) {
        try {
            // Rebuilds the full key from its long and char parts, as in verifyDigest.
            long fullKey = key << 16 | (long) keyPart << 48 >>> 48;
            // Message array on the state; it is overwritten on each call, so it holds only the
            // block being compressed.
            final long[] m = (long[]) ReflectionCache.getField(2004319158573260491L, fullKey).get(state);
            // Resolved once and reused for all sixteen loads.
            final Method loadWord = ReflectionCache.getMethod(2003883382480275618L, fullKey);

            // Each load reads one 64-bit word at an 8-byte step, so the call needs inOffset + 128
            // bytes to exist in input.
            m[0] = (Long) invoke(loadWord, null, ReflectionCache.packArgs(input, inOffset));
            m[1] = (Long) invoke(loadWord, null, ReflectionCache.packArgs(input, inOffset + 8));
            m[2] = (Long) invoke(loadWord, null, ReflectionCache.packArgs(input, inOffset + 16));
            m[3] = (Long) invoke(loadWord, null, ReflectionCache.packArgs(input, inOffset + 24));
            m[4] = (Long) invoke(loadWord, null, ReflectionCache.packArgs(input, inOffset + 32));
            m[5] = (Long) invoke(loadWord, null, ReflectionCache.packArgs(input, inOffset + 40));
            m[6] = (Long) invoke(loadWord, null, ReflectionCache.packArgs(input, inOffset + 48));
            m[7] = (Long) invoke(loadWord, null, ReflectionCache.packArgs(input, inOffset + 56));
            m[8] = (Long) invoke(loadWord, null, ReflectionCache.packArgs(input, inOffset + 64));
            m[9] = (Long) invoke(loadWord, null, ReflectionCache.packArgs(input, inOffset + 72));
            m[10] = (Long) invoke(loadWord, null, ReflectionCache.packArgs(input, inOffset + 80));
            m[11] = (Long) invoke(loadWord, null, ReflectionCache.packArgs(input, inOffset + 88));
            m[12] = (Long) invoke(loadWord, null, ReflectionCache.packArgs(input, inOffset + 96));
            m[13] = (Long) invoke(loadWord, null, ReflectionCache.packArgs(input, inOffset + 104));
            m[14] = (Long) invoke(loadWord, null, ReflectionCache.packArgs(input, inOffset + 112));
            m[15] = (Long) invoke(loadWord, null, ReflectionCache.packArgs(input, inOffset + 120));

            // Scratch vector for the rounds, together with the hash words, the counter and the
            // flags from the state.
            final long[] work = (long[]) ReflectionCache.getField(2003948062098490439L, fullKey).get(state);
            final long[] h = (long[]) ReflectionCache.getField(2005744637297036769L, fullKey).get(state);
            final long[] t = (long[]) ReflectionCache.getField(2005228153833971247L, fullKey).get(state);
            final long[] flags = (long[]) ReflectionCache.getField(2005190591123332559L, fullKey).get(state);

            // The upper half of the working vector starts as the current hash words.
            work[0] = h[0];
            work[1] = h[1];
            work[2] = h[2];
            work[3] = h[3];
            work[4] = h[4];
            work[5] = h[5];
            work[6] = h[6];
            work[7] = h[7];
            // The next four words come from fixed constants.
            work[8] = 7640891576956012808L;
            work[9] = -4942790177534073029L;
            work[10] = 4354685564936845355L;
            work[11] = -6534734903238641935L;
            // The two counter words are XORed in here, so each block is mixed with the byte count
            // up to and including it.
            work[12] = t[0] ^ 0x510e527fade682d1L;
            work[13] = t[1] ^ 0x9b05688c2b3e6c1fL;
            // The flag words are XORed in last; finish sets the first one to all ones, so the
            // final block is mixed differently from the others.
            work[14] = flags[0] ^ 0x1f83d9abfb41bd6bL;
            work[15] = flags[1] ^ 0x5be0cd19137e2179L;

            // rounds of compress
            this.mixRound0(work, m);
            this.mixRound1(work, m);
            this.mixRound2(work, m);
            this.mixRound3(work, m);
            this.mixRound4(work, m);
            this.mixRound5(work, m);
            this.mixRound6(work, m);
            this.mixRound7(work, m);
            this.mixRound8(work, m);
            this.mixRound9(work, m);
            // The first two rounds are run again, giving twelve rounds in all.
            this.mixRound0(work, m);
            this.mixRound1(work, m);

            // Feed-forward: each hash word takes both halves of the mixed vector, so h keeps
            // depending on its old value and on the whole block.
            h[0] ^= work[0] ^ work[0x8];
            h[1] ^= work[1] ^ work[0x9];
            h[2] ^= work[2] ^ work[0xA];
            h[3] ^= work[3] ^ work[0xB];
            h[4] ^= work[4] ^ work[0xC];
            h[5] ^= work[5] ^ work[0xD];
            h[6] ^= work[6] ^ work[0xE];
            h[7] ^= work[7] ^ work[0xF];
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    // First round: column steps on (0,4,8,12), (1,5,9,13), (2,6,10,14), (3,7,11,15), then diagonal
    // steps on (0,5,10,15), (1,6,11,12), (2,7,8,13), (3,4,9,14). Message words are used in the
    // order 0 to 15, two per step.
    private void mixRound0(final long[] work, final long[] m) {
        long a, b, c, d;

        a = work[0x0];
        b = work[0x4];
        c = work[0x8];
        d = work[0xC];
        // long addition wraps modulo 2^64, which is the addition this mixing needs.
        a = a + b + m[0x0];
        d ^= a;
        // The two shifts form a 64-bit rotation because >>> fills with zeros; a rotation by 32
        // swaps the two halves.
        d = (d << 32L) | (d >>> 32L);
        c = c + d;
        b ^= c;
        // Right rotation by 24, written as a right shift by 24 OR a left shift by 40.
        b = (b >>> 24L) | (b << 40L);
        a = a + b + m[0x1];
        d ^= a;
        // Right rotation by 16 before the second addition to c.
        d = (d >>> 16L) | (d << 48L);
        c = c + d;
        b ^= c;
        // Left rotation by 1, which is the same as a right rotation by 63.
        b = (b << 1L) | (b >>> 63L);
        // Results are stored back before the next step because the diagonal steps below read these
        // same cells.
        work[0x0] = a;
        work[0x4] = b;
        work[0x8] = c;
        work[0xC] = d;

        // Second column step; same pattern on the next column with message words 2 and 3.
        a = work[0x1];
        b = work[0x5];
        c = work[0x9];
        d = work[0xD];
        a = a + b + m[0x2];
        d ^= a;
        d = (d << 32L) | (d >>> 32L);
        c = c + d;
        b ^= c;
        b = (b >>> 24L) | (b << 40L);
        a = a + b + m[0x3];
        d ^= a;
        d = (d >>> 16L) | (d << 48L);
        c = c + d;
        b ^= c;
        b = (b << 1L) | (b >>> 63L);
        work[0x1] = a;
        work[0x5] = b;
        work[0x9] = c;
        work[0xD] = d;

        a = work[0x2];
        b = work[0x6];
        c = work[0xA];
        d = work[0xE];
        a = a + b + m[0x4];
        d ^= a;
        d = (d << 32L) | (d >>> 32L);
        c = c + d;
        b ^= c;
        b = (b >>> 24L) | (b << 40L);
        a = a + b + m[0x5];
        d ^= a;
        d = (d >>> 16L) | (d << 48L);
        c = c + d;
        b ^= c;
        b = (b << 1L) | (b >>> 63L);
        work[0x2] = a;
        work[0x6] = b;
        work[0xA] = c;
        work[0xE] = d;

        a = work[0x3];
        b = work[0x7];
        c = work[0xB];
        d = work[0xF];
        a = a + b + m[0x6];
        d ^= a;
        d = (d << 32L) | (d >>> 32L);
        c = c + d;
        b ^= c;
        b = (b >>> 24L) | (b << 40L);
        a = a + b + m[0x7];
        d ^= a;
        d = (d >>> 16L) | (d << 48L);
        c = c + d;
        b ^= c;
        b = (b << 1L) | (b >>> 63L);
        work[0x3] = a;
        work[0x7] = b;
        work[0xB] = c;
        work[0xF] = d;

        // Diagonal steps start here; they must follow all four column steps, since each one mixes
        // words that different columns have just changed.
        a = work[0x0];
        b = work[0x5];
        c = work[0xA];
        d = work[0xF];
        a = a + b + m[0x8];
        d ^= a;
        d = (d << 32L) | (d >>> 32L);
        c = c + d;
        b ^= c;
        b = (b >>> 24L) | (b << 40L);
        a = a + b + m[0x9];
        d ^= a;
        d = (d >>> 16L) | (d << 48L);
        c = c + d;
        b ^= c;
        b = (b << 1L) | (b >>> 63L);
        work[0x0] = a;
        work[0x5] = b;
        work[0xA] = c;
        work[0xF] = d;

        a = work[0x1];
        b = work[0x6];
        c = work[0xB];
        d = work[0xC];
        a = a + b + m[0xA];
        d ^= a;
        d = (d << 32L) | (d >>> 32L);
        c = c + d;
        b ^= c;
        b = (b >>> 24L) | (b << 40L);
        a = a + b + m[0xB];
        d ^= a;
        d = (d >>> 16L) | (d << 48L);
        c = c + d;
        b ^= c;
        b = (b << 1L) | (b >>> 63L);
        work[0x1] = a;
        work[0x6] = b;
        work[0xB] = c;
        work[0xC] = d;

        a = work[0x2];
        b = work[0x7];
        c = work[0x8];
        d = work[0xD];
        a = a + b + m[0xC];
        d ^= a;
        d = (d << 32L) | (d >>> 32L);
        c = c + d;
        b ^= c;
        b = (b >>> 24L) | (b << 40L);
        a = a + b + m[0xD];
        d ^= a;
        d = (d >>> 16L) | (d << 48L);
        c = c + d;
        b ^= c;
        b = (b << 1L) | (b >>> 63L);
        work[0x2] = a;
        work[0x7] = b;
        work[0x8] = c;
        work[0xD] = d;

        a = work[0x3];
        b = work[0x4];
        c = work[0x9];
        d = work[0xE];
        a = a + b + m[0xE];
        d ^= a;
        d = (d << 32L) | (d >>> 32L);
        c = c + d;
        b ^= c;
        b = (b >>> 24L) | (b << 40L);
        a = a + b + m[0xF];
        d ^= a;
        d = (d >>> 16L) | (d << 48L);
        c = c + d;
        b ^= c;
        b = (b << 1L) | (b >>> 63L);
        work[0x3] = a;
        work[0x4] = b;
        work[0x9] = c;
        work[0xE] = d;
    }

    // Same column and diagonal pattern as the first round, with message words in the order 14, 10,
    // 4, 8, 9, 15, 13, 6, 1, 12, 0, 2, 11, 7, 5, 3; compress also runs this round again as the
    // twelfth.
    private void mixRound1(final long[] work, final long[] m) {
        long a, b, c, d;

        a = work[0x0];
        b = work[0x4];
        c = work[0x8];
        d = work[0xC];
        a = a + b + m[0xE];
        d ^= a;
        d = (d << 32L) | (d >>> 32L);
        c = c + d;
        b ^= c;
        b = (b >>> 24L) | (b << 40L);
        a = a + b + m[0xA];
        d ^= a;
        d = (d >>> 16L) | (d << 48L);
        c = c + d;
        b ^= c;
        b = (b << 1L) | (b >>> 63L);
        work[0x0] = a;
        work[0x4] = b;
        work[0x8] = c;
        work[0xC] = d;

        a = work[0x1];
        b = work[0x5];
        c = work[0x9];
        d = work[0xD];
        a = a + b + m[0x4];
        d ^= a;
        d = (d << 32L) | (d >>> 32L);
        c = c + d;
        b ^= c;
        b = (b >>> 24L) | (b << 40L);
        a = a + b + m[0x8];
        d ^= a;
        d = (d >>> 16L) | (d << 48L);
        c = c + d;
        b ^= c;
        b = (b << 1L) | (b >>> 63L);
        work[0x1] = a;
        work[0x5] = b;
        work[0x9] = c;
        work[0xD] = d;

        a = work[0x2];
        b = work[0x6];
        c = work[0xA];
        d = work[0xE];
        a = a + b + m[0x9];
        d ^= a;
        d = (d << 32L) | (d >>> 32L);
        c = c + d;
        b ^= c;
        b = (b >>> 24L) | (b << 40L);
        a = a + b + m[0xF];
        d ^= a;
        d = (d >>> 16L) | (d << 48L);
        c = c + d;
        b ^= c;
        b = (b << 1L) | (b >>> 63L);
        work[0x2] = a;
        work[0x6] = b;
        work[0xA] = c;
        work[0xE] = d;

        a = work[0x3];
        b = work[0x7];
        c = work[0xB];
        d = work[0xF];
        a = a + b + m[0xD];
        d ^= a;
        d = (d << 32L) | (d >>> 32L);
        c = c + d;
        b ^= c;
        b = (b >>> 24L) | (b << 40L);
        a = a + b + m[0x6];
        d ^= a;
        d = (d >>> 16L) | (d << 48L);
        c = c + d;
        b ^= c;
        b = (b << 1L) | (b >>> 63L);
        work[0x3] = a;
        work[0x7] = b;
        work[0xB] = c;
        work[0xF] = d;

        a = work[0x0];
        b = work[0x5];
        c = work[0xA];
        d = work[0xF];
        a = a + b + m[0x1];
        d ^= a;
        d = (d << 32L) | (d >>> 32L);
        c = c + d;
        b ^= c;
        b = (b >>> 24L) | (b << 40L);
        a = a + b + m[0xC];
        d ^= a;
        d = (d >>> 16L) | (d << 48L);
        c = c + d;
        b ^= c;
        b = (b << 1L) | (b >>> 63L);
        work[0x0] = a;
        work[0x5] = b;
        work[0xA] = c;
        work[0xF] = d;

        a = work[0x1];
        b = work[0x6];
        c = work[0xB];
        d = work[0xC];
        a = a + b + m[0x0];
        d ^= a;
        d = (d << 32L) | (d >>> 32L);
        c = c + d;
        b ^= c;
        b = (b >>> 24L) | (b << 40L);
        a = a + b + m[0x2];
        d ^= a;
        d = (d >>> 16L) | (d << 48L);
        c = c + d;
        b ^= c;
        b = (b << 1L) | (b >>> 63L);
        work[0x1] = a;
        work[0x6] = b;
        work[0xB] = c;
        work[0xC] = d;

        a = work[0x2];
        b = work[0x7];
        c = work[0x8];
        d = work[0xD];
        a = a + b + m[0xB];
        d ^= a;
        d = (d << 32L) | (d >>> 32L);
        c = c + d;
        b ^= c;
        b = (b >>> 24L) | (b << 40L);
        a = a + b + m[0x7];
        d ^= a;
        d = (d >>> 16L) | (d << 48L);
        c = c + d;
        b ^= c;
        b = (b << 1L) | (b >>> 63L);
        work[0x2] = a;
        work[0x7] = b;
        work[0x8] = c;
        work[0xD] = d;

        a = work[0x3];
        b = work[0x4];
        c = work[0x9];
        d = work[0xE];
        a = a + b + m[0x5];
        d ^= a;
        d = (d << 32L) | (d >>> 32L);
        c = c + d;
        b ^= c;
        b = (b >>> 24L) | (b << 40L);
        a = a + b + m[0x3];
        d ^= a;
        d = (d >>> 16L) | (d << 48L);
        c = c + d;
        b ^= c;
        b = (b << 1L) | (b >>> 63L);
        work[0x3] = a;
        work[0x4] = b;
        work[0x9] = c;
        work[0xE] = d;
    }

    // Same pattern; message order 11, 8, 12, 0, 5, 2, 15, 13, 10, 14, 3, 6, 7, 1, 9, 4.
    private void mixRound2(final long[] work, final long[] m) {
        long a, b, c, d;

        a = work[0x0];
        b = work[0x4];
        c = work[0x8];
        d = work[0xC];
        a = a + b + m[0xB];
        d ^= a;
        d = (d << 32L) | (d >>> 32L);
        c = c + d;
        b ^= c;
        b = (b >>> 24L) | (b << 40L);
        a = a + b + m[0x8];
        d ^= a;
        d = (d >>> 16L) | (d << 48L);
        c = c + d;
        b ^= c;
        b = (b << 1L) | (b >>> 63L);
        work[0x0] = a;
        work[0x4] = b;
        work[0x8] = c;
        work[0xC] = d;

        a = work[0x1];
        b = work[0x5];
        c = work[0x9];
        d = work[0xD];
        a = a + b + m[0xC];
        d ^= a;
        d = (d << 32L) | (d >>> 32L);
        c = c + d;
        b ^= c;
        b = (b >>> 24L) | (b << 40L);
        a = a + b + m[0x0];
        d ^= a;
        d = (d >>> 16L) | (d << 48L);
        c = c + d;
        b ^= c;
        b = (b << 1L) | (b >>> 63L);
        work[0x1] = a;
        work[0x5] = b;
        work[0x9] = c;
        work[0xD] = d;

        a = work[0x2];
        b = work[0x6];
        c = work[0xA];
        d = work[0xE];
        a = a + b + m[0x5];
        d ^= a;
        d = (d << 32L) | (d >>> 32L);
        c = c + d;
        b ^= c;
        b = (b >>> 24L) | (b << 40L);
        a = a + b + m[0x2];
        d ^= a;
        d = (d >>> 16L) | (d << 48L);
        c = c + d;
        b ^= c;
        b = (b << 1L) | (b >>> 63L);
        work[0x2] = a;
        work[0x6] = b;
        work[0xA] = c;
        work[0xE] = d;

        a = work[0x3];
        b = work[0x7];
        c = work[0xB];
        d = work[0xF];
        a = a + b + m[0xF];
        d ^= a;
        d = (d << 32L) | (d >>> 32L);
        c = c + d;
        b ^= c;
        b = (b >>> 24L) | (b << 40L);
        a = a + b + m[0xD];
        d ^= a;
        d = (d >>> 16L) | (d << 48L);
        c = c + d;
        b ^= c;
        b = (b << 1L) | (b >>> 63L);
        work[0x3] = a;
        work[0x7] = b;
        work[0xB] = c;
        work[0xF] = d;

        a = work[0x0];
        b = work[0x5];
        c = work[0xA];
        d = work[0xF];
        a = a + b + m[0xA];
        d ^= a;
        d = (d << 32L) | (d >>> 32L);
        c = c + d;
        b ^= c;
        b = (b >>> 24L) | (b << 40L);
        a = a + b + m[0xE];
        d ^= a;
        d = (d >>> 16L) | (d << 48L);
        c = c + d;
        b ^= c;
        b = (b << 1L) | (b >>> 63L);
        work[0x0] = a;
        work[0x5] = b;
        work[0xA] = c;
        work[0xF] = d;

        a = work[0x1];
        b = work[0x6];
        c = work[0xB];
        d = work[0xC];
        a = a + b + m[0x3];
        d ^= a;
        d = (d << 32L) | (d >>> 32L);
        c = c + d;
        b ^= c;
        b = (b >>> 24L) | (b << 40L);
        a = a + b + m[0x6];
        d ^= a;
        d = (d >>> 16L) | (d << 48L);
        c = c + d;
        b ^= c;
        b = (b << 1L) | (b >>> 63L);
        work[0x1] = a;
        work[0x6] = b;
        work[0xB] = c;
        work[0xC] = d;

        a = work[0x2];
        b = work[0x7];
        c = work[0x8];
        d = work[0xD];
        a = a + b + m[0x7];
        d ^= a;
        d = (d << 32L) | (d >>> 32L);
        c = c + d;
        b ^= c;
        b = (b >>> 24L) | (b << 40L);
        a = a + b + m[0x1];
        d ^= a;
        d = (d >>> 16L) | (d << 48L);
        c = c + d;
        b ^= c;
        b = (b << 1L) | (b >>> 63L);
        work[0x2] = a;
        work[0x7] = b;
        work[0x8] = c;
        work[0xD] = d;

        a = work[0x3];
        b = work[0x4];
        c = work[0x9];
        d = work[0xE];
        a = a + b + m[0x9];
        d ^= a;
        d = (d << 32L) | (d >>> 32L);
        c = c + d;
        b ^= c;
        b = (b >>> 24L) | (b << 40L);
        a = a + b + m[0x4];
        d ^= a;
        d = (d >>> 16L) | (d << 48L);
        c = c + d;
        b ^= c;
        b = (b << 1L) | (b >>> 63L);
        work[0x3] = a;
        work[0x4] = b;
        work[0x9] = c;
        work[0xE] = d;
    }

    // Same pattern; message order 7, 9, 3, 1, 13, 12, 11, 14, 2, 6, 5, 10, 4, 0, 15, 8.
    private void mixRound3(final long[] work, final long[] m) {
        long a, b, c, d;

        a = work[0x0];
        b = work[0x4];
        c = work[0x8];
        d = work[0xC];
        a = a + b + m[0x7];
        d ^= a;
        d = (d << 32L) | (d >>> 32L);
        c = c + d;
        b ^= c;
        b = (b >>> 24L) | (b << 40L);
        a = a + b + m[0x9];
        d ^= a;
        d = (d >>> 16L) | (d << 48L);
        c = c + d;
        b ^= c;
        b = (b << 1L) | (b >>> 63L);
        work[0x0] = a;
        work[0x4] = b;
        work[0x8] = c;
        work[0xC] = d;

        a = work[0x1];
        b = work[0x5];
        c = work[0x9];
        d = work[0xD];
        a = a + b + m[0x3];
        d ^= a;
        d = (d << 32L) | (d >>> 32L);
        c = c + d;
        b ^= c;
        b = (b >>> 24L) | (b << 40L);
        a = a + b + m[0x1];
        d ^= a;
        d = (d >>> 16L) | (d << 48L);
        c = c + d;
        b ^= c;
        b = (b << 1L) | (b >>> 63L);
        work[0x1] = a;
        work[0x5] = b;
        work[0x9] = c;
        work[0xD] = d;

        a = work[0x2];
        b = work[0x6];
        c = work[0xA];
        d = work[0xE];
        a = a + b + m[0xD];
        d ^= a;
        d = (d << 32L) | (d >>> 32L);
        c = c + d;
        b ^= c;
        b = (b >>> 24L) | (b << 40L);
        a = a + b + m[0xC];
        d ^= a;
        d = (d >>> 16L) | (d << 48L);
        c = c + d;
        b ^= c;
        b = (b << 1L) | (b >>> 63L);
        work[0x2] = a;
        work[0x6] = b;
        work[0xA] = c;
        work[0xE] = d;

        a = work[0x3];
        b = work[0x7];
        c = work[0xB];
        d = work[0xF];
        a = a + b + m[0xB];
        d ^= a;
        d = (d << 32L) | (d >>> 32L);
        c = c + d;
        b ^= c;
        b = (b >>> 24L) | (b << 40L);
        a = a + b + m[0xE];
        d ^= a;
        d = (d >>> 16L) | (d << 48L);
        c = c + d;
        b ^= c;
        b = (b << 1L) | (b >>> 63L);
        work[0x3] = a;
        work[0x7] = b;
        work[0xB] = c;
        work[0xF] = d;

        a = work[0x0];
        b = work[0x5];
        c = work[0xA];
        d = work[0xF];
        a = a + b + m[0x2];
        d ^= a;
        d = (d << 32L) | (d >>> 32L);
        c = c + d;
        b ^= c;
        b = (b >>> 24L) | (b << 40L);
        a = a + b + m[0x6];
        d ^= a;
        d = (d >>> 16L) | (d << 48L);
        c = c + d;
        b ^= c;
        b = (b << 1L) | (b >>> 63L);
        work[0x0] = a;
        work[0x5] = b;
        work[0xA] = c;
        work[0xF] = d;

        a = work[0x1];
        b = work[0x6];
        c = work[0xB];
        d = work[0xC];
        a = a + b + m[0x5];
        d ^= a;
        d = (d << 32L) | (d >>> 32L);
        c = c + d;
        b ^= c;
        b = (b >>> 24L) | (b << 40L);
        a = a + b + m[0xA];
        d ^= a;
        d = (d >>> 16L) | (d << 48L);
        c = c + d;
        b ^= c;
        b = (b << 1L) | (b >>> 63L);
        work[0x1] = a;
        work[0x6] = b;
        work[0xB] = c;
        work[0xC] = d;

        a = work[0x2];
        b = work[0x7];
        c = work[0x8];
        d = work[0xD];
        a = a + b + m[0x4];
        d ^= a;
        d = (d << 32L) | (d >>> 32L);
        c = c + d;
        b ^= c;
        b = (b >>> 24L) | (b << 40L);
        a = a + b + m[0x0];
        d ^= a;
        d = (d >>> 16L) | (d << 48L);
        c = c + d;
        b ^= c;
        b = (b << 1L) | (b >>> 63L);
        work[0x2] = a;
        work[0x7] = b;
        work[0x8] = c;
        work[0xD] = d;

        a = work[0x3];
        b = work[0x4];
        c = work[0x9];
        d = work[0xE];
        a = a + b + m[0xF];
        d ^= a;
        d = (d << 32L) | (d >>> 32L);
        c = c + d;
        b ^= c;
        b = (b >>> 24L) | (b << 40L);
        a = a + b + m[0x8];
        d ^= a;
        d = (d >>> 16L) | (d << 48L);
        c = c + d;
        b ^= c;
        b = (b << 1L) | (b >>> 63L);
        work[0x3] = a;
        work[0x4] = b;
        work[0x9] = c;
        work[0xE] = d;
    }

    // Same pattern; message order 9, 0, 5, 7, 2, 4, 10, 15, 14, 1, 11, 12, 6, 8, 3, 13.
    private void mixRound4(final long[] work, final long[] m) {
        long a, b, c, d;

        a = work[0x0];
        b = work[0x4];
        c = work[0x8];
        d = work[0xC];
        a = a + b + m[0x9];
        d ^= a;
        d = (d << 32L) | (d >>> 32L);
        c = c + d;
        b ^= c;
        b = (b >>> 24L) | (b << 40L);
        a = a + b + m[0x0];
        d ^= a;
        d = (d >>> 16L) | (d << 48L);
        c = c + d;
        b ^= c;
        b = (b << 1L) | (b >>> 63L);
        work[0x0] = a;
        work[0x4] = b;
        work[0x8] = c;
        work[0xC] = d;

        a = work[0x1];
        b = work[0x5];
        c = work[0x9];
        d = work[0xD];
        a = a + b + m[0x5];
        d ^= a;
        d = (d << 32L) | (d >>> 32L);
        c = c + d;
        b ^= c;
        b = (b >>> 24L) | (b << 40L);
        a = a + b + m[0x7];
        d ^= a;
        d = (d >>> 16L) | (d << 48L);
        c = c + d;
        b ^= c;
        b = (b << 1L) | (b >>> 63L);
        work[0x1] = a;
        work[0x5] = b;
        work[0x9] = c;
        work[0xD] = d;

        a = work[0x2];
        b = work[0x6];
        c = work[0xA];
        d = work[0xE];
        a = a + b + m[0x2];
        d ^= a;
        d = (d << 32L) | (d >>> 32L);
        c = c + d;
        b ^= c;
        b = (b >>> 24L) | (b << 40L);
        a = a + b + m[0x4];
        d ^= a;
        d = (d >>> 16L) | (d << 48L);
        c = c + d;
        b ^= c;
        b = (b << 1L) | (b >>> 63L);
        work[0x2] = a;
        work[0x6] = b;
        work[0xA] = c;
        work[0xE] = d;

        a = work[0x3];
        b = work[0x7];
        c = work[0xB];
        d = work[0xF];
        a = a + b + m[0xA];
        d ^= a;
        d = (d << 32L) | (d >>> 32L);
        c = c + d;
        b ^= c;
        b = (b >>> 24L) | (b << 40L);
        a = a + b + m[0xF];
        d ^= a;
        d = (d >>> 16L) | (d << 48L);
        c = c + d;
        b ^= c;
        b = (b << 1L) | (b >>> 63L);
        work[0x3] = a;
        work[0x7] = b;
        work[0xB] = c;
        work[0xF] = d;

        a = work[0x0];
        b = work[0x5];
        c = work[0xA];
        d = work[0xF];
        a = a + b + m[0xE];
        d ^= a;
        d = (d << 32L) | (d >>> 32L);
        c = c + d;
        b ^= c;
        b = (b >>> 24L) | (b << 40L);
        a = a + b + m[0x1];
        d ^= a;
        d = (d >>> 16L) | (d << 48L);
        c = c + d;
        b ^= c;
        b = (b << 1L) | (b >>> 63L);
        work[0x0] = a;
        work[0x5] = b;
        work[0xA] = c;
        work[0xF] = d;

        a = work[0x1];
        b = work[0x6];
        c = work[0xB];
        d = work[0xC];
        a = a + b + m[0xB];
        d ^= a;
        d = (d << 32L) | (d >>> 32L);
        c = c + d;
        b ^= c;
        b = (b >>> 24L) | (b << 40L);
        a = a + b + m[0xC];
        d ^= a;
        d = (d >>> 16L) | (d << 48L);
        c = c + d;
        b ^= c;
        b = (b << 1L) | (b >>> 63L);
        work[0x1] = a;
        work[0x6] = b;
        work[0xB] = c;
        work[0xC] = d;

        a = work[0x2];
        b = work[0x7];
        c = work[0x8];
        d = work[0xD];
        a = a + b + m[0x6];
        d ^= a;
        d = (d << 32L) | (d >>> 32L);
        c = c + d;
        b ^= c;
        b = (b >>> 24L) | (b << 40L);
        a = a + b + m[0x8];
        d ^= a;
        d = (d >>> 16L) | (d << 48L);
        c = c + d;
        b ^= c;
        b = (b << 1L) | (b >>> 63L);
        work[0x2] = a;
        work[0x7] = b;
        work[0x8] = c;
        work[0xD] = d;

        a = work[0x3];
        b = work[0x4];
        c = work[0x9];
        d = work[0xE];
        a = a + b + m[0x3];
        d ^= a;
        d = (d << 32L) | (d >>> 32L);
        c = c + d;
        b ^= c;
        b = (b >>> 24L) | (b << 40L);
        a = a + b + m[0xD];
        d ^= a;
        d = (d >>> 16L) | (d << 48L);
        c = c + d;
        b ^= c;
        b = (b << 1L) | (b >>> 63L);
        work[0x3] = a;
        work[0x4] = b;
        work[0x9] = c;
        work[0xE] = d;
    }

    // Same pattern; message order 2, 12, 6, 10, 0, 11, 8, 3, 4, 13, 7, 5, 15, 14, 1, 9.
    private void mixRound5(final long[] work, final long[] m) {
        long a, b, c, d;

        a = work[0x0];
        b = work[0x4];
        c = work[0x8];
        d = work[0xC];
        a = a + b + m[0x2];
        d ^= a;
        d = (d << 32L) | (d >>> 32L);
        c = c + d;
        b ^= c;
        b = (b >>> 24L) | (b << 40L);
        a = a + b + m[0xC];
        d ^= a;
        d = (d >>> 16L) | (d << 48L);
        c = c + d;
        b ^= c;
        b = (b << 1L) | (b >>> 63L);
        work[0x0] = a;
        work[0x4] = b;
        work[0x8] = c;
        work[0xC] = d;

        a = work[0x1];
        b = work[0x5];
        c = work[0x9];
        d = work[0xD];
        a = a + b + m[0x6];
        d ^= a;
        d = (d << 32L) | (d >>> 32L);
        c = c + d;
        b ^= c;
        b = (b >>> 24L) | (b << 40L);
        a = a + b + m[0xA];
        d ^= a;
        d = (d >>> 16L) | (d << 48L);
        c = c + d;
        b ^= c;
        b = (b << 1L) | (b >>> 63L);
        work[0x1] = a;
        work[0x5] = b;
        work[0x9] = c;
        work[0xD] = d;

        a = work[0x2];
        b = work[0x6];
        c = work[0xA];
        d = work[0xE];
        a = a + b + m[0x0];
        d ^= a;
        d = (d << 32L) | (d >>> 32L);
        c = c + d;
        b ^= c;
        b = (b >>> 24L) | (b << 40L);
        a = a + b + m[0xB];
        d ^= a;
        d = (d >>> 16L) | (d << 48L);
        c = c + d;
        b ^= c;
        b = (b << 1L) | (b >>> 63L);
        work[0x2] = a;
        work[0x6] = b;
        work[0xA] = c;
        work[0xE] = d;

        a = work[0x3];
        b = work[0x7];
        c = work[0xB];
        d = work[0xF];
        a = a + b + m[0x8];
        d ^= a;
        d = (d << 32L) | (d >>> 32L);
        c = c + d;
        b ^= c;
        b = (b >>> 24L) | (b << 40L);
        a = a + b + m[0x3];
        d ^= a;
        d = (d >>> 16L) | (d << 48L);
        c = c + d;
        b ^= c;
        b = (b << 1L) | (b >>> 63L);
        work[0x3] = a;
        work[0x7] = b;
        work[0xB] = c;
        work[0xF] = d;

        a = work[0x0];
        b = work[0x5];
        c = work[0xA];
        d = work[0xF];
        a = a + b + m[0x4];
        d ^= a;
        d = (d << 32L) | (d >>> 32L);
        c = c + d;
        b ^= c;
        b = (b >>> 24L) | (b << 40L);
        a = a + b + m[0xD];
        d ^= a;
        d = (d >>> 16L) | (d << 48L);
        c = c + d;
        b ^= c;
        b = (b << 1L) | (b >>> 63L);
        work[0x0] = a;
        work[0x5] = b;
        work[0xA] = c;
        work[0xF] = d;

        a = work[0x1];
        b = work[0x6];
        c = work[0xB];
        d = work[0xC];
        a = a + b + m[0x7];
        d ^= a;
        d = (d << 32L) | (d >>> 32L);
        c = c + d;
        b ^= c;
        b = (b >>> 24L) | (b << 40L);
        a = a + b + m[0x5];
        d ^= a;
        d = (d >>> 16L) | (d << 48L);
        c = c + d;
        b ^= c;
        b = (b << 1L) | (b >>> 63L);
        work[0x1] = a;
        work[0x6] = b;
        work[0xB] = c;
        work[0xC] = d;

        a = work[0x2];
        b = work[0x7];
        c = work[0x8];
        d = work[0xD];
        a = a + b + m[0xF];
        d ^= a;
        d = (d << 32L) | (d >>> 32L);
        c = c + d;
        b ^= c;
        b = (b >>> 24L) | (b << 40L);
        a = a + b + m[0xE];
        d ^= a;
        d = (d >>> 16L) | (d << 48L);
        c = c + d;
        b ^= c;
        b = (b << 1L) | (b >>> 63L);
        work[0x2] = a;
        work[0x7] = b;
        work[0x8] = c;
        work[0xD] = d;

        a = work[0x3];
        b = work[0x4];
        c = work[0x9];
        d = work[0xE];
        a = a + b + m[0x1];
        d ^= a;
        d = (d << 32L) | (d >>> 32L);
        c = c + d;
        b ^= c;
        b = (b >>> 24L) | (b << 40L);
        a = a + b + m[0x9];
        d ^= a;
        d = (d >>> 16L) | (d << 48L);
        c = c + d;
        b ^= c;
        b = (b << 1L) | (b >>> 63L);
        work[0x3] = a;
        work[0x4] = b;
        work[0x9] = c;
        work[0xE] = d;
    }

    // Same pattern; message order 12, 5, 1, 15, 14, 13, 4, 10, 0, 7, 6, 3, 9, 2, 8, 11.
    private void mixRound6(final long[] work, final long[] m) {
        long a, b, c, d;

        a = work[0x0];
        b = work[0x4];
        c = work[0x8];
        d = work[0xC];
        a = a + b + m[0xC];
        d ^= a;
        d = (d << 32L) | (d >>> 32L);
        c = c + d;
        b ^= c;
        b = (b >>> 24L) | (b << 40L);
        a = a + b + m[0x5];
        d ^= a;
        d = (d >>> 16L) | (d << 48L);
        c = c + d;
        b ^= c;
        b = (b << 1L) | (b >>> 63L);
        work[0x0] = a;
        work[0x4] = b;
        work[0x8] = c;
        work[0xC] = d;

        a = work[0x1];
        b = work[0x5];
        c = work[0x9];
        d = work[0xD];
        a = a + b + m[0x1];
        d ^= a;
        d = (d << 32L) | (d >>> 32L);
        c = c + d;
        b ^= c;
        b = (b >>> 24L) | (b << 40L);
        a = a + b + m[0xF];
        d ^= a;
        d = (d >>> 16L) | (d << 48L);
        c = c + d;
        b ^= c;
        b = (b << 1L) | (b >>> 63L);
        work[0x1] = a;
        work[0x5] = b;
        work[0x9] = c;
        work[0xD] = d;

        a = work[0x2];
        b = work[0x6];
        c = work[0xA];
        d = work[0xE];
        a = a + b + m[0xE];
        d ^= a;
        d = (d << 32L) | (d >>> 32L);
        c = c + d;
        b ^= c;
        b = (b >>> 24L) | (b << 40L);
        a = a + b + m[0xD];
        d ^= a;
        d = (d >>> 16L) | (d << 48L);
        c = c + d;
        b ^= c;
        b = (b << 1L) | (b >>> 63L);
        work[0x2] = a;
        work[0x6] = b;
        work[0xA] = c;
        work[0xE] = d;

        a = work[0x3];
        b = work[0x7];
        c = work[0xB];
        d = work[0xF];
        a = a + b + m[0x4];
        d ^= a;
        d = (d << 32L) | (d >>> 32L);
        c = c + d;
        b ^= c;
        b = (b >>> 24L) | (b << 40L);
        a = a + b + m[0xA];
        d ^= a;
        d = (d >>> 16L) | (d << 48L);
        c = c + d;
        b ^= c;
        b = (b << 1L) | (b >>> 63L);
        work[0x3] = a;
        work[0x7] = b;
        work[0xB] = c;
        work[0xF] = d;

        a = work[0x0];
        b = work[0x5];
        c = work[0xA];
        d = work[0xF];
        a = a + b + m[0x0];
        d ^= a;
        d = (d << 32L) | (d >>> 32L);
        c = c + d;
        b ^= c;
        b = (b >>> 24L) | (b << 40L);
        a = a + b + m[0x7];
        d ^= a;
        d = (d >>> 16L) | (d << 48L);
        c = c + d;
        b ^= c;
        b = (b << 1L) | (b >>> 63L);
        work[0x0] = a;
        work[0x5] = b;
        work[0xA] = c;
        work[0xF] = d;

        a = work[0x1];
        b = work[0x6];
        c = work[0xB];
        d = work[0xC];
        a = a + b + m[0x6];
        d ^= a;
        d = (d << 32L) | (d >>> 32L);
        c = c + d;
        b ^= c;
        b = (b >>> 24L) | (b << 40L);
        a = a + b + m[0x3];
        d ^= a;
        d = (d >>> 16L) | (d << 48L);
        c = c + d;
        b ^= c;
        b = (b << 1L) | (b >>> 63L);
        work[0x1] = a;
        work[0x6] = b;
        work[0xB] = c;
        work[0xC] = d;

        a = work[0x2];
        b = work[0x7];
        c = work[0x8];
        d = work[0xD];
        a = a + b + m[0x9];
        d ^= a;
        d = (d << 32L) | (d >>> 32L);
        c = c + d;
        b ^= c;
        b = (b >>> 24L) | (b << 40L);
        a = a + b + m[0x2];
        d ^= a;
        d = (d >>> 16L) | (d << 48L);
        c = c + d;
        b ^= c;
        b = (b << 1L) | (b >>> 63L);
        work[0x2] = a;
        work[0x7] = b;
        work[0x8] = c;
        work[0xD] = d;

        a = work[0x3];
        b = work[0x4];
        c = work[0x9];
        d = work[0xE];
        a = a + b + m[0x8];
        d ^= a;
        d = (d << 32L) | (d >>> 32L);
        c = c + d;
        b ^= c;
        b = (b >>> 24L) | (b << 40L);
        a = a + b + m[0xB];
        d ^= a;
        d = (d >>> 16L) | (d << 48L);
        c = c + d;
        b ^= c;
        b = (b << 1L) | (b >>> 63L);
        work[0x3] = a;
        work[0x4] = b;
        work[0x9] = c;
        work[0xE] = d;
    }

    // Same pattern; message order 13, 11, 7, 14, 12, 1, 3, 9, 5, 0, 15, 4, 8, 6, 2, 10.
    private void mixRound7(final long[] work, final long[] m) {
        long a, b, c, d;

        a = work[0x0];
        b = work[0x4];
        c = work[0x8];
        d = work[0xC];
        a = a + b + m[0xD];
        d ^= a;
        d = (d << 32L) | (d >>> 32L);
        c = c + d;
        b ^= c;
        b = (b >>> 24L) | (b << 40L);
        a = a + b + m[0xB];
        d ^= a;
        d = (d >>> 16L) | (d << 48L);
        c = c + d;
        b ^= c;
        b = (b << 1L) | (b >>> 63L);
        work[0x0] = a;
        work[0x4] = b;
        work[0x8] = c;
        work[0xC] = d;

        a = work[0x1];
        b = work[0x5];
        c = work[0x9];
        d = work[0xD];
        a = a + b + m[0x7];
        d ^= a;
        d = (d << 32L) | (d >>> 32L);
        c = c + d;
        b ^= c;
        b = (b >>> 24L) | (b << 40L);
        a = a + b + m[0xE];
        d ^= a;
        d = (d >>> 16L) | (d << 48L);
        c = c + d;
        b ^= c;
        b = (b << 1L) | (b >>> 63L);
        work[0x1] = a;
        work[0x5] = b;
        work[0x9] = c;
        work[0xD] = d;

        a = work[0x2];
        b = work[0x6];
        c = work[0xA];
        d = work[0xE];
        a = a + b + m[0xC];
        d ^= a;
        d = (d << 32L) | (d >>> 32L);
        c = c + d;
        b ^= c;
        b = (b >>> 24L) | (b << 40L);
        a = a + b + m[0x1];
        d ^= a;
        d = (d >>> 16L) | (d << 48L);
        c = c + d;
        b ^= c;
        b = (b << 1L) | (b >>> 63L);
        work[0x2] = a;
        work[0x6] = b;
        work[0xA] = c;
        work[0xE] = d;

        a = work[0x3];
        b = work[0x7];
        c = work[0xB];
        d = work[0xF];
        a = a + b + m[0x3];
        d ^= a;
        d = (d << 32L) | (d >>> 32L);
        c = c + d;
        b ^= c;
        b = (b >>> 24L) | (b << 40L);
        a = a + b + m[0x9];
        d ^= a;
        d = (d >>> 16L) | (d << 48L);
        c = c + d;
        b ^= c;
        b = (b << 1L) | (b >>> 63L);
        work[0x3] = a;
        work[0x7] = b;
        work[0xB] = c;
        work[0xF] = d;

        a = work[0x0];
        b = work[0x5];
        c = work[0xA];
        d = work[0xF];
        a = a + b + m[0x5];
        d ^= a;
        d = (d << 32L) | (d >>> 32L);
        c = c + d;
        b ^= c;
        b = (b >>> 24L) | (b << 40L);
        a = a + b + m[0x0];
        d ^= a;
        d = (d >>> 16L) | (d << 48L);
        c = c + d;
        b ^= c;
        b = (b << 1L) | (b >>> 63L);
        work[0x0] = a;
        work[0x5] = b;
        work[0xA] = c;
        work[0xF] = d;

        a = work[0x1];
        b = work[0x6];
        c = work[0xB];
        d = work[0xC];
        a = a + b + m[0xF];
        d ^= a;
        d = (d << 32L) | (d >>> 32L);
        c = c + d;
        b ^= c;
        b = (b >>> 24L) | (b << 40L);
        a = a + b + m[0x4];
        d ^= a;
        d = (d >>> 16L) | (d << 48L);
        c = c + d;
        b ^= c;
        b = (b << 1L) | (b >>> 63L);
        work[0x1] = a;
        work[0x6] = b;
        work[0xB] = c;
        work[0xC] = d;

        a = work[0x2];
        b = work[0x7];
        c = work[0x8];
        d = work[0xD];
        a = a + b + m[0x8];
        d ^= a;
        d = (d << 32L) | (d >>> 32L);
        c = c + d;
        b ^= c;
        b = (b >>> 24L) | (b << 40L);
        a = a + b + m[0x6];
        d ^= a;
        d = (d >>> 16L) | (d << 48L);
        c = c + d;
        b ^= c;
        b = (b << 1L) | (b >>> 63L);
        work[0x2] = a;
        work[0x7] = b;
        work[0x8] = c;
        work[0xD] = d;

        a = work[0x3];
        b = work[0x4];
        c = work[0x9];
        d = work[0xE];
        a = a + b + m[0x2];
        d ^= a;
        d = (d << 32L) | (d >>> 32L);
        c = c + d;
        b ^= c;
        b = (b >>> 24L) | (b << 40L);
        a = a + b + m[0xA];
        d ^= a;
        d = (d >>> 16L) | (d << 48L);
        c = c + d;
        b ^= c;
        b = (b << 1L) | (b >>> 63L);
        work[0x3] = a;
        work[0x4] = b;
        work[0x9] = c;
        work[0xE] = d;
    }

    // Same pattern; message order 6, 15, 14, 9, 11, 3, 0, 8, 12, 2, 13, 7, 1, 4, 10, 5.
    private void mixRound8(final long[] work, final long[] m) {
        long a, b, c, d;

        a = work[0x0];
        b = work[0x4];
        c = work[0x8];
        d = work[0xC];
        a = a + b + m[0x6];
        d ^= a;
        d = (d << 32L) | (d >>> 32L);
        c = c + d;
        b ^= c;
        b = (b >>> 24L) | (b << 40L);
        a = a + b + m[0xF];
        d ^= a;
        d = (d >>> 16L) | (d << 48L);
        c = c + d;
        b ^= c;
        b = (b << 1L) | (b >>> 63L);
        work[0x0] = a;
        work[0x4] = b;
        work[0x8] = c;
        work[0xC] = d;

        a = work[0x1];
        b = work[0x5];
        c = work[0x9];
        d = work[0xD];
        a = a + b + m[0xE];
        d ^= a;
        d = (d << 32L) | (d >>> 32L);
        c = c + d;
        b ^= c;
        b = (b >>> 24L) | (b << 40L);
        a = a + b + m[0x9];
        d ^= a;
        d = (d >>> 16L) | (d << 48L);
        c = c + d;
        b ^= c;
        b = (b << 1L) | (b >>> 63L);
        work[0x1] = a;
        work[0x5] = b;
        work[0x9] = c;
        work[0xD] = d;

        a = work[0x2];
        b = work[0x6];
        c = work[0xA];
        d = work[0xE];
        a = a + b + m[0xB];
        d ^= a;
        d = (d << 32L) | (d >>> 32L);
        c = c + d;
        b ^= c;
        b = (b >>> 24L) | (b << 40L);
        a = a + b + m[0x3];
        d ^= a;
        d = (d >>> 16L) | (d << 48L);
        c = c + d;
        b ^= c;
        b = (b << 1L) | (b >>> 63L);
        work[0x2] = a;
        work[0x6] = b;
        work[0xA] = c;
        work[0xE] = d;

        a = work[0x3];
        b = work[0x7];
        c = work[0xB];
        d = work[0xF];
        a = a + b + m[0x0];
        d ^= a;
        d = (d << 32L) | (d >>> 32L);
        c = c + d;
        b ^= c;
        b = (b >>> 24L) | (b << 40L);
        a = a + b + m[0x8];
        d ^= a;
        d = (d >>> 16L) | (d << 48L);
        c = c + d;
        b ^= c;
        b = (b << 1L) | (b >>> 63L);
        work[0x3] = a;
        work[0x7] = b;
        work[0xB] = c;
        work[0xF] = d;

        a = work[0x0];
        b = work[0x5];
        c = work[0xA];
        d = work[0xF];
        a = a + b + m[0xC];
        d ^= a;
        d = (d << 32L) | (d >>> 32L);
        c = c + d;
        b ^= c;
        b = (b >>> 24L) | (b << 40L);
        a = a + b + m[0x2];
        d ^= a;
        d = (d >>> 16L) | (d << 48L);
        c = c + d;
        b ^= c;
        b = (b << 1L) | (b >>> 63L);
        work[0x0] = a;
        work[0x5] = b;
        work[0xA] = c;
        work[0xF] = d;

        a = work[0x1];
        b = work[0x6];
        c = work[0xB];
        d = work[0xC];
        a = a + b + m[0xD];
        d ^= a;
        d = (d << 32L) | (d >>> 32L);
        c = c + d;
        b ^= c;
        b = (b >>> 24L) | (b << 40L);
        a = a + b + m[0x7];
        d ^= a;
        d = (d >>> 16L) | (d << 48L);
        c = c + d;
        b ^= c;
        b = (b << 1L) | (b >>> 63L);
        work[0x1] = a;
        work[0x6] = b;
        work[0xB] = c;
        work[0xC] = d;

        a = work[0x2];
        b = work[0x7];
        c = work[0x8];
        d = work[0xD];
        a = a + b + m[0x1];
        d ^= a;
        d = (d << 32L) | (d >>> 32L);
        c = c + d;
        b ^= c;
        b = (b >>> 24L) | (b << 40L);
        a = a + b + m[0x4];
        d ^= a;
        d = (d >>> 16L) | (d << 48L);
        c = c + d;
        b ^= c;
        b = (b << 1L) | (b >>> 63L);
        work[0x2] = a;
        work[0x7] = b;
        work[0x8] = c;
        work[0xD] = d;

        a = work[0x3];
        b = work[0x4];
        c = work[0x9];
        d = work[0xE];
        a = a + b + m[0xA];
        d ^= a;
        d = (d << 32L) | (d >>> 32L);
        c = c + d;
        b ^= c;
        b = (b >>> 24L) | (b << 40L);
        a = a + b + m[0x5];
        d ^= a;
        d = (d >>> 16L) | (d << 48L);
        c = c + d;
        b ^= c;
        b = (b << 1L) | (b >>> 63L);
        work[0x3] = a;
        work[0x4] = b;
        work[0x9] = c;
        work[0xE] = d;
    }

    // Same pattern; message order 10, 2, 8, 4, 7, 6, 1, 5, 15, 11, 9, 14, 3, 12, 13, 0. After this
    // round compress runs the first two rounds again.
    private void mixRound9(final long[] work, final long[] m) {
        long a, b, c, d;

        a = work[0x0];
        b = work[0x4];
        c = work[0x8];
        d = work[0xC];
        a = a + b + m[0xA];
        d ^= a;
        d = (d << 32L) | (d >>> 32L);
        c = c + d;
        b ^= c;
        b = (b >>> 24L) | (b << 40L);
        a = a + b + m[0x2];
        d ^= a;
        d = (d >>> 16L) | (d << 48L);
        c = c + d;
        b ^= c;
        b = (b << 1L) | (b >>> 63L);
        work[0x0] = a;
        work[0x4] = b;
        work[0x8] = c;
        work[0xC] = d;

        a = work[0x1];
        b = work[0x5];
        c = work[0x9];
        d = work[0xD];
        a = a + b + m[0x8];
        d ^= a;
        d = (d << 32L) | (d >>> 32L);
        c = c + d;
        b ^= c;
        b = (b >>> 24L) | (b << 40L);
        a = a + b + m[0x4];
        d ^= a;
        d = (d >>> 16L) | (d << 48L);
        c = c + d;
        b ^= c;
        b = (b << 1L) | (b >>> 63L);
        work[0x1] = a;
        work[0x5] = b;
        work[0x9] = c;
        work[0xD] = d;

        a = work[0x2];
        b = work[0x6];
        c = work[0xA];
        d = work[0xE];
        a = a + b + m[0x7];
        d ^= a;
        d = (d << 32L) | (d >>> 32L);
        c = c + d;
        b ^= c;
        b = (b >>> 24L) | (b << 40L);
        a = a + b + m[0x6];
        d ^= a;
        d = (d >>> 16L) | (d << 48L);
        c = c + d;
        b ^= c;
        b = (b << 1L) | (b >>> 63L);
        work[0x2] = a;
        work[0x6] = b;
        work[0xA] = c;
        work[0xE] = d;

        a = work[0x3];
        b = work[0x7];
        c = work[0xB];
        d = work[0xF];
        a = a + b + m[0x1];
        d ^= a;
        d = (d << 32L) | (d >>> 32L);
        c = c + d;
        b ^= c;
        b = (b >>> 24L) | (b << 40L);
        a = a + b + m[0x5];
        d ^= a;
        d = (d >>> 16L) | (d << 48L);
        c = c + d;
        b ^= c;
        b = (b << 1L) | (b >>> 63L);
        work[0x3] = a;
        work[0x7] = b;
        work[0xB] = c;
        work[0xF] = d;

        a = work[0x0];
        b = work[0x5];
        c = work[0xA];
        d = work[0xF];
        a = a + b + m[0xF];
        d ^= a;
        d = (d << 32L) | (d >>> 32L);
        c = c + d;
        b ^= c;
        b = (b >>> 24L) | (b << 40L);
        a = a + b + m[0xB];
        d ^= a;
        d = (d >>> 16L) | (d << 48L);
        c = c + d;
        b ^= c;
        b = (b << 1L) | (b >>> 63L);
        work[0x0] = a;
        work[0x5] = b;
        work[0xA] = c;
        work[0xF] = d;

        a = work[0x1];
        b = work[0x6];
        c = work[0xB];
        d = work[0xC];
        a = a + b + m[0x9];
        d ^= a;
        d = (d << 32L) | (d >>> 32L);
        c = c + d;
        b ^= c;
        b = (b >>> 24L) | (b << 40L);
        a = a + b + m[0xE];
        d ^= a;
        d = (d >>> 16L) | (d << 48L);
        c = c + d;
        b ^= c;
        b = (b << 1L) | (b >>> 63L);
        work[0x1] = a;
        work[0x6] = b;
        work[0xB] = c;
        work[0xC] = d;

        a = work[0x2];
        b = work[0x7];
        c = work[0x8];
        d = work[0xD];
        a = a + b + m[0x3];
        d ^= a;
        d = (d << 32L) | (d >>> 32L);
        c = c + d;
        b ^= c;
        b = (b >>> 24L) | (b << 40L);
        a = a + b + m[0xC];
        d ^= a;
        d = (d >>> 16L) | (d << 48L);
        c = c + d;
        b ^= c;
        b = (b << 1L) | (b >>> 63L);
        work[0x2] = a;
        work[0x7] = b;
        work[0x8] = c;
        work[0xD] = d;

        a = work[0x3];
        b = work[0x4];
        c = work[0x9];
        d = work[0xE];
        a = a + b + m[0xD];
        d ^= a;
        d = (d << 32L) | (d >>> 32L);
        c = c + d;
        b ^= c;
        b = (b >>> 24L) | (b << 40L);
        a = a + b + m[0x0];
        d ^= a;
        d = (d >>> 16L) | (d << 48L);
        c = c + d;
        b ^= c;
        b = (b << 1L) | (b >>> 63L);
        work[0x3] = a;
        work[0x4] = b;
        work[0x9] = c;
        work[0xE] = d;
    }

    // calls a reflectively resolved method, passing on what it throws
    private static Object invoke(Method method, Object target, Object[] args) throws Throwable {
        // A null target works only for a static method, which is how the copy and word-load
        // helpers are called.
        try {
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            // Unwraps the reflection wrapper so callers, and rethrow after them, see the exception
            // the called method itself threw; other reflection failures pass on as they are.
            throw e.getTargetException();
        }
    }

    // decodes a message from the string table and caches it
    private static String decode(int id, int key, int methodKey) {
        // Slot index from the message id and method key, masked to 16 bits; both tables hold two
        // entries, so only slots 0 and 1 can be looked up.
        int slot = (id ^ methodKey ^ 0xffff8ec4) & 0xffff;
        // Decoding happens once per slot; later calls return the cached string.
        if (DECODED_STRINGS[slot] == null) {
            char[] chars = ENCODED_STRINGS[slot].toCharArray();
            // The first character's low byte, mapped through the substitution table, gives a shift
            // subtracted from both keys below.
            int shift = substitute(chars[0] & 0xff);
            // The caller's key and method key are combined, so the same entry decodes differently
            // under different key pairs.
            int mixed = key ^ methodKey;
            // Even positions start from the low byte minus the shift, wrapped into 0 to 255; for
            // example 16 minus a shift of 40 gives -24, and adding 256 gives 232.
            int evenKey = (mixed & 0xff) - shift;
            if (evenKey < 0) {
                evenKey += 256;
            }
            // Odd positions start from the second byte of mixed, wrapped into 0 to 255 the same
            // way.
            int oddKey = ((mixed & 0xffff) >>> 8) - shift;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Characters alternate between the two keys, and each key changes after every use, so
            // a character's result depends on all those before it at the same parity.
            for (int i = 0; i < chars.length; i++) {
                if (i % 2 == 0) {
                    chars[i] = (char) (chars[i] ^ evenKey);
                    // The key is rotated right by 3 within eight bits and then XORed with the
                    // character just produced; the & 0xff keeps it in 0 to 255.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[i] = (char) (chars[i] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
                }
            }
            // Interned and cached, so decoding a slot twice returns the same instance.
            DECODED_STRINGS[slot] = new String(chars).intern();
        }
        return DECODED_STRINGS[slot];
    }

    // Maps a byte value to another through a fixed table; the default branch covers 255 and
    // anything outside 0 to 254.
    private static int substitute(int value) {
        switch (value) {
            case 0: return 242;
            case 1: return 195;
            case 2: return 95;
            case 3: return 48;
            case 4: return 132;
            case 5: return 229;
            case 6: return 26;
            case 7: return 159;
            case 8: return 152;
            case 9: return 68;
            case 10: return 55;
            case 11: return 210;
            case 12: return 186;
            case 13: return 203;
            case 14: return 201;
            case 15: return 12;
            case 16: return 189;
            case 17: return 183;
            case 18: return 19;
            case 19: return 219;
            case 20: return 58;
            case 21: return 49;
            case 22: return 216;
            case 23: return 225;
            case 24: return 230;
            case 25: return 29;
            case 26: return 239;
            case 27: return 223;
            case 28: return 246;
            case 29: return 224;
            case 30: return 125;
            case 31: return 45;
            case 32: return 146;
            case 33: return 0;
            case 34: return 96;
            case 35: return 76;
            case 36: return 204;
            case 37: return 47;
            case 38: return 206;
            case 39: return 62;
            case 40: return 112;
            case 41: return 170;
            case 42: return 25;
            case 43: return 228;
            case 44: return 233;
            case 45: return 144;
            case 46: return 175;
            case 47: return 129;
            case 48: return 14;
            case 49: return 185;
            case 50: return 8;
            case 51: return 161;
            case 52: return 179;
            case 53: return 102;
            case 54: return 92;
            case 55: return 164;
            case 56: return 4;
            case 57: return 94;
            case 58: return 115;
            case 59: return 11;
            case 60: return 142;
            case 61: return 50;
            case 62: return 251;
            case 63: return 160;
            case 64: return 67;
            case 65: return 137;
            case 66: return 234;
            case 67: return 32;
            case 68: return 232;
            case 69: return 103;
            case 70: return 245;
            case 71: return 118;
            case 72: return 63;
            case 73: return 46;
            case 74: return 120;
            case 75: return 74;
            case 76: return 130;
            case 77: return 113;
            case 78: return 139;
            case 79: return 86;
            case 80: return 87;
            case 81: return 237;
            case 82: return 190;
            case 83: return 81;
            case 84: return 51;
            case 85: return 23;
            case 86: return 220;
            case 87: return 73;
            case 88: return 128;
            case 89: return 147;
            case 90: return 9;
            case 91: return 205;
            case 92: return 119;
            case 93: return 149;
            case 94: return 211;
            case 95: return 194;
            case 96: return 65;
            case 97: return 226;
            case 98: return 135;
            case 99: return 59;
            case 100: return 116;
            case 101: return 188;
            case 102: return 75;
            case 103: return 91;
            case 104: return 193;
            case 105: return 5;
            case 106: return 39;
            case 107: return 248;
            case 108: return 52;
            case 109: return 61;
            case 110: return 123;
            case 111: return 131;
            case 112: return 114;
            case 113: return 82;
            case 114: return 167;
            case 115: return 38;
            case 116: return 127;
            case 117: return 42;
            case 118: return 36;
            case 119: return 218;
            case 120: return 72;
            case 121: return 56;
            case 122: return 10;
            case 123: return 231;
            case 124: return 253;
            case 125: return 171;
            case 126: return 236;
            case 127: return 154;
            case 128: return 83;
            case 129: return 213;
            case 130: return 221;
            case 131: return 214;
            case 132: return 238;
            case 133: return 41;
            case 134: return 177;
            case 135: return 2;
            case 136: return 99;
            case 137: return 150;
            case 138: return 255;
            case 139: return 17;
            case 140: return 145;
            case 141: return 90;
            case 142: return 121;
            case 143: return 141;
            case 144: return 169;
            case 145: return 77;
            case 146: return 151;
            case 147: return 240;
            case 148: return 15;
            case 149: return 117;
            case 150: return 173;
            case 151: return 197;
            case 152: return 37;
            case 153: return 70;
            case 154: return 126;
            case 155: return 35;
            case 156: return 172;
            case 157: return 108;
            case 158: return 180;
            case 159: return 104;
            case 160: return 196;
            case 161: return 34;
            case 162: return 89;
            case 163: return 244;
            case 164: return 43;
            case 165: return 109;
            case 166: return 215;
            case 167: return 165;
            case 168: return 187;
            case 169: return 71;
            case 170: return 28;
            case 171: return 153;
            case 172: return 16;
            case 173: return 110;
            case 174: return 156;
            case 175: return 162;
            case 176: return 136;
            case 177: return 106;
            case 178: return 40;
            case 179: return 163;
            case 180: return 100;
            case 181: return 138;
            case 182: return 168;
            case 183: return 30;
            case 184: return 198;
            case 185: return 174;
            case 186: return 57;
            case 187: return 54;
            case 188: return 124;
            case 189: return 250;
            case 190: return 158;
            case 191: return 105;
            case 192: return 184;
            case 193: return 107;
            case 194: return 20;
            case 195: return 88;
            case 196: return 192;
            case 197: return 182;
            case 198: return 247;
            case 199: return 24;
            case 200: return 111;
            case 201: return 85;
            case 202: return 243;
            case 203: return 254;
            case 204: return 21;
            case 205: return 101;
            case 206: return 178;
            case 207: return 252;
            case 208: return 202;
            case 209: return 79;
            case 210: return 44;
            case 211: return 27;
            case 212: return 33;
            case 213: return 80;
            case 214: return 18;
            case 215: return 3;
            case 216: return 97;
            case 217: return 217;
            case 218: return 241;
            case 219: return 66;
            case 220: return 208;
            case 221: return 22;
            case 222: return 176;
            case 223: return 249;
            case 224: return 6;
            case 225: return 64;
            case 226: return 98;
            case 227: return 140;
            case 228: return 155;
            case 229: return 122;
            case 230: return 209;
            case 231: return 134;
            case 232: return 69;
            case 233: return 222;
            case 234: return 191;
            case 235: return 148;
            case 236: return 207;
            case 237: return 93;
            case 238: return 60;
            case 239: return 13;
            case 240: return 53;
            case 241: return 133;
            case 242: return 227;
            case 243: return 181;
            case 244: return 157;
            case 245: return 143;
            case 246: return 166;
            case 247: return 1;
            case 248: return 235;
            case 249: return 31;
            case 250: return 84;
            case 251: return 199;
            case 252: return 78;
            case 253: return 200;
            case 254: return 212;
            default: return 7;
        }
    }

    // throws a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to a type variable is unchecked and erased, so the Throwable is thrown as it
        // is, with no wrapping. The declared RuntimeException return never happens; it lets
        // callers write throw rethrow(e) so the compiler treats the catch block as ending there.
        throw (T) thrown;
    }
}
