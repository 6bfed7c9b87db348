// Stand-in for the IDE platform's tool-window manager and tool windows (host code, not served): the
// local IDE's tool windows, each a panel whose content the registered factory fills on first show.
package com.intellij.openapi.wm.impl

import com.intellij.openapi.Disposable
import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.ActionCallback
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.wm.ToolWindow
import com.intellij.openapi.wm.ToolWindowAnchor
import com.intellij.openapi.wm.ToolWindowContentUiType
import com.intellij.openapi.wm.ToolWindowEP
import com.intellij.openapi.wm.ToolWindowManager
import com.intellij.openapi.wm.ToolWindowType
import com.intellij.ui.content.ContentManager
import com.intellij.ui.content.ContentManagerImpl
import com.intellij.ui.content.ContentManagerListener
import java.awt.Rectangle
import java.awt.event.InputEvent
import java.util.function.Supplier
import javax.swing.Icon
import javax.swing.JComponent
import javax.swing.JPanel

open class ToolWindowManagerImpl(val project: Project) : ToolWindowManager() {
  private val toolWindows = LinkedHashMap<String, ToolWindowImpl>()
  var activeToolWindowId: String? = null
    private set

  /** The local tool window [id], created from its registration on first request. */
  @Synchronized
  override fun getToolWindow(id: String?): ToolWindow? {
    id ?: return null
    toolWindows[id]?.let { return it }
    val ep = ToolWindowEP.extensions().firstOrNull { it.id == id } ?: return null
    return ToolWindowImpl(this, ep).also { toolWindows[id] = it }
  }

  open fun activateToolWindow(id: String, runnable: Runnable?, autoFocusContents: Boolean) {
    getToolWindow(id)?.show(null)
    activeToolWindowId = id
    runnable?.run()
  }
}

/** A local tool window; its content is created when it is first shown or asked for. */
class ToolWindowImpl internal constructor(private val manager: ToolWindowManagerImpl, private val ep: ToolWindowEP) : ToolWindow {
  private val disposable = Disposer.newDisposable(ep.id)
  private val contents = ContentManagerImpl()
  private val factory = ep.getToolWindowFactory()
  private var contentCreated = false
  private var visible = false
  private var available = true
  private var showStripeButton = true
  private var icon: Icon? = null
  private var title: String? = null

  override fun getId(): String = ep.id
  override fun getDisposable(): Disposable = disposable
  override fun getProject(): Project = manager.project
  override fun isDisposed(): Boolean = Disposer.isDisposed(disposable)
  override fun getComponent(): JComponent = contents.component
  override fun getContentManager(): ContentManager {
    if (!contentCreated) {
      contentCreated = true
      factory.createToolWindowContent(project, this)
    }
    return contents
  }
  override fun getContentManagerIfCreated(): ContentManager? = if (contentCreated) contents else null
  override fun getAnchor(): ToolWindowAnchor = ep.anchor?.let { ToolWindowAnchor.valueOf(it.uppercase()) } ?: ToolWindowAnchor.LEFT
  /**
   * In this stub setAnchor ignores its arguments, so getAnchor keeps giving the registered anchor,
   * or LEFT when none is given; the platform's tool window moves to the new anchor.
   */
  override fun setAnchor(anchor: ToolWindowAnchor, runnable: Runnable?) {}
  override fun getIcon(): Icon? = icon
  override fun setIcon(icon: Icon) { this.icon = icon }
  override fun getTitle(): String? = title
  override fun setTitle(title: String?) { this.title = title }
  override fun getStripeTitle(): String = ep.id
  override fun getStripeTitleProvider(): Supplier<String> = Supplier { stripeTitle }
  /**
   * setStripeTitle ignores the title here, and the stripe title stays the id; in the platform the
   * new title replaces the one shown.
   */
  override fun setStripeTitle(title: String) {}
  override fun setStripeTitleProvider(title: Supplier<String>) {}
  override fun canCloseContents(): Boolean = false
  override fun isSplitMode(): Boolean = false
  override fun setSplitMode(isSplit: Boolean, runnable: Runnable?) {}
  override fun getReady(requestor: Any): ActionCallback = ActionCallback.DONE
  override fun isVisible(): Boolean = visible
  override fun isAutoHide(): Boolean = false
  override fun setAutoHide(value: Boolean) {}
  override fun getType(): ToolWindowType = ToolWindowType.DOCKED
  /**
   * setType ignores its arguments and getType always gives DOCKED in this stub, whereas the
   * platform's tool window switches to the type asked for.
   */
  override fun setType(type: ToolWindowType, runnable: Runnable?) {}
  override fun setDefaultState(anchor: ToolWindowAnchor?, type: ToolWindowType?, floatingBounds: Rectangle?) {}
  override fun activate(runnable: Runnable?, autoFocusContents: Boolean, forced: Boolean) = manager.activateToolWindow(id, runnable, autoFocusContents)
  override fun show(runnable: Runnable?) {
    contentManager
    visible = true
    runnable?.run()
    project.messageBus.syncPublisher(com.intellij.openapi.wm.ex.ToolWindowManagerListener.TOPIC).toolWindowShown(this)
  }
  override fun hide(runnable: Runnable?) {
    visible = false
    runnable?.run()
  }
  override fun remove() = Disposer.dispose(disposable)
  override fun isActive(): Boolean = visible && manager.activeToolWindowId == id
  override fun isAvailable(): Boolean = available
  override fun setAvailable(value: Boolean) { available = value }
  override fun setAvailable(value: Boolean, runnable: Runnable?) { available = value; runnable?.run() }
  /**
   * The content UI type given is ignored here and getContentUiType always gives TABBED; the
   * platform changes how contents are shown.
   */
  override fun setContentUiType(type: ToolWindowContentUiType, runnable: Runnable?) {}
  override fun setDefaultContentUiType(type: ToolWindowContentUiType) {}
  override fun getContentUiType(): ToolWindowContentUiType = ToolWindowContentUiType.TABBED
  override fun installWatcher(contentManager: ContentManager) {}
  override fun addContentManagerListener(listener: ContentManagerListener) = contents.addContentManagerListener(listener)
  override fun setToHideOnEmptyContent(hideOnEmpty: Boolean) {}
  override fun isShowStripeButton(): Boolean = showStripeButton
  override fun setShowStripeButton(value: Boolean) { showStripeButton = value }
  override fun showContentPopup(inputEvent: InputEvent) {}
  override fun setTitleActions(actions: List<AnAction>) {}
  override fun setTabActions(vararg actions: AnAction) {}
  override fun setTabDoubleClickActions(actions: List<AnAction>) {}
  override fun stretchWidth(value: Int) {}
  override fun stretchHeight(value: Int) {}
  override fun setAdditionalGearActions(additionalGearActions: ActionGroup?) {}
}

/** The header and frame of a tool window: a panel that holds the tool window's component. */
open class InternalDecorator : JPanel(java.awt.BorderLayout())
