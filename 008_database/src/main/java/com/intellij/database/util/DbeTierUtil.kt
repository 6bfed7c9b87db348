/*
 * Gates database actions and promo UI on the product tier that DbeTierUtilCore reports. In the
 * free tier, toolbar actions stay visible but disabled, with a lock-overlaid icon and a promo
 * tooltip, while actions in other places are hidden. In the paid tier, adjustPaidTier undoes that
 * state on the same presentation. The promo panel built here serves both that tooltip and the grid
 * promo. It gets a subscription button only when the project's DbePromoProvider supplies button
 * text.
 */
package com.intellij.database.util

import com.intellij.database.DatabaseBundle
import com.intellij.database.run.actions.IconWithLockOverlay
import com.intellij.database.view.project
import com.intellij.ide.BrowserUtil
import com.intellij.ide.HelpTooltip
import com.intellij.ide.ui.laf.darcula.ui.DarculaButtonUI
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.impl.ActionButton
import com.intellij.openapi.components.serviceOrNull
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.IconLoader
import com.intellij.openapi.util.NlsContexts
import com.intellij.ui.dsl.builder.AlignY
import com.intellij.ui.dsl.builder.Panel
import com.intellij.ui.dsl.builder.panel
import com.intellij.util.ui.JBUI
import icons.DatabaseIcons
import java.awt.Font
import javax.swing.JPanel

/**
 * Null when no DbePromoProvider service is registered, which makes addSubscriptionButton skip its
 * row.
 */
val Project.dbePromoProvider: DbePromoProvider?
  get() = serviceOrNull<DbePromoProvider>()

fun AnActionEvent.hideInFreeTier() {
  if (DbeTierUtilCore.isFreeTier()) {
    presentation.setEnabledAndVisible(false)
  }
}

/**
 * Meant to run on every update: the paid branch reverses what the free branch put on the same
 * presentation, so switching tiers needs no other cleanup.
 */
fun AnActionEvent.adjustPaidTier() {
  if (DbeTierUtilCore.isFreeTier()) {
    // Case-insensitive substring match, so a place such as "MainToolbar" counts as a toolbar and
    // keeps the action visible as a locked teaser.
    if (place.contains("toolbar", ignoreCase = true)) {
      presentation.isEnabled = false
      // The tooltip is built once per presentation, and later updates keep the existing one.
      if (presentation.getClientProperty(ActionButton.CUSTOM_HELP_TOOLTIP) == null) {
        presentation.putClientProperty(ActionButton.CUSTOM_HELP_TOOLTIP,
                                       LockedPaidFeatureHelpTooltip(dataContext)
                                         .setLocation(HelpTooltip.Alignment.BOTTOM)
                                         .setTitle(presentation.text)
                                         .setDescription(DatabaseBundle.message("pro.paid.feature.tooltip.text",
                                                                                "https://www.jetbrains.com/products/compare/?product=idea&product=idea-ce"))
        )
      }
      // Without an icon, the disabled icon becomes null instead of a lock overlay.
      presentation.disabledIcon = presentation.icon?.let {
        IconWithLockOverlay(IconLoader.getDisabledIcon(it), DatabaseIcons.LockUltimate)
      }
    }
    else {
      presentation.setEnabledAndVisible(false)
    }
  }
  else {
    presentation.putClientProperty(ActionButton.CUSTOM_HELP_TOOLTIP, null)
    // Only an icon wrapped by the free branch is unwrapped; any other disabled icon is left as is.
    presentation.disabledIcon?.let {
      if (it is IconWithLockOverlay) {
        presentation.disabledIcon = it.mainIcon
      }
    }
  }
}

fun createGridPromoPanel(dataContext: DataContext): JPanel =
  createPromoPanel(dataContext,
                   DatabaseBundle.message("pro.ultimate.subscription.feature.title"),
                   extraTitle = null,
                   DatabaseBundle.message("pro.grid.tooltip.text"))

internal fun createPromoPanel(dataContext: DataContext,
                              @NlsContexts.Label title: String,
                              @NlsContexts.Label extraTitle: String?,
                              @NlsContexts.Label description: String): JPanel {
  return panel {
    row {
      text(title).align(AlignY.BOTTOM).applyToComponent {
        font = font.deriveFont(Font.BOLD)
      }
      // The tooltip passes an extra title, while the grid promo passes null and shows the bold
      // title alone.
      if (extraTitle != null) {
        text(extraTitle).align(AlignY.BOTTOM).applyToComponent {
          foreground = JBUI.CurrentTheme.ContextHelp.FOREGROUND
        }
      }
    }

    row {
      // Links in the description open in the external browser.
      text(description) { BrowserUtil.browse(it.url.toExternalForm()) }
    }

    addSubscriptionButton(dataContext)
  }.apply {
    border = JBUI.Borders.empty(4, 10)
  }
}

private fun Panel.addSubscriptionButton(dataContext: DataContext) {
  // If the project, provider or button text is missing, the button row is left out with no error.
  val project = dataContext.project ?: return
  val provider = project.dbePromoProvider ?: return
  val promoButtonText = provider.getPromoButtonText() ?: return
  row {
    button(promoButtonText) {
      provider.executePromoButtonAction(dataContext)
    }.applyToComponent {
      // Default style renders it as the primary button.
      putClientProperty(DarculaButtonUI.DEFAULT_STYLE_KEY, true)
    }
  }
}
