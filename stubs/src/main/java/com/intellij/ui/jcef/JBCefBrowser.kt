// Stand-in for the IDE platform's embedded browser (host code, not served). The stand-in platform has
// no browser engine: the browser's panel is an empty component that shows nothing.
package com.intellij.ui.jcef

import java.awt.BorderLayout
import javax.swing.JPanel

class JBCefBrowser {
  val component: JPanel = MyPanel()

  class MyPanel : JPanel(BorderLayout())
}
