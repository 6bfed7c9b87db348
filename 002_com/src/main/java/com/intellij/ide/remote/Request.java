/*
 * Constructed from session options, a long key, a RequestType and a raw item list.
 */
package com.intellij.ide.remote;

import com.intellij.ide.access.consent.SessionOptions;
import java.util.List;

public class Request {
  public Request(SessionOptions options, long key, RequestType type, List items) {}
}
