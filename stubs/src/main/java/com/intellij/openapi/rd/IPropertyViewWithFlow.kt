// Stand-in for the IDE platform's bridge between rd properties and flows (host code, not served).
package com.intellij.openapi.rd

import com.jetbrains.rd.util.reactive.IPropertyView

/** A property view that can also be read as a flow. */
interface IPropertyViewWithFlow<T> : IPropertyView<T>
