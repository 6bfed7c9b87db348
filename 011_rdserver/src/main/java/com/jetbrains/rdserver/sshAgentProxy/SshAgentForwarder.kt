/*
 * Runs a local SSH agent endpoint on a daemon thread and answers agent requests by passing them to
 * a remote agent connection. The endpoint is a Unix domain socket or a Windows named pipe. start()
 * launches the thread, which opens the endpoint, signals readiness through agentStarted and then
 * accepts clients one at a time. Each client's stream is read as length-prefixed messages.
 * processIncomingMessage builds each reply in a buffer and writes it back with its own length
 * prefix. Ending the lifetime or calling close() shuts the endpoint, and the finally block of
 * startForwarding then closes and cleans it up.
 */
package com.jetbrains.rdserver.sshAgentProxy

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.getOrLogException
import com.intellij.openapi.diagnostic.trace
import com.intellij.openapi.util.SystemInfoRt
import com.jetbrains.codeWithMe.model.FailureSignRequestResult
import com.jetbrains.codeWithMe.model.RequestIdentitiesArg
import com.jetbrains.codeWithMe.model.SignRequestArg
import com.jetbrains.codeWithMe.model.SshKeyIdentity
import com.jetbrains.codeWithMe.model.SuccessSignRequestResult
import com.jetbrains.rd.platform.codeWithMe.sshAgentProxy.SSH_AGENT_COMMAND
import com.jetbrains.rd.platform.codeWithMe.sshAgentProxy.SshAgentConnection
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isAlive
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.EOFException
import java.io.IOException
import java.nio.channels.ClosedChannelException
import kotlin.collections.emptyList
import kotlin.concurrent.thread
import kotlinx.coroutines.CompletableDeferred
import org.jetbrains.annotations.TestOnly

/**
 * Serves one endpoint for its lifetime. ipcKeyToReuse is used only when it is non-null and the
 * factory reports no existing endpoint for it.
 */
class SshAgentForwarder(val lifetime: Lifetime, private val sshRemoteAgentProxy: SshAgentConnection, private val ipcKeyToReuse: String?) {

