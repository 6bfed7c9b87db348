/*
 * Keeps a registry of LuxComponentAdapter objects, keyed both by a running integer id and by
 * window, and binds each one to the controller connection when LuxHostConnection reports one.
 * luxifyComponent moves a component into a new LuxHostPanelDialog or LuxHostPanelWindow and leaves
 * a placeholder in its old container for the given lifetime. When that lifetime ends, both steps
 * are undone. Adapters registered while no controller exists stay unbound until attachConnection
 * binds them all, and attachConnection also shows a welcome frame that postponeWelcomeFrameShowing
 * deferred. UI-settings and look-and-feel changes are re-applied to every live adapter's window,
 * and log and message texts come from lazily decoded string tables in the companion and in
 * CompanionStrings.
 */
package com.jetbrains.rdserver.lux.services

import com.intellij.codeWithMe.ClientId
import com.intellij.ide.ui.LafManagerListener
import com.intellij.ide.ui.UISettingsListener
import com.intellij.ide.ui.WindowFocusFrontendService
import com.intellij.idea.AppMode
import com.intellij.openapi.MnemonicHelper
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.asContextElement
import com.intellij.openapi.application.impl.LaterInvocator
import com.intellij.openapi.components.Service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.editor.EditorFactory
import com.intellij.openapi.editor.impl.view.FontLayoutService
import com.intellij.openapi.wm.IdeFrame
import com.intellij.openapi.wm.ex.WindowManagerEx
import com.intellij.openapi.wm.impl.IdeFrameImpl
import com.intellij.openapi.wm.impl.welcomeScreen.WelcomeFrame
import com.intellij.ui.components.JBLabel
import com.intellij.util.application
import com.intellij.util.IJSwingUtilities
import com.intellij.util.containers.ContainerUtil
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.UIUtil
import com.jetbrains.rd.ide.model.LuxLayoutSource
import com.jetbrains.rd.ide.model.LxIdeFrameRef
import com.jetbrains.rd.ide.model.LxLuxWindowRef
import com.jetbrains.rd.ide.model.LxNonLuxWindowRef
import com.jetbrains.rd.ide.model.LxWindowRef
import com.jetbrains.rd.platform.codeWithMe.lux.LuxImageCache
import com.jetbrains.rd.platform.util.idea.LifetimedService
import com.jetbrains.rd.platform.util.subscribe
import com.jetbrains.rd.ui.bindable.showingProperty
import com.jetbrains.rd.util.addUnique
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isAlive
import com.jetbrains.rd.util.lifetime.isNotAlive
import com.jetbrains.rdserver.SplitBackendBundle
import com.jetbrains.rdserver.actions.ActionTimestamp
import com.jetbrains.rdserver.lux.adapter.LuxComponentAdapter
import com.jetbrains.rdserver.lux.adapter.LuxDialogAdapter
import com.jetbrains.rdserver.lux.adapter.LuxFrameAdapter
import com.jetbrains.rdserver.lux.adapter.LuxPanelAdapter
import com.jetbrains.rdserver.lux.awt.LuxHostPanelDialog
import com.jetbrains.rdserver.lux.awt.LuxHostPanelWindow
import com.jetbrains.rdserver.lux.awt.LuxWindowWithAdapter
import java.awt.Component
import java.awt.Dialog
import java.awt.Frame
import java.awt.Window
import javax.swing.JComponent
import javax.swing.JFrame
import javax.swing.RootPaneContainer
import javax.swing.SwingConstants
import javax.swing.SwingUtilities
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@Service
class LuxHostService : LifetimedService() {

    /**
     * Exposes serviceLifetime from LifetimedService, so the message-bus subscriptions and
     * coroutines started in init end together with the service.
     */
    val lifetime: Lifetime
        get() = serviceLifetime

    /**
     * Set only by postponeWelcomeFrameShowing and never cleared in this class, so once it is set,
     * every later showWelcomeFrameIfPostponed call goes on to WelcomeFrame.showIfNoProjectOpened.
     */
    private var welcomeFramePostponed = false

