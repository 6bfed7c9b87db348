/*
 * Decides, for each mod command a client asks the server to run, whether it may run as given or
 * must be swapped for an error command. Both entry points first check whether the caller is a
 * guest session and then classify the command against an allow-list. Interactive and batch modes
 * use separate lists, and composite commands are checked child by child. A private companion
 * rebuilds the message key and registry key at run time from packed tables, caching each string
 * after it is first decoded.
 */
package com.jetbrains.rdserver.ui.intentions

import com.intellij.codeWithMe.ClientId
import com.intellij.lang.impl.modcommand.ModCommandExecutorImpl
import com.intellij.modcommand.ActionContext
import com.intellij.modcommand.ModChooseAction
import com.intellij.modcommand.ModCommand
import com.intellij.modcommand.ModCommandExecutor
import com.intellij.modcommand.ModCompositeCommand
import com.intellij.modcommand.ModCopyToClipboard
import com.intellij.modcommand.ModCreateFile
import com.intellij.modcommand.ModDeleteFile
import com.intellij.modcommand.ModDisplayMessage
import com.intellij.modcommand.ModEditOptions
import com.intellij.modcommand.ModHighlight
import com.intellij.modcommand.ModMoveFile
import com.intellij.modcommand.ModNavigate
import com.intellij.modcommand.ModNothing
import com.intellij.modcommand.ModOpenUrl
import com.intellij.modcommand.ModShowConflicts
import com.intellij.modcommand.ModStartRename
import com.intellij.modcommand.ModStartTemplate
import com.intellij.modcommand.ModUpdateFileText
import com.intellij.modcommand.ModUpdateReferences
import com.intellij.modcommand.ModUpdateSystemOptions
import com.intellij.openapi.client.ClientSessionsManager
import com.intellij.openapi.editor.ClientEditorManager
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.util.registry.Registry
import com.jetbrains.rdserver.SplitBackendBundle

/**
 * Extends the platform executor and only changes which command is passed on, so every actual
 * execution still goes through the superclass.
 */
class RemoteModCommandExecutor : ModCommandExecutorImpl() {
  override fun executeInteractively(
    context: ActionContext,
    command: ModCommand,
    editor: Editor?
  ) {
    // The editor is passed so that the editor's owning client decides guest status, not just the
    // thread's current client.
    if(isGuest(editor) && !isAvailableForInteractive(command))
      // A refused command is replaced by an error command rather than dropped, so the superclass
      // shows the message through its normal path.
      super.executeInteractively(context, commandIsNotAvailable, editor)
    else
      super.executeInteractively(context, command, editor)
  }

  /**
   * Batch execution has no editor, so guest status comes from the current client id alone.
   */
  override fun executeInBatch(context: ActionContext, command: ModCommand): ModCommandExecutor.BatchExecutionResult =
    if(isGuest() && !isAvailableForBatch(command))
      super.executeInBatch(context, commandIsNotAvailable)
    else
      super.executeInBatch(context, command)


  /**
   * Built once per executor instance when it is constructed, by which time the companion's tables
   * are already initialised.
   */
  private val commandIsNotAvailable: ModCommand = ModCommand.error(
    SplitBackendBundle.message(decodeString(390850740 + 4297, -390850740 - -142, 34299217986007L.toInt())))

  /**
   * Decides whether a guest may run the command on the server in interactive mode.
   * Commands that open dialogs are allowed only when [canShowDialog] is set;
   * system option updates are never allowed.
   */
  private fun isAvailableForInteractive(command: ModCommand): Boolean {
    // Used as an expression without an else branch, so the when must cover every ModCommand
    // subtype and a new subtype will not compile until it is classified here.
    return when (command) {
      is ModUpdateReferences -> true
      is ModUpdateFileText -> true
      is ModStartTemplate -> true
      is ModStartRename -> true
      is ModNothing -> true
      is ModNavigate -> true
      is ModHighlight -> true
      is ModDisplayMessage -> true
      is ModMoveFile -> true
      is ModDeleteFile -> true
      is ModCreateFile -> true
      is ModOpenUrl -> true
      is ModCopyToClipboard -> true
      is ModChooseAction -> true
      is ModEditOptions -> canShowDialog
      is ModUpdateSystemOptions -> false
      is ModShowConflicts -> canShowDialog
      is ModCompositeCommand -> command.commands().all { isAvailableForInteractive(it) }
    }
  }

  /**
   * Defined as a getter, so the registry is read again on every check and a changed value applies
   * to the next command.
   */
  private val canShowDialog: Boolean
    get() = Registry.`is`(decodeString(1244771790 + (-2457 and 0xFFFF), -1244771790 + -(-6979 and 0xFFFF), 20502929020061L.toInt()))

  /**
   * Batch counterpart of [isAvailableForInteractive]: only system option updates are refused.
   */
  private fun isAvailableForBatch(command: ModCommand): Boolean {
    // A composite is refused if any child is refused, even deep in nesting; an empty composite
    // passes because all() on no elements is true.
    return when (command) {
      is ModUpdateReferences -> true
      is ModUpdateFileText -> true
      is ModStartTemplate -> true
      is ModStartRename -> true
      is ModNothing -> true
      is ModNavigate -> true
      is ModHighlight -> true
      is ModDisplayMessage -> true
      is ModMoveFile -> true
      is ModDeleteFile -> true
      is ModCreateFile -> true
      is ModOpenUrl -> true
      is ModCopyToClipboard -> true
      is ModChooseAction -> true
      is ModUpdateSystemOptions -> false
      is ModShowConflicts -> true
      is ModEditOptions -> true
      is ModCompositeCommand -> command.commands().all { isAvailableForBatch(it) }
    }
  }

