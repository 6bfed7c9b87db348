/*
 * Source of remote file data that creates entries, BuildInfo descriptors and filters, and reports
 * per key a read-only flag, a SessionChannel, a count, a connection and a timestamp.
 */
package com.intellij.ide.remote;

import com.intellij.account.model.ComponentRef;
import java.util.Date;

public interface RemoteFileProvider {
  boolean isReadOnly(long key);
  ComponentRef createEntry(String text, long key, char keyPart);
  /**
   * Here releaseDate comes before buildDate, the reverse of their order in the BuildInfo
   * constructor, so arguments must be passed in this order.
   */
  BuildInfo createDescriptor(String code, long version, String name, String release, int update, String eap,
                             String display, String releaseDate, long buildDate);
  Filter createFilter();
  SessionChannel getContents(long key);
  int getCount(long key);
  ActionContext getConnection(long key);
  Date getTimestamp(long key);
}
