/*
 * Builds a Swing consent panel with a subscription checkbox, a tips checkbox, a short HTML blurb
 * beside a collapse toggle, and a longer HTML details pane that starts hidden. The constructor
 * gets its texts by calling methods that ReflectionCache looks up by numeric id, passing argument
 * arrays packed by ReflectionCache.packArgs. Literal strings come from an eleven-entry static
 * table that decryptString decodes on demand and caches. Which rows appear depends on
 * StringResources.getKey(), the sign of the key, the filter's answers and ApplicationInfoEx. The
 * constructor records what it showed in three flags, which isOptedIn, isTipsEnabled and
 * collectMessages read later, and the toggle runnable notifies listeners added through
 * addChangeListener.
 */
package com.intellij.ide.consent;

import com.intellij.icons.AllIcons;
import com.intellij.ide.consent.ActionContext;
import com.intellij.ide.notification.consent.StringResources;
import com.intellij.openapi.application.ApplicationInfo;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ex.ApplicationInfoEx;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.text.HtmlBuilder;
import com.intellij.openapi.util.text.HtmlChunk;
import com.intellij.ui.BrowserHyperlinkListener;
import com.intellij.ui.DarculaColors;
import com.intellij.ui.JBColor;
import com.intellij.ui.components.JBBox;
import com.intellij.util.ui.GridBag;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.SwingHelper;
import com.intellij.util.ui.UIUtil;

import app.reflect.ReflectionCache;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JEditorPane;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Uses GridBagLayout with one component per row. Every field except the listener list is settled
 * by the end of the constructor, and later calls only read them.
 */
class SubscriptionPanel extends JPanel {
  /**
   * Both checkboxes are assigned before either early return in the constructor, so the final
   * fields are set even when the panel stays empty.
   */
  private final JCheckBox tipsCheckBox;
  private final JCheckBox subscriptionCheckBox;
  /**
   * Set only when tipsCheckBox was actually added, so isTipsEnabled can report false without
   * reading a checkbox the user never saw.
   */
  private boolean tipsRequested = false;
  /**
   * Set only when subscriptionCheckBox was added; isOptedIn reads this before the checkbox state.
   */
  private boolean subscriptionRequested = false;
  /**
   * Stays false when the constructor returns early, or when it takes the matching-context branch
   * with a non-positive key; collectMessages then returns null.
   */
  private boolean initialized = false;
  /**
   * Run in registration order each time the details toggle fires.
   */
  private final List<Runnable> changeListeners = new ArrayList<>();
  /**
   * Holds the eleven encoded entries built by the static block; decryptString indexes it by slot.
   */
  private static final String[] encryptedStrings;
  /**
   * Parallel cache of decoded entries, the same length as encryptedStrings; a null slot means the
   * entry has not been decoded yet.
   */
  private static final String[] decryptedStrings;

  static {
    // Unpacks the two encoded blocks into the string table.
    String[] strings = new String[11];
    // Next free index in strings; one is used per decoded segment across both blocks.
    int count = 0;
    String data = "";
    int dataLength = "".length();
    // Length of the first segment of the first block. Later lengths are read from the data, one
    // char after the end of each segment.
    char segmentLength = '\u0015';
    // Starts at -1 because the loop increments it before reading, so the first segment starts at
    // index 0.
    int offset = -1;
    // Combined with the positional salt below; the second block switches to a different mask.
    int mask = 120;
    boolean lastBlock = false;
    // Decodes every segment of the first block, then reloads the state for the second block and
    // stops when that one is used up.
    while (true) {
      // Steps over the length char that precedes each segment after the first.
      offset++;
      char[] chars = data.substring(offset, offset + segmentLength).toCharArray();
      int j = 0;
      do {
        int salt;
        // The salt cycles through seven values by position; for example j = 8 gives j % 7 = 1,
        // salt 14, and with mask 120 the char is XORed with 120 ^ 14 = 118.
        switch (j % 7) {
        case 0:
          salt = 121;
          break;
        case 1:
          salt = 14;
          break;
        case 2:
          salt = 19;
          break;
        case 3:
          salt = 20;
          break;
        case 4:
          salt = 58;
          break;
        case 5:
          salt = 89;
          break;
        default:
          salt = 114;
          break;
        }
        chars[j] = (char)(chars[j] ^ (mask ^ salt));
        j++;
      } while (j < chars.length);
      // Interned so equal table entries share one instance.
      strings[count++] = new String(chars).intern();
      offset += segmentLength;
      // If data remains, the char at offset gives the next segment's length, and the next pass's
      // increment steps past it.
      if (offset < dataLength) {
        segmentLength = data.charAt(offset);
        continue;
      }
      // The second block has been consumed, so the table is complete.
      if (lastBlock) {
        break;
      }
      // Switches to the second block: new data, a first segment of 23 chars, mask 55 and the flag
      // that ends the loop after this block.
      data = "";
      dataLength = "".length();
      segmentLength = '\u0017';
      offset = -1;
      mask = 55;
      lastBlock = true;
    }
    encryptedStrings = strings;
    // Left empty here and filled lazily by decryptString.
    decryptedStrings = new String[11];
  }

