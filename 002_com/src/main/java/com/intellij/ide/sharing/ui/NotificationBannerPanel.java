/*
 * Shows a title, a content area supplied by a subclass and a footer that holds at most one
 * notification banner from the panel's channel. buildLayout builds all three and places them with
 * layout constraint strings from decryptString, which decodes entries of the static tables on
 * first use and caches them. createStyledPanel subscribes to the channel's error and info
 * notifications. Every update rebuilds the footer through addNotification: an error banner wins
 * over an info banner, and the footer is emptied when both are null. updateLabelVisibility must
 * run only after buildLayout, because the label is assigned there.
 */
package com.intellij.ide.sharing.ui;

import com.intellij.ide.IdeBundle;
import com.intellij.ide.sharing.session.ActionContext;
import com.intellij.ide.remote2.Channel;
import com.intellij.ide.sharing.session.remote.NotificationKind;
import com.intellij.ide.sharing.session.remote.SessionNotification;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.HtmlChunk;
import com.intellij.ui.EditorNotificationPanel;
import com.intellij.ui.InlineBanner;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.ui.JBFont;
import com.intellij.util.ui.JBInsets;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.accessibility.AccessibleAnnouncerUtil;

import java.awt.BorderLayout;
import java.awt.Insets;

import javax.swing.GroupLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A panel that displays notifications from a {@link Channel}
 * using a {@link InlineBanner component}.
 */
abstract class NotificationBannerPanel<T extends Channel> extends BasePanel<T> {

  /**
   * Text of the title label; when null the label has no text, so updateLabelVisibility keeps it
   * hidden.
   */
  private final @Nullable @NlsContexts.DialogTitle String title;
  private JLabel label;

  // strings are kept encrypted and decoded on first use
  private static final String[] ENCRYPTED_STRINGS;
  private static final String[] DECRYPTED_STRINGS;

