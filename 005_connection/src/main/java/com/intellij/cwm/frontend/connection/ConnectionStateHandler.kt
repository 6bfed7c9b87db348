/*
 * Turns connection state changes into user-facing dialogs and a final exit on the frontend side.
 * Declined states are first rewritten as terminated states, each carrying an integer exit code and
 * a message, and handed back through updateState. Terminated states go to onTerminated, which
 * switches to the EDT and shows the dialog that matches the exit code, exiting with that code once
 * the dialog closes. Fixed texts and bundle keys come from a companion table that is unpacked once
 * and decoded lazily per entry.
 */
package com.intellij.cwm.frontend.connection

import com.intellij.cwm.frontend.notifications.GuestNotifications
import com.intellij.cwm.plugin.common.CodeWithMeCommonBundle
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.asContextElement
import com.intellij.openapi.client.ClientSessionsUtil
import com.intellij.openapi.ui.Messages
import com.intellij.platform.split.connection.ConnectionDeclineReason
import com.intellij.util.application
import com.intellij.util.concurrency.annotations.RequiresEdt
import com.jetbrains.rd.platform.codeWithMe.comms.state.ConnectionStateKind
import com.jetbrains.thinclient.PlatformFrontendSplitBundle
import com.jetbrains.thinclient.connection.ConnectionExitCode
import com.jetbrains.thinclient.connection.decline.DeclineReasonMessage
import com.jetbrains.thinclient.connection.state.BaseConnectionStateHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ConnectionStateHandler(scope: CoroutineScope) : BaseConnectionStateHandler(scope) {
  /**
   * Built once, when the handler is constructed, from a table prefix and the current client
   * session's id, so a current session must exist at that point. It only prefixes the error thrown
   * for an unhandled exit code.
   */
  override val clientTag: String =
    decryptString(-1295009021, -1294993118, -1295005214) + ClientSessionsUtil.getCurrentSession(application).clientId.value

  override suspend fun handleState(state: ConnectionStateKind) {
    // Only the Declined and Terminated states are acted on, and every other state kind is ignored
    // here.
    when (state) {
      is ConnectionStateKind.Declined -> {
        // A decline is not shown directly. It becomes a Terminated state passed to updateState, so
        // both kinds of ending share the state update of the base class.
        updateState(state.toTerminated())
      }
      is ConnectionStateKind.Terminated -> {
        onTerminated(state.exitCode, state.message)
      }
      else -> {}
    }
  }

  override suspend fun onTerminated(exitCode: Int, message: String?) {
    // showDialogFor requires the EDT. Using ModalityState.any() lets the dialog run even while
    // another modal dialog is open.
    withContext(Dispatchers.EDT + ModalityState.any().asContextElement()) {
      // The exit code is mapped to a ConnectionExitCode only to pick the dialog. The close
      // callback still exits with the raw integer.
      showDialogFor(exitCodeOf(exitCode), message) {
        exitWithCode(exitCode)
      }
    }
  }

  /**
   * Each code either shows a dialog that gets onClose, calls onClose at once (PROJECT_CLOSING,
   * CONNECTION_LOST), or does nothing (TERMINATED_SESSION, NEW_SESSION). In the last case onClose
   * never runs, so no exit happens from here. An unlisted code throws IllegalStateException
   * prefixed with clientTag.
   */
  @RequiresEdt
  private fun showDialogFor(connectionCode: ConnectionExitCode, message: String?, onClose: (() -> Unit)? = null) {
    when (connectionCode) {
      ConnectionExitCode.TERMINATED_SESSION -> {}
      ConnectionExitCode.NEW_SESSION -> {}
      ConnectionExitCode.PROJECT_CLOSING,
      ConnectionExitCode.CONNECTION_LOST,
      -> {
        onClose?.invoke()
      }

      ConnectionExitCode.GUEST_LIMIT_REACHED -> {
        GuestNotifications.showGuestLimitReachedDialog(onClose = onClose)
      }

      ConnectionExitCode.WRONG_VERSION -> {
        Messages.showErrorDialog(
          PlatformFrontendSplitBundle.message(decryptString(-604701035, 604707061, -604730250)),
          PlatformFrontendSplitBundle.message(decryptString(-604701038, -604724598, -604730250))
        )
        // onClose runs only after showErrorDialog returns, so the exit happens after the user
        // dismisses the error.
        onClose?.invoke()
      }

      ConnectionExitCode.NO_RETRIES_LEFT -> {
        GuestNotifications.showNoRetriesLeftDialog(onClose = onClose)
      }

      ConnectionExitCode.GUEST_NOT_FOUND -> {
        // This code needs a message: a null message makes requireNotNull throw
        // IllegalArgumentException before any dialog is shown.
        GuestNotifications.showSessionNotFoundDialog(requireNotNull(message) { decryptString(-604701037, 604710226, -604730250) }, onClose)
      }

      ConnectionExitCode.CONNECTION_DECLINED,
      ConnectionExitCode.OTHER_CONTROLLER_LAUNCHED,
      -> {
        GuestNotifications.showCwmConnectionDeclinedDialog(message, onClose = onClose)
      }

      ConnectionExitCode.FREE_SESSION_ENDED -> {
        GuestNotifications.showFreeSessionEndedDialog(onClose = onClose)
      }

      ConnectionExitCode.KICKED_BY_HOST -> {
        GuestNotifications.showKickedByHostDialog(onClose = onClose)
      }

      ConnectionExitCode.SESSION_ENDED_BY_HOST -> {
        GuestNotifications.showSessionEndedByHostDialog(message, onClose = onClose)
      }

      ConnectionExitCode.HOST_EXITING,
      ConnectionExitCode.HOST_EXIT,
      -> {
        GuestNotifications.showCwmHostExitingDialog(message, onClose = onClose)
      }

      ConnectionExitCode.GUEST_ERROR,
      ConnectionExitCode.ERROR,
      -> {
        // A null message falls back to a text from CodeWithMeCommonBundle, so the error dialog
        // always has text.
        GuestNotifications.showCwmErrorDialog(message ?: CodeWithMeCommonBundle.message(decryptString(-604701040, 604704691, -604730250)), onClose = onClose)
      }
      else -> error(clientTag + decryptString(-604701039, 604731459, -604730250) + connectionCode)
    }
  }

  /**
   * Pairs each known decline reason with an exit code and the DeclineReasonMessage text for that
   * reason. For example, UserDeclined becomes CONNECTION_DECLINED and later opens
   * showCwmConnectionDeclinedDialog with that text. Any other reason throws.
   */
  private fun ConnectionStateKind.Declined.toTerminated(): ConnectionStateKind.Terminated {
    val (connectionCode, message) = when (reason) {
      ConnectionDeclineReason.UserDeclined ->
        ConnectionExitCode.CONNECTION_DECLINED to DeclineReasonMessage(ConnectionDeclineReason.UserDeclined).text()
      ConnectionDeclineReason.GuestLimitReached ->
        ConnectionExitCode.GUEST_LIMIT_REACHED to DeclineReasonMessage(ConnectionDeclineReason.GuestLimitReached).text()
      ConnectionDeclineReason.OtherControllerLaunched ->
        ConnectionExitCode.OTHER_CONTROLLER_LAUNCHED to DeclineReasonMessage(ConnectionDeclineReason.OtherControllerLaunched).text()
      ConnectionDeclineReason.HostExit ->
        ConnectionExitCode.HOST_EXIT to DeclineReasonMessage(ConnectionDeclineReason.HostExit).text()
      else -> error(decryptString(-1353099011, 1353115899, -1353111019) + reason)
    }
    // code() turns the enum into the integer that exitCodeOf in onTerminated maps back again.
    return ConnectionStateKind.Terminated(connectionCode.code(), message)
  }

  private companion object {
    // Per-position keys used when unpacking the encrypted string table
    private val CHUNK_KEYS = intArrayOf(57, 105, 5, 126, 15, 53, 36)

    // Keys selected by the first character of an encrypted string
    private val STRING_KEYS = intArrayOf(
      159, 224, 238, 215, 129, 45, 194, 250, 7, 84, 172, 237, 125, 140, 63, 146,
      80, 67, 11, 149, 61, 8, 163, 23, 252, 148, 4, 203, 161, 50, 9, 115,
      170, 251, 120, 144, 46, 105, 121, 109, 98, 180, 43, 31, 169, 102, 70, 158,
      192, 233, 101, 88, 35, 249, 245, 32, 168, 96, 221, 134, 187, 25, 216, 193,
      189, 41, 156, 138, 220, 204, 69, 164, 219, 154, 195, 106, 0, 176, 133, 207,
      52, 30, 236, 185, 15, 16, 126, 141, 72, 2, 255, 78, 77, 3, 211, 191,
      152, 24, 183, 175, 206, 222, 157, 94, 19, 130, 201, 150, 212, 246, 114, 178,
      232, 91, 20, 68, 244, 208, 53, 79, 127, 137, 103, 28, 225, 202, 227, 93,
      188, 135, 60, 33, 42, 241, 182, 64, 116, 179, 240, 92, 71, 17, 200, 57,
      122, 29, 37, 217, 38, 82, 112, 248, 95, 254, 198, 21, 44, 147, 119, 13,
      65, 143, 74, 48, 54, 171, 26, 153, 205, 113, 10, 160, 229, 165, 128, 86,
      73, 22, 1, 99, 56, 83, 226, 136, 34, 58, 14, 242, 85, 132, 87, 231,
      97, 223, 89, 214, 228, 235, 36, 181, 104, 107, 47, 18, 213, 186, 12, 196,
      199, 5, 90, 40, 166, 123, 145, 253, 190, 139, 218, 117, 162, 124, 62, 234,
      151, 76, 100, 81, 142, 118, 27, 55, 247, 111, 177, 59, 197, 184, 173, 49,
      108, 239, 39, 243, 75, 66, 210, 131, 167, 51, 174, 155, 6, 230, 209, 110
    )

    /**
     * Holds the nine packed entries built in init, indexed by the slot that decryptString derives.
     */
    private val encryptedStrings: Array<String?>
    /**
     * Cache with the same nine slots, where each entry is filled on its first request and reused
     * afterwards.
     */
    private val decryptedStrings: Array<String?>

    /**
     * Walks two segments, each with its own starting chunk length and key. Every chunk is XORed
     * with the segment key combined with CHUNK_KEYS by position modulo 7, and the character right
     * after a chunk gives the next chunk's length.
     */
    init {
      // The table is stored as length-prefixed chunks spread over two segments
      val strings = arrayOfNulls<String>(9)
      var index = 0
      var data = ""
      var length = data.length
      var chunkLength = 2
      var position = -1
      var key = 26
      var lastSegment = false
      while (true) {
        position++
        val chars = data.substring(position, position + chunkLength).toCharArray()
        var j = 0
        do {
          chars[j] = (chars[j].code xor (key xor CHUNK_KEYS[j % 7])).toChar()
          j++
        } while (j < chars.size)
        strings[index++] = String(chars).intern()
        position += chunkLength
        if (position < length) {
          chunkLength = data[position].code
          continue
        }
        if (lastSegment) break
        data = ""
        length = data.length
        chunkLength = 30
        position = -1
        key = 48
        lastSegment = true
      }
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(9)
    }

    // Decodes one entry of the encrypted string table and caches the result
    private fun decryptString(id: Int, seed: Int, mask: Int): String {
      // The slot must fall in 0..8. Any other result indexes past both arrays and throws.
      val slot = (id xor mask xor 0x72e0) and 0xffff
      if (decryptedStrings[slot] == null) {
        val chars = encryptedStrings[slot]!!.toCharArray()
        // STRING_KEYS has 256 entries, so the low byte of the first character always selects a
        // valid key.
        val key = STRING_KEYS[chars[0].code and 0xff]
        val mixed = seed xor mask
        var evenKey = (mixed and 0xff) - key
        // Wraps the difference into 0..255. For example, a low byte of 10 with a key of 30 gives
        // -20, and adding 256 makes it 236.
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - key
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions use separate running keys. After each character, its key is
        // rotated right by 3 within 8 bits and XORed with the decoded character. Each key
        // therefore depends on every earlier character at its parity, so decoding must run in
        // order from the start.
        for (j in chars.indices) {
          if (j % 2 == 0) {
            chars[j] = (chars[j].code xor evenKey).toChar()
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
          } else {
            chars[j] = (chars[j].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
          }
        }
        decryptedStrings[slot] = String(chars).intern()
      }
      return decryptedStrings[slot]!!
    }
  }
}
