/*
 * An empty public class declaring nothing beyond the default constructor.
 */
package com.jetbrains.crypto;

public class DocumentBuilderCreator {
}
