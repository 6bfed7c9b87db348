package com.intellij.ide.sharing.ui;

import com.intellij.ide.remote2.BooleanSource;
import com.intellij.ide.remote2.ParticipantModel;
import com.intellij.ide.sharing.settings.model.SettingsModel;
import com.intellij.ide.consent2.ConnectionStatus;
import com.intellij.openapi.util.Pair;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.ui.GridBag;
import com.intellij.util.ui.SwingHelper;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.CompletionStage;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javax.swing.Box;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JPanel;

import app.reflect.ReflectionCache;

import org.jetbrains.annotations.NotNull;

class SettingsPanel2 extends NotificationBannerPanel<ParticipantModel> {
  private JButton button;

  private static final String[] encryptedStrings;
  private static final String[] decodedStrings;

  // Decodes the string table used by decodeString9.
  static {
    String[] strings = new String[16];
    int count = 0;
    String data = "";
    int dataLength = data.length();
    char chunkLength = '\u000f';
    int offset = -1;
    int key = 14;
    boolean secondPart = false;
    while (true) {
      offset++;
      String chunk = data.substring(offset, offset + chunkLength);
      char[] chars = chunk.toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 59;
            break;
          case 1:
            mask = 1;
            break;
          case 2:
            mask = 115;
            break;
          case 3:
            mask = 60;
            break;
          case 4:
            mask = 102;
            break;
          case 5:
            mask = 37;
            break;
          default:
            mask = 69;
            break;
        }
        chars[index] ^= key ^ mask;
        index++;
      } while (index < chars.length);
      strings[count++] = new String(chars).intern();
      if ((offset += chunkLength) < dataLength) {
        chunkLength = data.charAt(offset);
        continue;
      }
      if (secondPart) {
        break;
      }
      data = "";
      dataLength = data.length();
      chunkLength = '\u0006';
      offset = -1;
      key = 26;
      secondPart = true;
    }
    encryptedStrings = strings;
    decodedStrings = new String[16];
  }

  private final long contentKey;

  SettingsPanel2(@NotNull long key, @NotNull ParticipantModel model, char mode) {
    contentKey = (key << 16 | (long)mode << 48 >>> 48) ^ 0x3a43e310d4d3L;
    super(model);
  }

  @Override
  @NotNull
  JPanel createContentPanel() {
    long key = contentKey;
    try {
      long key2 = key ^ 0x42d4d5293672L;
      long key3 = key ^ 0x4f345c8ae385L;
      long key4 = key3 >>> 16;
      int w1 = (int)(key3 << 48 >>> 48);
      long key5 = key ^ 0x3c20040918b6L;
      long key6 = key ^ 0x21dd34022122L;
      long key7 = key ^ 0x44bfad93bbc0L;
      long key8 = key ^ 0x2acd05577964L;
      long key9 = key ^ 0x37fb7b7a9e46L;
      long key10 = key9 >>> 16;
      int w2 = (int)(key9 << 48 >>> 48);
      long key11 = key ^ 0x47ded26c3a5fL;
      long key12 = key ^ 0x1ee7bb2e2a25L;
      long key13 = key12 >>> 16;
      int w3 = (int)(key12 << 48 >>> 48);
      long key14 = key ^ 0x2850b2cf37caL;
      long key15 = key14 >>> 16;
      int w4 = (int)(key14 << 48 >>> 48);
      long key16 = key ^ 0x1c6edb06015cL;
      long key17 = key16 >>> 16;
      int w5 = (int)(key16 << 48 >>> 48);
      long key18 = key ^ 0x126778fec76eL;
      long key19 = key ^ 0x1e617dbc9ea9L;
      long key20 = key19 >>> 16;
      int w6 = (int)(key19 << 48 >>> 48);

      Object[] panelArgs = ReflectionCache.packArgs(key2, new GridBagLayout());
      Method panelMethod = ReflectionCache.getMethod(4510761172130982651L, key);
      JBPanel panel;
      try {
        panel = (JBPanel)panelMethod.invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      GridBag bag = new GridBag().setDefaultFill(GridBagConstraints.BOTH).setDefaultAnchor(GridBagConstraints.NORTHWEST).setDefaultWeightX(1.0);

      Object[] infoArgs = ReflectionCache.packArgs(key4, (char)w1);
      Method infoMethod = ReflectionCache.getMethod(4557672994538698950L, key);
      JPanel infoPanel;
      try {
        infoPanel = (JPanel)infoMethod.invoke(this, infoArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String[] flags = StringTable.current();

      Object[] textArgs = ReflectionCache.packArgs(decodeString9(-1293267690 + -(char)-17834, 1293267690 + (char)-15211, (int)key), key5, new Object[0]);
      Method textMethod = ReflectionCache.getMethod(4423967422477311731L, key);
      Object buttonText;
      try {
        buttonText = textMethod.invoke(null, textArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] alternateTextArgs = ReflectionCache.packArgs(decodeString9(-1293267690 + -(char)-17835, -1293267690 + -(char)-21109, (int)key), key5, new Object[0]);
      Method alternateTextMethod = ReflectionCache.getMethod(4423967422477311731L, key);
      Object alternateText;
      try {
        alternateText = alternateTextMethod.invoke(null, alternateTextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      ParticipantModel model = (ParticipantModel)ReflectionCache.getField(4510643660215157217L, key).get(this);
      Object[] initArgs = ReflectionCache.packArgs(model);
      Method initMethod = ReflectionCache.getMethod(4503953471521391887L, key);
      try {
        initMethod.invoke(null, initArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] buttonArgs = ReflectionCache.packArgs(key6, buttonText, alternateText, (Supplier<CompletionStage>)(() -> model.performAction()));
      Method buttonMethod = ReflectionCache.getMethod(4607356612380182095L, key);
      Object actionButton;
      try {
        actionButton = buttonMethod.invoke(this, buttonArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ReflectionCache.getField(4557745536213934669L, key).set(this, actionButton);

      SharingSettingsPanel2 sharing = new SharingSettingsPanel2(key7, this, (ParticipantModel)ReflectionCache.getField(4510643660215157217L, key).get(this));
      Object[] bindArgs = ReflectionCache.packArgs((ParticipantModel)ReflectionCache.getField(4510643660215157217L, key).get(this), ReflectionCache.getField(4557745536213934669L, key).get(this), key8);
      Method bindMethod = ReflectionCache.getMethod(4037217697885048187L, key);
      try {
        bindMethod.invoke(null, bindArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] layoutArgs = ReflectionCache.packArgs(key2, new BorderLayout());
      Method layoutMethod = ReflectionCache.getMethod(4510761172130982651L, key);
      JBPanel layoutPanel;
      try {
        layoutPanel = (JBPanel)layoutMethod.invoke(null, layoutArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      panel.add(layoutPanel, bag.nextLine());

      ParticipantModel listenerModel = (ParticipantModel)ReflectionCache.getField(4510643660215157217L, key).get(this);
      Object[] listenerArgs = ReflectionCache.packArgs(ReflectionCache.getField(4502659824830884002L, key).get(null), key10,
              ReflectionCache.getField(4545875548077528265L, key).get(null), (char)w2, (Consumer<Pair>)pair -> {
        // Shows the panel that matches the reported connection status.
        try {
          long lambdaKey = 74579036519416L;
          long statusKey = lambdaKey ^ 0x110e137230a9L;
          String[] lambdaFlags = StringTable.current();
          layoutPanel.removeAll();
          BooleanSource source = (BooleanSource)pair.first;
          Boolean enabled = (Boolean)pair.second;
          Object[] statusArgs = ReflectionCache.packArgs(statusKey);
          Method statusMethod = ReflectionCache.getMethod(-5073347500102625105L, lambdaKey);
          Object result;
          try {
            result = statusMethod.invoke(source, statusArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          ConnectionStatus status = (ConnectionStatus)result;
          if (lambdaFlags == null) {
            return;
          }
          if (status != null) {
            JPanel visiblePanel = status == (ConnectionStatus)ReflectionCache.getField(-5062901118143454966L, lambdaKey).get(null)
                    ? sharing
                    : (enabled.booleanValue() ? infoPanel : null);
            if (visiblePanel != null) {
              layoutPanel.add(visiblePanel, decodeString9(-1224455940 - -(char)-13248, 1224324870 + (char)-11794, (int)lambdaKey));
            }
          }
          revalidate();
          repaint();
        } catch (Throwable e) {
          throw rethrow(e);
        }
      });
      Method listenerMethod = ReflectionCache.getMethod(4510517414519570386L, key);
      try {
        listenerMethod.invoke(listenerModel, listenerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      JComponent[] buttons = new JComponent[2];
      buttons[0] = (JButton)ReflectionCache.getField(4557745536213934669L, key).get(this);
      Object[] secondButtonArgs = ReflectionCache.packArgs(key11);
      Method secondButtonMethod = ReflectionCache.getMethod(4538421618904244688L, key);
      JButton secondButton;
      try {
        secondButton = (JButton)secondButtonMethod.invoke(this, secondButtonArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      buttons[1] = secondButton;

      Object[] rowArgs = ReflectionCache.packArgs(key13, (char)w3, buttons);
      Method rowMethod = ReflectionCache.getMethod(4514381419811984106L, key);
      JComponent row;
      try {
        row = (JComponent)rowMethod.invoke(null, rowArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      panel.add(row, bag.nextLine().insetTop(22));
      panel.add(Box.createVerticalGlue(), bag.nextLine().weighty(1.0).fillCell());

      Object context = this;
      if (key > 0L) {
        if (flags != null) {
          ParticipantModel checkedModel = (ParticipantModel)ReflectionCache.getField(4510643660215157217L, key).get(context);
          Object[] checkArgs = ReflectionCache.packArgs(key15, (char)w4);
          Method checkMethod = ReflectionCache.getMethod(4036616445037741028L, key);
          boolean matches;
          try {
            matches = (Boolean)checkMethod.invoke(checkedModel, checkArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (matches) {
            SettingsModel cardModel = (SettingsModel)ReflectionCache.getField(4510643660215157217L, key).get(this);
            Object[] titleArgs = ReflectionCache.packArgs(decodeString9(-1293267690 + -(char)-17836, -1293267690 + -(char)-15899, (int)key), key5, new Object[0]);
            Method titleMethod = ReflectionCache.getMethod(4423967422477311731L, key);
            Object title;
            try {
              title = titleMethod.invoke(null, titleArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] descriptionArgs = ReflectionCache.packArgs(decodeString9(-1293267690 + -(char)-17837, -1293267690 + -(char)-31296, (int)key), key5, new Object[0]);
            Method descriptionMethod = ReflectionCache.getMethod(4423967422477311731L, key);
            Object description;
            try {
              description = descriptionMethod.invoke(null, descriptionArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] cardArgs = ReflectionCache.packArgs(cardModel, key17, panel, title, false, description, false, (char)w5, null, true);
            Method cardMethod = ReflectionCache.getMethod(4510951837742202325L, key);
            CardPanel card;
            try {
              card = (CardPanel)cardMethod.invoke(this, cardArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            return card;
          }
        }
        context = ReflectionCache.getField(4511291780555854401L, key).get(context);
      }

      SettingsModel settingsModel = (SettingsModel)ReflectionCache.getField(4510643660215157217L, key).get(this);
      Object[] disposableArgs = ReflectionCache.packArgs((ParticipantModel)ReflectionCache.getField(4510643660215157217L, key).get(this), key18);
      Method disposableMethod = ReflectionCache.getMethod(4037364033164337815L, key);
      Object disposable;
      try {
        disposable = disposableMethod.invoke(null, disposableArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] wrapArgs = ReflectionCache.packArgs(key20, context, settingsModel, panel, panel, disposable, null, false, (char)w6);
      Method wrapMethod = ReflectionCache.getMethod(4608878118547017577L, key);
      CardPanel result;
      try {
        result = (CardPanel)wrapMethod.invoke(null, wrapArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return result;
    } catch (Throwable e) {
      throw rethrow(e);
    }
  }

  @NotNull
  private static JComponent createLayoutPanel(@NotNull ParticipantModel remoteAccessModel, long key) {
    try {
      long key2 = key ^ 0x22407adae3c5L;
      long key3 = key2 >>> 16;
      int w1 = (int)(key2 << 48 >>> 48);
      long key4 = key ^ 0x294fa10eceedL;
      Object[] panelArgs = ReflectionCache.packArgs(key3, (char)w1);
      Method panelMethod = ReflectionCache.getMethod(-434879173638998725L, key);
      JBPanel panel;
      try {
        panel = (JBPanel)panelMethod.invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      GroupLayout layout = new GroupLayout(panel);
      panel.setLayout(layout);
      GroupLayout.SequentialGroup horizontalGroup = layout.createSequentialGroup();
      GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();
      layout.setHorizontalGroup(horizontalGroup);
      layout.setVerticalGroup(verticalGroup);
      Object[] componentArgs = ReflectionCache.packArgs(key4, remoteAccessModel);
      Method componentMethod = ReflectionCache.getMethod(-42737879977447770L, key);
      JComponent dummy;
      try {
        dummy = (JComponent)componentMethod.invoke(null, componentArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      horizontalGroup.addComponent(dummy, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addGap(0, 0, Short.MAX_VALUE);
      verticalGroup.addComponent(dummy, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addGap(0, 0, Short.MAX_VALUE);
      return panel;
    } catch (Throwable e) {
      throw rethrow(e);
    }
  }

  @NotNull
  private JPanel createHtmlPanel(long key1, char w2) {
    try {
      long key2 = key1 << 16 | (long)w2 << 48 >>> 48;
      long key3 = key2 ^ 0xde089a3d5f7L;
      long key4 = key2 ^ 0x5baec860748bL;
      Object[] panelArgs = ReflectionCache.packArgs(key3, new BorderLayout());
      Method panelMethod = ReflectionCache.getMethod(-2514065947254912642L, key2);
      JPanel panel;
      try {
        panel = (JBPanel)panelMethod.invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JEditorPane editorPane = new SwingHelper.HtmlViewerBuilder().create();
      ParticipantModel model = (ParticipantModel)ReflectionCache.getField(-2514053441920900508L, key2).get(this);
      Object[] listenerArgs = ReflectionCache.packArgs(ReflectionCache.getField(-2513789072494738101L, key2).get(null), (Consumer<String>)(text -> {
        try {
          long lambdaKey = 140643509965585L;
          long providerKey = lambdaKey ^ 0x2b519f8fd096L;
          long rendererKey = lambdaKey ^ 0x102f0d55c325L;
          long renderKey = lambdaKey ^ 0x267e7c6b5e04L;
          Object[] providerArgs = ReflectionCache.packArgs(providerKey);
          Method providerMethod = ReflectionCache.getMethod(-7897732167050285530L, lambdaKey);
          Object provider;
          try {
            provider = providerMethod.invoke(null, providerArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] rendererArgs = ReflectionCache.packArgs(rendererKey);
          Method rendererMethod = ReflectionCache.getMethod(-7884283572717896864L, lambdaKey);
          Object renderer;
          try {
            renderer = rendererMethod.invoke(provider, rendererArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] renderArgs = ReflectionCache.packArgs(text, renderKey);
          Method renderMethod = ReflectionCache.getMethod(-7559423780920085108L, lambdaKey);
          String html;
          try {
            html = (String)renderMethod.invoke(renderer, renderArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          editorPane.setText(html);
        } catch (Throwable e) {
          throw rethrow(e);
        }
      }), key4);
      Method listenerMethod = ReflectionCache.getMethod(-2458255181253353433L, key2);
      try {
        listenerMethod.invoke(model, listenerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      panel.add(editorPane, decodeString9(-295431780 + -(char)-24485, -295431780 + -(char)-14265, (int)key2));
      return panel;
    } catch (Throwable e) {
      throw rethrow(e);
    }
  }

  // Lazily decodes and caches the table entry selected by the arguments.
  private static String decodeString9(int indexPart, int keyPart, int mix) {
    int index = (indexPart ^ mix ^ 0xffffaec1) & 0xffff;
    if (decodedStrings[index] == null) {
      char[] chars = encryptedStrings[index].toCharArray();
      int seed;
      switch (chars[0] & 0xff)
      {
        case 0:
          seed = 21;
          break;
        case 1:
          seed = 8;
          break;
        case 2:
          seed = 132;
          break;
        case 3:
          seed = 38;
          break;
        case 4:
          seed = 154;
          break;
        case 5:
          seed = 201;
          break;
        case 6:
          seed = 68;
          break;
        case 7:
          seed = 47;
          break;
        case 8:
          seed = 131;
          break;
        case 9:
          seed = 206;
          break;
        case 10:
          seed = 91;
          break;
        case 11:
          seed = 111;
          break;
        case 12:
          seed = 119;
          break;
        case 13:
          seed = 237;
          break;
        case 14:
          seed = 7;
          break;
        case 15:
          seed = 26;
          break;
        case 16:
          seed = 194;
          break;
        case 17:
          seed = 143;
          break;
        case 18:
          seed = 142;
          break;
        case 19:
          seed = 44;
          break;
        case 20:
          seed = 189;
          break;
        case 21:
          seed = 122;
          break;
        case 22:
          seed = 215;
          break;
        case 23:
          seed = 129;
          break;
        case 24:
          seed = 51;
          break;
        case 25:
          seed = 118;
          break;
        case 26:
          seed = 170;
          break;
        case 27:
          seed = 62;
          break;
        case 28:
          seed = 130;
          break;
        case 29:
          seed = 251;
          break;
        case 30:
          seed = 207;
          break;
        case 31:
          seed = 10;
          break;
        case 32:
          seed = 186;
          break;
        case 33:
          seed = 52;
          break;
        case 34:
          seed = 22;
          break;
        case 35:
          seed = 141;
          break;
        case 36:
          seed = 148;
          break;
        case 37:
          seed = 72;
          break;
        case 38:
          seed = 0;
          break;
        case 39:
          seed = 92;
          break;
        case 40:
          seed = 246;
          break;
        case 41:
          seed = 41;
          break;
        case 42:
          seed = 115;
          break;
        case 43:
          seed = 248;
          break;
        case 44:
          seed = 212;
          break;
        case 45:
          seed = 82;
          break;
        case 46:
          seed = 195;
          break;
        case 47:
          seed = 124;
          break;
        case 48:
          seed = 219;
          break;
        case 49:
          seed = 12;
          break;
        case 50:
          seed = 160;
          break;
        case 51:
          seed = 103;
          break;
        case 52:
          seed = 100;
          break;
        case 53:
          seed = 159;
          break;
        case 54:
          seed = 18;
          break;
        case 55:
          seed = 158;
          break;
        case 56:
          seed = 84;
          break;
        case 57:
          seed = 236;
          break;
        case 58:
          seed = 65;
          break;
        case 59:
          seed = 19;
          break;
        case 60:
          seed = 79;
          break;
        case 61:
          seed = 150;
          break;
        case 62:
          seed = 5;
          break;
        case 63:
          seed = 123;
          break;
        case 64:
          seed = 213;
          break;
        case 65:
          seed = 23;
          break;
        case 66:
          seed = 180;
          break;
        case 67:
          seed = 222;
          break;
        case 68:
          seed = 221;
          break;
        case 69:
          seed = 184;
          break;
        case 70:
          seed = 191;
          break;
        case 71:
          seed = 45;
          break;
        case 72:
          seed = 50;
          break;
        case 73:
          seed = 125;
          break;
        case 74:
          seed = 210;
          break;
        case 75:
          seed = 216;
          break;
        case 76:
          seed = 226;
          break;
        case 77:
          seed = 235;
          break;
        case 78:
          seed = 63;
          break;
        case 79:
          seed = 20;
          break;
        case 80:
          seed = 138;
          break;
        case 81:
          seed = 175;
          break;
        case 82:
          seed = 203;
          break;
        case 83:
          seed = 156;
          break;
        case 84:
          seed = 243;
          break;
        case 85:
          seed = 42;
          break;
        case 86:
          seed = 17;
          break;
        case 87:
          seed = 198;
          break;
        case 88:
          seed = 167;
          break;
        case 89:
          seed = 242;
          break;
        case 90:
          seed = 225;
          break;
        case 91:
          seed = 244;
          break;
        case 92:
          seed = 227;
          break;
        case 93:
          seed = 174;
          break;
        case 94:
          seed = 39;
          break;
        case 95:
          seed = 14;
          break;
        case 96:
          seed = 37;
          break;
        case 97:
          seed = 145;
          break;
        case 98:
          seed = 109;
          break;
        case 99:
          seed = 250;
          break;
        case 100:
          seed = 117;
          break;
        case 101:
          seed = 247;
          break;
        case 102:
          seed = 139;
          break;
        case 103:
          seed = 59;
          break;
        case 104:
          seed = 80;
          break;
        case 105:
          seed = 185;
          break;
        case 106:
          seed = 54;
          break;
        case 107:
          seed = 107;
          break;
        case 108:
          seed = 102;
          break;
        case 109:
          seed = 230;
          break;
        case 110:
          seed = 152;
          break;
        case 111:
          seed = 218;
          break;
        case 112:
          seed = 205;
          break;
        case 113:
          seed = 192;
          break;
        case 114:
          seed = 78;
          break;
        case 115:
          seed = 161;
          break;
        case 116:
          seed = 232;
          break;
        case 117:
          seed = 70;
          break;
        case 118:
          seed = 85;
          break;
        case 119:
          seed = 133;
          break;
        case 120:
          seed = 127;
          break;
        case 121:
          seed = 43;
          break;
        case 122:
          seed = 74;
          break;
        case 123:
          seed = 97;
          break;
        case 124:
          seed = 86;
          break;
        case 125:
          seed = 234;
          break;
        case 126:
          seed = 176;
          break;
        case 127:
          seed = 83;
          break;
        case 128:
          seed = 90;
          break;
        case 129:
          seed = 155;
          break;
        case 130:
          seed = 187;
          break;
        case 131:
          seed = 99;
          break;
        case 132:
          seed = 15;
          break;
        case 133:
          seed = 135;
          break;
        case 134:
          seed = 229;
          break;
        case 135:
          seed = 153;
          break;
        case 136:
          seed = 241;
          break;
        case 137:
          seed = 101;
          break;
        case 138:
          seed = 181;
          break;
        case 139:
          seed = 110;
          break;
        case 140:
          seed = 106;
          break;
        case 141:
          seed = 104;
          break;
        case 142:
          seed = 105;
          break;
        case 143:
          seed = 188;
          break;
        case 144:
          seed = 196;
          break;
        case 145:
          seed = 34;
          break;
        case 146:
          seed = 209;
          break;
        case 147:
          seed = 165;
          break;
        case 148:
          seed = 28;
          break;
        case 149:
          seed = 204;
          break;
        case 150:
          seed = 254;
          break;
        case 151:
          seed = 58;
          break;
        case 152:
          seed = 128;
          break;
        case 153:
          seed = 89;
          break;
        case 154:
          seed = 24;
          break;
        case 155:
          seed = 4;
          break;
        case 156:
          seed = 73;
          break;
        case 157:
          seed = 249;
          break;
        case 158:
          seed = 149;
          break;
        case 159:
          seed = 40;
          break;
        case 160:
          seed = 114;
          break;
        case 161:
          seed = 126;
          break;
        case 162:
          seed = 240;
          break;
        case 163:
          seed = 98;
          break;
        case 164:
          seed = 134;
          break;
        case 165:
          seed = 121;
          break;
        case 166:
          seed = 228;
          break;
        case 167:
          seed = 116;
          break;
        case 168:
          seed = 35;
          break;
        case 169:
          seed = 151;
          break;
        case 170:
          seed = 96;
          break;
        case 171:
          seed = 9;
          break;
        case 172:
          seed = 60;
          break;
        case 173:
          seed = 164;
          break;
        case 174:
          seed = 178;
          break;
        case 175:
          seed = 81;
          break;
        case 176:
          seed = 69;
          break;
        case 177:
          seed = 13;
          break;
        case 178:
          seed = 49;
          break;
        case 179:
          seed = 31;
          break;
        case 180:
          seed = 95;
          break;
        case 181:
          seed = 77;
          break;
        case 182:
          seed = 214;
          break;
        case 183:
          seed = 61;
          break;
        case 184:
          seed = 64;
          break;
        case 185:
          seed = 113;
          break;
        case 186:
          seed = 30;
          break;
        case 187:
          seed = 93;
          break;
        case 188:
          seed = 120;
          break;
        case 189:
          seed = 56;
          break;
        case 190:
          seed = 33;
          break;
        case 191:
          seed = 169;
          break;
        case 192:
          seed = 238;
          break;
        case 193:
          seed = 171;
          break;
        case 194:
          seed = 57;
          break;
        case 195:
          seed = 46;
          break;
        case 196:
          seed = 239;
          break;
        case 197:
          seed = 193;
          break;
        case 198:
          seed = 112;
          break;
        case 199:
          seed = 199;
          break;
        case 200:
          seed = 163;
          break;
        case 201:
          seed = 3;
          break;
        case 202:
          seed = 53;
          break;
        case 203:
          seed = 168;
          break;
        case 204:
          seed = 66;
          break;
        case 205:
          seed = 88;
          break;
        case 206:
          seed = 172;
          break;
        case 207:
          seed = 255;
          break;
        case 208:
          seed = 245;
          break;
        case 209:
          seed = 182;
          break;
        case 210:
          seed = 197;
          break;
        case 211:
          seed = 217;
          break;
        case 212:
          seed = 190;
          break;
        case 213:
          seed = 208;
          break;
        case 214:
          seed = 16;
          break;
        case 215:
          seed = 87;
          break;
        case 216:
          seed = 146;
          break;
        case 217:
          seed = 108;
          break;
        case 218:
          seed = 157;
          break;
        case 219:
          seed = 32;
          break;
        case 220:
          seed = 144;
          break;
        case 221:
          seed = 224;
          break;
        case 222:
          seed = 166;
          break;
        case 223:
          seed = 136;
          break;
        case 224:
          seed = 202;
          break;
        case 225:
          seed = 11;
          break;
        case 226:
          seed = 253;
          break;
        case 227:
          seed = 27;
          break;
        case 228:
          seed = 76;
          break;
        case 229:
          seed = 200;
          break;
        case 230:
          seed = 183;
          break;
        case 231:
          seed = 94;
          break;
        case 232:
          seed = 252;
          break;
        case 233:
          seed = 140;
          break;
        case 234:
          seed = 147;
          break;
        case 235:
          seed = 2;
          break;
        case 236:
          seed = 179;
          break;
        case 237:
          seed = 223;
          break;
        case 238:
          seed = 177;
          break;
        case 239:
          seed = 29;
          break;
        case 240:
          seed = 231;
          break;
        case 241:
          seed = 6;
          break;
        case 242:
          seed = 220;
          break;
        case 243:
          seed = 211;
          break;
        case 244:
          seed = 137;
          break;
        case 245:
          seed = 48;
          break;
        case 246:
          seed = 71;
          break;
        case 247:
          seed = 75;
          break;
        case 248:
          seed = 1;
          break;
        case 249:
          seed = 173;
          break;
        case 250:
          seed = 36;
          break;
        case 251:
          seed = 233;
          break;
        case 252:
          seed = 55;
          break;
        case 253:
          seed = 162;
          break;
        case 254:
          seed = 67;
          break;
        default:
          seed = 25;
          break;
      }
      int keyBits = keyPart ^ mix;
      int evenKey = (keyBits & 0xff) - seed;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((keyBits & 0xffff) >>> 8) - seed;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int position = 0; position < chars.length; position++) {
        if (position % 2 == 0) {
          chars[position] = (char)(chars[position] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        } else {
          chars[position] = (char)(chars[position] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }
      decodedStrings[index] = new String(chars).intern();
    }
    return decodedStrings[index];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T { throw (T)thrown; }
}
