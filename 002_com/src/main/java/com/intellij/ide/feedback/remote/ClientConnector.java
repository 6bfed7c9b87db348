/*
 * Extends RemoteSessionProxy with extra checks when it is built and a conditional initialize. The
 * constructor validates two arguments, may pass null instead of the text to the superclass, and
 * stores two boolean flags. Both flags come from static methods that ReflectionCache looks up by
 * long identifiers. initialize then either runs the superclass initialization, returns without it,
 * or hands a Runnable bound to runLater to the Application and returns. Each step derives its own
 * long keys from the key it receives, and every failure from a reflective call is unwrapped and
 * rethrown unchanged through sneakyThrow. Literal text comes from a seven-entry string table that
 * the static initializer builds and decode turns into readable strings on first use.
 */
package com.intellij.ide.feedback.remote;

import com.intellij.account.model.ComponentRef;
import com.intellij.ide.feedback.ActionContext;
import com.intellij.ide.feedback.ErrorDetails;
import com.intellij.ide.feedback.PageHandle;
import com.intellij.ide.consent.ClientDescriptor;
import com.intellij.ide.consent.PageContext;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.util.NlsContexts;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import app.reflect.ReflectionCache;
import org.jetbrains.annotations.NotNull;

final class ClientConnector extends RemoteSessionProxy {
  /**
   * Set once in the constructor from the Boolean returned by the first reflective check on text;
   * the check's arguments are packed as long, char, String, the same order as checkProperty's
   * parameters.
   */
  private final boolean allowed;
  /**
   * Set once in the constructor from the second reflective check on text; its arguments are packed
   * as String, long, char, the same order as checkName's parameters.
   */
  private final boolean passive;
  /**
   * Holds the same FeedbackSession that is also handed to the superclass constructor.
   */
  final FeedbackSession outer;
  /**
   * Seven packed entries filled by the static initializer; decode reads one of them and turns it
   * into a readable string.
   */
  private static final String[] encodedStrings;
  /**
   * Lazy cache parallel to encodedStrings: a slot stays null until decode first resolves that
   * index, and later calls return the cached, interned string.
   */
  private static final String[] decodedStrings;

  // Builds the encoded string table from two packed blocks.
  static {
    // The table has exactly seven slots, so the two blocks together must yield no more than seven
    // parts, or values[count++] throws ArrayIndexOutOfBoundsException.
    String[] values = new String[7];
    int count = 0;
    String data = "";
    int length = ""
      .length();
    // The first part's length is the numeric value of this char; each later part's length is read
    // from the char that precedes that part in the block.
    char partLength = ')';
    // Starts at -1 because the loop increments pos before slicing, so the first part begins at
    // index 0; for later parts the increment steps over the length char.
    int pos = -1;
    // Combined with the per-position mask, so the same mask table gives different results in the
    // two blocks, which use salt 74 and then 112.
    int salt = 74;
    boolean lastBlock = false;
    while (true) {
      pos++;
      // Takes exactly partLength chars starting at pos; a length char that points past the end of
      // the block makes substring throw StringIndexOutOfBoundsException.
      char[] chars = data.substring(pos, pos + partLength).toCharArray();
      int j = 0;
      do {
        int mask;
        // The mask cycles with period 7 over positions inside one part and restarts at j = 0 for
        // every part.
        switch (j % 7) {
          case 0:
            mask = 29;
            break;
          case 1:
            mask = 24;
            break;
          case 2:
            mask = 125;
            break;
          case 3:
            mask = 34;
            break;
          case 4:
            mask = 16;
            break;
          case 5:
            mask = 92;
            break;
          default:
            mask = 103;
            break;
        }
        // Each char is XORed with salt ^ mask; for example, at a position where j % 7 == 0 in the
        // first block this is 74 ^ 29 = 87.
        chars[j] = (char) (chars[j] ^ (salt ^ mask));
        j++;
      }
      while (j < chars.length);
      // Interning makes every table entry share one instance with any equal string literal.
      values[count++] = new String(chars).intern();
      // Moves pos to the char right after the part; if the block still has chars, that char is the
      // next part's length and the loop continues.
      if ((pos += partLength) < length) {
        partLength = data.charAt(pos);
        continue;
      }
      // The second block has been consumed, so the table is complete.
      if (lastBlock) {
        break;
      }
      // Switches to the second block with its own first-part length and salt; lastBlock ensures
      // this switch happens only once.
      data = "";
      length = ""
        .length();
      partLength = '\u0016';
      pos = -1;
      salt = 112;
      lastBlock = true;
    }
    // Assigned only after both blocks are processed, so the final static fields never hold a
    // partly filled array.
    encodedStrings = values;
    decodedStrings = new String[7];
  }

