/*
 * Store built either from a SharingSession with an AssetResponse, or from a CollectionHandler with
 * a ComponentRef.
 */
package com.intellij.ide.remote2;

import com.intellij.account.model.ComponentRef;
import com.intellij.ide.access.remote.CollectionHandler;
import com.intellij.ide.remote.AssetResponse;
import com.intellij.ide.remote.SharingSession;

public class AbstractStore {
  public AbstractStore(SharingSession session, AssetResponse response) {}

  public AbstractStore(CollectionHandler handler, ComponentRef ref) {}
}