    companion object
    {
        // Encoded string table, unpacked from two packed segments
        private val encryptedStrings: Array<String?> = arrayOfNulls<String>(34).also { table ->
            val unpacked = unpackStrings("", 8, 105, table, 0)
            unpackStrings("", 16, 123, table, unpacked)
        }

        // Per-index cache filled by decryptString; it has the same size as the encoded table, so
        // any index valid for one is valid for the other.
        private val decryptedStrings = arrayOfNulls<String>(34)

        // Has 256 entries, indexed by the low byte of an entry's first char; the chosen value is
        // subtracted from both starting keys in decryptString.
        private val charShifts = intArrayOf(
            187, 101, 31, 37, 254, 205, 139, 212, 82, 232,
            59, 65, 34, 210, 53, 11, 44, 251, 24, 123,
            68, 200, 19, 248, 243, 173, 150, 50, 120, 18,
            156, 13, 188, 64, 10, 168, 48, 155, 144, 178,
            87, 140, 23, 52, 70, 241, 20, 107, 99, 12,
            94, 234, 174, 159, 227, 119, 42, 209, 74, 224,
            105, 25, 242, 86, 80, 104, 236, 183, 167, 195,
            66, 127, 141, 226, 84, 166, 216, 113, 89, 111,
            5, 137, 149, 169, 110, 163, 136, 146, 125, 135,
            148, 180, 54, 197, 217, 49, 102, 4, 145, 177,
            88, 208, 79, 223, 179, 41, 1, 9, 219, 28,
            39, 114, 235, 172, 206, 250, 15, 2, 171, 116,
            51, 170, 33, 103, 203, 181, 109, 83, 196, 126,
            75, 47, 160, 76, 16, 252, 55, 112, 198, 130,
            30, 0, 60, 246, 192, 253, 6, 240, 92, 71,
            138, 56, 22, 189, 29, 231, 122, 249, 147, 222,
            128, 35, 154, 239, 7, 38, 214, 81, 21, 98,
            151, 157, 202, 225, 117, 77, 220, 45, 211, 57,
            194, 230, 40, 132, 8, 193, 233, 176, 61, 247,
            100, 69, 143, 201, 175, 182, 17, 3, 14, 43,
            63, 121, 36, 62, 133, 78, 32, 129, 238, 46,
            213, 184, 142, 67, 204, 164, 90, 95, 221, 134,
            118, 106, 131, 115, 158, 228, 97, 58, 190, 152,
            124, 244, 26, 96, 91, 237, 72, 85, 185, 207,
            255, 215, 73, 108, 153, 93, 191, 165, 229, 27,
            161, 245, 162, 186, 218, 199
        )

        private val logger = Logger.getInstance(SshAgentForwarder::class.java)

        // Chosen once, when the companion is initialized; on an OS that is neither Unix nor
        // Windows the initializer throws, so the class cannot be loaded there.
        val ipcFactory: SshAgentIpcFactory = when {
            SystemInfoRt.isUnix -> UnixDomainSocketAgentIpcFactory()
            SystemInfoRt.isWindows -> WindowsNamedPipeSshAgentIpcFactory()
            else -> error(decryptString(-612956333, -612934817, 121273309497692L.toInt()))
        }

        // Splits a packed string into segments (the first of the given length, the rest length-prefixed) and XOR-decodes each
        private fun unpackStrings(packed: String, firstLength: Int, key: Int, into: Array<String?>, start: Int): Int {
            val mask = intArrayOf(121, 49, 96, 119, 25, 1, 27)
            var count = start
            var segmentLength = firstLength
            var position = -1
            while (true) {
                position++
                val chars = packed.substring(position, position + segmentLength).toCharArray()
                var j = 0
                do {
                    chars[j] = (chars[j].code xor (key xor mask[j % 7])).toChar()
                    j++
                } while (j < chars.size)
                into[count++] = String(chars).intern()
                position += segmentLength
                if (position >= packed.length) return count
                segmentLength = packed[position].code
            }
        }

        // Decodes a string table entry on first use and caches it
        private fun decryptString(id: Int, salt: Int, key: Int): String {
            // Only the low 16 bits of id xor key xor the constant form the index, so different
            // id/key pairs can map to the same cached entry.
            val index = (id xor key xor 0xffff8e2e.toInt()) and 0xffff
            decryptedStrings[index]?.let { return it }
            val chars = encryptedStrings[index]!!.toCharArray()
            val shift = charShifts[chars[0].code and 0xff]
            val mixed = salt xor key
            // Each starting key is one byte of salt xor key minus the looked-up shift, wrapped
            // into 0..255; for example a byte of 10 with a shift of 20 gives -10, then 246.
            var evenKey = (mixed and 0xff) - shift
            if (evenKey < 0) evenKey += 256
            var oddKey = ((mixed and 0xffff) ushr 8) - shift
            if (oddKey < 0) oddKey += 256
            for (j in chars.indices) {
                if (j % 2 == 0) {
                    chars[j] = (chars[j].code xor evenKey).toChar()
                    // Rotates the key right by 3 bits within one byte, then mixes in the char just
                    // decoded, so each char's key depends on all earlier chars at the same parity.
                    // For example, key 0x01 rotates to 0x20.
                    evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
                }
                else {
                    chars[j] = (chars[j].code xor oddKey).toChar()
                    oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
                }
            }
            val result = String(chars).intern()
            decryptedStrings[index] = result
            return result
        }
    }

    /**
     * Ending the lifetime closes the endpoint. startForwarding treats a ClosedChannelException
     * from accept as its signal to stop. Failures in close are logged, not rethrown.
     */
    init {
        lifetime.onTermination {
            runCatching {
                close()
            }.getOrLogException(logger)
        }
    }

