/*
 * Converts a Swing JComboBox into a remote UI model control and keeps both sides in step for the
 * given lifetime. convert picks an editable or non-editable model, then adds enabled state,
 * default property tracking, validation state and an optional empty border. Both branches build
 * their item list by running the combo's cell renderer over every model element. In the
 * non-editable branch, a selection made on the model side is written back to a Swing combo, and
 * Swing list changes rebuild the model's values. A companion object supplies the string keys used
 * here, decoded lazily from a cached table.
 */
package com.jetbrains.rdserver.ui.converters

import com.jetbrains.ide.model.uiautomation.BeComboBox
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.BeEditorComboBox
import com.jetbrains.ide.model.uiautomation.BeEmptyBorder
import com.jetbrains.ide.model.uiautomation.ValidationResult
import com.jetbrains.ide.model.uiautomation.ValidationStates
import com.jetbrains.ide.model.uiautomation.ValidationStyle
import com.jetbrains.rd.ui.bedsl.dsl.combobox
import com.jetbrains.rd.ui.bedsl.dsl.withBorder
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.ui.converters.utils.ComponentPropertiesTrackerUtil

import javax.swing.JComboBox
import javax.swing.JList
import javax.swing.event.ListDataEvent
import javax.swing.event.ListDataListener

internal class JComboBoxConverter<T> : RdConverter<JComboBox<T>> {
  override fun convert(component: JComboBox<T>, trackOptions: TrackOptions, lifetime: Lifetime): BeControl =
    if (!component.isEditable) {
      getNonEditable(component, lifetime, trackOptions)
    } else {
      getEditable(component, lifetime, trackOptions)
    }.let { property ->
      property.enabled.set(component.isEnabled)
      ComponentPropertiesTrackerUtil.trackComponentDefaultProperties(component, trackOptions, property, lifetime)

      // The handler maps the two decoded property values to error and warning. Because the when
      // has no else branch, any other non-null value leaves the current validation state
      // unchanged.
      ComponentPropertiesTrackerUtil.trackComponentNamedProperty(component, decryptString(-995738790 - 4029, 995738790 + 12184, 111255837095870L.toInt()), trackOptions, lifetime) { newValue ->
        // A cleared property resets the validation state
        when (newValue) {
          decryptString(-926271690 - 3397, -926271690 - -17934, 6699222709718L.toInt()) -> property.validationResult.set(ValidationResult(ValidationStates.validationError))
          decryptString(-926271690 - 3384, -926271690 - -11528, 6699222709718L.toInt()) -> property.validationResult.set(ValidationResult(ValidationStates.validationWarning))
          null -> property.validationResult.set(ValidationResult(ValidationStates.validationPassed))
        }
      }

      // The comparison with true matches only a Boolean true, so a missing property or any other
      // value leaves the control without the extra border.
      if (component.getClientProperty(decryptString(-995738790 - 4032, -995738790 - -7582, 111255837095870L.toInt())) == true) {
        property.withBorder(BeEmptyBorder())
      } else {
        property
      }
    }

  /**
   * The editor's own component is converted as the text part of the model, and the rendered items
   * become its dropdown values.
   */
  private fun getEditable(component: JComboBox<T>, lifetime: Lifetime, trackOptions: TrackOptions): BeEditorComboBox {
    val items = convertEditableItems(component, trackOptions, lifetime)
    val be = BeEditorComboBox(component.editor.editorComponent.toBeModel(trackOptions = trackOptions, lifetime = lifetime)).also {
      it.values.addAll(items)
      it.validationStyle.set(ValidationStyle.Border)
      // Each index change coming from the model side is applied to the Swing combo between the
      // optional before and after hooks. Unlike the non-editable path, this does not check
      // modelChangeTrack.
      it.selectedIndex.change.advise(lifetime){ index ->
        trackOptions.beforeModelChange?.invoke()
        component.selectedIndex = index
        trackOptions.afterModelChange?.invoke()
      }
    }
    return be
  }

