/*
 * Builds a registry of session channels from a participant list and wires listeners between the
 * registry and each channel. The constructor checks the list, stores the page-keyed map and the
 * SessionModel root that lookups return, runs initialization, then registers event and result
 * consumers. Almost every call goes through ReflectionCache: a long id plus a key selects a field
 * or method, packArgs builds the argument array, and InvocationTargetException is unwrapped and
 * rethrown through sneakyThrow so callers see the original throwable. Each method derives its own
 * keys by XOR with fixed constants, and many branches depend on the sign of a key and on whether
 * ProductInfo.version() returned null. Error texts come from a 22-entry table that the static
 * initializer fills once and decodeString decodes on first use.
 */
package com.intellij.ide.remote2;

import com.intellij.ide.remote.ActionContext;
import com.intellij.ide.remote.SessionContext;
import com.intellij.ide.remote.model.Event;
import com.intellij.ide.consent.CallOutcome;
import com.intellij.ide.consent.NotificationResult;
import com.intellij.ide.consent.PageContext;
import com.intellij.ide.remote.session.PluginFilter;
import com.intellij.ide.consent2.ConnectionStatus;
import com.intellij.util.containers.ContainerUtil;
import app.reflect.ReflectionCache;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Supplier;

import org.jetbrains.annotations.NotNull;

// Fields and methods are reached through ReflectionCache by encoded ids; the long keys select the member.
public class ComponentRegistry extends RemoteSessionComponent implements ConfigurableNode {
  /**
   * Map from page context to channel, assigned once in the constructor from the map a grouping
   * call returns.
   */
  private final Map<PageContext, Channel> components;
  /**
   * The participant found as a SessionModel; the constructor throws IllegalStateException instead
   * of assigning it when the lookup yields nothing usable.
   */
  private final SessionModel rootComponent;
  private boolean componentsRegistered;
  /**
   * Holds the 22 entries the static initializer produces; decodedStrings caches the decoded form
   * per slot and stays null in a slot until decodeString first reaches it.
   */
  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  // Unpacks the encoded string table; each entry is decoded again lazily by decodeString.
  static {
    // Twenty-two slots; count advances once per chunk across both passes, so the two sources
    // together must hold 22 chunks.
    String[] strings = new String[22];
    int count = 0;
    String source = "";
    int sourceLength = "".length();
    // Each chunk's length is stored as a char just before it; the first length of each pass is
    // given here and later ones are read from the source.
    char chunkLength = '\u0012';
    int offset = -1;
    // Pass key; the second pass switches to another key and first chunk length.
    int key = 110;
    boolean secondPart = false;
    while (true) {
      offset++;
      char[] chars = source.substring(offset, offset + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        // Masks repeat every seven positions, so index 9 uses the same mask as index 2 because 9 %
        // 7 = 2.
        switch (index % 7) {
          case 0:
            mask = 10;
            break;
          case 1:
            mask = 8;
            break;
          case 2:
            mask = 116;
            break;
          case 3:
            mask = 24;
            break;
          case 4:
            mask = 20;
            break;
          case 5:
            mask = 12;
            break;
          default:
            mask = 2;
            break;
        }
        // Each char is XORed with the pass key combined with its positional mask.
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);
      // Interning makes equal entries share one String instance.
      strings[count++] = new String(chars).intern();
      // Moves past the chunk onto its successor's length char; the increment at the top of the
      // loop then steps over that char before the next substring is taken.
      offset += chunkLength;
      if (offset < sourceLength) {
        chunkLength = source.charAt(offset);
        continue;
      }
      // Reaching the end of the first source switches to the second source and key; reaching the
      // end of the second ends the loop.
      if (secondPart) {
        break;
      }
      source = "";
      sourceLength = "".length();
      chunkLength = '\n';
      offset = -1;
      key = 59;
      secondPart = true;
    }
    encodedStrings = strings;
    // Cache starts empty; decodeString fills slots lazily.
    decodedStrings = new String[22];
  }