    /**
     * Computed once, on first access. A fresh key is generated when there is nothing to reuse or
     * when an endpoint with the reused key already exists, so an existing endpoint's key is never
     * reused.
     */
    val ipcKey: String by lazy {
        if (ipcKeyToReuse == null || ipcFactory.exists(ipcKeyToReuse))
            ipcFactory.generateKey()
        else
            ipcKeyToReuse
    }

    /**
     * Created from ipcKey on first access; it is opened only later, in startForwarding.
     */
    private val agentIpc: SshAgentIpc by lazy {
        ipcFactory.create(ipcKey)
    }

    /**
     * Created unstarted and as a daemon, so it does not keep the JVM running. startForwarding
     * catches Throwable itself, so this handler sees only what escapes cleanupAgent.
     */
    private val forwardingThread = thread(start = false, isDaemon = true, name = decryptString(131805690, -131815462, 2688517717974L.toInt())) {
        try {
            startForwarding()
        }
        catch (e: Throwable) {
            logger.error(decryptString(143486225, -143481072, 57157281309472L.toInt()), e)
        }
    }

    /**
     * Completed once the endpoint opens, or completed exceptionally if startup fails; start()
     * suspends on it. A later completeExceptionally on an already completed deferred has no
     * effect.
     */
    private val agentStarted = CompletableDeferred<Unit>()

    private fun startForwarding() {
        val stringKey = 50796411655214L.toInt()
        // Normal completion and failures are reported with different cleanup messages
        var completedNormally = false
        try {
            // The deferred is completed only after open() returns, so callers of start() never see
            // readiness before the endpoint exists.
            agentIpc.open()
            agentStarted.complete(Unit)
            logger.info(decryptString(166533635, -166530175, stringKey))

            // Each accepted client is served to the end before the next accept, so clients are
            // handled one at a time.
            while (lifetime.isAlive && agentIpc.isOpen) {
                try {
                    // use closes the client's streams once processing returns or throws.
                    agentIpc.accept().use { agentIpcStreams ->
                        logger.info(decryptString(166533636, -166541129, stringKey))
                        try {
                            processAcceptedIPC(agentIpcStreams)
                        }
                        catch (e: ClosedChannelException) {
                            // Rethrown so the outer handler can end the loop. Any other error from
                            // one client is only logged, and the loop accepts the next client.
                            throw e
                        }
                        catch (e: Throwable) {
                            logger.error(decryptString(166533637, 166529649, stringKey), e)
                        }
                    }
                }
                catch (e: ClosedChannelException) {
                    logger.info(decryptString(166533638, -166535555, stringKey) + agentIpc.key +
                                decryptString(166533639, 166541499, stringKey) + e.message)
                    break
                }
            }
            // Reached after the loop ends by its condition or by the break; any exception skips
            // it, so cleanup logs the failure messages.
            completedNormally = true
        }
        catch (e: IOException) {
            logger.error(decryptString(166533643, -166545559, stringKey), e)
            agentStarted.completeExceptionally(e)
        }
        catch (e: Throwable) {
            logger.error(decryptString(166533647, -166529033, stringKey), e)
            agentStarted.completeExceptionally(e)
        }
        finally {
            // Runs on every exit path, including failed startup.
            cleanupAgent(completedNormally)
        }
    }

    /**
     * close and cleanup are guarded separately, so cleanup still runs when close fails; the flag
     * only selects which message is logged.
     */
    private fun cleanupAgent(completedNormally: Boolean) {
        val stringKey = 50796411655214L.toInt()
        try {
            agentIpc.close()
        }
        catch (ioe: IOException) {
            logger.error(if (completedNormally) decryptString(166533640, -166540168, stringKey)
                         else decryptString(166533644, -166538671, stringKey), ioe)
        }

        logger.trace((if (completedNormally) decryptString(166533641, 166547369, stringKey)
                      else decryptString(166533645, -166541929, stringKey)) + agentIpc.key)
        try {
            agentIpc.cleanup()
        } catch (e: Throwable) {
            logger.warn((if (completedNormally) decryptString(166533642, -166555230, stringKey)
                         else decryptString(166533646, -166553954, stringKey)) + e.message)
        }
    }

