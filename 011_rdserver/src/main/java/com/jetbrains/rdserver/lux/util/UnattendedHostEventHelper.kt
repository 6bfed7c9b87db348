/*
 * Turns remote Lx input events into AWT events for a given window and dispatches them to the IDE
 * event queue after a few kind-specific side effects. convertAndDispatchLxEvent calls
 * convertLxEvent to build the AWT event, then handles window focus, mouse state or input-method
 * selection before dispatching. Text used for logging, errors and a registry key is held in
 * encoded form. decryptString decodes that text on first use and caches it per slot. The init
 * block must fill encryptedStrings before any decoding, which object initialization guarantees.
 */
@file:Suppress("JAVA_MODULE_DOES_NOT_EXPORT_PACKAGE")

package com.jetbrains.rdserver.lux.util

import com.intellij.codeWithMe.ClientId
import com.intellij.ide.IdeEventQueue
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.editor.impl.EditorComponentImpl
import com.intellij.openapi.util.registry.Registry
import com.intellij.openapi.wm.IdeFocusManager
import com.intellij.openapi.wm.impl.FocusManagerImpl
import com.intellij.platform.impl.toolkit.IdeMouseInfoPeer
import com.intellij.platform.impl.toolkit.IdeToolkit
import com.intellij.util.application
import com.jetbrains.rd.ide.model.LxEvent
import com.jetbrains.rd.ide.model.LxIdeFrameRef
import com.jetbrains.rd.ide.model.LxInputMethodEvent
import com.jetbrains.rd.ide.model.LxKeyEvent
import com.jetbrains.rd.ide.model.LxLuxWindowRef
import com.jetbrains.rd.ide.model.LxMouseEventBase
import com.jetbrains.rd.ide.model.LxNonLuxWindowRef
import com.jetbrains.rd.ide.model.LxPopupWindowRef
import com.jetbrains.rd.ide.model.LxWindowEvent
import com.jetbrains.rd.platform.codeWithMe.lux.util.fromLx
import com.jetbrains.rdserver.lux.awt.peer.LuxWindowPeer
import com.jetbrains.rdserver.lux.services.LuxHostService
import com.jetbrains.rdserver.ui.popup.BackendBeAbstractPopup
import com.jetbrains.rdserver.unattendedHost.getControllerSessionOrNull
import java.awt.AWTEvent
import java.awt.Window
import java.awt.event.MouseEvent
import java.awt.event.WindowEvent
import javax.swing.text.JTextComponent
import sun.awt.AWTAccessor

object UnattendedHostEventHelper {
  // Per-position keys used when unpacking the packed string chunks
  private val chunkKeys = intArrayOf(92, 115, 1, 44, 18, 75, 77)

  // Substitution table selected by the first character of a stored string
  private val stringKeyTable = intArrayOf(
    247, 68, 81, 143, 100, 121, 97, 128, 69, 174,
    71, 114, 113, 175, 42, 107, 157, 145, 22, 41,
    57, 178, 193, 98, 84, 79, 240, 9, 210, 50,
    159, 119, 243, 202, 217, 251, 51, 53, 135, 123,
    105, 129, 58, 158, 220, 7, 106, 56, 37, 160,
    75, 224, 102, 254, 5, 77, 248, 64, 24, 177,
    166, 242, 168, 65, 99, 162, 39, 173, 164, 235,
    226, 0, 249, 73, 66, 213, 185, 74, 49, 20,
    153, 236, 216, 156, 253, 96, 182, 3, 43, 117,
    17, 122, 152, 2, 234, 198, 191, 161, 206, 169,
    11, 141, 87, 40, 45, 101, 155, 215, 138, 252,
    204, 80, 62, 67, 32, 167, 207, 19, 227, 10,
    61, 46, 229, 165, 146, 55, 183, 86, 35, 200,
    59, 218, 13, 44, 245, 23, 48, 172, 76, 110,
    63, 225, 214, 142, 109, 233, 131, 82, 196, 29,
    95, 205, 187, 108, 115, 179, 147, 14, 92, 72,
    137, 199, 1, 149, 103, 28, 54, 201, 21, 184,
    8, 209, 244, 133, 120, 230, 136, 197, 171, 170,
    125, 94, 47, 52, 112, 219, 148, 132, 228, 181,
    83, 38, 31, 124, 104, 212, 151, 246, 111, 30,
    180, 239, 27, 139, 250, 188, 33, 223, 18, 255,
    91, 203, 154, 90, 232, 144, 241, 208, 231, 163,
    93, 88, 130, 116, 126, 16, 238, 186, 118, 12,
    140, 78, 189, 237, 6, 26, 89, 195, 176, 211,
    194, 190, 4, 36, 85, 134, 222, 70, 127, 25,
    60, 221, 15, 192, 34, 150
  )

