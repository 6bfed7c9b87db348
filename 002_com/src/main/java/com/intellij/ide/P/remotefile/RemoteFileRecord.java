/*
 * Implements a remote file provider whose state is read from a ConnectionContext at construction
 * and kept in final fields: a connection, a timestamp and its formatted text, a read-only flag, a
 * count, and a FileBackedItem under the given directory. Every value is fetched through
 * ReflectionCache, by a numeric method or field id plus a long key that each public method
 * receives and mixes with constants. The getters read those fields back the same way. createFilter
 * returns a Filter that answers for a node by returning true or false, or by throwing
 * ValidationSkip, ValidationFailure or DateResult. Text literals come from a static table that
 * decrypt decodes once per slot and caches.
 */
package com.intellij.ide.P.remotefile;

import com.intellij.account.model.ComponentRef;
import com.intellij.ide.remote.ActionContext;
import com.intellij.ide.remote.Filter;
import com.intellij.ide.remote.RemoteFileProvider;
import com.intellij.ide.remote.ApplicationHolder;
import com.intellij.ide.remote.BuildInfo;
import com.intellij.ide.remote.model.BuildMarker;
import com.intellij.ide.remote.model.DateResult;
import com.intellij.ide.remote.model.EmptyHolder;
import com.intellij.ide.remote.FileBackedItem;
import com.intellij.ide.remote.LicenseValidator;
import com.intellij.ide.remote.model.MessageHolder;
import com.intellij.ide.remote.SessionChannel;
import com.intellij.ide.remote.model.TextHolder;
import com.intellij.ide.remote.model.ValidationFailure;
import com.intellij.ide.remote.model.ValidationSkip;
import app.reflect.ReflectionCache;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RemoteFileRecord implements RemoteFileProvider {

    private final ActionContext connection;
    private final Date timestamp;
    private final int count;
    private final SessionChannel contents;
    private final String formattedDate;
    private final boolean readOnly;
    /**
     * Fourteen segments produced by the static block, indexed by the slot that decrypt computes.
     */
    private static final String[] ENCRYPTED_STRINGS;
    /**
     * Cache parallel to ENCRYPTED_STRINGS, the same length; a null slot means that entry has not
     * been decoded yet.
     */
    private static final String[] DECRYPTED_STRINGS;

    // Unpacks the class's packed string table; each segment after the first is prefixed by its length.
    static {
        // Fourteen slots, which must match the number of segments written, or strings[index++]
        // goes out of bounds.
        String[] strings = new String[14];
        int index = 0;
        String packed = "";
        int packedLength = "".length();
        // Length of the first segment of the first packed text; later lengths are read from the
        // char that precedes each segment.
        int segmentLength = '\b';
        int position = -1;
        int key = 45;
        boolean lastPart = false;
        while (true) {
            position++;
            // position was advanced past the length char, so this slice is the segment body of
            // segmentLength chars.
            char[] chars = packed.substring(position, position + segmentLength).toCharArray();
            int k = 0;
            do {
                int mask;
                // The mask cycles through seven values by position within the segment, so the k-th
                // char is XORed with key ^ mask(k % 7); for k = 7 the cycle restarts at mask 2.
                switch (k % 7) {
                    case 0:
                        mask = 2;
                        break;
                    case 1:
                        mask = 75;
                        break;
                    case 2:
                        mask = 115;
                        break;
                    case 3:
                        mask = 42;
                        break;
                    case 4:
                        mask = 105;
                        break;
                    case 5:
                        mask = 119;
                        break;
                    default:
                        mask = 112;
                        break;
                }
                chars[k] = (char) (chars[k] ^ (key ^ mask));
                k++;
            } while (k < chars.length);
            strings[index++] = new String(chars).intern();
            // Moves to the next length char; while it lies inside the packed text, that char gives
            // the next segment length and the loop continues.
            if ((position += segmentLength) < packedLength) {
                segmentLength = packed.charAt(position);
                continue;
            }
            // A second packed text follows the first; lastPart stops the loop once both have been
            // consumed.
            if (lastPart) {
                break;
            }
            // Resets the reader for the second packed text, which uses key 126 and a first segment
            // of 21 chars.
            packed = "";
            packedLength = "".length();
            segmentLength = '\u0015';
            position = -1;
            key = 126;
            lastPart = true;
        }
        ENCRYPTED_STRINGS = strings;
        DECRYPTED_STRINGS = new String[14];
    }

    /**
     * The calls argument is the caller's key; each reflective lookup below uses it, and the caller
     * must pass a value that ReflectionCache accepts for these ids.
     */
    public RemoteFileRecord(long calls, @NotNull ConnectionContext connContext, @Nullable String date,
            @NotNull File tempDir) {
        try {
            // Each argument key is calls XORed with its own constant and handed to packArgs
            // alongside the call's other arguments.
            long firstArgsKey = calls ^ 0x24eed59ee2a3L;
            long secondArgsKey = calls ^ 0x530f9303fbb2L;
            long connectionArgsKey = calls ^ 0x51563611e80L;
            long dateArgsKey = calls ^ 0x67cee9fd55e2L;
            long readOnlyArgsKey = calls ^ 0x11a6032b926fL;
            long countArgsKey = calls ^ 0x1a23dd6fd21cL;
            long countFallbackArgsKey = calls ^ 0x28a7948bb809L;
            long nameArgsKey = calls ^ 0x789c42b413fL;
            long contentsKey = calls ^ 0x37028c7205f1L;
            // The contents key is split: its upper 48 bits and its low 16 bits go to
            // FileBackedItem as separate arguments. For example, 0x12345 gives a high part of 0x1
            // and a low part of 0x2345.
            long contentsKeyHigh = contentsKey >>> 16;
            int contentsKeyLow = (int) (contentsKey << 48 >>> 48);
            // The flow state changes three results below: with no flow state, a missing date falls
            // back to now and a zero count is looked up again; with a flow state, the count is set
            // to zero.
            int[] flags = FlowState.current();
            // Two values are taken from the context and then combined by a static method (null
            // target) into the ActionContext that becomes the connection.
            Object first = invoke(ReflectionCache.packArgs(firstArgsKey),
                    ReflectionCache.getMethod(8744841713552985864L, calls), connContext);
            Object second = invoke(ReflectionCache.packArgs(secondArgsKey),
                    ReflectionCache.getMethod(8989308867373590701L, calls), connContext);
            this.connection = (ActionContext) invoke(ReflectionCache.packArgs(first, second, connectionArgsKey),
                    ReflectionCache.getMethod(8802130980420059793L, calls), null);
            Date created = (Date) invoke(ReflectionCache.packArgs(dateArgsKey),
                    ReflectionCache.getMethod(8989238279797425558L, calls), connContext);
            Date effectiveDate = created;
            // Only without a flow state is a null creation date replaced by the current time; with
            // a flow state the timestamp keeps whatever the context returned, null included.
            if (flags == null) {
                effectiveDate = effectiveDate != null ? created : new Date();
            }
            timestamp = effectiveDate;
            // The formatted text is built from the raw date rather than from the fallback, so it
            // stays empty when the context gave no date. Locale.US keeps month and day names
            // independent of the default locale.
            formattedDate = created != null
                    ? new SimpleDateFormat(decrypt(-1043186130 - -(char) -415, 1043055060 + (char) -2764, (int) calls),
                    Locale.US).format(created) : "";
            readOnly = (Boolean) invoke(ReflectionCache.packArgs(readOnlyArgsKey),
                    ReflectionCache.getMethod(8744191601283497690L, calls), connContext);
            int countValue = (Integer) invoke(ReflectionCache.packArgs(countArgsKey),
                    ReflectionCache.getMethod(8989402387751372042L, calls), connContext);
            // A zero count without a flow state triggers a second lookup through a static method,
            // passing a Date-typed field of this object read back by id, so that field must
            // already be assigned.
            if (flags == null && countValue == 0) {
                try {
                    countValue = (Integer) invoke(
                            ReflectionCache.packArgs(ReflectionCache.getField(8989385551813570189L, calls).get(this),
                                    countFallbackArgsKey),
                            ReflectionCache.getMethod(8739614653102710965L, calls), null);
                } catch (Throwable ignored) {
                    // keep the value reported by the connection context
                }
            }
            // With a flow state present the count is forced to zero, whatever the context
            // reported.
            count = flags == null ? countValue : 0;
            // Reads back, through this object, a field whose value is cast to ActionContext below;
            // it must have been assigned above or this lookup would yield null.
            Object connectionValue = ReflectionCache.getField(8998147479669598174L, calls).get(this);
            String name = (String) invoke(ReflectionCache.packArgs(nameArgsKey),
                    ReflectionCache.getMethod(8756135959583814164L, calls), connectionValue);
            // The file name is the entry's name placed between a prefix and a suffix from the
            // string table, resolved inside tempDir and made absolute.
            String absolutePath = new File(tempDir,
                    decrypt(-1043186130 - -(char) -416, 1043055060 + (char) -10705, (int) calls) + name
                    + decrypt(-1043186130 - -(char) -417, 1043055060 + (char) -10428, (int) calls)).getAbsolutePath();
            // FileBackedItem receives the same Date field twice and the absolute path twice, with
            // the split contents key in between.
            contents = new FileBackedItem((ActionContext) ReflectionCache.getField(8998147479669598174L, calls).get(this),
                    (Date) ReflectionCache.getField(8989385551813570189L, calls).get(this),
                    (Date) ReflectionCache.getField(8989385551813570189L, calls).get(this), date, absolutePath,
                    contentsKeyHigh, (char) contentsKeyLow, absolutePath);
        } catch (Throwable e) {
            // rethrow lets checked exceptions from the reflective calls leave the constructor
            // unwrapped.
            throw rethrow(e);
        }
    }

    /**
     * Reads the read-only flag by field id with the caller's key; any failure, including a
     * rejected key, propagates unchanged.
     */
    @Override
    public boolean isReadOnly(long calls) {
        try {
            return ReflectionCache.getField(-3609263578728613591L, calls).getBoolean(this);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Builds a LicenseValidator from the given counts, a text derived from one of this object's
     * fields, and that Date field passed twice.
     */
    @Override
    public ComponentRef createEntry(String counts, long contentSize, char onUpdate) {
        // Packs contentSize into the upper bits and the 16 bits of onUpdate into the lowest 16
        // bits. For example, contentSize 1 and onUpdate 2 give 0x10002. The shift pair on onUpdate
        // leaves a char unchanged.
        long combinedKey = contentSize << 16 | (long) onUpdate << 48 >>> 48;
        long textArgsKey = combinedKey ^ 0x2f138b35ca7aL;
        long validatorKey = combinedKey ^ 0x4e4b91bd081dL;
        try {
            Object source = ReflectionCache.getField(-604889797204972389L, combinedKey).get(this);
            String text = (String) invoke(ReflectionCache.packArgs(textArgsKey),
                    ReflectionCache.getMethod(-954442230387771055L, combinedKey), source);
            return new LicenseValidator(counts, text, validatorKey,
                    (Date) ReflectionCache.getField(-610908372748802616L, combinedKey).get(this),
                    (Date) ReflectionCache.getField(-610908372748802616L, combinedKey).get(this));
        } catch (Throwable e) {
            // Unlike the other methods, any failure here, including a failed lookup or a
            // ClassCastException, yields null instead of propagating.
            return null;
        }
    }

    /**
     * Passes every argument through to BuildInfo except userId, which is XORed with a constant;
     * userId 0 therefore becomes 0x6a2aa443aaa. build is moved to the last position.
     */
    @Override
    public BuildInfo createDescriptor(String product, long option_rt, String machine, String client, int resultRows,
            String uniqueId, String ordinal, String build, long userId) {
        return new BuildInfo(product, option_rt, machine, client, resultRows, uniqueId, ordinal,
                userId ^ 0x6a2aa443aaaL, build);
    }

    /**
     * The returned filter's outcome is one of: true, false, a thrown ValidationSkip,
     * ValidationFailure or DateResult, or any exception raised by the reflective calls.
     */
    @Override
    public Filter createFilter() {
        return remoteFileNode -> {
            try {
                // A fixed key is used here instead of a caller's key, so every call of the filter
                // derives the same argument keys.
                long key = 107465332011700L;
                long checkArgsKey = key ^ 0x3ebf5773ca83L;
                long selectorKey = key ^ 0x12f16970b019L;
                long selectorKeyHigh = selectorKey >>> 16;
                int selectorKeyLow = (int) (selectorKey << 48 >>> 48);
                long codeArgsKey = key ^ 0x2f543d088b7bL;
                long matchArgsKey = key ^ 0x7f2c35d6d4dcL;
                long dateArgsKey = key ^ 0x7c39f1e847f1L;
                long expiryKey = key ^ 0x719be74401c6L;
                long validArgsKey = key ^ 0x64298e75ebdeL;
                long buildKey = key ^ 0x56199b96624bL;
                long buildKeyHigh = buildKey >>> 16;
                int buildKeyLow = (int) (buildKey << 48 >>> 48);
                long textArgsKey = key ^ 0x282dc6fbf725L;
                long connectionArgsKey = key ^ 0x4ea699411cfL;
                long expectedKey = key ^ 0x2270f063f491L;
                long expectedKeyHigh = expectedKey >>> 16;
                int expectedKeyLow = (int) (expectedKey << 48 >>> 48);
                int[] flags = FlowState.current();
                // with a flow state present only build markers pass
                if (flags != null) {
                    // Under a flow state, the rest of the checks are bypassed and the answer
                    // depends only on the node's type.
                    return remoteFileNode instanceof BuildMarker;
                }
                // BuildMarker is tested before ApplicationHolder and BuildInfo, so a node matching
                // several of these types is handled by the first matching branch.
                if (remoteFileNode instanceof BuildMarker) {
                    boolean checked = (Boolean) invoke(ReflectionCache.packArgs(checkArgsKey),
                            ReflectionCache.getMethod(-5490254590387685456L, key), remoteFileNode);
                    // An unchecked marker passes; a checked one ends with ValidationSkip instead
                    // of a boolean.
                    if (!checked) {
                        return true;
                    }
                    throw new ValidationSkip();
                }
                // An ApplicationHolder must first match the code taken from this object's
                // connection; otherwise ValidationFailure is thrown before any other test.
                if (remoteFileNode instanceof ApplicationHolder) {
                    ApplicationHolder holderApp = (ApplicationHolder) remoteFileNode;
                    Object selector = invoke(ReflectionCache.packArgs(selectorKeyHigh, (char) selectorKeyLow),
                            ReflectionCache.getMethod(-5490358627386044869L, key), holderApp);
                    Object connectionValue = ReflectionCache.getField(-5288352237789401702L, key).get(this);
                    String code = (String) invoke(ReflectionCache.packArgs(codeArgsKey),
                            ReflectionCache.getMethod(-5494352381243574192L, key), connectionValue);
                    Object matched = invoke(ReflectionCache.packArgs(matchArgsKey, new MessageHolder(code)),
                            ReflectionCache.getMethod(-5490388451734945178L, key), selector);
                    if (!Boolean.TRUE.equals(matched)) {
                        throw new ValidationFailure(
                                decrypt(955369230 - (char) -12218, 955369230 - (char) -2128, (int) key));
                    }
                    boolean checked = (Boolean) invoke(ReflectionCache.packArgs(checkArgsKey),
                            ReflectionCache.getMethod(-5490254590387685456L, key), remoteFileNode);
                    // A holder that passes the code match but is not checked is accepted at once.
                    if (!checked) {
                        return true;
                    }
                    // A fresh selector is matched against an EmptyHolder; a match means skip, and
                    // otherwise the node's date is reported by throwing DateResult, so this branch
                    // never returns false.
                    Object anySelector = invoke(ReflectionCache.packArgs(selectorKeyHigh, (char) selectorKeyLow),
                            ReflectionCache.getMethod(-5490358627386044869L, key), holderApp);
                    Object anyMatched = invoke(ReflectionCache.packArgs(matchArgsKey, new EmptyHolder()),
                            ReflectionCache.getMethod(-5490388451734945178L, key), anySelector);
                    if (Boolean.TRUE.equals(anyMatched)) {
                        throw new ValidationSkip();
                    }
                    Date date = (Date) invoke(ReflectionCache.packArgs(dateArgsKey),
                            ReflectionCache.getMethod(-5712561426331060187L, key), remoteFileNode);
                    throw new DateResult(expiryKey, date);
                }
                // Any node that is none of the three handled types is rejected quietly.
                if (!(remoteFileNode instanceof BuildInfo)) {
                    return false;
                }
                BuildInfo info = (BuildInfo) remoteFileNode;
                // An invalid BuildInfo is rejected with false rather than a failure.
                boolean valid = (Boolean) invoke(ReflectionCache.packArgs(validArgsKey),
                        ReflectionCache.getMethod(-5537270991964691817L, key), info);
                if (!valid) {
                    return false;
                }
                String build = (String) invoke(ReflectionCache.packArgs(buildKeyHigh, (char) buildKeyLow),
                        ReflectionCache.getMethod(-5528318636194559026L, key), info);
                TextHolder textHolder = new TextHolder(build);
                String text = (String) invoke(ReflectionCache.packArgs(textArgsKey),
                        ReflectionCache.getMethod(-5663501576120988108L, key), textHolder);
                // A null text skips the comparison and falls through to ValidationFailure, the
                // same as a mismatch.
                if (text != null) {
                    // Here the connection is obtained by invoking a method on this object, while
                    // the holder branch reads it by field id.
                    Object connectionValue = invoke(ReflectionCache.packArgs(connectionArgsKey),
                            ReflectionCache.getMethod(-5288450277360899790L, key), this);
                    Object code = invoke(ReflectionCache.packArgs(codeArgsKey),
                            ReflectionCache.getMethod(-5494352381243574192L, key), connectionValue);
                    // The expected text is computed by a static method from the connection's code
                    // and a key split into 48 high and 16 low bits.
                    String expected = (String) invoke(ReflectionCache.packArgs(code, expectedKeyHigh, (char) expectedKeyLow),
                            ReflectionCache.getMethod(-5718024257468548637L, key), null);
                    // Returning false on a match and throwing on a mismatch means a BuildInfo
                    // never passes this filter with true.
                    if (text.equals(expected)) {
                        return false;
                    }
                }
                throw new ValidationFailure(decrypt(955369230 - (char) -12225, 955238160 + (char) -5366, (int) key));
            } catch (Throwable e) {
                throw rethrow(e);
            }
        };
    }

    /**
     * Returns the FileBackedItem stored at construction, read by field id with the caller's key;
     * failures propagate unchanged.
     */
    @Override
    public SessionChannel getContents(long calls) {
        try {
            return (SessionChannel) ReflectionCache.getField(-834890576086212590L, calls).get(this);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * The count read here is zero whenever a flow state was present at construction.
     */
    @Override
    public int getCount(long calls) {
        try {
            return ReflectionCache.getField(4240928761360641099L, calls).getInt(this);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Same field-id read pattern as the other getters, returning the ActionContext assembled in
     * the constructor.
     */
    @Override
    @NotNull
    public ActionContext getConnection(long calls) {
        try {
            return (ActionContext) ReflectionCache.getField(-6389205706368631723L, calls).get(this);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * The value is the creation date, or the construction time when no date was given and no flow
     * state was present; with a flow state it may be null despite the annotation.
     */
    @Override
    @NotNull
    public Date getTimestamp(long calls) {
        try {
            return (Date) ReflectionCache.getField(-6054603126955198028L, calls).get(this);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    // Invokes a reflectively resolved method and rethrows what the target threw.
    private static Object invoke(Object[] arguments, Method method, Object target) throws Throwable {
        try {
            return method.invoke(target, arguments);
        } catch (InvocationTargetException e) {
            // Unwrapping means callers see the target's own exception rather than
            // InvocationTargetException; access and argument errors pass through as thrown by
            // Method.invoke.
            throw e.getTargetException();
        }
    }

    // Decodes one entry of the packed string table on first use and caches it.
    private static String decrypt(int id, int seed, int key) {
        // The slot is the XOR of id, key and a constant, cut to 16 bits; it must fall within the
        // fourteen entries or the array access fails.
        int slot = (id ^ key ^ 0x447f) & 0xffff;
        if (DECRYPTED_STRINGS[slot] == null) {
            char[] chars = ENCRYPTED_STRINGS[slot].toCharArray();
            int shift;
            // The low byte of the entry's first char picks a shift from a fixed table of 256
            // values, and that shift lowers both starting keys.
            switch (chars[0] & 0xff) {
                case 0: shift = 122; break;
                case 1: shift = 67; break;
                case 2: shift = 57; break;
                case 3: shift = 0; break;
                case 4: shift = 157; break;
                case 5: shift = 115; break;
                case 6: shift = 255; break;
                case 7: shift = 43; break;
                case 8: shift = 233; break;
                case 9: shift = 44; break;
                case 10: shift = 251; break;
                case 11: shift = 235; break;
                case 12: shift = 131; break;
                case 13: shift = 243; break;
                case 14: shift = 6; break;
                case 15: shift = 194; break;
                case 16: shift = 14; break;
                case 17: shift = 197; break;
                case 18: shift = 191; break;
                case 19: shift = 9; break;
                case 20: shift = 103; break;
                case 21: shift = 91; break;
                case 22: shift = 5; break;
                case 23: shift = 11; break;
                case 24: shift = 226; break;
                case 25: shift = 236; break;
                case 26: shift = 121; break;
                case 27: shift = 209; break;
                case 28: shift = 64; break;
                case 29: shift = 127; break;
                case 30: shift = 72; break;
                case 31: shift = 96; break;
                case 32: shift = 3; break;
                case 33: shift = 203; break;
                case 34: shift = 248; break;
                case 35: shift = 21; break;
                case 36: shift = 195; break;
                case 37: shift = 10; break;
                case 38: shift = 112; break;
                case 39: shift = 116; break;
                case 40: shift = 149; break;
                case 41: shift = 211; break;
                case 42: shift = 110; break;
                case 43: shift = 113; break;
                case 44: shift = 54; break;
                case 45: shift = 162; break;
                case 46: shift = 53; break;
                case 47: shift = 51; break;
                case 48: shift = 153; break;
                case 49: shift = 74; break;
                case 50: shift = 125; break;
                case 51: shift = 24; break;
                case 52: shift = 175; break;
                case 53: shift = 106; break;
                case 54: shift = 241; break;
                case 55: shift = 136; break;
                case 56: shift = 181; break;
                case 57: shift = 134; break;
                case 58: shift = 45; break;
                case 59: shift = 83; break;
                case 60: shift = 210; break;
                case 61: shift = 47; break;
                case 62: shift = 144; break;
                case 63: shift = 130; break;
                case 64: shift = 30; break;
                case 65: shift = 224; break;
                case 66: shift = 242; break;
                case 67: shift = 199; break;
                case 68: shift = 85; break;
                case 69: shift = 124; break;
                case 70: shift = 17; break;
                case 71: shift = 77; break;
                case 72: shift = 155; break;
                case 73: shift = 68; break;
                case 74: shift = 105; break;
                case 75: shift = 132; break;
                case 76: shift = 204; break;
                case 77: shift = 95; break;
                case 78: shift = 60; break;
                case 79: shift = 219; break;
                case 80: shift = 171; break;
                case 81: shift = 137; break;
                case 82: shift = 250; break;
                case 83: shift = 166; break;
                case 84: shift = 207; break;
                case 85: shift = 86; break;
                case 86: shift = 168; break;
                case 87: shift = 126; break;
                case 88: shift = 247; break;
                case 89: shift = 202; break;
                case 90: shift = 61; break;
                case 91: shift = 109; break;
                case 92: shift = 26; break;
                case 93: shift = 151; break;
                case 94: shift = 2; break;
                case 95: shift = 150; break;
                case 96: shift = 128; break;
                case 97: shift = 29; break;
                case 98: shift = 245; break;
                case 99: shift = 254; break;
                case 100: shift = 225; break;
                case 101: shift = 139; break;
                case 102: shift = 189; break;
                case 103: shift = 4; break;
                case 104: shift = 20; break;
                case 105: shift = 161; break;
                case 106: shift = 164; break;
                case 107: shift = 7; break;
                case 108: shift = 188; break;
                case 109: shift = 252; break;
                case 110: shift = 1; break;
                case 111: shift = 38; break;
                case 112: shift = 89; break;
                case 113: shift = 228; break;
                case 114: shift = 97; break;
                case 115: shift = 178; break;
                case 116: shift = 229; break;
                case 117: shift = 16; break;
                case 118: shift = 31; break;
                case 119: shift = 193; break;
                case 120: shift = 114; break;
                case 121: shift = 32; break;
                case 122: shift = 208; break;
                case 123: shift = 145; break;
                case 124: shift = 88; break;
                case 125: shift = 18; break;
                case 126: shift = 253; break;
                case 127: shift = 183; break;
                case 128: shift = 249; break;
                case 129: shift = 227; break;
                case 130: shift = 214; break;
                case 131: shift = 154; break;
                case 132: shift = 138; break;
                case 133: shift = 213; break;
                case 134: shift = 215; break;
                case 135: shift = 75; break;
                case 136: shift = 142; break;
                case 137: shift = 232; break;
                case 138: shift = 140; break;
                case 139: shift = 179; break;
                case 140: shift = 182; break;
                case 141: shift = 152; break;
                case 142: shift = 63; break;
                case 143: shift = 36; break;
                case 144: shift = 39; break;
                case 145: shift = 37; break;
                case 146: shift = 8; break;
                case 147: shift = 33; break;
                case 148: shift = 49; break;
                case 149: shift = 201; break;
                case 150: shift = 19; break;
                case 151: shift = 76; break;
                case 152: shift = 133; break;
                case 153: shift = 174; break;
                case 154: shift = 231; break;
                case 155: shift = 146; break;
                case 156: shift = 22; break;
                case 157: shift = 111; break;
                case 158: shift = 41; break;
                case 159: shift = 148; break;
                case 160: shift = 223; break;
                case 161: shift = 192; break;
                case 162: shift = 58; break;
                case 163: shift = 52; break;
                case 164: shift = 70; break;
                case 165: shift = 187; break;
                case 166: shift = 234; break;
                case 167: shift = 244; break;
                case 168: shift = 186; break;
                case 169: shift = 98; break;
                case 170: shift = 117; break;
                case 171: shift = 100; break;
                case 172: shift = 177; break;
                case 173: shift = 212; break;
                case 174: shift = 46; break;
                case 175: shift = 220; break;
                case 176: shift = 108; break;
                case 177: shift = 82; break;
                case 178: shift = 221; break;
                case 179: shift = 79; break;
                case 180: shift = 159; break;
                case 181: shift = 246; break;
                case 182: shift = 156; break;
                case 183: shift = 34; break;
                case 184: shift = 172; break;
                case 185: shift = 81; break;
                case 186: shift = 120; break;
                case 187: shift = 119; break;
                case 188: shift = 240; break;
                case 189: shift = 180; break;
                case 190: shift = 173; break;
                case 191: shift = 196; break;
                case 192: shift = 206; break;
                case 193: shift = 15; break;
                case 194: shift = 27; break;
                case 195: shift = 237; break;
                case 196: shift = 170; break;
                case 197: shift = 13; break;
                case 198: shift = 217; break;
                case 199: shift = 216; break;
                case 200: shift = 176; break;
                case 201: shift = 90; break;
                case 202: shift = 25; break;
                case 203: shift = 56; break;
                case 204: shift = 185; break;
                case 205: shift = 147; break;
                case 206: shift = 69; break;
                case 207: shift = 230; break;
                case 208: shift = 71; break;
                case 209: shift = 123; break;
                case 210: shift = 87; break;
                case 211: shift = 66; break;
                case 212: shift = 78; break;
                case 213: shift = 94; break;
                case 214: shift = 101; break;
                case 215: shift = 12; break;
                case 216: shift = 141; break;
                case 217: shift = 118; break;
                case 218: shift = 107; break;
                case 219: shift = 80; break;
                case 220: shift = 42; break;
                case 221: shift = 99; break;
                case 222: shift = 169; break;
                case 223: shift = 239; break;
                case 224: shift = 238; break;
                case 225: shift = 23; break;
                case 226: shift = 35; break;
                case 227: shift = 50; break;
                case 228: shift = 167; break;
                case 229: shift = 73; break;
                case 230: shift = 55; break;
                case 231: shift = 184; break;
                case 232: shift = 92; break;
                case 233: shift = 160; break;
                case 234: shift = 59; break;
                case 235: shift = 65; break;
                case 236: shift = 163; break;
                case 237: shift = 165; break;
                case 238: shift = 102; break;
                case 239: shift = 84; break;
                case 240: shift = 218; break;
                case 241: shift = 129; break;
                case 242: shift = 198; break;
                case 243: shift = 135; break;
                case 244: shift = 93; break;
                case 245: shift = 48; break;
                case 246: shift = 40; break;
                case 247: shift = 222; break;
                case 248: shift = 143; break;
                case 249: shift = 158; break;
                case 250: shift = 28; break;
                case 251: shift = 62; break;
                case 252: shift = 104; break;
                case 253: shift = 200; break;
                case 254: shift = 190; break;
                default: shift = 205; break;
            }
            // Bits 0 to 7 of seed ^ key start the key for even positions and bits 8 to 15 the key
            // for odd positions, each minus the shift and wrapped into 0 to 255. For example, a
            // low byte of 10 with shift 43 gives 10 - 43 + 256 = 223.
            int mixed = seed ^ key;
            int evenKey = (mixed & 0xff) - shift;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - shift;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Even and odd positions use separate keys. After each char, its key is rotated right
            // by three bits within eight bits and XORed with the char just decoded, so each char
            // depends on the earlier chars at the same parity. Starting from 1, the rotation gives
            // 32 before the XOR.
            for (int k = 0; k < chars.length; k++) {
                char c = chars[k];
                if (k % 2 == 0) {
                    chars[k] = (char) (c ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[k]) & 0xff;
                } else {
                    chars[k] = (char) (c ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[k]) & 0xff;
                }
            }
            // Interned and stored, so later calls for the same slot return the cached string
            // without decoding again.
            DECRYPTED_STRINGS[slot] = new String(chars).intern();
        }
        return DECRYPTED_STRINGS[slot];
    }

    // Throws any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException rethrow(Throwable thrown) throws E {
        throw (E) thrown;
    }
}
