/*
 * Keeps the ports forwarded by this host in one reactive list, which subclasses grow through
 * createDirectPort or createReversePort and shrink through removePort. Both create paths assert
 * the event dispatch thread and that portForwardingEnabled is true, then build a ForwardedPortImpl
 * and validate it against a snapshot of the current list before appending it. The reverse path
 * also suspends to ask the controller session, over its protocol model, for confirmation before
 * appending. The getPorts overloads return filtered copies, while getForwardedPorts exposes the
 * live list. Log and exception texts come from a string table that the companion unpacks once at
 * initialization and that decrypt decodes lazily.
 */
package com.jetbrains.rdserver.portForwarding.internal

import com.intellij.openapi.diagnostic.Logger
import com.intellij.util.concurrency.ThreadingAssertions
import com.intellij.util.concurrency.annotations.RequiresEdt
import com.intellij.util.getApplication
import com.jetbrains.codeWithMe.model.getPortForwardingModel
import com.jetbrains.rd.platform.codeWithMe.portForwarding.ForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortAlreadyForwardedException
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortConfiguration
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortDirectionType
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortForwardingManager
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortForwardingResult
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortPresentation
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isExposedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isGlobalForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isPerClientReversedForwardedPort
import com.jetbrains.rd.platform.util.idea.LifetimedService
import com.jetbrains.rd.util.reactive.IViewableList
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.ViewableList
import com.jetbrains.rdserver.core.protocol
import com.jetbrains.rdserver.portForwarding.PortForwardingConfiguration.validPortsRange
import com.jetbrains.rdserver.portForwarding.internal.configuration.PerClientTcpForwardingConfigurationImpl
import com.jetbrains.rdserver.portForwarding.internal.configuration.PerClientTcpReversedForwardingConfigurationImpl
import com.jetbrains.rdserver.unattendedHost.getControllerSessionOrNull

/**
 * Base implementation of [PortForwardingManager] that keeps track of forwarded ports.
 */
abstract class PortForwardingManagerImpl : LifetimedService(), PortForwardingManager {
    /**
     * Starts as false, and both create paths refuse to run until something sets it to true;
     * removePort and the getters do not consult it.
     */
    val portForwardingEnabled : Property<Boolean> = Property(false)
    /**
     * In the shown code this is changed only by createDirectPort, createReversePort and
     * removePort, so subscribers to the list see every add and remove as it happens.
     */
    private val mutableForwardedPortsList = ViewableList<ForwardedPortImpl>()


    @Suppress("DEPRECATION")
    @Deprecated(message = "Please use tryCreatePort() method instead.")
    protected fun createPort(
        portNumber: Int,
        labels: Set<String>,
        configuration: PortConfiguration,
        presentation: PortPresentation,
    ): ForwardedPort {
        // This always takes the direct path, even for a per-client reversed configuration; that
        // configuration only decides which filter is used below to find the conflicting port.
        val result = createDirectPort(portNumber, configuration, presentation, labels)
        return when (result) {
            is PortForwardingResult.Success -> {
                result.port
            }
            else -> {
                // Anything that is not Success is treated as an Error, so a result of another type
                // fails here with a ClassCastException.
                when (result as PortForwardingResult.Error) {
                    is PortForwardingResult.PortAlreadyForwarded -> {
                        val conflictingPorts = if (isPerClientReversedForwardedPort(configuration)) {
                            ForwardedPortsFilter.filterFrontendForwardedPorts(getForwardedPorts(), portNumber)
                        } else {
                            ForwardedPortsFilter.filterBackendForwardedPorts(getForwardedPorts(), portNumber)
                        }
                        // single() throws unless the filter yields exactly one conflicting port,
                        // so a mismatch between validator and filter surfaces as that exception
                        // instead.
                        throw PortAlreadyForwardedException(result.message, conflictingPorts.single())
                    }
                    else -> {
                        // Every other error, such as a port outside the valid range, becomes a
                        // plain IllegalStateException that carries the result's message.
                        throw IllegalStateException(result.message)
                    }
                }
            }
        }
    }

