/*
 * Builds an RdPatch carrying the initial text and caret state for a list of text controls of one
 * client session, then schedules markup recovery on the application thread. getEditorStates opens
 * an accumulating session on the session's PatchEngine and has each document synchronizer and
 * editor synchronizer send its initial state into it. It returns the patch built from that
 * session. Any patch session that the call leaves open is closed in a loop, on both the failure
 * and the success path. Log and assertion texts come from decryptString, which decodes entries of
 * encodedStrings lazily and caches them in decodedStrings.
 */
package com.jetbrains.rdserver.editors

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.getOrLogException
import com.intellij.openapi.editor.Document
import com.intellij.openapi.editor.Editor
import com.intellij.util.application
import app.reflect.ReflectionCache
import com.jetbrains.rd.ide.document.PatchEngineDocumentSynchronizer
import com.jetbrains.rd.ide.model.RdPatch
import com.jetbrains.rd.ide.model.TextControlId
import com.jetbrains.rd.ide.requests.PatchEngine
import com.jetbrains.rdserver.daemon.BackendMarkupHost
import com.jetbrains.rdserver.document.toSynchronizerOrNull
import com.jetbrains.rdserver.requests.getEngine
import java.lang.reflect.InvocationTargetException

// Strings are kept encoded and decoded on first use by decryptString
private val encodedStrings: Array<String> = ArrayList<String>(17).apply {
  unpackStrings("", 27, 34, this)
  unpackStrings("", 13, 112, this)
}.toTypedArray()

/**
 * Slot i holds the decoded form of encodedStrings entry i once decryptString has produced it; null
 * means it has not been decoded yet.
 */
private val decodedStrings = arrayOfNulls<String>(17)

private val LOG = Logger.getInstance(BackendEditorHost::class.java)

/**
 * Expects a non-empty ids list, though this is checked only when assertions are enabled; any
 * failure is logged and rethrown unchanged.
 */
internal suspend fun getEditorStates(session: ClientAppSession, ids: List<TextControlId>): RdPatch {
  // The same value serves as the ReflectionCache key and, truncated by toInt(), as the key for
  // every decryptString call in this function.
  val stringKey = 57036945108676L
  assert(ids.isNotEmpty()) { decryptString(220590810 - 29135, 220590810 - 42, stringKey.toInt()) }
  LOG.warn(decryptString(220590810 - 29136, 220590810 - 10532, stringKey.toInt()) + session.clientId +
           decryptString(220590810 - 29137, 220590810 - 1341, stringKey.toInt()) + ids)
  val patch = try {
    val editorHost = BackendEditorHost.getInstance(session)
    val engine = getEngine(session)
    val purpose = decryptString(220590810 - 29138, -220590810 - -4763, stringKey.toInt())
    engine.softAssertThereIsNoActivePatch(decryptString(220590810 - 29131, 220590810 - 29265, stringKey.toInt()))
    // Recorded before opening the session, so cleanup below closes only sessions this call left
    // active and never one that already existed.
    val hadActivePatch = engine.hasActivePatch
    val accumulatedPatch = try {
      // use closes the token whether the block returns or throws, and the patch is built inside
      // the block before that happens.
      engine.openAccumulatingSession(false, purpose).use { sessionToken ->
        val lookupArguments = ReflectionCache.packArgs()
        // The method is looked up by a numeric id and invoked with a null receiver, so it must be
        // static; unwrapping InvocationTargetException lets callers see the original exception.
        val lookupMethod = ReflectionCache.getMethod(3277584235186311165L, stringKey)
        val lookup = try {
          lookupMethod.invoke(null, *lookupArguments)
        }
        catch (e: InvocationTargetException) {
          throw e.targetException
        }
        val classArguments = ReflectionCache.packArgs()
        val classMethod = ReflectionCache.getMethod(3242794298216086325L, stringKey)
        val loggerClass = try {
          // The first call's result is the receiver here, and the returned Class only chooses
          // which logger reports failures below.
          classMethod.invoke(lookup, *classArguments) as Class<*>
        }
        catch (e: InvocationTargetException) {
          throw e.targetException
        }
        val logger = Logger.getInstance(loggerClass)
        // A failure on one id stops the remaining ids, but it is logged rather than thrown, so the
        // patch still holds whatever was sent before it.
        runCatching {
          sessionToken.session.changeScope
          ids.forEach {
            // Send initial text and caret state
            val textDocumentSync = it.documentId.toSynchronizerOrNull(session) ?: return@forEach
            (textDocumentSync as? PatchEngineDocumentSynchronizer)?.sendInitialTextChange()
            editorHost.tryGetSynchronizer(it)?.sendInitialCaretState()
          }
        }.getOrLogException(logger)

        // This result becomes the value of the use block and therefore accumulatedPatch.
        sessionToken.session.buildPatchAndClear()
      }
    }
    catch (e: Throwable) {
      // For example, if no patch was active on entry but one is active now, this call leaked it,
      // so sessions are closed until none remain; if one was active before, nothing is closed.
      if (!hadActivePatch && engine.hasActivePatch) {
        Logger.getInstance(PatchEngine::class.java).error(decryptString(220590810 - 29144, -220590810 - 785, stringKey.toInt()))
        while (engine.hasActivePatch) {
          engine.closeCurrentSession(decryptString(220590810 - 29145, -220590810 - -14459, stringKey.toInt()) + purpose)
        }
      }
      throw e
    }
    // Applies the same leak check on the success path, after the token has been closed.
    if (!hadActivePatch && engine.hasActivePatch) {
      Logger.getInstance(PatchEngine::class.java).error(decryptString(220590810 - 29134, 220590810 + 3243, stringKey.toInt()))
      while (engine.hasActivePatch) {
        engine.closeCurrentSession(decryptString(220590810 - 29143, 220590810 - 19465, stringKey.toInt()) + purpose)
      }
    }

    // Runs later on the application thread, after the patch has been returned, so markup recovery
    // is never part of the patch; it does nothing if the session was disposed in the meantime.
    application.invokeLater {
      if (session.isDisposed) return@invokeLater

      // Sets deduplicate, so ids sharing one document or editor trigger recovery only once per
      // document and project, or once per editor.
      val documents = HashSet<Document>()
      val editors = HashSet<Editor>()
      ids.forEach {
        val synchronizer = it.documentId.toSynchronizerOrNull(session)
        if (synchronizer != null) {
          documents.add(synchronizer.document)

          editorHost.tryGetSynchronizer(it)?.let { synchronizer ->
            editors.add(synchronizer.editor)
          }
        }
      }

      val markupHost = BackendMarkupHost.getInstance(session)
      for (document in documents) {
        session.projectSessions.forEach { projectSession ->
          markupHost.getContributor(document, projectSession.project)?.recoverMarkupState()
        }
      }

      for (editor in editors) {
        markupHost.getContributor(editor)?.recoverMarkupState()
      }
    }
    accumulatedPatch
  }
  catch (e: Throwable) {
    LOG.warn(decryptString(220590810 - 29139, 220590810 - 8636, stringKey.toInt()))
    throw e
  }
  // Reached only when the patch was built without an exception.
  LOG.warn(decryptString(220590810 - 29146, 220590810 - 29077, stringKey.toInt()))
  return patch
}

