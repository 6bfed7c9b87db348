package com.intellij.database.view

import com.intellij.database.dataSource.AbstractDataSource
import com.intellij.database.model.basic.BasicNode

/**
 * A data source as a node of the database tree.
 */
class DataSourceNode(val dataSource: AbstractDataSource) : BasicNode {
  override fun toString(): String = dataSource.name
}
