/*
 * Builds and shows fixed-size, non-resizable Swing dialogs for the EAP feedback consent, either
 * for the local user or on behalf of a remote client reached through an AccountSync. Every dialog
 * factory ends in createSizedDialog, which sets size, colours and a bundle-based title, and
 * attaches a close listener. The public show methods pass each long key through XOR with a
 * constant, split it into a high part and a low 16-bit char, hide the splash and show the dialog.
 * Remote requests open the dialog on the Swing event thread and return a future that a
 * FutureCompleter, registered on a RemoteServiceProxy, completes. requestWithResult hands back a
 * usable callback at once and otherwise reopens the dialog as a repeat attempt.
 */
package com.intellij.ide.consent2;

import com.intellij.ide.IdeBundle;
import com.intellij.ide.consent.data.ResponseData;
import com.intellij.ide.remote.AccountSync;
import com.intellij.ide.remote.Callback;
import com.intellij.ide.remote.ClientDescriptor;
import com.intellij.ide.remote.RemoteChannel;
import com.intellij.ide.gdpr.Consent;
import com.intellij.ide.gdpr.ConsentOptions;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.platform.ide.bootstrap.SplashManagerKt;
import com.intellij.ui.JBColor;
import com.intellij.util.concurrency.AppExecutorUtil;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import javax.swing.SwingUtilities;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Shows the EAP consent and feedback dialogs, locally or on behalf of a remote client.
 * <p>
 * The {@code long} key parameters are mixed with fixed constants and handed on to the callees,
 * which expect them in that form.
 */
public final class RemoteConsentDialogs {
  // Encoded string table and the cache of already decoded entries.
  private static final String[] encodedStrings;
  /**
   * Per-index cache of decodeString results, the same length as the table. An entry stays null
   * until its first lookup and is then reused for every later call with that index.
   */
  private static final String[] decodedStrings;

  static {
    // Fifteen slots bound how many chunks the two blocks together can hold, since count grows by
    // one per chunk.
    String[] table = new String[15];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    // Only the first chunk's length comes from this constant. Each later chunk's length is read
    // from the character just before that chunk.
    char chunkLength = '\u0012';
    // Starting at -1 lets the offset++ at the top of the loop land on 0 for the first chunk, and
    // on the position after the length character for each later chunk.
    int offset = -1;
    int seed = 31;
    boolean secondBlock = false;
    // The data holds length-prefixed chunks, each XOR-ed with the seed and a 7-byte pattern.
    while (true) {
      offset++;
      char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
      int index = 0;
      do {
        int pattern;
        // The mask cycles through seven fixed values by position. For example, index 9 gives 9 % 7
        // = 2 and uses 103, combined with the current block's seed.
        switch (index % 7) {
          case 0:
            pattern = 75;
            break;
          case 1:
            pattern = 47;
            break;
          case 2:
            pattern = 103;
            break;
          case 3:
            pattern = 104;
            break;
          case 4:
            pattern = 73;
            break;
          case 5:
            pattern = 86;
            break;
          default:
            pattern = 23;
            break;
        }
        // XOR with the same value is its own inverse, so each character is restored by applying
        // seed ^ pattern once more.
        chars[index] = (char)(chars[index] ^ (seed ^ pattern));
        index++;
      }
      while (index < chars.length);
      // Chunks are stored in the order met, first block then second, which fixes the indexes that
      // decodeString later computes.
      table[count++] = new String(chars).intern();
      offset += chunkLength;
      // If characters remain, the one at offset is the next chunk's length, and the offset++ at
      // the loop head steps past it before slicing.
      if (offset < dataLength) {
        chunkLength = data.charAt(offset);
        continue;
      }
      // The loop ends only after the second block is used up. The first exhaustion switches to the
      // second block with its own initial length and seed.
      if (secondBlock) {
        break;
      }
      data = "";
      dataLength = "".length();
      chunkLength = '\u0014';
      offset = -1;
      seed = 46;
      secondBlock = true;
    }
    // decodedStrings is created empty beside the table, so each entry is decoded lazily.
    encodedStrings = table;
    decodedStrings = new String[15];
  }