// Splits a packed block into entries: the first has the given length, every later one is prefixed by its length char
private fun unpackStrings(packed: String, firstLength: Int, seed: Int, target: MutableList<String>) {
  var start = 0
  var length = firstLength
  while (true) {
    val chars = packed.substring(start, start + length).toCharArray()
    for (position in chars.indices) {
      // Each char is XORed with seed xor packingKey(position), where position counts from the
      // start of the current entry.
      chars[position] = (chars[position].code xor (seed xor packingKey(position))).toChar()
    }
    target.add(String(chars).intern())
    start += length
    if (start >= packed.length) return
    length = packed[start].code
    start++
  }
}

/**
 * The key repeats with period 7 over the position within an entry.
 */
private fun packingKey(position: Int): Int = when (position % 7) {
  0 -> 65; 1 -> 109; 2 -> 82; 3 -> 11; 4 -> 67; 5 -> 5
  else -> 120
}

private fun decryptString(id: Int, salt: Int, key: Int): String {
  // Only the low 16 bits of the mixed value select the slot.
  val index = (id xor key xor 0xffffafcf.toInt()) and 0xffff
  decodedStrings[index]?.let { return it }
  val chars = encodedStrings[index].toCharArray()
  // The low byte of the first encoded char selects a shift, which is subtracted from the low and
  // second bytes of salt xor key; results are wrapped into 0 to 255.
  val shift = stringShift(chars[0].code and 0xff)
  val mixed = salt xor key
  var evenKey = (mixed and 0xff) - shift
  if (evenKey < 0) evenKey += 256
  var oddKey = ((mixed and 0xffff) ushr 8) - shift
  if (oddKey < 0) oddKey += 256
  for (position in chars.indices) {
    if (position % 2 == 0) {
      chars[position] = (chars[position].code xor evenKey).toChar()
      // (k ushr 3) or (k shl 5) masked to 0xff rotates the 8-bit key right by 3, and XOR with the
      // decoded char chains each char into the next key of the same parity.
      evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[position].code) and 0xff
    }
    else {
      // Odd positions use their own running key, so even and odd chars form two independent
      // chains.
      chars[position] = (chars[position].code xor oddKey).toChar()
      oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[position].code) and 0xff
    }
  }
  // Interned and cached, so later calls for the same index return without recomputing.
  return String(chars).intern().also { decodedStrings[index] = it }
}

/**
 * Maps codes 0 to 254 to listed shifts, and any other code maps to 239.
 */
