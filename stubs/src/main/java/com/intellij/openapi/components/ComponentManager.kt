// Stand-in for the IDE platform's service container (host code, not served). Services come from
// the plugin descriptors (interface -> implementation) or are light services marked @Service; each
// is created once, on first request, and a persistent one gets its stored state first.
package com.intellij.openapi.components

import com.intellij.openapi.Disposable
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

interface ComponentManager {
  fun <T> getService(serviceClass: Class<T>): T?
}

open class ComponentManagerImpl(private val level: Service.Level?) : ComponentManager {
  private val implementations = HashMap<String, String>()
  private val services = LinkedHashMap<Class<*>, Any>()
  val coroutineScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

  fun registerService(serviceInterface: String, implementation: String) {
    implementations[serviceInterface] = implementation
  }

  @Synchronized
  override fun <T> getService(serviceClass: Class<T>): T? {
    services[serviceClass]?.let { return serviceClass.cast(it) }
    val light = serviceClass.getAnnotation(Service::class.java)?.value?.let { level in it || it.isEmpty() && level == Service.Level.APP }
    val implementation = implementations[serviceClass.name] ?: serviceClass.name.takeIf { light == true } ?: return null
    val instance = instantiate(Class.forName(implementation, true, serviceClass.classLoader))
    ComponentStore.load(instance)
    services[serviceClass] = instance
    return serviceClass.cast(instance)
  }

  /** The registered services whose implementation is a [type], created as needed. */
  fun <T> servicesOf(type: Class<T>): List<T> = implementations.entries
    .filter { type.isAssignableFrom(Class.forName(it.value, false, type.classLoader)) }
    .map { type.cast(getService(Class.forName(it.key, false, type.classLoader))) }

  fun instantiate(aClass: Class<*>): Any {
    val constructor = aClass.declaredConstructors.minByOrNull { it.parameterCount }
                      ?: error("no constructor in ${aClass.name}")
    constructor.isAccessible = true
    val args = constructor.parameterTypes.map { type ->
      when {
        type == CoroutineScope::class.java -> coroutineScope
        type.isInstance(this) -> this
        else -> error("cannot supply $type to ${aClass.name}")
      }
    }
    return constructor.newInstance(*args.toTypedArray())
  }

  /** Disposes the created services that are [Disposable], the last created first, then ends [coroutineScope]. */
  fun disposeServices() {
    val created = synchronized(this) { services.values.toList() }
    created.asReversed().forEach { if (it is Disposable) Disposer.dispose(it) }
    coroutineScope.cancel()
  }

  @Synchronized
  fun saveSettings() {
    services.values.forEach(ComponentStore::save)
  }
}

inline fun <reified T : Any> service(): T =
  ApplicationManager.getApplication().getService(T::class.java) ?: error("No service ${T::class.java.name}")

inline fun <reified T : Any> Project.service(): T = getService(T::class.java) ?: error("No service ${T::class.java.name}")

inline fun <reified T : Any> Project.serviceOrNull(): T? = getService(T::class.java)
