// The connection layer's wires as the backend's session code sees them (the obfuscated names are the
// ones its callers use): a wire is one transport of an incoming session, with a state that changes
// as it connects and ends, and the verdict a wire gets on its session.
package com.intellij.platform.split.connection.P

import com.jetbrains.rd.util.reactive.Property

/** A wire's state. */
sealed class s

/** Connecting. */
object b : s()

/** Connected. */
object q : s()

/** Closed. */
object c : s()

/** What a wire's peer can do: [I] tells whether it can ask its user to confirm a connection. */
class u(private val canConfirm: Boolean) {
  fun I(): Boolean = canConfirm
}

/** A wire's state as it changes, and what the peer on it can do. */
class X(private val capabilities: u?) : Property<s>(b) {
  fun t(): u? = capabilities

  override fun toString(): String = "wire state $value"
}

/** One wire of an incoming session: its state, or null once it has none. */
class Z(private val name: String, private val state: X?) {
  fun t(): X? = state

  override fun toString(): String = name
}

/** The verdict on an incoming connection, as sent back on its wire. */
enum class y { DECLINED, USER_DECLINED, GUEST_LIMIT_REACHED, ACCEPTED, PASSWORD_REQUIRED }
