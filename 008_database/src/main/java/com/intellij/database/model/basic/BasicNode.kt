package com.intellij.database.model.basic

/**
 * A node of the database tree: a folder, a data source or an object inside one.
 */
interface BasicNode
