// Stand-in for the IDE platform's ApplicationInfoEx (host code, not served): product details beyond
// the name.
package com.intellij.openapi.application.ex;

import com.intellij.openapi.application.ApplicationInfo;

public abstract class ApplicationInfoEx extends ApplicationInfo {
  /** The product's newsletter form, or null when it has none. */
  public abstract String getSubscriptionFormId();

  public abstract boolean areSubscriptionTipsAvailable();
}
