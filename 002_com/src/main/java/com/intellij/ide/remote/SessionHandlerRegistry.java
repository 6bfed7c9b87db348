/*
 * Lists pages for a key as a raw Collection; AbstractSessionBase maps contexts to registries of
 * this type.
 */
package com.intellij.ide.remote;

import java.util.Collection;

public interface SessionHandlerRegistry {
  Collection getPages(long key);
}
