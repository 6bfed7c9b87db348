// Stand-in for the IDE platform's icon set (host code, not served): the art is not to be had, so
// each icon is a blank 16x16 placeholder.
package com.intellij.icons

import java.awt.Component
import java.awt.Graphics
import javax.swing.Icon

open class EmptyIcon(private val size: Int) : Icon {
  override fun paintIcon(c: Component?, g: Graphics?, x: Int, y: Int) {}

  override fun getIconWidth(): Int = size

  override fun getIconHeight(): Int = size
}

object AllIcons {
  object Actions {
    @JvmField
    val Preview: Icon = EmptyIcon(16)
  }

  object Debugger {
    @JvmField
    val Console: Icon = EmptyIcon(16)
  }

  object General {
    @JvmField
    val ContextHelp: Icon = EmptyIcon(16)

    @JvmField
    val ArrowDown: Icon = EmptyIcon(16)

    @JvmField
    val NotificationWarning: Icon = EmptyIcon(16)

    @JvmField
    val SuccessLogin: Icon = EmptyIcon(16)
  }

  object Toolwindows {
    @JvmField
    val ToolWindowProject: Icon = EmptyIcon(16)
  }

  object Nodes {
    @JvmField
    val Plugin: Icon = EmptyIcon(16)

    @JvmField
    val Folder: Icon = EmptyIcon(16)
  }

  object Plugins {
    @JvmField
    val Disabled: Icon = EmptyIcon(16)

    @JvmField
    val PluginLogo: Icon = EmptyIcon(40)
  }

  object Ide {
    @JvmField
    val External_link_arrow: Icon = EmptyIcon(16)
  }
}
