// Stand-in for the IDE platform's text attributes (host code, not served): colours and font style.
package com.intellij.openapi.editor.markup

import java.awt.Color

class TextAttributes(val foregroundColor: Color? = null, val backgroundColor: Color? = null, val fontType: Int = 0)
