/*
 * Empty abstract class, separate from consent.proxy's RemoteProxyBase.
 */
package com.intellij.ide.consent2;

public abstract class RemoteProxyBase {
}
