/*
 * Builds a scrollable control-center tab from a connection model: an enable checkbox with a reset
 * link, a notice shown while disabled, and, while enabled, collapsible sections for ping readings,
 * transport and wire state with drop buttons, and editable connection settings. getControl must
 * run first. It asks the subclass for a model, starts the model's subscriptions and stores it for
 * the lifetime it was given. Every panel builder then reads that model through the parameterless
 * getModel(), which throws once the model has been cleared. Section visibility and the reset link
 * follow the model's reactive properties, and section expand states are written back into the
 * model's componentState. Subclasses supply the model, the two drop actions and any extra panels.
 */
package com.intellij.platform.split.connection.controlCenterTab

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.BaseState
import com.intellij.openapi.components.StoredProperty
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.NlsSafe
import com.intellij.platform.split.connection.controlCenterTab.property.ConnectionConfigDurationProperty
import com.intellij.platform.split.connection.controlCenterTab.property.ConnectionConfigIntProperty
import com.intellij.platform.split.connection.controlCenterTab.property.ConnectionConfigProperty
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.BeFontStyle
import com.jetbrains.ide.model.uiautomation.BeScrollbarPolicy
import com.jetbrains.ide.model.uiautomation.BeSizingType
import com.jetbrains.ide.model.uiautomation.ValidationStates
import com.jetbrains.rd.platform.codeWithMe.PlatformSplitBundle
import com.jetbrains.rd.ui.bedsl.button
import com.jetbrains.rd.ui.bedsl.link
import com.jetbrains.rd.ui.bedsl.dsl.SpanGridBuilder
import com.jetbrains.rd.ui.bedsl.dsl.VerticalGridBuilder
import com.jetbrains.rd.ui.bedsl.dsl.checkbox
import com.jetbrains.rd.ui.bedsl.dsl.combobox
import com.jetbrains.rd.ui.bedsl.dsl.label
import com.jetbrains.rd.ui.bedsl.dsl.scrollablePanel
import com.jetbrains.rd.ui.bedsl.dsl.textBox
import com.jetbrains.rd.ui.bedsl.dsl.util.ValidationCheckResult
import com.jetbrains.rd.ui.bedsl.dsl.verticalGrid
import com.jetbrains.rd.ui.bedsl.dsl.withCustomTextStyle
import com.jetbrains.rd.ui.bedsl.dsl.withMargin
import com.jetbrains.rd.ui.bedsl.dsl.withMaxSize
import com.jetbrains.rd.ui.bedsl.dsl.withMinSize
import com.jetbrains.rd.ui.bedsl.dsl.withValidationRule
import com.jetbrains.rd.ui.bedsl.extensions.inCollapsiblePanel
import com.jetbrains.rd.ui.bedsl.extensions.setVisibility
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.Property
import org.jetbrains.annotations.ApiStatus
import kotlin.time.DurationUnit

@ApiStatus.Internal
abstract class ConnectionConfigInternalWidgetTab : ConnectionConfigInternalWidgetCustomizationSingleSide {
  /**
   * Set by getControl's bracket and reset to null when that lifetime ends, so getModel() fails
   * instead of handing out a model whose subscriptions are gone.
   */
  private var _model: ConnectionConfigInternalWidgetModel? = null

  /**
   * requireReset compares these entries with componentState property names. Any property whose
   * name appears here is left out of the default comparison, so changing it never shows the reset
   * link.
   */
  private val propertiesExpandState: Array<String> = arrayOf(
    decryptString(-1868402850 - -(-934).toChar().code, -1868402850 - -(-185).toChar().code, 38029508796565L.toInt()),
    decryptString(-1868402850 - -(-933).toChar().code, -1868402850 - -(-24702).toChar().code, 38029508796565L.toInt()),
    decryptString(-1868402850 - -(-932).toChar().code, -1868402850 - -(-22341).toChar().code, 38029508796565L.toInt()),
    decryptString(-1868402850 - -(-931).toChar().code, 1868402850 - (-12509).toChar().code, 38029508796565L.toInt()),
  )

