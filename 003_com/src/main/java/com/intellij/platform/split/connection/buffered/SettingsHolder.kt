/*
 * Declares a singleton object that has no members or state.
 */
package com.intellij.platform.split.connection.buffered

object SettingsHolder
