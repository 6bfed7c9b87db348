/*
 * Node identified by a long id that reports its NodeKind, writes and reads values under
 * PropertyKeys, and links keys either by subscribing a consumer to one or two keys or by deriving
 * one key from others through a Function or BiFunction. Every link call returns a PropertyBinding.
 */
package com.intellij.ide.rpc.model.nodes;

import com.intellij.ide.rpc.model.NodeKind;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;

public interface Node {
  NodeKind call(long id);
  void dispatch(PropertyKey key, Object value, long id);
  Object query(long id, PropertyKey key);
  PropertyBinding bindMapped(PropertyKey first, PropertyKey second, Function function, long id, char version);
  PropertyBinding bindCombined(PropertyKey first, long id, PropertyKey second, PropertyKey third, BiFunction function);
  PropertyBinding subscribe(PropertyKey key, Consumer consumer, long id);
  PropertyBinding subscribeBoth(PropertyKey first, long id, PropertyKey second, char version, Consumer consumer);
}
