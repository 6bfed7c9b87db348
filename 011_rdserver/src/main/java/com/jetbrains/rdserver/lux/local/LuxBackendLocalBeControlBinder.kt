/*
 * Decides which Swing components Lux binds as backend-converted controls, and performs that
 * binding. accept checks each component in a fixed order and answers ACCEPT_SKIP_SUBTREE for four
 * kinds: components RemoteTransferUIManager calls well suited, consoles and editors that pass
 * their own checks, and JCEF browser panels. It answers DO_NOT_ACCEPT for everything else. bind
 * converts a component into a model tied to the given lifetime, stops its editors from painting
 * for that same lifetime, and reports which component hosts the control. Log messages come from an
 * encoded table in the companion, decoded on first use and cached by index.
 */
package com.jetbrains.rdserver.lux.local

import com.intellij.execution.console.LanguageConsoleImpl
import com.intellij.execution.impl.ConsoleViewImpl
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.editor.EditorKind
import com.intellij.openapi.editor.impl.EditorComponentImpl
import com.intellij.openapi.editor.impl.EditorImpl
import com.intellij.ui.RemoteTransferUIManager
import com.intellij.ui.jcef.JBCefBrowser
import com.jetbrains.rd.ide.model.LxLocalBeControl
import com.jetbrains.rd.platform.util.TreeTraverse
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.lux.adapter.LuxComponentAdapter
import com.jetbrains.rdserver.options.BackendRemoteSettingsHost
import com.jetbrains.rdserver.ui.converters.BeConversionContext
import com.jetbrains.rdserver.ui.converters.TrackOptions
import com.jetbrains.rdserver.ui.converters.toBeModel

import java.awt.Component
import java.awt.Dialog
import java.awt.Window

import javax.swing.JComponent
import javax.swing.JScrollPane
import javax.swing.RootPaneContainer

class LuxBackendLocalBeControlBinder : LuxBackendLocalBinder {
    /**
     * Checks run top to bottom and the first match wins. A console or editor refused by its own
     * check is not accepted there and falls through to the remaining checks.
     */
    override fun accept(component: JComponent, adapter: LuxComponentAdapter): LuxBackendLocalBinder.AcceptBehavior {
        if (RemoteTransferUIManager.isWellBeControlizable(component)) {
            return LuxBackendLocalBinder.AcceptBehavior.ACCEPT_SKIP_SUBTREE
        }

        if (component is ConsoleViewImpl && shouldAcceptComponent(component)) {
            return LuxBackendLocalBinder.AcceptBehavior.ACCEPT_SKIP_SUBTREE
        }

        if (component is EditorComponentImpl && shouldAcceptEditor(component, adapter)) {
            return LuxBackendLocalBinder.AcceptBehavior.ACCEPT_SKIP_SUBTREE
        }

        if (component is JBCefBrowser.MyPanel) {
            return LuxBackendLocalBinder.AcceptBehavior.ACCEPT_SKIP_SUBTREE
        }

        return LuxBackendLocalBinder.AcceptBehavior.DO_NOT_ACCEPT
    }

    /**
     * Returns null only when the adapter has no session, after logging an error that includes the
     * adapter. Otherwise both the converted model and the painting suppression are scoped to
     * lifetime.
     */
    override fun bind(lifetime: Lifetime, component: JComponent, adapter: LuxComponentAdapter): LuxBackendLocalBinder.BindingInfo? {
        val session = adapter.session
        if (session == null) {
            logger.error(decryptString(911661039, 911662413, 911649421) + adapter)
            return null
        }

        val trackOptions = TrackOptions(session, conversionContext = BeConversionContext.LUX)
        val model = component.toBeModel(trackOptions, lifetime)
        suppressPainting(component, lifetime)
        // For an editor, the binding hosts the editor's scroll pane rather than the
        // EditorComponentImpl itself, so the host can differ from the converted component.
        val hostComponent = getHostComponent(component)
        return LuxBackendLocalBinder.BindingInfo(LxLocalBeControl(model), hostComponent)
    }

