package com.jetbrains.thinclient.options

import com.intellij.openapi.Disposable
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.project.Project
import javax.swing.JComponent

/**
 * The remote settings pages of a client session. Each project (or the application, for null) keeps a cache of the page
 * components that the host's controls were last transferred into; a page may free a component only once it has left the cache.
 */
class ThinClientRemoteSettingsManager(private val session: ClientAppSession) : Disposable {
  private val caches = HashMap<Project?, DirectTransferComponentsCache>()

  @Synchronized
  fun getDirectTransferComponentsCache(project: Project?): DirectTransferComponentsCache =
    caches.getOrPut(project) { DirectTransferComponentsCache(CACHED_COMPONENTS) }

  @Synchronized
  override fun dispose() {
    caches.clear()
  }

  /** The [capacity] most recently shown components, newest first, each with the id of the page it belongs to. */
  class DirectTransferComponentsCache(private val capacity: Int) {
    private val components = LinkedHashMap<JComponent, () -> String>()

    @Synchronized
    fun putAsFirst(component: JComponent, pageId: () -> String) {
      components.remove(component)
      val newer = LinkedHashMap<JComponent, () -> String>()
      newer[component] = pageId
      components.entries.take(capacity - 1).forEach { newer[it.key] = it.value }
      components.clear()
      components.putAll(newer)
    }

    @Synchronized
    fun remove(component: JComponent) {
      components.remove(component)
    }

    @Synchronized
    fun contains(component: JComponent): Boolean = components.containsKey(component)
  }

  companion object {
    private const val CACHED_COMPONENTS = 5

    @JvmStatic
    fun getInstance(session: ClientAppSession): ThinClientRemoteSettingsManager =
      session.getService(ThinClientRemoteSettingsManager::class.java) ?: error("No remote settings manager in $session")
  }
}
