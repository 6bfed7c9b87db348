// Stand-in for the rd platform's language-split support (host code, not served): which modules of a
// plugin run on the client (FE), on the host (BE) or on both, with the extensions each registers,
// and the host's calls that answer the client. Host and client of the stand-in platform share one
// process: the host's plugins are the ones the start loaded.
package com.jetbrains.rd.platform.codeWithMe.lang

import com.intellij.idea.PluginRegistry
import com.intellij.ide.plugins.IdeaPluginDescriptor

class RdLanguageSplitHelper(private val side: Companion.ModuleType) {
  /** The plugin as one module of this side; the stand-in platform keeps no record of which extensions a module declares. */
  fun collectModulesInfo(descriptor: IdeaPluginDescriptor): ModulesInfo =
    ModulesInfo(listOf(ModuleInfo(descriptor.pluginId, side, emptyList())), emptyList())

  companion object {
    enum class ModuleType { FE, BE, COMMON }

    enum class WhereItRuns(val allowedTypes: Set<ModuleType>) {
      FRONTEND(setOf(ModuleType.FE, ModuleType.COMMON)),
      BACKEND(setOf(ModuleType.BE, ModuleType.COMMON)),
      COMMON(ModuleType.entries.toSet()),
    }

    class ExtensionInfo(val epName: String, val whereItRuns: WhereItRuns, val allowed: Boolean, val severity: String, val implementationList: List<String>)

    class ModuleInfo(val moduleName: String, val type: ModuleType, val extensions: List<ExtensionInfo>)

    class ModulesInfo(val modules: List<ModuleInfo>, val missingMandatoryExtensions: List<ExtensionInfo>)
  }
}

/** The host's language-split calls. */
class RdLanguageSplitRpc {
  /** The ids of the host's plugins. */
  suspend fun getPluginIdList(): List<String> = PluginRegistry.pluginIds.toList()

  /** The modules of the host's plugin [pluginId]. */
  suspend fun getModulesInfo(pluginId: String): RdLanguageSplitHelper.Companion.ModulesInfo =
    RdLanguageSplitHelper(RdLanguageSplitHelper.Companion.ModuleType.BE).collectModulesInfo(object : IdeaPluginDescriptor {
      override val pluginId: String = pluginId
      override val productCode: String? = null
      override val isEnabled: Boolean = true
    })

  companion object {
    private val INSTANCE = RdLanguageSplitRpc()

    @JvmStatic
    fun getInstance(): RdLanguageSplitRpc = INSTANCE
  }
}