  /**
   * Filled only by the init block and read by decryptString, which takes the element at a computed
   * slot.
   */
  private val encryptedStrings: Array<String?>
  /**
   * Cache parallel to encryptedStrings, using the same slot index. A null entry means that slot
   * has not been decoded yet.
   */
  private val decryptedStrings = arrayOfNulls<String>(14)

  /**
   * Cuts data into chunks and XORs each char with seed xor chunkKeys[index % 7]. Each chunk after
   * the first takes its length from the char that follows the previous chunk. When data runs out,
   * a second block is read with its own seed and a starting length of 20. A second exhaustion ends
   * the loop.
   */
  init {
    val chunks = arrayOfNulls<String>(14)
    var count = 0
    var data = ""
    var dataLength = data.length
    var chunkLength = 7
    var offset = -1
    var seed = 78
    var secondBlock = false
    while (true) {
      offset++
      val chars = data.substring(offset, offset + chunkLength).toCharArray()
      var index = 0
      do {
        chars[index] = (chars[index].code xor (seed xor chunkKeys[index % 7])).toChar()
        index++
      } while (index < chars.size)
      chunks[count++] = String(chars).intern()
      offset += chunkLength
      if (offset < dataLength) {
        chunkLength = data[offset].code
        continue
      }
      if (secondBlock) break
      data = ""
      dataLength = data.length
      chunkLength = 20
      offset = -1
      seed = 92
      secondBlock = true
    }
    encryptedStrings = chunks
  }

  private val logger: Logger = Logger.getInstance(UnattendedHostEventHelper::class.java)
  /**
   * A getter, so the service is looked up again on every access and not stored.
   */
  private val hostService: LuxHostService get() = LuxHostService.getInstance()

  /**
   * - Converts [LxEvent] -> [AWTEvent].
   * - Dispatches [AWTEvent] to [IdeEventQueue].
   */
  fun convertAndDispatchLxEvent(
    session: ClientAppSession,
    lxEvent: LxEvent,
    target: Window,
    refEvent: MouseEvent? = null
  ): AWTEvent? {
    // Long.toInt keeps only the low 32 bits of the literal.
    val stringKey = 100298836246574L.toInt()
    // A conversion that yields null returns early, so nothing is logged or dispatched.
    val awtEvent = convertLxEvent(session.clientId, lxEvent, target, refEvent) ?: return null

    // The guard skips decoding and string building when trace logging is off.
    if (logger.isTraceEnabled) {
      logger.trace(decryptString(-1535004398, 1535001747, stringKey) + lxEvent +
                   decryptString(-1535004395, -1535004665, stringKey) + awtEvent)
    }

    when (awtEvent) {
      is WindowEvent -> {
        val requestFocusLog = FocusManagerImpl.FOCUS_REQUESTS_LOG
        if (requestFocusLog.isDebugEnabled) {
          requestFocusLog.debug(decryptString(-1535004393, 1535003597, stringKey) + awtEvent, null)
        }
        // Only when this registry flag is off does the helper update the toolkit's keyboard focus
        // peer itself. It sets the event's window on gain and null on loss.
        if (!Registry.`is`(decryptString(-1535004394, 1535012043, stringKey))) {
          when (awtEvent.id) {
            WindowEvent.WINDOW_GAINED_FOCUS -> {
              IdeToolkit.getInstance().keyboardFocusManagerPeer.setCurrentFocusedWindow(awtEvent.window)
            }
            WindowEvent.WINDOW_LOST_FOCUS -> {
              IdeToolkit.getInstance().keyboardFocusManagerPeer.setCurrentFocusedWindow(null)
            }
          }
        }
      }
      is MouseEvent -> {
        // The mouse info peer is updated before dispatch, so the new position is already recorded
        // when listeners run.
        IdeMouseInfoPeer.processMouseEvent(awtEvent, target)
        if (awtEvent.id == MouseEvent.MOUSE_EXITED) {
          // The cast assumes the target window's peer is a LuxWindowPeer.
          val peer = AWTAccessor.getComponentAccessor().getPeer<LuxWindowPeer>(target)
          peer.updateCursorImmediately()
        }
      }
      else -> {
        // The selection is made before dispatchEvent, so the input method event reaches a
        // component whose previous character is already selected.
        if (lxEvent is LxInputMethodEvent && lxEvent.selectPreviousCharacter) {
          selectPreviousCharacter(awtEvent.source)
        }
      }
    }

    // Every non-null converted event reaches the queue, whichever branch ran above.
    IdeEventQueue.getInstance().dispatchEvent(awtEvent)

    return awtEvent
  }

