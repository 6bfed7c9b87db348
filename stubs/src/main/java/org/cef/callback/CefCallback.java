// Stand-in for the embedded browser engine's Java API (host code, not served; the stand-in
// platform has no browser engine): continues or cancels a request.
package org.cef.callback;

public interface CefCallback {
  void Continue();

  void cancel();
}
