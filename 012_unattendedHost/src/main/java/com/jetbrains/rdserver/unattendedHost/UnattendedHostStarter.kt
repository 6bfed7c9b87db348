/*
 * Starts the IDE as a non-headless unattended remote-development host and turns its command line
 * into a running host. start hands the default port, the arguments and the shared cliOptions to
 * UnattendedStarterUtil before the base IdeStarter runs. openProjectIfNeeded then calls
 * processExternalCommandLine itself, which parses the options, initialises unattended mode inside
 * a telemetry span, logs and prints the join links, and either postpones the welcome frame or
 * opens the requested project. A nonzero CliResult, such as the code 3 built for startup failures,
 * makes the application exit, while a zero one triggers the onConnectionInitialized hook. Most log
 * and dialog text comes from decryptString, which decodes companion-table entries on first use and
 * caches them.
 */
package com.jetbrains.rdserver.unattendedHost

import com.intellij.featureStatistics.fusCollectors.LifecycleUsageTriggerCollector
import com.intellij.ide.AppLifecycleListener
import com.intellij.ide.CliResult
import com.intellij.idea.IdeStarter
import com.intellij.openapi.application.Application
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.diagnostic.ControlFlowException
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.progress.ProcessCanceledException
import com.intellij.openapi.project.basePath
import com.intellij.openapi.rd.util.lifetime
import com.intellij.openapi.ui.messages.MessagesService
import com.intellij.platform.diagnostic.telemetry.TelemetryManager
import com.intellij.platform.diagnostic.telemetry.impl.span
import com.intellij.remoteDev.tracing.RDCT
import com.intellij.remoteDev.util.RemoteDevProtocolUtil
import com.intellij.remoteDev.util.SshLinkConnectionDetails
import com.intellij.util.application
import app.reflect.ReflectionCache
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.P.G as SshLinkStorage
import com.jetbrains.rdserver.lux.services.LuxHostService
import com.jetbrains.rdserver.t.R as HostPorts
import com.jetbrains.rdserver.t.k as FixedHostPort
import com.jetbrains.rdserver.t.z as HostPort
import com.jetbrains.rdserver.unattendedHost.connection.DirectConnectionDetails
import com.jetbrains.rdserver.unattendedHost.connection.UnattendedModeManagerImpl
import com.jetbrains.rdserver.unattendedHost.status.UnattendedHostRecentTrackingHelper
import io.opentelemetry.api.trace.Span
import io.opentelemetry.api.trace.SpanBuilder
import io.opentelemetry.api.trace.StatusCode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.apache.commons.cli.CommandLine
import org.apache.commons.cli.DefaultParser
import org.apache.commons.cli.Options
import org.apache.commons.cli.ParseException
import java.lang.reflect.InvocationTargetException
import java.net.InetAddress
import java.nio.file.Paths
import java.util.concurrent.CancellationException

open class UnattendedHostStarter : IdeStarter() {

    /**
     * Subclasses that still answer to an older command name override this, and start logs a
     * warning for it; the default null means no warning.
     */
    protected open val legacyCommandName: String?
        get() = null

    /**
     * Final so no subclass can turn the host headless.
     */
    final override val isHeadless: Boolean
        get() = false

    override fun premain(args: List<String>) {
        // Unattended preparation runs before the base premain, so the base class already sees its
        // effects.
        UnattendedStarterUtil.premain()
        super.premain(args)
    }

    override suspend fun start(args: List<String>) {
        // toInt keeps only the low 32 bits of the Long literal; the same seed must be passed to
        // every decryptString call in this method.
        val seed = 9738312041083L.toInt()
        val legacyCommand = legacyCommandName
        if (legacyCommand != null) {
            logger.warn(
                decryptString(1621188271, 1621195239, seed) + legacyCommandName + decryptString(1621188268, -1621165711, seed),
            )
        }

        // The port passed here comes from getDefaultPort, so an override changes it as well; the
        // -p option is only read later, in processExternalCommandLine.
        UnattendedStarterUtil.start(getDefaultPort(), args, cliOptions)
        super.start(args)
    }

