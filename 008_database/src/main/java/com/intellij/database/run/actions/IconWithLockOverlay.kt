package com.intellij.database.run.actions

import java.awt.Component
import java.awt.Graphics
import javax.swing.Icon

/**
 * An icon with a lock drawn over its bottom right corner; [mainIcon] is the icon without the lock.
 */
class IconWithLockOverlay(val mainIcon: Icon, private val lockIcon: Icon) : Icon {
  override fun paintIcon(c: Component?, g: Graphics, x: Int, y: Int) {
    mainIcon.paintIcon(c, g, x, y)
    lockIcon.paintIcon(c, g, x + iconWidth - lockIcon.iconWidth, y + iconHeight - lockIcon.iconHeight)
  }

  override fun getIconWidth(): Int = mainIcon.iconWidth

  override fun getIconHeight(): Int = mainIcon.iconHeight
}
