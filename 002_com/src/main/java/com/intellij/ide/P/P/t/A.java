/*
 * Builds and drives a Swing panel, a subclass of c over holder type H, that shows a label and a
 * text field above two rows split by a separator, inside a LoadingDecorator, together with several
 * buttons and a link. The constructor lays out the controls and subscribes two consumers on the
 * holder. The first copies a tj value's text into the panel through a match, update and apply
 * sequence. The second turns a Pair of tj values into two boolean flags and then calls a refresh.
 * Boolean fields drive the rest: o starts or stops the loading overlay from three of them, c
 * enables or disables every control from two, and P and t_6 each hold a re-entry flag while text
 * moves between the text field and the model.
 */
package com.intellij.ide.P.P.t;

import com.intellij.ide.P.P.ta;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.ui.LoadingDecorator;
import com.intellij.openapi.util.Pair;
import com.intellij.ui.components.JBPanel;
import com.intellij.ui.components.JBTextField;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.StatusText;

import java.awt.Component;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JSeparator;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// Fields and methods are reached through the Field and Method lookups of app.reflect.ReflectionCache.
class A extends c<com.intellij.ide.P.P.P.H> {
  @NotNull
  private final ta b = new ta();
  /**
   * Built by a reflected instance factory from a text, a derived key and a Runnable that calls
   * holder.P_3(); being final, it is assigned once, in the constructor.
   */
  @NotNull
  private final JButton q;
  /**
   * May be null, because the factory that builds it can return none; c checks a button field for
   * null before setting its enabled state.
   */
  @Nullable
  private final JButton l;
  /**
   * Text button built by the same two-argument factory as n, from a text fetched through the
   * shared text lookup.
   */
  @NotNull
  private final JButton w;
  /**
   * Second text button from the same factory; the constructor attaches a click handler that
   * invokes a method on this panel.
   */
  @NotNull
  private final JButton n;
  /**
   * Thirty columns wide; its placeholder comes from its StatusText, and the label points at it
   * through setLabelFor.
   */
  @NotNull
  private final JBTextField O_2;
  /**
   * Link-style button returned by a static reflected factory that is given only a derived key.
   */
  @NotNull
  private final JButton G;
  /**
   * Wraps the content panel; its component is the single child added to this panel under a
   * one-cell GridLayout, so the overlay covers the whole area.
   */
  @NotNull
  private final LoadingDecorator R;
  private boolean i;
  private boolean Y;
  private boolean D;
  private boolean y;
  private boolean j;
  private boolean T;
  private boolean N;
  /**
   * Encoded entries, filled once by the static initializer; b decodes from it by slot.
   */
  private static final String[] f;
  /**
   * Decoded-string cache with the same 16 slots as f, empty until b fills a slot on first use.
   */
  private static final String[] g;

  // Unpacks the encoded string table read by b(int, int, int).
  static {
    // Holds up to 16 entries; count advances once per finished chunk across both passes, so more
    // than 16 chunks would overflow it.
    String[] table = new String[16];
    int count = 0;
    String source = "";
    int sourceLength = ""
        .length();
    // Fixes the first chunk's length; after each chunk the character right after it gives the next
    // length, and offset then steps past that length character.
    char chunkLength = '\u0018';
    // Starts at -1 because each round increments it before cutting the chunk, so the first chunk
    // starts at 0; for example, a first chunk of 24 ends at 24, the length character sits there,
    // and the next chunk starts at 25.
    int offset = -1;
    outer: while (true) {
      // Seed of the first pass; the second pass uses 61, so the same position gets a different key
      // byte in each pass.
      int seed = 60;
      offset++;
      String chunk = source.substring(offset, offset + chunkLength);
      // Value -1 marks the first pass and selects the default branch of the switch below; 0 marks
      // the second pass.
      int mode = -1;
      while (true) {
        int currentMode = mode;
        int modeCopy = mode;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int position = 0;
        int limit = charCount;
        char[] buffer = chars;
        int seedCopy = seed;
        int pending;
        // A chunk of at most one character goes straight to decoding; a longer one starts with the
        // end check, which on the first round finds position 0 still below the length.
        if (charCount <= 1) {
          pending = 0;
        } else {
          pending = 1;
        }
        while (true) {
          if (pending != 0) {
            int limitCopy = limit;
            char[] bufferCopy = buffer;
            int seedValue = seedCopy;
            limit = limitCopy;
            // The chunk is finished once position reaches its length; only then is the buffer
            // turned into an interned String and stored.
            if (limitCopy <= position) {
              String decoded = new String(buffer).intern();
              int finalLimit = limit;
              switch (currentMode) {
                case 0:
                  table[count++] = decoded;
                  // More input remains, so the next length is read and the shared code after the
                  // switch cuts the next chunk of the second pass.
                  if ((offset += chunkLength) < sourceLength) {
                    chunkLength = source.charAt(offset);
                    break;
                  }
                  // Only the end of the second pass publishes the table to f and allocates the
                  // empty cache g, and then it leaves the outer loop.
                  f = table;
                  g = new String[16];
                  break outer;
                default:
                  // First pass: stores the chunk and, while input remains, jumps to the next
                  // chunk, with the first-pass seed set again at the top of outer.
                  table[count++] = decoded;
                  if ((offset += chunkLength) < sourceLength) {
                    chunkLength = source.charAt(offset);
                    continue outer;
                  }
                  // First pass exhausted: switches to the second input and resets length and
                  // offset exactly as for the first; the code after the switch then cuts its first
                  // chunk with seed 61.
                  source = "";
                  sourceLength = ""
                      .length();
                  chunkLength = '\u0018';
                  offset = -1;
                  break;
              }
              // Shared restart for the second pass, reached from both switch branches; breaking
              // out of the inner loop decodes the new chunk with mode 0.
              seed = 61;
              offset++;
              chunk = source.substring(offset, offset + chunkLength);
              mode = 0;
              break;
            }
            pending = 0;
            continue;
          }
          // Decodes one character per round, in place: the char at position is XORed with the key
          // and position advances.
          int keyValue = seedCopy;
          char[] target = buffer;
          int index = position;
          while (true) {
            char[] targetCopy = target;
            int indexCopy = index;
            int keyCopy = keyValue;
            char current = target[index];
            int mask;
            // Each character's key is the seed XOR a mask picked by position mod 7; for position
            // 9, 9 % 7 = 2 picks 82, and with seed 60 the key is 60 ^ 82 = 110.
            switch (position % 7) {
              case 0:
                mask = 39;
                break;
              case 1:
                mask = 69;
                break;
              case 2:
                mask = 82;
                break;
              case 3:
                mask = 95;
                break;
              case 4:
                mask = 14;
                break;
              case 5:
                mask = 123;
                break;
              default:
                mask = 79;
                break;
            }
            targetCopy[indexCopy] = (char) (current ^ (keyCopy ^ mask));
            position++;
            // With the nonzero seeds 60 and 61 this always breaks after one character, sending
            // control back to the end-of-chunk check.
            if (seedCopy != 0) {
              pending = 1;
              break;
            }
            keyValue = seedCopy;
            target = buffer;
            index = seedCopy;
          }
        }
      }
    }
  }