    override suspend fun openProjectIfNeeded(
        args: List<String>,
        app: Application, coroutineScope: CoroutineScope, publisher: AppLifecycleListener
    ) {
        val seed = 47111383929376L.toInt()
        // Wraps the frame-created notification in a telemetry span so its duration is recorded
        // separately.
        span(decryptString(-112341263, -112353004, seed)) {
            publisher.appFrameCreated(args)
        }
        // Usage statistics run in a separate coroutine, so they do not delay the command-line
        // processing below.
        coroutineScope.launch {
            LifecycleUsageTriggerCollector.onIdeStart()
        }
        // Passes null as the directory, so relative project paths are resolved against the JVM
        // working directory by ensureAbsolutePath.
        val commandLineProcessorResult = processExternalCommandLine(args, null)

        // Read after processing, because processExternalCommandLine is what initialises unattended
        // mode and makes the direct link available.
        val joinLink = UnattendedModeManagerImpl.getInstance().remoteDevDirectLink()
        // The hook runs only on success, using the application lifetime, so anything it binds ends
        // when the application ends.
        if (commandLineProcessorResult.exitCode == 0) {
            onConnectionInitialized(application.lifetime, joinLink!!)
        }
        // A failure result carries the full startup log as its message, so it reaches both the log
        // and standard output.
        commandLineProcessorResult.message?.run {
            logger.info(this)
            println(this)
        }
        if (commandLineProcessorResult.exitCode != 0) {
            // Exit is deferred with invokeLater rather than called inline from this suspend
            // function.
            application.invokeLater {
                application.exit(true, true, false)
            }
        }
    }


    /**
     * Always true, so the platform routes later external command lines to
     * processExternalCommandLine as well.
     */
    override fun canProcessExternalCommandLine(): Boolean {
        return true
    }

    /**
     * Overridable default; it is used by start and whenever the -p option is absent.
     */
    open fun getDefaultPort(): HostPort {
        return HostPorts.t
    }

