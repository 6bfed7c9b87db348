package com.jetbrains.codeWithMe.model

import com.jetbrains.rd.ide.model.RdProjectId

/** A child page that a host settings page links to. */
class ConfigurableChild(val id: String, val displayName: String)

/** A host settings page as the client lists it. */
class ConfigurableInfo(
  val id: String,
  val parentId: String?,
  val displayName: String,
  val description: String?,
  val children: List<ConfigurableChild>?,
  val isTopComponentProvider: Boolean,
  val weight: Int,
  val projectId: RdProjectId?,
  val className: String,
)
