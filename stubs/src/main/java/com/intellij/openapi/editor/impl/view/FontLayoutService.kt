// Stand-in for the IDE platform's font layout service (host code, not served): measures text with
// the JDK's font metrics; the instance can be replaced.
package com.intellij.openapi.editor.impl.view

import java.awt.FontMetrics

open class FontLayoutService {
  open fun charWidth(metrics: FontMetrics, c: Char): Int = metrics.charWidth(c)

  open fun getHeight(metrics: FontMetrics): Int = metrics.height

  companion object {
    private var instance = FontLayoutService()

    @JvmStatic
    fun getInstance(): FontLayoutService = instance

    @JvmStatic
    fun setInstanceInternal(service: FontLayoutService) {
      instance = service
    }
  }
}
