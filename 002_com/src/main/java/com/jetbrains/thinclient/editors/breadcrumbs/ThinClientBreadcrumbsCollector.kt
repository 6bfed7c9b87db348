package com.jetbrains.thinclient.editors.breadcrumbs

import com.intellij.openapi.project.Project

/** Collects the breadcrumbs that the host computes for the client's editors. */
internal class ThinClientBreadcrumbsCollector {
  /** A breadcrumb of the host, shown in [project]. */
  class RdCrumb(val project: Project)
}
