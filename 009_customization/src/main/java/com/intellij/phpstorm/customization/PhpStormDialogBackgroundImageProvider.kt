/*
 * Supplies the onboarding gradient SVG drawn behind dialogs, picking the dark or light variant
 * from the theme flag.
 */
package com.intellij.phpstorm.customization

import com.intellij.openapi.wm.impl.DialogBackgroundImageProviderBase
import java.net.URL
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
class PhpStormDialogBackgroundImageProvider : DialogBackgroundImageProviderBase() {
  override fun getImageUrl(isDark: Boolean): URL? {
    // getResource returns null if the SVG isn't bundled, and the nullable return passes that
    // through unchanged.
    return javaClass.getResource(if (isDark) "/images/onboardingGradientBackground-dark.svg"
                                 else "/images/onboardingGradientBackground-light.svg")
  }
}
