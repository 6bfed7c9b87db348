/*
 * Builds a remote-session component that sets up a session endpoint at construction and, through
 * refresh, asks that endpoint for a result and shows the outcome in notification slots. Nearly
 * every step is a reflective method call or static field read. Each is resolved by a numeric id
 * together with a per-call key, and each key is derived by XOR from a base key. Text comes from an
 * entry table that the static block fills once, and decrypt decodes each entry lazily. Any
 * throwable, checked or not, is rethrown unchanged through call and sneakyThrow.
 */
package com.intellij.ide.remote.consent.view;

import com.intellij.account.state.ComponentRef;
import com.intellij.icons.AllIcons;
import com.intellij.ide.remote.ActionContext;
import com.intellij.ide.remote.SessionContext;
import com.intellij.ide.consent.CallOutcome;
import com.intellij.ide.consent.Connection;
import com.intellij.ide.consent.ItemNameProvider;
import com.intellij.ide.consent.RemoteSessionProxy;
import com.intellij.ide.consent.ServiceFactory;
import com.intellij.ide.remote.options.ClientContext;
import com.intellij.ide.remote2.BaseRemoteComponent;
import com.intellij.ide.remote2.ClientSession;
import com.intellij.ide.remote2.LinkNotification;
import com.intellij.ide.remote2.ProductInfo;
import app.reflect.ReflectionCache;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Function;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

/**
 * Extends BaseRemoteComponent for shared notification and slot handling, and implements
 * ClientSession so that callers can trigger refresh.
 */
final class RemoteComponent extends BaseRemoteComponent implements ClientSession {
  @NotNull
  private final Executor executor;
  /**
   * Created in the constructor by a reflective call on the factory, which is passed the client
   * context, a derived key, the connection and the action context.
   */
  @NotNull
  private final RemoteSessionProxy endpoint;
  /**
   * Holds the Consumer that the constructor receives as decryptionToken.
   */
  @NotNull
  private final Consumer<Boolean> listener;

  // Substitution table of the string decoder, indexed by the first character of an entry
  private static final int[] SUBSTITUTION = {
    203, 169, 226, 49, 33, 103, 34, 99, 62, 201,
    25, 60, 26, 159, 24, 87, 83, 141, 38, 93,
    100, 224, 85, 19, 241, 189, 67, 73, 250, 194,
    27, 180, 104, 151, 53, 147, 133, 131, 239, 160,
    229, 44, 105, 155, 249, 31, 119, 145, 61, 36,
    162, 80, 123, 192, 16, 177, 152, 246, 89, 86,
    230, 84, 32, 233, 166, 213, 142, 212, 228, 70,
    176, 204, 195, 161, 168, 8, 20, 139, 188, 248,
    238, 232, 22, 41, 112, 59, 234, 12, 63, 138,
    66, 98, 179, 42, 164, 252, 1, 225, 156, 69,
    55, 30, 124, 111, 88, 68, 50, 96, 97, 227,
    126, 77, 11, 17, 130, 110, 101, 245, 125, 163,
    71, 240, 184, 251, 114, 52, 136, 208, 210, 190,
    118, 39, 48, 13, 172, 134, 82, 187, 81, 122,
    128, 154, 247, 211, 216, 186, 137, 198, 75, 47,
    74, 94, 197, 157, 109, 117, 116, 144, 181, 236,
    78, 149, 174, 148, 171, 231, 121, 254, 218, 182,
    15, 193, 29, 146, 199, 40, 242, 45, 4, 253,
    3, 54, 165, 255, 51, 221, 175, 222, 46, 35,
    173, 223, 113, 10, 37, 43, 140, 57, 153, 196,
    14, 243, 107, 64, 202, 120, 167, 91, 56, 143,
    129, 18, 79, 21, 178, 209, 206, 92, 2, 115,
    158, 9, 102, 132, 207, 5, 58, 185, 205, 215,
    95, 72, 7, 235, 28, 127, 170, 200, 220, 135,
    183, 0, 6, 244, 106, 217, 76, 65, 237, 191,
    219, 108, 23, 150, 90, 214
  };

  /**
   * Filled by the static block in chunk order; decrypt reads it by a slot number in the range 0 to
   * 15.
   */
  private static final String[] encodedStrings;
  /**
   * Same size as the entry table and filled lazily by decrypt; a null slot means that entry has
   * not been decoded yet.
   */
  private static final String[] stringCache;