    override suspend fun processExternalCommandLine(args: List<String>, currentDirectory: String?): CliResult {
        val seed = 105185889188915L.toInt()
        val parser = DefaultParser()
        val cli: CommandLine
        try {
            // Parses with the same cliOptions that start received, so both agree on the accepted
            // options.
            cli = parser.parse(cliOptions, args.toTypedArray())
        } catch (e: ParseException) {
            return printHelpAndExitWithError(decryptString(2140102880, 2140098570, seed), cliOptions)
        }
        if (cli.hasOption(decryptString(2140102881, -2140100656, seed))) {
            // Asking for this option prints help and returns an error result, just like a parse
            // failure.
            return printHelpAndExitWithError(decryptString(2140102894, -2140086090, seed), cliOptions)
        }
        logger.info(decryptString(2140102895, -2140108528, seed))

        val unattModeMgr = UnattendedModeManagerImpl.getInstance()

        // A non-numeric -p value makes parseInt throw NumberFormatException, and this line is
        // outside every try below, so the exception leaves this method.
        val port: HostPort = if (cli.getOptionValue('p') != null) {
            FixedHostPort(Integer.parseInt(cli.getOptionValue('p')))
        } else getDefaultPort()

        // An absent -l option leaves host null; otherwise the name is resolved with
        // InetAddress.getByName.
        val host: InetAddress? = cli.getOptionValue('l')?.run { InetAddress.getByName(this) }

        // Collects the messages from the host, user and port lookups, and prettyPrintLinks
        // receives the list.
        val listOfSshLinkErrors: MutableList<String> = ArrayList()

        val sshLinkHost: OptionWithError = getSshLinkHost(cli)
        sshLinkHost.error?.run { listOfSshLinkErrors.add(this) }

        val sshLinkUserName: OptionWithError = getSshLinkUser(cli)
        sshLinkUserName.error?.run { listOfSshLinkErrors.add(this) }

        // String.toInt throws on non-numeric text, so null here only means the option is missing.
        // In that case a message is recorded and port 22 is used; for example, no option gives
        // sshLinkPort 22 and one more list entry.
        val sshLinkPort: Int = if (cli.getOptionValue(decryptString(2140102892, -2140088682, seed))?.toInt() == null) {
            listOfSshLinkErrors.add(decryptString(2140102893, 2140095117, seed).also {
                logger.trace(
                    it
                )
            })
            22
        } else {
            cli.getOptionValue(decryptString(2140102890, 2140093734, seed))?.toInt()!!
        }

        // Positional argument 1 is the project directory, so with one or no positional argument
        // the initial frame is shown. For example, args of size 2 give false unless the option is
        // set.
        val initialFrameOption = cli.hasOption(decryptString(2140102891, -2140082881, seed))
                || cli.args.size <= 1

        // error throws IllegalStateException, so more than three positional arguments abort
        // processing before any span starts.
        if (cli.args.size > 3) error(decryptString(2140102888, 2140106207, seed))

        val projectDirectoryAbsolutePath = cli.args.getOrNull(1).ensureAbsolutePath()

        // Positional argument 2, made absolute the same way as the directory, is later stored in
        // the opened project's user data.
        val projectLink = cli.args.getOrNull(2).ensureAbsolutePath()


        val tracer = TelemetryManager.getTracer(RDCT)
        val spanBuilder: SpanBuilder = tracer.spanBuilder(decryptString(2140102903, 2140101124, seed))

        // The span is ended in the finally block on every path, including the early return when
        // initialisation fails.
        val span: Span = spanBuilder.startSpan()
        try {
            span.makeCurrent().use {
                // A failure here returns the code-3 result from inside use; the span still ends,
                // but its status stays unset.
                val createdLink: DirectConnectionDetails = try {
                    unattModeMgr.initUnattendedMode(host, port)
                } catch (e: Throwable) {
                    return processExternalCommandLineReportStartupException(e)
                }


                val pid: Long = ProcessHandle.current().pid()
                println(decryptString(2140102898, -2140110109, seed) + pid)
                logger.info(decryptString(2140102899, -2140095886, seed) + pid)
                logger.info(decryptString(2140102896, 2140079336, seed) + createdLink.address.second)
                // Only a fixed mask is logged in place of a value.
                logger.info(decryptString(2140102897, -2140105639, seed) + "***")
                // Asserts non-null right after initUnattendedMode succeeded.
                val joinLink = unattModeMgr.remoteDevDirectLink()!!
                logger.info(decryptString(2140102910, 2140105563, seed) + joinLink)
                val clientHomePath: String = PathManager.getHomePath()
                logger.info(decryptString(2140102908, 2140086182, seed) + clientHomePath)


                // Without a project directory only the join link is printed, with both SSH links
                // null.
                if ((projectDirectoryAbsolutePath == null)) {
                    logger.info(decryptString(2140102904, 2140079151, seed))
                    prettyPrintLinks(joinLink, null, null, listOfSshLinkErrors)
                } else { // Ssh link
                    logger.info(decryptString(2140102909, -2140102257, seed) + projectDirectoryAbsolutePath)
                    // The SSH host, port and user are taken from the values computed above,
                    // including any fallbacks.
                    val params = SshLinkConnectionDetails(
                        clientHomePath,
                        projectDirectoryAbsolutePath,
                        sshLinkHost.value,
                        sshLinkPort,
                        sshLinkUserName.value,
                    )
                    val httpLink = RemoteDevProtocolUtil.createHttpUrl(params.toParams())
                    logger.info(decryptString(2140102906, -2140106973, seed) + httpLink)
                    val gatewayLink = RemoteDevProtocolUtil.createGatewayUrl(params.toParams())
                    logger.info(decryptString(2140102907, -2140086217, seed) + gatewayLink)
                    // Both generated links are handed to SshLinkStorage.a.t().t before they are
                    // printed.
                    SshLinkStorage.a.t().t(httpLink, gatewayLink)

                    prettyPrintLinks(
                        joinLink,
                        httpLink,
                        gatewayLink,
                        listOfSshLinkErrors
                    )
                }
            }
        } catch (e: CancellationException) {
            // Cancellation is rethrown without marking the span as an error, so only real failures
            // set the ERROR status.
            throw e
        } catch (e: Throwable) {
            span.setStatus(StatusCode.ERROR)
            throw e
        } finally {
            span.end()
        }


        try {
            // Anything thrown from here to the end of the try, including the project opening, is
            // turned into the code-3 result.
            val useSandboxArgs = ReflectionCache.packArgs(decryptString(2140102905, 2140096831, seed))
            // The method is looked up through ReflectionCache from the two numeric identifiers and
            // invoked as a static method, so the receiver is null.
            val useSandboxMethod = ReflectionCache.getMethod(9139792295805419206L, 105185889188915L)
            val useSandboxValue = try {
                useSandboxMethod.invoke(null, *useSandboxArgs) as String?
            } catch (e: InvocationTargetException) {
                // Unwrapping the reflection wrapper lets the outer catch report the real cause
                // instead of InvocationTargetException.
                throw e.targetException
            }
            // Only a value that toBooleanWithNumerics maps to exactly true shows the dialog; a
            // null return or a null mapping skips it.
            val useSandbox = UnattendedModeManagerImpl.toBooleanWithNumerics(useSandboxValue) == true

            if (useSandbox) {
                // invokeAndWait blocks this coroutine until the modal dialog is closed, so the
                // frame or project step below waits for it.
                application.invokeAndWait {
                    val dialogSeed = 72470214297831L.toInt()
                    MessagesService.getInstance().showMessageDialog(
                        project = null,
                        message = decryptString(1231115275, 1231112184, dialogSeed),
                        title = decryptString(1231115272, 1231118842, dialogSeed),
                        options = arrayOf(decryptString(1231115274, 1231102028, dialogSeed)),
                        icon = null,
                        doNotAskOption = null,
                    )
                }
            }


            // Postpone the welcome frame or open the requested project
            if (initialFrameOption || projectDirectoryAbsolutePath == null) {
                application.invokeLater {
                    LuxHostService.getInstance().postponeWelcomeFrameShowing()
                }
            } else {
                // Status renewal starts only when a project is actually opened.
                UnattendedHostRecentTrackingHelper.startCommonStatusRenewal()
                val project = unattModeMgr.openProject(projectDirectoryAbsolutePath)
                // Store the project link in the project's user data
                project.putUserData(UnattendedModeManagerImpl.UNATTENDED_HOST_PROJECT_LINK_KEY, projectLink)
                logger.info(
                    decryptString(2140102854, 2140078671, seed) + projectDirectoryAbsolutePath +
                            decryptString(2140102855, 2140087589, seed) + project.basePath
                )
            }
        } catch (e: Throwable) {
            return processExternalCommandLineReportStartupException(e)
        }
        return CliResult.OK
    }