    /**
     * Each message is a 4-byte big-endian length followed by that many payload bytes; for example
     * 00 00 00 05 is followed by 5 bytes. The loop runs until the client disconnects.
     */
    private fun processAcceptedIPC(agentIpcStreams: SshAgentIpc.Streams) {
        val stringKey = 25198967897121L.toInt()
        DataInputStream(agentIpcStreams.inputStream).use { incomingDataStream ->
            DataOutputStream(agentIpcStreams.outputStream).use { dataOutputStream ->
                try {
                    while (true) {
                        val incomingMessageSize: Int = incomingDataStream.readInt()
                        if (logger.isTraceEnabled)
                            logger.trace(decryptString(-394776033, -394783571, stringKey) + incomingMessageSize)

                        // If the stream ends early, readNBytes returns fewer bytes; a later read
                        // from the short payload then throws EOFException, which ends this
                        // connection. A negative length makes readNBytes throw, and that is logged
                        // as an error.
                        val incomingMessagePayload = incomingDataStream.readNBytes(incomingMessageSize)

                        DataInputStream(ByteArrayInputStream(incomingMessagePayload)).use { incomingMessageStream ->
                            processIncomingMessage(incomingMessageStream, dataOutputStream)
                        }
                    }
                } catch (e: EOFException) {
                    // EOF on readInt is how a client disconnecting between messages ends the loop.
                    logger.info(decryptString(-394776034, 394775662, stringKey))
                } catch (e: ClosedChannelException) {
                    logger.info(decryptString(-394776035, 394782798, stringKey))
                    // Passed up so startForwarding stops accepting.
                    throw e
                } catch (e: Throwable) {
                    logger.error(decryptString(-394776036, -394757087, stringKey), e)
                }
            }
        }
    }

