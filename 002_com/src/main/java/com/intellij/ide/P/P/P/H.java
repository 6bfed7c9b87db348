/*
 * Interface whose P_3 returns a CompletionStage that completes without a value.
 */
package com.intellij.ide.P.P.P;

import java.util.concurrent.CompletionStage;

public interface H {
  CompletionStage<Void> P_3();
}
