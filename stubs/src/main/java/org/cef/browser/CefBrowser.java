// Stand-in for the embedded browser engine's Java API (host code, not served; the stand-in
// platform has no browser engine): a browser, known by its identifier.
package org.cef.browser;

public interface CefBrowser {
  int getIdentifier();
}
