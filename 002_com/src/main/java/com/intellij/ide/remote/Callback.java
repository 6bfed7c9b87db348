/*
 * Item handed out by RemoteChannel, carrying response data, an input string and an error check.
 */
package com.intellij.ide.remote;

import com.intellij.ide.consent.data.ResponseData;

public interface Callback {
  ResponseData getData();
  boolean hasError(long key);
  String getInput();
}
