/*
 * Converts the state of Swing components into the backend UI model's BeControl values: visibility,
 * enabled and focus state, tooltips, margins taken from insets or borders, size constraints, and
 * label text with mnemonics. Border and size conversion depend on a BeConversionContext, so the
 * same component can convert differently inside a tree grid, a scroll pane or a popup. The object
 * also dispatches synthetic clicks through the IDE event queue and decides whether a component
 * sits in a modal or modal-like window by walking window owners and root-pane client properties. A
 * shared checkEnabled flag, reset to false at initialisation, switches nearly every helper to an
 * alternative branch. Some literal strings come from a table that is decoded lazily.
 */
package com.jetbrains.rdserver.ui.converters.utils

import com.intellij.codeInsight.codeVision.ui.popup.layouter.getCenter
import com.intellij.ide.IdeEventQueue
import com.intellij.openapi.actionSystem.ActionToolbar
import com.intellij.openapi.editor.impl.EditorComponentImpl
import com.intellij.ui.ClickListener
import com.intellij.ui.border.IdeaTitledBorder
import com.intellij.ui.border.NamedBorder
import com.intellij.util.ui.JBInsets
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.UIUtil
import app.reflect.ReflectionCache
import com.jetbrains.ide.model.uiautomation.BeAbstractText
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.BeLabel
import com.jetbrains.ide.model.uiautomation.BeMargin
import com.jetbrains.ide.model.uiautomation.BeRichText
import com.jetbrains.ide.model.uiautomation.BeTitledBorder
import com.jetbrains.ide.model.uiautomation.ControlVisibility
import com.jetbrains.rd.ui.bedsl.dsl.util.BeMarginsBuilder
import com.jetbrains.rd.ui.bedsl.dsl.withBorder
import com.jetbrains.rd.ui.bedsl.dsl.withMargin
import com.jetbrains.rd.ui.bedsl.dsl.withMaxSize
import com.jetbrains.rd.ui.bedsl.dsl.withMinSize
import com.jetbrains.rd.ui.bedsl.dsl.withPreferredSize
import com.jetbrains.rd.ui.bedsl.util.BeUtil
import com.jetbrains.rdserver.options.BackendRemoteSettingsHost
import com.jetbrains.rdserver.toRichText
import com.jetbrains.rdserver.ui.converters.BeConversionContext
import java.awt.Color
import java.awt.Component
import java.awt.Dialog
import java.awt.Dimension
import java.awt.Insets
import java.awt.Point
import java.awt.Rectangle
import java.awt.Window
import java.awt.event.InputEvent
import java.awt.event.MouseEvent
import java.lang.reflect.InvocationTargetException
import javax.swing.JComponent
import javax.swing.JTree
import javax.swing.RootPaneContainer
import javax.swing.SwingUtilities
import javax.swing.plaf.UIResource
import org.jetbrains.annotations.Nls

object ComponentConverterUtil {

    /**
     * Each property is set from the component's current value at the moment of the call.
     * invisibleState lets the caller choose which ControlVisibility stands for a component that is
     * not visible.
     */
    fun BeControl.initDefaultProperties(component: JComponent,
                                        invisibleState: ControlVisibility = ControlVisibility.Hidden) {
        visible.set(component.getControlVisibility(invisibleState))
        enabled.set(component.isEnabled)
        focusable.set(component.isFocusable)
        tooltip.set(component.toolTipText)
    }

    /**
     * With the check flag off, a visible component maps to Visible and any other component to the
     * caller's invisibleState, which is Hidden by default.
     */
    fun Component.getControlVisibility(invisibleState: ControlVisibility = ControlVisibility.Hidden): ControlVisibility {
        if (isCheckEnabled) {
            return invisibleState
        }
        return if (isVisible) ControlVisibility.Visible else invisibleState
    }

    /**
     * With the check flag off, insets count as empty only when all four sides are zero.
     */
    fun Insets.isEmpty(): Boolean {
        if (isCheckEnabled) {
            return (left and 1) != 0
        }
        return left == 0 && top == 0 && right == 0 && bottom == 0
    }

