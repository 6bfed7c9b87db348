// Stand-in for the IDE platform's BrowserUtil (host code, not served). Opening a browser or an
// external program by address is the desktop's part; this stand-in says what it would open and
// keeps the last address for the start to report.
package com.intellij.ide

object BrowserUtil {
  @Volatile
  var lastOpened: String? = null
    private set

  @JvmStatic
  fun browse(url: String) {
    lastOpened = url
    println("would open: $url")
  }
}
