/*
 * Turns the cached results of a suspending action update session into presentation and child-list
 * models for the frontend. dumpUpdateSessionCaches visits every cache entry and skips separators,
 * empty actions, wrapper groups and FrontendOnly actions. It gives each remaining action an id and
 * sorts presentation entries and children entries into separate lists. Groups whose children were
 * cached without a presentation then get presentations computed concurrently, and
 * checkResultForTargetGroup may log errors about the result. Cache keys and log texts come from
 * decryptString, which decodes each table entry once and keeps it in decodedStrings.
 */
package com.jetbrains.rdserver.actions

import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.EmptyAction
import com.intellij.openapi.actionSystem.Presentation
import com.intellij.openapi.actionSystem.Separator
import com.intellij.openapi.actionSystem.ex.ActionUtil
import com.intellij.openapi.actionSystem.impl.SuspendingUpdateSession
import com.intellij.openapi.actionSystem.impl.SuspendingUpdateSessionInternal
import com.intellij.openapi.actionSystem.remoting.ActionRemoteBehavior
import com.intellij.openapi.actionSystem.remoting.ActionRemoteBehaviorSpecification
import com.intellij.openapi.actionSystem.remoting.ActionWithMergeId
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.components.ComponentManagerEx
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.util.Key
import com.jetbrains.rd.actions.DynamicActionsIdHolder
import com.jetbrains.rd.actions.toModel
import com.jetbrains.rd.ide.model.ActionIdAndPresentationModel
import com.jetbrains.rd.ide.model.GroupIdAndChildrenModel
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

// Per-position masks used to decode the packed string blobs below.
private val BLOB_MASKS = intArrayOf(30, 21, 29, 100, 34, 102, 112)

// Strings of this file are kept encoded; each blob holds segments, the first of a known length
// and every further one prefixed by its length char.
private val encodedStrings: Array<String?> = arrayOfNulls<String>(17).also { table ->
  var count = 0
  // Each triple gives a blob, the length of its first segment and a blob key; count keeps running
  // across both blobs, so their segments fill consecutive slots of the 17-slot table.
  for ((blob, firstLength, blobKey) in listOf(Triple("", 'W'.code, 72), Triple("", 0x1a, 26))) {
    var length = firstLength
    var start = -1
    while (true) {
      // Moves past the length char before each segment; on the first pass it moves start from -1
      // to 0.
      start++
      val chars = blob.substring(start, start + length).toCharArray()
      for (index in chars.indices) {
        // Each char is XOR-ed with the blob key combined with the mask at its position modulo 7,
        // so the masks repeat every seven chars.
        chars[index] = (chars[index].code xor (blobKey xor BLOB_MASKS[index % 7])).toChar()
      }
      table[count++] = String(chars).intern()
      start += length
      if (start >= blob.length) break
      // The char just after a segment gives the length of the next one.
      length = blob[start].code
    }
  }
}
/**
 * Indexed by the same slot as encodedStrings and filled lazily by decryptString.
 */
private val decodedStrings = arrayOfNulls<String>(17)

