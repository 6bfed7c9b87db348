// Stand-in for the rd framework's protocol (host code, not served): one connection's models, each
// created once on first request and kept for the protocol's life, and its wire's connected state.
// Client and host of the stand-in platform share one process, so both sides see the same models.
package com.jetbrains.rd.framework

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rd.util.reactive.IPropertyView
import com.jetbrains.rd.util.reactive.IScheduler
import com.jetbrains.rd.util.reactive.Property
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors

interface IWire {
  val connected: IPropertyView<Boolean>
}

interface IProtocol {
  val name: String
  val lifetime: Lifetime
  val wire: IWire

  fun <T : Any> getOrCreateExtension(clazz: Class<T>, create: () -> T): T
}

class Protocol(override val name: String, override val lifetime: Lifetime) : IProtocol {
  private val extensions = ConcurrentHashMap<Class<*>, Any>()

  override val wire: IWire = object : IWire {
    override val connected: Property<Boolean> = Property(true)
  }

  override fun <T : Any> getOrCreateExtension(clazz: Class<T>, create: () -> T): T =
    clazz.cast(extensions.computeIfAbsent(clazz) { create() })

  companion object {
    fun create(name: String): Protocol = Protocol(name, LifetimeDefinition())
  }
}

/** The result of a call: its value, its cancellation or its failure. */
sealed class RdTaskResult<out T> {
  class Success<out T>(val value: T) : RdTaskResult<T>()
  class Cancelled<out T> : RdTaskResult<T>()
  class Fault<out T>(val error: Throwable) : RdTaskResult<T>()
}

/** A scheduler that runs its actions one after another on a thread of its own, until [lifetime] ends. */
fun createBackgroundScheduler(lifetime: Lifetime, name: String): IScheduler {
  val executor = Executors.newSingleThreadExecutor { Thread(it, name).apply { isDaemon = true } }
  lifetime.onTermination { executor.shutdown() }
  return object : IScheduler {
    override val isActive: Boolean get() = Thread.currentThread().name == name

    override fun queue(action: () -> Unit) {
      executor.execute(action)
    }
  }
}
