// Stand-in for the IDE platform's mnemonic helper (host code, not served): it turns '&' markers in
// the labels and buttons of a component tree into Swing mnemonics.
package com.intellij.openapi

import java.awt.Component
import java.awt.Container
import javax.swing.AbstractButton
import javax.swing.JLabel

object MnemonicHelper {
  @JvmStatic
  fun init(component: Component) {
    when (component) {
      is AbstractButton -> component.text?.let { text -> marker(text)?.let { component.text = text.removeRange(it, it + 1); component.displayedMnemonicIndex = it } }
      is JLabel -> component.text?.let { text -> marker(text)?.let { component.text = text.removeRange(it, it + 1); component.displayedMnemonicIndex = it } }
    }
    (component as? Container)?.components?.forEach(::init)
  }

  private fun marker(text: String): Int? = text.indexOf('&').takeIf { it >= 0 && it < text.length - 1 }
}
