/*
 * Implements the platform Balloon interface for a remote client session. Instead of painting a
 * Swing balloon, show() converts the content component and settings into a BeBalloon model and
 * stores it in the session's shared beBalloons map under a per-instance id. Everything show
 * creates, such as model conversion and subscriptions, is bound to a lifetime nested in the popup
 * model host, so terminating it tears them down. Closing can come from the client through
 * hideWithResult or removal of the map entry, or locally through hide and dispose. Every path
 * meets in hideAndDispose, whose work runs once. Popup listeners hear beforeShown and onClosed
 * around these transitions, and the companion object supplies trace message text from a packed
 * string table.
 */
package com.jetbrains.rdserver.ui.popup

import com.intellij.ide.DataManager
import com.intellij.ide.ui.ShowingContainer
import com.intellij.notification.impl.NotificationsManagerImpl
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.editor.ex.EditorGutterComponentEx
import com.intellij.openapi.editor.impl.EditorComponentImpl
import com.intellij.openapi.editor.impl.EditorImpl
import com.intellij.openapi.rd.defineNestedLifetime
import com.intellij.openapi.ui.popup.Balloon
import com.intellij.openapi.ui.popup.BalloonListener
import com.intellij.openapi.ui.popup.JBPopupListener
import com.intellij.openapi.ui.popup.LightweightWindowEvent
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.wm.impl.status.InfoAndProgressPanel
import com.intellij.ui.awt.RelativePoint
import com.intellij.ui.popup.PopupFactoryImpl
import com.intellij.util.ui.PositionTracker
import com.jetbrains.ide.model.uiautomation.BeBehaviorControl
import com.jetbrains.rd.ide.model.BeBalloon
import com.jetbrains.rd.ide.model.BeEditorAnchor
import com.jetbrains.rd.ide.model.BePopupPositionEditorAnchorContext
import com.jetbrains.rd.ide.model.BePopupPositionEditorContext
import com.jetbrains.rd.ide.model.BePopupPositionEditorGutterContext
import com.jetbrains.rd.platform.util.project
import com.jetbrains.rd.ui.bedsl.util.BeUtil
import com.jetbrains.rd.util.lifetime.isAlive
import com.jetbrains.rd.util.lifetime.isNotAlive
import com.jetbrains.rd.util.reactive.AddRemove
import com.jetbrains.rdserver.editors.BackendEditorHost
import com.jetbrains.rdserver.editors.BackendEditorSynchronizer
import com.jetbrains.rdserver.editors.getTextControlId
import com.jetbrains.rdserver.ui.BeBackendContextProvider
import com.jetbrains.rdserver.ui.converters.BeConversionContext
import com.jetbrains.rdserver.ui.converters.TrackOptions
import com.jetbrains.rdserver.ui.converters.toBeModel
import com.jetbrains.rdserver.ui.popup.settings.RdBalloonSettings

import java.awt.Dimension
import java.awt.Point
import java.awt.Rectangle
import java.awt.event.ActionListener
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.atomic.AtomicInteger

import javax.swing.JComponent
import javax.swing.JLayeredPane

/**
 * session selects the BackendPopupModelHost whose model and lifetime this balloon uses; settings
 * supplies the content component converted in show and the balloon options converted by
 * settings.toBeModel().
 */
class RdBalloon(private val session: ClientAppSession, private val settings: RdBalloonSettings) : Balloon {

    /**
     * Session-wide map of balloon models keyed by balloonRdMapId; show adds this balloon's model
     * here, hideAndDispose removes it, and a removal seen from elsewhere also closes this balloon.
     */
    private val beBalloons = BackendPopupModelHost.getInstance(session).uiModel.beBalloons

    /**
     * Child of the host's lifetime, so it ends at the latest when the host's does; hideAndDispose
     * terminates it explicitly, and its alive state is what marks this balloon as not yet closed.
     */
    private val lifetimeDefinition = BackendPopupModelHost.getInstance(session).defineNestedLifetime()

    private val lifetime = lifetimeDefinition.lifetime

