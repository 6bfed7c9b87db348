// Stand-in for the IDE platform's loading panel and link (host code, not served).
package com.intellij.ui.components

import com.intellij.openapi.Disposable
import java.awt.BorderLayout
import java.awt.Color
import java.awt.Cursor
import java.awt.LayoutManager
import java.awt.event.ActionEvent
import java.awt.event.ActionListener
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import javax.swing.JLabel
import javax.swing.JPanel

/** A panel that shows "Loading..." over its content panel until loading stops. */
class JBLoadingPanel(layout: LayoutManager, parent: Disposable) : JPanel(BorderLayout()) {
  val contentPanel: JPanel = JPanel(layout)
  private val loadingLabel = JLabel("Loading...", JLabel.CENTER)

  init {
    super.add(contentPanel, BorderLayout.CENTER)
  }

  val isLoading: Boolean get() = loadingLabel.parent != null

  fun startLoading() {
    contentPanel.isVisible = false
    super.add(loadingLabel, BorderLayout.NORTH)
    revalidate()
  }

  fun stopLoading() {
    remove(loadingLabel)
    contentPanel.isVisible = true
    revalidate()
  }

  /** Components go into the content panel. */
  override fun add(component: java.awt.Component, constraints: Any?) {
    contentPanel.add(component, constraints)
  }
}

/** A label that looks like a link and runs [listener] when clicked. */
class ActionLink(text: String, private val listener: ActionListener) : JLabel(text) {
  init {
    foreground = Color(0x2470B3)
    cursor = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR)
    addMouseListener(object : MouseAdapter() {
      override fun mouseClicked(e: MouseEvent) {
        listener.actionPerformed(ActionEvent(this@ActionLink, ActionEvent.ACTION_PERFORMED, text))
      }
    })
  }
}