    /**
     * Accepts only the controller connection: any other connection logs an error and changes
     * nothing. For the controller, it first releases a postponed welcome frame and then retries
     * binding for every registered adapter. This catches up adapters whose bindIfPossible ran
     * while no controller instance existed.
     */
    internal fun attachConnection(connection: LuxHostConnection) {
        // Long.toInt keeps only the low 32 bits of the literal, and that value is the key that
        // decodeString combines with its other two arguments.
        val key = 123456514665213L.toInt()
        if (!connection.isControllerConnection) {
            logger.error(decodeString(-1974700620 - 8191, 1974700620 + 22556, key))
            return
        }

        showWelcomeFrameIfPostponed()

        if (logger.isTraceEnabled) {
            logger.trace(decodeString(-1974700620 - 8192, -1974700620 + 517, key) + connection)
        }

        for (adapter in adapters.values) {
            bindIfPossible(adapter)
        }
    }

    /**
     * Does nothing unless postponeWelcomeFrameShowing ran earlier; whether a frame actually
     * appears is left to WelcomeFrame.showIfNoProjectOpened.
     */
    fun showWelcomeFrameIfPostponed() {
        if (welcomeFramePostponed) {
            if (logger.isTraceEnabled) {
                logger.trace(decodeString(1185134940 - 1470, -1185134940 + 9946, 137652516703440L.toInt()))
            }
            WelcomeFrame.showIfNoProjectOpened()
        }
    }

    /**
     * Binds only adapters that pass shouldBindAdapter. If there is no controller yet, the adapter
     * is left unbound and only traced, and the paranoid logger records a stack trace so the caller
     * can be found. attachConnection later retries every adapter, so a missing controller here is
     * not final.
     */
    fun bindIfPossible(adapter: LuxComponentAdapter) {
        val key = 14786622766903L.toInt()
        if (shouldBindAdapter(adapter)) {
            val controllerInstance = LuxHostConnection.getControllerInstance()
            if (controllerInstance == null) {
                if (logger.isTraceEnabled) {
                    logger.trace(decodeString(949602150 + 30955, -949602150 - 38927, key) + adapter +
                                     decodeString(949602150 + 30954, -949602150 - 26811, key))
                }
                if (paranoidLogger.isTraceEnabled) {
                    paranoidLogger.trace(Throwable())
                }
            } else {
                adapter.bindTo(controllerInstance)
            }
        }
    }

    private fun shouldBindAdapter(adapter: LuxComponentAdapter): Boolean {
        // IDE main frames and windows passed to doNotLuxifyWindow are never bound; ignoredWindows
        // is weak, so a collected window simply drops out of the check.
        return adapter.window !is IdeFrameImpl && !ignoredWindows.contains(adapter.window)
    }

    /**
     * Swaps component c for a placeholder in c's current parent for the duration of the lifetime.
     * bracketIfAlive runs substitute now and restore on termination, and does neither if the
     * lifetime is already dead. The caller must ensure c.parent is not null, because container is
     * dereferenced without a check. The placeholder is returned so the caller can watch it in
     * place of c.
     */
    private fun substituteComponent(lifetime:Lifetime, c: Component): Component {
        val placeholder = generatePlaceholder(c)
        val container = c.parent
        // Runs under the local ClientId. It detaches c from wherever it was moved, and puts it
        // back only if the placeholder still sits in the original container; if something else has
        // already moved the placeholder, c is left detached. The client-property flags are then
        // cleared on both components.
        fun restore() = run {
            ClientId.withExplicitClientId(ClientId.localId) {
                val restoreKey = 28931239024820L.toInt()
                if(logger.isTraceEnabled) {
                    logger.trace(decodeString(-339340230 + 21384, -339340230 + 8527, restoreKey) + c)
                }
                c.parent?.remove(c)
                if (placeholder.parent == container) {
                    container.remove(placeholder)
                    container.add(c)
                }

                (c as? JComponent)?.let { it.putClientProperty(decodeString(-339340230 + 21383, 339340230 - 17880, restoreKey), null) }
                placeholder.putClientProperty(decodeString(-339340230 + 21383, 339340230 - 17880, restoreKey), null)
            }
        }
        // Marks both c (when it is a JComponent) and the placeholder with a Boolean client
        // property, then replaces c by the placeholder in the container. The placeholder is
        // appended at the end, not at c's index.
        fun substitute() {
            val substituteKey = 6707831242504L.toInt()
            if(logger.isTraceEnabled) {
                logger.trace(decodeString(907659750 + 13949, 907659750 + 43292, substituteKey) + c)
            }

            (c as? JComponent)?.let { it.putClientProperty(decodeString(907659750 + 13974, -907659750 - 14541, substituteKey), true) }
            placeholder.putClientProperty(decodeString(907659750 + 13975, -907659750 - 29640, substituteKey), true)

            container.remove(c)
            container.add(placeholder)
        }

        lifetime.bracketIfAlive({substitute() }, { restore() })

        return placeholder
    }

