package com.jetbrains.thinclient.sshAgentProxy

import java.io.File
import java.nio.file.Files
import java.nio.file.Path

/** Finds the directory of the `ssh-agent` and `ssh-add` programs: the first directory on the PATH that has them. */
object MsysSshAgentBinariesLocator {
  val msysSshAgentDirectory: Path by lazy {
    System.getenv("PATH").orEmpty().split(File.pathSeparator).filter { it.isNotEmpty() }.map { Path.of(it) }
      .firstOrNull { dir -> listOf("ssh-agent", "ssh-agent.exe").any { Files.isExecutable(dir.resolve(it)) } }
    ?: Path.of("")
  }
}
