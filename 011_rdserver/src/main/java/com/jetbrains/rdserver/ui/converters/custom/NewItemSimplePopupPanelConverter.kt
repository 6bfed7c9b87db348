/*
 * Turns a new-item popup panel (a text field above an optional list) into a remote UI model. It
 * converts every Swing descendant and picks the first text box and the first tree grid. It then
 * wires keys so Enter applies the panel's action, and up/down in the text box cycle the list's
 * selection. A double-click on the list applies the same action. A private companion unpacks the
 * encoded string entries once in its initializer, and decodeString decodes each entry on first use
 * and caches it.
 */
package com.jetbrains.rdserver.ui.converters.custom

import com.intellij.ide.ui.newItemPopup.NewItemSimplePopupPanel
import com.intellij.openapi.actionSystem.CommonShortcuts
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.BeScrollSettings
import com.jetbrains.ide.model.uiautomation.BeTextBox
import com.jetbrains.ide.model.uiautomation.BeTreeGrid
import com.jetbrains.ide.model.uiautomation.BeTreeGridLine
import com.jetbrains.ide.model.uiautomation.ValidationStyle
import com.jetbrains.rd.platform.util.TreeTraverse
import com.jetbrains.rd.ui.bedsl.dsl.label
import com.jetbrains.rd.ui.bedsl.dsl.verticalGrid
import com.jetbrains.rd.ui.bedsl.extensions.descendants
import com.jetbrains.rd.ui.bedsl.extensions.descendantsOfType
import com.jetbrains.rd.ui.bedsl.withCustomShortcut
import com.jetbrains.rd.ui.bedsl.withDoubleClick
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.SplitBackendBundle
import com.jetbrains.rdserver.ui.converters.RdConverter
import com.jetbrains.rdserver.ui.converters.TrackOptions
import com.jetbrains.rdserver.ui.converters.toBeModel
import javax.swing.JComponent

internal class NewItemSimplePopupPanelConverter : RdConverter<NewItemSimplePopupPanel> {
  override fun convert(component: NewItemSimplePopupPanel, trackOptions: TrackOptions, lifetime: Lifetime): BeControl {
    // Walks the Swing tree depth-first and flattens each converted model together with its own
    // descendants. The result is a lazy sequence, so each filter below walks and converts the tree
    // again.
    val descendants = TreeTraverse.descendantsDfs<JComponent>(component) { it.components.filterIsInstance<JComponent>().asSequence() }.flatMap { it.toBeModel(trackOptions, lifetime).descendants() }

    val textFieldModel = descendants.filterIsInstance<BeTextBox>().firstOrNull()
    textFieldModel?.validationStyle?.set(ValidationStyle.InnerBorder)
    val treeTableModel = descendants.filterIsInstance<BeTreeGrid>().firstOrNull()

    // Enter in the text box applies the panel's action with a null argument; with no text box this
    // stays null.
    val textBoxBehaviorWrapper = textFieldModel?.withCustomShortcut(lifetime, CommonShortcuts.ENTER, true) {
      component.applyAction.consume(null)
    }
    // Without at least two list items only the text field (or a fallback label) is shown
    if (treeTableModel == null || treeTableModel.fakeRoot.children.isEmpty() || treeTableModel.fakeRoot.children.size == 1)
      // The fallback label's text is a bundle message whose key comes from decodeString.
      return textBoxBehaviorWrapper ?: label(SplitBackendBundle.message(decodeString(252047610 - 50042, 252047610 - 55129, 96924274966396L.toInt())))

    if (textBoxBehaviorWrapper == null)
      // With a usable list but no text box, the list is returned bare, without key or double-click
      // wiring.
      return treeTableModel

    // Keeps the selection visible as the arrow handlers below move it.
    treeTableModel.configuration.autoScroll.set(BeScrollSettings.AUTOSCROLL_TO_SELECTION)
    // Snapshot of the grid lines in traversal order; both arrow handlers index into this fixed
    // list.
    val lines = treeTableModel.descendantsOfType(BeTreeGridLine::class.java).toList()

    // Up/down in the text field move the list selection, wrapping around at both ends
    val textBoxWithListMoves = textBoxBehaviorWrapper.withCustomShortcut(lifetime, CommonShortcuts.getMoveUp(), true) {
      val selectedIndex = lines.indexOfFirst { it.isSelected.value }
      // With no selected line the key press does nothing.
      if (selectedIndex < 0) return@withCustomShortcut
      lines[selectedIndex].isSelected.value = false
      // Moving up from the first line wraps to the last, e.g. with 3 lines index 0 becomes 2.
      val newIndex = if (selectedIndex == 0) lines.size - 1 else selectedIndex - 1
      lines[newIndex].isSelected.value = true
    }.withCustomShortcut(lifetime, CommonShortcuts.getMoveDown(), true) {
      val selectedIndex = lines.indexOfFirst { it.isSelected.value }
      if (selectedIndex < 0) return@withCustomShortcut
      lines[selectedIndex].isSelected.value = false
      // Moving down from the last line wraps to the first, e.g. with 3 lines index 2 becomes 0.
      val newIndex = if (selectedIndex == lines.size - 1) 0 else selectedIndex + 1
      lines[newIndex].isSelected.value = true
    }

    // Double-clicking the list applies the same action as Enter in the text box.
    val listBehaviorWrapper = treeTableModel.withDoubleClick(lifetime) {
      component.applyAction.consume(null)
    }

    return verticalGrid {
      row { textBoxWithListMoves }
      row { listBehaviorWrapper }
    }
  }

