package com.jetbrains.rdserver.unattendedHost.connection

/** Where clients connect to the unattended host directly: its host name and port. */
class DirectConnectionDetails(val address: Pair<String, Int>)
