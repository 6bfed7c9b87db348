// Stand-in for the IDE platform's settings window (host code, not served): the panel that shows one
// page at a time; a page can ask it to show another, and to refresh a page whose settings changed
// elsewhere.
package com.intellij.openapi.options.newEditor

import com.intellij.openapi.options.Configurable
import com.intellij.util.messages.Topic
import java.awt.BorderLayout
import javax.swing.JPanel

class SettingsEditor : JPanel(BorderLayout()) {
  var selected: Configurable? = null
    private set

  /** Shows [configurable]'s page in place of the current one. */
  fun select(configurable: Configurable) {
    selected?.disposeUIResources()
    selected = configurable
    removeAll()
    configurable.createComponent()?.let { add(it, BorderLayout.CENTER) }
    configurable.reset()
    revalidate()
  }
}

fun interface ExternalUpdateRequest {
  /** [configurable]'s settings changed outside its page. */
  fun requestUpdate(configurable: Configurable)

  companion object {
    @JvmField
    val TOPIC: Topic<ExternalUpdateRequest> = Topic(ExternalUpdateRequest::class.java)
  }
}
