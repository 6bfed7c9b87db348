package com.intellij.database.view.structure.forest

import com.intellij.database.dataSource.AbstractDataSource
import com.intellij.database.view.DataSourceNode

/**
 * The project's forest of data-source folders.
 */
class DvForestService {
  val forest = DvForest<DataSourceNode>()

  /** Puts a data source into the folder that its group name names, making the folders as needed. */
  fun addDataSource(dataSource: AbstractDataSource): DataSourceNode {
    val folder = forest.modifyTree {
      dataSource.groupName.orEmpty().split('/').filter { it.isNotEmpty() }.fold(forest.root as DvFolder) { parent, name ->
        parent.innerFolders.firstOrNull { it.name == name } ?: parent.createNewInnerFolder(name)
      }
    }
    return DataSourceNode(dataSource).also { forest.plantBush(it, folder) }
  }
}
