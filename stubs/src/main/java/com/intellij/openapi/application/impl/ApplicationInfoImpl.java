// Stand-in for the IDE platform's ApplicationInfoImpl (host code, not served): the stand-in
// platform's own product information. It has no newsletter. It is a release (not an early-access
// build), the first of its major version, and it was built when its classes were.
package com.intellij.openapi.application.impl;

import com.intellij.openapi.application.ex.ApplicationInfoEx;
import java.io.File;
import java.time.Instant;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.Calendar;
import java.util.GregorianCalendar;

public final class ApplicationInfoImpl extends ApplicationInfoEx {
  private static final ApplicationInfoImpl INSTANCE = new ApplicationInfoImpl();

  public static ApplicationInfoImpl getShadowInstance() {
    return INSTANCE;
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

  @Override
  public ZonedDateTime getBuildTime() {
    long built = 0;
    try {
      built = new File(ApplicationInfoImpl.class.getProtectionDomain().getCodeSource().getLocation().toURI()).lastModified();
    }
    catch (Exception ignored) {
      // the build time is not known: taken as now
    }
    return ZonedDateTime.ofInstant(built > 0 ? Instant.ofEpochMilli(built) : Instant.now(), ZoneId.systemDefault());
  }

  @Override
  public Calendar getMajorReleaseBuildDate() {
    return GregorianCalendar.from(getBuildTime());
  }

  @Override
  public boolean isEAP() {
    return false;
  }

  static final class ApplicationNames {
    static final String PRODUCT_NAME = "Remote Dev Tool";
    static final String VERSION = "1.0";
  }
}
