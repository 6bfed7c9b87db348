/*
 * Gives PhpStorm's product-specific help, documentation, download, feedback and video links to the
 * shared JetBrains resource URL base class by overriding its properties.
 */
package com.intellij.phpstorm.customization

import com.intellij.platform.ide.impl.customization.BaseJetBrainsExternalProductResourceUrls
import com.intellij.util.Url
import com.intellij.util.Urls

internal class PhpStormExternalResourceUrls : BaseJetBrainsExternalProductResourceUrls() {
  /**
   * Each getter builds a fresh Url on every read; the web-site-relative ones follow whatever
   * baseWebSiteUrl the parent class provides.
   */
  override val baseWebHelpUrl: Url
    get() = baseWebSiteUrl.resolve("help/phpstorm/")
  override val gettingStartedPageUrl: Url
    get() = baseWebSiteUrl.resolve("phpstorm/documentation/")
  override val keyboardShortcutsPdfUrl: Url
    get() = baseWebSiteUrl.resolve("phpstorm/documentation/docs/PhpStorm_ReferenceCard.pdf")
  override val shortProductNameUsedInForms: String
    get() = "PhpStorm"
  override val youtrackProjectId: String
    get() = "WI"
  /**
   * Unlike most links here, this one and the YouTube channel URL are absolute, so changing
   * baseWebSiteUrl leaves them fixed.
   */
  override val basePatchDownloadUrl: Url
    get() = Urls.newFromEncoded("https://download.jetbrains.com/webide/")
  override val productPageUrl: Url
    get() = baseWebSiteUrl.resolve("phpstorm/")
  override val useInIdeGeneralFeedback: Boolean
    get() = true
  override val youTubeChannelUrl: Url
    get() = Urls.newFromEncoded("https://www.youtube.com/playlist?list=PLQ176FUIyIUZO_kDMzrwl3f13Jdpj1OIT")
}
