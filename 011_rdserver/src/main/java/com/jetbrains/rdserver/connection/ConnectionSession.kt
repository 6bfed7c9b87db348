/*
 * Groups every wire that arrives for one connection request into one session, asks the host for
 * confirmation once, and turns the single decision into a per-wire result. The host completes
 * resultFuture with a DecisionState, and the init block turns it into decisionFuture, which pairs
 * the state with a chosen wire or with null. Every future returned by connect maps that shared
 * pair to a y value for its own wire, while bindFlow follows the chosen wire's flow. The session's
 * lifetime ends through close, through a missing flow, or through an unexpected flow event, and
 * ending it reports the session to the host.
 */
package com.jetbrains.rdserver.connection

import com.intellij.openapi.diagnostic.Logger
import com.intellij.platform.split.connection.P.Z
import com.intellij.platform.split.connection.P.b
import com.intellij.platform.split.connection.P.q
import com.intellij.platform.split.connection.P.y
import com.jetbrains.rd.platform.util.delayFuture
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rdserver.session.ConnectionHost
import com.jetbrains.rdserver.session.ConnectionRequest
import java.time.Duration
import java.util.concurrent.CompletableFuture
import java.util.concurrent.atomic.AtomicBoolean

class ConnectionSession(
    val host: ConnectionHost,
    val request: ConnectionRequest,
    private val isGuest: Boolean,
) {
    val sessionId: String = request.sessionId
    val peerName: String = request.peerName
    private val lifetime = LifetimeDefinition()

    /**
     * resultFuture receives the host's raw decision; decisionFuture is completed at most once with
     * the wire that decision applies to, and both connect and bindFlow wait on it.
     */
    private val resultFuture = CompletableFuture<DecisionState>()
    private val decisionFuture = CompletableFuture<Pair<Z?, DecisionState>>()

    /**
     * Registration order matters, since onResult falls back to the first wire added when no
     * confirmable wire has been seen.
     */
    private val wires = ArrayList<Z>()

    private val askStarted = AtomicBoolean()
    /**
     * Set only once, by the first connect call whose wire passes canConfirm.
     */
    private var currentWire: Z? = null

    init {
        // For example, a USER_DECLINED result becomes (null, USER_DECLINED), so
        // invokeResultHandler treats every wire as accepted and each caller gets y.USER_DECLINED.
        // Other states need a wire. If none is current yet, the two-second delay gives a
        // confirmable wire time to connect before onResult falls back to the first registered one.
        resultFuture.thenAccept { state ->
            when (state) {
                DecisionState.USER_DECLINED, DecisionState.GUEST_LIMIT_REACHED -> decisionFuture.complete(null to state)
                else -> if (currentWire == null) {
                    // no wire attached yet: wait two seconds before settling on a registered one
                    delayFuture(Duration.ofSeconds(2)).thenAccept { onResult(state!!) }
                } else {
                    onResult(state!!)
                }
            }
        }
        // Runs once however termination is reached, so the host learns of the session's end from
        // close, from bindFlow, or from a flow event.
        lifetime.onTermination {
            if (LOG.isDebugEnabled) {
                LOG.debug(decodeString(-1525689117, -1525689756, -1525683644) + sessionId + decodeString(-1525689118, 1525704632, -1525683644))
            }
            host.onSessionTerminated(this)
        }
        // The exception argument is ignored, so bindFlow runs with whatever pair the future holds.
        decisionFuture.handle { pair, _ -> bindFlow(pair) }
    }


    fun close() {
        lifetime.terminate()
    }

    /**
     * Both the delayed path and connect can reach this method, and the isDone check stops a second
     * call from changing the chosen wire. With no current wire, at least one wire must already be
     * in the list, because first() throws on an empty list.
     */
    private fun onResult(state: DecisionState) {
        if (decisionFuture.isDone) {
            return
        }
        val pending = currentWire ?: wires.first()
        if (LOG.isDebugEnabled) {
            LOG.debug(decodeString(1416804380, -1416801853, 1416791735) + pending.t() + decodeString(1416804381, -1416813831, 1416791735) + sessionId)
        }
        decisionFuture.complete(pending to state)
    }

    /**
     * The compareAndSet lets only the first caller through, so the host sees only the first wire's
     * request and wire.
     */
    private fun askForConfirmation(connectionRequest: ConnectionRequest, wire: Z) {
        if (!askStarted.compareAndSet(false, true)) {
            return
        }
        host.askForConfirmationIfNeeded(sessionId, connectionRequest, wire, resultFuture)
    }

    /**
     * A null anywhere in the chain gives false.
     */
    private fun canConfirm(wire: Z): Boolean = wire.t()?.t()?.I() == true

    /**
     * A confirmable wire that arrives after the decision settles it at once, through onResult, if
     * no wire was chosen before. Every wire is still registered and gets its own future mapped
     * from the shared decision.
     */
    fun connect(wire: Z, connectionRequest: ConnectionRequest): CompletableFuture<y> {
        if (canConfirm(wire) && currentWire == null) {
            if (LOG.isDebugEnabled) {
                LOG.debug(decodeString(-962064053, 962041234, -962056220) + wire.t() + decodeString(-962064054, -962037173, -962056220))
            }
            currentWire = wire
            if (resultFuture.isDone) {
                val state = resultFuture.get()
                if (LOG.isDebugEnabled) {
                    LOG.debug(decodeString(-962064059, 962053554, -962056220) + state)
                }
                onResult(state)
            }
        }
        synchronized(wires) {
            wires.add(wire)
        }
        if (LOG.isDebugEnabled) {
            LOG.debug(decodeString(-962064057, -962053181, -962056220) + wire.t() + decodeString(-962064058, 962052934, -962056220) + sessionId + "")
        }

        askForConfirmation(connectionRequest, wire)

        // The exception argument is dropped here too.
        return decisionFuture.handle { pair, _ -> invokeResultHandler(wire, pair) }
    }

    /**
     * Follows the state of the chosen wire; the session ends when there is no wire
     * or its state leaves the two tolerated values.
     */
    private fun bindFlow(pair: Pair<Z?, DecisionState>): Any {
        // With no wire or no flow, the session ends straight away.
        val wire = pair.component1()
        val flow = wire?.t()
        if (flow == null) {
            return lifetime.terminate()
        }
        // The subscription is bound to the session's own lifetime, so it stops once the session
        // terminates.
        flow.advise(lifetime.lifetime) { event ->
            if (event != b && event != q) {
                lifetime.terminate()
            }
        }
        return Unit
    }

    private fun invokeResultHandler(wire: Z, pair: Pair<Z?, DecisionState>): y {
        val (winner, state) = pair
        if (LOG.isDebugEnabled) {
            LOG.debug(decodeString(-1702545501, 1702548138, -1702557413) + wire.t() + decodeString(-1702545504, 1702530619, -1702557413) + winner?.t() + decodeString(-1702545503, -1702547496, -1702557413) + state + "")
        }
        // the decision applies to this wire only if it was the chosen one, or if none was chosen
        val accepted = winner === wire || winner == null
        if (LOG.isDebugEnabled) {
            LOG.debug(decodeString(-1702545498, 1702542363, -1702557413) + accepted)
        }
        if (!accepted) {
            return y.DECLINED
        }
        // The when lists all four DecisionState values one to one, so it needs no else branch.
        return when (state) {
            DecisionState.USER_DECLINED -> y.USER_DECLINED
            DecisionState.GUEST_LIMIT_REACHED -> y.GUEST_LIMIT_REACHED
            DecisionState.ACCEPTED -> y.ACCEPTED
            DecisionState.PASSWORD_REQUIRED -> y.PASSWORD_REQUIRED
        }
    }

    companion object {
        // packed entries: each block is a run of length-prefixed chunks, the first chunk length is fixed
        private val ENCODED: Array<String?> = run {
            // Each character is XORed with the block key combined with xorKeys[i % 7], so the mask
            // cycles every seven characters.
            val xorKeys = intArrayOf(70, 106, 121, 120, 106, 40, 94)
            val result = arrayOfNulls<String>(22)
            var count = 0
            for ((blob, firstLength, key) in listOf(Triple("", 17, 46), Triple("", 36, 13))) {
                var length = firstLength
                var index = 0
                while (true) {
                    val chars = blob.substring(index, index + length).toCharArray()
                    for (i in chars.indices) {
                        chars[i] = (chars[i].code xor (key xor xorKeys[i % 7])).toChar()
                    }
                    // Decoded chunks fill result in order across both blocks, and that order is
                    // what decodeString's index refers to.
                    result[count++] = String(chars).intern()
                    index += length
                    if (index >= blob.length) {
                        break
                    }
                    // After the first chunk, the character at the current position gives the next
                    // chunk's length and is skipped before reading.
                    length = blob[index].code
                    index++
                }
            }
            result
        }
        /**
         * Filled lazily by decodeString, one slot per entry of ENCODED.
         */
        private val DECODED = arrayOfNulls<String>(22)

        /**
         * There are 256 entries, indexed by the low byte of an entry's first character, to give
         * the offset subtracted from both starting keys.
         */
        private val KEY_TABLE = intArrayOf(
            123, 51, 82, 137, 110, 62, 176, 87, 227, 246, 54, 105, 72, 183, 173, 42,
            140, 44, 214, 206, 185, 99, 198, 146, 230, 67, 52, 229, 147, 184, 122, 112,
            139, 158, 134, 219, 95, 49, 205, 17, 163, 165, 180, 124, 47, 232, 80, 116,
            182, 29, 215, 181, 129, 231, 7, 160, 169, 172, 36, 138, 28, 45, 155, 15,
            250, 170, 149, 135, 224, 0, 19, 235, 191, 252, 223, 94, 109, 253, 31, 141,
            48, 143, 196, 5, 6, 186, 43, 34, 212, 130, 79, 53, 154, 22, 73, 38,
            159, 10, 254, 239, 189, 113, 174, 222, 8, 142, 237, 179, 92, 101, 25, 240,
            13, 27, 46, 195, 96, 211, 40, 76, 151, 213, 2, 245, 255, 97, 117, 241,
            3, 207, 108, 120, 133, 199, 125, 200, 153, 61, 78, 86, 202, 128, 83, 57,
            161, 111, 68, 217, 58, 226, 121, 175, 18, 197, 102, 26, 126, 166, 243, 70,
            55, 1, 249, 218, 104, 150, 20, 132, 148, 91, 60, 152, 66, 131, 119, 238,
            74, 177, 188, 85, 204, 56, 93, 144, 100, 209, 4, 220, 24, 193, 190, 89,
            236, 84, 11, 98, 118, 37, 248, 88, 194, 71, 64, 168, 164, 127, 107, 187,
            210, 63, 162, 75, 39, 203, 65, 247, 192, 23, 50, 221, 90, 81, 244, 225,
            106, 9, 12, 69, 115, 234, 251, 156, 41, 14, 145, 114, 32, 136, 201, 178,
            103, 21, 157, 30, 59, 233, 33, 35, 16, 171, 167, 228, 242, 77, 216, 208,
        )

        private val LOG = Logger.getInstance(ConnectionSession::class.java)

        // decodes a packed entry once and caches it; the selector and salt pick the entry
        private fun decodeString(selector: Int, seed: Int, salt: Int): String {
            // The index must land within 0..21 to address ENCODED and DECODED.
            val index = (selector xor salt xor 0x3ea9) and 0xffff
            DECODED[index]?.let { return it }
            val chars = ENCODED[index]!!.toCharArray()
            val offset = KEY_TABLE[chars[0].code and 0xff]
            val mixed = seed xor salt
            // The low byte of seed xor salt starts the key for even positions and the next byte
            // starts the key for odd positions. Both are wrapped into 0..255, so mixed low byte 10
            // with offset 20 gives 246.
            var evenKey = (mixed and 0xff) - offset
            if (evenKey < 0) {
                evenKey += 256
            }
            var oddKey = ((mixed and 0xffff) ushr 8) - offset
            if (oddKey < 0) {
                oddKey += 256
            }
            for (i in chars.indices) {
                if (i % 2 == 0) {
                    chars[i] = (chars[i].code xor evenKey).toChar()
                    // Each key is rotated right by three bits within a byte and then mixed with
                    // the character just decoded, so each position depends on the ones before it.
                    // For example, 246 rotates to 222 before the XOR.
                    evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
                } else {
                    chars[i] = (chars[i].code xor oddKey).toChar()
                    oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
                }
            }
            val decoded = String(chars).intern()
            // Later calls with the same index return this cached string without decoding again.
            DECODED[index] = decoded
            return decoded
        }
    }
}