  static {
    // Each decoded chunk fills the next slot, so the two blocks together must yield no more than
    // 17 chunks.
    var strings = new String[17];
    int count = 0;
    // two blocks of length-prefixed chunks, each masked with its own key
    String data = "";
    // The first chunk's length is fixed here; every later chunk's length is read from the
    // character that follows the previous chunk.
    int chunkLength = 5;
    int key = 54;
    // Starting at -1 lets the increment at the top of the loop land on 0 for the first chunk and
    // skip the length character for every later one.
    int position = -1;
    boolean secondBlock = false;
    while (true) {
      position++;
      var chars = data.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        // The mask repeats every 7 characters and is combined with the block's key, so the same
        // character decodes differently by position and by block.
        int mask = switch (index % 7) {
          case 0 -> 1;
          case 1 -> 3;
          case 2 -> 10;
          case 3 -> 77;
          case 4 -> 99;
          case 5 -> 91;
          default -> 12;
        };
        chars[index] ^= key ^ mask;
      }
      while (++index < chars.length);
      strings[count++] = new String(chars).intern();
      position += chunkLength;
      // A character left after the chunk is the next chunk's length; otherwise the current block
      // is done.
      if (position < data.length()) {
        chunkLength = data.charAt(position);
        continue;
      }
      if (secondBlock) {
        break;
      }
      // Switches once to the second block with its own first length and key and restarts the
      // position; the loop ends when the second block runs out.
      secondBlock = true;
      data = "";
      chunkLength = 6;
      key = 94;
      position = -1;
    }
    ENCRYPTED_STRINGS = strings;
    // Cache filled lazily by decryptString, one slot per table entry.
    DECRYPTED_STRINGS = new String[17];
  }

  NotificationBannerPanel(@NotNull Channel channel) {
    this(channel, null);
  }

  NotificationBannerPanel(@NotNull Channel channel, @Nullable @NlsContexts.DialogTitle String title) {
    super(channel);
    this.title = title;

    setLayout(new BorderLayout());
  }

  static @NotNull JBFont createTitleFont() {
    // Regular font enlarged by 7 and made bold.
    return JBFont.regular().biggerOn(7f).asBold();
  }

  void updateLabelVisibility(boolean isCloseable) {
    // Shows the title only for closeable panels whose label has text.
    label.setVisible(isCloseable && label.getText() != null);
  }

  @Override
  final void buildLayout() {
    label = createTitleLabel();
    add(label, decryptString(0, 0x3552));

    var contentPane = createContentPanel();
    add(contentPane, decryptString(1, 0xF05A));

    // The base version always returns a panel, but an override may return null, in which case no
    // footer is added.
    var footerPane = createStyledPanel(contentPane);
    if (footerPane != null) {
      add(footerPane, decryptString(2, 0xBD58));
    }
  }

  @NotNull JLabel createTitleLabel() {
    var label = new JLabel(title);
    label.setFont(createTitleFont());
    // The left border matches the prompt alignment so the title lines up with the content below
    // it.
    label.setBorder(JBUI.Borders.empty(24, getLeftEdgeForAlignWithPrompt(), 20, 0));
    label.setVisible(false);
    return label;
  }

  abstract @NotNull JPanel createContentPanel();

  protected boolean isCloseable() {
    return false;
  }

  @Nullable JPanel createStyledPanel(@Nullable JPanel contentPane) {
    // The channel delivers the error and info notifications together as a pair, first the error
    // and then the info.
    JBPanel<?> footerPane = createBannerPanel();

    // an error notification takes precedence over an info notification
    channel.subscribe(Channel.ERROR_NOTIFICATION, Channel.INFO_NOTIFICATION,
                      (Pair<SessionNotification, SessionNotification> pair) -> {
      SessionNotification error = pair.first;
      SessionNotification info = pair.second;
      if (error != null) {
        addNotification(error, footerPane, contentPane, NotificationKind.ERROR, EditorNotificationPanel.Status.Error);
        return;
      }
      if (info != null) {
        addNotification(info, footerPane, contentPane, NotificationKind.INFO, EditorNotificationPanel.Status.Info);
        return;
      }
      // With both notifications null, the call clears the footer and leaves it empty.
      addNotification(null, footerPane, contentPane, null, null);
    });

    // The 1-pixel empty border is set once; it is not touched when the footer's children are
    // rebuilt.
    footerPane.setBorder(JBUI.Borders.empty(1));
    return footerPane;
  }

  private void addNotification(
    @Nullable SessionNotification notification,
    @NotNull JPanel footerPane,
    @Nullable JComponent notificationBar,
    @Nullable NotificationKind kind,
    @Nullable EditorNotificationPanel.Status icon
  ) {
    // The footer is rebuilt from scratch on every update, so the previous banner is always dropped
    // before a new one is added.
    footerPane.removeAll();

    var layout = new GroupLayout(footerPane);
    footerPane.setLayout(layout);
    var horizontal = layout.createSequentialGroup();

    var vertical = layout.createSequentialGroup();
    layout.setHorizontalGroup(horizontal);
    layout.setVerticalGroup(vertical);

    // A closeable panel gets no side inset; otherwise the content is indented to line up with the
    // prompt.
    int inset = isCloseable()
      ? 0
      : getLeftEdgeForAlignWithPrompt();
    if (notificationBar != null) {
      notificationBar.setBorder(JBUI.Borders.empty(0, inset));
    }

    if (notification != null && kind != null && icon != null) {
      // The text column and banner widths depend on the request status: 450 and 660 for a declined
      // response, 320 and 480 for a failed request.
      var textWidth = switch (requestStatus) {
        case RESPONSE_DECLINED -> 450;
        case REQUEST_FAILED -> 320;
      };

      var bannerWidth = switch (requestStatus) {
        case RESPONSE_DECLINED -> 660;
        case REQUEST_FAILED -> 480;
      };

      // The banner is given the same scaled value as its minimum, preferred and maximum width, so
      // the group layout cannot stretch or shrink it.
      var preferredWidth = JBUI.scale(bannerWidth);

      var text = notification.getText();
      // The notification text is inserted as raw HTML inside a div whose decoded attribute pieces
      // surround textWidth.
      var html = HtmlChunk.raw(text)
        .wrapWith(HtmlChunk.div(decryptString(3, 0x3E2C) + textWidth + decryptString(4, 0x036F)))
        .wrapWith(HtmlChunk.html())
        .toString();
      InlineBanner banner = new NotificationBanner(this, html, icon);

      for (var action : notification.getActions()) {
        // Each action becomes a banner button whose handler gets an action context from the
        // channel tagged as coming from the banner.
        banner.addAction(action.getTitle(), () -> {
          action.getHandler().execute(channel.createActionContext(ActionContext.BANNER));
        });
      }
      configureBanner(banner);

      boolean closeable = notification.isCloseable();
      if (closeable) {
        // Closing asks the channel to dismiss this kind of notification; the channel's next update
        // then rebuilds the footer.
        banner.setCloseAction(() -> {
          channel.dismissNotification(kind, null);
        });
      }
      banner.showCloseButton(closeable);

      horizontal.addComponent(banner, preferredWidth, preferredWidth, preferredWidth);
      vertical.addComponent(banner);

      // keep the content below the banner area
      if (notificationBar != null && isContentOverlaid()) {
        // The top inset is taken from the supplier, so it follows the footer's height at the
        // moment the insets are read rather than its height now.
        notificationBar.setBorder(JBUI.Borders.empty(JBInsets.create(() -> {
          return new Insets(footerPane.getHeight(), inset, 0, inset);
        }, new Insets(0, 0, 0, 0))));
      }
      // For screen readers, the announcement is the localized message, then a decoded separator,
      // then the notification text.
      if (AccessibleAnnouncerUtil.isAnnouncingAvailable()) {
        AccessibleAnnouncerUtil.announce(banner, IdeBundle.message(decryptString(5, 0x68EC)) +
                                                 decryptString(6, 0x0495) +
                                                 text, false);
      }
    }
    // Revalidate and repaint are needed because children were removed and added after the panel
    // was laid out.
    revalidate();
    repaint();
  }

  /**
   * Decodes the table entry at index with the given 16-bit key on the first call, then returns the
   * cached interned string.
   */
  private static String decryptString(int index, int key) {
    if (DECRYPTED_STRINGS[index] == null) {
      var chars = ENCRYPTED_STRINGS[index].toCharArray();
      // The base value is picked from the table by the low byte of the entry's first character,
      // read before that character is decoded.
      int base = switch (chars[0] & 0xff) {
        case 0 -> 159; case 1 -> 119; case 2 -> 171; case 3 -> 27; case 4 -> 127; case 5 -> 255; case 6 -> 236; case 7 -> 15;
        case 8 -> 23; case 9 -> 13; case 10 -> 203; case 11 -> 103; case 12 -> 123; case 13 -> 223; case 14 -> 219; case 15 -> 241;
        case 16 -> 145; case 17 -> 85; case 18 -> 8; case 19 -> 110; case 20 -> 75; case 21 -> 126; case 22 -> 51; case 23 -> 91;
        case 24 -> 252; case 25 -> 107; case 26 -> 34; case 27 -> 100; case 28 -> 104; case 29 -> 136; case 30 -> 121; case 31 -> 214;
        case 32 -> 99; case 33 -> 118; case 34 -> 69; case 35 -> 245; case 36 -> 77; case 37 -> 79; case 38 -> 120; case 39 -> 109;
        case 40 -> 177; case 41 -> 61; case 42 -> 170; case 43 -> 16; case 44 -> 140; case 45 -> 186; case 46 -> 176; case 47 -> 163;
        case 48 -> 18; case 49 -> 52; case 50 -> 47; case 51 -> 2; case 52 -> 43; case 53 -> 146; case 54 -> 143; case 55 -> 125;
        case 56 -> 131; case 57 -> 253; case 58 -> 29; case 59 -> 48; case 60 -> 62; case 61 -> 199; case 62 -> 112; case 63 -> 93;
        case 64 -> 80; case 65 -> 97; case 66 -> 234; case 67 -> 59; case 68 -> 181; case 69 -> 246; case 70 -> 209; case 71 -> 210;
        case 72 -> 12; case 73 -> 207; case 74 -> 169; case 75 -> 197; case 76 -> 22; case 77 -> 175; case 78 -> 46; case 79 -> 50;
        case 80 -> 189; case 81 -> 72; case 82 -> 58; case 83 -> 81; case 84 -> 172; case 85 -> 167; case 86 -> 102; case 87 -> 31;
        case 88 -> 54; case 89 -> 222; case 90 -> 124; case 91 -> 89; case 92 -> 135; case 93 -> 180; case 94 -> 190; case 95 -> 249;
        case 96 -> 237; case 97 -> 185; case 98 -> 11; case 99 -> 42; case 100 -> 35; case 101 -> 5; case 102 -> 196; case 103 -> 166;
        case 104 -> 247; case 105 -> 193; case 106 -> 139; case 107 -> 17; case 108 -> 231; case 109 -> 14; case 110 -> 220; case 111 -> 206;
        case 112 -> 128; case 113 -> 20; case 114 -> 25; case 115 -> 19; case 116 -> 216; case 117 -> 235; case 118 -> 32; case 119 -> 130;
        case 120 -> 221; case 121 -> 44; case 122 -> 78; case 123 -> 108; case 124 -> 188; case 125 -> 84; case 126 -> 226; case 127 -> 155;
        case 128 -> 45; case 129 -> 194; case 130 -> 184; case 131 -> 98; case 132 -> 57; case 133 -> 152; case 134 -> 115; case 135 -> 205;
        case 136 -> 250; case 137 -> 65; case 138 -> 122; case 139 -> 157; case 140 -> 215; case 141 -> 133; case 142 -> 212; case 143 -> 55;
        case 144 -> 94; case 145 -> 225; case 146 -> 233; case 147 -> 92; case 148 -> 239; case 149 -> 0; case 150 -> 230; case 151 -> 56;
        case 152 -> 86; case 153 -> 73; case 154 -> 129; case 155 -> 74; case 156 -> 10; case 157 -> 144; case 158 -> 191; case 159 -> 165;
        case 160 -> 87; case 161 -> 158; case 162 -> 238; case 163 -> 24; case 164 -> 138; case 165 -> 82; case 166 -> 208; case 167 -> 178;
        case 168 -> 1; case 169 -> 218; case 170 -> 227; case 171 -> 232; case 172 -> 101; case 173 -> 90; case 174 -> 150; case 175 -> 183;
        case 176 -> 229; case 177 -> 66; case 178 -> 195; case 179 -> 173; case 180 -> 106; case 181 -> 204; case 182 -> 41; case 183 -> 201;
        case 184 -> 36; case 185 -> 151; case 186 -> 228; case 187 -> 213; case 188 -> 134; case 189 -> 60; case 190 -> 111; case 191 -> 28;
        case 192 -> 68; case 193 -> 156; case 194 -> 83; case 195 -> 39; case 196 -> 248; case 197 -> 137; case 198 -> 30; case 199 -> 149;
        case 200 -> 3; case 201 -> 182; case 202 -> 88; case 203 -> 21; case 204 -> 38; case 205 -> 174; case 206 -> 105; case 207 -> 187;
        case 208 -> 49; case 209 -> 224; case 210 -> 217; case 211 -> 153; case 212 -> 4; case 213 -> 114; case 214 -> 67; case 215 -> 242;
        case 216 -> 244; case 217 -> 162; case 218 -> 71; case 219 -> 160; case 220 -> 76; case 221 -> 117; case 222 -> 192; case 223 -> 148;
        case 224 -> 198; case 225 -> 211; case 226 -> 37; case 227 -> 95; case 228 -> 40; case 229 -> 154; case 230 -> 9; case 231 -> 64;
        case 232 -> 7; case 233 -> 202; case 234 -> 33; case 235 -> 63; case 236 -> 113; case 237 -> 240; case 238 -> 147; case 239 -> 200;
        case 240 -> 132; case 241 -> 70; case 242 -> 179; case 243 -> 116; case 244 -> 254; case 245 -> 168; case 246 -> 26; case 247 -> 243;
        case 248 -> 142; case 249 -> 141; case 250 -> 251; case 251 -> 161; case 252 -> 53; case 253 -> 6; case 254 -> 164;
        default -> 96;
      };
      // The low key byte seeds the even positions and the high byte the odd ones, each minus base
      // and wrapped into 0 to 255; for example a high byte of 0x35 (53) with a base of 60 gives
      // -7, plus 256, which is 249.
      int evenKey = (key & 0xff) - base;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((key & 0xffff) >>> 8) - base;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int position = 0; position < chars.length; position++) {
        if (position % 2 == 0) {
          chars[position] ^= evenKey;
          // After each use the key is rotated right by 3 within 8 bits and XORed with the
          // character just decoded, so every later character depends on the ones before it.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        }
        else {
          chars[position] ^= oddKey;
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }
      DECRYPTED_STRINGS[index] = new String(chars).intern();
    }
    return DECRYPTED_STRINGS[index];
  }
}