  /**
   * Reads isAvailable from the application-level ConnectionConfigurationWidgetService. If the
   * service is not registered, it throws a RuntimeException whose message includes the service
   * class name, its class loader and the current client id.
   */
  open fun isAvailable(project: Project): Boolean {
    val key = 122567470286677L.toInt()
    val serviceClass = ConnectionConfigurationWidgetService::class.java
    val service = ApplicationManager.getApplication().getService(serviceClass)
                  ?: throw RuntimeException(decryptString(-1988594040 - -5621, 1988594040 - 8872, key) + serviceClass.name +
                                            decryptString(-1988594040 - -5622, -1988594040 - -2483, key) + serviceClass.classLoader +
                                            decryptString(-1988594040 - -5623, -1988594040 - -18554, key) + ClientId.currentOrNull + ")")
    return service.isAvailable
  }

  /**
   * Called once per getControl. The returned model is tied to the given lifetime and is stored
   * only after its proxy-state subscription and wire stats updater have started.
   */
  abstract fun getModel(lifetime: Lifetime, project: Project): ConnectionConfigInternalWidgetModel

  /**
   * Invoked by the wire row's button. The subclass decides what dropping the wire means for the
   * project.
   */
  abstract fun dropWire(project: Project)

  /**
   * Invoked by the transport row's button, in the same way as dropWire.
   */
  abstract fun dropTransport(project: Project)

  /**
   * Precondition: getControl's opening block has run and its lifetime has not ended. Otherwise
   * check throws IllegalStateException.
   */
  protected fun getModel(): ConnectionConfigInternalWidgetModel {
    val model = _model
    check(model != null) { decryptString(-2010351660 - 25641, -2010351660 - 9427, 117057049041038L.toInt()) }
    return model
  }

  open fun getControl(lifetime: Lifetime, project: Project): BeControl {
    // bracketIfAlive runs the first block only if the lifetime is still alive and the second when
    // it terminates. The model must be stored here, before the builders below call getModel(). If
    // the lifetime has already ended, the first block is skipped and those calls depend on
    // whatever _model already holds.
    lifetime.bracketIfAlive({
                              val newModel = getModel(lifetime, project)
                              newModel.subscribeOnProxyState(lifetime)
                              newModel.startWireStatsUpdater(lifetime)
                              _model = newModel
                            }, {
                              _model = null
                            })
    return scrollablePanel(scrollBars = BeScrollbarPolicy.VERTICAL) {
      // The toggle, the notice and the connection grid are built as separate controls so their
      // visibility can be switched independently. They are placed into rows further down.
      val enableToggleGrid = verticalGrid { enableTogglePanel(lifetime) }
      val disabledText = verticalGrid { disabledTextPanel() }

      val connectionGrid = verticalGrid {
        pingPanel(lifetime)
        connectionStatePanel(lifetime, project)
        connectionConfigPanel(lifetime)
        // Extra panels go inside the connection grid, so they are hidden together with it while
        // the feature is disabled.
        addAdditionalPanels(this, lifetime, project)
      }

      // enabledProperty holds three states. null and false both show the notice and hide the
      // connection grid; only true does the reverse. For example, null gives notice visible, grid
      // hidden.
      getModel().enabledProperty.advise(lifetime) { enabled ->
        disabledText.setVisibility(enabled == null || enabled == false)
        connectionGrid.setVisibility(enabled == true)
      }

      // Fixed order: toggle first, then notice, then connection details, all inside one margin.
      verticalGrid {
        row {
          enableToggleGrid
        }
        row {
          disabledText
        }
        row {
          connectionGrid
        }
      }.withMargin(15, 20, 20, 20)
    }
  }

  /**
   * Default adds nothing. Overrides receive the connection grid's builder and append rows after
   * the settings section.
   */
  open fun addAdditionalPanels(grid: VerticalGridBuilder, lifetime: Lifetime, project: Project) {}

