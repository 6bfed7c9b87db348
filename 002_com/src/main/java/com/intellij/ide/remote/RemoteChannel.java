/*
 * Hands out Callback items either through take or through poll with a timeout and unit.
 */
package com.intellij.ide.remote;

import java.util.concurrent.TimeUnit;

public interface RemoteChannel {
  Callback take();
  Callback poll(long timeout, TimeUnit unit);
}