    private fun shouldAcceptComponent(component: JComponent): Boolean {
        return !RemoteTransferUIManager.isBeControlizationForbiddenInLux(component)
    }

    private fun shouldAcceptEditor(component: EditorComponentImpl, adapter: LuxComponentAdapter): Boolean {
        val editor = component.editor
        // Editors are checked for forbidden conversion on the editor object, while consoles are
        // checked on the component.
        if (RemoteTransferUIManager.isBeControlizationForbiddenInLux(editor)) {
            return false
        }
        return when {
            // Diff editors are refused. So are editors in a window whose root pane has the
            // settings-host property set to true, editors in a modal dialog or in any window owned
            // by one, and editors with a JScrollPane on their parent chain.
            editor.editorKind == EditorKind.DIFF -> false
            (adapter.window as? RootPaneContainer)?.rootPane?.getClientProperty(BackendRemoteSettingsHost.SETTINGS_HOST_WINDOW_KEY) == true ||
                isWindowOrItsAncestorModal(adapter.window) -> false
            // Walks up from the editor's own component, not from the EditorComponentImpl passed to
            // this method.
            component.editor.component.isInsideScrollPane() -> false
            else -> true
        }
    }

    private fun suppressPainting(component: JComponent, lifetime: Lifetime) {
        // when takes the first matching branch. Keep the LanguageConsoleImpl branch ahead of
        // ConsoleViewImpl so that a component matching both has both of its editors suppressed.
        when (component) {
            is EditorComponentImpl -> {
                suppressEditorPainting(component.editor, lifetime)
            }
            is LanguageConsoleImpl -> {
                // Both casts throw ClassCastException if an editor is not an EditorImpl.
                suppressEditorPainting(component.editor as EditorImpl, lifetime)
                suppressEditorPainting(component.consoleEditor as EditorImpl, lifetime)
            }
            is ConsoleViewImpl -> {
                suppressEditorPainting(component.editor as EditorImpl, lifetime)
            }
            is JBCefBrowser.MyPanel -> {
                // Nothing to suppress here
            }
            else -> {
                // Components of other kinds get no suppression. A warning naming the component is
                // logged unless RemoteTransferUIManager reports it as painted quickly.
                if (RemoteTransferUIManager.isPaintedQuickly(component)) {
                    // Painted quickly, nothing to suppress
                } else {
                    logger.warn(decryptString(829535601, -829531250, 829540383) + component)
                }
            }
        }
    }

    /**
     * Follows parent links toward the root and succeeds on the first JScrollPane found.
     */
    private fun Component.isInsideScrollPane(): Boolean = TreeTraverse.pathToRoot(this) { it.parent }.any { it is JScrollPane }

    private fun suppressEditorPainting(editor: EditorImpl, lifetime: Lifetime) {
        // Painting is switched off now only if the lifetime is still alive, and switched back on
        // when that lifetime ends. Each suppression is therefore undone exactly once, by the same
        // lifetime that bind received.
        lifetime.bracketIfAlive({ editor.suppressPainting(true) }, { editor.suppressPainting(false) })
    }

    private fun getHostComponent(component: JComponent): JComponent = when (component) {
        is EditorComponentImpl -> component.editor.scrollPane
        else -> component
    }

    /**
     * Recurses through owner links until it reaches null. For example, a non-modal dialog owned by
     * a frame that is itself owned by a modal dialog yields true on the second recursive step.
     */
    private fun isWindowOrItsAncestorModal(window: Window?): Boolean {
        return when {
            window == null -> false
            window is Dialog && window.isModal -> true
            isWindowOrItsAncestorModal(window.owner) -> true
            else -> false
        }
    }