  /**
   * Local entry point with the caller's version name and the default dialog text.
   */
  public static void showDialog(AccountSync sync, @NotNull @NlsSafe String versionName, long key) {
    showDialog(sync, key ^ 0x79a3fc9a6931L, DialogText.DEFAULT, versionName);
  }

  public static void showConsentDialog(@NotNull @NlsSafe String versionName, long key) {
    long consentKey = key ^ 0x2822b8623298L;
    // The derived key is split into its upper bits (shifted down 16) and its low 16 bits as a
    // char. For example, 0x123456789ABC gives 0x12345678 and 0x9ABC; the callee rejoins them the
    // same way.
    Consent consent = getEapConsent(consentKey >>> 16, (char)(int)(consentKey << 48 >>> 48));
    // With no EAP consent available, the method returns before touching the splash, so nothing
    // visible changes.
    if (consent == null) {
      return;
    }
    DialogWrapper dialog = createConsentDialog(key ^ 0x684b43ac8619L, versionName, consent);
    // The splash is hidden only once the dialog exists, just before it is shown.
    SplashManagerKt.hideSplash();
    dialog.show();
  }

  /**
   * Same as the versioned overload, but the title uses the running application's version name.
   */
  public static void showDialog(long key, AccountSync sync, DialogText text) {
    showDialog(sync, key ^ 0x799e0f2feee3L, text, getAppVersion());
  }

  public static void showDialog(AccountSync sync, long key, @NotNull DialogText text, @NotNull @NlsSafe String versionName) {
    long dialogKey = key ^ 0x1ecd12ac4021L;
    // The key is split the same way as in showConsentDialog, and createDialog reassembles it
    // before deriving the next key.
    DialogWrapper dialog = createDialog(sync, dialogKey >>> 16, text, versionName, (char)(int)(dialogKey << 48 >>> 48));
    SplashManagerKt.hideSplash();
    dialog.show();
  }

  public static void showOwnedDialog(long key, ActionContext context, boolean firstAttempt, @Nullable String previousText) {
    showOwnedDialog(context, firstAttempt, previousText, key ^ 0x1b1f2a55fbbcL, getAppVersion());
  }

  public static void showOwnedDialog(ActionContext context, boolean firstAttempt, @Nullable String previousText, long key,
                                     @NotNull @NlsSafe String versionName) {
    long dialogKey = key ^ 0x6ecbdadedc48L;
    DialogWrapper dialog = createOwnedDialog(dialogKey >>> 16, (char)(int)(dialogKey << 48 >>> 48), context, DialogText.DEFAULT,
                                             versionName);
    // The context hears about the dialog, the attempt flag and any previous text after creation
    // but before show, so it can act before the dialog is displayed.
    context.dialogCreated(firstAttempt, key ^ 0x43e6e00e1cf1L, previousText);
    dialog.show();
  }

  public static CompletableFuture requestAsync(@Nullable String input, long key, AccountSync sync, ClientDescriptor client, Map map) {
    // The channel is opened synchronously on the caller's thread. Only the wait for its result
    // moves to the pooled application executor.
    RemoteChannel channel = sync.openChannel(key ^ 0x45472f325dffL, input, client, map);
    // take() blocks a pool thread until the channel delivers a Callback, and the returned future
    // completes with that Callback.
    return CompletableFuture.supplyAsync((Supplier<Callback>)() -> channel.take(), AppExecutorUtil.getAppExecutorService());
  }

  public static CompletableFuture startAsyncRequest(AccountSync sync, ClientDescriptor client, long key,
                                                    @NotNull @NlsSafe String versionName, Map map) {
    // A new request is a first attempt with no previous text.
    return showRemoteDialog(sync, key ^ 0x2effc4c18dcdL, client, true, null, versionName, map);
  }

