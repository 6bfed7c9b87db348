package com.jetbrains.rdserver.clipboard

import java.io.File

/** A file of the client's file system, by its absolute path with '/' separators, as the host addresses it. */
data class RemoteFileAddress(val path: String)

fun String.toRemoteFileAddress(): RemoteFileAddress = RemoteFileAddress(replace(File.separatorChar, '/'))
