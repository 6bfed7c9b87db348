/*
 * Text lookups for a session. Each method turns a long key, plus an ActionContext or a
 * ComponentRef, into a string, and two of them also take a char keySuffix. Both types come from
 * the imports shown, not from the same-named types in other packages.
 */
package com.intellij.ide.consent;

import com.intellij.common.model.ComponentRef;
import com.intellij.ide.core.ActionContext;

public interface ClientSession {
  String resolveText(long key, ActionContext context);
  String findValue(ActionContext context, long key);
  String describe(ComponentRef ref, long key, char keySuffix);
  String getSummary(long key, ComponentRef ref);
  String formatDateRange(long key, char keySuffix, ComponentRef ref);
  String getDisplayName(long key, ComponentRef ref);
  String getDescription(long key, ComponentRef ref);
  String getValueAs(long key, ComponentRef ref, ActionContext context);
}
