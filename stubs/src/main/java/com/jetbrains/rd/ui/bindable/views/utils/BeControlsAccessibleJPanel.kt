// Stand-in for the rd UI's panel of a host control (host code, not served).
package com.jetbrains.rd.ui.bindable.views.utils

import com.jetbrains.ide.model.uiautomation.BeControl
import java.awt.BorderLayout
import javax.swing.JPanel

/** The panel that shows a host control. */
open class BeControlsAccessibleJPanel(val control: BeControl) : JPanel(BorderLayout())
