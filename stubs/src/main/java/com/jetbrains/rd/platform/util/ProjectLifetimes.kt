// Stand-in for the rd platform's utilities (host code, not served): a project's lifetime, which ends
// when the project is closed, and properties kept in a holder's user data.
package com.jetbrains.rd.platform.util

import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectImpl
import com.intellij.openapi.util.Key
import com.intellij.openapi.util.UserDataHolder
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import java.util.WeakHashMap
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

private val projectLifetimes = WeakHashMap<Project, LifetimeDefinition>()

val Project.lifetime: Lifetime
  get() = synchronized(projectLifetimes) {
    projectLifetimes.getOrPut(this) {
      LifetimeDefinition().also { definition ->
        if (isDisposed) definition.terminate() else (this as? ProjectImpl)?.onDispose?.add { definition.terminate() }
      }
    }
  }

/** A property stored in the holder's user data under a key of its own. */
fun <T> userData(): ReadWriteProperty<UserDataHolder, T> = object : ReadWriteProperty<UserDataHolder, T> {
  private var key: Key<T>? = null

  private fun key(property: KProperty<*>): Key<T> = synchronized(this) { key ?: Key.create<T>(property.name).also { key = it } }

  @Suppress("UNCHECKED_CAST")
  override fun getValue(thisRef: UserDataHolder, property: KProperty<*>): T = thisRef.getUserData(key(property)) as T

  override fun setValue(thisRef: UserDataHolder, property: KProperty<*>, value: T) {
    thisRef.putUserData(key(property), value)
  }
}
