// Stand-in for the IDE protocol's icon conversion (host code, not served): an icon goes by its text.
package com.jetbrains.rd.ui.icons

import com.jetbrains.rd.ide.model.IconModel
import javax.swing.Icon
import javax.swing.ImageIcon

fun Icon.toModel(): IconModel = IconModel((this as? ImageIcon)?.description ?: toString())