  /**
   * Creates the content panel, the loading overlay, the text field, the buttons and both rows,
   * lays them out, then attaches listeners and the two holder subscriptions; parentDisposable
   * bounds the decorator's lifetime.
   */
  A(@NotNull com.intellij.ide.P.P.h lastOutcome, @NotNull com.intellij.ide.P.P.P.H holder, @NotNull Disposable parentDisposable, long key) {
    // The base class gets key ^ constant split in two: the bits above the low 16 as a long, and
    // the low 16 bits as a char. For 0x123456789ABC that gives 0x12345678 and 0x9ABC, and o(long,
    // char) joins such a pair back with key << 16.
    super(holder, (key ^ 0x4b82a29f48e7L) >>> 16, (char) ((key ^ 0x4b82a29f48e7L) << 48 >>> 48));
    // Each callee gets its own key, which is key XOR a fixed constant, so a different constructor
    // key changes every derived key.
    long panelKey = key ^ 0x65586ed238faL;
    long messageKey = key ^ 0x1bacbff2163eL;
    long fieldKey = key ^ 0x4a9d292d3699L;
    long actionButtonKey = key ^ 0x542b041e725cL;
    long optionalButtonKey = key ^ 0x6052699734d7L;
    long textButtonKey = key ^ 0x319ea6bf86cL;
    long linkKey = key ^ 0x177ef974cf14L;
    // Split the same way as the base-class key: rowKey takes the high part and rowTag the low 16
    // bits, later passed as a char.
    long rowSource = key ^ 0x396b00d524adL;
    long rowKey = rowSource >>> 16;
    int rowTag = (int) (rowSource << 48 >>> 48);
    long registerKey = key ^ 0x47c166e82c8bL;
    long subscribeKey = key ^ 0x33162f119986L;
    // Split like rowSource into a long part and a 16-bit tag for the pair subscription.
    long pairSource = key ^ 0x1077c08190ceL;
    long pairKey = pairSource >>> 16;
    int pairTag = (int) (pairSource << 48 >>> 48);
    // The result of c.t() is only tested for null; the final check before the constructor returns
    // depends on it.
    String[] guard = c.t();
    try {
      // Every reflected call follows one pattern: pack the arguments, look up the Method by id and
      // key, and invoke it. On InvocationTargetException it rethrows the exception the target
      // threw, so callers see the real failure rather than the reflection wrapper.
      Object[] panelArgs = app.reflect.ReflectionCache.packArgs(panelKey, new GridBagLayout());
      Method createPanel = app.reflect.ReflectionCache.getMethod(3463645175749207155L, key);
      JBPanel panel;
      try {
        // Invoked on null, so the looked-up method is static; it returns the JBPanel that becomes
        // the decorator's content.
        panel = (JBPanel) createPanel.invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JBPanel content = panel;
      // One row and one column, so the decorator's component added below fills this panel
      // entirely.
      setLayout(new GridLayout(1, 1));
      // Wraps the content with a 300 ms start delay, so the overlay appears only if loading lasts
      // that long; the decorator is tied to parentDisposable.
      R = new LoadingDecorator(content, parentDisposable, 300);
      // Reads the decorator back through the cache rather than by name; the cast requires the
      // looked-up field to hold a LoadingDecorator.
      LoadingDecorator decorator = (LoadingDecorator) app.reflect.ReflectionCache.getField(3563844156079368506L, key)
          .get(this);
      // Text lookup: a static method takes a string returned by b, the derived messageKey and an
      // empty argument array, and returns the text. The same method id serves every label and
      // button text below.
      Object[] loadingTextArgs = app.reflect.ReflectionCache.packArgs(b(152172270 + (char) -16459, -152172270 + -(char) -3293,
          (int) key), messageKey, new Object[0]);
      Method loadingTextLookup = app.reflect.ReflectionCache.getMethod(3741701165634687099L, key);
      String loadingText;
      try {
        loadingText = (String) loadingTextLookup.invoke(null, loadingTextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      decorator.setLoadingText(loadingText);
      // Only the decorator's component is added here, never content itself, since content already
      // sits inside the decorator.
      add(((LoadingDecorator) app.reflect.ReflectionCache.getField(3563844156079368506L, key).get(this))
          .getComponent());
      // Replaces the layout the panel was created with; both axis groups are sequential and get
      // their components only after every part exists.
      GroupLayout layout = new GroupLayout(content);
      content.setLayout(layout);
      GroupLayout.SequentialGroup horizontalGroup = layout.createSequentialGroup();
      GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();
      layout.setHorizontalGroup(horizontalGroup);
      layout.setVerticalGroup(verticalGroup);
      Object[] labelTextArgs = app.reflect.ReflectionCache.packArgs(b(152172270 + (char) -16460, -152172270 + -(char) -9105,
          (int) key), messageKey, new Object[0]);
      Method labelTextLookup = app.reflect.ReflectionCache.getMethod(3741701165634687099L, key);
      String labelText;
      try {
        labelText = (String) labelTextLookup.invoke(null, labelTextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JLabel label = new JLabel(labelText);
      // Created before the reflective reads below, which cast a field of this to JBTextField and
      // call methods on it.
      O_2 = new JBTextField(30);
      // A static method receives the text field with its own derived key, before the field's
      // placeholder and label are set.
      Object[] fieldArgs = app.reflect.ReflectionCache.packArgs(app.reflect.ReflectionCache.getField(3563944198475634844L,
          key).get(this), fieldKey);
      Method setupField = app.reflect.ReflectionCache.getMethod(3463993791780025594L, key);
      try {
        setupField.invoke(null, fieldArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The placeholder shown while the field is empty lives in the field's StatusText and is
      // filled with looked-up text.
      StatusText emptyText = ((JBTextField) app.reflect.ReflectionCache.getField(3563944198475634844L, key).get(this))
          .getEmptyText();
      Object[] emptyTextArgs = app.reflect.ReflectionCache.packArgs(b(152172270 + (char) -16461, 152172270 + (char) -23358,
          (int) key), messageKey, new Object[0]);
      Method emptyTextLookup = app.reflect.ReflectionCache.getMethod(3741701165634687099L, key);
      String emptyTextValue;
      try {
        emptyTextValue = (String) emptyTextLookup.invoke(null, emptyTextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      emptyText.setText(emptyTextValue);
      // Links the label to the field, so the label's mnemonic and accessible name refer to the
      // field.
      label.setLabelFor((JBTextField) app.reflect.ReflectionCache.getField(3563944198475634844L, key).get(this));
      Object[] actionTextArgs = app.reflect.ReflectionCache.packArgs(b(152172270 + (char) -16462, -152172270 + -(char) -7528,
          (int) key), messageKey, new Object[0]);
      Method actionTextLookup = app.reflect.ReflectionCache.getMethod(3741701165634687099L, key);
      Object actionText;
      try {
        actionText = actionTextLookup.invoke(null, actionTextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // A static method receives the holder before the first button is created; the Runnable below
      // calls holder.P_3() when that button is used.
      Object[] holderArgs = app.reflect.ReflectionCache.packArgs(holder);
      Method prepareHolder = app.reflect.ReflectionCache.getMethod(3461410340260055943L, key);
      try {
        prepareHolder.invoke(null, holderArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Invoked on this, so the factory is an instance method; it receives the text, a derived key
      // and the Runnable.
      Object[] actionButtonArgs = app.reflect.ReflectionCache.packArgs(actionText, actionButtonKey, (Runnable) () -> holder.P_3());
      Method createActionButton = app.reflect.ReflectionCache.getMethod(3491991527011006593L, key);
      JButton actionButton;
      try {
        actionButton = (JButton) createActionButton.invoke(this, actionButtonArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Right after this assignment a button field is disabled; c later sets its state from the
      // flags.
      q = actionButton;
      ((JButton) app.reflect.ReflectionCache.getField(3563991352590270624L, key).get(this)).setEnabled(false);
      // This factory takes only a key and may return null, which is why l is nullable.
      Object[] optionalButtonArgs = app.reflect.ReflectionCache.packArgs(optionalButtonKey);
      Method createOptionalButton = app.reflect.ReflectionCache.getMethod(3491294553309622104L, key);
      JButton optionalButton;
      try {
        optionalButton = (JButton) createOptionalButton.invoke(this, optionalButtonArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.l = optionalButton;
      // The start and copy buttons both go through the same text lookup and the same two-argument
      // factory on this, and differ only in the decoded string passed in.
      Object[] startTextArgs = app.reflect.ReflectionCache.packArgs(b(152172270 + (char) -16455, 152172270 + (char) -8449,
          (int) key), messageKey, new Object[0]);
      Method startTextLookup = app.reflect.ReflectionCache.getMethod(3741701165634687099L, key);
      Object startText;
      try {
        startText = startTextLookup.invoke(null, startTextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] startButtonArgs = app.reflect.ReflectionCache.packArgs(textButtonKey, startText);
      Method createStartButton = app.reflect.ReflectionCache.getMethod(3581958421047370341L, key);
      JButton startButton;
      try {
        startButton = (JButton) createStartButton.invoke(this, startButtonArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      w = startButton;
      Object[] copyTextArgs = app.reflect.ReflectionCache.packArgs(b(152172270 + (char) -16456, -152172270 + -(char) -17682,
          (int) key), messageKey, new Object[0]);
      Method copyTextLookup = app.reflect.ReflectionCache.getMethod(3741701165634687099L, key);
      Object copyText;
      try {
        copyText = copyTextLookup.invoke(null, copyTextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] copyButtonArgs = app.reflect.ReflectionCache.packArgs(textButtonKey, copyText);
      Method createCopyButton = app.reflect.ReflectionCache.getMethod(3581958421047370341L, key);
      JButton copyButton;
      try {
        copyButton = (JButton) createCopyButton.invoke(this, copyButtonArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      n = copyButton;
      ((JButton) app.reflect.ReflectionCache.getField(3563476844238469711L, key).get(this)).setEnabled(false);
      // The link comes from a static factory, invoked on null with a derived key only.
      Object[] linkArgs = app.reflect.ReflectionCache.packArgs(linkKey);
      Method createLink = app.reflect.ReflectionCache.getMethod(3563549251936510124L, key);
      JButton link;
      try {
        link = (JButton) createLink.invoke(null, linkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      G = link;
      // Both rows come from one static factory, given the split key, the tag as a char and an
      // empty component array, so they start with no children of their own.
      Object[] topRowArgs = app.reflect.ReflectionCache.packArgs(rowKey, (char) rowTag,
          new JComponent[]{});
      Method createTopRow = app.reflect.ReflectionCache.getMethod(3471829422477106274L, key);
      JComponent builtTopRow;
      try {
        builtTopRow = (JComponent) createTopRow.invoke(null, topRowArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JComponent topRow = builtTopRow;
      // Orientation 0 is SwingConstants.HORIZONTAL; the color comes from the platform theme's
      // LicenseDialog.LicenseServer entry.
      JSeparator separator = new JSeparator(0);
      separator.setForeground(JBUI.CurrentTheme.LicenseDialog.LicenseServer.getSeparatorColor());
      Object[] bottomRowArgs = app.reflect.ReflectionCache.packArgs(rowKey, (char) rowTag,
          new JComponent[]{});
      Method createBottomRow = app.reflect.ReflectionCache.getMethod(3471829422477106274L, key);
      JComponent bottomRow;
      try {
        bottomRow = (JComponent) createBottomRow.invoke(null, bottomRowArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      try {
        // Horizontally, the label sits in its own column a scaled 4 px away, and the field, both
        // rows and the separator share one leading-aligned column to its right.
        horizontalGroup.addComponent(label).addGap(JBUI.scale(4))
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent((JBTextField) app.reflect.ReflectionCache.getField(3563944198475634844L, key)
            .get(this)).addComponent(topRow).addComponent(separator).addComponent(bottomRow));
        // Vertically, label and field share a baseline row, followed by the top row, the separator
        // and the bottom row with scaled 8 px gaps. The size triple -1, -1, -2 means default
        // minimum, default preferred and a maximum equal to the preferred size, so none of these
        // stretches vertically.
        verticalGroup.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
            .addComponent(label, -1, -1, -2)
            .addComponent((JBTextField) app.reflect.ReflectionCache.getField(3563944198475634844L, key)
            .get(this), -1, -1, -2)).addGap(JBUI.scale(8)).addComponent(topRow, -1, -1, -2)
            .addGap(JBUI.scale(8)).addComponent(separator, -1, -1, -2).addGap(JBUI.scale(8))
            .addComponent(bottomRow, -1, -1, -2);
        // Axis 0 is SwingConstants.HORIZONTAL, so the two rows and the separator all take the
        // width of the widest of the three.
        layout.linkSize(0, new Component[]{topRow, separator, bottomRow});
        // An instance method receives the text field with its own key before any listener is
        // attached to it.
        Object[] registerArgs = app.reflect.ReflectionCache.packArgs(registerKey,
            app.reflect.ReflectionCache.getField(3563944198475634844L, key).get(this));
        Method registerField = app.reflect.ReflectionCache.getMethod(3492474060267304601L, key);
        try {
          registerField.invoke(this, registerArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        ((JBTextField) app.reflect.ReflectionCache.getField(3563944198475634844L, key).get(this)).getDocument()
            .addDocumentListener(new I(this));
        ((JButton) app.reflect.ReflectionCache.getField(3563709190295342556L, key).get(this))
            .addActionListener(event -> {
          // Looks up its method with a fixed literal key and passes that key XORed with a
          // constant, then invokes it on the holder. Any failure is rethrown unchecked because an
          // ActionListener cannot declare it.
          try {
            long holderClickKey = 52256657483582L;
            Object[] holderClickArgs = app.reflect.ReflectionCache.packArgs(holderClickKey ^ 0x601c74b367e1L);
            Method holderClickHandler = app.reflect.ReflectionCache.getMethod(-6683607639857590641L, holderClickKey);
            try {
              holderClickHandler.invoke(holder, holderClickArgs);
              return;
            } catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
          } catch (Throwable lambdaThrown) {
            throw sneakyThrow(lambdaThrown);
          }
        });
        ((JButton) app.reflect.ReflectionCache.getField(3563476844238469711L, key).get(this))
            .addActionListener(event -> {
          // Same shape as the handler above, but the looked-up method is invoked on this panel
          // instead of the holder.
          try {
            long panelClickKey = 6676872378603L;
            Object[] panelClickArgs = app.reflect.ReflectionCache.packArgs(panelClickKey ^ 0x14dbafb73c9cL);
            Method panelClickHandler = app.reflect.ReflectionCache.getMethod(4389134490848436112L, panelClickKey);
            try {
              panelClickHandler.invoke(this, panelClickArgs);
              return;
            } catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
          } catch (Throwable lambdaThrown) {
            throw sneakyThrow(lambdaThrown);
          }
        });
        // Subscribes on the holder with a static field value, a consumer of tj values and
        // subscribeKey; the consumer runs for each value the holder passes to it.
        Object[] subscribeArgs = app.reflect.ReflectionCache.packArgs(app.reflect.ReflectionCache.getField(3529772932013383792L,
            key).get(null), (Consumer<com.intellij.ide.P.P.P.tj>) value -> {
          try {
            // All keys of this consumer come from one fixed literal, so they do not depend on the
            // constructor's key.
            @NotNull long valueKey = 98842033307618L;
            long textKey = valueKey ^ 0xb3f2fc034b3L;
            long matchKey = valueKey ^ 0x2d4f2c5d5879L;
            long updateKey = valueKey ^ 0x5c958c349741L;
            long applyKey = valueKey ^ 0x55db95565672L;
            String[] valueGuard = c.t();
            // Starts empty, so a null value, or a value whose text is null, still goes through
            // match and apply as the empty string.
            String text = "";
            String[] valueGuardCopy = valueGuard;
            read: {
              try {
                // When c.t() yields null, the consumer returns at once without touching the panel.
                if (valueGuardCopy == null) {
                  return;
                }
                if (value == null) {
                  break read;
                }
              } catch (IllegalArgumentException e1) {
                throw a(e1);
              }
              // The text is read by an instance method invoked on the value itself.
              Object[] textArgs = app.reflect.ReflectionCache.packArgs(textKey);
              Method readText = app.reflect.ReflectionCache.getMethod(-4787955989477958475L, valueKey);
              Object textResult;
              try {
                textResult = readText.invoke(value, textArgs);
              } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
              }
              String valueText = (String) textResult;
              try {
                if (valueGuardCopy == null) {
                  return;
                }
                if (valueText != null) {
                  text = valueText;
                }
              } catch (IllegalArgumentException e1) {
                throw a(e1);
              }
            }
            // A matcher object read from a field of this decides whether the text matches. The
            // boolean result is stored in a field before update runs, so update already sees it.
            Object matcher = app.reflect.ReflectionCache.getField(-4891475272748849591L, valueKey).get(this);
            Object[] matchArgs = app.reflect.ReflectionCache.packArgs(matchKey, text);
            Method match = app.reflect.ReflectionCache.getMethod(-4891601863867633260L, valueKey);
            boolean matched;
            try {
              matched = (Boolean) match.invoke(matcher, matchArgs);
            } catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
            app.reflect.ReflectionCache.getField(-4891700924906861056L, valueKey).setBoolean(this, matched);
            // Runs update and then apply on this: first a call keyed only by updateKey, then apply
            // with the text, which is the empty string when value was null.
            Object[] updateArgs = app.reflect.ReflectionCache.packArgs(updateKey);
            Method update = app.reflect.ReflectionCache.getMethod(-4891670604851947646L, valueKey);
            try {
              update.invoke(this, updateArgs);
            } catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
            Object[] applyArgs = app.reflect.ReflectionCache.packArgs(applyKey, text);
            Method apply = app.reflect.ReflectionCache.getMethod(-4908284391798996127L, valueKey);
            try {
              apply.invoke(this, applyArgs);
              return;
            } catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
          } catch (Throwable lambdaThrown) {
            throw sneakyThrow(lambdaThrown);
          }
        }, subscribeKey);
        Method subscribe = app.reflect.ReflectionCache.getMethod(3526297991261490474L, key);
        try {
          subscribe.invoke(holder, subscribeArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Registers the pair consumer on the holder with two static field values, the split
        // pairKey and pairTag as a char; the second static field is the same one passed to the
        // first subscription.
        Object[] pairListenerArgs = app.reflect.ReflectionCache.packArgs(app.reflect.ReflectionCache.getField(3523607670526933387L,
            key).get(null), pairKey, app.reflect.ReflectionCache.getField(3529772932013383792L, key).get(null),
            (char) pairTag, (Consumer<Pair>) pair -> {
          try {
            // Like the first consumer, this one uses its own literal key, and it splits a derived
            // value into refreshKey and refreshTag for a (long, char) call of the same shape as o.
            long pairListenerKey = 16351581131221L;
            long stateKey = pairListenerKey ^ 0x4dbb7f6bca18L;
            long refreshSource = pairListenerKey ^ 0x5b40203f75c7L;
            long refreshKey = refreshSource >>> 16;
            int refreshTag = (int) (refreshSource << 48 >>> 48);
            String[] pairGuard = c.t();
            // Both halves of the Pair are cast to tj; either may be null.
            com.intellij.ide.P.P.P.tj first = (com.intellij.ide.P.P.P.tj) pair.first;
            com.intellij.ide.P.P.P.tj second = (com.intellij.ide.P.P.P.tj) pair.second;
            String[] pairGuardCopy = pairGuard;
            // firstState ends as the value's own check result, or false when first is null; the
            // same rule then yields secondState.
            boolean firstState;
            firstDone: {
              firstMissing: {
                com.intellij.ide.P.P.P.tj firstValue;
                try {
                  firstValue = first;
                  if (pairGuardCopy != null) {
                    if (firstValue == null) {
                      break firstMissing;
                    }
                    firstValue = first;
                  }
                } catch (IllegalArgumentException e1) {
                  throw a(e1);
                }
                try {
                  // The check is an instance method invoked on the tj value itself and keyed by
                  // stateKey.
                  Object[] firstArgs = app.reflect.ReflectionCache.packArgs(stateKey);
                  Method firstCheck = app.reflect.ReflectionCache.getMethod(6027029390380463357L, pairListenerKey);
                  com.intellij.ide.P.P.P.tj firstTarget = firstValue;
                  try {
                    firstState = (Boolean) firstCheck.invoke(firstTarget, firstArgs);
                  } catch (InvocationTargetException e1) {
                    throw e1.getTargetException();
                  }
                  if (pairGuardCopy == null) {
                    break firstDone;
                  }
                  if (firstState) {
                    firstState = true;
                    break firstDone;
                  }
                } catch (IllegalArgumentException e1) {
                  throw a(e1);
                }
              }
              firstState = false;
            }
            boolean secondState;
            secondDone: {
              secondMissing: {
                com.intellij.ide.P.P.P.tj secondValue;
                try {
                  // The first state is stored before the second is computed, so a failure on the
                  // second value still leaves the first flag updated.
                  app.reflect.ReflectionCache.getField(6185051833491274917L, pairListenerKey)
                      .setBoolean(this, firstState);
                  secondValue = second;
                  if (pairGuardCopy != null) {
                    if (secondValue == null) {
                      break secondMissing;
                    }
                    secondValue = second;
                  }
                } catch (IllegalArgumentException e1) {
                  throw a(e1);
                }
                try {
                  Object[] secondArgs = app.reflect.ReflectionCache.packArgs(stateKey);
                  Method secondCheck = app.reflect.ReflectionCache.getMethod(6027029390380463357L, pairListenerKey);
                  com.intellij.ide.P.P.P.tj secondTarget = secondValue;
                  try {
                    secondState = (Boolean) secondCheck.invoke(secondTarget, secondArgs);
                  } catch (InvocationTargetException e1) {
                    throw e1.getTargetException();
                  }
                  if (pairGuardCopy == null) {
                    break secondDone;
                  }
                  if (secondState) {
                    secondState = true;
                    break secondDone;
                  }
                } catch (IllegalArgumentException e1) {
                  throw a(e1);
                }
              }
              secondState = false;
            }
            // Both flags are set before refresh runs, so the refresh sees the pair's two states
            // together.
            app.reflect.ReflectionCache.getField(6185101255857390130L, pairListenerKey).setBoolean(this, secondState);
            Object[] refreshArgs = app.reflect.ReflectionCache.packArgs(refreshKey, (char) refreshTag);
            Method refresh = app.reflect.ReflectionCache.getMethod(6184986900173046050L, pairListenerKey);
            try {
              refresh.invoke(this, refreshArgs);
              return;
            } catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
          } catch (Throwable lambdaThrown) {
            throw sneakyThrow(lambdaThrown);
          }
        });
        // Invoked on the holder with the arguments packed above, the consumer among them.
        Method listenPairs = app.reflect.ReflectionCache.getMethod(3463466285090599258L, key);
        try {
          listenPairs.invoke(holder, pairListenerArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Runs only for a non-negative key when c.t() returned null.
        if (key >= 0L && guard == null) {
          com.intellij.ide.P.O.t("");
        }
        return;
      } catch (IllegalArgumentException e) {
        throw a(e);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Sets a boolean field to true and calls a (long, char) refresh, then invokes a method on the H
   * model that returns an object. It attaches a callback to that object which sets a boolean field
   * back to false and refreshes again.
   */
  private void t_5(long key) {
    try {
      // refreshKey and refreshTag come from one derived value: the high bits shifted down by 16
      // and the low 16 bits as a char.
      long refreshSource = key ^ 0x47563d3c2065L;
      long refreshKey = refreshSource >>> 16;
      int refreshTag = (int) (refreshSource << 48 >>> 48);
      long createKey = key ^ 0x6766a15aa194L;
      // Raised before the refresh, so the refresh already sees the new state.
      app.reflect.ReflectionCache.getField(33421861384838671L, key).setBoolean(this, true);
      Object[] refreshArgs = app.reflect.ReflectionCache.packArgs(refreshKey, (char) refreshTag);
      Method refresh = app.reflect.ReflectionCache.getMethod(33601929644938368L, key);
      try {
        refresh.invoke(this, refreshArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The model is the H instance read from a field of this.
      com.intellij.ide.P.P.P.H model = (com.intellij.ide.P.P.P.H) app.reflect.ReflectionCache.getField(499652811781585303L,
          key).get(this);
      Object[] createArgs = app.reflect.ReflectionCache.packArgs(createKey);
      Method create = app.reflect.ReflectionCache.getMethod(33309307142362602L, key);
      Object pending;
      try {
        pending = create.invoke(model, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The callback ignores both its result and its error, so it clears the flag and refreshes
      // for whichever pair of arguments it is called with.
      Object[] callbackArgs = app.reflect.ReflectionCache.packArgs((BiConsumer<Void, Throwable>) (result, error) -> {
        try {
          long doneKey = 5436663925083L;
          long doneSource = doneKey ^ 0x516ed47c2d49L;
          long doneRefreshKey = doneSource >>> 16;
          int doneRefreshTag = (int) (doneSource << 48 >>> 48);
          // Derives its keys from a fixed literal, not from the key t_5 received.
          app.reflect.ReflectionCache.getField(962269734228939555L, doneKey).setBoolean(this, false);
          Object[] doneArgs = app.reflect.ReflectionCache.packArgs(doneRefreshKey, (char) doneRefreshTag);
          Method doneRefresh = app.reflect.ReflectionCache.getMethod(962493778684352940L, doneKey);
          try {
            doneRefresh.invoke(this, doneArgs);
            return;
          } catch (InvocationTargetException e2) {
            throw e2.getTargetException();
          }
        } catch (Throwable lambdaThrown) {
          throw sneakyThrow(lambdaThrown);
        }
      });
      // Invoked on the returned object itself; t_5 returns right after without waiting for the
      // callback.
      Method attachCallback = app.reflect.ReflectionCache.getMethod(540254458302263096L, key);
      try {
        attachCallback.invoke(pending, callbackArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Starts or stops the loading overlay: ORs three boolean fields, compares the result with a
   * stored loading flag, and acts only when they differ.
   */
  private void o(long key, char tag) {
    try {
      // Joins the two halves back into one key: for key 0x12345678 and tag 0x9ABC, key << 16 | tag
      // gives 0x123456789ABC; the << 48 >>> 48 keeps only the tag's low 16 bits.
      long fullKey = key << 16 | (long) tag << 48 >>> 48;
      long loadingKey = fullKey ^ 0x50effe6c0cb1L;
      String[] guard = c.t();
      boolean anyActive;
      evaluate: {
        active: {
          IllegalArgumentException e;
          IllegalArgumentException e1;
          thirdFailed: {
            IllegalArgumentException e2;
            secondFailed: {
              IllegalArgumentException e3;
              firstFailed: {
                try {
                  // The three reads short-circuit: the first true flag jumps to the active label,
                  // and anyActive ends false only when all three are false.
                  anyActive = app.reflect.ReflectionCache.getField(2311169727723948386L, fullKey).getBoolean(this);
                  if (guard == null) {
                    break evaluate;
                  }
                  if (anyActive) {
                    break active;
                  }
                } catch (IllegalArgumentException e4) {
                  // Every IllegalArgumentException caught in these blocks passes through a and is
                  // thrown again; the labelled blocks only route it to the throw.
                  try {
                    throw a(e4);
                  } catch (IllegalArgumentException e5) {
                    e3 = e5;
                    break firstFailed;
                  }
                }
                try {
                  try {
                    anyActive = app.reflect.ReflectionCache.getField(2311120194041067509L, fullKey)
                        .getBoolean(this);
                    if (guard == null) {
                      break evaluate;
                    }
                  } catch (IllegalArgumentException e4) {
                    e3 = e4;
                    break firstFailed;
                  }
                  if (anyActive) {
                    break active;
                  }
                } catch (IllegalArgumentException e4) {
                  e2 = e4;
                  break secondFailed;
                }
                try {
                  try {
                    anyActive = app.reflect.ReflectionCache.getField(2311466286459092586L, fullKey)
                        .getBoolean(this);
                    if (guard == null) {
                      break evaluate;
                    }
                  } catch (IllegalArgumentException e4) {
                    e = e4;
                    break thirdFailed;
                  }
                  if (anyActive) {
                    break active;
                  }
                } catch (IllegalArgumentException e4) {
                  e1 = e4;
                  throw a(e1);
                }
                anyActive = false;
                break evaluate;
              }
              try {
                throw a(e3);
              } catch (IllegalArgumentException e4) {
                e2 = e4;
              }
            }
            try {
              throw a(e2);
            } catch (IllegalArgumentException e3) {
              e = e3;
            }
          }
          try {
            throw a(e);
          } catch (IllegalArgumentException e2) {
            e1 = e2;
          }
          throw a(e1);
        }
        anyActive = true;
      }
      boolean shouldLoad = anyActive;
      Object target;
      resolved: {
        viaField: {
          boolean loading;
          apply: {
            IllegalArgumentException e;
            IllegalArgumentException e1;
            failed: {
              try {
                // Reads the stored loading flag. With a nonzero tag and a non-null c.t() result,
                // an unchanged state returns at once, so repeated calls do not restart the
                // overlay.
                loading = app.reflect.ReflectionCache.getField(2310442150072034187L, fullKey).getBoolean(this);
                // A zero tag skips both the comparison and the update, and the overlay then
                // follows the stored flag as it stands.
                if (tag <= '\0' || guard == null) {
                  break apply;
                }
                if (loading == shouldLoad) {
                  return;
                }
              } catch (IllegalArgumentException e2) {
                try {
                  throw a(e2);
                } catch (IllegalArgumentException e3) {
                  e = e3;
                  break failed;
                }
              }
              try {
                try {
                  // Stores the new state first, then calls an instance method keyed by loadingKey
                  // before the decorator is touched.
                  app.reflect.ReflectionCache.getField(2310442150072034187L, fullKey).setBoolean(this, shouldLoad);
                  target = this;
                  if (tag < '\0') {
                    break resolved;
                  }
                  if (guard == null) {
                    break viaField;
                  }
                } catch (IllegalArgumentException e2) {
                  e = e2;
                  break failed;
                }
                Object[] args = app.reflect.ReflectionCache.packArgs(loadingKey);
                Method method = app.reflect.ReflectionCache.getMethod(2877034880150850674L, fullKey);
                Object receiver = target;
                try {
                  method.invoke(receiver, args);
                  // From here on the decorator follows the new state.
                  loading = shouldLoad;
                  break apply;
                } catch (InvocationTargetException e2) {
                  throw e2.getTargetException();
                }
              } catch (IllegalArgumentException e2) {
                e1 = e2;
                throw a(e1);
              }
            }
            try {
              throw a(e);
            } catch (IllegalArgumentException e2) {
              e1 = e2;
            }
            throw a(e1);
          }
          IllegalArgumentException e;
          try {
            // A true state starts the overlay, and the false argument to startLoading asks it to
            // take no snapshot of the content; with a non-null c.t() result the method returns
            // here.
            if (loading) {
              ((LoadingDecorator) app.reflect.ReflectionCache.getField(2877281936723378081L, fullKey).get(this))
                  .startLoading(false);
              if (guard != null) {
                return;
              }
            }
          } catch (IllegalArgumentException e1) {
            try {
              throw a(e1);
            } catch (IllegalArgumentException e2) {
              e = e2;
              throw a(e);
            }
          }
          try {
            target = this;
            break viaField;
          } catch (IllegalArgumentException e1) {
            e = e1;
          }
          throw a(e);
        }
        // Reached for a false state: the decorator read from a field of this stops its overlay.
        // For example, flags false, true, false with a stored false give shouldLoad true, so the
        // stored flag becomes true and startLoading runs; once all three are false, the next call
        // stores false and runs stopLoading.
        target = app.reflect.ReflectionCache.getField(2877281936723378081L, fullKey).get(target);
      }
      ((LoadingDecorator) target).stopLoading();
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * On the path with a positive key and a non-null c.t() result, two buttons are enabled only when
   * a first flag is true and a second is false. Every other control, the text field included, is
   * enabled exactly when the second flag is false.
   */
  private void c(long key) {
    try {
      String[] guard = c.t();
      JButton primary;
      boolean enabled;
      primaryDone: {
        primaryOff: {
          String[] guardCopy;
          IllegalArgumentException e;
          negativeKey: {
            readBusy: {
              IllegalArgumentException e1;
              try {
                // The first button's state starts as the first flag; if that is false, the button
                // is switched off without reading the second flag.
                primary = (JButton) app.reflect.ReflectionCache.getField(3125496365814389386L, key).get(this);
                enabled = app.reflect.ReflectionCache.getField(3124499203327170881L, key).getBoolean(this);
                guardCopy = guard;
                // A non-positive key takes another route: the second flag is never read, and the
                // button ends up enabled exactly when the first flag is false.
                if (key <= 0L) {
                  break negativeKey;
                }
                if (guardCopy == null) {
                  break readBusy;
                }
                if (!enabled) {
                  break primaryOff;
                }
              } catch (IllegalArgumentException e2) {
                try {
                  throw a(e2);
                } catch (IllegalArgumentException e3) {
                  e1 = e3;
                  throw a(e1);
                }
              }
              try {
                // With the first flag true, the second decides: true turns the button off and
                // false turns it on. For example, true and false enable it, while true and true
                // disable it.
                enabled = app.reflect.ReflectionCache.getField(3215858253557542714L, key).getBoolean(this);
                break readBusy;
              } catch (IllegalArgumentException e2) {
                e1 = e2;
              }
              throw a(e1);
            }
            try {
              guardCopy = guard;
            } catch (IllegalArgumentException e1) {
              e = e1;
              throw a(e);
            }
          }
          try {
            if (guardCopy == null) {
              break primaryDone;
            }
            if (enabled) {
              break primaryOff;
            }
            enabled = true;
            break primaryDone;
          } catch (IllegalArgumentException e1) {
            e = e1;
          }
          throw a(e);
        }
        enabled = false;
      }
      JButton secondary;
      boolean secondaryEnabled;
      try {
        primary.setEnabled(enabled);
        secondary = (JButton) app.reflect.ReflectionCache.getField(3125216127882909686L, key).get(this);
        // Each remaining control gets the negation of the second flag when c.t() is non-null; with
        // a null result it gets the flag as read.
        secondaryEnabled = app.reflect.ReflectionCache.getField(3215858253557542714L, key).getBoolean(this);
        if (guard != null) {
          secondaryEnabled = !secondaryEnabled;
        }
      } catch (IllegalArgumentException e) {
        throw a(e);
      }
      Object target;
      IllegalArgumentException e;
      fieldResolved: {
        fieldLookup: {
          optionalDone: {
            IllegalArgumentException e1;
            IllegalArgumentException e2;
            optionalFailed: {
              try {
                secondary.setEnabled(secondaryEnabled);
                target = this;
                if (key <= 0L) {
                  break fieldResolved;
                }
                if (guard == null) {
                  break fieldLookup;
                }
                // The optional button can be null; it is skipped in that case, and otherwise gets
                // the same negated second flag.
                if ((JButton) app.reflect.ReflectionCache.getField(3125118541895941471L, key).get(target) == null) {
                  break optionalDone;
                }
              } catch (IllegalArgumentException e3) {
                try {
                  throw a(e3);
                } catch (IllegalArgumentException e4) {
                  e1 = e4;
                  break optionalFailed;
                }
              }
              JButton optional;
              boolean optionalEnabled;
              try {
                try {
                  optional = (JButton) app.reflect.ReflectionCache.getField(3125118541895941471L, key)
                      .get(this);
                  optionalEnabled = app.reflect.ReflectionCache.getField(3215858253557542714L, key).getBoolean(this);
                  if (guard != null) {
                    optionalEnabled = !optionalEnabled;
                  }
                } catch (IllegalArgumentException e3) {
                  e1 = e3;
                  break optionalFailed;
                }
              } catch (IllegalArgumentException e3) {
                e2 = e3;
                throw a(e2);
              }
              optional.setEnabled(optionalEnabled);
              break optionalDone;
            }
            try {
              throw a(e1);
            } catch (IllegalArgumentException e3) {
              e2 = e3;
            }
            throw a(e2);
          }
          target = this;
        }
        try {
          // The text field is read from a field of this and follows the same negated second flag.
          target = app.reflect.ReflectionCache.getField(3125363449675465398L, key).get(target);
        } catch (IllegalArgumentException e1) {
          e = e1;
          throw a(e);
        }
      }
      JBTextField field;
      boolean fieldEnabled;
      try {
        field = (JBTextField) target;
        fieldEnabled = app.reflect.ReflectionCache.getField(3215858253557542714L, key).getBoolean(this);
        if (guard != null) {
          fieldEnabled = !fieldEnabled;
        }
      } catch (IllegalArgumentException e1) {
        e = e1;
        throw a(e);
      }
      JButton third;
      boolean thirdEnabled;
      thirdDone: {
        thirdOff: {
          String[] guardCopy;
          IllegalArgumentException e1;
          thirdNegative: {
            thirdBusy: {
              IllegalArgumentException e2;
              try {
                field.setEnabled(fieldEnabled);
                third = (JButton) app.reflect.ReflectionCache.getField(3124981840234471525L, key)
                    .get(this);
                // The last button repeats the first button's rule with the same first flag: it is
                // enabled only when the first flag is true and the second false.
                thirdEnabled = app.reflect.ReflectionCache.getField(3124499203327170881L, key).getBoolean(this);
                guardCopy = guard;
                if (key <= 0L) {
                  break thirdNegative;
                }
                if (guardCopy == null) {
                  break thirdBusy;
                }
                if (!thirdEnabled) {
                  break thirdOff;
                }
              } catch (IllegalArgumentException e3) {
                try {
                  throw a(e3);
                } catch (IllegalArgumentException e4) {
                  e2 = e4;
                  throw a(e2);
                }
              }
              try {
                thirdEnabled = app.reflect.ReflectionCache.getField(3215858253557542714L, key).getBoolean(this);
                break thirdBusy;
              } catch (IllegalArgumentException e3) {
                e2 = e3;
              }
              throw a(e2);
            }
            try {
              guardCopy = guard;
            } catch (IllegalArgumentException e2) {
              e1 = e2;
              throw a(e1);
            }
          }
          try {
            if (guardCopy == null) {
              break thirdDone;
            }
            if (thirdEnabled) {
              break thirdOff;
            }
            thirdEnabled = true;
            break thirdDone;
          } catch (IllegalArgumentException e2) {
            e1 = e2;
          }
          throw a(e1);
        }
        thirdEnabled = false;
      }
      JButton linkButton;
      boolean linkEnabled;
      try {
        third.setEnabled(thirdEnabled);
        linkButton = (JButton) app.reflect.ReflectionCache.getField(3124667381284718347L, key).get(this);
        linkEnabled = app.reflect.ReflectionCache.getField(3215858253557542714L, key).getBoolean(this);
        if (guard != null) {
          linkEnabled = !linkEnabled;
        }
      } catch (IllegalArgumentException e1) {
        throw a(e1);
      }
      // The link also gets the negated second flag, and it is always made visible at the end,
      // whatever its enabled state.
      linkButton.setEnabled(linkEnabled);
      ((JButton) app.reflect.ReflectionCache.getField(3124667381284718347L, key).get(this)).setVisible(true);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Sends text to the model unless a re-entry flag is set, or, on the non-negative-key path, a
   * second flag. The re-entry flag is held true while the send runs.
   */
  private void P(@NotNull long key, @NotNull String text) {
    try {
      long sendKey = key ^ 0x107d3cbe75deL;
      String[] guard = c.t();
      A self;
      update: {
        boolean updating;
        check: {
          IllegalArgumentException e;
          failed: {
            IllegalArgumentException e1;
            try {
              // Reads the re-entry flag first; if it is set the method returns, so no second send
              // starts on this instance while one is in progress.
              updating = app.reflect.ReflectionCache.getField(7506625294455353206L, key).getBoolean(this);
              if (guard == null) {
                break check;
              }
              try {
                if (!updating) {
                  try {
                    // A negative key returns without sending; otherwise the second flag is read,
                    // and if it is set the send is stopped as well.
                    if (key >= 0L) {
                      self = this;
                      if (guard != null) {
                        updating = app.reflect.ReflectionCache.getField(7506549864359260810L, key)
                            .getBoolean(self);
                        break check;
                      }
                      break update;
                    }
                    return;
                  } catch (IllegalArgumentException e2) {
                    e = e2;
                    break failed;
                  }
                }
                return;
              } catch (IllegalArgumentException e2) {
                e1 = e2;
              }
            } catch (IllegalArgumentException e2) {
              try {
                throw a(e2);
              } catch (IllegalArgumentException e3) {
                e1 = e3;
              }
            }
            try {
              throw a(e1);
            } catch (IllegalArgumentException e2) {
              e = e2;
            }
          }
          throw a(e);
        }
        if (updating) {
          return;
        }
        // Set before the send, so any call to P made during the send finds the flag and returns.
        app.reflect.ReflectionCache.getField(7506625294455353206L, key).setBoolean(this, true);
        try {
          com.intellij.ide.P.P.P.H model = (com.intellij.ide.P.P.P.H) app.reflect.ReflectionCache.getField(7586969747753752114L,
              key).get(this);
          // A value from a static field is passed to an instance method on the H model, together
          // with the converted text and sendKey.
          Object source = app.reflect.ReflectionCache.getField(7613106473774102827L, key).get(null);
          Object[] convertArgs = app.reflect.ReflectionCache.packArgs(text);
          Method convert = app.reflect.ReflectionCache.getMethod(7611895211703857138L, key);
          Object converted;
          try {
            // A static method converts the raw text before it is sent.
            converted = convert.invoke(null, convertArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] sendArgs = app.reflect.ReflectionCache.packArgs(source, converted, sendKey);
          Method send = app.reflect.ReflectionCache.getMethod(7618439270857674420L, key);
          try {
            send.invoke(model, sendArgs);
            self = this;
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable e) {
          // On any failure the flag is cleared before the throwable propagates, so a failed send
          // does not make later calls return early.
          app.reflect.ReflectionCache.getField(7506625294455353206L, key).setBoolean(this, false);
          throw e;
        }
      }
      // On the normal path the flag is cleared once the send has returned.
      app.reflect.ReflectionCache.getField(7506625294455353206L, key).setBoolean(self, false);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Puts text into a text field under the same two-flag re-entry guard as P; here the key must be
   * strictly positive, so a zero key also returns without change.
   */
  private void t_6(@NotNull long key, @NotNull String text) {
    try {
      String[] guard = c.t();
      A self;
      update: {
        boolean updating;
        check: {
          IllegalArgumentException e;
          failed: {
            IllegalArgumentException e1;
            try {
              updating = app.reflect.ReflectionCache.getField(-1554081623372566328L, key).getBoolean(this);
              if (guard == null) {
                break check;
              }
              try {
                if (!updating) {
                  try {
                    if (key > 0L) {
                      self = this;
                      if (guard != null) {
                        updating = app.reflect.ReflectionCache.getField(-1554104413273936588L, key)
                            .getBoolean(self);
                        break check;
                      }
                      break update;
                    }
                    return;
                  } catch (IllegalArgumentException e2) {
                    e = e2;
                    break failed;
                  }
                }
                return;
              } catch (IllegalArgumentException e2) {
                e1 = e2;
              }
            } catch (IllegalArgumentException e2) {
              try {
                throw a(e2);
              } catch (IllegalArgumentException e3) {
                e1 = e3;
              }
            }
            try {
              throw a(e1);
            } catch (IllegalArgumentException e2) {
              e = e2;
            }
          }
          throw a(e);
        }
        if (updating) {
          return;
        }
        // Raised before setText, so a call back into t_6 while setText runs returns early on the
        // check above.
        app.reflect.ReflectionCache.getField(-1554081623372566328L, key).setBoolean(this, true);
        try {
          ((JBTextField) app.reflect.ReflectionCache.getField(-1554713626138934395L, key).get(this)).setText(text);
          self = this;
        } catch (Throwable e) {
          // Cleared on failure too, and then the throwable is rethrown.
          app.reflect.ReflectionCache.getField(-1554081623372566328L, key).setBoolean(this, false);
          throw e;
        }
      }
      app.reflect.ReflectionCache.getField(-1554081623372566328L, key).setBoolean(self, false);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Overrides the base-class method with an empty body, so calling it on this class does nothing.
   */
  @Override
  void P(long key) {}

  /**
   * Invokes a method on the H model read from a field of this, passing a key derived by XOR; any
   * result is discarded.
   */
  void b(long key) {
    try {
      long callKey = key ^ 0xbb0ee8a52ceL;
      com.intellij.ide.P.P.P.H model = (com.intellij.ide.P.P.P.H) app.reflect.ReflectionCache.getField(3221610376603702221L,
          key).get(this);
      Object[] args = app.reflect.ReflectionCache.packArgs(callKey);
      Method method = app.reflect.ReflectionCache.getMethod(3038947332559952319L, key);
      try {
        method.invoke(model, args);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Returns the exception unchanged so that it can be rethrown.
  private static IllegalArgumentException a(IllegalArgumentException e) {
    // Callers write throw a(e), so every IllegalArgumentException in this class passes through
    // this one method.
    return e;
  }

  // Decodes the table entry selected by the arguments once and caches it in g.
  private static String b(int id, int salt, int key) {
    // The slot is id ^ key ^ constant cut to 16 bits. It must land in 0..15 because f and g hold
    // 16 entries; otherwise the array access throws.
    int slot = (id ^ key ^ 0xffff842a) & 0xffff;
    // Decodes once per slot; later calls with the same slot return the cached string, whatever
    // salt they pass.
    if (g[slot] == null) {
      char[] chars = f[slot].toCharArray();
      int mask;
      // The low byte of the first encoded character picks base from 256 entries, with the default
      // covering 255.
      switch (chars[0] & 0xff) {
        case 0:
          mask = 251;
          break;
        case 1:
          mask = 68;
          break;
        case 2:
          mask = 52;
          break;
        case 3:
          mask = 93;
          break;
        case 4:
          mask = 231;
          break;
        case 5:
          mask = 155;
          break;
        case 6:
          mask = 238;
          break;
        case 7:
          mask = 100;
          break;
        case 8:
          mask = 73;
          break;
        case 9:
          mask = 2;
          break;
        case 10:
          mask = 23;
          break;
        case 11:
          mask = 154;
          break;
        case 12:
          mask = 151;
          break;
        case 13:
          mask = 41;
          break;
        case 14:
          mask = 118;
          break;
        case 15:
          mask = 103;
          break;
        case 16:
          mask = 195;
          break;
        case 17:
          mask = 172;
          break;
        case 18:
          mask = 38;
          break;
        case 19:
          mask = 137;
          break;
        case 20:
          mask = 170;
          break;
        case 21:
          mask = 163;
          break;
        case 22:
          mask = 119;
          break;
        case 23:
          mask = 14;
          break;
        case 24:
          mask = 9;
          break;
        case 25:
          mask = 179;
          break;
        case 26:
          mask = 46;
          break;
        case 27:
          mask = 10;
          break;
        case 28:
          mask = 167;
          break;
        case 29:
          mask = 109;
          break;
        case 30:
          mask = 168;
          break;
        case 31:
          mask = 91;
          break;
        case 32:
          mask = 29;
          break;
        case 33:
          mask = 153;
          break;
        case 34:
          mask = 221;
          break;
        case 35:
          mask = 50;
          break;
        case 36:
          mask = 83;
          break;
        case 37:
          mask = 144;
          break;
        case 38:
          mask = 227;
          break;
        case 39:
          mask = 97;
          break;
        case 40:
          mask = 132;
          break;
        case 41:
          mask = 11;
          break;
        case 42:
          mask = 117;
          break;
        case 43:
          mask = 0;
          break;
        case 44:
          mask = 212;
          break;
        case 45:
          mask = 21;
          break;
        case 46:
          mask = 185;
          break;
        case 47:
          mask = 228;
          break;
        case 48:
          mask = 26;
          break;
        case 49:
          mask = 135;
          break;
        case 50:
          mask = 224;
          break;
        case 51:
          mask = 104;
          break;
        case 52:
          mask = 249;
          break;
        case 53:
          mask = 58;
          break;
        case 54:
          mask = 130;
          break;
        case 55:
          mask = 53;
          break;
        case 56:
          mask = 69;
          break;
        case 57:
          mask = 13;
          break;
        case 58:
          mask = 72;
          break;
        case 59:
          mask = 34;
          break;
        case 60:
          mask = 149;
          break;
        case 61:
          mask = 17;
          break;
        case 62:
          mask = 20;
          break;
        case 63:
          mask = 182;
          break;
        case 64:
          mask = 42;
          break;
        case 65:
          mask = 36;
          break;
        case 66:
          mask = 136;
          break;
        case 67:
          mask = 89;
          break;
        case 68:
          mask = 102;
          break;
        case 69:
          mask = 225;
          break;
        case 70:
          mask = 184;
          break;
        case 71:
          mask = 33;
          break;
        case 72:
          mask = 107;
          break;
        case 73:
          mask = 176;
          break;
        case 74:
          mask = 49;
          break;
        case 75:
          mask = 6;
          break;
        case 76:
          mask = 193;
          break;
        case 77:
          mask = 202;
          break;
        case 78:
          mask = 131;
          break;
        case 79:
          mask = 122;
          break;
        case 80:
          mask = 183;
          break;
        case 81:
          mask = 4;
          break;
        case 82:
          mask = 55;
          break;
        case 83:
          mask = 169;
          break;
        case 84:
          mask = 173;
          break;
        case 85:
          mask = 204;
          break;
        case 86:
          mask = 207;
          break;
        case 87:
          mask = 79;
          break;
        case 88:
          mask = 194;
          break;
        case 89:
          mask = 96;
          break;
        case 90:
          mask = 235;
          break;
        case 91:
          mask = 128;
          break;
        case 92:
          mask = 94;
          break;
        case 93:
          mask = 166;
          break;
        case 94:
          mask = 159;
          break;
        case 95:
          mask = 252;
          break;
        case 96:
          mask = 86;
          break;
        case 97:
          mask = 139;
          break;
        case 98:
          mask = 165;
          break;
        case 99:
          mask = 134;
          break;
        case 100:
          mask = 191;
          break;
        case 101:
          mask = 5;
          break;
        case 102:
          mask = 246;
          break;
        case 103:
          mask = 98;
          break;
        case 104:
          mask = 82;
          break;
        case 105:
          mask = 245;
          break;
        case 106:
          mask = 25;
          break;
        case 107:
          mask = 92;
          break;
        case 108:
          mask = 57;
          break;
        case 109:
          mask = 84;
          break;
        case 110:
          mask = 48;
          break;
        case 111:
          mask = 143;
          break;
        case 112:
          mask = 88;
          break;
        case 113:
          mask = 22;
          break;
        case 114:
          mask = 27;
          break;
        case 115:
          mask = 8;
          break;
        case 116:
          mask = 70;
          break;
        case 117:
          mask = 243;
          break;
        case 118:
          mask = 222;
          break;
        case 119:
          mask = 15;
          break;
        case 120:
          mask = 240;
          break;
        case 121:
          mask = 138;
          break;
        case 122:
          mask = 123;
          break;
        case 123:
          mask = 85;
          break;
        case 124:
          mask = 28;
          break;
        case 125:
          mask = 31;
          break;
        case 126:
          mask = 145;
          break;
        case 127:
          mask = 99;
          break;
        case 128:
          mask = 95;
          break;
        case 129:
          mask = 198;
          break;
        case 130:
          mask = 121;
          break;
        case 131:
          mask = 147;
          break;
        case 132:
          mask = 64;
          break;
        case 133:
          mask = 158;
          break;
        case 134:
          mask = 152;
          break;
        case 135:
          mask = 255;
          break;
        case 136:
          mask = 105;
          break;
        case 137:
          mask = 186;
          break;
        case 138:
          mask = 62;
          break;
        case 139:
          mask = 66;
          break;
        case 140:
          mask = 209;
          break;
        case 141:
          mask = 45;
          break;
        case 142:
          mask = 106;
          break;
        case 143:
          mask = 141;
          break;
        case 144:
          mask = 146;
          break;
        case 145:
          mask = 175;
          break;
        case 146:
          mask = 148;
          break;
        case 147:
          mask = 253;
          break;
        case 148:
          mask = 110;
          break;
        case 149:
          mask = 247;
          break;
        case 150:
          mask = 12;
          break;
        case 151:
          mask = 237;
          break;
        case 152:
          mask = 1;
          break;
        case 153:
          mask = 156;
          break;
        case 154:
          mask = 220;
          break;
        case 155:
          mask = 116;
          break;
        case 156:
          mask = 180;
          break;
        case 157:
          mask = 61;
          break;
        case 158:
          mask = 120;
          break;
        case 159:
          mask = 19;
          break;
        case 160:
          mask = 217;
          break;
        case 161:
          mask = 157;
          break;
        case 162:
          mask = 39;
          break;
        case 163:
          mask = 87;
          break;
        case 164:
          mask = 24;
          break;
        case 165:
          mask = 133;
          break;
        case 166:
          mask = 30;
          break;
        case 167:
          mask = 127;
          break;
        case 168:
          mask = 188;
          break;
        case 169:
          mask = 32;
          break;
        case 170:
          mask = 37;
          break;
        case 171:
          mask = 178;
          break;
        case 172:
          mask = 241;
          break;
        case 173:
          mask = 114;
          break;
        case 174:
          mask = 192;
          break;
        case 175:
          mask = 164;
          break;
        case 176:
          mask = 35;
          break;
        case 177:
          mask = 216;
          break;
        case 178:
          mask = 124;
          break;
        case 179:
          mask = 210;
          break;
        case 180:
          mask = 187;
          break;
        case 181:
          mask = 208;
          break;
        case 182:
          mask = 142;
          break;
        case 183:
          mask = 171;
          break;
        case 184:
          mask = 18;
          break;
        case 185:
          mask = 7;
          break;
        case 186:
          mask = 60;
          break;
        case 187:
          mask = 181;
          break;
        case 188:
          mask = 16;
          break;
        case 189:
          mask = 59;
          break;
        case 190:
          mask = 108;
          break;
        case 191:
          mask = 161;
          break;
        case 192:
          mask = 229;
          break;
        case 193:
          mask = 125;
          break;
        case 194:
          mask = 78;
          break;
        case 195:
          mask = 236;
          break;
        case 196:
          mask = 113;
          break;
        case 197:
          mask = 211;
          break;
        case 198:
          mask = 43;
          break;
        case 199:
          mask = 74;
          break;
        case 200:
          mask = 44;
          break;
        case 201:
          mask = 90;
          break;
        case 202:
          mask = 47;
          break;
        case 203:
          mask = 242;
          break;
        case 204:
          mask = 190;
          break;
        case 205:
          mask = 254;
          break;
        case 206:
          mask = 76;
          break;
        case 207:
          mask = 126;
          break;
        case 208:
          mask = 71;
          break;
        case 209:
          mask = 51;
          break;
        case 210:
          mask = 214;
          break;
        case 211:
          mask = 160;
          break;
        case 212:
          mask = 129;
          break;
        case 213:
          mask = 150;
          break;
        case 214:
          mask = 203;
          break;
        case 215:
          mask = 218;
          break;
        case 216:
          mask = 213;
          break;
        case 217:
          mask = 75;
          break;
        case 218:
          mask = 233;
          break;
        case 219:
          mask = 111;
          break;
        case 220:
          mask = 65;
          break;
        case 221:
          mask = 174;
          break;
        case 222:
          mask = 63;
          break;
        case 223:
          mask = 80;
          break;
        case 224:
          mask = 115;
          break;
        case 225:
          mask = 206;
          break;
        case 226:
          mask = 250;
          break;
        case 227:
          mask = 177;
          break;
        case 228:
          mask = 101;
          break;
        case 229:
          mask = 3;
          break;
        case 230:
          mask = 54;
          break;
        case 231:
          mask = 189;
          break;
        case 232:
          mask = 226;
          break;
        case 233:
          mask = 219;
          break;
        case 234:
          mask = 201;
          break;
        case 235:
          mask = 56;
          break;
        case 236:
          mask = 197;
          break;
        case 237:
          mask = 199;
          break;
        case 238:
          mask = 223;
          break;
        case 239:
          mask = 232;
          break;
        case 240:
          mask = 239;
          break;
        case 241:
          mask = 230;
          break;
        case 242:
          mask = 162;
          break;
        case 243:
          mask = 140;
          break;
        case 244:
          mask = 77;
          break;
        case 245:
          mask = 67;
          break;
        case 246:
          mask = 200;
          break;
        case 247:
          mask = 81;
          break;
        case 248:
          mask = 215;
          break;
        case 249:
          mask = 196;
          break;
        case 250:
          mask = 234;
          break;
        case 251:
          mask = 244;
          break;
        case 252:
          mask = 248;
          break;
        case 253:
          mask = 112;
          break;
        case 254:
          mask = 205;
          break;
        default:
          mask = 40;
          break;
      }
      int base = mask;
      int mixed;
      // Two running keys come from salt ^ key: the low byte minus base for even positions and the
      // next byte minus base for odd ones, each wrapped into 0..255. For a low byte of 16 and base
      // 40, 16 - 40 = -24, and adding 256 gives 232.
      int evenKey = ((mixed = salt ^ key) & 0xff) - base;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - base;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Characters alternate between the two keys. After each character, its key is rotated right
      // by 3 within 8 bits and mixed with the character just decoded, so each output depends on
      // all earlier ones of the same parity.
      for (int pos = 0; pos < chars.length; pos++) {
        int parity = pos % 2;
        int at = pos;
        char current = chars[at];
        if (parity == 0) {
          chars[at] = (char) (current ^ evenKey);
          // For evenKey 232, binary 11101000, rotating right by 3 gives 00011101, which is 29,
          // before the XOR with the decoded character.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
        } else {
          chars[at] = (char) (current ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
        }
      }
      // Interned and stored in g, so repeated lookups of a slot return the same String instance.
      g[slot] = new String(chars).intern();
    }
    return g[slot];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // T is erased, so the cast checks nothing and the original throwable propagates as it is.
    // Callers write throw sneakyThrow(x) so the compiler treats the call site as a throw.
    throw (T) thrown;
  }
}
