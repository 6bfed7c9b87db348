package com.intellij.database.view

import com.intellij.openapi.command.undo.UndoableAction

/**
 * A change to the database tree that the undo manager can take back and make again.
 */
interface DvUndoableAction : UndoableAction
