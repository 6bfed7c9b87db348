package com.jetbrains.rdserver.toolWindow

import com.intellij.openapi.Disposable
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.wm.ToolWindowEP
import com.intellij.openapi.wm.ToolWindowFactory
import com.intellij.openapi.wm.impl.InternalDecorator
import com.intellij.ui.content.ContentManagerImpl
import com.intellij.ui.viewModel.extraction.ToolWindowExtractorEP
import com.intellij.util.ui.ComponentWithEmptyText
import com.intellij.util.ui.StatusText
import java.awt.BorderLayout
import javax.swing.JPanel

/** The contents of a client's tool window, in a panel that has a text for when there are none. */
class BackendContentManager(val toolWindow: BackendToolWindow) : ContentManagerImpl(EmptyTextPanel()), Disposable {
  override fun dispose() {
    contents.forEach { removeContent(it, true) }
  }

  private class EmptyTextPanel : JPanel(BorderLayout()), ComponentWithEmptyText {
    private val text = StatusText()

    override fun getEmptyText(): StatusText = text
  }
}

/** The header of a client's tool window: it holds the tool window's component. */
class BackendToolwindowHeaderDecorator(val toolWindow: BackendToolWindow) : InternalDecorator()

/** The registered extraction setting of tool window [id] for a client. */
fun findViewModelExtractor(id: String, session: ClientProjectSession): ToolWindowExtractorEP? =
  ToolWindowExtractorEP.EP_NAME.findFirstSafe { it.id == id }

/** The factory registered for tool window [id]. */
fun findToolWindowFactory(id: String): ToolWindowFactory? = ToolWindowEP.extensions().firstOrNull { it.id == id }?.getToolWindowFactory()
