// Stand-in for the IDE platform's settings-page tree (host code, not served): a page that names its
// parent page and takes the pages added under it, and a page's place among its siblings.
package com.intellij.openapi.options.ex

import com.intellij.openapi.options.Configurable

interface HierarchicalConfigurable : Configurable {
  fun getParentId(): String?

  /** The page that shows this one with [configurable] added under it. */
  fun addChild(configurable: Configurable?): HierarchicalConfigurable
}

interface Weighted {
  fun getWeight(): Int
}
