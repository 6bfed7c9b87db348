// Stand-in for the rd platform's mirrored-window helpers (host code, not served): client input
// events turned into AWT events for a host window, and a reflective field write.
package com.jetbrains.rd.platform.codeWithMe.lux.util

import com.intellij.codeWithMe.ClientId
import com.jetbrains.rd.ide.model.LxInputMethodEvent
import com.jetbrains.rd.ide.model.LxKeyEvent
import com.jetbrains.rd.ide.model.LxMouseEventBase
import com.jetbrains.rd.ide.model.LxWindowEvent
import com.jetbrains.rd.ide.model.LxWindowRef
import java.awt.Window
import java.awt.event.InputMethodEvent
import java.awt.event.KeyEvent
import java.awt.event.MouseEvent
import java.awt.event.WindowEvent
import java.text.AttributedString
import javax.swing.SwingUtilities

/** The key event for the component that has the focus in [target], else [target]. */
fun LxKeyEvent.fromLx(clientId: ClientId, target: Window): KeyEvent =
  KeyEvent(target.focusOwner ?: target, id, time, modifiers, keyCode, keyChar)

/** The mouse event for the deepest component of [target] under the point; [hint] gives the source instead when set. */
fun LxMouseEventBase.fromLx(clientId: ClientId, target: Window, popupTrigger: Boolean, hint: MouseEvent?): MouseEvent {
  val source = hint?.component ?: SwingUtilities.getDeepestComponentAt(target, x, y) ?: target
  val point = SwingUtilities.convertPoint(target, x, y, source)
  return MouseEvent(source, id, time, modifiers, point.x, point.y, clickCount, popupTrigger, button)
}

fun LxInputMethodEvent.fromLx(clientId: ClientId, target: Window): InputMethodEvent =
  InputMethodEvent(target.focusOwner ?: target, InputMethodEvent.INPUT_METHOD_TEXT_CHANGED, time,
                   AttributedString(text).iterator, text.length, null, null)

/** The window event for [target]; [resolve] finds the opposite window that the client names. */
fun LxWindowEvent.fromLx(clientId: ClientId, target: Window, resolve: (LxWindowRef?) -> Window?): WindowEvent =
  WindowEvent(target, id, resolve(opposite))

/** Sets the field [name] of [target] (declared in its class or a superclass) to [value]. */
fun setField(target: Any, name: String, value: Any?) {
  val field = generateSequence<Class<*>>(target.javaClass) { it.superclass }.firstNotNullOfOrNull { type ->
    type.declaredFields.firstOrNull { it.name == name }
  } ?: throw NoSuchFieldException(name)
  field.isAccessible = true
  field.set(target, value)
}

