package com.intellij.platform.split.connection.transport.config

import kotlin.time.Duration
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds

/**
 * The connection layer's timeouts and limits, in one place: how long a transport may take to be
 * created and to answer, how long a closing connection is waited for, the idle and ping periods
 * (which the connection settings tab can change), and the wire registry's check period and size
 * limit.
 */
object ConnectionTimeouts {
  /** One named timeout whose value may be changed at run time. */
  class Timeout(val name: String, val defaultValue: Duration) {
    @Volatile
    var value: Duration = defaultValue

    fun get(): Duration = value
  }

  /** The wire registry's limit: a client whose data grows past [lastSeen] bytes is dropped. */
  class Limits(private val lastSeen: Long) {
    fun getLastSeen(): Long = lastSeen
  }

  val connectTimeout: Timeout = Timeout("connectTimeout", 5.seconds)
  private val terminationTimeout = Timeout("terminationTimeout", 5.seconds)
  private val creationTimeout = Timeout("creationTimeout", 30.seconds)
  private val availabilityTimeout = Timeout("availabilityTimeout", 10.seconds)
  private val connectionIdleTimeout = Timeout("connectionIdleTimeout", 30.seconds)
  private val pingsInterval = Timeout("pingsInterval", 5.seconds)
  private val transportLifetimeTerminationDelay = Timeout("transportLifetimeTerminationDelay", 10.seconds)
  private val registryInterval = Timeout("registryInterval", 1.minutes)
  private val limits = Limits(512L * 1024 * 1024)

  fun terminationTimeout(): Timeout = terminationTimeout
  fun creationTimeout(): Timeout = creationTimeout
  fun availabilityTimeout(): Timeout = availabilityTimeout
  fun connectionIdleTimeout(): Timeout = connectionIdleTimeout
  fun pingsInterval(): Timeout = pingsInterval
  fun transportLifetimeTerminationDelay(): Timeout = transportLifetimeTerminationDelay

  fun setConnectionIdleTimeout(value: Duration) {
    connectionIdleTimeout.value = value
  }

  fun setPingsInterval(value: Duration) {
    pingsInterval.value = value
  }

  fun setTransportLifetimeTerminationDelay(value: Duration) {
    transportLifetimeTerminationDelay.value = value
  }

  fun getInstance(): ConnectionTimeouts = this

  /** The period of the wire registry's checks. */
  fun getTimeout(): Duration = registryInterval.value

  fun getLimits(): Limits = limits
}
