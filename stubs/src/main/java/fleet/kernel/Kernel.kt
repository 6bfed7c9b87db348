// Stand-in for the kernel (the maker's infrastructure, not served): a database whose clock advances
// with each change it applies, the transactor context element, and waiting for a clock.
package fleet.kernel

import com.jetbrains.rhizomedb.DbContext
import fleet.util.CompressedVectorClock
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withTimeout

/** A database replica: its clock grows with every change applied from any replica. */
class DB(val replica: String) {
  val clock: MutableStateFlow<CompressedVectorClock> = MutableStateFlow(CompressedVectorClock(emptyMap()))

  /** Applies the next change of [replica]. */
  fun applyChange(replica: String = this.replica) {
    val current = clock.value.clock
    clock.value = CompressedVectorClock(current + (replica to (current[replica] ?: 0) + 1))
  }

  /** The clock of this replica's local changes, as the client clock sent to a server; null before the first one. */
  fun clientClock(): VectorClock? = clock.value.takeIf { it.clock.isNotEmpty() }?.let(::VectorClock)

  companion object {
    /** The database that this process waits on. */
    @JvmField
    val local: DB = DB("local")
  }
}

class VectorClock(private val clock: CompressedVectorClock) {
  fun compressed(): CompressedVectorClock = clock
}

/** The database bound to the current thread. */
fun db(): DB = DbContext.current()

/** The context element of the transactor that a coroutine works with. */
class Transactor(val db: DB) : CoroutineContext.Element {
  override val key: CoroutineContext.Key<*> get() = Key

  override fun toString(): String = "Transactor(${db.replica})"

  companion object Key : CoroutineContext.Key<Transactor>
}

class TimedOutWaitingForClockException(clock: CompressedVectorClock) : Exception("Timed out waiting for clock $clock")

private const val CLOCK_TIMEOUT_MS = 30_000L

/** Suspends until the local database has reached this clock; fails after [CLOCK_TIMEOUT_MS]. */
suspend fun CompressedVectorClock.await() {
  try {
    withTimeout(CLOCK_TIMEOUT_MS) { DB.local.clock.first { it.covers(this@await) } }
  }
  catch (e: TimeoutCancellationException) {
    throw TimedOutWaitingForClockException(this)
  }
}
