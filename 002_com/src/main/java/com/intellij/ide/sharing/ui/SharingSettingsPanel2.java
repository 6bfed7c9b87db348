package com.intellij.ide.sharing.ui;

import com.intellij.icons.AllIcons;
import com.intellij.ide.consent.CollapsibleSectionPanel;
import com.intellij.ide.remote2.Participant;
import com.intellij.ide.remote2.ParticipantModel;
import com.intellij.openapi.util.Pair;
import com.intellij.ui.BrowserHyperlinkListener;
import com.intellij.ui.components.JBBox;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.ui.GridBag;
import com.intellij.util.ui.JBUI;
import app.reflect.ReflectionCache;

import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;

import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JEditorPane;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class SharingSettingsPanel2 extends JBPanel<SharingSettingsPanel2> {
  private final @NotNull AtomicBoolean updating = new AtomicBoolean(false);
  private @Nullable CollapsibleSectionPanel section;
  private @Nullable JEditorPane hintPane;
  final SettingsPanel2 settingsPanel;

  private static final String[] encryptedStrings;
  private static final String[] decryptedStrings;

  // Unpacks the string table that decodeString10 decrypts on demand.
  static {
    String[] decoded = new String[7];
    int count = 0;
    String packed = "";
    int packedLength = ""
            .length();
    char chunkLength = '=';
    int offset = -1;
    int seed = 50;
    boolean secondBlock = false;

    while (true) {
      offset++;
      char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
      int pos = 0;
      do {
        int mask;
        switch (pos % 7) {
          case 0:
            mask = 69;
            break;
          case 1:
            mask = 109;
            break;
          case 2:
            mask = 15;
            break;
          case 3:
            mask = 77;
            break;
          case 4:
            mask = 102;
            break;
          case 5:
            mask = 48;
            break;
          default:
            mask = 122;
            break;
        }
        chars[pos] = (char) (chars[pos] ^ (seed ^ mask));
        pos++;
      } while (pos < chars.length);

      decoded[count++] = new String(chars).intern();
      if ((offset += chunkLength) < packedLength) {
        chunkLength = packed.charAt(offset);
        continue;
      }

      if (secondBlock) {
        break;
      }

      packed = "";
      packedLength = ""
              .length();
      chunkLength = '\u0006';
      offset = -1;
      seed = 77;
      secondBlock = true;
    }

    encryptedStrings = decoded;
    decryptedStrings = new String[7];
  }

  SharingSettingsPanel2(long key, @NotNull SettingsPanel2 settingsPanel, @NotNull ParticipantModel model) {
    super(new GridBagLayout());
    long initKey = key ^ 0x29ae3f4583d1L;
    long listenerKey = key ^ 0x7344d6e92586L;
    long listenerSeed = listenerKey >>> 16;
    int listenerChar = (int) (listenerKey << 48 >>> 48);

    this.settingsPanel = settingsPanel;
    // Members are reached through ReflectionCache by numeric id.
    try {
      Object[] initArgs = ReflectionCache.packArgs(this, initKey);
      Method init = ReflectionCache.getMethod(-8837479519517654606L, key);
      try {
        init.invoke(null, initArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] listenerArgs = ReflectionCache.packArgs(
              ReflectionCache.getField(-8874446337788233644L, key).get(null),
              listenerSeed,
              ReflectionCache.getField(-8874777345012519159L, key).get(null),
              (char) listenerChar,
              (Consumer<Pair>) pair -> this.rebuild(model, pair)
      );
      Method subscribe = ReflectionCache.getMethod(-8838077807273360366L, key);
      try {
        subscribe.invoke(model, listenerArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable e) {
      throw rethrow(e);
    }
  }

  private void populate(@NotNull ParticipantModel model, List participants, long key, boolean withHeader) {
    try {
      long headerKey = key ^ 0x4036a78a8b56L;
      long headerSeed = headerKey >>> 16;
      int headerChar = (int) (headerKey << 48 >>> 48);
      long registerKey = key ^ 0x6f4f26134ad0L;
      long checkBoxKey = key ^ 0x4059d94007b2L;
      long checkBoxSeed = checkBoxKey >>> 16;
      int checkBoxChar = (int) (checkBoxKey << 48 >>> 48);
      long selectionKey = key ^ 0xe46e780f0d3L;
      long selectionSeed = selectionKey >>> 16;
      int selectionChar = (int) (selectionKey << 48 >>> 48);
      long messageKey = key ^ 0x3322ff097065L;
      long paneKey = key ^ 0x7c4cdcc931f0L;
      long sectionKey = key ^ 0x13ac61584462L;
      String[] flags = ControlFlags.current();

      GridBag bag = new GridBag()
              .setDefaultAnchor(18)
              .setDefaultWeightX(1.0)
              .setDefaultFill(2);

      boolean emptyState = withHeader;
      if (key >= 0L && flags != null) {
        if (withHeader) {
          Object owner = ReflectionCache.getField(6310610884952145468L, key).get(this);
          Object[] headerArgs = ReflectionCache.packArgs(headerSeed, (char) headerChar);
          Method createHeader = ReflectionCache.getMethod(6310409983185834005L, key);
          JPanel header;
          try {
            header = (JPanel) createHeader.invoke(owner, headerArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          this.add(header, bag.nextLine().insetBottom(20));
        }

        Object[] emptyArgs = ReflectionCache.packArgs();
        Method checkEmpty = ReflectionCache.getMethod(6146996743769620584L, key);
        try {
          emptyState = (Boolean) checkEmpty.invoke(participants, emptyArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      int index;
      if (flags != null) {
        if (emptyState) {
          Object owner = ReflectionCache.getField(6310610884952145468L, key).get(this);
          Object ownerForValue = ReflectionCache.getField(6310610884952145468L, key).get(this);
          Object[] registerArgs = ReflectionCache.packArgs(registerKey,
                  ReflectionCache.getField(6310478110406412958L, key).get(ownerForValue));
          Method register = ReflectionCache.getMethod(6209595448681091266L, key);
          try {
            register.invoke(owner, registerArgs);
            return;
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        index = 0;
      } else {
        index = emptyState ? 1 : 0;
      }

      while (true) {
        Object[] sizeArgs = ReflectionCache.packArgs();
        Method size = ReflectionCache.getMethod(6266700313908047895L, key);
        int count;
        try {
          count = (Integer) size.invoke(participants, sizeArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        Object entry = null;
        boolean done;
        if (index < count) {
          Object[] getArgs = ReflectionCache.packArgs(index);
          Method get = ReflectionCache.getMethod(6266659430350990927L, key);
          try {
            entry = get.invoke(participants, getArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          done = false;
        } else {
          done = true;
        }

        while (true) {
          Object linkText;
          footer:
          {
            linkMessage:
            {
              if (!done) {
                Participant participant = (Participant) entry;
                Object[] labelArgs = ReflectionCache.packArgs();
                Method labelOf = ReflectionCache.getMethod(6309605804988639116L, key);
                Object label;
                try {
                  label = labelOf.invoke(participant, labelArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }

                Object[] checkBoxArgs = ReflectionCache.packArgs(checkBoxSeed, (char) checkBoxChar, label);
                Method createCheckBox = ReflectionCache.getMethod(6229654450406189215L, key);
                JCheckBox created;
                try {
                  created = (JCheckBox) createCheckBox.invoke(null, checkBoxArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                JCheckBox checkBox = created;

                Object[] participantKeyArgs = ReflectionCache.packArgs();
                Method keyOf = ReflectionCache.getMethod(6324836588229292754L, key);
                Object participantKey;
                try {
                  participantKey = keyOf.invoke(participant, participantKeyArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }

                Object[] selectedArgs = ReflectionCache.packArgs(participantKey, selectionSeed, (char) selectionChar);
                Method isSelected = ReflectionCache.getMethod(6310289197873761535L, key);
                boolean selected;
                try {
                  selected = (Boolean) isSelected.invoke(model, selectedArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }

                checkBox.setSelected(selected);
                checkBox.addActionListener(event -> applyCheckbox(model, participant, checkBox, event));
                GridBag constraints = bag.nextLine();

                linkText = flags;
                if (key <= 0L) {
                  break footer;
                }
                if (linkText == null) {
                  break linkMessage;
                }

                Object[] totalArgs = ReflectionCache.packArgs();
                Method total = ReflectionCache.getMethod(6266700313908047895L, key);
                int totalCount;
                try {
                  totalCount = (Integer) total.invoke(participants, totalArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                if (index != totalCount - 1) {
                  constraints = constraints.insetBottom(4);
                }
                this.add(checkBox, constraints);

                if (index == 0) {
                  Object owner = ReflectionCache.getField(6310610884952145468L, key).get(this);
                  Object[] registerArgs = ReflectionCache.packArgs(registerKey, checkBox);
                  Method register = ReflectionCache.getMethod(6209595448681091266L, key);
                  try {
                    register.invoke(owner, registerArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                }
                index++;
                break;
              }

              entry = this;
              if (key < 0L) {
                done = false;
                continue;
              }

              Object[] hintTextArgs = ReflectionCache.packArgs(
                      decodeString10(1240053270 + 5396, 1240053270 - 9289, (int) key), messageKey, new Object[0]);
              Method hintMessage = ReflectionCache.getMethod(6176152442563556896L, key);
              Object hintText;
              try {
                hintText = hintMessage.invoke(null, hintTextArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }

              Object[] hintPaneArgs = ReflectionCache.packArgs(hintText, JBUI.Fonts.label(), paneKey);
              Method createHintPane = ReflectionCache.getMethod(6310333376772670187L, key);
              Object hint;
              try {
                hint = createHintPane.invoke(null, hintPaneArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              ReflectionCache.getField(6309634270561057019L, key).set(this, hint);
              ((JEditorPane) ReflectionCache.getField(6309634270561057019L, key).get(this))
                      .addHyperlinkListener(new BrowserHyperlinkListener());
              ((JEditorPane) ReflectionCache.getField(6309634270561057019L, key).get(this))
                      .setVisible(false);

              Object state = ReflectionCache.getField(6309730667423433113L, key).get(this);
              Object[] resetArgs = ReflectionCache.packArgs(false);
              Method reset = ReflectionCache.getMethod(6147513517015291552L, key);
              try {
                reset.invoke(state, resetArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }

            Object[] linkTextArgs = ReflectionCache.packArgs(
                    decodeString10(1240053270 + 5397, 1240053270 - 9384, (int) key), messageKey, new Object[0]);
            Method linkMessageLookup = ReflectionCache.getMethod(6176152442563556896L, key);
            try {
              linkText = linkMessageLookup.invoke(null, linkTextArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }

          Object[] linkPaneArgs = ReflectionCache.packArgs(linkText, JBUI.Fonts.label(), paneKey);
          Method createLinkPane = ReflectionCache.getMethod(6310333376772670187L, key);
          JEditorPane pane;
          try {
            pane = (JEditorPane) createLinkPane.invoke(null, linkPaneArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          JEditorPane linkPane = pane;
          linkPane.addHyperlinkListener(new HintLinkListener(this));
          linkPane.setFont(JBUI.Fonts.smallFont());

          Object[] sectionArgs = ReflectionCache.packArgs(null, AllIcons.General.ArrowRight, sectionKey,
                  (Runnable) this::toggle);
          Method createSection = ReflectionCache.getMethod(6310232479037352635L, key);
          Object createdSection;
          try {
            createdSection = createSection.invoke(null, sectionArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          ReflectionCache.getField(6309817316768009678L, key).set(this, createdSection);

          Box row = JBBox.createHorizontalBox();
          row.add((CollapsibleSectionPanel) ReflectionCache.getField(6309817316768009678L, key).get(this));
          row.add(linkPane);
          this.add(row, bag.nextLine().insetTop(15));
          this.add((JEditorPane) ReflectionCache.getField(6309634270561057019L, key).get(this),
                  bag.nextLine().insetTop(10));
          return;
        }
      }
    } catch (Throwable e) {
      throw rethrow(e);
    }
  }

  private void buildLayout(long key) {
    try {
      String[] flags = ControlFlags.current();
      AtomicBoolean state = (AtomicBoolean) ReflectionCache.getField(3657465245091947720L, key).get(this);
      Object stateValue = ReflectionCache.getField(3657465245091947720L, key).get(this);
      Object[] getArgs = ReflectionCache.packArgs();
      Method get = ReflectionCache.getMethod(3529549884195123989L, key);
      boolean expanded;
      try {
        expanded = (Boolean) get.invoke(stateValue, getArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (flags != null) {
        expanded = !expanded;
      }

      Object[] setArgs = ReflectionCache.packArgs(expanded);
      Method set = ReflectionCache.getMethod(3459078040891995121L, key);
      try {
        set.invoke(state, setArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      if (key > 0L && flags != null
              && (JEditorPane) ReflectionCache.getField(3657227667554393514L, key).get(this) != null) {
        JEditorPane hint = (JEditorPane) ReflectionCache.getField(3657227667554393514L, key).get(this);
        Object current = ReflectionCache.getField(3657465245091947720L, key).get(this);
        Object[] visibleArgs = ReflectionCache.packArgs();
        Method isVisible = ReflectionCache.getMethod(3529549884195123989L, key);
        boolean visible;
        try {
          visible = (Boolean) isVisible.invoke(current, visibleArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        hint.setVisible(visible);
      }

      if (flags != null) {
        Object toRevalidate = (CollapsibleSectionPanel) ReflectionCache.getField(3657414055115860127L, key).get(this);
        if (key > 0L) {
          if (toRevalidate != null) {
            CollapsibleSectionPanel sectionPanel =
                    (CollapsibleSectionPanel) ReflectionCache.getField(3657414055115860127L, key).get(this);
            Object current = ReflectionCache.getField(3657465245091947720L, key).get(this);
            Object[] expandedArgs = ReflectionCache.packArgs();
            Method isExpanded = ReflectionCache.getMethod(3529549884195123989L, key);
            boolean nowExpanded;
            try {
              nowExpanded = (Boolean) isExpanded.invoke(current, expandedArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Icon icon = nowExpanded ? AllIcons.General.ArrowDown : AllIcons.General.ArrowRight;
            sectionPanel.setIcon(icon);
          }
          toRevalidate = ReflectionCache.getField(3657640833645697901L, key).get(this);
        }
        ((SettingsPanel2) toRevalidate).revalidate();
      }

      ((SettingsPanel2) ReflectionCache.getField(3657640833645697901L, key).get(this)).repaint();
    } catch (Throwable e) {
      throw rethrow(e);
    }
  }

  private void toggle() {
    try {
      long key = 92725853386878L;
      Object[] toggleArgs = ReflectionCache.packArgs(key ^ 0x175661b849fdL);
      Method buildLayout = ReflectionCache.getMethod(8880529514098745307L, key);
      try {
        buildLayout.invoke(this, toggleArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable e) {
      throw rethrow(e);
    }
  }

  private static void applyCheckbox(ParticipantModel model, Participant participant, JCheckBox checkBox, ActionEvent event) {
    try {
      long key = 49460285420253L;
      long applyKey = key ^ 0x6a76602bd7dbL;
      Object[] keyArgs = ReflectionCache.packArgs();
      Method keyOf = ReflectionCache.getMethod(3587536544327832797L, key);
      Object participantKey;
      try {
        participantKey = keyOf.invoke(participant, keyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] applyArgs = ReflectionCache.packArgs(participantKey, checkBox.isSelected(), applyKey);
      Method apply = ReflectionCache.getMethod(3575297494095773519L, key);
      try {
        apply.invoke(model, applyArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable e) {
      throw rethrow(e);
    }
  }

  private void rebuild(ParticipantModel model, Pair pair) {
    try {
      long key = 7819272222842L;
      long populateKey = key ^ 0x3c026e72ca8L;
      List participants = (List) pair.first;
      Boolean withHeader = (Boolean) pair.second;
      this.removeAll();
      Object[] populateArgs = ReflectionCache.packArgs(model, participants, populateKey, Boolean.TRUE.equals(withHeader));
      Method populate = ReflectionCache.getMethod(8879238786564341032L, key);
      try {
        populate.invoke(this, populateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ((SettingsPanel2) ReflectionCache.getField(8879911998036251284L, key).get(this)).revalidate();
      ((SettingsPanel2) ReflectionCache.getField(8879911998036251284L, key).get(this)).repaint();
    } catch (Throwable e) {
      throw rethrow(e);
    }
  }

  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  // Decrypts and caches an entry of the string table.
  private static String decodeString10(int id, int seed, int key) {
    int index = (id ^ key ^ 0xffff9ff8) & 0xffff;
    if (decryptedStrings[index] == null) {
      char[] chars = encryptedStrings[index].toCharArray();
      int offset;
      switch (chars[0] & 0xff) {
        case 0:
          offset = 41;
          break;
        case 1:
          offset = 253;
          break;
        case 2:
          offset = 30;
          break;
        case 3:
          offset = 84;
          break;
        case 4:
          offset = 137;
          break;
        case 5:
          offset = 201;
          break;
        case 6:
          offset = 76;
          break;
        case 7:
          offset = 37;
          break;
        case 8:
          offset = 239;
          break;
        case 9:
          offset = 157;
          break;
        case 10:
          offset = 190;
          break;
        case 11:
          offset = 11;
          break;
        case 12:
          offset = 161;
          break;
        case 13:
          offset = 231;
          break;
        case 14:
          offset = 67;
          break;
        case 15:
          offset = 174;
          break;
        case 16:
          offset = 26;
          break;
        case 17:
          offset = 235;
          break;
        case 18:
          offset = 28;
          break;
        case 19:
          offset = 106;
          break;
        case 20:
          offset = 153;
          break;
        case 21:
          offset = 227;
          break;
        case 22:
          offset = 89;
          break;
        case 23:
          offset = 70;
          break;
        case 24:
          offset = 46;
          break;
        case 25:
          offset = 200;
          break;
        case 26:
          offset = 94;
          break;
        case 27:
          offset = 224;
          break;
        case 28:
          offset = 29;
          break;
        case 29:
          offset = 58;
          break;
        case 30:
          offset = 114;
          break;
        case 31:
          offset = 146;
          break;
        case 32:
          offset = 27;
          break;
        case 33:
          offset = 34;
          break;
        case 34:
          offset = 122;
          break;
        case 35:
          offset = 150;
          break;
        case 36:
          offset = 211;
          break;
        case 37:
          offset = 51;
          break;
        case 38:
          offset = 145;
          break;
        case 39:
          offset = 96;
          break;
        case 40:
          offset = 218;
          break;
        case 41:
          offset = 109;
          break;
        case 42:
          offset = 182;
          break;
        case 43:
          offset = 183;
          break;
        case 44:
          offset = 181;
          break;
        case 45:
          offset = 184;
          break;
        case 46:
          offset = 68;
          break;
        case 47:
          offset = 127;
          break;
        case 48:
          offset = 74;
          break;
        case 49:
          offset = 117;
          break;
        case 50:
          offset = 214;
          break;
        case 51:
          offset = 223;
          break;
        case 52:
          offset = 247;
          break;
        case 53:
          offset = 104;
          break;
        case 54:
          offset = 62;
          break;
        case 55:
          offset = 21;
          break;
        case 56:
          offset = 0;
          break;
        case 57:
          offset = 129;
          break;
        case 58:
          offset = 3;
          break;
        case 59:
          offset = 16;
          break;
        case 60:
          offset = 139;
          break;
        case 61:
          offset = 87;
          break;
        case 62:
          offset = 234;
          break;
        case 63:
          offset = 251;
          break;
        case 64:
          offset = 40;
          break;
        case 65:
          offset = 90;
          break;
        case 66:
          offset = 38;
          break;
        case 67:
          offset = 175;
          break;
        case 68:
          offset = 208;
          break;
        case 69:
          offset = 206;
          break;
        case 70:
          offset = 135;
          break;
        case 71:
          offset = 14;
          break;
        case 72:
          offset = 220;
          break;
        case 73:
          offset = 20;
          break;
        case 74:
          offset = 198;
          break;
        case 75:
          offset = 88;
          break;
        case 76:
          offset = 186;
          break;
        case 77:
          offset = 237;
          break;
        case 78:
          offset = 192;
          break;
        case 79:
          offset = 156;
          break;
        case 80:
          offset = 193;
          break;
        case 81:
          offset = 65;
          break;
        case 82:
          offset = 56;
          break;
        case 83:
          offset = 44;
          break;
        case 84:
          offset = 128;
          break;
        case 85:
          offset = 142;
          break;
        case 86:
          offset = 101;
          break;
        case 87:
          offset = 123;
          break;
        case 88:
          offset = 99;
          break;
        case 89:
          offset = 140;
          break;
        case 90:
          offset = 85;
          break;
        case 91:
          offset = 54;
          break;
        case 92:
          offset = 131;
          break;
        case 93:
          offset = 121;
          break;
        case 94:
          offset = 24;
          break;
        case 95:
          offset = 69;
          break;
        case 96:
          offset = 194;
          break;
        case 97:
          offset = 73;
          break;
        case 98:
          offset = 195;
          break;
        case 99:
          offset = 12;
          break;
        case 100:
          offset = 39;
          break;
        case 101:
          offset = 36;
          break;
        case 102:
          offset = 5;
          break;
        case 103:
          offset = 188;
          break;
        case 104:
          offset = 212;
          break;
        case 105:
          offset = 248;
          break;
        case 106:
          offset = 230;
          break;
        case 107:
          offset = 66;
          break;
        case 108:
          offset = 225;
          break;
        case 109:
          offset = 210;
          break;
        case 110:
          offset = 124;
          break;
        case 111:
          offset = 4;
          break;
        case 112:
          offset = 60;
          break;
        case 113:
          offset = 103;
          break;
        case 114:
          offset = 125;
          break;
        case 115:
          offset = 254;
          break;
        case 116:
          offset = 57;
          break;
        case 117:
          offset = 83;
          break;
        case 118:
          offset = 1;
          break;
        case 119:
          offset = 63;
          break;
        case 120:
          offset = 13;
          break;
        case 121:
          offset = 147;
          break;
        case 122:
          offset = 163;
          break;
        case 123:
          offset = 52;
          break;
        case 124:
          offset = 126;
          break;
        case 125:
          offset = 19;
          break;
        case 126:
          offset = 9;
          break;
        case 127:
          offset = 95;
          break;
        case 128:
          offset = 71;
          break;
        case 129:
          offset = 102;
          break;
        case 130:
          offset = 64;
          break;
        case 131:
          offset = 178;
          break;
        case 132:
          offset = 168;
          break;
        case 133:
          offset = 171;
          break;
        case 134:
          offset = 155;
          break;
        case 135:
          offset = 115;
          break;
        case 136:
          offset = 164;
          break;
        case 137:
          offset = 47;
          break;
        case 138:
          offset = 180;
          break;
        case 139:
          offset = 82;
          break;
        case 140:
          offset = 165;
          break;
        case 141:
          offset = 244;
          break;
        case 142:
          offset = 215;
          break;
        case 143:
          offset = 167;
          break;
        case 144:
          offset = 22;
          break;
        case 145:
          offset = 233;
          break;
        case 146:
          offset = 79;
          break;
        case 147:
          offset = 246;
          break;
        case 148:
          offset = 170;
          break;
        case 149:
          offset = 7;
          break;
        case 150:
          offset = 119;
          break;
        case 151:
          offset = 10;
          break;
        case 152:
          offset = 202;
          break;
        case 153:
          offset = 50;
          break;
        case 154:
          offset = 97;
          break;
        case 155:
          offset = 105;
          break;
        case 156:
          offset = 78;
          break;
        case 157:
          offset = 98;
          break;
        case 158:
          offset = 228;
          break;
        case 159:
          offset = 18;
          break;
        case 160:
          offset = 197;
          break;
        case 161:
          offset = 86;
          break;
        case 162:
          offset = 93;
          break;
        case 163:
          offset = 32;
          break;
        case 164:
          offset = 154;
          break;
        case 165:
          offset = 17;
          break;
        case 166:
          offset = 245;
          break;
        case 167:
          offset = 255;
          break;
        case 168:
          offset = 221;
          break;
        case 169:
          offset = 49;
          break;
        case 170:
          offset = 72;
          break;
        case 171:
          offset = 35;
          break;
        case 172:
          offset = 77;
          break;
        case 173:
          offset = 132;
          break;
        case 174:
          offset = 158;
          break;
        case 175:
          offset = 144;
          break;
        case 176:
          offset = 61;
          break;
        case 177:
          offset = 143;
          break;
        case 178:
          offset = 252;
          break;
        case 179:
          offset = 250;
          break;
        case 180:
          offset = 242;
          break;
        case 181:
          offset = 55;
          break;
        case 182:
          offset = 189;
          break;
        case 183:
          offset = 160;
          break;
        case 184:
          offset = 43;
          break;
        case 185:
          offset = 173;
          break;
        case 186:
          offset = 217;
          break;
        case 187:
          offset = 33;
          break;
        case 188:
          offset = 15;
          break;
        case 189:
          offset = 31;
          break;
        case 190:
          offset = 149;
          break;
        case 191:
          offset = 179;
          break;
        case 192:
          offset = 91;
          break;
        case 193:
          offset = 213;
          break;
        case 194:
          offset = 199;
          break;
        case 195:
          offset = 130;
          break;
        case 196:
          offset = 8;
          break;
        case 197:
          offset = 216;
          break;
        case 198:
          offset = 176;
          break;
        case 199:
          offset = 151;
          break;
        case 200:
          offset = 185;
          break;
        case 201:
          offset = 75;
          break;
        case 202:
          offset = 169;
          break;
        case 203:
          offset = 6;
          break;
        case 204:
          offset = 166;
          break;
        case 205:
          offset = 80;
          break;
        case 206:
          offset = 204;
          break;
        case 207:
          offset = 172;
          break;
        case 208:
          offset = 134;
          break;
        case 209:
          offset = 196;
          break;
        case 210:
          offset = 59;
          break;
        case 211:
          offset = 159;
          break;
        case 212:
          offset = 240;
          break;
        case 213:
          offset = 2;
          break;
        case 214:
          offset = 187;
          break;
        case 215:
          offset = 207;
          break;
        case 216:
          offset = 229;
          break;
        case 217:
          offset = 141;
          break;
        case 218:
          offset = 81;
          break;
        case 219:
          offset = 133;
          break;
        case 220:
          offset = 249;
          break;
        case 221:
          offset = 100;
          break;
        case 222:
          offset = 112;
          break;
        case 223:
          offset = 236;
          break;
        case 224:
          offset = 232;
          break;
        case 225:
          offset = 111;
          break;
        case 226:
          offset = 226;
          break;
        case 227:
          offset = 118;
          break;
        case 228:
          offset = 120;
          break;
        case 229:
          offset = 23;
          break;
        case 230:
          offset = 222;
          break;
        case 231:
          offset = 136;
          break;
        case 232:
          offset = 148;
          break;
        case 233:
          offset = 107;
          break;
        case 234:
          offset = 162;
          break;
        case 235:
          offset = 113;
          break;
        case 236:
          offset = 203;
          break;
        case 237:
          offset = 110;
          break;
        case 238:
          offset = 209;
          break;
        case 239:
          offset = 238;
          break;
        case 240:
          offset = 92;
          break;
        case 241:
          offset = 48;
          break;
        case 242:
          offset = 53;
          break;
        case 243:
          offset = 42;
          break;
        case 244:
          offset = 205;
          break;
        case 245:
          offset = 191;
          break;
        case 246:
          offset = 219;
          break;
        case 247:
          offset = 177;
          break;
        case 248:
          offset = 241;
          break;
        case 249:
          offset = 25;
          break;
        case 250:
          offset = 152;
          break;
        case 251:
          offset = 116;
          break;
        case 252:
          offset = 45;
          break;
        case 253:
          offset = 138;
          break;
        case 254:
          offset = 243;
          break;
        default:
          offset = 108;
          break;
      }

      int mixed = seed ^ key;
      int evenKey = (mixed & 0xff) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }

      int oddKey = ((mixed & 0xffff) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }

      for (int pos = 0; pos < chars.length; pos++) {
        if (pos % 2 == 0) {
          chars[pos] = (char) (chars[pos] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
        } else {
          chars[pos] = (char) (chars[pos] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
        }
      }

      decryptedStrings[index] = new String(chars).intern();
    }

    return decryptedStrings[index];
  }
}
