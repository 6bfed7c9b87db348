package com.intellij.platform.split.connection.api

import com.intellij.platform.split.connection.property.ThreadSafeProperty
import java.nio.channels.ByteChannel

/** One transport connection: its bytes, and its state from connecting to its end. */
interface Connection : NamedConnection {
  val connected: ThreadSafeProperty
  val byteChannel: ByteChannel
}
