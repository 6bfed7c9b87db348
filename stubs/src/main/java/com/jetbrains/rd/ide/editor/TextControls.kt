// Stand-in for the rd IDE's text-control helpers (host code, not served).
package com.jetbrains.rd.ide.editor

import com.jetbrains.rd.ide.model.CrumbSession
import com.jetbrains.rd.ide.model.TextControlModel
import com.jetbrains.rd.util.reactive.Property

/** The breadcrumbs session of the text control. */
fun TextControlModel.getCrumbsSession(): Property<CrumbSession?>? = crumbsSession
