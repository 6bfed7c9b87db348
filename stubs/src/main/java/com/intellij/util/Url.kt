// Stand-in for the IDE platform's Url and Urls (host code, not served): an address kept in its
// encoded form; resolving a relative path works as URI resolution does.
package com.intellij.util

import java.net.URI

class Url internal constructor(private val uri: URI) {
  fun resolve(subPath: String): Url = Url(uri.resolve(subPath))

  fun toExternalForm(): String = uri.toString()

  override fun toString(): String = toExternalForm()

  override fun equals(other: Any?): Boolean = other is Url && other.uri == uri

  override fun hashCode(): Int = uri.hashCode()
}

object Urls {
  /** Takes the text as an already encoded address: nothing in it is encoded again. */
  @JvmStatic
  fun newFromEncoded(url: String): Url = Url(URI(url))
}
