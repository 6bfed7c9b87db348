package com.intellij.cwm.licensing

/** Constants of remote collaboration's licensing. */
object ConnectionConstants {
  /** The product codes whose licences allow remote collaboration; they are not part of the checkout, so there are none. */
  @JvmStatic
  fun productCodes(): List<String> = emptyList()
}