  private fun getNonEditable(component: JComboBox<T>, lifetime: Lifetime, trackOptions: TrackOptions): BeComboBox {
    var items = convertNonEditableItems(component, trackOptions, lifetime)
    // getOrNull covers a selectedIndex of -1, which Swing reports when nothing is selected. In
    // that case the first item is used, and with an empty model the renderer is asked to draw a
    // null value at index 0 so the button still has content.
    var selectedButton = items.getOrNull(component.selectedIndex)
    if (selectedButton == null) {
      selectedButton = items.firstOrNull() ?: component.renderer.getListCellRendererComponent(JList(), null, 0, false, false).toBeModel(trackOptions = trackOptions, lifetime = lifetime)
    }
    val be = combobox(lifetime,
                      items,
                      selectedButton,
                      "",
                      {
                        // When model-change tracking is off, a selection made on the model side is
                        // ignored and Swing is left untouched.
                        if (!trackOptions.modelChangeTrack) return@combobox
                        trackOptions.beforeModelChange?.invoke()
                        // The provider may redirect the selection to another combo box
                        val componentToBeProcessed =
                          (trackOptions.modelChangeComponentProvider?.invoke() as? JComboBox<*>) ?: component

                        // The chosen model element is mapped back by position in items. This var
                        // is replaced on every list change, so the positions match the current
                        // values. If the element is not found, indexOf gives -1, and Swing then
                        // clears the selection.
                        componentToBeProcessed.selectedIndex = items.indexOf(it)
                        trackOptions.afterModelChange?.invoke()
                      },
                      { it })

    if (trackOptions.componentChangeTrack) {
      // Every kind of list change, whether an add, a remove or an edit, triggers a full rebuild of
      // the item list rather than an incremental patch.
      val dataListener = object : ListDataListener {
        override fun intervalAdded(e: ListDataEvent?) = updateItems()

        override fun intervalRemoved(e: ListDataEvent?) = updateItems()

        override fun contentsChanged(e: ListDataEvent?) = updateItems()

        private fun updateItems() {
          val newItems = convertNonEditableItems(component, trackOptions, lifetime)
          items = newItems
          be.values.clear()
          be.values.addAll(newItems)
        }
      }
      // The listener is attached only if the lifetime is still alive and is removed when the
      // lifetime ends, so it cannot outlive the model control.
      lifetime.bracketIfAlive({ component.model.addListDataListener(dataListener) }, { component.model.removeListDataListener(dataListener) })
    }
    return be
  }

  /**
   * Walks the Swing model from index 0 to size minus 1, so the output keeps the model's order and
   * length. An empty model gives an empty list.
   */
  private fun <R> convertItems(component: JComboBox<T>, itemConverter: (T, Int) -> R): List<R> {
    val modelSize = component.model.size
    val list = mutableListOf<R>()
    for (i in 0 until modelSize) {
      list += itemConverter(component.model.getElementAt(i), i)
    }
    return list
  }

  private fun convertEditableItems(component: JComboBox<T>, trackOptions: TrackOptions, lifetime: Lifetime) =
    convertItems(component) { item, index ->
      component.renderer.getListCellRendererComponent(JList(), item, index, false, false)!!.toBeModel(trackOptions = TrackOptions(trackOptions.session, false), lifetime = lifetime)
    }

  private fun convertNonEditableItems(component: JComboBox<T>, trackOptions: TrackOptions, lifetime: Lifetime) =
    convertItems(component) { item, index ->
      component.renderer.getListCellRendererComponent(JList(), item, index, false, false)!!.toBeModel(trackOptions = TrackOptions(trackOptions.session, false), lifetime = lifetime)
    }

