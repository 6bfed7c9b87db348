// Stand-in for the embedded browser engine's Java API (host code, not served; the stand-in
// platform has no browser engine): a frame of a browser's page.
package org.cef.browser;

public interface CefFrame {
  String getIdentifier();

  String getName();

  String getURL();

  boolean isMain();
}
