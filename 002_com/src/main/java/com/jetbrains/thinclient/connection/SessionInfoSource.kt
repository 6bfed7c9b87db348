package com.jetbrains.thinclient.connection

import com.intellij.openapi.application.PathManager
import java.nio.file.Path

/** What the running client tells about itself. */
object SessionInfoSource {
  /** The name of the client's configuration: its configuration directory's name. */
  fun configurationName(): String =
    Path.of(PathManager.getConfigPath()).fileName?.toString() ?: throw IllegalStateException("The configuration directory has no name")
}