  private static CompletableFuture showRemoteDialog(AccountSync sync, long key, ClientDescriptor client, boolean firstAttempt,
                                                    @Nullable String previousText, @NotNull @NlsSafe String versionName, Map map) {
    // The future is returned before the dialog exists and is completed only by the FutureCompleter
    // attached inside the event-thread task.
    CompletableFuture future = new CompletableFuture<>();
    SwingUtilities.invokeLater(() -> {
      long lambdaKey = 28718197029791L;
      // Each dialog gets its own proxy for this sync and client, so results from one remote
      // request feed only this future.
      RemoteServiceProxy proxy = new RemoteServiceProxy(sync, client);
      // The listener is registered before showOwnedDialog runs, so a result produced while the
      // dialog is open already reaches the future.
      proxy.addResultListener(lambdaKey ^ 0x726c8a4955acL, new FutureCompleter(future, lambdaKey ^ 0x5d359458b50eL));
      showOwnedDialog(proxy, firstAttempt, previousText, lambdaKey ^ 0x290c2ee785dL, versionName);
    });
    return future;
  }

  @NlsSafe
  private static String getAppVersion() {
    // Reads the version name from the shadow ApplicationInfo instance. It is used as the title
    // argument when callers pass none.
    return ApplicationInfoImpl.getShadowInstance().getVersionName();
  }

  /**
   * Returns true when the callback holds nothing usable: the callback, its data or the data's text
   * is null. Otherwise the result depends only on the callback's error check.
   */
  private static boolean checkResultEmpty(long key, Callback callback) {
    if (callback == null) {
      return true;
    }
    if (callback.getData() == null) {
      return true;
    }
    ResponseData data = callback.getData();
    String text = data.getText();
    if (text == null) {
      return true;
    }
    return callback.hasError(key ^ 0x1f990793dd2bL);
  }

  @Nullable
  static Consent getEapConsent(long key, char keyLow) {
    // getConsents returns a pair, and only its first component, the list of consents, is used.
    List<Consent> consents = ConsentOptions.getInstance().getConsents(ConsentOptions.condEAPFeedbackConsent()).getFirst();
    Iterator<Consent> iterator = consents.iterator();
    // An empty list yields null, which callers treat as "show nothing". Otherwise the first
    // consent in list order is returned.
    if (!iterator.hasNext()) {
      return null;
    }
    return iterator.next();
  }

  private static DialogWrapper createDialog(AccountSync sync, long key, @NotNull DialogText text, @NotNull @NlsSafe String versionName,
                                            char keyLow) {
    // Reverses the caller's split. For example, key 0x12345678 with keyLow 0x9ABC gives
    // 0x123456789ABC, since the low char fills the 16 freed bits.
    long fullKey = key << 16 | (long)keyLow << 48 >>> 48;
    long ownedKey = fullKey ^ 0x61f1721f5c43L;
    // Local dialogs are wrapped in a RemoteServiceProxy with the default client descriptor, so
    // they follow the same ActionContext path as remote ones.
    return createOwnedDialog(ownedKey >>> 16, (char)(int)(ownedKey << 48 >>> 48),
                             new RemoteServiceProxy(sync, ClientDescriptor.DEFAULT), text, versionName);
  }

  private static DialogWrapper createOwnedDialog(long key, char keyLow, @NotNull ActionContext context, DialogText text,
                                                 @NotNull @NlsSafe String versionName) {
    long fullKey = key << 16 | (long)keyLow << 48 >>> 48;
    // The dialog is built lazily by the supplier inside createSizedDialog, which then applies the
    // common size, colours and title.
    return createSizedDialog(versionName,
                             () -> new OwnedConsentDialog(context, text, versionName, 0x212588e807e3L ^ 0x3406cc713b4cL),
                             fullKey ^ 0x6ed76d04cffL);
  }

  private static DialogWrapper createConsentDialog(long key, @NotNull @NlsSafe String versionName, Consent consent) {
    return createSizedDialog(versionName, () -> new ConsentDialog(versionName, 0x68370396d7a6L ^ 0x538d30c39a79L, consent),
                             key ^ 0xd0d1e170155L);
  }

