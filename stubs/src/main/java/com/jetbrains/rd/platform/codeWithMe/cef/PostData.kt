// Stand-in for the rd platform's browser helpers (host code, not served): a request's posted body.
package com.jetbrains.rd.platform.codeWithMe.cef

import java.io.ByteArrayOutputStream
import java.util.Vector
import org.cef.network.CefPostData
import org.cef.network.CefPostDataElement

/** The bytes of all the body's elements in order, or null without a body. */
fun CefPostData?.asByteArray(): ByteArray? {
  if (this == null) return null
  val out = ByteArrayOutputStream()
  Vector<CefPostDataElement>().also(::getElements).forEach { element ->
    out.write(ByteArray(element.bytesCount).also { element.getBytes(it.size, it) })
  }
  return out.toByteArray()
}
