package com.jetbrains.twig

import com.intellij.idea.PluginRegistry
import java.awt.Container
import javax.swing.JCheckBox
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class TwigSmartKeysConfigurableTest {
  @Test
  fun `ticking a box and applying changes the settings bean`() {
    PluginRegistry.load()
    val settings = TwigSmartKeysConfiguration.getInstance()
    settings.isSyncDelimiterEditing = true
    settings.isClosingDelimiterAutoInsertion = false
    val page = PluginRegistry.createConfigurable("editor.preferences.twigOptions", PluginRegistry.openProject("p", "."))!!
    val boxes = (page.createComponent() as Container).components.filterIsInstance<JCheckBox>()
    assertEquals(listOf(TwigBundle.message("smart.keys.simultaneous.delimiter.editing"), TwigBundle.message("smart.keys.closing.delimiter.auto.insertion")), boxes.map { it.text })
    assertEquals(listOf(true, false), boxes.map { it.isSelected })

    boxes[1].doClick()
    assertTrue(page.isModified())
    page.apply()
    assertTrue(settings.isClosingDelimiterAutoInsertion)
    assertTrue(settings.isSyncDelimiterEditing)
    assertFalse(page.isModified())
  }
}
