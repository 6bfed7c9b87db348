/*
 * Empty interface that declares no methods.
 */
package com.intellij.ide.consent2;

public interface RemoteProperty {
}
