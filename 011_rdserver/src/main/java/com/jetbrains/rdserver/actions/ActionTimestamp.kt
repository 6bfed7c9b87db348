package com.jetbrains.rdserver.actions

/** The name under which a timestamp's data stands in an action's data context. */
class ActionTimestampKey<T : ActionTimestamp<M>, M>(val name: String) {
  override fun toString(): String = name
}

/**
 * What a client sends with an action it performs, standing for data that only the client has when
 * the action runs (its status bar, its selection): [model] is what came over the protocol, [data]
 * the host's value for it.
 */
abstract class ActionTimestamp<M>(val key: ActionTimestampKey<*, M>, val model: M) {
  abstract val data: Any?

  companion object {
    private var timestamps: Array<ActionTimestamp<*>?>? = null

    @JvmStatic
    fun getTimestamps(): Array<ActionTimestamp<*>?>? = timestamps

    @JvmStatic
    fun setTimestamps(newTimestamps: Array<ActionTimestamp<*>?>?) {
      timestamps = newTimestamps
    }
  }
}
