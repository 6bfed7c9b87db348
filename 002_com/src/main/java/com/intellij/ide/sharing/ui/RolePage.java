/*
 * Builds a closeable notification page from a RoleModel: a centered column with a header
 * (application icon, the model's title in bold, and a description taken from SharingBundle) above
 * one action button per role item and a footer button. The header and button sub-panels are
 * created once. Each registers an observer on the model and rebuilds its own contents in place
 * when TITLE or ITEMS changes. createContentPanel places both in an outer GroupLayout whose
 * elastic gaps keep the column centered. A static string table, filled when the class loads,
 * supplies the description's bundle key through decodeString, which decodes an entry on first use
 * and caches it.
 */
package com.intellij.ide.sharing.ui;

import com.intellij.ui.AppUIUtil;
import com.intellij.ui.components.JBPanel;
import com.intellij.ui.scale.ScaleContext;
import com.intellij.util.ui.JBFont;
import com.intellij.util.ui.JBUI;

import java.awt.Component;
import java.util.ArrayList;
import java.util.concurrent.CompletionStage;
import java.util.function.Supplier;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import com.intellij.ide.remote2.RoleItem;
import com.intellij.ide.remote2.RoleModel;

import org.jetbrains.annotations.NotNull;

/**
 * The inherited model field is read by both panel builders. createPanel, createActionButton,
 * createFooterButton, setDefaultButton and requestFocusOnShow are called unqualified and are not
 * declared here, so they come from NotificationBannerPanel.
 */
class RolePage extends NotificationBannerPanel<RoleModel> {
    /**
     * Holds the ten strings produced by the static initializer. decodeString reads an entry by
     * index and transforms it a second time, so these are inputs to that method, not final text.
     */
    private static final String[] ENCODED_STRINGS;
    /**
     * Cache parallel to ENCODED_STRINGS with the same length of ten. A null slot means that entry
     * has not been decoded yet, so each entry is decoded at most once per slot fill.
     */
    private static final String[] DECODED_STRINGS;

    // Unpacks the string pool in two passes; each chunk is prefixed with its length.
    static {
        // Fixed capacity of ten; count is the next free slot, so the two passes together must
        // yield at most ten chunks.
        String[] decoded = new String[10];
        int count = 0;
        String pool = "";
        int poolLength = "".length();
        char chunkLength = '\u0015';
        // Starts at -1 because each loop iteration increments offset before taking a substring;
        // this skips the length character that precedes each chunk.
        int offset = -1;
        // Mixed into every per-position mask. The first pass uses 68 and the second pass uses 119,
        // so one mask position yields different keys in each pass.
        int seed = 68;
        boolean secondPass = false;
        // One iteration per chunk: step past the length char, cut chunkLength chars, XOR them,
        // store the result, then read the next length or move on to the second pool.
        while (true) {
            offset++;
            String chunk = pool.substring(offset, offset + chunkLength);
            char[] chars = chunk.toCharArray();
            int index = 0;
            do {
                int mask;
                // The mask repeats every seven characters. The effective key for a character is
                // seed ^ mask. For example, position 0 in the first pass uses 68 ^ 16 = 84, and
                // position 7 uses the same key again.
                switch (index % 7) {
                    case 0:
                        mask = 16;
                        break;
                    case 1:
                        mask = 64;
                        break;
                    case 2:
                        mask = 118;
                        break;
                    case 3:
                        mask = 105;
                        break;
                    case 4:
                        mask = 47;
                        break;
                    case 5:
                        mask = 8;
                        break;
                    default:
                        mask = 119;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (seed ^ mask));
                index++;
            } while (index < chars.length);
            // Interning makes equal results share one instance. The slot index is the running
            // count across both passes.
            decoded[count++] = new String(chars).intern();
            // Adding chunkLength lands offset on the next chunk's length character. That character
            // becomes the new length, and the next offset++ steps past it.
            if ((offset += chunkLength) < poolLength) {
                chunkLength = pool.charAt(offset);
                continue;
            }
            // Stops only after the second pool is exhausted. Otherwise the state is reset for the
            // second pool, with an initial length of 0x12 and seed 119.
            if (secondPass) {
                break;
            }
            pool = "";
            poolLength = "".length();
            chunkLength = '\u0012';
            offset = -1;
            seed = 119;
            secondPass = true;
        }
        ENCODED_STRINGS = decoded;
        // Created empty with the same size as ENCODED_STRINGS so decodeString can fill slots
        // lazily.
        DECODED_STRINGS = new String[10];
    }