    companion object {
        // Encoded string table, unpacked once at class initialization
        private val encodedStrings: Array<String?> = unpackStrings()
        /**
         * Cache of decoded results, indexed the same way as encodedStrings. A filled slot
         * short-circuits decryptString.
         */
        private val decodedStrings = arrayOfNulls<String>(15)
        private val logger = Logger.getInstance(LuxBackendLocalBeControlBinder::class.java)

        private fun unpackStrings(): Array<String?> {
            val strings = arrayOfNulls<String>(15)
            var count = 0
            // For each (packed, firstLength, key) triple, the first entry takes firstLength
            // characters. Each later entry takes as many characters as the code of the character
            // just before it. Results fill the shared table in order.
            for ((packed, firstLength, key) in listOf(Triple("", 14, 112), Triple("", 2, 89))) {
                var offset = 0
                var length = firstLength
                while (true) {
                    val chars = packed.substring(offset, offset + length).toCharArray()
                    for (position in chars.indices) {
                        // The mask repeats every seven characters because position % 7 selects it,
                        // and it is combined with the triple's key before being XORed with each
                        // character.
                        chars[position] = (chars[position].code xor (key xor unpackMask(position % 7))).toChar()
                    }
                    strings[count++] = String(chars).intern()
                    offset += length
                    // Stops once the offset reaches the end of packed, so no length character is
                    // read past the last entry.
                    if (offset >= packed.length) break
                    // Each following entry is prefixed by its length
                    length = packed[offset].code
                    offset++
                }
            }
            return strings
        }

        private fun unpackMask(position: Int): Int = when (position) {
            0 -> 66; 1 -> 65; 2 -> 76; 3 -> 33; 4 -> 90; 5 -> 67
            else -> 116
        }

        private fun decryptString(id: Int, seed: Int, salt: Int): String {
            // Only id and salt choose the slot, and the result is masked to 16 bits. seed affects
            // only the key. Once a slot is cached, later calls return it whatever seed they pass.
            val index = (id xor salt xor 0x7d65) and 0xffff
            decodedStrings[index]?.let { return it }
            val chars = encodedStrings[index]!!.toCharArray()
            // The low byte of the entry's first stored character picks a shift that is subtracted
            // from both running keys.
            val shift = keyShift(chars[0].code and 0xff)
            val key = seed xor salt
            // The subtraction wraps into 0..255. For example, a low key byte of 10 with a shift of
            // 30 gives -20, which becomes 236.
            var evenKey = (key and 0xff) - shift
            if (evenKey < 0) evenKey += 256
            var oddKey = ((key and 0xffff) ushr 8) - shift
            if (oddKey < 0) oddKey += 256
            for (position in chars.indices) {
                if (position % 2 == 0) {
                    chars[position] = (chars[position].code xor evenKey).toChar()
                    // Each running key is rotated right by three bits within one byte, then mixed
                    // with the character just decoded. Even and odd positions therefore form two
                    // separate chains, each depending on its own earlier output.
                    evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[position].code) and 0xff
                } else {
                    chars[position] = (chars[position].code xor oddKey).toChar()
                    oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[position].code) and 0xff
                }
            }
            // The interned result is stored in decodedStrings, so each index is decoded at most
            // once per class load.
            val result = String(chars).intern()
            decodedStrings[index] = result
            return result
        }

        /**
         * A fixed lookup over one byte value. Any code not listed, including 255, falls to the
         * else value.
         */
        private fun keyShift(code: Int): Int = when (code) {
            0 -> 232; 1 -> 213; 2 -> 64; 3 -> 134; 4 -> 166; 5 -> 239; 6 -> 210; 7 -> 60
            8 -> 175; 9 -> 218; 10 -> 55; 11 -> 184; 12 -> 26; 13 -> 51; 14 -> 182; 15 -> 241
            16 -> 83; 17 -> 158; 18 -> 2; 19 -> 156; 20 -> 5; 21 -> 219; 22 -> 118; 23 -> 96
            24 -> 141; 25 -> 192; 26 -> 102; 27 -> 84; 28 -> 17; 29 -> 10; 30 -> 180; 31 -> 228
            32 -> 244; 33 -> 120; 34 -> 222; 35 -> 145; 36 -> 119; 37 -> 61; 38 -> 147; 39 -> 98
            40 -> 162; 41 -> 122; 42 -> 100; 43 -> 80; 44 -> 40; 45 -> 79; 46 -> 56; 47 -> 165
            48 -> 106; 49 -> 104; 50 -> 94; 51 -> 95; 52 -> 225; 53 -> 73; 54 -> 69; 55 -> 207
            56 -> 209; 57 -> 235; 58 -> 8; 59 -> 205; 60 -> 70; 61 -> 131; 62 -> 236; 63 -> 74
            64 -> 157; 65 -> 116; 66 -> 65; 67 -> 67; 68 -> 196; 69 -> 185; 70 -> 201; 71 -> 255
            72 -> 101; 73 -> 160; 74 -> 237; 75 -> 54; 76 -> 36; 77 -> 109; 78 -> 76; 79 -> 124
            80 -> 58; 81 -> 133; 82 -> 155; 83 -> 177; 84 -> 144; 85 -> 251; 86 -> 140; 87 -> 59
            88 -> 22; 89 -> 215; 90 -> 181; 91 -> 31; 92 -> 105; 93 -> 75; 94 -> 86; 95 -> 195
            96 -> 68; 97 -> 246; 98 -> 216; 99 -> 179; 100 -> 190; 101 -> 42; 102 -> 6; 103 -> 20
            104 -> 50; 105 -> 189; 106 -> 91; 107 -> 137; 108 -> 0; 109 -> 81; 110 -> 107; 111 -> 194
            112 -> 44; 113 -> 142; 114 -> 176; 115 -> 127; 116 -> 12; 117 -> 143; 118 -> 136; 119 -> 171
            120 -> 23; 121 -> 62; 122 -> 154; 123 -> 217; 124 -> 159; 125 -> 90; 126 -> 35; 127 -> 188
            128 -> 193; 129 -> 7; 130 -> 19; 131 -> 199; 132 -> 32; 133 -> 202; 134 -> 112; 135 -> 45
            136 -> 198; 137 -> 164; 138 -> 178; 139 -> 21; 140 -> 146; 141 -> 3; 142 -> 125; 143 -> 226
            144 -> 200; 145 -> 39; 146 -> 212; 147 -> 72; 148 -> 87; 149 -> 211; 150 -> 245; 151 -> 4
            152 -> 89; 153 -> 78; 154 -> 29; 155 -> 34; 156 -> 150; 157 -> 148; 158 -> 66; 159 -> 48
            160 -> 173; 161 -> 138; 162 -> 151; 163 -> 135; 164 -> 234; 165 -> 183; 166 -> 110; 167 -> 47
            168 -> 220; 169 -> 111; 170 -> 129; 171 -> 14; 172 -> 28; 173 -> 233; 174 -> 46; 175 -> 16
            176 -> 43; 177 -> 37; 178 -> 240; 179 -> 248; 180 -> 224; 181 -> 123; 182 -> 128; 183 -> 170
            184 -> 63; 185 -> 1; 186 -> 9; 187 -> 30; 188 -> 238; 189 -> 15; 190 -> 53; 191 -> 85
            192 -> 163; 193 -> 139; 194 -> 117; 195 -> 27; 196 -> 97; 197 -> 18; 198 -> 223; 199 -> 191
            200 -> 172; 201 -> 254; 202 -> 82; 203 -> 204; 204 -> 230; 205 -> 253; 206 -> 203; 207 -> 242
            208 -> 221; 209 -> 169; 210 -> 130; 211 -> 187; 212 -> 77; 213 -> 71; 214 -> 149; 215 -> 115
            216 -> 206; 217 -> 152; 218 -> 108; 219 -> 121; 220 -> 114; 221 -> 13; 222 -> 229; 223 -> 126
            224 -> 247; 225 -> 52; 226 -> 249; 227 -> 33; 228 -> 25; 229 -> 214; 230 -> 92; 231 -> 88
            232 -> 168; 233 -> 161; 234 -> 252; 235 -> 231; 236 -> 49; 237 -> 11; 238 -> 174; 239 -> 24
            240 -> 243; 241 -> 186; 242 -> 132; 243 -> 153; 244 -> 208; 245 -> 38; 246 -> 99; 247 -> 227
            248 -> 93; 249 -> 250; 250 -> 113; 251 -> 167; 252 -> 41; 253 -> 103; 254 -> 197
            else -> 57
        }
    }
}
