package com.intellij.database.actions

/**
 * How an action is shown: hidden, shown but disabled, or shown and enabled.
 */
enum class ActionStatus(val visible: Boolean, val enabled: Boolean) {
  HIDDEN(false, false),
  DISABLED(true, false),
  ENABLED(true, true),
}
