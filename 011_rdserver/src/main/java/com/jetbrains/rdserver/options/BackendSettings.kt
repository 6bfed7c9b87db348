package com.jetbrains.rdserver.options

import com.intellij.idea.PluginRegistry
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.options.Configurable
import com.intellij.openapi.options.ConfigurableGroup
import com.intellij.openapi.project.Project
import com.jetbrains.rd.platform.rdProjectId
import com.jetbrains.codeWithMe.model.ConfigurableGroupInfo
import com.jetbrains.codeWithMe.model.ConfigurableInfo
import com.jetbrains.codeWithMe.model.RemoteSettingsSession
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.Property
import java.awt.Component
import java.awt.Container
import javax.swing.JComponent
import javax.swing.JLabel
import kotlinx.coroutines.CoroutineScope

/** The settings pages a client's settings dialog shows: the registered pages of the application and, with a project, of the project. */
class BackendConfigurablesStorage(project: Project?) {
  private val byId: Map<String, Configurable> =
    PluginRegistry.configurableIds(project != null).mapNotNull { id -> PluginRegistry.createConfigurable(id, project)?.let { id to it } }.toMap()

  val configurables: Array<Configurable> get() = byId.values.toTypedArray()

  val groupInfos: List<ConfigurableGroupInfo> = listOf(ConfigurableGroupInfo(ROOT_GROUP, ""))

  private val projectPageIds = if (project == null) emptySet() else PluginRegistry.configurableIds(true) - PluginRegistry.configurableIds(false).toSet()

  val configurablesInfos: List<ConfigurableInfo> = byId.map { (id, configurable) ->
    ConfigurableInfo(id, null, configurable.getDisplayName(), null, null, configurable.asTopComponentProvider() != null, 0,
                     project?.takeIf { id in projectPageIds }?.rdProjectId, configurable.javaClass.name)
  }

  fun getConfigurable(id: String): Configurable? = byId[id]

  private companion object {
    const val ROOT_GROUP = "root"
  }
}

/**
 * Marks what a client searches for in the settings pages: while [searchText] is set, each label of
 * an installed page that holds it carries the client property [SPOTLIGHT].
 */
class BackendSpotlightsManager(
  private val project: Project?,
  private val groups: List<ConfigurableGroup>,
  private val session: RemoteSettingsSession,
  private val lifetime: Lifetime,
  private val scope: CoroutineScope,
) {
  val searchText: IProperty<String> = Property("")

  fun installSpotlightPainter(component: JComponent, configurable: Configurable, lifetime: Lifetime) {
    searchText.advise(lifetime) { text -> mark(component, text) }
  }

  private fun mark(component: Component, text: String) {
    if (component is JLabel) component.putClientProperty(SPOTLIGHT, if (text.isNotEmpty() && component.text?.contains(text, ignoreCase = true) == true) true else null)
    (component as? Container)?.components?.forEach { mark(it, text) }
  }

  companion object {
    const val SPOTLIGHT = "rdserver.settings.spotlight"
  }
}

/** The page as a provider of a component for the top of the settings dialog, if it offers one. */
fun Configurable.asTopComponentProvider(): Configurable.TopComponentProvider? = this as? Configurable.TopComponentProvider
