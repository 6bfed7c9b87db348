// Stand-in for the IDE protocol model of command and undo bookkeeping (host code, not served): the
// items of a patch that tell a client where a command starts and ends and what it touched.
package com.jetbrains.rd.ide.model

abstract class RdPatchItem

abstract class RdCmdGroupId

class RdTrnspGroupId : RdCmdGroupId()

class RdEdtGroupId : RdCmdGroupId()

class RdDelGroupId : RdCmdGroupId()

data class RdDocGroupId(val fileId: RdFileId) : RdCmdGroupId()

data class RdStringGroupId(val value: String) : RdCmdGroupId()

data class RdIntGroupId(val value: Int) : RdCmdGroupId()

data class RdUndoGroupId(val textControlId: TextControlId?, val isUndo: Boolean) : RdCmdGroupId()

abstract class RdCmdDescriptor

data class RdPatchCmdDescriptorStart(val name: String, val groupId: RdCmdGroupId?, val projectId: RdProjectId) : RdCmdDescriptor()

data class RdPatchCmdDescriptorUpdate(val name: String, val groupId: RdCmdGroupId?, val projectId: RdProjectId) : RdCmdDescriptor()

data class RdPatchCmdDescriptorFinish(val projectId: RdProjectId) : RdCmdDescriptor()

data class RdPatchUndoableActionUpdate(val type: String, val files: List<RdFileId>?, val isGlobal: Boolean, val projectId: RdProjectId) :
  RdCmdDescriptor()

data class RdCmdItem(val descriptor: RdCmdDescriptor) : RdPatchItem()

/** A document's text set or changed. */
data class RdTextChangeItem(val documentId: RdDocumentId, val text: String) : RdPatchItem()

/** An editor's caret moved. */
data class RdCaretItem(val textControlId: TextControlId, val offset: Int) : RdPatchItem()

/** A highlighted range of a document and its text attributes. */
data class RdHighlighter(val start: Int, val end: Int, val textAttributesKeys: List<String>)

/** The highlighters of a document that the client drops and adds. */
data class RdMarkupItem(val documentId: RdDocumentId, val removed: List<RdHighlighter>, val added: List<RdHighlighter>) : RdPatchItem()
