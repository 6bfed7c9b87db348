/*
 * Holds the shared logger, emitted in the ThinClientTextControlHostKt JVM class.
 */
@file:JvmName("ThinClientTextControlHostKt")

package com.jetbrains.thinclient.editors

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.logger

internal val logger: Logger = logger<ThinClientTextControlHost>()
