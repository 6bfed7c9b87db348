/*
 * Builds a dialog that shows the process ID, executable and command line or process tree of a
 * process asking for host SSH agent access, and lets the user pick a forwarding type, an optional
 * key path and an access scope. The constructor builds a Kotlin UI DSL panel, puts it in a wrapper
 * with a collapsible text area, and adds OK and Cancel buttons and a title. Controls are bound to
 * the shared AuthDialogState, and bound values are written back when applyChangesToState calls
 * apply. A companion table turns numeric triples into the bundle keys and layout constraints the
 * UI passes on, and caches each result.
 */
package com.jetbrains.thinclient.sshAgentProxy.ui

import com.intellij.icons.AllIcons
import com.intellij.openapi.observable.properties.AtomicProperty
import com.intellij.openapi.ui.DialogBuilder
import com.intellij.openapi.ui.DialogPanel
import com.intellij.openapi.ui.ValidationInfo
import com.intellij.ui.ScrollPaneFactory
import com.intellij.ui.dsl.builder.AlignX
import com.intellij.ui.dsl.builder.IntelliJSpacingConfiguration
import com.intellij.ui.dsl.builder.RightGap
import com.intellij.ui.dsl.builder.TopGap
import com.intellij.ui.dsl.builder.bind
import com.intellij.ui.dsl.builder.bindItem
import com.intellij.ui.dsl.builder.bindText
import com.intellij.ui.dsl.builder.panel
import com.intellij.ui.dsl.builder.selected
import com.intellij.ui.dsl.builder.toNullableProperty
import com.jetbrains.codeWithMe.model.SshRequesterProcessInfo
import com.jetbrains.thinclient.PlatformFrontendSplitBundle
import com.jetbrains.thinclient.sshAgentProxy.ForwardingType
import com.jetbrains.thinclient.sshAgentProxy.ProvideAccessType
import com.jetbrains.thinclient.sshAgentProxy.state.AuthDialogState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.awt.BorderLayout
import java.awt.Dimension
import java.nio.file.Files
import java.nio.file.Path
import javax.swing.JPanel
import javax.swing.JTextArea
import javax.swing.ScrollPaneConstants
import javax.swing.SwingUtilities

/**
 * UI for asking user whether to allow access to the host SSH agent to an untrusted code.
 * Surfaces some of the crucial details of the request caller - process id, executable and command line -
 * to allow user to make an informed decision
 */
