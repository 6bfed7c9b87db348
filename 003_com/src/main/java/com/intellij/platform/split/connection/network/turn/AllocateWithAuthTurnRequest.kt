/*
 * Suspend function object whose body matches AllocateTurnRequest: it hands the message to
 * turnClient's allocation activation, then returns it.
 */
package com.intellij.platform.split.connection.network.turn

import org.ice4j.message.Message

private class AllocateWithAuthTurnRequest(
    private val turnClient: TurnClient,
) : suspend (Message) -> Message {
    override suspend fun invoke(message: Message): Message {
        turnClient.activateAllocationFromSuccessResponse(message)
        // The message is returned only if activation did not throw.
        return message
    }
}
