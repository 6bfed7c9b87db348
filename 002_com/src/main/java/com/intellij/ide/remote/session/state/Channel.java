/*
 * State channel keyed by ProductInfo: it sets and reads values, subscribes consumers to one or two
 * keys, and binds a target key to one source through a Function or to two sources through a
 * BiFunction. Every subscribe and bind call returns a DispatchResult, which offers dispose.
 */
package com.intellij.ide.remote.session.state;

import com.intellij.ide.consent.CallOutcome;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;

public interface Channel {
  CallOutcome getSession(long key);
  DispatchResult subscribe(ProductInfo productInfo, Consumer consumer, long key);
  DispatchResult subscribeBoth(ProductInfo first, long key, ProductInfo second, char keyPart, Consumer consumer);
  void setValue(ProductInfo productInfo, Object value, long key);
  Object getValue(long key, ProductInfo productInfo);
  DispatchResult bindMapped(ProductInfo target, ProductInfo source, Function function, long key, char keyPart);
  DispatchResult bindCombined(ProductInfo target, long key, ProductInfo first, ProductInfo second, BiFunction function);
}
