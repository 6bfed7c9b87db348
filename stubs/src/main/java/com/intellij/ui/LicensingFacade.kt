// Stand-in for the IDE platform's licensing facade (host code, not served): the licensing state the
// IDE reports. No licence is to be had in this build, so the facade always reports none.
package com.intellij.ui

class LicensingFacade private constructor() {
  /** The licensing state for usage statistics: no licence. */
  fun fusJson(): String = """{"licensed":false,"licenses":[]}"""

  companion object {
    private val INSTANCE = LicensingFacade()

    @JvmStatic
    fun getInstance(): LicensingFacade = INSTANCE
  }
}
