/*
 * Implements the Node interface for a wrapped delegate by forwarding each Node call through Java
 * reflection. A forwarding method reads a target object from a field of this proxy, packs its
 * arguments, looks up a Method and invokes it. InvocationTargetException is unwrapped so the
 * target's own exception reaches the caller, and sneakyThrow rethrows checked exceptions without
 * declaring them. A static boolean flag, cleared in the static initializer, selects branches in
 * currentActionEvent and findProxy. Encoded strings are decoded lazily into a parallel cache and
 * are used only by throwIllegalState to build its exception message.
 */
package com.intellij.ide.rpc.proxy;

import com.intellij.ide.rpc.model.NodeKind;
import com.intellij.ide.rpc.model.nodes.ButtonNode;
import com.intellij.ide.rpc.model.nodes.CheckBoxNode;
import com.intellij.ide.rpc.model.nodes.ComboBoxNode;
import com.intellij.ide.rpc.model.nodes.GroupNode;
import com.intellij.ide.rpc.model.nodes.LabelNode;
import com.intellij.ide.rpc.model.nodes.ListNode;
import com.intellij.ide.rpc.model.nodes.Node;
import com.intellij.ide.rpc.model.nodes.PanelNode;
import com.intellij.ide.rpc.model.nodes.PropertyBinding;
import com.intellij.ide.rpc.model.nodes.PropertyKey;
import com.intellij.ide.rpc.model.nodes.RadioButtonNode;
import com.intellij.ide.rpc.model.nodes.ScrollNode;
import com.intellij.ide.rpc.model.nodes.SplitNode;
import com.intellij.ide.rpc.model.nodes.TabsNode;
import com.intellij.ide.rpc.model.nodes.TextFieldNode;
import com.intellij.ide.rpc.view.NodeDescriptor;
import com.intellij.ide.rpc.view.NodePresentation;
import app.reflect.ReflectionCache;

import java.awt.AWTEvent;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// Fields and methods are reached through ReflectionCache by numeric keys.
@SuppressWarnings("unchecked")
public abstract class AbstractRemoteProxy<M extends Node> implements Node {
  /**
   * The wrapped node passed in at construction. It is final, so it never changes for this proxy.
   * The methods shown reach their targets through keyed field lookups rather than by reading this
   * field.
   */
  protected final M delegate;
  
  protected AbstractRemoteProxy(M delegate) {
    // No null check is made, so a null delegate is stored as is.
    this.delegate = delegate;
  }

