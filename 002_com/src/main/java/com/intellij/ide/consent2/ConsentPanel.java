package com.intellij.ide.consent2;

import com.intellij.icons.AllIcons;
import com.intellij.ide.BrowserUtil;
import com.intellij.ide.IdeBundle;
import com.intellij.ide.consent.ConsentSupport;
import com.intellij.ide.consent.ConsentInfoPanel;
import com.intellij.ide.gdpr.Consent;
import com.intellij.internal.statistic.eventLog.events.FusInputEvent;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.Pair;
import com.intellij.ui.AnimatedIcon;
import com.intellij.ui.AppUIUtil;
import com.intellij.ui.JBColor;
import com.intellij.ui.SeparatorWithText;
import com.intellij.ui.components.ActionLink;
import com.intellij.ui.components.JBBox;
import com.intellij.ui.components.JBTextField;
import com.intellij.ui.scale.ScaleContext;
import com.intellij.util.Alarm;
import com.intellij.util.SVGLoader;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.intellij.util.concurrency.EdtExecutorService;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.ui.GridBag;
import com.intellij.util.ui.JBDimension;
import com.intellij.util.ui.JBFont;
import com.intellij.util.ui.JBInsets;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.UIUtil;
import com.jetbrains.crypto.ConfigEntry;
import app.reflect.ReflectionCache;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.function.Function;