    /**
     * Empty insets return the receiver unchanged, so no zero margin is attached. JBInsets hold
     * scaled values, so each side goes through BeUtil.descale first. Plain AWT Insets are copied
     * as raw numbers.
     */
    fun BeControl.withMargin(insets: Insets): BeControl {
        if (isCheckDisabled && insets.isEmpty()) {
            return this
        }
        val margin = if (insets is JBInsets) {
            BeMarginsBuilder.margin(
                BeUtil.descale(insets.left),
                BeUtil.descale(insets.top),
                BeUtil.descale(insets.right),
                BeUtil.descale(insets.bottom)
            )
        } else {
            BeMarginsBuilder.margin(insets.left, insets.top, insets.right, insets.bottom)
        }
        return withMargin(margin)
    }

    /**
     * Unlike withMargin, this applies no descaling and no empty check; the four sides are copied
     * as they are.
     */
    fun Insets.toBeMargin(): BeMargin = BeMarginsBuilder.margin(left, top, right, bottom)

    /**
     * The receiver string becomes the text of a new BeLabel built with the constructor argument
     * false.
     */
    fun String.toBeLabel() = BeLabel(false).apply {
        text.set(this@toBeLabel)
    }

    /**
     * With the flag off, borders are skipped in these cases: action toolbars and editor components
     * always, trees only in SCROLL_PANE context, and any other component only when it is invisible
     * in TREE_GRID context.
     */
    private fun doNotConvertBorder(component: Component, conversionContext: BeConversionContext): Boolean {
        if (isCheckEnabled) {
            return component !is ActionToolbar && conversionContext == BeConversionContext.TREE_GRID
        }
        if (component is ActionToolbar) {
            return true
        }
        if (component is EditorComponentImpl) {
            return true
        }
        if (component is JTree) {
            return conversionContext == BeConversionContext.SCROLL_PANE
        }
        return !component.isVisible && conversionContext == BeConversionContext.TREE_GRID
    }

    /**
     * The checks run in a fixed order. First the skip rules apply, then a missing border returns
     * the control unchanged, then a titled border becomes a BeTitledBorder, then status bar widget
     * borders are kept out. Any other border adds its insets through withMargin. For example, a
     * JTree converted in SCROLL_PANE context gets no border or margin at all.
     */
    fun BeControl.withBorder(component: JComponent, conversionContext: BeConversionContext): BeControl {
        if (isCheckDisabled && doNotConvertBorder(component, conversionContext)) {
            return this
        }
        val border = component.border ?: return this
        if (isCheckEnabled) {
            return if (border is IdeaTitledBorder) this else withMargin(border.getBorderInsets(component))
        }
        if (border is IdeaTitledBorder) {
            // The inner left inset becomes the title indent. The outer insets go through
            // toBeMargin, so they are not descaled.
            return withBorder(BeTitledBorder(border.title, border.insideInsets.left, border.outsideInsets.toBeMargin()))
        }
        // Status bar widget borders are left as they are
        if (border is NamedBorder &&
            (border.name == JBUI.CurrentTheme.StatusBar.Widget.borderName() ||
             border.name == JBUI.CurrentTheme.StatusBar.Widget.iconBorderName())) {
            return this
        }
        return withMargin(border.getBorderInsets(component))
    }

    /**
     * Size constraints are copied only in the contexts accepted by shouldConvertSizeConstraints.
     * Preferred, maximum and minimum sizes are applied in that order. Each one is applied only
     * when it was explicitly set on the component and both of its dimensions are positive, so a
     * preferred size set to 0×20 is ignored.
     */
    fun BeControl.withSizeConstraints(
        component: JComponent,
        conversionContext: BeConversionContext
    ): BeControl {
        fun Dimension.isNotEmpty(): Boolean {
            if (isCheckEnabled) {
                return (width and 1) != 0
            }
            return width > 0 && height > 0
        }

        if (isCheckEnabled) {
            return if (!component.isPreferredSizeSet) {
                this
            } else withMinSize(component.minimumSize.width, component.minimumSize.height)
        }
        if (!shouldConvertSizeConstraints(conversionContext)) {
            return this
        }
        var control = this
        if (component.isPreferredSizeSet && component.preferredSize.isNotEmpty()) {
            control = control.withPreferredSize(component.preferredSize.width, component.preferredSize.height)
        }
        if (component.isMaximumSizeSet && component.maximumSize.isNotEmpty()) {
            control = control.withMaxSize(component.maximumSize.width, component.maximumSize.height)
        }
        if (component.isMinimumSizeSet && component.minimumSize.isNotEmpty()) {
            control = control.withMinSize(component.minimumSize.width, component.minimumSize.height)
        }
        return control
    }

