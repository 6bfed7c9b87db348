/*
 * Empty interface, usable only as a type.
 */
package com.intellij.ide.remote.api;

public interface ExitHandler {
}
