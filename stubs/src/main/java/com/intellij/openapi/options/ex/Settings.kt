// Stand-in for the IDE platform's settings dialog model and page panel (host code, not served): the
// dialog's groups, which a page can ask to select another page or to build one's component.
package com.intellij.openapi.options.ex

import com.intellij.openapi.actionSystem.DataKey
import com.intellij.openapi.options.Configurable
import com.intellij.openapi.options.ConfigurableGroup
import javax.swing.JComponent
import org.jetbrains.concurrency.Promise

abstract class Settings(val groups: List<ConfigurableGroup>) {
  fun find(id: String): Configurable? = groups.flatMap { it.getConfigurables().toList() }.firstOrNull { (it as? com.intellij.openapi.options.SearchableConfigurable)?.getId() == id }

  fun select(configurable: Configurable?): Promise<in Any> = selectImpl(configurable)

  fun getConfigurableWithInitializedUiComponent(configurable: Configurable, initializeUiComponentIfNotYet: Boolean): JComponent? =
    getConfigurableWithInitializedUiComponentImpl(configurable, initializeUiComponentIfNotYet)

  protected abstract fun selectImpl(configurable: Configurable?): Promise<in Any>

  protected abstract fun getConfigurableWithInitializedUiComponentImpl(configurable: Configurable, initializeUiComponentIfNotYet: Boolean): JComponent?

  companion object {
    @JvmField
    val KEY: DataKey<Settings> = DataKey.create("SettingsEditor")
  }
}

object ConfigurableCardPanel {
  /** The page's component, built by the page. */
  @JvmStatic
  fun createConfigurableComponent(configurable: Configurable): JComponent = configurable.createComponent() ?: javax.swing.JPanel()
}
