// Stand-in for the IDE platform's select-in targets (host code, not served).
package com.intellij.ide

/** A place a file or element can be selected in: a view of the project. */
interface SelectInTarget
