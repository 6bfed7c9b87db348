// Stand-in for the embedded browser engine's Java API (host code, not served; the stand-in
// platform has no browser engine): a resource response.
package org.cef.network;

import java.util.HashMap;
import java.util.Map;

public class CefResponse {
  private final Map<String, String> headers = new HashMap<>();
  private int status;
  private String mimeType;

  public void setHeaderByName(String name, String value, boolean overwrite) {
    if (overwrite) headers.put(name, value); else headers.putIfAbsent(name, value);
  }

  public String getHeaderByName(String name) { return headers.get(name); }

  public int getStatus() { return status; }

  public void setStatus(int status) { this.status = status; }

  public String getMimeType() { return mimeType; }

  public void setMimeType(String mimeType) { this.mimeType = mimeType; }
}