    protected fun createDirectPort(
        portNumber: Int,
        configuration: PortConfiguration,
        presentation: PortPresentation,
        labels: Set<String> = setOf()
    ): PortForwardingResult {
        val seed = 120885418697902L.toInt()
        ThreadingAssertions.assertEventDispatchThread()
        // This uses require, so a disabled manager fails with IllegalArgumentException before any
        // port object is built.
        assertPortForwardingEnabled()
        val item = ForwardedPortImpl.create(portNumber, labels, configuration, presentation)
        // The validator sees a copy of the list, and a non-null result is returned unchanged as
        // the failure, so nothing is logged or added.
        ForwardedPortValidator.validatePort(getForwardedPorts().toList(), item)?.also {
            return it
        }
        // getMoniker runs inside this message, so a configuration that is neither UrlExposure nor
        // TcpForwarding throws here, after validation but before the port is added.
        logger.info(decrypt(730846320 - 47943, 730846320 - 47834, seed) + portNumber +
                decrypt(730846320 - 47946, -730846320 + 27781, seed) + item.configuration::class.java.simpleName +
                decrypt(730846320 - 47945, 730846320 - 24383, seed) + getMoniker(configuration) +
                decrypt(730846320 - 47948, -730846320 + 34072, seed) + labels)
        // Adding to the ViewableList notifies its subscribers at once, which is why the port is
        // added only after validation has passed.
        mutableForwardedPortsList.add(item)
        logger.info(decrypt(730846320 - 47947, -730846320 + 25699, seed) + portNumber)
        return PortForwardingResult.Success(item)
    }

    protected suspend fun createReversePort(
        portNumber: Int,
        configuration: PortConfiguration,
        presentation: PortPresentation,
        labels: Set<String> = setOf()
    ): PortForwardingResult {
        val seed = 112447339167039L.toInt()
        ThreadingAssertions.assertEventDispatchThread()
        assertPortForwardingEnabled()
        val item = ForwardedPortImpl.create(portNumber, labels, configuration, presentation)
        // Validation runs before the confirmation request, so a port that is already forwarded is
        // rejected without asking anyone.
        ForwardedPortValidator.validatePort(getForwardedPorts().toList(), item)?.also {
            return it
        }
        // The assertions above ran before this suspension point; nothing after it checks the list
        // again before adding.
        if (!isForwardingConfirmed(portNumber)) {
            // A refusal returns a DeclinedByUsers result and leaves the list untouched.
            return PortForwardingResult.DeclinedByUsers(portNumber)
        }
        mutableForwardedPortsList.add(item)
        logger.info(decrypt(-800313420 - 61186, 800313420 + 46823, seed) + portNumber)
        return PortForwardingResult.Success(item)
    }

    override fun isPortForwardingEnabled(): Boolean = portForwardingEnabled.value

    @RequiresEdt
    override fun removePort(port: ForwardedPort): Boolean {
        val seed = 94378983824667L.toInt()
        // Membership is checked first so that a port not in the list is never marked invalid.
        val includes = mutableForwardedPortsList.contains(port)
        // This message is logged whether or not the port is present.
        logger.info(decrypt(-1372433970 - 45380, -1372433970 - 26826, seed) + port.targetPortNumber)
        if (includes) {
            (port as ForwardedPortImpl).setValid(false)
            return mutableForwardedPortsList.remove(port)
        } else {
            // Checking isDebugEnabled first avoids building the decoded message when debug logging
            // is off.
            if (logger.isDebugEnabled) {
                logger.debug(decrypt(-1372433970 - 45381, 1372433970 + 34187, seed) + port.targetPortNumber +
                        decrypt(-1372433970 - 45382, 1372433970 + 34394, seed), null)
            }
        }
        return false
    }

    @RequiresEdt
    override fun getPorts(label: String): List<ForwardedPort> = mutableForwardedPortsList.filter { it.labels.contains(label) }

    @RequiresEdt
    override fun getPorts(): List<ForwardedPort> = mutableForwardedPortsList.toList()

