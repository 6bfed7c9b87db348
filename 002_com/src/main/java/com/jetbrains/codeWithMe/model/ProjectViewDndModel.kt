package com.jetbrains.codeWithMe.model

import com.jetbrains.rd.ide.model.RdDndActionType
import com.jetbrains.rd.ide.model.RdDndOrderType
import com.jetbrains.rdserver.clipboard.RemoteFileAddress

/** A drop in a host's project-view tree that the host carries out. */
sealed class AbstractRdProjectViewDndAction(val actionType: RdDndActionType, val orderType: RdDndOrderType)

/** Nodes [ids] of the tree dropped outside the IDE: their files go to the client's file system. */
class DndFileFromBackendToClientFs(val ids: List<String>, actionType: RdDndActionType, orderType: RdDndOrderType) :
  AbstractRdProjectViewDndAction(actionType, orderType)

/** Files of the client's file system dropped onto node [targetId]. */
class DndFileFromClientFsToBackend(val files: List<RemoteFileAddress>, val targetId: String, actionType: RdDndActionType, orderType: RdDndOrderType) :
  AbstractRdProjectViewDndAction(actionType, orderType)

/** Nodes [ids] of the tree dropped onto node [targetId] of the same tree. */
class DndItemsInsideSelf(val ids: List<String>, val targetId: String, actionType: RdDndActionType, orderType: RdDndOrderType) :
  AbstractRdProjectViewDndAction(actionType, orderType)