  /**
   * The default null editor makes batch calls fall back to the current client id.
   */
  private fun isGuest(editor: Editor? = null): Boolean {
    val editorClientId = if (editor == null) null else ClientEditorManager.getClientId(editor)
    val remoteClientId = editorClientId ?: ClientId.current
    // A client with no application session is treated as not a guest, so its commands pass
    // unchanged.
    return ClientSessionsManager.getAppSession(remoteClientId)?.isGuest ?: false
  }

  private companion object {
    // Per-position mask applied to the packed string tables
    private val PACKED_CHAR_MASK = intArrayOf(74, 40, 10, 32, 121, 18, 91)

    // Substitution table indexed by the low byte of the first encoded character
    private val STRING_KEY_TABLE = intArrayOf(
      252, 55, 166, 26, 67, 224, 192, 138, 130, 168,
      41, 171, 56, 191, 161, 14, 208, 219, 21, 18,
      193, 184, 62, 205, 54, 177, 125, 230, 153, 84,
      116, 231, 47, 31, 29, 189, 232, 202, 99, 124,
      154, 4, 40, 71, 92, 156, 86, 65, 167, 196,
      214, 103, 248, 143, 58, 59, 245, 12, 102, 133,
      159, 66, 187, 111, 162, 198, 200, 13, 23, 188,
      160, 50, 235, 253, 236, 113, 136, 215, 63, 197,
      127, 220, 218, 149, 185, 132, 148, 251, 60, 147,
      33, 72, 104, 223, 118, 237, 181, 142, 43, 83,
      91, 255, 226, 234, 176, 175, 69, 146, 123, 140,
      241, 134, 222, 76, 242, 239, 51, 45, 73, 5,
      20, 97, 172, 3, 10, 24, 30, 195, 120, 77,
      179, 36, 131, 28, 0, 119, 68, 42, 49, 165,
      217, 15, 110, 105, 114, 88, 151, 95, 190, 250,
      44, 96, 25, 129, 194, 207, 238, 199, 17, 39,
      108, 178, 8, 2, 80, 93, 89, 180, 128, 182,
      246, 107, 139, 137, 7, 152, 115, 203, 94, 225,
      227, 48, 211, 164, 122, 174, 16, 169, 210, 229,
      11, 98, 157, 163, 141, 38, 78, 240, 61, 254,
      158, 112, 64, 81, 35, 6, 212, 186, 244, 101,
      233, 135, 216, 70, 9, 117, 121, 46, 27, 201,
      106, 19, 1, 150, 82, 79, 145, 85, 249, 32,
      126, 34, 109, 37, 52, 213, 87, 247, 183, 170,
      243, 173, 228, 90, 22, 53, 204, 144, 75, 206,
      221, 155, 209, 100, 74, 57
    )

    /**
     * Filled during companion initialisation, before any decodeString call can read it.
     */
    private val encodedStrings: Array<String?> = unpackStrings()
    /**
     * Must have at least as many slots as encodedStrings, since both are indexed by the same
     * computed index.
     */
    private val decodedStrings = arrayOfNulls<String>(11)

    /**
     * Splits the packed tables into length-prefixed chunks and unmasks each chunk.
     */
    private fun unpackStrings(): Array<String?> {
      val strings = arrayOfNulls<String>(11)
      var count = 0
      // Each entry is a packed string, the length of its first chunk, and a per-table key.
      for ((packed, firstLength, key) in listOf(Triple("", 26, 117), Triple("", 19, 114))) {
        var offset = 0
        var chunkLength = firstLength
        while (true) {
          val chars = packed.substring(offset, offset + chunkLength).toCharArray()
          var j = 0
          do {
            // Each char is XORed with the table key combined with a mask that repeats every seven
            // positions.
            chars[j] = (chars[j].code xor (key xor PACKED_CHAR_MASK[j % 7])).toChar()
            j++
          } while (j < chars.size)
          strings[count++] = String(chars).intern()
          offset += chunkLength
          if (offset >= packed.length) break
          // After the first chunk, each chunk's length is stored in the single char just before
          // it, which is then skipped.
          chunkLength = packed[offset].code
          offset++
        }
      }
      return strings
    }

    /**
     * Decodes and caches the string selected by [id] and [seed]; [salt] and [seed] give the rolling keys.
     */
    private fun decodeString(id: Int, salt: Int, seed: Int): String {
      // Only the low 16 bits are kept; the result must be below the table size of 11, or the
      // lookup throws.
      val index = (id xor seed xor 0xffffb8aa.toInt()) and 0xffff
      // A cached result is returned at once, so each slot is decoded at most once.
      decodedStrings[index]?.let { return it }
      val chars = encodedStrings[index]!!.toCharArray()
      // The first char is read here, before the loop overwrites it, to choose the shift for both
      // keys.
      val shift = STRING_KEY_TABLE[chars[0].code and 0xff]
      val mixed = salt xor seed
      var evenKey = (mixed and 0xff) - shift
      // Wraps below zero into 0..255; for example, a low byte of 10 with a shift of 30 gives -20,
      // which becomes 236.
      if (evenKey < 0) {
        evenKey += 256
      }
      // The odd key comes from bits 8 to 15 of the mixed value, the even key from bits 0 to 7.
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) {
        oddKey += 256
      }
      for (j in chars.indices) {
        if (j % 2 == 0) {
          chars[j] = (chars[j].code xor evenKey).toChar()
          // Rotates the 8-bit key right by 3, then XORs in the char just decoded; for example, key
          // 1 rotates to 32 before that XOR, and the 0xff mask drops the bits that shl 5 pushes
          // past 8.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
        } else {
          chars[j] = (chars[j].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
        }
      }
      val decoded = String(chars).intern()
      // Stored after decoding so that later calls with the same index skip the loop.
      decodedStrings[index] = decoded
      return decoded
    }
  }
}