    /**
     * Builds a centered label inside a simple panel and copies c's bounds and background, so the
     * empty slot keeps c's size and colour until a layout pass runs.
     */
    private fun generatePlaceholder(c: Component): JComponent {
        val placeholderText = SplitBackendBundle.message(decodeString(-493740690 + 12513, -493740690 + 23556, 23064468107542L.toInt()))
        val placeholderLabel = JBLabel(placeholderText).also {
            it.horizontalAlignment = SwingConstants.CENTER
        }

        val wrapper = JBUI.Panels.simplePanel(placeholderLabel)
        wrapper.bounds = c.bounds
        wrapper.background = c.background

        return wrapper
    }

    companion object {
        /**
         * Shared across instances and exposed through getTimestamps and setTimestamps. The
         * companion init creates five empty slots; the instance init may reset it to five empty
         * slots again.
         */
        private var timestamps: Array<ActionTimestamp<*>?>? = null
        /**
         * Raw table of 51 entries filled by the companion init. decodeString reads an entry by
         * index and stores the plain result in decodedStrings.
         */
        private val encryptedStrings: Array<String?>
        /**
         * Parallel cache to encryptedStrings, filled lazily, so each entry is decoded at most once
         * and later calls return the interned string.
         */
        private val decodedStrings: Array<String?>

        /**
         * Has 256 entries, one for each possible low byte of an entry's first character, which
         * decodeString uses as the index to pick its starting shift.
         */
        private val decodeShifts = intArrayOf(
            181, 45, 32, 28, 67, 164, 231, 71, 154, 43,
            5, 196, 162, 192, 31, 30, 2, 26, 3, 105,
            59, 219, 53, 246, 175, 41, 110, 129, 167, 136,
            217, 237, 185, 212, 17, 207, 44, 33, 47, 27,
            65, 90, 215, 240, 250, 137, 173, 106, 225, 211,
            6, 213, 141, 115, 39, 236, 169, 186, 203, 8,
            149, 132, 82, 146, 220, 138, 226, 198, 243, 142,
            116, 87, 209, 241, 182, 21, 204, 171, 133, 88,
            55, 163, 247, 128, 113, 80, 69, 62, 152, 122,
            76, 227, 120, 95, 253, 172, 101, 68, 139, 208,
            54, 242, 103, 252, 52, 56, 134, 177, 57, 29,
            201, 238, 18, 165, 108, 135, 86, 189, 112, 126,
            114, 60, 176, 12, 7, 38, 158, 74, 50, 199,
            10, 42, 34, 254, 156, 25, 224, 200, 255, 1,
            125, 85, 118, 157, 104, 178, 245, 233, 4, 93,
            81, 160, 230, 63, 170, 37, 229, 123, 184, 193,
            24, 188, 150, 145, 99, 210, 70, 130, 131, 151,
            174, 221, 127, 140, 187, 249, 248, 77, 107, 109,
            58, 48, 78, 36, 121, 102, 13, 202, 96, 155,
            228, 11, 22, 92, 35, 234, 79, 84, 64, 9,
            194, 223, 83, 14, 117, 46, 124, 239, 0, 197,
            89, 97, 244, 20, 19, 61, 180, 111, 73, 235,
            144, 216, 183, 206, 218, 72, 23, 148, 190, 98,
            153, 91, 214, 166, 179, 161, 49, 66, 205, 16,
            191, 222, 195, 51, 40, 147, 251, 15, 75, 232,
            94, 119, 143, 159, 168, 100
        )

        /**
         * Splits the packed data into length-prefixed chunks and XOR-masks each one into the next
         * slot of the string table. It makes two passes over two data segments, each with its own
         * first chunk length and chunk key.
         */
        init {
            timestamps = arrayOfNulls(5)
            val strings = arrayOfNulls<String>(51)
            var count = 0
            var data = ""
            var dataLength = data.length
            var chunkLength = 16
            var position = -1
            var chunkKey = 114
            var lastPart = false
            while (true) {
                position++
                val chars = data.substring(position, position + chunkLength).toCharArray()
                var j = 0
                do {
                    // The mask cycles through seven values by character position, so positions 0,
                    // 7, 14 and so on share one mask.
                    val mask = when (j % 7) {
                        0 -> 102
                        1 -> 32
                        2 -> 90
                        3 -> 103
                        4 -> 110
                        5 -> 28
                        else -> 30
                    }
                    // Each character is XORed with chunkKey XOR mask; with chunkKey 114 and mask
                    // 102 that is 114 xor 102 = 20.
                    chars[j] = (chars[j].code xor (chunkKey xor mask)).toChar()
                    j++
                } while (j < chars.size)
                // Interning makes identical decoded chunks share one String instance.
                strings[count++] = String(chars).intern()
                // The character right after a chunk holds the next chunk's length. With
                // chunkLength 16 and position 0, the chunk covers 0..15 and position becomes 16;
                // the length is read there, and the increment at the top of the loop skips it, so
                // the next chunk starts at 17.
                position += chunkLength
                if (position < dataLength) {
                    chunkLength = data[position].code
                    continue
                }
                // lastPart limits the loop to two segments: after the first segment it switches to
                // the second (chunk length 30, key 92), and after the second it stops.
                if (lastPart) break
                data = ""
                dataLength = data.length
                chunkLength = 30
                position = -1
                chunkKey = 92
                lastPart = true
            }
            encryptedStrings = strings
            decodedStrings = arrayOfNulls(51)
        }

        /**
         * Looks up the application-level service. A null result throws a RuntimeException naming
         * the class, its class loader and the current ClientId, which helps spot a lookup from the
         * wrong plugin class loader or client context.
         */
        @JvmStatic
        fun getInstance(): LuxHostService {
            val key = 94000990331778L.toInt()
            val serviceClass = LuxHostService::class.java
            val service = ApplicationManager.getApplication().getService(serviceClass)
            if (service != null) {
                return service
            }

            throw RuntimeException(CompanionStrings.decode(1336127580 - 27811, 1336127580 - 15855, key) + serviceClass.name +
                                       CompanionStrings.decode(1336127580 - 27812, 1336127580 - 28303, key) + serviceClass.classLoader +
                                       CompanionStrings.decode(1336127580 - 27809, 1336127580 - 28726, key) + ClientId.currentOrNull + ')')
        }

        @JvmStatic
        fun getTimestamps(): Array<ActionTimestamp<*>?>? {
            return timestamps
        }

        @JvmStatic
        fun setTimestamps(newTimestamps: Array<ActionTimestamp<*>?>?) {
            timestamps = newTimestamps
        }

        /**
         * Returns a cached entry or decodes it once. The table index comes from indexPart, key and
         * a constant, cut to 16 bits. The start shift is looked up by the entry's first character.
         * Two running keys are built from the low byte and the next byte of seedPart XOR key, each
         * reduced by that shift and wrapped into 0..255. For example, a byte of 10 with a shift of
         * 30 gives -20 + 256 = 236.
         */
        private fun decodeString(indexPart: Int, seedPart: Int, key: Int): String {
            val index = (indexPart xor key xor 0xffffff44.toInt()) and 0xffff
            if (decodedStrings[index] == null) {
                val chars = encryptedStrings[index]!!.toCharArray()
                val shift = decodeShifts[chars[0].code and 0xff]
                val mix = seedPart xor key
                var even = (mix and 0xff) - shift
                if (even < 0) {
                    even += 256
                }
                var odd = ((mix and 0xffff) ushr 8) - shift
                if (odd < 0) {
                    odd += 256
                }
                // Even and odd positions use separate running keys. After each character is
                // decoded, its key is rotated right by 3 within 8 bits and XORed with that decoded
                // character; for example, key 0x01 becomes 0x20 before that XOR. Each output
                // therefore depends on the characters before it at the same parity.
                for (j in chars.indices) {
                    if (j % 2 == 0) {
                        chars[j] = (chars[j].code xor even).toChar()
                        even = (((even ushr 3) or (even shl 5)) xor chars[j].code) and 0xff
                    } else {
                        chars[j] = (chars[j].code xor odd).toChar()
                        odd = (((odd ushr 3) or (odd shl 5)) xor chars[j].code) and 0xff
                    }
                }
                // The decoded text is stored before returning, so later calls skip the loop; the
                // !! relies on this store having happened.
                decodedStrings[index] = String(chars).intern()
            }
            return decodedStrings[index]!!
        }
    }

