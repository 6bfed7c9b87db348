// Stand-in for the IDE platform's simple key-value settings (host code, not served): the
// application's values, kept in <config>/options/properties.xml.
package com.intellij.ide.util

import com.intellij.openapi.application.PathManager
import java.nio.file.Files
import java.nio.file.Path
import java.util.Properties

class PropertiesComponent private constructor() {
  private val file: Path get() = Path.of(PathManager.getConfigPath(), "options", "properties.xml")
  private val values = Properties().also { values -> if (Files.exists(file)) Files.newInputStream(file).use { values.loadFromXML(it) } }

  fun getValue(name: String): String? = values.getProperty(name)

  @Synchronized
  fun setValue(name: String, value: String) {
    values.setProperty(name, value)
    Files.createDirectories(file.parent)
    // Each set rewrites the whole file here, unlike the IDE, which stores these values when it
    // saves settings.
    Files.newOutputStream(file).use { values.storeToXML(it, null) }
  }

  companion object {
    private val INSTANCE by lazy { PropertiesComponent() }

    @JvmStatic
    fun getInstance(): PropertiesComponent = INSTANCE
  }
}
