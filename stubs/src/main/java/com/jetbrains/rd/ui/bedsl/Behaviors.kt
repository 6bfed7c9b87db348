// Stand-in for the remote-control behaviours (host code, not served): shortcuts and double clicks
// that the client reports and the host acts on.
package com.jetbrains.rd.ui.bedsl

import com.intellij.openapi.actionSystem.ShortcutSet
import com.jetbrains.ide.model.uiautomation.BeBehaviorControl
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.rd.util.lifetime.Lifetime

private fun BeControl.behavior(): BeBehaviorControl = this as? BeBehaviorControl ?: BeBehaviorControl(this)

/** Runs [action] when the client presses one of [shortcuts] in this control, for as long as [lifetime] lasts. */
fun BeControl.withCustomShortcut(lifetime: Lifetime, shortcuts: ShortcutSet, consume: Boolean, action: () -> Unit): BeBehaviorControl =
  behavior().apply {
    val entry = shortcuts.keyStrokes to action
    if (lifetime.onTerminationIfAlive { this.shortcuts.remove(entry) }) this.shortcuts.add(entry)
  }

fun BeControl.withDoubleClick(lifetime: Lifetime, action: () -> Unit): BeBehaviorControl =
  behavior().apply { doubleClick.advise(lifetime) { action() } }