  companion object {
    private val SEGMENT_KEYS = intArrayOf(82, 7, 120, 99, 68, 56, 52)

    private val CHAR_SHIFTS = intArrayOf(
      45, 181, 95, 221, 79, 199, 61, 54, 156, 237,
      118, 195, 71, 164, 255, 57, 38, 112, 178, 228,
      188, 36, 233, 77, 50, 135, 49, 168, 153, 234,
      0, 75, 2, 60, 166, 82, 171, 44, 151, 69,
      142, 182, 55, 172, 133, 101, 180, 74, 114, 203,
      28, 155, 32, 65, 78, 247, 205, 177, 119, 99,
      109, 206, 138, 197, 122, 131, 139, 22, 37, 100,
      25, 83, 145, 121, 245, 123, 76, 130, 53, 85,
      120, 42, 162, 66, 204, 39, 97, 3, 5, 176,
      229, 236, 158, 208, 6, 81, 159, 189, 67, 46,
      161, 96, 157, 30, 147, 165, 222, 98, 209, 198,
      107, 31, 90, 86, 24, 214, 26, 7, 115, 20,
      219, 64, 223, 48, 12, 213, 226, 167, 93, 14,
      202, 200, 191, 9, 210, 212, 174, 253, 146, 216,
      51, 251, 19, 190, 224, 244, 29, 59, 13, 105,
      192, 249, 106, 187, 144, 148, 41, 104, 17, 150,
      113, 126, 194, 248, 242, 56, 16, 252, 179, 207,
      170, 215, 211, 143, 1, 110, 239, 185, 70, 108,
      89, 160, 84, 230, 137, 186, 193, 225, 220, 52,
      40, 136, 47, 184, 94, 240, 33, 140, 246, 117,
      154, 111, 35, 238, 132, 231, 15, 243, 103, 4,
      18, 87, 72, 254, 196, 80, 127, 91, 125, 152,
      227, 88, 163, 8, 11, 173, 92, 175, 201, 134,
      232, 217, 183, 129, 116, 21, 23, 149, 218, 34,
      124, 62, 43, 141, 169, 58, 128, 10, 235, 73,
      27, 241, 250, 68, 102, 63
    )

    private val encryptedStrings: Array<String?>
    private val decryptedStrings: Array<String?>

    /**
     * The table holds 11 slots. The first block is read with seed 3, starting with a segment
     * length of 9, and each later segment length comes from the character that follows the
     * previous segment.
     */
    init {
      // Splits two length-prefixed blocks into the encoded string table
      val strings = arrayOfNulls<String>(11)
      var count = 0
      var data = ""
      var dataLength = "".length
      var segmentLength = '\t'.code
      var position = -1
      var seed = 3
      while (true) {
        position++
        strings[count++] = xorSegment(data.substring(position, position + segmentLength), seed)
        position += segmentLength
        if (position < dataLength) {
          segmentLength = data[position].code
          continue
        }
        // After the first block is used up, a second pass runs with seed 5 and an initial length
        // of 2. The loop exits once that block is exhausted too.
        if (seed == 5) break
        data = ""
        dataLength = "".length
        segmentLength = 2
        position = -1
        seed = 5
      }
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(11)
    }

    private fun xorSegment(segment: String, seed: Int): String {
      val chars = segment.toCharArray()
      var index = 0
      do {
        // Each character is XORed with the seed combined with one of the seven segment keys, and
        // the key cycles by position.
        chars[index] = (chars[index].code xor (seed xor SEGMENT_KEYS[index % 7])).toChar()
        index++
      } while (index < chars.size)
      return String(chars).intern()
    }

    // Decodes an entry of the string table on first use and caches it
    private fun decryptString(first: Int, second: Int, key: Int): String {
      // The slot index comes from first and key combined with a fixed mask, kept to 16 bits. The
      // result must fall within the 11 table slots.
      val index = (first xor key xor 0x1c20) and 0xffff
      if (decryptedStrings[index] == null) {
        val chars = encryptedStrings[index]!!.toCharArray()
        // The first encoded character selects a shift from the 256-entry table, which serves as a
        // byte-wide lookup.
        val shift = CHAR_SHIFTS[chars[0].code and 0xff]
        val mixed = second xor key
        // The low and high bytes of second XOR key become two starting keys, each reduced by the
        // shift and wrapped into 0..255. For example, a low byte of 52 with a shift of 200 gives
        // -148, which becomes 108.
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            // Even and odd positions use separate keys. After each character, its key is rotated
            // right by 3 within 8 bits and mixed with the decoded character, so decoding has to go
            // strictly from left to right.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          } else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        // The result is interned and cached, so later calls with the same index skip decoding.
        decryptedStrings[index] = String(chars).intern()
      }
      return decryptedStrings[index]!!
    }
  }
}
