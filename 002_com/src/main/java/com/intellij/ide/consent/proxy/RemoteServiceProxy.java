/*
 * Empty class; RemoteProxyBase's constructor takes one as its host.
 */
package com.intellij.ide.consent.proxy;

public class RemoteServiceProxy {
}