// Substitution table selected by the first char of an encoded string.
private val CHAR_SHIFTS = intArrayOf(
  143, 89, 101, 240, 185, 57, 142, 38, 239, 28,
  184, 122, 15, 139, 191, 200, 82, 148, 114, 108,
  229, 67, 77, 138, 16, 132, 252, 187, 12, 222,
  129, 37, 95, 152, 84, 186, 55, 33, 2, 203,
  26, 73, 230, 249, 253, 90, 27, 110, 141, 120,
  25, 193, 232, 81, 106, 10, 103, 31, 61, 223,
  242, 88, 93, 254, 35, 219, 241, 98, 91, 127,
  14, 119, 160, 165, 197, 194, 51, 235, 170, 131,
  65, 182, 124, 172, 211, 70, 149, 105, 177, 63,
  44, 59, 115, 13, 83, 164, 214, 23, 250, 116,
  210, 86, 233, 220, 112, 68, 62, 99, 47, 29,
  155, 121, 109, 145, 167, 201, 156, 136, 169, 150,
  161, 17, 157, 144, 238, 111, 199, 130, 3, 66,
  218, 221, 195, 117, 107, 174, 6, 166, 163, 147,
  159, 243, 36, 247, 71, 1, 179, 40, 153, 9,
  20, 173, 236, 248, 94, 19, 104, 113, 178, 43,
  58, 188, 212, 18, 79, 231, 237, 225, 125, 215,
  11, 158, 162, 224, 32, 45, 146, 97, 181, 54,
  5, 205, 213, 137, 217, 42, 154, 46, 180, 202,
  7, 133, 135, 49, 21, 74, 176, 34, 192, 246,
  123, 134, 92, 198, 8, 48, 4, 72, 208, 228,
  80, 128, 0, 226, 151, 140, 87, 234, 56, 126,
  39, 207, 206, 76, 227, 96, 75, 190, 64, 53,
  251, 171, 245, 100, 209, 255, 168, 24, 78, 118,
  50, 60, 196, 244, 216, 22, 69, 183, 102, 204,
  41, 30, 189, 85, 175, 52,
)

private val LOG: Logger = logger<BackendAsyncActionHost>()
/**
 * Its name is produced by decryptString when this file's properties are initialised.
 */
internal val CompositeIdWrapperGroupKey: Key<MutableList<AnAction>> =
  Key.create(decryptString(1927515420 + 4239, -1927515420 - 25143, 49286677260477L.toInt()))

/**
 * Returns, in order, the presentations, the children cached by the backend, and the inline
 * children taken from presentation properties.
 */
internal suspend fun dumpUpdateSessionCaches(updateSession: SuspendingUpdateSession, session: ClientAppSession, converter: BackendActionConverter, options: BackendActionConverter.Options, targetGroup: ActionGroup?): Triple<List<ActionIdAndPresentationModel>, List<GroupIdAndChildrenModel>, List<GroupIdAndChildrenModel>> {
  val holder = (session as ComponentManagerEx).getServiceAsync(DynamicActionsIdHolder::class.java)
  // Ids that already have a cached presentation; the concurrent step uses it to avoid computing
  // one twice.
  val backendActions = hashSetOf<String>()
  // Maps each id whose children were cached to its action, so presentations can be computed later
  // and the target group check can look ids up.
  val actionMap = hashMapOf<String, AnAction>()
  val frontendPresentations = mutableListOf<ActionIdAndPresentationModel>()
  val frontEndChildren = mutableListOf<GroupIdAndChildrenModel>()
  val backendChildren = mutableListOf<GroupIdAndChildrenModel>()
  (updateSession as SuspendingUpdateSessionInternal).visitCaches { action, key, value ->
    val seed = 121513188712687L.toInt()
    if (action is Separator || action is EmptyAction || action is CompositeIdWrapperGroup) return@visitCaches
    if ((action as? ActionRemoteBehaviorSpecification)?.behavior == ActionRemoteBehavior.FrontendOnly) return@visitCaches

    // The id comes from BackendActionIdProvider first, then the merge id, and only then from the
    // holder, which creates one if needed.
    val id = BackendActionIdProvider.getId(action, session) ?: (action as? ActionWithMergeId)?.mergeId ?: holder.getOrCreateId(action)
    // The value's type depends on the key: the first branch handles a Presentation, the second a
    // list of child actions.
    when (key) {
      decryptString(-26082930 + 37999, -26082930 + 38956, seed) -> {
        val presentation = value as Presentation
        frontendPresentations.add(ActionIdAndPresentationModel(id, presentation.toModel(action)))
        backendActions.add(id)
        // When no inline actions are stored on the presentation, no frontend children entry is
        // added.
        val inlineActions = presentation.getClientProperty(ActionUtil.INLINE_ACTIONS) ?: return@visitCaches
        val childModels = inlineActions.mapNotNull { converter.createModel(it, options) }
        frontEndChildren.add(GroupIdAndChildrenModel(id, childModels))
      }
      decryptString(-26082930 + 37996, -26082930 + 54696, seed) -> {
        val children = value as List<AnAction>
        // FrontendOnly children are dropped here as well, and so is any child for which
        // createModel returns null.
        val childModels = children.mapNotNull { child ->
          if ((child as? ActionRemoteBehaviorSpecification)?.behavior == ActionRemoteBehavior.FrontendOnly) null
          else converter.createModel(child, options)
        }
        backendChildren.add(GroupIdAndChildrenModel(id, childModels))
        actionMap[id] = action
      }
    }
  }
  coroutineScope {
    // For example, a group whose children were cached but which has no presentation entry gets its
    // presentation from presentationEx; awaitAll keeps the order of backendChildren.
    frontendPresentations.addAll(backendChildren.filterNot { backendActions.contains(it.id) }.map { group ->
      async {
        // The value is always present because every backendChildren id was put into actionMap in
        // the same branch.
        val action = actionMap[group.id]!!
        ActionIdAndPresentationModel(group.id, updateSession.presentationEx(action).toModel(action))
      }
    }.awaitAll())
  }
  targetGroup?.checkResultForTargetGroup(session, frontendPresentations, backendChildren, actionMap)
  return Triple(frontendPresentations, backendChildren, frontEndChildren)
}

