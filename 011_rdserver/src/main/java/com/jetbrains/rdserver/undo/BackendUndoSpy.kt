/*
 * Mirrors the undo-related command events of one project into the patch engine of every remote
 * client session, so each client sees when a command starts, which undoable actions it adds and
 * how it ends. commandStarted opens an accumulating patch session per remote session and pushes a
 * start descriptor. undoableActionAdded and commandFinished reach only sessions whose engine
 * already has a current session; commandFinished pushes an update and a finish descriptor and then
 * closes that session. undoRedoPerformed opens and closes a session within one call. Text labels
 * come from decrypt, which reads a table that the companion's init fills.
 */
package com.jetbrains.rdserver.undo

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.application.EDT
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.client.ClientKind
import com.intellij.openapi.client.ClientSessionsUtil
import com.intellij.openapi.command.CommandProcessor
import com.intellij.openapi.command.UndoConfirmationPolicy
import com.intellij.openapi.command.impl.UndoSpy
import com.intellij.openapi.command.impl.UndoableActionType
import com.intellij.openapi.command.undo.DocumentReference
import com.intellij.openapi.command.undo.UndoManager
import com.intellij.openapi.command.undo.UndoableAction
import com.intellij.openapi.editor.Document
import com.intellij.openapi.editor.actionSystem.DocCommandGroupId
import com.intellij.openapi.editor.actions.EditorActionUtil
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.fileEditor.FileEditor
import com.intellij.openapi.fileEditor.TextEditor
import com.intellij.openapi.project.Project
import com.intellij.util.application
import com.jetbrains.rd.ide.model.RdCmdGroupId
import com.jetbrains.rd.ide.model.RdCmdItem
import com.jetbrains.rd.ide.model.RdDelGroupId
import com.jetbrains.rd.ide.model.RdDocGroupId
import com.jetbrains.rd.ide.model.RdEdtGroupId
import com.jetbrains.rd.ide.model.RdFileId
import com.jetbrains.rd.ide.model.RdIntGroupId
import com.jetbrains.rd.ide.model.RdPatchCmdDescriptorFinish
import com.jetbrains.rd.ide.model.RdPatchCmdDescriptorStart
import com.jetbrains.rd.ide.model.RdPatchCmdDescriptorUpdate
import com.jetbrains.rd.ide.model.RdPatchItem
import com.jetbrains.rd.ide.model.RdPatchUndoableActionUpdate
import com.jetbrains.rd.ide.model.RdStringGroupId
import com.jetbrains.rd.ide.model.RdTrnspGroupId
import com.jetbrains.rd.ide.model.RdUndoGroupId
import com.jetbrains.rd.ide.requests.RdPatchEngine
import com.jetbrains.rd.platform.getOrCreateRdProjectId
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.using
import com.jetbrains.rdserver.daemon.BackendMarkupSuppressors
import com.jetbrains.rdserver.editors.BackendEditorHost
import com.jetbrains.rdserver.requests.BackendPatchEngineHost
import com.jetbrains.rdserver.requests.getEngine
import com.jetbrains.rdserver.vfs.bind
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Experimental
class BackendUndoSpy(private val project: Project) : UndoSpy {
  override fun commandStarted(project: Project?, undoConfirmationPolicy: UndoConfirmationPolicy) {
    if (this.project != project) return
    if (isUndoRedoBackendFirstInProgress()) return

    // orEmpty turns a missing command name into an empty string, so the concatenated label never
    // contains the text null.
    val commandName = CommandProcessor.getInstance().currentCommandName.orEmpty()
    withStartSession(decrypt(-1161612416, -1161622668, 103239290501755L.toInt()) + commandName) { session ->
      val projectId = project.getOrCreateRdProjectId()
      // At start, only undo-transparent actions carry a group id; the full group is resolved when
      // the command finishes, in getGroupId.
      val groupId = if (CommandProcessor.getInstance().isUndoTransparentActionInProgress) RdTrnspGroupId() else null
      pushChange(session, RdCmdItem(RdPatchCmdDescriptorStart(
        decrypt(-1733905486, 1733914549, 34335702465089L.toInt()) + commandName,
        groupId,
        projectId
      ))
      )
    }
  }

