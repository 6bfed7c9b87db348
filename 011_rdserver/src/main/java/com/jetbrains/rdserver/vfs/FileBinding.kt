package com.jetbrains.rdserver.vfs

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.rd.ide.model.RdFileId

/** The id by which [session]'s client knows this file, or null for a file that no longer exists. */
fun VirtualFile.bind(session: ClientAppSession): RdFileId? = if (isValid) RdFileId(path) else null
