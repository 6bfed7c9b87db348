/*
 * Empty interface that declares no methods.
 */
package com.intellij.ide.consent.proxy;

public interface ProxyListener {
}
