/*
 * Supplies the drag source for the thin-client project view: a drag may start only while the pane
 * has a selection, and starting packs the selected nodes' name and ids into a drag bean. The
 * drag's display name depends on the kind of object attached, and for local files it is built from
 * a message bundle. When a drag ends without any drop target accepting it and the drop point lies
 * outside the IDE root pane, a copy request is built from the bean's ids and scheduled on the
 * backend from the pane binding's lifetime scope. Bundle keys are produced by a companion that
 * decodes table entries on first use and caches them.
 */
package com.jetbrains.thinclient.projectView.dnd

import com.intellij.ide.dnd.DnDAction
import com.intellij.ide.dnd.DnDDragStartBean
import com.intellij.ide.dnd.DnDEvent
import com.intellij.openapi.application.EDT
import com.jetbrains.codeWithMe.model.AbstractRdProjectViewDndAction
import com.jetbrains.codeWithMe.model.DndFileFromBackendToClientFs
import com.jetbrains.rd.ide.model.RdDndActionType
import com.jetbrains.rd.ide.model.RdDndOrderType
import com.jetbrains.rdclient.projectView.DnDClientSource
import com.jetbrains.thinclient.PlatformFrontendSplitBundle
import com.jetbrains.thinclient.projectView.ThinClientProjectViewPane
import com.jetbrains.thinclient.projectView.nodes.ThinClientProjectViewNode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.awt.Point
import java.awt.datatransfer.DataFlavor
import java.awt.datatransfer.UnsupportedFlavorException
import java.awt.dnd.DragSourceDropEvent
import java.io.File
import java.io.IOException
import javax.swing.SwingUtilities

internal class ThinClientDnDSource(private val pane: ThinClientProjectViewPane) : DnDClientSource(pane) {

  /**
   * Only checks that something is selected, not its type, so startDragging can still return null
   * and cancel the drag.
   */
  override fun canStartDragging(action: DnDAction?, dragOrigin: Point): Boolean {
    return pane.selectedUserObjects.any()
  }

  /**
   * Keeps only ThinClientProjectViewNode selections and returns null if none remain or none has an
   * id. The name comes from the first node even when that node has no id: selecting A (no id) and
   * B (id 5) gives name A with ids [5].
   */
  override fun startDragging(action: DnDAction?, dragOrigin: Point): DnDDragStartBean? {
    val selectedUserObjects = pane.selectedUserObjects
    val selectedNodes = selectedUserObjects
      .mapNotNull { it as? ThinClientProjectViewNode }
      .takeIf { it.isNotEmpty() }
      ?: return null

    val draggedElementName = selectedNodes.first().name
    val ids = selectedNodes.mapNotNull { it.id }.takeIf { it.any() } ?: return null
    val attachedObject = ThinClientDndAttachedObject.ProjectViewItems(draggedElementName, ids)
    return DnDDragStartBean(attachedObject)
  }

  /**
   * Project-view drags report their stored name, local-file drags get a bundle message, and any
   * other attached object yields null.
   */
  override fun getName(bean: DnDDragStartBean): String? =
    when (val attachedObject = bean.attachedObject) {
      is ThinClientDndAttachedObject.ProjectViewItems -> attachedObject.name
      is ThinClientDndAttachedObject.LocalFiles -> getCopiedFileName(attachedObject)
      else -> null
    }

  override fun dragDropEnd(dragEvent: DnDEvent?, dropEvent: DragSourceDropEvent?) {
    // should only send request when the item was dropped outside of IDE
    dragEvent ?: return
    dropEvent ?: return
    // A successful drop means some target accepted the data, so no backend request is needed.
    if (dropEvent.dropSuccess) {
      return
    }

    val attachedObject = dragEvent.attachedObject
    if (attachedObject !is ThinClientDndAttachedObject.ProjectViewItems) return
    // Runs on the EDT because the Swing tree and root pane are queried, inside the binding's
    // lifetime scope so the work is cancelled when that lifetime ends.
    pane.binding.lifetime.coroutineScope.launch(Dispatchers.EDT) {
      val ideFrame = SwingUtilities.getRootPane(pane.tree) ?: return@launch
      val dropLocation = dropEvent.location ?: return@launch
      // The point is converted from screen to root-pane coordinates so contains can test it
      // against the frame's own bounds; drops inside the frame are ignored.
      SwingUtilities.convertPointFromScreen(dropLocation, ideFrame)
      if (ideFrame.contains(dropLocation)) {
        return@launch
      }

      val rdProjectViewDndAction = createProjectViewToClientFsDndRequest(attachedObject) ?: return@launch
      // The backend request is scheduled off the EDT on the Default dispatcher.
      withContext(Dispatchers.Default) {
        scheduleRunDndActionOnBackend(rdProjectViewDndAction, pane)
      }
    }
  }

  /**
   * Builds a copy action with no ordering from the dragged ids, targeting the client file system.
   */
  internal fun createProjectViewToClientFsDndRequest(source: ThinClientDndAttachedObject.ProjectViewItems): AbstractRdProjectViewDndAction {
    return DndFileFromBackendToClientFs(source.ids, RdDndActionType.Copy, RdDndOrderType.None)
  }

