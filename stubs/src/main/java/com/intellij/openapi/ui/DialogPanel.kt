// Stand-in for the IDE platform's DialogPanel (host code, not served): the Swing panel that the UI
// DSL builds. apply() runs the cells' validations; if none fails, it writes the cells' values back
// to their bound properties.
package com.intellij.openapi.ui

import javax.swing.JPanel

open class DialogPanel : JPanel() {
  private val validations = ArrayList<() -> ValidationInfo?>()
  private val appliers = ArrayList<() -> Unit>()

  fun validateOnApply(validation: () -> ValidationInfo?) {
    validations.add(validation)
  }

  fun onApply(applier: () -> Unit) {
    appliers.add(applier)
  }

  /** The failed validations; the values are written back only when there are none. */
  fun apply(): List<ValidationInfo> {
    val failed = validations.mapNotNull { it() }
    if (failed.isEmpty()) appliers.forEach { it() }
    return failed
  }
}

/** What is wrong with a field's value. */
class ValidationInfo(val message: String)
