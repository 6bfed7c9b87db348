// Stand-in for the rd UI's icons and the IDE protocol's icon conversion (host code, not served): the
// host's art is not to be had, so each icon model gives a blank 16x16 placeholder; an icon goes to a
// model by its text.
package com.jetbrains.rd.ui.icons

import com.intellij.icons.EmptyIcon
import com.jetbrains.rd.ide.model.IconModel
import javax.swing.Icon
import javax.swing.ImageIcon

@JvmName("iconFromModel")
fun IconModel.fromModel(): Icon = fromModel(this)

fun fromModel(model: IconModel): Icon = EmptyIcon(16)

fun Icon.toModel(): IconModel = IconModel((this as? ImageIcon)?.description ?: toString())