    @RequiresEdt
    @Deprecated(message = "Please use getPorts() method instead or consider using methods from one of the dedicated interfaces: [GlobalPortForwardingManager] or [PerClientPortForwardingManager].")
    @Suppress("DEPRECATION")
    override fun getPorts(hostPortNumber: Int): List<ForwardedPort> {
        // Only ports of the DIRECT direction type with a matching target port number are returned.
        return ForwardedPortsFilter.filterForwardedPortsByTargetPortNumber(
            getForwardedPorts(),
            PortDirectionType.DIRECT,
            hostPortNumber
        )
    }

    /**
     * Returns the backing list itself rather than a copy, so callers in this module can subscribe
     * to changes.
     */
    internal fun getForwardedPorts(): IViewableList<ForwardedPortImpl> = mutableForwardedPortsList

    private fun assertPortForwardingEnabled() {
        val seed = 102521561941920L.toInt()
        // require throws IllegalArgumentException with a decoded message when forwarding is
        // disabled.
        require(this.isPortForwardingEnabled()) { decrypt(-692573880 - 28435, 692573880 + 32192, seed) }
    }

    /**
     * Gives the exposed URL for URL exposure and the TCP type's text for TCP forwarding; any other
     * configuration type throws IllegalStateException.
     */
    private fun getMoniker(configuration: PortConfiguration) = when (configuration) {
        is PortConfiguration.UrlExposure -> configuration.exposedUrl
        is PortConfiguration.TcpForwarding -> configuration.type.toString()
        else -> error(decrypt(-1768396440 - 39932, -1768396440 - 58562, 102015831666938L.toInt()) + configuration::class.java)
    }

    /**
     * Validates the port for creation.
     * Validation consists of:
     *  [1] Port number in validPortsRange range
     *  [2] Global port declared as non per client is not forwarded already
     *  [3.1.1] PerClientTcpForwardingConfigurationImpl is being declared and is not forwarded already
     *  [3.1.2] PerClientTcpReversedForwardingConfigurationImpl is being declared and is not forwarded already
     *  [4] Otherwise the port has to be an exposed port
     */
    private fun checkPort(port: ForwardedPort, isPerClient: Boolean) {
        val seed = 95994046967129L.toInt()
        // check throws IllegalStateException, so an out-of-range target port fails before any
        // configuration rule is looked at.
        check(port.targetPortNumber in validPortsRange) {
            decrypt(-1527882990 - 2628, -1527882990 - 499, seed) + port.targetPortNumber +
                    decrypt(-1527882990 - 2641, -1527882990 - 419, seed)
        }
        val portConfig = port.configuration
        // [2]
        if (isGlobalForwardedPort(portConfig) && !isPerClient) {
            assertPortNotForwarded(port.targetPortNumber)
            return
        }
        // [3.1.1]
        if (portConfig is PerClientTcpForwardingConfigurationImpl && isPerClient) {
            // Per-client configurations also carry a preferred port number, which must lie in the
            // same valid range as the target port.
            assertPortNumber(portConfig.attributes.preferredPortNumber)
            assertPortNotForwarded(port.targetPortNumber)
            return
        }
        // [3.1.2]
        if (portConfig is PerClientTcpReversedForwardingConfigurationImpl && isPerClient) {
            assertPortNumber(portConfig.attributes.preferredPortNumber)
            assertPortNotForwarded(port.targetPortNumber)
            return
        }
        // [4]
        check(isExposedPort(portConfig)) {
            decrypt(-1527882990 - 2642, 1527882990 + 10732, seed) + portConfig::class.java.name
        }
    }

    /**
     * This applies the same range test as assertPortNumberInRange; the two differ only in their
     * messages, and this one adds only the port number.
     */
    private fun assertPortNumber(portNumber: Int) {
        val seed = 131557354666166L.toInt()
        check(portNumber in validPortsRange) { decrypt(1788581220 + 12232, -1788581220 + 3909, seed) + portNumber }
    }

    private fun assertPortNumberInRange(portNumber: Int) {
        val seed = 9907455082128L.toInt()
        // This message includes the range itself as well as the rejected number.
        check(portNumber in validPortsRange) {
            decrypt(1034404440 + 49331, -1034404440 - 49542, seed) + validPortsRange +
                    decrypt(1034404440 + 49332, -1034404440 - 60619, seed) + portNumber
        }
    }

