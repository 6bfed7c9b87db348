// Stand-in for the floating licence server (a licence server is not rebuilt): it refuses every
// request, so no session counts as licensed unless it needs no licence.
package com.intellij.ide.license.server

object FloatingLicenseServer {
  @Suppress("UNUSED_PARAMETER")
  @JvmStatic
  fun requestLicense(serverUrl: String, productCode: String, pluginCodes: List<String>): Boolean = false
}
