/*
 * Merges a host settings page and a local page into one page by forwarding each call to both. The
 * parent's component fills the centre and the child's goes below it; apply, reset and disposal
 * always run on the parent first.
 */
package com.jetbrains.thinclient.options

import com.intellij.openapi.options.Configurable
import com.intellij.openapi.options.ex.HierarchicalConfigurable
import java.awt.BorderLayout
import javax.swing.JComponent
import javax.swing.JPanel

/** A host page with a local page of the same place added under it: one page that shows, checks, applies and resets both. */
class ThinClientCompositeConfigurableWrapper(
  private val parentConfigurable: HierarchicalConfigurable,
  private val child: Configurable,
) : HierarchicalConfigurable {
  override fun getDisplayName(): String = parentConfigurable.getDisplayName()

  override fun getParentId(): String? = parentConfigurable.getParentId()

  /**
   * A null page changes nothing. Otherwise the result wraps this whole wrapper, so repeated calls
   * nest and each new page sits below the earlier ones.
   */
  override fun addChild(configurable: Configurable?): HierarchicalConfigurable =
    if (configurable != null) ThinClientCompositeConfigurableWrapper(this, configurable) else this

  override fun createComponent(): JComponent = JPanel(BorderLayout()).apply {
    parentConfigurable.createComponent()?.let { add(it, BorderLayout.CENTER) }
    child.createComponent()?.let { add(it, BorderLayout.SOUTH) }
  }

  /**
   * Short-circuits: the child is not asked once the parent reports a change.
   */
  override fun isModified(): Boolean = parentConfigurable.isModified() || child.isModified()

  override fun apply() {
    parentConfigurable.apply()
    child.apply()
  }

  override fun reset() {
    parentConfigurable.reset()
    child.reset()
  }

  override fun disposeUIResources() {
    parentConfigurable.disposeUIResources()
    child.disposeUIResources()
  }
}