    /**
     * No-op by default; openProjectIfNeeded calls it only after a zero exit code.
     */
    protected open fun onConnectionInitialized(lifetime: Lifetime, tcpLink: String) {}

    /**
     * value is the resolved setting, and error is a message that processExternalCommandLine adds
     * to its SSH link message list when it is non-null.
     */
    private class OptionWithError(val value: String?, val error: String? = null)

    private fun getSshLinkHost(cliResult: CommandLine): OptionWithError {
        val seed = 9598830383801L.toInt()
        /**
         * An explicit option wins and produces no message.
         */
        val address = cliResult.getOptionValue(decryptString(-421523895, 421503021, seed))
        if (address != null) {
            return OptionWithError(address, null)
        }

        var hostAddress: String? = null

        var postfix: String? = null
        try {
            hostAddress = getSshHostAddress()
            // The message is built only when detection succeeds, so it becomes the returned error
            // text; when detection throws, postfix stays null.
            postfix = decryptString(-421523894, 421513953, seed) + hostAddress + decryptString(-421523893, 421518148, seed)
            logger.trace(postfix)
        } catch (e: IllegalStateException) {
            logger.warn(
                decryptString(-421523900, 421505465, seed) + e.message
            )
        } catch (e: Throwable) {
            logger.error(decryptString(-421523899, -421523615, seed), e)
        }


        return OptionWithError(
            hostAddress ?: decryptString(-421523898, -421518713, seed),
            postfix
        )
    }

