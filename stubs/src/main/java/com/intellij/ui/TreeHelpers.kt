// Stand-in for the IDE platform's popup menus, speed search and scroll panes (host code, not
// served).
package com.intellij.ui

import com.intellij.ide.DataManager
import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.Separator
import java.awt.Component
import java.awt.event.KeyAdapter
import java.awt.event.KeyEvent
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import javax.swing.JComponent
import javax.swing.JMenuItem
import javax.swing.JPopupMenu
import javax.swing.JScrollPane
import javax.swing.JTree

object PopupHandler {
  /** Shows [group]'s actions in a popup menu on the component's popup trigger; each item updates and performs its action. */
  @JvmStatic
  fun installPopupMenu(component: JComponent, group: ActionGroup, place: String) {
    component.addMouseListener(object : MouseAdapter() {
      override fun mousePressed(e: MouseEvent) = show(e)

      override fun mouseReleased(e: MouseEvent) = show(e)

      private fun show(e: MouseEvent) {
        if (!e.isPopupTrigger) return
        val context = DataManager.getInstance().getDataContext(component)
        val menu = JPopupMenu()
        // Only the group's direct children are added, each as a plain item. The IDE shows a nested
        // group as a submenu or inline.
        for (action in group.getChildren(null)) {
          if (action is Separator) {
            menu.addSeparator()
            continue
          }
          val event = AnActionEvent(context, action.templatePresentation.clone(), place)
          action.update(event)
          if (!event.presentation.isVisible) continue
          menu.add(JMenuItem(event.presentation.text, event.presentation.icon).apply {
            isEnabled = event.presentation.isEnabled
            addActionListener { action.actionPerformed(event) }
          })
        }
        menu.show(e.component, e.x, e.y)
      }
    })
  }
}

class TreeUIHelper {
  /** Typing letters in the tree selects the next row whose text starts with them. */
  fun installTreeSpeedSearch(tree: JTree) {
    tree.addKeyListener(object : KeyAdapter() {
      private var prefix = ""
      private var lastTyped = 0L

      override fun keyTyped(e: KeyEvent) {
        if (!e.keyChar.isLetterOrDigit()) return
        // Letters typed less than 1000 ms apart extend the prefix. The IDE's speed search instead
        // shows a search field and matches more loosely than by prefix.
        prefix = if (e.`when` - lastTyped < 1000) prefix + e.keyChar else e.keyChar.toString()
        lastTyped = e.`when`
        val start = tree.leadSelectionRow.coerceAtLeast(0)
        for (offset in 0 until tree.rowCount) {
          val row = (start + offset) % tree.rowCount
          if (tree.getPathForRow(row).lastPathComponent.toString().startsWith(prefix, ignoreCase = true)) {
            tree.setSelectionRow(row)
            tree.scrollRowToVisible(row)
            return
          }
        }
      }
    })
  }

  companion object {
    private val INSTANCE = TreeUIHelper()

    @JvmStatic
    fun getInstance(): TreeUIHelper = INSTANCE
  }
}

object ScrollPaneFactory {
  @JvmStatic
  @JvmOverloads
  fun createScrollPane(view: Component?, withoutBorder: Boolean = false): JScrollPane = JScrollPane(view).apply {
    if (withoutBorder) border = null
  }
}
