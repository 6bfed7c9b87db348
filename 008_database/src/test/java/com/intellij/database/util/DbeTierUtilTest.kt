/*
 * Checks how the free and paid tiers change an action's presentation and what the grid promo panel
 * shows. Each check builds its own AnActionEvent on one shared data context, whose project comes
 * from a freshly loaded registry, runs a tier helper on it and reads back the presentation. The
 * paid tier is switched on by reflection for part of one test and switched back off in a finally
 * block, so the next test starts in the free tier again. The tooltip and promo panel are checked
 * by walking their component trees and collecting the editor panes' texts.
 */
package com.intellij.database.util

import com.intellij.database.DatabaseBundle
import com.intellij.database.run.actions.IconWithLockOverlay
import com.intellij.ide.BrowserUtil
import com.intellij.idea.PluginRegistry
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.Presentation
import com.intellij.openapi.actionSystem.SimpleDataContext
import com.intellij.openapi.actionSystem.impl.ActionButton
import java.awt.Component
import java.awt.Container
import java.awt.image.BufferedImage
import java.net.URI
import javax.swing.ImageIcon
import javax.swing.JButton
import javax.swing.JEditorPane
import javax.swing.event.HyperlinkEvent
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class DbeTierUtilTest {
  /**
   * JUnit makes a new instance for each test method by default, so each test gets its own freshly
   * opened project.
   */
  private val context = SimpleDataContext.of(CommonDataKeys.PROJECT to PluginRegistry.run { load(); openProject("p", ".") })

  /**
   * Each call makes a new Presentation with a plain 16×16 image icon, so every place starts
   * unmodified and the lock overlay has a main icon to wrap.
   */
  private fun event(place: String) =
    AnActionEvent(context, Presentation().apply { text = "Edit"; icon = ImageIcon(BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB)) }, place)

  /**
   * Depth-first with the parent before its children: each component is listed, then everything
   * nested in it if it is a Container.
   */
  private fun Container.all(): List<Component> = components.flatMap { listOf(it) + ((it as? Container)?.all() ?: emptyList()) }

  /**
   * Only JEditorPane texts are kept, in tree order, and leading and trailing whitespace in each
   * document is dropped before comparing.
   */
  private fun Container.texts() = all().filterIsInstance<JEditorPane>().map { it.document.getText(0, it.document.length).trim() }

  /** Only tests reach the paid tier: the program has no way to set it. */
  private fun paidTier(paid: Boolean) {
    // The field is static, so setBoolean takes null as its receiver, and isAccessible lifts the
    // private access check.
    DbeTierUtilCore::class.java.getDeclaredField("paidTier").apply { isAccessible = true }.setBoolean(null, paid)
  }

  @Test
  fun `the free tier locks toolbar buttons and hides the action elsewhere, and the paid tier undoes both`() {
    // At the toolbar place the free tier keeps the action visible but disabled, with a locked icon
    // and a custom help tooltip.
    val toolbar = event("DatabaseViewToolbar").apply { adjustPaidTier() }
    val presentation = toolbar.presentation
    assertTrue(presentation.isVisible)
    assertFalse(presentation.isEnabled)
    // The cast is part of the check: any other disabled icon type fails here with a
    // ClassCastException.
    val lockedIcon = presentation.disabledIcon as IconWithLockOverlay
    val tooltip = presentation.getClientProperty(ActionButton.CUSTOM_HELP_TOOLTIP) as LockedPaidFeatureHelpTooltip
    val tip = tooltip.createTipPanel()
    // The first two panes hold the action's text and the paid-feature title; the third holds the
    // description with the link.
    assertEquals(listOf("Edit", DatabaseBundle.message("pro.ultimate.feature.title")), tip.texts().take(2))
    val description = tip.all().filterIsInstance<JEditorPane>()[2]
    // Activating the description's link is expected to open that URL, which BrowserUtil.lastOpened
    // records.
    description.fireHyperlinkUpdate(HyperlinkEvent(description, HyperlinkEvent.EventType.ACTIVATED, URI("https://example.org/compare").toURL()))
    assertEquals("https://example.org/compare", BrowserUtil.lastOpened)
    // In the editor popup both helpers hide the action in the free tier.
    assertFalse(event("EditorPopup").apply { adjustPaidTier() }.presentation.isVisible)
    assertFalse(event("EditorPopup").apply { hideInFreeTier() }.presentation.isVisible)

    paidTier(true)
    try {
      toolbar.adjustPaidTier()
      assertNull(presentation.getClientProperty(ActionButton.CUSTOM_HELP_TOOLTIP))
      // With the paid tier the tooltip is removed and the disabled icon is the icon the lock
      // overlay wrapped.
      assertSame(lockedIcon.mainIcon, presentation.disabledIcon)
      assertTrue(event("EditorPopup").apply { hideInFreeTier() }.presentation.isVisible)
    }
    finally {
      paidTier(false)
    }
  }

  @Test
  fun `the grid promo panel has no subscription button while no promo provider is registered`() {
    // The panel is expected to show only the subscription title and the grid tooltip text, in that
    // order.
    val panel = createGridPromoPanel(context)
    assertEquals(listOf(DatabaseBundle.message("pro.ultimate.subscription.feature.title"), DatabaseBundle.message("pro.grid.tooltip.text")), panel.texts())
    assertTrue(panel.all().none { it is JButton })
  }
}
