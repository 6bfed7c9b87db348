/*
 * Implements EntityTable, which declares no methods, so it adds nothing.
 */
package com.jetbrains.crypto;

public class DefaultEntityTable implements EntityTable {
}
