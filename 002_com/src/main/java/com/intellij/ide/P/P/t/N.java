/*
 * Builds a Swing panel for a model of type A. It stacks, top to bottom, an HTML title, a row with
 * a label and a link, a block made by a reflected helper, and a section that holds two buttons
 * over a hidden label with an animated icon. Most helpers, fields and model calls are reached
 * through ReflectionCache, which resolves a Method or Field from a numeric id plus a long key.
 * Each method derives its per-call keys by XORing its key argument with fixed constants. The model
 * is handed Consumers that update buttons, checkboxes and the label, and checkbox clicks are
 * written back to the model, so state moves in both directions. Display strings come from a table
 * that the static initializer unpacks and decrypt decodes on first use.
 */
package com.intellij.ide.P.P.t;

import com.intellij.ide.P.P.P.t0;
import com.intellij.ui.AnimatedIcon;
import com.intellij.ui.BrowserHyperlinkListener;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.ui.GridBag;
import com.intellij.util.ui.HTMLEditorKitBuilder;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.StyleSheetUtil;
import com.intellij.util.ui.SwingHelper;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Consumer;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.text.html.StyleSheet;

import org.jetbrains.annotations.NotNull;

/**
 * The class is a Y parameterized by A. The constructor passes the model to Y, and t_8 overrides a
 * Y method to build the panel; the model is later read back through a reflected field.
 */
class N extends Y<com.intellij.ide.P.P.P.A> {
  /**
   * Holds the still-encoded entries filled by the static initializer, indexed by the slot that
   * decrypt computes.
   */
  private static final String[] ENCRYPTED_STRINGS;
  /**
   * Lazily filled cache that runs parallel to the encoded table; a null entry means that slot has
   * not been decoded yet.
   */
  private static final String[] DECRYPTED_STRINGS;

  // Unpacks the encrypted string table: each block is a sequence of length-prefixed segments.
  static {
    // The table has room for 32 entries, and count is the next free slot, so the unpacking loop
    // must produce at most 32 segments.
    String[] strings = new String[32];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    // The first segment length is a fixed constant; each later length is read from the character
    // that follows the previous segment.
    int segmentLength = '\u001f';
    // Starts at -1 because the loop increments before each read: the first segment starts at 0,
    // and later the same increment skips the length character.
    int position = -1;
    int seed = 85;
    boolean lastBlock = false;
    while (true) {
      // Moves past the length character, or from -1 to 0 on the first pass, so the substring
      // starts at segment data.
      position++;
      char[] chars = data.substring(position, position + segmentLength).toCharArray();
      int index = 0;
      do {
        int mask;
        // The mask cycles with period 7 over the character index and is combined with the seed.
        // For example, with seed 85 at index 0 the mask is 17, so each character is XORed with 85
        // ^ 17 = 68. Index 7 wraps back to mask 17.
        switch (index % 7) {
          case 0: mask = 17; break;
          case 1: mask = 80; break;
          case 2: mask = 21; break;
          case 3: mask = 117; break;
          case 4: mask = 45; break;
          case 5: mask = 114; break;
          default: mask = 80; break;
        }
        chars[index] = (char)(chars[index] ^ (seed ^ mask));
        index++;
      }
      while (index < chars.length);
      // The decoded segment is interned before it is stored, so equal strings share one instance.
      strings[count++] = new String(chars).intern();
      // Advances to the character after the segment. If data remains, that character is the next
      // segment length, and the next pass's increment steps over it.
      if ((position += segmentLength) < dataLength) {
        segmentLength = data.charAt(position);
        continue;
      }
      // The loop ends only when the second block runs out; running out of the first block falls
      // through to load the second block.
      if (lastBlock) {
        break;
      }
      // Resets every cursor for a second block with its own length and seed. lastBlock makes sure
      // this reload happens once.
      data = "";
      dataLength = "".length();
      segmentLength = '\u001a';
      position = -1;
      seed = 49;
      lastBlock = true;
    }
    // Both tables have the same size, so any slot valid in one is valid in the other.
    ENCRYPTED_STRINGS = strings;
    DECRYPTED_STRINGS = new String[32];
  }

  /**
   * The constructor packs key into the upper bits and keySuffix into the low 16 bits, then XORs
   * the result with a constant. It passes the result to Y split into its high part and low char.
   * For example, key 1 and suffix 2 combine to 0x10002 before the XOR; after the XOR, >>> 16 keeps
   * the upper bits and << 48 >>> 48 keeps the low 16.
   */
  N(@NotNull long key, @NotNull com.intellij.ide.P.P.P.A model, char keySuffix) {
    // the key halves are combined inline because super(...) has to come first
    super(
      ((key << 16 | (long)keySuffix << 48 >>> 48) ^ 0xb2b409a75L) >>> 16,
      (char)(((key << 16 | (long)keySuffix << 48 >>> 48) ^ 0xb2b409a75L) << 48 >>> 48),
      model,
      com.intellij.ide.P.L.t(decrypt(-710530470 - 11975, 710530470 + (char)-31242, (int)(key << 16 | (long)keySuffix << 48 >>> 48)),
                             (key << 16 | (long)keySuffix << 48 >>> 48) ^ 0x2f06634524ecL)
    );
  }

