// Stand-in for the IDE platform's ApplicationInfoImpl (host code, not served): the stand-in
// platform's own product information. It has no newsletter and is not an early-access build.
package com.intellij.openapi.application.impl;

import com.intellij.openapi.application.ex.ApplicationInfoEx;

public final class ApplicationInfoImpl extends ApplicationInfoEx {
  private static final ApplicationInfoImpl INSTANCE = new ApplicationInfoImpl();

  public static ApplicationInfoImpl getShadowInstance() {
    return INSTANCE;
  }

  public boolean isEAP() {
    return false;
  }

  @Override
  public String getVersionName() {
    return ApplicationNames.PRODUCT_NAME;
  }

  @Override
  public String getFullApplicationName() {
    return ApplicationNames.PRODUCT_NAME + " " + ApplicationNames.VERSION;
  }

  @Override
  public String getSubscriptionFormId() {
    return null;
  }

  @Override
  public boolean areSubscriptionTipsAvailable() {
    return false;
  }

  static final class ApplicationNames {
    static final String PRODUCT_NAME = "Remote Dev Tool";
    static final String VERSION = "1.0";
  }
}
