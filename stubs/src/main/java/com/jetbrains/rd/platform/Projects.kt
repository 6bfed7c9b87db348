// Stand-in for the rd platform's project ids (host code, not served): a project's protocol id is its
// base path, and the open projects are found back by it.
package com.jetbrains.rd.platform

import com.intellij.openapi.project.Project
import com.jetbrains.rd.ide.model.RdProjectId
import java.util.Collections
import java.util.WeakHashMap

private val projects = Collections.synchronizedMap(WeakHashMap<Project, RdProjectId>())

val Project.rdProjectId: RdProjectId? get() = projects[this]

fun Project.getOrCreateRdProjectId(): RdProjectId = projects.getOrPut(this) { RdProjectId(getBasePath() ?: getName()) }

/** The open project with [id]. */
fun toProject(id: RdProjectId): Project? = synchronized(projects) { projects.entries.firstOrNull { it.value == id }?.key }

@JvmName("projectOf")
fun RdProjectId.toProject(): Project? = toProject(this)
