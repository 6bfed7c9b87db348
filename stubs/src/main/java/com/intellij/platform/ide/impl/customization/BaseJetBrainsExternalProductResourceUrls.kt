// Stand-in for the IDE platform's product web-address extension (host code, not served): a product
// names its help, documentation, download and feedback addresses, most of them resolved against
// the vendor's web site. The site address is the system property ide.base.web.site.url when set.
package com.intellij.platform.ide.impl.customization

import com.intellij.util.Url
import com.intellij.util.Urls

abstract class BaseJetBrainsExternalProductResourceUrls {
  val baseWebSiteUrl: Url
    get() = Urls.newFromEncoded(System.getProperty("ide.base.web.site.url", "https://www.jetbrains.com/"))

  abstract val baseWebHelpUrl: Url
  abstract val gettingStartedPageUrl: Url
  abstract val keyboardShortcutsPdfUrl: Url
  abstract val shortProductNameUsedInForms: String
  abstract val youtrackProjectId: String
  abstract val basePatchDownloadUrl: Url
  abstract val productPageUrl: Url
  abstract val useInIdeGeneralFeedback: Boolean
  abstract val youTubeChannelUrl: Url
}