private fun ActionGroup.checkResultForTargetGroup(session: ClientAppSession, presentations: List<ActionIdAndPresentationModel>, children: List<GroupIdAndChildrenModel>, childrenMap: HashMap<String, AnAction>) {
  val seed = 46124074467337L.toInt()
  // With no presentations and no children at all, the error names the group's class and its id.
  if (presentations.isEmpty() && children.isEmpty()) {
    val id = (this as? CompositeIdWrapperGroup)?.id ?: BackendActionIdProvider.getId(this, session)
    LOG.error(decryptString(420734700 - 29145, 420734700 - 39137, seed) + this::class.java.name +
              decryptString(420734700 - 29144, -420734700 + 58028, seed) + id)
  } else {
    // A wrapper group has each of its ActionGroup members checked, and any other group checks
    // itself; ids without cached children are joined into one message.
    val missing = ((this as? CompositeIdWrapperGroup)?.actions ?: listOf(this)).asSequence().filterIsInstance<ActionGroup>().mapNotNull { group ->
      val id = BackendActionIdProvider.getId(group, session)
      if (childrenMap[id] == null) id else null
    }.joinToString(decryptString(420734700 - 29142, 420734700 - 29701, seed))

    if (missing.isNotEmpty()) {
      LOG.error(decryptString(420734700 - 29141, 420734700 - 40724, seed) + missing)
    }
  }
}

// Decodes the string stored at the slot chosen by index and seed, caching the result.
private fun decryptString(index: Int, key: Int, seed: Int): String {
  // The slot mixes index, seed and a constant into 16 bits and must fall within the 17 table
  // entries.
  val slot = (index xor seed xor 0x7519) and 0xffff
  decodedStrings[slot]?.let { return it }
  val chars = encodedStrings[slot]!!.toCharArray()
  // The low byte of the first encoded char selects the shift from CHAR_SHIFTS.
  val shift = CHAR_SHIFTS[chars[0].code and 0xff]
  val mixedKey = key xor seed
  // Even and odd positions each start from one byte of key xor seed minus the shift, wrapped into
  // 0..255.
  var evenKey = (mixedKey and 0xff) - shift
  if (evenKey < 0) evenKey += 256
  var oddKey = ((mixedKey and 0xffff) ushr 8) - shift
  if (oddKey < 0) oddKey += 256
  for (i in chars.indices) {
    if (i % 2 == 0) {
      chars[i] = (chars[i].code xor evenKey).toChar()
      // The running key is rotated right by three within eight bits and mixed with the decoded
      // char, so each char depends on the earlier chars of the same parity.
      evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
    } else {
      chars[i] = (chars[i].code xor oddKey).toChar()
      oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
    }
  }
  val decoded = String(chars).intern()
  // Later calls for the same slot return this cached string without decoding again.
  decodedStrings[slot] = decoded
  return decoded
}
