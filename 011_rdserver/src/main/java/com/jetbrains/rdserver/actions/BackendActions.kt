package com.jetbrains.rdserver.actions

import com.intellij.openapi.Disposable
import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.DataKey
import com.intellij.openapi.actionSystem.DataSink
import com.intellij.openapi.actionSystem.DataSinkContext
import com.intellij.openapi.actionSystem.DataSnapshot
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.components.service
import com.intellij.openapi.extensions.ExtensionPointName
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.rd.actions.DynamicActionsIdHolder
import com.jetbrains.rd.actions.toModel
import com.jetbrains.rd.ide.model.ActionComponentRequest
import com.jetbrains.rd.ide.model.ActionModel
import com.jetbrains.rd.ui.bedsl.dsl.label
import com.jetbrains.rd.framework.impl.RdTask
import com.jetbrains.rd.ide.model.backendActionsModel
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rdserver.core.protocol
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch
import com.jetbrains.rdserver.actions.timestamps.BackendProjectViewSelection

object BackendDataKeys {
  /** The client's session in the project the action runs in. */
  @JvmField
  val PROJECT_SESSION: DataKey<ClientProjectSession> = DataKey.create("rdserver.projectSession")

  /** What the client has selected in its project view. */
  @JvmField
  val PROJECT_VIEW_SELECTION: DataKey<BackendProjectViewSelection> = DataKey.create(BackendProjectViewSelection.NAME.name)
}

/** Adds data to the context of actions that a client performs, from what the context already holds. */
interface BackendActionDataProvider {
  fun dataSnapshot(sink: DataSink, snapshot: DataSnapshot)

  companion object {
    @JvmField
    val EP_NAME: ExtensionPointName<BackendActionDataProvider> = ExtensionPointName("com.jetbrains.rdserver.backendActionDataProvider")
  }
}

/** The ids under which a client knows the host's actions. */
object BackendActionIdProvider {
  fun getId(action: AnAction, session: ClientAppSession): String? = ActionManager.getInstance().getId(action)
}

/** A group that stands for several groups under one id. */
class CompositeIdWrapperGroup(val id: String, val actions: List<AnAction>) : ActionGroup() {
  override fun getChildren(e: AnActionEvent?): Array<AnAction> = actions.toTypedArray()
}

/** Turns the host's actions into the models a client shows. */
class BackendActionConverter(private val session: ClientAppSession) {
  /** Where the actions show. */
  class Options(val place: String)

  fun createModel(action: AnAction, options: Options): ActionModel? {
    val id = BackendActionIdProvider.getId(action, session) ?: session.service<DynamicActionsIdHolder>().getOrCreateId(action)
    return ActionModel(id, action.templatePresentation.toModel(action))
  }
}

/** A client's host of actions: the data context its actions run in and the components they show. */
class BackendAsyncActionHost(private val session: ClientAppSession) : Disposable {
  private val lifetime = LifetimeDefinition()

  init {
    session.protocol.backendActionsModel.getComponent.set { requestLifetime, request ->
      RdTask<BeControl>().also { task ->
        lifetime.coroutineScope.launch(start = CoroutineStart.UNDISPATCHED) {
          task.set(BackendAsyncActionHostBindWithModel5(this@BackendAsyncActionHost).invoke(requestLifetime, request))
        }
      }
    }
  }

  /**
   * The data context of an action that the client performs in [projectSession]: the project and the
   * session, each timestamp's data under its key, then what each registered data provider adds.
   */
  fun dataContext(projectSession: ClientProjectSession, timestamps: List<ActionTimestamp<*>>): DataContext {
    val context = DataSinkContext(DataContext { null })
    context[CommonDataKeys.PROJECT] = projectSession.project
    context[BackendDataKeys.PROJECT_SESSION] = projectSession
    for (timestamp in timestamps) context.lazy(DataKey.create<Any>(timestamp.key.name)) { timestamp.data }
    BackendActionDataProvider.EP_NAME.extensionList.forEach { it.dataSnapshot(context, context) }
    return context
  }

  /** The control that stands for the action's component: its text. */
  suspend fun getComponent(lifetime: Lifetime, request: ActionComponentRequest): BeControl {
    val action = ActionManager.getInstance().getAction(request.actionId)
    return label(action?.templatePresentation?.text ?: request.actionId)
  }

  /** The client's session has ended: its model handlers and coroutines end with it. */
  override fun dispose() {
    lifetime.terminate()
  }

  companion object {
    fun getInstance(session: ClientAppSession): BackendAsyncActionHost = session.service()
  }
}