  /**
   * The key is never stored; it is mixed with constants to derive the separate keys that the
   * superclass and each reflective call receive.
   */
  ClientConnector(FeedbackSession outer,
                  String id,
                  @NotNull ActionContext context,
                  @NotNull PageContext pageContext,
                  ClientDescriptor clientDescriptor,
                  @NlsContexts.DetailedDescription ErrorDetails details,
                  long key,
                  String text) {
    // Java evaluates these arguments before the superclass runs, so a null pageContext or
    // clientDescriptor throws IllegalArgumentException before any superclass code executes; the
    // last argument becomes null whenever checkFlag holds for text.
    super(outer, id, context, key ^ 0x63f816e559a2L, requireArgument(pageContext, 0),
          requireArgument(clientDescriptor, 1), details,
          checkFlag(key ^ 0x6123af999e8dL, text) ? null : text);
    this.outer = outer;
    // Each derived key is split into its upper 48 bits and its lower 16 bits; for key
    // 0x123456789ABC the high part is 0x12345678 and the low part is 0x9ABC.
    long allowedKey = key ^ 0x4c8d1cc63891L;
    long allowedKeyHigh = allowedKey >>> 16;
    // Shifting left by 48 and then right by 48 unsigned keeps only the lowest 16 bits, which then
    // fit in a char without loss.
    int allowedKeyLow = (int) (allowedKey << 48 >>> 48);
    long passiveKey = key ^ 0x4eefe210f276L;
    long passiveKeyHigh = passiveKey >>> 16;
    int passiveKeyLow = (int) (passiveKey << 48 >>> 48);
    try {
      Object[] allowedArgs = ReflectionCache.packArgs(allowedKeyHigh, (char) allowedKeyLow, text);
      // The method is resolved from a fixed identifier together with the caller's key and is
      // invoked as static, so null is the receiver.
      Method allowedMethod = ReflectionCache.getMethod(-5519629517566795179L, key);
      boolean allowedValue;
      try {
        // Unboxing the returned Boolean throws NullPointerException if the invoked method returns
        // null.
        allowedValue = (Boolean) allowedMethod.invoke(null, allowedArgs);
      }
      catch (InvocationTargetException e) {
        // Rethrows what the invoked method itself threw, so callers see that exception rather than
        // the reflection wrapper.
        throw e.getTargetException();
      }
      // Both final fields are assigned inside the try; if either call throws, the exception
      // escapes the constructor and no instance is produced.
      allowed = allowedValue;
      Object[] passiveArgs = ReflectionCache.packArgs(text, passiveKeyHigh, (char) passiveKeyLow);
      Method passiveMethod = ReflectionCache.getMethod(-5519514027477496205L, key);
      boolean passiveValue;
      try {
        passiveValue = (Boolean) passiveMethod.invoke(null, passiveArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      passive = passiveValue;
    }
    catch (Throwable thrown) {
      // Rethrows the throwable unchanged, even checked ones, without wrapping it in another
      // exception.
      throw sneakyThrow(thrown);
    }
  }

  // Reports a null argument before the superclass is constructed.
  private static <T> T requireArgument(T value, int index) {
    if (value == null) {
      reportError(index);
    }
    return value;
  }

  /**
   * Decides whether the constructor passes null instead of text to the superclass: when
   * FlowState.current() is null the result is the first check OR the second, and the second runs
   * only if the first is false.
   */
  private static boolean checkFlag(long key, String text) {
    try {
      long propertyKey = key ^ 0x2daeb35fa61cL;
      long propertyKeyHigh = propertyKey >>> 16;
      int propertyKeyLow = (int) (propertyKey << 48 >>> 48);
      long nameKey = key ^ 0x2fcc4d896cfbL;
      long nameKeyHigh = nameKey >>> 16;
      int nameKeyLow = (int) (nameKey << 48 >>> 48);
      // When FlowState.current() is non-null, each branch below returns the most recent check
      // result directly, so only the first check ever runs.
      int[] flags = FlowState.current();
      boolean matches;
      // Arguments are packed as high bits, low char, text, matching checkProperty's parameter
      // order.
      Object[] propertyArgs = ReflectionCache.packArgs(propertyKeyHigh, (char) propertyKeyLow, text);
      Method propertyMethod = ReflectionCache.getMethod(3308798897894341848L, key);
      try {
        matches = (Boolean) propertyMethod.invoke(null, propertyArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (flags != null) {
        return matches;
      }
      // Short-circuits so the second reflective lookup is skipped once the first check succeeds.
      if (matches) {
        return true;
      }
      // The second check packs text first, matching checkName's parameter order.
      Object[] nameArgs = ReflectionCache.packArgs(text, nameKeyHigh, (char) nameKeyLow);
      Method nameMethod = ReflectionCache.getMethod(3308982580202868990L, key);
      try {
        matches = (Boolean) nameMethod.invoke(null, nameArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (flags != null) {
        return matches;
      }
      if (matches) {
        return true;
      }
      // Reached only when both checks returned false.
      return false;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Ends in one of three ways: calls super.initialize, returns without it, or hands runLater to
   * the Application and returns without it; every exit except the final call skips the superclass
   * step.
   */
  @Override
  public void initialize(long key, boolean userActionFinished) {
    try {
      // Derives four keys: the session and check keys are split into high and low parts, while
      // pageKey and stateKey are passed whole.
      long sessionKey = key ^ 0x298dbe75872aL;
      long sessionKeyHigh = sessionKey >>> 16;
      int sessionKeyLow = (int) (sessionKey << 48 >>> 48);
      long pageKey = key ^ 0x27d616c3a785L;
      long stateKey = key ^ 0x537623325f2aL;
      long checkKey = key ^ 0x73db8f2f21cL;
      long checkKeyHigh = checkKey >>> 16;
      int checkKeyLow = (int) (checkKey << 48 >>> 48);
      int[] flags = FlowState.current();
      // Breaking out of this block jumps straight to super.initialize; a return inside it skips
      // the superclass call.
      callSuper:
      {
        // A non-null FlowState.current() ends initialization right away, without the superclass
        // step.
        if (flags != null) {
          return;
        }
        // When the user action has already finished, none of the lookups below run and the
        // superclass initializes directly.
        if (userActionFinished) {
          break callSuper;
        }
        Object target = this;
        if (key >= 0L) {
          // Reads a boolean field of this instance through a cached reflective field handle; only
          // when it is false is the second field consulted.
          if (flags == null && key >= 0L
              && !ReflectionCache.getField(-7052394232399693004L, key).getBoolean(target)) {
            if (key < 0L) {
              return;
            }
            // If both boolean fields are false, the page lookup is skipped and the superclass
            // initializes directly.
            if (flags != null || !ReflectionCache.getField(-7052428543486914771L, key).getBoolean(this)) {
              break callSuper;
            }
          }
          // Reads a field from this instance and then a field of that object, and invokes a method
          // on the second object to get the page; the result replaces target.
          Object outerSession = ReflectionCache.getField(-7048279540841958770L, key).get(target);
          Object owner = ReflectionCache.getField(-7106992827760525427L, key).get(outerSession);
          Object[] sessionArgs = ReflectionCache.packArgs(sessionKeyHigh, (char) sessionKeyLow);
          Method sessionMethod = ReflectionCache.getMethod(-7100721610443569547L, key);
          try {
            target = sessionMethod.invoke(owner, sessionArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // The cast requires the object from the lookup above to be a PageHandle; otherwise
        // ClassCastException is thrown and rethrown by the outer catch.
        PageHandle page = (PageHandle) target;
        ConnectionState state;
        // The state comes either from the page's component (block resolved) or, if the page or its
        // component is null, from a static field (block fallback).
        resolved:
        {
          fallback:
          {
            Object current = page;
            if (key > 0L) {
              if (flags == null) {
                // A null page skips the component lookup and takes the static default state.
                if (current == null) {
                  break fallback;
                }
                current = page;
              }
              // Invokes a no-argument method on the page and expects a ComponentRef or null.
              Object[] componentArgs = ReflectionCache.packArgs();
              Method componentMethod = ReflectionCache.getMethod(-7107957225394988620L, key);
              try {
                current = componentMethod.invoke(current, componentArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            ComponentRef component = (ComponentRef) current;
            // A null component also falls back to the static default state.
            if (component == null) {
              break fallback;
            }
            // The same instance field is read twice: once as the receiver of the state method and
            // once to reach the owner field below.
            Object outerSession = ReflectionCache.getField(-7048279540841958770L, key).get(this);
            Object outerSessionForOwner = ReflectionCache.getField(-7048279540841958770L, key).get(this);
            Object owner = ReflectionCache.getField(-7106992827760525427L, key).get(outerSessionForOwner);
            // pageKey is passed whole, not split, to the method invoked on the owner; its result
            // becomes the first argument of the state lookup.
            Object[] pageArgs = ReflectionCache.packArgs(pageKey);
            Method pageMethod = ReflectionCache.getMethod(-7101387170363979060L, key);
            Object pageResult;
            try {
              pageResult = pageMethod.invoke(owner, pageArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // The state method receives the owner's result, the page and the whole stateKey, and
            // is invoked on the object read from this instance's field.
            Object[] stateArgs = ReflectionCache.packArgs(pageResult, page, stateKey);
            Method stateMethod = ReflectionCache.getMethod(-7108445823116675213L, key);
            try {
              state = (ConnectionState) stateMethod.invoke(outerSession, stateArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // Skips the fallback assignment because state is already set.
            break resolved;
          }
          // get(null) reads a static field, giving the default ConnectionState.
          state = (ConnectionState) ReflectionCache.getField(-7108218988996044616L, key).get(null);
        }
        // flags is null on this path because a non-null value already returned at the top, so
        // result stays null until the check below sets it.
        Object result = flags;
        // For a positive key the state's check method, called with the split check key, decides
        // whether the superclass initializes now.
        if (key > 0L) {
          if (result != null) {
            return;
          }
          Object[] checkArgs = ReflectionCache.packArgs(checkKeyHigh, (char) checkKeyLow);
          Method checkMethod = ReflectionCache.getMethod(-7107464007222692354L, key);
          try {
            result = checkMethod.invoke(state, checkArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // When the state's check returns true, initialization continues directly in the
        // superclass.
        if ((Boolean) result) {
          break callSuper;
        }
        Application application = ApplicationManager.getApplication();
        // Otherwise a Runnable bound to runLater is passed to a method invoked on the Application
        // instance, and initialize returns without calling the superclass.
        Object[] laterArgs = ReflectionCache.packArgs((Runnable) this::runLater);
        Method laterMethod = ReflectionCache.getMethod(-7119098291685609104L, key);
        try {
          laterMethod.invoke(application, laterArgs);
          return;
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Reached through any break out of callSuper, with the same key and flag this method
      // received.
      super.initialize(key, userActionFinished);
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Rebuilds the full key from its split parts and runs a static check that receives a decoded
   * table string and text.
   */
  private static boolean checkProperty(long key, char keyLow, String text) {
    try {
      // Recombines the split key: high 0x12345678 shifted left by 16 gives 0x123456780000, and OR
      // with low 0x9ABC restores 0x123456789ABC.
      long combined = key << 16 | (long) keyLow << 48 >>> 48;
      // Only the lower 32 bits of the recombined key take part in choosing and decoding the table
      // entry.
      Object[] args = ReflectionCache.packArgs(decode(834260550 + (char) -16564, 834391620 - (char) -8254,
                                              (int) combined), text);
      // The full recombined key, not just its lower 32 bits, goes to the method lookup.
      Method method = ReflectionCache.getMethod(-8593994117034047303L, combined);
      try {
        return (Boolean) method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Same steps as checkProperty, with text first in the parameter list, a different table entry
   * and a different method identifier.
   */
  private static boolean checkName(String text, long key, char keyLow) {
    try {
      long combined = key << 16 | (long) keyLow << 48 >>> 48;
      Object[] args = ReflectionCache.packArgs(decode(-814993260 - -5856, 814993260 - 7877, (int) combined), text);
      Method method = ReflectionCache.getMethod(4781975634093359710L, combined);
      try {
        return (Boolean) method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Runs after initialize hands it to the Application instead of calling super.initialize, so the
   * superclass step never happens for that call.
   */
  private void runLater() {
    try {
      // Uses a fixed key instead of a caller's key, so every run derives the same three keys.
      long key = 32367418658407L;
      long targetKey = key ^ 0x72b5335b9e53L;
      long valueKey = key ^ 0x20bfe7385fc9L;
      long callKey = key ^ 0x213fd7dc21a4L;
      long callKeyHigh = callKey >>> 16;
      int callKeyLow = (int) (callKey << 48 >>> 48);
      // Invokes a method on the object held in this instance's field, using the whole target key,
      // to get the object that receives the final call.
      Object outerSession = ReflectionCache.getField(-3702170868308221890L, key).get(this);
      Object[] targetArgs = ReflectionCache.packArgs(targetKey);
      Method targetMethod = ReflectionCache.getMethod(-3490718540437161512L, key);
      Object target;
      try {
        target = targetMethod.invoke(outerSession, targetArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object outerSessionForOwner = ReflectionCache.getField(-3702170868308221890L, key).get(this);
      // Reads a field of the same held object and invokes a method on it with the whole value key;
      // the result goes into the final call's arguments.
      Object owner = ReflectionCache.getField(-3463646888982221507L, key).get(outerSessionForOwner);
      Object[] valueArgs = ReflectionCache.packArgs(valueKey);
      Method valueMethod = ReflectionCache.getMethod(-3462302057164588566L, key);
      Object value;
      try {
        value = valueMethod.invoke(owner, valueArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The final call receives the split call key around the looked-up value, a constant false,
      // and a boolean field read from this instance.
      Object[] callArgs = ReflectionCache.packArgs(callKeyHigh, value, (char) callKeyLow, false,
                                           ReflectionCache.getField(-3706187929230156387L, key).getBoolean(this));
      Method callMethod = ReflectionCache.getMethod(-3467645589865909800L, key);
      try {
        callMethod.invoke(target, callArgs);
        return;
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Always throws IllegalArgumentException and never returns normally; every piece of the message
   * comes from the decoded string table.
   */
  private static void reportError(int i) {
    long key = 118431040909575L;
    // When FlowState.current() is non-null, the switch is skipped and args[0] stays null.
    int[] flags = FlowState.current();
    String format = decode(1612685280 + 5560, -1612685280 - 13434, (int) key);
    Object[] args = new Object[3];
    if (flags == null) {
      // Index 1 picks one argument name; index 0, and any other value, falls to the default entry.
      switch (i) {
        case 1:
          args[0] = decode(1612685280 + 5566, 1612685280 + 22436, (int) key);
          break;
        default:
          args[0] = decode(1612685280 + 5561, 1612685280 + 13504, (int) key);
          break;
      }
    }
    args[1] = decode(1612685280 + 5567, 1612685280 + 11413, (int) key);
    args[2] = decode(1612685280 + 5564, -1612685280 - 3535, (int) key);
    // The format string and its three arguments are joined with String.format before the exception
    // is thrown.
    String message = String.format(format, args);
    throw new IllegalArgumentException(message);
  }

  // Decodes an entry of the string table once and caches it.
  private static String decode(int index, int key1, int key2) {
    // Only the lower 16 bits of index ^ key2 ^ 0x49d are used, and the result must be 0 to 6 or
    // the array access throws ArrayIndexOutOfBoundsException.
    int arrayIdx = (index ^ key2 ^ 0x49d) & 0xffff;
    if (decodedStrings[arrayIdx] == null) {
      char[] chars = encodedStrings[arrayIdx].toCharArray();
      int seed;
      // The low byte of the entry's first char picks a seed from a fixed 256-entry table; the
      // default branch covers value 255.
      switch (chars[0] & 0xff) {
        case 0:
          seed = 86;
          break;
        case 1:
          seed = 5;
          break;
        case 2:
          seed = 208;
          break;
        case 3:
          seed = 231;
          break;
        case 4:
          seed = 135;
          break;
        case 5:
          seed = 72;
          break;
        case 6:
          seed = 118;
          break;
        case 7:
          seed = 176;
          break;
        case 8:
          seed = 91;
          break;
        case 9:
          seed = 173;
          break;
        case 10:
          seed = 45;
          break;
        case 11:
          seed = 15;
          break;
        case 12:
          seed = 228;
          break;
        case 13:
          seed = 136;
          break;
        case 14:
          seed = 39;
          break;
        case 15:
          seed = 232;
          break;
        case 16:
          seed = 4;
          break;
        case 17:
          seed = 177;
          break;
        case 18:
          seed = 34;
          break;
        case 19:
          seed = 85;
          break;
        case 20:
          seed = 48;
          break;
        case 21:
          seed = 192;
          break;
        case 22:
          seed = 114;
          break;
        case 23:
          seed = 61;
          break;
        case 24:
          seed = 40;
          break;
        case 25:
          seed = 120;
          break;
        case 26:
          seed = 94;
          break;
        case 27:
          seed = 29;
          break;
        case 28:
          seed = 23;
          break;
        case 29:
          seed = 221;
          break;
        case 30:
          seed = 162;
          break;
        case 31:
          seed = 125;
          break;
        case 32:
          seed = 161;
          break;
        case 33:
          seed = 56;
          break;
        case 34:
          seed = 31;
          break;
        case 35:
          seed = 26;
          break;
        case 36:
          seed = 243;
          break;
        case 37:
          seed = 140;
          break;
        case 38:
          seed = 36;
          break;
        case 39:
          seed = 241;
          break;
        case 40:
          seed = 60;
          break;
        case 41:
          seed = 111;
          break;
        case 42:
          seed = 50;
          break;
        case 43:
          seed = 131;
          break;
        case 44:
          seed = 220;
          break;
        case 45:
          seed = 222;
          break;
        case 46:
          seed = 27;
          break;
        case 47:
          seed = 214;
          break;
        case 48:
          seed = 199;
          break;
        case 49:
          seed = 237;
          break;
        case 50:
          seed = 255;
          break;
        case 51:
          seed = 102;
          break;
        case 52:
          seed = 218;
          break;
        case 53:
          seed = 157;
          break;
        case 54:
          seed = 78;
          break;
        case 55:
          seed = 80;
          break;
        case 56:
          seed = 84;
          break;
        case 57:
          seed = 155;
          break;
        case 58:
          seed = 104;
          break;
        case 59:
          seed = 98;
          break;
        case 60:
          seed = 41;
          break;
        case 61:
          seed = 107;
          break;
        case 62:
          seed = 233;
          break;
        case 63:
          seed = 236;
          break;
        case 64:
          seed = 93;
          break;
        case 65:
          seed = 186;
          break;
        case 66:
          seed = 205;
          break;
        case 67:
          seed = 128;
          break;
        case 68:
          seed = 138;
          break;
        case 69:
          seed = 225;
          break;
        case 70:
          seed = 197;
          break;
        case 71:
          seed = 7;
          break;
        case 72:
          seed = 146;
          break;
        case 73:
          seed = 213;
          break;
        case 74:
          seed = 254;
          break;
        case 75:
          seed = 144;
          break;
        case 76:
          seed = 238;
          break;
        case 77:
          seed = 235;
          break;
        case 78:
          seed = 77;
          break;
        case 79:
          seed = 88;
          break;
        case 80:
          seed = 12;
          break;
        case 81:
          seed = 109;
          break;
        case 82:
          seed = 62;
          break;
        case 83:
          seed = 49;
          break;
        case 84:
          seed = 195;
          break;
        case 85:
          seed = 20;
          break;
        case 86:
          seed = 170;
          break;
        case 87:
          seed = 19;
          break;
        case 88:
          seed = 2;
          break;
        case 89:
          seed = 21;
          break;
        case 90:
          seed = 134;
          break;
        case 91:
          seed = 181;
          break;
        case 92:
          seed = 3;
          break;
        case 93:
          seed = 110;
          break;
        case 94:
          seed = 249;
          break;
        case 95:
          seed = 6;
          break;
        case 96:
          seed = 90;
          break;
        case 97:
          seed = 141;
          break;
        case 98:
          seed = 168;
          break;
        case 99:
          seed = 229;
          break;
        case 100:
          seed = 165;
          break;
        case 101:
          seed = 216;
          break;
        case 102:
          seed = 143;
          break;
        case 103:
          seed = 35;
          break;
        case 104:
          seed = 121;
          break;
        case 105:
          seed = 148;
          break;
        case 106:
          seed = 169;
          break;
        case 107:
          seed = 14;
          break;
        case 108:
          seed = 18;
          break;
        case 109:
          seed = 68;
          break;
        case 110:
          seed = 172;
          break;
        case 111:
          seed = 175;
          break;
        case 112:
          seed = 17;
          break;
        case 113:
          seed = 137;
          break;
        case 114:
          seed = 166;
          break;
        case 115:
          seed = 201;
          break;
        case 116:
          seed = 30;
          break;
        case 117:
          seed = 188;
          break;
        case 118:
          seed = 9;
          break;
        case 119:
          seed = 105;
          break;
        case 120:
          seed = 95;
          break;
        case 121:
          seed = 151;
          break;
        case 122:
          seed = 101;
          break;
        case 123:
          seed = 1;
          break;
        case 124:
          seed = 179;
          break;
        case 125:
          seed = 139;
          break;
        case 126:
          seed = 250;
          break;
        case 127:
          seed = 239;
          break;
        case 128:
          seed = 66;
          break;
        case 129:
          seed = 189;
          break;
        case 130:
          seed = 81;
          break;
        case 131:
          seed = 8;
          break;
        case 132:
          seed = 178;
          break;
        case 133:
          seed = 115;
          break;
        case 134:
          seed = 204;
          break;
        case 135:
          seed = 153;
          break;
        case 136:
          seed = 154;
          break;
        case 137:
          seed = 64;
          break;
        case 138:
          seed = 108;
          break;
        case 139:
          seed = 184;
          break;
        case 140:
          seed = 44;
          break;
        case 141:
          seed = 129;
          break;
        case 142:
          seed = 211;
          break;
        case 143:
          seed = 32;
          break;
        case 144:
          seed = 11;
          break;
        case 145:
          seed = 248;
          break;
        case 146:
          seed = 106;
          break;
        case 147:
          seed = 87;
          break;
        case 148:
          seed = 100;
          break;
        case 149:
          seed = 83;
          break;
        case 150:
          seed = 196;
          break;
        case 151:
          seed = 234;
          break;
        case 152:
          seed = 53;
          break;
        case 153:
          seed = 245;
          break;
        case 154:
          seed = 37;
          break;
        case 155:
          seed = 207;
          break;
        case 156:
          seed = 70;
          break;
        case 157:
          seed = 133;
          break;
        case 158:
          seed = 52;
          break;
        case 159:
          seed = 159;
          break;
        case 160:
          seed = 244;
          break;
        case 161:
          seed = 230;
          break;
        case 162:
          seed = 0;
          break;
        case 163:
          seed = 113;
          break;
        case 164:
          seed = 247;
          break;
        case 165:
          seed = 203;
          break;
        case 166:
          seed = 38;
          break;
        case 167:
          seed = 174;
          break;
        case 168:
          seed = 59;
          break;
        case 169:
          seed = 167;
          break;
        case 170:
          seed = 10;
          break;
        case 171:
          seed = 202;
          break;
        case 172:
          seed = 132;
          break;
        case 173:
          seed = 99;
          break;
        case 174:
          seed = 209;
          break;
        case 175:
          seed = 191;
          break;
        case 176:
          seed = 145;
          break;
        case 177:
          seed = 65;
          break;
        case 178:
          seed = 152;
          break;
        case 179:
          seed = 226;
          break;
        case 180:
          seed = 190;
          break;
        case 181:
          seed = 75;
          break;
        case 182:
          seed = 103;
          break;
        case 183:
          seed = 22;
          break;
        case 184:
          seed = 25;
          break;
        case 185:
          seed = 74;
          break;
        case 186:
          seed = 42;
          break;
        case 187:
          seed = 206;
          break;
        case 188:
          seed = 217;
          break;
        case 189:
          seed = 67;
          break;
        case 190:
          seed = 252;
          break;
        case 191:
          seed = 96;
          break;
        case 192:
          seed = 71;
          break;
        case 193:
          seed = 89;
          break;
        case 194:
          seed = 130;
          break;
        case 195:
          seed = 51;
          break;
        case 196:
          seed = 182;
          break;
        case 197:
          seed = 43;
          break;
        case 198:
          seed = 180;
          break;
        case 199:
          seed = 164;
          break;
        case 200:
          seed = 251;
          break;
        case 201:
          seed = 198;
          break;
        case 202:
          seed = 47;
          break;
        case 203:
          seed = 97;
          break;
        case 204:
          seed = 158;
          break;
        case 205:
          seed = 156;
          break;
        case 206:
          seed = 24;
          break;
        case 207:
          seed = 223;
          break;
        case 208:
          seed = 117;
          break;
        case 209:
          seed = 73;
          break;
        case 210:
          seed = 55;
          break;
        case 211:
          seed = 54;
          break;
        case 212:
          seed = 119;
          break;
        case 213:
          seed = 127;
          break;
        case 214:
          seed = 227;
          break;
        case 215:
          seed = 150;
          break;
        case 216:
          seed = 16;
          break;
        case 217:
          seed = 185;
          break;
        case 218:
          seed = 92;
          break;
        case 219:
          seed = 246;
          break;
        case 220:
          seed = 193;
          break;
        case 221:
          seed = 112;
          break;
        case 222:
          seed = 163;
          break;
        case 223:
          seed = 171;
          break;
        case 224:
          seed = 122;
          break;
        case 225:
          seed = 142;
          break;
        case 226:
          seed = 79;
          break;
        case 227:
          seed = 126;
          break;
        case 228:
          seed = 194;
          break;
        case 229:
          seed = 116;
          break;
        case 230:
          seed = 240;
          break;
        case 231:
          seed = 183;
          break;
        case 232:
          seed = 69;
          break;
        case 233:
          seed = 212;
          break;
        case 234:
          seed = 187;
          break;
        case 235:
          seed = 242;
          break;
        case 236:
          seed = 149;
          break;
        case 237:
          seed = 147;
          break;
        case 238:
          seed = 215;
          break;
        case 239:
          seed = 76;
          break;
        case 240:
          seed = 46;
          break;
        case 241:
          seed = 200;
          break;
        case 242:
          seed = 82;
          break;
        case 243:
          seed = 123;
          break;
        case 244:
          seed = 160;
          break;
        case 245:
          seed = 58;
          break;
        case 246:
          seed = 224;
          break;
        case 247:
          seed = 124;
          break;
        case 248:
          seed = 28;
          break;
        case 249:
          seed = 219;
          break;
        case 250:
          seed = 210;
          break;
        case 251:
          seed = 253;
          break;
        case 252:
          seed = 33;
          break;
        case 253:
          seed = 57;
          break;
        case 254:
          seed = 63;
          break;
        default:
          seed = 13;
          break;
      }
      // key1 ^ key2 supplies two starting keys: its low byte for chars at even positions and bits
      // 8 to 15 for chars at odd positions.
      int mixed = key1 ^ key2;
      // The seed is subtracted, and a negative result is brought back into 0 to 255; for a low
      // byte of 10 and a seed of 20 this gives -10 + 256 = 246.
      int evenKey = (mixed & 0xff) - seed;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - seed;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions use separate keys, and each key changes after every char it
      // handles, so a char's result depends on the chars before it at the same parity.
      for (int i = 0; i < chars.length; i++) {
        int index2 = i % 2;
        if (index2 == 0) {
          chars[i] = (char) (chars[i] ^ evenKey);
          // The key is rotated right by 3 within 8 bits and then XORed with the char just
          // produced; for key 16 and char 65, 16 >>> 3 = 2 and 16 << 5 = 512, and (514 ^ 65) &
          // 0xff = 67.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        }
        else {
          chars[i] = (char) (chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      // The decoded string is interned and stored, so the table entry is not decoded again.
      decodedStrings[arrayIdx] = new String(chars).intern();
    }
    return decodedStrings[arrayIdx];
  }

  /**
   * The unchecked cast lets any Throwable, including checked exceptions, leave a method that does
   * not declare it; the declared RuntimeException return type lets callers write throw
   * sneakyThrow(e) so the compiler treats the branch as ending.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // Generics are erased, so this cast performs no runtime check and the original throwable is
    // thrown as it is.
    throw (T) thrown;
  }
}
