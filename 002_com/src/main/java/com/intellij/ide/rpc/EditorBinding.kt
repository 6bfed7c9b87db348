package com.intellij.ide.rpc

import com.intellij.openapi.editor.Editor
import com.intellij.openapi.util.Key

/** Marks an editor whose document comes from the host: the editor is to be bound to the host's text control. */
@JvmField
val BIND_TO_BACKEND_KEY: Key<Boolean> = Key.create("rpc.editor.bindToBackend")

/** Whether the editor shows a document of the host, so that it is bound to the host's text control. */
fun Editor.shouldBindToBackend(): Boolean = getUserData(BIND_TO_BACKEND_KEY) == true
