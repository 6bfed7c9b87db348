package com.intellij.ide.remote2;

import com.intellij.account.model.ComponentRef;
import com.intellij.icons.AllIcons;
import com.intellij.ide.remote.ActionContext;
import com.intellij.ide.remote.SessionContext;
import com.intellij.ide.remote.client.ClientContext;
import com.intellij.ide.consent.CallOutcome;
import com.intellij.ide.consent.Connection;
import com.intellij.ide.consent.ItemNameProvider;
import com.intellij.ide.consent.RemoteSessionProxy;
import app.reflect.ReflectionCache;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.function.BiConsumer;
import java.util.function.Function;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

/**
 * Each reflective lookup passes both an id and the key in scope, so a key derived wrongly makes
 * the lookup resolve a different member or fail rather than silently reusing the right one.
 */
public final class ExternalLinkPanel extends BaseRemoteComponent implements RemoteComponent {
    @NotNull
    private final Executor executor;
    @NotNull
    private RemoteSessionProxy delegate;
    /**
     * Filled once by the static initializer; each entry stays encoded until decodeString first
     * asks for its slot.
     */
    private static final String[] encodedStrings;
    /**
     * Parallel to encodedStrings with the same 14 slots; a null entry means that slot has not been
     * decoded yet.
     */
    private static final String[] decodedStrings;

