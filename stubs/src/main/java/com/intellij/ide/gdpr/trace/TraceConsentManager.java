// Stand-in for the IDE platform's TraceConsentManager (host code, not served): whether the trace
// data consent may be asked for. The stand-in platform sends no trace data, so it may not.
package com.intellij.ide.gdpr.trace;

public final class TraceConsentManager {
  private static final TraceConsentManager INSTANCE = new TraceConsentManager();

  public static TraceConsentManager getInstance() {
    return INSTANCE;
  }

  public boolean canCollectTraceConsent() {
    return false;
  }
}