import javax.accessibility.AccessibleContext;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.Popup;
import javax.swing.PopupFactory;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ConsentPanel extends JPanel implements Disposable {
  private static final Logger log;
  private final ActionContext host;
  private RemoteProperty presenter;
  private ChannelAdapter dialog;
  private final String title;
  private final Runnable callback;
  @Nullable
  private final ConsentHolder consent;
  private static final String[] stringTable;
  private static final String[] stringCache;

  // Decodes the packed string table.
  static {
    String[] strings = new String[39];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    char chunkLength = '\r';
    int position = -1;
    int key = 21;
    boolean lastPart = false;
    while (true) {
      position++;
      char[] chars = packed.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 32;
            break;
          case 1:
            mask = 74;
            break;
          case 2:
            mask = 21;
            break;
          case 3:
            mask = 29;
            break;
          case 4:
            mask = 110;
            break;
          case 5:
            mask = 106;
            break;
          default:
            mask = 18;
            break;
        }
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);
      strings[count++] = new String(chars).intern();
      if ((position += chunkLength) < packedLength) {
        chunkLength = packed.charAt(position);
        continue;
      }
      if (lastPart) {
        break;
      }
      packed = "";
      packedLength = "".length();
      chunkLength = '\u0006';
      position = -1;
      key = 100;
      lastPart = true;
    }
    stringTable = strings;
    stringCache = new String[39];
    log = Logger.getInstance(ConsentPanel.class);
  }

  public ConsentPanel(@NotNull long key, @NotNull ActionContext actionContext, @NotNull Runnable dialogCallback,
      @NotNull @NlsSafe ConsentScreen initialPage, @NotNull @NlsSafe String dialogTitle, char reserved) {
    super();
    long fullKey = key << 16 | (long) reserved << 48 >>> 48;
    long consentKey = fullKey ^ 0x6084beccd28eL;
    long consentKeyHigh = consentKey >>> 16;
    int consentKeyLow = (int) (consentKey << 48 >>> 48);
    long holderKey = fullKey ^ 0x6e295573d177L;
    long listenerKey = fullKey ^ 0x353abfbcda1cL;
    long layoutKey = fullKey ^ 0x453c59e0cd82L;
    int flag = ConnectionStatus.controlFlag();
    if (actionContext == null) {
      throwError(2);
    }
    if (dialogCallback == null) {
      throwError(3);
    }
    if (dialogTitle == null) {
      throwError(4);
    }
    try {
      this.title = dialogTitle;
      this.host = actionContext;
      this.callback = dialogCallback;
      Consent consentValue;
      if (reserved > '\0') {
        if (initialPage == (ConsentScreen) ReflectionCache.getField(4015267621327280508L, fullKey).get(null)) {
          consentValue = null;
        } else {
          consentValue = (Consent) call(null, ReflectionCache.packArgs(consentKeyHigh, (char) consentKeyLow),
              ReflectionCache.getMethod(3907414416363718549L, fullKey));
        }
      } else {
        consentValue = (Consent) (Object) initialPage;
      }
      this.consent = consentValue != null ? new ConsentHolder(holderKey, consentValue) : null;
      call(ReflectionCache.getField(4016737056490622070L, fullKey).get(this),
          ReflectionCache.packArgs(listenerKey, new ItemListener(this)), ReflectionCache.getMethod(3907005736764538969L, fullKey));
      call(this, ReflectionCache.packArgs(initialPage, layoutKey), ReflectionCache.getMethod(4015505355400583978L, fullKey));
      this.setBackground(JBColor.background());
      call(actionContext, ReflectionCache.packArgs(listenerKey, new ActionHandler(this)),
          ReflectionCache.getMethod(3907005736764538969L, fullKey));
      if (key > 0L && ConsentSupport.getInstance() == null) {
        flag++;
        ConnectionStatus.setControlFlag(flag);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public void dispose() {
    try {
      long key = 125319084408393L;
      long checkKey = key ^ 0x7c8bfa2d85aL;
      long closeKey = key ^ 0x11914f47f61bL;
      long disposeKey = key ^ 0x11914f47f61bL;
      int flag = ConnectionStatus.controlFlag();
      boolean available = (Boolean) call(null,
          ReflectionCache.packArgs(checkKey, ReflectionCache.getField(9068180888781261581L, key).get(this)),
          ReflectionCache.getMethod(9063132489175988435L, key));
      if (flag == 0) {
        if (available) {
          call(ReflectionCache.getField(9068180888781261581L, key).get(this), ReflectionCache.packArgs(closeKey),
              ReflectionCache.getMethod(9068927161994474331L, key));
        }
        RemoteProperty presenterValue = (RemoteProperty) ReflectionCache.getField(9068369286993736271L, key).get(this);
        available = (Boolean) call(null, ReflectionCache.packArgs(checkKey, presenterValue),
            ReflectionCache.getMethod(9063132489175988435L, key));
      }
      if (!available) {
        return;
      }
      RemoteProperty current = (RemoteProperty) ReflectionCache.getField(9068369286993736271L, key).get(this);
      call(current, ReflectionCache.packArgs(disposeKey), ReflectionCache.getMethod(9069846712380355124L, key));
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private void layoutContent(ConsentScreen screen, long key) {
    try {
      long headerKey = key ^ 0x33c3344bd126L;
      long titleKey = key ^ 0x237af5eb7412L;
      long titleKeyHigh = titleKey >>> 16;
      int titleKeyLow = (int) (titleKey << 48 >>> 48);
      long statusKey = key ^ 0x55db21ccb8caL;
      long statusKeyHigh = statusKey >>> 16;
      int statusKeyLow = (int) (statusKey << 48 >>> 48);
      long firstCardKey = key ^ 0x78df5b4b1f8L;
      long firstCardKeyHigh = firstCardKey >>> 16;
      int firstCardKeyLow = (int) (firstCardKey << 48 >>> 48);
      long secondCardKey = key ^ 0x2535b983a68eL;
      long thirdCardKey = key ^ 0x361797dd6b1L;
      long thirdCardKeyHigh = thirdCardKey >>> 16;
      int thirdCardKeyLow = (int) (thirdCardKey << 48 >>> 48);
      long cardNameKey = key ^ 0x30e5a84a9abeL;
      long cardNameKeyHigh = cardNameKey >>> 16;
      int cardNameKeyLow = (int) (cardNameKey << 48 >>> 48);
      long navigatorKey = key ^ 0x7006e65c179eL;
      this.setLayout(new GridBagLayout());
      int flag = ConnectionStatus.controlFlag();
      GridBagConstraints gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 0;
      gridBagConstraints.fill = 0;
      gridBagConstraints.anchor = 10;
      gridBagConstraints.weightx = 1.0;
      gridBagConstraints.insets = JBInsets.emptyInsets();
      gridBagConstraints.fill = 2;
      JComponent header = (JComponent) call(this, ReflectionCache.packArgs(headerKey),
          ReflectionCache.getMethod(-414855790010439023L, key));
      this.add(header, gridBagConstraints);
      gridBagConstraints.fill = 0;
      Icon appIcon = AppUIUtil.loadApplicationIcon(ScaleContext.create(), 48);
      Icon successIcon = AllIcons.General.SuccessLogin;
      JLabel iconLabel = new JLabel();
      if (flag == 0) {
        if (appIcon != null) {
          gridBagConstraints.gridy++;
          gridBagConstraints.insets = JBUI.insetsBottom(24);
          iconLabel.setIcon(appIcon);
          this.add(iconLabel, gridBagConstraints);
        }
        gridBagConstraints.gridy++;
        gridBagConstraints.insets = JBInsets.emptyInsets();
      }
      String heading = (String) call(screen,
          ReflectionCache.packArgs(titleKeyHigh, (char) titleKeyLow, ReflectionCache.getField(-414800819868668404L, key).get(this)),
          ReflectionCache.getMethod(-414337600380323834L, key));
      JLabel titleLabel = new JLabel(heading);
      titleLabel.setFont(JBFont.h1());
      this.add(titleLabel, gridBagConstraints);
      call(ReflectionCache.getField(-415434877393616396L, key).get(this),
          ReflectionCache.packArgs(statusKeyHigh, (char) statusKeyLow, (StatusListener) status -> {
            try {
              long seed = 108543053783250L;
              Icon icon = status == (ConnectionStatus) ReflectionCache.getField(-2119269984093668832L, seed).get(null)
                  ? successIcon : appIcon;
              iconLabel.setIcon(icon);
              String text = status == (ConnectionStatus) ReflectionCache.getField(-2119269984093668832L, seed).get(null)
                  ? IdeBundle.message(decryptString(-640276950 - -5709, 640276950 - 16691, (int) seed),
                      new Object[]{(String) ReflectionCache.getField(-2071323680834717837L, seed).get(this)})
                  : heading;
              titleLabel.setText(text);
            } catch (Throwable thrown) {
              throw sneakyThrow(thrown);
            }
          }), ReflectionCache.getMethod(-317684905635375055L, key));
      JComponent firstCard = (JComponent) call(this, ReflectionCache.packArgs(firstCardKeyHigh, (char) firstCardKeyLow),
          ReflectionCache.getMethod(-414737220030388549L, key));
      JComponent secondCard = (JComponent) call(this, ReflectionCache.packArgs(secondCardKey),
          ReflectionCache.getMethod(-414681540947659961L, key));
      JComponent thirdCard = (JComponent) call(this, ReflectionCache.packArgs(thirdCardKeyHigh, (char) thirdCardKeyLow),
          ReflectionCache.getMethod(-416282879899910181L, key));
      CardLayout cardLayout = new CardLayout();
      JPanel jPanel = new JPanel(cardLayout);
      jPanel.setOpaque(false);
      jPanel.add(((ConnectionStatus) ReflectionCache.getField(-294598182862630320L, key).get(null)).name(), firstCard);
      jPanel.add(((ConnectionStatus) ReflectionCache.getField(-294513115697978529L, key).get(null)).name(), secondCard);
      jPanel.add(decryptString(-368830980 - -3860, 368830980 - 796, (int) key), thirdCard);
      String initialCard = (String) call(screen,
          ReflectionCache.packArgs(ReflectionCache.getField(-415434877393616396L, key).get(this), cardNameKeyHigh, (char) cardNameKeyLow),
          ReflectionCache.getMethod(-416211231626180940L, key));
      cardLayout.show(jPanel, initialCard);
      boolean attachNavigator = flag != 0;
      if (key > 0L && flag == 0) {
        if (screen == (ConsentScreen) ReflectionCache.getField(-307585846312453551L, key).get(null)) {
          call(ReflectionCache.getField(-415434877393616396L, key).get(this),
              ReflectionCache.packArgs(navigatorKey, new InitialScreenListener(this)),
              ReflectionCache.getMethod(-307867412590277157L, key));
        } else {
          attachNavigator = true;
        }
      }
      if (attachNavigator) {
        CardNavigator cardNavigator = new CardNavigator(this, cardLayout, jPanel);
        call(ReflectionCache.getField(-415434877393616396L, key).get(this), ReflectionCache.packArgs(navigatorKey, cardNavigator),
            ReflectionCache.getMethod(-307867412590277157L, key));
        call(ReflectionCache.getField(-415434877393616396L, key).get(this),
            ReflectionCache.packArgs(statusKeyHigh, (char) statusKeyLow, cardNavigator),
            ReflectionCache.getMethod(-317684905635375055L, key));
      }
      gridBagConstraints.gridy++;
      gridBagConstraints.fill = 1;
      gridBagConstraints.weighty = 1.0;
      this.add(jPanel, gridBagConstraints);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private JComponent createHintBar(long key) {
    try {
      long listenerKey = key ^ 0x43c5d217c6b8L;
      JBBox jBBox = JBBox.createHorizontalBox();
      jBBox.setMinimumSize(new Dimension(0, 75));
      jBBox.setPreferredSize(new Dimension(0, 75));
      jBBox.setOpaque(false);
      ActionLink actionLink = new ActionLink(IdeBundle.message(decryptString(-565173840 - 11641, -565173840 - 15385,
          (int) key), new Object[0]), actionEvent -> {
        try {
          long seed = 78988566866836L;
          long checkKey = seed ^ 0x31e455588d87L;
          long openKey = seed ^ 0x27bda5bda3c6L;
          int flag = ConnectionStatus.branchFlag();
          RemoteProperty current = (RemoteProperty) ReflectionCache.getField(2883543998044612498L, seed).get(this);
          if (flag != 0) {
            boolean available = (Boolean) call(null, ReflectionCache.packArgs(checkKey, current),
                ReflectionCache.getMethod(2890045242824240398L, seed));
            if (!available) {
              return;
            }
            current = (RemoteProperty) ReflectionCache.getField(2883543998044612498L, seed).get(this);
          }
          call(current, ReflectionCache.packArgs(openKey), ReflectionCache.getMethod(2883332539468392425L, seed));
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      actionLink.setVisible(false);
      actionLink.setBorder(JBUI.Borders.empty(12));
      actionLink.setAlignmentX(0.0f);
      actionLink.setAlignmentY(0.0f);
      call(ReflectionCache.getField(3105838792656720082L, key).get(this),
          ReflectionCache.packArgs(listenerKey, new LinkListener(this, actionLink)),
          ReflectionCache.getMethod(3070346617189604605L, key));
      jBBox.add(actionLink);
      return jBBox;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private JComponent createButtonPanel(long key) {
    try {
      long buttonKey = key ^ 0x4b75c04733f6L;
      long infoKey = key ^ 0x725e33e1c1ecL;
      JPanel jPanel = new JPanel(new GridBagLayout());
      jPanel.setOpaque(false);
      GridBagConstraints gridBagConstraints = new GridBagConstraints();
      int flag = ConnectionStatus.controlFlag();
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 0;
      gridBagConstraints.fill = 0;
      gridBagConstraints.anchor = 10;
      gridBagConstraints.weightx = 1.0;
      gridBagConstraints.insets = JBUI.insetsTop(22);
      int messageKey = 1401400440 - 10460;
      if (flag != 0) {
        this.add(Box.createVerticalStrut(40), gridBagConstraints);
        gridBagConstraints.gridy++;
        gridBagConstraints.insets = JBUI.insetsTop(26);
      } else if ((ConsentHolder) ReflectionCache.getField(6681020851865573632L, key).get(this) == null) {
        jPanel.add(Box.createVerticalStrut(40), gridBagConstraints);
        gridBagConstraints.gridy++;
        gridBagConstraints.insets = JBUI.insetsTop(26);
      } else {
        jPanel.add((ConsentHolder) ReflectionCache.getField(6681020851865573632L, key).get(this), gridBagConstraints);
        if (key > 0L) {
          gridBagConstraints.gridy++;
          gridBagConstraints.insets = JBUI.insetsTop(26);
        } else {
          messageKey = flag;
        }
      }
      JButton jButton = (JButton) call(null, ReflectionCache.packArgs(IdeBundle.message(decryptString(messageKey,
          1401400440 + 3428, (int) key), new Object[0]), buttonKey, (ActionListener) actionEvent -> {
        try {
          long seed = 13768176369509L;
          call(this, ReflectionCache.packArgs(seed ^ 0xb7c9be8a6f6L), ReflectionCache.getMethod(-216318642629989259L, seed));
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      }), ReflectionCache.getMethod(6680951641686720516L, key));
      jButton.setPreferredSize(new JBDimension(121, 38));
      jButton.setMinimumSize(new JBDimension(121, 38));
      jPanel.add(jButton, gridBagConstraints);
      gridBagConstraints.gridy++;
      gridBagConstraints.weighty = 1.0;
      gridBagConstraints.insets = JBInsets.emptyInsets();
      jPanel.add(Box.createGlue(), gridBagConstraints);
      gridBagConstraints.gridy++;
      gridBagConstraints.weighty = 0.0;
      gridBagConstraints.anchor = 17;
      gridBagConstraints.insets = JBUI.insets(0, 20, 20, 0);
      ConsentInfoPanel consentInfoPanel = new ConsentInfoPanel(infoKey,
          (ActionContext) ReflectionCache.getField(6679455192064649082L, key).get(this));
      consentInfoPanel.setOpaque(false);
      jPanel.add(consentInfoPanel, gridBagConstraints);
      return jPanel;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  void complete(long key) {
    try {
      long holderKey = key ^ 0x5370c0fad830L;
      int flag = ConnectionStatus.branchFlag();
      if (flag != 0 && (ConsentHolder) ReflectionCache.getField(6487430494282506160L, key).get(this) != null) {
        call(ReflectionCache.getField(6487430494282506160L, key).get(this), ReflectionCache.packArgs(holderKey),
            ReflectionCache.getMethod(6487088460467947757L, key));
      }
      ((Runnable) ReflectionCache.getField(6486604578318355739L, key).get(this)).run();
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private JComponent createInputPanel(long key, char keySuffix) {
    try {
      long fullKey = key << 16 | (long) keySuffix << 48 >>> 48;
      long buttonKey = fullKey ^ 0x6d2100b943c9L;
      long listenerKey = fullKey ^ 0x73679f21c12fL;
      JPanel jPanel = new JPanel(new GridBagLayout());
      jPanel.setOpaque(false);
      GridBag gridBag = new GridBag().setDefaultAnchor(10).setDefaultFill(1).setDefaultWeightX(1.0)
          .setDefaultInsets(JBInsets.emptyInsets());
      JEditorPane jEditorPane = new JEditorPane();
      jEditorPane.setEditable(false);
      jEditorPane.setContentType(decryptString(-1820693370 - 30948, 1820693370 + 28214, (int) fullKey));
      jEditorPane.setOpaque(false);
      jEditorPane.addHyperlinkListener(new HyperlinkHandler(this, jEditorPane));
      jEditorPane.setAlignmentX(0.5f);
      JBTextField jBTextField = new JBTextField();
      call(null, ReflectionCache.packArgs(jBTextField), ReflectionCache.getMethod(3209148634201123707L, fullKey));
      jBTextField.setAlignmentX(0.5f);
      jBTextField.getEmptyText().setText(IdeBundle.message(decryptString(-1820693370 - 30945,
          -1820693370 + -(char) -14214, (int) fullKey), new Object[0]));
      jBTextField.setOpaque(false);
      jBTextField.addKeyListener(new EnterKeyListener(this, jBTextField));
      jBTextField.getDocument().addDocumentListener(new FieldDocumentListener(this, jBTextField));
      JButton jButton = (JButton) call(null, ReflectionCache.packArgs(IdeBundle.message(decryptString(-1820693370 - 30946,
          1820693370 + (char) -16321, (int) fullKey), new Object[0]), buttonKey, (ActionListener) actionEvent -> {
        try {
          long seed = 50854059075196L;
          call(this, ReflectionCache.packArgs(jBTextField, seed ^ 0x2ec04ce27f0bL),
              ReflectionCache.getMethod(7342618291071393713L, seed));
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      }), ReflectionCache.getMethod(3208995373120139323L, fullKey));
      jButton.setPreferredSize(new JBDimension(121, 38));
      jButton.setMinimumSize(new JBDimension(121, 38));
      call(ReflectionCache.getField(3210247739079694149L, fullKey).get(this),
          ReflectionCache.packArgs(listenerKey, new FieldValidator(this, jEditorPane, jBTextField, jButton)),
          ReflectionCache.getMethod(3245757609342311274L, fullKey));
      call(ReflectionCache.getField(3210247739079694149L, fullKey).get(this),
          ReflectionCache.packArgs(listenerKey, new FieldListener(this, jBTextField)),
          ReflectionCache.getMethod(3245757609342311274L, fullKey));
      jPanel.add(jEditorPane, gridBag.nextLine().next().insets(20, 120, 0, 120));
      jPanel.add(jBTextField, gridBag.nextLine().next().insets(22, 150, 0, 150));
      jPanel.add(jButton, gridBag.nextLine().next().insetTop(25).fillCellNone().weightx(0.0));
      jPanel.add(Box.createVerticalGlue(), gridBag.nextLine().next().weighty(1.0));
      return jPanel;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private void submitText(JTextComponent jTextComponent, long key) {
    try {
      long checkKey = key ^ 0x76b28ee2bf64L;
      long errorKey = key ^ 0x740a30a9d2d3L;
      long submitKey = key ^ 0x2e764cc5d578L;
      long statusKey = key ^ 0x62796f73f9d8L;
      long statusKeyHigh = statusKey >>> 16;
      int statusKeyLow = (int) (statusKey << 48 >>> 48);
      long updateKey = key ^ 0x280c182be88aL;
      long updateKeyHigh = updateKey >>> 16;
      int updateKeyLow = (int) (updateKey << 48 >>> 48);
      int flag = ConnectionStatus.controlFlag();
      RemoteProperty current = (RemoteProperty) ReflectionCache.getField(1938554086807999857L, key).get(this);
      if (flag == 0) {
        boolean available = (Boolean) call(null, ReflectionCache.packArgs(checkKey, current),
            ReflectionCache.getMethod(1943522595150405613L, key));
        if (!available) {
          call(null, ReflectionCache.packArgs(jTextComponent,
              IdeBundle.message(decryptString(-784453950 - 26870, 784453950 + 15725, (int) key), new Object[0]),
              errorKey), ReflectionCache.getMethod(1938606397818151825L, key));
          return;
        }
        current = (RemoteProperty) ReflectionCache.getField(1938554086807999857L, key).get(this);
      }
      call(current, ReflectionCache.packArgs(submitKey, jTextComponent.getText().trim()),
          ReflectionCache.getMethod(1938684279269649395L, key));
      Object status = call(null, ReflectionCache.packArgs(statusKeyHigh, (char) statusKeyLow),
          ReflectionCache.getMethod(1788368310181938037L, key));
      call(status, ReflectionCache.packArgs(updateKeyHigh, (char) updateKeyLow), ReflectionCache.getMethod(1938753226498141260L, key));
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static void setComponentTitle(JComponent jComponent, @Nls @Nullable String string, long key) {
    try {
      int flag = ConnectionStatus.controlFlag();
      String propertyKey = decryptString(-510386580 - 1870, 510386580 - 18462, (int) key);
      String value = string;
      if (flag == 0) {
        value = value != null ? decryptString(-510386580 - 1883, -510386580 - 1316, (int) key) : null;
      }
      jComponent.putClientProperty(propertyKey, value);
      jComponent.putClientProperty(decryptString(-510386580 - 1884, -510386580 - -394, (int) key), string);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private JComponent createFooterPanel(long key, char keySuffix) {
    try {
      long fullKey = key << 16 | (long) keySuffix << 48 >>> 48;
      long centerKey = fullKey ^ 0x42f87a9373eeL;
      long centerKeyHigh = centerKey >>> 16;
      int centerKeyLow = (int) (centerKey << 48 >>> 48);
      long boxKey = fullKey ^ 0x778b13e8a666L;
      JPanel jPanel = new JPanel(new GridBagLayout());
      jPanel.setOpaque(false);
      GridBag gridBag = new GridBag().setDefaultAnchor(10).setDefaultFill(0).setDefaultWeightX(0, 1.0)
          .setDefaultWeightX(1, 0.0).setDefaultWeightX(2, 1.0).setDefaultWeightY(0.0);
      JComponent jComponent = (JComponent) call(this, ReflectionCache.packArgs(centerKeyHigh, (char) centerKeyLow),
          ReflectionCache.getMethod(5460530997533385996L, fullKey));
      JLabel jLabel = new JLabel(IdeBundle.message(decryptString(531619920 + (char) -19310,
          -531619920 + -(char) -11497, (int) fullKey), new Object[0]));
      jLabel.setForeground((Color) ReflectionCache.getField(5460420809695838214L, fullKey).get(null));
      ActionLink actionLink = new ActionLink(IdeBundle.message(decryptString(531619920 + (char) -19309,
          -531619920 + -(char) -21260, (int) fullKey), new Object[0]), actionEvent -> {
        try {
          long seed = 32144087381663L;
          ExecutorService appExecutorService = AppExecutorUtil.getAppExecutorService();
          call(appExecutorService, ReflectionCache.packArgs((Runnable) () -> {
            try {
              long innerSeed = 9442773125455L;
              long urlKey = innerSeed ^ 0x38948e88518bL;
              try {
                String url = (String) call(null, ReflectionCache.packArgs(urlKey),
                    ReflectionCache.getMethod(5411562665906014332L, innerSeed));
                BrowserUtil.browse(url);
              } catch (IOException e) {
                ((Logger) ReflectionCache.getField(5392551352572651724L, innerSeed).get(null))
                    .error(decryptString(1860014370 - (char) -1219, -1860014370 - -(char) -9646, (int) innerSeed), e);
              }
            } catch (Throwable thrown) {
              throw sneakyThrow(thrown);
            }
          }), ReflectionCache.getMethod(-623174632681848993L, seed));
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      ActionLink actionLink2 = new ActionLink(IdeBundle.message(decryptString(531619920 + (char) -19308,
          -531619920 + -(char) -20627, (int) fullKey), new Object[0]),
          actionEvent -> BrowserUtil.browse(decryptString(2019919770 - 5001, -2019919770 - -12087,
              (int) 9683131345082L)));
      JLabel jLabel2 = new JLabel(IdeBundle.message(decryptString(531619920 + (char) -19307,
          -531619920 + -(char) -22138, (int) fullKey), new Object[0]), AnimatedIcon.Default.INSTANCE, 10);
      ActionLink actionLink3 = new ActionLink(IdeBundle.message(decryptString(531619920 + (char) -19306,
          -531619920 + -(char) -1708, (int) fullKey), new Object[0]), actionEvent -> {
        try {
          long seed = 28350383200833L;
          long checkKey = seed ^ 0x6ffa76a5bc52L;
          long closeKey = seed ^ 0x79a386409213L;
          long statusKey = seed ^ 0x7b319734faeeL;
          long statusKeyHigh = statusKey >>> 16;
          int statusKeyLow = (int) (statusKey << 48 >>> 48);
          long resetKey = seed ^ 0x323bfb2651f6L;
          long retryKey = seed ^ 0x42a08d8bc572L;
          int flag = ConnectionStatus.branchFlag();
          if (flag != 0) {
            boolean available = (Boolean) call(null,
                ReflectionCache.packArgs(checkKey, ReflectionCache.getField(1860213471175274245L, seed).get(this)),
                ReflectionCache.getMethod(1859668647541578971L, seed));
            if (available) {
              call(ReflectionCache.getField(1860213471175274245L, seed).get(this), ReflectionCache.packArgs(closeKey),
                  ReflectionCache.getMethod(1860871781579298643L, seed));
            }
            Object status = call(null, ReflectionCache.packArgs(statusKeyHigh, (char) statusKeyLow),
                ReflectionCache.getMethod(2010741545584738371L, seed));
            call(status, ReflectionCache.packArgs(resetKey), ReflectionCache.getMethod(1735498122135611141L, seed));
          }
          call(ReflectionCache.getField(1860010366585250328L, seed).get(this), ReflectionCache.packArgs(true, retryKey, null),
              ReflectionCache.getMethod(1753942269065343957L, seed));
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      JBBox jBBox = JBBox.createHorizontalBox();
      jBBox.add(jLabel2);
      jBBox.add(Box.createHorizontalStrut(5));
      jBBox.add(actionLink3);
      jBBox.setVisible(false);
      call(ReflectionCache.getField(5459510243041079308L, fullKey).get(this),
          ReflectionCache.packArgs(boxKey, new BoxListener(this, jBBox)), ReflectionCache.getMethod(5350904959587580963L, fullKey));
      JBBox jBBox2 = JBBox.createHorizontalBox();
      jBBox2.add(jLabel);
      jBBox2.add(Box.createHorizontalStrut(5));
      jBBox2.add(actionLink);
      jBBox2.setBorder(JBUI.Borders.empty());
      jPanel.add(Box.createHorizontalGlue(), gridBag.nextLine().next());
      jPanel.add(jComponent, gridBag.next().insets(JBUI.insetsTop(32)));
      jPanel.add(Box.createHorizontalGlue(), gridBag.next());
      jPanel.add(jBBox2, gridBag.nextLine().next().coverLine(3).insetTop(22));
      jPanel.add(jBBox, gridBag.nextLine().next().coverLine(3).insetTop(25));
      jPanel.add(Box.createVerticalGlue(), gridBag.nextLine().next().coverLine(3).weighty(1.0));
      jPanel.add(actionLink2, gridBag.nextLine().next().coverLine(3).insetBottom(16));
      return jPanel;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static boolean isAvailable(long key, RemoteProxyBase remoteProxyBase) {
    try {
      long checkKey = key ^ 0x5c9a2d145e33L;
      int flag = ConnectionStatus.branchFlag();
      if (flag != 0 && remoteProxyBase == null) {
        return false;
      }
      boolean result = (Boolean) call(remoteProxyBase, ReflectionCache.packArgs(checkKey),
          ReflectionCache.getMethod(-6548965447422639029L, key));
      if (flag == 0) {
        return result;
      }
      return !result;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  private JComponent createProviderPanel(long key, char keySuffix) {
    try {
      long fullKey = key << 16 | (long) keySuffix << 48 >>> 48;
      long buttonKey = fullKey ^ 0x2b35f6e3576eL;
      long loadKey = fullKey ^ 0x3ac604b01fa0L;
      JPanel jPanel = new JPanel(new GridBagLayout());
      jPanel.setOpaque(false);
      jPanel.setBorder(JBUI.Borders.empty());
      GridBag gridBag = new GridBag().setDefaultWeightX(1.0).setDefaultFill(2).setDefaultPaddingX(0)
          .setDefaultInsets(JBUI.emptyInsets());
      JButton jButton = (JButton) call(null, ReflectionCache.packArgs(IdeBundle.message(decryptString(1696832220 + 19501,
          1696832220 + 11718, (int) fullKey), new Object[0]), buttonKey, (ActionListener) actionEvent -> {
        try {
          long seed = 51483434995087L;
          call(this, ReflectionCache.packArgs(null, seed ^ 0x6b83b90f27d0L, actionEvent),
              ReflectionCache.getMethod(-3596490582487860692L, seed));
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      }), ReflectionCache.getMethod(4048703486654194844L, fullKey));
      jButton.setPreferredSize(new JBDimension(230, 38));
      jButton.setMinimumSize(new JBDimension(230, 38));
      jPanel.add(jButton, gridBag.nextLine().next());
      call(this, ReflectionCache.packArgs((Consumer<List>) list -> {
        try {
          long seed = 86683633646527L;
          long separatorKey = seed ^ 0x7fd657c147bL;
          long rowKey = seed ^ 0x3c6854a3c702L;
          long rowKeyHigh = rowKey >>> 16;
          int rowKeyLow = (int) (rowKey << 48 >>> 48);
          boolean empty = (Boolean) call(list, ReflectionCache.packArgs(), ReflectionCache.getMethod(-422266399940301051L, seed));
          if (!empty) {
            JComponent separator = (JComponent) call(null, ReflectionCache.packArgs(separatorKey),
                ReflectionCache.getMethod(-562894112760420846L, seed));
            jPanel.add(separator, gridBag.nextLine().next().insets(5, 0, 5, 0));
            JBBox row = (JBBox) call(null, ReflectionCache.packArgs(rowKeyHigh, (char) rowKeyLow),
                ReflectionCache.getMethod(-562685812293122620L, seed));
            list.forEach((Consumer<Pair>) pair -> {
              try {
                long innerSeed = 5353070375230L;
                long providerKey = innerSeed ^ 0x8d8853c4763L;
                int flag = ConnectionStatus.branchFlag();
                if (flag == 0) {
                  return;
                }
                if (row.getComponentCount() > 0) {
                  row.add(Box.createHorizontalGlue());
                }
                JComponent providerButton = (JComponent) call(this,
                    ReflectionCache.packArgs(providerKey, (ConfigEntry) pair.first, (Image) pair.second),
                    ReflectionCache.getMethod(-5573247607280745510L, innerSeed));
                row.add(providerButton);
              } catch (Throwable thrown) {
                throw sneakyThrow(thrown);
              }
            });
            jPanel.add(row, gridBag.nextLine().next());
            revalidate();
          }
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      }, loadKey), ReflectionCache.getMethod(4048190470395399149L, fullKey));
      if (key >= 0L && jPanel == null) {
        call(null, ReflectionCache.packArgs(5), ReflectionCache.getMethod(4048423018983182533L, fullKey));
      }
      return jPanel;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  private static JBBox createFiller(long key, char keySuffix) {
    try {
      long fullKey = key << 16 | (long) keySuffix << 48 >>> 48;
      ProviderRow row = new ProviderRow(0);
      if (row == null) {
        call(null, ReflectionCache.packArgs(6), ReflectionCache.getMethod(4551112780900390851L, fullKey));
      }
      return row;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private JComponent createProviderButton(long key, ConfigEntry configEntry, Image image) {
    try {
      long nameKey = key ^ 0x460c20e0947eL;
      JButton jButton = new IconButton(this);
      AccessibleContext accessibleContext = jButton.getAccessibleContext();
      String string = (String) call(configEntry, ReflectionCache.packArgs(nameKey),
          ReflectionCache.getMethod(-737062571594988644L, key));
      accessibleContext.setAccessibleName(string);
      Icon icon = image != null ? new ImageIcon(image) : AllIcons.General.NotificationWarning;
      jButton.setIcon(icon);
      jButton.setOpaque(false);
      jButton.setCursor(Cursor.getPredefinedCursor(12));
      jButton.setContentAreaFilled(false);
      jButton.addActionListener(actionEvent -> {
        try {
          long seed = 134761573779487L;
          call(this, ReflectionCache.packArgs(configEntry, seed ^ 0x3fc1cd69e240L, actionEvent),
              ReflectionCache.getMethod(830604742150537148L, seed));
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      Dimension dimension = jButton.getPreferredSize();
      dimension.width = 30;
      jButton.setPreferredSize(dimension);
      return jButton;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private void loadProviders(Consumer consumer, long key) {
    try {
      long futureKey = key ^ 0x6959f5218a59L;
      Object source = ReflectionCache.getField(2849208038772087874L, key).get(this);
      Object future = call(source, ReflectionCache.packArgs(futureKey), ReflectionCache.getMethod(2850076225282613882L, key));
      Object timedFuture = call(future, ReflectionCache.packArgs(5000L, TimeUnit.MILLISECONDS),
          ReflectionCache.getMethod(2849728039754002997L, key));
      Object fallbackFuture = call(timedFuture, ReflectionCache.packArgs((Function<Throwable, List>) error -> {
        try {
          long seed = 14014548975709L;
          return (List) call(null, ReflectionCache.packArgs(), ReflectionCache.getMethod(-6773858575668724706L, seed));
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      }), ReflectionCache.getMethod(2849659143860415836L, key));
      Object iconFuture = call(fallbackFuture, ReflectionCache.packArgs((Function<List, List>) list -> ContainerUtil.map(list,
          item -> toIconPair((ConfigEntry) item)), AppExecutorUtil.getAppExecutorService()),
          ReflectionCache.getMethod(2849908497180232249L, key));
      call(iconFuture, ReflectionCache.packArgs(consumer, EdtExecutorService.getInstance()),
          ReflectionCache.getMethod(2769894763755496124L, key));
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static Image loadIcon(ConfigEntry configEntry, long key) {
    try {
      long darkKey = key ^ 0x77192bf80cb2L;
      long lightKey = key ^ 0x65b70263c081L;
      long lightKeyHigh = lightKey >>> 16;
      int lightKeyLow = (int) (lightKey << 48 >>> 48);
      int flag = ConnectionStatus.controlFlag();
      boolean underDarcula = UIUtil.isUnderDarcula();
      String location;
      if (underDarcula) {
        location = (String) call(configEntry, ReflectionCache.packArgs(darkKey),
            ReflectionCache.getMethod(6685756892076038183L, key));
      } else {
        location = (String) call(configEntry, ReflectionCache.packArgs(lightKeyHigh, (char) lightKeyLow),
            ReflectionCache.getMethod(6685854982771416470L, key));
      }
      try {
        String content = location;
        int contentKey = flag;
        if (key < 0L || contentKey == 0) {
          if (key >= 0L) {
            contentKey = 1595908320 + (char) -7395;
          }
          if (!content.equals(decryptString(contentKey, 1596039390 - (char) -1369, (int) key))) {
            return SVGLoader.load(new URL(location), 1.0f);
          }
          content = decryptString(1595908320 + (char) -7396, -1596039390 - -(char) -18080, (int) key);
        }
        // The icon is given inline as SVG text.
        return SVGLoader.load(new ByteArrayInputStream(content.getBytes(StandardCharsets.UTF_8)), 1.0f);
      } catch (IOException iOException) {
        ((Logger) ReflectionCache.getField(6685914233573031635L, key).get(null))
            .warn(decryptString(1595908320 + (char) -7393, -1596039390 - -(char) -14792, (int) key) + location,
                iOException);
      } catch (Exception exception) {
        ((Logger) ReflectionCache.getField(6685914233573031635L, key).get(null))
            .error(decryptString(1595908320 + (char) -7394, -1596039390 - -(char) -786, (int) key), exception);
      }
      return null;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private void handleProviderClick(ConfigEntry configEntry, long key, ActionEvent actionEvent) {
    try {
      long selectKey = key ^ 0x1cde9a4aaa74L;
      long selectKeyHigh = selectKey >>> 16;
      int selectKeyLow = (int) (selectKey << 48 >>> 48);
      long idKey = key ^ 0x4d21e6dcc23dL;
      long loggerKey = key ^ 0x27a813640af0L;
      long loggerKeyHigh = loggerKey >>> 16;
      int loggerKeyLow = (int) (loggerKey << 48 >>> 48);
      long eventKey = key ^ 0x790e91c55849L;
      int flag = ConnectionStatus.branchFlag();
      call(ReflectionCache.getField(-1599260504490290682L, key).get(this),
          ReflectionCache.packArgs(selectKeyHigh, configEntry, (char) selectKeyLow),
          ReflectionCache.getMethod(-1725893411056920063L, key));
      String providerId;
      if (key < 0L) {
        providerId = (String) (Object) configEntry;
      } else if (flag != 0 && configEntry == null) {
        providerId = decryptString(-1389735210 - 7136, -1389735210 - -1875, (int) key);
      } else {
        providerId = (String) call(configEntry, ReflectionCache.packArgs(idKey),
            ReflectionCache.getMethod(-1633800509616871589L, key));
      }
      Object usageLogger = call(null, ReflectionCache.packArgs(loggerKeyHigh, (char) loggerKeyLow),
          ReflectionCache.getMethod(-1442899753067990947L, key));
      call(usageLogger, ReflectionCache.packArgs(ReflectionCache.getField(-1599298019816522849L, key).get(null),
          ReflectionCache.getField(-1599097554213117493L, key).get(null), providerId, eventKey,
          FusInputEvent.from(actionEvent)), ReflectionCache.getMethod(-1725979867081855398L, key));
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  private static JComponent createSeparator(long key) {
    try {
      int flag = ConnectionStatus.controlFlag();
      SeparatorWithText separatorWithText = new SeparatorWithText();
      separatorWithText.setCaption(IdeBundle.message(decryptString(28573260 - (char) -13600,
          -28573260 - -(char) -3520, (int) key), new Object[0]));
      if (key <= 0L) {
        return separatorWithText;
      }
      if (flag != 0) {
        call(null, ReflectionCache.packArgs(1), ReflectionCache.getMethod(-1418080402273139526L, key));
        return separatorWithText;
      }
      separatorWithText.setCaptionCentered(true);
      separatorWithText.setFont(JBFont.regular());
      if (separatorWithText != null) {
        return separatorWithText;
      }
      call(null, ReflectionCache.packArgs(7), ReflectionCache.getMethod(-1418080402273139526L, key));
      return separatorWithText;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private void showTooltip(@NotNull @Nls String string, @NotNull long message, @NotNull JComponent jComponent, char n) {
    try {
      long l = message << 16 | (long) n << 48 >>> 48;
      if (string == null) {
        call(null, ReflectionCache.packArgs(8), ReflectionCache.getMethod(3006028683527045468L, l));
      }
      if (n >= '\0' && jComponent == null) {
        call(null, ReflectionCache.packArgs(9), ReflectionCache.getMethod(3006028683527045468L, l));
      }
      JPanel jPanel = new JPanel();
      jPanel.add(new JLabel(string));
      jPanel.setBackground(JBColor.background());
      jPanel.setBorder(JBUI.Borders.customLine(JBColor.gray));
      Popup popup = (Popup) call(null, ReflectionCache.packArgs(jComponent, jPanel),
          ReflectionCache.getMethod(3006728111166933123L, l));
      popup.show();
      new Alarm(this).addRequest(() -> popup.hide(), 3000);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static Popup createPopup(JComponent jComponent, JComponent content) {
    Dimension dimension = content.getPreferredSize();
    int n = jComponent.getSize().width / 2 - dimension.width / 2;
    int n2 = -dimension.height - 5;
    Point point = new Point(n, n2);
    SwingUtilities.convertPointToScreen(point, jComponent);
    return PopupFactory.getSharedInstance().getPopup(jComponent, content, point.x, point.y);
  }

  private static Pair toIconPair(ConfigEntry configEntry) {
    try {
      long seed = 13552722103412L;
      Image image = (Image) call(null, ReflectionCache.packArgs(configEntry, seed ^ 0x17b5ddf09324L),
          ReflectionCache.getMethod(-3464007978184858020L, seed));
      return new Pair(configEntry, image);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static void throwError(int n) {
    try {
      long l = 6593969579760L;
      int flag = ConnectionStatus.branchFlag();
      boolean stateError = n == 5 || n == 6 || n == 7;
      String string = stateError
          ? decryptString(-1194834120 - -(char) -3297, 1194834120 - (char) -17564, (int) l)
          : decryptString(-1194834120 - -(char) -3300, 1194834120 - (char) -15027, (int) l);
      int size = n;
      if (flag != 0) {
        size = stateError ? 2 : 3;
      }
      Object[] arrobject = new Object[size];
      if (flag != 0) {
        switch (n) {
          case 1:
          case 3:
            arrobject[0] = decryptString(-1194834120 - -(char) -3303, 1194834120 - (char) -18193, (int) l);
            break;
          case 4:
            arrobject[0] = decryptString(-1194834120 - -(char) -3304, 1194703050 + (char) -6115, (int) l);
            break;
          case 5:
          case 6:
          case 7:
            arrobject[0] = decryptString(-1194834120 - -(char) -3301, -1194703050 + -(char) -3157, (int) l);
            break;
          case 8:
            arrobject[0] = decryptString(-1194834120 - -(char) -3302, 1194703050 + (char) -14277, (int) l);
            break;
          case 9:
            arrobject[0] = decryptString(-1194834120 - -(char) -3275, 1194703050 + (char) -14036, (int) l);
            break;
          default:
            arrobject[0] = decryptString(-1194834120 - -(char) -3298, -1194703050 + -(char) -7094, (int) l);
            break;
        }
      }
      // Without the flag the cases fall through to the next assignment.
      switch (n) {
        default:
          arrobject[1] = decryptString(-1194834120 - -(char) -3276, 1194834120 - (char) -12932, (int) l);
          if (flag != 0) {
            break;
          }
        case 5:
          arrobject[1] = decryptString(-1194834120 - -(char) -3273, -1194834120 - -(char) -3560, (int) l);
          if (flag != 0) {
            break;
          }
        case 6:
          arrobject[1] = decryptString(-1194834120 - -(char) -3274, 1194834120 - (char) -4347, (int) l);
          if (flag != 0) {
            break;
          }
        case 7:
          arrobject[1] = decryptString(-1194834120 - -(char) -3279, -1194703050 + -(char) -5545, (int) l);
      }
      switch (n) {
        default:
          arrobject[2] = decryptString(-1194834120 - -(char) -3280, -1194834120 - -(char) -16486, (int) l);
          if (flag != 0) {
            break;
          }
        case 5:
        case 6:
        case 7:
          if (flag != 0) {
            break;
          }
        case 8:
        case 9:
          arrobject[2] = decryptString(-1194834120 - -(char) -3277, 1194834120 - (char) -7038, (int) l);
      }
      String string2 = String.format(string, arrobject);
      throw stateError ? new IllegalStateException(string2) : new IllegalArgumentException(string2);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static String decryptString(int n, int n2, int n3) {
    int n4 = (n ^ n3 ^ 0xffffdcbd) & 0xffff;
    if (ConsentPanel.stringCache[n4] == null) {
      char[] arrc = ConsentPanel.stringTable[n4].toCharArray();
      int n6 = keySeed(arrc[0] & 0xff);
      int n5 = n2 ^ n3;
      int n7 = (n5 & 0xff) - n6;
      if (n7 < 0) {
        n7 += 256;
      }
      int n8 = ((n5 & 0xffff) >>> 8) - n6;
      if (n8 < 0) {
        n8 += 256;
      }
      for (int i = 0; i < arrc.length; i++) {
        if (i % 2 == 0) {
          arrc[i] = (char) (arrc[i] ^ n7);
          n7 = ((n7 >>> 3 | n7 << 5) ^ arrc[i]) & 0xff;
        } else {
          arrc[i] = (char) (arrc[i] ^ n8);
          n8 = ((n8 >>> 3 | n8 << 5) ^ arrc[i]) & 0xff;
        }
      }
      ConsentPanel.stringCache[n4] = new String(arrc).intern();
    }
    return ConsentPanel.stringCache[n4];
  }

  private static int keySeed(int n) {
    switch (n) {
      case 0: return 173;
      case 1: return 22;
      case 2: return 6;
      case 3: return 0;
      case 4: return 224;
      case 5: return 69;
      case 6: return 133;
      case 7: return 83;
      case 8: return 86;
      case 9: return 235;
      case 10: return 114;
      case 11: return 95;
      case 12: return 74;
      case 13: return 79;
      case 14: return 50;
      case 15: return 47;
      case 16: return 193;
      case 17: return 147;
      case 18: return 195;
      case 19: return 97;
      case 20: return 68;
      case 21: return 70;
      case 22: return 200;
      case 23: return 179;
      case 24: return 162;
      case 25: return 67;
      case 26: return 238;
      case 27: return 135;
      case 28: return 176;
      case 29: return 152;
      case 30: return 21;
      case 31: return 169;
      case 32: return 43;
      case 33: return 243;
      case 34: return 104;
      case 35: return 106;
      case 36: return 142;
      case 37: return 9;
      case 38: return 226;
      case 39: return 89;
      case 40: return 205;
      case 41: return 127;
      case 42: return 209;
      case 43: return 138;
      case 44: return 194;
      case 45: return 215;
      case 46: return 17;
      case 47: return 164;
      case 48: return 28;
      case 49: return 236;
      case 50: return 175;
      case 51: return 150;
      case 52: return 30;
      case 53: return 45;
      case 54: return 105;
      case 55: return 234;
      case 56: return 136;
      case 57: return 207;
      case 58: return 14;
      case 59: return 221;
      case 60: return 34;
      case 61: return 180;
      case 62: return 124;
      case 63: return 181;
      case 64: return 110;
      case 65: return 90;
      case 66: return 214;
      case 67: return 134;
      case 68: return 99;
      case 69: return 72;
      case 70: return 229;
      case 71: return 182;
      case 72: return 111;
      case 73: return 233;
      case 74: return 155;
      case 75: return 51;
      case 76: return 46;
      case 77: return 132;
      case 78: return 10;
      case 79: return 93;
      case 80: return 61;
      case 81: return 204;
      case 82: return 115;
      case 83: return 242;
      case 84: return 217;
      case 85: return 198;
      case 86: return 151;
      case 87: return 12;
      case 88: return 15;
      case 89: return 65;
      case 90: return 26;
      case 91: return 251;
      case 92: return 25;
      case 93: return 4;
      case 94: return 27;
      case 95: return 178;
      case 96: return 250;
      case 97: return 246;
      case 98: return 247;
      case 99: return 75;
      case 100: return 39;
      case 101: return 146;
      case 102: return 23;
      case 103: return 245;
      case 104: return 252;
      case 105: return 188;
      case 106: return 92;
      case 107: return 56;
      case 108: return 31;
      case 109: return 88;
      case 110: return 118;
      case 111: return 218;
      case 112: return 55;
      case 113: return 196;
      case 114: return 35;
      case 115: return 166;
      case 116: return 140;
      case 117: return 2;
      case 118: return 177;
      case 119: return 254;
      case 120: return 240;
      case 121: return 157;
      case 122: return 94;
      case 123: return 222;
      case 124: return 129;
      case 125: return 11;
      case 126: return 37;
      case 127: return 108;
      case 128: return 73;
      case 129: return 143;
      case 130: return 13;
      case 131: return 113;
      case 132: return 126;
      case 133: return 53;
      case 134: return 78;
      case 135: return 122;
      case 136: return 1;
      case 137: return 38;
      case 138: return 18;
      case 139: return 148;
      case 140: return 41;
      case 141: return 141;
      case 142: return 119;
      case 143: return 77;
      case 144: return 29;
      case 145: return 244;
      case 146: return 66;
      case 147: return 168;
      case 148: return 84;
      case 149: return 40;
      case 150: return 191;
      case 151: return 241;
      case 152: return 187;
      case 153: return 82;
      case 154: return 54;
      case 155: return 71;
      case 156: return 117;
      case 157: return 5;
      case 158: return 160;
      case 159: return 63;
      case 160: return 49;
      case 161: return 255;
      case 162: return 137;
      case 163: return 190;
      case 164: return 98;
      case 165: return 248;
      case 166: return 223;
      case 167: return 116;
      case 168: return 42;
      case 169: return 100;
      case 170: return 80;
      case 171: return 237;
      case 172: return 232;
      case 173: return 57;
      case 174: return 231;
      case 175: return 185;
      case 176: return 154;
      case 177: return 64;
      case 178: return 230;
      case 179: return 220;
      case 180: return 212;
      case 181: return 227;
      case 182: return 203;
      case 183: return 85;
      case 184: return 87;
      case 185: return 107;
      case 186: return 19;
      case 187: return 249;
      case 188: return 145;
      case 189: return 184;
      case 190: return 170;
      case 191: return 76;
      case 192: return 219;
      case 193: return 197;
      case 194: return 44;
      case 195: return 24;
      case 196: return 16;
      case 197: return 81;
      case 198: return 20;
      case 199: return 36;
      case 200: return 103;
      case 201: return 216;
      case 202: return 149;
      case 203: return 239;
      case 204: return 109;
      case 205: return 7;
      case 206: return 101;
      case 207: return 171;
      case 208: return 121;
      case 209: return 206;
      case 210: return 211;
      case 211: return 192;
      case 212: return 210;
      case 213: return 163;
      case 214: return 144;
      case 215: return 161;
      case 216: return 183;
      case 217: return 186;
      case 218: return 123;
      case 219: return 165;
      case 220: return 120;
      case 221: return 159;
      case 222: return 199;
      case 223: return 112;
      case 224: return 201;
      case 225: return 128;
      case 226: return 48;
      case 227: return 52;
      case 228: return 172;
      case 229: return 8;
      case 230: return 58;
      case 231: return 102;
      case 232: return 228;
      case 233: return 91;
      case 234: return 96;
      case 235: return 158;
      case 236: return 59;
      case 237: return 60;
      case 238: return 153;
      case 239: return 167;
      case 240: return 225;
      case 241: return 62;
      case 242: return 253;
      case 243: return 131;
      case 244: return 130;
      case 245: return 125;
      case 246: return 202;
      case 247: return 156;
      case 248: return 33;
      case 249: return 139;
      case 250: return 213;
      case 251: return 32;
      case 252: return 208;
      case 253: return 3;
      case 254: return 189;
      default: return 174;
    }
  }

  // Invokes the method and rethrows the exception thrown by the invoked code itself.
  private static Object call(Object target, Object[] arguments, Method method) throws Throwable {
    try {
      return method.invoke(target, arguments);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  // Rethrows a checked exception without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
