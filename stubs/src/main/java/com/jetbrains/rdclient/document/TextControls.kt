// Stand-in for the client framework's text controls (host code, not served): an editor that shows a
// host's text control keeps its model in its user data.
package com.jetbrains.rdclient.document

import com.intellij.openapi.editor.Editor
import com.intellij.openapi.util.Key
import com.jetbrains.rd.ide.model.TextControlModel

val TEXT_CONTROL_MODEL_KEY: Key<TextControlModel> = Key.create("rd.text.control.model")

fun Editor.getTextControlModel(): TextControlModel? = getUserData(TEXT_CONTROL_MODEL_KEY)
