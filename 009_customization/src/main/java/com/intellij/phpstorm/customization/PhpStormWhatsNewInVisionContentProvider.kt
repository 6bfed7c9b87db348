/*
 * Points the What's New vision content loader at a single JSON file inside the whatsNew
 * class-loader resource folder.
 */
package com.intellij.phpstorm.customization

import com.intellij.platform.whatsNew.WhatsNewInVisionContentProvider

internal class PhpStormWhatsNewInVisionContentProvider : WhatsNewInVisionContentProvider() {
  override val baseResourcePathInClassLoader: String = "whatsNew"
  override val visionJsonFileNames: List<String> = listOf("phpstorm2025.2.json")
}
