// Stand-in for the IDE protocol model of the file-structure popup (host code, not served): the
// client's selected editor, and the structure of its file that the host sends.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.Signal

data class RdStructureElement(val name: String, val offset: Int, val children: List<RdStructureElement>)

/** A file's structure: its name and its top elements (no name and none when no editor is selected). */
data class RdFileStructure(val fileName: String?, val elements: List<RdStructureElement>)

class FileStructureModel {
  val selectedEditor: IProperty<TextControlId?> = Property(null)
  val structure: IProperty<RdFileStructure?> = Property(null)
  /** The client asks for the structure again. */
  val refresh: Signal<Unit> = Signal()
}

val Solution.fileStructureModel: FileStructureModel get() = getOrCreateExtension(FileStructureModel::class.java) { FileStructureModel() }
