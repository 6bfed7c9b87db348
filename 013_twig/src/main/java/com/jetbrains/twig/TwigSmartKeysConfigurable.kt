/*
 * Builds a settings page whose two checkboxes read and write delimiter flags on the shared
 * TwigSmartKeysConfiguration instance, and gives that page a fixed id, display name and help
 * topic.
 */
package com.jetbrains.twig

import com.intellij.openapi.options.BeanConfigurable
import com.intellij.openapi.options.SearchableConfigurable

class TwigSmartKeysConfigurable : BeanConfigurable<TwigSmartKeysConfiguration>(TwigSmartKeysConfiguration.getInstance()), SearchableConfigurable {
  init {
    // Each checkBox takes a getter lambda that fills the box from instance and a setter lambda
    // that stores the box's value back on it.
    checkBox(TwigBundle.message("smart.keys.simultaneous.delimiter.editing"),
             { instance.isSyncDelimiterEditing }, { instance.isSyncDelimiterEditing = it }
    )
    checkBox(TwigBundle.message("smart.keys.closing.delimiter.auto.insertion"),
             { instance.isClosingDelimiterAutoInsertion }, { instance.isClosingDelimiterAutoInsertion = it }
    )
  }

  override fun getDisplayName(): String = TwigBundle.message("language.name")
  override fun getId(): String = "editor.preferences.twigOptions"
  override fun getHelpTopic(): String = "reference.settings.editor.smart.keys.twig"
}