  private fun VerticalGridBuilder.enableTogglePanel(lifetime: Lifetime) {
    row {
      verticalGrid(decryptString(1723701570 + (-13594).toChar().code, -1723701570 - 31558, 55781311508252L.toInt())) {
        // The checkbox is bound to enabledProperty, which drives the visibility handler set up in
        // getControl.
        newRowChild(horSizingType = BeSizingType.Fit, verSizingType = BeSizingType.Fit, rowSpan = 1, columnSpan = 0, false) {
          checkbox(
            PlatformSplitBundle.message(decryptString(-1286320980 - -(-9975).toChar().code, -1286320980 - -(-19576).toChar().code, 69785914879618L.toInt())),
            getModel().enabledProperty, lifetime
          )
        }
        // The reset link shares the checkbox's row.
        existingRowChild(horSizingType = BeSizingType.Fit, rowSpan = 1, columnSpan = 0, false) {
          createResetButton(lifetime)
        }
      }
    }
  }

  /**
   * Returns false whenever the service reports isEnabled false, whatever the settings are.
   * Otherwise it returns true when at least one componentState property not named in
   * propertiesExpandState differs from its default. It throws like isAvailable if the service is
   * missing.
   */
  private fun requireReset(): Boolean {
    val key = 34098950693738L.toInt()
    val serviceClass = ConnectionConfigurationWidgetService::class.java
    val service = ApplicationManager.getApplication().getService(serviceClass)
                  ?: throw RuntimeException(decryptString(-1205319720 - -8306, -1205319720 - -4844, key) + serviceClass.name +
                                            decryptString(-1205319720 - -8305, -1205319720 - -12378, key) + serviceClass.classLoader +
                                            decryptString(-1205319720 - -8304, -1205319720 - 14258, key) + ClientId.currentOrNull + ")")
    if (!service.isEnabled) return false
    return !getModel().componentState.isEqualToDefault(
      propertyFilter = {
        propertiesExpandState.none { expandState -> expandState == it.name }
      },
    )
  }

  /**
   * Applies the filter to every stored property of the state and treats an empty result as equal
   * to default. With no properties left to compare, the reset link stays hidden.
   */
  private fun BaseState.isEqualToDefault(propertyFilter: (StoredProperty<Any>) -> Boolean = { true }): Boolean {
    val properties = __getProperties().filter(propertyFilter)
    return properties.isEmpty() || properties.all { it.isEqualToDefault() }
  }

  /**
   * Shown only while enabledProperty is null or false; see the handler in getControl.
   */
  private fun VerticalGridBuilder.disabledTextPanel() {
    row {
      label(
        PlatformSplitBundle.message(decryptString(1091550960 + (-8769).toChar().code, -1091682030 - -(-11833).toChar().code, 130093467768735L.toInt())),
      ).withMargin(start = DISABLED_LABEL_MARGIN_LEFT)
    }
  }

  /**
   * Clicking calls resetConfiguration on the model. Visibility is recomputed by several
   * independent handlers, and each one overwrites the last, so the most recent event decides.
   */
  private fun createResetButton(lifetime: Lifetime) = link(PlatformSplitBundle.message(decryptString(1659870480 - 27877, -1659870480 - -28561, 87211946064663L.toInt())), lifetime) {
    getModel().resetConfiguration()
  }.also { link ->
    // update rules:
    getModel().enabledProperty.advise(lifetime) { enable ->
      link.setVisibility(enable == true && requireReset())
    }
    // An empty ping delay text forces the link visible even when requireReset is false, for
    // example after the user clears the delay box. The same holds for the UI delay below.
    getModel().delayPingDirectProperty.subscribeOnChange(lifetime) { durationEntry ->
      link.setVisibility(durationEntry.value.isEmpty() || requireReset())
    }
    getModel().delayPingUiProperty.subscribeOnChange(lifetime) { durationEntry ->
      link.setVisibility(durationEntry.value.isEmpty() || requireReset())
    }
    // A change to any connection setting re-evaluates requireReset alone.
    getModel().connectionConfigProperties.forEach { property ->
      property.subscribeOnChange(lifetime) {
        link.setVisibility(requireReset())
      }
    }

    // Sets the starting visibility before any of the handlers above has fired.
    link.setVisibility(requireReset())
  }

