// Stand-in for the IDE platform's EndUserAgreement (host code, not served): the user agreement that
// each product's user accepted, and its text. The stand-in platform shows no agreement, so none is
// accepted (the version is unknown); a newer text given for a product is kept for it.
package com.intellij.ide.gdpr;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class EndUserAgreement {
  private static final Map<String, String> CONTENT = new ConcurrentHashMap<>();

  private EndUserAgreement() {}

  public static Version getAcceptedVersion(String productCode) {
    return Version.UNKNOWN;
  }

  public static void updateContent(String productCode, String content) {
    CONTENT.put(productCode, content);
  }
}
