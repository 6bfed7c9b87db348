/*
 * Extends ComponentRef without adding members; the SessionTask and AbstractStore constructors take
 * one.
 */
package com.intellij.ide.remote;

import com.intellij.account.model.ComponentRef;

public interface AssetResponse extends ComponentRef {
}
