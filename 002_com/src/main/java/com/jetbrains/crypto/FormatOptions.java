/*
 * A public interface that declares no methods at all.
 */
package com.jetbrains.crypto;

public interface FormatOptions {
}
