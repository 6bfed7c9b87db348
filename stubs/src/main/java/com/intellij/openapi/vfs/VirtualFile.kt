// Stand-in for the IDE platform's virtual file system (host code, not served): a file or directory
// of the local disk, by path.
package com.intellij.openapi.vfs

import java.io.File

class VirtualFile(val file: File) {
  val name: String get() = file.name
  val path: String get() = file.path.replace(File.separatorChar, '/')
  val isDirectory: Boolean get() = file.isDirectory
  val isValid: Boolean get() = file.exists()
  val parent: VirtualFile? get() = file.parentFile?.let(::VirtualFile)
  val children: Array<VirtualFile> get() = file.listFiles()?.sortedBy { it.name }?.map(::VirtualFile)?.toTypedArray() ?: emptyArray()

  override fun equals(other: Any?): Boolean = other is VirtualFile && other.file.absoluteFile == file.absoluteFile
  override fun hashCode(): Int = file.absoluteFile.hashCode()
  override fun toString(): String = path
}