    private fun getSshLinkUser(cliResult: CommandLine): OptionWithError {
        val seed = 69660102410567L.toInt()
        // Same pattern as getSshLinkHost: an explicit option wins with no message, detection
        // success yields a message, and detection failure yields a fallback name and no message.
        val user = cliResult.getOptionValue(decryptString(27844025, 27842546, seed))
        if (user != null) {
            return OptionWithError(user, null)
        }

        var username: String? = null

        var postfix: String? = null
        try {
            username = getUserName()
            postfix = decryptString(27844030, -27830147, seed) + username + decryptString(27844031, -27832911, seed)
            logger.trace(postfix)
        } catch (e: IllegalStateException) {
            logger.warn(decryptString(27844028, -27824202, seed) + e.message)
        } catch (e: Throwable) {
            logger.error(decryptString(27844029, -27828981, seed), e)
        }


        return OptionWithError(username ?: decryptString(27844002, -27822145, seed), postfix)
    }

    private fun logStartupException(t: Throwable) {
        val seed = 53391908677761L.toInt()
        // ProcessCanceledException is tested before ControlFlowException so it gets its own
        // message. Neither of these two kinds has the exception attached to the log entry, while
        // any other kind is logged with it.
        if (t is ProcessCanceledException) {
            logger.error(decryptString(1170224229, 1170215442, seed))
        } else if (t is ControlFlowException) {
            logger.error(decryptString(1170224230, -1170223983, seed))
        } else {
            logger.error(decryptString(1170224231, -1170221334, seed), t)
        }
    }

    private fun processExternalCommandLineReportStartupException(e: Throwable): CliResult {
        val seed = 22633863278492L.toInt()
        val exceptionMessage = e.message
        val stackTrace = e.stackTraceToString()
        // The same combined text, message plus stack trace, is both printed to stderr between two
        // marker lines and returned as the result message.
        val fullServerLog = decryptString(-614370435, -614392491, seed) + exceptionMessage +
                decryptString(-614370436, -614389447, seed) + stackTrace

        System.err.println(decryptString(-614370433, -614385844, seed))
        System.err.println(fullServerLog)
        System.err.println(decryptString(-614370434, -614378769, seed))

        logStartupException(e)

        // Code 3 is nonzero, so openProjectIfNeeded prints this message and exits the application.
        return CliResult(3, fullServerLog)
    }

