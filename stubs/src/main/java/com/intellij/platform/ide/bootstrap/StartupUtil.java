// Stand-in for the IDE platform's start-up state (host code, not served): whether this is the first
// start. The stand-in platform keeps no start history, so each start is an initial one.
package com.intellij.platform.ide.bootstrap;

import kotlinx.coroutines.CompletableDeferred;
import kotlinx.coroutines.CompletableDeferredKt;

public final class StartupUtil {
  public static final CompletableDeferred<Boolean> isInitialStart = CompletableDeferredKt.CompletableDeferred(Boolean.TRUE);

  private StartupUtil() {
  }
}
