// Stand-in for the IDE platform's font family service (host code, not served): a font of a family
// in a style and size; the stand-in platform has no sub-families, so the family's own font is used.
package com.intellij.openapi.editor.impl

import java.awt.Font

object FontFamilyService {
  @JvmStatic
  fun getFont(family: String, regularSubFamily: String?, boldSubFamily: String?, style: Int, size: Float): Font =
    Font(family, style, 1).deriveFont(size)
}