  private companion object {
    /**
     * A seven-value cycle, XORed with the pass mask, used to unmask each character of a segment.
     */
    private val SEGMENT_KEYS = intArrayOf(39, 112, 60, 59, 36, 13, 57)

    /**
     * 256 offsets indexed by the low byte of an entry's first character, so any low byte has an
     * entry.
     */
    private val CHAR_KEYS = intArrayOf(
      7, 220, 239, 28, 147, 13, 203, 246, 69, 87,
      214, 173, 26, 39, 75, 232, 231, 209, 130, 185,
      174, 183, 117, 16, 53, 162, 67, 109, 35, 245,
      84, 30, 48, 143, 91, 255, 210, 126, 192, 136,
      198, 22, 2, 205, 82, 1, 54, 45, 11, 237,
      15, 144, 238, 89, 196, 58, 240, 165, 110, 19,
      50, 125, 236, 169, 142, 204, 161, 27, 20, 38,
      221, 32, 127, 251, 137, 141, 98, 12, 225, 129,
      226, 118, 79, 106, 163, 200, 202, 145, 102, 23,
      72, 177, 190, 70, 178, 96, 252, 61, 224, 49,
      167, 247, 124, 157, 184, 92, 68, 41, 99, 189,
      73, 78, 5, 213, 31, 135, 197, 138, 216, 242,
      243, 95, 57, 175, 113, 65, 249, 93, 14, 133,
      43, 62, 194, 64, 146, 66, 122, 155, 208, 181,
      211, 148, 107, 201, 60, 9, 17, 229, 18, 6,
      74, 83, 171, 212, 33, 100, 156, 121, 179, 114,
      37, 21, 24, 34, 94, 90, 253, 86, 254, 116,
      244, 56, 160, 85, 111, 108, 128, 104, 131, 164,
      150, 170, 230, 115, 40, 195, 206, 44, 199, 81,
      176, 101, 76, 158, 139, 149, 10, 29, 0, 159,
      180, 51, 153, 172, 88, 63, 55, 36, 134, 207,
      42, 105, 25, 120, 217, 223, 3, 154, 219, 140,
      112, 186, 215, 228, 222, 233, 132, 248, 46, 218,
      191, 241, 52, 193, 103, 123, 8, 250, 187, 152,
      4, 71, 80, 119, 188, 234, 59, 151, 235, 166,
      227, 47, 97, 182, 168, 77
    )

    // Encoded entries unpacked from the packed literals; each is decoded on first use by decodeString
    private val encodedStrings: Array<String?>
    /**
     * Per-slot cache filled by decodeString, so each entry is decoded at most once.
     */
    private val decodedStrings: Array<String?>

    /**
     * Splits the packed data into length-prefixed segments in two passes with different masks and
     * starting lengths, filling the entries in order.
     */
    init {
      val strings = arrayOfNulls<String>(11)
      var count = 0
      var packed = ""
      var segmentLength = 9
      var mask = 39
      var pos = -1
      var secondPass = false
      while (true) {
        pos++
        val chars = packed.substring(pos, pos + segmentLength).toCharArray()
        var j = 0
        do {
          // Character j is XORed with the pass mask combined with key j mod 7.
          chars[j] = (chars[j].code xor (mask xor SEGMENT_KEYS[j % 7])).toChar()
          j++
        } while (j < chars.size)
        strings[count++] = String(chars).intern()
        pos += segmentLength
        if (pos < packed.length) {
          // the character after a segment holds the length of the next one
          segmentLength = packed[pos].code
          continue
        }
        // The second exhausted pass ends the loop; the first resets the state for another pass.
        if (secondPass) break
        packed = ""
        segmentLength = 2
        mask = 120
        pos = -1
        secondPass = true
      }
      encodedStrings = strings
      decodedStrings = arrayOfNulls(11)
    }

    /**
     * Finds the slot from index and key, then decodes it with two rolling byte keys, one for even
     * positions and one for odd positions, both seeded from seed XOR key.
     */
    fun decodeString(index: Int, seed: Int, key: Int): String {
      val slot = (index xor key xor 0xffff92f8.toInt()) and 0xffff
      if (decodedStrings[slot] == null) {
        // The slot must hold an unpacked entry, or the non-null assertion throws.
        val chars = encodedStrings[slot]!!.toCharArray()
        val offset = CHAR_KEYS[chars[0].code and 0xff]
        val mixed = seed xor key
        // Subtracting the offset may go negative, so 256 is added back, e.g. a low byte 10 with
        // offset 30 gives 236.
        var evenKey = (mixed and 0xff) - offset
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - offset
        if (oddKey < 0) {
          oddKey += 256
        }
        for (j in chars.indices) {
          if (j % 2 == 0) {
            chars[j] = (chars[j].code xor evenKey).toChar()
            // The key rotates right by 3 within a byte and then mixes in the character just
            // decoded, so each key depends on all earlier output.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
          }
          else {
            chars[j] = (chars[j].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
          }
        }
        // Stored interned, so later calls return the same instance.
        decodedStrings[slot] = String(chars).intern()
      }
      return decodedStrings[slot]!!
    }
  }
}