  private static DialogWrapper createSizedDialog(@NotNull @NlsSafe String versionName, @NotNull Supplier<DialogWrapper> supplier, long key) {
    // The supplier is called once, so each call of this method yields a new dialog instance.
    DialogWrapper dialog = supplier.get();
    // A fixed 600 × 500 size combined with setResizable(false) keeps every dialog from these
    // factories at that size.
    dialog.setSize(600, 500);
    // The background is set on both the content panel and the root pane, so the two match the
    // current theme colour.
    dialog.getContentPanel().setBackground(JBColor.background());
    dialog.getRootPane().setBackground(JBColor.background());
    dialog.setResizable(false);
    // The bundle key comes from decodeString, which uses only the low 32 bits of the long key. The
    // version name fills the message's parameter.
    dialog.setTitle(IdeBundle.message(decodeString(386787570 + (char)-32323, 386787570 + 11773, (int)key), versionName));
    // Every dialog built here gets a close listener tied to that dialog on its window.
    dialog.getWindow().addWindowListener(new DialogCloseListener(dialog));
    return dialog;
  }

  private static Callback getRemoteResult(RemoteChannel channel) {
    // Waits at most 30 seconds (30000 ms) for the channel's result instead of blocking
    // indefinitely like take().
    return channel.poll(30000L, TimeUnit.MILLISECONDS);
  }

  private static CompletionStage requestWithResult(AccountSync sync, ClientDescriptor client, String versionName, Map map,
                                                   Callback callback) {
    long key = 117553638696505L;
    // A usable callback, one with text and no error, is returned at once as an already completed
    // stage.
    if (!checkResultEmpty(key ^ 0x15998194cb93L, callback)) {
      return CompletableFuture.completedFuture(callback);
    }
    // Otherwise the dialog is reopened as a repeat attempt (firstAttempt false), with the
    // callback's input passed as the previous text.
    return showRemoteDialog(sync, key ^ 0x31df5f0cef52L, client, false, callback.getInput(), versionName, map);
  }

