package com.jetbrains.codeWithMe.model

import java.util.UUID

/** The port-forwarding suggestion an action of the client is about. */
data class SuggestionTimestampModel(val suggestionId: UUID)

/** The project-view nodes a client has selected. */
data class ProjectViewSelectionModel(val nodeIds: List<Int>)
