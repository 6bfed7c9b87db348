package com.jetbrains.codeWithMe.model

import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.ide.model.RdProjectId
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.Signal
import com.jetbrains.rd.util.reactive.ViewableMap

/** A settings page a client can show: its id, its name, and the group it is in. */
data class ConfigurableInfo(val id: String, val displayName: String, val groupId: String?)

data class ConfigurableGroupInfo(val id: String, val displayName: String)

/** What a settings page's content is on the client. */
abstract class ConfigurableComponentContent

class BeControlConfigurableComponentContent(val control: BeControl) : ConfigurableComponentContent()

class EmptyConfigurableComponentContent : ConfigurableComponentContent()

class ConfigurableComponent {
  val content: IProperty<ConfigurableComponentContent?> = Property(null)
}

class TopComponentControllerModel {
  val leftComponent: IProperty<BeControl?> = Property(null)
  val showProgress: IProperty<Boolean> = Property(false)
}

class TopComponentModel {
  val topComponentControllerModel: IProperty<TopComponentControllerModel?> = Property(null)
  val topComponent: IProperty<BeControl?> = Property(null)
}

/** One settings page that a client has open: its content, and what the client asks of it. */
class ConfigurableModel {
  val apply: Signal<Unit> = Signal()
  val reset: Signal<Unit> = Signal()
  val checkIsModified: Signal<Unit> = Signal()
  val isModified: IProperty<Boolean> = Property(false)
  val contentComponent: IProperty<ConfigurableComponent?> = Property(null)
  val topComponentModel: IProperty<TopComponentModel?> = Property(null)
}

/** A client's settings dialog: the pages it can show, the pages it has open, and its OK and Cancel. */
class RemoteSettingsSession(val configurablesInfos: List<ConfigurableInfo>, val groupInfos: List<ConfigurableGroupInfo>) {
  val canBeDisposed: IProperty<Boolean> = Property(true)
  val plannedToDispose: IProperty<Boolean> = Property(false)
  val apply: Signal<Unit> = Signal()
  val cancel: Signal<Unit> = Signal()
  val configurablesModels: ViewableMap<String, ConfigurableModel> = ViewableMap()
}

/** Which settings a session is for: a project's, or the application's (no project). */
data class RemoteSettingsSessionKey(val projectId: RdProjectId?)

class RemoteSettingsModel {
  val remoteSettingsSessions: ViewableMap<RemoteSettingsSessionKey, RemoteSettingsSession> = ViewableMap()
}

val IProtocol.remoteSettingsModel: RemoteSettingsModel
  get() = getOrCreateExtension(RemoteSettingsModel::class.java) { RemoteSettingsModel() }