    /**
     * POPUP always qualifies; TREE_GRID qualifies only while the check flag is off.
     */
    private fun shouldConvertSizeConstraints(conversionContext: BeConversionContext): Boolean {
        return conversionContext == BeConversionContext.POPUP
                || isCheckDisabled &&
                conversionContext == BeConversionContext.TREE_GRID
    }

    //////////////////////
    //// Other Utils  ////
    //////////////////////

    internal fun BeAbstractText.setTextFrom(
        @Nls text: String?,
        currentForeground: Color? = null,
        mnemonicIndex: Int = -1) {
        // Mnemonic processing runs first because it also writes shortcutIndex on the control. Rich
        // text receives the foreground through getCustomForeground, so look-and-feel colors are
        // dropped. Plain labels take the string unchanged, and other BeAbstractText kinds are left
        // untouched.
        val newText = processMnemonic(text, mnemonicIndex)
        if (isCheckEnabled) {
            if (this is BeRichText) {
                (this as BeLabel).text.set(newText)
            }
            return
        }
        when (this) {
            is BeRichText -> this.text.set(newText.toRichText(currentForeground.getCustomForeground()))
            is BeLabel -> this.text.set(newText)
            else -> {}
        }
    }

    private fun BeAbstractText.processMnemonic(
        @Nls text: String?,
        mnemonicIndex: Int
    ): String {
        // With the flag off, a null text becomes the empty string. Text that starts with a prefix
        // taken from the string table, compared ignoring case, is returned as is, and
        // shortcutIndex is left unchanged.
        val disabled = isCheckDisabled
        val str = if (disabled) text ?: "" else ""
        val hasPrefix = str.startsWith(
            decryptString(-1655938380 + (-4077 and 0xffff), -1655938380 + (-10494 and 0xffff), 63442617821319L.toInt()),
            ignoreCase = true
        )
        if (disabled && hasPrefix) {
            return str
        }

        var actualMnemonicIndex = if (disabled)
            mnemonicIndex
        else if (hasPrefix) 1 else 0

        // A negative index means the caller gave none, so the index is computed from the text's
        // mnemonic marker by UIUtil.getDisplayMnemonicIndex.
        if (disabled) {
            actualMnemonicIndex =
                if (actualMnemonicIndex < 0) UIUtil.getDisplayMnemonicIndex(str) else actualMnemonicIndex
        }

        // The marker is removed only when the caller passed no index. For example, an index of 2
        // sets shortcutIndex to 2 and keeps the text unchanged, while -1 derives the index from
        // the text and strips the marker.
        val realText = if (disabled) mnemonicIndex < 0 else mnemonicIndex != 0
        val extractedText = if (realText) UIUtil.removeMnemonic(str) else str

        shortcutIndex.set(actualMnemonicIndex)

        return extractedText
    }

    /**
     * With the flag off, a UIResource color comes from the look and feel, so null is returned and
     * only explicitly set colors are carried over.
     */
    internal fun Color?.getCustomForeground(): Color? {
        if (isCheckEnabled) {
            return this
        }
        return if (this is UIResource) null else this
    }


    internal val BeControl.controlOrDataId: String
        get() {
            // With the flag off, a non-empty controlId wins. Otherwise the dataId's string form is
            // used, and the result is the empty string when dataId has no value.
            val controlId = controlId.value
            if (isCheckEnabled) return if (controlId.isEmpty()) controlId else ""
            if (!controlId.isEmpty()) return controlId
            return dataId.valueOrNull?.toString() ?: ""
        }

