/*
 * Channel exposing TITLE and ITEMS keys; observe registers a listener typed by the key it watches.
 */
package com.intellij.ide.remote2;

import java.util.List;
import java.util.function.Consumer;

public interface RoleModel extends Channel {
  ProductInfo<String> TITLE = new ProductInfo<>();
  ProductInfo<List> ITEMS = new ProductInfo<>();

  <T> void observe(ProductInfo<T> key, Consumer<T> listener);
}
