package com.jetbrains.thinclient.unattendedHost.controlCenter

/** A status to show beside the host's name: how it stands, and its text. */
data class StatusLabelUpdate(val kind: Kind, val text: String) {
  enum class Kind { Normal, Warning, Error }
}
