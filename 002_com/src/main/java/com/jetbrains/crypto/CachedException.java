/*
 * A checked exception with only the default constructor and no message.
 */
package com.jetbrains.crypto;

public class CachedException extends Exception {
}
