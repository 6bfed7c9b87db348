/*
 * A public class with no members beyond the default constructor.
 */
package com.jetbrains.crypto;

public class LeasedBuilder {
}
