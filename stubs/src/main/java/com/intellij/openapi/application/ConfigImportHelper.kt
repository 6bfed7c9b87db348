// Stand-in for the IDE platform's settings import (host code, not served): at the first start, when
// the configuration directory does not exist yet, the start copies the files of the original
// configuration directory into it.
package com.intellij.openapi.application

import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.StandardCopyOption
import kotlin.io.path.isRegularFile
import kotlin.io.path.relativeTo

object ConfigImportHelper {
  @Volatile
  private var imported: List<String> = emptyList()

  /** The directory the settings were imported from at this start, if they were. */
  @Volatile
  var importedFrom: Path? = null
    private set

  fun importConfigsIfNeeded() {
    val config = Path.of(PathManager.getConfigPath()).toAbsolutePath()
    val original = PathManager.getOriginalConfigDir().toAbsolutePath()
    if (original == config || Files.exists(config) || !Files.isDirectory(original)) return
    val files = Files.walk(original).use { paths -> paths.filter { it.isRegularFile() }.sorted().toList() }
    for (file in files) {
      val target = config.resolve(file.relativeTo(original).toString())
      Files.createDirectories(target.parent)
      Files.copy(file, target, StandardCopyOption.COPY_ATTRIBUTES)
    }
    imported = files.map { it.relativeTo(original).toString().replace('\\', '/') }
    importedFrom = original
  }

  /** The files imported at this start, relative to the configuration directory; none if nothing was imported. */
  fun getImportedFiles(): List<String> = imported
}
