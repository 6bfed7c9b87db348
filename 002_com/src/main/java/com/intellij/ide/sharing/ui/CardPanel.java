package com.intellij.ide.sharing.ui;

import com.intellij.ide.consent.CallOutcome;
import com.intellij.ide.remote2.BooleanSource;
import com.intellij.ide.remote2.SettingsState;
import com.intellij.ide.consent2.ConnectionStatus;
import com.intellij.ui.components.JBPanel;

import java.awt.CardLayout;
import java.util.function.Consumer;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class CardPanel<T extends JBPanel<?>> extends StringTable<SettingsState> {
  private final @NotNull T panel;
  private final @NotNull JComponent container;
  private final @Nullable JComponent current;
  private final @Nullable Consumer<BooleanSource<ConnectionStatus>> listener;
  private final boolean visible;

  // Scrambled string table and the lazily filled cache used by decode()
  private static final String[] ENCODED_STRINGS;
  private static final String[] DECODED_STRINGS;

  static {
    String[] strings = new String[17];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    char entryLength = '\n';
    int offset = -1;
    int mask = 6;
    boolean lastChunk = false;
    while (true) {
      offset++;
      char[] chars = data.substring(offset, offset + entryLength).toCharArray();
      int index = 0;
      do {
        int salt;
        switch (index % 7) {
          case 0:
            salt = 56;
            break;
          case 1:
            salt = 125;
            break;
          case 2:
            salt = 74;
            break;
          case 3:
            salt = 114;
            break;
          case 4:
            salt = 38;
            break;
          case 5:
            salt = 111;
            break;
          default:
            salt = 119;
            break;
        }
        chars[index] = (char) (chars[index] ^ (mask ^ salt));
        index++;
      }
      while (index < chars.length);
      strings[count++] = new String(chars).intern();
      offset += entryLength;
      if (offset < dataLength) {
        entryLength = data.charAt(offset);
        continue;
      }
      if (lastChunk) {
        break;
      }
      lastChunk = true;
      data = "";
      dataLength = "".length();
      entryLength = '\u0006';
      offset = -1;
      mask = 112;
    }
    ENCODED_STRINGS = strings;
    DECODED_STRINGS = new String[17];
  }

  CardPanel(@NotNull CallOutcome call,
            @NotNull SettingsState state,
            @NotNull T panel,
            long key,
            @NotNull JComponent container,
            char keyPart,
            @Nullable JComponent current,
            @Nullable Consumer<BooleanSource<ConnectionStatus>> listener,
            boolean visible) {
    // key and keyPart are merged, scrambled and split again into the superclass key
    super(state,
          ((key << 16 | (long) keyPart << 48 >>> 48) ^ 0x1df79d6a367bL) >>> 16,
          (char) (((key << 16 | (long) keyPart << 48 >>> 48) ^ 0x1df79d6a367bL) << 48 >>> 48));
    this.panel = panel;
    this.container = container;
    this.current = current;
    this.listener = listener;
    this.visible = visible;
  }

  @NotNull
  T getPanel(long key) {
    return panel;
  }

  @Override
  void refresh(long key) {
    long listenerKey = key ^ 0xf4b8fabcc9eL;
    CardLayout layout = new CardLayout();
    setLayout(layout);

    add(ConnectionStatus.CONNECTED.name(), panel);
    if (visible) {
      if (container != panel) {
        add(ConnectionStatus.CONNECTED_WITH_SNAPPING.name(), container);
      }
      if (current != null) {
        add(decode(-1448585640 - -19678, 1448585640 - (char) -28233, (int) key), current);
      }
    }

    state.addListener(SettingsState.CONNECTION_STATUS, (Consumer<BooleanSource<ConnectionStatus>>) event -> {
      long lambdaKey = 121792337238349L;
      long pendingKey = lambdaKey ^ 0x2da0a5bbc280L;
      long showKey = lambdaKey ^ 0x7ed22d9123e4L;
      long valueKey = lambdaKey ^ 0x3c1ea777d21cL;
      if (event.isPending(pendingKey)) {
        if (current != null) {
          showCard(this, layout, decode(50330880 + (char) -24341, -50461950 - -(char) -227, (int) lambdaKey),
                   current, visible, showKey);
        }
        else {
          showCard(this, layout, ConnectionStatus.CONNECTED.name(), panel, visible, showKey);
        }
      }
      else {
        ConnectionStatus status = event.getValue(valueKey);
        if (status != null) {
          switch (status) {
            case CONNECTED:
              showCard(this, layout, ConnectionStatus.CONNECTED.name(), panel, visible, showKey);
              break;
            case CONNECTED_WITH_SNAPPING:
              if (container != panel) {
                showCard(this, layout, ConnectionStatus.CONNECTED_WITH_SNAPPING.name(), container, visible, showKey);
              }
              else {
                showCard(this, layout, ConnectionStatus.CONNECTED.name(), panel, visible, showKey);
              }
              break;
            default:
              break;
          }
        }
      }

      if (listener != null) {
        listener.accept(event);
      }
    }, listenerKey);
  }

  private static void showCard(@NotNull JComponent container, @NotNull CardLayout layout, @NotNull String name, @NotNull JComponent component, boolean visible, long key) {
    if (visible) {
      layout.show(container, name);
    }
    else {
      container.removeAll();
      container.add(name, component);
      container.revalidate();
      container.repaint();
    }
  }

  private static String decode(int id, int seed, int key) {
    int index = (id ^ key ^ 0xffffc4a7) & 0xffff;
    if (DECODED_STRINGS[index] == null) {
      char[] chars = ENCODED_STRINGS[index].toCharArray();
      int shift = switch (chars[0] & 0xff) {
        case 0 -> 33; case 1 -> 89; case 2 -> 228; case 3 -> 163; case 4 -> 231; case 5 -> 207; case 6 -> 20; case 7 -> 238;
        case 8 -> 152; case 9 -> 161; case 10 -> 70; case 11 -> 30; case 12 -> 122; case 13 -> 151; case 14 -> 240; case 15 -> 62;
        case 16 -> 83; case 17 -> 32; case 18 -> 184; case 19 -> 165; case 20 -> 49; case 21 -> 208; case 22 -> 138; case 23 -> 21;
        case 24 -> 52; case 25 -> 91; case 26 -> 201; case 27 -> 43; case 28 -> 242; case 29 -> 223; case 30 -> 68; case 31 -> 185;
        case 32 -> 56; case 33 -> 46; case 34 -> 181; case 35 -> 191; case 36 -> 94; case 37 -> 234; case 38 -> 162; case 39 -> 130;
        case 40 -> 211; case 41 -> 38; case 42 -> 218; case 43 -> 97; case 44 -> 57; case 45 -> 48; case 46 -> 226; case 47 -> 44;
        case 48 -> 213; case 49 -> 123; case 50 -> 190; case 51 -> 87; case 52 -> 176; case 53 -> 47; case 54 -> 229; case 55 -> 239;
        case 56 -> 197; case 57 -> 172; case 58 -> 1; case 59 -> 60; case 60 -> 246; case 61 -> 63; case 62 -> 245; case 63 -> 243;
        case 64 -> 120; case 65 -> 82; case 66 -> 90; case 67 -> 80; case 68 -> 59; case 69 -> 15; case 70 -> 146; case 71 -> 144;
        case 72 -> 247; case 73 -> 35; case 74 -> 222; case 75 -> 129; case 76 -> 249; case 77 -> 111; case 78 -> 149; case 79 -> 250;
        case 80 -> 214; case 81 -> 67; case 82 -> 2; case 83 -> 199; case 84 -> 117; case 85 -> 50; case 86 -> 77; case 87 -> 219;
        case 88 -> 166; case 89 -> 95; case 90 -> 4; case 91 -> 142; case 92 -> 114; case 93 -> 126; case 94 -> 237; case 95 -> 104;
        case 96 -> 98; case 97 -> 159; case 98 -> 173; case 99 -> 150; case 100 -> 128; case 101 -> 3; case 102 -> 86; case 103 -> 154;
        case 104 -> 85; case 105 -> 55; case 106 -> 34; case 107 -> 187; case 108 -> 76; case 109 -> 179; case 110 -> 220; case 111 -> 193;
        case 112 -> 9; case 113 -> 7; case 114 -> 156; case 115 -> 175; case 116 -> 78; case 117 -> 96; case 118 -> 171; case 119 -> 148;
        case 120 -> 79; case 121 -> 209; case 122 -> 73; case 123 -> 203; case 124 -> 251; case 125 -> 40; case 126 -> 180; case 127 -> 36;
        case 128 -> 12; case 129 -> 221; case 130 -> 99; case 131 -> 205; case 132 -> 125; case 133 -> 58; case 134 -> 206; case 135 -> 196;
        case 136 -> 5; case 137 -> 158; case 138 -> 119; case 139 -> 170; case 140 -> 0; case 141 -> 194; case 142 -> 11; case 143 -> 65;
        case 144 -> 153; case 145 -> 28; case 146 -> 16; case 147 -> 164; case 148 -> 215; case 149 -> 216; case 150 -> 22; case 151 -> 160;
        case 152 -> 198; case 153 -> 147; case 154 -> 140; case 155 -> 69; case 156 -> 217; case 157 -> 64; case 158 -> 178; case 159 -> 204;
        case 160 -> 110; case 161 -> 233; case 162 -> 200; case 163 -> 225; case 164 -> 17; case 165 -> 107; case 166 -> 195; case 167 -> 127;
        case 168 -> 255; case 169 -> 14; case 170 -> 81; case 171 -> 212; case 172 -> 137; case 173 -> 248; case 174 -> 115; case 175 -> 13;
        case 176 -> 232; case 177 -> 92; case 178 -> 84; case 179 -> 192; case 180 -> 41; case 181 -> 53; case 182 -> 6; case 183 -> 136;
        case 184 -> 253; case 185 -> 39; case 186 -> 186; case 187 -> 254; case 188 -> 26; case 189 -> 112; case 190 -> 18; case 191 -> 74;
        case 192 -> 106; case 193 -> 131; case 194 -> 168; case 195 -> 75; case 196 -> 169; case 197 -> 188; case 198 -> 145; case 199 -> 71;
        case 200 -> 174; case 201 -> 141; case 202 -> 210; case 203 -> 93; case 204 -> 23; case 205 -> 132; case 206 -> 230; case 207 -> 54;
        case 208 -> 167; case 209 -> 31; case 210 -> 100; case 211 -> 29; case 212 -> 103; case 213 -> 224; case 214 -> 10; case 215 -> 102;
        case 216 -> 139; case 217 -> 241; case 218 -> 88; case 219 -> 134; case 220 -> 189; case 221 -> 143; case 222 -> 105; case 223 -> 236;
        case 224 -> 235; case 225 -> 108; case 226 -> 8; case 227 -> 61; case 228 -> 25; case 229 -> 116; case 230 -> 27; case 231 -> 51;
        case 232 -> 109; case 233 -> 252; case 234 -> 244; case 235 -> 113; case 236 -> 121; case 237 -> 135; case 238 -> 101; case 239 -> 42;
        case 240 -> 157; case 241 -> 19; case 242 -> 72; case 243 -> 118; case 244 -> 202; case 245 -> 66; case 246 -> 45; case 247 -> 182;
        case 248 -> 155; case 249 -> 227; case 250 -> 183; case 251 -> 124; case 252 -> 37; case 253 -> 24; case 254 -> 133;
        default -> 177;
      };
      int mixed = seed ^ key;
      int evenMask = (mixed & 0xff) - shift;
      if (evenMask < 0) {
        evenMask += 256;
      }
      int oddMask = ((mixed & 0xffff) >>> 8) - shift;
      if (oddMask < 0) {
        oddMask += 256;
      }
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ evenMask);
          evenMask = ((evenMask >>> 3 | evenMask << 5) ^ chars[i]) & 0xff;
        }
        else {
          chars[i] = (char) (chars[i] ^ oddMask);
          oddMask = ((oddMask >>> 3 | oddMask << 5) ^ chars[i]) & 0xff;
        }
      }
      DECODED_STRINGS[index] = new String(chars).intern();
    }
    return DECODED_STRINGS[index];
  }
}
