// Stand-in for the IDE platform's HTML builders (host code, not served).
package com.intellij.openapi.util.text

class HtmlChunk private constructor(private val tag: String) {
  override fun toString(): String = "<$tag></$tag>"

  fun wrap(content: String): String = "<$tag>$content</$tag>"

  companion object {
    @JvmStatic
    fun html(): HtmlChunk = HtmlChunk("html")
  }
}

class HtmlBuilder {
  private val content = StringBuilder()

  fun append(text: String): HtmlBuilder = apply { content.append(text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")) }

  fun appendRaw(html: String): HtmlBuilder = apply { content.append(html) }

  fun br(): HtmlBuilder = apply { content.append("<br/>") }

  fun wrapWith(chunk: HtmlChunk): HtmlBuilder = HtmlBuilder().appendRaw(chunk.wrap(content.toString()))

  override fun toString(): String = content.toString()
}
