package com.intellij.platform.split.connection.controlCenterTab

import com.intellij.platform.split.connection.controlCenterTab.property.DurationEntry
import kotlin.time.Duration
import kotlin.time.toDuration

/** The delay of one direction of a round trip. */
fun Duration.toTransportDelay(): Duration = this / 2

/** The entered duration, or null while its text is not a number. */
fun DurationEntry.toKotlinDurationOrNull(): Duration? = value.toLongOrNull()?.toDuration(unit)
