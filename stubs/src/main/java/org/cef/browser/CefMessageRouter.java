// Stand-in for the embedded browser engine's Java API (host code, not served; the stand-in
// platform has no browser engine): routes JavaScript queries of a page to handlers.
package org.cef.browser;

import org.cef.handler.CefMessageRouterHandler;

public abstract class CefMessageRouter {
  private final CefMessageRouterConfig config;

  public static class CefMessageRouterConfig {
    public final String jsQueryFunction;
    public final String jsCancelFunction;

    public CefMessageRouterConfig(String jsQueryFunction, String jsCancelFunction) {
      this.jsQueryFunction = jsQueryFunction;
      this.jsCancelFunction = jsCancelFunction;
    }
  }

  public CefMessageRouter(CefMessageRouterConfig config) {
    this.config = config;
  }

  public CefMessageRouterConfig getMessageRouterConfig() { return config; }

  public abstract boolean addHandler(CefMessageRouterHandler handler, boolean first);

  public abstract boolean removeHandler(CefMessageRouterHandler handler);

  public abstract void cancelPending(CefBrowser browser, CefMessageRouterHandler handler);

  public abstract void dispose();
}
