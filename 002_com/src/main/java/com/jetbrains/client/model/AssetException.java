/*
 * A checked exception with no message or extra state of its own.
 */
package com.jetbrains.client.model;

public class AssetException extends Exception {
}
