// Stand-in for the rd UI's views of host controls (host code, not served). Rendering the host's UI
// controls is the UI framework's part: the stand-in shows each control as its own empty panel.
package com.jetbrains.rd.ui.bindable

import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.rd.ui.bindable.views.utils.BeControlsAccessibleJPanel
import com.jetbrains.rd.util.lifetime.Lifetime
import javax.swing.JComponent

fun BeControl.getView(lifetime: Lifetime): JComponent = BeControlsAccessibleJPanel(this).also { it.name = controlId.value }