  /**
   * Reads a field of this proxy, chosen by the constant key together with id, and casts the value
   * to Node. A value that is not a Node throws ClassCastException. Reflection failures such as
   * IllegalAccessException come out unchecked through sneakyThrow.
   */
  public Node resolveDelegate(long id) {
    try {
      return (Node) ReflectionCache.getField(1635753997752200356L, id).get(this);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }
  
  /**
   * EventQueue.getCurrentEvent yields the event being dispatched on the AWT event thread, or null
   * elsewhere. How that event is returned depends on the static flag.
   */
  @Nullable
  protected ActionEvent currentActionEvent(long id, char version) {
    long packedKey = id << 16 | (long) version << 48 >>> 48;
    // The flag is read once, before the event is fetched, so a single call cannot see two
    // different flag values.
    boolean inactive = isInactive();
    AWTEvent event = EventQueue.getCurrentEvent();
    if (inactive) {
      // While inactive, which is the state after class initialisation, only an ActionEvent is
      // returned; any other event and null both give null. The explicit case null is needed
      // because a pattern switch given null throws NullPointerException otherwise.
      return switch (event) {
        case ActionEvent a -> a;
        case null, default -> null;
      };
    }
    // While active, the event is cast directly. Null passes through the cast, but any other event
    // type throws ClassCastException.
    return (ActionEvent) event;
  }
                                                                                              
  /**
   * Reads a target object from a field of this proxy, invokes the keyed method on it with
   * arguments packed from id, and casts the result to NodeKind. A null result with a non-negative
   * id also triggers a static report call.
   */
  @Override
  public @NotNull NodeKind call(long id) {
    try {
      Object den = ReflectionCache.getField(2485549521013102697L, id).get(this);
      Object[] args = ReflectionCache.packArgs(id);
      Method method = ReflectionCache.getMethod(2670677092648876658L, id);
      NodeKind result;
      try {
        result = (NodeKind) method.invoke(den, args);
      } catch (InvocationTargetException e) {
        // Rethrows the exception raised inside the target method, so callers see it instead of the
        // reflection wrapper.
        throw e.getTargetException();
      }
      // The report runs only when id is zero or more. For example, id -1 returning null skips the
      // report. If the report call returns normally, the null result is still handed back to the
      // caller.
      if (id >= 0L && result == null) {
        // reports the null result
        Object[] reportArgs = ReflectionCache.packArgs(0);
        Method report = ReflectionCache.getMethod(2455278234845177780L, id);
        try {
          // Passing null as the receiver means the report method is invoked as a static method.
          // Method.invoke throws NullPointerException for an instance method called with a null
          // receiver.
          report.invoke(null, reportArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return result;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Obtains a NodeKind by invoking a keyed method on this proxy, maps its ordinal through a static
   * int table, and returns one of two static NodePresentation fields depending on whether the
   * table gives 1 or 2.
   */
  @NotNull
  protected NodePresentation resolveInstance(long id) {
    try {
      // maps the ordinal of the node kind to a case number
      int[] kindCases = (int[]) ReflectionCache.getField(7479919156471824830L, id).get(null);
      // XOR with a fixed constant is its own inverse: applying the same constant again recovers
      // id. For id 0, the constant itself is passed.
      Object[] args = ReflectionCache.packArgs(id ^ 0x28ea63b745ddL);
      Method method = ReflectionCache.getMethod(7480052829096755673L, id);
      NodeKind kind;
      try {
        // A null kind makes kind.ordinal() throw NullPointerException. An ordinal past the table's
        // end throws ArrayIndexOutOfBoundsException.
        kind = (NodeKind) method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      NodePresentation resolveResult = switch (kindCases[kind.ordinal()]) {
        case 1 -> (NodePresentation) ReflectionCache.getField(6964478123567835808L, id).get(null);
        case 2 -> (NodePresentation) ReflectionCache.getField(7019823571887186493L, id).get(null);
        // Any table entry other than 1 or 2 ends in MatchException, including 0, the value an int
        // array holds in slots never assigned.
        default -> throw new MatchException(null, null);
      };
      // The test here is strictly id > 0, unlike call, which tests id >= 0. So id 0 with a null
      // result is returned without a report.
      if (id > 0L && resolveResult == null) {
        // reports the null result
        Object[] reportArgs = ReflectionCache.packArgs(1);
        Method report = ReflectionCache.getMethod(7480424424895062633L, id);
        try {
          report.invoke(null, reportArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return resolveResult;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Packs id XOR a constant together with the value of a field of this proxy, then invokes a
   * static keyed method with them. Its result, which may be null, is returned as is.
   */
  @Nullable
  public NodeDescriptor resolveFactory(long id) {
    try {
      Object[] args = ReflectionCache.packArgs(id ^ 0x1c0f19fa86eeL, ReflectionCache.getField(6282810110936460582L, id).get(this));
      Method method = ReflectionCache.getMethod(6284080121872981263L, id);
      try {
        return (NodeDescriptor) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Tests node against a fixed sequence of node types and returns a static descriptor for the
   * first match. ScrollNode, SplitNode and TabsNode instead fetch a child through a keyed accessor
   * and pass it to a static keyed lookup. Each guard depends on the flag and on the sign of id. A
   * type test runs only inside its guard, so when a guard fails, matches keeps the previous type's
   * result into the next block. A null node fails every instanceof, so it yields null for positive
   * ids.
   */
  @Nullable
  protected static NodeDescriptor findProxy(@Nullable long id, @Nullable Node node) {
    try {
      // Computed once and shared by all three child-accessor calls.
      long childKey = id ^ 0x200f6a3542deL;
      // Read once so that every guard in this call sees the same flag value.
      boolean activeNow = isActive();
      boolean matches = node instanceof LabelNode;
      // While the flag is set, every block guarded by !activeNow is skipped. A LabelNode then goes
      // straight to the final child lookup, and any other node returns null.
      if (!activeNow) {
        if (matches) {
          return (NodeDescriptor) ReflectionCache.getField(-3335788920599442355L, id).get(null);
        }
        matches = node instanceof ButtonNode;
      }
      // Worked trace for id 0 with the flag clear: a LabelNode or ButtonNode returns its field.
      // The CheckBoxNode test survives the skipped id > 0 block and is answered at the next id >=
      // 0 block. Then, after the TextFieldNode test, a TextFieldNode takes the SplitNode child
      // path. Any other node reaches the cast below.
      if (id >= 0L && !activeNow) {
        if (matches) {
          return (NodeDescriptor) ReflectionCache.getField(-2918386550436646930L, id).get(null);
        }
        matches = node instanceof CheckBoxNode;
      }
      if (id > 0L && !activeNow) {
        if (matches) {
          // Reads the same key as the RadioButtonNode block below, so both node types yield the
          // same descriptor.
          return (NodeDescriptor) ReflectionCache.getField(-2918775568384291825L, id).get(null);
        }
        matches = node instanceof RadioButtonNode;
      }
      if (id >= 0L && !activeNow) {
        if (matches) {
          return (NodeDescriptor) ReflectionCache.getField(-2918775568384291825L, id).get(null);
        }
        matches = node instanceof TextFieldNode;
      }
      if (id > 0L && !activeNow) {
        if (matches) {
          return (NodeDescriptor) ReflectionCache.getField(-3336033628404303012L, id).get(null);
        }
        matches = node instanceof ComboBoxNode;
      }
      if (id > 0L && !activeNow) {
        if (matches) {
          return (NodeDescriptor) ReflectionCache.getField(-2918422087307605923L, id).get(null);
        }
        matches = node instanceof ListNode;
      }
      if (id > 0L && !activeNow) {
        if (matches) {
          return (NodeDescriptor) ReflectionCache.getField(-3335833836437311989L, id).get(null);
        }
        matches = node instanceof PanelNode;
      }
      if (id > 0L && !activeNow) {
        if (matches) {
          // Reads the same key as the GroupNode block below, so PanelNode and GroupNode share a
          // descriptor.
          return (NodeDescriptor) ReflectionCache.getField(-2964778224845014468L, id).get(null);
        }
        matches = node instanceof GroupNode;
      }
      if (id > 0L && !activeNow) {
        if (matches) {
          return (NodeDescriptor) ReflectionCache.getField(-2964778224845014468L, id).get(null);
        }
        matches = node instanceof ScrollNode;
      }
      if (id > 0L && !activeNow) {
        if (matches) {
          // looks up the descriptor of the wrapped child node
          Object[] childArgs = ReflectionCache.packArgs(childKey, ReflectionCache.getField(-2898988821480686118L, id).get(null));
          Method childAccessor = ReflectionCache.getMethod(-2945039813495677122L, id);
          Object wrappee;
          try {
            // The accessor is invoked with node as receiver and with childKey plus a static field
            // value that differs for each wrapper type.
            wrappee = childAccessor.invoke(node, childArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The cast throws ClassCastException if the accessor returns something that is not a
          // Node; a null child passes through.
          Object[] lookupArgs = ReflectionCache.packArgs(id, (Node) wrappee);
          Method lookup = ReflectionCache.getMethod(-3324899400124228639L, id);
          try {
            return (NodeDescriptor) lookup.invoke(null, lookupArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        matches = node instanceof SplitNode;
      }
      if (!activeNow) {
        if (matches) {
          Object[] childArgs = ReflectionCache.packArgs(childKey, ReflectionCache.getField(-2994265721375842205L, id).get(null));
          Method childAccessor = ReflectionCache.getMethod(-2945039813495677122L, id);
          Object wrappee;
          try {
            wrappee = childAccessor.invoke(node, childArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] lookupArgs = ReflectionCache.packArgs(id, (Node) wrappee);
          Method lookup = ReflectionCache.getMethod(-3324899400124228639L, id);
          try {
            return (NodeDescriptor) lookup.invoke(null, lookupArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // Reached only with the flag clear and no earlier match. For id 0 or below, node is
        // returned cast to NodeDescriptor: null gives null, and a node that is not a
        // NodeDescriptor throws ClassCastException.
        if (id <= 0L) {
          return (NodeDescriptor) (Object) node;
        }
        matches = node instanceof TabsNode;
      }
      // Reached with the flag set, or with the flag clear and a positive id after the TabsNode
      // test. With a positive id, only a TabsNode gets past this check.
      if (!matches) {
        return null;
      }
      // The TabsNode child lookup, using a third static field beside the same accessor and lookup
      // keys as the Scroll and Split paths.
      Object[] childArgs = ReflectionCache.packArgs(childKey, ReflectionCache.getField(-2895687036612078613L, id).get(null));
      Method childAccessor = ReflectionCache.getMethod(-2945039813495677122L, id);
      Object wrappee;
      try {
        wrappee = childAccessor.invoke(node, childArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] lookupArgs = ReflectionCache.packArgs(id, (Node) wrappee);
      Method lookup = ReflectionCache.getMethod(-3324899400124228639L, id);
      try {
        return (NodeDescriptor) lookup.invoke(null, lookupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }
                                            
  /**
   * Forwards key, value and id in signature order to a keyed method on a target read from a field;
   * the result of the call is discarded.
   */
  @Override
  public void dispatch(PropertyKey key, Object value, long id) {
    try {
      Object den = ReflectionCache.getField(1915730103589855361L, id).get(this);
      Object[] args = ReflectionCache.packArgs(key, value, id);
      Method method = ReflectionCache.getMethod(2045815493648317290L, id);
      try {
        method.invoke(den, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }
                                         
  /**
   * Returns whatever the target method returns, unconverted. For a void method, Method.invoke
   * returns null.
   */
  @Override
  public Object query(long id, PropertyKey key) {
    try {
      Object den = ReflectionCache.getField(-7853931943420335850L, id).get(this);
      Object[] args = ReflectionCache.packArgs(id, key);
      Method method = ReflectionCache.getMethod(-7638318360098218528L, id);
      try {
        return method.invoke(den, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Packs id and version into one long key used for both lookups, then unpacks it into the
   * arguments passed to the target, keeping the signature order.
   */
  @Override
  public PropertyBinding bindMapped(PropertyKey first, PropertyKey second, Function function, long id, char version) {
    try {
      // The shift moves id up 16 bits and the low 16 bits hold version. For example, id 5 and
      // version 'A' (65) give 5 × 65536 + 65 = 327745. The top 16 bits of id are shifted out.
      long packedKey = id << 16 | (long) version << 48 >>> 48;
      // Recovers id only when it fits in 48 bits. For id -1 the unsigned shift gives
      // 281474976710655, not -1.
      long keyHigh = packedKey >>> 16;
      // Shifting left then right by 48 isolates the low 16 bits, so keyLow equals the original
      // version.
      int keyLow = (int) (packedKey << 48 >>> 48);
      Object den = ReflectionCache.getField(-3690324122492979490L, packedKey).get(this);
      Object[] args = ReflectionCache.packArgs(first, second, function, keyHigh, (char) keyLow);
      Method method = ReflectionCache.getMethod(-3700648880669354811L, packedKey);
      try {
        return (PropertyBinding) method.invoke(den, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Forwards its arguments in signature order to a keyed method on a target read from a field, and
   * casts the result to PropertyBinding.
   */
  @Override
  public PropertyBinding bindCombined(PropertyKey first, long id, PropertyKey second, PropertyKey third, BiFunction function) {
    try {
      Object den = ReflectionCache.getField(-1843936262347547522L, id).get(this);
      Object[] args = ReflectionCache.packArgs(first, id, second, third, function);
      Method method = ReflectionCache.getMethod(-1872183651259416614L, id);
      try {
        return (PropertyBinding) method.invoke(den, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Same forwarding as bindCombined, with one key and a consumer, returning the binding created by
   * the target.
   */
  @Override
  public PropertyBinding subscribe(PropertyKey key, Consumer consumer, long id) {
    try {
      Object den = ReflectionCache.getField(-5794623306536888958L, id).get(this);
      Object[] args = ReflectionCache.packArgs(key, consumer, id);
      Method method = ReflectionCache.getMethod(-6239211437281962836L, id);
      try {
        return (PropertyBinding) method.invoke(den, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Uses the same id/version packing as bindMapped. The unpacked values are passed in the same
   * positions they held in this method's signature.
   */
  @Override
  public PropertyBinding subscribeBoth(PropertyKey first, long id, PropertyKey second, char version, Consumer consumer) {
    try {
      long packedKey = id << 16 | (long) version << 48 >>> 48;
      long keyHigh = packedKey >>> 16;
      int keyLow = (int) (packedKey << 48 >>> 48);
      Object den = ReflectionCache.getField(-6422837116291818294L, packedKey).get(this);
      Object[] args = ReflectionCache.packArgs(first, keyHigh, second, (char) keyLow, consumer);
      Method method = ReflectionCache.getMethod(-6854860937848135276L, packedKey);
      try {
        return (PropertyBinding) method.invoke(den, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * One flag shared by all proxies and read by currentActionEvent and findProxy. It is a plain
   * static field, neither volatile nor guarded by a lock, so callers on different threads must
   * arrange their own ordering.
   */
  private static boolean active;
  
  public static void setActive(boolean active) {
    AbstractRemoteProxy.active = active;
  }
  
  public static boolean isActive() {
    return active;
  }

  /**
   * Convenience negation of isActive, used by currentActionEvent.
   */
  public static boolean isInactive() {
    return !isActive();
  }

  /**
   * Always throws IllegalStateException and never returns. The format string and the first
   * argument are decoded strings. The second argument is chosen by whether i equals 1 or anything
   * else, but only while the flag is clear; while it is set, that slot stays null.
   */
  private static void throwIllegalState(int i){
    // The (int) casts in the calls below keep only the low 32 bits of this long.
    long key = 112417092161823L;
    boolean activeNow = isActive();
    String format = decodeString(618126120 + 21854, -618126120 - 15045, (int) key);
    Object[] args = new Object[2];
    args[0] = decodeString(618126120 + 21855, -618126120 - 31952, (int) key);
    if (!activeNow) {
      if (i == 1) {
        args[1] = decodeString(618126120 + 21853, 618126120 + 14551, (int) key);
      } else {
        args[1] = decodeString(618126120 + 21852, 618126120 + 20174, (int) key);
      }
    }
    throw new IllegalStateException(String.format(format, args));
  }

  /**
   * The type parameter is inferred as RuntimeException at each call site, so the compiler does not
   * require checked exceptions to be declared. The cast is erased, so the original throwable is
   * rethrown unchanged. The RuntimeException return type lets callers write throw sneakyThrow(...)
   * so the compiler sees the branch end.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  // Decodes the stored string at the index derived from the arguments and caches it.
private static String decodeString(int stringId, int seed1, int seed2)
  {
    // Masking limits the index to 0..65535. Any index at or past the arrays' length of 4 throws
    // ArrayIndexOutOfBoundsException.
    int mapIndex = (stringId ^ seed2 ^ 0x6199) & 0xFFFF;
    // Decoding happens on the first request only, and later calls return the cached string. The
    // check is unsynchronised, so two threads may both decode the same entry; intern makes their
    // results the same object.
    if (decryptedStrings[mapIndex] == null) {
      char[] array = encryptedStrings[mapIndex].toCharArray();

      int keyBase;

      // The low byte of the first char picks a keyBase from this table, with default covering the
      // one remaining value. That first char is itself decoded in the loop below.
      switch (array[0] & 0xFF) {
      case 0:
        keyBase = 74;
        break;
      case 1:
        keyBase = 141;
        break;
      case 2:
        keyBase = 176;
        break;
      case 3:
        keyBase = 204;
        break;
      case 4:
        keyBase = 196;
        break;
      case 5:
        keyBase = 61;
        break;
      case 6:
        keyBase = 212;
        break;
      case 7:
        keyBase = 221;
        break;
      case 8:
        keyBase = 46;
        break;
      case 9:
        keyBase = 47;
        break;
      case 10:
        keyBase = 227;
        break;
      case 11:
        keyBase = 91;
        break;
      case 12:
        keyBase = 153;
        break;
      case 13:
        keyBase = 108;
        break;
      case 14:
        keyBase = 224;
        break;
      case 15:
        keyBase = 79;
        break;
      case 16:
        keyBase = 191;
        break;
      case 17:
        keyBase = 154;
        break;
      case 18:
        keyBase = 90;
        break;
      case 19:
        keyBase = 167;
        break;
      case 20:
        keyBase = 238;
        break;
      case 21:
        keyBase = 45;
        break;
      case 22:
        keyBase = 174;
        break;
      case 23:
        keyBase = 149;
        break;
      case 24:
        keyBase = 30;
        break;
      case 25:
        keyBase = 194;
        break;
      case 26:
        keyBase = 114;
        break;
      case 27:
        keyBase = 152;
        break;
      case 28:
        keyBase = 53;
        break;
      case 29:
        keyBase = 64;
        break;
      case 30:
        keyBase = 40;
        break;
      case 31:
        keyBase = 105;
        break;
      case 32:
        keyBase = 11;
        break;
      case 33:
        keyBase = 244;
        break;
      case 34:
        keyBase = 54;
        break;
      case 35:
        keyBase = 37;
        break;
      case 36:
        keyBase = 242;
        break;
      case 37:
        keyBase = 58;
        break;
      case 38:
        keyBase = 8;
        break;
      case 39:
        keyBase = 127;
        break;
      case 40:
        keyBase = 119;
        break;
      case 41:
        keyBase = 206;
        break;
      case 42:
        keyBase = 205;
        break;
      case 43:
        keyBase = 104;
        break;
      case 44:
        keyBase = 109;
        break;
      case 45:
        keyBase = 143;
        break;
      case 46:
        keyBase = 29;
        break;
      case 47:
        keyBase = 147;
        break;
      case 48:
        keyBase = 19;
        break;
      case 49:
        keyBase = 131;
        break;
      case 50:
        keyBase = 208;
        break;
      case 51:
        keyBase = 236;
        break;
      case 52:
        keyBase = 192;
        break;
      case 53:
        keyBase = 101;
        break;
      case 54:
        keyBase = 93;
        break;
      case 55:
        keyBase = 195;
        break;
      case 56:
        keyBase = 202;
        break;
      case 57:
        keyBase = 59;
        break;
      case 58:
        keyBase = 66;
        break;
      case 59:
        keyBase = 42;
        break;
      case 60:
        keyBase = 71;
        break;
      case 61:
        keyBase = 110;
        break;
      case 62:
        keyBase = 89;
        break;
      case 63:
        keyBase = 150;
        break;
      case 64:
        keyBase = 166;
        break;
      case 65:
        keyBase = 122;
        break;
      case 66:
        keyBase = 50;
        break;
      case 67:
        keyBase = 243;
        break;
      case 68:
        keyBase = 181;
        break;
      case 69:
        keyBase = 84;
        break;
      case 70:
        keyBase = 85;
        break;
      case 71:
        keyBase = 134;
        break;
      case 72:
        keyBase = 198;
        break;
      case 73:
        keyBase = 87;
        break;
      case 74:
        keyBase = 135;
        break;
      case 75:
        keyBase = 130;
        break;
      case 76:
        keyBase = 151;
        break;
      case 77:
        keyBase = 107;
        break;
      case 78:
        keyBase = 219;
        break;
      case 79:
        keyBase = 23;
        break;
      case 80:
        keyBase = 165;
        break;
      case 81:
        keyBase = 116;
        break;
      case 82:
        keyBase = 251;
        break;
      case 83:
        keyBase = 63;
        break;
      case 84:
        keyBase = 6;
        break;
      case 85:
        keyBase = 82;
        break;
      case 86:
        keyBase = 139;
        break;
      case 87:
        keyBase = 216;
        break;
      case 88:
        keyBase = 81;
        break;
      case 89:
        keyBase = 88;
        break;
      case 90:
        keyBase = 220;
        break;
      case 91:
        keyBase = 229;
        break;
      case 92:
        keyBase = 223;
        break;
      case 93:
        keyBase = 111;
        break;
      case 94:
        keyBase = 182;
        break;
      case 95:
        keyBase = 36;
        break;
      case 96:
        keyBase = 252;
        break;
      case 97:
        keyBase = 190;
        break;
      case 98:
        keyBase = 168;
        break;
      case 99:
        keyBase = 117;
        break;
      case 100:
        keyBase = 232;
        break;
      case 101:
        keyBase = 67;
        break;
      case 102:
        keyBase = 207;
        break;
      case 103:
        keyBase = 51;
        break;
      case 104:
        keyBase = 187;
        break;
      case 105:
        keyBase = 142;
        break;
      case 106:
        keyBase = 247;
        break;
      case 107:
        keyBase = 156;
        break;
      case 108:
        keyBase = 83;
        break;
      case 109:
        keyBase = 215;
        break;
      case 110:
        keyBase = 163;
        break;
      case 111:
        keyBase = 240;
        break;
      case 112:
        keyBase = 16;
        break;
      case 113:
        keyBase = 197;
        break;
      case 114:
        keyBase = 160;
        break;
      case 115:
        keyBase = 52;
        break;
      case 116:
        keyBase = 138;
        break;
      case 117:
        keyBase = 121;
        break;
      case 118:
        keyBase = 186;
        break;
      case 119:
        keyBase = 0;
        break;
      case 120:
        keyBase = 214;
        break;
      case 121:
        keyBase = 179;
        break;
      case 122:
        keyBase = 14;
        break;
      case 123:
        keyBase = 146;
        break;
      case 124:
        keyBase = 217;
        break;
      case 125:
        keyBase = 43;
        break;
      case 126:
        keyBase = 102;
        break;
      case 127:
        keyBase = 99;
        break;
      case 128:
        keyBase = 120;
        break;
      case 129:
        keyBase = 145;
        break;
      case 130:
        keyBase = 38;
        break;
      case 131:
        keyBase = 5;
        break;
      case 132:
        keyBase = 178;
        break;
      case 133:
        keyBase = 140;
        break;
      case 134:
        keyBase = 255;
        break;
      case 135:
        keyBase = 158;
        break;
      case 136:
        keyBase = 169;
        break;
      case 137:
        keyBase = 9;
        break;
      case 138:
        keyBase = 86;
        break;
      case 139:
        keyBase = 7;
        break;
      case 140:
        keyBase = 35;
        break;
      case 141:
        keyBase = 39;
        break;
      case 142:
        keyBase = 157;
        break;
      case 143:
        keyBase = 234;
        break;
      case 144:
        keyBase = 73;
        break;
      case 145:
        keyBase = 253;
        break;
      case 146:
        keyBase = 210;
        break;
      case 147:
        keyBase = 235;
        break;
      case 148:
        keyBase = 25;
        break;
      case 149:
        keyBase = 20;
        break;
      case 150:
        keyBase = 246;
        break;
      case 151:
        keyBase = 203;
        break;
      case 152:
        keyBase = 113;
        break;
      case 153:
        keyBase = 78;
        break;
      case 154:
        keyBase = 98;
        break;
      case 155:
        keyBase = 133;
        break;
      case 156:
        keyBase = 69;
        break;
      case 157:
        keyBase = 185;
        break;
      case 158:
        keyBase = 70;
        break;
      case 159:
        keyBase = 4;
        break;
      case 160:
        keyBase = 100;
        break;
      case 161:
        keyBase = 162;
        break;
      case 162:
        keyBase = 209;
        break;
      case 163:
        keyBase = 189;
        break;
      case 164:
        keyBase = 27;
        break;
      case 165:
        keyBase = 49;
        break;
      case 166:
        keyBase = 132;
        break;
      case 167:
        keyBase = 129;
        break;
      case 168:
        keyBase = 17;
        break;
      case 169:
        keyBase = 48;
        break;
      case 170:
        keyBase = 75;
        break;
      case 171:
        keyBase = 72;
        break;
      case 172:
        keyBase = 137;
        break;
      case 173:
        keyBase = 170;
        break;
      case 174:
        keyBase = 115;
        break;
      case 175:
        keyBase = 24;
        break;
      case 176:
        keyBase = 3;
        break;
      case 177:
        keyBase = 55;
        break;
      case 178:
        keyBase = 183;
        break;
      case 179:
        keyBase = 213;
        break;
      case 180:
        keyBase = 126;
        break;
      case 181:
        keyBase = 125;
        break;
      case 182:
        keyBase = 80;
        break;
      case 183:
        keyBase = 222;
        break;
      case 184:
        keyBase = 26;
        break;
      case 185:
        keyBase = 159;
        break;
      case 186:
        keyBase = 41;
        break;
      case 187:
        keyBase = 92;
        break;
      case 188:
        keyBase = 118;
        break;
      case 189:
        keyBase = 175;
        break;
      case 190:
        keyBase = 62;
        break;
      case 191:
        keyBase = 68;
        break;
      case 192:
        keyBase = 211;
        break;
      case 193:
        keyBase = 34;
        break;
      case 194:
        keyBase = 56;
        break;
      case 195:
        keyBase = 2;
        break;
      case 196:
        keyBase = 161;
        break;
      case 197:
        keyBase = 250;
        break;
      case 198:
        keyBase = 245;
        break;
      case 199:
        keyBase = 31;
        break;
      case 200:
        keyBase = 230;
        break;
      case 201:
        keyBase = 188;
        break;
      case 202:
        keyBase = 124;
        break;
      case 203:
        keyBase = 128;
        break;
      case 204:
        keyBase = 112;
        break;
      case 205:
        keyBase = 172;
        break;
      case 206:
        keyBase = 28;
        break;
      case 207:
        keyBase = 13;
        break;
      case 208:
        keyBase = 18;
        break;
      case 209:
        keyBase = 76;
        break;
      case 210:
        keyBase = 15;
        break;
      case 211:
        keyBase = 199;
        break;
      case 212:
        keyBase = 94;
        break;
      case 213:
        keyBase = 164;
        break;
      case 214:
        keyBase = 241;
        break;
      case 215:
        keyBase = 123;
        break;
      case 216:
        keyBase = 103;
        break;
      case 217:
        keyBase = 233;
        break;
      case 218:
        keyBase = 193;
        break;
      case 219:
        keyBase = 96;
        break;
      case 220:
        keyBase = 33;
        break;
      case 221:
        keyBase = 106;
        break;
      case 222:
        keyBase = 77;
        break;
      case 223:
        keyBase = 22;
        break;
      case 224:
        keyBase = 180;
        break;
      case 225:
        keyBase = 228;
        break;
      case 226:
        keyBase = 201;
        break;
      case 227:
        keyBase = 177;
        break;
      case 228:
        keyBase = 44;
        break;
      case 229:
        keyBase = 218;
        break;
      case 230:
        keyBase = 249;
        break;
      case 231:
        keyBase = 12;
        break;
      case 232:
        keyBase = 21;
        break;
      case 233:
        keyBase = 254;
        break;
      case 234:
        keyBase = 155;
        break;
      case 235:
        keyBase = 95;
        break;
      case 236:
        keyBase = 231;
        break;
      case 237:
        keyBase = 237;
        break;
      case 238:
        keyBase = 173;
        break;
      case 239:
        keyBase = 97;
        break;
      case 240:
        keyBase = 57;
        break;
      case 241:
        keyBase = 226;
        break;
      case 242:
        keyBase = 248;
        break;
      case 243:
        keyBase = 32;
        break;
      case 244:
        keyBase = 171;
        break;
      case 245:
        keyBase = 184;
        break;
      case 246:
        keyBase = 60;
        break;
      case 247:
        keyBase = 239;
        break;
      case 248:
        keyBase = 65;
        break;
      case 249:
        keyBase = 136;
        break;
      case 250:
        keyBase = 225;
        break;
      case 251:
        keyBase = 1;
        break;
      case 252:
        keyBase = 148;
        break;
      case 253:
        keyBase = 200;
        break;
      case 254:
        keyBase = 10;
        break;


      default:
        keyBase = 144;
      }
      // Low byte of seed1 XOR seed2, minus keyBase, wrapped into 0..255. For example, a low byte
      // of 10 with keyBase 74 gives -64, then 192.
      int xorKey = (((seed1 ^ seed2) & 0xFF) - keyBase);
      if (xorKey < 0) xorKey += 256;

      // The same calculation on the second byte of seed1 XOR seed2, giving the key for odd
      // positions.
      int addKey = ((((seed1 ^ seed2) & 0xFFFF) >>> 8) - keyBase);
      if (addKey < 0) addKey += 256;

      // Even positions use xorKey and odd positions use addKey; both are combined with XOR. After
      // each char, its key is rotated right by 3 within 8 bits and XORed with the decoded char.
      // For example, a key of 1 becomes 32 before the mix. Each char therefore depends on all
      // earlier chars of the same parity.
      for (int i = 0; i < array.length; i++) {
        if (i % 2 == 0) {
          array[i] = (char)(array[i] ^ xorKey);
          xorKey = ((xorKey >>> 3 | xorKey << 5) ^ array[i]) & 0xFF;
        } else {
          array[i] = (char)(array[i] ^ addKey);
          addKey = ((addKey >>> 3 | addKey << 5) ^ array[i]) & 0xFF;
        }
      }
      // Interning makes repeated decodes of the same text share one String instance.
      decryptedStrings[mapIndex] = new String(array).intern();
    }
    return decryptedStrings[mapIndex];
  }

  /**
   * Same length as encryptedStrings. A slot stays null until decodeString first fills it.
   */
  private static final String[] decryptedStrings;
  private static final String[] encryptedStrings;

  // Reads the stored strings chunk by chunk; each chunk is prefixed by its length,
  // and the second part is decoded with another key than the first.
  static {
    // Holds the decoded chunks in read order. A fifth chunk would overflow it with
    // ArrayIndexOutOfBoundsException.
    String[] decoded = new String[4];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    char chunkLength = '*';
    // Leaves the flag clear once class initialisation ends, until setActive is called.
    setActive(false);
    // Starting at -1 lets the pos++ at the loop top land on 0 for the first chunk. Later, pos++
    // steps past each length char. Example: with a first length of 42, the next length is read at
    // 42 and the next chunk starts at 43.
    int pos = -1;
    int key = 49;
    boolean lastPart = false;
    while (true) {
      pos++;
      // substring's end index is exclusive, so the chunk is exactly chunkLength chars.
      char[] chunk = data.substring(pos, pos + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        // A seven-entry mask cycle keyed by position in the chunk, XORed together with the part's
        // key. So char 7 uses the same mask as char 0.
        switch (index % 7) {
        case 0:
          mask = 4;
          break;
        case 1:
          mask = 44;
          break;
        case 2:
          mask = 43;
          break;
        case 3:
          mask = 107;
          break;
        case 4:
          mask = 82;
          break;
        case 5:
          mask = 14;
          break;
        default:
          mask = 29;
        }
        chunk[index] = (char) (chunk[index] ^ (key ^ mask));
        index++;
      } while (index < chunk.length);
      decoded[count++] = new String(chunk).intern();
      // While data remains, the char after this chunk gives the next chunk's length.
      if ((pos += chunkLength) < dataLength) {
        chunkLength = data.charAt(pos);
        continue;
      }
      // The second time the data runs out, the loop ends. The first time, decoding switches to the
      // second part.
      if (lastPart) {
        break;
      }
      data = "";
      dataLength = "".length();
      // The second part starts with a preset length of 9 and uses key 120 in place of 49. pos is
      // reset so the same pos++ step lands on 0.
      chunkLength = '\t';
      pos = -1;
      key = 120;
      lastPart = true;
    }
    // Assigned once here, after every chunk has been read; decodeString later decodes these
    // entries by index.
    encryptedStrings = decoded;
    decryptedStrings = new String[4];
  }
}
