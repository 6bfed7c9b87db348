// Stand-in for the IDE platform's content listeners, factory and plain content manager (host code,
// not served): the manager shows its selected content's component.
package com.intellij.ui.content

import java.awt.BorderLayout
import java.util.concurrent.CopyOnWriteArrayList
import javax.swing.JComponent
import javax.swing.JPanel

class ContentManagerEvent(val source: ContentManager, val content: Content)

interface ContentManagerListener {
  fun contentAdded(event: ContentManagerEvent) {}
  fun contentRemoved(event: ContentManagerEvent) {}
  fun selectionChanged(event: ContentManagerEvent) {}
}

class ContentImpl(private val component: JComponent, private val displayName: String) : Content {
  override fun getComponent(): JComponent = component
  override fun getDisplayName(): String = displayName
  override fun toString(): String = displayName
}

class ContentFactory {
  /**
   * The isLockable argument is ignored in this stub, whereas the platform's factory keeps it on
   * the content it creates.
   */
  fun createContent(component: JComponent, displayName: String, isLockable: Boolean): Content = ContentImpl(component, displayName)

  companion object {
    private val INSTANCE = ContentFactory()

    @JvmStatic
    fun getInstance(): ContentFactory = INSTANCE
  }
}

/** Contents shown in [panel]. */
open class ContentManagerImpl(private val panel: JPanel = JPanel(BorderLayout())) : ContentManager {
  private val contents = ArrayList<Content>()
  private val listeners = CopyOnWriteArrayList<ContentManagerListener>()
  private var selected: Content? = null

  override fun getComponent(): JComponent = panel

  override fun addContent(content: Content) {
    contents.add(content)
    listeners.forEach { it.contentAdded(ContentManagerEvent(this, content)) }
    if (selected == null) setSelectedContent(content)
  }

  /**
   * The dispose flag is ignored in this stub; the platform's manager disposes the removed content
   * when the flag is true.
   */
  override fun removeContent(content: Content, dispose: Boolean): Boolean {
    if (!contents.remove(content)) return false
    if (selected === content) {
      selected = null
      panel.removeAll()
      contents.firstOrNull()?.let(::setSelectedContent)
    }
    listeners.forEach { it.contentRemoved(ContentManagerEvent(this, content)) }
    return true
  }

  override fun getContents(): Array<Content> = contents.toTypedArray()

  override fun getContentCount(): Int = contents.size

  override fun getSelectedContent(): Content? = selected

  override fun setSelectedContent(content: Content) {
    if (content !in contents || selected === content) return
    selected = content
    panel.removeAll()
    panel.add(content.component, BorderLayout.CENTER)
    panel.revalidate()
    listeners.forEach { it.selectionChanged(ContentManagerEvent(this, content)) }
  }

  override fun addContentManagerListener(listener: ContentManagerListener) {
    listeners.add(listener)
  }

  override fun removeContentManagerListener(listener: ContentManagerListener) {
    listeners.remove(listener)
  }
}
