/*
 * Hands callers the SettingsSerializer object as the KSerializer for Settings values.
 */
package com.jetbrains.codeWithMe.config

import kotlinx.serialization.KSerializer

object RequestSerializers {
  fun serializer(): KSerializer<Settings> = SettingsSerializer
}
