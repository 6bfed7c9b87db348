package com.intellij.database.dataSource

/**
 * A data source. Its group name is the path of the folder it stands in ("a/b"), or null at the top.
 */
abstract class AbstractDataSource(val name: String) {
  var groupName: String? = null
}