    // String table used by getInstance
    private object CompanionStrings {
        /**
         * Holds three raw entries, filled once by init and read by decode.
         */
        private val encrypted: Array<String?>
        /**
         * Lazy cache for decode, with the same size as encrypted.
         */
        private val decoded: Array<String?>

        /**
         * Start-shift table for decode, indexed by the low byte of an entry's first character, and
         * kept apart from the companion's decodeShifts.
         */
        private val shifts = intArrayOf(
            209, 47, 185, 113, 89, 174, 193, 122, 137, 19,
            203, 179, 87, 135, 246, 171, 223, 241, 205, 86,
            77, 189, 36, 35, 0, 48, 26, 164, 244, 141,
            67, 20, 175, 62, 104, 63, 112, 131, 128, 184,
            66, 138, 83, 210, 56, 154, 245, 1, 211, 16,
            173, 157, 64, 151, 114, 28, 93, 38, 5, 6,
            39, 72, 24, 90, 239, 255, 228, 194, 103, 13,
            18, 65, 201, 69, 163, 82, 81, 168, 32, 142,
            214, 187, 134, 127, 107, 200, 153, 42, 152, 97,
            233, 9, 74, 27, 111, 7, 225, 146, 242, 180,
            156, 57, 162, 169, 96, 75, 44, 98, 183, 60,
            61, 2, 8, 115, 43, 76, 182, 195, 161, 124,
            140, 46, 219, 237, 240, 215, 118, 78, 130, 85,
            149, 224, 129, 167, 106, 37, 230, 120, 155, 243,
            102, 80, 33, 144, 202, 29, 95, 186, 92, 139,
            68, 34, 247, 23, 94, 231, 59, 176, 88, 222,
            178, 206, 165, 158, 218, 188, 177, 208, 198, 31,
            147, 58, 197, 236, 248, 252, 21, 70, 45, 190,
            117, 249, 14, 109, 148, 234, 105, 254, 145, 199,
            143, 25, 101, 50, 12, 213, 15, 17, 227, 22,
            207, 132, 79, 4, 196, 51, 30, 125, 216, 73,
            99, 170, 220, 226, 250, 191, 253, 166, 121, 160,
            49, 212, 116, 238, 232, 108, 91, 204, 100, 181,
            136, 41, 53, 40, 133, 221, 150, 172, 217, 54,
            229, 110, 126, 11, 192, 251, 55, 52, 123, 10,
            119, 3, 84, 235, 71, 159
        )