    @Override
    protected boolean isCloseable()
    {
        return true;
    }

    /**
     * The model is handed to the superclass, which keeps it in the model field that the panel
     * builders observe.
     */
    RolePage(@NotNull RoleModel model) {
        super(model);
    }

    @NotNull
    @Override
    JPanel createContentPanel() {
        final JBPanel panel = createPanel();
        final GroupLayout layout = new GroupLayout(panel);
        panel.setLayout(layout);

        final GroupLayout.SequentialGroup horizontalGroup = layout.createSequentialGroup();
        final GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();

        layout.setHorizontalGroup(horizontalGroup);
        layout.setVerticalGroup(verticalGroup);

        // Built once. Both panels rebuild their own contents from model observers, so this outer
        // layout never has to be redone when the model changes.
        final JComponent infoPanel = createHeaderPanel();
        final JComponent buttonList = createButtonsPanel();

        horizontalGroup
                .addGap(0, 0, Short.MAX_VALUE)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                        .addComponent(infoPanel)
                        .addComponent(buttonList))
                .addGap(0, 0, Short.MAX_VALUE);

        verticalGroup
                .addGap(0, 0, Short.MAX_VALUE)
                .addComponent(infoPanel)
                .addGap(JBUI.scale(40))
                .addComponent(buttonList)
                .addGap(JBUI.scale(14))
                .addGap(0, 0, Short.MAX_VALUE);

