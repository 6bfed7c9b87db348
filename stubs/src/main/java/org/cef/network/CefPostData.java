// Stand-in for the embedded browser engine's Java API (host code, not served; the stand-in
// platform has no browser engine): a request's body.
package org.cef.network;

import java.util.List;

public interface CefPostData {
  List<CefPostDataElement> getElements();
}
