/*
 * Item with a title and description whose perform call returns a CompletionStage.
 */
package com.intellij.ide.remote2;

import java.util.concurrent.CompletionStage;

public interface RoleItem {
  String getTitle();

  String getDescription();

  CompletionStage perform();
}
