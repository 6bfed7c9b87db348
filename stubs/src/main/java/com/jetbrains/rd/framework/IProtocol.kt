// Stand-in for the rd framework's protocol (host code, not served): one connection's models, each
// created once on first request and kept for the protocol's life.
package com.jetbrains.rd.framework

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import java.util.concurrent.ConcurrentHashMap

interface IProtocol {
  val name: String
  val lifetime: Lifetime

  fun <T : Any> getOrCreateExtension(clazz: Class<T>, create: () -> T): T
}

class Protocol(override val name: String, override val lifetime: Lifetime) : IProtocol {
  private val extensions = ConcurrentHashMap<Class<*>, Any>()

  override fun <T : Any> getOrCreateExtension(clazz: Class<T>, create: () -> T): T =
    clazz.cast(extensions.computeIfAbsent(clazz) { create() })

  companion object {
    fun create(name: String): Protocol = Protocol(name, LifetimeDefinition())
  }
}