  override fun undoableActionAdded(project: Project?, action: UndoableAction, type: UndoableActionType) {
    if (this.project != project) return
    if (isUndoRedoBackendFirstInProgress()) return

    // Unlike the start path, this reaches only sessions whose engine already has a current
    // session, so an action added to a client that has no open session is dropped.
    withSession { session ->
      val files = action.affectedDocuments?.mapNotNull { getFileId(session, it) }?.toList()
      // This also returns for an empty affectedDocuments list, e.g. two documents both unknown to
      // the session filter down to an empty list and nothing is pushed.
      if (files?.isEmpty() == true) return@withSession // no known files among the affected documents

      pushChange(session, RdCmdItem(RdPatchUndoableActionUpdate(
        type.toString(),
        files,
        action.isGlobal,
        project.getOrCreateRdProjectId()
      )))
    }
  }

  override fun commandFinished(project: Project?, commandName: String?, commandGroupId: Any?, isTransparent: Boolean) {
    if (this.project != project) return
    if (isUndoRedoBackendFirstInProgress()) return

    // The block pushes its descriptors first and withCloseSession closes the engine's current
    // session afterwards, so both items land in the session that commandStarted opened.
    withCloseSession(decrypt(-1469630867, 1469617059, 36787864518545L.toInt()) + CommandProcessor.getInstance().currentCommandName) { session ->
      pushChange(session, RdCmdItem(RdPatchCmdDescriptorUpdate(
        decrypt(-2100927598, -2100952958, 65736575412839L.toInt()) + commandName,
        getGroupId(session, commandGroupId, isTransparent),
        project.getOrCreateRdProjectId(),
      )))

      // Finish follows the update so that the descriptor carries its group before the session is
      // closed.
      pushChange(session, RdCmdItem(RdPatchCmdDescriptorFinish(
        project.getOrCreateRdProjectId(),
      )))
    }
  }

  override fun undoRedoPerformed(project: Project?, editor: FileEditor?, isUndo: Boolean) {
    if (this.project != project) return
    if (!isBackendFirstUndoSupported) return

    // undo is executed on frontend
    if (undoManager().isFrontendRequestProcessing) return

    // control is null when the editor is not a TextEditor or BackendEditorHost has no text control
    // id for it; with no editor at all, the undo still proceeds with a null control.
    val control = (editor as? TextEditor)?.editor?.let { BackendEditorHost.getTextControlId(it) }

    // skip editors without a text control id
    if (editor != null && control == null) return

    val projectId = project.getOrCreateRdProjectId()

    // Start and finish are pushed inside a freshly opened session, and the close call right after
    // ends it, so one undo or redo forms a self-contained session per remote client.
    withStartSession(decrypt(1837439735, -1837449084, 24599735210760L.toInt())) { session ->
      pushChange(session, RdCmdItem(RdPatchCmdDescriptorStart(
        "",
        RdUndoGroupId(control, isUndo),
        projectId
      )))
      pushChange(session, RdCmdItem(RdPatchCmdDescriptorFinish(projectId)))
    }
    withCloseSession(decrypt(1837439734, 1837454765, 24599735210760L.toInt())) { }
  }

  override fun commandMergerFlushed(project: Project?) {
  }

  private fun getFileId(session: ClientAppSession, docRef: DocumentReference): RdFileId? = undoManager().getFileId(session, docRef)

  /**
   * Branch order matters: transparency overrides any group object, and the two EditorActionUtil
   * groups are matched by identity before the type checks. An unmatched object yields null, while
   * an Int 5 becomes RdIntGroupId(5).
   */
  private fun getGroupId(session: ClientAppSession, commandGroupId: Any?, isTransparent: Boolean): RdCmdGroupId? = when {
    isTransparent -> RdTrnspGroupId()
    commandGroupId === EditorActionUtil.EDIT_COMMAND_GROUP -> RdEdtGroupId()
    commandGroupId === EditorActionUtil.DELETE_COMMAND_GROUP -> RdDelGroupId()
    commandGroupId is DocCommandGroupId -> getDocumentGroupId(session, commandGroupId.document)
    commandGroupId is String -> RdStringGroupId(commandGroupId)
    commandGroupId is Int -> RdIntGroupId(commandGroupId)
    commandGroupId is Document -> getDocumentGroupId(session, commandGroupId)
    else -> null
  }