  /**
   * The section opens in the state stored in pingPanelExpanded. Every expand or collapse is
   * written back, so the next getControl restores it.
   */
  private fun VerticalGridBuilder.pingPanel(lifetime: Lifetime) {
    row {
      val key = 53552789593858L.toInt()
      verticalGrid(decryptString(1157610240 - 9969, 1157610240 + 14216, key)) {
        createPingRow(lifetime, PingKind.DIRECT)
        createPingRow(lifetime, PingKind.UI)
      }.inCollapsiblePanel(PlatformSplitBundle.message(decryptString(1157610240 - 9970, 1157610240 + 5248, key)), getModel().componentState.pingPanelExpanded).apply {
        isExpanded.advise(lifetime) {
          getModel().componentState.pingPanelExpanded = it
        }
      }
    }
  }

  /**
   * Adds one grid row for a ping kind: its description, the live ping text, a caption, a delay box
   * that must hold a non-negative integer, and a duration unit picker.
   */
  private fun SpanGridBuilder.createPingRow(lifetime: Lifetime, kind: PingKind) {
    val pingViews = when (kind) {
      PingKind.DIRECT -> getModel().pingsDirectProperty
      PingKind.UI -> getModel().pingUiProperty
    }
    val delayProperty = when (kind) {
      PingKind.DIRECT -> getModel().delayPingDirectProperty
      PingKind.UI -> getModel().delayPingUiProperty
    }
    // A stored delay that does not parse as a Long is replaced with "" before binding, so "abc"
    // becomes "" and "250" is kept. The box's own rule uses toIntOrNull, so "3000000000" survives
    // here but is reported invalid.
    if (delayProperty.value.value.toLongOrNull() == null) delayProperty.value.set("")

    newRowChild(horSizingType = BeSizingType.Fit, verSizingType = BeSizingType.Fit, rowSpan = 1, columnSpan = 0, false) {
      label(kind.description).withSubItemMargin()
    }
    existingRowChild(horSizingType = BeSizingType.Fit, rowSpan = 1, columnSpan = 0, false) {
      // Monospace text with a minimum width keeps the column from shifting as the ping values
      // change.
      label(pingViews, lifetime).withCustomTextStyle(BeFontStyle.MONOSPACE).withMinSize(50).withMargin(start = 20)
    }
    existingRowChild(horSizingType = BeSizingType.Fit, rowSpan = 1, columnSpan = 0, false) {
      label(PlatformSplitBundle.message(decryptString(2121236880 - (-15604).toChar().code, -2121236880 - -(-22437).toChar().code, 46843087107467L.toInt()))).withMargin(start = 25)
    }
    existingRowChild(horSizingType = BeSizingType.Fit, rowSpan = 1, columnSpan = 0, false) {
      textBox(delayProperty.value, lifetime).withValidationRule(lifetime, ::intValueTextBoxValidationRule).withMargin(start = 5)
    }
    existingRowChild(horSizingType = BeSizingType.Fit, rowSpan = 1, columnSpan = 0, false) {
      durationUnitComboBox(lifetime, delayProperty)
    }
  }

  /**
   * Collapsible section for transport and wire state. Its expand state is persisted through
   * connectionStatePanelExpanded, as in pingPanel.
   */
  private fun VerticalGridBuilder.connectionStatePanel(lifetime: Lifetime, project: Project) {
    row {
      val key = 34970774956793L.toInt()
      verticalGrid(decryptString(-1151187810 - 25255, 1151187810 + 24966, key)) {
        transportPanel(lifetime, project)
        wirePanel(lifetime, project)
      }.inCollapsiblePanel(PlatformSplitBundle.message(decryptString(-1151187810 - 25262, -1151187810 - 24347, key)), getModel().componentState.connectionStatePanelExpanded).apply {
        isExpanded.advise(lifetime) {
          getModel().componentState.connectionStatePanelExpanded = it
        }
      }
    }
  }

