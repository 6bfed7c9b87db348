// Stand-in for the IDE platform's splash screen (host code, not served): the stand-in platform shows
// none, so there is nothing to hide.
package com.intellij.platform.ide.bootstrap;

public final class SplashManagerKt {
  private SplashManagerKt() {
  }

  public static void hideSplash() {
  }
}
