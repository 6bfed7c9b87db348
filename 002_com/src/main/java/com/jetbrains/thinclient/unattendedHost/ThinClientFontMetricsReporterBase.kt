package com.jetbrains.thinclient.unattendedHost

import com.jetbrains.codeWithMe.model.RemoteControlSession
import com.jetbrains.rd.util.lifetime.Lifetime
import java.awt.Graphics2D

/** Tells an unattended host how the client measures text, so that the host lays out text as the client will draw it. */
interface ThinClientFontMetricsReporterBase {
  fun initialize(lifetime: Lifetime, session: RemoteControlSession)

  /** Called when text was drawn with a font whose measures the host did not have. */
  fun onMisSizedTextRendering(session: RemoteControlSession, g: Graphics2D)
}
