/*
 * Keeps a concurrent map from ClientId to WireEntry and ties each entry to its connection's
 * protocol lifetime, so the entry is removed when that lifetime ends. Callers refresh an entry's
 * last-seen time with touch or updateTimestamp, or clear it with clearTimestamp. Up to two
 * background loops on the IO dispatcher act on the same map. With tracing, one loop disposes
 * entries whose last-seen time plus the timeout has passed; with autoStart, the other disposes
 * entries whose client size exceeds a byte threshold. Disposal removes the entry and closes its
 * connection on the EDT; log text comes from the companion's indexed string table via decrypt.
 */
package com.intellij.platform.split.connection.heartbeat

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.asContextElement
import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.util.text.Formats
import com.intellij.platform.split.connection.core.ClientSession
import com.intellij.platform.split.connection.transport.config.ConnectionTimeouts
import app.reflect.ReflectionCache
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isAlive
import com.jetbrains.rd.util.threading.coroutines.launch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.time.delay
import org.jetbrains.annotations.TestOnly
import java.lang.reflect.InvocationTargetException
import java.time.Duration
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.coroutineContext
import kotlin.time.toJavaDuration

/**
 * The lifetime bounds both loops and every close launched by dispose. A null timeout means no
 * entry ever expires. A null interval or lastSeen falls back to ConnectionTimeouts values. Despite
 * its name, lastSeen is the byte threshold that enforceLimit compares with the client's size.
 */