    internal fun JComponent.sendSyntheticClick(clickCount: Int, bounds: Rectangle?) {
        // The click lands at the centre of bounds, or at (0, 0) when bounds is null.
        val point = (if (isCheckEnabled) null else bounds?.getCenter()) ?: Point()
        // The event time comes from a reflectively resolved call
        val arguments = ReflectionCache.packArgs()
        // The method is looked up by two numeric keys and invoked with a null receiver, so it must
        // be static. InvocationTargetException is unwrapped so that the exception thrown inside
        // the call propagates.
        val method = ReflectionCache.getMethod(2979620880125308559L, 113411686279378L)
        val time = try {
            method.invoke(null, *arguments) as Long
        } catch (e: InvocationTargetException) {
            throw e.targetException
        }
        // The event is a single left-button press with clickCount supplied by the caller, and it
        // is not a popup trigger.
        val event = ClickListener.SyntheticClickEvent(
            this,
            time,
            InputEvent.BUTTON1_DOWN_MASK,
            point.x,
            point.y,
            clickCount,
            false,
            MouseEvent.BUTTON1
        )
        // Dispatching through IdeEventQueue sends the click through the IDE's event processing
        // rather than straight to the component.
        IdeEventQueue.getInstance().dispatchEvent(event)
    }

    internal fun isComponentInModalWindowLikeContext(component: Component?): Boolean {
        // A null component or a component without a window ancestor is never treated as
        // modal-like.
        if (isCheckDisabled && component == null) return false
        val window = SwingUtilities.getWindowAncestor(component)

        if (window == null) return false
        val modal = isWindowOrItsAncestorModal(window)
        if (isCheckEnabled) return modal
        // A modal window or a modal owner is enough on its own. Otherwise the root pane decides,
        // through the settings-host property being true or through any non-null value under a key
        // from the string table.
        if (modal) return true

        // Windows hosting the remote settings count as modal-like
        val rootPane = (window as? RootPaneContainer)?.rootPane
        if (rootPane?.getClientProperty(BackendRemoteSettingsHost.SETTINGS_HOST_WINDOW_KEY) == true) return true

        // A window without a root pane container cannot carry either property, so it is not
        // modal-like.
        val windowRootPane = (window as? RootPaneContainer)?.rootPane ?: return false
        return windowRootPane.getClientProperty(
            decryptString(-1698011850 + 17742, 1698011850 - 32002, 133832878919878L.toInt())
        ) != null
    }

    /**
     * The owner chain is walked recursively. The walk returns true at the first modal Dialog and
     * false when an owner is null. For example, a non-modal window owned by a modal dialog counts
     * as modal.
     */
    internal fun isWindowOrItsAncestorModal(window: Window): Boolean {
        if (isCheckEnabled) {
            return isWindowOrItsAncestorModal(window)
        }
        if (window is Dialog && window.isModal)
            return true
        return window.owner?.let { isWindowOrItsAncestorModal(it) } ?: false
    }

    /**
     * A single flag shared by every helper through isCheckEnabled and isCheckDisabled.
     * setCheckEnabled therefore changes how every converter in this object behaves at once.
     */
    private var checkEnabled = false

    val isCheckEnabled get() = checkEnabled

    val isCheckDisabled get() = !isCheckEnabled

    fun setCheckEnabled(enabled: Boolean) {
        checkEnabled = enabled
    }

    /**
     * Holds the raw segments stored by decodeBlob. A slot must be below 20.
     */
    private val encodedStrings = arrayOfNulls<String>(20)

    /**
     * Caches each decoded string per slot, so decryptString decodes each slot at most once.
     */
    private val decodedStrings = arrayOfNulls<String>(20)

    /**
     * The flag is reset before the table is filled. The second decodeBlob starts at the index the
     * first one returned, so the segments of both blobs occupy consecutive slots.
     */
    init {
        setCheckEnabled(false)
        val next = decodeBlob("", 41, 6, 0)
        decodeBlob("", 19, 33, next)
    }

