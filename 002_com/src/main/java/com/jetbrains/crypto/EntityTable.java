/*
 * A marker interface with no methods; DefaultEntityTable implements it.
 */
package com.jetbrains.crypto;

public interface EntityTable {
}