class ClientWireRegistry(
    private val lifetime: Lifetime,
    private val autoStart: Boolean = true,
    private val tracing: Boolean = false,
    private val timeout: Duration? = null,
    private val interval: Duration? = null,
    private val lastSeen: Long? = null
) {

    /**
     * Concurrent because the background loops iterate this map while callers register, remove and
     * look up entries. Each client id has at most one entry, because register uses putIfAbsent.
     */
    private val entries: ConcurrentHashMap<ClientId, WireEntry> = ConcurrentHashMap()

    /**
     * The constructor properties and entries are already initialised when this runs. The getters
     * used here have no backing fields, so calling them from init is valid.
     */
    init {
        // Each decrypt call passes seed.toInt(), so only the low 32 bits of this Long matter;
        // together with the index they select the table slot.
        val seed = 4057568784494L
        ConnectionLogger.getLog().debug {
            decrypt(1175304690 - 13838, -1175304690 - -3818, seed.toInt()) + autoStart +
                decrypt(1175304690 - 13835, -1175304690 - -183, seed.toInt()) + tracing +
                decrypt(1175304690 - 13836, -1175304690 - 17266, seed.toInt()) + timeout?.let { Formats.formatDuration(it) } +
                decrypt(1175304690 - 13841, -1175304690 - 16043, seed.toInt()) + interval?.let { Formats.formatDuration(it) } +
                decrypt(1175304690 - 13842, 1175304690 - 4406, seed.toInt()) + lastSeen
        }
        // The handler only writes a log line; entries are not cleared here.
        lifetime.onTermination { onLifetimeTerminated() }
        if (tracing) {
            // fails early when expiry checks are enabled without a timeout
            timeoutDuration
            // The loop checks every interval and stops once this lifetime ends.
            lifetime.launch(Dispatchers.IO) { runPeriodicExpiry(lifetime) }
        }
        if (autoStart) {
            // This loop is independent of tracing and runs even when timeout is null, because the
            // size check does not use the timeout.
            lifetime.launch(Dispatchers.IO) { runPeriodicLimits(lifetime) }
        }
    }

    /**
     * Throws IllegalStateException when timeout is null. Other code reads it only after isExpired
     * has seen a non-null timeout, or from init when tracing is enabled.
     */
    private val timeoutDuration: Duration
        get() = timeout ?: throw IllegalStateException(decrypt(-1932233940 - -28501, -1932233940 - -16224, 3884582654220L.toInt()))

    /**
     * The fallback is the ConnectionTimeouts instance's Kotlin Duration, converted to
     * java.time.Duration for the delay call.
     */
    private val intervalDuration: Duration
        get() = interval ?: ConnectionTimeouts.getInstance().getTimeout().toJavaDuration()

    /**
     * Read on every check, so the fallback follows the current limits rather than a value fixed at
     * construction.
     */
    private val lastSeenThreshold: Long
        get() = lastSeen ?: ConnectionTimeouts.getLimits().getLastSeen()

    fun entryCount(): Int = entries.size

    /**
     * Writes an info log line on every call, including the lookup result.
     */
    fun containsClient(clientId: ClientId): Boolean {
        val seed = 129919776623039L
        val contains: Boolean = entries.containsKey(clientId)
        ConnectionLogger.getLog().info(decrypt(-1310962140 - -60441, 1310962140 - 49959, seed.toInt()) + clientId.value + decrypt(-1310962140 - -60442, 1310831070 + 65515, seed.toInt()) + contains)
        return contains
    }

    /**
     * Unlike findEntry, a missing client raises IllegalStateException; disconnect and hasLiveEntry
     * rely on this.
     */
    fun getEntry(clientId: ClientId): WireEntry {
        val seed = 57328131872610L
        return findEntry(clientId) ?: throw IllegalStateException(decrypt(1091550960 + 26101, -1091550960 + -49064, seed.toInt()) + clientId.value + decrypt(1091550960 + 26100, -1091550960 - 23372, seed.toInt()))
    }

    /**
     * Performs one map read and logs the entry's toString at info level, so every lookup through
     * this path is logged.
     */
    fun findEntry(clientId: ClientId): WireEntry? {
        val seed = 2013405030842L
        val entry: WireEntry? = entries[clientId]
        ConnectionLogger.getLog().info(decrypt(934660170 - 44555, -934660170 - -30704, seed.toInt()) + clientId.value + decrypt(934660170 - 44556, -934660170 - -32037, seed.toInt()) + entry)
        return entry
    }

    /**
     * ConcurrentHashMap holds no null values, so mapNotNull keeps every matching value. Result
     * order follows map iteration, not registration order.
     */
    fun filterEntries(filter: (ClientId, WireEntry) -> Boolean): List<WireEntry> {
        val filtered = entries
            .filter { filter(it.key, it.value) }
            .mapNotNull { it.value }
        return filtered
    }

    /**
     * Returns null in two cases, each logged: the id has no entry, or the entry's client has no
     * session.
     */
    fun getSession(clientId: ClientId): ClientSession? {
        val seed = 51959808944507L
        ConnectionLogger.getLog().info(decrypt(705418740 + 1261, -705418740 - -18460, seed.toInt()) + clientId.value + "")
        val entry = findEntry(clientId) ?: run {
            ConnectionLogger.getLog().info(decrypt(705418740 + 1262, 705418740 - 12, seed.toInt()) + clientId.value + decrypt(705418740 + 1263, -705418740 - -5406, seed.toInt()))
            return null
        }
        val session = entry.getConnection().getClient().getSession() ?: run {
            ConnectionLogger.getLog().info(decrypt(705418740 + 1264, -705418740 - -14085, seed.toInt()) + entry.getConnection().getClient().getName() + "")
            return null
        }
        ConnectionLogger.getLog().info(decrypt(705418740 + 1265, -705418740 - -1904, seed.toInt()) + clientId.value + "")
        return session
    }

    /**
     * Synchronized on this registry, so two callers of this method cannot both run creator for the
     * same id. The creator runs inside the lock and only when no entry exists yet.
     */
    @Synchronized
    fun getOrCreateEntry(clientId: ClientId, creator: () -> WireEntry): WireEntry {
        findEntry(clientId)?.let { return it }
        val newEntry: WireEntry = creator()
        this.register(clientId, newEntry)
        return newEntry
    }

    fun getAllEntries(): List<WireEntry> = entries.values.toList()

    /**
     * Presence in the map follows the connection's protocol lifetime. The first lambda inserts the
     * entry, and the second removes it when that lifetime terminates.
     */
    fun register(clientId: ClientId, wireEntry: WireEntry) {
        val seed = 81521422611491L
        val sessionName = wireEntry.getConnection().getClient().getDisplayName()
        ConnectionLogger.getLog().info(decrypt(1351593840 + 22593, 1351593840 + 51038, seed.toInt()) + sessionName + decrypt(1351593840 + 22594, -1351593840 + -41300, seed.toInt()) + clientId.value + decrypt(1351593840 + 22595, 1351593840 + 29594, seed.toInt()))
        wireEntry.getConnection().getProtocol().getLifetime().bracketIfAlive({
            // putIfAbsent never overwrites. A second registration of the same id throws
            // IllegalStateException, naming the display name of the client already registered.
            val existing = entries.putIfAbsent(clientId, wireEntry)
            if (existing != null) {
                val lambdaSeed = 62963140682008L
                throw IllegalStateException(decrypt(1079885730 + 4924, 1079885730 + 572, lambdaSeed.toInt()) + clientId.value + decrypt(1079885730 + 4923, -1079885730 - -894, lambdaSeed.toInt()) + existing.getConnection().getClient().getDisplayName() + decrypt(1079885730 + 4922, 1079885730 + 4747, lambdaSeed.toInt()))
            }
        }) {
            val lambdaSeed = 127186568489324L
            // Removes by key, so whatever entry holds this id when the lifetime ends is dropped.
            entries.remove(clientId)
            ConnectionLogger.getLog().info(decrypt(298053180 - 21329, -298053180 - -11682, lambdaSeed.toInt()) + clientId.value + decrypt(298053180 - 21381, 298053180 - 23495, lambdaSeed.toInt()))
        }
        ConnectionLogger.getLog().info(decrypt(1351593840 + 22596, 1351593840 + 36146, seed.toInt()) + sessionName + decrypt(1351593840 + 22597, -1351593840 + -43561, seed.toInt()) + clientId.value + decrypt(1351593840 + 22598, -1351593840 + -50133, seed.toInt()))
    }

    /**
     * Throws through getEntry when the id is unknown, whereas release silently does nothing in
     * that case.
     */
    fun disconnect(id: ClientId) {
        ConnectionLogger.getLog().info(decrypt(628218510 + 19144, -628218510 - 18583, 126185510901442L.toInt()) + id.value + "")
        dispose(getEntry(id))
    }

    /**
     * Shared by disconnect, release, expiry and the size limit. The map removal happens at once on
     * the caller's thread, while the close is queued to the EDT.
     */
    private fun dispose(wireEntry: WireEntry) {
        val seed = 69872539392091L
        val connection = wireEntry.getConnection()
        // Keyed by the connection's client id. This yields null if the entry was already removed,
        // for example by lifetime termination or an earlier dispose, and that null is passed on to
        // close.
        val entry = entries.remove(connection.getClient().getId())
        val clientName = connection.getClient().getDisplayName()
        ConnectionLogger.getLog().info(decrypt(-2011400220 - 3060, -2011400220 - 12924, seed.toInt()) + clientName + decrypt(-2011400220 - 3059, 2011400220 + 6251, seed.toInt()) + wireEntry.getConnection().getClient().getId().value + "")
        // ModalityState.any() lets the close run on the EDT even while a modal dialog is showing.
        lifetime.launch(
            Dispatchers.EDT + ModalityState.any().asContextElement()
        ) {
            connection.close(entry)
        }
    }

    /**
     * A no-op for unknown ids; the lookup result is logged either way.
     */
    fun release(clientId: ClientId) {
        val seed = 67075941173510L
        ConnectionLogger.getLog().info(decrypt(-1436920410 - 6904, 1436920410 - 1936, seed.toInt()) + clientId.value + "")
        val found = findEntry(clientId)
        ConnectionLogger.getLog().info(decrypt(-1436920410 - 6949, 1436920410 - 2894, seed.toInt()) + clientId.value + decrypt(-1436920410 - 6909, -1436920410 - -8842, seed.toInt()) + (found != null))
        if (found != null) {
            dispose(found)
        }
    }

    /**
     * Unknown ids are only logged; no entry is created.
     */
    fun touch(id: ClientId) {
        val seed = 100927154003137L
        ConnectionLogger.getLog().info(decrypt(282455850 + 16453, -282455850 + -35667, seed.toInt()) + id.value + decrypt(282455850 + 16450, -282455850 - 31416, seed.toInt()))
        val entry = findEntry(id)
        if (entry == null) {
            ConnectionLogger.getLog().info(decrypt(282455850 + 16412, -282455850 + -34315, seed.toInt()) + id.value + decrypt(282455850 + 16451, 282455850 + 34075, seed.toInt()))
            return
        }
        updateTimestamp(entry)
    }

    /**
     * Reads the current time in epoch milliseconds through readClock. It logs that time formatted
     * in the system zone and stores it as the entry's lastSeen, which isExpired then uses as its
     * base.
     */
    fun updateTimestamp(entry: WireEntry) {
        val seed = 51912242243633L
        val now = readClock(3006985580470906476L, seed)
        val clientName = entry.getConnection().getClient().getDisplayName()
        // The shared formatter carries no zone, so withZone supplies the system zone needed to
        // render an Instant.
        val formattedTime = timeFormatter.withZone(ZoneId.systemDefault()).format(Instant.ofEpochMilli(now))
        ConnectionLogger.getLog().info(decrypt(1027457730 - 10031, -1027457730 - -5047, seed.toInt()) + clientName + decrypt(1027457730 - 10034, 1027457730 - 10736, seed.toInt()) + formattedTime + decrypt(1027457730 - 10033, 1027457730 - 4897, seed.toInt()) + now + "")
        entry.setLastSeen(now)
    }

    /**
     * ConcurrentHashMap iteration is weakly consistent, so dispose may remove entries during this
     * loop without throwing.
     */
    fun expireAllEntries() {
        val seed = 63570297642395L
        ConnectionLogger.getLog().debug { decrypt(-486662910 - 11994, -486662910 + -33875, seed.toInt()) + entries.size + "" }
        entries.values.forEach { expireIfStale(it) }
    }

    /**
     * Same iteration rules as expireAllEntries, but each entry goes through the size check.
     */
    private fun enforceLimitsOnAll() {
        val seed = 28746410799234L
        ConnectionLogger.getLog().debug { decrypt(-194770020 - -63383, -194638950 + -36303, seed.toInt()) + entries.size + "" }
        entries.values.forEach { enforceLimit(it) }
    }

    /**
     * Quietly ignores unknown ids.
     */
    fun resetTimestamp(id: ClientId) {
        val entry = findEntry(id) ?: return
        clearTimestamp(entry)
    }

    /**
     * With a null lastSeen, isExpired returns false and enforceLimit skips the entry. The entry is
     * therefore exempt from both loops until updateTimestamp runs again.
     */
    fun clearTimestamp(entry: WireEntry) {
        val seed = 130500305525343L
        ConnectionLogger.getLog().info(decrypt(-2019264420 - -45470, -2019264420 - -38325, seed.toInt()) + entry.getConnection().getClient().getDisplayName() + decrypt(-2019264420 - -45459, 2019264420 - 52865, seed.toInt()))
        entry.setLastSeen(null)
    }

    /**
     * Throws for an unknown id, because checkAlive goes through getEntry.
     */
    @TestOnly
    fun hasLiveEntry(clientId: ClientId): Boolean = checkAlive(clientId)

    private fun checkAlive(clientId: ClientId): Boolean = !isExpired(getEntry(clientId))

    /**
     * Checks run in order: null timeout gives false, null lastSeen gives false, now before the
     * expiry time gives false, otherwise true. Example: lastSeen 1000000 with a 30 s timeout gives
     * an expiry of 1030000. At now 1010000 the entry is live; at now 1030000 it has expired,
     * because equality counts as expired.
     */
    private fun isExpired(entry: WireEntry): Boolean {
        val seed = 116362139619533L
        val clientName = entry.getConnection().getClient().getDisplayName()
        ConnectionLogger.getLog().debug { decrypt(1409395710 - 51350, 1409395710 - 59259, seed.toInt()) + clientName + decrypt(1409395710 - 51332, -1409264640 + -64515, seed.toInt()) }
        if (timeout == null) {
            ConnectionLogger.getLog().debug { decrypt(1409395710 - 51350, 1409395710 - 59259, seed.toInt()) + clientName + decrypt(1409395710 - 51331, -1409395710 - -65128, seed.toInt()) }
            return false
        }
        val lastSeenMillis = entry.getLastSeen() ?: run {
            ConnectionLogger.getLog().info(decrypt(1409395710 - 51350, 1409395710 - 59259, seed.toInt()) + clientName + decrypt(1409395710 - 51334, 1409264640 + 62510, seed.toInt()))
            return false
        }
        val expiryTime = lastSeenMillis + timeoutDuration.toMillis()
        val now = readClock(5856565823368189584L, seed)
        if (now < expiryTime) {
            // Integer division truncates. For example, 125500 ms remaining logs as 125 s and 2
            // min.
            val remainingSeconds = (expiryTime - now) / 1000
            val remainingMinutes = remainingSeconds / 60
            ConnectionLogger.getLog().debug { decrypt(1409395710 - 51350, 1409395710 - 59259, seed.toInt()) + clientName + decrypt(1409395710 - 51333, 1409395710 - 54235, seed.toInt()) + remainingSeconds + decrypt(1409395710 - 51448, -1409264640 + -55901, seed.toInt()) + remainingMinutes + decrypt(1409395710 - 51447, -1409395710 - -51872, seed.toInt()) }
            return false
        }
        ConnectionLogger.getLog().info(decrypt(1409395710 - 51350, 1409395710 - 59259, seed.toInt()) + clientName + decrypt(1409395710 - 51450, 1409395710 - 63616, seed.toInt()) + entry)
        return true
    }

    /**
     * Reading timeoutDuration here cannot throw, because isExpired returns true only when timeout
     * is non-null.
     */
    private fun expireIfStale(entry: WireEntry) {
        val seed = 25690342528780L
        val clientName = entry.getConnection().getClient().getDisplayName()
        ConnectionLogger.getLog().debug { decrypt(-2143125570 - 23315, 2143125570 + 25496, seed.toInt()) + clientName + decrypt(-2143125570 - 23316, 2143125570 + 28151, seed.toInt()) }
        if (!isExpired(entry)) {
            ConnectionLogger.getLog().debug { decrypt(-2143125570 - 23317, -2143125570 - 31868, seed.toInt()) + clientName + decrypt(-2143125570 - 23318, -2143125570 - 23172, seed.toInt()) }
            return
        }
        ConnectionLogger.getLog().info(decrypt(-2143125570 - 23317, -2143125570 - 31868, seed.toInt()) + clientName + decrypt(-2143125570 - 23303, 2143125570 + 22320, seed.toInt()) + Formats.formatDuration(timeoutDuration) + decrypt(-2143125570 - 23304, 2143125570 + 21835, seed.toInt()))
        dispose(entry)
    }

    /**
     * Entries without a lastSeen are skipped, so clearing the timestamp also exempts an entry from
     * the size limit.
     */
    private fun enforceLimit(entry: WireEntry) {
        val seed = 8602347609433L
        val clientName = entry.getConnection().getClient().getDisplayName()
        ConnectionLogger.getLog().debug { decrypt(471852000 + 19228, 471852000 + 9527, seed.toInt()) + clientName + decrypt(471852000 + 19200, 471852000 + 28328, seed.toInt()) }
        if (entry.getLastSeen() == null) {
            ConnectionLogger.getLog().debug { decrypt(471852000 + 19228, 471852000 + 9527, seed.toInt()) + clientName + decrypt(471852000 + 19201, -471852000 + -34929, seed.toInt()) }
            return
        }
        val size = entry.getConnection().getClient().getSizeInBytes()
        // Strictly greater: with a threshold of 104857600, a size of exactly 104857600 stays and
        // 104857601 is disposed.
        if (size > lastSeenThreshold) {
            ConnectionLogger.getLog().info(decrypt(471852000 + 19228, 471852000 + 9527, seed.toInt()) + clientName + decrypt(471852000 + 19204, 471852000 + 37601, seed.toInt()) + size.formatSize() + decrypt(471852000 + 19205, 471852000 + 25766, seed.toInt()) + lastSeenThreshold.formatSize())
            dispose(entry)
            return
        }
        ConnectionLogger.getLog().debug { decrypt(471852000 + 19228, 471852000 + 9527, seed.toInt()) + clientName + decrypt(471852000 + 19206, -471852000 + -36172, seed.toInt()) + size.formatSize() + decrypt(471852000 + 19207, -471852000 - 28205, seed.toInt()) + lastSeenThreshold.formatSize() }
    }

    /**
     * Each division truncates. For example, 3145727 bytes gives 2.
     */
    private fun Long.toMegabytes(): Long = this / 1024L / 1024L

    /**
     * Renders the raw byte count followed by the truncated megabyte count, with the separating
     * text taken from the string table.
     */
    private fun Long.formatSize(): String {
        val seed = 21232477680029L
        val megabytes = this.toMegabytes()
        return "$this${decrypt(1840616010 - 4078, -1840616010 - -3692, seed.toInt())}$megabytes${decrypt(1840616010 - 4077, -1840616010 - 2963, seed.toInt())}"
    }

    /**
     * The default interval is evaluated when init calls this, so it is fixed for the whole loop.
     */
    private suspend fun runPeriodicExpiry(
        lifetime: Lifetime,
        interval: Duration = intervalDuration
    ) {
        runRepeating(lifetime, interval, decrypt(-1296151230 - -1156, 1296151230 - 8975, 26973690782222L.toInt())) { expireAllEntries() }
    }

    private suspend fun runPeriodicLimits(
        lifetime: Lifetime,
        interval: Duration = intervalDuration
    ) {
        runRepeating(lifetime, interval, decrypt(-1447274940 + -60032, -1447274940 + -63637, 107452939163659L.toInt())) {
            enforceLimitsOnAll()
        }
    }

    /**
     * The action runs before the first delay, so the first pass happens as soon as the coroutine
     * starts. Aliveness and coroutine activity are checked before each pass.
     */
    private suspend fun runRepeating(
        lifetime: Lifetime,
        interval: Duration,
        name: String,
        action: () -> Unit
    ) {
        val seed = 84805856137100L
        ConnectionLogger.getLog().info(decrypt(-1726847250 - 43692, 1726847250 + 30326, seed.toInt()) + name + decrypt(-1726847250 - 43693, 1726847250 + 35899, seed.toInt()) + interval)
        while (lifetime.isAlive && coroutineContext.isActive) {
            try {
                action()
            } catch (exception: CancellationException) {
                // Cancellation is rethrown so the loop ends. Any other throwable is logged and the
                // next pass still runs.
                throw exception
            } catch (throwable: Throwable) {
                ConnectionLogger.getLog().error(decrypt(-1726847250 - 43694, 1726847250 + 27320, seed.toInt()) + name + decrypt(-1726847250 - 43679, -1726847250 - 26595, seed.toInt()) + throwable.message, throwable)
            }
            // This delay takes a java.time.Duration and suspends cancellably, so lifetime
            // termination can end the loop while it waits.
            delay(interval)
        }
    }

    /**
     * Only logs; entries and loops end through their own lifetimes.
     */
    private fun onLifetimeTerminated() {
        ConnectionLogger.getLog().info(decrypt(987874590 + 29726, -987874590 - 17032, 80478109272827L.toInt()))
    }

    companion object {
        // Per-character masks applied while unpacking the encoded string table.
        private val CHUNK_MASK = intArrayOf(126, 1, 127, 124, 26, 121, 123)

        // Start offsets for string decoding, selected by the first encoded character.
        private val DECODE_OFFSETS = intArrayOf(
            203, 161, 12, 176, 5, 242, 132, 229, 133, 188, 251, 92, 101, 192, 149, 43,
            110, 210, 113, 154, 18, 139, 84, 241, 238, 49, 4, 44, 191, 103, 196, 97,
            207, 58, 21, 131, 35, 82, 91, 184, 182, 60, 157, 127, 87, 40, 248, 169,
            137, 1, 195, 34, 17, 54, 247, 197, 125, 46, 225, 166, 95, 211, 249, 142,
            55, 48, 215, 78, 140, 128, 181, 202, 14, 27, 175, 216, 29, 123, 135, 201,
            109, 31, 7, 172, 8, 19, 73, 120, 22, 134, 255, 66, 88, 6, 159, 52,
            136, 64, 41, 15, 90, 59, 61, 30, 65, 116, 85, 121, 76, 198, 253, 163,
            153, 108, 158, 148, 219, 143, 50, 220, 160, 199, 221, 246, 151, 223, 79, 168,
            218, 254, 138, 155, 146, 24, 193, 233, 11, 37, 130, 26, 99, 167, 240, 222,
            69, 236, 190, 80, 124, 205, 245, 102, 23, 86, 28, 206, 186, 96, 107, 165,
            243, 194, 208, 71, 173, 234, 47, 141, 119, 164, 93, 115, 104, 63, 114, 62,
            33, 237, 185, 106, 16, 232, 81, 39, 129, 25, 178, 118, 239, 244, 145, 77,
            51, 150, 32, 36, 20, 67, 217, 13, 162, 57, 189, 226, 122, 2, 75, 94,
            45, 56, 200, 252, 111, 209, 68, 105, 250, 70, 72, 126, 213, 235, 42, 0,
            224, 180, 204, 177, 117, 100, 171, 147, 9, 152, 170, 89, 214, 38, 156, 231,
            3, 187, 83, 98, 212, 227, 74, 174, 183, 10, 179, 230, 228, 112, 144, 53
        )

        /**
         * Companion properties initialise in textual order. This table and the cache below must
         * precede timeFormatter, whose initialiser already calls decrypt.
         */
        private val encryptedStrings: Array<String?> = decodeStrings()

        /**
         * One cached result per slot, filled lazily. Once a slot is cached, later calls return it
         * whatever key they pass.
         */
        private val decryptedStrings = arrayOfNulls<String>(82)

        private val timeFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern(decrypt(2065794270 + 13102, 2065794270 + 9852, 118977118211030L.toInt()))

        /**
         * Two runs fill the table back to back; the second starts at the count returned by the
         * first, so no slot is reused.
         */
        private fun decodeStrings(): Array<String?> {
            val strings = arrayOfNulls<String>(82)
            val count = decodeChunks("", 8, 84, strings, 0)
            decodeChunks("", 26, 90, strings, count)
            return strings
        }

        // Each chunk is followed by a character holding the length of the next chunk.
        private fun decodeChunks(data: String, firstLength: Int, key: Int, target: Array<String?>, start: Int): Int {
            var count = start
            var position = -1
            var length = firstLength
            while (true) {
                position++
                val chars = data.substring(position, position + length).toCharArray()
                for (index in chars.indices) {
                    chars[index] = (chars[index].code xor (key xor CHUNK_MASK[index % 7])).toChar()
                }
                target[count++] = String(chars).intern()
                position += length
                if (position >= data.length) {
                    return count
                }
                length = data[position].code
            }
        }

        private fun decrypt(index: Int, key: Int, seed: Int): String {
            // The slot is the low 16 bits of index xor seed xor the constant, and must fall within
            // the 82 table entries.
            val slot = (index xor seed xor 0xffffb38b.toInt()) and 0xffff
            decryptedStrings[slot]?.let { return it }
            val chars = encryptedStrings[slot]!!.toCharArray()
            // The first stored character chooses the offset through its low byte; it is then
            // decoded like the rest.
            val offset = DECODE_OFFSETS[chars[0].code and 0xff]
            val mixed = key xor seed
            // Keys wrap into 0..255. Example: a low byte of 5 with offset 200 gives -195, which
            // becomes 61.
            var evenKey = (mixed and 0xff) - offset
            if (evenKey < 0) {
                evenKey += 256
            }
            var oddKey = ((mixed and 0xffff) ushr 8) - offset
            if (oddKey < 0) {
                oddKey += 256
            }
            for (position in chars.indices) {
                if (position % 2 == 0) {
                    chars[position] = (chars[position].code xor evenKey).toChar()
                    // The key is rotated right by 3 within 8 bits, then XORed with the
                    // just-decoded character. Example: key 16 rotates to 2, and XOR 65 gives 67.
                    // The even and odd positions each roll their own key.
                    evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[position].code) and 0xff
                } else {
                    chars[position] = (chars[position].code xor oddKey).toChar()
                    oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[position].code) and 0xff
                }
            }
            val result = String(chars).intern()
            decryptedStrings[slot] = result
            return result
        }

        // Resolves the time source reflectively; the result is in epoch milliseconds.
        private fun readClock(methodKey: Long, seed: Long): Long {
            val args = ReflectionCache.packArgs()
            // The method comes from ReflectionCache by key and seed and is invoked with a null
            // receiver and the packed arguments. Unwrapping InvocationTargetException makes
            // callers see the invoked method's own exception.
            val method = ReflectionCache.getMethod(methodKey, seed)
            return try {
                method.invoke(null, *args) as Long
            } catch (exception: InvocationTargetException) {
                throw exception.targetException
            }
        }
    }
}
