// Stand-in for the IDE platform's PersistentStateComponent (host code, not served): a component
// whose state the container loads on creation and saves with the settings.
package com.intellij.openapi.components

interface PersistentStateComponent<T : Any> {
  fun getState(): T?

  fun loadState(state: T)
}
