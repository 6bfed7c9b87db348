// Stand-in for the IDE platform's label and scroll pane (host code, not served).
package com.intellij.ui.components

import java.awt.Component
import javax.swing.JLabel
import javax.swing.JScrollPane

open class JBLabel(text: String = "") : JLabel(text)

open class JBScrollPane(view: Component? = null) : JScrollPane(view)