  /**
   * Transport row: caption, then live speed text that fills the remaining width, then a button
   * that calls dropTransport for the project.
   */
  private fun SpanGridBuilder.transportPanel(lifetime: Lifetime, project: Project) {
    newRowChild(horSizingType = BeSizingType.Fit, verSizingType = BeSizingType.Fit, rowSpan = 1, columnSpan = 0, false) {
      label(PlatformSplitBundle.message(decryptString(382200120 - (-22521).toChar().code, -382200120 - -(-31995).toChar().code, 83210314238521L.toInt()))).withSubItemMargin()
    }
    existingRowChild(horSizingType = BeSizingType.Fill, rowSpan = 1, columnSpan = 0, false) {
      label(getModel().transportSpeedStateProperty, lifetime).withCustomTextStyle(BeFontStyle.MONOSPACE)
    }
    existingRowChild(horSizingType = BeSizingType.Fit, rowSpan = 1, columnSpan = 0, false) {
      button(PlatformSplitBundle.message(decryptString(-221115090 - -14480, -221115090 - -9701, 86612531596981L.toInt())), lifetime) {
        dropTransport(project)
      }.withMargin(start = 20)
    }
  }

  /**
   * Wire row, laid out like the transport row, except the state text only fits its content and the
   * button calls dropWire.
   */
  private fun SpanGridBuilder.wirePanel(lifetime: Lifetime, project: Project) {
    newRowChild(horSizingType = BeSizingType.Fit, verSizingType = BeSizingType.Fit, rowSpan = 1, columnSpan = 0, false) {
      label(PlatformSplitBundle.message(decryptString(-1575592470 + -(-14899).toChar().code, -1575592470 - 27430, 58855512478487L.toInt()))).withSubItemMargin()
    }
    existingRowChild(horSizingType = BeSizingType.Fit, rowSpan = 1, columnSpan = 0, false) {
      label(getModel().wireConnectionStateProperty, lifetime).withCustomTextStyle(BeFontStyle.MONOSPACE)
    }
    existingRowChild(horSizingType = BeSizingType.Fit, rowSpan = 1, columnSpan = 0, false) {
      button(PlatformSplitBundle.message(decryptString(148895520 - 18414, 148895520 - 3663, 59669831754807L.toInt())), lifetime) {
        dropWire(project)
      }
        .withMargin(start = 20)
    }
  }

  /**
   * Collapsible section for editable settings, with its expand state kept in
   * connectionConfigPanelExpanded.
   */
  private fun VerticalGridBuilder.connectionConfigPanel(lifetime: Lifetime) {
    row {
      val key = 5504640139791L.toInt()
      verticalGrid(decryptString(1507960350 - 23827, -1507960350 - -20579, key)) {
        connectionControlPanel(lifetime)
      }.inCollapsiblePanel(PlatformSplitBundle.message(decryptString(1507960350 - 23830, 1507960350 - 24635, key)), getModel().componentState.connectionConfigPanelExpanded).apply {
        isExpanded.advise(lifetime) {
          getModel().componentState.connectionConfigPanelExpanded = it
        }
      }
    }
  }

  /**
   * Calls the SpanGridBuilder overload of connectionConfigPanel. Receiver types tell it apart from
   * the VerticalGridBuilder function with the same name.
   */
  private fun SpanGridBuilder.connectionControlPanel(lifetime: Lifetime) {
    connectionConfigPanel(lifetime)
  }

  /**
   * Adds one row per property, in the order connectionConfigProperties lists them.
   */
  private fun SpanGridBuilder.connectionConfigPanel(lifetime: Lifetime) {
    for (property in getModel().connectionConfigProperties) {
      addConnectionConfigProperty(lifetime, property)
    }
  }