internal class SshAuthRequestDialog(
  private val coroutineScope: CoroutineScope,
  private val authDialogState: AuthDialogState,
  requesterProcess: SshRequesterProcessInfo
) : DialogBuilder() {

  /**
   * Shared toggle for the details text area. The link caption and the scroll pane's visibility
   * both listen to it, so flipping it updates both.
   */
  private val commandLineVisible = AtomicProperty(false)

  /**
   * The inner DSL panel, not the BorderLayout wrapper shown in the dialog. It is kept because only
   * it carries the bindings and validation that apply() runs.
   */
  private val dialogPanel: DialogPanel

  init {
    val (mainPanel, dialogPanel) = createAuthRequestPanel(authDialogState, requesterProcess)
    this.dialogPanel = dialogPanel
    setCenterPanel(mainPanel)
    // Each decryptString result is used as a resource bundle key, and the message it resolves to
    // becomes the button or title text.
    addCancelAction().setText(PlatformFrontendSplitBundle.message(decryptString(1557691059, -1557691342, 22740294158856L.toInt())))
    addOkAction().setText(PlatformFrontendSplitBundle.message(decryptString(1557691060, 1557668379, 22740294158856L.toInt())))
    setTitle(PlatformFrontendSplitBundle.message(decryptString(1557691061, 1557677648, 22740294158856L.toInt())))
  }

  /**
   * Copies every bound control into authDialogState: forwarding type, specified key path and
   * access type. Until it runs, the state still holds the values the controls were first filled
   * from.
   */
  fun applyChangesToState() {
    dialogPanel.apply()
  }

  /**
   * Returns the wrapper to show as the center panel, paired with the DSL panel that owns the
   * bindings. The constructor needs both.
   */
  private fun createAuthRequestPanel(authDialogState: AuthDialogState, requesterProcess: SshRequesterProcessInfo): Pair<JPanel, DialogPanel> {
    // Create the panel with the message
    val panel = panel {
      row {
        label(PlatformFrontendSplitBundle.message(decryptString(-693286244, 693302141, 85169894783531L.toInt())))
      }
      panel {
        // Tighter spacing for the requester details
        val spacingConfiguration = object : IntelliJSpacingConfiguration() {
          // A zero vertical gap stacks the process ID and executable rows with no space between
          // them. Other spacing keeps its default.
          override val verticalComponentGap = 0
        }
        customizeSpacingConfiguration(spacingConfiguration) {

          row {
            comment(
              PlatformFrontendSplitBundle.message(decryptString(-1317896669, -1317908194, 113006202441352L.toInt()))
            ).gap(RightGap.SMALL)
            label(requesterProcess.pid.toString())
          }


          row {
            comment(
              PlatformFrontendSplitBundle.message(decryptString(401544223, 401553137, 133156469515443L.toInt()))
            ).gap(RightGap.SMALL)
            label(requesterProcess.executable.toString())
          }
        }
      }

      // The empty title gives the radio group no caption. bind on the group maps the selected
      // radio button to its ForwardingType value in both directions.
      buttonsGroup("") {
        row {
          radioButton(PlatformFrontendSplitBundle.message(decryptString(-1184601865, -1184621777, 25247002384473L.toInt())), ForwardingType.LocalAgent)
            .gap(RightGap.SMALL)
          icon(AllIcons.General.ContextHelp).applyToComponent {
            toolTipText = PlatformFrontendSplitBundle.message(decryptString(855280236, -855302196, 98504219638477L.toInt()))
          }
        }
        row {
          val keyPathRadioButton = radioButton(
            PlatformFrontendSplitBundle.message(decryptString(1984770608, 1984771309, 107505341596306L.toInt())),
            ForwardingType.SpecifiedKey
          )
            .gap(RightGap.SMALL)
          val keyTextField = textFieldWithBrowseButton(PlatformFrontendSplitBundle.message(decryptString(1984770609, -1984773949, 107505341596306L.toInt())))
            .align(AlignX.FILL)
            .onChanged {
              keyPathRadioButton.selected(true)
            }.validationOnApply { component ->
              val isPathSelected = keyPathRadioButton.component.isSelected
              // Validation applies only while the specified-key option is selected. With the local
              // agent chosen, the field's text is ignored and OK is allowed.
              if (!isPathSelected)
                return@validationOnApply null

              val keyPath = component.getText()
              validateKeyPathInput(keyPath, authDialogState.connectionParams.autodetectedKeyPath)
            }.bindText(authDialogState.connectionParams::specifiedKeyPath)
          // keyPathSync runs on the IO dispatcher inside the dialog's coroutine scope, off the
          // Swing thread, so it is cancelled together with that scope.
          coroutineScope.launch(Dispatchers.IO) { keyPathSync(authDialogState, keyTextField) }
        }
      }.bind(authDialogState.connectionParams::forwardingType)

      row(PlatformFrontendSplitBundle.message(decryptString(-1109152324, 1109148669, 81949085146377L.toInt()))) {
        // toNullableProperty adapts the non-null provideAccessType property to the combo box
        // binding, which works with nullable items.
        comboBox(ProvideAccessType.entries).align(AlignX.FILL).bindItem((authDialogState::provideAccessType).toNullableProperty())
      }.topGap(TopGap.SMALL)

      row {
        // The link text is read once here. After that, the afterChange listener below resets it
        // each time the toggle flips.
        link(getLinkText()) {
          // Toggle visibility when the link is clicked
          commandLineVisible.set(!commandLineVisible.get())
        }.applyToComponent {
          commandLineVisible.afterChange { _ ->
            text = getLinkText()
          }
        }
      }
    }

    val combinedPanel = JPanel(BorderLayout())
    combinedPanel.apply {
      // When a process tree is present, its line layout is kept as is and horizontal scrolling is
      // allowed. Only the flat command line is word-wrapped.
      val autoWrap = requesterProcess.processTree == null
      val detailedText = requesterProcess.processTree ?: requesterProcess.fullCommandLine

      val textComponent = JTextArea(detailedText).apply {
        lineWrap = autoWrap
        wrapStyleWord = autoWrap
        // Five rows set the preferred height of the expanded area. Longer text scrolls vertically.
        rows = 5
        isEditable = false
      }
      val textComponentScrollPane = ScrollPaneFactory.createScrollPane(textComponent, true)

      // Each of the two add calls takes its BorderLayout constraint from the companion table.
      add(panel, decryptString(788494090, -788470865, 52724230047668L.toInt()))

      textComponentScrollPane.apply {
        // Starts hidden because the toggle starts false.
        isVisible = commandLineVisible.get()
        commandLineVisible.afterChange { visible ->
          // Find the parent window containing this scroll pane
          val window = SwingUtilities.windowForComponent(this@apply)

          // Until the dialog window is showing there is nothing to resize, so the change is
          // skipped. Once it shows, the pane follows the toggle, and the window keeps its width
          // while its height resets to the preferred height, growing on expand and shrinking on
          // collapse.
          if (window != null && window.isShowing) {
            this@apply.isVisible = visible
            this@apply.revalidate()
            window.revalidate()
            window.setSize(window.width, window.preferredSize.height)
          }
        }
        horizontalScrollBarPolicy = if (autoWrap) {
          // Natural wrapping enabled
          ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER
        } else {
          // Natural wrapping disabled
          ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED
        }
        verticalScrollBarPolicy = ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED
      }
      add(textComponentScrollPane, decryptString(788494084, -788482347, 52724230047668L.toInt()))
      // Sets a minimum width of 450 pixels for the wrapper.
      minimumSize = Dimension(450, -1)
    }

    return combinedPanel to panel
  }

  /**
   * Picks one of two bundle messages from the current toggle state, so the link reads differently
   * when the details are expanded or collapsed.
   */
  private fun getLinkText() = if (commandLineVisible.get()) {
    PlatformFrontendSplitBundle.message(decryptString(1941253706, 1941273510, 51816839159506L.toInt()))
  } else {
    PlatformFrontendSplitBundle.message(decryptString(1941253707, -1941249289, 51816839159506L.toInt()))
  }

  /**
   * An empty field passes only if an autodetected key path is known and exists on disk. A
   * non-empty field passes only if the file it names exists. For example, empty text with a null
   * autodetected path fails, as does text naming a missing file. Either failure returns a
   * ValidationInfo built from a bundle message.
   */
  private fun validateKeyPathInput(text: String, autoDetectedKeyPath: String?): ValidationInfo? {
    if (text.isEmpty() && autoDetectedKeyPath != null && Files.exists(Path.of(autoDetectedKeyPath))) {
      return null
    }
    if (text.isNotEmpty() && Files.exists(Path.of(text)))
      return null
    return ValidationInfo(PlatformFrontendSplitBundle.message(decryptString(-563004729, -563003562, 94146246118004L.toInt())))
  }

  /**
   * Holds a 35-slot string table. Packed entries are loaded once when the class is initialised,
   * and each decoded entry is cached in a parallel array, so repeated calls for the same slot
   * return the same interned string.
   */
  private companion object {
    /** XOR masks applied by character position when unpacking the string table. */
    private val UNPACK_MASKS = intArrayOf(75, 5, 16, 79, 103, 53, 116)

    /** Seed offsets selected by the first character of a packed entry. */
    private val SEED_OFFSETS = intArrayOf(
      66, 243, 88, 178, 152, 231, 226, 35, 26, 177,
      159, 119, 100, 81, 199, 132, 63, 251, 253, 53,
      68, 67, 69, 9, 64, 73, 32, 240, 215, 135,
      165, 127, 142, 225, 49, 104, 18, 0, 169, 90,
      1, 250, 101, 129, 75, 216, 39, 209, 118, 27,
      218, 234, 121, 194, 170, 85, 245, 144, 131, 96,
      61, 113, 172, 154, 232, 148, 37, 205, 108, 33,
      249, 180, 97, 248, 52, 115, 106, 20, 103, 21,
      83, 38, 14, 174, 255, 51, 141, 98, 25, 95,
      203, 143, 3, 12, 151, 76, 237, 130, 161, 78,
      239, 235, 197, 187, 105, 87, 89, 71, 48, 233,
      204, 198, 124, 91, 196, 72, 30, 182, 229, 31,
      210, 123, 57, 7, 164, 147, 193, 171, 244, 46,
      55, 94, 8, 246, 186, 146, 82, 201, 214, 153,
      116, 42, 247, 150, 43, 36, 50, 145, 241, 2,
      19, 208, 184, 111, 134, 70, 217, 15, 223, 128,
      242, 44, 45, 84, 137, 139, 22, 252, 58, 40,
      157, 206, 10, 133, 47, 185, 183, 189, 190, 221,
      173, 77, 109, 11, 176, 34, 99, 5, 140, 16,
      200, 202, 4, 79, 92, 41, 230, 24, 220, 155,
      222, 175, 179, 17, 192, 29, 93, 125, 80, 54,
      211, 126, 138, 167, 74, 219, 62, 224, 236, 238,
      136, 120, 181, 168, 13, 60, 102, 228, 213, 227,
      195, 160, 110, 191, 23, 122, 166, 188, 28, 158,
      162, 212, 59, 6, 112, 56, 65, 207, 156, 117,
      254, 163, 114, 149, 86, 107
    )

    private val packedStrings: Array<String?>
    private val decodedStrings: Array<String?>

    init {
      val strings = arrayOfNulls<String>(35)
      val count = unpackStrings("", 14, 22, strings, 0)
      unpackStrings("", 57, 105, strings, count)
      packedStrings = strings
      // Decoded slots start null and are filled on first use in decryptString.
      decodedStrings = arrayOfNulls(35)
    }

    /** Splits a length-prefixed packed block into entries, unmasking each one; returns the next free index. */
    private fun unpackStrings(packed: String, firstLength: Int, key: Int, target: Array<String?>, start: Int): Int {
      var index = start
      var length = firstLength
      var offset = 0
      while (true) {
        // Each pass unmasks one entry. Every char is XORed with key combined with UNPACK_MASKS at
        // its position modulo 7, so the mask cycle repeats every seven characters.
        val chars = packed.substring(offset, offset + length).toCharArray()
        for (position in chars.indices) {
          chars[position] = (chars[position].code xor (key xor UNPACK_MASKS[position % 7])).toChar()
        }
        target[index++] = String(chars).intern()
        offset += length
        // The first entry's length comes from firstLength. Each later entry is preceded by one
        // char whose code is its length. The loop stops when the offset reaches the end of the
        // block.
        if (offset >= packed.length) return index
        length = packed[offset].code
        offset++
      }
    }

    /** Decodes (and caches) the table entry selected by [index] and [key], using [seed] for the rolling keys. */
    fun decryptString(index: Int, seed: Int, key: Int): String {
      // The slot is the low 16 bits of index XOR key XOR a constant. It must fall within the
      // 35-slot table, or the array access throws.
      val slot = (index xor key xor 0xffffb0b8.toInt()) and 0xffff
      if (decodedStrings[slot] == null) {
        val chars = packedStrings[slot]!!.toCharArray()
        // The low 8 bits of the first stored char pick an offset from SEED_OFFSETS, and that
        // offset is subtracted from both starting keys.
        val offset = SEED_OFFSETS[chars[0].code and 0xff]
        val mixed = seed xor key
        // The even-position key starts from the low byte of seed XOR key, and the odd-position key
        // from the next byte. Each is reduced by the offset and wrapped into 0..255. For example,
        // a low byte of 10 with an offset of 30 gives -20, which wraps to 236.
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
            // After each char, its key is rotated right by three bits within a byte and XORed with
            // the decoded char. As a result, every output char depends on all earlier chars of the
            // same parity.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[position].code) and 0xff
          } else {
            chars[position] = (chars[position].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[position].code) and 0xff
          }
        }
        // Interned and cached so that later calls for the same slot skip decoding.
        decodedStrings[slot] = String(chars).intern()
      }
      return decodedStrings[slot]!!
    }
  }
}
