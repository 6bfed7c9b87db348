// Stand-in for the IDE protocol model of actions and data-context timestamps (host code, not served).
package com.jetbrains.rd.ide.model

data class ActionPresentationModel(val text: String?, val enabled: Boolean, val visible: Boolean)

data class ActionModel(val id: String, val presentation: ActionPresentationModel?)

data class ActionIdAndPresentationModel(val id: String, val presentation: ActionPresentationModel)

data class GroupIdAndChildrenModel(val id: String, val children: List<ActionModel>)

/** A client's request for the component of an action that shows one (a custom toolbar component). */
data class ActionComponentRequest(val actionId: String, val place: String)

/** The client's file editor whose status bar an action asks for. */
data class StatusBarTimestampModel(val fileEditorId: RdFileEditorId?)

/** The action calls of a client: the control that stands for an action's component. */
class BackendActionsModel {
  val getComponent: com.jetbrains.rd.framework.impl.RdCall<ActionComponentRequest, com.jetbrains.ide.model.uiautomation.BeControl> =
    com.jetbrains.rd.framework.impl.RdCall()
}

val com.jetbrains.rd.framework.IProtocol.backendActionsModel: BackendActionsModel
  get() = getOrCreateExtension(BackendActionsModel::class.java) { BackendActionsModel() }
