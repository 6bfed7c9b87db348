/*
 * Constructed from an input string, a long key and a consumer of CallbackEvent.
 */
package com.intellij.ide.remote.api;

import java.util.function.Consumer;

public class CallbackRequest {
  public CallbackRequest(String input, long key, Consumer<CallbackEvent> listener) {}
}