  /**
   * Adds a row with the property name, a text box bound to its value, and a unit control chosen by
   * the property's type.
   */
  private fun SpanGridBuilder.addConnectionConfigProperty(
    lifetime: Lifetime,
    property: ConnectionConfigProperty<*>,
  ) {
    newRowChild(horSizingType = BeSizingType.Fit, verSizingType = BeSizingType.Fit, rowSpan = 1, columnSpan = 0, false) {
      label(property.name).withSubItemMargin()
    }
    // Same normalization as the ping delays: text that does not parse as a Long is reset to ""
    // before the text box binds to it.
    if (property.value.value.toLongOrNull() == null) property.value.set("")
    existingRowChild(horSizingType = BeSizingType.Fit, rowSpan = 1, columnSpan = 0, false) {
      textBox(property.value, lifetime).withValidationRule(lifetime, ::intValueTextBoxValidationRule).withMargin(start = 10)
    }
    // Duration properties get a unit combobox and int properties get a fixed suffix label. Any
    // other ConnectionConfigProperty subtype makes error() throw IllegalStateException while the
    // tab is being built.
    val content = when (property) {
      is ConnectionConfigDurationProperty -> durationUnitComboBox(lifetime, property)
      is ConnectionConfigIntProperty -> label(Property(property.suffix), lifetime)
      else -> error(decryptString(1908117060 - (-9233).toChar().code, -1908117060 - -(-12199).toChar().code, 59676662511978L.toInt()))
    }
    existingRowChild(horSizingType = BeSizingType.Fit, rowSpan = 1, columnSpan = 0, false) {
      content.withMargin(start = 5)
    }
  }

  /**
   * Accepts only text that parses as an Int and is at least 0. "" and "2147483648" fail the parse,
   * "-5" fails the sign check with a different message, and "0" passes.
   */
  private fun intValueTextBoxValidationRule(valueString: String): ValidationCheckResult {
    val key = 63554200171053L.toInt()
    val intValue = valueString.toIntOrNull()
    return when {
      intValue == null -> ValidationCheckResult(decryptString(-1569038970 - 25715, -1569038970 - 30011, key))
      intValue < 0 -> ValidationCheckResult(decryptString(-1569038970 - 25714, 1569038970 + (-28945).toChar().code, key))
      else -> ValidationCheckResult(state = ValidationStates.validationPassed)
    }
  }

  /**
   * Binds the combobox to the property's unit, offers durationUnitValues from the model, and shows
   * each entry through shorten.
   */
  private fun durationUnitComboBox(lifetime: Lifetime, property: ConnectionConfigDurationProperty): BeControl {
    return combobox(property.unit, lifetime, ConnectionConfigInternalWidgetModel.durationUnitValues) {
      label(shorten(it))
    }.withMargin(start = 5).withMaxSize(150)
  }

  protected fun BeControl.withSubItemMargin(): BeControl = withMargin(start = SUB_ITEM_MARGIN_LEFT)

  @NlsSafe
  private fun shorten(unit: DurationUnit): String =
    when (unit) {
      DurationUnit.MILLISECONDS -> decryptString(1955957610 + (-10141).toChar().code, 1955957610 + (-10394).toChar().code, 135920874023158L.toInt())
      else -> unit.name
    }

