// Stand-in for the IDE platform's ApplicationNamesInfo (host code, not served): the running
// product's names.
package com.intellij.openapi.application;

import java.util.Locale;

public final class ApplicationNamesInfo {
  private static final ApplicationNamesInfo INSTANCE = new ApplicationNamesInfo();

  public static ApplicationNamesInfo getInstance() {
    return INSTANCE;
  }

  public String getLowercaseProductName() {
    return ApplicationInfo.getInstance().getVersionName().toLowerCase(Locale.ROOT);
  }
}