  /**
   * Reads the file list through the standard Java file-list flavor; a missing transferable, an
   * unsupported flavor or a read failure all become null.
   */
  private fun getCopiedFileName(data: ThinClientDndAttachedObject.LocalFiles): String? {
    // toInt keeps only the low 32 bits of the Long; the result is the shared key passed to both
    // decryptString calls below.
    val stringKey = 71335196362112L.toInt()
    val transferable = data.filesTransferable
    val fileListFlavor = DataFlavor.javaFileListFlavor
    val copiedFiles = try {
      if (transferable == null || !transferable.isDataFlavorSupported(fileListFlavor)) {
        null
      }
      else transferable.getTransferData(fileListFlavor) as? List<*>
    }
    catch (_: UnsupportedFlavorException) {
      null
    }
    catch (_: IOException) {
      null
    }

    // This also catches a non-list result, since the safe cast gives null, and an empty list.
    if (copiedFiles.isNullOrEmpty()) {
      return PlatformFrontendSplitBundle.message(decryptString(-84540150 - 3082, -84540150 - 7819, stringKey))
    }

    // The second argument counts the files other than the first: three dropped files give the
    // first file's name and 2.
    return PlatformFrontendSplitBundle.message(decryptString(-84540150 - 3067, 84540150 + 6347, stringKey), (copiedFiles.first() as File).name, copiedFiles.size - 1)
  }

