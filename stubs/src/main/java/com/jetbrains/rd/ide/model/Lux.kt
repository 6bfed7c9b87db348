// Stand-in for the IDE protocol model of host windows mirrored to a client (host code, not served):
// the windows a client's input names and the input events it sends.
package com.jetbrains.rd.ide.model

import com.jetbrains.ide.model.uiautomation.BeControl

enum class LuxLayoutSource { Frontend, Backend }

abstract class LxWindowRef

class LxIdeFrameRef : LxWindowRef()

class LxNonLuxWindowRef : LxWindowRef()

data class LxLuxWindowRef(val id: Int) : LxWindowRef()

data class LxPopupWindowRef(val id: Int) : LxWindowRef()

/** A host control that the client draws natively inside a mirrored window. */
class LxLocalBeControl(val control: BeControl)

abstract class LxEvent(val id: Int, val time: Long)

class LxKeyEvent(id: Int, time: Long, val keyCode: Int, val keyChar: Char, val modifiers: Int) : LxEvent(id, time)

open class LxMouseEventBase(id: Int, time: Long, val x: Int, val y: Int, val button: Int, val clickCount: Int, val modifiers: Int) : LxEvent(id, time)

class LxInputMethodEvent(id: Int, time: Long, val text: String, val selectPreviousCharacter: Boolean) : LxEvent(id, time)

class LxWindowEvent(id: Int, time: Long, val opposite: LxWindowRef?) : LxEvent(id, time)
