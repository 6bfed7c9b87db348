// Stand-in for the remote-control binding store (host code, not served): per client session, the
// Swing components that have model controls, under the control's data id.
package com.jetbrains.rd.ui.bindable

import com.intellij.openapi.client.ClientAppSession
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.rd.util.lifetime.Lifetime
import java.awt.Component
import java.util.WeakHashMap
import java.util.concurrent.atomic.AtomicInteger

class ConverterStorage private constructor() {
  private val components = HashMap<Int, Component>()
  private val ids = WeakHashMap<Component, Int>()

  /** Keeps [component] under [model]'s data id (a new one if it has none) while [lifetime] lasts. */
  @Synchronized
  fun storeComponent(component: Component, model: BeControl, lifetime: Lifetime) {
    val id = model.dataId.valueOrNull ?: nextId.incrementAndGet().also { model.dataId.set(it) }
    components[id] = component
    ids[component] = id
    lifetime.onTermination {
      synchronized(this) {
        components.remove(id)
        ids.remove(component)
      }
    }
  }

  @Synchronized
  fun tryGetComponentByDataId(id: Int): Component? = components[id]

  companion object {
    private val nextId = AtomicInteger()
    private val storages = WeakHashMap<ClientAppSession, ConverterStorage>()

    @JvmStatic
    fun getInstance(session: ClientAppSession): ConverterStorage = synchronized(storages) { storages.getOrPut(session) { ConverterStorage() } }

    @JvmStatic
    fun getComponentId(component: Component?, session: ClientAppSession): Int? =
      component?.let { getInstance(session).let { storage -> synchronized(storage) { storage.ids[it] } } }
  }
}
