// Stand-in for the IDE platform's IconLoader (host code, not served): the greyed-out form of an
// icon, for disabled actions.
package com.intellij.openapi.util

import java.awt.image.BufferedImage
import javax.swing.GrayFilter
import javax.swing.Icon
import javax.swing.ImageIcon

object IconLoader {
  @JvmStatic
  fun getDisabledIcon(icon: Icon): Icon {
    val image = BufferedImage(icon.iconWidth.coerceAtLeast(1), icon.iconHeight.coerceAtLeast(1), BufferedImage.TYPE_INT_ARGB)
    val graphics = image.createGraphics()
    icon.paintIcon(null, graphics, 0, 0)
    graphics.dispose()
    return ImageIcon(GrayFilter.createDisabledImage(image))
  }
}
