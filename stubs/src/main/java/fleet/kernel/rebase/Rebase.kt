// Stand-in for the kernel's rebase support (the maker's infrastructure, not served).
package fleet.kernel.rebase

import fleet.kernel.DB
import fleet.kernel.VectorClock

/** The clock of the changes that this client made in [db], or null if it made none. */
fun getClientClock(db: DB): VectorClock? = db.clientClock()
