/*
 * Built from a CompletableFuture and a key; RemoteServiceProxy.addResultListener accepts one.
 */
package com.intellij.ide.consent2;

import java.util.concurrent.CompletableFuture;

public class FutureCompleter {
  public FutureCompleter(CompletableFuture future, long key) {}
}
