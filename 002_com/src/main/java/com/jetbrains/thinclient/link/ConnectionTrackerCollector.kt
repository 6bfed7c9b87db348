/*
 * Handles each connection request collected from a flow. A Disconnect cancels and forgets the
 * running connection process. A NewConnection either sends the new URL to a process that is still
 * active or runs a fresh connection attempt. Three of the attempt's outcomes log and call
 * terminate on the loop, while a ThinClientSession launches a coroutine in the given scope that
 * runs trackConnection with a state flow holding the current URL. The last link and last process
 * live in Ref cells passed in from outside, so state carries over between emit calls, and log
 * texts come from a string table kept in the companion object.
 */
package com.jetbrains.thinclient.link

import com.intellij.platform.split.connection.t.q
import com.jetbrains.thinclient.connection.ConnectionAttemptor
import com.jetbrains.thinclient.connection.ConnectionInfo
import com.jetbrains.thinclient.session.ConnectionEstablished
import com.jetbrains.thinclient.session.ConnectionFailed
import com.jetbrains.thinclient.session.ThinClientSession
import com.jetbrains.thinclient.session.VersionMismatch
import com.jetbrains.thinclient.connection.state.ConnectionStateRegistry
import com.jetbrains.thinclient.link.LinkConnectionLoop.ConnectionProcess
import com.jetbrains.thinclient.link.LinkConnectionLoop.Disconnect
import com.jetbrains.thinclient.link.LinkConnectionLoop.NewConnection

import java.net.URI

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * Both Ref cells are read and replaced here, so whoever else holds them sees the same last link
 * and last process.
 */
