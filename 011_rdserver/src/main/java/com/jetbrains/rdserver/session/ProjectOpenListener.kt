/*
 * Reacts to the creation of the default project by handing that project to SessionBinder, together
 * with the session and lifetime captured when the listener was built; its constructor is internal,
 * so only this module can create it.
 */
package com.jetbrains.rdserver.session

import com.intellij.openapi.project.Project
import com.intellij.openapi.project.impl.DefaultProjectListener
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rdserver.core.RemoteAppSessionImpl

/**
 * Passes the newly created default project on to the session binder.
 */
class ProjectOpenListener internal constructor(private val session: RemoteAppSessionImpl,
                          private val lifetimeDefinition: LifetimeDefinition): DefaultProjectListener {
    /**
     * Forwards the call synchronously; every callback this listener receives reuses the same
     * session and lifetime objects.
     */
    override fun defaultProjectImplCreated(defaultProject: Project) {
        SessionBinder.onDefaultProjectCreated(session, lifetimeDefinition, defaultProject)
    }
}
