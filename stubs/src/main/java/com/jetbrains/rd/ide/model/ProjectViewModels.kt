// Stand-in for the rd IDE protocol's project-view drag-and-drop kinds (host code, not served).
package com.jetbrains.rd.ide.model

enum class RdDndActionType { Copy, Move, Link }

enum class RdDndOrderType { None, Before, After }

enum class RdDndTargetType { Default, Folder, NotApplicable }
