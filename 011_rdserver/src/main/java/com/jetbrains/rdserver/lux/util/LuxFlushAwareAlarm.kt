/*
 * Watches a bound LuxComponentAdapter for draw operations that have gone unflushed too long, and
 * reports and tries to repair the window's repaint setup when they have. Constructing the alarm
 * schedules the first inspect after a startup delay, and each inspect schedules the next one until
 * the alarm is disposed. notifyFlush only resets the timestamp that inspect compares against.
 * Every setting is read once from system properties when the class loads, with defaults. Property
 * names, log text and reflective member names all come from decryptString, which decodes entries
 * of a shared table and caches them.
 */
@file:Suppress("JAVA_MODULE_DOES_NOT_EXPORT_PACKAGE")

package com.jetbrains.rdserver.lux.util

import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.diagnostic.Logger
import com.intellij.util.Alarm
import com.jetbrains.rd.platform.codeWithMe.lux.util.setField
import com.jetbrains.rdserver.lux.adapter.LuxComponentAdapter
import com.sun.java.swing.SwingUtilities3
import java.time.Instant
import javax.swing.RepaintManager
import javax.swing.RootPaneContainer
import kotlin.reflect.KProperty1
import kotlin.reflect.full.memberProperties
import kotlin.reflect.jvm.isAccessible

/**
 * Passing adapter.disposable as the parent means the alarm is disposed along with the adapter, and
 * that is what ends the rescheduling loop in inspect.
 */
class LuxFlushAwareAlarm(private val adapter: LuxComponentAdapter) : Alarm(adapter.disposable) {

    /**
     * Starts at construction time, so the first inspect measures the gap from when the alarm was
     * created.
     */
    private var lastFlushTime = Instant.now()

    /**
     * Each call restarts the gap that inspect measures, so frequent calls keep the condition in
     * inspect from ever firing.
     */
    fun notifyFlush() {
        lastFlushTime = Instant.now()
    }

    @Suppress("UNCHECKED_CAST")
    private fun inspect() {
        // Keeps only the low 32 bits of the literal; every decryptString call in this method uses
        // this same seed.
        val seed = 29428997250999L.toInt()
        val now = Instant.now()
        val sinceLastFlush = (now.toEpochMilli() - lastFlushTime.toEpochMilli())
        val unflushedDrawOperations = adapter.drawOperationsCollected()
        // All three checks must pass: with an interval of 100, a gap of 250 ms and 3 pending
        // operations the report runs, but with 0 pending operations the method only reschedules.
        if (adapter.isBound && unflushedDrawOperations > 0 && sinceLastFlush > flushAwareIntervalMs) {
            val window = adapter.window
            val rootPane = (window as RootPaneContainer).rootPane
            val repaintManager = RepaintManager.currentManager(window)!!
            val managerPropertyName = decryptString(118666046, 118671288, seed)
            // The property is found by name on the runtime class; when no name matches, the safe
            // cast gives null and the later reads also give null.
            val managerProperty = repaintManager::class.memberProperties.find { it.name == managerPropertyName } as? KProperty1<Any, *>
            managerProperty?.isAccessible = true
            val managerPropertyValue = managerProperty?.get(repaintManager)
            // The !! throws if the reflective read above gave null.
            val managerPropertyClassName = managerPropertyValue!!.javaClass.name.split("").last()
            // Null when the window has no buffer strategy; auto recovery checks for this case.
            val bufferStrategy = window.bufferStrategy
            val vsyncRequested = SwingUtilities3.isVsyncRequested(window)

            // Stays null when there is no root pane, no matching property, or a value that is not
            // a Boolean; the recovery step below only acts on an explicit false.
            var rootPanePropertyValue: Boolean? = null
            if (rootPane != null) {
                val rootPanePropertyName = decryptString(118666040, -118682991, seed)
                val rootPaneProperty = rootPane::class.memberProperties.find { it.name == rootPanePropertyName } as? KProperty1<Any, *>
                rootPaneProperty?.isAccessible = true
                rootPanePropertyValue = rootPaneProperty?.get(rootPane) as? Boolean
            }

            // print the data
            if (flushAwareInformEnabled) {
                // The suffix is added to the report only when a forced flush will follow.
                val forceFlushSuffix = if (flushAwareForceFlush) decryptString(118666041, 118663521, seed) else ""
                logger.warn(
                    (decryptString(118666042, 118656128, seed) + sinceLastFlush +
                        decryptString(118666043, 118656813, seed) + unflushedDrawOperations +
                        decryptString(118666036, -118658659, seed) + forceFlushSuffix +
                        decryptString(118666037, 118664381, seed) + managerPropertyClassName +
                        decryptString(118666038, 118667343, seed) + bufferStrategy +
                        decryptString(118666039, 118656458, seed) + vsyncRequested +
                        decryptString(118666032, 118683915, seed) + rootPanePropertyValue +
                        decryptString(118666033, 118684183, seed)).trimIndent()
                )
            }

            // Each of the four repairs below runs only when its own check fails, so a window that
            // is already set up is left as it is.
            if (flushAwareAutoRecovery) {
                logger.info(decryptString(118666034, 118669181, seed))
                logger.info(decryptString(118666035, 118684476, seed))
                if (managerPropertyClassName != decryptString(118666028, -118659301, seed)) {
                    logger.info(decryptString(118666029, 118683971, seed))
                    // The class is loaded by name, and its no-argument constructor is made
                    // accessible so that a non-public constructor can still be used.
                    val replacementManager = Class.forName(decryptString(118666030, 118664088, seed))
                        .getDeclaredConstructor()
                        .apply { isAccessible = true }
                        .newInstance()
                    setField(repaintManager, decryptString(118666031, 118672556, seed), replacementManager)
                }
                logger.info(decryptString(118666024, 118669762, seed))
                if (bufferStrategy == null) {
                    logger.info(decryptString(118666025, 118666346, seed))
                    // Creates a strategy with two buffers.
                    window.createBufferStrategy(2)
                }

                logger.info(decryptString(118666026, 118661520, seed))
                if (!vsyncRequested) {
                    logger.info(decryptString(118666027, 118667928, seed))
                    SwingUtilities3.setVsyncRequested(window, true)
                }
                logger.info(decryptString(118666020, 118655876, seed))
                if (rootPanePropertyValue == false) {
                    logger.info(decryptString(118666021, 118665951, seed))
                    setField(rootPane, decryptString(118666022, 118674648, seed), true)
                }
            }

            // Runs after logging and repair, so pending operations are flushed through whatever
            // state recovery left behind.
            if (flushAwareForceFlush) {
                adapter.flush()
            }
        }
        // Rescheduling happens whether or not the condition fired, and stops once the alarm is
        // disposed.
        if (!isDisposed) {
            schedule(flushAwareIntervalMs)
        }
    }
    /**
     * ModalityState.any() lets the check run even while a modal dialog is open.
     */
    private fun schedule(delay: Int) = addRequest(this::inspect, delay, ModalityState.any())