        /**
         * Same chunk scheme as the companion init, but with a single segment, a fixed chunk key of
         * 26, a first chunk length of 20 and its own seven-value mask cycle.
         */
        init {
            val strings = arrayOfNulls<String>(3)
            var count = 0
            val data = ""
            val dataLength = data.length
            var chunkLength = 20
            var position = -1
            while (true) {
                position++
                val chars = data.substring(position, position + chunkLength).toCharArray()
                var j = 0
                do {
                    val mask = when (j % 7) {
                        0 -> 6
                        1 -> 58
                        2 -> 47
                        3 -> 6
                        4 -> 68
                        5 -> 2
                        else -> 50
                    }
                    chars[j] = (chars[j].code xor (26 xor mask)).toChar()
                    j++
                } while (j < chars.size)
                strings[count++] = String(chars).intern()
                position += chunkLength
                if (position < dataLength) {
                    chunkLength = data[position].code
                    continue
                }
                break
            }
            encrypted = strings
            decoded = arrayOfNulls(3)
        }

        /**
         * Uses the same even/odd running-key scheme as decodeString, but a different constant for
         * the index and its own tables, so the index arithmetic of the two cannot be swapped.
         */
        fun decode(indexPart: Int, seedPart: Int, key: Int): String {
            val index = (indexPart xor key xor 0x603b) and 0xffff
            if (decoded[index] == null) {
                val chars = encrypted[index]!!.toCharArray()
                val shift = shifts[chars[0].code and 0xff]
                val mix = seedPart xor key
                var even = (mix and 0xff) - shift
                if (even < 0) {
                    even += 256
                }
                var odd = ((mix and 0xffff) ushr 8) - shift
                if (odd < 0) {
                    odd += 256
                }
                for (j in chars.indices) {
                    if (j % 2 == 0) {
                        chars[j] = (chars[j].code xor even).toChar()
                        even = (((even ushr 3) or (even shl 5)) xor chars[j].code) and 0xff
                    } else {
                        chars[j] = (chars[j].code xor odd).toChar()
                        odd = (((odd ushr 3) or (odd shl 5)) xor chars[j].code) and 0xff
                    }
                }
                decoded[index] = String(chars).intern()
            }
            return decoded[index]!!
        }
    }