internal class ConnectionTrackerCollector(
    private val lastConnection: Ref.ObjectRef<ConnectionProcess?>,
    private val lastLink: Ref.ObjectRef<URI?>,
    private val linkConnectionLoop: LinkConnectionLoop,
    private val scope: CoroutineScope,
) : FlowCollector<Request> {

    override suspend fun emit(value: Request) {
        // Every decryptString call below passes this value truncated by toInt, which keeps only
        // its low 32 bits.
        val stringKey = 60477187838481L
        when (value) {
            is Disconnect -> {
                LinkConnectionLoop.logger.info(decryptString(246673740 - 6645, 246673740 - 3326, stringKey.toInt()))
                // cancelAndJoin suspends until the tracking job has finished, so the slot is
                // cleared only after the old tracker has stopped. If no process was recorded, the
                // safe call skips this.
                lastConnection.element?.job?.cancelAndJoin()
                lastConnection.element = null
            }

            is NewConnection -> {
                val url = value.url
                // This compares with equals, so repeating the same URI skips the call and keeps
                // lastLink unchanged.
                if (lastLink.element != url) {
                    q.j.t().P(false)
                    lastLink.element = url
                }
                val lastRequest = lastConnection.element
                // A process whose job is still active is kept and only receives the new URL
                // through its urlFlow. emit then returns before any new attempt, so at most one
                // active tracker is started from here at a time.
                if (lastRequest != null && lastRequest.job.isActive) {
                    val currentUrl = lastRequest.urlFlow.value.uri
                    LinkConnectionLoop.logger.info(
                        decryptString(246673740 - 6646, 246673740 - 3026, stringKey.toInt()) + currentUrl +
                            decryptString(246673740 - 6647, -246673740 - -13491, stringKey.toInt()) + url
                    )
                    lastRequest.urlFlow.value = ConnectionInfo(url)
                    return
                }
                val args = ConnectionFlowArguments(
                    linkConnectionLoop.userName,
                    url,
                )
                // This suspends until the attempt settles, and emit handles no further request
                // until then. Only a ThinClientSession result leaves the loop running. The other
                // three branches call terminate.
                val result = ConnectionAttemptor.establishConnection(args)
                when (result) {
                    is ConnectionEstablished -> {
                        LinkConnectionLoop.logger.info(
                            decryptString(246673740 - 6648, 246673740 + 2670, stringKey.toInt()) +
                                ConnectionStateRegistry.getInstance().currentConnection().t()
                        )
                        linkConnectionLoop.terminate()
                    }

                    is ConnectionFailed -> {
                        LinkConnectionLoop.logger.error(
                            decryptString(246673740 - 6649, -246673740 - -1933, stringKey.toInt()) + url
                        )
                        linkConnectionLoop.terminate()
                    }

                    is VersionMismatch -> {
                        LinkConnectionLoop.logger.error(
                            decryptString(246673740 - 6650, -246673740 - -23096, stringKey.toInt()) + result.clientBuildNumber +
                                decryptString(246673740 - 6651, -246673740 - -11206, stringKey.toInt()) + result.serverBuildNumber
                        )
                        linkConnectionLoop.terminate()
                    }

                    is ThinClientSession -> {
                        LinkConnectionLoop.logger.info(decryptString(246673740 - 6652, 246673740 - 26573, stringKey.toInt()))
                        // The flow is created before the launch, so the ConnectionProcess and
                        // trackConnection share one instance. A later NewConnection writes its URL
                        // into this flow.
                        val urlFlow = MutableStateFlow(ConnectionInfo(url))
                        lastConnection.element = ConnectionProcess(
                            urlFlow = urlFlow,
                            job = scope.launch(CoroutineName(decryptString(246673740 - 6637, -246673740 - -19796, stringKey.toInt()))) {
                                trackConnection(linkConnectionLoop, urlFlow, result)
                            }
                        )
                    }
                }
            }
        }
    }

    private companion object {
        /**
         * The 16 rows of 16 entries make 256 values, indexed by one byte in decryptString.
         */
        private val KEY_SHIFTS = intArrayOf(
            25, 97, 159, 62, 172, 168, 118, 215, 110, 134, 158, 214, 78, 114, 66, 19,
            15, 238, 128, 151, 147, 192, 160, 230, 245, 176, 32, 98, 129, 211, 194, 22,
            198, 170, 84, 153, 220, 138, 120, 139, 185, 82, 182, 13, 67, 30, 1, 53,
            72, 252, 14, 126, 171, 12, 233, 75, 90, 124, 3, 34, 111, 112, 71, 208,
            255, 183, 68, 33, 177, 50, 180, 10, 137, 239, 5, 28, 37, 49, 157, 188,
            125, 54, 59, 85, 229, 74, 27, 69, 212, 246, 143, 23, 26, 88, 148, 104,
            96, 60, 178, 131, 240, 202, 234, 213, 223, 64, 94, 144, 6, 130, 142, 253,
            119, 218, 154, 241, 108, 0, 61, 29, 9, 195, 46, 210, 141, 77, 38, 247,
            58, 209, 249, 203, 24, 83, 107, 179, 87, 40, 102, 44, 225, 57, 63, 31,
            187, 123, 81, 145, 115, 250, 184, 80, 155, 161, 227, 205, 219, 20, 221, 174,
            70, 35, 149, 2, 89, 163, 45, 135, 11, 17, 190, 52, 86, 232, 216, 248,
            226, 105, 117, 207, 193, 224, 201, 113, 4, 109, 101, 100, 36, 196, 95, 251,
            122, 156, 48, 235, 43, 16, 197, 106, 116, 7, 8, 76, 21, 166, 231, 121,
            55, 18, 237, 41, 91, 189, 93, 222, 150, 173, 132, 228, 99, 127, 217, 186,
            65, 199, 175, 236, 152, 204, 133, 206, 162, 73, 51, 136, 167, 169, 146, 103,
            92, 56, 39, 191, 164, 243, 140, 47, 42, 165, 242, 79, 244, 200, 254, 181,
        )

        /**
         * Filled once by init. decryptedStrings is a lazily filled cache with the same ten slots.
         */
        private val encryptedStrings: Array<String?>
        private val decryptedStrings: Array<String?>

        // Unpacks the length-prefixed encoded string table once at class load.
        init {
            // Each decoded chunk takes the next slot, so the table holds at most ten strings.
            val strings = arrayOfNulls<String>(10)
            var count = 0
            var packed = ""
            var packedLength = packed.length
            var chunkLength = '6'.code
            var position = -1
            var keyBase = 75
            var lastPart = false
            while (true) {
                position++
                val chars = packed.substring(position, position + chunkLength).toCharArray()
                var index = 0
                do {
                    // The mask repeats every seven characters and is combined with keyBase, so the
                    // same character decodes differently depending on its position.
                    val mask = when (index % 7) {
                        0 -> 46
                        1 -> 90
                        2 -> 65
                        3 -> 12
                        4 -> 31
                        5 -> 118
                        else -> 119
                    }
                    chars[index] = (chars[index].code xor (keyBase xor mask)).toChar()
                    index++
                } while (index < chars.size)
                strings[count++] = String(chars).intern()
                // After a chunk, the character that follows gives the next chunk's length as its
                // char code, so the data is a sequence of length-prefixed pieces.
                position += chunkLength
                if (position < packedLength) {
                    chunkLength = packed[position].code
                    continue
                }
                // A second piece of data is processed with its own first length and keyBase.
                // lastPart makes the loop stop once that piece is used up.
                if (lastPart) {
                    break
                }
                packed = ""
                packedLength = packed.length
                chunkLength = '\u000f'.code
                position = -1
                keyBase = 104
                lastPart = true
            }
            encryptedStrings = strings
            decryptedStrings = arrayOfNulls(10)
        }

        // Decodes the string at the slot selected by id and key, caching the result.
        private fun decryptString(id: Int, seed: Int, key: Int): String {
            // The result is masked to 16 bits but must still fall within the ten slots, or the
            // array access throws.
            val index = (id xor key xor 0xffff8546.toInt()) and 0xffff
            if (decryptedStrings[index] == null) {
                val chars = encryptedStrings[index]!!.toCharArray()
                // Masking the first character with 0xff keeps the lookup inside the table's 256
                // entries.
                val shift = KEY_SHIFTS[chars[0].code and 0xff]
                val mixed = seed xor key
                // The low byte of seed xor key seeds the key for even positions, and the next byte
                // seeds the key for odd positions. Both are reduced by the same shift and wrapped
                // into 0..255. For example, a byte of 10 with a shift of 30 gives -20, which
                // becomes 236.
                var evenKey = (mixed and 0xff) - shift
                if (evenKey < 0) {
                    evenKey += 256
                }
                var oddKey = ((mixed and 0xffff) ushr 8) - shift
                if (oddKey < 0) {
                    oddKey += 256
                }
                // Even and odd positions each keep their own running key. After each use, the key
                // is rotated right by three bits within a byte and XORed with the character just
                // decoded, so every output depends on the ones before it. For example, 0x01
                // rotates to 0x20.
                for (i in chars.indices) {
                    if (i % 2 == 0) {
                        chars[i] = (chars[i].code xor evenKey).toChar()
                        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
                    } else {
                        chars[i] = (chars[i].code xor oddKey).toChar()
                        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
                    }
                }
                // The result is cached, so each slot is decoded only once and later calls return
                // the interned string.
                decryptedStrings[index] = String(chars).intern()
            }
            return decryptedStrings[index]!!
        }
    }
}
