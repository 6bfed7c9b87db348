/*
 * Checks that ModeLookup.fromCode maps a code to the ThreadContext entry with that ordinal. It
 * also checks that entries.size, the first code past the last entry, throws IllegalStateException.
 */
package com.intellij.platform.split.connection.property

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertThrows
import org.junit.jupiter.api.Test

class ModeLookupTest {
  @Test
  fun `a code is the entry with that ordinal, and an unknown code is refused`() {
    assertEquals(ThreadContext.IO, ModeLookup.fromCode(ThreadContext.IO.ordinal))
    assertThrows(IllegalStateException::class.java) { ModeLookup.fromCode(ThreadContext.entries.size) }
  }
}