    companion object {
        // Indexed by position modulo 7, so all seven entries are used in turn.
        private val CHUNK_KEYS = intArrayOf(4, 71, 88, 50, 68, 61, 117)

        // Has 256 entries, so any value masked with 0xff is a valid index.
        private val STRING_KEYS = intArrayOf(
            131, 209, 97, 133, 75, 237, 234, 164, 254, 78,
            101, 176, 222, 142, 242, 76, 249, 22, 107, 119,
            236, 161, 250, 23, 50, 26, 235, 150, 200, 72,
            202, 233, 251, 29, 39, 190, 252, 82, 85, 43,
            212, 127, 104, 9, 211, 83, 20, 139, 86, 178,
            169, 77, 186, 30, 84, 194, 95, 129, 34, 137,
            92, 177, 147, 67, 87, 79, 227, 70, 47, 49,
            160, 219, 28, 54, 1, 36, 73, 120, 241, 18,
            21, 2, 206, 240, 55, 216, 138, 51, 184, 24,
            63, 151, 155, 189, 218, 111, 52, 31, 112, 144,
            208, 183, 244, 171, 102, 246, 106, 145, 141, 98,
            115, 103, 81, 154, 248, 123, 125, 89, 159, 221,
            121, 8, 44, 195, 0, 201, 204, 114, 157, 65,
            100, 16, 7, 109, 80, 167, 71, 223, 135, 255,
            229, 225, 60, 170, 224, 42, 59, 247, 213, 126,
            166, 12, 156, 96, 61, 124, 4, 181, 10, 220,
            231, 27, 149, 128, 153, 64, 35, 191, 217, 132,
            238, 57, 214, 207, 5, 66, 230, 32, 134, 19,
            168, 203, 146, 116, 193, 148, 180, 93, 58, 243,
            245, 46, 215, 53, 188, 68, 14, 113, 163, 117,
            210, 232, 56, 11, 33, 136, 91, 110, 48, 187,
            162, 199, 173, 69, 198, 105, 38, 99, 158, 179,
            165, 174, 17, 41, 118, 130, 94, 175, 6, 205,
            74, 40, 185, 45, 192, 108, 226, 143, 3, 253,
            13, 239, 88, 197, 15, 140, 172, 152, 182, 25,
            62, 90, 196, 37, 122, 228
        )

        // Filled once by the init block below; decryptString requires a non-null entry at every
        // index it reads.
        private val encryptedStrings: Array<String?>

        // builds the encoded string table from length-prefixed chunks
        init {
            // Sized to match decryptedStrings, so every index decryptString computes must fall
            // below 40.
            val strings = arrayOfNulls<String>(40)
            var count = 0
            var data = ""
            var dataLength = data.length
            var chunkLength = 7
            var position = -1
            var key = 66
            var secondPart = false
            while (true) {
                position++
                val chars = data.substring(position, position + chunkLength).toCharArray()
                for (j in chars.indices) {
                    chars[j] = (chars[j].code xor (key xor CHUNK_KEYS[j % 7])).toChar()
                }
                strings[count++] = String(chars).intern()
                position += chunkLength
                if (position < dataLength) {
                    chunkLength = data[position].code
                    continue
                }
                if (secondPart) break
                data = ""
                dataLength = data.length
                chunkLength = 25
                position = -1
                key = 9
                secondPart = true
            }
            encryptedStrings = strings
        }

        // A cache that runs parallel to encryptedStrings and is filled the first time each index
        // is decoded.
        private val decryptedStrings = arrayOfNulls<String>(40)

        private val initSeed = 50467401409450L.toInt()

        private val FLUSH_AWARE_ENABLED_KEY = decryptString(-1535684861, 1535675543, initSeed)
        private val FLUSH_AWARE_INFORM_KEY = decryptString(-1535684862, 1535698341, initSeed)
        private val FLUSH_AWARE_INTERVAL_KEY = decryptString(-1535684859, -1535673053, initSeed)
        private val FLUSH_AWARE_FIRST_FLUSH_DELAY_KEY = decryptString(-1535684860, -1535701156, initSeed)
        private val FLUSH_AWARE_FORCE_FLUSH_KEY = decryptString(-1535684857, -1535689424, initSeed)
        private val FLUSH_AWARE_AUTO_RECOVERY = decryptString(-1535684858, 1535674755, initSeed)

        // Each property is read once. For the Boolean properties, any value other than true,
        // ignoring case, means false, so "yes" disables the feature; a missing property falls back
        // to the default.
        private val flushAwareEnabled = System.getProperty(decryptString(-1535684806, -1535679414, initSeed))?.toBoolean() ?: true
        private val flushAwareInformEnabled = System.getProperty(decryptString(-1535684803, 1535691367, initSeed))?.toBoolean() ?: true
        // A value that does not parse as an Int, such as "abc", falls back to 100 ms.
        private val flushAwareIntervalMs = System.getProperty(decryptString(-1535684804, -1535673415, initSeed))?.toIntOrNull() ?: 100
        private val flushAwareFirstFlushDelayMs = System.getProperty(decryptString(-1535684801, -1535695457, initSeed))?.toIntOrNull() ?: 2000
        private val flushAwareForceFlush = System.getProperty(decryptString(-1535684802, -1535695018, initSeed))?.toBoolean() ?: true
        private val flushAwareAutoRecovery = System.getProperty(decryptString(-1535684863, -1535681745, initSeed))?.toBoolean() ?: true

        private val logger = Logger.getInstance(LuxFlushAwareAlarm::class.java)

        // decodes one entry of the string table and caches the result
        private fun decryptString(id: Int, keyBits: Int, seed: Int): String {
            // Only the low 16 bits of the combined value are used as the table index.
            val index = (id xor seed xor 0xffffec8b.toInt()) and 0xffff
            // A cache hit returns the same interned instance as the first decode.
            decryptedStrings[index]?.let { return it }
            val chars = encryptedStrings[index]!!.toCharArray()
            // The low byte of the first encoded char selects the offset, which is always within
            // the 256-entry table.
            val offset = STRING_KEYS[chars[0].code and 0xff]
            val mixed = keyBits xor seed
            // Negative results are wrapped into 0..255: a low byte of 10 with an offset of 30
            // gives -20, which becomes 236.
            var evenKey = (mixed and 0xff) - offset
            if (evenKey < 0) {
                evenKey += 256
            }
            var oddKey = ((mixed and 0xffff) ushr 8) - offset
            if (oddKey < 0) {
                oddKey += 256
            }
            // Even and odd positions use separate running keys taken from the low and high bytes
            // of mixed.
            for (i in chars.indices) {
                if (i % 2 == 0) {
                    chars[i] = (chars[i].code xor evenKey).toChar()
                    // The key is rotated right by 3 within 8 bits and XORed with the char just
                    // decoded; for example, 8 rotates to 1 once the bit shifted past bit 7 is
                    // masked off.
                    evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
                } else {
                    chars[i] = (chars[i].code xor oddKey).toChar()
                    oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
                }
            }
            val result = String(chars).intern()
            decryptedStrings[index] = result
            return result
        }
    }

    /**
     * Runs after the companion is initialized; when the feature is disabled, inspect is never
     * scheduled and notifyFlush only updates the timestamp.
     */
    init {
        if (flushAwareEnabled) {
            schedule(flushAwareFirstFlushDelayMs)
        }
    }
}
