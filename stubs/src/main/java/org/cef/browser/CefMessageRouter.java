// Stand-in for the IDE's embedded browser API's message router (host code): routes JavaScript
// queries of a page to handlers. The rest of the browser API comes from the served jcef-api jar, but
// its router can't be subclassed outside its package (its only constructor is package-private and
// takes no configuration), while the host's router is made by subclasses with a configuration; so
// this class takes the jar's class's place.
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
