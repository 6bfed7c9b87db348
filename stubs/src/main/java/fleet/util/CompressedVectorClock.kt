// Stand-in for the kernel's vector clocks (the maker's infrastructure, not served): for each replica,
// the number of its changes that a state includes. A clock is reached once the local clock has at
// least as many changes of every replica.
package fleet.util

import kotlin.coroutines.CoroutineContext
import kotlinx.serialization.Serializable

@Serializable
data class CompressedVectorClock(val clock: Map<String, Long>) {
  /** Whether a state at this clock includes everything [other] includes. */
  fun covers(other: CompressedVectorClock): Boolean = other.clock.all { (replica, count) -> (clock[replica] ?: 0) >= count }
}

/** A coroutine context element that keeps RPC calls out of causality tracking. */
object WithoutCausalityContextElement : CoroutineContext.Element, CoroutineContext.Key<WithoutCausalityContextElement> {
  override val key: CoroutineContext.Key<*> get() = this
}