  /**
   * Selects the single character before the caret. A caret at 5 selects the range 4 to 5, and a
   * caret at 0 selects nothing. Sources other than these two component types are ignored.
   */
  private fun selectPreviousCharacter(eventComponent: Any?) {
    when (eventComponent) {
      is EditorComponentImpl -> {
        val editor = eventComponent.editor
        val currentOffset = editor.caretModel.offset
        if (currentOffset > 0) {
          editor.selectionModel.setSelection(currentOffset - 1, currentOffset)
        }
      }
      is JTextComponent -> {
        val currentCaret = eventComponent.caret
        val currentDot = currentCaret.dot
        if (currentDot > 0) {
          eventComponent.select(currentDot - 1, currentDot)
        }
      }
    }
  }

  /**
   * Maps each Lx event type to its fromLx overload. Mouse events also pass false and the hint
   * event. Any other type throws IllegalStateException through error.
   */
  private fun convertLxEvent(
    clientId: ClientId,
    e: LxEvent,
    target: Window,
    eventHint: MouseEvent?
  ): AWTEvent? = when (e) {
    is LxKeyEvent -> e.fromLx(clientId, target)
    is LxMouseEventBase -> e.fromLx(clientId, target, false, eventHint)
    is LxInputMethodEvent -> e.fromLx(clientId, target)
    is LxWindowEvent -> e.fromLx(clientId, target) {
      // Resolves the window reference carried by a window event to a local Window. A null result
      // leaves the event without a resolved window.
      when (it) {
        null -> null
        is LxIdeFrameRef -> IdeFocusManager.getGlobalInstance().lastFocusedIdeWindow
        is LxNonLuxWindowRef -> IdeFocusManager.getGlobalInstance().lastFocusedIdeWindow
        is LxLuxWindowRef -> {
          // An unknown adapter id gives a null window, with no log.
          val adapter = hostService.getAdapter(it.id)
          adapter?.window
        }
        is LxPopupWindowRef -> {
          // A popup can be resolved only while a controller session exists. Without one the result
          // is null.
          val popupWindow = application.getControllerSessionOrNull()?.let { session ->
            BackendBeAbstractPopup.getPopupWindow(it.id, session)
          }
          // A missing popup is logged as a warning, but null is still returned and conversion goes
          // on.
          if (popupWindow == null) {
            logger.warn(decryptString(-1685114245, -1685103025, 42703174697806L.toInt()) + it.id +
                        decryptString(-1685114246, -1685103951, 42703174697806L.toInt()))
          }
          popupWindow
        }
        else -> error(decryptString(-1685114243, -1685120733, 42703174697806L.toInt()) + it)
      }
    }
    else -> error(decryptString(1401357434, 1401370262, 52906808522060L.toInt()) + e)
  }

  // Decodes one of the stored string constants and caches the result
  private fun decryptString(id: Int, keySeed: Int, salt: Int): String {
    // The slot must fall in 0 to 13, because both arrays have 14 entries.
    val slot = (id xor salt xor 0x313f) and 0xffff
    decryptedStrings[slot]?.let { return it }
    // The !! requires that init filled this slot.
    val chars = encryptedStrings[slot]!!.toCharArray()
    // The low byte of the first stored char picks the shift from the 256-entry table.
    val shift = stringKeyTable[chars[0].code and 0xff]
    val mixed = keySeed xor salt
    // The even key comes from the low byte of keySeed xor salt, and the odd key from the second
    // byte. Subtracting shift wraps into 0 to 255; for example, a byte of 10 with a shift of 20
    // gives -10 + 256 = 246.
    var evenKey = (mixed and 0xff) - shift
    if (evenKey < 0) {
      evenKey += 256
    }
    var oddKey = ((mixed and 0xffff) ushr 8) - shift
    if (oddKey < 0) {
      oddKey += 256
    }
    // Even and odd positions use separate keys. After each char is decoded, its key is rotated
    // right by 3 within 8 bits and XORed with the decoded char. For example, key 1 rotates to 32.
    // Each char therefore depends on the earlier decoded chars of the same parity.
    for (position in chars.indices) {
      if (position % 2 == 0) {
        chars[position] = (chars[position].code xor evenKey).toChar()
        evenKey = ((evenKey ushr 3 or (evenKey shl 5)) xor chars[position].code) and 0xff
      }
      else {
        chars[position] = (chars[position].code xor oddKey).toChar()
        oddKey = ((oddKey ushr 3 or (oddKey shl 5)) xor chars[position].code) and 0xff
      }
    }
    val result = String(chars).intern()
    // Caching in the slot means later calls with the same id and salt return the stored string
    // without decoding again.
    decryptedStrings[slot] = result
    return result
  }
}
