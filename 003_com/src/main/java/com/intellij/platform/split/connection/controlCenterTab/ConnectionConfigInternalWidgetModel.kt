/*
 * Backs a connection settings widget with reactive properties for ping delays, transport timeouts,
 * ping texts, transport speed and wire connection state, and links them to the widget's saved
 * state and to the transport's delay control. The constructor builds every property, loads saved
 * values from componentState, subscribes so later edits are written back, and starts the UI delay
 * processor. An edited direct ping delay is converted, held in a one-side duration, applied to the
 * current client's session, and reapplied to each wire entry whenever it reconnects, but only
 * while the widget service reports enabled. Subclass members are read during construction, so they
 * must already work before a subclass's own initialisation runs.
 */
package com.intellij.platform.split.connection.controlCenterTab

import com.intellij.openapi.client.currentSession
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.rd.mapIntoUiProperty
import com.intellij.openapi.rd.util.launchChildOnUi
import com.intellij.openapi.rd.util.launchNonUrgentBackground
import com.intellij.platform.split.connection.controlCenterTab.property.ConnectionConfigDurationProperty
import com.intellij.platform.split.connection.controlCenterTab.property.ConnectionConfigProperty
import com.intellij.platform.split.connection.controlCenterTab.property.ConnectionPropertyFactory
import com.intellij.platform.split.connection.controlCenterTab.state.ConnectionConfigDurationStateProperty
import com.intellij.platform.split.connection.controlCenterTab.state.ConnectionConfigurationWidgetState
import com.intellij.platform.split.connection.property.ConnectingState
import com.intellij.platform.split.connection.heartbeat.ClientWireRegistry
import com.intellij.platform.split.connection.transport.config.ConnectionTimeouts
import com.intellij.platform.split.connection.widget.WireStatsPresentationUtil
import com.intellij.platform.split.connection.widget.WireStatsRegistryService
import com.intellij.util.application
import com.jetbrains.rd.platform.util.subscribe
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.IPropertyView
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.adviseNotNull
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlin.time.Duration
import kotlin.time.DurationUnit
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
abstract class ConnectionConfigInternalWidgetModel(
  protected val lifetime: Lifetime,
  private val project: Project,
) {

  /**
   * Looked up by client id both during construction and later inside listeners, to find wire
   * entries and controllable sessions.
   */
  abstract val wireStorage: ClientWireRegistry

  /**
   * Recomputed on every read: the two ping delay properties first, then whatever
   * connectionConfigProperties returns, so an overriding subclass list is included in
   * resetConfiguration.
   */
  @Suppress("PropertyName")
  private val _allConfigProperties: Array<ConnectionConfigProperty<*>>
    get() {
      return _pingDelayProperties + connectionConfigProperties
    }

  /**
   * Defaults to the three timeout properties; subclasses may widen the list that reset walks.
   */
  open val connectionConfigProperties: Array<ConnectionConfigProperty<*>>
    get() = _connectionConfigProperties

  /**
   * Serves as the source of initial values in applyValuesFromState and as the sink for edits in
   * subscribeStateOnPropertiesChange.
   */
  abstract val componentState: ConnectionConfigurationWidgetState

  /**
   * Ping values in milliseconds; the constructor maps them into padded UI text with
   * delayPresentation.
   */
  abstract fun getUiPings(project: Project): IPropertyView<Int>

  abstract fun getDirectPings(project: Project): IPropertyView<Int>

  val enabledProperty: IProperty<Boolean>
  val pingsDirectProperty: IPropertyView<String>
  val pingUiProperty: IPropertyView<String>
  /**
   * Holds the direct ping delay after toTransportDelay conversion; starts at zero, so nothing is
   * delayed until a value is set.
   */
  private val delayPingDirectOneSideProperty: IProperty<Duration>
  val delayPingDirectProperty: ConnectionConfigDurationProperty
  val delayPingUiProperty: ConnectionConfigDurationProperty
  private val _pingDelayProperties: Array<ConnectionConfigProperty<*>>
  val transportSpeedStateProperty: IProperty<String>
  val wireConnectionStateProperty: IPropertyView<String>
  /**
   * Each timeout property starts from the current ConnectionTimeouts value and writes parsed edits
   * back to it; text that toKotlinDurationOrNull cannot turn into a duration is ignored and the
   * setting stays unchanged.
   */
  private val connectionIdleTimeoutProperty: ConnectionConfigDurationProperty by lazy {
    ConnectionPropertyFactory.createDurationProperty(lifetime, ConnectionTimeouts.connectionIdleTimeout()) { duration ->
      duration.toKotlinDurationOrNull()?.let { ConnectionTimeouts.setConnectionIdleTimeout(it) }
    }
  }
  private val pingsIntervalProperty: ConnectionConfigDurationProperty by lazy {
    ConnectionPropertyFactory.createDurationProperty(lifetime, ConnectionTimeouts.pingsInterval()) { duration ->
      duration.toKotlinDurationOrNull()?.let { ConnectionTimeouts.setPingsInterval(it) }
    }
  }
  private val transportLifetimeTerminationDelayProperty: ConnectionConfigDurationProperty by lazy {
    ConnectionPropertyFactory.createDurationProperty(lifetime, ConnectionTimeouts.transportLifetimeTerminationDelay()) { duration ->
      duration.toKotlinDurationOrNull()?.let { ConnectionTimeouts.setTransportLifetimeTerminationDelay(it) }
    }
  }
  private val _connectionConfigProperties: Array<ConnectionConfigProperty<*>>
  /**
   * Receives the UI ping delay; it runs on the lifetime's coroutine scope, so it stops with the
   * model.
   */
  private val uiThreadDelayProcessor: ConnectionWidgetDelayableUiProcessor


  init {
    // Starts from the service flag; later changes are written back by the handler registered
    // below.
    enabledProperty = Property(service<ConnectionConfigurationWidgetService>().isEnabled)
    pingsDirectProperty = getDirectPings(project).mapIntoUiProperty(lifetime) { delayPresentation(it) }
    pingUiProperty = getUiPings(project).mapIntoUiProperty(lifetime) { delayPresentation(it) }
    delayPingDirectOneSideProperty = Property(Duration.ZERO)

    // Edited in milliseconds; a parsable value is forwarded to onDirectPingDelayChanged, which
    // feeds the one-side delay property.
    delayPingDirectProperty =
      ConnectionPropertyFactory.createDurationProperty(lifetime, decodeString(-1636383020, 1636379062, 9808068922540L.toInt()),
                                                       unit = DurationUnit.MILLISECONDS) { d ->
        d.toKotlinDurationOrNull()?.let { duration ->
          onDirectPingDelayChanged(duration)
        }
      }
    delayPingUiProperty =
      ConnectionPropertyFactory.createDurationProperty(lifetime, decodeString(-1636383017, -1636374467, 9808068922540L.toInt()),
                                                       unit = DurationUnit.MILLISECONDS) { d ->
        d.toKotlinDurationOrNull()?.let { duration ->
          onUiPingDelayChanged(duration)
        }
      }

    _pingDelayProperties = arrayOf(
      delayPingDirectProperty,
      delayPingUiProperty,
    )

    transportSpeedStateProperty = Property("")
    // When the current client has a wire entry, the shown state follows that entry's
    // connectionState as text; otherwise an error is logged and a fixed ConnectingState text is
    // shown that never changes.
    wireConnectionStateProperty = run {
      val storage = wireStorage
      val currentEntry = storage.findEntry(application.currentSession.clientId)
      if (currentEntry != null) {
        // Subscribes to every entry, not only the current one: each time an entry reports
        // connected, the current one-side delay is applied again to its session, skipped when the
        // widget is disabled or the entry has no client session.
        storage.getAllEntries().forEach { entry ->
          entry.protocol().model().connected.advise(lifetime) { b ->
            if (!b) return@advise

            val widgetService = service<ConnectionConfigurationWidgetService>()
            if (!widgetService.isEnabled) return@advise

            val currentSession = (entry.protocol().model().clientSession() ?: return@advise)
            currentSession.delayControl().applyDelay(delayPingDirectOneSideProperty.value)
          }
        }

        return@run currentEntry.protocol().model().connectionState().mapIntoUiProperty(lifetime) { it.toString() }
      }
      else {
        logger.error(decodeString(-1636383018, 1636384589, 9808068922540L.toInt()))
        Property(ConnectingState.toString())
      }
    }

    _connectionConfigProperties = arrayOf(
      connectionIdleTimeoutProperty,
      pingsIntervalProperty,
      transportLifetimeTerminationDelayProperty,
    )

    // Created before saved values are loaded, so the UI delay callback has a processor to reach.
    uiThreadDelayProcessor = ConnectionWidgetDelayableUiProcessor(lifetime.coroutineScope)

    // Loading comes before subscribing, so the write-back handlers only react to changes made
    // after the saved values are in place.
    applyValuesFromState()
    subscribeStateOnPropertiesChange()

    uiThreadDelayProcessor.launchUiDelaysProcessor()

    // Keeps the service flag in step with the property, including changes made through
    // subscribeOnProxyState.
    enabledProperty.adviseNotNull(lifetime) {
      service<ConnectionConfigurationWidgetService>().isEnabled = it
    }

    // Pushes each new one-side delay to the current client's session while enabled; with no
    // session it only logs and skips.
    delayPingDirectOneSideProperty.advise(lifetime) { d: Duration ->
      val controlledSession = wireStorage.getSession(application.currentSession.clientId)
      if (controlledSession == null) {
        logger.info(decodeString(426192645, 426191369, 67195189536096L.toInt()))
        return@advise
      }
      if (service<ConnectionConfigurationWidgetService>().isEnabled) {
        controlledSession.delayControl().applyDelay(d)
      }
    }
  }

  /**
   * The caller's lifetime bounds the subscription; each state change sets enabledProperty, which
   * in turn updates the service flag.
   */
  fun subscribeOnProxyState(lifetime: Lifetime) {
    application.messageBus.subscribe(
      lifetime,
      ConnectionConfigurationWidgetInternalListener.TOPIC,
      object : ConnectionConfigurationWidgetInternalListener {
        // Built once per listener and only used when trace logging is on.
        private val tracePrefix = unmaskString("", 80, intArrayOf(54, 11, 126, 122, 103, 15, 67))

        override fun onStateChanged(state: Boolean) {
          if (logger.isTraceEnabled) {
            logger.trace(tracePrefix + state)
          }
          enabledProperty.set(state)
        }
      }
    )
  }

  /**
   * Each pass posts a UI update without waiting for it, then sleeps, so the text is refreshed
   * about twice a second until the lifetime's scope is cancelled.
   */
  fun startWireStatsUpdater(lifetime: Lifetime) {
    lifetime.launchNonUrgentBackground {
      // Refreshes the transport speed text every 500 ms while the scope is active
      while (isActive) {
        launchChildOnUi {
          transportSpeedStateProperty.set(
            WireStatsPresentationUtil.getWireStatsPresentableText(WireStatsRegistryService.getInstance().registeredWires)
          )
        }
        delay(500)
      }
    }
  }

  /**
   * Skips properties already at their default, so reset does not fire needless change callbacks
   * for them.
   */
  open fun resetConfiguration() {
    (_allConfigProperties).forEach {
      if (!it.isDefault())
        it.reset()
    }
  }

  /**
   * Any later edit of these five properties is copied into componentState, keeping saved values
   * current.
   */
  private fun subscribeStateOnPropertiesChange() {
    delayPingDirectProperty.updateStatePropertyOnChange(lifetime, componentState.delayPingDirect)
    delayPingUiProperty.updateStatePropertyOnChange(lifetime, componentState.delayPingUi)
    connectionIdleTimeoutProperty.updateStatePropertyOnChange(lifetime, componentState.connectionIdleTimeout)
    pingsIntervalProperty.updateStatePropertyOnChange(lifetime, componentState.pingsInterval)
    transportLifetimeTerminationDelayProperty.updateStatePropertyOnChange(lifetime,
                                                                          componentState.transportLifetimeTerminationDelay)
  }

  /**
   * Copies saved value and unit into each property; the value is stored as text, so a Long like
   * 250 becomes "250".
   */
  private fun applyValuesFromState() {
    delayPingDirectProperty.applyStateProperty(componentState.delayPingDirect)
    delayPingUiProperty.applyStateProperty(componentState.delayPingUi)
    connectionIdleTimeoutProperty.applyStateProperty(componentState.connectionIdleTimeout)
    pingsIntervalProperty.applyStateProperty(componentState.pingsInterval)
    transportLifetimeTerminationDelayProperty.applyStateProperty(componentState.transportLifetimeTerminationDelay)
  }

  /**
   * Only the converted transport delay is stored; the one-side property's handler applies it to
   * the session.
   */
  private fun onDirectPingDelayChanged(delay: Duration) {
    delayPingDirectOneSideProperty.set(delay.toTransportDelay())
  }

  /**
   * The UI delay goes straight to the processor and not to a session's delay control.
   */
  private fun onUiPingDelayChanged(delay: Duration) {
    uiThreadDelayProcessor.setDelay(delay)
  }

  /**
   * At 1000 ms or more the value is shown in seconds, for example 1500 gives 1.5 to the format
   * pattern and the result is padded to 5 characters; below that, 42 becomes "  42" padded to 4,
   * each followed by its suffix.
   */
  private fun delayPresentation(valueMs: Int): String =
    if (valueMs >= 1000)
      String.format(decodeString(-1644070854, 1644069110, 70186711478860L.toInt()), valueMs / 1000.0).padStart(5) +
      decodeString(-1644070852, 1644071725, 70186711478860L.toInt())
    else valueMs.toString().padStart(4) + decodeString(-1644070853, 1644085119, 70186711478860L.toInt())

  protected fun ConnectionConfigDurationProperty.applyStateProperty(property: ConnectionConfigDurationStateProperty) {
    value.set(property.value.toString())
    unit.set(property.unit)
  }

  /**
   * Non-numeric text is saved as 0, so "abc" stores 0L while "250" stores 250L; the unit is copied
   * unchanged.
   */
  protected fun ConnectionConfigDurationProperty.updateStatePropertyOnChange(lifetime: Lifetime,
                                                                             stateProperty: ConnectionConfigDurationStateProperty) {
    subscribeOnChange(lifetime) { property ->
      val longValue = property.value.toLongOrNull() ?: 0L
      stateProperty.value = longValue
      stateProperty.unit = property.unit
    }
  }

  companion object {
    // Packed string constants of this class: per-segment xor mask and the per-string key table
    private val SEGMENT_MASK = intArrayOf(61, 21, 103, 110, 92, 78, 92)
    private val KEY_TABLE = intArrayOf(
      118, 21, 160, 98, 56, 192, 32, 48, 1, 127,
      248, 222, 137, 60, 31, 89, 177, 194, 7, 73,
      49, 91, 35, 183, 140, 179, 131, 112, 126, 211,
      221, 25, 8, 166, 9, 187, 23, 88, 190, 95,
      59, 205, 175, 230, 176, 130, 102, 215, 134, 224,
      255, 204, 173, 247, 148, 10, 143, 45, 97, 218,
      121, 41, 228, 85, 76, 136, 111, 145, 22, 87,
      67, 185, 128, 53, 171, 165, 138, 254, 245, 120,
      108, 84, 61, 226, 0, 30, 214, 169, 52, 207,
      213, 115, 57, 220, 62, 78, 188, 29, 206, 70,
      157, 238, 235, 142, 100, 96, 227, 92, 114, 199,
      152, 250, 6, 33, 159, 27, 249, 66, 196, 231,
      184, 217, 20, 197, 55, 182, 103, 36, 219, 172,
      158, 202, 90, 40, 47, 209, 198, 133, 191, 246,
      162, 153, 65, 75, 168, 109, 208, 46, 244, 82,
      119, 195, 243, 161, 26, 116, 203, 251, 189, 81,
      122, 178, 170, 123, 232, 237, 212, 42, 234, 155,
      229, 154, 132, 240, 164, 180, 241, 99, 135, 24,
      12, 18, 39, 94, 233, 146, 252, 200, 69, 83,
      5, 225, 150, 149, 201, 242, 17, 51, 139, 125,
      72, 3, 216, 156, 54, 4, 71, 28, 253, 106,
      64, 181, 19, 93, 110, 210, 34, 15, 174, 14,
      163, 63, 43, 50, 117, 16, 129, 239, 79, 37,
      186, 167, 77, 141, 151, 13, 105, 124, 80, 101,
      86, 193, 74, 2, 144, 107, 113, 236, 68, 44,
      11, 223, 104, 58, 147, 38,
    )
    /**
     * Unpacked once at class initialisation; decodedStrings caches each decoded slot by index, 27
     * in all.
     */
    private val encodedStrings: Array<String?> = unpackStrings()
    private val decodedStrings = arrayOfNulls<String>(27)

    private val logger = logger<Companion>()

    /**
     * Drops the two finest units, leaving the five from milliseconds to days.
     */
    val durationUnitValues = DurationUnit.entries.filter { it != DurationUnit.NANOSECONDS && it != DurationUnit.MICROSECONDS }

    // Xors every char with the key combined with a repeating 7-entry mask
    private fun unmaskString(data: String, key: Int, mask: IntArray): String {
      val chars = data.toCharArray()
      for (j in chars.indices) {
        // Xor is its own inverse, so running the same key and mask over the output restores the
        // input.
        chars[j] = (chars[j].code xor (key xor mask[j % 7])).toChar()
      }
      return String(chars).intern()
    }

    // Splits the packed segments into strings; each chunk after the first is preceded by its length char
    private fun unpackStrings(): Array<String?> {
      val strings = arrayOfNulls<String>(27)
      var count = 0
      for ((data, firstLength, key) in listOf(Triple("", 8, 86), Triple("", 13, 61))) {
        var length = firstLength
        var pos = -1
        while (true) {
          pos++
          strings[count++] = unmaskString(data.substring(pos, pos + length), key, SEGMENT_MASK)
          pos += length
          if (pos >= data.length) break
          length = data[pos].code
        }
      }
      return strings
    }

    // Decodes and caches the packed string selected by id and salt
    private fun decodeString(id: Int, seed: Int, salt: Int): String {
      // The derived index must fall within 0 to 26 and name a filled slot, otherwise the array
      // access or the non-null assertion throws.
      val index = (id xor salt xor 0xa7d) and 0xffff
      decodedStrings[index]?.let { return it }
      val chars = encodedStrings[index]!!.toCharArray()
      // The first character's low byte picks an offset from KEY_TABLE that is subtracted from both
      // running keys.
      val start = KEY_TABLE[chars[0].code and 0xff]
      val mixed = seed xor salt
      // Each key is kept in 0 to 255; for a low byte of 10 and an offset of 20, the result -10
      // wraps to 246.
      var evenKey = (mixed and 0xff) - start
      if (evenKey < 0) evenKey += 256
      var oddKey = ((mixed and 0xffff) ushr 8) - start
      if (oddKey < 0) oddKey += 256
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenKey).toChar()
          // Each key is rotated right by 3 within 8 bits, then mixed with the character just
          // decoded, so every character depends on all earlier ones at the same parity.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
        }
        else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      val decoded = String(chars).intern()
      decodedStrings[index] = decoded
      return decoded
    }
  }

}
