package com.intellij.platform.split.connection.network.turn

/** A TURN request that the server refused, or a response that lacks what it must hold. */
class TurnError(message: String) : Exception(message)
