// Stand-in for the embedded browser engine's Java API (host code, not served; the stand-in
// platform has no browser engine): answers a page's query.
package org.cef.callback;

public interface CefQueryCallback {
  void success(String response);

  void failure(int errorCode, String errorMessage);
}