    private fun assertPortNotForwarded(portNumber: Int) {
        val seed = 43215844203259L.toInt()
        // Only backend-forwarded ports with this number count as conflicts, and the first one
        // found is attached to the exception.
        val backendForwardedPorts = ForwardedPortsFilter.filterBackendForwardedPorts(getForwardedPorts(), portNumber)
        if (backendForwardedPorts.isNotEmpty()) {
            //The port is already forwarded. Throw an appropriate exception immediately.
            throw PortAlreadyForwardedException(
                decrypt(116783370 - 37284, -116783370 + 55439, seed) + portNumber +
                        decrypt(116783370 - 37285, 116783370 - 44116, seed), backendForwardedPorts.first()
            )
        }
    }

    private suspend fun isForwardingConfirmed(portNumber: Int): Boolean {
        val seed = 40901950025614L.toInt()
        // Without a controller session there is no one to ask, so this throws
        // IllegalStateException instead of treating the port as declined.
        val session = getControllerSessionOrNull(getApplication())
            ?: error(decrypt(-976471500 - 10275, -976471500 - 9142, seed) + portNumber)
        val portForwardingModel = getPortForwardingModel(session.protocol)
        // Suspends until the remote call on the session's port forwarding model returns a Boolean
        // answer for this port number.
        val result = portForwardingModel.askReverseForwardingConfirmation.startSuspending(portNumber)
        logger.info(decrypt(-976471500 - 10246, 976471500 + 14173, seed) + portNumber +
                decrypt(-976471500 - 10245, 976471500 + 8000, seed) + result)
        return result
    }
    companion object {
        /** The guard of the branches that the obfuscator added: it never holds, so those branches never run. */
        fun guardFlag(): Boolean = false

        fun getGuardFlag(): Boolean = guardFlag()

        fun isGuardFlagClear(): Boolean = !guardFlag()

        /** Per-position XOR keys of the packed string table. */
        private val TABLE_KEYS = intArrayOf(2, 60, 5, 80, 121, 100, 93)

        /** Key offsets selected by the first character of an encoded string. */
        private val KEY_OFFSETS = intArrayOf(
            45, 52, 147, 58, 132, 57, 21, 189, 223, 164,
            39, 124, 93, 210, 194, 77, 250, 47, 91, 96,
            245, 94, 140, 159, 163, 216, 123, 118, 162, 74,
            10, 150, 105, 110, 229, 101, 7, 8, 148, 4,
            31, 198, 139, 87, 193, 176, 27, 9, 170, 100,
            227, 72, 42, 11, 18, 61, 22, 185, 240, 255,
            244, 85, 237, 13, 182, 111, 115, 178, 228, 233,
            55, 197, 175, 242, 46, 205, 36, 152, 25, 129,
            213, 84, 0, 211, 19, 177, 51, 186, 137, 196,
            130, 220, 117, 16, 133, 215, 167, 187, 17, 154,
            86, 5, 41, 24, 35, 64, 92, 214, 161, 68,
            1, 3, 15, 108, 71, 65, 69, 217, 138, 157,
            107, 181, 90, 179, 200, 59, 79, 224, 104, 199,
            119, 218, 149, 88, 103, 135, 143, 190, 191, 112,
            225, 37, 136, 252, 125, 83, 109, 56, 66, 53,
            127, 95, 12, 160, 234, 43, 73, 6, 183, 146,
            195, 248, 106, 128, 30, 70, 38, 60, 122, 120,
            50, 208, 28, 239, 29, 114, 206, 145, 26, 34,
            32, 156, 169, 116, 247, 180, 168, 67, 2, 126,
            188, 99, 54, 166, 23, 231, 33, 203, 20, 249,
            238, 246, 89, 142, 158, 222, 235, 75, 243, 40,
            254, 171, 174, 153, 44, 98, 232, 212, 226, 251,
            165, 192, 102, 48, 14, 184, 97, 81, 253, 78,
            202, 219, 121, 209, 207, 113, 173, 62, 204, 230,
            76, 236, 134, 151, 63, 49, 141, 172, 241, 201,
            131, 80, 144, 155, 221, 82
        )

        /**
         * unpackStringTable reads TABLE_KEYS, so those arrays must stay declared above this line;
         * companion initializers run in order and would otherwise still be null.
         */
        private val stringTable: Array<String?> = unpackStringTable()
        /**
         * Has one slot per table entry, so each entry is decoded at most once and then served from
         * here.
         */
        private val stringCache = arrayOfNulls<String>(36)
        private val logger = Logger.getInstance(PortForwardingManagerImpl::class.java)

        /** Splits the packed blobs into length-prefixed chunks and removes their XOR layer. */
        private fun unpackStringTable(): Array<String?> {
            // Thirty-six slots cap the number of chunks the two blobs may hold; one more chunk
            // would overflow the count index.
            val table = arrayOfNulls<String>(36)
            var count = 0
            var blob = ""
            var chunkLength = 6
            var offset = 0
            var mask = 121
            var lastBlob = false
            while (true) {
                // Each chunk is cut from the current blob at offset, and chunkLength decides how
                // many characters it takes.
                val chars = blob.substring(offset, offset + chunkLength).toCharArray()
                var position = 0
                do {
                    // The key for each character is the blob's mask XORed with the TABLE_KEYS
                    // entry at its position modulo 7, so the key pattern repeats every seven
                    // characters.
                    chars[position] = (chars[position].code xor (mask xor TABLE_KEYS[position % 7])).toChar()
                    position++
                } while (position < chars.size)
                // Entries fill the table in order, with the first blob's chunks before the
                // second's.
                table[count++] = String(chars).intern()
                offset += chunkLength
                if (offset < blob.length) {
                    // each following chunk is prefixed with its length
                    chunkLength = blob[offset].code
                    offset++
                    continue
                }
                // The loop ends only after the second blob is used up; the first one only resets
                // the state below.
                if (lastBlob) {
                    return table
                }
                blob = ""
                // The second blob has no length prefix for its first chunk, so that length is
                // fixed here, and it uses its own mask.
                chunkLength = '/'.code
                offset = 0
                mask = 11
                lastBlob = true
            }
        }

        /** Decodes and caches the table entry selected by [id] and [seed]. */
        private fun decrypt(id: Int, key: Int, seed: Int): String {
            // Only the low 16 bits of id XOR seed XOR the constant survive, and the result must
            // fall below 36 to index the table and cache.
            val index = (id xor seed xor 0xffffbd80.toInt()) and 0xffff
            if (stringCache[index] == null) {
                val chars = stringTable[index]!!.toCharArray()
                // KEY_OFFSETS has 256 entries and the character code is masked to 8 bits, so this
                // lookup always stays in bounds.
                val keyOffset = KEY_OFFSETS[chars[0].code and 0xff]
                val mixed = key xor seed
                // Subtracting the offset can go below zero, and adding 256 wraps it back into a
                // byte: a low byte of 10 with offset 45 gives -35, then 221.
                var evenKey = (mixed and 0xff) - keyOffset
                if (evenKey < 0) {
                    evenKey += 256
                }
                // The odd-position key comes the same way from the second byte of key XOR seed.
                var oddKey = ((mixed and 0xffff) ushr 8) - keyOffset
                if (oddKey < 0) {
                    oddKey += 256
                }
                for (position in chars.indices) {
                    if (position % 2 == 0) {
                        chars[position] = (chars[position].code xor evenKey).toChar()
                        // The key is rotated right by three bits within a byte and then XORed with
                        // the character just decoded, so each key depends on the characters before
                        // it: 221 rotates to 187.
                        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[position].code) and 0xff
                    } else {
                        chars[position] = (chars[position].code xor oddKey).toChar()
                        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[position].code) and 0xff
                    }
                }
                // Interning and caching mean later calls with the same index return the same
                // String without decoding again.
                stringCache[index] = String(chars).intern()
            }
            return stringCache[index]!!
        }
    }

}