  // Decodes an entry of the string table; the first char picks a substitution value that seeds two rolling XOR keys.
  private static String decodeString(int id, int salt, int key) {
    // Only the low 16 bits of id ^ key ^ 0x39da are kept. The result must fall within 0..14 to
    // address both arrays.
    int index = (id ^ key ^ 0x39da) & 0xffff;
    // Decoding happens only on the first lookup of an index. Later calls return the cached string
    // whatever salt and key they pass.
    if (decodedStrings[index] == null) {
      char[] chars = encodedStrings[index].toCharArray();
      int shift;
      // The low byte of the first encoded character picks a substitution value from a 256-entry
      // table, with the default branch covering 255. The first character is itself decoded like
      // the rest.
      switch (chars[0] & 0xff) {
        case 0: shift = 107; break;
        case 1: shift = 82; break;
        case 2: shift = 48; break;
        case 3: shift = 109; break;
        case 4: shift = 148; break;
        case 5: shift = 251; break;
        case 6: shift = 83; break;
        case 7: shift = 80; break;
        case 8: shift = 110; break;
        case 9: shift = 186; break;
        case 10: shift = 113; break;
        case 11: shift = 28; break;
        case 12: shift = 18; break;
        case 13: shift = 200; break;
        case 14: shift = 40; break;
        case 15: shift = 254; break;
        case 16: shift = 88; break;
        case 17: shift = 100; break;
        case 18: shift = 101; break;
        case 19: shift = 137; break;
        case 20: shift = 25; break;
        case 21: shift = 230; break;
        case 22: shift = 181; break;
        case 23: shift = 50; break;
        case 24: shift = 10; break;
        case 25: shift = 133; break;
        case 26: shift = 106; break;
        case 27: shift = 226; break;
        case 28: shift = 178; break;
        case 29: shift = 122; break;
        case 30: shift = 55; break;
        case 31: shift = 160; break;
        case 32: shift = 6; break;
        case 33: shift = 142; break;
        case 34: shift = 4; break;
        case 35: shift = 139; break;
        case 36: shift = 237; break;
        case 37: shift = 179; break;
        case 38: shift = 146; break;
        case 39: shift = 5; break;
        case 40: shift = 16; break;
        case 41: shift = 221; break;
        case 42: shift = 124; break;
        case 43: shift = 31; break;
        case 44: shift = 216; break;
        case 45: shift = 33; break;
        case 46: shift = 11; break;
        case 47: shift = 123; break;
        case 48: shift = 166; break;
        case 49: shift = 120; break;
        case 50: shift = 119; break;
        case 51: shift = 140; break;
        case 52: shift = 238; break;
        case 53: shift = 69; break;
        case 54: shift = 131; break;
        case 55: shift = 61; break;
        case 56: shift = 29; break;
        case 57: shift = 86; break;
        case 58: shift = 242; break;
        case 59: shift = 19; break;
        case 60: shift = 42; break;
        case 61: shift = 212; break;
        case 62: shift = 165; break;
        case 63: shift = 215; break;
        case 64: shift = 233; break;
        case 65: shift = 84; break;
        case 66: shift = 65; break;
        case 67: shift = 46; break;
        case 68: shift = 93; break;
        case 69: shift = 43; break;
        case 70: shift = 44; break;
        case 71: shift = 246; break;
        case 72: shift = 236; break;
        case 73: shift = 136; break;
        case 74: shift = 41; break;
        case 75: shift = 85; break;
        case 76: shift = 248; break;
        case 77: shift = 94; break;
        case 78: shift = 172; break;
        case 79: shift = 125; break;
        case 80: shift = 228; break;
        case 81: shift = 205; break;
        case 82: shift = 87; break;
        case 83: shift = 227; break;
        case 84: shift = 30; break;
        case 85: shift = 201; break;
        case 86: shift = 194; break;
        case 87: shift = 70; break;
        case 88: shift = 210; break;
        case 89: shift = 219; break;
        case 90: shift = 218; break;
        case 91: shift = 189; break;
        case 92: shift = 143; break;
        case 93: shift = 224; break;
        case 94: shift = 169; break;
        case 95: shift = 128; break;
        case 96: shift = 115; break;
        case 97: shift = 220; break;
        case 98: shift = 78; break;
        case 99: shift = 208; break;
        case 100: shift = 162; break;
        case 101: shift = 32; break;
        case 102: shift = 204; break;
        case 103: shift = 21; break;
        case 104: shift = 96; break;
        case 105: shift = 23; break;
        case 106: shift = 199; break;
        case 107: shift = 73; break;
        case 108: shift = 187; break;
        case 109: shift = 152; break;
        case 110: shift = 105; break;
        case 111: shift = 222; break;
        case 112: shift = 161; break;
        case 113: shift = 116; break;
        case 114: shift = 98; break;
        case 115: shift = 156; break;
        case 116: shift = 235; break;
        case 117: shift = 114; break;
        case 118: shift = 52; break;
        case 119: shift = 24; break;
        case 120: shift = 141; break;
        case 121: shift = 112; break;
        case 122: shift = 72; break;
        case 123: shift = 191; break;
        case 124: shift = 138; break;
        case 125: shift = 79; break;
        case 126: shift = 0; break;
        case 127: shift = 185; break;
        case 128: shift = 8; break;
        case 129: shift = 47; break;
        case 130: shift = 103; break;
        case 131: shift = 151; break;
        case 132: shift = 144; break;
        case 133: shift = 92; break;
        case 134: shift = 247; break;
        case 135: shift = 99; break;
        case 136: shift = 207; break;
        case 137: shift = 35; break;
        case 138: shift = 130; break;
        case 139: shift = 77; break;
        case 140: shift = 14; break;
        case 141: shift = 2; break;
        case 142: shift = 241; break;
        case 143: shift = 239; break;
        case 144: shift = 91; break;
        case 145: shift = 97; break;
        case 146: shift = 111; break;
        case 147: shift = 104; break;
        case 148: shift = 182; break;
        case 149: shift = 60; break;
        case 150: shift = 206; break;
        case 151: shift = 249; break;
        case 152: shift = 62; break;
        case 153: shift = 173; break;
        case 154: shift = 252; break;
        case 155: shift = 126; break;
        case 156: shift = 171; break;
        case 157: shift = 147; break;
        case 158: shift = 163; break;
        case 159: shift = 9; break;
        case 160: shift = 180; break;
        case 161: shift = 157; break;
        case 162: shift = 229; break;
        case 163: shift = 202; break;
        case 164: shift = 170; break;
        case 165: shift = 95; break;
        case 166: shift = 214; break;
        case 167: shift = 22; break;
        case 168: shift = 54; break;
        case 169: shift = 68; break;
        case 170: shift = 17; break;
        case 171: shift = 177; break;
        case 172: shift = 255; break;
        case 173: shift = 59; break;
        case 174: shift = 57; break;
        case 175: shift = 121; break;
        case 176: shift = 34; break;
        case 177: shift = 232; break;
        case 178: shift = 74; break;
        case 179: shift = 167; break;
        case 180: shift = 193; break;
        case 181: shift = 192; break;
        case 182: shift = 158; break;
        case 183: shift = 196; break;
        case 184: shift = 149; break;
        case 185: shift = 129; break;
        case 186: shift = 231; break;
        case 187: shift = 213; break;
        case 188: shift = 250; break;
        case 189: shift = 225; break;
        case 190: shift = 190; break;
        case 191: shift = 76; break;
        case 192: shift = 71; break;
        case 193: shift = 58; break;
        case 194: shift = 63; break;
        case 195: shift = 253; break;
        case 196: shift = 245; break;
        case 197: shift = 168; break;
        case 198: shift = 203; break;
        case 199: shift = 244; break;
        case 200: shift = 3; break;
        case 201: shift = 1; break;
        case 202: shift = 159; break;
        case 203: shift = 81; break;
        case 204: shift = 67; break;
        case 205: shift = 145; break;
        case 206: shift = 223; break;
        case 207: shift = 175; break;
        case 208: shift = 7; break;
        case 209: shift = 49; break;
        case 210: shift = 51; break;
        case 211: shift = 108; break;
        case 212: shift = 56; break;
        case 213: shift = 154; break;
        case 214: shift = 188; break;
        case 215: shift = 53; break;
        case 216: shift = 195; break;
        case 217: shift = 198; break;
        case 218: shift = 39; break;
        case 219: shift = 20; break;
        case 220: shift = 184; break;
        case 221: shift = 240; break;
        case 222: shift = 211; break;
        case 223: shift = 13; break;
        case 224: shift = 134; break;
        case 225: shift = 27; break;
        case 226: shift = 118; break;
        case 227: shift = 37; break;
        case 228: shift = 102; break;
        case 229: shift = 174; break;
        case 230: shift = 38; break;
        case 231: shift = 150; break;
        case 232: shift = 153; break;
        case 233: shift = 75; break;
        case 234: shift = 45; break;
        case 235: shift = 15; break;
        case 236: shift = 197; break;
        case 237: shift = 26; break;
        case 238: shift = 90; break;
        case 239: shift = 209; break;
        case 240: shift = 89; break;
        case 241: shift = 234; break;
        case 242: shift = 183; break;
        case 243: shift = 164; break;
        case 244: shift = 176; break;
        case 245: shift = 132; break;
        case 246: shift = 117; break;
        case 247: shift = 64; break;
        case 248: shift = 12; break;
        case 249: shift = 243; break;
        case 250: shift = 36; break;
        case 251: shift = 135; break;
        case 252: shift = 217; break;
        case 253: shift = 66; break;
        case 254: shift = 155; break;
        default: shift = 127; break;
      }
      // The two starting keys come from the low and high bytes of the low 16 bits of salt ^ key,
      // each reduced by the chosen shift.
      int mixed = salt ^ key;
      int evenKey = (mixed & 0xff) - shift;
      // Adding 256 wraps a negative difference into 0..255. For example, low byte 16 with shift 82
      // gives -66, which becomes 190.
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions each use their own rolling key, so the two halves of the string are
      // decoded independently.
      for (int position = 0; position < chars.length; position++) {
        char current = chars[position];
        if (position % 2 == 0) {
          chars[position] = (char)(current ^ evenKey);
          // The key is rotated right by 3 within 8 bits and mixed with the decoded character. For
          // example, 0x81 rotates to 0x30, so every output depends on the earlier characters of
          // the same parity.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        }
        else {
          chars[position] = (char)(current ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }
      // The string is interned and cached under the index. The first successful call for an index
      // therefore fixes the text that all later calls see.
      decodedStrings[index] = new String(chars).intern();
    }
    return decodedStrings[index];
  }
}