    /**
     * The ordinary logger for this class. Every trace call first checks isTraceEnabled, so the log
     * strings are decoded only when tracing is on.
     */
    private val logger: Logger = Logger.getInstance(LuxHostService::class.java)
    /**
     * A second logger whose category is a decoded prefix plus the class name. Its trace level can
     * be switched separately to record call-site stack traces in bindIfPossible and
     * luxifyComponent.
     */
    private val paranoidLogger = Logger.getInstance(decodeString(1460119800 + 51476, -1460119800 - 47817, 49236044909897L.toInt()) + LuxHostService::class.java.name)

    /**
     * Only records the request; the frame is shown later by showWelcomeFrameIfPostponed, which
     * attachConnection calls.
     */
    fun postponeWelcomeFrameShowing() {
        if (logger.isTraceEnabled) {
            logger.trace(decodeString(-765317730 - 27474, -765317730 - 21285, 81231481814273L.toInt()))
        }
        welcomeFramePostponed = true
    }

    /**
     * Source of adapter ids, incremented after each use: the first register call returns 0 and
     * leaves the counter at 1.
     */
    private var componentCounter = 0
    /**
     * Maps id to adapter for getAdapter and for the loops over all adapters. The entries are added
     * through addUnique with the registering lifetime.
     */
    private val adapters = HashMap<Int, LuxComponentAdapter>()
    /**
     * Maps the window to its adapter for getAdapterByWindow and wrapWindowToLxRef. The key is
     * nullable, so a lookup with null is allowed.
     */
    private val windowToAdapter = HashMap<Window?, LuxComponentAdapter>()

    /**
     * Backend image cache; its removal callback is installed in init.
     */
    val imageCache = LuxImageCache.Backend()

    /**
     * On a remote-dev host, it wraps the current FontLayoutService in LuxFontLayoutService and
     * queues a refresh of all editors in any modality, so already open editors pick up the new
     * layout service. The listeners below are tied to the service lifetime.
     */
    init {
        val key = 49236044909897L.toInt()
        if (AppMode.isRemoteDevHost()) {
            FontLayoutService.setInstanceInternal(LuxFontLayoutService(FontLayoutService.getInstance()))
            application.invokeLater(EditorFactory.getInstance()::refreshAllEditors, ModalityState.any())
        }

        if (logger.isTraceEnabled) {
            logger.trace(decodeString(1460119800 + 51473, 1460119800 + 48541, key))
        }

        ApplicationManager.getApplication().messageBus.subscribe(lifetime, UISettingsListener.TOPIC, UISettingsListener {
            // if ui changes for main instance let's change it in currently created windows too
            updateUIForLuxComponents()
        })

        ApplicationManager.getApplication().messageBus.subscribe(lifetime, LafManagerListener.TOPIC, LafManagerListener {
            updateUIForLuxComponents()
        })

        // The removal callback may fire off the EDT. It hops onto the EDT in any modality inside
        // the service's coroutine scope, so handling is not blocked by an open modal dialog.
        imageCache.onItemsRemoved { items ->
            lifetime.coroutineScope.launch(Dispatchers.EDT + ModalityState.any().asContextElement()) {
                handleRemovedItems(items)
            }
        }

        // Fills the companion timestamps with five empty slots only when ActionTimestamp reports
        // none.
        if (ActionTimestamp.getTimestamps() == null) {
            setTimestamps(arrayOfNulls(5))
        }
    }

    private fun handleRemovedItems(items: List<*>) {
    }

    /**
     * Needs a controller connection. Without one it only traces and returns, so the UI refresh is
     * skipped entirely. With one, it re-applies the UI to the window of every adapter whose
     * lifetime is still alive, running under the controller session's ClientId.
     */
    private fun updateUIForLuxComponents() {
        val key = 3232835478953L.toInt()
        val controller = LuxHostConnection.getControllerInstance()
        if (controller == null) {
            if (logger.isTraceEnabled) {
                logger.trace(decodeString(1274917890 - 22816, 1274917890 - 30504, key))
            }
            return
        }
        else {
            if (logger.isTraceEnabled) {
                logger.trace(decodeString(1274917890 - 22789, -1274917890 + 27164, key))
            }
        }

        ClientId.withExplicitClientId(controller.session.clientId) {
            // Iterate over a copy of the adapters
            val adapterList = adapters.values.toList()

            for (adapter in adapterList) {
                if (adapter.lifetime.isAlive) {
                    IJSwingUtilities.updateComponentTreeUI(adapter.window)
                }
            }
        }
    }

