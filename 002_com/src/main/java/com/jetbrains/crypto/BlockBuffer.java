/*
 * An empty public class with no state or behaviour.
 */
package com.jetbrains.crypto;

public class BlockBuffer {
}