  companion object {
    /**
     * Start margin applied by withSubItemMargin to the caption of each row inside a section.
     */
    private const val SUB_ITEM_MARGIN_LEFT = 20

    private const val DISABLED_LABEL_MARGIN_LEFT = 27

    /**
     * Filled once in init, one entry per chunk, in blob order.
     */
    private val encryptedStrings: Array<String?>
    /**
     * Cache parallel to encryptedStrings. A slot stays null until decryptString first asks for it.
     */
    private val decryptedStrings: Array<String?>

    init {
      // 44 slots; the chunks of both blobs are written in sequence from slot 0.
      val strings = arrayOfNulls<String>(44)
      var count = 0
      // each blob is a sequence of chunks; every chunk after the first is preceded by a char holding its length
      for ((blob, blobKey, firstChunkLength) in listOf(Triple("", 120, 0x11), Triple("", 3, 'I'.code))) {
        var offset = 0
        var chunkLength = firstChunkLength
        while (true) {
          val chars = blob.substring(offset, offset + chunkLength).toCharArray()
          for (position in chars.indices) {
            // The mask cycles through seven values by position within the current chunk and
            // restarts with each new chunk. It is combined with the blob's own key.
            val mask = when (position % 7) {
              0 -> 96; 1 -> 25; 2 -> 25; 3 -> 81; 4 -> 123; 5 -> 43; else -> 13
            }
            chars[position] = (chars[position].code xor (blobKey xor mask)).toChar()
          }
          strings[count++] = String(chars).intern()
          offset += chunkLength
          if (offset >= blob.length) break
          // The length character is read and then skipped by offset++, so it is not part of the
          // next chunk's text.
          chunkLength = blob[offset].code
          offset++
        }
      }
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(44)
    }

    // decodes the stored string selected by index and key once and caches the result
    private fun decryptString(index: Int, salt: Int, key: Int): String {
      // The slot is the low 16 bits of index xor key xor a fixed constant. Callers pass index and
      // key pairs that land on a filled slot.
      val slot = (index xor key xor 0xffff8b2d.toInt()) and 0xffff
      if (decryptedStrings[slot] == null) {
        val chars = encryptedStrings[slot]!!.toCharArray()
        // The low byte of the first stored character picks a substitution value from this
        // 256-entry table. That value is subtracted from both starting keys.
        val substitution = when (chars[0].code and 0xff) {
          0 -> 65; 1 -> 22; 2 -> 141; 3 -> 23; 4 -> 91; 5 -> 75; 6 -> 225; 7 -> 70
          8 -> 142; 9 -> 152; 10 -> 118; 11 -> 234; 12 -> 59; 13 -> 211; 14 -> 40; 15 -> 107
          16 -> 42; 17 -> 176; 18 -> 74; 19 -> 150; 20 -> 236; 21 -> 85; 22 -> 157; 23 -> 28
          24 -> 72; 25 -> 143; 26 -> 43; 27 -> 12; 28 -> 0; 29 -> 210; 30 -> 214; 31 -> 25
          32 -> 169; 33 -> 184; 34 -> 16; 35 -> 154; 36 -> 221; 37 -> 52; 38 -> 26; 39 -> 64
          40 -> 78; 41 -> 170; 42 -> 58; 43 -> 36; 44 -> 38; 45 -> 186; 46 -> 124; 47 -> 255
          48 -> 237; 49 -> 10; 50 -> 135; 51 -> 9; 52 -> 73; 53 -> 5; 54 -> 112; 55 -> 243
          56 -> 66; 57 -> 33; 58 -> 155; 59 -> 212; 60 -> 126; 61 -> 117; 62 -> 215; 63 -> 97
          64 -> 167; 65 -> 56; 66 -> 197; 67 -> 93; 68 -> 61; 69 -> 7; 70 -> 199; 71 -> 223
          72 -> 198; 73 -> 146; 74 -> 120; 75 -> 94; 76 -> 80; 77 -> 136; 78 -> 165; 79 -> 187
          80 -> 179; 81 -> 20; 82 -> 247; 83 -> 239; 84 -> 119; 85 -> 178; 86 -> 219; 87 -> 149
          88 -> 177; 89 -> 109; 90 -> 240; 91 -> 209; 92 -> 153; 93 -> 32; 94 -> 3; 95 -> 34
          96 -> 50; 97 -> 189; 98 -> 30; 99 -> 62; 100 -> 181; 101 -> 228; 102 -> 15; 103 -> 103
          104 -> 191; 105 -> 253; 106 -> 207; 107 -> 60; 108 -> 27; 109 -> 229; 110 -> 41; 111 -> 163
          112 -> 82; 113 -> 162; 114 -> 54; 115 -> 160; 116 -> 106; 117 -> 140; 118 -> 99; 119 -> 151
          120 -> 203; 121 -> 48; 122 -> 193; 123 -> 213; 124 -> 102; 125 -> 2; 126 -> 132; 127 -> 248
          128 -> 217; 129 -> 113; 130 -> 116; 131 -> 131; 132 -> 218; 133 -> 137; 134 -> 158; 135 -> 129
          136 -> 39; 137 -> 145; 138 -> 252; 139 -> 216; 140 -> 111; 141 -> 128; 142 -> 46; 143 -> 89
          144 -> 29; 145 -> 68; 146 -> 139; 147 -> 174; 148 -> 90; 149 -> 242; 150 -> 171; 151 -> 235
          152 -> 95; 153 -> 251; 154 -> 108; 155 -> 208; 156 -> 45; 157 -> 123; 158 -> 164; 159 -> 100
          160 -> 71; 161 -> 92; 162 -> 122; 163 -> 156; 164 -> 84; 165 -> 130; 166 -> 244; 167 -> 241
          168 -> 13; 169 -> 31; 170 -> 195; 171 -> 204; 172 -> 183; 173 -> 104; 174 -> 201; 175 -> 226
          176 -> 14; 177 -> 222; 178 -> 121; 179 -> 4; 180 -> 19; 181 -> 166; 182 -> 110; 183 -> 77
          184 -> 87; 185 -> 37; 186 -> 47; 187 -> 114; 188 -> 67; 189 -> 200; 190 -> 224; 191 -> 81
          192 -> 79; 193 -> 125; 194 -> 6; 195 -> 182; 196 -> 144; 197 -> 24; 198 -> 53; 199 -> 138
          200 -> 51; 201 -> 57; 202 -> 76; 203 -> 220; 204 -> 249; 205 -> 180; 206 -> 188; 207 -> 205
          208 -> 115; 209 -> 133; 210 -> 147; 211 -> 98; 212 -> 246; 213 -> 196; 214 -> 194; 215 -> 245
          216 -> 88; 217 -> 55; 218 -> 238; 219 -> 202; 220 -> 161; 221 -> 233; 222 -> 168; 223 -> 232
          224 -> 18; 225 -> 250; 226 -> 69; 227 -> 83; 228 -> 134; 229 -> 101; 230 -> 105; 231 -> 185
          232 -> 192; 233 -> 17; 234 -> 1; 235 -> 190; 236 -> 172; 237 -> 231; 238 -> 35; 239 -> 206
          240 -> 8; 241 -> 49; 242 -> 96; 243 -> 254; 244 -> 230; 245 -> 63; 246 -> 127; 247 -> 173
          248 -> 11; 249 -> 159; 250 -> 148; 251 -> 227; 252 -> 86; 253 -> 44; 254 -> 21; else -> 175
        }
        // The low byte of salt xor key seeds the even-position key and the next byte seeds the odd
        // one. Each is reduced by the substitution and wrapped into 0..255, so 10 minus 40 gives
        // -30, which becomes 226.
        val seed = salt xor key
        var evenKey = (seed and 0xff) - substitution
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((seed and 0xffff) ushr 8) - substitution
        if (oddKey < 0) {
          oddKey += 256
        }
        // even and odd positions use separate rolling keys fed by the decoded chars
        for (position in chars.indices) {
          if (position % 2 == 0) {
            chars[position] = (chars[position].code xor evenKey).toChar()
            // The next key rotates the previous key right by 3 within 8 bits, then XORs in the
            // character just decoded. For example, key 1 rotates to 32, and XOR with 'A' (65)
            // gives 97. Each output therefore depends on every earlier character of the same
            // parity.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[position].code) and 0xff
          }
          else {
            chars[position] = (chars[position].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[position].code) and 0xff
          }
        }
        // The result is stored, so later calls with the same slot skip decoding entirely.
        decryptedStrings[slot] = String(chars).intern()
      }
      return decryptedStrings[slot]!!
    }
  }
}
