/*
 * Offers a CONNECTION_STATUS key whose value is a BooleanSource; addListener observes any typed
 * key.
 */
package com.intellij.ide.remote2;

import com.intellij.ide.consent2.ConnectionStatus;
import java.util.function.Consumer;

public interface SettingsState {
  ProductInfo<BooleanSource<ConnectionStatus>> CONNECTION_STATUS = new ProductInfo<>();

  <T> void addListener(ProductInfo<T> key, Consumer<T> listener, long k);
}