    /**
     * Registers the adapter under a fresh id and under its window. Both entries are added through
     * addUnique with the caller's lifetime. The returned id is what getAdapter accepts.
     */
    fun register(lifetime: Lifetime, adapter: LuxComponentAdapter): Int {
        val id = componentCounter++
        adapters.addUnique(lifetime, id, adapter)
        windowToAdapter.addUnique(lifetime, adapter.window, adapter)
        return id
    }

    /**
     * A weak set, so listing a window here does not keep it from being collected.
     */
    private val ignoredWindows : MutableSet<Window> = ContainerUtil.createWeakSet()

    /**
     * Excludes the window from bindIfPossible from now on; adapters that are already bound are not
     * affected.
     */
    fun doNotLuxifyWindow(window: Window) {
        if (logger.isTraceEnabled) {
            logger.trace(decodeString(-2081391600 + 624, 2081391600 + 13380, 128224035045846L.toInt()) + window)
        }

        ignoredWindows.add(window)
    }

    /**
     * Moves component into a new host window and returns that window's adapter, tied to lifetime.
     * If the component had a parent, a placeholder holds its place for the lifetime. The owner is
     * explicitOwner, or else the old parent's window, or else the topmost modal Dialog, or else a
     * visible frame. Termination disposes the host and restores or detaches the component.
     */
    fun luxifyComponent(
      lifetime: Lifetime,
      component: Component,
      fosterParent: Component? = null,
      explicitOwner: Window? = null,
      trackVisibility: Boolean = false,
      useDialogHost: Boolean = true,
      layoutSource: LuxLayoutSource = LuxLayoutSource.Frontend
    ): LuxPanelAdapter {
        val key = 57798446219691L.toInt()
        // A dead lifetime is only logged; the method still goes on to build the host window.
        if (lifetime.isNotAlive) {
            logger.error(decodeString(-1071366180 + 48925, -1071366180 + 29620, key))
        }

        if (logger.isTraceEnabled) {
            logger.trace(decodeString(-1071366180 + 48924, -1071366180 + 27674, key) + component)
        }
        if (paranoidLogger.isTraceEnabled) {
            paranoidLogger.trace(Throwable())
        }

        // A component without a parent gets no placeholder, so oldComponent is null and
        // trackVisibility has no effect.
        val originalContainer = component.parent
        val oldComponent = if (originalContainer != null) {
            substituteComponent(lifetime, component)
        }
        else {
            null
        }

        // Called after the component has left its old parent, so mnemonic setup runs on the
        // component being moved.
        MnemonicHelper.init(component)

        val oldParentWindow = if (originalContainer != null) SwingUtilities.windowForComponent(originalContainer) else null

        // Asserts that the component is not already inside a Lux host, since nesting one host in
        // another is not expected.
        logger.assertTrue(oldParentWindow !is LuxWindowWithAdapter, decodeString(-1071366180 + 48923, 1071366180 - 27584, key))

        val effectiveOwner = explicitOwner ?: oldParentWindow
        // Without an owner, use the topmost modal dialog
        val ownerGuess = effectiveOwner ?: LaterInvocator.getCurrentModalEntities().filterIsInstance<Dialog>().lastOrNull()
        // Either dialog or window
        val luxHost: Window = if (useDialogHost) {
            // A dialog host accepts only a Frame or Dialog owner. Any other owner type, such as a
            // plain Window, falls back to a visible frame even when an owner was found.
            LuxHostPanelDialog(lifetime, (ownerGuess as? Frame) ?: (ownerGuess as? Dialog) ?: fallbackParentWindow(), component, originalContainer, layoutSource)
        }
        else {
            LuxHostPanelWindow(lifetime, ownerGuess ?: fallbackParentWindow(), component, originalContainer, layoutSource)
        }

        if (logger.isTraceEnabled) {
            logger.trace(decodeString(-1071366180 + 48921, 1071366180 - 42875, key) + luxHost +
                             decodeString(-1071366180 + 48920, 1071366180 - 34768, key) + explicitOwner +
                             decodeString(-1071366180 + 48919, -1071366180 + 39747, key) + luxHost.parent)
        }

        // The cast holds because both host classes are used as LuxWindowWithAdapter here. The new
        // adapter is bound right away if a controller exists, otherwise later by attachConnection.
        bindIfPossible((luxHost as LuxWindowWithAdapter).adapter)

        // The foster parent links the host back to fosterParent, or else the original container,
        // for lookups that follow UIUtil foster parents.
        UIUtil.setFosterParent(luxHost, fosterParent ?: originalContainer)

        // Cleanup order matters: the foster link is cleared before dispose. A component that had
        // no original container is removed from the host only if it is still inside it. Components
        // with a container are put back by the placeholder's restore.
        lifetime.onTerminationIfAlive {
            val disposeKey = 115716732001444L.toInt()
            if (logger.isTraceEnabled) {
                logger.trace(decodeString(-1723177290 + 64787, 1723177290 - 39797, disposeKey) + luxHost +
                                 decodeString(-1723177290 + 64788, 1723177290 - 62858, disposeKey) + component)
            }

            UIUtil.setFosterParent(luxHost, null)
            luxHost.dispose()

            if (originalContainer == null && SwingUtilities.isDescendingFrom(component, luxHost)) {
                component.parent.remove(component)
            }
        }

        // Mirrors the placeholder's showing state onto the host's content pane for the lifetime;
        // for example, if the old spot is hidden, the host's content is hidden too.
        if (trackVisibility && oldComponent != null) {
            oldComponent.showingProperty().advise(lifetime) {
                val visibilityKey = 82813753467093L.toInt()
                if (logger.isTraceEnabled) {
                    val prefix = if (!it) decodeString(1805882460 + 52062, 1805882460 + 44347, visibilityKey) else ""
                    logger.trace(decodeString(1805882460 + 52065, 1805882460 + 30416, visibilityKey) + component +
                                     decodeString(1805882460 + 52064, -1805882460 - 29845, visibilityKey) + prefix +
                                     decodeString(1805882460 + 52067, 1805882460 + 28449, visibilityKey))
                }
                (luxHost as RootPaneContainer).contentPane.isVisible = it
            }
        }

        // The same adapter that was just passed to bindIfPossible.
        return (luxHost as LuxWindowWithAdapter).adapter
    }

