/*
 * Eight callbacks; only P_3 returns a value, a CompletionStage that completes with no value.
 */
package com.intellij.ide.P.P.P;

import java.util.concurrent.CompletionStage;

public interface M {
  void i(long key, char keyPart);
  CompletionStage<Void> P_3();
  void T();
  void o();
  void b();
  void j(long key);
  void c();
  void q(long key);
}
