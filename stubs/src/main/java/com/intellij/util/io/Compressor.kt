// Stand-in for the IDE platform's archive writer (host code, not served): a zip file written with
// the JDK's zip streams.
package com.intellij.util.io

import java.io.Closeable
import java.io.File
import java.io.InputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

abstract class Compressor : Closeable {
  abstract fun addFile(entryName: String, content: InputStream)

  /** Adds the files under [directory], named by their paths relative to it. */
  fun addDirectory(directory: File) {
    directory.walkTopDown().filter { it.isFile }.forEach { file ->
      file.inputStream().use { addFile(file.relativeTo(directory).invariantSeparatorsPath, it) }
    }
  }

  class Zip(file: File) : Compressor() {
    private val out = ZipOutputStream(file.outputStream())

    override fun addFile(entryName: String, content: InputStream) {
      out.putNextEntry(ZipEntry(entryName))
      content.copyTo(out)
      out.closeEntry()
    }

    override fun close() = out.close()
  }
}