  /**
   * Null when the document has no backing file or bind yields null for this session.
   */
  private fun getDocumentGroupId(session: ClientAppSession, document: Document): RdDocGroupId? =
    FileDocumentManager.getInstance().getFile(document)?.bind(session)?.let { RdDocGroupId(it) }

  /**
   * Runs for every remote session, whether or not its engine already has a current session.
   */
  private fun withStartSession(name: String, block: (ClientAppSession) -> Unit) {
    withSession(isStart = true) { session ->
      val clientId = session.clientId
      // The id joins a label, the name, another label and the client id, so each client gets a
      // distinct session id.
      val id = decrypt(214778287, 214780190, 21418787129432L.toInt()) + name +
               decrypt(214778286, -214778949, 21418787129432L.toInt()) + clientId

      // UNDISPATCHED runs the coroutine in the calling thread until its first suspension; the EDT
      // dispatcher and the client id context apply once it resumes.
      BackendPatchEngineHost.getInstance(session).scope.launch(Dispatchers.EDT + ClientId.coroutineContext(),
                                                               start = CoroutineStart.UNDISPATCHED) {
        val sessionToken = session.getEngine()
          .openAccumulatingSession(true, id, session)

        // block runs after the session is opened, so its pushChange calls reach the new session's
        // change scope.
        block(session)

        // The global markup suppressor stays active under lt, which ends when using returns, that
        // is, once the accumulating session has completed.
        Lifetime.using { lt ->
          BackendMarkupSuppressors.getInstance(session).globalSuppressor.suppress(lt, id)
          sessionToken.session.awaitCompleted()
        }
      }
    }
  }

  /**
   * Unlike withStartSession this runs synchronously and skips sessions without a current engine
   * session; the close id is built from the name and client id in the same way as the start id.
   */
  private fun withCloseSession(name: String, block: (ClientAppSession) -> Unit) {
    withSession { session ->
      block(session)
      session.getEngine().closeCurrentSession(decrypt(1879286632, 1879307876, 15417053293185L.toInt()) + name +
                                              decrypt(1879286633, 1879299594, 15417053293185L.toInt()) + session.clientId)
    }
  }

  private fun withSession(isStart: Boolean = false, block: (ClientAppSession) -> Unit) {
    ClientSessionsUtil.forEachSession(application, ClientKind.REMOTE) { session ->
      if (isStart) {
        block(session)
      }
      else {
        // The cast to RdPatchEngine is needed to read currentSession; sessions without one are
        // skipped.
        if ((session.getEngine() as RdPatchEngine).currentSession != null) {
          block(session)
        }
      }
    }
  }

  private fun pushChange(session: ClientAppSession, step: RdPatchItem) {
    // Goes to the engine's current change scope, so the client must already have an open session.
    session.getEngine().currentChangeScope.pushChange(step)
  }

  private val isBackendFirstUndoSupported: Boolean
    get() = false

  private fun undoManager(): BackendUndoManager = UndoManager.getInstance(project) as BackendUndoManager

  /**
   * True only when backend-first undo is supported and the undo manager reports an undo or redo in
   * progress; the command callbacks then ignore the event.
   */
  private fun isUndoRedoBackendFirstInProgress(): Boolean {
    if (!isBackendFirstUndoSupported) return false
    if (undoManager().isUndoInProgress) return true
    if (undoManager().isRedoInProgress) return true

    return false
  }