  /**
   * The key parameter fixes every derived key below. The participants list is checked, grouped and
   * scanned here, and the result consumer iterates this same list each time it fires, so later
   * changes to the list are seen there.
   */
  public ComponentRegistry(
      @NotNull long key, @NotNull SessionContext sctx, @NotNull ActionContext host, @NotNull PluginFilter f,
      @NotNull List participants
  ) throws IllegalAccessException {
    // Each derived key is the constructor key XORed with a fixed constant; listenerKey and
    // participantListenerKey use the same constant and so are always equal.
    long superKey = key ^ 0x216e01f5469dL;
    long validationKey = key ^ 0x16f8fe61bc24L;
    long componentsKey = key ^ 0x784ffe52f1b6L;
    long rootKey = key ^ 0x6b42d131ad15L;
    long initKey = key ^ 0x68bc49505e6L;
    long listenerKey = key ^ 0x7cb1a581fdf8L;
    long participantListenerKey = key ^ 0x7cb1a581fdf8L;
    // Later branches test only whether this version string is null.
    String flowToken = ProductInfo.version();
    // The CallOutcome handed to the superclass is read from a static field before any instance
    // state is set.
    super(sctx, host, superKey, f, (CallOutcome) ReflectionCache.getField(6084634853475900976L, key).get(null));
    try {
      // Resets a boolean instance field to false before any wiring runs.
      ReflectionCache.getField(6081222248908326885L, key).setBoolean(this, false);

      Object[] validateArguments = ReflectionCache.packArgs(validationKey, participants);
      Method validateMethod = ReflectionCache.getMethod(6081153121149229370L, key);
      try {
        // The first call gets the validation key and the participant list; an exception it raises
        // leaves the constructor before either final field is assigned.
        validateMethod.invoke(this, validateArguments);
      } catch (InvocationTargetException e) {
        // The reflective wrapper is stripped so the caller sees the target's own exception; the
        // same pattern follows every invoke below.
        throw e.getTargetException();
      }

      Object[] componentsArguments = ReflectionCache.packArgs(componentsKey, participants);
      Method componentsMethod = ReflectionCache.getMethod(6080819979520209134L, key);
      Map componentMap;
      try {
        // The returned map is stored unchanged as the components field.
        componentMap = (Map) componentsMethod.invoke(this, componentsArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      components = componentMap;

      // Looks up the participant assignable to SessionModel; the call on the result that follows
      // receives the Supplier below.
      Object[] findArguments = ReflectionCache.packArgs(participants, SessionModel.class, rootKey);
      Method findMethod = ReflectionCache.getMethod(6080772459422067665L, key);
      Object found;
      try {
        found = findMethod.invoke(this, findArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // When invoked, the Supplier builds an IllegalStateException whose message is the host's
      // string form between two decoded table entries.
      Object[] orElseThrowArguments = ReflectionCache.packArgs((Supplier<IllegalStateException>) () -> {
        long lambdaKey = 11469102957013L;
        String hostText = String.valueOf(host);
        // Casting a negative literal to char yields its unsigned 16-bit value before the
        // subtraction, for example (char) -1634 is 65536 - 1634 = 63902.
        return new IllegalStateException(decodeString(1540334640 - (char) -1634, -1540334640 - -(char) -15154, (int) lambdaKey)
                                         + hostText + decodeString(1540334640 - (char) -1632, -1540334640 - -(char) -17522, (int) lambdaKey));
      });
      Method orElseThrowMethod = ReflectionCache.getMethod(6080954681826432226L, key);
      Object root;
      try {
        root = orElseThrowMethod.invoke(found, orElseThrowArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Assigned only after the lookup call returns without throwing.
      rootComponent = (SessionModel) root;

      Object[] initArguments = ReflectionCache.packArgs(host, f, initKey);
      Method initMethod = ReflectionCache.getMethod(6080853519185535155L, key);
      try {
        // The third call receives the host, the filter and its own key, and runs only after
        // components and rootComponent are set.
        initMethod.invoke(this, initArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Registers on this registry a consumer for a value read from a static field; each channel
      // it receives is passed back into a method of this registry with a key fixed inside the
      // lambda, independent of the constructor key.
      Object[] channelListenerArguments = ReflectionCache.packArgs(ReflectionCache.getField(6080502754558677081L, key).get(null), (Consumer<Channel>) channel -> {
        try {
          long lambdaKey = 76244531263625L;
          Object[] lambdaArguments = ReflectionCache.packArgs(lambdaKey ^ 0x261151af20eL, channel);
          Method lambdaMethod = ReflectionCache.getMethod(-5035444315044782322L, lambdaKey);
          try {
            lambdaMethod.invoke(this, lambdaArguments);
            return;
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          // Consumer cannot declare checked exceptions, so any throwable from the reflective call
          // leaves through sneakyThrow.
          throw sneakyThrow(thrown);
        }
      }, listenerKey);
      Method channelListenerMethod = ReflectionCache.getMethod(6106645170225038594L, key);
      try {
        channelListenerMethod.invoke(this, channelListenerArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] iteratorArguments = ReflectionCache.packArgs();
      Method iteratorMethod = ReflectionCache.getMethod(6314375021023283569L, key);
      Iterator iterator;
      try {
        iterator = (Iterator) iteratorMethod.invoke(participants, iteratorArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Walks participants with an explicit iterator; each element is cast to Channel, so a
      // non-Channel element fails with ClassCastException.
      while (true) {
        Object[] hasNextArguments = ReflectionCache.packArgs();
        Method hasNextMethod = ReflectionCache.getMethod(6314840609862064144L, key);
        boolean hasNext;
        try {
          hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!hasNext) {
          break;
        }
        Object[] nextArguments = ReflectionCache.packArgs();
        Method nextMethod = ReflectionCache.getMethod(6314786221698409313L, key);
        Object next;
        try {
          next = nextMethod.invoke(iterator, nextArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Channel participant = (Channel) next;
        // Each participant gets its own consumer that forwards every Event it sees to this
        // registry together with a static value.
        Object[] eventListenerArguments = ReflectionCache.packArgs(ReflectionCache.getField(6094052189241444146L, key).get(null), (Consumer<Event>) event -> {
          try {
            long lambdaKey = 133793718316980L;
            Object[] lambdaArguments = ReflectionCache.packArgs(ReflectionCache.getField(-5921821779040567695L, lambdaKey).get(null), event,
                                                        lambdaKey ^ 0x304745a4b1b8L);
            Method lambdaMethod = ReflectionCache.getMethod(-5943508399585528547L, lambdaKey);
            try {
              lambdaMethod.invoke(this, lambdaArguments);
              return;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
          }
        }, participantListenerKey);
        Method eventListenerMethod = ReflectionCache.getMethod(6093830924896627028L, key);
        try {
          eventListenerMethod.invoke(participant, eventListenerArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // With a non-null version string the loop ends after the first participant: a non-negative
        // key returns from the constructor and skips the result consumer below, while a negative
        // key only leaves the loop.
        if (flowToken != null) {
          if (key >= 0L) {
            return;
          }
          break;
        }
      }

      // Each NotificationResult is fanned out to every participant in list order, with the same
      // method called on each channel; an exception from one channel stops the rest.
      Object[] resultListenerArguments = ReflectionCache.packArgs(ReflectionCache.getField(6094201424180112382L, key).get(null),
                                                          (Consumer<NotificationResult>) result -> participants.forEach((Consumer<Channel>) channel -> {
        try {
          long lambdaKey = 53148043902314L;
          Object[] lambdaArguments = ReflectionCache.packArgs(ReflectionCache.getField(-67659224736022429L, lambdaKey).get(null), result,
                                                      lambdaKey ^ 0x79be7cefe366L);
          Method lambdaMethod = ReflectionCache.getMethod(-71411200083486708L, lambdaKey);
          try {
            lambdaMethod.invoke(channel, lambdaArguments);
            return;
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      }), listenerKey);
      // Same method id as the channel consumer registration above, now with a NotificationResult
      // consumer.
      Method resultListenerMethod = ReflectionCache.getMethod(6106645170225038594L, key);
      try {
        resultListenerMethod.invoke(this, resultListenerArguments);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Checks the participant list before anything is built and throws IllegalStateException that
   * includes the host's string form when a check fails.
   */
  private void validateComponents(@NotNull long key, @NotNull List participants) {
    try {
      long hostKey = key ^ 0xc06f31d7d48L;
      String flowToken = ProductInfo.version();
      // hostValue starts as the list itself and is replaced by a lookup on this registry only when
      // the version string is null; the ActionContext cast runs either way.
      Object hostValue = participants;
      if (flowToken == null) {
        Object[] hostArguments = ReflectionCache.packArgs(hostKey, ReflectionCache.getField(-1681276307440902801L, key).get(null));
        Method hostMethod = ReflectionCache.getMethod(-1685039777172754083L, key);
        try {
          hostValue = hostMethod.invoke(this, hostArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      ActionContext host = (ActionContext) hostValue;

      Object[] checkArguments = ReflectionCache.packArgs();
      Method checkMethod = ReflectionCache.getMethod(-1490703393720254871L, key);
      boolean valid;
      try {
        // A no-argument call on the list supplies the first Boolean check.
        valid = (Boolean) checkMethod.invoke(participants, checkArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Trace with a null version string and a non-negative key: the first check must be false,
      // then the list must hold a SessionModel, then a ConsentDialog; failing any step throws.
      if (key >= 0L && flowToken == null) {
        if (valid) {
          String hostText = String.valueOf(host);
          throw new IllegalStateException(decodeString(-2112061980 - -940, -2112061980 - -23726, (int) key)
                                          + hostText + decodeString(-2112061980 - -941, 2112061980 - 4885, (int) key));
        }
        // instanceof also accepts subclasses of SessionModel.
        valid = ContainerUtil.exists(participants, item -> ((Channel) item) instanceof SessionModel);
      }
      // With a negative key the block above is skipped, so here the first check's own result must
      // be true before the ConsentDialog test.
      if (flowToken == null) {
        if (!valid) {
          String hostText = String.valueOf(host);
          throw new IllegalStateException(decodeString(-2112061980 - -942, 2112061980 - 3021, (int) key) + hostText
                                          + decodeString(-2112061980 - -943, 2112061980 - 14999, (int) key));
        }
        valid = ContainerUtil.exists(participants, item -> ((Channel) item) instanceof ConsentDialog);
      }
      // Last gate; with a non-null version string it tests the first check's raw result.
      if (!valid) {
        String hostText = String.valueOf(host);
        throw new IllegalStateException(decodeString(-2112061980 - -944, 2112061980 - 30340, (int) key) + hostText
                                        + decodeString(-2112061980 - -945, -2112061980 - -18796, (int) key));
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Wires page resolution, page registration and message forwarding; its resolver reads the
   * component map and the root through instance fields, so it must run after both are set.
   */
  private void initializeComponent(@NotNull ActionContext host, @NotNull PluginFilter f, long key) {
    try {
      long dialogKey = key ^ 0x234a81efb1e2L;
      long registerKey = key ^ 0x2c96ba414d1dL;
      long hostKey = key ^ 0x6131ccfd1914L;
      long nameKey = key ^ 0x1ccaeba4bf63L;
      // Splits a derived key for calls taking a long and a char: the high part is the key shifted
      // right by 16 bits, the low part its bottom 16 bits, so 0x12345 gives 0x1 and 0x2345.
      long nameKeyHigh = nameKey >>> 16;
      int nameKeyLow = (int) (nameKey << 48 >>> 48);
      long sendKey = key ^ 0x287b30647568L;
      long sendKeyHigh = sendKey >>> 16;
      int sendKeyLow = (int) (sendKey << 48 >>> 48);
      long channelsKey = key ^ 0x12013c728042L;
      // forwardKey and backwardKey share one constant and so are equal.
      long forwardKey = key ^ 0x7a3a6114f81eL;
      long backwardKey = key ^ 0x7a3a6114f81eL;
      String flowToken = ProductInfo.version();
      // The page resolver is registered only for a non-negative key.
      if (key >= 0L) {
        Object[] dialogArguments = ReflectionCache.packArgs(ReflectionCache.getField(5873907232987682239L, key).get(null), dialogKey,
                                                    ReflectionCache.getField(5872156998746511379L, key).get(null),
                                                    ReflectionCache.getField(5874007041985496388L, key).get(null),
                                                    (BiFunction<ConsentActionPair, PageContext, Channel>) (pair, page) -> {
          try {
            long lambdaKey = 49195783460101L;
            long pairKey = lambdaKey ^ 0x7e6412ba1e54L;
            String lambdaToken = ProductInfo.version();
            Object result;
            Object[] pairArguments = ReflectionCache.packArgs(pairKey);
            Method pairMethod = ReflectionCache.getMethod(-7536010648718903726L, lambdaKey);
            try {
              result = pairMethod.invoke(pair, pairArguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (lambdaToken == null) {
              if (result != null) {
                return (SessionModel) ReflectionCache.getField(-7524435466927601670L, lambdaKey).get(this);
              }
              Object componentMap = ReflectionCache.getField(-7524544689809259729L, lambdaKey).get(this);
              Object[] lookupArguments = ReflectionCache.packArgs(page);
              Method lookupMethod = ReflectionCache.getMethod(-7753509283693115568L, lambdaKey);
              try {
                result = lookupMethod.invoke(componentMap, lookupArguments);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            return (Channel) result;
          } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
          }
        });
        Method dialogMethod = ReflectionCache.getMethod(5873844157587322370L, key);
        try {
          dialogMethod.invoke(this, dialogArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      // Registers every page key of the component map under a kind read from a static field; the
      // key set is copied into a new ArrayList so the registration gets its own list rather than a
      // live view of the map.
      Object kind = ReflectionCache.getField(5874787246328499582L, key).get(null);
      Object componentMap = ReflectionCache.getField(5874729901906773307L, key).get(this);
      Object[] keySetArguments = ReflectionCache.packArgs();
      Method keySetMethod = ReflectionCache.getMethod(5962038238578335270L, key);
      Set pages;
      try {
        pages = (Set) keySetMethod.invoke(componentMap, keySetArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] registerArguments = ReflectionCache.packArgs(kind, new ArrayList(pages), registerKey);
      Method registerMethod = ReflectionCache.getMethod(5846083843932719544L, key);
      try {
        registerMethod.invoke(this, registerArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // A second registration through the same method and key, pairing two static values.
      Object[] defaultRegisterArguments = ReflectionCache.packArgs(ReflectionCache.getField(5874007041985496388L, key).get(null),
                                                           ReflectionCache.getField(5951299021856295731L, key).get(null), registerKey);
      Method defaultRegisterMethod = ReflectionCache.getMethod(5846083843932719544L, key);
      try {
        defaultRegisterMethod.invoke(this, defaultRegisterArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] hostArguments = ReflectionCache.packArgs(hostKey);
      Method hostMethod = ReflectionCache.getMethod(5840901321503680205L, key);
      ActionContext filterHost;
      try {
        // The filter reports a host; it is compared below with the host passed in.
        filterHost = (ActionContext) hostMethod.invoke(f, hostArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Reference comparison: naming and forwarding run only when the filter reports this exact
      // host instance.
      if (host == filterHost) {
        Object[] nameArguments = ReflectionCache.packArgs(nameKeyHigh, (char) nameKeyLow);
        Method nameMethod = ReflectionCache.getMethod(5840776588353574165L, key);
        String name;
        try {
          name = (String) nameMethod.invoke(f, nameArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object source = name;
        // For a positive key a non-null name is sent with a static message type and an empty
        // option array, and the iteration source becomes the channel collection this registry
        // returns.
        if (key > 0L) {
          if (source != null) {
            Object[] sendArguments = ReflectionCache.packArgs(sendKeyHigh, (char) sendKeyLow,
                                                      ReflectionCache.getField(5880232798299297807L, key).get(null), name,
                                                      new SendOption[0]);
            Method sendMethod = ReflectionCache.getMethod(5865419345208460135L, key);
            try {
              sendMethod.invoke(this, sendArguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          Object[] channelsArguments = ReflectionCache.packArgs(channelsKey);
          Method channelsMethod = ReflectionCache.getMethod(5874902153851514181L, key);
          try {
            source = channelsMethod.invoke(this, channelsArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] iteratorArguments = ReflectionCache.packArgs();
        Method iteratorMethod = ReflectionCache.getMethod(5928756000573377687L, key);
        Iterator iterator;
        try {
          iterator = (Iterator) iteratorMethod.invoke(source, iteratorArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Each channel gets two consumers: one on this registry passing each message into the
        // channel, and one on the channel passing messages back to this registry, so messages flow
        // both ways.
        do {
          Object[] hasNextArguments = ReflectionCache.packArgs();
          Method hasNextMethod = ReflectionCache.getMethod(5928096758836960758L, key);
          boolean hasNext;
          try {
            hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (!hasNext) {
            // The walk ends through this return once the iterator is exhausted; the loop condition
            // repeats it only while the version string is null.
            return;
          }
          Object[] nextArguments = ReflectionCache.packArgs();
          Method nextMethod = ReflectionCache.getMethod(5928045628520687239L, key);
          Object next;
          try {
            next = nextMethod.invoke(iterator, nextArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Channel channel = (Channel) next;
          Object[] forwardArguments = ReflectionCache.packArgs(ReflectionCache.getField(5880232798299297807L, key).get(null), (Consumer<Message>) message -> {
            try {
              long lambdaKey = 125413168676272L;
              Object[] lambdaArguments = ReflectionCache.packArgs(ReflectionCache.getField(9168167748399609518L, lambdaKey).get(null), message,
                                                          lambdaKey ^ 0x3bf805f763bcL);
              Method lambdaMethod = ReflectionCache.getMethod(9212123629898340566L, lambdaKey);
              try {
                lambdaMethod.invoke(channel, lambdaArguments);
                return;
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            } catch (Throwable thrown) {
              throw sneakyThrow(thrown);
            }
          }, forwardKey);
          Method forwardMethod = ReflectionCache.getMethod(5861769056097091812L, key);
          try {
            forwardMethod.invoke(this, forwardArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] backwardArguments = ReflectionCache.packArgs(ReflectionCache.getField(5880232798299297807L, key).get(null), (Consumer<Message>) message -> {
            try {
              long lambdaKey = 8904149493021L;
              Object[] lambdaArguments = ReflectionCache.packArgs(ReflectionCache.getField(-1759036133503029757L, lambdaKey).get(null), message,
                                                          lambdaKey ^ 0x41f12a03fb11L);
              Method lambdaMethod = ReflectionCache.getMethod(-1788743585424719948L, lambdaKey);
              try {
                lambdaMethod.invoke(this, lambdaArguments);
                return;
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            } catch (Throwable thrown) {
              throw sneakyThrow(thrown);
            }
          }, backwardKey);
          Method backwardMethod = ReflectionCache.getMethod(5870341488752585906L, key);
          try {
            backwardMethod.invoke(channel, backwardArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } while (flowToken == null);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Builds a list with a value read from an instance field first, followed by the values of the
   * map read from another instance field in that map's iteration order; capacity is the map size
   * plus one for the leading entry, so three entries start the list with room for four.
   */
  @NotNull
  private List collectComponents(long key) {
    try {
      Object componentMap = ReflectionCache.getField(-3331210473097509511L, key).get(this);
      Object[] sizeArguments = ReflectionCache.packArgs();
      Method sizeMethod = ReflectionCache.getMethod(-3275590842453389766L, key);
      int size;
      try {
        size = (Integer) sizeMethod.invoke(componentMap, sizeArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ArrayList list = new ArrayList<>(size + 1);
      Object[] addArguments = ReflectionCache.packArgs(ReflectionCache.getField(-3331100154969833044L, key).get(this));
      Method addMethod = ReflectionCache.getMethod(-3354548942215197667L, key);
      try {
        addMethod.invoke(list, addArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object currentMap = ReflectionCache.getField(-3331210473097509511L, key).get(this);
      Object[] valuesArguments = ReflectionCache.packArgs();
      Method valuesMethod = ReflectionCache.getMethod(-3311109156785993245L, key);
      Object values;
      try {
        values = valuesMethod.invoke(currentMap, valuesArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] addAllArguments = ReflectionCache.packArgs(values);
      Method addAllMethod = ReflectionCache.getMethod(-3331537423062490498L, key);
      try {
        addAllMethod.invoke(list, addAllArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return list;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Rebuilds a 64-bit key from its long and char parts, resolves a host and, when one is found,
   * pushes a value computed from it into an update call.
   */
  @Override
  public void notifyListeners(long key, char keyPart) {
    try {
      // Reverses the split in initializeComponent: the high part shifted left 16 bits, ORed with
      // the char's 16 bits, so 0x1 and 0x2345 give 0x12345.
      long fullKey = key << 16 | (long) keyPart << 48 >>> 48;
      long hostKey = fullKey ^ 0xd910b3434aL;
      long updateKey = fullKey ^ 0x303a631bcaddL;
      String flowToken = ProductInfo.version();
      Object[] hostArguments = ReflectionCache.packArgs(hostKey, ReflectionCache.getField(-2978879619583024275L, fullKey).get(null));
      Method hostMethod = ReflectionCache.getMethod(-2981517506145366177L, fullKey);
      Object hostValue;
      try {
        hostValue = hostMethod.invoke(this, hostArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ActionContext host = (ActionContext) hostValue;
      // Nothing is updated when the version string is non-null or when no host is found.
      if (flowToken != null) {
        return;
      }
      if (host == null) {
        return;
      }
      Object target = ReflectionCache.getField(-2972926602968129581L, fullKey).get(null);
      Object[] valueArguments = ReflectionCache.packArgs(host);
      Method valueMethod = ReflectionCache.getMethod(-3006489115317241046L, fullKey);
      Object value;
      try {
        value = valueMethod.invoke(this, valueArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The update receives a static target, the value computed from the host, and its own derived
      // key.
      Object[] updateArguments = ReflectionCache.packArgs(target, value, updateKey);
      Method updateMethod = ReflectionCache.getMethod(-2962969548496040328L, fullKey);
      try {
        updateMethod.invoke(this, updateArguments);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Registers a ConsentDialog at most once per registry: a boolean instance flag is checked on
   * entry and set to true only after the dialog's register call returns.
   */
  private void registerComponent(long key, Channel component) {
    try {
      long actionKey = key ^ 0x3e327428dd1cL;
      long enabledKey = key ^ 0x7fba6e2a0a6L;
      long enabledKeyHigh = enabledKey >>> 16;
      int enabledKeyLow = (int) (enabledKey << 48 >>> 48);
      long handledKey = key ^ 0x45d5c6dd14aL;
      long pendingKey = key ^ 0x15e35ea1c1d6L;
      long registerKey = key ^ 0x124edd8abbfeL;
      String flowToken = ProductInfo.version();
      // With a null version string an already-set flag returns at once; otherwise the component
      // must be a ConsentDialog to continue.
      boolean proceed = ReflectionCache.getField(5194044164877458325L, key).getBoolean(this);
      if (flowToken == null) {
        if (proceed) {
          return;
        }
        proceed = component instanceof ConsentDialog;
      }
      if (!proceed) {
        return;
      }
      ConsentDialog dialog = (ConsentDialog) component;

      Object[] kindArguments = ReflectionCache.packArgs(actionKey, ReflectionCache.getField(5256724742282469096L, key).get(null));
      Method kindMethod = ReflectionCache.getMethod(5252045824160465148L, key);
      Object kind;
      try {
        kind = kindMethod.invoke(component, kindArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Identity check against a static ChannelKind value; a component of any other kind is
      // ignored.
      if (kind != (ChannelKind) ReflectionCache.getField(5257623722896439873L, key).get(null)) {
        return;
      }
      Object actionValue = dialog;
      if (flowToken == null) {
        // A static method, called with a null target, decides whether the dialog is enabled; if
        // not, nothing is registered and the flag stays false.
        Object[] enabledArguments = ReflectionCache.packArgs(actionValue, enabledKeyHigh, (char) enabledKeyLow);
        Method enabledMethod = ReflectionCache.getMethod(5192774255447759293L, key);
        boolean enabled;
        try {
          enabled = (Boolean) enabledMethod.invoke(null, enabledArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!enabled) {
          return;
        }
        Object[] actionArguments = ReflectionCache.packArgs(actionKey, ReflectionCache.getField(5256386848537386963L, key).get(null));
        Method actionMethod = ReflectionCache.getMethod(5252045824160465148L, key);
        try {
          actionValue = actionMethod.invoke(component, actionArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      ConsentActionPair pair = (ConsentActionPair) actionValue;

      Object state = pair;
      // For a non-negative key a pair that reports itself handled stops here; otherwise state
      // becomes the pair's pending value.
      if (key >= 0L && flowToken == null) {
        Object[] handledArguments = ReflectionCache.packArgs(handledKey);
        Method handledMethod = ReflectionCache.getMethod(5257396944018436015L, key);
        boolean handled;
        try {
          handled = (Boolean) handledMethod.invoke(state, handledArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (handled) {
          return;
        }
        Object[] pendingArguments = ReflectionCache.packArgs(pendingKey);
        Method pendingMethod = ReflectionCache.getMethod(5253692753570146768L, key);
        try {
          state = pendingMethod.invoke(pair, pendingArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      boolean ready;
      // A null pending value counts as ready at once. Otherwise, with a nonzero key, the pending
      // value is cast to List and a no-argument call on it supplies the Boolean, so a non-null
      // list makes readiness depend on that call alone.
      if (key != 0L && flowToken == null && state == null) {
        ready = true;
      } else {
        if (key != 0L) {
          if (flowToken == null) {
            Object[] pendingArguments = ReflectionCache.packArgs(pendingKey);
            Method pendingMethod = ReflectionCache.getMethod(5253692753570146768L, key);
            try {
              state = pendingMethod.invoke(pair, pendingArguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          List pending = (List) state;
          Object[] checkArguments = ReflectionCache.packArgs();
          Method checkMethod = ReflectionCache.getMethod(5412138308088110653L, key);
          try {
            state = checkMethod.invoke(pending, checkArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        ready = (Boolean) state;
      }
      if (!ready) {
        return;
      }

      Object[] registerArguments = ReflectionCache.packArgs(registerKey);
      Method registerMethod = ReflectionCache.getMethod(5188998229436139281L, key);
      try {
        registerMethod.invoke(dialog, registerArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Set only after the register call succeeds, so an exception from it leaves the flag false
      // and a later call runs the steps again.
      ReflectionCache.getField(5194044164877458325L, key).setBoolean(this, true);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Decides whether an environment's consent pair is in an expected connection status: no pair
   * gives false, a handled pair gives false, and otherwise the pair's status must be the same
   * instance as a static ConnectionStatus value.
   */
  private static boolean isComponentEnabled(@NotNull Environment environment, long key, char keyPart) {
    try {
      long fullKey = key << 16 | (long) keyPart << 48 >>> 48;
      long actionKey = fullKey ^ 0x39c9d2ca7dbaL;
      long handledKey = fullKey ^ 0x3a6fa8f71ecL;
      long statusKey = fullKey ^ 0x1218f8436170L;
      String flowToken = ProductInfo.version();
      Object actionValue = environment;
      if (flowToken == null) {
        Object[] actionArguments = ReflectionCache.packArgs(actionKey, ReflectionCache.getField(-1703237666676769150L, fullKey).get(null));
        Method actionMethod = ReflectionCache.getMethod(-1709955938975604646L, fullKey);
        try {
          actionValue = actionMethod.invoke(environment, actionArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      ConsentActionPair pair = (ConsentActionPair) actionValue;
      Object value = pair;
      Object expected = flowToken;
      // A null pair returns false before any call is made on it.
      if (flowToken == null && value == null) {
        return false;
      }
      // For a negative key the handled and status steps are skipped and expected stays the version
      // string, so with a null version string a non-null pair compares unequal and the result is
      // false.
      if (key >= 0L) {
        if (flowToken == null) {
          Object[] handledArguments = ReflectionCache.packArgs(handledKey);
          Method handledMethod = ReflectionCache.getMethod(-1706862807920423159L, fullKey);
          boolean handled;
          try {
            handled = (Boolean) handledMethod.invoke(value, handledArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (handled) {
            return false;
          }
          Object[] statusArguments = ReflectionCache.packArgs(statusKey);
          Method statusMethod = ReflectionCache.getMethod(-1707187227538945674L, fullKey);
          try {
            value = statusMethod.invoke(pair, statusArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        expected = ReflectionCache.getField(-1700683530200092461L, fullKey).get(null);
      }
      // Compared by reference, not with equals.
      return value == (ConnectionStatus) expected;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Builds an insertion-ordered map from the participants by looking up, in turn, one Filter, one
   * ConsentDialog and one ParticipantModel, and handing each lookup result a consumer that puts
   * the channel into the map under a key read from a static field.
   */
  private Map groupComponentsByType(@NotNull long key, @NotNull List participants) {
    try {
      long findKey = key ^ 0x130d2f635ca3L;
      // LinkedHashMap keeps entries in put order: Filter, then ConsentDialog, then
      // ParticipantModel.
      LinkedHashMap grouped = new LinkedHashMap<>();

      Object[] filterArguments = ReflectionCache.packArgs(participants, Filter.class, findKey);
      Method filterMethod = ReflectionCache.getMethod(-6497209808359892377L, key);
      Object filterComponent;
      try {
        filterComponent = filterMethod.invoke(this, filterArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Each consumer's map key comes from a static field selected inside the lambda with its own
      // fixed key, not from the method's key.
      Object[] filterPutArguments = ReflectionCache.packArgs((Consumer<Channel>) channel -> {
        try {
          long lambdaKey = 131029317587714L;
          Object[] lambdaArguments = ReflectionCache.packArgs(ReflectionCache.getField(1338708724654700489L, lambdaKey).get(null), channel);
          Method lambdaMethod = ReflectionCache.getMethod(1320926547016675327L, lambdaKey);
          try {
            lambdaMethod.invoke(grouped, lambdaArguments);
            return;
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      Method filterPutMethod = ReflectionCache.getMethod(-6550913534569406290L, key);
      try {
        filterPutMethod.invoke(filterComponent, filterPutArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] dialogArguments = ReflectionCache.packArgs(participants, ConsentDialog.class, findKey);
      Method dialogMethod = ReflectionCache.getMethod(-6497209808359892377L, key);
      Object dialogComponent;
      try {
        dialogComponent = dialogMethod.invoke(this, dialogArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] dialogPutArguments = ReflectionCache.packArgs((Consumer<Channel>) channel -> {
        try {
          long lambdaKey = 25401572505654L;
          Object[] lambdaArguments = ReflectionCache.packArgs(ReflectionCache.getField(-5066496215042809836L, lambdaKey).get(null), channel);
          Method lambdaMethod = ReflectionCache.getMethod(-5088857006193425205L, lambdaKey);
          try {
            lambdaMethod.invoke(grouped, lambdaArguments);
            return;
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      Method dialogPutMethod = ReflectionCache.getMethod(-6550913534569406290L, key);
      try {
        dialogPutMethod.invoke(dialogComponent, dialogPutArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] participantArguments = ReflectionCache.packArgs(participants, ParticipantModel.class, findKey);
      Method participantMethod = ReflectionCache.getMethod(-6497209808359892377L, key);
      Object participantComponent;
      try {
        participantComponent = participantMethod.invoke(this, participantArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] participantPutArguments = ReflectionCache.packArgs((Consumer<Channel>) channel -> {
        try {
          long lambdaKey = 45671491505356L;
          Object[] lambdaArguments = ReflectionCache.packArgs(ReflectionCache.getField(937416663001915538L, lambdaKey).get(null), channel);
          Method lambdaMethod = ReflectionCache.getMethod(980237775492542513L, lambdaKey);
          try {
            lambdaMethod.invoke(grouped, lambdaArguments);
            return;
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      Method participantPutMethod = ReflectionCache.getMethod(-6550913534569406290L, key);
      try {
        participantPutMethod.invoke(participantComponent, participantPutArguments);
        // Returned after the third consumer call; participants matching none of the three types
        // are left out.
        return grouped;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Takes the first participant whose runtime class is the given type or a subtype, with
   * ContainerUtil.find giving null when none matches, and wraps it through a static call that
   * returns the Optional; the key only selects that call.
   */
  private Optional findComponent(List participants, Class type, long key) {
    try {
      Object[] optionalArguments = ReflectionCache.packArgs((Channel) ContainerUtil.find(participants,
          item -> type.isAssignableFrom(((Channel) item).getClass())));
      Method optionalMethod = ReflectionCache.getMethod(-453490512903977621L, key);
      try {
        return (Optional) optionalMethod.invoke(null, optionalArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Decodes and caches the table entry selected by the given ids.
  private static String decodeString(int index, int seed, int key) {
    // The slot is the index XOR the key XOR a constant, cut to 16 bits; the result must fall
    // within the 22 table slots.
    int slot = (index ^ key ^ 0x6b43) & 0xffff;
    // Each slot is decoded once; later calls return the cached, interned string.
    if (decodedStrings[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      int shift;
      // The low byte of the first char selects a substitution value from a fixed table; low bytes
      // above 254 take the default.
      switch (chars[0] & 0xff) {
        case 0: shift = 4; break;
        case 1: shift = 128; break;
        case 2: shift = 202; break;
        case 3: shift = 35; break;
        case 4: shift = 88; break;
        case 5: shift = 83; break;
        case 6: shift = 209; break;
        case 7: shift = 141; break;
        case 8: shift = 142; break;
        case 9: shift = 184; break;
        case 10: shift = 234; break;
        case 11: shift = 7; break;
        case 12: shift = 107; break;
        case 13: shift = 65; break;
        case 14: shift = 122; break;
        case 15: shift = 79; break;
        case 16: shift = 70; break;
        case 17: shift = 159; break;
        case 18: shift = 29; break;
        case 19: shift = 21; break;
        case 20: shift = 199; break;
        case 21: shift = 34; break;
        case 22: shift = 11; break;
        case 23: shift = 86; break;
        case 24: shift = 22; break;
        case 25: shift = 54; break;
        case 26: shift = 255; break;
        case 27: shift = 105; break;
        case 28: shift = 117; break;
        case 29: shift = 203; break;
        case 30: shift = 196; break;
        case 31: shift = 177; break;
        case 32: shift = 99; break;
        case 33: shift = 60; break;
        case 34: shift = 219; break;
        case 35: shift = 236; break;
        case 36: shift = 132; break;
        case 37: shift = 200; break;
        case 38: shift = 66; break;
        case 39: shift = 41; break;
        case 40: shift = 64; break;
        case 41: shift = 53; break;
        case 42: shift = 138; break;
        case 43: shift = 173; break;
        case 44: shift = 193; break;
        case 45: shift = 44; break;
        case 46: shift = 32; break;
        case 47: shift = 89; break;
        case 48: shift = 84; break;
        case 49: shift = 181; break;
        case 50: shift = 194; break;
        case 51: shift = 27; break;
        case 52: shift = 87; break;
        case 53: shift = 148; break;
        case 54: shift = 248; break;
        case 55: shift = 197; break;
        case 56: shift = 223; break;
        case 57: shift = 23; break;
        case 58: shift = 55; break;
        case 59: shift = 239; break;
        case 60: shift = 213; break;
        case 61: shift = 92; break;
        case 62: shift = 182; break;
        case 63: shift = 139; break;
        case 64: shift = 113; break;
        case 65: shift = 25; break;
        case 66: shift = 49; break;
        case 67: shift = 167; break;
        case 68: shift = 241; break;
        case 69: shift = 157; break;
        case 70: shift = 178; break;
        case 71: shift = 52; break;
        case 72: shift = 72; break;
        case 73: shift = 250; break;
        case 74: shift = 102; break;
        case 75: shift = 216; break;
        case 76: shift = 112; break;
        case 77: shift = 94; break;
        case 78: shift = 90; break;
        case 79: shift = 17; break;
        case 80: shift = 137; break;
        case 81: shift = 101; break;
        case 82: shift = 176; break;
        case 83: shift = 96; break;
        case 84: shift = 63; break;
        case 85: shift = 254; break;
        case 86: shift = 73; break;
        case 87: shift = 187; break;
        case 88: shift = 222; break;
        case 89: shift = 243; break;
        case 90: shift = 174; break;
        case 91: shift = 130; break;
        case 92: shift = 133; break;
        case 93: shift = 224; break;
        case 94: shift = 13; break;
        case 95: shift = 95; break;
        case 96: shift = 9; break;
        case 97: shift = 51; break;
        case 98: shift = 108; break;
        case 99: shift = 232; break;
        case 100: shift = 233; break;
        case 101: shift = 123; break;
        case 102: shift = 135; break;
        case 103: shift = 164; break;
        case 104: shift = 76; break;
        case 105: shift = 201; break;
        case 106: shift = 0; break;
        case 107: shift = 75; break;
        case 108: shift = 116; break;
        case 109: shift = 114; break;
        case 110: shift = 252; break;
        case 111: shift = 244; break;
        case 112: shift = 147; break;
        case 113: shift = 91; break;
        case 114: shift = 119; break;
        case 115: shift = 115; break;
        case 116: shift = 100; break;
        case 117: shift = 195; break;
        case 118: shift = 220; break;
        case 119: shift = 235; break;
        case 120: shift = 58; break;
        case 121: shift = 24; break;
        case 122: shift = 62; break;
        case 123: shift = 111; break;
        case 124: shift = 16; break;
        case 125: shift = 77; break;
        case 126: shift = 6; break;
        case 127: shift = 168; break;
        case 128: shift = 251; break;
        case 129: shift = 121; break;
        case 130: shift = 145; break;
        case 131: shift = 20; break;
        case 132: shift = 198; break;
        case 133: shift = 218; break;
        case 134: shift = 180; break;
        case 135: shift = 153; break;
        case 136: shift = 229; break;
        case 137: shift = 207; break;
        case 138: shift = 221; break;
        case 139: shift = 146; break;
        case 140: shift = 39; break;
        case 141: shift = 237; break;
        case 142: shift = 205; break;
        case 143: shift = 208; break;
        case 144: shift = 127; break;
        case 145: shift = 38; break;
        case 146: shift = 185; break;
        case 147: shift = 136; break;
        case 148: shift = 28; break;
        case 149: shift = 98; break;
        case 150: shift = 56; break;
        case 151: shift = 109; break;
        case 152: shift = 192; break;
        case 153: shift = 190; break;
        case 154: shift = 36; break;
        case 155: shift = 78; break;
        case 156: shift = 212; break;
        case 157: shift = 231; break;
        case 158: shift = 162; break;
        case 159: shift = 188; break;
        case 160: shift = 93; break;
        case 161: shift = 151; break;
        case 162: shift = 225; break;
        case 163: shift = 126; break;
        case 164: shift = 191; break;
        case 165: shift = 125; break;
        case 166: shift = 5; break;
        case 167: shift = 172; break;
        case 168: shift = 10; break;
        case 169: shift = 120; break;
        case 170: shift = 67; break;
        case 171: shift = 104; break;
        case 172: shift = 240; break;
        case 173: shift = 97; break;
        case 174: shift = 57; break;
        case 175: shift = 149; break;
        case 176: shift = 46; break;
        case 177: shift = 242; break;
        case 178: shift = 3; break;
        case 179: shift = 171; break;
        case 180: shift = 82; break;
        case 181: shift = 31; break;
        case 182: shift = 217; break;
        case 183: shift = 175; break;
        case 184: shift = 74; break;
        case 185: shift = 169; break;
        case 186: shift = 230; break;
        case 187: shift = 154; break;
        case 188: shift = 1; break;
        case 189: shift = 71; break;
        case 190: shift = 165; break;
        case 191: shift = 206; break;
        case 192: shift = 247; break;
        case 193: shift = 152; break;
        case 194: shift = 110; break;
        case 195: shift = 26; break;
        case 196: shift = 106; break;
        case 197: shift = 14; break;
        case 198: shift = 30; break;
        case 199: shift = 8; break;
        case 200: shift = 19; break;
        case 201: shift = 59; break;
        case 202: shift = 81; break;
        case 203: shift = 160; break;
        case 204: shift = 48; break;
        case 205: shift = 15; break;
        case 206: shift = 118; break;
        case 207: shift = 211; break;
        case 208: shift = 245; break;
        case 209: shift = 158; break;
        case 210: shift = 156; break;
        case 211: shift = 134; break;
        case 212: shift = 47; break;
        case 213: shift = 68; break;
        case 214: shift = 12; break;
        case 215: shift = 103; break;
        case 216: shift = 238; break;
        case 217: shift = 80; break;
        case 218: shift = 18; break;
        case 219: shift = 45; break;
        case 220: shift = 204; break;
        case 221: shift = 131; break;
        case 222: shift = 2; break;
        case 223: shift = 40; break;
        case 224: shift = 61; break;
        case 225: shift = 85; break;
        case 226: shift = 43; break;
        case 227: shift = 163; break;
        case 228: shift = 155; break;
        case 229: shift = 253; break;
        case 230: shift = 69; break;
        case 231: shift = 143; break;
        case 232: shift = 249; break;
        case 233: shift = 33; break;
        case 234: shift = 144; break;
        case 235: shift = 161; break;
        case 236: shift = 227; break;
        case 237: shift = 228; break;
        case 238: shift = 170; break;
        case 239: shift = 210; break;
        case 240: shift = 166; break;
        case 241: shift = 150; break;
        case 242: shift = 129; break;
        case 243: shift = 140; break;
        case 244: shift = 189; break;
        case 245: shift = 37; break;
        case 246: shift = 179; break;
        case 247: shift = 186; break;
        case 248: shift = 226; break;
        case 249: shift = 183; break;
        case 250: shift = 50; break;
        case 251: shift = 42; break;
        case 252: shift = 215; break;
        case 253: shift = 246; break;
        case 254: shift = 124; break;
        default: shift = 214; break;
      }
      // Two starting keys come from the low byte and the next byte of seed XOR key, each minus the
      // shift and wrapped into 0 to 255; a low byte of 10 with a shift of 30 gives -20, which
      // becomes 236.
      int mixed = seed ^ key;
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions use separate running keys; after each char is decoded, its key is
      // rotated right by 3 within 8 bits and XORed with the decoded char, so a key of 1 rotates to
      // 32 before that XOR.
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      decodedStrings[slot] = new String(chars).intern();
    }
    return decodedStrings[slot];
  }

  // Rethrows any throwable without wrapping it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The unchecked cast lets checked throwables pass through methods that don't declare them, and
    // the RuntimeException return type lets callers write throw sneakyThrow(...) so the compiler
    // sees the path end.
    throw (T) thrown;
  }
}