    // Builds the encoded string table from length-prefixed segments of two sources.
    static {
        // The array has room for exactly 14 segments; if the two sources together yielded more,
        // the store at the end of each pass would throw ArrayIndexOutOfBoundsException.
        String[] strings = new String[14];
        int count = 0;
        String source = "";
        int sourceLength = "".length();
        // The first segment's length comes from this constant; every later length is read from the
        // source itself, one char placed just before the segment it measures.
        char segmentLength = '%';
        // Starts at -1 because the loop increments before reading, so the first segment begins at
        // index 0 and each later one begins one past its length char.
        int position = -1;
        // The XOR key for the first source; the second source switches it to 49 below.
        int key = 22;
        boolean lastSource = false;
        while (true) {
            position++;
            char[] chars = source.substring(position, position + segmentLength).toCharArray();
            int index = 0;
            do {
                int mask;
                // The mask cycles through seven fixed values by position within the segment, so
                // chars 0, 7, 14 and so on share a mask.
                switch (index % 7) {
                    case 0:
                        mask = 99;
                        break;
                    case 1:
                        mask = 22;
                        break;
                    case 2:
                        mask = 60;
                        break;
                    case 3:
                        mask = 4;
                        break;
                    case 4:
                        mask = 101;
                        break;
                    case 5:
                        mask = 35;
                        break;
                    default:
                        mask = 61;
                        break;
                }
                // Each char is XORed with key ^ mask; for the first source at index 0 that is 22 ^
                // 99 = 117, while at index 1 it is 22 ^ 22 = 0, so that position passes through
                // unchanged.
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            // Interning lets equal decoded entries share one String instance.
            strings[count++] = new String(chars).intern();
            // Moving position by the segment length lands it on the next length char; for example
            // a segment of length 3 read from index 0 leaves position at 3, that char gives the
            // next length, and the next pass reads from index 4.
            if ((position += segmentLength) < sourceLength) {
                segmentLength = source.charAt(position);
                continue;
            }
            // Only after the second source is exhausted does the loop stop; after the first one it
            // falls through to reset its state for the second.
            if (lastSource) {
                break;
            }
            source = "";
            sourceLength = "".length();
            // The second source starts with a fixed first-segment length of 0x19, that is 25, and
            // restarts position at -1 for the same pre-increment reason.
            segmentLength = '\u0019';
            position = -1;
            key = 49;
            lastSource = true;
        }
        encodedStrings = strings;
        // Left all null so that decoding happens lazily, one slot at a time, on first use.
        decodedStrings = new String[14];
    }

    public ExternalLinkPanel(@NotNull SessionContext sessionContext, @NotNull long projectExportData, @NotNull ActionContext actionContext, @NotNull Connection connection, @NotNull ClientContext context1, @NotNull char linkRelativePath, @NotNull Executor executor, @NotNull CallOutcome callOutcome) {
        // Packs the two arguments into one key: projectExportData moves up 16 bits and the low 16
        // bits of the char fill the bottom, so projectExportData 0x1234 and linkRelativePath 0xAB
        // give 0x123400AB; the top 16 bits of projectExportData are shifted out and lost.
        long key = projectExportData << 16 | (long) linkRelativePath << 48 >>> 48;
        // Each purpose gets its own key by XOR with a distinct constant, so the base class, the
        // proxy and the follow-up call never receive the same value.
        long superKey = key ^ 0x37be0e22878dL;
        long proxyKey = key ^ 0x678f9cf67e1aL;
        // Splits the proxy key back into the same long-plus-char shape the constructor itself
        // takes: a proxyKey of 0x123400AB gives a high part of 0x1234 and a low part of 0xAB.
        long proxyKeyHigh = proxyKey >>> 16;
        int proxyKeyLow = (int) (proxyKey << 48 >>> 48);
        long initKey = key ^ 0x71b118f1952fL;
        // The keys are local values computed before this call and do not touch the instance, which
        // is why they can be prepared ahead of super and passed into it.
        super(sessionContext, actionContext, connection, superKey, context1, callOutcome);
        try {
            // The only instance field set directly; the proxy goes into its field through
            // reflection instead.
            this.executor = executor;
            RemoteSessionProxy proxy = new RemoteSessionProxy(proxyKeyHigh, context1, connection, actionContext, (char) proxyKeyLow);
            // The field is resolved from the id and the full key, and the new proxy is written
            // into it on this instance.
            ReflectionCache.getField(2943586832119539552L, key).set(this, proxy);
            // Runs after the proxy has been stored, so anything this call reads through that field
            // sees the new proxy.
            invokeUnwrapped(this, ReflectionCache.packArgs(initKey), ReflectionCache.getMethod(2943118132778793931L, key));
        } catch (Throwable thrown) {
            // Catches every Throwable, including checked reflection failures, and rethrows the
            // same object without wrapping, so the constructor never returns a half-built
            // instance.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Sets up to three notification option values in order, stopping after the second when the
     * check call returns false; every lookup and call uses the passed key or a value XORed from
     * it.
     */
    private void addLinkActions(long key) {
        try {
            // Five keys derived from one: one for title lookups, one passed into each
            // LinkNotification, one for every option update, one for fetching the items and one
            // for the check call.
            long messageKey = key ^ 0x4c24fc609aabL;
            long linkKey = key ^ 0x4edd9f477f8cL;
            long optionKey = key ^ 0x3232b7d6a010L;
            long itemsKey = key ^ 0x2f6037f02aa1L;
            long checkKey = key ^ 0x72891652390aL;
            // Read once here; its null or non-null state decides below whether the check call is
            // skipped.
            String marker = Environment.getMarker();
            // Read through get(null), so the resolved field is static; its value names the option
            // the first notification is stored under.
            Object firstOption = ReflectionCache.getField(-4758878378066593100L, key).get(null);
            // The same static method resolves every title in this method, always with a decoded
            // string, messageKey and an empty varargs array.
            String firstTitle = (String) invokeUnwrapped(null,
                    ReflectionCache.packArgs(decodeString(1249883520 + (char) -29480, -1249883520 - 26842, (int) key), messageKey, new Object[0]),
                    ReflectionCache.getMethod(-4649853457857995538L, key));
            // The same instance method, with id -4887416131954580299L, receives every option/value
            // pair here together with optionKey, so each call sets one option on this component.
            invokeUnwrapped(this, ReflectionCache.packArgs(firstOption,
                    new LinkNotification(firstTitle, AllIcons.Ide.External_link_arrow, linkKey,
                            decodeString(1249883520 + (char) -29479, -1249883520 + -(char) -21542, (int) key)), optionKey),
                    ReflectionCache.getMethod(-4887416131954580299L, key));
            // Sets a second option to false before the item names are gathered.
            invokeUnwrapped(this, ReflectionCache.packArgs(ReflectionCache.getField(-4758635968240416035L, key).get(null), Boolean.valueOf(false), optionKey),
                    ReflectionCache.getMethod(-4887416131954580299L, key));
            // Asks the object held in an instance field for its current items, passing itemsKey.
            Object items = invokeUnwrapped(ReflectionCache.getField(-4869463741793900077L, key).get(this),
                    ReflectionCache.packArgs(itemsKey), ReflectionCache.getMethod(-4757279673096004983L, key));
            // Turns the items into an object that the next call maps over.
            Object itemStream = invokeUnwrapped(null, ReflectionCache.packArgs(items), ReflectionCache.getMethod(-4878924884099858283L, key));
            // Each item is mapped to its name with ItemNameProvider::getName; if the items are
            // empty the mapped result is empty as well.
            Object names = invokeUnwrapped(itemStream, ReflectionCache.packArgs((Function<ItemNameProvider, String>) ItemNameProvider::getName),
                    ReflectionCache.getMethod(-4878670656841869146L, key));
            // Collapses the mapped names into one String, which becomes the second notification's
            // text.
            String joinedNames = (String) invokeUnwrapped(names, ReflectionCache.packArgs(""), ReflectionCache.getMethod(-4823757960434007879L, key));
            // Leaving this block with break skips its remaining steps and goes straight to the
            // third notification; returning from inside it skips the third notification as well.
            optional:
            {
                Object secondOption = ReflectionCache.getField(-4758737098275539364L, key).get(null);
                String secondTitle = (String) invokeUnwrapped(null,
                        ReflectionCache.packArgs(decodeString(1249883520 + (char) -29478, 1249883520 + (char) -20410, (int) key), messageKey, new Object[0]),
                        ReflectionCache.getMethod(-4649853457857995538L, key));
                invokeUnwrapped(this, ReflectionCache.packArgs(secondOption,
                        new LinkNotification(secondTitle, AllIcons.Ide.External_link_arrow, linkKey, joinedNames), optionKey),
                        ReflectionCache.getMethod(-4887416131954580299L, key));
                // The option set to false here is the one set to true at the end of this block
                // once the check has passed.
                invokeUnwrapped(this, ReflectionCache.packArgs(ReflectionCache.getField(-4758543514836476244L, key).get(null), Boolean.valueOf(false), optionKey),
                        ReflectionCache.getMethod(-4887416131954580299L, key));
                // Clears this option to null; it is the same option the third notification is
                // stored under after the block.
                invokeUnwrapped(this, ReflectionCache.packArgs(ReflectionCache.getField(-4758588514492359417L, key).get(null), null, optionKey),
                        ReflectionCache.getMethod(-4887416131954580299L, key));
                Object enabled = marker;
                // With a non-negative key and a non-null marker the block ends at once; with a
                // null marker the static check call decides whether the method goes on.
                if (key >= 0L) {
                    if (enabled != null) {
                        break optional;
                    }
                    enabled = invokeUnwrapped(null, ReflectionCache.packArgs(checkKey), ReflectionCache.getMethod(-4875885866651806737L, key));
                }
                // A false check result returns before the third notification, leaving the option
                // cleared above at null.
                if (!(Boolean) enabled) {
                    return;
                }
                // Reached only after the check returned true, turning on the option that was set
                // to false just above.
                invokeUnwrapped(this, ReflectionCache.packArgs(ReflectionCache.getField(-4758543514836476244L, key).get(null), Boolean.valueOf(true), optionKey),
                        ReflectionCache.getMethod(-4887416131954580299L, key));
            }
            Object thirdOption = ReflectionCache.getField(-4758588514492359417L, key).get(null);
            String thirdTitle = (String) invokeUnwrapped(null,
                    ReflectionCache.packArgs(decodeString(1249883520 + (char) -29477, -1249883520 - 30798, (int) key), messageKey, new Object[0]),
                    ReflectionCache.getMethod(-4649853457857995538L, key));
            // All three notifications share this same icon.
            Icon icon = AllIcons.Ide.External_link_arrow;
            // The items are fetched again instead of reusing the earlier result, so this
            // notification reflects the collection as it stands now.
            Object allItems = invokeUnwrapped(ReflectionCache.getField(-4869463741793900077L, key).get(this),
                    ReflectionCache.packArgs(itemsKey), ReflectionCache.getMethod(-4757279673096004983L, key));
            Object allItemStream = invokeUnwrapped(null, ReflectionCache.packArgs(allItems), ReflectionCache.getMethod(-4878924884099858283L, key));
            // Same mapping pattern as for the names, but each item contributes its description.
            Object descriptions = invokeUnwrapped(allItemStream, ReflectionCache.packArgs((Function<ItemNameProvider, String>) ItemNameProvider::getDescription),
                    ReflectionCache.getMethod(-4878670656841869146L, key));
            Object joinedDescriptions = invokeUnwrapped(descriptions, ReflectionCache.packArgs(""), ReflectionCache.getMethod(-4823757960434007879L, key));
            // Stores the joined descriptions as the third notification in the option that was
            // cleared to null inside the block.
            invokeUnwrapped(this, ReflectionCache.packArgs(thirdOption, new LinkNotification(thirdTitle, icon, linkKey, (String) joinedDescriptions), optionKey),
                    ReflectionCache.getMethod(-4887416131954580299L, key));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Rebuilds the list and its related state, then starts a load whose outcome is written back
     * later from a callback; every lookup here uses a fixed key instead of one passed in.
     */
    @Override
    public void refreshList() {
        try {
            // A fixed key, so every lookup in this method resolves the same members on each call.
            long key = 118724061279668L;
            long checkKey = key ^ 0x12f1e87e222fL;
            long stateKey = key ^ 0x49db943215f1L;
            long updateKey = key ^ 0x22129bd6abb8L;
            long loadKey = key ^ 0x4a61a9dd2932L;
            List items;
            // An instance check that takes checkKey and a static option value; its Boolean result
            // decides which list of items is loaded.
            Object enabled = invokeUnwrapped(this, ReflectionCache.packArgs(checkKey, ReflectionCache.getField(-5305805592871173771L, key).get(null)),
                    ReflectionCache.getMethod(-5189668808317096390L, key));
            // When the check holds, the items come from a static call that takes a decoded string;
            // otherwise from a call with no arguments.
            if ((Boolean) enabled) {
                items = (List) invokeUnwrapped(null,
                        ReflectionCache.packArgs(decodeString(1719638400 + (char) -20364, -1719638400 - 28083, (int) key)),
                        ReflectionCache.getMethod(-5192317855600393918L, key));
            } else {
                items = (List) invokeUnwrapped(null, ReflectionCache.packArgs(), ReflectionCache.getMethod(-5469889176469952009L, key));
            }
            // A second check of the same kind against a different static option, whose result is
            // forwarded as state.
            Object shown = invokeUnwrapped(this, ReflectionCache.packArgs(checkKey, ReflectionCache.getField(-5305713414210923260L, key).get(null)),
                    ReflectionCache.getMethod(-5189668808317096390L, key));
            // Passes the second check's result to a static call together with stateKey.
            invokeUnwrapped(null, ReflectionCache.packArgs(stateKey, (Boolean) shown), ReflectionCache.getMethod(-5192929037038391821L, key));
            Object option = ReflectionCache.getField(-5198533678735819082L, key).get(null);
            Object value = invokeUnwrapped(null, ReflectionCache.packArgs(), ReflectionCache.getMethod(-5202642984376757279L, key));
            // Stores a freshly obtained value under an option through the update method, before
            // the load begins.
            invokeUnwrapped(this, ReflectionCache.packArgs(option, value, updateKey), ReflectionCache.getMethod(-5222916849782132963L, key));
            // The monitor is the Connection object read from an instance field at this moment;
            // holding it covers both starting the load and registering the callback, so other code
            // that synchronizes on the same Connection cannot run between them.
            synchronized ((Connection) ReflectionCache.getField(-5204999369518292357L, key).get(this)) {
                Object source = ReflectionCache.getField(-5305564502443345433L, key).get(this);
                // The source object starts loading the chosen items with loadKey and returns an
                // object to which the callback is attached.
                Object future = invokeUnwrapped(source, ReflectionCache.packArgs(items, loadKey), ReflectionCache.getMethod(-5306313906376658430L, key));
                // The callback receives a ComponentRef result and a Throwable; it is registered
                // together with a value read from another instance field, passed as the second
                // argument.
                invokeUnwrapped(future, ReflectionCache.packArgs((BiConsumer<ComponentRef, Throwable>) (cr, th) -> {
                    try {
                        // The callback uses its own fixed key, independent of the outer method's
                        // key.
                        long callbackKey = 82483048708580L;
                        long startKey = callbackKey ^ 0x13057bb1096fL;
                        long statusKey = callbackKey ^ 0x7dc6d8dd13a9L;
                        long resultKey = callbackKey ^ 0x2ec967867e8L;
                        long finishKey = callbackKey ^ 0x521aac6d72adL;
                        long errorKey = callbackKey ^ 0x137ae752db66L;
                        // Read when the callback runs, not when the load was started.
                        String marker = Environment.getMarker();
                        // Three outcomes: a non-null marker goes straight to error reporting; a
                        // non-null Throwable first clears the result and then reports the error;
                        // otherwise the success path records the result and returns.
                        reportError:
                        {
                            clearResult:
                            {
                                // With a marker present neither the success steps nor the result
                                // clearing run, and the error is reported with whatever the
                                // Throwable is, possibly null.
                                if (marker != null) {
                                    break reportError;
                                }
                                if (th != null) {
                                    break clearResult;
                                }
                                // The success path begins with a static call that takes startKey
                                // and then a status update that takes a static option value.
                                invokeUnwrapped(null, ReflectionCache.packArgs(startKey), ReflectionCache.getMethod(8794549446321543600L, callbackKey));
                                invokeUnwrapped(this, ReflectionCache.packArgs(statusKey, ReflectionCache.getField(8907989846741423555L, callbackKey).get(null)),
                                        ReflectionCache.getMethod(8907684075459842395L, callbackKey));
                                Object resultOption = ReflectionCache.getField(8902272686351528678L, callbackKey).get(null);
                                // Converts the loaded ComponentRef with a static call and stores
                                // it under the result option through the same setter used on the
                                // failure path.
                                Object result = invokeUnwrapped(null, ReflectionCache.packArgs(cr), ReflectionCache.getMethod(8905007123186646468L, callbackKey));
                                invokeUnwrapped(this, ReflectionCache.packArgs(resultOption, result, resultKey),
                                        ReflectionCache.getMethod(8922853733784331085L, callbackKey));
                                // Ends the success path with a call that passes finishKey, the
                                // same static option that error reporting uses below, and null.
                                invokeUnwrapped(this, ReflectionCache.packArgs(finishKey, ReflectionCache.getField(8904411613002367821L, callbackKey).get(null), null),
                                        ReflectionCache.getMethod(8907819973662716514L, callbackKey));
                                if (marker != null) {
                                    break clearResult;
                                }
                                // On success the callback returns here, so error reporting runs
                                // only for the failure and marker cases.
                                return;
                            }
                            // Failure path: the result option is cleared with what the converter
                            // returns for null, then execution falls through into error reporting.
                            Object resultOption = ReflectionCache.getField(8902272686351528678L, callbackKey).get(null);
                            Object emptyResult = invokeUnwrapped(null, ReflectionCache.packArgs((Object) null),
                                    ReflectionCache.getMethod(8905007123186646468L, callbackKey));
                            invokeUnwrapped(this, ReflectionCache.packArgs(resultOption, emptyResult, resultKey),
                                    ReflectionCache.getMethod(8922853733784331085L, callbackKey));
                        }
                        // The error text is stored under the option the success path passes to its
                        // finish call, using the same setter and resultKey as the result.
                        Object errorOption = ReflectionCache.getField(8904411613002367821L, callbackKey).get(null);
                        // Builds the error text from errorKey and the Throwable, which is non-null
                        // on the failure path but may be null when this is reached because of the
                        // marker.
                        Object errorText = invokeUnwrapped(null, ReflectionCache.packArgs(errorKey, th), ReflectionCache.getMethod(8907615506527601385L, callbackKey));
                        invokeUnwrapped(this, ReflectionCache.packArgs(errorOption, errorText, resultKey),
                                ReflectionCache.getMethod(8922853733784331085L, callbackKey));
                    } catch (Throwable thrown) {
                        // Errors in the callback are rethrown unchanged to whatever runs it, not
                        // swallowed.
                        throw sneakyThrow(thrown);
                    }
                }, ReflectionCache.getField(-5305653549842570372L, key).get(this)), ReflectionCache.getMethod(-5202569361168326641L, key));
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Invokes the method and rethrows the exception raised inside it rather than the reflective wrapper.
    private static Object invokeUnwrapped(Object target, Object[] arguments, Method method) throws Throwable {
        try {
            return method.invoke(target, arguments);
        } catch (InvocationTargetException e) {
            // Rethrows the exception the invoked method raised, so a caller's catch block and
            // sneakyThrow see its real type instead of InvocationTargetException; other reflection
            // failures such as IllegalAccessException pass through as they are.
            throw e.getTargetException();
        }
    }

    /**
     * Returns the cached String for the slot chosen by idx and key2, decoding it on first use with
     * a key built from key1 ^ key2.
     */
    private static String decodeString(int idx, int key1, int key2) {
        // Only the low 16 bits are kept, and the result must fall in 0 to 13 or the array access
        // throws ArrayIndexOutOfBoundsException.
        int slot = (idx ^ key2 ^ 0xfffffc44) & 65535;
        // Each slot is decoded once; later calls return the cached String without redoing the
        // work.
        if (ExternalLinkPanel.decodedStrings[slot] == null) {
            char[] data = ExternalLinkPanel.encodedStrings[slot].toCharArray();
            int seedHash = 0;
            // The low byte of the first encoded char selects a seed from a fixed table; this char
            // is read before any decoding, so the seed depends on the stored form.
            switch (data[0] & 255) {
                case 0:
                    seedHash = 248;
                    break;
                case 1:
                    seedHash = 176;
                    break;
                case 2:
                    seedHash = 11;
                    break;
                case 3:
                    seedHash = 107;
                    break;
                case 4:
                    seedHash = 156;
                    break;
                case 5:
                    seedHash = 57;
                    break;
                case 6:
                    seedHash = 162;
                    break;
                case 7:
                    seedHash = 43;
                    break;
                case 8:
                    seedHash = 255;
                    break;
                case 9:
                    seedHash = 97;
                    break;
                case 10:
                    seedHash = 17;
                    break;
                case 11:
                    seedHash = 164;
                    break;
                case 12:
                    seedHash = 12;
                    break;
                case 13:
                    seedHash = 134;
                    break;
                case 14:
                    seedHash = 34;
                    break;
                case 15:
                    seedHash = 185;
                    break;
                case 16:
                    seedHash = 63;
                    break;
                case 17:
                    seedHash = 4;
                    break;
                case 18:
                    seedHash = 18;
                    break;
                case 19:
                    seedHash = 236;
                    break;
                case 20:
                    seedHash = 245;
                    break;
                case 21:
                    seedHash = 101;
                    break;
                case 22:
                    seedHash = 114;
                    break;
                case 23:
                    seedHash = 254;
                    break;
                case 24:
                    seedHash = 85;
                    break;
                case 25:
                    seedHash = 127;
                    break;
                case 26:
                    seedHash = 95;
                    break;
                case 27:
                    seedHash = 48;
                    break;
                case 28:
                    seedHash = 37;
                    break;
                case 29:
                    seedHash = 178;
                    break;
                case 30:
                    seedHash = 41;
                    break;
                case 31:
                    seedHash = 15;
                    break;
                case 32:
                    seedHash = 93;
                    break;
                case 33:
                    seedHash = 177;
                    break;
                case 34:
                    seedHash = 44;
                    break;
                case 35:
                    seedHash = 45;
                    break;
                case 36:
                    seedHash = 130;
                    break;
                case 37:
                    seedHash = 131;
                    break;
                case 38:
                    seedHash = 5;
                    break;
                case 39:
                    seedHash = 21;
                    break;
                case 40:
                    seedHash = 98;
                    break;
                case 41:
                    seedHash = 228;
                    break;
                case 42:
                    seedHash = 25;
                    break;
                case 43:
                    seedHash = 180;
                    break;
                case 44:
                    seedHash = 28;
                    break;
                case 45:
                    seedHash = 237;
                    break;
                case 46:
                    seedHash = 173;
                    break;
                case 47:
                    seedHash = 115;
                    break;
                case 48:
                    seedHash = 91;
                    break;
                case 49:
                    seedHash = 161;
                    break;
                case 50:
                    seedHash = 106;
                    break;
                case 51:
                    seedHash = 190;
                    break;
                case 52:
                    seedHash = 150;
                    break;
                case 53:
                    seedHash = 123;
                    break;
                case 54:
                    seedHash = 117;
                    break;
                case 55:
                    seedHash = 38;
                    break;
                case 56:
                    seedHash = 65;
                    break;
                case 57:
                    seedHash = 29;
                    break;
                case 58:
                    seedHash = 182;
                    break;
                case 59:
                    seedHash = 209;
                    break;
                case 60:
                    seedHash = 213;
                    break;
                case 61:
                    seedHash = 140;
                    break;
                case 62:
                    seedHash = 253;
                    break;
                case 63:
                    seedHash = 242;
                    break;
                case 64:
                    seedHash = 243;
                    break;
                case 65:
                    seedHash = 96;
                    break;
                case 66:
                    seedHash = 100;
                    break;
                case 67:
                    seedHash = 128;
                    break;
                case 68:
                    seedHash = 175;
                    break;
                case 69:
                    seedHash = 27;
                    break;
                case 70:
                    seedHash = 192;
                    break;
                case 71:
                    seedHash = 189;
                    break;
                case 72:
                    seedHash = 104;
                    break;
                case 73:
                    seedHash = 216;
                    break;
                case 74:
                    seedHash = 23;
                    break;
                case 75:
                    seedHash = 84;
                    break;
                case 76:
                    seedHash = 199;
                    break;
                case 77:
                    seedHash = 105;
                    break;
                case 78:
                    seedHash = 126;
                    break;
                case 79:
                    seedHash = 135;
                    break;
                case 80:
                    seedHash = 145;
                    break;
                case 81:
                    seedHash = 217;
                    break;
                case 82:
                    seedHash = 111;
                    break;
                case 83:
                    seedHash = 60;
                    break;
                case 84:
                    seedHash = 129;
                    break;
                case 85:
                    seedHash = 187;
                    break;
                case 86:
                    seedHash = 208;
                    break;
                case 87:
                    seedHash = 66;
                    break;
                case 88:
                    seedHash = 132;
                    break;
                case 89:
                    seedHash = 61;
                    break;
                case 90:
                    seedHash = 52;
                    break;
                case 91:
                    seedHash = 163;
                    break;
                case 92:
                    seedHash = 76;
                    break;
                case 93:
                    seedHash = 88;
                    break;
                case 94:
                    seedHash = 82;
                    break;
                case 95:
                    seedHash = 119;
                    break;
                case 96:
                    seedHash = 71;
                    break;
                case 97:
                    seedHash = 198;
                    break;
                case 98:
                    seedHash = 39;
                    break;
                case 99:
                    seedHash = 157;
                    break;
                case 100:
                    seedHash = 252;
                    break;
                case 101:
                    seedHash = 143;
                    break;
                case 102:
                    seedHash = 167;
                    break;
                case 103:
                    seedHash = 122;
                    break;
                case 104:
                    seedHash = 87;
                    break;
                case 105:
                    seedHash = 36;
                    break;
                case 106:
                    seedHash = 159;
                    break;
                case 107:
                    seedHash = 77;
                    break;
                case 108:
                    seedHash = 247;
                    break;
                case 109:
                    seedHash = 144;
                    break;
                case 110:
                    seedHash = 92;
                    break;
                case 111:
                    seedHash = 53;
                    break;
                case 112:
                    seedHash = 70;
                    break;
                case 113:
                    seedHash = 22;
                    break;
                case 114:
                    seedHash = 149;
                    break;
                case 115:
                    seedHash = 152;
                    break;
                case 116:
                    seedHash = 0;
                    break;
                case 117:
                    seedHash = 207;
                    break;
                case 118:
                    seedHash = 73;
                    break;
                case 119:
                    seedHash = 169;
                    break;
                case 120:
                    seedHash = 58;
                    break;
                case 121:
                    seedHash = 31;
                    break;
                case 122:
                    seedHash = 238;
                    break;
                case 123:
                    seedHash = 146;
                    break;
                case 124:
                    seedHash = 47;
                    break;
                case 125:
                    seedHash = 142;
                    break;
                case 126:
                    seedHash = 196;
                    break;
                case 127:
                    seedHash = 116;
                    break;
                case 128:
                    seedHash = 222;
                    break;
                case 129:
                    seedHash = 147;
                    break;
                case 130:
                    seedHash = 225;
                    break;
                case 131:
                    seedHash = 171;
                    break;
                case 132:
                    seedHash = 201;
                    break;
                case 133:
                    seedHash = 172;
                    break;
                case 134:
                    seedHash = 165;
                    break;
                case 135:
                    seedHash = 49;
                    break;
                case 136:
                    seedHash = 113;
                    break;
                case 137:
                    seedHash = 78;
                    break;
                case 138:
                    seedHash = 35;
                    break;
                case 139:
                    seedHash = 166;
                    break;
                case 140:
                    seedHash = 86;
                    break;
                case 141:
                    seedHash = 133;
                    break;
                case 142:
                    seedHash = 229;
                    break;
                case 143:
                    seedHash = 1;
                    break;
                case 144:
                    seedHash = 240;
                    break;
                case 145:
                    seedHash = 121;
                    break;
                case 146:
                    seedHash = 110;
                    break;
                case 147:
                    seedHash = 168;
                    break;
                case 148:
                    seedHash = 55;
                    break;
                case 149:
                    seedHash = 26;
                    break;
                case 150:
                    seedHash = 103;
                    break;
                case 151:
                    seedHash = 223;
                    break;
                case 152:
                    seedHash = 64;
                    break;
                case 153:
                    seedHash = 2;
                    break;
                case 154:
                    seedHash = 109;
                    break;
                case 155:
                    seedHash = 197;
                    break;
                case 156:
                    seedHash = 155;
                    break;
                case 157:
                    seedHash = 137;
                    break;
                case 158:
                    seedHash = 205;
                    break;
                case 159:
                    seedHash = 239;
                    break;
                case 160:
                    seedHash = 206;
                    break;
                case 161:
                    seedHash = 232;
                    break;
                case 162:
                    seedHash = 54;
                    break;
                case 163:
                    seedHash = 7;
                    break;
                case 164:
                    seedHash = 138;
                    break;
                case 165:
                    seedHash = 102;
                    break;
                case 166:
                    seedHash = 183;
                    break;
                case 167:
                    seedHash = 136;
                    break;
                case 168:
                    seedHash = 3;
                    break;
                case 169:
                    seedHash = 10;
                    break;
                case 170:
                    seedHash = 56;
                    break;
                case 171:
                    seedHash = 235;
                    break;
                case 172:
                    seedHash = 99;
                    break;
                case 173:
                    seedHash = 186;
                    break;
                case 174:
                    seedHash = 221;
                    break;
                case 175:
                    seedHash = 181;
                    break;
                case 176:
                    seedHash = 68;
                    break;
                case 177:
                    seedHash = 42;
                    break;
                case 178:
                    seedHash = 227;
                    break;
                case 179:
                    seedHash = 195;
                    break;
                case 180:
                    seedHash = 83;
                    break;
                case 181:
                    seedHash = 160;
                    break;
                case 182:
                    seedHash = 80;
                    break;
                case 183:
                    seedHash = 72;
                    break;
                case 184:
                    seedHash = 108;
                    break;
                case 185:
                    seedHash = 249;
                    break;
                case 186:
                    seedHash = 151;
                    break;
                case 187:
                    seedHash = 30;
                    break;
                case 188:
                    seedHash = 118;
                    break;
                case 189:
                    seedHash = 191;
                    break;
                case 190:
                    seedHash = 20;
                    break;
                case 191:
                    seedHash = 59;
                    break;
                case 192:
                    seedHash = 9;
                    break;
                case 193:
                    seedHash = 51;
                    break;
                case 194:
                    seedHash = 90;
                    break;
                case 195:
                    seedHash = 153;
                    break;
                case 196:
                    seedHash = 202;
                    break;
                case 197:
                    seedHash = 75;
                    break;
                case 198:
                    seedHash = 148;
                    break;
                case 199:
                    seedHash = 24;
                    break;
                case 200:
                    seedHash = 241;
                    break;
                case 201:
                    seedHash = 184;
                    break;
                case 202:
                    seedHash = 179;
                    break;
                case 203:
                    seedHash = 218;
                    break;
                case 204:
                    seedHash = 79;
                    break;
                case 205:
                    seedHash = 244;
                    break;
                case 206:
                    seedHash = 224;
                    break;
                case 207:
                    seedHash = 62;
                    break;
                case 208:
                    seedHash = 212;
                    break;
                case 209:
                    seedHash = 139;
                    break;
                case 210:
                    seedHash = 219;
                    break;
                case 211:
                    seedHash = 210;
                    break;
                case 212:
                    seedHash = 174;
                    break;
                case 213:
                    seedHash = 234;
                    break;
                case 214:
                    seedHash = 14;
                    break;
                case 215:
                    seedHash = 94;
                    break;
                case 216:
                    seedHash = 6;
                    break;
                case 217:
                    seedHash = 211;
                    break;
                case 218:
                    seedHash = 89;
                    break;
                case 219:
                    seedHash = 226;
                    break;
                case 220:
                    seedHash = 50;
                    break;
                case 221:
                    seedHash = 33;
                    break;
                case 222:
                    seedHash = 67;
                    break;
                case 223:
                    seedHash = 204;
                    break;
                case 224:
                    seedHash = 193;
                    break;
                case 225:
                    seedHash = 124;
                    break;
                case 226:
                    seedHash = 19;
                    break;
                case 227:
                    seedHash = 8;
                    break;
                case 228:
                    seedHash = 233;
                    break;
                case 229:
                    seedHash = 112;
                    break;
                case 230:
                    seedHash = 74;
                    break;
                case 231:
                    seedHash = 141;
                    break;
                case 232:
                    seedHash = 246;
                    break;
                case 233:
                    seedHash = 170;
                    break;
                case 234:
                    seedHash = 215;
                    break;
                case 235:
                    seedHash = 220;
                    break;
                case 236:
                    seedHash = 188;
                    break;
                case 237:
                    seedHash = 13;
                    break;
                case 238:
                    seedHash = 46;
                    break;
                case 239:
                    seedHash = 40;
                    break;
                case 240:
                    seedHash = 158;
                    break;
                case 241:
                    seedHash = 250;
                    break;
                case 242:
                    seedHash = 214;
                    break;
                case 243:
                    seedHash = 251;
                    break;
                case 244:
                    seedHash = 125;
                    break;
                case 245:
                    seedHash = 203;
                    break;
                case 246:
                    seedHash = 32;
                    break;
                case 247:
                    seedHash = 16;
                    break;
                case 248:
                    seedHash = 120;
                    break;
                case 249:
                    seedHash = 230;
                    break;
                case 250:
                    seedHash = 81;
                    break;
                case 251:
                    seedHash = 154;
                    break;
                case 252:
                    seedHash = 231;
                    break;
                case 253:
                    seedHash = 200;
                    break;
                case 254:
                    seedHash = 69;
                    break;
                // The & 255 above limits the value to 0 to 255, so only 255 reaches this default.
                default:
                    seedHash = 194;
            }
            int seed = seedHash;
            // The decoding keys depend on key1 ^ key2; the slot, by contrast, depends on idx and
            // key2.
            int mix = key1 ^ key2;
            // Takes the low byte of mix minus the seed and wraps it into 0 to 255: a low byte of
            // 0x34, that is 52, and seed 30 give 22, while 16 and seed 20 give -4, which wraps to
            // 252.
            int evenKey = (mix & 255) - seed;
            if (evenKey < 0) {
                evenKey += 256;
            }
            // Takes the second byte of mix in the same way: for mix 0x1234 and seed 30 it is 18 -
            // 30 = -12, which wraps to 244.
            int oddKey = ((mix & 65535) >>> 8) - seed;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Even and odd positions use separate keys that evolve independently, so each char
            // depends on all earlier chars of the same parity and decoding has to go in ascending
            // order from index 0.
            for (int i = 0; i < data.length; ++i) {
                if (i % 2 == 0) {
                    data[i] ^= evenKey;
                    // Rotates the key right by three bits within a byte and mixes in the char just
                    // decoded: a key of 1 becomes 0 | 32 = 32 before the XOR, and & 255 keeps the
                    // result a byte.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ data[i]) & 255;
                } else {
                    data[i] ^= oddKey;
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ data[i]) & 255;
                }
            }
            // Stored interned, so every caller asking for this slot gets the same String instance.
            ExternalLinkPanel.decodedStrings[slot] = new String(data).intern();
        }
        return ExternalLinkPanel.decodedStrings[slot];
    }

    /**
     * Throws the given Throwable as is; T is inferred as RuntimeException at each call site, so
     * checked exceptions escape without being declared, and the declared return type only lets
     * callers write throw sneakyThrow(...) so the compiler treats that path as ending there.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
