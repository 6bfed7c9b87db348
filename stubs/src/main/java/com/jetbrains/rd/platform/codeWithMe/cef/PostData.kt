// Stand-in for the rd platform's browser helpers (host code, not served): a request's posted body.
package com.jetbrains.rd.platform.codeWithMe.cef

import java.io.ByteArrayOutputStream
import org.cef.network.CefPostData

/** The bytes of all the body's elements in order, or null without a body. */
fun CefPostData?.asByteArray(): ByteArray? {
  if (this == null) return null
  val out = ByteArrayOutputStream()
  elements.forEach { out.write(it.bytes) }
  return out.toByteArray()
}
