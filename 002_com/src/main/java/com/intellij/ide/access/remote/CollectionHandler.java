/*
 * Empty interface; every implementation is also an access PageHandle.
 */
package com.intellij.ide.access.remote;

import com.intellij.ide.access.PageHandle;

public interface CollectionHandler extends PageHandle {
}
