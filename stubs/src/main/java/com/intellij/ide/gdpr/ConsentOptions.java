// Stand-in for the IDE platform's ConsentOptions (host code, not served): the user's data-sharing
// consents. The stand-in platform asks for none, so it holds none and none is accepted; the trace
// data permission is kept as set.
package com.intellij.ide.gdpr;

import com.intellij.openapi.util.Pair;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public final class ConsentOptions {
  private static final ConsentOptions INSTANCE = new ConsentOptions();
  private static final String EAP_FEEDBACK = "eap.feedback";

  private final List<Consent> consents = new ArrayList<>();
  private volatile boolean traceDataCollectionNonComPermission;

  public static ConsentOptions getInstance() {
    return INSTANCE;
  }

  public static Predicate<Consent> condEAPFeedbackConsent() {
    return consent -> EAP_FEEDBACK.equals(consent.getId());
  }

  /** The consents that match, and whether any of them still needs the user's answer. */
  public Pair<List<Consent>, Boolean> getConsents(Predicate<Consent> filter) {
    List<Consent> matching = consents.stream().filter(filter).toList();
    return new Pair<>(matching, matching.stream().anyMatch(consent -> !consent.isAccepted()));
  }

  public void setTraceDataCollectionNonComPermission(boolean permitted) {
    traceDataCollectionNonComPermission = permitted;
  }
}
