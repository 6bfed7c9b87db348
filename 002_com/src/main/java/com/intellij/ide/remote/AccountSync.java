/*
 * Opens a RemoteChannel from a long key, an input string, a ClientDescriptor and a raw map.
 */
package com.intellij.ide.remote;

import java.util.Map;

public interface AccountSync {
  RemoteChannel openChannel(long key, String input, ClientDescriptor client, Map map);
}