  // Builds the encoded string table from two length-prefixed chunks
  static {
    // Cycled by character position within a chunk, so character i is XORed with chunkKey ^ mask[i
    // % 7]; for example, character 8 uses mask[1].
    int[] mask = {68, 106, 5, 24, 4, 124, 90};
    String[] table = new String[16];
    int count = 0;
    String data = "";
    int dataLength = data.length();
    // This char value is used as the length of the first chunk, and each later length is read from
    // the character that follows a chunk.
    char chunkLength = '2';
    int position = -1;
    int chunkKey = 97;
    boolean lastPart = false;
    while (true) {
      // Starting position at -1 makes this increment land on the first character; on later passes
      // it steps over the length character just read.
      position++;
      char[] chars = data.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        chars[index] = (char) (chars[index] ^ (chunkKey ^ mask[index % 7]));
        index++;
      } while (index < chars.length);
      // count grows by one per chunk, so entries occupy the table in the order they appear in the
      // data.
      table[count++] = new String(chars).intern();
      position += chunkLength;
      if (position < dataLength) {
        chunkLength = data.charAt(position);
        continue;
      }
      // When the first part runs out, the loop switches once to the second part, which has its own
      // first length and key; lastPart makes the next exhaustion end the loop.
      if (lastPart) {
        break;
      }
      data = "";
      dataLength = data.length();
      chunkLength = '\u0019';
      position = -1;
      chunkKey = 70;
      lastPart = true;
    }
    encodedStrings = table;
    stringCache = new String[16];
  }

  RemoteComponent(
    @NotNull SessionContext sessionContext,
    @NotNull ActionContext actionContext,
    @NotNull Connection connection,
    @NotNull ClientContext clientContext,
    @NotNull Executor executor,
    @NotNull ServiceFactory factory,
    @NotNull long encryptionToken,
    @NotNull Consumer decryptionToken,
    @NotNull CallOutcome callOutcome
  ) {
    // The super call must come first in a Java constructor, so the null checks follow it; the base
    // class gets its own key, derived from encryptionToken by XOR.
    super(sessionContext, actionContext, connection, encryptionToken ^ 0x312f023363c0L, clientContext, callOutcome);
    long clientKey = encryptionToken ^ 0x7ca8202a7fcfL;
    long warningKey = encryptionToken ^ 0x60931efc5f4fL;
    // Each index is the parameter's position among the checked parameters, and reportNull maps it
    // to a message argument; the primitive encryptionToken is not checked.
    if (sessionContext == null) reportNull(0);
    if (actionContext == null) reportNull(1);
    if (connection == null) reportNull(2);
    if (clientContext == null) reportNull(3);
    if (executor == null) reportNull(4);
    if (factory == null) reportNull(5);
    if (decryptionToken == null) reportNull(6);
    if (callOutcome == null) reportNull(7);
    try {
      this.executor = executor;
      this.endpoint = (RemoteSessionProxy) call(factory, ReflectionCache.packArgs(clientContext, clientKey, connection, actionContext),
                                                -3671438389095212891L, encryptionToken);
      this.listener = decryptionToken;
      // This reflective call on this, with warningKey, runs only after all three final fields have
      // been assigned.
      call(this, ReflectionCache.packArgs(warningKey), -3704424107779357630L, encryptionToken);
    }
    catch (Throwable thrown) {
      // sneakyThrow never returns normally; it rethrows the original throwable so that checked
      // exceptions pass through without a throws clause.
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Fills three link notification slots and clears two flags between them, with each per-purpose
   * key derived from the one argument by XOR. The first link has a decoded fixed target, the
   * second joins every item's primary link, and the third joins every item's secondary link but is
   * added only when the enabled check lets it through.
   */
  private void updateLinks(long key) {
    try {
      long messageKey = key ^ 0x5b97f67cb486L;
      long linkKey = key ^ 0x596e955b51a1L;
      long notificationKey = key ^ 0x2581bdca8e3dL;
      long endpointKey = key ^ 0x38d33dec048cL;
      long enabledKey = key ^ 0x653a1c4e1727L;

      // The slot is read from a static field, so the target of get is null.
      Object firstSlot = ReflectionCache.getField(-7793709627542484237L, key).get(null);
      String firstTitle = (String) call(null, ReflectionCache.packArgs(decrypt(-1083948900 - 31284, -1083948900 + -(char) -17865, (int) key),
                                                               messageKey, new Object[0]), -7974342935827402045L, key);
      call(this, ReflectionCache.packArgs(firstSlot,
                                  new LinkNotification(firstTitle, AllIcons.Ide.External_link_arrow, linkKey,
                                                       decrypt(-1083948900 - 31283, -1083948900 + -(char) -19766, (int) key)),
                                  notificationKey), -7925913822202082664L, key);
      call(this, ReflectionCache.packArgs(ReflectionCache.getField(-7793489065602099226L, key).get(null), Boolean.valueOf(false), notificationKey),
           -7925913822202082664L, key);

      // The endpoint field is read from this, its items are fetched, a static call converts them,
      // each is mapped with getPrimaryLink, and a final call produces the String used as the link
      // target.
      Object endpointRef = ReflectionCache.getField(-7907996359051524098L, key).get(this);
      Object items = call(endpointRef, ReflectionCache.packArgs(endpointKey), -7793574930218404700L, key);
      Object itemStream = call(null, ReflectionCache.packArgs(items), -7897198174644326728L, key);
      Object links = call(itemStream, ReflectionCache.packArgs((Function<ItemNameProvider, String>) ItemNameProvider::getPrimaryLink),
                          -7897504698653100405L, key);
      String primaryLinks = (String) call(links, ReflectionCache.packArgs(""), -7844278781865726316L, key);

      String marker = ProductInfo.marker();
      Object secondSlot = ReflectionCache.getField(-7793954073845323467L, key).get(null);
      String secondTitle = (String) call(null, ReflectionCache.packArgs(decrypt(-1083948900 - 31282, -1083948900 + -(char) -18187, (int) key),
                                                                messageKey, new Object[0]), -7974342935827402045L, key);
      call(this, ReflectionCache.packArgs(secondSlot, new LinkNotification(secondTitle, AllIcons.Ide.External_link_arrow, linkKey, primaryLinks),
                                  notificationKey), -7925913822202082664L, key);
      call(this, ReflectionCache.packArgs(ReflectionCache.getField(-7794001833407902361L, key).get(null), Boolean.valueOf(false), notificationKey),
           -7925913822202082664L, key);

      // For a non-negative key, a non-null product marker leaves this block at once and goes
      // straight to the third link. A null marker gets the flag from a reflective call instead,
      // and false returns before the third link is added.
      checkEnabled:
      {
        call(this, ReflectionCache.packArgs(ReflectionCache.getField(-7793768090059308258L, key).get(null), null, notificationKey),
             -7925913822202082664L, key);
        Object enabled = marker;
        if (key >= 0L) {
          if (enabled != null) {
            break checkEnabled;
          }
          enabled = call(null, ReflectionCache.packArgs(enabledKey), -7892479112290026046L, key);
        }
        boolean isEnabled = (Boolean) enabled;
        if (!isEnabled) {
          return;
        }
        // This flag is set to true only on the path where the enabled check returned true.
        call(this, ReflectionCache.packArgs(ReflectionCache.getField(-7794001833407902361L, key).get(null), Boolean.valueOf(true), notificationKey),
             -7925913822202082664L, key);
      }

      Object thirdSlot = ReflectionCache.getField(-7793768090059308258L, key).get(null);
      String thirdTitle = (String) call(null, ReflectionCache.packArgs(decrypt(-1083948900 - 31281, -1083948900 - 18678, (int) key),
                                                               messageKey, new Object[0]), -7974342935827402045L, key);
      Icon icon = AllIcons.Ide.External_link_arrow;
      // The item pipeline is repeated with getSecondaryLink, so the third link reflects the
      // endpoint's items at this moment rather than the earlier read.
      Object endpointRef2 = ReflectionCache.getField(-7907996359051524098L, key).get(this);
      Object items2 = call(endpointRef2, ReflectionCache.packArgs(endpointKey), -7793574930218404700L, key);
      Object itemStream2 = call(null, ReflectionCache.packArgs(items2), -7897198174644326728L, key);
      Object links2 = call(itemStream2, ReflectionCache.packArgs((Function<ItemNameProvider, String>) ItemNameProvider::getSecondaryLink),
                           -7897504698653100405L, key);
      Object secondaryLinks = call(links2, ReflectionCache.packArgs(""), -7844278781865726316L, key);
      call(this, ReflectionCache.packArgs(thirdSlot, new LinkNotification(thirdTitle, icon, linkKey, (String) secondaryLinks), notificationKey),
           -7925913822202082664L, key);
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Builds the token list, updates the session state, resets one slot and sends a request through
   * the endpoint. It then registers a callback that writes the outcome into notification slots
   * once the request completes.
   */
  @Override
  public void refresh() {
    try {
      long key = 53274157902174L;
      long checkKey = key ^ 0x4978aa407ec5L;
      long resetKey = key ^ 0x799bd9e8f752L;
      long requestKey = key ^ 0x11e8ebe375d8L;
      List tokens;
      try {
        // A reflective check on this decides the token source: a true result builds the list from
        // a decoded entry, and false takes it from a no-argument static call.
        Object hasTokens = call(this, ReflectionCache.packArgs(checkKey, ReflectionCache.getField(-1533287764277645687L, key).get(null)),
                                -1508481307428261168L, key);
        if ((Boolean) hasTokens) {
          tokens = (List) call(null, ReflectionCache.packArgs(decrypt(-616422210 - 26043, -616422210 - 16168, (int) key)),
                               -1505480033106715224L, key);
        }
        else {
          tokens = (List) call(null, ReflectionCache.packArgs(), -1658073090686487267L, key);
        }
      }
      catch (IllegalArgumentException e) {
        // identity returns the same exception, so the exception leaves unchanged and the outer
        // catch rethrows it.
        throw identity(e);
      }

      List requested = tokens;
      Object session = ReflectionCache.getField(-1532930659283617602L, key).get(this);
      Object state = call(this, ReflectionCache.packArgs(checkKey, ReflectionCache.getField(-1533061457466821624L, key).get(null)),
                          -1508481307428261168L, key);
      // The session field receives the Boolean state from a second check that uses the same
      // checkKey but a different static field.
      call(session, ReflectionCache.packArgs((Boolean) state), -1717531608029463687L, key);

      Object slot = ReflectionCache.getField(-1499343942683614628L, key).get(null);
      Object emptyValue = call(null, ReflectionCache.packArgs(), -1502473514744688885L, key);
      // The slot is reset with the value from a no-argument static call before the request is
      // sent.
      call(this, ReflectionCache.packArgs(slot, emptyValue, resetKey), -1482208446497737737L, key);

      // Holding the connection's monitor keeps the request and the registration of its callback
      // together with other code that locks the same connection.
      synchronized ((Connection) ReflectionCache.getField(-1500126180558979439L, key).get(this)) {
        Object proxy = ReflectionCache.getField(-1534015786160829143L, key).get(this);
        Object request = call(proxy, ReflectionCache.packArgs(requested, requestKey), -1533910989571199256L, key);
        // The callback receives either a result or an error; the second argument of this
        // registration is read from a field of this.
        call(request, ReflectionCache.packArgs((BiConsumer<ComponentRef, Throwable>) (result, error) -> {
          try {
            long callbackKey = 62657116857021L;
            long enableKey = callbackKey ^ 0x60fd90511236L;
            long sourceKey = callbackKey ^ 0xe3e333d08f0L;
            long notificationKey = callbackKey ^ 0x71147d987cb1L;
            long handlerKey = callbackKey ^ 0x21e2478d69f4L;
            long errorKey = callbackKey ^ 0x60820cb2c03fL;
            // The callback derives its own keys from a fixed base, so it does not depend on the
            // refresh key.
            String marker = ProductInfo.marker();
            try {
              if (marker == null) {
                // In the success path, the method enables the component, records the source,
                // stores a value derived from result, calls the handler and sets the flag to true.
                // It then returns, so the error slot is not written.
                if (error == null) {
                  call(null, ReflectionCache.packArgs(enableKey), 7013784505282101993L, callbackKey);
                  call(this, ReflectionCache.packArgs(sourceKey, ReflectionCache.getField(6973536403085790874L, callbackKey).get(null)),
                       6973543098480593410L, callbackKey);
                  Object resultSlot = ReflectionCache.getField(6976720340089383359L, callbackKey).get(null);
                  Object resultValue = call(null, ReflectionCache.packArgs(result), 6975375660721956509L, callbackKey);
                  call(this, ReflectionCache.packArgs(resultSlot, resultValue, notificationKey), 6957265150153570324L, callbackKey);
                  call(this, ReflectionCache.packArgs(handlerKey, ReflectionCache.getField(6974845296903624724L, callbackKey).get(null), null),
                       6973715080847010107L, callbackKey);
                  call(this, ReflectionCache.packArgs(ReflectionCache.getField(6972187092800679633L, callbackKey).get(null), Boolean.valueOf(true),
                                              notificationKey), 6957265150153570324L, callbackKey);
                  return;
                }
                // On failure the result slot is cleared before the error is shown
                Object resultSlot = ReflectionCache.getField(6976720340089383359L, callbackKey).get(null);
                Object resultValue = call(null, ReflectionCache.packArgs((Object) null), 6975375660721956509L, callbackKey);
                call(this, ReflectionCache.packArgs(resultSlot, resultValue, notificationKey), 6957265150153570324L, callbackKey);
              }
            }
            catch (IllegalArgumentException e) {
              throw identity(e);
            }
            // Every path that does not return ends here. With a non-null marker both branches
            // above are skipped, and this slot is written even when error is null.
            Object errorSlot = ReflectionCache.getField(6974845296903624724L, callbackKey).get(null);
            Object errorValue = call(null, ReflectionCache.packArgs(errorKey, error), 6973620489410763184L, callbackKey);
            call(this, ReflectionCache.packArgs(errorSlot, errorValue, notificationKey), 6957265150153570324L, callbackKey);
          }
          catch (Throwable thrown) {
            throw sneakyThrow(thrown);
          }
        }, ReflectionCache.getField(-1533883018486195267L, key).get(this)), -1502344978171069211L, key);
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Reports a null value passed to a @NotNull parameter of the constructor
  private static void reportNull(int index) {
    // This fixed key is used only as its int value when passed to decrypt.
    long key = 35138123983663L;
    String marker = ProductInfo.marker();
    String format;
    Object[] args;
    try {
      format = decrypt(996525210 - 1831, 996525210 - 7053, (int) key);
      args = new Object[3];
      // args[0] is filled only when the product marker is null. Index 0 and any value outside 1 to
      // 7 take the default entry.
      if (marker == null) {
        switch (index) {
          case 1:
            args[0] = decrypt(996525210 - 1833, 996525210 + 1339, (int) key);
            break;
          case 2:
            args[0] = decrypt(996525210 - 1820, -996525210 - 11514, (int) key);
            break;
          case 3:
            args[0] = decrypt(996525210 - 1819, 996525210 + 934, (int) key);
            break;
          case 4:
            args[0] = decrypt(996525210 - 1822, 996525210 + 313, (int) key);
            break;
          case 5:
            args[0] = decrypt(996525210 - 1821, -996525210 - 11714, (int) key);
            break;
          case 6:
            args[0] = decrypt(996525210 - 1824, 996525210 + 3054, (int) key);
            break;
          case 7:
            args[0] = decrypt(996525210 - 1823, 996525210 + 10773, (int) key);
            break;
          default:
            args[0] = decrypt(996525210 - 1834, -996525210 - 10777, (int) key);
            break;
        }
      }
    }
    catch (IllegalArgumentException e) {
      throw identity(e);
    }
    // The second and third format arguments do not depend on index.
    args[1] = decrypt(996525210 - 1826, -996525210 - -1262, (int) key);
    args[2] = decrypt(996525210 - 1825, -996525210 - -11110, (int) key);
    // The message is built by String.format from the decoded format, and it is always thrown.
    throw new IllegalArgumentException(String.format(format, args));
  }

  /**
   * Lets a catch block write throw identity(e) so that the caught exception leaves as it is.
   */
  private static IllegalArgumentException identity(IllegalArgumentException e) {
    return e;
  }

  // Decodes an entry of the string table once and caches it
  private static String decrypt(int id, int seed, int key) {
    // Only the low 16 bits survive the mask, and the result must fall within the 16-entry tables.
    int index = (id ^ key ^ 0x5659) & 0xffff;
    if (stringCache[index] == null) {
      char[] chars = encodedStrings[index].toCharArray();
      // The substitution value is chosen by the low byte of the entry's first character and lowers
      // both starting keys.
      int shift = SUBSTITUTION[chars[0] & 0xff];
      int mixed = seed ^ key;
      // The low byte of mixed seeds the even positions and the next byte seeds the odd ones. For
      // example, a low byte of 10 with a shift of 30 gives -20, which wraps to 236.
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions use separate running keys. After each character is decoded, its key
      // is rotated right by 3 within 8 bits and XORed with that decoded character. For example,
      // key 1 rotates to 32 before the XOR.
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        }
        else {
          chars[i] = (char) (chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      // Interning and caching make later calls with the same slot return the same String instance
      // without decoding again.
      stringCache[index] = new String(chars).intern();
    }
    return stringCache[index];
  }

  // Resolves the method by its id and invokes it, unwrapping exceptions thrown by the target
  private static Object call(Object target, Object[] args, long methodId, long key) throws Throwable {
    // ReflectionCache resolves the Method from the id and key, and target is null when the method
    // is static.
    Method method = ReflectionCache.getMethod(methodId, key);
    try {
      return method.invoke(target, args);
    }
    catch (InvocationTargetException e) {
      // Unwrapping means callers see the invoked method's own exception rather than the reflection
      // wrapper.
      throw e.getTargetException();
    }
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
