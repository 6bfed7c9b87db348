/*
 * Checks the extensions this product registers once the plugin registry has loaded. Each test
 * takes the single extension of a given type from a named extension point and checks what it
 * returns: image URLs for the dark and light themes, web addresses built on the base site, and the
 * what's-new content.
 */
package com.intellij.phpstorm.customization

import com.intellij.idea.PluginRegistry
import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.wm.impl.DialogBackgroundImageProviderBase
import com.intellij.platform.ide.impl.customization.BaseJetBrainsExternalProductResourceUrls
import com.intellij.platform.whatsNew.WhatsNewInVisionContentProvider
import kotlinx.serialization.json.JsonObject
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.BeforeAll
import org.junit.jupiter.api.Test

class CustomizationExtensionsTest {
  companion object {
    @JvmStatic
    @BeforeAll
    fun load() = PluginRegistry.load()
  }

  /**
   * Every extension on the point is fetched untyped and filtered to T; single fails if none or
   * more than one match.
   */
  private inline fun <reified T : Any> extension(point: String): T =
    ExtensionPointName<Any>("com.intellij.$point").extensionList.filterIsInstance<T>().single()

  @Test
  fun `dialog background image is found for both themes`() {
    val provider = extension<DialogBackgroundImageProviderBase>("dialogBackgroundImageProvider")
    // true asks for the dark image and false for the light one, as the file name endings show.
    assertTrue(provider.getImageUrl(true)!!.path.endsWith("/images/onboardingGradientBackground-dark.svg"))
    assertTrue(provider.getImageUrl(false)!!.path.endsWith("/images/onboardingGradientBackground-light.svg"))
  }

  @Test
  fun `site addresses resolve against the base site and absolute ones stay as encoded`() {
    val urls = extension<BaseJetBrainsExternalProductResourceUrls>("externalProductResourceUrls")
    val site = urls.baseWebSiteUrl.toExternalForm()
    // Relative addresses are appended to the base site's external form.
    assertEquals(site + "phpstorm/documentation/docs/PhpStorm_ReferenceCard.pdf", urls.keyboardShortcutsPdfUrl.toExternalForm())
    assertEquals(site + "help/phpstorm/", urls.baseWebHelpUrl.toExternalForm())
    // An absolute address keeps its exact form, encoded characters included.
    assertEquals("https://www.youtube.com/playlist?list=PLQ176FUIyIUZO_kDMzrwl3f13Jdpj1OIT", urls.youTubeChannelUrl.toExternalForm())
  }

  @Test
  fun `what's new content is read from the named json file`() {
    val provider = extension<WhatsNewInVisionContentProvider>("whatsNewInVisionContentProvider")
    // The content is a list that holds exactly one JSON object.
    assertTrue(provider.getContent().single() is JsonObject)
  }
}
