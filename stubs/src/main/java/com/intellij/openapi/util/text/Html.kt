// Stand-in for the IDE platform's HTML builders (host code, not served): a chunk is raw HTML or an
// element with its children; a builder joins text (escaped), raw HTML and chunks.
package com.intellij.openapi.util.text

class HtmlChunk private constructor(private val tag: String?, private val attributes: String, private val children: List<String>) {
  override fun toString(): String = wrap(children.joinToString(""))

  fun wrap(content: String): String = if (tag == null) content else "<$tag$attributes>$content</$tag>"

  fun addRaw(html: String): HtmlChunk = HtmlChunk(tag, attributes, children + html)

  fun wrapWith(parent: HtmlChunk): HtmlChunk = parent.addRaw(toString())

  companion object {
    @JvmStatic
    fun html(): HtmlChunk = tag("html")

    @JvmStatic
    fun body(): HtmlChunk = tag("body")

    @JvmStatic
    fun tag(name: String): HtmlChunk = HtmlChunk(name, "", emptyList())

    @JvmStatic
    fun div(style: String): HtmlChunk = HtmlChunk("div", " style=\"$style\"", emptyList())

    @JvmStatic
    fun raw(html: String): HtmlChunk = HtmlChunk(null, "", listOf(html))
  }
}

class HtmlBuilder {
  private val content = StringBuilder()

  fun append(text: String): HtmlBuilder = apply { content.append(text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")) }

  fun append(chunk: HtmlChunk): HtmlBuilder = apply { content.append(chunk) }

  fun appendRaw(html: String): HtmlBuilder = apply { content.append(html) }

  fun br(): HtmlBuilder = apply { content.append("<br/>") }

  fun wrapWith(chunk: HtmlChunk): HtmlBuilder = HtmlBuilder().appendRaw(chunk.wrap(content.toString()))

  override fun toString(): String = content.toString()
}
