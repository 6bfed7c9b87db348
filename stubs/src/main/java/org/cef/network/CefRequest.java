// Stand-in for the embedded browser engine's Java API (host code, not served; the stand-in
// platform has no browser engine): a resource request.
package org.cef.network;

import java.util.Map;

public interface CefRequest {
  String getUrl();

  String getMethod();

  void getHeaderMap(Map<String, String> headerMap);

  CefPostData getPostData();
}