  /**
   * Callers split a 64-bit key into its upper bits and its low 16 bits; this joins them back as
   * (key << 16) | keyPart, truncated to int. For example key 0x1234 and keyPart 0x5678 give
   * 0x12345678. The decoded entry names a theme color, and the JBColor built from an RGB int and
   * DarculaColors.BLUE is the default when the theme does not define it.
   */
  @NotNull
  private static JBColor getNamedColor(long key, char keyPart) {
    return JBColor.namedColor(decryptString(1484629890 - 10317, 1484629890 - 25079, (int)(key << 16 | (long)keyPart << 48 >>> 48)), new JBColor(new Color(2388147), DarculaColors.BLUE));
  }

  /**
   * Returns early, leaving an empty panel with initialized false, when the filter rejects the
   * context or the application info has no subscription form id.
   */
  SubscriptionPanel(long key, PluginFilter filter, ActionContext context) {
    super(new GridBagLayout());
    // Keys passed on to the calls below.
    long bundleKey = key ^ 0x29c4cb078a55L;
    long contextKey = key ^ 0x2960e42c6c79L;
    long infoKey = key ^ 0x2c0706b712dL;
    long checkKey = key ^ 0x1fa4ec47a906L;
    long paneKey = key ^ 0x56d66a7d1e1aL;
    long toggleKey = key ^ 0x94a5556be52L;
    // Any Throwable, including checked exceptions thrown by reflective targets, leaves through
    // sneakyThrow unchanged and unwrapped.
    try {
      String subscriptionKey = decryptString(-2112324120 - -2726, 2112324120 - 29759, (int)(key));
      Object[] param = new Object[1];
      // The filter is called with the context, and its String result becomes the single format
      // argument of the subscription text.
      Object[] textArgs = ReflectionCache.packArgs(context);
      Method textMethod = ReflectionCache.getMethod(-5993177404990836072L, key);
      String productText;
      try {
        productText = (String) textMethod.invoke(filter, textArgs);
      }
      catch (InvocationTargetException e) {
        // Unwraps the reflective wrapper so callers see the target's own exception. Every invoke
        // below does the same.
        throw e.getTargetException();
      }
      param[0] = productText;
      // Passes the decoded message key, bundleKey and the parameter array to a static method (null
      // receiver). The tips, details and short-message texts use the same method id with an empty
      // parameter array.
      Object[] subscriptionArgs = ReflectionCache.packArgs(subscriptionKey, bundleKey, param);
      Method subscriptionMethod = ReflectionCache.getMethod(-5798944125660722160L, key);
      String subscriptionText;
      try {
        subscriptionText = (String) subscriptionMethod.invoke(null, subscriptionArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      subscriptionCheckBox = new JCheckBox(subscriptionText);
      Object[] tipsArgs = ReflectionCache.packArgs(decryptString(-2112324120 - -2725, 2112324120 - 10096, (int)(key)), bundleKey, new Object[0]);
      Method tipsMethod = ReflectionCache.getMethod(-5798944125660722160L, key);
      String tipsText;
      try {
        tipsText = (String) tipsMethod.invoke(null, tipsArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      tipsCheckBox = new JCheckBox(tipsText);

      // Whether this is null steers almost every branch below, as well as isOptedIn,
      // isTipsEnabled, collectMessages and the toggle runnable.
      @Nullable String code = StringResources.getKey();
      boolean subscriptionTipsAvailable = true;
      // Asks the filter for its current ActionContext so the given context can be compared with
      // it.
      Object[] contextArgs = ReflectionCache.packArgs(contextKey);
      Method contextMethod = ReflectionCache.getMethod(-5982325845844207620L, key);
      ActionContext current;
      try {
        current = (ActionContext) contextMethod.invoke(filter, contextArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Uses equals, so an equal but distinct ActionContext still counts as a match.
      boolean enabled = context.equals(current);
      // For a matching context with a positive key, the panel is built only when the application
      // info has a subscription form id, and the subscription row depends on
      // areSubscriptionTipsAvailable.
      if (code != null && enabled) {
        ApplicationInfoEx info = getApplicationInfo(infoKey);
        if (key > 0) {
          if (info.getSubscriptionFormId() == null) {
            return;
          }
          subscriptionTipsAvailable = info.areSubscriptionTipsAvailable();
          initialized = true;
        }
      }
      else {
        // For a context that does not match, the filter decides when code is non-null. When code
        // is null, enabled keeps the result of the equality test.
        if (code != null) {
          Object[] checkArgs = ReflectionCache.packArgs(context, checkKey);
          Method checkMethod = ReflectionCache.getMethod(-6037714490801009075L, key);
          try {
            enabled = (Boolean) checkMethod.invoke(filter, checkArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        if (!enabled) {
          return;
        }
        initialized = true;
      }

      // Row defaults: anchored north-west, full horizontal fill and weight 1, so rows stretch to
      // the panel's width.
      GridBag gb = new GridBag().setDefaultAnchor(GridBagConstraints.NORTHWEST).setDefaultWeightX(1.).setDefaultFill(GridBagConstraints.HORIZONTAL);

      // The details pane shows this value unless the positive-key branch replaces it with
      // looked-up text.
      String detailsText = code;
      // The checkboxes are added only for a positive key with non-null code. Tips is added in that
      // case, and subscription only while subscriptionTipsAvailable is true, which it stays on the
      // non-matching path.
      if (key > 0) {
        if (code != null) {
          if (subscriptionTipsAvailable) {
            // The 15-pixel bottom inset separates the subscription row from the tips row.
            add(subscriptionCheckBox, gb.nextLine().insetBottom(15));
            subscriptionRequested = true;
          }
          add(tipsCheckBox, gb.nextLine());
          tipsRequested = true;
        }
        Object[] detailsArgs = ReflectionCache.packArgs(decryptString(-2112324120 - -2724, -2112324120 - -19224, (int)(key)), bundleKey, new Object[0]);
        Method detailsMethod = ReflectionCache.getMethod(-5798944125660722160L, key);
        try {
          detailsText = (String) detailsMethod.invoke(null, detailsArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      // The details pane is hidden at first; BrowserHyperlinkListener opens its links in the
      // browser.
      JEditorPane blurb = createHtmlPane(paneKey, detailsText);
      blurb.addHyperlinkListener(new BrowserHyperlinkListener());
      blurb.setVisible(false);

      // A mutable holder that the lambda can capture. The same instance goes to
      // ToggleHyperlinkListener, so both share one expanded state.
      AtomicBoolean detailsVisible = new AtomicBoolean(false);
      Object[] shortArgs = ReflectionCache.packArgs(decryptString(-2112324120 - -2723, -2112324120 - -15131, (int)(key)), bundleKey, new Object[0]);
      Method shortMethod = ReflectionCache.getMethod(-5798944125660722160L, key);
      String shortMessage;
      try {
        shortMessage = (String) shortMethod.invoke(null, shortArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JEditorPane shortBlurb = createHtmlPane(paneKey, shortMessage);
      // Receives this panel, the shared flag and the details pane, the same state the toggle
      // runnable uses.
      shortBlurb.addHyperlinkListener(new ToggleHyperlinkListener(this, detailsVisible, blurb));
      shortBlurb.setFont(JBUI.Fonts.smallFont());

      // Packs a null first argument, the down-arrow icon, toggleKey and the runnable for a static
      // factory that returns the CollapsibleSectionPanel.
      Object[] toggleArgs = ReflectionCache.packArgs(null, AllIcons.General.ArrowDown, toggleKey, (Runnable) () -> {
        String toggleCode = StringResources.getKey();
        boolean visible = detailsVisible.get();
        // The flag flips only when code is non-null. Otherwise the pane is still re-synced to the
        // unchanged flag and the listeners still run.
        if (toggleCode != null) {
          visible = !visible;
        }
        detailsVisible.set(visible);

        blurb.setVisible(detailsVisible.get());

        // Runs after the visibility change so listeners see the new layout state.
        changeListeners.forEach(Runnable::run);
      });
      Method toggleMethod = ReflectionCache.getMethod(-5935064915794882421L, key);
      CollapsibleSectionPanel detailsPanel;
      try {
        detailsPanel = (CollapsibleSectionPanel) toggleMethod.invoke(null, toggleArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Puts the toggle control and the short blurb on one horizontal row.
      Box shortDetailsPanel = JBBox.createHorizontalBox();
      shortDetailsPanel.add(detailsPanel);
      shortDetailsPanel.add(shortBlurb);

      // The short row gets a 15-pixel top gap and the details pane a 10-pixel gap on the row
      // below.
      add(shortDetailsPanel, gb.nextLine().insetTop(15));
      add(blurb, gb.nextLine().insetTop(10));
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * With key >= 0 and non-null code, this returns the subscription checkbox's selection, or false
   * if the checkbox was never added. Otherwise it returns subscriptionRequested alone; for example
   * key -1 returns the flag whatever the checkbox shows.
   */
  boolean isOptedIn(long key) {
    @Nullable String code = StringResources.getKey();
    boolean result = subscriptionRequested;
    if (key >= 0 && code != null) {
      if (!result) {
        return false;
      }
      result = subscriptionCheckBox.isSelected();
    }
    return result;
  }

  /**
   * With non-null code, this returns the tips checkbox's selection, or false if it was never
   * added. With null code it returns tipsRequested alone.
   */
  boolean isTipsEnabled(long key, char keyPart) {
    @Nullable String code = StringResources.getKey();
    boolean result = tipsRequested;
    if (code != null) {
      if (!result) {
        return false;
      }
      result = tipsCheckBox.isSelected();
    }
    return result;
  }

  /**
   * Appends without checking for duplicates, so a listener added twice runs twice per toggle.
   */
  void addChangeListener(long key, Runnable listener) {
    changeListeners.add(listener);
  }

  /**
   * Returns null if the constructor never set initialized. Otherwise it returns a list of up to
   * two decoded message strings, in a fixed order.
   */
  @Nullable
  List collectMessages(long key) {
    long optInKey = key ^ 0x1f871fab1ff5L;
    long tipsKey = key ^ 0x57ab7836534L;
    // Splits tipsKey into its bits above the low 16 and its low 16 bits, matching isTipsEnabled's
    // (long, char) parameters.
    long tipsKeyHigh = tipsKey >>> 16;
    int tipsKeyLow = (int)(tipsKey << 48 >>> 48);
    @Nullable String code = StringResources.getKey();
    if (!(initialized)) {
      return null;
    }

    List messages = new ArrayList();

    // Starts as the opt-in answer. On the key >= 0, non-null code path it is replaced by the tips
    // answer before the second message is checked.
    boolean canHaveDetails = isOptedIn(optInKey);

    // Example: key >= 0 and non-null code, subscription unchecked and tips checked. The first
    // message is skipped, canHaveDetails becomes true, and only the second message is added.
    if (key >= 0 && code != null) {
      if (canHaveDetails) {
        messages.add(decryptString(1021297440 - (char) -2685, -1021166370 + -(char) -14058, (int)(key)));
      }
      canHaveDetails = isTipsEnabled(tipsKeyHigh, (char) tipsKeyLow);
    }
    // When key < 0, the second message depends on the opt-in answer, because the tips check above
    // was skipped.
    if (code != null && canHaveDetails) {
      String message = decryptString(1021297440 - (char) -2686, 1021166370 + (char) -9234, (int)(key));
      messages.add(message);
    }

    return messages;
  }

  /**
   * Wraps text in an html element made of a decoded tag holding CSS for the small font, the
   * disabled-label foreground and the theme link color, followed by a body. HtmlChunk.raw inserts
   * text unescaped, so callers' text is read as markup.
   */
  private static JEditorPane createHtmlPane(@NlsContexts.DetailedDescription long key, @NlsContexts.DetailedDescription String text) {
    // Split into high bits and low 16 bits because getNamedColor takes them separately and joins
    // them again.
    long colorKey = key ^ 0x460cb018e9a0L;
    long colorKeyHigh = colorKey >>> 16;
    int colorKeyLow = (int)(colorKey << 48 >>> 48);
    JEditorPane blurb = new SwingHelper.HtmlViewerBuilder().create();

    text = new HtmlBuilder()
      .append(HtmlChunk.tag(decryptString(-395962470 + -(char) -32504, -395962470 - 23211, (int)(key))).addRaw(UIUtil.getCssFontDeclaration(JBUI.Fonts.smallFont(), UIUtil.getLabelDisabledForeground(), getNamedColor(colorKeyHigh, (char) colorKeyLow), null)))
      .append(HtmlChunk.raw(text).wrapWith(HtmlChunk.body()))
      .wrapWith(HtmlChunk.html())
      .toString();
    blurb.setText(text);
    return blurb;
  }

  /**
   * Uses ApplicationInfo.getInstance() when an application exists. The shadow instance is used
   * only when there is none and code is non-null. The result is cast to ApplicationInfoEx and can
   * be null when neither source applies.
   */
  private static ApplicationInfoEx getApplicationInfo(long key) {
    String code = StringResources.getKey();
    ApplicationInfo result = null;
    if (ApplicationManager.getApplication() != null) {
      result = ApplicationInfo.getInstance();
    }
    if (code != null && result == null) {
      result = ApplicationInfoImpl.getShadowInstance();
    }
    return (ApplicationInfoEx)result;
  }

  /**
   * slot = (id ^ key ^ 0x266d) & 0xffff picks the table entry. Each entry is decoded once and
   * cached, and later calls return the cached string.
   */
  private static String decryptString(int id, int seed, int key) {
    int slot = (id ^ key ^ 0x266d) & '\uffff';
    if (decryptedStrings[slot] == null) {
      char[] chars = encryptedStrings[slot].toCharArray();
      int shift;
      // The low byte of the entry's first char selects a base value from this 256-way table.
      // Because of the & 255, default handles only 255.
      switch(chars[0] & 255) {
      case 0:
        shift = 226;
        break;
      case 1:
        shift = 113;
        break;
      case 2:
        shift = 202;
        break;
      case 3:
        shift = 163;
        break;
      case 4:
        shift = 52;
        break;
      case 5:
        shift = 227;
        break;
      case 6:
        shift = 173;
        break;
      case 7:
        shift = 164;
        break;
      case 8:
        shift = 238;
        break;
      case 9:
        shift = 236;
        break;
      case 10:
        shift = 66;
        break;
      case 11:
        shift = 96;
        break;
      case 12:
        shift = 128;
        break;
      case 13:
        shift = 189;
        break;
      case 14:
        shift = 87;
        break;
      case 15:
        shift = 175;
        break;
      case 16:
        shift = 22;
        break;
      case 17:
        shift = 98;
        break;
      case 18:
        shift = 179;
        break;
      case 19:
        shift = 239;
        break;
      case 20:
        shift = 143;
        break;
      case 21:
        shift = 186;
        break;
      case 22:
        shift = 190;
        break;
      case 23:
        shift = 221;
        break;
      case 24:
        shift = 109;
        break;
      case 25:
        shift = 208;
        break;
      case 26:
        shift = 212;
        break;
      case 27:
        shift = 64;
        break;
      case 28:
        shift = 23;
        break;
      case 29:
        shift = 49;
        break;
      case 30:
        shift = 185;
        break;
      case 31:
        shift = 170;
        break;
      case 32:
        shift = 133;
        break;
      case 33:
        shift = 131;
        break;
      case 34:
        shift = 152;
        break;
      case 35:
        shift = 48;
        break;
      case 36:
        shift = 19;
        break;
      case 37:
        shift = 16;
        break;
      case 38:
        shift = 142;
        break;
      case 39:
        shift = 167;
        break;
      case 40:
        shift = 211;
        break;
      case 41:
        shift = 56;
        break;
      case 42:
        shift = 73;
        break;
      case 43:
        shift = 90;
        break;
      case 44:
        shift = 132;
        break;
      case 45:
        shift = 210;
        break;
      case 46:
        shift = 104;
        break;
      case 47:
        shift = 216;
        break;
      case 48:
        shift = 35;
        break;
      case 49:
        shift = 30;
        break;
      case 50:
        shift = 47;
        break;
      case 51:
        shift = 180;
        break;
      case 52:
        shift = 181;
        break;
      case 53:
        shift = 134;
        break;
      case 54:
        shift = 183;
        break;
      case 55:
        shift = 218;
        break;
      case 56:
        shift = 138;
        break;
      case 57:
        shift = 234;
        break;
      case 58:
        shift = 107;
        break;
      case 59:
        shift = 20;
        break;
      case 60:
        shift = 168;
        break;
      case 61:
        shift = 69;
        break;
      case 62:
        shift = 230;
        break;
      case 63:
        shift = 137;
        break;
      case 64:
        shift = 237;
        break;
      case 65:
        shift = 203;
        break;
      case 66:
        shift = 51;
        break;
      case 67:
        shift = 149;
        break;
      case 68:
        shift = 233;
        break;
      case 69:
        shift = 118;
        break;
      case 70:
        shift = 24;
        break;
      case 71:
        shift = 155;
        break;
      case 72:
        shift = 196;
        break;
      case 73:
        shift = 225;
        break;
      case 74:
        shift = 119;
        break;
      case 75:
        shift = 161;
        break;
      case 76:
        shift = 88;
        break;
      case 77:
        shift = 111;
        break;
      case 78:
        shift = 199;
        break;
      case 79:
        shift = 68;
        break;
      case 80:
        shift = 10;
        break;
      case 81:
        shift = 207;
        break;
      case 82:
        shift = 166;
        break;
      case 83:
        shift = 228;
        break;
      case 84:
        shift = 115;
        break;
      case 85:
        shift = 29;
        break;
      case 86:
        shift = 25;
        break;
      case 87:
        shift = 14;
        break;
      case 88:
        shift = 241;
        break;
      case 89:
        shift = 160;
        break;
      case 90:
        shift = 2;
        break;
      case 91:
        shift = 141;
        break;
      case 92:
        shift = 110;
        break;
      case 93:
        shift = 195;
        break;
      case 94:
        shift = 93;
        break;
      case 95:
        shift = 57;
        break;
      case 96:
        shift = 192;
        break;
      case 97:
        shift = 114;
        break;
      case 98:
        shift = 194;
        break;
      case 99:
        shift = 235;
        break;
      case 100:
        shift = 204;
        break;
      case 101:
        shift = 18;
        break;
      case 102:
        shift = 91;
        break;
      case 103:
        shift = 177;
        break;
      case 104:
        shift = 139;
        break;
      case 105:
        shift = 27;
        break;
      case 106:
        shift = 136;
        break;
      case 107:
        shift = 3;
        break;
      case 108:
        shift = 81;
        break;
      case 109:
        shift = 214;
        break;
      case 110:
        shift = 38;
        break;
      case 111:
        shift = 188;
        break;
      case 112:
        shift = 36;
        break;
      case 113:
        shift = 46;
        break;
      case 114:
        shift = 162;
        break;
      case 115:
        shift = 201;
        break;
      case 116:
        shift = 71;
        break;
      case 117:
        shift = 89;
        break;
      case 118:
        shift = 105;
        break;
      case 119:
        shift = 74;
        break;
      case 120:
        shift = 127;
        break;
      case 121:
        shift = 123;
        break;
      case 122:
        shift = 5;
        break;
      case 123:
        shift = 126;
        break;
      case 124:
        shift = 245;
        break;
      case 125:
        shift = 250;
        break;
      case 126:
        shift = 140;
        break;
      case 127:
        shift = 15;
        break;
      case 128:
        shift = 206;
        break;
      case 129:
        shift = 11;
        break;
      case 130:
        shift = 77;
        break;
      case 131:
        shift = 101;
        break;
      case 132:
        shift = 174;
        break;
      case 133:
        shift = 42;
        break;
      case 134:
        shift = 156;
        break;
      case 135:
        shift = 232;
        break;
      case 136:
        shift = 40;
        break;
      case 137:
        shift = 117;
        break;
      case 138:
        shift = 153;
        break;
      case 139:
        shift = 129;
        break;
      case 140:
        shift = 50;
        break;
      case 141:
        shift = 85;
        break;
      case 142:
        shift = 158;
        break;
      case 143:
        shift = 33;
        break;
      case 144:
        shift = 92;
        break;
      case 145:
        shift = 253;
        break;
      case 146:
        shift = 112;
        break;
      case 147:
        shift = 7;
        break;
      case 148:
        shift = 106;
        break;
      case 149:
        shift = 243;
        break;
      case 150:
        shift = 145;
        break;
      case 151:
        shift = 62;
        break;
      case 152:
        shift = 178;
        break;
      case 153:
        shift = 83;
        break;
      case 154:
        shift = 231;
        break;
      case 155:
        shift = 76;
        break;
      case 156:
        shift = 103;
        break;
      case 157:
        shift = 79;
        break;
      case 158:
        shift = 124;
        break;
      case 159:
        shift = 13;
        break;
      case 160:
        shift = 37;
        break;
      case 161:
        shift = 43;
        break;
      case 162:
        shift = 197;
        break;
      case 163:
        shift = 82;
        break;
      case 164:
        shift = 8;
        break;
      case 165:
        shift = 159;
        break;
      case 166:
        shift = 148;
        break;
      case 167:
        shift = 249;
        break;
      case 168:
        shift = 44;
        break;
      case 169:
        shift = 1;
        break;
      case 170:
        shift = 242;
        break;
      case 171:
        shift = 191;
        break;
      case 172:
        shift = 116;
        break;
      case 173:
        shift = 176;
        break;
      case 174:
        shift = 251;
        break;
      case 175:
        shift = 26;
        break;
      case 176:
        shift = 229;
        break;
      case 177:
        shift = 4;
        break;
      case 178:
        shift = 172;
        break;
      case 179:
        shift = 95;
        break;
      case 180:
        shift = 59;
        break;
      case 181:
        shift = 58;
        break;
      case 182:
        shift = 209;
        break;
      case 183:
        shift = 84;
        break;
      case 184:
        shift = 154;
        break;
      case 185:
        shift = 97;
        break;
      case 186:
        shift = 248;
        break;
      case 187:
        shift = 78;
        break;
      case 188:
        shift = 171;
        break;
      case 189:
        shift = 17;
        break;
      case 190:
        shift = 12;
        break;
      case 191:
        shift = 41;
        break;
      case 192:
        shift = 120;
        break;
      case 193:
        shift = 146;
        break;
      case 194:
        shift = 200;
        break;
      case 195:
        shift = 220;
        break;
      case 196:
        shift = 54;
        break;
      case 197:
        shift = 63;
        break;
      case 198:
        shift = 217;
        break;
      case 199:
        shift = 9;
        break;
      case 200:
        shift = 55;
        break;
      case 201:
        shift = 108;
        break;
      case 202:
        shift = 147;
        break;
      case 203:
        shift = 213;
        break;
      case 204:
        shift = 6;
        break;
      case 205:
        shift = 224;
        break;
      case 206:
        shift = 150;
        break;
      case 207:
        shift = 61;
        break;
      case 208:
        shift = 223;
        break;
      case 209:
        shift = 219;
        break;
      case 210:
        shift = 53;
        break;
      case 211:
        shift = 21;
        break;
      case 212:
        shift = 255;
        break;
      case 213:
        shift = 39;
        break;
      case 214:
        shift = 165;
        break;
      case 215:
        shift = 144;
        break;
      case 216:
        shift = 94;
        break;
      case 217:
        shift = 121;
        break;
      case 218:
        shift = 60;
        break;
      case 219:
        shift = 31;
        break;
      case 220:
        shift = 240;
        break;
      case 221:
        shift = 222;
        break;
      case 222:
        shift = 252;
        break;
      case 223:
        shift = 215;
        break;
      case 224:
        shift = 187;
        break;
      case 225:
        shift = 184;
        break;
      case 226:
        shift = 205;
        break;
      case 227:
        shift = 32;
        break;
      case 228:
        shift = 122;
        break;
      case 229:
        shift = 151;
        break;
      case 230:
        shift = 67;
        break;
      case 231:
        shift = 34;
        break;
      case 232:
        shift = 130;
        break;
      case 233:
        shift = 157;
        break;
      case 234:
        shift = 80;
        break;
      case 235:
        shift = 247;
        break;
      case 236:
        shift = 135;
        break;
      case 237:
        shift = 125;
        break;
      case 238:
        shift = 28;
        break;
      case 239:
        shift = 169;
        break;
      case 240:
        shift = 65;
        break;
      case 241:
        shift = 72;
        break;
      case 242:
        shift = 198;
        break;
      case 243:
        shift = 100;
        break;
      case 244:
        shift = 86;
        break;
      case 245:
        shift = 254;
        break;
      case 246:
        shift = 244;
        break;
      case 247:
        shift = 0;
        break;
      case 248:
        shift = 99;
        break;
      case 249:
        shift = 102;
        break;
      case 250:
        shift = 193;
        break;
      case 251:
        shift = 45;
        break;
      case 252:
        shift = 182;
        break;
      case 253:
        shift = 70;
        break;
      case 254:
        shift = 75;
        break;
      default:
        shift = 246;
      }

      int base = shift;
      // Each key is one byte of seed ^ key minus the base, wrapped into 0..255. For example a byte
      // of 16 with a base of 52 gives 16 - 52 = -36, plus 256 = 220.
      int evenKey = (seed ^ key) & 255;
      if ((evenKey -= base) < 0) {
        evenKey += 256;
      }

      // Uses the second byte of seed ^ key for the chars at odd positions.
      int oddKey = (seed ^ key) >>> 8 & 255;
      if ((oddKey -= base) < 0) {
        oddKey += 256;
      }

      // Even and odd positions use separate running keys, and each key depends on every char
      // already decoded in its chain.
      for(int j = 0; j < chars.length; ++j) {
        if (j % 2 == 0) {
          chars[j] = (char)(chars[j] ^ evenKey);
          // Rotates the byte right by 3 within 8 bits and then mixes in the decoded char. For
          // example 220 becomes 27 | 128 = 155 before the XOR with the char.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[j]) & 255;
        } else {
          chars[j] = (char)(chars[j] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[j]) & 255;
        }
      }

      // Interned and stored so later lookups of the same slot skip decoding.
      decryptedStrings[slot] = (new String(chars)).intern();
    }

    return decryptedStrings[slot];
  }

  /**
   * The cast to T is unchecked because of erasure, so the original Throwable is thrown as is, even
   * a checked exception. The RuntimeException return type lets callers write throw sneakyThrow(t),
   * so the compiler sees the path end.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
