// Stand-in for the IDE platform's BeanConfigurable (host code, not served): a settings page of
// check boxes, each bound to a getter and a setter of one settings bean.
package com.intellij.openapi.options

import javax.swing.BoxLayout
import javax.swing.JCheckBox
import javax.swing.JComponent
import javax.swing.JPanel

abstract class BeanConfigurable<T : Any>(protected val instance: T) : UnnamedConfigurable {
  private class CheckBoxField(val title: String, val getter: () -> Boolean, val setter: (Boolean) -> Unit) {
    val component: JCheckBox by lazy { JCheckBox(title, getter()) }
  }

  private val fields = ArrayList<CheckBoxField>()
  private val panel: JPanel by lazy {
    JPanel().apply {
      layout = BoxLayout(this, BoxLayout.Y_AXIS)
      fields.forEach { add(it.component) }
    }
  }

  protected fun checkBox(title: String, getter: () -> Boolean, setter: (Boolean) -> Unit) {
    fields.add(CheckBoxField(title, getter, setter))
  }

  override fun createComponent(): JComponent = panel

  override fun isModified(): Boolean = fields.any { it.component.isSelected != it.getter() }

  override fun apply() {
    fields.forEach { it.setter(it.component.isSelected) }
  }

  override fun reset() {
    fields.forEach { it.component.isSelected = it.getter() }
  }
}
