// Stand-in for the IDE platform's ApplicationInfoEx (host code, not served): product details beyond
// the name.
package com.intellij.openapi.application.ex;

import com.intellij.openapi.application.ApplicationInfo;
import java.time.ZonedDateTime;
import java.util.Calendar;

public abstract class ApplicationInfoEx extends ApplicationInfo {
  /** The product's newsletter form, or null when it has none. */
  public abstract String getSubscriptionFormId();

  public abstract boolean areSubscriptionTipsAvailable();

  /** When this build was made. */
  public abstract ZonedDateTime getBuildTime();

  /** When the first build of this major release was made. */
  public abstract Calendar getMajorReleaseBuildDate();

  /** Whether this is an early-access build. */
  public abstract boolean isEAP();
}