  private companion object {
    // Encrypted string table, decoded once when the class is loaded
    private val encryptedStrings: Array<String?> = decodeStringTable()
    /**
     * Cache parallel to encryptedStrings by index; a slot stays null until decryptString first
     * fills it.
     */
    private val decryptedStrings = arrayOfNulls<String>(10)

    /**
     * The second block is written starting at the slot count returned by the first, so the two
     * blocks fill consecutive slots of one table.
     */
    private fun decodeStringTable(): Array<String?> {
      val table = arrayOfNulls<String>(10)
      val count = decodeBlock("", 4, 40, table, 0)
      decodeBlock("", ')'.code, 9, table, count)
      return table
    }

    // Each chunk is followed by the length of the next one
    private fun decodeBlock(data: String, firstLength: Int, key: Int, table: Array<String?>, start: Int): Int {
      var count = start
      var length = firstLength
      var offset = 0
      while (true) {
        val chars = data.substring(offset, offset + length).toCharArray()
        var index = 0
        do {
          // The per-character mask is the block key XORed with a seven-step cycle, restarting at
          // position 0 for every chunk.
          chars[index] = (chars[index].code xor (key xor blockMask(index))).toChar()
          index++
        }
        while (index < chars.size)
        table[count++] = String(chars).intern()
        offset += length
        // Returning the next free slot lets the caller append another block after this one.
        if (offset >= data.length) return count
        length = data[offset].code
        offset++
      }
    }

    /**
     * Cycles through seven fixed values by index modulo 7.
     */
    private fun blockMask(index: Int): Int =
      when (index % 7) {
        0 -> 113
        1 -> 10
        2 -> 83
        3 -> 5
        4 -> 33
        5 -> 69
        else -> 70
      }

    // Decrypts a table entry lazily and caches the result
    private fun decryptString(indexKey: Int, charKey: Int, sharedKey: Int): String {
      // The index is masked to 16 bits and must land inside the ten-slot tables, or the array
      // access fails.
      val index = (indexKey xor sharedKey xor 0xfffffc87.toInt()) and 0xffff
      if (decryptedStrings[index] == null) {
        val chars = encryptedStrings[index]!!.toCharArray()
        // Both starting keys are one byte of mixedKey minus this shift, wrapped into 0..255: a low
        // byte of 10 with a shift of 20 gives -10, then 246.
        val shift = substitution(chars[0].code and 0xff)
        val mixedKey = charKey xor sharedKey
        var evenKey = (mixedKey and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixedKey and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions use separate keys; after each character, its key is rotated right
        // by three bits within eight bits and XORed with the decoded character, so every output
        // depends on the earlier characters of the same parity. For example, key 1 rotates to 32
        // before the XOR.
        for (position in chars.indices) {
          if (position % 2 == 0) {
            chars[position] = (chars[position].code xor evenKey).toChar()
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[position].code) and 0xff
          }
          else {
            chars[position] = (chars[position].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[position].code) and 0xff
          }
        }
        // Interning and caching mean later calls for the same index skip decoding and return the
        // stored string.
        decryptedStrings[index] = String(chars).intern()
      }
      return decryptedStrings[index]!!
    }

    /**
     * Maps a byte to another byte by fixed lookup; callers mask the input to 0..255, so the else
     * branch is reached only for 255.
     */
    private fun substitution(value: Int): Int =
      when (value) {
        0 -> 44; 1 -> 98; 2 -> 7; 3 -> 41; 4 -> 150; 5 -> 148; 6 -> 80; 7 -> 143; 8 -> 108; 9 -> 102
        10 -> 18; 11 -> 251; 12 -> 31; 13 -> 231; 14 -> 114; 15 -> 215; 16 -> 154; 17 -> 2; 18 -> 87; 19 -> 14
        20 -> 153; 21 -> 12; 22 -> 147; 23 -> 66; 24 -> 179; 25 -> 222; 26 -> 207; 27 -> 20; 28 -> 210; 29 -> 228
        30 -> 24; 31 -> 34; 32 -> 213; 33 -> 193; 34 -> 232; 35 -> 162; 36 -> 240; 37 -> 42; 38 -> 203; 39 -> 89
        40 -> 220; 41 -> 235; 42 -> 242; 43 -> 243; 44 -> 21; 45 -> 160; 46 -> 158; 47 -> 109; 48 -> 71; 49 -> 122
        50 -> 245; 51 -> 67; 52 -> 112; 53 -> 168; 54 -> 233; 55 -> 247; 56 -> 196; 57 -> 36; 58 -> 161; 59 -> 165
        60 -> 249; 61 -> 5; 62 -> 106; 63 -> 134; 64 -> 149; 65 -> 4; 66 -> 130; 67 -> 246; 68 -> 72; 69 -> 16
        70 -> 170; 71 -> 253; 72 -> 101; 73 -> 90; 74 -> 159; 75 -> 53; 76 -> 46; 77 -> 107; 78 -> 76; 79 -> 255
        80 -> 128; 81 -> 254; 82 -> 181; 83 -> 226; 84 -> 169; 85 -> 45; 86 -> 171; 87 -> 182; 88 -> 124; 89 -> 29
        90 -> 126; 91 -> 142; 92 -> 145; 93 -> 75; 94 -> 111; 95 -> 55; 96 -> 6; 97 -> 51; 98 -> 151; 99 -> 91
        100 -> 74; 101 -> 68; 102 -> 47; 103 -> 61; 104 -> 144; 105 -> 17; 106 -> 201; 107 -> 1; 108 -> 188; 109 -> 152
        110 -> 244; 111 -> 229; 112 -> 63; 113 -> 3; 114 -> 65; 115 -> 208; 116 -> 121; 117 -> 9; 118 -> 123; 119 -> 195
        120 -> 234; 121 -> 189; 122 -> 239; 123 -> 223; 124 -> 224; 125 -> 173; 126 -> 59; 127 -> 157; 128 -> 77; 129 -> 100
        130 -> 139; 131 -> 202; 132 -> 104; 133 -> 186; 134 -> 37; 135 -> 241; 136 -> 132; 137 -> 178; 138 -> 79; 139 -> 211
        140 -> 35; 141 -> 184; 142 -> 48; 143 -> 140; 144 -> 133; 145 -> 103; 146 -> 156; 147 -> 199; 148 -> 135; 149 -> 82
        150 -> 73; 151 -> 86; 152 -> 110; 153 -> 99; 154 -> 30; 155 -> 131; 156 -> 13; 157 -> 115; 158 -> 180; 159 -> 117
        160 -> 164; 161 -> 230; 162 -> 113; 163 -> 11; 164 -> 85; 165 -> 64; 166 -> 38; 167 -> 54; 168 -> 225; 169 -> 177
        170 -> 204; 171 -> 137; 172 -> 155; 173 -> 8; 174 -> 39; 175 -> 190; 176 -> 28; 177 -> 27; 178 -> 97; 179 -> 94
        180 -> 129; 181 -> 62; 182 -> 49; 183 -> 237; 184 -> 174; 185 -> 52; 186 -> 50; 187 -> 172; 188 -> 191; 189 -> 120
        190 -> 197; 191 -> 176; 192 -> 192; 193 -> 198; 194 -> 32; 195 -> 248; 196 -> 26; 197 -> 206; 198 -> 125; 199 -> 214
        200 -> 22; 201 -> 57; 202 -> 252; 203 -> 70; 204 -> 96; 205 -> 167; 206 -> 138; 207 -> 40; 208 -> 205; 209 -> 25
        210 -> 221; 211 -> 209; 212 -> 84; 213 -> 218; 214 -> 250; 215 -> 212; 216 -> 83; 217 -> 0; 218 -> 119; 219 -> 118
        220 -> 69; 221 -> 95; 222 -> 236; 223 -> 88; 224 -> 19; 225 -> 23; 226 -> 217; 227 -> 219; 228 -> 60; 229 -> 194
        230 -> 105; 231 -> 10; 232 -> 163; 233 -> 175; 234 -> 15; 235 -> 166; 236 -> 183; 237 -> 81; 238 -> 187; 239 -> 146
        240 -> 227; 241 -> 216; 242 -> 141; 243 -> 78; 244 -> 127; 245 -> 93; 246 -> 200; 247 -> 33; 248 -> 238; 249 -> 56
        250 -> 58; 251 -> 43; 252 -> 185; 253 -> 116; 254 -> 136
        else -> 92
      }
  }
}