        return panel;
    }

    @Override
    int getPriority() {
        return 0;
    }

    @NotNull
    private JComponent createHeaderPanel() {
        final JBPanel headerPanel = createPanel();

        final RoleModel model = this.model;
        model.observe(RoleModel.TITLE, v -> {
            headerPanel.removeAll();
            final GroupLayout layout = new GroupLayout(headerPanel);
            headerPanel.setLayout(layout);

            final GroupLayout.ParallelGroup horizontalGroup = layout.createParallelGroup(GroupLayout.Alignment.CENTER);
            final GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();

            layout.setHorizontalGroup(horizontalGroup);
            layout.setVerticalGroup(verticalGroup);

            if (v != null) {
                // The long is narrowed to int when passed as decodeString's key. Together with the
                // other two arguments, it selects which table entry becomes the bundle key for the
                // description.
                final long key = 58436598084774L;
                // Using the header panel's ScaleContext makes the 48 px application icon render at
                // that panel's display scale.
                final JLabel headerIcon = new JLabel(AppUIUtil.loadApplicationIcon(ScaleContext.create(headerPanel), 48));
                final JLabel headerTitle = new JLabel(v);
                final JLabel headerDescription = new JLabel(SharingBundle.message(
                        decodeString(-726914220 - 16833, 726914220 + (char) -28586, (int) key)));

                // The title uses the regular font enlarged by biggerOn(17) and made bold, so it
                // stands out above the plain description.
                headerTitle.setFont(JBFont.regular().biggerOn(17).asBold());

                horizontalGroup.addComponent(headerIcon)
                        .addComponent(headerTitle)
                        .addComponent(headerDescription);

                // The vertical order is 8 px, icon, 14 px, title, 6 px, description, with all gaps
                // scaled. The CENTER parallel group aligns the three components on one axis.
                verticalGroup.addGap(JBUI.scale(8))
                        .addComponent(headerIcon)
                        .addGap(JBUI.scale(14))
                        .addComponent(headerTitle)
                        .addGap(JBUI.scale(6))
                        .addComponent(headerDescription);
            }
            // The components were replaced after the panel may already be on screen, so layout
            // must be recomputed and the area redrawn.
            headerPanel.revalidate();
            headerPanel.repaint();
        });

        return headerPanel;
    }

    @NotNull
    private JComponent createButtonsPanel() {
        final JBPanel buttonPanel = createPanel();

        final RoleModel model = this.model;
        model.observe(RoleModel.ITEMS, buttons -> {
            buttonPanel.removeAll();

            final GroupLayout layout = new GroupLayout(buttonPanel);
            buttonPanel.setLayout(layout);

            final GroupLayout.ParallelGroup horizontalGroup = layout.createParallelGroup(GroupLayout.Alignment.CENTER);
            final GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();

            layout.setHorizontalGroup(horizontalGroup);
            layout.setVerticalGroup(verticalGroup);

            final ArrayList<JButton> buttonObjects = new ArrayList<>();
            if (buttons != null) {
                for (int i = 0; i < buttons.size(); i++) {
                    // Each list element is cast to RoleItem, so any other element type fails here
                    // with a ClassCastException.
                    RoleItem item = (RoleItem) buttons.get(i);
                    final String labelText = item.getTitle();
                    final String descriptionText = item.getDescription();
                    // The method reference defers perform until createActionButton's button
                    // invokes the supplier. Nothing runs while the panel is being built.
                    final Supplier<CompletionStage> action = item::perform;
                    JButton button = createActionButton(labelText, descriptionText, action);
                    // The first button is the default one and gets the focus.
                    if (i == 0) {
                        setDefaultButton(button);
                        requestFocusOnShow(button);
                    }
                    // Each button gets DEFAULT_SIZE as its minimum and the scaled value as both
                    // preferred and maximum size, so it never stretches beyond it. At a scale
                    // factor of 2, that is 572 by 92 pixels.
                    int width = JBUI.scale(286);
                    int height = JBUI.scale(46);
                    horizontalGroup.addComponent(button, GroupLayout.DEFAULT_SIZE, width, width);
                    verticalGroup.addComponent(button, GroupLayout.DEFAULT_SIZE, height, height);
                    // A 6 px gap goes only between buttons, not after the last one. The last
                    // button is followed by the 24 px gap before the footer.
                    if (i < buttons.size() - 1) {
                        verticalGroup.addGap(JBUI.scale(6));
                    }
                    buttonObjects.add(button);
                }
                // The footer button and its 24 px and 8 px gaps are added whenever the list is
                // non-null. An empty list therefore shows only the footer, while a null list shows
                // nothing.
                verticalGroup.addGap(JBUI.scale(24));

                final JButton footerButton = createFooterButton();

                horizontalGroup.addComponent(footerButton);
                verticalGroup.addComponent(footerButton);
                verticalGroup.addGap(JBUI.scale(8));
            }

            // Axis 0 is SwingConstants.HORIZONTAL, so all action buttons share the width of the
            // widest one. The footer is not in buttonObjects and keeps its own width. When the
            // list is null, an empty array is passed.
            layout.linkSize(0, (Component[]) buttonObjects.toArray(new JButton[0]));
            buttonPanel.revalidate();
            buttonPanel.repaint();
        });

        return buttonPanel;
    }

    // Decodes an entry of the string pool once and caches the result.
    private static String decodeString(int id, int salt, int key) {
        int index = (id ^ key ^ 0x5d35) & 0xffff;
        // On a cache hit, the work below is skipped and the same interned instance is returned.
        if (DECODED_STRINGS[index] == null) {
            char[] chars = ENCODED_STRINGS[index].toCharArray();
            int shift;
            // The switch reads the low byte of the still-encoded first char. Values 0 to 254 have
            // explicit cases and 255 falls to default, so every byte maps to a shift.
            switch (chars[0] & 0xff) {
                case 0: shift = 14; break;
                case 1: shift = 53; break;
                case 2: shift = 170; break;
                case 3: shift = 102; break;
                case 4: shift = 59; break;
                case 5: shift = 52; break;
                case 6: shift = 249; break;
                case 7: shift = 34; break;
                case 8: shift = 222; break;
                case 9: shift = 238; break;
                case 10: shift = 31; break;
                case 11: shift = 36; break;
                case 12: shift = 28; break;
                case 13: shift = 115; break;
                case 14: shift = 48; break;
                case 15: shift = 85; break;
                case 16: shift = 114; break;
                case 17: shift = 6; break;
                case 18: shift = 142; break;
                case 19: shift = 25; break;
                case 20: shift = 255; break;
                case 21: shift = 73; break;
                case 22: shift = 243; break;
                case 23: shift = 127; break;
                case 24: shift = 148; break;
                case 25: shift = 15; break;
                case 26: shift = 250; break;
                case 27: shift = 125; break;
                case 28: shift = 198; break;
                case 29: shift = 30; break;
                case 30: shift = 201; break;
                case 31: shift = 45; break;
                case 32: shift = 112; break;
                case 33: shift = 122; break;
                case 34: shift = 92; break;
                case 35: shift = 108; break;
                case 36: shift = 217; break;
                case 37: shift = 139; break;
                case 38: shift = 189; break;
                case 39: shift = 134; break;
                case 40: shift = 8; break;
                case 41: shift = 184; break;
                case 42: shift = 101; break;
                case 43: shift = 10; break;
                case 44: shift = 176; break;
                case 45: shift = 202; break;
                case 46: shift = 190; break;
                case 47: shift = 231; break;
                case 48: shift = 179; break;
                case 49: shift = 57; break;
                case 50: shift = 160; break;
                case 51: shift = 236; break;
                case 52: shift = 230; break;
                case 53: shift = 62; break;
                case 54: shift = 12; break;
                case 55: shift = 194; break;
                case 56: shift = 1; break;
                case 57: shift = 180; break;
                case 58: shift = 69; break;
                case 59: shift = 251; break;
                case 60: shift = 97; break;
                case 61: shift = 116; break;
                case 62: shift = 227; break;
                case 63: shift = 74; break;
                case 64: shift = 60; break;
                case 65: shift = 154; break;
                case 66: shift = 210; break;
                case 67: shift = 46; break;
                case 68: shift = 143; break;
                case 69: shift = 163; break;
                case 70: shift = 206; break;
                case 71: shift = 196; break;
                case 72: shift = 58; break;
                case 73: shift = 173; break;
                case 74: shift = 246; break;
                case 75: shift = 212; break;
                case 76: shift = 254; break;
                case 77: shift = 100; break;
                case 78: shift = 77; break;
                case 79: shift = 232; break;
                case 80: shift = 172; break;
                case 81: shift = 153; break;
                case 82: shift = 168; break;
                case 83: shift = 136; break;
                case 84: shift = 55; break;
                case 85: shift = 197; break;
                case 86: shift = 40; break;
                case 87: shift = 193; break;
                case 88: shift = 162; break;
                case 89: shift = 67; break;
                case 90: shift = 185; break;
                case 91: shift = 152; break;
                case 92: shift = 98; break;
                case 93: shift = 80; break;
                case 94: shift = 35; break;
                case 95: shift = 175; break;
                case 96: shift = 43; break;
                case 97: shift = 49; break;
                case 98: shift = 5; break;
                case 99: shift = 33; break;
                case 100: shift = 191; break;
                case 101: shift = 121; break;
                case 102: shift = 133; break;
                case 103: shift = 11; break;
                case 104: shift = 107; break;
                case 105: shift = 32; break;
                case 106: shift = 252; break;
                case 107: shift = 215; break;
                case 108: shift = 16; break;
                case 109: shift = 177; break;
                case 110: shift = 199; break;
                case 111: shift = 124; break;
                case 112: shift = 220; break;
                case 113: shift = 41; break;
                case 114: shift = 106; break;
                case 115: shift = 241; break;
                case 116: shift = 44; break;
                case 117: shift = 13; break;
                case 118: shift = 47; break;
                case 119: shift = 3; break;
                case 120: shift = 239; break;
                case 121: shift = 94; break;
                case 122: shift = 140; break;
                case 123: shift = 161; break;
                case 124: shift = 159; break;
                case 125: shift = 81; break;
                case 126: shift = 141; break;
                case 127: shift = 186; break;
                case 128: shift = 109; break;
                case 129: shift = 225; break;
                case 130: shift = 26; break;
                case 131: shift = 38; break;
                case 132: shift = 224; break;
                case 133: shift = 2; break;
                case 134: shift = 66; break;
                case 135: shift = 96; break;
                case 136: shift = 129; break;
                case 137: shift = 192; break;
                case 138: shift = 187; break;
                case 139: shift = 89; break;
                case 140: shift = 131; break;
                case 141: shift = 86; break;
                case 142: shift = 105; break;
                case 143: shift = 19; break;
                case 144: shift = 242; break;
                case 145: shift = 50; break;
                case 146: shift = 181; break;
                case 147: shift = 216; break;
                case 148: shift = 156; break;
                case 149: shift = 82; break;
                case 150: shift = 237; break;
                case 151: shift = 126; break;
                case 152: shift = 211; break;
                case 153: shift = 37; break;
                case 154: shift = 149; break;
                case 155: shift = 158; break;
                case 156: shift = 247; break;
                case 157: shift = 195; break;
                case 158: shift = 76; break;
                case 159: shift = 123; break;
                case 160: shift = 84; break;
                case 161: shift = 155; break;
                case 162: shift = 150; break;
                case 163: shift = 75; break;
                case 164: shift = 54; break;
                case 165: shift = 99; break;
                case 166: shift = 188; break;
                case 167: shift = 17; break;
                case 168: shift = 200; break;
                case 169: shift = 233; break;
                case 170: shift = 4; break;
                case 171: shift = 110; break;
                case 172: shift = 229; break;
                case 173: shift = 165; break;
                case 174: shift = 117; break;
                case 175: shift = 70; break;
                case 176: shift = 42; break;
                case 177: shift = 68; break;
                case 178: shift = 51; break;
                case 179: shift = 20; break;
                case 180: shift = 183; break;
                case 181: shift = 111; break;
                case 182: shift = 209; break;
                case 183: shift = 132; break;
                case 184: shift = 240; break;
                case 185: shift = 29; break;
                case 186: shift = 144; break;
                case 187: shift = 219; break;
                case 188: shift = 93; break;
                case 189: shift = 248; break;
                case 190: shift = 171; break;
                case 191: shift = 223; break;
                case 192: shift = 146; break;
                case 193: shift = 78; break;
                case 194: shift = 244; break;
                case 195: shift = 21; break;
                case 196: shift = 83; break;
                case 197: shift = 95; break;
                case 198: shift = 226; break;
                case 199: shift = 130; break;
                case 200: shift = 203; break;
                case 201: shift = 72; break;
                case 202: shift = 119; break;
                case 203: shift = 103; break;
                case 204: shift = 164; break;
                case 205: shift = 204; break;
                case 206: shift = 65; break;
                case 207: shift = 64; break;
                case 208: shift = 137; break;
                case 209: shift = 169; break;
                case 210: shift = 221; break;
                case 211: shift = 245; break;
                case 212: shift = 178; break;
                case 213: shift = 235; break;
                case 214: shift = 214; break;
                case 215: shift = 24; break;
                case 216: shift = 22; break;
                case 217: shift = 207; break;
                case 218: shift = 90; break;
                case 219: shift = 157; break;
                case 220: shift = 208; break;
                case 221: shift = 151; break;
                case 222: shift = 145; break;
                case 223: shift = 118; break;
                case 224: shift = 88; break;
                case 225: shift = 87; break;
                case 226: shift = 63; break;
                case 227: shift = 9; break;
                case 228: shift = 27; break;
                case 229: shift = 234; break;
                case 230: shift = 120; break;
                case 231: shift = 56; break;
                case 232: shift = 138; break;
                case 233: shift = 23; break;
                case 234: shift = 167; break;
                case 235: shift = 0; break;
                case 236: shift = 79; break;
                case 237: shift = 104; break;
                case 238: shift = 218; break;
                case 239: shift = 205; break;
                case 240: shift = 228; break;
                case 241: shift = 7; break;
                case 242: shift = 39; break;
                case 243: shift = 174; break;
                case 244: shift = 61; break;
                case 245: shift = 182; break;
                case 246: shift = 135; break;
                case 247: shift = 71; break;
                case 248: shift = 166; break;
                case 249: shift = 18; break;
                case 250: shift = 253; break;
                case 251: shift = 91; break;
                case 252: shift = 213; break;
                case 253: shift = 113; break;
                case 254: shift = 128; break;
                default: shift = 147; break;
            }
            // The low byte of mix seeds the even-position key and the second byte seeds the
            // odd-position key. Higher bits are discarded.
            int mix = salt ^ key;
            int evenKey = (mix & 0xff) - shift;
            // The subtraction can go negative, so 256 is added to keep the key in 0 to 255. For
            // example, with a low byte of 10 and a shift of 14, 10 - 14 = -4 wraps to 252.
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mix & 0xffff) >>> 8) - shift;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Position 0 starts the even sequence, so chars[0] is itself XORed even though it also
            // chose the shift.
            for (int i = 0; i < chars.length; i++) {
                if (i % 2 == 0) {
                    chars[i] = (char) (chars[i] ^ evenKey);
                    // (k >>> 3 | k << 5) & 0xff rotates the 8-bit key right by 3, then XORs in the
                    // char just produced. For k = 1 the rotation gives 32. Each key therefore
                    // depends on every earlier char at the same parity.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[i] = (char) (chars[i] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
                }
            }
            // The result is interned and stored in the cache slot, so later calls with the same
            // index return it without decoding again.
            DECODED_STRINGS[index] = new String(chars).intern();
        }
        return DECODED_STRINGS[index];
    }
}