  /**
   * Assembles the full panel: a GridBag container, then the title pane, the link row, the
   * reflected block, and a final section that holds the buttons. Rows are added in that order, so
   * each appears below the previous one. Any failure, including an exception thrown inside a
   * reflected call, leaves through the outer catch unchanged.
   */
  @Override
  @NotNull
  JPanel t_8(long key) {
    try {
      // Each sub-call gets its own key, derived by XORing the method key with a distinct constant.
      // Keys whose callee takes a (long, char) pair are also split into the part above the low 16
      // bits and the low 16 bits.
      long panelKey = key ^ 0x42d4d5293672L;
      long messageKey = key ^ 0x3c20040918b6L;
      long buttonKey = key ^ 0x73a7bfe57cd4L;
      long scopeRowKey = key ^ 0x6dacb3d3184dL;
      // The same split as in the constructor. For example, 0x10002 gives high 0x1 and low 0x2, and
      // the low part is later cast to char for packing.
      long scopeRowHigh = scopeRowKey >>> 16;
      int scopeRowLow = (int)(scopeRowKey << 48 >>> 48);
      long subscriptionKey = key ^ 0x149a94ea970eL;
      long secondButtonKey = key ^ 0x47ded26c3a5fL;
      long buttonRowKey = key ^ 0x1ee7bb2e2a25L;
      long buttonRowHigh = buttonRowKey >>> 16;
      int buttonRowLow = (int)(buttonRowKey << 48 >>> 48);
      long stackKey = key ^ 0x5c02ffa5ef24L;
      long actionRowKey = key ^ 0x1911ce01ffe2L;
      long settingsKey = key ^ 0x1e617dbc9ea9L;
      long settingsHigh = settingsKey >>> 16;
      int settingsLow = (int)(settingsKey << 48 >>> 48);
      long sectionKey = key ^ 0x1c6edb06015cL;
      long sectionHigh = sectionKey >>> 16;
      int sectionLow = (int)(sectionKey << 48 >>> 48);

      // members are resolved reflectively from key constants
      Object[] panelArgs = app.reflect.ReflectionCache.packArgs(panelKey, new GridBagLayout());
      // The method is resolved from an id and this method's key; invoking it with a null receiver
      // means the target is static.
      Method createPanelMethod = app.reflect.ReflectionCache.getMethod(4510761172130982651L, key);
      JBPanel result;
      try {
        result = (JBPanel)createPanelMethod.invoke(null, panelArgs);
      }
      catch (InvocationTargetException e) {
        // Unwraps the reflective wrapper so the callee's own exception propagates; the outer catch
        // then rethrows it without wrapping.
        throw e.getTargetException();
      }
      // Every cell fills both directions, anchors at the top left and shares horizontal space;
      // vertical weight stays at its default unless a row sets it.
      GridBag gridBag = new GridBag().setDefaultFill(GridBagConstraints.BOTH).setDefaultAnchor(GridBagConstraints.NORTHWEST).setDefaultWeightX(1.0);

      // Fetches the first button's text through a reflected static call that takes a table string,
      // messageKey and an empty varargs array. The same method id is reused below for the title,
      // label and section texts.
      Object[] buttonTextArgs = app.reflect.ReflectionCache.packArgs(decrypt(-1293267690 + -(char)-31410, 1293267690 + 22943,
        (int)key), messageKey, new Object[0]);
      Method buttonTextMethod = app.reflect.ReflectionCache.getMethod(4423967422477311731L, key);
      Object buttonText;
      try {
        buttonText = buttonTextMethod.invoke(null, buttonTextArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Reads the model through a reflected field. The same field id is read again later in this
      // method and cast to A or t0 as each call needs.
      com.intellij.ide.P.P.P.A model = (com.intellij.ide.P.P.P.A)app.reflect.ReflectionCache.getField(4510643660215157217L,
        key).get(this);
      Object[] modelArgs = app.reflect.ReflectionCache.packArgs(model);
      Method modelMethod = app.reflect.ReflectionCache.getMethod(4503953471521391887L, key);
      try {
        // The reflected static call receives the model, and its return value is ignored, so it
        // runs only for its effects.
        modelMethod.invoke(null, modelArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The button's action is a Runnable that calls y() on the model captured above, once per
      // activation.
      Object[] buttonArgs = app.reflect.ReflectionCache.packArgs(buttonText, buttonKey, (Runnable)() -> model.y());
      Method createButtonMethod = app.reflect.ReflectionCache.getMethod(4539114155303581193L, key);
      JButton button;
      try {
        // The receiver is this, so the button factory is an instance method; it gets the text,
        // buttonKey and the Runnable in that order.
        button = (JButton)createButtonMethod.invoke(this, buttonArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The title is shown in a read-only HTML viewer so it can carry markup and links.
      JEditorPane titlePane = new SwingHelper.HtmlViewerBuilder().create();
      StyleSheet s = StyleSheetUtil.getDefaultStyleSheet();
      // Two extra style sheets are layered on the default. A sheet added later overrides rules
      // from sheets added before it, so the order of these two calls matters.
      s.addStyleSheet(StyleSheetUtil.loadStyleSheet(decrypt(-1293267690 + -(char)-31413, 1293267690 + 28364, (int)key)));
      s.addStyleSheet(StyleSheetUtil.loadStyleSheet(decrypt(-1293267690 + -(char)-31412, 1293267690 + (char)-31762, (int)key)));
      // The editor kit is installed before setText, so the title is parsed and rendered with the
      // combined style sheet rather than the viewer's original kit.
      titlePane.setEditorKit(new HTMLEditorKitBuilder().withStyleSheet(s).build());
      Object[] titleTextArgs = app.reflect.ReflectionCache.packArgs(decrypt(-1293267690 + -(char)-31415,
        -1293267690 + -(char)-32172, (int)key), messageKey, new Object[0]);
      Method titleTextMethod = app.reflect.ReflectionCache.getMethod(4423967422477311731L, key);
      String titleText;
      try {
        titleText = (String)titleTextMethod.invoke(null, titleTextArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      titlePane.setText(titleText);
      // Hyperlink activations in the title are handled by BrowserHyperlinkListener.
      titlePane.addHyperlinkListener(new BrowserHyperlinkListener());

      // The row below the title comes from a reflected instance call that takes the split scopeRow
      // key.
      Object[] scopeRowArgs = app.reflect.ReflectionCache.packArgs(scopeRowHigh, (char)scopeRowLow);
      Method scopeRowMethod = app.reflect.ReflectionCache.getMethod(4036279506663436049L, key);
      JPanel linkRow;
      try {
        linkRow = (JPanel)scopeRowMethod.invoke(this, scopeRowArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] busyTextArgs = app.reflect.ReflectionCache.packArgs(decrypt(-1293267690 + -(char)-31414,
        -1293267690 + -(char)-23522, (int)key), messageKey, new Object[0]);
      Method busyTextMethod = app.reflect.ReflectionCache.getMethod(4423967422477311731L, key);
      String busyText;
      try {
        busyText = (String)busyTextMethod.invoke(null, busyTextArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The label shows the fetched text with the animated default icon placed on the leading
      // side.
      JLabel bannerPanel = new JLabel(
        busyText,
        AnimatedIcon.Default.INSTANCE,
        SwingConstants.LEADING
      );
      // A scaled empty top border separates the label from the button row above it.
      bannerPanel.setBorder(JBUI.Borders.emptyTop(14));
      // The label starts hidden and is shown only when the callback below reports true.
      bannerPanel.setVisible(false);

      com.intellij.ide.P.P.P.A subscriptionModel = (com.intellij.ide.P.P.P.A)app.reflect.ReflectionCache.getField(4510643660215157217L,
        key).get(this);
      // The model is handed a value read from a static field and a Consumer of tj that toggles the
      // label's visibility.
      Object[] subscribeArgs = app.reflect.ReflectionCache.packArgs(app.reflect.ReflectionCache.getField(4498666175913424643L,
        key).get(null), (Consumer<com.intellij.ide.P.P.P.tj>)state -> {
        try {
          // The callback runs after t_8 has returned, so it derives its key from a fixed constant
          // rather than from the method's key.
          long lambdaKey = 101699158813670L;
          long stateKey = lambdaKey ^ 0x1f1af778b02bL;
          boolean visible;
          // A null state hides the label instead of calling through it, which avoids a
          // NullPointerException.
          if (state == null) {
            visible = false;
          }
          else {
            Object[] stateArgs = app.reflect.ReflectionCache.packArgs(stateKey);
            Method stateMethod = app.reflect.ReflectionCache.getMethod(2996896984010591950L, lambdaKey);
            try {
              // For a non-null state, visibility is the Boolean returned by a reflected method
              // called on that state.
              visible = (Boolean)stateMethod.invoke(state, stateArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          bannerPanel.setVisible(visible);
        }
        catch (Throwable thrown) {
          // Consumer.accept cannot declare checked exceptions, so any failure inside the callback
          // is rethrown unchanged through sneakyThrow.
          throw sneakyThrow(thrown);
        }
      }, subscriptionKey);
      Method subscribeMethod = app.reflect.ReflectionCache.getMethod(4496785798098289570L, key);
      try {
        subscribeMethod.invoke(subscriptionModel, subscribeArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Holds the two buttons in a fixed order: the model-action button first, then the button
      // from the reflected factory.
      JComponent[] buttons = new JComponent[2];
      buttons[0] = button;
      Object[] secondButtonArgs = app.reflect.ReflectionCache.packArgs(secondButtonKey);
      Method secondButtonMethod = app.reflect.ReflectionCache.getMethod(4538421618904244688L, key);
      JButton secondButton;
      try {
        secondButton = (JButton)secondButtonMethod.invoke(this, secondButtonArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      buttons[1] = secondButton;
      // The static row builder receives the split buttonRow key followed by the button array.
      Object[] buttonRowArgs = app.reflect.ReflectionCache.packArgs(buttonRowHigh, (char)buttonRowLow, buttons);
      Method buttonRowMethod = app.reflect.ReflectionCache.getMethod(4514381419811984106L, key);
      Object buttonRow;
      try {
        buttonRow = buttonRowMethod.invoke(null, buttonRowArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The argument order matches the static t overload that places its first component above its
      // last, with the button row first and the hidden label last.
      Object[] stackArgs = app.reflect.ReflectionCache.packArgs(buttonRow, stackKey, bannerPanel);
      Method stackMethod = app.reflect.ReflectionCache.getMethod(4036290501666386555L, key);
      JPanel buttonPanel;
      try {
        buttonPanel = (JPanel)stackMethod.invoke(null, stackArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Reads two fields: an owner object and the model field again, this time cast to t0.
      Object settingsOwner = app.reflect.ReflectionCache.getField(4511291780555854401L, key).get(this);
      t0 settingsModel = (t0)app.reflect.ReflectionCache.getField(4510643660215157217L, key).get(this);
      // A new empty JBPanel is passed to the reflected builder below, which receives it as a
      // container.
      JBPanel settingsPanel = new JBPanel();
      // The action row is built by the instance-level t overload shape that takes the model, the
      // first button and a key, so that button's enabled state can be tied to the model.
      Object[] actionRowArgs = app.reflect.ReflectionCache.packArgs((com.intellij.ide.P.P.P.A)app.reflect.ReflectionCache.getField(4510643660215157217L,
        key).get(this), button, actionRowKey);
      Method actionRowMethod = app.reflect.ReflectionCache.getMethod(4035806981124677432L, key);
      Object actionRow;
      try {
        actionRow = actionRowMethod.invoke(this, actionRowArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The builder gets the split settings key around the owner, model, empty panel, action row,
      // two nulls and false. The argument order must match the resolved method's parameters
      // exactly, because packArgs only positions values.
      Object[] settingsArgs = app.reflect.ReflectionCache.packArgs(settingsHigh, settingsOwner, settingsModel, settingsPanel, actionRow, null, null,
        false, (char)settingsLow);
      Method settingsMethod = app.reflect.ReflectionCache.getMethod(4608878118547017577L, key);
      L settings;
      try {
        settings = (L)settingsMethod.invoke(null, settingsArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The title and the link row span the whole line. The reflected block is added without
      // coverLine, so it takes one cell.
      result.add(titlePane, gridBag.nextLine().next().coverLine());
      result.add(linkRow, gridBag.nextLine().next().coverLine());
      result.add(settings, gridBag.nextLine().next());

      // The final section's model comes from the same field, and its title and hint are fetched
      // through the same text method as above.
      t0 sectionModel = (t0)app.reflect.ReflectionCache.getField(4510643660215157217L, key).get(this);
      Object[] sectionTitleArgs = app.reflect.ReflectionCache.packArgs(decrypt(-1293267690 + -(char)-31417, -1293267690 - 25462,
        (int)key), messageKey, new Object[0]);
      Method sectionTitleMethod = app.reflect.ReflectionCache.getMethod(4423967422477311731L, key);
      Object sectionTitle;
      try {
        sectionTitle = sectionTitleMethod.invoke(null, sectionTitleArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] sectionHintArgs = app.reflect.ReflectionCache.packArgs(decrypt(-1293267690 + -(char)-31416,
        -1293267690 + -(char)-26162, (int)key), messageKey, new Object[0]);
      Method sectionHintMethod = app.reflect.ReflectionCache.getMethod(4423967422477311731L, key);
      Object sectionHint;
      try {
        sectionHint = sectionHintMethod.invoke(null, sectionHintArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The section receives the model, the split section key, the button panel, the title, the
      // hint and several flags. As with every packArgs call, the order is positional.
      Object[] sectionArgs = app.reflect.ReflectionCache.packArgs(sectionModel, sectionHigh, buttonPanel, sectionTitle, true, sectionHint, true,
        (char)sectionLow, null, false);
      Method sectionMethod = app.reflect.ReflectionCache.getMethod(4510951837742202325L, key);
      L panel;
      try {
        // Invoked on this, so the section builder is an instance method whose result is used as an
        // L component.
        panel = (L)sectionMethod.invoke(this, sectionArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Only this row sets weighty, so it absorbs all extra vertical space while the rows above
      // keep their preferred height. The 16-pixel top inset separates it from the block above.
      result.add(panel, gridBag.nextLine().next().coverLine().insetTop(16).weighty(1.0));

      return result;
    }
    catch (Throwable thrown) {
      // Catches any Throwable, including exceptions unwrapped from reflective calls, and rethrows
      // it unchanged without declaring it.
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  private JPanel P(long key, char keySuffix) {
    try {
      // Rebuilds one 64-bit key from the high part and the char suffix, the reverse of the split
      // used by callers. For example, key 0x1 and suffix 0x2 give 0x10002.
      long fullKey = key << 16 | (long)keySuffix << 48 >>> 48;
      long panelKey = fullKey ^ 0x5d8bb1f73ce6L;
      long panelHigh = panelKey >>> 16;
      int panelLow = (int)(panelKey << 48 >>> 48);
      long messageKey = fullKey ^ 0x518cb7da00fbL;
      long handlerKey = fullKey ^ 0x1f798fc4b3d7L;
      long linkKey = fullKey ^ 0x5bc5da34c20fL;

      // The container comes from a reflected static factory that takes the split panel key.
      Object[] panelArgs = app.reflect.ReflectionCache.packArgs(panelHigh, (char)panelLow);
      Method createPanelMethod = app.reflect.ReflectionCache.getMethod(2798284004353501720L, fullKey);
      JBPanel result;
      try {
        result = (JBPanel)createPanelMethod.invoke(null, panelArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // A GroupLayout places a label and a link on one line: sequential horizontally and parallel
      // vertically.
      GroupLayout groupLayout = new GroupLayout(result);
      GroupLayout.SequentialGroup horizontalGroup = groupLayout.createSequentialGroup();
      // The vertical group aligns its children on their text baselines, so the label and the link
      // text line up.
      GroupLayout.ParallelGroup verticalGroup = groupLayout.createParallelGroup(GroupLayout.Alignment.BASELINE);

      Object[] labelTextArgs = app.reflect.ReflectionCache.packArgs(decrypt(20577990 + (char)-7994, -20577990 + -(char)-8592,
        (int)fullKey), messageKey, new Object[0]);
      Method labelTextMethod = app.reflect.ReflectionCache.getMethod(2677525505250035390L, fullKey);
      String labelText;
      try {
        labelText = (String)labelTextMethod.invoke(null, labelTextArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The appended space keeps the label text from touching the link that follows it.
      JLabel infoLabel = new JLabel(labelText + " ");

      // The model is read from a reflected field, and a reflected method on it returns the handler
      // for the link.
      com.intellij.ide.P.P.P.A model = (com.intellij.ide.P.P.P.A)app.reflect.ReflectionCache.getField(2797979113827932588L,
        fullKey).get(this);
      Object[] handlerArgs = app.reflect.ReflectionCache.packArgs(handlerKey,
        app.reflect.ReflectionCache.getField(2858137018690403982L, fullKey).get(null));
      Method handlerMethod = app.reflect.ReflectionCache.getMethod(2749485584157568567L, fullKey);
      Object handler;
      try {
        handler = handlerMethod.invoke(model, handlerArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The link panel wraps the handler; the cast to a assumes the reflected call returned that
      // type.
      com.intellij.ide.P.P.tL linkPanel = new com.intellij.ide.P.P.tL(linkKey, (com.intellij.ide.P.P.P.a)handler);

      // The trailing gap has minimum 0, preferred 0 and maximum Short.MAX_VALUE, so extra width
      // goes to the gap and both components stay at the left edge.
      horizontalGroup
        .addComponent(infoLabel)
        .addComponent(linkPanel)
        .addGap(0, 0, Short.MAX_VALUE);
      verticalGroup
        .addComponent(infoLabel)
        .addComponent(linkPanel);

      // Both groups are installed before the layout is set on the panel, so the panel is never
      // laid out with empty groups.
      groupLayout.setHorizontalGroup(horizontalGroup);
      groupLayout.setVerticalGroup(verticalGroup);
      result.setLayout(groupLayout);

      return result;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  private static JPanel t(@NotNull JComponent top, @NotNull long key, @NotNull JComponent bottom) {
    try {
      long panelKey = key ^ 0x6c25fd81cb8fL;
      long panelHigh = panelKey >>> 16;
      int panelLow = (int)(panelKey << 48 >>> 48);

      Object[] panelArgs = app.reflect.ReflectionCache.packArgs(panelHigh, (char)panelLow);
      Method createPanelMethod = app.reflect.ReflectionCache.getMethod(-3333594084763558543L, key);
      JBPanel result;
      try {
        result = (JBPanel)createPanelMethod.invoke(null, panelArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The layout is set on the panel right away. Groups attached afterwards still apply, because
      // the layout keeps references to them.
      GroupLayout groupLayout = new GroupLayout(result);
      result.setLayout(groupLayout);

      GroupLayout.ParallelGroup horizontalGroup = groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING);
      GroupLayout.SequentialGroup verticalGroup = groupLayout.createSequentialGroup();

      groupLayout.setHorizontalGroup(horizontalGroup);
      groupLayout.setVerticalGroup(verticalGroup);

      // The horizontal group is parallel with LEADING alignment, so both components share the left
      // edge and keep their own widths.
      horizontalGroup
        .addComponent(top)
        .addComponent(bottom);
      // The trailing flexible gap takes extra height, which keeps both components at the top
      // instead of stretching them.
      verticalGroup
        .addComponent(top)
        .addComponent(bottom)
        .addGap(0, 0, Short.MAX_VALUE);

      return result;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  private JComponent t(@NotNull com.intellij.ide.P.P.P.A session, @NotNull JButton saveButton, long key) {
    try {
      long panelKey = key ^ 0x2936cc25db49L;
      long panelHigh = panelKey >>> 16;
      int panelLow = (int)(panelKey << 48 >>> 48);
      long enabledKey = key ^ 0xd8b5aeb68ecL;
      long checkBoxRowKey = key ^ 0x2352c46eb140L;
      long handlerKey = key ^ 0x6bc4f2165478L;
      long linkRowKey = key ^ 0x375368a961e8L;

      Object[] panelArgs = app.reflect.ReflectionCache.packArgs(panelHigh, (char)panelLow);
      Method createPanelMethod = app.reflect.ReflectionCache.getMethod(-4505019351862669897L, key);
      JBPanel result;
      try {
        result = (JBPanel)createPanelMethod.invoke(null, panelArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      GroupLayout groupLayout = new GroupLayout(result);

      GroupLayout.ParallelGroup horizontalGroup = groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING);
      GroupLayout.SequentialGroup verticalGroup = groupLayout.createSequentialGroup();
      // The groups are attached before any component is added; rows added later through these
      // references still take part in the layout.
      groupLayout.setHorizontalGroup(horizontalGroup);
      groupLayout.setVerticalGroup(verticalGroup);

      result.setLayout(groupLayout);

      // The model gets a static-field value and a Consumer of Boolean, so the save button's
      // enabled state follows each value the model passes in.
      Object[] enabledArgs = app.reflect.ReflectionCache.packArgs(app.reflect.ReflectionCache.getField(-4610128720335666124L,
        key).get(null), (Consumer<Boolean>)isEnabled -> saveButton.setEnabled(isEnabled), enabledKey);
      Method subscribeMethod = app.reflect.ReflectionCache.getMethod(-4501959386059867072L, key);
      try {
        subscribeMethod.invoke(session, enabledArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The first checkbox row is added through a reflected instance call on this, which receives
      // the same layout and groups.
      Object[] checkBoxRowArgs = app.reflect.ReflectionCache.packArgs(session, groupLayout, checkBoxRowKey, horizontalGroup, verticalGroup);
      Method checkBoxRowMethod = app.reflect.ReflectionCache.getMethod(-4044025580763331504L, key);
      try {
        checkBoxRowMethod.invoke(this, checkBoxRowArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] handlerArgs = app.reflect.ReflectionCache.packArgs(handlerKey,
        app.reflect.ReflectionCache.getField(-4610411061038165812L, key).get(null));
      Method handlerMethod = app.reflect.ReflectionCache.getMethod(-4501534541678769768L, key);
      Object handlerResult;
      try {
        // Asks the model for a handler; the second row depends on whether it returns one.
        handlerResult = handlerMethod.invoke(session, handlerArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      com.intellij.ide.P.P.P.a handler = (com.intellij.ide.P.P.P.a)handlerResult;
      // With a null handler the second row is skipped, and the panel then holds only the first
      // checkbox row. The argument list below matches the static six-parameter t overload.
      if (handler != null) {
        Object[] linkRowArgs = app.reflect.ReflectionCache.packArgs(session, groupLayout, linkRowKey, horizontalGroup, verticalGroup, handler);
        Method linkRowMethod = app.reflect.ReflectionCache.getMethod(-4044005091181642534L, key);
        try {
          linkRowMethod.invoke(null, linkRowArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      return result;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Appends one row made of a checkbox and a link to the caller's groups. The checkbox is kept in
   * step with the model in both directions, and the row sits below a 14-pixel scaled gap.
   */
  private void t(
    @NotNull com.intellij.ide.P.P.P.A session,
    @NotNull GroupLayout groupLayout,
    @NotNull long key,
    @NotNull GroupLayout.ParallelGroup horizontalGroup,
    @NotNull GroupLayout.SequentialGroup verticalGroup
  ) {
    try {
      // Derives one key per sub-call by XOR with fixed constants. The checkbox key is split into
      // high bits and low 16 bits because the factory takes a long and a char.
      long messageKey = key ^ 0x6630e665614L;
      long checkBoxKey = key ^ 0x7518282f21c3L;
      long checkBoxHigh = checkBoxKey >>> 16;
      int checkBoxLow = (int)(checkBoxKey << 48 >>> 48);
      long selectedKey = key ^ 0x2ed99e85d9acL;
      long registerKey = key ^ 0x5a0ed77c6ca1L;
      long handlerKey = key ^ 0x48963678e538L;
      long linkKey = key ^ 0xc2a638894e0L;

      Object[] textArgs = app.reflect.ReflectionCache.packArgs(decrypt(-1199159430 - -16872, -1199159430 - -(char)-28978,
        (int)key), messageKey, new Object[0]);
      Method textMethod = app.reflect.ReflectionCache.getMethod(8342685958160142417L, key);
      String text;
      try {
        text = (String)textMethod.invoke(null, textArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Concatenating an empty string turns a null text into the string "null", so the factory
      // always receives a String.
      Object[] checkBoxArgs = app.reflect.ReflectionCache.packArgs(checkBoxHigh, (char)checkBoxLow, text + "");
      Method checkBoxMethod = app.reflect.ReflectionCache.getMethod(8071885354598878958L, key);
      JCheckBox checkBox;
      try {
        checkBox = (JCheckBox)checkBoxMethod.invoke(null, checkBoxArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The model is handed a Consumer that sets the checkbox's selected state from each Boolean
      // it passes.
      Object[] selectedArgs = app.reflect.ReflectionCache.packArgs(app.reflect.ReflectionCache.getField(8162117952473118068L,
        key).get(null), (Consumer<Boolean>)savedValue -> checkBox.setSelected(savedValue), selectedKey);
      Method subscribeMethod = app.reflect.ReflectionCache.getMethod(8126165641318419712L, key);
      try {
        subscribeMethod.invoke(session, selectedArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Clicks write the new selection back to the model. JCheckBox.setSelected fires no
      // ActionEvent, so the model-driven update above does not trigger this listener and no
      // feedback loop forms.
      checkBox.addActionListener(event -> {
        try {
          // The listener runs after this method has returned, so it uses a fixed key and derives
          // its argument key from it.
          long listenerKey = 118406468997799L;
          Object[] updateArgs = app.reflect.ReflectionCache.packArgs(app.reflect.ReflectionCache.getField(1243540115813356912L,
            listenerKey).get(null), Boolean.valueOf(checkBox.isSelected()), listenerKey ^ 0x2258a52f0cabL);
          Method updateMethod = app.reflect.ReflectionCache.getMethod(1211204427907266497L, listenerKey);
          try {
            updateMethod.invoke(session, updateArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });

      // Passes the checkbox with its own key to a reflected instance method on this.
      Object[] registerArgs = app.reflect.ReflectionCache.packArgs(registerKey, checkBox);
      Method registerMethod = app.reflect.ReflectionCache.getMethod(8096873346423846579L, key);
      try {
        registerMethod.invoke(this, registerArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Gets the link handler from the model through a reflected call with a static-field
      // argument; the link panel casts it to a.
      Object[] handlerArgs = app.reflect.ReflectionCache.packArgs(handlerKey,
        app.reflect.ReflectionCache.getField(8161663700166986663L, key).get(null));
      Method handlerMethod = app.reflect.ReflectionCache.getMethod(8126593236630812888L, key);
      Object handler;
      try {
        handler = handlerMethod.invoke(session, handlerArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      com.intellij.ide.P.P.tL linkPanel = new com.intellij.ide.P.P.tL(linkKey, (com.intellij.ide.P.P.P.a)handler);

      // Horizontally, the checkbox and the link sit side by side inside the shared parallel group.
      horizontalGroup.addGroup(groupLayout.createSequentialGroup().addComponent(checkBox).addComponent(linkPanel));
      // Vertically, a 14-pixel scaled gap precedes a baseline-aligned pair, so this row's text
      // lines up with its link.
      verticalGroup.addGap(JBUI.scale(14)).addGroup(groupLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(checkBox).addComponent(linkPanel));
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Appends a second checkbox-and-link row, like the instance overload, but it takes the handler
   * from the caller, registers nothing on this and uses a 3-pixel gap. Callers must pass a
   * non-null handler.
   */
  private static void t(
    @NotNull com.intellij.ide.P.P.P.A session,
    @NotNull GroupLayout groupLayout,
    @NotNull long key,
    @NotNull GroupLayout.ParallelGroup horizontalGroup,
    @NotNull GroupLayout.SequentialGroup verticalGroup,
    @NotNull com.intellij.ide.P.P.P.a handler
  ) {
    try {
      // Keys are derived as in the other row helper, but with their own constants.
      long messageKey = key ^ 0x1262a2a186bcL;
      long checkBoxKey = key ^ 0x611984e8f16bL;
      long checkBoxHigh = checkBoxKey >>> 16;
      int checkBoxLow = (int)(checkBoxKey << 48 >>> 48);
      long selectedKey = key ^ 0x3ad832420904L;
      long linkKey = key ^ 0x182bcf4f4448L;

      Object[] textArgs = app.reflect.ReflectionCache.packArgs(decrypt(339864510 - (char)-28171, 339864510 - (char)-17058,
        (int)key), messageKey, new Object[0]);
      Method textMethod = app.reflect.ReflectionCache.getMethod(-6670050208035798791L, key);
      String text;
      try {
        text = (String)textMethod.invoke(null, textArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The empty-string concatenation guarantees a String argument even if the fetched text is
      // null.
      Object[] checkBoxArgs = app.reflect.ReflectionCache.packArgs(checkBoxHigh, (char)checkBoxLow, text + "");
      Method checkBoxMethod = app.reflect.ReflectionCache.getMethod(-6868819600863355322L, key);
      JCheckBox checkBox;
      try {
        checkBox = (JCheckBox)checkBoxMethod.invoke(null, checkBoxArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The model's Boolean values drive the checkbox's selected state through this Consumer.
      Object[] selectedArgs = app.reflect.ReflectionCache.packArgs(app.reflect.ReflectionCache.getField(-6778923126586097827L,
        key).get(null), (Consumer<Boolean>)aBoolean -> checkBox.setSelected(aBoolean), selectedKey);
      Method subscribeMethod = app.reflect.ReflectionCache.getMethod(-6886596908995633752L, key);
      try {
        subscribeMethod.invoke(session, selectedArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The click listener pushes isSelected back to the model. Programmatic setSelected fires no
      // ActionEvent, so updates that come from the model are not echoed back.
      checkBox.addActionListener(event -> {
        try {
          // Uses a fixed key because the lambda runs after the enclosing call has returned.
          long listenerKey = 10761934050646L;
          Object[] updateArgs = app.reflect.ReflectionCache.packArgs(app.reflect.ReflectionCache.getField(-7588212426892867584L,
            listenerKey).get(null), Boolean.valueOf(checkBox.isSelected()), listenerKey ^ 0x4021b7e88b5aL);
          Method updateMethod = app.reflect.ReflectionCache.getMethod(-7548470050252034000L, listenerKey);
          try {
            updateMethod.invoke(session, updateArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });

      // The link panel is built directly from the handler the caller passed, with no lookup on the
      // model.
      com.intellij.ide.P.P.tL linkPanel = new com.intellij.ide.P.P.tL(linkKey, handler);

      horizontalGroup.addGroup(groupLayout.createSequentialGroup().addComponent(checkBox).addComponent(linkPanel));
      // The smaller 3-pixel scaled gap places this row closer to the row above it than the first
      // row is to what precedes it.
      verticalGroup.addGap(JBUI.scale(3)).addGroup(groupLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(checkBox).addComponent(linkPanel));
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Decrypts a table entry once and caches the result.
  private static String decrypt(int selector, int seed, int key) {
    // The slot is the low 16 bits of selector ^ key ^ a constant. Callers must pick values that
    // land inside the 32-entry tables, or the array access throws.
    int slot = (selector ^ key ^ 0xfffffbc8) & 0xffff;
    // Each slot is decoded at most once; later calls return the cached, interned string.
    if (DECRYPTED_STRINGS[slot] == null) {
      char[] chars = ENCRYPTED_STRINGS[slot].toCharArray();
      int offset;
      // The low byte of the first encoded character selects an offset from a fixed 256-entry
      // table; any byte value outside the listed cases reaches the default.
      switch (chars[0] & 0xff) {
        case 0: offset = 53; break;
        case 1: offset = 185; break;
        case 2: offset = 153; break;
        case 3: offset = 222; break;
        case 4: offset = 50; break;
        case 5: offset = 76; break;
        case 6: offset = 135; break;
        case 7: offset = 240; break;
        case 8: offset = 161; break;
        case 9: offset = 208; break;
        case 10: offset = 167; break;
        case 11: offset = 200; break;
        case 12: offset = 253; break;
        case 13: offset = 27; break;
        case 14: offset = 78; break;
        case 15: offset = 45; break;
        case 16: offset = 169; break;
        case 17: offset = 32; break;
        case 18: offset = 68; break;
        case 19: offset = 6; break;
        case 20: offset = 117; break;
        case 21: offset = 251; break;
        case 22: offset = 152; break;
        case 23: offset = 139; break;
        case 24: offset = 181; break;
        case 25: offset = 70; break;
        case 26: offset = 125; break;
        case 27: offset = 28; break;
        case 28: offset = 192; break;
        case 29: offset = 121; break;
        case 30: offset = 48; break;
        case 31: offset = 219; break;
        case 32: offset = 112; break;
        case 33: offset = 134; break;
        case 34: offset = 147; break;
        case 35: offset = 254; break;
        case 36: offset = 130; break;
        case 37: offset = 137; break;
        case 38: offset = 104; break;
        case 39: offset = 72; break;
        case 40: offset = 7; break;
        case 41: offset = 243; break;
        case 42: offset = 155; break;
        case 43: offset = 154; break;
        case 44: offset = 141; break;
        case 45: offset = 12; break;
        case 46: offset = 98; break;
        case 47: offset = 93; break;
        case 48: offset = 144; break;
        case 49: offset = 49; break;
        case 50: offset = 248; break;
        case 51: offset = 205; break;
        case 52: offset = 33; break;
        case 53: offset = 196; break;
        case 54: offset = 249; break;
        case 55: offset = 194; break;
        case 56: offset = 232; break;
        case 57: offset = 100; break;
        case 58: offset = 102; break;
        case 59: offset = 4; break;
        case 60: offset = 55; break;
        case 61: offset = 226; break;
        case 62: offset = 188; break;
        case 63: offset = 210; break;
        case 64: offset = 238; break;
        case 65: offset = 10; break;
        case 66: offset = 123; break;
        case 67: offset = 206; break;
        case 68: offset = 110; break;
        case 69: offset = 20; break;
        case 70: offset = 30; break;
        case 71: offset = 44; break;
        case 72: offset = 244; break;
        case 73: offset = 215; break;
        case 74: offset = 91; break;
        case 75: offset = 94; break;
        case 76: offset = 41; break;
        case 77: offset = 11; break;
        case 78: offset = 56; break;
        case 79: offset = 252; break;
        case 80: offset = 107; break;
        case 81: offset = 19; break;
        case 82: offset = 79; break;
        case 83: offset = 23; break;
        case 84: offset = 239; break;
        case 85: offset = 145; break;
        case 86: offset = 126; break;
        case 87: offset = 92; break;
        case 88: offset = 129; break;
        case 89: offset = 190; break;
        case 90: offset = 182; break;
        case 91: offset = 65; break;
        case 92: offset = 36; break;
        case 93: offset = 96; break;
        case 94: offset = 197; break;
        case 95: offset = 179; break;
        case 96: offset = 25; break;
        case 97: offset = 73; break;
        case 98: offset = 122; break;
        case 99: offset = 159; break;
        case 100: offset = 228; break;
        case 101: offset = 143; break;
        case 102: offset = 250; break;
        case 103: offset = 202; break;
        case 104: offset = 193; break;
        case 105: offset = 85; break;
        case 106: offset = 164; break;
        case 107: offset = 186; break;
        case 108: offset = 84; break;
        case 109: offset = 116; break;
        case 110: offset = 176; break;
        case 111: offset = 13; break;
        case 112: offset = 242; break;
        case 113: offset = 236; break;
        case 114: offset = 199; break;
        case 115: offset = 158; break;
        case 116: offset = 156; break;
        case 117: offset = 241; break;
        case 118: offset = 43; break;
        case 119: offset = 89; break;
        case 120: offset = 165; break;
        case 121: offset = 127; break;
        case 122: offset = 183; break;
        case 123: offset = 146; break;
        case 124: offset = 118; break;
        case 125: offset = 8; break;
        case 126: offset = 42; break;
        case 127: offset = 218; break;
        case 128: offset = 174; break;
        case 129: offset = 180; break;
        case 130: offset = 157; break;
        case 131: offset = 63; break;
        case 132: offset = 148; break;
        case 133: offset = 173; break;
        case 134: offset = 234; break;
        case 135: offset = 229; break;
        case 136: offset = 2; break;
        case 137: offset = 51; break;
        case 138: offset = 46; break;
        case 139: offset = 247; break;
        case 140: offset = 166; break;
        case 141: offset = 201; break;
        case 142: offset = 175; break;
        case 143: offset = 191; break;
        case 144: offset = 95; break;
        case 145: offset = 133; break;
        case 146: offset = 39; break;
        case 147: offset = 204; break;
        case 148: offset = 223; break;
        case 149: offset = 211; break;
        case 150: offset = 195; break;
        case 151: offset = 163; break;
        case 152: offset = 246; break;
        case 153: offset = 225; break;
        case 154: offset = 34; break;
        case 155: offset = 26; break;
        case 156: offset = 233; break;
        case 157: offset = 86; break;
        case 158: offset = 82; break;
        case 159: offset = 245; break;
        case 160: offset = 77; break;
        case 161: offset = 21; break;
        case 162: offset = 160; break;
        case 163: offset = 75; break;
        case 164: offset = 113; break;
        case 165: offset = 99; break;
        case 166: offset = 101; break;
        case 167: offset = 132; break;
        case 168: offset = 59; break;
        case 169: offset = 170; break;
        case 170: offset = 81; break;
        case 171: offset = 151; break;
        case 172: offset = 0; break;
        case 173: offset = 203; break;
        case 174: offset = 17; break;
        case 175: offset = 138; break;
        case 176: offset = 231; break;
        case 177: offset = 87; break;
        case 178: offset = 184; break;
        case 179: offset = 224; break;
        case 180: offset = 66; break;
        case 181: offset = 111; break;
        case 182: offset = 88; break;
        case 183: offset = 103; break;
        case 184: offset = 5; break;
        case 185: offset = 131; break;
        case 186: offset = 35; break;
        case 187: offset = 213; break;
        case 188: offset = 60; break;
        case 189: offset = 109; break;
        case 190: offset = 150; break;
        case 191: offset = 142; break;
        case 192: offset = 230; break;
        case 193: offset = 168; break;
        case 194: offset = 24; break;
        case 195: offset = 216; break;
        case 196: offset = 140; break;
        case 197: offset = 124; break;
        case 198: offset = 198; break;
        case 199: offset = 83; break;
        case 200: offset = 255; break;
        case 201: offset = 15; break;
        case 202: offset = 209; break;
        case 203: offset = 108; break;
        case 204: offset = 22; break;
        case 205: offset = 149; break;
        case 206: offset = 115; break;
        case 207: offset = 171; break;
        case 208: offset = 18; break;
        case 209: offset = 97; break;
        case 210: offset = 38; break;
        case 211: offset = 9; break;
        case 212: offset = 54; break;
        case 213: offset = 105; break;
        case 214: offset = 62; break;
        case 215: offset = 221; break;
        case 216: offset = 237; break;
        case 217: offset = 71; break;
        case 218: offset = 178; break;
        case 219: offset = 114; break;
        case 220: offset = 207; break;
        case 221: offset = 40; break;
        case 222: offset = 31; break;
        case 223: offset = 106; break;
        case 224: offset = 69; break;
        case 225: offset = 212; break;
        case 226: offset = 47; break;
        case 227: offset = 235; break;
        case 228: offset = 16; break;
        case 229: offset = 29; break;
        case 230: offset = 214; break;
        case 231: offset = 189; break;
        case 232: offset = 120; break;
        case 233: offset = 57; break;
        case 234: offset = 52; break;
        case 235: offset = 227; break;
        case 236: offset = 119; break;
        case 237: offset = 3; break;
        case 238: offset = 162; break;
        case 239: offset = 64; break;
        case 240: offset = 14; break;
        case 241: offset = 217; break;
        case 242: offset = 61; break;
        case 243: offset = 220; break;
        case 244: offset = 74; break;
        case 245: offset = 177; break;
        case 246: offset = 37; break;
        case 247: offset = 90; break;
        case 248: offset = 128; break;
        case 249: offset = 136; break;
        case 250: offset = 80; break;
        case 251: offset = 67; break;
        case 252: offset = 58; break;
        case 253: offset = 172; break;
        case 254: offset = 1; break;
        default: offset = 187; break;
      }
      // The seed and key are combined, and the low two bytes become starting keys for even and odd
      // positions.
      int mixed = seed ^ key;
      // Subtracting the offset can go negative, and adding 256 wraps it back into 0 to 255. For
      // example, a low byte of 10 with an offset of 50 gives -40, which becomes 216.
      int evenKey = (mixed & 0xff) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      // The odd-position key uses the second byte of the mixed value, wrapped the same way.
      int oddKey = ((mixed & 0xffff) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions use separate running keys. Each decoded character feeds its own
      // key, so one wrong character corrupts the rest of its parity chain.
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char)(chars[i] ^ evenKey);
          // (k >>> 3 | k << 5) & 0xff rotates an 8-bit value right by 3, and the decoded character
          // is XORed in. For example, k = 16 rotates to 2 before the XOR.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        }
        else {
          chars[i] = (char)(chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      // The decoded text is interned and cached, so equal strings share one instance and this slot
      // is not decoded again.
      DECRYPTED_STRINGS[slot] = new String(chars).intern();
    }
    return DECRYPTED_STRINGS[slot];
  }

  // Rethrows any throwable without wrapping it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is erased at runtime, so any Throwable, checked or not, is thrown unchanged
    // without being declared. The RuntimeException return type only lets callers write throw
    // sneakyThrow(...); the method never returns normally.
    throw (T)thrown;
  }
}
