package com.jetbrains.thinclient.connection

import java.net.URI

/** Where a connection goes: the host's address. */
data class ConnectionInfo(val uri: URI)
