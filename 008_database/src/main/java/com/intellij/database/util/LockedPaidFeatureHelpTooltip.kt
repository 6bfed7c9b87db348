/*
 * Help tooltip for locked toolbar actions, with the shared promo panel as its body. It stays open
 * while hovered so the panel's link and button stay usable.
 */
package com.intellij.database.util

import com.intellij.database.DatabaseBundle
import com.intellij.ide.HelpTooltip
import com.intellij.openapi.actionSystem.DataContext
import java.awt.event.MouseListener
import javax.swing.JPanel

internal class LockedPaidFeatureHelpTooltip(val dataContext: DataContext) : HelpTooltip() {

  /**
   * Relies on the title and description being set first, as adjustPaidTier does.
   */
  override fun createTipPanel(): JPanel = createPromoPanel(dataContext, title!!.get(),
                                                           DatabaseBundle.message("pro.ultimate.feature.title"),
                                                           description!!)

  override fun shouldForceHiding(): Boolean {
    return false
  }

  override fun createIsOverTipMouseListener(): MouseListener {
    return IsOverTipMouseListener()
  }
}