    /**
     * Used when no suitable owner was found, so the host is always parented to some visible IDE
     * frame.
     */
    private fun fallbackParentWindow(): JFrame {
        return WindowManagerEx.getInstanceEx().findVisibleFrame()
    }

    fun getAdapter(id: Int): LuxComponentAdapter? {
        return adapters[id]
    }

    fun getAdapterByWindow(window: Window?): LuxComponentAdapter? {
        return windowToAdapter[window]
    }

    /**
     * The order of checks decides the result. When the frontend has focus, it always returns
     * LxNonLuxWindowRef, even for a null window. Otherwise it returns null for null, LxIdeFrameRef
     * for IDE frames, LxNonLuxWindowRef for other Frames even if they have an adapter,
     * LxLuxWindowRef with the adapter's luxId for other adapter windows, and LxNonLuxWindowRef for
     * everything else.
     */
    fun wrapWindowToLxRef(window: Window?): LxWindowRef? {
        val adapter: LuxComponentAdapter? = this.windowToAdapter[window]
        val frontendFocusService: WindowFocusFrontendService = WindowFocusFrontendService.getInstance()
        val isFrontendFocused: Boolean = frontendFocusService.isFrontendFocused()
        if (isFrontendFocused) {
            return LxNonLuxWindowRef()
        }
        if (window == null) {
            return null
        }
        if (window is IdeFrame) {
            return LxIdeFrameRef()
        }
        if (window is Frame) {
            return LxNonLuxWindowRef()
        }
        if (adapter != null) {
            return LxLuxWindowRef(adapter.luxId)
        }
        return LxNonLuxWindowRef()
    }

    /**
     * Returns the first frame adapter whose window is an IdeFrameImpl, or null if none is
     * registered.
     */
    fun getMainWindow(): LuxFrameAdapter? {
        return adapters.values.filterIsInstance<LuxFrameAdapter>().filter { it.window is IdeFrameImpl }.firstOrNull()
    }

    /**
     * The adapters map is a HashMap, so when several modal dialog adapters exist, which one comes
     * first is not defined by insertion order.
     */
    fun getCurrentModalWindow(): LuxDialogAdapter? {
        return adapters.values.filterIsInstance<LuxDialogAdapter>().filter { it.isModal() }.firstOrNull()
    }
}