    /**
     * Copy-on-write set: adding the same listener twice keeps one entry, and firing iterates a
     * snapshot, so a listener that adds or removes listeners while notified does not disturb the
     * loop.
     */
    private val myPopupListeners: MutableCollection<JBPopupListener> = CopyOnWriteArraySet()

    /**
     * Unique per instance across all sessions and starting at 1, because the shared counter is
     * incremented before it is read.
     */
    private val balloonRdMapId = idCounter.incrementAndGet()

    /**
     * Set in show once the model is built; while it is null, revalidate does nothing.
     */
    private var balloonBeModel: BeBalloon? = null
    private var myOnClickListener: ActionListener? = null

    /**
     * True from a successful show until hideAndDispose; blocks a second show and is what
     * wasFadedIn reports.
     */
    private var isShown = false
    /**
     * The content is added to this container in show and removed from it in hideAndDispose.
     */
    private var showingContainer: ShowingContainer? = null

    companion object {
        // Encoded string table, unpacked once when the class is initialized
        private val encodedStrings: Array<String?> = decodeStringTable()

        // Cache of strings already decoded by decode()
        private val decodedStrings = arrayOfNulls<String>(31)

        private val logger = Logger.getInstance(RdBalloon::class.java)

        /**
         * Shared by all instances; atomic, so concurrent constructions get distinct ids.
         */
        private val idCounter = AtomicInteger()

        // The packed data is a sequence of length-prefixed chunks in two segments, each segment with its own key
        private fun decodeStringTable(): Array<String?> {
            // Fills slots in order. Each pass decodes the chunk after the current position with
            // the segment's key, then reads the character after the chunk as the next chunk's
            // length. When a segment runs out, the loop switches once to the second segment, which
            // has its own first length and key.
            val table = arrayOfNulls<String>(31)
            var count = 0
            var data = ""
            var length = data.length
            // Length of the first chunk, which has no length character in front of it.
            var chunkLength = 7
            // Starts at -1 because each pass first steps past a length character; for the first
            // chunk, that step lands on index 0.
            var position = -1
            var key = 119
            var secondSegment = false
            while (true) {
                position++
                table[count++] = decodeChunk(data.substring(position, position + chunkLength), key)
                position += chunkLength
                if (position < length) {
                    chunkLength = data[position].code
                    continue
                }
                // After the first segment ends, switch to the second; after the second ends, the
                // table is complete.
                if (secondSegment) break
                data = ""
                length = data.length
                chunkLength = 28
                position = -1
                key = 40
                secondSegment = true
            }
            return table
        }

        private fun decodeChunk(chunk: String, key: Int): String {
            // Each character is xored with key xor a mask that repeats every seven positions, so
            // positions 0 and 7 use the same value.
            val chars = chunk.toCharArray()
            var index = 0
            do {
                val mask = when (index % 7) {
                    0 -> 22
                    1 -> 114
                    2 -> 38
                    3 -> 108
                    4 -> 70
                    5 -> 50
                    else -> 70
                }
                chars[index] = (chars[index].code xor (key xor mask)).toChar()
                index++
            } while (index < chars.size)
            // Interned, so equal decoded strings share one instance.
            return String(chars).intern()
        }

        // Decodes one table entry on first use; slot and seed select the entry, keyBits and seed give the stream keys
        private fun decode(slot: Int, keyBits: Int, seed: Int): String {
            // The table slot is the low 16 bits of slot xor seed xor a fixed constant; it must
            // fall within 0 until 31, the size of both arrays, or the lookup throws.
            val index = (slot xor seed xor 0x5eec) and 0xffff
            // Each slot is decoded once; later calls return the cached string.
            if (decodedStrings[index] == null) {
                val chars = encodedStrings[index]!!.toCharArray()
                // The low byte of the first stored character selects an offset from a fixed table
                // of 256 entries.
                val offset = when (chars[0].code and 0xff) {
                    0 -> 22
                    1 -> 222
                    2 -> 175
                    3 -> 24
                    4 -> 152
                    5 -> 44
                    6 -> 201
                    7 -> 189
                    8 -> 111
                    9 -> 13
                    10 -> 212
                    11 -> 25
                    12 -> 88
                    13 -> 191
                    14 -> 139
                    15 -> 97
                    16 -> 126
                    17 -> 197
                    18 -> 36
                    19 -> 57
                    20 -> 127
                    21 -> 53
                    22 -> 39
                    23 -> 29
                    24 -> 243
                    25 -> 242
                    26 -> 48
                    27 -> 188
                    28 -> 109
                    29 -> 65
                    30 -> 216
                    31 -> 208
                    32 -> 254
                    33 -> 167
                    34 -> 68
                    35 -> 230
                    36 -> 89
                    37 -> 7
                    38 -> 50
                    39 -> 141
                    40 -> 140
                    41 -> 119
                    42 -> 172
                    43 -> 41
                    44 -> 195
                    45 -> 9
                    46 -> 186
                    47 -> 14
                    48 -> 233
                    49 -> 45
                    50 -> 4
                    51 -> 253
                    52 -> 95
                    53 -> 105
                    54 -> 199
                    55 -> 124
                    56 -> 133
                    57 -> 117
                    58 -> 220
                    59 -> 158
                    60 -> 110
                    61 -> 225
                    62 -> 18
                    63 -> 101
                    64 -> 51
                    65 -> 248
                    66 -> 236
                    67 -> 71
                    68 -> 246
                    69 -> 60
                    70 -> 155
                    71 -> 16
                    72 -> 1
                    73 -> 234
                    74 -> 86
                    75 -> 75
                    76 -> 81
                    77 -> 165
                    78 -> 17
                    79 -> 104
                    80 -> 102
                    81 -> 134
                    82 -> 78
                    83 -> 28
                    84 -> 58
                    85 -> 137
                    86 -> 136
                    87 -> 125
                    88 -> 214
                    89 -> 42
                    90 -> 61
                    91 -> 176
                    92 -> 116
                    93 -> 193
                    94 -> 131
                    95 -> 73
                    96 -> 211
                    97 -> 178
                    98 -> 87
                    99 -> 190
                    100 -> 55
                    101 -> 96
                    102 -> 177
                    103 -> 183
                    104 -> 194
                    105 -> 202
                    106 -> 113
                    107 -> 56
                    108 -> 144
                    109 -> 37
                    110 -> 227
                    111 -> 219
                    112 -> 120
                    113 -> 149
                    114 -> 249
                    115 -> 132
                    116 -> 251
                    117 -> 91
                    118 -> 204
                    119 -> 74
                    120 -> 245
                    121 -> 255
                    122 -> 203
                    123 -> 244
                    124 -> 85
                    125 -> 82
                    126 -> 54
                    127 -> 33
                    128 -> 142
                    129 -> 115
                    130 -> 170
                    131 -> 240
                    132 -> 43
                    133 -> 206
                    134 -> 157
                    135 -> 179
                    136 -> 153
                    137 -> 184
                    138 -> 31
                    139 -> 130
                    140 -> 231
                    141 -> 147
                    142 -> 27
                    143 -> 122
                    144 -> 215
                    145 -> 77
                    146 -> 90
                    147 -> 159
                    148 -> 59
                    149 -> 180
                    150 -> 121
                    151 -> 128
                    152 -> 163
                    153 -> 162
                    154 -> 164
                    155 -> 182
                    156 -> 161
                    157 -> 148
                    158 -> 84
                    159 -> 2
                    160 -> 187
                    161 -> 62
                    162 -> 23
                    163 -> 112
                    164 -> 123
                    165 -> 224
                    166 -> 15
                    167 -> 228
                    168 -> 200
                    169 -> 5
                    170 -> 150
                    171 -> 64
                    172 -> 239
                    173 -> 103
                    174 -> 8
                    175 -> 154
                    176 -> 174
                    177 -> 92
                    178 -> 210
                    179 -> 135
                    180 -> 226
                    181 -> 198
                    182 -> 181
                    183 -> 232
                    184 -> 235
                    185 -> 49
                    186 -> 106
                    187 -> 143
                    188 -> 205
                    189 -> 156
                    190 -> 241
                    191 -> 83
                    192 -> 146
                    193 -> 247
                    194 -> 80
                    195 -> 192
                    196 -> 223
                    197 -> 0
                    198 -> 70
                    199 -> 160
                    200 -> 171
                    201 -> 151
                    202 -> 72
                    203 -> 19
                    204 -> 79
                    205 -> 32
                    206 -> 93
                    207 -> 11
                    208 -> 138
                    209 -> 26
                    210 -> 209
                    211 -> 20
                    212 -> 99
                    213 -> 30
                    214 -> 6
                    215 -> 34
                    216 -> 166
                    217 -> 69
                    218 -> 76
                    219 -> 218
                    220 -> 35
                    221 -> 10
                    222 -> 46
                    223 -> 229
                    224 -> 21
                    225 -> 63
                    226 -> 129
                    227 -> 252
                    228 -> 173
                    229 -> 98
                    230 -> 47
                    231 -> 38
                    232 -> 114
                    233 -> 12
                    234 -> 67
                    235 -> 217
                    236 -> 107
                    237 -> 3
                    238 -> 207
                    239 -> 40
                    240 -> 169
                    241 -> 250
                    242 -> 66
                    243 -> 196
                    244 -> 108
                    245 -> 118
                    246 -> 185
                    247 -> 52
                    248 -> 213
                    249 -> 237
                    250 -> 168
                    251 -> 100
                    252 -> 145
                    253 -> 94
                    254 -> 221
                    else -> 238
                }
                // Both starting keys come from keyBits xor seed. The even-position key uses its
                // low byte and the odd-position key its second byte, each minus the offset and
                // wrapped into 0..255. For example, a low byte of 10 with offset 22 gives 10 - 22
                // + 256 = 244.
                val mixed = keyBits xor seed
                var evenKey = (mixed and 0xff) - offset
                if (evenKey < 0) {
                    evenKey += 256
                }
                var oddKey = ((mixed and 0xffff) ushr 8) - offset
                if (oddKey < 0) {
                    oddKey += 256
                }
                // Characters alternate between the two key streams. After each character is
                // decoded, its stream's key is rotated right by three bits within a byte and xored
                // with the decoded character, so every key depends on all earlier characters of
                // its stream. For example, key 1 rotates to 32 before the xor.
                for (position in chars.indices) {
                    if (position % 2 == 0) {
                        chars[position] = (chars[position].code xor evenKey).toChar()
                        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[position].code) and 0xff
                    }
                    else {
                        chars[position] = (chars[position].code xor oddKey).toChar()
                        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[position].code) and 0xff
                    }
                }
                // Cached in its slot, so the next call skips decoding.
                decodedStrings[index] = String(chars).intern()
            }
            return decodedStrings[index]!!
        }
    }

    /**
     * Fetched from the application message bus on each access; syncPublisher delivers to
     * subscribers of BalloonListener.TOPIC synchronously on the calling thread.
     */
    private val balloonListener: BalloonListener
        get() = ApplicationManager.getApplication().messageBus.syncPublisher(BalloonListener.TOPIC)

    /**
     * Wraps the fixed point in a static tracker; enrichContext then takes the component from the
     * point rather than from the tracker.
     */
    override fun show(target: RelativePoint?, preferredPosition: Balloon.Position?) {
        show(PositionTracker.Static(target), preferredPosition)
    }

    /**
     * Anchors at the pane's top-left corner with the balloon above it; pane must not be null,
     * since !! throws on null.
     */
    override fun show(pane: JLayeredPane?) {
        show(RelativePoint(pane!!, Point(0, 0)), Balloon.Position.above)
    }

    /**
     * Anchors at the component's centre using integer division of its current size; a 201 by 100
     * component gives point (100, 50).
     */
    override fun showInCenterOf(component: JComponent?) {
        val size = component!!.size
        show(RelativePoint(component, Point(size.width / 2, size.height / 2)), Balloon.Position.above)
    }

    /**
     * Returns without effect in four cases, checked in order: the content is a fake balloon, the
     * content is a notification balloon, this balloon is already shown, or the tracker's component
     * exists but is not visible. A null tracker or null component yields visible == null and does
     * not stop showing.
     */
    override fun show(tracker: PositionTracker<Balloon>?, preferredPosition: Balloon.Position?) {
        // Each call site truncates its own constant to Int and passes it as seed to decode, which
        // uses it both to pick the table slot and to derive the keys.
        val seed = 82620763013208L.toInt()
        logger.trace(decode(-1522771260 - 64526, -1522902330 + 61959, seed))

        if (settings.content.getClientProperty(InfoAndProgressPanel.FAKE_BALLOON) != null) {
            logger.trace(decode(-1522771260 - 64525, 1522771260 + 57330, seed))
            return
        }

        if (settings.content.getClientProperty(NotificationsManagerImpl.NOTIFICATION_BALLOON_FLAG) != null) {
            logger.trace(decode(-1522771260 - 64532, 1522902330 - 45880, seed))
            return
        }

        if (isShown) {
            logger.trace(decode(-1522771260 - 64531, 1522902330 - 53530, seed))
            return
        }

        val visible = tracker?.component?.isVisible
        if (visible == false) {
            logger.trace(decode(-1522771260 - 64530, 1522902330 - 62543, seed))
            return
        }

        // Listeners hear beforeShown before any model is built or published.
        fireBeforeShown()
        isShown = true

        //model construction ------------------------------------------------------------

        val project = tracker?.component?.let {
            // The project comes from the data context of the tracker's component; with no tracker
            // or component it stays null, and ShowingContainer.getInstance receives null.
            DataManager.getInstance().getDataContext(it).project
        }

        showingContainer = ShowingContainer.getInstance(project)
        showingContainer?.add(settings.content)

        // Converted with the popup conversion context; the resulting model and its tracking are
        // bound to this balloon's lifetime and end when hideAndDispose terminates it.
        val control = BeBehaviorControl(
            settings.content.toBeModel(TrackOptions(session, conversionContext = BeConversionContext.POPUP), lifetime)
        )

        val beBalloon = BeBalloon(control, settings.toBeModel())
        // The position context is set before the model is stored or published, so it is already on
        // the model when published.
        enrichContext(beBalloon, tracker, preferredPosition)

        // Kept so revalidate can reach the model's updateLayout.
        balloonBeModel = beBalloon

        // A close that arrives with a result on the model goes through the common hide path; the
        // subscription ends with the lifetime.
        beBalloon.hideWithResult.advise(lifetime) { isOk: Boolean ->
            val lambdaSeed = 65024164504804L.toInt()
            if (logger.isTraceEnabled) logger.trace(decode(-1640341050 + 6233, -1640341050 + 575, lambdaSeed) + isOk)

            hideAndDispose(isOk)
        }

        // Watches the shared map: only removal of this balloon's own key closes it, and additions
        // or other keys are only traced. It is subscribed before the model is put into the map, so
        // the addition that follows is already observed.
        beBalloons.adviseAddRemove(lifetime) { eventType, key, balloon ->
            val lambdaSeed = 30674294555697L.toInt()
            if (logger.isTraceEnabled) logger.trace(
                decode(-361884270 + 1333, 361884270 - 12230, lambdaSeed) + eventType +
                    decode(-361884270 + 1332, 361884270 - 3067, lambdaSeed) + key
            )
            // When hideAndDispose removes the key itself, the lifetime is already terminated, so
            // this subscription no longer fires for that removal.
            if (key == balloonRdMapId && eventType == AddRemove.Remove) {
                if (logger.isTraceEnabled) logger.trace(decode(-361884270 + 1327, -361884270 + 26811, lambdaSeed) + key)
                hideAndDispose(false)
            }
            else {
                logger.trace(decode(-361884270 + 1326, 361884270 - 3126, lambdaSeed))
            }
        }

        if (logger.isTraceEnabled) logger.trace(
            decode(-1522771260 - 64520, -1522902330 + 53152, seed) + balloonRdMapId +
                decode(-1522771260 - 64519, -1522902330 + 53481, seed)
        )

        // Publishes the model into the session's map; from here the balloon counts as shown.
        beBalloons[balloonRdMapId] = beBalloon

        // Requests a layout pass for the newly published balloon.
        beBalloon.updateLayout.fire(Unit)

        // Application-wide BalloonListener subscribers are notified only after the model is
        // published.
        balloonListener.balloonShown(this)
    }

    /**
     * Sets beBalloon.context from where the tracker points; without a tracker the context is left
     * unset.
     */
    private fun enrichContext(
        beBalloon: BeBalloon,
        tracker: PositionTracker<Balloon>?,
        preferredPosition: Balloon.Position?
    ) {
        if (tracker == null) return

        // A null location also leaves the context unset.
        val point = tracker.recalculateLocation(this) ?: return

        val bePosition = BeUtil.toBePosition(preferredPosition)

        // A static tracker holds a fixed point, so the component comes from the point; other
        // trackers supply their own component.
        val component = when (tracker) {
            is PositionTracker.Static<Balloon> -> point.originalComponent
            else -> tracker.component
        }

        when (component) {
            is EditorComponentImpl -> {
                // First asks the generic provider without a preferred position. An editor context
                // from it is used as is; only otherwise is one built from the editor.
                val context = BeBackendContextProvider.getPointContext(session, point, null)
                if (context is BePopupPositionEditorContext) {
                    beBalloon.context.set(context)
                    return
                }

                val editor = component.editor
                // An editor without a text control id gets no context at all; the function returns
                // without reaching the generic fallback below.
                val editorTextControlId = getTextControlId(editor) ?: return

                // An anchor stored on the editor pins the balloon to a text position: the visual
                // position is converted to a logical line, column and leansForward. Without an
                // anchor, the context names only the editor and the preferred position.
                val anchor = editor.getUserData(PopupFactoryImpl.ANCHOR_POPUP_POSITION)
                val editorContext = when (anchor) {
                    null -> BePopupPositionEditorContext(editorTextControlId, bePosition)
                    else -> {
                        val logicalPosition = editor.visualToLogicalPosition(anchor)
                        val beAnchor = BeEditorAnchor(logicalPosition.line, logicalPosition.column, logicalPosition.leansForward)
                        BePopupPositionEditorAnchorContext(beAnchor, editorTextControlId, bePosition)
                    }
                }
                beBalloon.context.set(editorContext)
                return
            }

            is EditorGutterComponentEx -> {
                val editor = component.editor
                // Only EditorImpl gutters whose synchronizer has a text control id get a gutter
                // context; any other gutter returns with no context.
                val richEditor = editor as? EditorImpl ?: return
                val synchronizer: BackendEditorSynchronizer? = BackendEditorHost.getSynchronizer(richEditor)
                val editorTextControlId = synchronizer?.textControlId
                if (editorTextControlId == null) return

                // The line is derived from the pixel coordinates of the original point.
                val logicalPosition = richEditor.xyToLogicalPosition(point.originalPoint)

                // the column is left at its default
                val gutterContext = BePopupPositionEditorGutterContext(
                    logicalPosition.line,
                    textControlId = editorTextControlId,
                    position = bePosition
                )
                beBalloon.context.set(gutterContext)
                return
            }

            else -> {}
        }

        // Fallback for components that are neither editor nor gutter; a null result leaves the
        // context unset.
        BeBackendContextProvider.getPointContext(session, point, at = bePosition)?.let {
            beBalloon.context.set(it)
        }
    }

    /**
     * Always zero: the size is not computed here, and layout is requested from the model through
     * updateLayout.
     */
    @Suppress("SuspiciousGetterSetter")
    override fun getPreferredSize(): Dimension {
        return Dimension(0, 0)
    }

    /**
     * Ignored; bounds are not applied by this implementation.
     */
    @Suppress("SuspiciousGetterSetter")
    override fun setBounds(bounds: Rectangle?) {}

    /**
     * A listener must be added before show to receive beforeShown.
     */
    override fun addListener(listener: JBPopupListener) {
        myPopupListeners.add(listener)
    }

    /**
     * Each listener gets its own event object for this balloon.
     */
    private fun fireBeforeShown() {
        val iterator = myPopupListeners.iterator()
        while (iterator.hasNext()) {
            val listener = iterator.next()
            listener.beforeShown(LightweightWindowEvent(this))
        }
    }

    /**
     * Called from hideAndDispose after the lifetime is terminated, with the result that closed the
     * balloon.
     */
    private fun fireOnClosed(isOk: Boolean) {
        val iterator = myPopupListeners.iterator()
        while (iterator.hasNext()) {
            val listener = iterator.next()
            listener.onClosed(LightweightWindowEvent(this, isOk))
        }
    }

    /**
     * Closes with a non-OK result, the same as dispose.
     */
    override fun hide() {
        val seed = 56868645522813L.toInt()
        logger.trace(decode(-1016447850 - 10490, -1016447850 + 10940, seed))

        hideAndDispose(false)
    }

    /**
     * Closes with the given result, which reaches onClosed listeners.
     */
    override fun hide(ok: Boolean) {
        val seed = 133867735538224L.toInt()
        logger.trace(decode(-2100134610 + 1956, 2100134610 - 1863, seed) + ok + decode(-2100134610 + 1957, 2100134610 - 28747, seed))

        hideAndDispose(ok)
    }

    /**
     * Shared end of every close path: client result, removal from the map, hide, hide(ok) and
     * dispose. It runs at most once, because the first run terminates the lifetime and later calls
     * stop at the isNotAlive check.
     */
    private fun hideAndDispose(isOk: Boolean) {
        val seed = 26707650327959L.toInt()
        logger.trace(decode(1543742460 - 47249, 1543742460 - 59623, seed) + isOk)

        if (lifetimeDefinition.isNotAlive) {
            logger.trace(decode(1543742460 - 47250, -1543742460 + 56300, seed))
            return
        }

        logger.trace(decode(1543742460 - 47251, -1543742460 + 46581, seed))

        // Cleared first, so wasFadedIn reports false from here on.
        isShown = false
        showingContainer?.remove(settings.content)
        logger.trace(decode(1543742460 - 47252, -1543742460 + 63047, seed))

        // Terminating here ends the model subscriptions, so the removal below does not come back
        // through the map listener, and any re-entry returns early.
        lifetimeDefinition.terminate()
        // Listeners are told after teardown, with the result passed in.
        fireOnClosed(isOk)

        logger.trace(decode(1543742460 - 47245, -1543742460 + 48325, seed) + balloonRdMapId + decode(1543742460 - 47246, -1543742460 + 63524, seed))
        // Takes this balloon's model out of the session's map.
        beBalloons.remove(balloonRdMapId)

        // Disposer calls dispose(), which comes back into this method and stops at the lifetime
        // check.
        Disposer.dispose(this)
    }

    /**
     * Ignored; no animation runs here.
     */
    @Suppress("SuspiciousGetterSetter", "UNUSED_PARAMETER")
    override fun setAnimationEnabled(enabled: Boolean) {}

    /**
     * True only between a successful show and the first close.
     */
    override fun wasFadedIn(): Boolean {
        return isShown
    }

    /**
     * Judged by lifetime: true once the balloon is closed or the host's lifetime has ended.
     */
    override fun wasFadedOut(): Boolean {
        return !lifetime.isAlive
    }

    /**
     * Same lifetime test as wasFadedOut, so a balloon that was never shown counts as not disposed
     * until its lifetime ends.
     */
    override fun isDisposed(): Boolean {
        return !lifetime.isAlive
    }

    /**
     * Stores the title in settings, from which show builds the balloon options.
     */
    override fun setTitle(title: String?) {
        settings.title = title
    }

    /**
     * Routes through hideAndDispose with a non-OK result; a repeated call does nothing.
     */
    override fun dispose() {
        hideAndDispose(false)
    }

    /**
     * Fires updateLayout on the shown model; before show it does nothing.
     */
    override fun revalidate() {
        val beBalloon = balloonBeModel ?: return
        val updateLayout = beBalloon.updateLayout ?: return
        updateLayout.fire(Unit)
    }

    /**
     * Behaves as revalidate(), firing updateLayout on the shown model.
     */
    override fun revalidate(tracker: PositionTracker<Balloon>) {
        val beBalloon = balloonBeModel ?: return
        val updateLayout = beBalloon.updateLayout ?: return
        updateLayout.fire(Unit)
    }

    /**
     * Replaces any earlier listener; null clears it.
     */
    fun setOnClickListener(onClickListener: ActionListener?) {
        myOnClickListener = onClickListener
    }
}
