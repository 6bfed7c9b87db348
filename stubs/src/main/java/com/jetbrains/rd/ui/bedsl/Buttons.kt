// Stand-in for the platform's BeDSL buttons and links (host code, not served).
package com.jetbrains.rd.ui.bedsl

import com.jetbrains.ide.model.uiautomation.BeButton
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.rd.util.lifetime.Lifetime

fun button(text: String, lifetime: Lifetime, action: () -> Unit): BeControl = BeButton(text, false, action)

fun link(text: String, lifetime: Lifetime, action: () -> Unit): BeControl = BeButton(text, true, action)