  companion object {
    /**
     * Both arrays have 20 slots with the same indexing; encryptedStrings is filled once by init,
     * and decryptedStrings caches the decoded results.
     */
    private val encryptedStrings: Array<String?> = arrayOfNulls(20)
    private val decryptedStrings: Array<String?> = arrayOfNulls(20)

    /**
     * The init block is declared before the property initializers below, so the table is filled
     * before BACKEND_COMMAND_PREFIX calls decrypt.
     */
    init {
      // count is shared by both unpack calls, so the second call fills the slots after the first
      // call's chunks.
      var count = 0

      // the first chunk has a fixed length, every further chunk is preceded by its length
      fun unpack(data: String, firstChunkLength: Int, key: Int) {
        var position = 0
        var chunkLength = firstChunkLength
        while (true) {
          // For data of length 9 and firstChunkLength 3, chars 0..2 form chunk one; if char 3 has
          // code 4, chars 4..7 form chunk two, and char 8 gives the next length.
          encryptedStrings[count++] = unmask(data.substring(position, position + chunkLength), key)
          position += chunkLength
          if (position >= data.length) break
          chunkLength = data[position].code
          position++
        }
      }

      unpack("", 7, 101)
      unpack("", 80, 50)
    }

    private val BACKEND_COMMAND_PREFIX: String = decrypt(1891631528, -1891660607, 119123321260098L.toInt())

    private fun unmask(chunk: String, key: Int): String {
      val chars = chunk.toCharArray()
      var index = 0
      do {
        // The mask cycles through seven values by position, e.g. index 9 uses 9 % 7 = 2 and so
        // mask 21; each char is XORed with key xor mask.
        val mask = when (index % 7) {
          0 -> 89
          1 -> 49
          2 -> 21
          3 -> 56
          4 -> 84
          5 -> 82
          else -> 8
        }
        chars[index] = (chars[index].code xor (key xor mask)).toChar()
        index++
      } while (index < chars.size)
      // intern returns the canonical pooled instance of the unmasked text.
      return String(chars).intern()
    }

    // decodes a table entry once and caches the result
    private fun decrypt(selector: Int, seed: Int, salt: Int): String {
      // Folds selector and salt with a fixed constant into a table index, keeping only the low 16
      // bits.
      val index = (selector xor salt xor 0xffff89f9.toInt()) and 0xffff
      if (decryptedStrings[index] == null) {
        // Decoding happens once per index; later calls return the cached string.
        val chars = encryptedStrings[index]!!.toCharArray()
        // substitution picked by the first character
        val shift = when (chars[0].code and 0xff) {
          0 -> 190; 1 -> 42; 2 -> 191; 3 -> 131; 4 -> 13; 5 -> 11; 6 -> 83; 7 -> 93
          8 -> 106; 9 -> 74; 10 -> 103; 11 -> 124; 12 -> 175; 13 -> 213; 14 -> 79; 15 -> 50
          16 -> 60; 17 -> 242; 18 -> 94; 19 -> 130; 20 -> 233; 21 -> 81; 22 -> 61; 23 -> 141
          24 -> 109; 25 -> 5; 26 -> 255; 27 -> 43; 28 -> 163; 29 -> 82; 30 -> 177; 31 -> 126
          32 -> 194; 33 -> 250; 34 -> 157; 35 -> 120; 36 -> 135; 37 -> 215; 38 -> 159; 39 -> 223
          40 -> 245; 41 -> 116; 42 -> 253; 43 -> 123; 44 -> 121; 45 -> 214; 46 -> 164; 47 -> 151
          48 -> 162; 49 -> 58; 50 -> 113; 51 -> 210; 52 -> 92; 53 -> 183; 54 -> 153; 55 -> 152
          56 -> 133; 57 -> 181; 58 -> 73; 59 -> 117; 60 -> 77; 61 -> 87; 62 -> 38; 63 -> 95
          64 -> 31; 65 -> 108; 66 -> 226; 67 -> 228; 68 -> 211; 69 -> 238; 70 -> 249; 71 -> 41
          72 -> 134; 73 -> 78; 74 -> 54; 75 -> 33; 76 -> 15; 77 -> 12; 78 -> 204; 79 -> 178
          80 -> 49; 81 -> 244; 82 -> 170; 83 -> 188; 84 -> 75; 85 -> 68; 86 -> 48; 87 -> 231
          88 -> 67; 89 -> 36; 90 -> 20; 91 -> 76; 92 -> 184; 93 -> 137; 94 -> 40; 95 -> 62
          96 -> 125; 97 -> 64; 98 -> 218; 99 -> 51; 100 -> 174; 101 -> 45; 102 -> 185; 103 -> 1
          104 -> 90; 105 -> 14; 106 -> 147; 107 -> 172; 108 -> 23; 109 -> 84; 110 -> 248; 111 -> 47
          112 -> 89; 113 -> 18; 114 -> 34; 115 -> 148; 116 -> 107; 117 -> 155; 118 -> 232; 119 -> 139
          120 -> 0; 121 -> 201; 122 -> 247; 123 -> 25; 124 -> 202; 125 -> 254; 126 -> 88; 127 -> 129
          128 -> 251; 129 -> 27; 130 -> 146; 131 -> 24; 132 -> 166; 133 -> 237; 134 -> 252; 135 -> 180
          136 -> 154; 137 -> 10; 138 -> 220; 139 -> 86; 140 -> 128; 141 -> 57; 142 -> 59; 143 -> 6
          144 -> 29; 145 -> 138; 146 -> 149; 147 -> 193; 148 -> 85; 149 -> 221; 150 -> 65; 151 -> 212
          152 -> 8; 153 -> 63; 154 -> 66; 155 -> 171; 156 -> 35; 157 -> 217; 158 -> 240; 159 -> 192
          160 -> 30; 161 -> 28; 162 -> 19; 163 -> 16; 164 -> 39; 165 -> 32; 166 -> 118; 167 -> 150
          168 -> 136; 169 -> 216; 170 -> 208; 171 -> 167; 172 -> 3; 173 -> 168; 174 -> 21; 175 -> 142
          176 -> 119; 177 -> 105; 178 -> 44; 179 -> 72; 180 -> 241; 181 -> 199; 182 -> 37; 183 -> 209
          184 -> 115; 185 -> 100; 186 -> 69; 187 -> 197; 188 -> 230; 189 -> 225; 190 -> 17; 191 -> 176
          192 -> 235; 193 -> 224; 194 -> 102; 195 -> 222; 196 -> 98; 197 -> 122; 198 -> 56; 199 -> 187
          200 -> 80; 201 -> 160; 202 -> 173; 203 -> 169; 204 -> 144; 205 -> 203; 206 -> 71; 207 -> 243
          208 -> 158; 209 -> 156; 210 -> 200; 211 -> 104; 212 -> 53; 213 -> 111; 214 -> 112; 215 -> 7
          216 -> 182; 217 -> 114; 218 -> 196; 219 -> 97; 220 -> 127; 221 -> 189; 222 -> 239; 223 -> 70
          224 -> 96; 225 -> 205; 226 -> 186; 227 -> 179; 228 -> 161; 229 -> 4; 230 -> 55; 231 -> 99
          232 -> 195; 233 -> 198; 234 -> 227; 235 -> 229; 236 -> 52; 237 -> 46; 238 -> 236; 239 -> 2
          240 -> 165; 241 -> 246; 242 -> 143; 243 -> 132; 244 -> 207; 245 -> 110; 246 -> 22; 247 -> 234
          248 -> 91; 249 -> 101; 250 -> 26; 251 -> 140; 252 -> 9; 253 -> 145; 254 -> 206
          else -> 219
        }
        // Both byte keys come from seed xor salt: the low byte and the second byte, each reduced
        // by shift modulo 256, e.g. a low byte of 16 with shift 42 gives 16 - 42 + 256 = 230.
        val mixed = seed xor salt
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) evenKey += 256
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) oddKey += 256
        // Even and odd positions use separate keys. Each key is rotated right by three bits within
        // a byte and XORed with the char just decoded, e.g. evenKey 8 rotates to 1 before that
        // XOR.
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        // The cached string is interned, so repeated lookups share one instance.
        decryptedStrings[index] = String(chars).intern()
      }
      return decryptedStrings[index]!!
    }
  }
}