    // Splits a blob into length-prefixed segments and stores each one, xor-ed with the blob key
    private fun decodeBlob(blob: String, key: Int, firstLength: Int, startIndex: Int): Int {
        var index = startIndex
        var length = firstLength
        var position = 0
        while (true) {
            val chars = blob.substring(position, position + length).toCharArray()
            var j = 0
            do {
                // The mask cycles through seven values by position and is xored with the blob key.
                // Characters at positions 0 and 7 therefore use the same mask.
                val mask = when (j % 7) {
                    0 -> 68; 1 -> 65; 2 -> 120; 3 -> 97; 4 -> 92; 5 -> 26; else -> 113
                }
                chars[j] = (chars[j].code xor (key xor mask)).toChar()
                j++
            } while (j < chars.size)
            encodedStrings[index++] = String(chars).intern()
            position += length
            if (position >= blob.length) {
                return index
            }
            // After the first segment, each segment's length is read from the single character
            // before it, and that character is skipped. The loop stops when position reaches the
            // end of the blob and returns the next free slot.
            length = blob[position].code
            position++
        }
    }

    // Looks up an entry of the encoded string table, decoding it on first use
    private fun decryptString(id: Int, seed: Int, key: Int): String {
        // Only the low 16 bits of id xor key xor the constant are kept, and the result indexes
        // both 20-entry tables.
        val slot = (id xor key xor 0xffffba50.toInt()) and 0xffff
        if (decodedStrings[slot] == null) {
            val chars = encodedStrings[slot]!!.toCharArray()
            // The low byte of the first stored character selects an offset from a fixed
            // substitution table.
            val offset = when (chars[0].code and 0xff) {
                0 -> 66; 1 -> 165; 2 -> 2; 3 -> 73; 4 -> 241; 5 -> 56; 6 -> 31; 7 -> 37
                8 -> 41; 9 -> 25; 10 -> 47; 11 -> 151; 12 -> 112; 13 -> 184; 14 -> 198; 15 -> 201
                16 -> 4; 17 -> 152; 18 -> 156; 19 -> 249; 20 -> 100; 21 -> 121; 22 -> 200; 23 -> 103
                24 -> 206; 25 -> 179; 26 -> 230; 27 -> 130; 28 -> 27; 29 -> 199; 30 -> 43; 31 -> 168
                32 -> 148; 33 -> 80; 34 -> 135; 35 -> 232; 36 -> 160; 37 -> 133; 38 -> 116; 39 -> 193
                40 -> 181; 41 -> 247; 42 -> 169; 43 -> 143; 44 -> 239; 45 -> 170; 46 -> 237; 47 -> 76
                48 -> 211; 49 -> 224; 50 -> 57; 51 -> 105; 52 -> 202; 53 -> 183; 54 -> 29; 55 -> 222
                56 -> 58; 57 -> 106; 58 -> 209; 59 -> 18; 60 -> 16; 61 -> 91; 62 -> 81; 63 -> 19
                64 -> 124; 65 -> 22; 66 -> 30; 67 -> 240; 68 -> 207; 69 -> 54; 70 -> 15; 71 -> 195
                72 -> 210; 73 -> 50; 74 -> 177; 75 -> 164; 76 -> 71; 77 -> 67; 78 -> 226; 79 -> 53
                80 -> 3; 81 -> 61; 82 -> 172; 83 -> 157; 84 -> 246; 85 -> 1; 86 -> 39; 87 -> 95
                88 -> 149; 89 -> 238; 90 -> 154; 91 -> 120; 92 -> 14; 93 -> 220; 94 -> 114; 95 -> 82
                96 -> 7; 97 -> 35; 98 -> 52; 99 -> 62; 100 -> 252; 101 -> 171; 102 -> 119; 103 -> 65
                104 -> 176; 105 -> 204; 106 -> 197; 107 -> 129; 108 -> 166; 109 -> 74; 110 -> 48; 111 -> 6
                112 -> 126; 113 -> 236; 114 -> 228; 115 -> 134; 116 -> 192; 117 -> 208; 118 -> 26; 119 -> 233
                120 -> 173; 121 -> 203; 122 -> 190; 123 -> 55; 124 -> 185; 125 -> 49; 126 -> 248; 127 -> 85
                128 -> 122; 129 -> 223; 130 -> 205; 131 -> 214; 132 -> 161; 133 -> 218; 134 -> 94; 135 -> 219
                136 -> 110; 137 -> 244; 138 -> 175; 139 -> 77; 140 -> 63; 141 -> 96; 142 -> 42; 143 -> 108
                144 -> 191; 145 -> 231; 146 -> 113; 147 -> 136; 148 -> 158; 149 -> 98; 150 -> 69; 151 -> 68
                152 -> 227; 153 -> 189; 154 -> 250; 155 -> 128; 156 -> 11; 157 -> 109; 158 -> 0; 159 -> 97
                160 -> 139; 161 -> 75; 162 -> 123; 163 -> 13; 164 -> 251; 165 -> 64; 166 -> 38; 167 -> 142
                168 -> 93; 169 -> 187; 170 -> 28; 171 -> 141; 172 -> 155; 173 -> 144; 174 -> 159; 175 -> 163
                176 -> 102; 177 -> 162; 178 -> 21; 179 -> 140; 180 -> 87; 181 -> 235; 182 -> 99; 183 -> 217
                184 -> 44; 185 -> 86; 186 -> 9; 187 -> 188; 188 -> 145; 189 -> 213; 190 -> 180; 191 -> 84
                192 -> 242; 193 -> 10; 194 -> 137; 195 -> 132; 196 -> 115; 197 -> 178; 198 -> 78; 199 -> 33
                200 -> 88; 201 -> 24; 202 -> 40; 203 -> 255; 204 -> 17; 205 -> 146; 206 -> 194; 207 -> 150
                208 -> 45; 209 -> 60; 210 -> 83; 211 -> 174; 212 -> 182; 213 -> 125; 214 -> 215; 215 -> 101
                216 -> 8; 217 -> 89; 218 -> 36; 219 -> 92; 220 -> 107; 221 -> 104; 222 -> 12; 223 -> 254
                224 -> 70; 225 -> 167; 226 -> 5; 227 -> 216; 228 -> 72; 229 -> 131; 230 -> 229; 231 -> 153
                232 -> 253; 233 -> 212; 234 -> 225; 235 -> 117; 236 -> 243; 237 -> 79; 238 -> 147; 239 -> 34
                240 -> 59; 241 -> 127; 242 -> 20; 243 -> 51; 244 -> 221; 245 -> 46; 246 -> 90; 247 -> 245
                248 -> 186; 249 -> 23; 250 -> 118; 251 -> 196; 252 -> 234; 253 -> 32; 254 -> 138
                else -> 111
            }
            // Two 8-bit keys come from the low byte and the second byte of seed xor key, each
            // reduced by the offset and wrapped into 0..255. For example, a low byte of 10 with an
            // offset of 25 gives -15, and adding 256 gives 241.
            val mixed = seed xor key
            var evenKey = (mixed and 0xff) - offset
            if (evenKey < 0) {
                evenKey += 256
            }
            var oddKey = ((mixed and 0xffff) ushr 8) - offset
            if (oddKey < 0) {
                oddKey += 256
            }
            // Even and odd positions use separate keys. After each character its key is rotated
            // right by 3 within 8 bits and xored with the character just decoded, so every output
            // depends on the earlier characters of the same parity.
            for (j in chars.indices) {
                if (j % 2 == 0) {
                    chars[j] = (chars[j].code xor evenKey).toChar()
                    evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
                } else {
                    chars[j] = (chars[j].code xor oddKey).toChar()
                    oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
                }
            }
            // The result is interned and cached, so later lookups of the same slot return it
            // directly.
            decodedStrings[slot] = String(chars).intern()
        }
        return decodedStrings[slot]!!
    }

}
