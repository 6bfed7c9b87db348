package com.jetbrains.thinclient.lux.swing

import java.awt.BorderLayout
import java.awt.LayoutManager
import javax.swing.JPanel

/** A panel that the client draws itself (a Lux control), as opposed to one that shows a control the host renders. */
open class LuxFrontendPanel(layout: LayoutManager = BorderLayout()) : JPanel(layout)