    /**
     * The reply is assembled in a buffer so its length is known before the prefix is written. For
     * example, a failure reply is one byte, sent as 00 00 00 01 followed by that byte.
     */
    private fun processIncomingMessage(incomingMessageStream: DataInputStream,
                                       dataOutputStream: DataOutputStream) {
        val stringKey = 73284000663358L.toInt()
        val commandByte = incomingMessageStream.readByte()

        val outgoingMessageStream = ByteArrayOutputStream()
        val dataResponseStream = DataOutputStream(outgoingMessageStream)

        when (commandByte) {
            SSH_AGENT_COMMAND.SSH_AGENTC_EXTENSION.value -> {
                logger.trace { decryptString(1026312452, -1026296919, stringKey) }
                val extensionName = incomingMessageStream.readUTF()
                logger.trace { decryptString(1026312453, 1026321103, stringKey) + extensionName }
                // No agent extensions are supported
                dataResponseStream.writeByte(SSH_AGENT_COMMAND.SSH_AGENT_FAILURE.value.toInt())
            }

            SSH_AGENT_COMMAND.SSH_AGENTC_REQUEST_IDENTITIES.value -> {
                logger.trace { decryptString(1026312454, -1026301913, stringKey) }
                // If the remote request fails, the client receives an identities answer with a
                // count of 0 instead of a failure reply.
                val identities = try {
                    sshRemoteAgentProxy.requestIdentities(RequestIdentitiesArg(agentIpc.requesterProcessInfo))
                }
                catch (e: Throwable) {
                    logger.warn(decryptString(1026312455, -1026319419, stringKey), e)
                    emptyList<SshKeyIdentity>()
                }

                logger.trace { decryptString(1026312456, 1026314550, stringKey) }

                dataResponseStream.writeByte(SSH_AGENT_COMMAND.SSH_AGENT_IDENTITIES_ANSWER.value.toInt())
                dataResponseStream.writeInt(identities.size)
                // Each identity is written as a length-prefixed key blob followed by a
                // length-prefixed comment; two identities give the answer byte, the int 2, then
                // four length/bytes pairs.
                identities.forEach { (publicKey, comment) ->
                    dataResponseStream.writeInt(publicKey.size)
                    dataResponseStream.write(publicKey)
                    dataResponseStream.writeInt(comment.size)
                    dataResponseStream.write(comment)
                }
            }

            SSH_AGENT_COMMAND.SSH_AGENTC_SIGN_REQUEST.value -> {
                logger.trace { decryptString(1026312457, -1026298899, stringKey) }

                // The fields are read in order: key blob, data to sign, then a 32-bit flags word.
                val publicKeySize = incomingMessageStream.readInt()
                val publicKey = incomingMessageStream.readNBytes(publicKeySize)

                val dataSize = incomingMessageStream.readInt()
                val data = incomingMessageStream.readNBytes(dataSize)

                val flags = incomingMessageStream.readInt().toUInt()
                val request = SignRequestArg(publicKey, data, flags, agentIpc.requesterProcessInfo, null)
                // This call is not guarded here. An exception reaches the Throwable handler in
                // processAcceptedIPC, which ends this connection without a reply.
                val result = sshRemoteAgentProxy.sign(request)
                logger.trace { decryptString(1026312458, 1026309227, stringKey) }

                when (result) {
                    is SuccessSignRequestResult -> {
                        logger.trace { decryptString(1026312459, 1026318938, stringKey) }
                        dataResponseStream.writeByte(SSH_AGENT_COMMAND.SSH_AGENT_SIGN_RESPONSE.value.toInt())
                        dataResponseStream.writeInt(result.signature.size)
                        dataResponseStream.write(result.signature)
                    }

                    is FailureSignRequestResult -> {
                        logger.trace { decryptString(1026312460, 1026315636, stringKey) }
                        dataResponseStream.writeByte(SSH_AGENT_COMMAND.SSH_AGENT_FAILURE.value.toInt())
                    }
                }
            }

            else -> {
                // Unknown commands get a one-byte failure reply, so the client always receives an
                // answer.
                logger.trace { decryptString(1026312461, -1026322475, stringKey) + commandByte }
                dataResponseStream.writeByte(SSH_AGENT_COMMAND.SSH_AGENT_FAILURE.value.toInt())
            }
        }

        val outgoingMessage = outgoingMessageStream.toByteArray()
        // The length prefix counts only the reply body, matching the framing read in
        // processAcceptedIPC.
        dataOutputStream.writeInt(outgoingMessage.size)
        dataOutputStream.write(outgoingMessage)
    }

    suspend fun start() {
        // The check only rejects a running thread. A finished thread cannot be started again
        // either, because Thread.start throws for it, so start works once per instance.
        require(!forwardingThread.isAlive) { decryptString(-2075080645, -2075097071, 125423710062091L.toInt()) }
        forwardingThread.start()
        // Suspends until the endpoint is open and rethrows the startup failure if opening failed.
        agentStarted.await()
    }

    fun waitFor(timeoutMs: Long) {
        // Thread.join returns after the timeout even if forwarding is still running; a timeout of
        // 0 waits until the thread ends.
        forwardingThread.join(timeoutMs)
    }

    fun isAlive(): Boolean {
        return forwardingThread.isAlive
    }

    @Throws(IOException::class)
    fun close() {
        // Closing the endpoint is what stops the accept loop, through the ClosedChannelException
        // path in startForwarding.
        agentIpc.close()
    }

    @TestOnly
    fun getSshAgentIpc(): SshAgentIpc {
        // Accessing agentIpc here creates it if it does not exist yet.
        return agentIpc
    }
}
