/*
 * A toolbar button panel shows an icon, a status label and a host-name label side by side, and
 * runs a wrapped AnAction when clicked. The constructor copies the Presentation's current text,
 * icon and status into the labels, then listens for Presentation property changes to keep them in
 * sync. Mouse press, release, enter and exit events set two flags, and getPopState derives the
 * button state from them. That state picks the background color and whether the new-UI rounded
 * highlight is painted. A release while hovered runs the action, records the click and asks the
 * enclosing toolbar to refresh, while a companion object supplies decoded strings from a table
 * filled when the class initializes.
 */
package com.jetbrains.thinclient.unattendedHost.controlCenter.ui

import com.intellij.icons.AllIcons
import com.intellij.ide.DataManager
import com.intellij.ide.HelpTooltip
import com.intellij.ide.ui.UISettings
import com.intellij.internal.statistic.collectors.fus.ui.persistence.ToolbarClicksCollector
import com.intellij.openapi.actionSystem.ActionButtonComponent
import com.intellij.openapi.actionSystem.ActionToolbar
import com.intellij.openapi.actionSystem.ActionUiKind
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.Presentation
import com.intellij.openapi.actionSystem.ex.ActionButtonLook
import com.intellij.openapi.actionSystem.ex.ActionManagerEx
import com.intellij.openapi.wm.impl.customFrameDecorations.header.toolbar.getHeaderBackgroundColor
import com.intellij.ui.ExperimentalUI
import com.intellij.ui.JBColor
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.accessibility.ScreenReader
import com.jetbrains.thinclient.unattendedHost.controlCenter.StatusLabelUpdate
import com.jetbrains.thinclient.unattendedHost.controlCenter.UnattendedHostMenuLabelAction

import java.awt.AWTEvent
import java.awt.Color
import java.awt.Dimension
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.Insets
import java.awt.Rectangle
import java.awt.RenderingHints
import java.awt.event.MouseEvent
import java.awt.geom.RoundRectangle2D

import javax.swing.BorderFactory
import javax.swing.BoxLayout
import javax.swing.Icon
import javax.swing.JLabel
import javax.swing.JPanel

import org.jetbrains.annotations.Nls

/**
 * Implementing ActionButtonComponent lets ActionButtonLook and the header color helper query
 * getPopState. The action, place and presentation are fixed for the component's lifetime, and
 * every click uses them.
 */