    companion object {
        /**
         * Has 256 entries, so every value of a first character's low byte is a valid index.
         */
        private val SUBSTITUTION = intArrayOf(
            30, 191, 73, 226, 249, 95, 10, 141, 31, 189, 197, 19, 54, 11, 187, 99,
            148, 97, 146, 67, 252, 115, 165, 15, 192, 44, 183, 119, 155, 217, 17, 242,
            124, 175, 126, 255, 208, 72, 33, 234, 5, 224, 7, 109, 2, 120, 250, 179,
            113, 37, 166, 6, 204, 201, 154, 59, 225, 196, 195, 52, 147, 9, 248, 89,
            241, 14, 171, 246, 8, 48, 18, 78, 106, 230, 83, 29, 116, 84, 138, 24,
            238, 47, 50, 130, 167, 36, 150, 219, 4, 60, 61, 21, 207, 39, 25, 180,
            254, 92, 20, 94, 153, 145, 134, 58, 240, 93, 41, 164, 56, 100, 239, 79,
            129, 156, 34, 149, 42, 178, 49, 1, 190, 199, 12, 229, 206, 211, 135, 110,
            128, 77, 121, 0, 64, 161, 65, 158, 214, 188, 86, 169, 209, 182, 163, 105,
            202, 26, 63, 140, 69, 220, 75, 157, 212, 236, 232, 81, 87, 136, 243, 53,
            205, 137, 198, 104, 40, 213, 117, 227, 91, 193, 16, 216, 28, 43, 221, 184,
            27, 253, 101, 51, 131, 98, 108, 88, 111, 152, 55, 144, 23, 90, 127, 103,
            22, 181, 203, 223, 114, 139, 62, 32, 76, 35, 70, 132, 96, 177, 133, 80,
            210, 82, 247, 168, 46, 160, 3, 13, 215, 174, 173, 244, 194, 142, 235, 57,
            185, 74, 170, 107, 38, 68, 162, 176, 143, 122, 186, 231, 151, 125, 45, 251,
            112, 200, 218, 237, 228, 85, 123, 66, 222, 102, 245, 118, 172, 71, 159, 233,
        )

        /**
         * Declared before cliPrefix and canonicalCommandName because their initializers call
         * decryptString, which reads this array and decodedStrings; companion properties
         * initialise in textual order.
         */
        private val encodedStrings: Array<String?> = decodeStringTable()

        /**
         * Cache with one slot per table entry; a slot is filled on the first lookup of that index.
         */
        private val decodedStrings = arrayOfNulls<String>(62)

        @JvmField
        val cliPrefix: String = decryptString(-1343924544, 1343940982, 61627141802537L.toInt())

        @JvmField
        val canonicalCommandName: String = decryptString(-1343924543, -1343925468, 61627141802537L.toInt())

        @JvmStatic
        protected val logger: Logger = Logger.getInstance(UnattendedHostStarter::class.java)

        /**
         * Shared by start and processExternalCommandLine, so both use the same option set.
         */
        val cliOptions: Options = buildNoLobbyStarterCliOptions()

        // Unpacks two blobs of masked chunks; every chunk after the first one is prefixed by its length.
        private fun decodeStringTable(): Array<String?> {
            val table = arrayOfNulls<String>(62)
            val mask = intArrayOf(119, 101, 88, 16, 36, 19, 25)
            var count = 0
            var blob = ""
            var chunkLength = 4
            var blobKey = 61
            var firstBlob = true
            var position = -1
            while (true) {
                position++
                val chars = blob.substring(position, position + chunkLength).toCharArray()
                for (j in chars.indices) {
                    // Each character is XORed with the blob key combined with a seven-entry mask
                    // that repeats by position.
                    chars[j] = (chars[j].code xor (blobKey xor mask[j % 7])).toChar()
                }
                table[count++] = String(chars).intern()
                position += chunkLength
                if (position < blob.length) {
                    chunkLength = blob[position].code
                } else if (firstBlob) {
                    blob = ""
                    chunkLength = 43
                    blobKey = 3
                    firstBlob = false
                    position = -1
                } else {
                    return table
                }
            }
        }

        // Decodes one entry of the string table and caches the result.
        private fun decryptString(id: Int, key: Int, seed: Int): String {
            // The index comes from id, seed and a constant, keeping only the low 16 bits, so each
            // caller's seed must match its ids.
            val index = (id xor seed xor 0x1cd5) and 0xffff
            decodedStrings[index]?.let { return it }
            val chars = encodedStrings[index]!!.toCharArray()
            // The first encoded character picks a shift that is subtracted from both key bytes.
            val shift = SUBSTITUTION[chars[0].code and 0xff]
            val mixedKey = key xor seed
            // Subtraction wraps into 0..255. For example, a low byte of 16 with a shift of 32
            // gives -16, which becomes 240.
            var evenKey = (mixedKey and 0xff) - shift
            if (evenKey < 0) {
                evenKey += 256
            }
            // The odd-position key comes from bits 8 to 15 of the mixed key, through the same
            // wrapped subtraction.
            var oddKey = ((mixedKey and 0xffff) ushr 8) - shift
            if (oddKey < 0) {
                oddKey += 256
            }
            for (i in chars.indices) {
                if (i % 2 == 0) {
                    chars[i] = (chars[i].code xor evenKey).toChar()
                    // Rotates the 8-bit key right by three and mixes in the character just
                    // produced, so each output character depends on all earlier ones at the same
                    // parity. For example, a key of 1 rotates to 32.
                    evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
                } else {
                    chars[i] = (chars[i].code xor oddKey).toChar()
                    oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
                }
            }
            val result = String(chars).intern()
            // Cached only after a full decode, so later calls for the same index return the same
            // interned string.
            decodedStrings[index] = result
            return result
        }

        private fun String?.ensureAbsolutePath(): String? {
            if (this == null) {
                return null
            }
            // Relative paths are resolved against the JVM working directory, and absolute paths
            // come back unchanged.
            return Paths.get(this).toAbsolutePath().toString()
        }
    }
}
