/*
 * Stores a breadcrumbs lifetime per editor in its user data, under the
 * ThinClientBreadcrumbsCollectorKt JVM class.
 */
@file:JvmName("ThinClientBreadcrumbsCollectorKt")

package com.jetbrains.thinclient.editors.breadcrumbs

import com.intellij.openapi.editor.Editor
import com.jetbrains.rd.platform.util.userData
import com.jetbrains.rd.util.lifetime.Lifetime

internal var Editor.crumbLifetime: Lifetime by userData()