internal class HostLabelDropdown(private val action: AnAction, private val place: String, presentation: Presentation) :
    JPanel(), ActionButtonComponent {
    private val iconLabel: JLabel
    private val hostLabel: JLabel
    /**
     * Shows the kind and text carried by a StatusLabelUpdate, taken either from the presentation's
     * client property or from later change events.
     */
    private val statusLabel: StatusLabel

    /**
     * Stores nothing itself: reads and writes go straight to hostLabel, so the label is the single
     * source of the shown text.
     */
    private var text: String
        get() = hostLabel.text
        set(v) {
            hostLabel.text = v
        }

    /**
     * Reading returns hostLabel's tooltip, while writing goes through updateToolTipText, which
     * sets the tooltip or help tooltip on this panel instead.
     */
    private var tooltipText: String?
        get() = hostLabel.toolTipText
        set(v) {
            updateToolTipText(v)
        }

    /**
     * Kept so performAction can build each AnActionEvent from the same Presentation that drives
     * the labels.
     */
    private val presentation: Presentation = presentation
    /**
     * Used only in the classic UI, both for painting the background and in updateUI.
     */
    private val look = ActionButtonLook.SYSTEM_LOOK

    private var myRollover = false
    private var myMouseDown = false
    /**
     * Tracks whether hostLabel is currently a child, so updateShowState adds or removes it at most
     * once per change and backgroundColor knows when to return null.
     */
    private var _shouldShow = true

    internal val newUiBorders: Insets = JBUI.CurrentTheme.MainToolbar.Dropdown.borderInsets()


    init {
        // Each child label overrides processMouseEvent so that, after its own handling, the event
        // is also passed to fixHoveringOnMainToolbar. That lets the panel's rollover and press
        // logic react to events delivered to the labels.
        iconLabel = object : JLabel(AllIcons.Debugger.Console) {
            override fun processMouseEvent(e: MouseEvent) {
                super.processMouseEvent(e)
                fixHoveringOnMainToolbar(e)
            }
        }
        hostLabel = object : JLabel() {
            override fun processMouseEvent(e: MouseEvent) {
                super.processMouseEvent(e)
                fixHoveringOnMainToolbar(e)
            }
        }
        statusLabel = object : StatusLabel() {
            override fun processMouseEvent(e: MouseEvent) {
                super.processMouseEvent(e)
                fixHoveringOnMainToolbar(e)
            }
        }


        layout = BoxLayout(this, BoxLayout.X_AXIS)
        isOpaque = false
        border = BorderFactory.createEmptyBorder()
        // The new UI replaces the empty border with a 3-pixel top inset, scaled by JBUI.
        if (ExperimentalUI.isNewUI()) {
            border = JBUI.Borders.emptyTop(3)
        }
        background = JBColor.PanelBackground
        // Focusable only while a screen reader is active; getPopState reports SELECTED when this
        // panel owns focus, so focus also affects the highlight.
        isFocusable = ScreenReader.isActive()

        // Enabling mouse events makes processMouseEvent receive them even when no mouse listener
        // is registered on the panel.
        enableEvents(AWTEvent.MOUSE_EVENT_MASK)


        // A null text leaves hostLabel empty, and later String values arrive through the listener
        // below.
        if (presentation.text != null) {
            text = presentation.text
        }
        iconLabel.icon = presentation.icon
        // The nullable cast accepts a missing property, but a non-null value of another type would
        // throw ClassCastException here.
        val newStatus = (presentation.getClientProperty(UnattendedHostMenuLabelAction.STATUS_KEY) as StatusLabelUpdate?)
        if (newStatus != null) {
            val (kind, statusText) = newStatus
            statusLabel.updateStatus(kind, statusText)
        }

        // Dispatches on the changed property's name. For text, icon and status, a new value of an
        // unexpected type is ignored and the old value stays. The tooltip branch differs: a
        // non-String value becomes null through the safe cast, which clears the tooltip.
        presentation.addPropertyChangeListener { evt ->
            when (evt.propertyName) {
                decryptString(863358090 + 52519, -863358090 - 60502, 85378791468994L.toInt()) -> {
                    if (evt.newValue is String) {
                        text = evt.newValue as String
                    }
                }

                decryptString(863358090 + 52518, -863358090 - 54960, 85378791468994L.toInt()) -> {
                    tooltipText = evt.newValue as? String?
                }

                decryptString(863358090 + 52521, -863358090 - 64758, 85378791468994L.toInt()) -> {
                    if (evt.newValue is Icon) {
                        iconLabel.icon = evt.newValue as Icon
                    }
                }

                // Matches the status key by its string form, which is how it appears as a property
                // name in the change event.
                UnattendedHostMenuLabelAction.STATUS_KEY.toString() -> {
                    if (evt.newValue is StatusLabelUpdate) {
                        val (kind, statusText) = evt.newValue as StatusLabelUpdate
                        statusLabel.updateStatus(kind, statusText)
                    }
                }
            }
        }

        // Evaluated once at construction, when the flags are still false and the state is usually
        // NORMAL.
        background = backgroundColor

        // Children are laid out left to right in this order. updateShowState re-adds hostLabel at
        // the end, so it stays after statusLabel.
        add(iconLabel)
        add(statusLabel)
        add(hostLabel)
    }

    // Forwards a child label's mouse event to this component so its hover state follows the pointer in one toolbar place
    internal fun fixHoveringOnMainToolbar(e: MouseEvent) {
        // Outside the one matching place, the child's event is not forwarded and the panel reacts
        // only to events on its own area.
        if (place != decryptString(-1226028780 - -8424, -1226028780 - 5349, 52322517622661L.toInt())) {
            return
        }
        this.processMouseEvent(e)
    }

    /**
     * Hiding removes hostLabel from the panel rather than making it invisible. Calling with the
     * same value twice is a no-op because _shouldShow guards both branches.
     */
    fun updateShowState(shouldShow: Boolean) {
        if (!shouldShow) {
            if (_shouldShow) remove(hostLabel)
        } else {
            if (!_shouldShow) add(hostLabel)
        }
        _shouldShow = shouldShow
    }

    /**
     * super.paintComponent is not called. Only the custom background is drawn here, and Swing
     * paints the labels afterwards in paintChildren.
     */
    override fun paintComponent(g: Graphics) {
        if (ExperimentalUI.isNewUI()) {
            paintBackgroundNewUi(g)
        } else {
            look.paintBackground(g, this)
        }
    }

    private fun paintBackgroundNewUi(g: Graphics) {
        // No highlight in the idle state. Hover, press or focus produce POPPED, PUSHED or SELECTED
        // and reach the fill below.
        if (popState == ActionButtonComponent.NORMAL) return
        val bounds = Rectangle(size)
        val backgroundColor = backgroundColor
        // A null color, returned when hostLabel is hidden and the state is SELECTED, also skips
        // painting.
        if (backgroundColor == null) return

        // Drawing on a copy keeps the rendering hints from leaking into the caller's Graphics, and
        // the finally block releases the copy even if filling throws.
        val g2 = g.create() as Graphics2D
        try {
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)
            g2.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_NORMALIZE)

            // The same theme arc is used for both corner radii, filling the whole component bounds
            // as a rounded rectangle.
            val arc = JBUI.CurrentTheme.MainToolbar.Button.hoverArc().float
            g2.setColor(backgroundColor)
            g2.fill(
                RoundRectangle2D.Float(
                    bounds.x.toFloat(),
                    bounds.y.toFloat(),
                    bounds.width.toFloat(),
                    bounds.height.toFloat(),
                    arc,
                    arc
                )
            )
        } finally {
            g2.dispose()
        }
    }

    /**
     * In the classic UI only the look is refreshed and JPanel's own UI update is not run; in the
     * new UI the normal Swing update runs.
     */
    override fun updateUI() {
        if (!ExperimentalUI.isNewUI()) {
            look?.updateUI()
        } else {
            super.updateUI()
        }
    }

    /**
     * With IDE help tooltips off, a plain Swing tooltip is set, and null removes it. Otherwise any
     * installed HelpTooltip is disposed first, and a new one is installed only for a non-empty
     * description. Null or "" therefore leaves no help tooltip at all.
     */
    private fun updateToolTipText(description: @Nls String?) {
        if (!UISettings.isIdeHelpTooltipEnabled()) {
            setToolTipText(description)
            return
        }

        HelpTooltip.dispose(this)
        if (!description.isNullOrEmpty()) {
            HelpTooltip().setDescription(description).installOn(this)
        }
    }

    /**
     * Returns true when the press should be ignored: a meta-modified event or any button other
     * than the left one. For example, a middle-button release is skipped and runs nothing.
     */
    private fun checkSkipPressForEvent(e: MouseEvent): Boolean {
        if (e.isMetaDown) return true
        if (e.button != MouseEvent.BUTTON1) return true
        return false
    }

    /**
     * The event is built from this component's data context before the enabled check, but a
     * disabled panel returns without running anything.
     */
    private fun performAction(e: MouseEvent) {
        val context = DataManager.getInstance().getDataContext(this)
        val event = AnActionEvent.createEvent(context, presentation, place, ActionUiKind.TOOLBAR, e)

        if (!isEnabled) return

        val manager = event.actionManager as ActionManagerEx
        // The action runs inside performWithActionCallbacks, so the action manager's before/after
        // callbacks surround actionPerformed. The returned result tells whether it really ran.
        val result = manager.performWithActionCallbacks(action, event) { actionPerformed(event) }

        // When the action did not run, no click is recorded and the toolbar is not refreshed.
        if (!result.isPerformed) return

        val inputEvent = event.inputEvent
        if (inputEvent is MouseEvent) {
            ToolbarClicksCollector.record(action, place, e, event.dataContext)
        }

        // If the panel is not inside an ActionToolbar, the lookup yields null and no refresh is
        // requested.
        ActionToolbar.findToolbarBy(this)?.updateActionsAsync()
    }

    private fun actionPerformed(event: AnActionEvent) {
        // Any help tooltip is hidden first so it is not left showing while the action runs.
        HelpTooltip.hide(this)

        // The direct call is deprecated in the platform API, so the warning is suppressed for this
        // one statement.
        @Suppress("DEPRECATION")
        action.actionPerformed(event)
    }

    /**
     * Listeners run first through super, and an event they consumed is not processed further here.
     */
    override fun processMouseEvent(e: MouseEvent) {
        super.processMouseEvent(e)
        if (e.isConsumed) return

        val skip = checkSkipPressForEvent(e)

        when (e.id) {
            // Only an unskipped left press on an enabled panel sets myMouseDown; the repaint lets
            // getPopState switch to PUSHED.
            MouseEvent.MOUSE_PRESSED -> {
                if (skip) return
                if (!isEnabled) return
                myMouseDown = true
                repaint()
            }

            // The action runs only if the pointer is still over the panel on release. Pressing,
            // dragging out (EXITED clears myRollover) and releasing outside just clears
            // myMouseDown and runs nothing.
            MouseEvent.MOUSE_RELEASED -> {
                if (skip) return
                if (!isEnabled) return
                myMouseDown = false
                if (myRollover) {
                    performAction(e)
                }
                repaint()
            }

            // Enter and exit update hover regardless of the button or enabled state; getPopState
            // applies the enabled check itself.
            MouseEvent.MOUSE_EXITED -> {
                myRollover = false
                repaint()
            }

            MouseEvent.MOUSE_ENTERED -> {
                myRollover = true
                repaint()
            }
        }
    }

    /**
     * Width follows the laid-out children, and height is fixed to the toolbar's minimum button
     * height so the panel lines up with regular buttons.
     */
    override fun getPreferredSize(): Dimension {
        return Dimension(super.getPreferredSize().width, ActionToolbar.DEFAULT_MINIMUM_BUTTON_SIZE.height)
    }

    /**
     * Checks in priority order: pressed over hovered over focused. Example: hovering with the left
     * button held on an enabled panel gives PUSHED. A disabled but focused panel gives SELECTED,
     * and everything else gives NORMAL.
     */
    override fun getPopState(): Int {
        if (myRollover && myMouseDown && isEnabled) return ActionButtonComponent.PUSHED
        if (myRollover && isEnabled) return ActionButtonComponent.POPPED
        if (isFocusOwner) return ActionButtonComponent.SELECTED
        return ActionButtonComponent.NORMAL
    }

    /**
     * Hovered or pressed states use a theme-named color, falling back to the foreground color.
     * Other states return null while hostLabel is hidden, and the header background for the state
     * otherwise.
     */
    private val backgroundColor: Color?
        get() {
            when (popState) {
                ActionButtonComponent.PUSHED, ActionButtonComponent.POPPED -> {
                    return JBColor.namedColor(
                        decryptString(943179720 + 55788, 943179720 + 55249, 103958740162496L.toInt()),
                        JBColor.foreground()
                    )
                }

                else -> {
                    if (!_shouldShow) return null
                    return getHeaderBackgroundColor(this, popState)
                }
            }
        }

    private companion object {
        /**
         * Two parallel tables share the same index: the first holds unmasked entries from the
         * initializer, the second caches fully decoded results.
         */
        private val encryptedStrings = arrayOfNulls<String>(15)
        private val decryptedStrings = arrayOfNulls<String>(15)

        init {
            // The second call starts filling at the count returned by the first, so its entries
            // follow the first batch without overlap.
            val count = decodeChunks("", 6, 109, 0)
            decodeChunks("", 11, 18, count)
        }

        // Splits the length-prefixed chunks of the data into the string table, unmasking each one
        private fun decodeChunks(data: String, firstLength: Int, mask: Int, start: Int): Int {
            // The first chunk's length is firstLength. Each later chunk is preceded by one
            // character whose code is that chunk's length, which the index++ at the loop top steps
            // over. Every character is xored with mask xor a constant that cycles with its
            // position modulo 7. The returned value is the next free table slot.
            var count = start
            var length = firstLength
            var index = -1
            while (true) {
                index++
                val chars = data.substring(index, index + length).toCharArray()
                var i = 0
                do {
                    val shift = when (i % 7) {
                        0 -> 14
                        1 -> 43
                        2 -> 70
                        3 -> 63
                        4 -> 64
                        5 -> 111
                        else -> 108
                    }
                    chars[i] = (chars[i].code xor (mask xor shift)).toChar()
                    i++
                } while (i < chars.size)
                encryptedStrings[count++] = String(chars).intern()
                index += length
                if (index >= data.length) return count
                length = data[index].code
            }
        }

        // Decodes a string table entry on first use and caches the result
        private fun decryptString(id: Int, seed: Int, key: Int): String {
            // Only the low 16 bits of id xor key xor the constant select the slot, and the result
            // must fall in 0 to 14 or the array access throws.
            val index = (id xor key xor 0xfffff67f.toInt()) and 0xffff
            if (decryptedStrings[index] == null) {
                val chars = encryptedStrings[index]!!.toCharArray()
                // The low byte of the entry's first character picks a per-entry offset from a
                // fixed 256-way lookup, where 255 falls to the else branch.
                val offset = when (chars[0].code and 0xff) {
                    0 -> 9
                    1 -> 210
                    2 -> 174
                    3 -> 237
                    4 -> 57
                    5 -> 84
                    6 -> 96
                    7 -> 117
                    8 -> 68
                    9 -> 21
                    10 -> 142
                    11 -> 90
                    12 -> 106
                    13 -> 80
                    14 -> 241
                    15 -> 252
                    16 -> 85
                    17 -> 136
                    18 -> 37
                    19 -> 18
                    20 -> 247
                    21 -> 183
                    22 -> 129
                    23 -> 223
                    24 -> 229
                    25 -> 143
                    26 -> 225
                    27 -> 65
                    28 -> 19
                    29 -> 254
                    30 -> 26
                    31 -> 195
                    32 -> 3
                    33 -> 165
                    34 -> 28
                    35 -> 121
                    36 -> 159
                    37 -> 125
                    38 -> 211
                    39 -> 32
                    40 -> 235
                    41 -> 52
                    42 -> 218
                    43 -> 199
                    44 -> 200
                    45 -> 64
                    46 -> 194
                    47 -> 180
                    48 -> 173
                    49 -> 8
                    50 -> 107
                    51 -> 102
                    52 -> 206
                    53 -> 146
                    54 -> 72
                    55 -> 27
                    56 -> 76
                    57 -> 163
                    58 -> 61
                    59 -> 69
                    60 -> 203
                    61 -> 188
                    62 -> 122
                    63 -> 179
                    64 -> 202
                    65 -> 120
                    66 -> 17
                    67 -> 213
                    68 -> 87
                    69 -> 246
                    70 -> 176
                    71 -> 155
                    72 -> 133
                    73 -> 67
                    74 -> 118
                    75 -> 187
                    76 -> 160
                    77 -> 230
                    78 -> 157
                    79 -> 244
                    80 -> 5
                    81 -> 48
                    82 -> 59
                    83 -> 181
                    84 -> 250
                    85 -> 104
                    86 -> 10
                    87 -> 43
                    88 -> 175
                    89 -> 22
                    90 -> 127
                    91 -> 1
                    92 -> 53
                    93 -> 154
                    94 -> 226
                    95 -> 119
                    96 -> 196
                    97 -> 201
                    98 -> 115
                    99 -> 134
                    100 -> 73
                    101 -> 113
                    102 -> 77
                    103 -> 63
                    104 -> 153
                    105 -> 227
                    106 -> 62
                    107 -> 234
                    108 -> 148
                    109 -> 220
                    110 -> 29
                    111 -> 224
                    112 -> 137
                    113 -> 171
                    114 -> 16
                    115 -> 116
                    116 -> 88
                    117 -> 105
                    118 -> 2
                    119 -> 103
                    120 -> 167
                    121 -> 50
                    122 -> 158
                    123 -> 40
                    124 -> 108
                    125 -> 185
                    126 -> 94
                    127 -> 128
                    128 -> 182
                    129 -> 209
                    130 -> 30
                    131 -> 39
                    132 -> 239
                    133 -> 41
                    134 -> 25
                    135 -> 100
                    136 -> 123
                    137 -> 45
                    138 -> 231
                    139 -> 0
                    140 -> 124
                    141 -> 191
                    142 -> 140
                    143 -> 75
                    144 -> 166
                    145 -> 152
                    146 -> 79
                    147 -> 204
                    148 -> 216
                    149 -> 89
                    150 -> 38
                    151 -> 242
                    152 -> 238
                    153 -> 86
                    154 -> 4
                    155 -> 170
                    156 -> 236
                    157 -> 14
                    158 -> 83
                    159 -> 205
                    160 -> 184
                    161 -> 98
                    162 -> 255
                    163 -> 24
                    164 -> 6
                    165 -> 101
                    166 -> 219
                    167 -> 7
                    168 -> 60
                    169 -> 197
                    170 -> 232
                    171 -> 31
                    172 -> 147
                    173 -> 130
                    174 -> 58
                    175 -> 95
                    176 -> 164
                    177 -> 150
                    178 -> 78
                    179 -> 161
                    180 -> 162
                    181 -> 91
                    182 -> 132
                    183 -> 245
                    184 -> 51
                    185 -> 70
                    186 -> 93
                    187 -> 109
                    188 -> 55
                    189 -> 222
                    190 -> 111
                    191 -> 207
                    192 -> 97
                    193 -> 178
                    194 -> 56
                    195 -> 139
                    196 -> 99
                    197 -> 217
                    198 -> 144
                    199 -> 149
                    200 -> 66
                    201 -> 189
                    202 -> 20
                    203 -> 168
                    204 -> 36
                    205 -> 156
                    206 -> 233
                    207 -> 243
                    208 -> 47
                    209 -> 169
                    210 -> 126
                    211 -> 34
                    212 -> 190
                    213 -> 74
                    214 -> 42
                    215 -> 249
                    216 -> 12
                    217 -> 92
                    218 -> 208
                    219 -> 11
                    220 -> 186
                    221 -> 131
                    222 -> 110
                    223 -> 240
                    224 -> 172
                    225 -> 114
                    226 -> 135
                    227 -> 228
                    228 -> 138
                    229 -> 81
                    230 -> 82
                    231 -> 251
                    232 -> 151
                    233 -> 112
                    234 -> 71
                    235 -> 54
                    236 -> 248
                    237 -> 49
                    238 -> 145
                    239 -> 192
                    240 -> 198
                    241 -> 35
                    242 -> 44
                    243 -> 13
                    244 -> 46
                    245 -> 141
                    246 -> 15
                    247 -> 212
                    248 -> 23
                    249 -> 214
                    250 -> 33
                    251 -> 253
                    252 -> 221
                    253 -> 177
                    254 -> 215
                    else -> 193
                }
                // Two starting masks come from seed xor key: the low byte for even positions and
                // the next byte for odd ones, each minus offset and wrapped into 0..255. Example:
                // mixed 0x1234 with offset 64 gives 0x34-64 = -12, hence 244, and 0x12-64 = -46,
                // hence 210.
                val mixed = seed xor key
                var evenMask = (mixed and 0xff) - offset
                if (evenMask < 0) {
                    evenMask += 256
                }
                var oddMask = ((mixed and 0xffff) ushr 8) - offset
                if (oddMask < 0) {
                    oddMask += 256
                }
                // Even and odd positions form two independent chains. After each character, its
                // mask is rotated right by 3 within a byte and xored with the just-decoded
                // character, so each output depends on all earlier characters of the same parity.
                for (i in chars.indices) {
                    if (i % 2 == 0) {
                        chars[i] = (chars[i].code xor evenMask).toChar()
                        evenMask = (((evenMask ushr 3) or (evenMask shl 5)) xor chars[i].code) and 0xff
                    } else {
                        chars[i] = (chars[i].code xor oddMask).toChar()
                        oddMask = (((oddMask ushr 3) or (oddMask shl 5)) xor chars[i].code) and 0xff
                    }
                }
                // The result is cached, so later lookups with the same slot return it without
                // decoding again.
                decryptedStrings[index] = String(chars).intern()
            }
            return decryptedStrings[index]!!
        }
    }
}
