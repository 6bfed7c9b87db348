// Stand-in for the kernel's database context (the maker's infrastructure, not served): the database
// that code on this thread works with, if one is bound.
package com.jetbrains.rhizomedb

import fleet.kernel.DB

object DbContext {
  private val bound = ThreadLocal<DB?>()

  @JvmStatic
  fun isBound(): Boolean = bound.get() != null

  /** The bound database; fails when none is bound. */
  @JvmStatic
  fun current(): DB = bound.get() ?: throw IllegalStateException("No database is bound to this thread")

  /** Runs [action] with [db] bound to this thread. */
  @JvmStatic
  fun <T> withDb(db: DB, action: () -> T): T {
    val previous = bound.get()
    bound.set(db)
    try {
      return action()
    }
    finally {
      bound.set(previous)
    }
  }
}
