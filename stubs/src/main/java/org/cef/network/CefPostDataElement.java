// Stand-in for the embedded browser engine's Java API (host code, not served; the stand-in
// platform has no browser engine): one part of a request's body.
package org.cef.network;

public interface CefPostDataElement {
  byte[] getBytes();
}
