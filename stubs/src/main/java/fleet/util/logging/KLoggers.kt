// Stand-in for the kernel's logging facade (the maker's infrastructure, not served), over the
// platform's logger stand-in.
package fleet.util.logging

import com.intellij.openapi.diagnostic.Logger
import kotlin.reflect.KClass

class KLogger internal constructor(private val logger: Logger) {
  val isTraceEnabled: Boolean get() = logger.isTraceEnabled
  val isWarnEnabled: Boolean get() = true

  fun trace(message: String) = logger.trace(message)

  fun warn(t: Throwable, message: String) = logger.warn(message, t)
}

object KLoggers {
  @JvmStatic
  fun logger(owner: KClass<*>): KLogger = KLogger(Logger.getInstance(owner.java))
}