private fun stringShift(code: Int): Int = when (code) {
  0 -> 200; 1 -> 228; 2 -> 37; 3 -> 173; 4 -> 170; 5 -> 214; 6 -> 215; 7 -> 208; 8 -> 216; 9 -> 137
  10 -> 222; 11 -> 132; 12 -> 27; 13 -> 57; 14 -> 153; 15 -> 242; 16 -> 212; 17 -> 230; 18 -> 247; 19 -> 17
  20 -> 62; 21 -> 116; 22 -> 151; 23 -> 44; 24 -> 8; 25 -> 168; 26 -> 123; 27 -> 165; 28 -> 105; 29 -> 122
  30 -> 220; 31 -> 190; 32 -> 182; 33 -> 49; 34 -> 163; 35 -> 119; 36 -> 205; 37 -> 227; 38 -> 240; 39 -> 234
  40 -> 125; 41 -> 26; 42 -> 52; 43 -> 126; 44 -> 192; 45 -> 124; 46 -> 177; 47 -> 86; 48 -> 106; 49 -> 31
  50 -> 60; 51 -> 129; 52 -> 198; 53 -> 38; 54 -> 118; 55 -> 95; 56 -> 187; 57 -> 104; 58 -> 88; 59 -> 164
  60 -> 111; 61 -> 127; 62 -> 176; 63 -> 253; 64 -> 217; 65 -> 64; 66 -> 12; 67 -> 206; 68 -> 113; 69 -> 136
  70 -> 77; 71 -> 254; 72 -> 72; 73 -> 71; 74 -> 156; 75 -> 55; 76 -> 135; 77 -> 101; 78 -> 112; 79 -> 160
  80 -> 186; 81 -> 183; 82 -> 6; 83 -> 24; 84 -> 114; 85 -> 74; 86 -> 199; 87 -> 179; 88 -> 244; 89 -> 94
  90 -> 162; 91 -> 121; 92 -> 40; 93 -> 134; 94 -> 30; 95 -> 193; 96 -> 174; 97 -> 84; 98 -> 107; 99 -> 75
  100 -> 76; 101 -> 138; 102 -> 81; 103 -> 91; 104 -> 229; 105 -> 147; 106 -> 100; 107 -> 35; 108 -> 61; 109 -> 235
  110 -> 225; 111 -> 20; 112 -> 115; 113 -> 251; 114 -> 196; 115 -> 102; 116 -> 218; 117 -> 130; 118 -> 65; 119 -> 142
  120 -> 211; 121 -> 184; 122 -> 159; 123 -> 18; 124 -> 69; 125 -> 231; 126 -> 148; 127 -> 11; 128 -> 0; 129 -> 13
  130 -> 167; 131 -> 92; 132 -> 202; 133 -> 226; 134 -> 47; 135 -> 43; 136 -> 207; 137 -> 248; 138 -> 108; 139 -> 87
  140 -> 89; 141 -> 16; 142 -> 78; 143 -> 120; 144 -> 110; 145 -> 5; 146 -> 2; 147 -> 210; 148 -> 39; 149 -> 66
  150 -> 188; 151 -> 25; 152 -> 133; 153 -> 197; 154 -> 141; 155 -> 150; 156 -> 204; 157 -> 221; 158 -> 3; 159 -> 34
  160 -> 171; 161 -> 209; 162 -> 241; 163 -> 191; 164 -> 7; 165 -> 149; 166 -> 10; 167 -> 85; 168 -> 146; 169 -> 80
  170 -> 255; 171 -> 203; 172 -> 99; 173 -> 28; 174 -> 41; 175 -> 90; 176 -> 158; 177 -> 243; 178 -> 157; 179 -> 63
  180 -> 33; 181 -> 245; 182 -> 19; 183 -> 201; 184 -> 59; 185 -> 166; 186 -> 42; 187 -> 68; 188 -> 169; 189 -> 4
  190 -> 70; 191 -> 131; 192 -> 14; 193 -> 154; 194 -> 128; 195 -> 155; 196 -> 145; 197 -> 48; 198 -> 97; 199 -> 21
  200 -> 22; 201 -> 140; 202 -> 185; 203 -> 50; 204 -> 143; 205 -> 249; 206 -> 46; 207 -> 36; 208 -> 79; 209 -> 109
  210 -> 23; 211 -> 53; 212 -> 9; 213 -> 82; 214 -> 181; 215 -> 236; 216 -> 96; 217 -> 93; 218 -> 54; 219 -> 189
  220 -> 73; 221 -> 56; 222 -> 237; 223 -> 195; 224 -> 51; 225 -> 29; 226 -> 194; 227 -> 67; 228 -> 103; 229 -> 224
  230 -> 139; 231 -> 232; 232 -> 152; 233 -> 32; 234 -> 175; 235 -> 98; 236 -> 180; 237 -> 250; 238 -> 178; 239 -> 252
  240 -> 83; 241 -> 45; 242 -> 1; 243 -> 223; 244 -> 238; 245 -> 15; 246 -> 144; 247 -> 117; 248 -> 172; 249 -> 161
  250 -> 233; 251 -> 219; 252 -> 213; 253 -> 246; 254 -> 58
  else -> 239
}
