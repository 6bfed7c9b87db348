package com.intellij.platform.split.connection.controlCenterTab.property

import com.intellij.platform.split.connection.transport.config.ConnectionTimeouts
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.Property
import kotlin.time.DurationUnit

/** One setting of the connection settings tab, edited as text; [T] is what a change hands on. */
abstract class ConnectionConfigProperty<T>(val name: String, private val defaultText: String) {
  val value: IProperty<String> = Property(defaultText)

  protected abstract fun entry(): T

  /** Calls [handler] after each change until [lifetime] ends. */
  open fun subscribeOnChange(lifetime: Lifetime, handler: (T) -> Unit) {
    value.change.advise(lifetime) { handler(entry()) }
  }

  open fun isDefault(): Boolean = value.value == defaultText

  open fun reset() {
    value.set(defaultText)
  }
}

/** A duration setting as its text and unit. */
class DurationEntry(val value: String, val unit: DurationUnit)

class ConnectionConfigDurationProperty(name: String, defaultValue: Long, private val defaultUnit: DurationUnit) :
  ConnectionConfigProperty<DurationEntry>(name, defaultValue.toString()) {
  val unit: IProperty<DurationUnit> = Property(defaultUnit)

  override fun entry(): DurationEntry = DurationEntry(value.value, unit.value)

  override fun subscribeOnChange(lifetime: Lifetime, handler: (DurationEntry) -> Unit) {
    super.subscribeOnChange(lifetime, handler)
    unit.change.advise(lifetime) { handler(entry()) }
  }

  override fun isDefault(): Boolean = super.isDefault() && unit.value == defaultUnit

  override fun reset() {
    super.reset()
    unit.set(defaultUnit)
  }
}

/** A whole-number setting, shown with its [suffix]. */
class ConnectionConfigIntProperty(name: String, defaultValue: Int, val suffix: String) :
  ConnectionConfigProperty<Int?>(name, defaultValue.toString()) {
  override fun entry(): Int? = value.value.toIntOrNull()
}

object ConnectionPropertyFactory {
  /** A duration setting that starts at zero; [onChange] gets each change. */
  fun createDurationProperty(lifetime: Lifetime, name: String, unit: DurationUnit = DurationUnit.MILLISECONDS,
                             onChange: (DurationEntry) -> Unit): ConnectionConfigDurationProperty =
    ConnectionConfigDurationProperty(name, 0, unit).also { it.subscribeOnChange(lifetime, onChange) }

  /** A setting for one of the connection timeouts, in milliseconds: its default and its value now. */
  fun createDurationProperty(lifetime: Lifetime, timeout: ConnectionTimeouts.Timeout,
                             onChange: (DurationEntry) -> Unit): ConnectionConfigDurationProperty =
    ConnectionConfigDurationProperty(timeout.name, timeout.defaultValue.inWholeMilliseconds, DurationUnit.MILLISECONDS).also {
      it.value.set(timeout.value.inWholeMilliseconds.toString())
      it.subscribeOnChange(lifetime, onChange)
    }
}
