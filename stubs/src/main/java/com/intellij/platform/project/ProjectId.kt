// Stand-in for the IDE platform's project ids (host code, not served): a project is known by its
// base directory, or by its name when it has none.
package com.intellij.platform.project

import com.intellij.openapi.project.Project

data class ProjectId(val value: String)

fun Project.projectId(): ProjectId = ProjectId(getBasePath() ?: getName())
